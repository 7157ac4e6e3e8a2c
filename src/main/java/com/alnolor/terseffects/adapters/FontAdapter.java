/*
 * Lists fonts, drawing each name in its own typeface, and colours the chosen font with the accent
 * colour while the others are white. The choice can be set by the owner through updateData or
 * updateFontSelected, or by a tap. A tap reports the font through the callback and records it
 * locally. Every change redraws all rows so that the previous highlight is cleared.
 */
package com.alnolor.terseffects.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.interfaces.TextToolCallback;
import com.alnolor.terseffects.models.Font;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.MyHolder> {
    public Context context;
    public TextToolCallback callback;
    /**
     * Row height in pixels. A value of 0 or less leaves the layout's own height untouched.
     */
    public int height;

    /**
     * Compared by name, not by identity, so a different Font object with the same name still
     * highlights.
     */
    public Font fontChoose;

    private List<Font> fontsSelected;

    public FontAdapter(Context context, List<Font> fontsSelected, int height, TextToolCallback callback) {
        this.context = context;
        this.fontsSelected = fontsSelected;
        this.height = height;
        this.callback = callback;
    }

    /**
     * Replaces both the list and the choice. The one-argument overload keeps the current choice.
     */
    public void updateData(List<Font> fontsSelected, Font fontChoose) {
        this.fontsSelected = fontsSelected;
        this.fontChoose = fontChoose;
        notifyDataSetChanged();
    }

    public void updateData(List<Font> fontsSelected) {
        this.fontsSelected = fontsSelected;
        notifyDataSetChanged();
    }

    public void updateFontSelected(Font font) {
        this.fontChoose = font;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.setData(fontsSelected.get(position));
    }

    @Override
    public int getItemCount() {
        if (fontsSelected != null) {
            return fontsSelected.size();
        }
        return 0;
    }


    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView lblFont;
        private FrameLayout frlBackground;


        public MyHolder(View view) {
            super(view);
            lblFont = view.findViewById(R.id.lbl_font);
            frlBackground = view.findViewById(R.id.frl_background);
        }

        public void setData(Font font) {
            lblFont.setTypeface(font.getTypeface());
            if (fontChoose != null && fontChoose.getName().equals(font.getName())) {
                lblFont.setTextColor(context.getResources().getColor(R.color.colorAccent));
            } else {
                lblFont.setTextColor(context.getResources().getColor(R.color.colorWhite));
            }

            if (height > 0) {
                frlBackground.getLayoutParams().height = height;
            }
            // A tap reports the font, stores it as the choice and redraws, so the old row turns
            // white and this one turns accent.
            frlBackground.setOnClickListener(view -> {
                callback.chooseFont(font);
                fontChoose = font;

                notifyDataSetChanged();
            });
        }
    }
}
