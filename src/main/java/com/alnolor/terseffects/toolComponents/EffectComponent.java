/*
 * Hosts the effect tools: a horizontal list of tools from EffectManager and one child slot in the
 * layout that shows the chosen tool's panel. chooseTool swaps the view in that slot for the new
 * component's view at the same index, then passes the tool type and the current GL image view to
 * EffectManager. componentCurrent lets isVisible and hiddenViewChildEffect treat an open blend
 * gallery as one more layer to close before the panel itself.
 */
package com.alnolor.terseffects.toolComponents;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.adapters.EffectAdapter;
import com.alnolor.terseffects.base.BaseComponent;
import com.alnolor.terseffects.dataManager.EffectManager;
import com.alnolor.terseffects.interfaces.ComponentCallback;
import com.alnolor.terseffects.interfaces.ToolCallback;
import com.alnolor.terseffects.sticker.StickerView;
import com.alnolor.terseffects.utils.AniUtil;

import java.util.Map;

import org.wysaid.view.ImageGLSurfaceView;

public class EffectComponent extends BaseComponent implements ToolCallback {
    private static final String TAG = EffectComponent.class.getCanonicalName();
    private RecyclerView rcvEffect;
    /**
     * Starts as the layout's placeholder and after each swap is the chosen component's view, so it
     * always names whatever fills the child slot.
     */
    private View viewChildEffect;
    private ImageGLSurfaceView imgMain;
    private Activity activity;
    private ComponentCallback callback;
    private EffectManager effectManager;
    private BaseComponent componentCurrent;
    private View view;

    public EffectComponent(AppCompatActivity activity, ViewGroup parent, ComponentCallback callback) {
        super(activity, parent, callback);
    }

    @Override
    public void initViews(View view) {
        rcvEffect = view.findViewById(R.id.rcv_effect);
        viewChildEffect = view.findViewById(R.id.view_child_effect);
        this.view = view;
    }

    @Override
    public void initData(AppCompatActivity activity, ComponentCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // EffectManager is given the parent that holds the child slot.
        effectManager = new EffectManager(activity, (ViewGroup) viewChildEffect.getParent(), callback);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Tool cells are a quarter of the screen width, 270 px on a 1080 px screen.
        EffectAdapter adapter = new EffectAdapter(activity, metrics.widthPixels / 4, effectManager.getToolEffects(), this);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvEffect.setLayoutManager(manager);
        rcvEffect.setAdapter(adapter);
    }

    @Override
    public void initAction() {

    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void updateDataBitmap(String path, ImageGLSurfaceView imgMain, StickerView stickerView) {
        Log.e(TAG, "updateDataBitmap Effect: " + path);
        this.imgMain = imgMain;
        if (viewChildEffect.getVisibility() == View.VISIBLE) {
            viewChildEffect.setVisibility(View.GONE);
        }
    }

    /**
     * Closes one layer per call, and nothing when isVisible is false. An expanded blend gallery is
     * folded first and the child panel is left showing; otherwise the child panel slides away.
     */
    public void hiddenViewChildEffect() {
        if (isVisible()) {
            if (componentCurrent != null && componentCurrent instanceof BlendComponent) {
                BlendComponent blendComponent = (BlendComponent) componentCurrent;
                if (blendComponent.isGalleryExpand()) {
                    blendComponent.onCollapseGallery();
                } else {
                    AniUtil.hideViewVerticalBottom(viewChildEffect, null);
                }
            } else {
                AniUtil.hideViewVerticalBottom(viewChildEffect, null);
            }
        }
    }

    /**
     * While the blend tool is current, an expanded gallery counts as visible even when the child
     * slot is hidden.
     */
    public boolean isVisible() {
        if (componentCurrent != null && componentCurrent instanceof BlendComponent) {
            BlendComponent blendComponent = (BlendComponent) componentCurrent;
            return blendComponent.isGalleryExpand() || viewChildEffect.getVisibility() == View.VISIBLE;
        } else {
            return viewChildEffect.getVisibility() == View.VISIBLE;
        }
    }

    @Override
    public void chooseTool(int position, String type, BaseComponent component) {
        replaceToolChild(type, component);
    }

    /**
     * componentCurrent is stored even when null, but only a non-null component is swapped in. The
     * new view goes into the old view's index, so the slot keeps its place among its siblings.
     * EffectManager then gets the type with a null path and imgMain, which is still null before
     * the first updateDataBitmap.
     */
    private void replaceToolChild(String type, BaseComponent componentCurrent) {
        this.componentCurrent = componentCurrent;
        if (componentCurrent != null) {
            ViewGroup parent = (ViewGroup) viewChildEffect.getParent();
            int index = parent.indexOfChild(viewChildEffect);
            parent.removeView(viewChildEffect);
            parent.addView(componentCurrent.getView(), index);
            viewChildEffect = componentCurrent.getView();
            effectManager.updateDataBitmap(type, null, imgMain);
        }
    }

    @Override
    public void resetConfigEffect(Map<String, Boolean> list) {
        Log.e(TAG, "resetConfigEffect: " + TAG);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_effect;
    }

}
