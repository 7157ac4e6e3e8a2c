/*
 * Displays gallery images as square tiles in a RecyclerView and reports a tapped image through a
 * GalleryCallback. Each tile is sized to sizeImage pixels on both sides before Glide loads the
 * image from the item's path. The callback is not passed to the constructor but set through
 * setCallback, and taps made before that are ignored.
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
import com.alnolor.terseffects.interfaces.GalleryCallback;
import com.alnolor.terseffects.models.Gallery;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyHolder> {
    
    
    private List<Gallery> galleries;
    public  Context       context;
    public  GalleryCallback callback;
    /**
     * Tile edge in pixels, applied to both width and height so every tile is square.
     */
    public  int           sizeImage;
    
    public ImageAdapter(Context context, int sizeImage, List<Gallery> galleries) {
        this.context = context;
        this.sizeImage = sizeImage;
        this.galleries = galleries;
    }
    
    public void updateData(List<Gallery> galleries) {
        this.galleries = galleries;
        notifyDataSetChanged();
    }
    
    public void setCallback(GalleryCallback callback) {
        this.callback = callback;
    }
    
    
    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false));
    }
    
    @Override
    public void onBindViewHolder(@NonNull ImageAdapter.MyHolder holder, int position) {
        // A null list reports zero rows, so this is only reached with a list present.
        holder.setData(galleries.get(position));
    }
    
    @Override
    public int getItemCount() {
        if (galleries != null) {
            return galleries.size();
        }else{
            return 0;
        }
    }
    
    public class MyHolder extends RecyclerView.ViewHolder {
        
        private ImageView      imgPhoto;
        private RelativeLayout relBackground;
        private View           viewBackground;
        
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            imgPhoto = itemView.findViewById(R.id.img_photo);
            relBackground = itemView.findViewById(R.id.rel_background);
            viewBackground = itemView.findViewById(R.id.view_background);
        }
        
        public void setData(Gallery gallery) {
            // Both sides are overwritten on every bind, so a reused holder never keeps a size from
            // an earlier layout.
            relBackground.getLayoutParams().width = sizeImage;
            relBackground.getLayoutParams().height = sizeImage;
            // Glide loads off the main thread, and a new into() on the same ImageView cancels the
            // request from the holder's earlier bind.
            Glide.with(context).load(gallery.getPath()).into(imgPhoto);
            // Taps are taken on viewBackground rather than on the tile or the image.
            viewBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // callback stays null until setCallback is called, and a tap then does
                    // nothing.
                    if(callback!=null){
                        callback.chooseImage(gallery);
                    }
                }
            });
        }
    }
}
