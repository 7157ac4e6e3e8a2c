package com.alnolor.terseffects;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alnolor.terseffects.activities.DashboardActivity;
import com.alnolor.terseffects.activities.LauncherActivity;
import com.alnolor.terseffects.host.AdSettingsServer;
import com.alnolor.terseffects.host.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * The start: does the host's part (the ad-settings stand-in server, the media-store stand-in, the storage
 * permission that a user allows), launches the app at its launcher, lets the clock run through the splash and writes
 * target/screens/dashboard.png. Run with {@code mvn -B test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AdSettingsServer server = AdSettingsServer.start();
        try {
            // Set before the launcher is built, so that this start uses the local server.
            LauncherActivity.URL = server.url();
            MediaStoreProvider.register();
            AppHost.grantStorage();
            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            // Taken before the clock runs, while the launcher is still showing.
            AppHost.screenshot(launcher, "launcher");
            AppHost.runSplash(launcher);
            DashboardActivity dashboard = AppHost.follow(launcher, DashboardActivity.class);
            // Runs what the dashboard posted while starting, so the picture shows it loaded.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Screen written: " + AppHost.screenshot(dashboard, "dashboard"));
            assertTrue(dashboard != null);
        } finally {
            // Stopped even when a step fails, so the server never outlives the test.
            server.stop();
        }
    }
}
