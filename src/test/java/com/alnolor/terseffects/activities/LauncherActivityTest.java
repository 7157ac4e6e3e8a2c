/*
 * Runs the splash against an AdSettingsServer whose URL is stored in LauncherActivity.URL before
 * the activity is built, and checks what lands in PreferenceUtility, the effect table and the next
 * screen. launch(null) starts the server with no reply given, while other calls serve the given
 * JSON. Tests advance the main looper to let time pass, then use AppHost.runSplash and
 * AppHost.follow to carry the splash on; follow returns the started screen as the given class.
 * tearDown stops whichever server the test started.
 */
package com.alnolor.terseffects.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.alnolor.terseffects.AppHost;
import com.alnolor.terseffects.R;
import com.alnolor.terseffects.dataManager.EffectDBManager;
import com.alnolor.terseffects.host.AdSettingsServer;
import com.alnolor.terseffects.models.PreferenceUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The splash: settings from the ad-settings server, seeding of the effect table, and the way on to the
 * Dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private AdSettingsServer server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // server stays null when a test fails before launching.
        if (server != null) {
            server.stop();
        }
    }

    private LauncherActivity launch(String json) throws Exception {
        server = json == null ? AdSettingsServer.start() : AdSettingsServer.start(json);
        // Set before setup so the splash's request goes to this test's server.
        LauncherActivity.URL = server.url();
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    private static List<String> names(RecyclerView rcv) {
        // Only rows the RecyclerView has attached are read.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rcv.getChildCount(); i++) {
            names.add(((TextView) rcv.getChildAt(i).findViewById(R.id.appnm)).getText().toString());
        }
        return names;
    }

    @Test
    public void startStoresSettingsSeedsEffectsAndOpensDashboard() throws Exception {
        LauncherActivity launcher = launch(null);
        // A dialog is shown while the settings request runs.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        PreferenceUtility prefs = new PreferenceUtility(app);
        // splash_ad_chk turning "1" marks the reply as stored; the other preferences are then
        // checked against that reply.
        AppHost.idleUntil(() -> "1".equals(prefs.getSplash_ad_chk()));
        assertEquals("0", prefs.getAd_type());
        assertEquals("1", prefs.getAd_ntv_chk());
        assertEquals("1", prefs.getChk_banner());
        assertEquals("1", prefs.getChk_full());
        assertEquals("", prefs.getGgl_full());
        assertEquals("", prefs.getFb_full());
        assertTrue(prefs.getMore_data().startsWith("["));

        // Five seconds of idle start nothing; going on to the dashboard needs runSplash.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertNull(shadowOf(launcher).peekNextStartedActivity());
        AppHost.runSplash(launcher);
        // The first start seeds the effect table.
        assertTrue(EffectDBManager.getInstance().countAllEffect() > 0);
        DashboardActivity dashboard = AppHost.follow(launcher, DashboardActivity.class);
        assertTrue(launcher.isFinishing());
        RecyclerView rcv = dashboard.findViewById(R.id.recyclerView);
        AppHost.idleUntil(() -> rcv.getChildCount() > 0);
        assertTrue(names(rcv).size() >= 2);
        assertEquals(new org.json.JSONArray(prefs.getMore_data()).getJSONObject(0).getString("app_name"),
                names(rcv).get(0));
    }

    @Test
    public void seededTableIsNotSeededAgain() throws Exception {
        // Seeds the table first; the count must stay the same after the splash, so it is not
        // seeded twice.
        AppHost.seedEffects();
        int count = EffectDBManager.getInstance().countAllEffect();

        LauncherActivity launcher = launch(null);
        AppHost.runSplash(launcher);
        AppHost.follow(launcher, DashboardActivity.class);
        assertEquals(count, EffectDBManager.getInstance().countAllEffect());
    }

    @Test
    public void noNetworkToastsAndStays() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash shows a toast, sends no request even after 10 seconds,
        // and starts no screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        LauncherActivity launcher = launch(null);
        assertEquals("Check Your Nertwork Connection", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertEquals(0, server.requests());
        assertNull(shadowOf(launcher).peekNextStartedActivity());
    }

    @Test
    public void replyWithoutSuccessStoresNothingAndStays() throws Exception {
        // A reply whose Success is "False" leaves the preferences at their empty defaults, the
        // table empty and no screen started.
        LauncherActivity launcher = launch("{\"Success\":\"False\",\"display_ad_type\":\"1\",\"is_full\":\"1\"}");
        AppHost.idleUntil(() -> server.requests() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        PreferenceUtility prefs = new PreferenceUtility(app);
        assertEquals("", prefs.getSplash_ad_chk());
        assertEquals("", prefs.getAd_type());
        assertEquals(0, EffectDBManager.getInstance().countAllEffect());
        assertNull(shadowOf(launcher).peekNextStartedActivity());
    }

    @Test
    public void failedRequestClosesDialogAndGoesOnWithSavedSettings() throws Exception {
        // A stored splash_ad_chk of "1" plus a stopped server, whose URL then has nothing
        // listening, makes the request fail; the dialog closes and the splash still goes on to the
        // dashboard.
        new PreferenceUtility(app).setSplash_ad_chk("1");
        server = AdSettingsServer.start();
        server.stop();
        LauncherActivity.URL = server.url();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppHost.idleUntil(() -> !dialog.isShowing());
        AppHost.runSplash(launcher);
        AppHost.follow(launcher, DashboardActivity.class);
    }
}
