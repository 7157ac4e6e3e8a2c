/*
 * Adjusts four cyan, magenta, yellow and black values for each color entry picked from a
 * horizontal list, and applies all adjusted entries to the image as one "@selcolor" filter. Values
 * live in mapHLS as an int[4] per entry key, created as zeros the first time an entry is chosen.
 * Any bar change writes into the current entry's array and rebuilds the config string from every
 * stored entry. Bar changes reach the image only after updateDataBitmap has supplied the view and
 * an entry has been chosen.
 */
package com.alnolor.terseffects.toolComponents;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.adapters.HLSAdapter;
import com.alnolor.terseffects.base.BaseComponent;
import com.alnolor.terseffects.dataManager.ToolManager;
import com.alnolor.terseffects.interfaces.ComponentCallback;
import com.alnolor.terseffects.interfaces.HLSCallback;
import com.alnolor.terseffects.models.HLS;
import com.alnolor.terseffects.sticker.StickerView;

import java.util.HashMap;
import java.util.Map;

import org.wysaid.models.ConfigFilter;
import org.wysaid.view.ImageGLSurfaceView;

public class HLSComponent extends BaseComponent implements HLSCallback, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = HLSComponent.class.getName();
    private RecyclerView rcvHLS;
    private View view;
    private SeekBar sekCyan, sekMagenta, sekYellow, sekBlack;
    private TextView lblCyan, lblMagenta, lblYellow, lblBlack;
    /**
     * Values per entry key in cyan, magenta, yellow, black order; only keys chosen at least once
     * are present.
     */
    private Map<String, int[]> mapHLS;
    private ImageGLSurfaceView imgMain;
    /**
     * Entry the bars currently edit; while it is null, bar moves update only the labels.
     */
    private HLS hlsCurrent;


    public HLSComponent(AppCompatActivity activity, ViewGroup root, ComponentCallback callback) {
        super(activity, root, callback);
    }

    @Override
    public void initViews(View rootView) {
        rcvHLS = rootView.findViewById(R.id.rcv_hls);
        sekCyan = rootView.findViewById(R.id.sek_process_cyan);
        sekMagenta = rootView.findViewById(R.id.sek_process_magenta);
        sekYellow = rootView.findViewById(R.id.sek_process_yellow);
        sekBlack = rootView.findViewById(R.id.sek_process_black);
        lblCyan = rootView.findViewById(R.id.lbl_cyan);
        lblMagenta = rootView.findViewById(R.id.lbl_magenta);
        lblYellow = rootView.findViewById(R.id.lbl_yellow);
        lblBlack = rootView.findViewById(R.id.lbl_black);

        view = rootView;
    }

    @Override
    public void initData(AppCompatActivity activity, ComponentCallback callback) {
        mapHLS = new HashMap<>();
        HLSAdapter hlsAdapter = new HLSAdapter(activity, ToolManager.getToolsHLS(activity), this);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        rcvHLS.setLayoutManager(manager);
        rcvHLS.setAdapter(hlsAdapter);
        // Runs after mapHLS is created, so anything it triggers can use the map.
        hlsAdapter.initDefaultHLS();
    }

    @Override
    public void initAction() {
        sekCyan.setOnSeekBarChangeListener(this);
        sekMagenta.setOnSeekBarChangeListener(this);
        sekYellow.setOnSeekBarChangeListener(this);
        sekBlack.setOnSeekBarChangeListener(this);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void updateDataBitmap(String pathUri, ImageGLSurfaceView imgBitmap, StickerView view) {
        // Only the GL view is kept; the path is not used here.
        imgMain = imgBitmap;
    }

    @Override
    public void resetConfigEffect(Map<String, Boolean> mapReset) {
        // Only logs; stored values and the applied config stay as they are.
        Log.e(TAG, "resetConfigEffect: " + TAG);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_hls;
    }


    @Override
    public void chooseHLS(HLS hls) {
        // Set before the bars move, because each setProgress fires onProgressChanged and writes
        // into the current entry's array; with the old entry still current, its values would be
        // overwritten by the new entry's.
        hlsCurrent = hls;
        int[] color = mapHLS.get(hlsCurrent.getKey());
        // A key seen for the first time gets 0, 0, 0, 0.
        if (color == null || color.length == 0) {
            int[] hlsTemp = new int[4];
            mapHLS.put(hlsCurrent.getKey(), hlsTemp);
            color = hlsTemp;
        }
        updateUIProcess(color);
    }

    /**
     * Moves the four bars and labels to the stored values in cyan, magenta, yellow, black order;
     * the array must hold at least four items.
     */
    private void updateUIProcess(int[] color) {
        int cyan = color[0];
        int magenta = color[1];
        int yellow = color[2];
        int black = color[3];
        sekCyan.setProgress(cyan);
        sekMagenta.setProgress(magenta);
        sekYellow.setProgress(yellow);
        sekBlack.setProgress(black);
        lblCyan.setText(String.valueOf(cyan));
        lblMagenta.setText(String.valueOf(magenta));
        lblYellow.setText(String.valueOf(yellow));
        lblBlack.setText(String.valueOf(black));
    }

    /**
     * Maps the bar id to a label and array index: magenta 1, yellow 2, black 3, and any other id
     * counts as cyan at 0. The value is stored and the filter rebuilt only when an entry is
     * current and has an array.
     */
    @SuppressLint("SetTextI18n")
    private void processColorData(int id, int progress) {
        int index = 0;
        if (id == R.id.sek_process_magenta) {
            lblMagenta.setText(String.valueOf(progress));
            index = 1;
        } else if (id == R.id.sek_process_yellow) {
            lblYellow.setText(String.valueOf(progress));
            index = 2;
        } else if (id == R.id.sek_process_black) {
            lblBlack.setText(String.valueOf(progress));
            index = 3;
        } else {
            lblCyan.setText(String.valueOf(progress));
        }
        if (hlsCurrent != null) {
            int[] color = mapHLS.get(hlsCurrent.getKey());
            if (color != null) {
                color[index] = progress;
                mapHLS.put(hlsCurrent.getKey(), color);
                processColor();
            }
        }

    }

    /**
     * Serializes every stored entry as its key followed by its values, so a key K holding 10, 0,
     * 0, 5 adds "K(10, 0, 0, 5) ". HashMap iteration leaves the entry order in the string
     * unspecified. The string is built even without a view but applied only when one is set.
     */
    private void processColor() {
        StringBuilder hls = new StringBuilder();
        for (String key : mapHLS.keySet()) {
            hls.append(key).append("(");
            for (int i = 0; i < mapHLS.get(key).length; i++) {
                hls.append(mapHLS.get(key)[i]);
                if (i + 1 < mapHLS.get(key).length) {
                    hls.append(", ");
                }
            }
            hls.append(") ");
        }
        if (imgMain != null) {
            // All entries go into one config string, so entries not being edited keep their values
            // on the image.
            ConfigFilter configFilter = new ConfigFilter("HLS", "hls", "@selcolor " + hls.toString(), R.drawable.ic_hls);
            imgMain.setFilterWithConfig(configFilter.getKey(), configFilter);
            Log.e(TAG, "processColor: " + configFilter);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes from touch and from setProgress in updateUIProcess take the same path.
        processColorData(seekBar.getId(), progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
