/*
 * Robolectric tests of the Adjust tool, driven through `EditorUi` helpers on a freshly opened
 * editor. Each test moves the shared slider after picking a row. `EditorUi.config` waits until the
 * image's config meets a predicate and returns it, and the assertions check which commands the
 * joined config keeps. History is opened and closed by clicking `lnl_history`; the second test
 * also applies another tool's history entry.
 */
package com.alnolor.terseffects.toolComponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.AppHost;
import com.alnolor.terseffects.R;
import com.alnolor.terseffects.activities.PhotoEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.wysaid.view.ImageGLSurfaceView;

import java.util.Arrays;

/**
 * The Adjust tool: its slider commands joined into one "adjust" config, the row highlight, and the
 * history Done of another tool.
 */
@RunWith(RobolectricTestRunner.class)
public class AdjustComponentTest {

    /**
     * Each tool shows its value and adds its command to the one "adjust" config, which history lists;
     * only the chosen row is highlighted; every tool back at its default removes "adjust".
     */
    @Test
    public void toolsJoinIntoOneAdjustConfig() throws Exception {
        PhotoEditorActivity editor = AppHost.openEditor();
        EditorUi.openTool(editor, "Adjust");
        RecyclerView rcvAdjust = editor.findViewById(R.id.rcv_adjust);
        SeekBar sekAdjust = editor.findViewById(R.id.sek_process_adjust);
        assertEquals(Arrays.asList("Contrast", "Sharpen", "Temperature", "Vignette", "Highlights", "Shadow",
                "Saturation", "Exposure", "Grain"), EditorUi.texts(rcvAdjust));

        EditorUi.tap(rcvAdjust, "Contrast");
        // The slider starts at 50 for Contrast and at 0 for Vignette; the values show per tool as
        // rows are picked.
        assertEquals(50, sekAdjust.getProgress());
        sekAdjust.setProgress(70);
        EditorUi.tap(rcvAdjust, "Vignette");
        assertEquals(0, sekAdjust.getProgress());
        sekAdjust.setProgress(30);
        String config = EditorUi.config(editor, c -> c.contains("@vignette"));
        // Both commands are present at once: picking Vignette keeps the contrast set earlier.
        assertTrue(config, config.contains("@adjust contrast 1.4 ") && config.contains("@vignette 0.7 0.69 "));
        for (int i = 0; i < 9; i++) {
            View lblEdit = EditorUi.row(rcvAdjust, i).findViewById(R.id.lbl_edit);
            // Only row 3, Vignette, the last one tapped, has a background on its label.
            assertEquals("row " + i, i == 3, lblEdit.getBackground() != null);
        }

        EditorUi.click(editor.findViewById(R.id.lnl_history));
        // Row 1 of the history list is the Adjust entry with the `ic_adjust` icon; the second
        // click closes history again.
        View row = EditorUi.row(editor.findViewById(R.id.rcv_history), 1);
        assertEquals("Adjust", ((TextView) row.findViewById(R.id.lbl_history)).getText().toString());
        ImageView imgHistory = row.findViewById(R.id.img_history);
        assertEquals(R.drawable.ic_adjust, shadowOf(imgHistory.getDrawable()).getCreatedFromResId());
        EditorUi.click(editor.findViewById(R.id.lnl_history));

        // Vignette returns to 0, and Contrast shows its stored 70 before going back to 50. With
        // every tool at its default, no command is left and the "adjust" key is removed.
        sekAdjust.setProgress(0);
        EditorUi.tap(rcvAdjust, "Contrast");
        assertEquals(70, sekAdjust.getProgress());
        sekAdjust.setProgress(50);
        EditorUi.config(editor, c -> !c.contains("@"));
        ImageGLSurfaceView imgMain = editor.findViewById(R.id.img_main);
        assertFalse(imgMain.getMapConfig().containsKey("adjust"));
    }

    /** A history Done that removes another tool's config leaves the Adjust values and config. */
    @Test
    public void historyDoneOfAnotherToolKeepsAdjust() throws Exception {
        PhotoEditorActivity editor = AppHost.openEditor();
        EditorUi.openTool(editor, "Adjust");
        RecyclerView rcvAdjust = editor.findViewById(R.id.rcv_adjust);
        EditorUi.tap(rcvAdjust, "Contrast");
        ((SeekBar) editor.findViewById(R.id.sek_process_adjust)).setProgress(70);
        EditorUi.openTool(editor, "HLS");
        ((SeekBar) editor.findViewById(R.id.sek_process_cyan)).setProgress(30);

        EditorUi.click(editor.findViewById(R.id.lnl_history));
        EditorUi.tap(editor.findViewById(R.id.rcv_history), "HLS");
        // Done after choosing HLS in history removes that tool's config; the contrast command has
        // to remain.
        EditorUi.click(editor.findViewById(R.id.lnl_history_done));
        String config = EditorUi.config(editor, c -> !c.contains("@selcolor"));
        assertTrue(config, config.contains("@adjust contrast 1.4 "));

        EditorUi.openTool(editor, "Adjust");
        EditorUi.tap(rcvAdjust, "Saturation");
        ((SeekBar) editor.findViewById(R.id.sek_process_adjust)).setProgress(60);
        // A new Adjust value after the history Done still joins with the contrast kept from
        // before.
        config = EditorUi.config(editor, c -> c.contains("saturation"));
        assertTrue(config, config.contains("@adjust contrast 1.4 "));
    }
}
