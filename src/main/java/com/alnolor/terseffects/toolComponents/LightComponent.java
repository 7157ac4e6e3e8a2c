/*
 * Builds the light-overlay panel: a horizontal row of light groups above a horizontal row of light
 * effects, plus a seek bar for the chosen effect's strength. Tapping a group smooth-scrolls the
 * effect row to that group's first item. Scrolling the effect row by hand highlights the group of
 * the first visible item, and isScrolling keeps these two from fighting. Choosing an effect or
 * moving the seek bar rebuilds a krblend filter rule and applies it to the ImageGLSurfaceView
 * handed over through updateDataBitmap, or removes the rule when the effect has no path. Nothing
 * is applied until both that view and an effect are set.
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

public class LightComponent extends BaseComponent implements EffectCallback {
    public static final String TAG = LightComponent.class.getName();
    /**
     * Effect last chosen in the effect row; null until the first effectCallback, and processConfig
     * does nothing while it is null.
     */
    public Effect lightCurrent;
    /**
     * True while a group tap drives a smooth scroll; it blocks onScrolledFilter so the group row
     * is not re-highlighted mid-scroll, and it is cleared when the effect row goes idle.
     */
    public boolean isScrolling;
    private ImageView imgCollapseLight;
    private View view;
    private EffectGroupAdapter lightGroupAdapter;
    private RecyclerView rcvLightGroup;
    private RecyclerView rcvLight;
    private EffectChildAdapter effectChildAdapter;
    private CustomSeekBar sekProcessLight;
    private TextView lblProcess;
    private ImageGLSurfaceView imgMain;
    private LinearLayoutManager managerEffectChild;

    public LightComponent(AppCompatActivity activity, ViewGroup layoutControl, ComponentCallback callback) {
        super(activity, layoutControl, callback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_light;
    }

    @Override
    public void initViews(View view) {
        rcvLightGroup = view.findViewById(R.id.rcv_light_type);
        rcvLight = view.findViewById(R.id.rcv_light);
        sekProcessLight = view.findViewById(R.id.sek_process_light);
        imgCollapseLight = view.findViewById(R.id.img_collapse_light);
        lblProcess = view.findViewById(R.id.lbl_process);
        this.view = view;
    }

    @Override
    public void initData(AppCompatActivity activity, final ComponentCallback callback) {
        initLightType(activity);
    }

    /**
     * Loads the light groups once and feeds the same list to both rows, so group names in the two
     * adapters match.
     */
    private void initLightType(AppCompatActivity activity) {
        List<Effect> list;
        list = EffectManager.getListGroupLight();
        lightGroupAdapter = new EffectGroupAdapter(activity, list, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rcvLightGroup.setLayoutManager(linearLayoutManager);
        rcvLightGroup.setAdapter(lightGroupAdapter);
        initLight(activity, list);
    }

    private void initLight(AppCompatActivity activity, List<Effect> list) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Each effect cell is a seventh of the screen width, e.g. 1080 / 7 = 154 px after integer
        // division; list.get(0) needs at least one group, and its name is passed as the starting
        // group.
        effectChildAdapter = new EffectChildAdapter(activity, displaymetrics.widthPixels / 7,
                list.get(0).getGroupName(), EffectManager.getListEffect(activity, list), this);
        managerEffectChild = new LinearLayoutManager(activity);
        managerEffectChild.setOrientation(RecyclerView.HORIZONTAL);
        rcvLight.setLayoutManager(managerEffectChild);
        rcvLight.setAdapter(effectChildAdapter);
    }

    @Override
    public void initAction() {
        sekProcessLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seek bar moves before any effect is picked are ignored; otherwise the new
                // strength is stored on the effect and applied with status true so the bar is not
                // reset.
                if (lightCurrent != null) {
                    lightCurrent.setProcess(progress);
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
        imgCollapseLight.setOnClickListener(view -> onCollapseLight());
        rcvLight.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // The RecyclerView is not currently scrolling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Only the idle state clears isScrolling, so the group highlight stays fixed
                    // until a group-driven smooth scroll has fully stopped.
                    isScrolling = false;
                    Log.i(TAG, "The RecyclerView is not scrolling");
                }
                // The RecyclerView is currently being dragged by outside input such as user touch input.
                else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Log.i(TAG, "Scrolling now");
                }
                // The RecyclerView is currently animating to a final position while not under outside control.
                else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Log.i(TAG, "Scroll Settling");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int scrollX, int scrollY) {
                // Runs on every scroll step, including those raised by smoothScrollToPosition.
                onScrolledFilter();
            }
        });
    }

    private void onCollapseLight() {
        AniUtil.hideViewVerticalBottom(view, null);
    }

    /**
     * Maps the first visible effect to its group and highlights that group, unless a group tap
     * started the scroll.
     */
    public void onScrolledFilter() {
        if (!isScrolling) {
            String groupName = effectChildAdapter.groupName(managerEffectChild.findFirstVisibleItemPosition());
            Log.e(TAG, "onScrolledFilter: " + groupName);
            lightGroupAdapter.updateGroupSelected(groupName);
        }
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void updateDataBitmap(String bitmapPath, ImageGLSurfaceView imgMain, StickerView stvMain) {
        // Only the GL view is kept; the bitmap path and sticker view are not used by this panel.
        this.imgMain = imgMain;
    }

    @Override
    public void onGroupCallback(int position, String groupName) {
        // A negative position means the group has no header in the effect list, and the tap then
        // does nothing.
        int firstPosition = effectChildAdapter.getPositionByHeader(groupName);
        if (firstPosition >= 0) {
            // Set before scrolling so the scroll events raised by smoothScrollToPosition do not
            // move the group highlight.
            isScrolling = true;
            rcvLight.smoothScrollToPosition(firstPosition);
            AniUtil.scrollToCenter(position, rcvLightGroup);
        }
    }


    @Override
    public void onTypeCallback(int typeId, String typeName) {

    }

    @Override
    public void effectCallback(Effect effect) {
        // Carries the strength over to the new effect when the previous one has a type, so
        // switching effects keeps the slider value; the first choice keeps its own strength.
        if (lightCurrent != null && lightCurrent.getType() != null) {
            effect.setProcess(lightCurrent.getProcess());
        }
        lightCurrent = effect;
        // status false: a new effect, so the controls are shown and synced to its strength.
        processConfig(false);
    }

    public void processConfig(boolean status) {
        if (imgMain != null && lightCurrent != null) {
            ConfigFilter filter = new ConfigFilter("Light", "light",
                    String.format("%s %s %s %s", " #unpack @krblend ", lightCurrent.getType(),
                            lightCurrent.getPath(), lightCurrent.getProcess()), R.drawable.ic_light);
            if (lightCurrent.getPath() != null) {
                if (!status) {
                    lblProcess.setVisibility(View.VISIBLE);
                    sekProcessLight.setVisibility(View.VISIBLE);
                    sekProcessLight.setProgress(lightCurrent.getProcess());
                }
                lblProcess.setText(String.valueOf(lightCurrent.getProcess()));
                imgMain.setFilterWithConfig(filter.getKey(), filter);
            } else {
                sekProcessLight.setVisibility(View.INVISIBLE);
                imgMain.removeConfig(filter.getKey());
                lblProcess.setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    public void resetConfigEffect(Map<String, Boolean> hasFilter) {
        // A reset only logs; an applied light rule and lightCurrent are left unchanged.
        Log.e(TAG, "resetConfigEffect: " + TAG);
    }

}
