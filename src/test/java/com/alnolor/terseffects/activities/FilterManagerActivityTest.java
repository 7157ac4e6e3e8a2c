/*
 * Opens the filter manager from the editor's filter strip, ticks and unticks boxes in its
 * expandable list, then checks the saved visibility in EffectDBManager and the strip after the
 * result returns. The assertions rely on the seeded groups: WARM with four filters, COOL with four
 * including Frost, and MONO with two, Gray and Noir. Group header rows are found by
 * lbl_package_name and filter rows by lbl_name.
 */
package com.alnolor.terseffects.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.AppHost;
import com.alnolor.terseffects.R;
import com.alnolor.terseffects.dataManager.EffectDBManager;
import com.alnolor.terseffects.models.Effect;
import com.alnolor.terseffects.models.FilterGroup;
import com.alnolor.terseffects.toolComponents.EditorUi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The Filter Manager, opened from the editor's filter strip: show or hide filters and groups.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterManagerActivityTest {

    /** Lays the list out and returns the row that shows this text in the view with this id. */
    private static View row(ExpandableListView elv, int id, String text) {
        // Lays the list out 2000 pixels tall so all expanded rows become children; a row beyond
        // that height would not be found.
        elv.measure(View.MeasureSpec.makeMeasureSpec(elv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        elv.layout(elv.getLeft(), elv.getTop(), elv.getRight(), elv.getTop() + 2000);
        for (int i = 0; i < elv.getChildCount(); i++) {
            TextView lbl = elv.getChildAt(i).findViewById(id);
            // The first child whose view with this id shows exactly the text wins.
            if (lbl != null && lbl.getText().toString().equals(text)) {
                return elv.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not listed");
    }

    @Test
    public void hidingGroupAndFilterIsSavedAndStripListsOnlyVisible() throws Exception {
        PhotoEditorActivity editor = AppHost.openEditor();
        RecyclerView rcvFilter = PhotoEditorActivityTest.filterStrip(editor);
        // Taps the strip item labelled "Manager", which starts the manager for a result.
        EditorUi.tap(rcvFilter, "Manager");
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(FilterManagerActivity.class.getName(), request.intent.getComponent().getClassName());

        FilterManagerActivity manager = Robolectric.buildActivity(FilterManagerActivity.class, request.intent)
                .setup().get();
        ExpandableListView elv = manager.findViewById(R.id.elv_filter);
        // Waits for the three groups to load asynchronously.
        AppHost.idleUntil(() -> elv.getExpandableListAdapter().getGroupCount() == 3);
        for (int i = 0; i < 3; i++) {
            // Expanding every group lays out the filter rows that row() searches.
            elv.expandGroup(i);
        }
        View warm = row(elv, R.id.lbl_package_name, "WARM");
        // The size label reads "shown/total Filter", so 4/4 for WARM with every filter shown.
        assertEquals("4/4 Filter", ((TextView) warm.findViewById(R.id.lbl_size)).getText().toString());
        assertTrue(((CheckBox) warm.findViewById(R.id.chk_all)).isChecked());
        assertTrue(((CheckBox) row(elv, R.id.lbl_name, "Frost").findViewById(R.id.chk_filter)).isChecked());

        // Rows are looked up again after each click because the list may rebind its views;
        // unticking MONO hides both its filters (0/2), and unticking Frost takes COOL to 3/4 and
        // clears COOL's group box.
        row(elv, R.id.lbl_package_name, "MONO").findViewById(R.id.chk_all).performClick();
        row(elv, R.id.lbl_name, "Frost").findViewById(R.id.chk_filter).performClick();
        View cool = row(elv, R.id.lbl_package_name, "COOL");
        assertEquals("3/4 Filter", ((TextView) cool.findViewById(R.id.lbl_size)).getText().toString());
        assertTrue(!((CheckBox) cool.findViewById(R.id.chk_all)).isChecked());
        assertEquals("0/2 Filter", ((TextView) row(elv, R.id.lbl_package_name, "MONO")
                .findViewById(R.id.lbl_size)).getText().toString());

        // Back saves and finishes with RESULT_OK; the wait covers a save that completes after the
        // call returns.
        manager.onBackPressed();
        AppHost.idleUntil(manager::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        List<String> hidden = new ArrayList<>();
        for (Effect effect : EffectDBManager.getInstance().getEffectFilter(false)) {
            hidden.add(effect.getName());
        }
        // getEffectFilter(false) lists the hidden effects, here the three just unticked.
        assertEquals(Arrays.asList("Frost", "Gray", "Noir"), hidden);

        // Delivers the manager's result to the editor by hand, since Robolectric does not.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(manager).getResultIntent());
        AppHost.idleUntil(() -> !EditorUi.texts(rcvFilter).contains("Gray"));
        // MONO leaves no entry at all once both its filters are hidden, and COOL lists only its
        // three shown filters.
        assertEquals(Arrays.asList("", "NONE", "", "Sunny", "Amber", "Golden", "Toast", "", "Ocean", "Mist", "Night",
                "", "Manager"), EditorUi.texts(rcvFilter));
    }

    /** A group that has no list of filters is drawn with none, and its box cannot be ticked. */
    @Test
    public void groupWithoutFilterListShowsNone() {
        // Seeds the table directly, since the manager is built here without the editor or an
        // intent.
        AppHost.seedEffects();
        FilterManagerActivity manager = Robolectric.buildActivity(FilterManagerActivity.class).setup().get();
        ExpandableListView elv = manager.findViewById(R.id.elv_filter);
        AppHost.idleUntil(() -> elv.getExpandableListAdapter().getGroupCount() == 3);
        FilterGroup group = new FilterGroup();
        group.setNameGroup("EMPTY");
        // Replaces the adapter's data with one group whose filter list was never set.
        manager.expanderAdapter.updateData(Collections.singletonList(group));

        View row = row(elv, R.id.lbl_package_name, "EMPTY");
        assertEquals("0/0 Filter", ((TextView) row.findViewById(R.id.lbl_size)).getText().toString());
        // Such a group counts 0/0 and its group box is disabled.
        assertFalse(row.findViewById(R.id.chk_all).isEnabled());
    }
}
