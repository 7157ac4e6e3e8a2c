/*
 * Pages sticker groups in a ViewPager, one StickerFragment per StickerAcc, each given the shared
 * tile size and callback. FragmentPagerAdapter calls getItem only when it finds no fragment
 * already registered for a position; instantiateItem covers the reused case by handing the
 * callback to whatever fragment comes back.
 */
package com.alnolor.terseffects.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alnolor.terseffects.fragments.StickerFragment;
import com.alnolor.terseffects.interfaces.StickerCallback;
import com.alnolor.terseffects.models.StickerAcc;

import java.util.List;

public class StickerPageAdapter extends FragmentPagerAdapter {
    
    private Context                context;
    private List<StickerAcc> stickerAccs;
    /**
     * Tile size in pixels handed to every page's fragment.
     */
    private int                    sizeSticker;
    private StickerCallback callback;
    
    public StickerPageAdapter(Context context, FragmentManager fragmentManager, List<StickerAcc> stickers, int sizeSticker, StickerCallback callback) {
        super(fragmentManager);
        this.context = context;
        this.stickerAccs = stickers;
        this.sizeSticker = sizeSticker;
        this.callback = callback;
    }
    
    @Override
    public Fragment getItem(int position) {
        // Only the group, the tile size and the callback reach the new fragment.
        return StickerFragment.newInstance(stickerAccs.get(position),sizeSticker,callback);
    }

    /**
     * A page recreated with the screen is found again by its tag: it gets this adapter's callback,
     * and its view, built before this pager was shown, is built again in the pager.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        StickerFragment fragment = (StickerFragment) super.instantiateItem(container, position);
        fragment.callback = callback;
        if (fragment.getView() != null) {
            // destroyItem detaches the fragment, and the second super call finds the same fragment
            // by its tag and attaches it again, so the returned fragment is still the right one.
            destroyItem(container, position, fragment);
            super.instantiateItem(container, position);
        }
        return fragment;
    }
    
    @Override
    public int getCount() {
        // The page count follows the list's size, so the list must not be null.
        return stickerAccs.size();
    }
}
