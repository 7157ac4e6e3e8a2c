/*
 * Builds the editor's effect tools and serves static effect catalogs. The constructor creates four
 * tool components, light, texture, blend and weather, that share one activity, parent view and
 * callback, then wraps each in a ToolEdit with a key, label and icon. updateDataBitmap later finds
 * a tool by key and hands it an image path and the GL view. The static methods return new lists of
 * Effect entries: group descriptors, blend-mode names, and lists that Utils expands from the
 * activity's assets.
 */
package com.alnolor.terseffects.dataManager;

import android.content.res.AssetManager;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.interfaces.ComponentCallback;
import com.alnolor.terseffects.models.Effect;
import com.alnolor.terseffects.models.ToolEdit;
import com.alnolor.terseffects.toolComponents.BlendComponent;
import com.alnolor.terseffects.toolComponents.LightComponent;
import com.alnolor.terseffects.toolComponents.TextureComponent;
import com.alnolor.terseffects.toolComponents.WeatherComponent;
import com.alnolor.terseffects.utils.AniUtil;
import com.alnolor.terseffects.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.wysaid.view.ImageGLSurfaceView;

public class EffectManager {

    private static final String KEY_LIGHT = "KEY_LIGHT";
    private static final String KEY_TEXTURE = "KEY_TEXTURE";
    private static final String KEY_BLEND = "KEY_BLEND";
    private static final String KEY_WEATHER = "KEY_WEATHER";
    private static final String KEY_GLITCH = "KEY_GLITCH";

    /**
     * Filled once in the constructor; the order here is the order callers receive from
     * getToolEffects.
     */
    private List<ToolEdit> toolEffects;

    private AppCompatActivity activity;
    private ComponentCallback callback;

    public EffectManager(AppCompatActivity activity, ViewGroup parent, ComponentCallback callback) {
        this.activity = activity;
        this.callback = callback;
        initToolEffects(parent);
    }

    /**
     * The list order, light, texture, weather then blend, differs from creation order, where blend
     * is built before weather.
     */
    private void initToolEffects(ViewGroup parent) {
        LightComponent componentLight = new LightComponent(activity, parent, callback);
        TextureComponent componentTexture = new TextureComponent(activity, parent, callback);
        BlendComponent componentBlend = new BlendComponent(activity, parent, callback);
        WeatherComponent componentWeather = new WeatherComponent(activity, parent, callback);

        ToolEdit toolLight = new ToolEdit(KEY_LIGHT, "Light", R.drawable.ic_light, componentLight);
        ToolEdit toolTexture = new ToolEdit(KEY_TEXTURE, "Texture", R.drawable.ic_texture, componentTexture);
        ToolEdit toolWeather = new ToolEdit(KEY_WEATHER, "Weather", R.drawable.ic_weather, componentWeather);
        ToolEdit toolBlend = new ToolEdit(KEY_BLEND, "Blend", R.drawable.ic_blend, componentBlend);

        toolEffects = new ArrayList<>();
        toolEffects.add(toolLight);
        toolEffects.add(toolTexture);
        toolEffects.add(toolWeather);
        toolEffects.add(toolBlend);
    }

    /**
     * Finds the first tool that has a component and a matching key, animates its view, then passes
     * the path and GL view with a null third argument and returns; an unknown key or an unset list
     * does nothing.
     */
    public void updateDataBitmap(String key, String dataPath, ImageGLSurfaceView glSurfaceView) {
        if (toolEffects != null) {
            for (ToolEdit toolEdit : toolEffects) {
                // Equals is called on the tool's key, so a null key argument matches nothing
                // rather than throwing.
                if (toolEdit.getComponent() != null && toolEdit.getKey().equals(key)) {
                    AniUtil.runViewVerticalTop(toolEdit.getComponent().getView(), null);
                    toolEdit.getComponent().updateDataBitmap(dataPath, glSurfaceView, null);
                    return;
                }
            }
        }
    }


    /**
     * Returns the field itself, not a copy, so changes made by callers affect this manager.
     */
    public List<ToolEdit> getToolEffects() {
        return toolEffects;
    }

    /**
     * Each entry is a group descriptor made of a display name, an asset directory and a blend type
     * name.
     */
    public static List<Effect> getListGroupLight() {
        List<Effect> mListGroupLights = new ArrayList<>();
        mListGroupLights.add(new Effect("LENS FLARE", "light/lensflare", "add"));
        mListGroupLights.add(new Effect("LEAK", "light/leak", "colordodge"));
        mListGroupLights.add(new Effect("SPOT", "light/spot", "screen"));
        return mListGroupLights;
    }

    public static List<Effect> getListGroupTexture() {
        List<Effect> mListGroupTextures = new ArrayList<>();
        // DUST and SCRATCH pass a fourth, subtract-type argument; the other texture groups use the
        // three-argument constructor.
        mListGroupTextures.add(new Effect("DUST", "texture/dust", "screen", "subtract"));
        mListGroupTextures.add(new Effect("LOMO", "texture/lomo", "darkercolor"));
        mListGroupTextures.add(new Effect("SCRATCH", "texture/scratch", "lighten", "subtract"));
        mListGroupTextures.add(new Effect("GRUNGE", "texture/grunge", "multiply"));
        return mListGroupTextures;
    }

    public static List<Effect> getListGroupWeather() {
        List<Effect> mListGroupWeather = new ArrayList<>();
        mListGroupWeather.add(new Effect("SKY", "weather/sky", "darkercolor"));
        mListGroupWeather.add(new Effect("RAINDROP", "weather/raindrop", "screen"));
        mListGroupWeather.add(new Effect("SNOW", "weather/snow", "colordodge"));
        return mListGroupWeather;
    }

    /**
     * Flattens group descriptors: for each group it adds a copy of the group entry, then lets
     * Utils append entries for that group's directory, so three light groups give LENS FLARE, its
     * entries, LEAK, its entries, and so on.
     */
    public static List<Effect> getListEffect(AppCompatActivity activity, List<Effect> listGroupTexture) {
        AssetManager assetManager = activity.getAssets();
        List<Effect> mListEffect = new ArrayList<>();

        for (Effect effect : listGroupTexture) {
            // The copy uses the three-argument constructor, so the header entry drops
            // typeSubtract, which is passed only to Utils.
            mListEffect.add(new Effect(effect.getGroupName(), effect.getDir(), effect.getType()));
            Utils.addEffectFile(assetManager, mListEffect, effect.getType(),
                    effect.getGroupName(), effect.getDir(), effect.getTypeSubtract());
        }

        return mListEffect;
    }

    /**
     * Blend-mode choices as a display label plus a mode name; the OL label keeps its surrounding
     * spaces.
     */
    public static List<Effect> getListTextureType() {
        List<Effect> mList = new ArrayList<>();
        mList.add(new Effect("ADD", "add"));
        mList.add(new Effect("MIX", "mix"));
        mList.add(new Effect("SCREEN", "screen"));
        mList.add(new Effect("  OL ", "ol"));
        mList.add(new Effect("DISSOLVE", "dissolve"));
        mList.add(new Effect("DARKEN", "darken"));
        mList.add(new Effect("MULTIPLY", "multiply"));
        mList.add(new Effect("COLOR BURN", "colorburn"));
        mList.add(new Effect("LINEAR BURN", "linearburn"));
        mList.add(new Effect("DARKER COLOR", "darkercolor"));
        mList.add(new Effect("LIGHTEN", "lighten"));
        mList.add(new Effect("COLOR DODGE", "colordodge"));
        mList.add(new Effect("ADDREV", "addrev"));
        mList.add(new Effect("OVERLAY", "overlay"));
        mList.add(new Effect("SOFTLIGHT", "softlight"));
        mList.add(new Effect("HARDLIGHT", "hardlight"));
        mList.add(new Effect("VIVIDLIGHT", "vividlight"));
        mList.add(new Effect("PINLIGHT", "pinlight"));
        mList.add(new Effect("HARDMIX", "hardmix"));
        mList.add(new Effect("DIFFERENCE", "difference"));
        mList.add(new Effect("EXCLUDE", "exclude"));
        mList.add(new Effect("SUBTRACT", "subtract"));
        mList.add(new Effect("DIVIDE", "divide"));
        mList.add(new Effect("HUE", "hue"));
        mList.add(new Effect("SATURATION", "saturation"));
        mList.add(new Effect("COLOR", "color"));
        mList.add(new Effect("LUMINOSITY", "luminosity"));
        mList.add(new Effect("COLORBW", "colorbw"));
        return mList;
    }

    /**
     * Contents come entirely from what Utils finds under the blend asset folder, so the list size
     * depends on the bundled assets.
     */
    public static List<Effect> getListBlend(AppCompatActivity activity) {
        AssetManager assetManager = activity.getAssets();
        List<Effect> mList = new ArrayList<>();
        Utils.addEffectBlend(assetManager, mList, "blend");
        return mList;
    }

}
