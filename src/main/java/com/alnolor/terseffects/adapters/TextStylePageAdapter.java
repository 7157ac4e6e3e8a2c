/*
 * Supplies the two pages of the text tool: page 0 is a TextStyleFragment and page 1 a
 * TextBorderFragment built with the current width and height. Both pages get the same
 * TextToolCallback, and instantiateItem passes it again to fragments the FragmentManager returns
 * for reuse.
 */
package com.alnolor.terseffects.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alnolor.terseffects.fragments.TextBorderFragment;
import com.alnolor.terseffects.fragments.TextStyleFragment;
import com.alnolor.terseffects.interfaces.TextToolCallback;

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
     * FragmentPagerAdapter keeps its fragments and the inherited getItemPosition answers
     * POSITION_UNCHANGED, so this redraw does not rebuild a border page that already exists; the
     * new size only reaches TextBorderFragments that getItem makes later.
     */
    public void updateSize(int width, int height){
        this.width = width;
        this.height = height;
        notifyDataSetChanged();
    };
    
    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 gives the border page, and getCount limits positions to 0
        // and 1.
        return position == 0 ? new TextStyleFragment(callback) : new TextBorderFragment(width, height, callback);
    }

    /**
     * A page recreated with the screen is found again by its tag: it gets this adapter's callback,
     * and its view, built before this pager was shown, is built again in the pager.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Any fragment that is not a TextStyleFragment is cast to TextBorderFragment, which holds
        // because getItem makes only these two types.
        if (fragment instanceof TextStyleFragment) {
            ((TextStyleFragment) fragment).callback = callback;
        } else {
            ((TextBorderFragment) fragment).callback = callback;
        }
        if (fragment.getView() != null) {
            destroyItem(container, position, fragment);
            super.instantiateItem(container, position);
        }
        return fragment;
    }
    
    @Override
    public int getCount() {
        return 2;
    }
    
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same position split as getItem.
        return position == 0 ? "Style" : "Border";
    }
}
