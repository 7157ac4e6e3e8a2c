package com.alnolor.terseffects.toolComponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.AppHost;
import com.alnolor.terseffects.R;
import com.alnolor.terseffects.activities.PhotoEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The HLS tool: colour swatches and the C, M, Y, K sliders.
 */
@RunWith(RobolectricTestRunner.class)
public class HLSComponentTest {

    /**
     * White is preselected; each slider move sends "hls" with every colour touched; switching swatch
     * shows that colour's stored values; only the chosen swatch is filled.
     */
    @Test
    public void slidersSendSelcolorForEveryTouchedColour() throws Exception {
        PhotoEditorActivity editor = AppHost.openEditor();
        EditorUi.openTool(editor, "HLS");
        RecyclerView rcvHls = editor.findViewById(R.id.rcv_hls);
        SeekBar sekCyan = editor.findViewById(R.id.sek_process_cyan);
        SeekBar sekMagenta = editor.findViewById(R.id.sek_process_magenta);
        // The swatch list holds nine colours.
        assertEquals(9, rcvHls.getAdapter().getItemCount());

        sekCyan.setProgress(30);
        // White is preselected. Values run in C, M, Y, K order, so cyan 30 gives white(30, 0, 0,
        // 0) at the start of the config.
        EditorUi.config(editor, c -> c.startsWith("@selcolor white(30, 0, 0, 0) "));
        EditorUi.click(EditorUi.row(rcvHls, 0));
        // A colour not yet touched shows 0 on the sliders.
        assertEquals(0, sekCyan.getProgress());
        assertEquals(Color.RED, fill(rcvHls, 0));
        // Row 6 is white: it later shows the cyan 30 set while white was chosen. Only the chosen
        // swatch is filled.
        assertEquals(Color.TRANSPARENT, fill(rcvHls, 6));
        sekMagenta.setProgress(20);
        String config = EditorUi.config(editor, c -> c.contains("red(0, 20, 0, 0) "));
        // The white values set earlier stay in the config after switching to red.
        assertTrue(config, config.startsWith("@selcolor ") && config.contains("white(30, 0, 0, 0) "));

        EditorUi.click(EditorUi.row(rcvHls, 6));
        assertEquals(30, sekCyan.getProgress());
        assertEquals(0, sekMagenta.getProgress());
    }

    /** The fill colour of the swatch at this position. */
    private static int fill(RecyclerView rcvHls, int position) {
        View imgHls = EditorUi.row(rcvHls, position).findViewById(R.id.img_hls);
        // The fill is the default colour of the background GradientDrawable. A background of any
        // other type fails this cast.
        return ((GradientDrawable) imgHls.getBackground()).getColor().getDefaultColor();
    }
}
