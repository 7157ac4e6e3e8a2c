package com.alnolor.terseffects.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alnolor.terseffects.R;

/**
 * Template activity: onCreate fixes the order of the subclass hooks.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews so views can be found. The toolbar is set up
        // after initViews, and initData runs before initAction so handlers see loaded data.
        setContentView(getLayoutId());
        initViews(savedInstanceState);
        initToolBar(setTitle(), hasBack());
        initData();
        initAction();
    }


    /**
     * Get layout resource
     */
    public abstract int getLayoutId();

    /**
     * Set text Title
     *
     */
    public abstract String setTitle();

    /**
     * Add button back
     *
     * @return {@code true} if need back. {@code false} if does not need to back.
     */
    public abstract boolean hasBack();

    /**
     * Setup views
     */
    public abstract void initViews(Bundle savedInstanceState);

    /**
     * Load data
     */
    public abstract void initData();

    /**
     * Set Action
     */
    public abstract void initAction();


    /**
     * Init ToolBar
     */
    public void initToolBar(String title, boolean isBack) {
        // A null title skips all toolbar setup, including the back button. A layout without
        // R.id.toolbar is also skipped quietly.
        if (title != null) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.setTitle(title);
                setSupportActionBar(toolbar);
                if (isBack) {
                    toolbar.setNavigationIcon(R.drawable.ic_baseline_keyboard_arrow_left_24);
                    // The arrow delegates to onBackPressed, so it behaves the same as the system
                    // back key.
                    toolbar.setNavigationOnClickListener(v -> onBackPressed());
                }
            }
        }
    }


}
