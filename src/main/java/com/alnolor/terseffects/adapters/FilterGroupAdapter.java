/*
 * Shows a row of group header names and highlights the one at positionSelected. A tap reports the
 * header's position and name through the callback and moves the highlight there.
 * updateGroupSelected lets the owner move the highlight by name without a tap. Every change
 * redraws all headers so that only one of them keeps the selected background.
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
import com.alnolor.terseffects.interfaces.FilterCallback;

import java.util.List;

public class FilterGroupAdapter extends RecyclerView.Adapter<FilterGroupAdapter.MyHolder> {

    public Resources resources;
    public FilterCallback callback;

    private List<String> filtersHeader;

    /**
     * Starts at 0, so the first header is highlighted before any selection.
     */
    public int positionSelected = 0;

    public FilterGroupAdapter(Context context, List<String> filtersHeader, FilterCallback callback) {
        this.filtersHeader = filtersHeader;
        this.resources = context.getResources();
        this.callback = callback;
    }

    public void updateData(List<String> filtersHeader) {
        this.filtersHeader = filtersHeader;
        notifyDataSetChanged();
    }

    public void updateGroupSelected(String groupName) {
        // indexOf returns -1 for a name not in the list, which leaves no header highlighted.
        positionSelected = filtersHeader.indexOf(groupName);
        notifyDataSetChanged();
    }

    public int getPositionSelected() {
        return positionSelected;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.setData(position, filtersHeader.get(position));
    }

    @Override
    public int getItemCount() {
        if (filtersHeader != null) {
            return filtersHeader.size();
        }
        return 0;
    }


    public class MyHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relFilter;
        private TextView lblFilterName;


        public MyHolder(View view) {
            super(view);
            relFilter = view.findViewById(R.id.rel_filter_group);
            lblFilterName = view.findViewById(R.id.lbl_filter_group);
        }

        public void setData(int position, String groupName) {
            lblFilterName.setText(groupName);
            if (positionSelected == position) {
                lblFilterName.setBackground(resources.getDrawable(R.drawable.bgr_header_selected));
            } else {
                lblFilterName.setBackground(resources.getDrawable(R.drawable.bgr_header_unselected));
            }

            // The position is captured at bind time. Every selection change redraws all rows, so
            // the captured values are refreshed.
            relFilter.setOnClickListener(v -> onHeaderSelected(position, groupName));
        }

        private void onHeaderSelected(int position, String groupName) {
            // With no callback, a tap does nothing, not even moving the highlight.
            if (callback != null) {
                callback.onGroupCallback(position, groupName);
                positionSelected = position;
                notifyDataSetChanged();
            }
        }
    }
}
