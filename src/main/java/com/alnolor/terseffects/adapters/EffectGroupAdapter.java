/*
 * Shows one header per Effect, labelled with its group name, and highlights the header at
 * positionSelected. A tap with a callback set reports the position and group name to
 * EffectCallback.onGroupCallback, then moves the highlight and rebinds all rows.
 * updateGroupSelected moves the highlight from outside by name.
 */
package com.alnolor.terseffects.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.interfaces.EffectCallback;
import com.alnolor.terseffects.models.Effect;

import java.util.List;

public class EffectGroupAdapter extends RecyclerView.Adapter<EffectGroupAdapter.MyHolder> {
    private List<Effect> effectsGroup;
    public EffectCallback callback;
    public Resources resources;
    /**
     * Index into effectsGroup; 0 highlights the first header until something changes it.
     */
    public int positionSelected = 0;
    public EffectGroupAdapter(Context context,  List<Effect> effectsGroup, EffectCallback callback) {
        this.effectsGroup = effectsGroup;
        this.resources = context.getResources();
        this.callback = callback;
    }

    public void updateData(String name, List<Effect> lightList) {
        this.effectsGroup = lightList;
        notifyDataSetChanged();
    }

    /**
     * Picks the first item whose group equals groupName; with no match, positionSelected stays as
     * it was but the rows still rebind. Every item checked before the match needs a non-null group
     * name, since equals is called on it.
     */
    public void updateGroupSelected(String groupName) {
        for (int i=0; i<effectsGroup.size(); i++) {
            if(effectsGroup.get(i).getGroupName().equals(groupName)) {
                positionSelected = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.setData(position, effectsGroup.get(position));
    }

    @Override
    public int getItemCount() {
        return effectsGroup != null ? effectsGroup.size() : 0;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relFilter;
        private TextView lblFilterName;
        public MyHolder(View itemView) {
            super(itemView);
            relFilter = itemView.findViewById(R.id.rel_filter_group);
            lblFilterName = itemView.findViewById(R.id.lbl_filter_group);
        }

        public void setData(int position, Effect effect) {
            lblFilterName.setText(effect.getGroupName());
            // Set on each bind because recycled holders keep the background of their previous row.
            if (positionSelected == position) {
                lblFilterName.setBackground(resources.getDrawable(R.drawable.bgr_header_selected));
            } else {
                lblFilterName.setBackground(resources.getDrawable(R.drawable.bgr_header_unselected));
            }

            relFilter.setOnClickListener(v-> onHeaderSelected(position, effect.getGroupName()));
        }

        private void onHeaderSelected(int position, String groupName) {
            // With no callback the tap changes nothing; otherwise the callback runs before
            // positionSelected moves.
            if (callback != null) {
                callback.onGroupCallback(position, groupName);
                positionSelected = position;
                notifyDataSetChanged();
            }
        }
    }
}
