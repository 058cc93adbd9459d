/*
 * Decides whether to show an update dialog by comparing the running app's package name, version
 * name and version code with values stored through Configuration under keys starting with
 * live_controller_. The setters write those values and the getters read them back with defaults,
 * so init does nothing until setControllerStatus(true) has been stored. The dialog type and
 * whether it can be cancelled both come from the same stored values. The installed app's own
 * version data is read from PackageManager.
 */
package com.bravolor.mainmodel.helper.livecontroller;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import androidx.fragment.app.FragmentManager;

import com.bravolor.mainmodel.helper.Configuration;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class LiveController {
    /**
     * Key parts: each stored value uses live_controller_ followed by one of the other names, e.g.
     * live_controller_version_code.
     */
    public static final String LIVE_CONTROLLER = "live_controller",
            STATUS = "status",
            PACKAGE_ID = "package_id",
            VERSION = "version",
            VERSION_CODE = "version_code",
            URL = "url",
            CANCELABLE = "cancelable";


    /**
     * Checks run in order and the first match wins: a package mismatch gives type 2, then any
     * difference in version name gives type 1, then a higher stored version code gives type 1;
     * otherwise it returns without a dialog. Example: stored code 12 against installed 10 gives
     * type 1, while 10 against 10, or either side at -1, returns.
     */
    public static void init(Context context, FragmentManager fagmentMngr){
        int type;
        String currentPackageId = context.getPackageName().toLowerCase();
        String liveVersion = getLiveVersion(context);
        int liveVersionCode = getLiveVersionCode(context);
        boolean isStatusEnable = getControllerStatus(context);

        // With no status stored the getter yields false, so no dialog appears until status is
        // stored as true.
        if(isStatusEnable){
            // The stored package id defaults to the app's own package name, so with no id stored
            // this test never picks type 2.
            if(!currentPackageId.equalsIgnoreCase(getLivePackageId(context))) type = 2;
            else if(liveVersion != null && !getCurrentVersion(context).equals(liveVersion)) type = 1;
            else if(liveVersionCode > -1 && getCurrentVersionCode(context) > -1
                    && liveVersionCode > getCurrentVersionCode(context)) type = 1;
            else return;

            // A dialog that cannot be cancelled is a forced update.
            PageLiveController pageLiveController = PageLiveController.newInstance(type, !isCancelable(context));
            pageLiveController.setCancelable(isCancelable(context));

            // Showing a dialog fragment can throw, for example after the host's state is saved;
            // the exception is reported to Crashlytics instead of reaching the caller.
            try{
                pageLiveController.show(fagmentMngr, "page_live_controller");
            }catch(Exception e){
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    public static void setControllerStatus(Context context, boolean isEnable){
        Configuration.putBoolean(context, LIVE_CONTROLLER + "_" + STATUS, isEnable);
    }

    public static boolean getControllerStatus(Context context){
        return Configuration.getBoolean(context, LIVE_CONTROLLER + "_" + STATUS, false);
    }

    public static void setLivePackageId(Context context, String id){
        Configuration.putString(context, LIVE_CONTROLLER + "_" + PACKAGE_ID, id);
    }

    public static String getLivePackageId(Context context){
        return Configuration.getString(context, LIVE_CONTROLLER + "_" + PACKAGE_ID, context.getPackageName());
    }

    public static void setLiveVersion(Context context, String curVersion){
        Configuration.putString(context, LIVE_CONTROLLER + "_" + VERSION, curVersion);
    }

    public static String getLiveVersion(Context context){
        // Null means no version name is stored, which makes init skip the version-name test.
        return Configuration.getString(context, LIVE_CONTROLLER + "_" + VERSION, null);
    }

    public static void setLiveVersionCode(Context context, int curVersion){
        Configuration.putInt(context, LIVE_CONTROLLER + "_" + VERSION_CODE, curVersion);
    }

    public static int getLiveVersionCode(Context context){
        // -1 marks an unset code and turns off the version-code test in init.
        return Configuration.getInt(context, LIVE_CONTROLLER + "_" + VERSION_CODE, -1);
    }

    public static void setLiveUrl(Context context, String url){
        Configuration.putString(context, LIVE_CONTROLLER + "_" + URL, url);
    }

    public static String getLiveUrl(Context context){
        return Configuration.getString(context, LIVE_CONTROLLER + "_" + URL, null);
    }

    public static void setCancelable(Context context, boolean cancelable){
        Configuration.putBoolean(context, LIVE_CONTROLLER + "_" + CANCELABLE, cancelable);
    }

    public static boolean isCancelable(Context context){
        // Defaults to false, so with nothing stored the dialog cannot be cancelled.
        return Configuration.getBoolean(context, LIVE_CONTROLLER + "_" + CANCELABLE, false);
    }

    /**
     * Returns the installed versionName, or an empty string if the package lookup fails.
     */
    public static String getCurrentVersion(Context context){
        String result = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {}
        return result;
    }

    /**
     * Returns the installed versionCode, or -1 if the lookup fails, which init treats like an
     * unset code.
     */
    public static int getCurrentVersionCode(Context context){
        int result = -1;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {}
        return result;
    }
}
