/*
 * Keeps an EditText used as a text editor in step with text stickers on a StickerView.
 * initEditText prepares the field, giving it a default Arial look on first use, and fills it from
 * the current sticker when editing. The update methods then restyle the EditText itself.
 * onTextDone reads the field's final look into a TextTickerStyles, and onAddOrReplace builds or
 * reuses a TextSticker, caches the styles under the sticker's key, and adds or replaces it on the
 * view. The isAdd flag that initEditText records decides that last step, so initEditText must run
 * before onTextDone.
 */
package com.alnolor.terseffects.dataManager;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.Log;
import android.view.Gravity;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.global.AppGlobal;
import com.alnolor.terseffects.models.Font;
import com.alnolor.terseffects.models.TextTickerStyles;
import com.alnolor.terseffects.sticker.BackgroundDrawable;
import com.alnolor.terseffects.sticker.Sticker;
import com.alnolor.terseffects.sticker.StickerView;
import com.alnolor.terseffects.sticker.TextSticker;
import com.alnolor.terseffects.utils.Utils;

import java.util.HashMap;

public class TextManager {
    private static final String TAG = TextManager.class.getCanonicalName();
    private Activity activity;
    /**
     * Add or edit mode from the last initEditText call; onAddOrReplace reads it to choose between
     * adding a new sticker and replacing the current one.
     */
    private boolean isAdd;
    /**
     * Last value given to updateAlphaText, starting at 255. updateColorText folds it into each
     * picked color, and onTextDone stores it with the sticker's styles.
     */
    private int alphaText = 255;
    /**
     * Styles of each sticker built here, keyed by the sticker's key. A selected sticker with no
     * entry is treated as new by onAddOrReplace, and initEditText applies defaults only while this
     * map is empty.
     */
    private HashMap<String, TextTickerStyles> mapTextData = new HashMap<>();

    public TextManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Overwrites any styles already stored for the key, so a replaced sticker keeps only its
     * latest styles.
     */
    private void putCacheData(String key, TextTickerStyles data) {
        mapTextData.put(key, data);
    }


    /**
     * Starting look: Arial loaded from the assets folder, a #212121 background made fully
     * transparent by alpha 0 with corner radius 4, white opaque text at the EditText's current
     * text size, and a #212121 shadow with offset 2 and radius 2, centered.
     */
    private TextTickerStyles getDefaultStylesText(EditText editText) {
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Arial.ttf");
        Font font = new Font();
        font.setTypeface(typeface);
        font.setName("Arial");
        font.setNameFile("Arial.ttf");

        // The background size is chosen in order: the resource's intrinsic size, or 160×92 when
        // the resource cannot be loaded, then the EditText's measured size when it has one.
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.sticker_transparent_background);
        BackgroundDrawable backgroundDrawable = new BackgroundDrawable();

        if (drawable != null) {
            backgroundDrawable.setSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        } else {
            backgroundDrawable.setSize(160, 92);
        }

        if (editText != null) {
            int width = editText.getWidth();
            int height = editText.getHeight();
            // 24 is added to the height before the check, so a measured 300×80 field gives a
            // 300×104 background, while an unmeasured field with width 0 keeps the earlier size.
            height += 24;

            if (width > 0 && height > 0) {
                backgroundDrawable.setSize(width, height);
            }
        }

        backgroundDrawable.setColor("#212121");
        backgroundDrawable.setAlpha(0);
        backgroundDrawable.setCornerRadius(4.0f);

        TextTickerStyles textTickerStyles = new TextTickerStyles();
        textTickerStyles.setDrawable(backgroundDrawable);
        textTickerStyles.setFont(font);
        textTickerStyles.setTypeface(typeface);
        textTickerStyles.setTextColor("#ffffff");
        textTickerStyles.setAlphaText(255);
        textTickerStyles.setTextSize((int) editText.getTextSize());
        textTickerStyles.setShadowColor("#212121");
        textTickerStyles.setShadowDxDy(2);
        textTickerStyles.setShadowRadius(2);
        textTickerStyles.setAlignment(Layout.Alignment.ALIGN_CENTER);
        return textTickerStyles;
    }

    /**
     * Meant to run each time the editor opens, with isAdd true for a new sticker. Defaults are
     * applied only on first use, when no styles are cached and the field is empty.
     */
    public void initEditText(boolean isAdd, StickerView mCurrentView, EditText editText) {
        this.isAdd = isAdd;
        if (mapTextData != null && mapTextData.isEmpty()) {
            if (editText.getText().length() == 0) {
                // This replaces the size that getDefaultStylesText took from the field's measured
                // size with the resource's intrinsic size, or 160×92.
                Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.sticker_transparent_background);
                TextTickerStyles textTickerStyles = getDefaultStylesText(editText);
                BackgroundDrawable backgroundDrawable = textTickerStyles.getDrawable();
                if (drawable != null) {
                    backgroundDrawable.setSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                } else {
                    backgroundDrawable.setSize(160, 92);
                }

                editText.setBackground(backgroundDrawable);
                editText.setTypeface(textTickerStyles.getTypeface());
                // The single shadow offset is used for both dx and dy, so the shadow always moves
                // diagonally by equal amounts.
                editText.setShadowLayer(textTickerStyles.getShadowRadius(),
                        textTickerStyles.getShadowDxDy(),
                        textTickerStyles.getShadowDxDy(),
                        Color.parseColor(textTickerStyles.getShadowColor()));
                editText.setTextColor(Color.parseColor(textTickerStyles.getTextColor()));
                editText.setHintTextColor(Color.parseColor(textTickerStyles.getTextColor()));
                // View alpha is a 0–1 float, so the stored 255 maps to 1.0, fully opaque.
                editText.setAlpha(textTickerStyles.getAlphaText() / 255.0F);
            }
        }

        //******************************************************************************************************************
        //**        text else edit
        //******************************************************************************************************************
        if (mCurrentView.getCurrentSticker() instanceof TextSticker) {
            // In edit mode the field starts with the selected sticker's text. In add mode, or when
            // the selection is not a TextSticker, it starts empty.
            TextSticker textSticker = (TextSticker) mCurrentView.getCurrentSticker();
            editText.setText(!isAdd && textSticker != null ? textSticker.getText() : "");

        } else {
            editText.setText("");
        }
    }

    /**
     * Reads the look from the EditText rather than from the cache, so the effect of every update
     * method is carried over. alphaText is the one value taken from this manager's field instead.
     */
    public void onTextDone(StickerView mCurrentView,
                           EditText editTextContent) {
        TextTickerStyles textTickerStyles = new TextTickerStyles();

        String textColor = Utils.convertIntColorToHexColor(editTextContent.getCurrentTextColor());
        String shadowColor = Utils.convertIntColorToHexColor(editTextContent.getShadowColor());
        // Only the horizontal offset is read, because the update methods always write equal dx and
        // dy. Fractions are dropped, so 2.7 becomes 2.
        int shadowDxDy = (int) editTextContent.getShadowDx();
        int shadowRadius = (int) editTextContent.getShadowRadius();
        Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;

        // Reverses updateAlignText: END|CENTER_VERTICAL gives ALIGN_OPPOSITE,
        // START|CENTER_VERTICAL gives ALIGN_NORMAL, and any other gravity, including CENTER, stays
        // ALIGN_CENTER.
        if (editTextContent.getGravity() == (Gravity.END | Gravity.CENTER_VERTICAL)) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        } else if (editTextContent.getGravity() == (Gravity.START | Gravity.CENTER_VERTICAL)) {
            alignment = Layout.Alignment.ALIGN_NORMAL;
        }

        BackgroundDrawable backgroundDrawable = new BackgroundDrawable(editTextContent);
        textTickerStyles.setTypeface(editTextContent.getTypeface());
        textTickerStyles.setDrawable(backgroundDrawable);
        textTickerStyles.setTextColor(textColor);
        textTickerStyles.setAlphaText(alphaText);
        // A converted shadow color equal to "#000000" is stored as "#00000000", which
        // Color.parseColor reads as fully transparent, so a black shadow does not show on the
        // sticker.
        textTickerStyles.setShadowColor((shadowColor.equals("#000000")) ? "#00000000" : shadowColor);
        textTickerStyles.setShadowDxDy(shadowDxDy);
        textTickerStyles.setShadowRadius(shadowRadius);
        // getTextSize returns pixels; the value passes through Utils.convertPixelsToDp before it
        // becomes the sticker's maximum text size.
        textTickerStyles.setTextSize(Utils.convertPixelsToDp(activity, editTextContent.getTextSize()));
        textTickerStyles.setAlignment(alignment);

        onAddOrReplace(mCurrentView, textTickerStyles, editTextContent.getText().toString());
    }

    /**
     * A new sticker is built in add mode, when no TextSticker is selected, or when the selected
     * one has no key or no cached styles. Otherwise the selected sticker is restyled in place and
     * keeps its key.
     */
    private void onAddOrReplace(StickerView mCurrentView, TextTickerStyles textTickerStyles, String content) {
        TextSticker textSticker = null;
        if (mCurrentView.getCurrentSticker() instanceof TextSticker) {
            textSticker = (TextSticker) mCurrentView.getCurrentSticker();
        }

        //************************************************************************************************************
        //**     text tikter add or replace
        //************************************************************************************************************
        if (isAdd || textSticker == null || textSticker.getKey() == null || mapTextData.get(textSticker.getKey()) == null) {
            textSticker = new TextSticker(activity);
            // The key is the current time in milliseconds as a string, and it links the sticker to
            // its cache entry.
            textSticker.setKey(String.valueOf(System.currentTimeMillis()));
        }

        // resizeText runs last, after every style has been set on the sticker.
        textSticker.setTypeface(textTickerStyles.getTypeface())
                .setText(content)
                .setTextColor(Color.parseColor(textTickerStyles.getTextColor()))
                .setAlpha(textTickerStyles.getAlphaText())
                .setMaxTextSize(textTickerStyles.getTextSize())
                .setDrawable(textTickerStyles.getDrawable())
                .setShadowColor(Color.parseColor(textTickerStyles.getShadowColor()))
                .setShadowDxDy(textTickerStyles.getShadowDxDy())
                .setShadowRadius(textTickerStyles.getShadowRadius())
                .setTextAlign(textTickerStyles.getAlignment())
                .resizeText();

        //**********************************************************************
        //**        put data
        //**********************************************************************
        putCacheData(textSticker.getKey(), textTickerStyles);

        // Add mode places the sticker at the center of the view; otherwise replace swaps it in for
        // the current sticker.
        if (isAdd) {
            mCurrentView.addSticker(textSticker, Sticker.Position.CENTER);
        } else {
            mCurrentView.replace(textSticker);
        }
    }


    /**
     * Each shadow method rebuilds the whole shadow layer from the field's current values, changing
     * one part. dx is cut to a whole number and reused as dy, so 2.7 becomes an offset of 2 on
     * both axes.
     */
    public void updateShadowTextColor(EditText editText, String colorCode) {
        float dx = (int) editText.getShadowDx();
        int radius = (int) editText.getShadowRadius();
        editText.setShadowLayer(radius, dx, dx, Color.parseColor(colorCode));
    }

    public void updateShadowRadius(EditText editText, int radius) {
        float dx = (int) editText.getShadowDx();
        int colorCode = editText.getShadowColor();
        editText.setShadowLayer(radius, dx, dx, colorCode);
    }

    public void updateShadowDxDy(EditText editText, int dxDy) {
        float dx = dxDy;
        int radius = (int) editText.getShadowRadius();
        int colorCode = editText.getShadowColor();
        editText.setShadowLayer(radius, dx, dx, colorCode);
    }

    /**
     * Acts only when the field's background is a BackgroundDrawable; otherwise the call does
     * nothing. The drawable is changed in place and set on the view again, and the other
     * background methods follow the same pattern.
     */
    public void updateColorBackground(EditText editText, String colorCode) {
        if (editText.getBackground() instanceof BackgroundDrawable) {
            BackgroundDrawable backgroundDrawable = (BackgroundDrawable) editText.getBackground();
            backgroundDrawable.setColor(colorCode);
            editText.setBackground(backgroundDrawable);
        }
    }

    public void updateAlphaBorder(EditText editText, int alphaBorder) {
        if (editText.getBackground() instanceof BackgroundDrawable) {
            BackgroundDrawable backgroundDrawable = (BackgroundDrawable) editText.getBackground();
            backgroundDrawable.setAlpha(alphaBorder);
            editText.setBackground(backgroundDrawable);
        }
    }

    public void updateBorderRadius(EditText editText, int borderRadius) {
        if (editText.getBackground() instanceof BackgroundDrawable) {
            BackgroundDrawable backgroundDrawable = (BackgroundDrawable) editText.getBackground();
            backgroundDrawable.setCornerRadius(borderRadius);
            editText.setBackground(backgroundDrawable);
        }
    }

    /**
     * A size change also requests a layout pass and a redraw, so the new background size is taken
     * into account.
     */
    public void updateWidthBackground(EditText editText, int widthBackground) {
        if (editText.getBackground() instanceof BackgroundDrawable) {
            BackgroundDrawable backgroundDrawable = (BackgroundDrawable) editText.getBackground();
            backgroundDrawable.setSizeWidth(widthBackground);
            editText.setBackground(backgroundDrawable);

            editText.requestLayout();
            editText.invalidate();
        }
    }

    public void updateHeightBackground(EditText editText, int heightBackground) {
        if (editText.getBackground() instanceof BackgroundDrawable) {
            BackgroundDrawable backgroundDrawable = (BackgroundDrawable) editText.getBackground();
            backgroundDrawable.setSizeHeight(heightBackground);
            editText.setBackground(backgroundDrawable);

            editText.requestLayout();
            editText.invalidate();
        }
    }

    /**
     * onTextDone maps these exact gravity values back to alignments, so the two methods must keep
     * the same flag combinations.
     */
    public void updateAlignText(EditText editText, Layout.Alignment alignment) {
        if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
            editText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        } else if (alignment == Layout.Alignment.ALIGN_NORMAL) {
            editText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else {
            editText.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Typeface.create derives the styled face from the field's current typeface.
     */
    public void updateStyleText(EditText editText, int style) {
        editText.setTypeface(Typeface.create(editText.getTypeface(), style));
    }

    /**
     * The alpha is kept for later color changes and for onTextDone. The new color is computed from
     * the current text color and applied to both the text and the hint.
     */
    public void updateAlphaText(EditText editText, int alphaText) {
        this.alphaText = alphaText;
        String colorHex = Utils.convertPercentTransparentToHex(alphaText, editText.getCurrentTextColor());
        Log.e(TAG, "updateAlphaText: " + colorHex);
        editText.setTextColor(Color.parseColor(colorHex));
        editText.setHintTextColor(Color.parseColor(colorHex));
    }

    public void updateColorText(EditText editText, String colorSelected) {
        // Combines the stored alpha with the picked color, so changing color keeps the
        // transparency set earlier.
        String colorHex = Utils.convertPercentTransparentToHex(alphaText, colorSelected);
        Log.e(TAG, "updateColorText: " + colorHex);
        editText.setTextColor(Color.parseColor(colorHex));
        editText.setHintTextColor(Color.parseColor(colorHex));
        // AppGlobal.colorSelected receives the color as picked, without the stored alpha.
        AppGlobal.colorSelected = colorSelected;
    }

    /**
     * Also stores the picked font in AppGlobal.fontSelected.
     */
    public void updateFontText(EditText editText, Font fontSelected) {
        editText.setTypeface(fontSelected.getTypeface());
        AppGlobal.fontSelected = fontSelected;
    }

    public void updateSizeText(EditText editTextContent, int progress) {
        // TextView.setTextSize with one argument uses scaled pixels (sp), so progress is taken as
        // an sp size.
        editTextContent.setTextSize(progress);
    }


}
