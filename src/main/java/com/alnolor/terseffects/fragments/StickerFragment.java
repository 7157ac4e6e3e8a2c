/*
 * Shows one sticker pack as a grid of SPAN_COUNT_STICKER columns. newInstance puts the parcelable
 * pack and the item size into the fragment arguments and the selection callback in a field.
 * initData reads the arguments back and builds an adapter over the pack's sticker paths. If the
 * arguments or the pack are missing, the grid gets no adapter and stays empty.
 */
package com.alnolor.terseffects.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.adapters.StickerAdapter;
import com.alnolor.terseffects.base.BaseFragment;
import com.alnolor.terseffects.interfaces.StickerCallback;
import com.alnolor.terseffects.models.StickerAcc;

public class StickerFragment extends BaseFragment {
    private static final String KEY_STICKER_ACC = "KEY_STICKER_ACC";
    private static final String KEY_STICKER_SIZE = "KEY_STICKER_SIZE";
    /**
     * Given by newInstance; a fragment recreated from its arguments gets it again from its pager
     * adapter.
     */
    public StickerCallback callback;
    private RecyclerView rcvStickers;
    /**
     * Column count of the sticker grid.
     */
    public static final int SPAN_COUNT_STICKER = 4;

    private static final String TAG = StickerFragment.class.getName();


    /**
     * Public no-argument constructor the system needs to recreate the fragment; its state then
     * comes only from the arguments.
     */
    public StickerFragment() {
    }

    public static StickerFragment newInstance(StickerAcc stickerAcc,int sizeSticker, StickerCallback onSelectSticker) {
        StickerFragment stickerFragment = new StickerFragment();
        stickerFragment.callback = onSelectSticker;
        Bundle args = new Bundle();
        args.putParcelable(KEY_STICKER_ACC, stickerAcc);
        args.putInt(KEY_STICKER_SIZE,sizeSticker);
        stickerFragment.setArguments(args);
        return stickerFragment;
    }


    @Override
    public void initViews(Bundle savedInstanceState, View view) {
        rcvStickers = view.findViewById(R.id.rcv_stickers);
    }


    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args != null) {
            StickerAcc stickerAcc = args.getParcelable(KEY_STICKER_ACC);
            int sizeImage = args.getInt(KEY_STICKER_SIZE);
            if (stickerAcc != null) {
                StickerAdapter stickerAdapter = new StickerAdapter(getActivity(),stickerAcc.getPathStickers(),callback);
                // The item size is set before the adapter is attached, so the first layout already
                // uses it.
                stickerAdapter.setSizeImage(sizeImage);
                rcvStickers.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT_STICKER));
                rcvStickers.setNestedScrollingEnabled(true);
                rcvStickers.setHasFixedSize(true);
                rcvStickers.setAdapter(stickerAdapter);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stickers;
    }

    @Override
    public void initAction() {
    }
}
