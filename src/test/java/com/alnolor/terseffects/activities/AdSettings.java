package com.alnolor.terseffects.activities;

import com.alnolor.terseffects.AppHost;
import com.alnolor.terseffects.dataManager.EffectDBManager;
import com.alnolor.terseffects.host.AdSettingsServer;
import com.alnolor.terseffects.models.PreferenceUtility;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Test side: serves stubs/app_detail.json with some keys replaced and starts the splash, which stores
 * the settings in the preferences and seeds the effect table as on a first start.
 */
final class AdSettings {
    final AdSettingsServer server;
    final LauncherActivity launcher;

    /** {@code keyValues}: key, value, key, value... replacing those of stubs/app_detail.json. */
    AdSettings(String... keyValues) throws Exception {
        JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/app_detail.json")),
                StandardCharsets.UTF_8));
        // Pairs are read two at a time, so an odd number of arguments throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            json.put(keyValues[i], keyValues[i + 1]);
        }
        server = AdSettingsServer.start(json.toString());
        // This must be set before the activity is built, so that the splash's request goes to this
        // server.
        LauncherActivity.URL = server.url();
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        PreferenceUtility prefs = new PreferenceUtility(launcher);
        // Waits for both results of a first start: stored settings and a seeded effect table.
        // Tests built on this rely on both.
        AppHost.idleUntil(() -> !prefs.getMore_data().isEmpty() && EffectDBManager.getInstance().countAllEffect() > 0);
    }
}
