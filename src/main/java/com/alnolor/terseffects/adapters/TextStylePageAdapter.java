package com.alnolor.terseffects.adapters;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alnolor.terseffects.fragments.TextBorderFragment;
import com.alnolor.terseffects.fragments.TextStyleFragment;
import com.alnolor.terseffects.interfaces.TextToolCallback;

/**
 * Two-page pager: page 0 for text style, page 1 for text border.
 */
public class TextStylePageAdapter extends FragmentPagerAdapter {
    
    private Context         context;
    private TextToolCallback callback;
    private int width;
    private int height;
    
    public TextStylePageAdapter(Context context, FragmentManager fragmentManager, int width, int height, TextToolCallback callback) {
        super(fragmentManager);
        this.context = context;
        this.callback = callback;
        this.width = width;
        this.height = height;
    }
    
    /**
     * FragmentPagerAdapter reuses fragments it already made, so a page already created keeps its
     * old size despite this refresh.
     */
    public void updateSize(int width, int height){
        this.width = width;
        this.height = height;
        notifyDataSetChanged();
    };
    
    @Override
    public Fragment getItem(int position) {
        // Only the border page takes the size.
        return position == 0 ? new TextStyleFragment(callback) : new TextBorderFragment(width, height, callback);
    }
    
    @Override
    public int getCount() {
        return 2;
    }
    
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "Style" : "Border";
    }
}
