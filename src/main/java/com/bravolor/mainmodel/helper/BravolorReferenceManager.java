/*
 * Picks the SharedPreferences store for a context based on the configured app type. A Separated
 * app uses the platform default store, or a named file for named requests. Any other app type
 * sends every request to one file, named from the package plus the active app unit's uid, so each
 * unit keeps its own preferences.
 */
package com.bravolor.mainmodel.helper;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.bravolor.mainmodel.helper.dictionarymanager.DictionaryConfiguration;
import com.bravolor.mainmodel.helper.dictionarymanager.shareable.AppUnit;

public class BravolorReferenceManager {

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        if(Configuration.getAppType(context) == Configuration.AppType.Separated)
            return PreferenceManager.getDefaultSharedPreferences(context);
        AppUnit appUnit = DictionaryConfiguration.getActiveAppUnit(context);
        // With package name p and an active unit whose uid is u, the file is "p_u_preferences".
        // With no active unit it is "p_preferences".
        return context.getSharedPreferences(context.getPackageName() + (appUnit != null ? "_" + appUnit.getUid() : "") + "_preferences", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences(String name, Context context) {
        if(Configuration.getAppType(context) == Configuration.AppType.Separated)
            return context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Outside Separated mode the name is ignored, and all callers share the per-unit default
        // file.
        return getDefaultSharedPreferences(context);
    }

    public static SharedPreferences getSystemDefaultSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences getSystemDefaultSharedPreferencesTemporary(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

}
