/*
 * Lets the user pick a weather overlay from a horizontal list of effects split into groups and set
 * its strength with a seek bar. Group tabs and the effects list are kept in sync: a tab tap
 * scrolls the list, and list scrolling highlights the tab of the first visible item. The shared
 * isScrolling flag blocks the second path until a tab-driven scroll settles. Picking an effect
 * calls effectCallback, and processConfig then applies a blend filter to the image view set by
 * updateDataBitmap.
 */
package com.alnolor.terseffects.toolComponents;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.adapters.EffectChildAdapter;
import com.alnolor.terseffects.adapters.EffectGroupAdapter;
import com.alnolor.terseffects.base.BaseComponent;
import com.alnolor.terseffects.dataManager.EffectManager;
import com.alnolor.terseffects.interfaces.ComponentCallback;
import com.alnolor.terseffects.interfaces.EffectCallback;
import com.alnolor.terseffects.models.Effect;
import com.alnolor.terseffects.sticker.StickerView;
import com.alnolor.terseffects.utils.AniUtil;
import com.alnolor.terseffects.widget.CustomSeekBar;

import java.util.List;
import java.util.Map;

import org.wysaid.models.ConfigFilter;
import org.wysaid.view.ImageGLSurfaceView;

/**
 * processConfig returns at once until updateDataBitmap has supplied the image view.
 */
public class WeatherComponent extends BaseComponent implements EffectCallback {

    public static final String TAG = WeatherComponent.class.getName();

    private View view;
    private RecyclerView rcvWeatherGroup, rcvWeather;
    private CustomSeekBar sekProcessWeather;
    private ImageView imgCollapseWeather;
    private TextView lblProcess;
    private ImageGLSurfaceView imgMain;
    private EffectChildAdapter effectChildAdapter;
    /**
     * The effect now applied. Its process value mirrors the slider and carries over to the next
     * effect chosen.
     */
    public Effect weatherCurrent;
    /**
     * True only between a tab tap's smooth scroll and the effects list going idle.
     */
    public boolean isScrolling;
    private LinearLayoutManager managerEffectChild;
    private EffectGroupAdapter weatherGroupsAdapter;

    public WeatherComponent(AppCompatActivity activity, ViewGroup container, ComponentCallback callback) {
        super(activity, container, callback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_weather;
    }

    /**
     * Runs before initData and initAction, which rely on the views stored here.
     */
    @Override
    public void initViews(View view) {
        rcvWeatherGroup = view.findViewById(R.id.rcv_weather_group);
        rcvWeather = view.findViewById(R.id.rcv_weather);
        sekProcessWeather = view.findViewById(R.id.sek_process_weather);
        imgCollapseWeather = view.findViewById(R.id.img_collapse_weather);
        lblProcess = view.findViewById(R.id.lbl_process);
        this.view = view;
    }

    @Override
    public void initData(AppCompatActivity activity, ComponentCallback callback) {
        initWeatherGroup(activity);
    }

    private void initWeatherGroup(final AppCompatActivity activity) {
        List<Effect> listGroup = EffectManager.getListGroupWeather();
        weatherGroupsAdapter = new EffectGroupAdapter(activity, listGroup, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rcvWeatherGroup.setLayoutManager(linearLayoutManager);
        rcvWeatherGroup.setAdapter(weatherGroupsAdapter);
        initWeather(activity, listGroup);
    }

    /**
     * Each item gets a seventh of the screen width by integer division, e.g. 720 px gives 102 px.
     */
    private void initWeather(final AppCompatActivity activity, List<Effect> listGroup) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int childWidth = metrics.widthPixels / 7;
        effectChildAdapter = new EffectChildAdapter(activity, childWidth, EffectManager.getListEffect(activity, listGroup), this);
        managerEffectChild = new LinearLayoutManager(activity);
        managerEffectChild.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvWeather.setLayoutManager(managerEffectChild);
        rcvWeather.setAdapter(effectChildAdapter);
    }

    /**
     * Skipped during tab-driven scrolls so the highlighted tab does not flicker through the groups
     * passed on the way.
     */
    public void onScrolledFilter() {
        if (isScrolling) return;
        int firstPos = managerEffectChild.findFirstVisibleItemPosition();
        String groupName = effectChildAdapter.groupName(firstPos);
        Log.e(TAG, "onScrolledFilter: " + groupName);
        weatherGroupsAdapter.updateGroupSelected(groupName);
    }

    @Override
    public void initAction() {
        sekProcessWeather.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (null != weatherCurrent) {
                    weatherCurrent.setProcess(progress);
                    // true keeps processConfig from setting the slider's progress again from
                    // inside its own listener.
                    processConfig(true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        imgCollapseWeather.setOnClickListener((View v) -> onCollapseWeather());

        rcvWeather.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the idle state clears isScrolling, which re-enables syncing tabs from
                // scrolling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                    Log.i(TAG, "The RecyclerView is not scrolling");
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Log.i(TAG, "Scrolling now");
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Log.i(TAG, "Scroll Settling");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onScrolledFilter();
            }
        });
    }

    private void onCollapseWeather() {
        AniUtil.hideViewVerticalBottom(view, null);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void updateDataBitmap(String path, ImageGLSurfaceView imgMain, StickerView stickerView) {
        this.imgMain = imgMain;
    }

    /**
     * When isSeekBar is false, a newly picked effect shows the controls and moves the slider to
     * its stored process. The slider value is always used directly as the blend amount, e.g. 40
     * gives intensity 40 and label 40.
     */
    public void processConfig(boolean isSeekBar) {
        if (null == imgMain || null == weatherCurrent) return;
        String stConfig = String.format("%s %s %s %s", " @krblend", weatherCurrent.getType(),
                weatherCurrent.getPath(), weatherCurrent.getProcess());
        ConfigFilter configFilter = new ConfigFilter("Weather", "weather", stConfig, R.drawable.ic_weather);
        // A null path stands for "no weather". The controls are hidden and the filter under the
        // weather key is removed.
        if (null == weatherCurrent.getPath()) {
            lblProcess.setVisibility(View.INVISIBLE);
            sekProcessWeather.setVisibility(View.INVISIBLE);
            imgMain.removeConfig(configFilter.getKey());
            return;
        }

        if (!isSeekBar) {
            lblProcess.setVisibility(View.VISIBLE);
            sekProcessWeather.setVisibility(View.VISIBLE);
            sekProcessWeather.setProgress(weatherCurrent.getProcess());
        }

        lblProcess.setText(String.valueOf(weatherCurrent.getProcess()));
        // Reusing the weather key replaces the previous weather filter on the image.
        imgMain.setFilterWithConfig(configFilter.getKey(), configFilter);
    }

    @Override
    public void onTypeCallback(int index, String type) {

    }

    @Override
    public void onGroupCallback(int posGroup, String nameGroup) {
        // The lookup returns a negative position when no effect header has this group name, and
        // then nothing moves.
        int posChild = effectChildAdapter.getPositionByHeader(nameGroup);
        if (posChild >= 0) {
            // Raised before the smooth scroll so that its onScrolled calls leave the tab selection
            // alone.
            isScrolling = true;
            rcvWeather.smoothScrollToPosition(posChild);
            AniUtil.scrollToCenter(posGroup, rcvWeatherGroup);
        }
    }

    @Override
    public void effectCallback(Effect effect) {
        // Keeps the slider strength across picks when the previous effect had a blend type.
        // Otherwise the new effect's own process is used.
        if (null != weatherCurrent && null != weatherCurrent.getType())
            effect.setProcess(weatherCurrent.getProcess());
        weatherCurrent = effect;
        processConfig(false);
    }

    @Override
    public void resetConfigEffect(Map<String, Boolean> map) {
        Log.e(TAG, "resetConfigEffect: " + TAG);
    }

}
