/*
 * Builds and coordinates the app's editing tools. The constructor creates one UI component per
 * tool, each attached to the same container view and callback, and wraps it with its key, label
 * and icon in an ordered list the caller can show. When a tool is chosen, updateDataBitmap hands
 * the filter config, GL surface and sticker view to that tool's component and slides it in, while
 * hiding and clearing the panel tools that were not chosen. resetConfigsEffect pushes one state
 * map to every component. Two static helpers build fresh lists of adjustment entries and HLS
 * colour entries and share no state with an instance.
 */
package com.alnolor.terseffects.dataManager;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.interfaces.ComponentCallback;
import com.alnolor.terseffects.models.Adjust;
import com.alnolor.terseffects.models.HLS;
import com.alnolor.terseffects.models.ToolEdit;
import com.alnolor.terseffects.sticker.StickerView;
import com.alnolor.terseffects.toolComponents.AddTextComponent;
import com.alnolor.terseffects.toolComponents.AdjustComponent;
import com.alnolor.terseffects.toolComponents.EffectComponent;
import com.alnolor.terseffects.toolComponents.FilterComponent;
import com.alnolor.terseffects.toolComponents.HLSComponent;
import com.alnolor.terseffects.toolComponents.StickersComponent;
import com.alnolor.terseffects.utils.AniUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.wysaid.view.ImageGLSurfaceView;

public class ToolManager {
    private static final String KEY_ADJUST = "KEY_ADJUST";
    private static final String KEY_EFFECT = "KEY_EFFECT";
    private static final String KEY_HLS = "KEY_HLS";

    public static final String KEY_FILTER = "KEY_FILTER";
    public static final String KEY_CROP = "KEY_CROP";
    public static final String KEY_TEXT = "KEY_TEXT";
    public static final String KEY_STICKER = "KEY_STICKER";

    /**
     * The adjust keys are rule templates in the syntax of the wysaid image library, each with one
     * %s slot; the numbers around the slot are fixed parts of the rule.
     */
    private static final String KEY_VIGNETTE = "@vignette %s 0.69";
    private static final String KEY_SHARPEN = "@adjust sharpen %s 1";
    private static final String KEY_TEMPERATURE = "@adjust whitebalance %s 1";
    private static final String KEY_HIGHLIGHT = "@adjust shadowhighlight 0 %s";
    private static final String KEY_SHADOW = "@adjust shadowhighlight %s 0";
    private static final String KEY_SATURATION = "@adjust saturation %s";
    private static final String KEY_CONTRAST = "@adjust contrast %s";
    private static final String KEY_EXPOSURE = "@adjust exposure %s";
    private static final String KEY_GRAIN = "@krblend dissolve template/img_grain.png %s";


    private AppCompatActivity activity;
    /**
     * Ordered tool entries, built once by the constructor; getToolsMain returns this same list
     * object, so any change a caller makes to it shows up in the loops below.
     */
    private List<ToolEdit> toolsMain;
    private ComponentCallback callback;

    public ToolManager(AppCompatActivity activity,ViewGroup view,ComponentCallback callback) {
        this.activity = activity;
        this.callback = callback;
        initToolMain(view);
    }


    /**
     * Every component is created here, even for tools the user may never open, and all share the
     * same parent view and callback. Crop gets no component, so the component loops in this class
     * pass over it.
     */
    private void initToolMain(ViewGroup view){
        EffectComponent effectComponent = new EffectComponent(activity,view,callback);
        FilterComponent filterComponent = new FilterComponent(activity,view,callback);
        AdjustComponent adjustComponent = new AdjustComponent(activity,view,callback);
        HLSComponent hlsComponent = new HLSComponent(activity,view,callback);
        AddTextComponent addTextComponent = new AddTextComponent(activity,view,callback);
        StickersComponent stickersComponent = new StickersComponent(activity,view,callback);

        ToolEdit imageCrop = new ToolEdit(KEY_CROP,true,"Crop", R.drawable.ic_crop,null);
        ToolEdit imageEffect = new ToolEdit(KEY_EFFECT,false,"Effect", R.drawable.ic_effect,effectComponent);
        ToolEdit imageAdjust = new ToolEdit(KEY_ADJUST,false,"Adjust", R.drawable.ic_adjust,adjustComponent );
        ToolEdit imageHls = new ToolEdit(KEY_HLS,false,"HLS", R.drawable.ic_hls, hlsComponent);
        ToolEdit toolText = new ToolEdit(KEY_TEXT,true,"Add Text", R.drawable.ic_text_add,addTextComponent);
        ToolEdit toolSticker = new ToolEdit(KEY_STICKER,true,"Sticker", R.drawable.ic_stickers,stickersComponent);


        // Insertion order is the order the tools are returned in: Crop, Filter, Effect, Adjust,
        // HLS, Add Text, Sticker.
        toolsMain = new ArrayList<>();
        toolsMain.add(imageCrop);
        toolsMain.add(new ToolEdit(KEY_FILTER,false,"Filter", R.drawable.ic_filter_white,filterComponent));
        toolsMain.add(imageEffect);
        toolsMain.add(imageAdjust);
        toolsMain.add(imageHls);
        toolsMain.add(toolText);
        toolsMain.add(toolSticker);
    }

    public List<ToolEdit> getToolsMain() {
        return toolsMain;
    }

    /**
     * Shows the tool whose key equals keyMain and hides the other panel tools. Example with
     * KEY_ADJUST: Adjust slides in and receives the config and views; Filter, Effect and HLS slide
     * out and receive nulls; Add Text and Sticker are left as they are; Crop is passed over
     * because it has no component. A keyMain that matches no entry just hides and clears every
     * panel tool.
     */
    public void updateDataBitmap(String keyMain, String filterConfig, ImageGLSurfaceView glSurfaceView, StickerView stickerView){
        if(toolsMain != null){
            for(ToolEdit item : toolsMain){
                if(item.getComponent() != null){
                    if(item.getKey().equals(keyMain)){
                        AniUtil.runViewHorizontal(false,item.getComponent().getView(), null);
                        item.getComponent().updateDataBitmap(filterConfig,glSurfaceView,stickerView);
                        // The chosen tool may itself be a panel tool, so without continue it would
                        // be hidden and cleared right after being shown.
                        continue;
                    }

                    if(isToolChild(item.getKey())){
                        AniUtil.hideToRightViewHorizontal(false,item.getComponent().getView(), null);
                        item.getComponent().updateDataBitmap(null,null,null);
                    }

                }
            }
        }
    }


    /**
     * Every tool that has a component, panel or not, receives the same map.
     */
    public void resetConfigsEffect(Map<String, Boolean> stateConfig){
        if(toolsMain != null){
            for(ToolEdit item : toolsMain){
                if(item.getComponent() != null){
                    item.getComponent().resetConfigEffect(stateConfig);
                }
            }
        }
    }


    /**
     * True for every key except text, crop and sticker, so among the keys built here Filter,
     * Effect, Adjust and HLS count as panel tools. A null key would throw NullPointerException
     * from equals.
     */
    private boolean isToolChild(String key){
        return (!key.equals(KEY_TEXT) && !key.equals(KEY_CROP) && !key.equals(KEY_STICKER));
    }

    /**
     * Builds a new list on each call, so a caller may change these Adjust objects without
     * affecting later calls. The returned order differs from the declaration order: Contrast,
     * Sharpen, Temperature, Vignette, Highlights, Shadow, Saturation, Exposure, Grain.
     */
    public static List<Adjust> getToolsAdjust(){
        Adjust adjustVignette = new Adjust(KEY_VIGNETTE,"Vignette", R.drawable.ic_vignette,100.0,0,false,true);
        Adjust adjustSharpen = new Adjust(KEY_SHARPEN,"Sharpen", R.drawable.ic_sharpen,20.0,0);
        Adjust adjustTemperature = new Adjust(KEY_TEMPERATURE,"Temperature", R.drawable.ic_temperature,100.0,50,true);
        Adjust adjustHighlight = new Adjust(KEY_HIGHLIGHT,"Highlights", R.drawable.ic_highlight,0.5,50,true);
        Adjust adjustShadowhighlight = new Adjust( KEY_SHADOW,"Shadow", R.drawable.ic_shadow,0.5,50,true);
        Adjust adjustSaturation = new Adjust(KEY_SATURATION,"Saturation", R.drawable.ic_saturation,50.0,50);
        Adjust adjustContrast = new Adjust(KEY_CONTRAST,"Contrast", R.drawable.ic_contrast,50.0,50);
        Adjust adjustExposure = new Adjust(KEY_EXPOSURE,"Exposure", R.drawable.ic_exposure,50.0,50,true);
        Adjust adjustGrain = new Adjust(KEY_GRAIN,"Grain", R.drawable.ic_grain,10.0,0);


        List<Adjust> list = new ArrayList<>();
        list.add(adjustContrast);
        list.add(adjustSharpen);
        list.add(adjustTemperature);
        list.add(adjustVignette);
        list.add(adjustHighlight);
        list.add(adjustShadowhighlight);
        list.add(adjustSaturation);
        list.add(adjustExposure);
        list.add(adjustGrain);
        return list;
    }


    /**
     * Returns a fresh list of nine named colours with their RGB hex codes, from red through black.
     */
    public static List<HLS> getToolsHLS(Activity activity){
        List<HLS> list = new ArrayList<>();
        list.add(new HLS("red","#ff0000"));
        list.add(new HLS("green","#00ff00"));
        list.add(new HLS("blue","#0000ff"));
        list.add(new HLS("cyan","#00ffff"));
        list.add(new HLS("magenta","#ff00ff"));
        list.add(new HLS("yellow","#ffff00"));
        list.add(new HLS("white","#ffffff"));
        list.add(new HLS("gray","#808080"));
        list.add(new HLS("black","#000000"));
        return list;
    }
}
