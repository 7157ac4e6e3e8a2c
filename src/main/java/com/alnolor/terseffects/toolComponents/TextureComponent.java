/*
 * Lets the user pick a texture overlay from a horizontal list of effects split into groups and set
 * its strength with a seek bar. The list of group tabs and the list of effects stay in sync both
 * ways. Tapping a tab scrolls the effects list to that group, and scrolling the effects list
 * highlights the group of the first visible item. The shared isScrolling flag stops that second
 * path while a tab-driven scroll runs. A chosen effect goes through effectCallback to
 * processConfig, which writes a blend config into the image view handed over by updateDataBitmap.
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
 * The image view stays null until updateDataBitmap runs, so processConfig does nothing before
 * that.
 */
public class TextureComponent extends BaseComponent implements EffectCallback {

    public static final String TAG = TextureComponent.class.getName();

    private View view;
    private RecyclerView rcvTextureGroup, rcvTexture;
    private CustomSeekBar sekProcessTexture;
    private ImageView imgCollapseTexture;
    private TextView lblProcess;
    private ImageGLSurfaceView imgMain;
    private EffectChildAdapter effectChildAdapter;
    /**
     * The effect currently applied. Its process value is the slider position and carries over to
     * the next effect picked.
     */
    public Effect textureCurrent;
    /**
     * Set to true when a group tab starts a programmatic scroll, and cleared only when the effects
     * list goes idle.
     */
    public boolean isScrolling;
    private LinearLayoutManager managerEffectChild;
    private EffectGroupAdapter textureGroupsAdapter;

    public TextureComponent(AppCompatActivity activity, ViewGroup container, ComponentCallback callback) {
        super(activity, container, callback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_texture;
    }

    /**
     * Must run before initData and initAction, since both use the views found here.
     */
    @Override
    public void initViews(View view) {
        rcvTextureGroup = view.findViewById(R.id.rcv_texture_group);
        rcvTexture = view.findViewById(R.id.rcv_texture);
        sekProcessTexture = view.findViewById(R.id.sek_process_texture);
        imgCollapseTexture = view.findViewById(R.id.img_collapse_texture);
        lblProcess = view.findViewById(R.id.lbl_process);
        this.view = view;
    }

    @Override
    public void initData(AppCompatActivity activity, ComponentCallback callback) {
        initTextureGroup(activity);
    }

    /**
     * The same group list feeds the tab adapter and the effects list, so headers and tabs share
     * names.
     */
    private void initTextureGroup(final AppCompatActivity activity) {
        List<Effect> listGroup = EffectManager.getListGroupTexture();
        textureGroupsAdapter = new EffectGroupAdapter(activity, listGroup, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rcvTextureGroup.setLayoutManager(linearLayoutManager);
        rcvTextureGroup.setAdapter(textureGroupsAdapter);
        initTexture(activity, listGroup);
    }

    private void initTexture(final AppCompatActivity activity, List<Effect> listGroup) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Integer division sizes each item to a seventh of the screen width, e.g. 1080 px gives
        // 154 px.
        int childWidth = metrics.widthPixels / 7;
        effectChildAdapter = new EffectChildAdapter(activity, childWidth, EffectManager.getListEffect(activity, listGroup), this);
        managerEffectChild = new LinearLayoutManager(activity);
        managerEffectChild.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvTexture.setLayoutManager(managerEffectChild);
        rcvTexture.setAdapter(effectChildAdapter);
    }

    /**
     * A tab-driven smooth scroll fires onScrolled many times. Without this guard each call would
     * re-select a group from whatever item passes by.
     */
    public void onScrolledFilter() {
        if (isScrolling) return;
        int firstPos = managerEffectChild.findFirstVisibleItemPosition();
        String groupName = effectChildAdapter.groupName(firstPos);
        Log.e(TAG, "onScrolledFilter: " + groupName);
        textureGroupsAdapter.updateGroupSelected(groupName);
    }

    @Override
    public void initAction() {
        sekProcessTexture.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // No effect has been chosen yet, so there is nothing to adjust.
                if (null != textureCurrent) {
                    textureCurrent.setProcess(progress);
                    // Passing true skips pushing the progress back into the bar it came from.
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

        imgCollapseTexture.setOnClickListener((View v) -> onCollapseTexture());

        rcvTexture.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Reaching idle is the only place isScrolling is reset, which turns scroll-to-tab
                // syncing back on.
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

    private void onCollapseTexture() {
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
     * isSeekBar is false when a new effect is picked: the controls are shown and the slider is set
     * to the effect's process. When true, only the filter and label change.
     */
    public void processConfig(boolean isSeekBar) {
        if (null == imgMain || null == textureCurrent) return;
        ConfigFilter configFilter = new ConfigFilter("Texture", "texture", null, R.drawable.ic_texture);
        // An effect without a path means no texture. The controls are hidden and the filter under
        // the texture key is removed.
        if (null == textureCurrent.getPath()) {
            lblProcess.setVisibility(View.INVISIBLE);
            sekProcessTexture.setVisibility(View.INVISIBLE);
            imgMain.removeConfig(configFilter.getKey());
            return;
        }

        if (!isSeekBar) {
            lblProcess.setVisibility(View.VISIBLE);
            sekProcessTexture.setVisibility(View.VISIBLE);
            sekProcessTexture.setProgress(textureCurrent.getProcess());
        }
        String config;
        // Without a subtract type the slider value is passed through unchanged as the blend
        // amount, e.g. 70 gives intensity 70 and label 70.
        if (null == textureCurrent.getTypeSubtract()) {
            lblProcess.setText(String.valueOf(textureCurrent.getProcess()));
            config = String.format("%s %s %s %s", " @krblend", textureCurrent.getType(), textureCurrent.getPath(), textureCurrent.getProcess());

        } else {
            // Progress 50 is neutral: above it blends with the type, below it with the subtract type
            if (textureCurrent.getProcess() > 50) {
                // Maps 51..100 onto 2..100. For example, 80 gives (80-50)*2 = 60 with the normal
                // type, and the label shows 30.
                config = String.format("%s %s %s %s", " @krblend", textureCurrent.getType(),
                        textureCurrent.getPath(), ((textureCurrent.getProcess() - 50) * 2));
                lblProcess.setText(String.valueOf(textureCurrent.getProcess() - 50));
            } else {
                if (textureCurrent.getProcess() < 50) {
                    // Maps 0..49 onto 100..2 with the subtract type. For example, 20 gives 100-40
                    // = 60, and the label shows -30.
                    config = String.format("%s %s %s %s", " @krblend", textureCurrent.getTypeSubtract(),
                            textureCurrent.getPath(), 100 - (textureCurrent.getProcess() * 2));
                    lblProcess.setText(String.format("-%s", String.valueOf(50 - textureCurrent.getProcess())));
                } else {
                    lblProcess.setText("0");
                    // Exactly 50 replaces the blend with a zero-weight mix, so the image is left
                    // as is.
                    config = "@pixblend mix 0 0 0 0 0";
                }
            }
        }
        Log.e(TAG, "processConfig: " + config);
        configFilter.setConfig(config);
        // Setting under the same key replaces any earlier texture filter instead of stacking
        // another.
        imgMain.setFilterWithConfig(configFilter.getKey(), configFilter);
    }

    @Override
    public void onTypeCallback(int index, String type) {

    }

    @Override
    public void onGroupCallback(int posGroup, String nameGroup) {
        // A negative position means no effect header matches the group name, so nothing scrolls.
        int posChild = effectChildAdapter.getPositionByHeader(nameGroup);
        if (posChild >= 0) {
            // Set before scrolling so that the onScrolled events from the smooth scroll do not
            // move the tab selection.
            isScrolling = true;
            rcvTexture.smoothScrollToPosition(posChild);
            AniUtil.scrollToCenter(posGroup, rcvTextureGroup);
        }
    }

    @Override
    public void effectCallback(Effect effect) {
        // Carries the previous strength onto the new effect only when the previous one had a blend
        // type. The first pick keeps its own process.
        if (null != textureCurrent && null != textureCurrent.getType())
            effect.setProcess(textureCurrent.getProcess());
        textureCurrent = effect;
        processConfig(false);
    }

    @Override
    public void resetConfigEffect(Map<String, Boolean> map) {
        Log.e(TAG, "resetConfigEffect: " + TAG);
    }

}
