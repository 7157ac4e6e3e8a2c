/*
 * Component with no controls of its own: it keeps only the root view it is given, its data, action
 * and bitmap hooks are empty, a reset only logs, and its layout id is 0.
 */
package com.alnolor.terseffects.toolComponents;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.alnolor.terseffects.base.BaseComponent;
import com.alnolor.terseffects.interfaces.ComponentCallback;
import com.alnolor.terseffects.sticker.StickerView;

import java.util.Map;

import org.wysaid.view.ImageGLSurfaceView;

public class GlitchComponent extends BaseComponent {

    private View view;
    private static final String TAG = GlitchComponent.class.getName();

    public GlitchComponent(AppCompatActivity activity, ViewGroup root, ComponentCallback callback) {
        super(activity, root, callback);
    }

    @Override
    public void initViews(View rootView) {
        view = rootView;
    }

    @Override
    public void initData(AppCompatActivity activity, ComponentCallback callback) {

    }

    @Override
    public void initAction() {

    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * The path and image view are ignored, so this component never changes the picture.
     */
    @Override
    public void updateDataBitmap(String pathUri, ImageGLSurfaceView imgBitmap, StickerView view) {

    }

    @Override
    public void resetConfigEffect(Map<String, Boolean> mapReset) {
        // Logs the reset; there is no state here to restore.
        Log.e(TAG, "resetConfigEffect: "+TAG);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
