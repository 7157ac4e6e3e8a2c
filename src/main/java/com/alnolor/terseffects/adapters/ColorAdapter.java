/*
 * Shows colour swatches and marks the selected one. On a tap it sends the colour to the
 * TextToolCallback as either the background or the shadow colour, as isBackground chooses. The
 * selection is the colour string itself, so after a list update it still marks any entry with the
 * same string.
 */
package com.alnolor.terseffects.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.interfaces.TextToolCallback;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.MyHolder> {
    private List<String> colors;
    public boolean isBackground;
    private Context context;

    public TextToolCallback callback;
    /**
     * Compared with each swatch by exact String equals, so case matters: "#ffffff" does not match
     * "#FFFFFF".
     */
    public String colorSelected = "#212121" ;

    public ColorAdapter(Context context, boolean isBackground, List<String> colors, TextToolCallback callback) {
        this.context = context;
        this.isBackground = isBackground;
        this.colors = colors;
        this.callback = callback;
    }

    /**
     * Sets the list and the selection together; a null selection marks no swatch.
     */
    public void updateData(List<String> colors, String colorSelected) {
        this.colors = colors;
        this.colorSelected = colorSelected;
        notifyDataSetChanged();
    }

    @Override
    public ColorAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);
        return new ColorAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorAdapter.MyHolder holder, int i) {
        holder.setData(colors.get(i));
    }

    @Override
    public int getItemCount() {
        if (colors != null) {
            return colors.size();
        }
        return 0;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relBackground;
        private ImageView imgSelected;
        private ImageView imgBackground;

        public MyHolder(View itemView) {
            super(itemView);
            relBackground = itemView.findViewById(R.id.rel_background);
            imgBackground = itemView.findViewById(R.id.img_background);
            imgSelected = itemView.findViewById(R.id.img_select);
        }

        public void setData(final String color) {
            relBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // One adapter serves either the background or the shadow palette, and this
                        // flag picks which callback method receives the tap.
                        if (isBackground) {
                            callback.setColorBackground(color);
                        } else {
                            callback.setColorShadow(color);
                        }
                        // The selection changes only after the callback runs; with no callback the
                        // tap is ignored.
                        colorSelected = color ;
                        notifyDataSetChanged();
                    }
                }
            });

            // The selected swatch is dimmed to 80% opacity and shows the selection icon; other
            // swatches are set back to full opacity with the icon hidden, since rows are reused.
            if (colorSelected!= null && colorSelected.equals(color)) {
                relBackground.setAlpha(0.8f);
                imgSelected.setVisibility(View.VISIBLE);
            } else {
                relBackground.setAlpha(1f);
                imgSelected.setVisibility(View.GONE);
            }

            // Fully transparent entry shows the "no color" icon instead of a swatch
            if (color.equals("#00000000")) {
                imgBackground.setImageResource(R.drawable.ic_color_off_white);
                imgBackground.setPadding(10, 10, 10, 10);
            } else {
                imgBackground.setImageDrawable(null);
            }
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // every entry must be a valid #RRGGBB or #AARRGGBB colour.
            imgBackground.setBackgroundColor(Color.parseColor(color));
        }
    }
}
