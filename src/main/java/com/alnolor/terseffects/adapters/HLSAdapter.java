/*
 * Shows a row of color swatches from a list of HLS items and tracks which one is selected. Each
 * swatch's color string is parsed and drawn as a ring, and the selected swatch is also filled with
 * that color. Selecting a swatch, by a click or by initDefaultHLS, stores its position in
 * positionSelected, passes the item to the HLSCallback and redraws every row so the previous
 * selection loses its fill. updateData clears the selection, so initDefaultHLS has to run again
 * after it if a default is wanted.
 */
package com.alnolor.terseffects.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.interfaces.HLSCallback;
import com.alnolor.terseffects.models.HLS;

import java.util.List;

public class HLSAdapter extends RecyclerView.Adapter<HLSAdapter.MyHolder> {
    
    
    /**
     * -1 matches no position, so with this value every swatch binds unfilled.
     */
    public  int positionSelected = -1;
    private List<HLS> hlsList;
    private Resources resources;
    /**
     * When null, clicks change nothing and initDefaultHLS does nothing.
     */
    public HLSCallback callback;
    
    public HLSAdapter(Context context, List<HLS> hlsList, HLSCallback callback) {
        this.hlsList = hlsList;
        this.resources = context.getResources();
        this.callback = callback;
    }
    
    public void updateData(List<HLS> hlsList) {
        // The old index would point at an unrelated item in the new list, so the selection is
        // dropped.
        positionSelected = -1;
        this.hlsList = hlsList;
        notifyDataSetChanged();
    }
    
    /**
     * With six items or fewer, or no callback, positionSelected and the callback are left
     * untouched.
     */
    public void initDefaultHLS(){
        // Any list that has an index 6 gets that swatch as its default.
        if(this.callback!=null && this.hlsList.size()>6){
            positionSelected = 6;
            this.callback.chooseHLS(hlsList.get(6));
            notifyDataSetChanged();
        }
    }
    
    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hls, parent, false));
    }
    
    @Override
    public void onBindViewHolder(@NonNull HLSAdapter.MyHolder holder, int position) {
        holder.setData(position, hlsList.get(position));
    }
    
    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached for it.
        if (hlsList != null) {
            return hlsList.size();
        } else {
            return 0;
        }
    }
    
    public class MyHolder extends RecyclerView.ViewHolder {
        
        private LinearLayout lnlHLS;
        private ImageView imgHls;
        
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            lnlHLS = itemView.findViewById(R.id.lnl_hls);
            imgHls = itemView.findViewById(R.id.img_hls);
        }
        
        /**
         * The background drawable is mutated so that swatches from the same resource do not share
         * its state; it is kept by this holder across rebinds, so both stroke and fill are set on
         * every branch.
         */
        public void setData(int position, HLS hls) {
            GradientDrawable drawable = (GradientDrawable) imgHls.getBackground().mutate();
            
            if(positionSelected==position){
                // Color.parseColor throws IllegalArgumentException on a string it cannot read, so
                // each HLS color must be a valid color string such as "#RRGGBB"; the stroke width
                // 4 is in pixels.
                drawable.setStroke(4, Color.parseColor(hls.getColor()));
                drawable.setColor(Color.parseColor(hls.getColor()));
            }else{
                drawable.setStroke(4, Color.parseColor(hls.getColor()));
                drawable.setColor(Color.TRANSPARENT);
            }
    
            // The listener captures this bind's position and item, and the holder is bound again
            // after each notifyDataSetChanged.
            lnlHLS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(callback!=null){
                        // A full redraw is needed because the previously selected row must lose
                        // its fill and its position is not kept separately.
                        positionSelected = position;
                        callback.chooseHLS(hls);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
