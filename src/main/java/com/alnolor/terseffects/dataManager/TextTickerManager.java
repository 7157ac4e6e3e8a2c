/*
 * Edits text stickers directly on a StickerView, keeping a TextTickerStyles for each sticker in a
 * map keyed by the sticker's key. addNewTextTicker creates a sticker from the EditText's text with
 * default styles and is the only method that adds map entries. Each style update finds the
 * selected sticker and its cached styles, changes the same value on both, stores the styles again,
 * calls resizeText and passes the sticker to replace. A selected sticker with no entry is skipped
 * by the style updates, though updateContent still changes its text.
 */
package com.alnolor.terseffects.dataManager;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.Log;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.models.Font;
import com.alnolor.terseffects.models.TextTickerStyles;
import com.alnolor.terseffects.sticker.BackgroundDrawable;
import com.alnolor.terseffects.sticker.Sticker;
import com.alnolor.terseffects.sticker.StickerView;
import com.alnolor.terseffects.sticker.TextSticker;

import java.util.HashMap;

public class TextTickerManager {
    private static final String TAG = TextTickerManager.class.getCanonicalName();
    /**
     * Only addNewTextTicker adds entries. Later calls store the same styles object again under its
     * existing key, and no method removes an entry.
     */
    private HashMap<String, TextTickerStyles> mapTextData = new HashMap<>();
    private Activity activity ;

    public TextTickerManager(Activity activity) {
        this.activity = activity;
    }

    private void putCacheData(String key, TextTickerStyles data) {
        mapTextData.put(key, data);
    }


    /**
     * Default look: Arial from the assets folder, white opaque text, a #212121 background with
     * alpha 0 and corner radius 8, and a #212121 shadow with offset and radius 0, centered.
     */
    private TextTickerStyles getDefaultStylesText(EditText editText) {
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Arial.ttf");
        Font font = new Font();
        font.setTypeface(typeface);
        font.setName("Arial");
        font.setNameFile("Arial.ttf");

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
            // 24 is added to the height before the check, so a measured 300×80 field gives
            // 300×104, while an unmeasured field with width 0 keeps the resource size, or 160×92.
            height += 24;

            if (width > 0 && height > 0) {
                backgroundDrawable.setSize(width, height);
            }
        }

        backgroundDrawable.setColor("#212121");
        backgroundDrawable.setAlpha(0);
        backgroundDrawable.setCornerRadius(8.0f);

        TextTickerStyles textTickerStyles = new TextTickerStyles();
        textTickerStyles.setDrawable(backgroundDrawable);
        textTickerStyles.setFont(font);
        textTickerStyles.setTypeface(typeface);
        textTickerStyles.setTextColor("#ffffff");
        textTickerStyles.setAlphaText(255);
        // getStylesTextTickerCurrent passes null, so the text size is set only when a field is
        // given.
        if (editText != null) {
            textTickerStyles.setTextSize((int) editText.getTextSize());
        }
        textTickerStyles.setShadowColor("#212121");
        textTickerStyles.setShadowDxDy(0);
        textTickerStyles.setShadowRadius(0);
        textTickerStyles.setAlignment(Layout.Alignment.ALIGN_CENTER);
        return textTickerStyles;
    }


    /**
     * - add new text ticker
     */
    public void addNewTextTicker(StickerView mCurrentView, EditText editTextContent) {
        // Always creates a new sticker, even when one is selected. The stored text size is the
        // EditText's pixel size from getTextSize, which becomes the sticker's maximum text size.
        TextTickerStyles textTickerStyles = getDefaultStylesText(editTextContent);
        TextSticker textSticker = new TextSticker(activity)
                .setTypeface(textTickerStyles.getTypeface())
                .setText(editTextContent.getText().toString())
                .setTextColor(Color.parseColor(textTickerStyles.getTextColor()))
                .setMaxTextSize(textTickerStyles.getTextSize())
                .setDrawable(textTickerStyles.getDrawable())
                .setShadowColor(Color.parseColor(textTickerStyles.getShadowColor()))
                .setShadowDxDy(textTickerStyles.getShadowDxDy())
                .setShadowRadius(textTickerStyles.getShadowRadius())
                .setTextAlign(Layout.Alignment.ALIGN_CENTER)
                .resizeText();
        // The key is the current time in milliseconds as a string. It is set before caching, so
        // the styles are stored under the same key the update methods later look up.
        textSticker.setKey(String.valueOf(System.currentTimeMillis()));
        putCacheData(textSticker.getKey(), textTickerStyles);
        mCurrentView.addSticker(textSticker, Sticker.Position.CENTER);
    }


    /**
     * - update content
     */
    public void updateContent(StickerView mCurrentView, EditText editTextContent) {
        // The cast expects the selected sticker to be a TextSticker or null; the other methods use
        // the same cast. With nothing selected the method does nothing.
        TextSticker textSticker = (TextSticker) mCurrentView.getCurrentSticker();

        if (textSticker != null) {
            TextTickerStyles textTickerStyles = mapTextData.get(textSticker.getKey());
            if (textTickerStyles != null) {
                // Only a measured field, with both sides above 0, resizes the background, to
                // exactly the field's size; no 24 is added here, unlike in the defaults.
                int width = editTextContent.getWidth();
                int height = editTextContent.getHeight();

                if (width > 0 && height > 0) {
                    BackgroundDrawable backgroundDrawable = textTickerStyles.getDrawable();
                    backgroundDrawable.setSize(width, height);
                    textTickerStyles.setDrawable(backgroundDrawable);
                    putCacheData(textSticker.getKey(), textTickerStyles);
                    textSticker.setDrawable(backgroundDrawable);
                }
            }

            // The text is set even when no styles are cached for the sticker.
            textSticker.setText(editTextContent.getText().toString());
            textSticker.resizeText();

            mCurrentView.replace(textSticker);
        }
    }

    /**
     * - update font text
     */
    public void updateFontText(StickerView mCurrentView, Font fontSelected) {
        // The cached typeface and Font are both replaced, and the sticker receives the font's
        // typeface as it is.
        TextSticker textSticker = (TextSticker) mCurrentView.getCurrentSticker();
        if (textSticker != null && textSticker.getKey() != null) {
            TextTickerStyles textTickerStyles = mapTextData.get(textSticker.getKey());

            if (textTickerStyles != null) {
                textTickerStyles.setTypeface(fontSelected.getTypeface());
                textTickerStyles.setFont(fontSelected);
                textSticker.setTypeface(fontSelected.getTypeface());
                textSticker.resizeText();
                putCacheData(textSticker.getKey(), textTickerStyles);
                mCurrentView.replace(textSticker);
            }

        }
    }


    /**
     * - update size text
     */
    public void updateSizeText(StickerView mCurrentView, int progress) {
        // Sizes of 6 or less are ignored, so 7 is the smallest accepted value. The value becomes
        // the sticker's maximum text size before resizeText.
        if (progress > 6) {
            TextSticker textSticker = (TextSticker) mCurrentView.getCurrentSticker();
            if (textSticker != null && textSticker.getKey() != null) {
                TextTickerStyles textTickerStyles = mapTextData.get(textSticker.getKey());
                if (textTickerStyles != null) {
                    textTickerStyles.setTextSize(progress);
                    putCacheData(textSticker.getKey(), textTickerStyles);

                    textSticker.setMaxTextSize(progress);
                    textSticker.resizeText();
                    mCurrentView.replace(textSticker);
                }
            }
        }

    }


    /**
     * - update color text
     */
    public void updateColorText(StickerView mCurrentView, String colorSelected) {
        // The color string must be one Color.parseColor accepts, such as #RRGGBB or #AARRGGBB. It
        // is stored in the styles exactly as given.
        TextSticker textSticker = (TextSticker) mCurrentView.getCurrentSticker();

        if (textSticker != null && textSticker.getKey() != null) {
            TextTickerStyles textTickerStyles = mapTextData.get(textSticker.getKey());

            if (textTickerStyles != null) {
                textTickerStyles.setTextColor(colorSelected);
                textSticker.setTextColor(Color.parseColor(colorSelected));
                textSticker.resizeText();
                putCacheData(textSticker.getKey(), textTickerStyles);
                mCurrentView.replace(textSticker);
            }

        }
    }

    /**
     * - update alpha text
     */
    public void updateAlphaText(StickerView mCurrentView, int alphaText) {
        // The alpha is applied to the sticker and stored unchanged; no range check is made here.
        TextSticker textSticker = (TextSticker) mCurrentView.getCurrentSticker();

        if (textSticker != null && textSticker.getKey() != null) {
            TextTickerStyles textTickerStyles = mapTextData.get(textSticker.getKey());

            if (textTickerStyles != null) {
                textTickerStyles.setAlphaText(alphaText);
                textSticker.setAlpha(alphaText);
                textSticker.resizeText();
                putCacheData(textSticker.getKey(), textTickerStyles);
                mCurrentView.replace(textSticker);
            }

        }
    }

    /**
     * - update alpha border
     */
    public void updateAlphaBorder(StickerView mCurrentView, int alphaBorder) {
        TextSticker textSticker = (TextSticker) mCurrentView.getCurrentSticker();

        if (textSticker != null && textSticker.getKey() != null) {
            TextTickerStyles textTickerStyles = mapTextData.get(textSticker.getKey());

            if (textTickerStyles != null) {
                // Background updates change the cached BackgroundDrawable in place, and the same
                // instance is given to both the styles and the sticker.
                BackgroundDrawable backgroundDrawable = textTickerStyles.getDrawable();
                backgroundDrawable.setAlpha(alphaBorder);
                textTickerStyles.setDrawable(backgroundDrawable);
                putCacheData(textSticker.getKey(), textTickerStyles);
                textSticker.setDrawable(backgroundDrawable);
                textSticker.resizeText();
                mCurrentView.replace(textSticker);
            }

        }
    }


    /**
     * - update border radius
     */
    public void updateBorderRadius(StickerView mCurrentView, int borderRadius) {
        TextSticker textSticker = (TextSticker) mCurrentView.getCurrentSticker();

        if (textSticker != null && textSticker.getKey() != null) {
            TextTickerStyles textTickerStyles = mapTextData.get(textSticker.getKey());

            if (textTickerStyles != null) {
                BackgroundDrawable backgroundDrawable = textTickerStyles.getDrawable();
                backgroundDrawable.setCornerRadius(borderRadius);

                textTickerStyles.setDrawable(backgroundDrawable);
                putCacheData(textSticker.getKey(), textTickerStyles);
                textSticker.setDrawable(backgroundDrawable);
                textSticker.resizeText();
                mCurrentView.replace(textSticker);
            }

        }
    }


    public void updateWidthBackground(StickerView mCurrentView, int widthBackground) {
        // Widths of 36 or less are ignored: 36 leaves the background as it is, while 37 is
        // applied.
        if (widthBackground > 36) {
            TextSticker textSticker = (TextSticker) mCurrentView.getCurrentSticker();

            if (textSticker != null && textSticker.getKey() != null) {
                TextTickerStyles textTickerStyles = mapTextData.get(textSticker.getKey());

                if (textTickerStyles != null) {
                    BackgroundDrawable backgroundDrawable = textTickerStyles.getDrawable();
                    Log.e(TAG, "updateWidthBackground: " + widthBackground);
                    backgroundDrawable.setSizeWidth(widthBackground);

                    textTickerStyles.setDrawable(backgroundDrawable);
                    putCacheData(textSticker.getKey(), textTickerStyles);
                    textSticker.setDrawable(backgroundDrawable);
                    textSticker.resizeText();
                    mCurrentView.replace(textSticker);
                }

            }
        }
    }

    public void updateHeightBackground(StickerView mCurrentView, int heightBackground) {
        // The same limit of 36 applies to height.
        if (heightBackground > 36) {
            TextSticker textSticker = (TextSticker) mCurrentView.getCurrentSticker();

            if (textSticker != null && textSticker.getKey() != null) {
                TextTickerStyles textTickerStyles = mapTextData.get(textSticker.getKey());

                if (textTickerStyles != null) {
                    BackgroundDrawable backgroundDrawable = textTickerStyles.getDrawable();
                    backgroundDrawable.setSizeHeight(heightBackground);

                    textTickerStyles.setDrawable(backgroundDrawable);
                    putCacheData(textSticker.getKey(), textTickerStyles);
                    textSticker.setDrawable(backgroundDrawable);
                    textSticker.resizeText();
                    mCurrentView.replace(textSticker);
                }

            }
        }


    }


    /**
     * - update background color
     */
    public void updateColorBackground(StickerView mCurrentView, String colorSelected) {
        TextSticker textSticker = (TextSticker) mCurrentView.getCurrentSticker();

        if (textSticker != null && textSticker.getKey() != null) {
            TextTickerStyles textTickerStyles = mapTextData.get(textSticker.getKey());

            if (textTickerStyles != null) {
                BackgroundDrawable backgroundDrawable = textTickerStyles.getDrawable();
                // The color string goes to BackgroundDrawable.setColor unchanged.
                backgroundDrawable.setColor(colorSelected);
                textTickerStyles.setDrawable(backgroundDrawable);
                putCacheData(textSticker.getKey(), textTickerStyles);

                textSticker.setDrawable(backgroundDrawable);
                textSticker.resizeText();
                mCurrentView.replace(textSticker);
            }

        }
    }

    /**
     * - update style text
     */
    public void updateStyleText(StickerView mCurrentView, int style) {
        TextSticker textSticker = (TextSticker) mCurrentView.getCurrentSticker();

        if (textSticker != null && textSticker.getKey() != null) {
            TextTickerStyles textTickerStyles = mapTextData.get(textSticker.getKey());

            if (textTickerStyles != null) {
                // The style is applied to the cached typeface, which this method never changes, so
                // styles do not stack: picking BOLD and then ITALIC gives italic only. The style
                // number is stored separately from the typeface.
                Typeface typeface = Typeface.create(textTickerStyles.getTypeface(), style);
                textTickerStyles.setStyle(style);
                putCacheData(textSticker.getKey(), textTickerStyles);

                textSticker.setTypeface(typeface);
                textSticker.resizeText();
                mCurrentView.replace(textSticker);
            }
        }
    }


    /**
     * - update shadow color
     */
    public void updateShadowTextColor(StickerView mCurrentView, String colorSelected) {
        TextSticker textSticker = (TextSticker) mCurrentView.getCurrentSticker();

        if (textSticker != null && textSticker.getKey() != null) {
            TextTickerStyles textTickerStyles = mapTextData.get(textSticker.getKey());
            if (textTickerStyles != null) {
                // The string is stored as given and parsed with Color.parseColor for the sticker,
                // so it needs a format that method accepts.
                textTickerStyles.setShadowColor(colorSelected);
                putCacheData(textSticker.getKey(), textTickerStyles);

                textSticker.setShadowColor(Color.parseColor(colorSelected));
                textSticker.resizeText();
                mCurrentView.replace(textSticker);
            }
        }
    }

    /**
     * - update shadow radius
     */
    public void updateShadowRadius(StickerView mCurrentView, int radius) {
        TextSticker textSticker = (TextSticker) mCurrentView.getCurrentSticker();

        if (textSticker != null && textSticker.getKey() != null) {
            TextTickerStyles textTickerStyles = mapTextData.get(textSticker.getKey());
            if (textTickerStyles != null) {
                textTickerStyles.setShadowRadius(radius);
                putCacheData(textSticker.getKey(), textTickerStyles);

                textSticker.setShadowRadius(radius);
                textSticker.resizeText();
                mCurrentView.replace(textSticker);
            }
        }
    }

    /**
     * - update shadow distance
     */
    public void updateShadowDxDy(StickerView mCurrentView, int dxDy) {
        TextSticker textSticker = (TextSticker) mCurrentView.getCurrentSticker();

        if (textSticker != null && textSticker.getKey() != null) {
            TextTickerStyles textTickerStyles = mapTextData.get(textSticker.getKey());
            if (textTickerStyles != null) {
                // One offset serves both axes. The cached shadow color is applied again with it,
                // so the sticker's shadow color matches the cache.
                textTickerStyles.setShadowDxDy(dxDy);
                putCacheData(textSticker.getKey(), textTickerStyles);

                textSticker.setShadowDxDy(dxDy);
                textSticker.setShadowColor(Color.parseColor(textTickerStyles.getShadowColor()));
                textSticker.resizeText();
                mCurrentView.replace(textSticker);
            }
        }
    }


    /**
     * - update text align
     */
    public void updateAlignText(StickerView mCurrentView, Layout.Alignment alignment) {
        TextSticker textSticker = (TextSticker) mCurrentView.getCurrentSticker();
        // alignment.name() runs before any check, so alignment must not be null.
        Log.e(TAG, "updateAlignText 1: " + alignment.name());
        if (textSticker != null && textSticker.getKey() != null) {
            Log.e(TAG, "updateAlignText 2: " + alignment.name());
            TextTickerStyles textTickerStyles = mapTextData.get(textSticker.getKey());

            if (textTickerStyles != null) {
                Log.e(TAG, "updateAlignText 3: " + alignment.name());
                textTickerStyles.setAlignment(alignment);
                putCacheData(textSticker.getKey(), textTickerStyles);

                textSticker.setTextAlign(alignment);
                textSticker.resizeText();
                mCurrentView.replace(textSticker);
            }
        }
    }

    /**
     * - set background drawable of the current text ticker
     */
    public void updateBackgroundDrawable(StickerView mCurrentView, BackgroundDrawable backgroundDrawable) {
        // Replaces the whole drawable. The given object itself is cached, so later background
        // updates change that object in place.
        TextSticker textSticker = (TextSticker) mCurrentView.getCurrentSticker();

        if (textSticker != null && textSticker.getKey() != null) {
            TextTickerStyles textTickerStyles = mapTextData.get(textSticker.getKey());
            if (textTickerStyles != null) {
                textTickerStyles.setDrawable(backgroundDrawable);
                putCacheData(textSticker.getKey(), textTickerStyles);
                textSticker.setDrawable(backgroundDrawable);
                textSticker.resizeText();
                mCurrentView.replace(textSticker);
            }
        }
    }

    /**
     * Returns the live cached object, so a caller's changes affect what later updates read. With
     * no selection or no entry, fresh defaults are built without an EditText and are not cached:
     * the background takes the resource size or 160×92, and the text size is left unset.
     */
    public TextTickerStyles getStylesTextTickerCurrent(StickerView mCurrentView) {
        TextSticker textSticker = (TextSticker) mCurrentView.getCurrentSticker();

        if (textSticker != null && textSticker.getKey() != null) {
            TextTickerStyles textTickerStyles = mapTextData.get(textSticker.getKey());
            if (textTickerStyles != null) {
                return textTickerStyles;
            }
        }

        return getDefaultStylesText(null);
    }
}
