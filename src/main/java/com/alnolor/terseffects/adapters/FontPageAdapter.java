/*
 * Pages font lists, one TextToolFragment per map entry. The page position is used as the map key,
 * so the keys are expected to run from 0 to count-1. Every page gets the same size and the same
 * callback. instantiateItem reattaches the callback to pages that the FragmentManager restores
 * instead of creating through getItem.
 */
package com.alnolor.terseffects.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alnolor.terseffects.fragments.TextToolFragment;
import com.alnolor.terseffects.interfaces.TextToolCallback;
import com.alnolor.terseffects.models.Font;

import java.util.List;
import java.util.Map;

public class FontPageAdapter extends FragmentPagerAdapter {
    private Map<Integer, List<Font>> mapFont;
    private int size;
    private TextToolCallback callback;

    public FontPageAdapter(FragmentManager fm, int size, Map<Integer, List<Font>> mapFont, TextToolCallback callback) {
        super(fm);
        this.mapFont = mapFont;
        this.size = size;
        this.callback = callback;
    }

    /**
     * Pages already created keep the list they were built with, because FragmentPagerAdapter calls
     * getItem only for pages it has no fragment for.
     */
    public void updateData(Map<Integer, List<Font>> mapFont) {
        this.mapFont = mapFont;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // mapFont.get returns null when the map has no entry for this position.
        return TextToolFragment.newInstance(mapFont.get(position), size, callback);
    }

    /**
     * A page recreated with the screen is found again by its tag: it gets this adapter's callback,
     * and its view, built before this pager was shown, is built again in the pager.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextToolFragment fragment = (TextToolFragment) super.instantiateItem(container, position);
        fragment.callback = callback;
        if (fragment.getView() != null) {
            destroyItem(container, position, fragment);
            super.instantiateItem(container, position);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mapFont.size();
    }
}
