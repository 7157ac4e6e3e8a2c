/*
 * Shows a row of colour swatches from colour strings and highlights the chosen one. Each holder
 * sizes its swatch, paints it with the parsed colour and shows the overlay only for the string
 * equal to colorSelected. A tap passes the colour to the TextToolCallback, records it as selected
 * and rebinds every row so the old highlight clears. colorSelected is shared by all holders and
 * can also be set from outside through updateData or updateColorSelected.
 */
package com.alnolor.terseffects.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.interfaces.TextToolCallback;

import java.util.List;

public class ColorTextAdapter extends RecyclerView.Adapter<ColorTextAdapter.MyHolder> {
    private Context context;
    public List<String> colors;
    public TextToolCallback callback;
    /**
     * Compared with equals against each swatch string, so a list holding the same string twice
     * highlights both; null highlights none.
     */
    public String colorSelected;
    /**
     * Side length in pixels for the square swatch; zero or less keeps the size from the item
     * layout.
     */
    public int height;
    public ColorTextAdapter(Context context, List<String> lstColors, int height, TextToolCallback callback) {
        this.context = context;
        this.colors = lstColors;
        this.height = height;
        this.callback = callback;
    }
    public void updateData(List<String> lstColors, String colorSelected) {
        this.colors = lstColors;
        this.colorSelected = colorSelected;
        notifyDataSetChanged();
    }
    public void updateData(List<String> lstColors) {
        this.colors = lstColors;
        notifyDataSetChanged();
    }

    public void updateColorSelected(String colorSelected){
        this.colorSelected = colorSelected;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public ColorTextAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorTextAdapter.MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_color, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ColorTextAdapter.MyHolder holder, int position) {
        holder.setData(colors.get(position));
    }

    @Override
    public int getItemCount() {
        return colors != null ? colors.size() : 0;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relBackground;
        private ImageView imgBackground;
        private ImageView imgOpacity;
        public MyHolder(View itemView) {
            super(itemView);
            relBackground = itemView.findViewById(R.id.rel_background);
            imgBackground = itemView.findViewById(R.id.img_background);
            imgOpacity = itemView.findViewById(R.id.img_opacity);
        }

        public void setData(String color) {
            if (height > 0){
                relBackground.getLayoutParams().height = height;
                relBackground.getLayoutParams().width = height;
            }

            // With no callback a tap does nothing, not even moving the highlight; the callback
            // hears the colour before the selection is updated.
            relBackground.setOnClickListener(v-> {
                if (callback != null) {
                    callback.chooseColor(color);
                    colorSelected = color;
                    notifyDataSetChanged();
                }
            });

            // Set on every bind because holders are recycled: 0.8 alpha shows the overlay on the
            // selected swatch, 0 hides it on all others.
            if (colorSelected != null && colorSelected.equals(color)) {
                imgOpacity.setAlpha(0.8f);
            } else {
                imgOpacity.setAlpha(0f);
            }
            // Assumes the item layout gives the image a GradientDrawable background; any other
            // drawable type throws ClassCastException here. It is mutated so that swatches from
            // the same resource do not share its colour.
            GradientDrawable gradientDrawable = (GradientDrawable) imgBackground.getBackground().mutate();
            // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
            // IllegalArgumentException for a string it cannot parse.
            gradientDrawable.setColor(Color.parseColor(color));
        }
    }
}
