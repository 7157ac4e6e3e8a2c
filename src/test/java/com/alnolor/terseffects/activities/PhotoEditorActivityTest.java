/*
 * Exercises PhotoEditorActivity through its views: the tool strip, the filter strip and its group
 * headers, the filter intensity seek bar, the history panel, save and Back. Most tests open the
 * editor on the default photo through AppHost.openEditor and wait for the filter strip with
 * filterStrip. They then read the renderer held by the GL image view, whose config string and
 * intensity show what the UI has applied. Rendering and list loading finish later on the main
 * looper, so checks that follow a tap or seek change poll with idleUntil instead of asserting at
 * once.
 */
package com.alnolor.terseffects.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.AppHost;
import com.alnolor.terseffects.R;
import com.alnolor.terseffects.adapters.FilterAdapter;
import com.alnolor.terseffects.constant.CIntent;
import com.alnolor.terseffects.toolComponents.EditorUi;
import com.alnolor.terseffects.utils.FileUtil;
import com.alnolor.terseffects.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.wysaid.nativePort.CGEImageHandler;
import org.wysaid.view.ImageGLSurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The photo editor core: opening a photo, filters, filter groups, history, save and exit.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorActivityTest {
    /**
     * The config string the renderer must hold once Sunny is picked. In the history test the
     * Adjust config is appended after it with a single space.
     */
    private static final String SUNNY = "@adjust whitebalance 0.25 1 @adjust saturation 1.15";

    /**
     * Compares constant states rather than drawables, because getDrawable returns a new Drawable
     * on each call, while drawables from the same resource share one constant state.
     */
    static boolean hasBackground(View view, int drawableId) {
        Drawable expected = view.getResources().getDrawable(drawableId);
        return view.getBackground().getConstantState() == expected.getConstantState();
    }

    /**
     * The GL view's image handler exposes the source bitmap, the current config string and the
     * intensity that the tests check.
     */
    static CGEImageHandler renderer(PhotoEditorActivity editor) {
        return ((ImageGLSurfaceView) editor.findViewById(R.id.img_main)).getImageHandler();
    }

    static RecyclerView filterStrip(PhotoEditorActivity editor) {
        RecyclerView rcvFilter = editor.findViewById(R.id.rcv_filter);
        // Waits until the adapter holds more than two items; before that, rows looked up by name
        // or index below may not exist yet.
        AppHost.idleUntil(() -> rcvFilter.getAdapter().getItemCount() > 2);
        return rcvFilter;
    }

    @Test
    public void openShowsToolsFilterStripAndPhoto() throws Exception {
        PhotoEditorActivity editor = AppHost.openEditor();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        RecyclerView rcvTools = editor.findViewById(R.id.rcv_tool_main);
        // Tools are listed in this order. Row 1, Filter, is the active tool at open and is drawn
        // orange, while the others are white.
        assertEquals(Arrays.asList("Crop", "Filter", "Effect", "Adjust", "HLS", "Add Text", "Sticker"), EditorUi.texts(rcvTools));
        assertEquals(Color.parseColor("#FF9F00"), ((TextView) EditorUi.row(rcvTools, 1).findViewById(R.id.lbl_edit)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) EditorUi.row(rcvTools, 2).findViewById(R.id.lbl_edit)).getCurrentTextColor());

        RecyclerView rcvFilter = filterStrip(editor);
        assertEquals(Arrays.asList("NONE", "WARM", "COOL", "MONO"), EditorUi.texts(editor.findViewById(R.id.rcv_filter_group)));
        // Rows without a label read as empty strings. There are 17 rows: blanks at indexes 0, 2,
        // 7, 12 and 15, NONE at index 1 and Sunny at index 3, the indexes used by the later
        // background checks.
        assertEquals(Arrays.asList("", "NONE", "", "Sunny", "Amber", "Golden", "Toast", "", "Frost", "Ocean", "Mist",
                "Night", "", "Gray", "Noir", "", "Manager"), EditorUi.texts(rcvFilter));
        // At open the selected filter is NONE, at index 1.
        assertTrue(hasBackground(EditorUi.row(rcvFilter, 1).findViewById(R.id.lbl_filter_name), R.drawable.bgr_crop_item_selected));
        // The default 400x300 photo reaches the renderer at its own size.
        assertEquals(400, renderer(editor).getSourceBitmap().getWidth());
        assertEquals(300, renderer(editor).getSourceBitmap().getHeight());
    }

    /** A filter strip that has no list yet lays out with no rows. */
    @Test
    public void filterStripWithoutListHasNoRows() {
        // The strip is built outside any activity, with no window, so it is measured and laid out
        // by hand at 500x200 to force the adapter to bind whatever rows it reports.
        RecyclerView rcvFilter = new RecyclerView(RuntimeEnvironment.getApplication());
        rcvFilter.setLayoutManager(new LinearLayoutManager(rcvFilter.getContext()));
        rcvFilter.setAdapter(new FilterAdapter(rcvFilter.getContext(), 100, null, null));
        rcvFilter.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        rcvFilter.layout(0, 0, 500, 200);
        assertEquals(0, rcvFilter.getChildCount());
    }

    @Test
    public void largePhotoReachesRendererAt1920() throws Exception {
        // A 3000x1500 photo is scaled to width 1920 with its 2:1 ratio kept: 1920 / 3000 = 0.64,
        // and 1500 × 0.64 = 960.
        PhotoEditorActivity editor = AppHost.openEditor(AppHost.writePhoto("Test", "big.jpg", 3000, 1500, Color.BLUE));
        assertEquals(1920, renderer(editor).getSourceBitmap().getWidth());
        assertEquals(960, renderer(editor).getSourceBitmap().getHeight());
    }

    @Test
    public void pickFilterChangeIntensityAndNone() throws Exception {
        PhotoEditorActivity editor = AppHost.openEditor();
        RecyclerView rcvFilter = filterStrip(editor);
        SeekBar sekFilter = editor.findViewById(R.id.sek_process_filter);
        TextView lblProcess = ((View) sekFilter.getParent()).findViewById(R.id.lbl_process);
        CGEImageHandler renderer = renderer(editor);

        EditorUi.tap(rcvFilter, "Sunny");
        AppHost.idleUntil(() -> SUNNY.equals(renderer.getConfig()));
        // Picking a filter starts it at intensity 0.8, which the seek bar shows as 80 and
        // highlights Sunny's row at index 3.
        assertEquals(0.8f, renderer.getIntensity(), 0.001f);
        assertEquals(View.VISIBLE, sekFilter.getVisibility());
        assertEquals("80", lblProcess.getText().toString());
        assertTrue(hasBackground(EditorUi.row(rcvFilter, 3).findViewById(R.id.lbl_filter_name), R.drawable.bgr_crop_item_selected));

        // Progress maps to intensity as progress / 100, so 30 gives 0.3, and the label follows it.
        sekFilter.setProgress(30);
        AppHost.idleUntil(() -> Math.abs(renderer.getIntensity() - 0.3f) < 0.001f);
        assertEquals("30", lblProcess.getText().toString());

        // NONE clears the config to an empty string and hides the seek bar, but it also puts the
        // intensity back to 0.8 and the progress back to 80, ready for the next filter.
        EditorUi.tap(rcvFilter, "NONE");
        AppHost.idleUntil(() -> "".equals(renderer.getConfig()));
        assertEquals(0.8f, renderer.getIntensity(), 0.001f);
        assertEquals(View.INVISIBLE, sekFilter.getVisibility());
        assertEquals(80, sekFilter.getProgress());
    }

    @Test
    public void groupTapScrollsStripToGroupAndHighlightsIt() throws Exception {
        PhotoEditorActivity editor = AppHost.openEditor();
        RecyclerView rcvFilter = filterStrip(editor);
        RecyclerView rcvGroup = editor.findViewById(R.id.rcv_filter_group);
        // At first the strip is scrolled to its start, so the MONO filters are off screen.
        assertFalse(EditorUi.visibleTexts(rcvFilter).contains("Gray"));

        // Group row 3 is MONO and row 1 is WARM; tapping a header must both scroll the strip to
        // its filters and swap the header backgrounds.
        EditorUi.click(EditorUi.row(rcvGroup, 3));
        assertTrue(EditorUi.visibleTexts(rcvFilter).containsAll(Arrays.asList("Gray", "Noir")));
        assertTrue(hasBackground(EditorUi.row(rcvGroup, 3).findViewById(R.id.lbl_filter_group), R.drawable.bgr_header_selected));
        assertTrue(hasBackground(EditorUi.row(rcvGroup, 1).findViewById(R.id.lbl_filter_group), R.drawable.bgr_header_unselected));

        EditorUi.click(EditorUi.row(rcvGroup, 1));
        assertTrue(EditorUi.visibleTexts(rcvFilter).containsAll(Arrays.asList("Sunny", "Amber", "Golden", "Toast")));
        assertTrue(hasBackground(EditorUi.row(rcvGroup, 1).findViewById(R.id.lbl_filter_group), R.drawable.bgr_header_selected));
    }

    @Test
    public void historyListsTogglesResetsAndCommits() throws Exception {
        PhotoEditorActivity editor = AppHost.openEditor();
        RecyclerView rcvFilter = filterStrip(editor);
        SeekBar sekFilter = editor.findViewById(R.id.sek_process_filter);
        View lnlHistory = editor.findViewById(R.id.lnl_history);
        RecyclerView rcvHistory = editor.findViewById(R.id.rcv_history);
        TextView lblHistory = editor.findViewById(R.id.lbl_history_content);
        CGEImageHandler renderer = renderer(editor);

        // With nothing applied, the history panel shows No history and an empty list. The second
        // click closes the panel again before edits are made.
        EditorUi.click(lnlHistory);
        assertEquals("No history", lblHistory.getText().toString());
        assertEquals(0, rcvHistory.getAdapter().getItemCount());
        EditorUi.click(lnlHistory);

        EditorUi.tap(rcvFilter, "Sunny");
        sekFilter.setProgress(30);
        // The Adjust tool must be opened before its list and seek bar take effect. The adjust
        // string keeps its trailing space and is joined after the filter config.
        EditorUi.openTool(editor, "Adjust");
        EditorUi.tap(editor.findViewById(R.id.rcv_adjust), "Contrast");
        ((SeekBar) editor.findViewById(R.id.sek_process_adjust)).setProgress(70);
        String adjust = "@adjust contrast 1.4 ";
        AppHost.idleUntil(() -> (SUNNY + " " + adjust).equals(renderer.getConfig()));

        EditorUi.click(lnlHistory);
        assertEquals("Select one to remove or remove all", lblHistory.getText().toString());
        // Row 0 is Reset all, followed by one row per applied tool in the order the tools were
        // used.
        assertEquals(Arrays.asList("Reset all", "Filter", "Adjust"), EditorUi.texts(rcvHistory));
        // Tapping Filter drops its part of the config, leaving only the adjust string. Its row
        // gets the visible view_disable overlay while the Adjust row stays enabled.
        EditorUi.row(rcvHistory, 1).performClick();
        AppHost.idleUntil(() -> adjust.equals(renderer.getConfig()));
        assertEquals(View.VISIBLE, EditorUi.row(rcvHistory, 1).findViewById(R.id.view_disable).getVisibility());
        assertEquals(View.GONE, EditorUi.row(rcvHistory, 2).findViewById(R.id.view_disable).getVisibility());

        // Reset all clears the whole config and disables all three rows.
        EditorUi.row(rcvHistory, 0).performClick();
        AppHost.idleUntil(() -> "".equals(renderer.getConfig()));
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, EditorUi.row(rcvHistory, i).findViewById(R.id.view_disable).getVisibility());
        }
        // A second tap on Reset all followed by Filter must again leave only the adjust config.
        EditorUi.row(rcvHistory, 0).performClick();
        EditorUi.row(rcvHistory, 1).performClick();
        AppHost.idleUntil(() -> adjust.equals(renderer.getConfig()));

        // Done commits the history state. The panel closes, only the adjust key is left in the
        // view's config map, and the filter side returns to its NONE state: intensity 0.8, seek
        // bar hidden at 80, NONE highlighted, and Sunny back on the plain filter background.
        EditorUi.click(editor.findViewById(R.id.lnl_history_done));
        assertEquals(View.GONE, editor.findViewById(R.id.rel_history).getVisibility());
        assertEquals(Arrays.asList("adjust"), new ArrayList<>(
                ((ImageGLSurfaceView) editor.findViewById(R.id.img_main)).getMapConfig().keySet()));
        AppHost.idleUntil(() -> Math.abs(renderer.getIntensity() - 0.8f) < 0.001f);
        assertEquals(adjust, renderer.getConfig());
        assertEquals(View.INVISIBLE, sekFilter.getVisibility());
        assertEquals(80, sekFilter.getProgress());
        EditorUi.openTool(editor, "Filter");
        assertTrue(hasBackground(EditorUi.row(rcvFilter, 1).findViewById(R.id.lbl_filter_name), R.drawable.bgr_crop_item_selected));
        assertTrue(hasBackground(EditorUi.row(rcvFilter, 3).findViewById(R.id.lbl_filter_name), R.drawable.bgr_filter));
    }

    @Test
    public void saveWritesJpegOpensPreviewAndSetsRateFlag() throws Exception {
        PhotoEditorActivity editor = AppHost.openEditor();
        assertEquals(0, SpUtil.getInstance().getInt("PT_EDITOR_RATE_APP", 0));
        editor.findViewById(R.id.lnl_done).performClick();
        // Saving finishes after the click returns, so the test polls until an activity start is
        // queued.
        AppHost.idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);

        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        File file = new File(intent.getStringExtra("KEY_PATH"));
        assertEquals(FileUtil.getDirectoryYourPhoto().getAbsolutePath(), file.getParent());
        // The saved file sits directly in the your-photo directory and is named with digits only
        // plus .jpg.
        assertTrue(file.getName().matches("\\d+\\.jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        // Only the bounds are decoded; the JPEG keeps the 400x300 source size.
        assertEquals(400, options.outWidth);
        assertEquals(300, options.outHeight);
        // A save raises the PT_EDITOR_RATE_APP counter from 0 to 1.
        assertEquals(1, SpUtil.getInstance().getInt("PT_EDITOR_RATE_APP", 0));
    }

    @Test
    public void backWithoutConfigClosesEditor() throws Exception {
        PhotoEditorActivity editor = AppHost.openEditor();
        // With nothing applied, Back closes the editor at once and shows no dialog.
        editor.findViewById(R.id.img_back).performClick();
        assertTrue(editor.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backClosesHistoryThenAsksBeforeExit() throws Exception {
        PhotoEditorActivity editor = AppHost.openEditor();
        EditorUi.tap(filterStrip(editor), "Sunny");
        EditorUi.click(editor.findViewById(R.id.lnl_history));
        View relHistory = editor.findViewById(R.id.rel_history);
        assertEquals(View.VISIBLE, relHistory.getVisibility());

        // The first Back only closes the open history panel. settle lets that close finish before
        // the visibility check.
        editor.onBackPressed();
        AppHost.settle();
        assertEquals(View.GONE, relHistory.getVisibility());
        assertFalse(editor.isFinishing());

        // With a filter still applied, the second Back asks for confirmation instead of finishing.
        editor.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Warning!", shadowOf(dialog).getTitle().toString());
        assertEquals("Are you sure you want to exit without saving?", shadowOf(dialog).getMessage().toString());
        assertFalse(editor.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's handling is only complete after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void unreadablePhotoClosesLoadingAndEditor() {
        AppHost.grantStorage();
        // Points the editor at a file that does not exist. The editor must finish by itself, and
        // the loading dialog must not be left showing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                .putExtra(CIntent.KEY_PATH_EDIT, new File(FileUtil.getDirectoryYourPhoto(), "gone.jpg").getPath());
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        AppHost.idleUntil(editor::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
