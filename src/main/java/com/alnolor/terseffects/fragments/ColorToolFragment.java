/*
 * Shows a four-column grid of text colours. newInstance keeps the colour list and item size in the
 * fragment arguments and the click callback in a field; initData later reads them back to build
 * the adapter. When the page becomes visible, AppGlobal.colorSelected is pushed into the adapter
 * so the highlighted colour matches it.
 */
package com.alnolor.terseffects.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.adapters.ColorTextAdapter;
import com.alnolor.terseffects.base.BaseFragment;
import com.alnolor.terseffects.global.AppGlobal;
import com.alnolor.terseffects.interfaces.TextToolCallback;

import java.util.ArrayList;
import java.util.List;

public class ColorToolFragment extends BaseFragment {
    private static final String KEY_DATA = "KEY_DATA";
    private static final String KEY_SIZE = "KEY_SIZE";
    private RecyclerView rcvTextTool;
    /**
     * Given by newInstance; a fragment recreated from its arguments gets it again from its pager
     * adapter.
     */
    public TextToolCallback callback;
    private ColorTextAdapter colorTextAdapter;


    /**
     * datas must really be an ArrayList, or the cast throws ClassCastException; sizeImage goes
     * unchanged to the adapter.
     */
    public static ColorToolFragment newInstance(List<String> datas,int sizeImage , TextToolCallback onItemClickListener) {
        ColorToolFragment myFragment = new ColorToolFragment();
        myFragment.callback = onItemClickListener;
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_DATA, (ArrayList<String>) datas);
        args.putInt(KEY_SIZE,sizeImage);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Skips the update while no colour is selected or before initData has built the adapter;
        // nothing happens when the page is hidden.
        if(isVisibleToUser){
            if(AppGlobal.colorSelected != null && colorTextAdapter != null){
                colorTextAdapter.updateColorSelected(AppGlobal.colorSelected);
            }
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState, View view) {
        rcvTextTool = view.findViewById(R.id.rcv_text_tool);
    }

    @Override
    public void initData() {
        // Assumes the fragment was made through newInstance, since getArguments would otherwise
        // return null here.
        int sizeImage = getArguments().getInt(KEY_SIZE);
        colorTextAdapter = new ColorTextAdapter(getActivity(), getArguments().getStringArrayList(KEY_DATA),sizeImage, callback);
        rcvTextTool.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rcvTextTool.setNestedScrollingEnabled(true);
        rcvTextTool.setHasFixedSize(true);
        rcvTextTool.setAdapter(colorTextAdapter);
    }

    @Override
    public void initAction() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_text_tool;
    }
}
