/*
 * Shows a row of effect group names, draws the selected one on a header background, and passes a
 * tapped group's position and type to the EffectCallback. The selection starts at the first group
 * and moves only after the callback has been told.
 */
package com.alnolor.terseffects.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.interfaces.EffectCallback;
import com.alnolor.terseffects.models.Effect;

import java.util.List;

public class BlendGroupAdapter extends RecyclerView.Adapter<BlendGroupAdapter.MyHolder> {
    private List<Effect> lightTypes;
    public Resources resources;
    /**
     * Starts at 0, so the first group is highlighted before any tap.
     */
    public int positionSelected = 0;

    public EffectCallback callback;

    public BlendGroupAdapter(Context context, List<Effect> data, EffectCallback callback) {
        this.lightTypes = data;
        this.resources = context.getResources();
        this.callback = callback;
    }

    /**
     * Replaces the groups and redraws them; the highlighted index is not reset, so the same
     * position stays selected in the new list.
     */
    public void updateData(String rootPhoto, List<Effect> lightTypes) {
        this.lightTypes = lightTypes;
        notifyDataSetChanged();
    }

    @Override
    public BlendGroupAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_group, parent, false);
        return new BlendGroupAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(BlendGroupAdapter.MyHolder holder, int i) {
        holder.setData(i, lightTypes.get(i));
    }

    @Override
    public int getItemCount() {
        if (lightTypes != null) {
            return lightTypes.size();
        }
        return 0;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView lblFilterName;
        private RelativeLayout relFilter;

        public MyHolder(View itemView) {
            super(itemView);
            relFilter = itemView.findViewById(R.id.rel_filter_group);
            lblFilterName = itemView.findViewById(R.id.lbl_filter_group);
        }

        public void setData(final int position, final Effect lightType) {
            lblFilterName.setText(lightType.getName());
            // Non-selected rows clear the background, so a reused row does not keep an old
            // highlight.
            if (positionSelected == position) {
                lblFilterName.setBackground(resources.getDrawable(R.drawable.bgr_header_selected));
            } else {
                lblFilterName.setBackground(null);
            }
            relFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHeaderSelected(position, lightType.getType());
                }
            });
        }

        /**
         * Calls the callback before moving the highlight, and with no callback set the tap changes
         * nothing. The full refresh redraws both the old and the new selected rows.
         */
        private void onHeaderSelected(int position, String type) {
            if (callback != null) {
                callback.onTypeCallback(position, type);
                positionSelected = position;
                notifyDataSetChanged();
            }
        }
    }
}
