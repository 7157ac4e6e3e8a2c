/*
 * Lists adjustment tools as a row of icon-and-label cells and highlights the one last tapped. It
 * also keeps each tool's current value so the editor can set or reset them. Taps go to the
 * AdjustCallback first; the adapter then records the position and redraws every row to move the
 * highlight.
 */
package com.alnolor.terseffects.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.interfaces.AdjustCallback;
import com.alnolor.terseffects.models.Adjust;

import java.util.List;
import java.util.Map;

public class AdjustAdapter extends RecyclerView.Adapter<AdjustAdapter.MyHolder> {
    private List<Adjust> toolAdjust;

    public int widthRow;
    public Resources resources;
    public AdjustCallback callback;
    public int colorActive = Color.parseColor("#FA902C");
    /**
     * Index of the highlighted row, where -1 means none; updateData sets it back to -1 for a new
     * list.
     */
    public int positionSelected = -1;

    public AdjustAdapter(Context context, int widthRow, List<Adjust> data, AdjustCallback callback) {
        this.toolAdjust = data;
        this.widthRow = widthRow;
        this.resources = context.getResources();
        this.callback = callback;
    }

    public void updateData(List<Adjust> toolAdjust) {
        this.positionSelected = -1;
        this.toolAdjust = toolAdjust;
        notifyDataSetChanged();
    }

    /**
     * Resets each tool whose key appears in the map to its constant value. Presence is what
     * counts, so a key mapped to false is reset too. Neither reset method notifies the adapter, so
     * rows already shown redraw only when the caller asks.
     */
    public void resetEffect(Map<String, Boolean> mapResetAdjust){
        for (Adjust tool : toolAdjust) {
            Boolean isReset = mapResetAdjust.get(tool.getKey());
            if (isReset != null) {
                tool.setCurrentProcess(tool.getConstantProcess());
            }
        }
    }

    public void resetEffect(){
        for (Adjust tool : toolAdjust) {
            tool.setCurrentProcess(tool.getConstantProcess());
        }
    }

    /**
     * Sets the value on the first tool with that key and stops; an unknown key changes nothing.
     */
    public void updateCurrentProcess(String keySelected, int process){
        for (Adjust tool : toolAdjust) {
            if(tool.getKey().equals(keySelected)){
                tool.setCurrentProcess(process);
                return;
            }
        }
    }

    @Override
    public AdjustAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tool_adjust, parent, false);
        return new AdjustAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(AdjustAdapter.MyHolder holder, int i) {
        holder.setData(i, toolAdjust.get(i));
    }

    @Override
    public int getItemCount() {
        if (toolAdjust != null) {
            return toolAdjust.size();
        }
        return 0;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView imgEdit;
        private TextView lblEdit;
        private LinearLayout lnlEditText;

        public MyHolder(View itemView) {
            super(itemView);
            imgEdit = itemView.findViewById(R.id.img_edit);
            lblEdit = itemView.findViewById(R.id.lbl_edit);
            lnlEditText = itemView.findViewById(R.id.lnl_edit_text);
        }

        public void setData(final int position, final Adjust adjust) {
            // A widthRow of 10 pixels or less leaves the layout's own width in place; any larger
            // value fixes the cell to widthRow.
            if (widthRow > 10) {
                lnlEditText.getLayoutParams().width = widthRow;
            }
            lblEdit.setText(adjust.getName());
            imgEdit.setImageDrawable(resources.getDrawable(adjust.getIdIcon()));

            // Selected rows get the accent colour and background; others are tinted white with no
            // background, so a reused row loses its old highlight.
            if (position == positionSelected) {
                lblEdit.setTextColor(colorActive);
                lblEdit.setBackground(resources.getDrawable(R.drawable.bgr_crop_item_selected));
            } else {
                lblEdit.setTextColor(Color.WHITE);
                lblEdit.setBackground(null);
                imgEdit.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            }

            lnlEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a callback the tap is ignored and the highlight does not move.
                    if (callback != null) {
                        callback.chooseAdjust(position, adjust);
                        // The full refresh redraws both the old and the new selected rows.
                        positionSelected = position;
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
