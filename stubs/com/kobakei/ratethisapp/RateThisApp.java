// Stand-in for RateThisApp (io.github.kobakei:ratethisapp, not served here): counts launches and the days
// since the first one in the "RateThisApp" preferences (rta_install_date, rta_launch_times, which the app
// also reads) and, once both criteria are met, asks once to rate the app: "Rate now" opens the store page,
// "No, thanks" stops asking, "Later" asks again after the criteria are met anew.
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class RateThisApp {

    private static final String PREFS = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "rta_install_date";
    private static final String KEY_LAUNCH_TIMES = "rta_launch_times";
    private static final String KEY_OPT_OUT = "rta_opt_out";

    private static Config config = new Config(7, 10);
    private static Callback callback;

    private RateThisApp() {
    }

    public static void init(Config config) {
        RateThisApp.config = config;
    }

    public static void setCallback(Callback callback) {
        RateThisApp.callback = callback;
    }

    /** Records this launch (and the first launch's date). */
    public static void onCreate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (preferences.getLong(KEY_INSTALL_DATE, 0) == 0) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, preferences.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
    }

    public static boolean showRateDialogIfNeeded(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (preferences.getBoolean(KEY_OPT_OUT, false)) {
            return false;
        }
        long days = (System.currentTimeMillis() - preferences.getLong(KEY_INSTALL_DATE, 0)) / 86_400_000L;
        if (preferences.getInt(KEY_LAUNCH_TIMES, 0) < config.criteriaLaunchTimes || days < config.criteriaInstallDays) {
            return false;
        }
        showRateDialog(context, preferences);
        return true;
    }

    private static void showRateDialog(Context context, SharedPreferences preferences) {
        // The title, message and button labels are fixed English text in this stub, unlike the
        // library, which takes them from its string resources so that they can be translated.
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, would you rate it in the store?")
                .setCancelable(config.cancelable)
                .setPositiveButton("Rate now", (dialog, which) -> {
                    preferences.edit().putBoolean(KEY_OPT_OUT, true).apply();
                    String uri = "market://details?id=" + context.getPackageName();
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    }
                    if (callback != null) callback.onYesClicked();
                })
                .setNegativeButton("No, thanks", (dialog, which) -> {
                    preferences.edit().putBoolean(KEY_OPT_OUT, true).apply();
                    if (callback != null) callback.onNoClicked();
                })
                .setNeutralButton("Later", (dialog, which) -> later(preferences))
                .setOnCancelListener(dialog -> later(preferences))
                .show();
    }

    /** Starts counting again from now, so the dialog comes back when the criteria are met anew. */
    private static void later(SharedPreferences preferences) {
        preferences.edit()
                .putLong(KEY_INSTALL_DATE, System.currentTimeMillis())
                .putInt(KEY_LAUNCH_TIMES, 0)
                .apply();
        if (callback != null) callback.onCancelClicked();
    }

    public static class Config {
        private final int criteriaInstallDays;
        private final int criteriaLaunchTimes;
        private boolean cancelable = true;

        public Config(int criteriaInstallDays, int criteriaLaunchTimes) {
            this.criteriaInstallDays = criteriaInstallDays;
            this.criteriaLaunchTimes = criteriaLaunchTimes;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }
    }

    public interface Callback {
        void onYesClicked();

        void onNoClicked();

        void onCancelClicked();
    }
}
