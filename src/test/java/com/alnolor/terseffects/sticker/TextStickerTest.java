package com.alnolor.terseffects.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules of a text sticker's drawing: the text size fitted between its maximum and minimum, and
 * the text alpha kept apart from the text colour.
 */
@RunWith(RobolectricTestRunner.class)
public class TextStickerTest {

    /** A sticker with a 200x40 box and a 30sp maximum (1 sp = 1 px here). */
    private static TextSticker sticker(String text) {
        BackgroundDrawable box = new BackgroundDrawable();
        box.setSize(200, 40);
        return new TextSticker(RuntimeEnvironment.getApplication()).setDrawable(box).setText(text)
                .setMaxTextSize(30).resizeText();
    }

    /** Draws the sticker 100 px down a 200x240 bitmap; returns {top, bottom, maxAlpha} of its ink. */
    private static int[] ink(TextSticker sticker) {
        Bitmap bitmap = Bitmap.createBitmap(200, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(0, 100);
        sticker.draw(canvas);
        int[] r = {Integer.MAX_VALUE, -1, 0};
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int alpha = Color.alpha(bitmap.getPixel(x, y));
                if (alpha > 0) {
                    r[0] = Math.min(r[0], y);
                    r[1] = Math.max(r[1], y);
                    r[2] = Math.max(r[2], alpha);
                }
            }
        }
        return r;
    }

    @Test
    public void resizeTextKeepsTheMaximumWhenItFitsShrinksToTheBoxAndStopsAtTheMinimum() {
        int[] one = ink(sticker("H"));
        assertTrue(one[1] - one[0] > 18);
        int[] three = ink(sticker("H\nH\nH"));
        assertTrue(three[0] >= 100 && three[1] < 140);
        int[] many = ink(sticker("H\nH\nH\nH\nH\nH\nH\nH\nH\nH\nH\nH"));
        assertTrue(many[1] - many[0] > 40);
    }

    @Test
    public void textAlphaFadesTheTextAndSurvivesALaterColour() {
        TextSticker sticker = sticker("HH");
        sticker.setAlpha(128).setTextColor(Color.RED);
        assertEquals(128, ink(sticker)[2], 2);
    }
}
