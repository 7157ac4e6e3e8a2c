/*
 * Base for a screen component that inflates its own layout and sets itself up through subclass
 * hooks. Later it receives the image path, GL surface and sticker view through updateDataBitmap,
 * and it resets its settings through resetConfigEffect.
 */
package com.alnolor.terseffects.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.alnolor.terseffects.interfaces.ComponentCallback;
import com.alnolor.terseffects.sticker.StickerView;

import java.util.Map;

import org.wysaid.view.ImageGLSurfaceView;

public abstract class BaseComponent {

    public BaseComponent(AppCompatActivity context, ViewGroup viewGroup, ComponentCallback callback) {
        LayoutInflater inflater = context.getLayoutInflater();
        // The layout takes its parameters from the parent but is not attached. The root goes only
        // to initViews, so getView must return whatever the subclass kept.
        View rootView = inflater.inflate(getLayoutId(), viewGroup, false);
        // These hooks run inside this constructor, before any field initializers of the subclass
        // have run.
        initViews(rootView);
        initData(context, callback);
        initAction();
    }


    /**
     * Layout id
     */
    public abstract int getLayoutId();

    /**
     * Init Views
     */
    public abstract void initViews(View root);

    /**
     * Load data
     */
    public abstract void initData(AppCompatActivity context, ComponentCallback callback);

    /**
     * Interact event
     */
    public abstract void initAction();

    /**
     * Update Data of bitmap
     */
    public abstract void updateDataBitmap(String pathBitmap, ImageGLSurfaceView imageGLSurfaceView, StickerView stickerView);

    /**
     * Reset value adjustment to default
     */
    public abstract void resetConfigEffect(Map<String, Boolean> hashMapConfigEffect);

    public abstract View getView();

}
