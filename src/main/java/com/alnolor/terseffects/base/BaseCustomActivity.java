/*
 * Base activity whose onCreate sets the layout and then calls the subclass hooks in a fixed order:
 * views, title bar, data, actions. The title bar here is a plain back image and title text found
 * in the layout, not a Toolbar.
 */
package com.alnolor.terseffects.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alnolor.terseffects.R;

public abstract class BaseCustomActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // A null title skips all title bar setup, leaving the back image at whatever visibility
        // the layout gives it.
        if (title != null) {
            ImageView imgBack = findViewById(R.id.img_back);
            TextView lblTitle = findViewById(R.id.lbl_title);
            lblTitle.setText(title);
            // The back image is shown and wired to onBackPressed only when hasBack is true.
            // Otherwise it is set to GONE, which also frees its space in the layout.
            if(isBack){
                imgBack.setVisibility(View.VISIBLE);
                imgBack.setOnClickListener(v->{
                    onBackPressed();
                });
            }else{
                imgBack.setVisibility(View.GONE);
            }
        }
    }


}
