/*
 * Base fragment that inflates the subclass layout in onCreateView and runs the views, data and
 * actions hooks in that order before returning the root.
 */
package com.alnolor.terseffects.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is passed to initViews directly, because the fragment's getView still returns
        // null until onCreateView returns.
        View root = inflater.inflate(getLayoutId(), container, false);
        initViews(savedInstanceState, root);
        initData();
        initAction();
        return root;
    }


    /**
     * Get layout resource
     */
    public abstract int getLayoutId();

    /**
     * Setup views
     */
    public abstract void initViews(Bundle savedInstanceState, View root);


    /**
     * Load data
     */
    public abstract void initData();


    /**
     * Set Action
     */
    public abstract void initAction();

}
