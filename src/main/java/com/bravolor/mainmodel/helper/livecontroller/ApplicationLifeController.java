/*
 * Decides whether to show the update dialog. init reads a persisted up-to-date flag and the
 * current app object. A different target package leads to a full update and a higher remote
 * version code leads to a version update. Otherwise the flag is stored, so later calls skip the
 * check until reset clears it.
 */
package com.bravolor.mainmodel.helper.livecontroller;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentManager;

import com.bravolor.mainmodel.appads.AdController;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.admanagment.AppObject;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ApplicationLifeController {

    public static final String URL = "url";
    public static final String VERSION_CODE = "version_code";
    public static final String PACKAGE_ID = "package_id";
    public static final String STATUS = "status";
    public static final String CANCELABLE = "cancelable";
    public static final String LIVE_CONTROLLER = "live_controller";
    public static final String APPLICATION_IS_UP_TO_DATE = "application_is_up_to_date";

    public static void init(Context context, FragmentManager fm) {

        if (!Configuration.getLastValue(context, APPLICATION_IS_UP_TO_DATE,false)) {
            AppObject appObject = AdController.getInstance(context).getCurrentAppObject();
            // Nothing is stored when the app object is missing or checking is off, so the check
            // runs again on the next call.
            if (appObject != null && appObject.checkingAppLife != null && appObject.checkingAppLife) {

               int type;
               if (appObject.newPackageId != null && !appObject.newPackageId.equals(context.getPackageName())) {
                   type = PageLiveController.TYPE_FULL_UPDATE;
                } else if (appObject.versionCode != null && appObject.versionCode > getCurrentVersionCode(context)) {
                   type = PageLiveController.TYPE_VERSION_UPDATE;
                } else {
                   Configuration.setLastValue(context, APPLICATION_IS_UP_TO_DATE, true);
                   return;
               }

                // A forced update makes the dialog non-cancelable, and PageLiveController also
                // hides its skip button and ignores outside taps.
                boolean forceUpdating = appObject.forceUpdating != null && appObject.forceUpdating;
                PageLiveController pageLiveController = PageLiveController.newInstance(type, forceUpdating);
                pageLiveController.setCancelable(!forceUpdating);
                // An exception while showing is reported to Crashlytics instead of reaching the
                // caller.
                try {
                    pageLiveController.show(fm, PageLiveController.TAG);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
    }

    public static void reset(Context context) {
        Configuration.setLastValue(context, APPLICATION_IS_UP_TO_DATE, false);
    }

    // Returns -1 when the own package cannot be found.
    private static int getCurrentVersionCode(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
