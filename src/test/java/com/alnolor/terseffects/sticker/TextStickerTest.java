package com.alnolor.terseffects.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.alnolor.terseffects.AppHost;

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
        // A box 40 px tall fits one 30 px line but not three.
        BackgroundDrawable box = new BackgroundDrawable();
        box.setSize(200, 40);
        return new TextSticker(RuntimeEnvironment.getApplication()).setDrawable(box).setText(text)
                .setMaxTextSize(30).resizeText();
    }

    /** Draws the sticker 100 px down a 200x240 bitmap; returns its ink, as {@link AppHost#ink(Bitmap)}. */
    private static int[] ink(TextSticker sticker) {
        Bitmap bitmap = Bitmap.createBitmap(200, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawing 100 px down puts the 40 px box on rows 100..140, leaving room for text that
        // overflows.
        canvas.translate(0, 100);
        sticker.draw(canvas);
        return AppHost.ink(bitmap);
    }

    @Test
    public void resizeTextKeepsTheMaximumWhenItFitsShrinksToTheBoxAndStopsAtTheMinimum() {
        int[] one = ink(sticker("H"));
        // One line stays at the 30 maximum, inking more than 18 rows.
        assertTrue(one[3] - one[1] > 18);
        int[] three = ink(sticker("H\nH\nH"));
        // Three lines shrink until their ink stays inside rows 100..140.
        assertTrue(three[1] >= 100 && three[3] < 140);
        int[] many = ink(sticker("H\nH\nH\nH\nH\nH\nH\nH\nH\nH\nH\nH"));
        // Twelve lines stop shrinking at the minimum, so their ink runs past the 40 px box.
        assertTrue(many[3] - many[1] > 40);
    }

    @Test
    public void textAlphaFadesTheTextAndSurvivesALaterColour() {
        TextSticker sticker = sticker("HH");
        // The alpha is set before the opaque colour, so the colour must not overwrite it. The peak
        // alpha stays at 128 ± 2.
        sticker.setAlpha(128).setTextColor(Color.RED);
        assertEquals(128, ink(sticker)[5], 2);
    }
}
