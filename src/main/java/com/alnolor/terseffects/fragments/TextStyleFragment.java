/*
 * Builds the text style panel: normal, bold and italic buttons, two shadow seek bars, three
 * alignment buttons and a horizontal strip of colors. initViews finds every view, and initData and
 * initAction use those fields, so it has to run before them. Style clicks go through
 * updateStyleText, which remembers the last style in styleCurrent and merges bold and italic into
 * one combined code before recoloring the buttons. Alignment clicks light the chosen button, and
 * the color strip's ColorAdapter is given the same TextToolCallback the fragment holds.
 */
package com.alnolor.terseffects.fragments;

import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.adapters.ColorAdapter;
import com.alnolor.terseffects.base.BaseFragment;
import com.alnolor.terseffects.interfaces.TextToolCallback;

import java.util.ArrayList;
import java.util.Arrays;

public class TextStyleFragment extends BaseFragment{
    /**
     * May be null when the no-argument constructor was used; alignment highlighting is skipped
     * while it is null, and it is handed as-is to ColorAdapter in initData.
     */
    public TextToolCallback callback;
    private LinearLayout lnlTextStyles;
    private RecyclerView rcvColorsShadow;
    private ImageView imgTextNormal, imgTextBold, imgTextItalic;
    private SeekBar sebShadowRadius, sebShadowDxDy;
    private ImageView imgAlignLeft, imgAlignCenter, imgAlignRight;
    /**
     * Last applied style code: 0 normal, 1 bold, 2 italic, 3 bold and italic; starts at 0 and is
     * read by updateStyleText to decide whether a pick merges.
     */
    private int styleCurrent = 0;
    private ColorAdapter colorAdapter;

    /**
     * Lets the system recreate the fragment; its pager adapter gives it the callback again.
     */
    public TextStyleFragment() {
    }

    /**
     * Stores the callback that initData later hands to ColorAdapter.
     */
    public TextStyleFragment(TextToolCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_text_style;
    }

    @Override
    public void initViews(Bundle savedInstanceState, View view) {
        lnlTextStyles = view.findViewById(R.id.lnl_text_styles);
        rcvColorsShadow = view.findViewById(R.id.rcv_colors_shadow);
        imgTextNormal = view.findViewById(R.id.img_text_normal);
        imgTextBold = view.findViewById(R.id.img_text_bold);
        imgTextItalic = view.findViewById(R.id.img_text_italic);
        sebShadowRadius = view.findViewById(R.id.seb_shadow_radius);
        sebShadowDxDy = view.findViewById(R.id.seb_shadow_dxdy);
        imgAlignLeft = view.findViewById(R.id.img_align_left);
        imgAlignCenter = view.findViewById(R.id.img_align_center);
        imgAlignRight = view.findViewById(R.id.img_align_right);
    }

    @Override
    public void initData() {
        // Needs the fragment attached to an activity, since getActivity() is dereferenced here.
        String[] colors = getActivity().getResources().getStringArray(R.array.template_color);
        ArrayList<String> colorList = new ArrayList<>();
        // A fully transparent entry (alpha 00) goes first, so every template color sits one
        // position later; template index 0 ends up at position 1.
        colorList.add("#00000000");
        colorList.addAll(Arrays.asList(colors));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Horizontal, so the colors scroll sideways in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorAdapter = new ColorAdapter(getActivity(), false, colorList, callback);
        rcvColorsShadow.setLayoutManager(layoutManager);
        rcvColorsShadow.setAdapter(colorAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

    }

    @Override
    public void initAction() {
        // Each style button sends its fixed code (0 normal, 1 bold, 2 italic) to updateStyleText.
        imgTextNormal.setOnClickListener(view -> {
            updateStyleText(0);
        });
        imgTextBold.setOnClickListener(view -> {
            updateStyleText(1);
        });
        imgTextItalic.setOnClickListener(view -> {
            updateStyleText(2);
        });

        sebShadowRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (callback != null){

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sebShadowDxDy.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (callback != null){

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // ALIGN_NORMAL and ALIGN_OPPOSITE go to the left and right buttons; Layout.Alignment
        // follows text direction, so in right-to-left text those sides swap.
        imgAlignLeft.setOnClickListener(view -> {
            setAlignTextTicker(Layout.Alignment.ALIGN_NORMAL);
        });
        imgAlignCenter.setOnClickListener(view -> {
            setAlignTextTicker(Layout.Alignment.ALIGN_CENTER);
        });
        imgAlignRight.setOnClickListener(view -> {
            setAlignTextTicker(Layout.Alignment.ALIGN_OPPOSITE);
        });
    }

    /**
     * Only changes the button highlight, and only while callback is set; the alignment itself is
     * not passed anywhere from here.
     */
    private void setAlignTextTicker(Layout.Alignment alignment) {
        if (callback != null){
            processUIAlignText(alignment);
        }
    }

    /**
     * Example: with styleCurrent 1 (bold), pressing italic gives type 3 and both buttons light up;
     * pressing bold while at 3 gives plain 1, because only the 1-then-2 and 2-then-1 pairs merge.
     */
    private void updateStyleText(int type) {
        // Bold and italic selected one after the other combine into bold-italic (3)
        if ((type == 1 && styleCurrent == 2) || (type == 2 && styleCurrent == 1)){
            type = 3;
        }
        processUIStyleText(type);
        // Saved after the highlight so the next click compares against the style now shown.
        styleCurrent = type;
    }

    /**
     * Any value other than ALIGN_NORMAL and ALIGN_OPPOSITE, ALIGN_CENTER included, lights the
     * center button.
     */
    private void processUIAlignText(Layout.Alignment alignment) {
        if (alignment == Layout.Alignment.ALIGN_NORMAL){
            setUIAlignText(imgAlignLeft, imgAlignCenter, imgAlignRight);
        } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE){
            setUIAlignText(imgAlignRight, imgAlignCenter, imgAlignLeft);
        } else {
            setUIAlignText(imgAlignCenter, imgAlignRight, imgAlignLeft);
        }
    }

    /**
     * The first view gets colorOpacityPrimary and each remaining view gets colorTransparent, so of
     * the three alignment buttons just one stays lit.
     */
    private void setUIAlignText(ImageView imgCurrent, ImageView... imgTemplates) {
        imgCurrent.setBackgroundColor(getActivity().getResources().getColor(R.color.colorOpacityPrimary));
        for (ImageView imageView : imgTemplates) {
            imageView.setBackgroundColor(getActivity().getResources().getColor(R.color.colorTransparent));
        }
    }

    /**
     * Orders the views with the ones to light first and tells setUIStyleText how many: type 3
     * lights italic and bold (count 2), types 1 and 2 light one, and any other code lights normal.
     */
    private void processUIStyleText(int type) {
        if (type == 1){
            setUIStyleText(1, imgTextBold, imgTextItalic, imgTextNormal);
        } else if (type == 2){
            setUIStyleText(1, imgTextItalic, imgTextBold, imgTextNormal);
        } else if (type == 3){
            setUIStyleText(2, imgTextItalic, imgTextBold, imgTextNormal);
        } else {
            setUIStyleText(1, imgTextNormal, imgTextBold, imgTextItalic);
        }
    }

    // The first "count" views are the selected ones; the rest get a transparent background
    private void setUIStyleText(int count, ImageView... images){
        // count must not exceed images.length or indexing throws; the callers pass 1 or 2 together
        // with three views.
        for (int i = 0; i < count; i++){
            images[i].setBackgroundColor(getActivity().getResources().getColor(R.color.colorOpacityPrimary));
        }

        // Starts where the first loop stopped, so each view gets exactly one of the two colors.
        for (int i = count; i < images.length; i++){
            images[i].setBackgroundColor(getActivity().getResources().getColor(R.color.colorTransparent));
        }
    }
}
