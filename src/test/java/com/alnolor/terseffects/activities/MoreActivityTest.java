/*
 * Checks MoreActivity against the settings server held by AdSettings, which each test creates
 * before building the activity and stops afterwards. The list tests wait for rows because the app
 * list arrives after setup returns. They compare those rows with the JSON the activity saved in
 * PreferenceUtility. The Back tests open the exit dialog through back and press one of its two
 * buttons.
 */
package com.alnolor.terseffects.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.AppHost;
import com.alnolor.terseffects.R;
import com.alnolor.terseffects.models.PreferenceUtility;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** More: the other-apps list and the exit dialog of Back. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
    private AdSettings settings;
    private MoreActivity more;

    @Before
    public void setUp() throws Exception {
        // Created before the activity is built so that its server is already answering when setup
        // loads the list.
        settings = new AdSettings();
        more = Robolectric.buildActivity(MoreActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Runs after every test, including the one that stops the server itself partway through.
        settings.server.stop();
    }

    @Test
    public void listShowsApps() throws Exception {
        RecyclerView rcv = more.findViewById(R.id.rv);
        AppHost.idleUntil(() -> rcv.getChildCount() > 0);
        // The expected count is read from the data the activity saved, so the test holds for any
        // number of apps the server returns.
        JSONArray apps = new JSONArray(new PreferenceUtility(more).getMore_data());
        assertEquals(apps.length(), rcv.getChildCount());
        // The first row's label must match the app_name of the first JSON entry.
        assertEquals(apps.getJSONObject(0).getString("app_name"),
                ((TextView) rcv.getChildAt(0).findViewById(R.id.appnm)).getText().toString());
    }

    /** Back opens the exit dialog and returns it. */
    private Dialog back() {
        more.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void yesClosesTheApp() {
        back().findViewById(R.id.btn_yes).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void noOpensDashboard() {
        Dialog dialog = back();
        dialog.findViewById(R.id.btn_no).performClick();
        // No must both dismiss the dialog and open the dashboard, while More stays alive.
        assertFalse(dialog.isShowing());
        assertEquals(DashboardActivity.class.getName(), AppHost.nextScreen(more));
        assertFalse(more.isFinishing());
    }

    @Test
    public void listShowsSavedAppsWhenTheServerIsDown() {
        // The server is stopped before a second activity is built. Any rows it shows must
        // therefore come from data saved by the activity built in setUp, and the test passes once
        // one row appears.
        settings.server.stop();
        MoreActivity offline = Robolectric.buildActivity(MoreActivity.class).setup().get();
        RecyclerView rcv = offline.findViewById(R.id.rv);
        AppHost.idleUntil(() -> rcv.getChildCount() > 0);
    }
}
