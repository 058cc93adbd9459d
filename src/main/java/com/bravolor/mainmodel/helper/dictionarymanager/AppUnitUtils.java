package com.bravolor.mainmodel.helper.dictionarymanager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Install and pin state of the downloadable dictionary units. A unit's database is the file
 * databases/&lt;uid&gt;.db that DictionaryListFragment unzips; the flags live in private preferences.
 */
public class AppUnitUtils {

    private static final String SHARED_PREFERENCES = "app_unit_preferences";
    private static final String KEY_INSTALLED = "installed_";
    private static final String KEY_PINNED = "pinned_";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    public static boolean isDatabaseFileAvailable(String uid, Context context) {
        return context.getDatabasePath(uid + ".db").exists();
    }

    /**
     * Installed through the catalogue and its database file is still there.
     */
    public static boolean isInstalledAndAvailable(String uid, Context context) {
        return getPreferences(context).getBoolean(KEY_INSTALLED + uid, false) && isDatabaseFileAvailable(uid, context);
    }

    public static void setInstalled(String uid, boolean installed, Context context) {
        getPreferences(context).edit().putBoolean(KEY_INSTALLED + uid, installed).apply();
    }

    /**
     * The time (Unix seconds) the unit was pinned, or 0 when it is not pinned.
     */
    public static int getPinnedTimeStamp(String uid, Context context) {
        return getPreferences(context).getInt(KEY_PINNED + uid, 0);
    }

    /**
     * Pins an unpinned unit with the current time, unpins a pinned one.
     */
    public static void updatePinStatus(String uid, Context context) {
        int pinned = getPinnedTimeStamp(uid, context) > 0 ? 0 : (int) (System.currentTimeMillis() / 1000L);
        getPreferences(context).edit().putInt(KEY_PINNED + uid, pinned).apply();
    }
}
