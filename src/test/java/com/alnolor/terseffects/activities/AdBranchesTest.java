/*
 * Checks which screen each ad path opens and what each ad container holds, for flag sets given to
 * AdSettings as key/value pairs. Each test builds one AdSettings; the helpers main,
 * nativeAdStaysEmpty and assertBanners then grant storage and build activities under those flags.
 * The navigation tests read the shadow's list of started intents: peekNextStartedActivity leaves
 * the head in place and getNextStartedActivity removes it. The order of peeks, idles and gets
 * therefore decides what each assertion sees.
 */
package com.alnolor.terseffects.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;


import com.alnolor.terseffects.AppHost;
import com.alnolor.terseffects.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The ad branches, with the ad-settings server serving flags that switch ads on (the ad stand-ins
 * never fill).
 */
@RunWith(RobolectricTestRunner.class)
public class AdBranchesTest {
    /**
     * Assigned by every test, through main, assertBanners or directly; the null check in tearDown
     * covers a test that fails before assigning it.
     */
    private AdSettings settings;

    @After
    public void tearDown() {
        if (settings != null) {
            settings.server.stop();
        }
    }

    /**
     * keyValues alternate key and value, for example "display_ad_type", "1". Storage is granted
     * before the activity is built, so its setup runs with the permission.
     */
    private MainActivity main(String... keyValues) throws Exception {
        settings = new AdSettings(keyValues);
        AppHost.grantStorage();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void facebookInterstitialOpensEditAndMyPhotosAfterNoFill() throws Exception {
        MainActivity main = main("is_native_banner", "0", "display_ad_type", "0", "fb_inr", "fb-inter");
        main.findViewById(R.id.btn_edit).performClick();
        // With display_ad_type "0" the click starts nothing by itself; the screen appears only
        // after the main looper runs the work that was posted.
        assertNull(shadowOf(main).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChooseImageActivity.class.getName(), AppHost.nextScreen(main));

        main.findViewById(R.id.btn_my_photos).performClick();
        assertNull(shadowOf(main).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(YourPhotoActivity.class.getName(), AppHost.nextScreen(main));
        // Each nextScreen call removed one intent, so null here shows that each click started
        // exactly one screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void googleTypeOpensEditAndMyPhotosDirectly() throws Exception {
        MainActivity main = main("is_native_banner", "0", "display_ad_type", "1", "interstitial_ad", "ggl-inter");
        main.findViewById(R.id.btn_edit).performClick();
        // With display_ad_type "1" the screen is started within performClick, so no idle comes
        // before reading it.
        assertEquals(ChooseImageActivity.class.getName(), AppHost.nextScreen(main));
        main.findViewById(R.id.btn_my_photos).performClick();
        assertEquals(YourPhotoActivity.class.getName(), AppHost.nextScreen(main));
    }

    @Test
    public void splashWithFacebookInterstitialReachesDashboard() throws Exception {
        settings = new AdSettings("is_full", "0", "display_ad_type", "0", "fb_inr", "fb-inter");
        LauncherActivity launcher = settings.launcher;
        AppHost.runSplash(launcher);
        AppHost.follow(launcher, DashboardActivity.class);
        // Ten more seconds of clock, after the dashboard intent was taken, check that the launcher
        // starts no second screen.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    /** The native helper of the network logs the stand-in's no-fill; its container stays empty. */
    private void nativeAdStaysEmpty(int containerId, String helperTag, String... keyValues) throws Exception {
        MainActivity main = main(keyValues);
        shadowOf(Looper.getMainLooper()).idle();
        // The log under the helper's tag shows a load was tried; a child count of zero shows
        // nothing was added to the container.
        assertFalse(ShadowLog.getLogsForTag(helperTag).isEmpty());
        assertEquals(0, ((ViewGroup) main.findViewById(containerId)).getChildCount());
    }

    @Test
    public void facebookNativeLoadsAndStaysEmpty() throws Exception {
        nativeAdStaysEmpty(R.id.native_ad_container, "fb_native_ad",
                "is_native", "0", "display_ad_type", "0", "fb_ntv", "fb-native");
    }

    @Test
    public void googleNativeLoadsAndStaysEmpty() throws Exception {
        nativeAdStaysEmpty(R.id.google_nativelay, "ggl_nativead",
                "is_native", "0", "display_ad_type", "1", "native_id", "ggl-native");
    }

    @Test
    public void facebookBannersLoadOnMyCreationPreviewAndFilterManager() throws Exception {
        assertBanners(com.facebook.ads.AdView.class, "display_ad_type", "0", "fb_bnr", "fb-banner");
    }

    @Test
    public void googleBannersLoadOnMyCreationPreviewAndFilterManager() throws Exception {
        assertBanners(com.google.android.gms.ads.AdView.class, "display_ad_type", "1", "banner_ad", "ggl-banner");
    }

    /** Opens the three banner screens with is_banner "0" and the given settings; each holds a banner. */
    private void assertBanners(Class<?> banner, String... keyValues) throws Exception {
        // Appends is_banner "0" to the caller's pairs: copyOf pads two null slots, which the next
        // two lines fill, so four entries become six.
        String[] flags = Arrays.copyOf(keyValues, keyValues.length + 2);
        flags[keyValues.length] = "is_banner";
        flags[keyValues.length + 1] = "0";
        settings = new AdSettings(flags);
        AppHost.grantStorage();
        AppHost.seedEffects();
        Intent preview = new Intent().putExtra("KEY_PATH",
                AppHost.writePhoto("Test", "photo.jpg", 40, 30, Color.RED).getAbsolutePath());
        Activity[] screens = {
                Robolectric.buildActivity(YourPhotoActivity.class).setup().get(),
                Robolectric.buildActivity(PreviewActivity.class, preview).setup().get(),
                Robolectric.buildActivity(FilterManagerActivity.class).setup().get()};
        // One second of clock lets each screen's posted work finish before the containers are
        // read.
        AppHost.settle();
        for (Activity screen : screens) {
            ViewGroup container = screen.findViewById(R.id.banner_container);
            // Compares exact classes, so a subclass would not match; an empty container makes
            // getChildAt return null and the test ends in an exception.
            assertEquals(banner, container.getChildAt(0).getClass());
        }
    }
}
