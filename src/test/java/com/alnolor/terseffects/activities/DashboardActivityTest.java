/*
 * Checks the dashboard's list and buttons after AdSettings has served stubs/app_detail.json and
 * run the splash, so the stored app list and the effect table are filled before each test. setUp
 * builds a fresh DashboardActivity, each test clicks a view and reads the intent Robolectric
 * recorded, and tearDown stops the server AdSettings started.
 */
package com.alnolor.terseffects.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.AppHost;
import com.alnolor.terseffects.R;
import com.alnolor.terseffects.models.PreferenceUtility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Dashboard: the other-apps list, Start, Share and Back. */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    private AdSettings settings;
    private DashboardActivity dashboard;

    @Before
    public void setUp() throws Exception {
        settings = new AdSettings();
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stops this test's server so the next test's AdSettings can start its own.
        settings.server.stop();
    }

    @Test
    public void listShowsAppsAndRowOpensItsLink() throws Exception {
        RecyclerView rcv = dashboard.findViewById(R.id.recyclerView);
        AppHost.idleUntil(() -> rcv.getChildCount() > 0);
        JSONArray apps = new JSONArray(new PreferenceUtility(dashboard).getMore_data());
        // Every app in the stored list must appear as a row, in the same order; comparing against
        // getChildCount holds only while all rows fit on screen.
        assertEquals(apps.length(), rcv.getChildCount());
        for (int i = 0; i < apps.length(); i++) {
            assertEquals(apps.getJSONObject(i).getString("app_name"),
                    ((TextView) rcv.getChildAt(i).findViewById(R.id.appnm)).getText().toString());
        }
        // Needs at least two apps in the stub; tapping the second row's card must open its
        // app_link as ACTION_VIEW data.
        JSONObject second = apps.getJSONObject(1);
        rcv.getChildAt(1).findViewById(R.id.cardview1).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(second.getString("app_link"), intent.getDataString());
    }

    @Test
    public void startOpensMain() {
        dashboard.findViewById(R.id.start).performClick();
        assertEquals(MainActivity.class.getName(), AppHost.nextScreen(dashboard));
    }

    @Test
    public void shareStartsTextChooserWithStoreLink() {
        dashboard.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(dashboard.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.alnolor.terseffects"));
    }

    @Test
    public void backOpensMoreAndCloses() {
        // Back starts the More screen and finishes the dashboard.
        dashboard.onBackPressed();
        assertEquals(MoreActivity.class.getName(), AppHost.nextScreen(dashboard));
        assertTrue(dashboard.isFinishing());
    }
}
