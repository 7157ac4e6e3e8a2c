package com.alnolor.terseffects.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alnolor.terseffects.fragments.ColorToolFragment;
import com.alnolor.terseffects.interfaces.TextToolCallback;

import java.util.List;
import java.util.Map;

/**
 * One page of colour swatches per map entry, looked up by page index.
 */
public class ColorPageAdapter extends FragmentPagerAdapter {

    private Map<Integer, List<String>> mapColor;
    private TextToolCallback callback;
    private  int size;

    public ColorPageAdapter(FragmentManager fm, int size, Map<Integer, List<String>> mapColor, TextToolCallback callback) {
        super(fm);
        this.mapColor = mapColor;
        this.size = size;
        this.callback = callback;
    }

    public void updateData(Map<Integer, List<String>> mapColor) {
        this.mapColor = mapColor;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int i) {
        // Keys must be 0 to count-1 with no gaps; a missing key passes null to the fragment.
        return ColorToolFragment.newInstance(mapColor.get(i),size,callback);
    }

    /**
     * A page recreated with the screen is found again by its tag: it gets this adapter's callback,
     * and its view, built before this pager was shown, is built again in the pager.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ColorToolFragment fragment = (ColorToolFragment) super.instantiateItem(container, position);
        fragment.callback = callback;
        if (fragment.getView() != null) {
            destroyItem(container, position, fragment);
            super.instantiateItem(container, position);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mapColor.size();
    }
}
