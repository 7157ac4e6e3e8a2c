/*
 * Shows sticker images from a list of paths as tiles and passes the tapped path to a
 * StickerCallback. Tiles are made square at sizeImage pixels only after setSizeImage has given a
 * positive size; until then the size from the layout file is kept. updateData replaces the whole
 * list and redraws every tile.
 */
package com.alnolor.terseffects.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alnolor.terseffects.R;
import com.alnolor.terseffects.interfaces.StickerCallback;

import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.MyHolder> {
    public  Context context;
    private List<String> stickers;
    /**
     * Zero by default, which leaves the tile at its layout size.
     */
    public  int sizeImage;
    public StickerCallback callback;
    
    public StickerAdapter(Context context, List<String> stickers, StickerCallback callback) {
        this.context = context;
        this.stickers = stickers;
        this.callback = callback;
    }
    
    /**
     * Rows bound before this call keep their old size until they are bound again.
     */
    public void setSizeImage(int sizeImage) {
        this.sizeImage = sizeImage;
    }
    
    public void updateData(List<String> stickers) {
        this.stickers = stickers;
        notifyDataSetChanged();
    }
    
    @NonNull
    @Override
    public StickerAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false));
    }
    
    
    @Override
    public void onBindViewHolder(@NonNull StickerAdapter.MyHolder holder, int position) {
        holder.setData(stickers.get(position));
    }
    
    @Override
    public int getItemCount() {
        if (stickers != null) {
            return stickers.size();
        } else {
            return 0;
        }
    }
    
    public class MyHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relBackground;
        private ImageView      imgSticker;
        
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            imgSticker = itemView.findViewById(R.id.img_sticker);
            relBackground = itemView.findViewById(R.id.rel_background);
        }
        
        public void setData(String path) {
            // A null path binds nothing, so a reused holder keeps the image, size and click
            // listener from the item it showed before.
            if (path != null) {
                // A zero or negative size leaves the layout size as it is.
                if (sizeImage > 0) {
                    relBackground.getLayoutParams().width = sizeImage;
                    relBackground.getLayoutParams().height = sizeImage;
                }
                Glide.with(context).load(path).into(imgSticker);
                relBackground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback is called with no null check, so the one given to the
                        // constructor must be non-null by the time a tile is tapped.
                        callback.chooseSticker(path);
                    }
                });
            }
        }
    }
}
