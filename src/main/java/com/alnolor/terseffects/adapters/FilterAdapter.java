/*
 * Shows a list of Effect tiles, keeps one of them marked as selected and maps group names to
 * scroll positions. Selection lives on the Effect objects themselves, so resetFilters and
 * updateFilterChoose change the shared list in place and then redraw every row. Each bind picks
 * one of three tiles. An effect with a filter gets its name, thumbnail and a selected or plain
 * background. A setting entry gets a wider tile that opens the manager through the callback. Any
 * other entry is an invisible narrow spacer. getPositionByHeader relies on the group order given
 * to updateData and on the last group it was asked about.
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
import com.alnolor.terseffects.interfaces.FilterCallback;
import com.alnolor.terseffects.models.Effect;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.MyHolder> {
    /**
     * View type for setting entries, which use item_setting; every other entry is type 0 and uses
     * item_filter.
     */
    private final static int TYPE_SETTING = 1;

    public Resources resources;

    /**
     * Starts as "NONE". Unless groupList contains that name, its index is -1, so the first call
     * with a listed group takes the forward branch.
     */
    private String groupCurrent = "NONE";
    public FilterCallback callback;
    private List<String> groupList = new ArrayList<>();
    private List<Effect> filterList;
    public int widthRow;
    public int heightRow;


    public FilterAdapter(Context context, int widthRow, List<Effect> filterList, FilterCallback callback) {
        this.widthRow = widthRow;
        // The tile height is 1.3 times the width, truncated by the cast; for example, a width of
        // 100 gives 130.
        this.heightRow = (int) (widthRow * 1.3F);
        this.filterList = filterList;
        this.resources = context.getResources();
        this.callback = callback;
    }

    /**
     * groupList is set only here. Until then both indexOf calls in getPositionByHeader return -1,
     * so lookups fall to the first-position branch.
     */
    public void updateData(List<Effect> filterList, List<String> groupList) {
        this.filterList = filterList;
        this.groupList = groupList;
        notifyDataSetChanged();
    }

    public void resetFilters() {
        for (Effect effect : filterList) {
            // Only entries named exactly "NONE" stay selected. Entries with a null name are
            // deselected.
            effect.setSelected(effect.getName() != null && effect.getName().equals("NONE"));

        }
        notifyDataSetChanged();
    }

    public void updateDataThumbnail(List<Effect> filterList) {
        this.filterList = filterList;
        notifyDataSetChanged();
    }

    /**
     * Matching is by name, so every entry sharing the chosen name becomes selected. Entries with a
     * null name keep whatever flag they had.
     */
    public void updateFilterChoose(Effect effect) {
        for (Effect effectTemp : filterList) {
            if (effectTemp.getName() != null) {
                effectTemp.setSelected(effectTemp.getName().equals(effect.getName()));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Records the group as current and returns the index to scroll to: the group's last effect
     * going forward, its first effect going back, so the group's tiles come into view.
     */
    public int getPositionByHeader(String groupName) {
        int result;

        // With groups [A,B,C] and current A, asking for C gives 2>0, which returns C's last index.
        // Asking for A afterwards gives 0>2, which is false, so it returns A's first index. Asking
        // for the same group again also returns its first index.
        if (groupList.indexOf(groupName) > groupList.indexOf(groupCurrent)) {
            groupCurrent = groupName;
            result = getPositionEndHeader(groupName);
        } else {
            groupCurrent = groupName;
            result = getPositionFirstHeader(groupName);
        }
        return result;
    }

    private int getPositionEndHeader(String groupName) {
        // Scans from the end so the first match found is the group's last entry. The result is -1
        // when no entry carries the group.
        for (int i = filterList.size() - 1; i >= 0; i--) {
            if (filterList.get(i).getGroupName() != null && filterList.get(i).getGroupName().equals(groupName)) {
                return i;
            }
        }
        return -1;
    }

    private int getPositionFirstHeader(String groupName) {
        for (int i = 0; i < filterList.size(); i++) {
            if (filterList.get(i).getGroupName() != null && filterList.get(i).getGroupName().equals(groupName)) {
                return i;
            }
        }
        return -1;
    }

    public List<Effect> getFilterList() {
        return filterList;
    }

    /**
     * Returns the entry's own group, or the next entry's group when its own is null. For a list of
     * 5, position 4 has nextPosition 5, so it returns "" even when that last entry has a group.
     */
    public String groupName(int position) {
        int nextPosition = position + 1;
        if (filterList.size() <= nextPosition) {
            return "";
        }
        if (filterList.get(position).getGroupName() != null) {
            return filterList.get(position).getGroupName();
        } else {
            return filterList.get(nextPosition).getGroupName();
        }
    }

    @Override
    public int getItemViewType(int position) {
        boolean isSetting = filterList.get(position).isSetting();
        return isSetting ? TYPE_SETTING : 0;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // setData sets lnl_filter's height on every bind, so item_setting must also contain that
        // id.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        if (viewType == TYPE_SETTING) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting, parent, false);
        }

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.setData(filterList.get(position));
    }

    @Override
    public int getItemCount() {
        if (filterList != null) {
            return filterList.size();
        }
        return 0;
    }


    public class MyHolder extends RecyclerView.ViewHolder {

        private LinearLayout lnlFilter;
        private TextView lblFilterName;
        private ImageView imgFilter;


        public MyHolder(View view) {
            super(view);
            lnlFilter = view.findViewById(R.id.lnl_filter);
            lblFilterName = view.findViewById(R.id.lbl_filter_name);
            imgFilter = view.findViewById(R.id.img_filter);
        }

        public void setData(final Effect effect) {
            // The height is reset on each bind, but the width depends on the branch below because
            // recycled holders move between kinds.
            lnlFilter.getLayoutParams().height = heightRow;
            if (effect.getFilter() != null) {
                lnlFilter.setVisibility(View.VISIBLE);
                lnlFilter.getLayoutParams().width = widthRow;

                lblFilterName.setText(effect.getName());
                if (effect.isSelected()) {
                    lblFilterName.setBackground(resources.getDrawable(R.drawable.bgr_crop_item_selected));
                } else {
                    lblFilterName.setBackground(resources.getDrawable(R.drawable.bgr_filter));
                }

                // Without a thumbnail the image is cleared, so a recycled holder shows no other
                // filter's image.
                if (effect.getBitmapThumbnail() != null) {
                    imgFilter.setImageBitmap(effect.getBitmapThumbnail());
                } else {
                    imgFilter.setImageDrawable(null);
                }

            } else if (effect.isSetting()) {
                lnlFilter.setVisibility(View.VISIBLE);
                // With widthRow 100, a setting tile is 80 wide and a spacer is 20. INVISIBLE keeps
                // the spacer's space in the layout.
                lnlFilter.getLayoutParams().width = (int) (widthRow * 0.8);
            } else {
                lnlFilter.setVisibility(View.INVISIBLE);
                lnlFilter.getLayoutParams().width = (int) (widthRow * 0.2);
            }

            // The effect is captured at bind time. A filter tile reports itself and then becomes
            // the only selected name. A setting tile opens the manager. A spacer does nothing. A
            // null callback ignores every tap.
            lnlFilter.setOnClickListener(v -> {
                if (callback == null) {
                    return;
                }
                if (effect.getFilter() != null && !effect.isSetting()) {
                    callback.filterCallback(effect);
                    updateFilterChoose(effect);
                } else if (effect.isSetting()) {
                    callback.onFilterManager();
                }
            });
        }
    }
}
