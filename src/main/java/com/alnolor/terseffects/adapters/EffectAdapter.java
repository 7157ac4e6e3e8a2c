/*
 * Shows a row of editing tools, each an icon with a label, and forwards a tapped tool's position,
 * key and component to a ToolCallback. An optional fixed width is applied to each tool cell, and
 * no selection state is kept.
 */
package com.alnolor.terseffects.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.interfaces.ToolCallback;
import com.alnolor.terseffects.models.ToolEdit;

import java.util.List;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.MyHolder> {
    public ToolCallback callback;
    /**
     * Cell width in pixels; values of 10 or less leave the width from item_tool_expand untouched.
     */
    public int widthRow;
    public Resources resources;
    private List<ToolEdit> toolMains;

    public EffectAdapter(Context context, int widthRow, List<ToolEdit> toolMains, ToolCallback callback) {
        this.toolMains = toolMains;
        this.widthRow = widthRow;
        this.resources = context.getResources();
        this.callback = callback;
    }

    /**
     * Swaps in the new list reference and rebinds all rows; a null list gives zero items.
     */
    public void updateData(List<ToolEdit> toolMains) {
        this.toolMains = toolMains;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tool_expand, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.setData(position, toolMains.get(position));
    }

    @Override
    public int getItemCount() {
        return toolMains != null ? toolMains.size() : 0;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView imgEdit;
        private LinearLayout lnlEditText;
        private TextView lblEdit;

        public MyHolder(View itemView) {
            super(itemView);
            imgEdit = itemView.findViewById(R.id.img_edit);
            lblEdit = itemView.findViewById(R.id.lbl_edit);
            lnlEditText = itemView.findViewById(R.id.lnl_edit_text);
        }

        public void setData(int position, ToolEdit toolEdit) {
            if (widthRow > 10) lnlEditText.getLayoutParams().width = widthRow;
            lblEdit.setText(toolEdit.getName());
            // getIdIcon has to be a valid drawable resource id, since Resources.getDrawable throws
            // Resources.NotFoundException otherwise.
            imgEdit.setImageDrawable(resources.getDrawable(toolEdit.getIdIcon()));
            // All rows are rebound before the callback runs, and with no callback the tap only
            // rebinds. The position passed on is the one captured at bind time.
            lnlEditText.setOnClickListener(v -> {
                notifyDataSetChanged();
                if (callback != null) {
                    callback.chooseTool(position, toolEdit.getKey(), toolEdit.getComponent());
                }
            });
        }
    }
}
