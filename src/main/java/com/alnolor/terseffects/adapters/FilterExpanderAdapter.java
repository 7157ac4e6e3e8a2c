/*
 * Shows filter groups in an expandable list. A checkbox on each group switches the visibility of
 * all its effects, and a checkbox on each child switches a single effect. Changes are written
 * straight into the FilterGroup and Effect objects, and isChanged is raised so the owner can tell
 * whether anything was edited. Each group's countVisible is kept in step with its children's
 * flags, and the group's own visible flag is true only when every child is visible. Views are
 * inflated fresh on every call and convertView is ignored, so each bind starts with new checkboxes
 * and no leftover listeners.
 */
package com.alnolor.terseffects.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.models.Effect;
import com.alnolor.terseffects.models.FilterGroup;

import java.util.List;

public class FilterExpanderAdapter extends BaseExpandableListAdapter {

    private Activity activity;
    private List<FilterGroup> filterGroupList;

    /**
     * Set to true by any checkbox change in either holder. Nothing in this class sets it back to
     * false.
     */
    public boolean isChanged;

    public FilterExpanderAdapter(Activity activity, List<FilterGroup> filterGroupList) {
        this.activity = activity;
        this.filterGroupList = filterGroupList;
    }

    public void updateData(List<FilterGroup> filterGroupList) {
        this.filterGroupList = filterGroupList;
        notifyDataSetChanged();
    }

    public List<FilterGroup> getFilterGroupList() {
        return filterGroupList;
    }

    public boolean isChanged() {
        return isChanged;
    }

    @Override
    public int getGroupCount() {
        return filterGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose children list is null shows no rows.
        if (filterGroupList.get(groupPosition).getChildren() != null) {
            return filterGroupList.get(groupPosition).getChildren().size();
        }
        return 0;
    }

    @Override
    public FilterGroup getGroup(int groupPosition) {
        return filterGroupList.get(groupPosition);
    }

    @Override
    public Effect getChild(int groupPosition, int childPosition) {
        return filterGroupList.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every id is 0 and hasStableIds returns false.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh view means setChecked in setData runs before any listener is attached, so
        // binding never counts as a user change.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_group_filter_presets, null);
        GroupViewHolder groupViewHolder = new GroupViewHolder(view);
        groupViewHolder.setData(filterGroupList.get(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_filter_presets, null);
        ChildViewHolder childViewHolder = new ChildViewHolder(view);
        view.setTag(childViewHolder);
        FilterGroup filterGroup = filterGroupList.get(groupPosition);
        childViewHolder.setData(filterGroup, filterGroup.getChildren().get(childPosition));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private class GroupViewHolder {

        private TextView lblPackageName;
        private TextView lblSize;
        private CheckBox chkAll;

        private GroupViewHolder(View view) {
            lblPackageName = view.findViewById(R.id.lbl_package_name);
            lblSize = view.findViewById(R.id.lbl_size);
            chkAll = view.findViewById(R.id.chk_all);
        }

        public void setData(FilterGroup filterGroup) {
            lblPackageName.setText(filterGroup.getNameGroup());
            // Shows visible count over total, e.g. "3/5 Filter"; a group with no children list
            // counts 0.
            lblSize.setText(String.format("%s/%s Filter", filterGroup.getCountVisible(),
                    filterGroup.getChildren() != null ? filterGroup.getChildren().size() : 0));
            // The group checkbox is disabled when there are no children, which keeps
            // processGroupCheck from reading a null or empty children list through the UI.
            chkAll.setEnabled(filterGroup.getChildren() != null && filterGroup.getChildren().size() > 0);
            chkAll.setChecked(filterGroup.isVisible());

            chkAll.setOnCheckedChangeListener((compoundButton, isCheck) -> processGroupCheck(filterGroup, isCheck));
        }

        private void processGroupCheck(FilterGroup filterGroup, boolean isCheck) {
            isChanged = true;
            filterGroup.setVisible(isCheck);
            // The count jumps to all children or to zero. For example, checking a group of 5 sets
            // the count to 5.
            filterGroup.setCountVisible(isCheck ? filterGroup.getChildren().size() : 0);
            for (Effect effect : filterGroup.getChildren()) {
                effect.setVisible(isCheck);
                notifyDataSetChanged();
            }
        }
    }

    private class ChildViewHolder {

        private TextView lblName;
        private CheckBox chkFilter;

        private ChildViewHolder(View view) {
            lblName = view.findViewById(R.id.lbl_name);
            chkFilter = view.findViewById(R.id.chk_filter);
        }

        public void setData(FilterGroup filterGroup, Effect filter) {
            lblName.setText(filter.getName());
            chkFilter.setChecked(filter.isVisible());
            chkFilter.setOnCheckedChangeListener((compoundButton, isCheck) -> onFilterChecked(filterGroup, filter, isCheck));
        }

        /**
         * Adjusts the group count by one per tap. With 5 children and a count of 4, checking gives
         * 5, which makes the group visible. Unchecking any child always clears the group's flag.
         */
        private void onFilterChecked(FilterGroup filterGroup, Effect effect, boolean isCheck) {
            isChanged = true;
            effect.setVisible(isCheck);
            if (isCheck) {
                filterGroup.setCountVisible(filterGroup.getCountVisible() + 1);
                filterGroup.setVisible(filterGroup.getCountVisible() == filterGroup.getChildren().size());
            } else {
                filterGroup.setCountVisible(filterGroup.getCountVisible() - 1);
                filterGroup.setVisible(false);
            }
            // Redraws so the group row shows the new count and checkbox state.
            notifyDataSetChanged();
        }
    }
}
