/*
 * Holds the border controls for text: a horizontal row of colours and seek bars for alpha, corner
 * radius, width and height. The width and height given at creation travel through the arguments
 * and become the maxima of the width, height and radius bars in initData. The colour row starts
 * with a fully transparent entry followed by the app's template colours, and the adapter reports
 * clicks straight to the shared callback.
 */
package com.alnolor.terseffects.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.adapters.ColorAdapter;
import com.alnolor.terseffects.base.BaseFragment;
import com.alnolor.terseffects.interfaces.TextToolCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextBorderFragment extends BaseFragment {
    public TextToolCallback callback;
    private SeekBar sebAlphaBorder;
    private RecyclerView rcvColorsBorder;
    private SeekBar sebBorderRadius,sebWidth,sebHeight;
    /**
     * Filled in initData from the arguments, not by the constructor, whose parameters only go into
     * the bundle.
     */
    private int width,height;

    private static final String TAG = TextBorderFragment.class.getName();
    private static final String KEY_WIDTH = "KEY_WIDTH";
    private static final String KEY_HEIGHT = "KEY_HEIGHT";
    private ColorAdapter colorBackgroundAdapter;

    /**
     * Lets the system recreate the fragment; the size comes back from the arguments and its pager
     * adapter gives it the callback again.
     */
    public TextBorderFragment() {
    }

    /**
     * The lint check is suppressed for this argument constructor; the size is kept in the
     * arguments, so it is read back if the system recreates the fragment.
     */
    @SuppressLint("ValidFragment")
    public TextBorderFragment(int width,int height,TextToolCallback callback) {
        this.callback = callback;
        Bundle args = new Bundle();
        args.putInt(KEY_WIDTH, width);
        args.putInt(KEY_HEIGHT, height);
        setArguments(args);
    }

    @Override
    public void initViews(Bundle savedInstanceState, View view) {
        rcvColorsBorder = view.findViewById(R.id.rcv_colors_border);
        sebAlphaBorder = view.findViewById(R.id.seb_alpha_border);
        sebBorderRadius = view.findViewById(R.id.seb_border);
        sebWidth = view.findViewById(R.id.seb_width);
        sebHeight = view.findViewById(R.id.seb_height);
    }

    @Override
    public void initData() {
        // Reading the size back from the arguments keeps it correct after the system recreates the
        // fragment through the empty constructor.
        width = getArguments().getInt(KEY_WIDTH);
        height = getArguments().getInt(KEY_HEIGHT);
        Log.e(TAG, "initData: " + width +" - "+ height );
        sebWidth.setMax(width);
        sebHeight.setMax(height);
        // The radius can reach half the width: for width 600 the width bar runs 0 to 600 and the
        // radius bar 0 to 300. With integer division, a width of 1 gives a radius maximum of 0.
        sebBorderRadius.setMax(width/2);
        String[] stringBorder = getActivity().getResources().getStringArray(R.array.template_color);
        List<String> strings = new ArrayList<>();
        // The fully transparent colour (alpha 0) is placed first, so position 0 in the row is
        // transparent and the template colours follow from position 1.
        strings.add("#00000000");
        strings.addAll(Arrays.asList(stringBorder));
        LinearLayoutManager horzLayoutManager
                = new LinearLayoutManager(getActivity());
        // Horizontal orientation turns the default vertical list into a single scrolling row of
        // swatches.
        horzLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        colorBackgroundAdapter = new ColorAdapter(getActivity(),true,strings,callback);
        rcvColorsBorder.setLayoutManager(horzLayoutManager);
        rcvColorsBorder.setAdapter(colorBackgroundAdapter);

    }

    @Override
    public void initAction() {
        // Listeners are attached here, so initViews must already have assigned the four seek bars,
        // or these calls throw NullPointerException.
        sebAlphaBorder.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if(callback != null){

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sebBorderRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if(callback != null){

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sebWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if(callback != null){

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sebHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if(callback != null){

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_text_border;
    }
}
