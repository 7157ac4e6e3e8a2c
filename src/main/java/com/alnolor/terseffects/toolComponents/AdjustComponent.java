/*
 * Drives the adjust panel, a horizontal list of adjust tools with one seek bar whose progress
 * becomes a filter config on the GL image view. Choosing a tool makes it current and moves the
 * seek bar to that tool's saved progress. Each seek bar change formats the tool's key pattern with
 * a scaled value and records the progress in the adapter. It then stores or drops that tool's
 * entry in a map. Every map entry is joined into one config applied under "adjust", so nothing
 * reaches the image until updateDataBitmap has supplied the view.
 */
package com.alnolor.terseffects.toolComponents;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.adapters.AdjustAdapter;
import com.alnolor.terseffects.base.BaseComponent;
import com.alnolor.terseffects.dataManager.ToolManager;
import com.alnolor.terseffects.interfaces.AdjustCallback;
import com.alnolor.terseffects.interfaces.ComponentCallback;
import com.alnolor.terseffects.models.Adjust;
import com.alnolor.terseffects.sticker.StickerView;
import com.alnolor.terseffects.utils.AniUtil;
import com.alnolor.terseffects.widget.CustomSeekBar;

import java.util.HashMap;
import java.util.Map;

import org.wysaid.models.ConfigFilter;
import org.wysaid.view.ImageGLSurfaceView;

public class AdjustComponent extends BaseComponent implements AdjustCallback {

    private static final String TAG = AdjustComponent.class.getCanonicalName();

    private View view;
    private Activity activity;
    private RecyclerView rcvAdjust;
    private CustomSeekBar sekProcessAdjust;
    private TextView lblProcess;
    private AdjustAdapter adjustAdapter;
    private ImageGLSurfaceView imgMain;
    private ComponentCallback callback;
    private Adjust adjustCurrent;
    /**
     * Holds at most one config per tool, keyed by the tool's key pattern rather than the formatted
     * string, so a new value replaces the old one.
     */
    private Map<String, ConfigFilter> mapAdjust;

    public AdjustComponent(AppCompatActivity activity, ViewGroup parent, ComponentCallback callback) {
        super(activity, parent, callback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_adjust;
    }

    @Override
    public void initViews(View view) {
        rcvAdjust = view.findViewById(R.id.rcv_adjust);
        sekProcessAdjust = view.findViewById(R.id.sek_process_adjust);
        lblProcess = view.findViewById(R.id.lbl_process);
        this.view = view;
    }

    @Override
    public void initData(final AppCompatActivity activity, ComponentCallback callback) {
        this.activity = activity;
        this.callback = callback;
        mapAdjust = new HashMap<>();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Each list item is a quarter of the screen width less an eighth of that; for 1080 px, 270
        // - (270 >> 3) = 270 - 33 = 237.
        int widthItem = displayMetrics.widthPixels / 4;
        widthItem -= widthItem >> 3;
        adjustAdapter = new AdjustAdapter(activity, widthItem, ToolManager.getToolsAdjust(), this);
        LinearLayoutManager horizontalManager = new LinearLayoutManager(activity);
        horizontalManager.setOrientation(RecyclerView.HORIZONTAL);
        rcvAdjust.setLayoutManager(horizontalManager);
        rcvAdjust.setAdapter(adjustAdapter);
        AniUtil.hideToRightViewHorizontal(false, view, null);
    }

    @Override
    public void initAction() {
        sekProcessAdjust.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires when onProcessAdjustUI calls setProgress with a new value, so
                // choosing a tool reruns this path.
                processConfig(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void processConfig(int progress) {
        // A ratio of zero or less means the tool has no slider value, and the early return keeps
        // the division by the ratio below from dividing by zero.
        if (adjustCurrent == null || adjustCurrent.getRatio() <= 0) return;
        int valueProcess = progress;
        // Tools with a minus side are centred on the middle of the bar; with a max of 100,
        // progress 75 gives 25 and progress 10 gives -40.
        if (adjustCurrent.isHasMinus()) {
            valueProcess = progress - sekProcessAdjust.getMax() / 2;
        } else if (adjustCurrent.isReverse()) {
            valueProcess = (100 - progress);
        }
        // Reverse tools show the raw progress, the others the mapped value.
        lblProcess.setText(String.valueOf(adjustCurrent.isReverse() ? progress : valueProcess));
        if (imgMain == null || adjustAdapter == null) {
            return;
        }
        // Work is skipped only when the bar sits at the tool's default and its stored progress is
        // also the default, so moving back to the default still reaches the removal below.
        if (progress != adjustCurrent.getConstantProcess() || (adjustCurrent.getConstantProcess() != adjustCurrent.getCurrentProcess())) {
            // The key is a format pattern with one floating-point slot; a value of 25 with a ratio
            // of 100 fills it with 0.25.
            String config = String.format(adjustCurrent.getKey(), (double) valueProcess / adjustCurrent.getRatio());
            adjustAdapter.updateCurrentProcess(adjustCurrent.getKey(), progress);
            processConfig(adjustCurrent.getCurrentProcess() != adjustCurrent.getConstantProcess(), config);
        }
    }

    private void processConfig(boolean needAdd, String config) {
        ConfigFilter configFilter = new ConfigFilter(adjustCurrent.getKey(), config);
        if (mapAdjust == null) {
            return;
        }
        if (needAdd)
            mapAdjust.put(configFilter.getKey(), configFilter);
        else mapAdjust.remove(configFilter.getKey());
        StringBuilder configs = new StringBuilder();
        // HashMap order is unspecified, so the joined configs come in no fixed order, each
        // followed by a space.
        for (ConfigFilter o : mapAdjust.values()) configs.append(o.getConfig()).append(" ");
        String stringConfigs = configs.toString();
        Log.e(TAG, "processConfig: " + stringConfigs);
        // An empty map yields an empty string, and then the whole "adjust" config comes off the
        // image.
        if (stringConfigs.length() > 0) {
            ConfigFilter configFilterAdjust = new ConfigFilter("Adjust", "adjust", stringConfigs, R.drawable.ic_adjust);
            imgMain.setFilterWithConfig(configFilterAdjust.getKey(), configFilterAdjust);
        } else imgMain.removeConfig("adjust");
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void updateDataBitmap(String pathPhoto, ImageGLSurfaceView imgMain, StickerView sticker) {
        // Only the image view is kept here.
        this.imgMain = imgMain;
    }

    @Override
    public void chooseAdjust(int position, Adjust adjust) {
        adjustCurrent = adjust;
        onProcessAdjustUI();
    }

    private void onProcessAdjustUI() {
        if (adjustCurrent != null && adjustCurrent.getRatio() > 0 && adjustCurrent.getCurrentProcess() >= 0) {
            // Showing the bar and label and setting the label text happen only the first time;
            // after that the label is updated by the seek bar listener.
            if (sekProcessAdjust.getVisibility() != View.VISIBLE) {
                sekProcessAdjust.setVisibility(View.VISIBLE);
                lblProcess.setVisibility(View.VISIBLE);
                lblProcess.setText(String.valueOf(adjustCurrent.getCurrentProcess()));
            }
            sekProcessAdjust.setProgress(adjustCurrent.getCurrentProcess());
        }
    }

    @Override
    public void resetConfigEffect(Map<String, Boolean> mapConfig) {
        Log.e(TAG, "resetConfigEffect: " + TAG);
        // Any entry under "adjust" triggers the reset, whether its value is true or false.
        if (adjustAdapter != null && mapConfig.get("adjust") != null) {
            // "adjust" was removed: its stored values go, and the adapter shows the defaults again.
            if (mapAdjust != null) mapAdjust.clear();
            adjustAdapter.resetEffect();
            onProcessAdjustUI();
        }
    }

}
