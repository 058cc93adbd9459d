/*
 * Makes tests see one chosen remote-config value. set copies every current key as a string,
 * overrides the one given key, and installs the whole map with setDefaultsAsync. It idles until
 * that task completes, so the new value is readable when set returns.
 */
package com.bravolor.mainmodel;

import com.bravolor.mainmodel.utilities.FirebaseRemoteConfigHelper;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Stands for a fetched remote-config value in tests: the app's other defaults stay as they are. */
final class TestConfig {
    private TestConfig() {
    }

    static void set(String key, Object value) {
        FirebaseRemoteConfig config = FirebaseRemoteConfigHelper.get(RuntimeEnvironment.getApplication());
        // The existing values are carried over, so keys other than the given one keep their
        // values; they are stored as strings.
        Map<String, Object> defaults = new HashMap<>();
        for (Map.Entry<String, FirebaseRemoteConfigValue> entry : config.getAll().entrySet())
            defaults.put(entry.getKey(), entry.getValue().asString());
        defaults.put(key, value);
        Task<Void> set = config.setDefaultsAsync(defaults);
        AppLauncher.idleUntil(set::isComplete);
    }
}
