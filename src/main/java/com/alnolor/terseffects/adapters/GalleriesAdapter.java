/*
 * Shows gallery entries as image tiles that Glide loads from each entry's path. Name and count
 * labels are filled in only for bucket entries. A tap passes the entry to the callback, which is
 * set separately through setCallback and may be null. updateData swaps the list and redraws every
 * tile.
 */
package com.alnolor.terseffects.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alnolor.terseffects.R;
import com.alnolor.terseffects.interfaces.GalleryCallback;
import com.alnolor.terseffects.models.Gallery;

import java.util.List;

public class GalleriesAdapter extends RecyclerView.Adapter<GalleriesAdapter.MyHolder> {
    public Context context;
    /**
     * Not set by the constructor. Until setCallback is called, taps are ignored.
     */
    public GalleryCallback callback;
    private List<Gallery> galleries;

    public GalleriesAdapter(Context context, List<Gallery> galleries) {
        this.context = context;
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
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.setData(galleries.get(position));
    }

    @Override
    public int getItemCount() {
        if (galleries != null) {
            return galleries.size();
        }
        return 0;
    }


    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView imgGallery;
        private TextView lblName;
        private TextView lblTotal;
        private RelativeLayout relBackground;

        public MyHolder(View view) {
            super(view);
            imgGallery = view.findViewById(R.id.img_gallery);
            lblName = view.findViewById(R.id.lbl_name);
            lblTotal = view.findViewById(R.id.lbl_total);
            relBackground = view.findViewById(R.id.rel_background);
        }

        public void setData(final Gallery gallery) {
            // The image is loaded for every entry, bucket or not, using the adapter's context.
            Glide.with(context).load(gallery.getPath()).into(imgGallery);
            // Name and count are only shown for buckets; other entries clear the labels a
            // recycled holder may still hold.
            if (gallery.isBucket()) {
                lblName.setText(gallery.getName());
                // getImages is shown as text through String.valueOf.
                lblTotal.setText(String.valueOf(gallery.getImages()));
            } else {
                lblName.setText("");
                lblTotal.setText("");
            }

            // The entry is captured at bind time. The callback is read when the tap happens, so
            // setting it after binding still takes effect.
            relBackground.setOnClickListener(v -> {
                if (callback != null) {
                    callback.chooseBucket(gallery);
                }
            });
        }
    }
}
