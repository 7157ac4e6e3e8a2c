/*
 * Shows a three-column grid of fonts and hands a TextToolCallback to its FontAdapter. newInstance
 * puts the font list and a size into the fragment arguments and keeps the callback in a field;
 * initData reads the arguments back to build the adapter, after initViews has found the
 * RecyclerView. Whenever the page becomes visible, the adapter is told which font
 * AppGlobal.fontSelected holds.
 */
package com.alnolor.terseffects.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.adapters.FontAdapter;
import com.alnolor.terseffects.base.BaseFragment;
import com.alnolor.terseffects.global.AppGlobal;
import com.alnolor.terseffects.interfaces.TextToolCallback;
import com.alnolor.terseffects.models.Font;

import java.util.ArrayList;
import java.util.List;

public class TextToolFragment extends BaseFragment {
    private RecyclerView rcvTextTool;
    private FontAdapter fontAdapter;

    private static final String KEY_DATA = "KEY_DATA";
    private static final String KEY_SIZE = "KEY_SIZE";
    /**
     * Given by newInstance; a fragment recreated from its arguments gets it again from its pager
     * adapter.
     */
    public TextToolCallback callback;

    public static TextToolFragment newInstance(List<Font> fontList, int size, TextToolCallback callback) {
        TextToolFragment fragment = new TextToolFragment();
        fragment.callback = callback;
        Bundle args = new Bundle();
        // fontList must really be an ArrayList, or this cast throws ClassCastException; its
        // elements go into the bundle as Parcelables.
        args.putParcelableArrayList(KEY_DATA, (ArrayList<? extends Parcelable>) fontList);
        args.putInt(KEY_SIZE, size);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_text_tool;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Does nothing until initData has built the adapter or while no font has been chosen, so a
        // visibility call before the views exist is ignored.
        if (isVisibleToUser && AppGlobal.fontSelected != null) {
            if (fontAdapter != null) {
                fontAdapter.updateFontSelected(AppGlobal.fontSelected);
            }
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState, View view) {
        rcvTextTool = view.findViewById(R.id.rcv_text_tool);
    }

    @Override
    public void initData() {
        // Reads the arguments written by newInstance; a fragment without arguments throws
        // NullPointerException here.
        int size = getArguments().getInt(KEY_SIZE);
        fontAdapter = new FontAdapter(getActivity(), getArguments().getParcelableArrayList(KEY_DATA), size, callback);
        // Three fonts per row.
        rcvTextTool.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rcvTextTool.setNestedScrollingEnabled(true);
        rcvTextTool.setHasFixedSize(true);
        rcvTextTool.setAdapter(fontAdapter);
    }

    @Override
    public void initAction() {

    }


}
