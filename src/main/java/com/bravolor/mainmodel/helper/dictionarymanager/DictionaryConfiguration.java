/*
 * Resolves app units from the list that Manager stores, and remembers which unit is active or
 * default by uid under two keys in the system default shared preferences. Each lookup scans
 * Manager.getInstance(context).getAppUnitObjects() for a unit with an equal uid, or an equal
 * package id. The active unit is cached in a static field after the first match. init clears that
 * cache and the shared resource, stores the new active uid, then reinitialises DatabaseHelper and
 * Configuration, so the next getActiveAppUnit reads the preference again.
 */
package com.bravolor.mainmodel.helper.dictionarymanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.BravolorReferenceManager;
import com.bravolor.mainmodel.helper.BravolorResource;
import com.bravolor.mainmodel.helper.dictionarymanager.shareable.AppUnit;

import javax.annotation.Nonnull;

public class DictionaryConfiguration {

    /**
     * Filled by getActiveAppUnit; setActiveAppUnit does not touch it, and only init sets it back
     * to null.
     */
    private static AppUnit activeAppUnit;
    private static BravolorResource bravolorResource;

    /**
     * A null or blank id returns null without loading the list; otherwise the first exact match
     * wins, so a duplicated package id resolves to the earliest unit in the list.
     */
    public static AppUnit findAppUnitByPackageId(String packageId, Context context) {
        if (packageId != null && !packageId.trim().isEmpty()) {
            for (AppUnit appUnit : Manager.getInstance(context).getAppUnitObjects()) {
                if (appUnit.getPackageId().equals(packageId)) {
                    return appUnit;
                }
            }
        }

        return null;
    }

    public static AppUnit getActiveAppUnit(Context context) {
        // Once cached, later changes to the preference are not seen until init clears the field.
        if (activeAppUnit != null) return activeAppUnit;

        SharedPreferences sharedPreferences = BravolorReferenceManager.getSystemDefaultSharedPreferences(context);
        // A missing key gives "", which fails the blank test and yields null, as does a uid that
        // is no longer in the list.
        String activeAppUnitCode = sharedPreferences.getString("active_app_unit", "");

        if (activeAppUnitCode != null && !activeAppUnitCode.trim().isEmpty()) {
            for (AppUnit appUnit : Manager.getInstance(context).getAppUnitObjects()) {
                if (appUnit.getUid().equals(activeAppUnitCode)) {
                    activeAppUnit = appUnit;
                    return appUnit;
                }
            }
        }

        return null;
    }

    public static AppUnit getAppUnit(String uid, Context context) {
        if (uid != null && !uid.trim().isEmpty()) {
            for (AppUnit appUnit : Manager.getInstance(context).getAppUnitObjects()) {
                if (appUnit.getUid().equals(uid)) {
                    return appUnit;
                }
            }
        }

        return null;
    }

    public static AppUnit getDefaultAppUnit(Context context) {
        SharedPreferences sharedPreferences = BravolorReferenceManager.getSystemDefaultSharedPreferences(context);
        String defaultAppUnitCode = sharedPreferences.getString("default_app_unit", "");


        if (defaultAppUnitCode != null && !defaultAppUnitCode.trim().isEmpty()) {
            for (AppUnit appUnit : Manager.getInstance(context).getAppUnitObjects()) {
                if (appUnit.getUid().equals(defaultAppUnitCode)) {
                    return appUnit;
                }
            }
        }

        // Never null: an unset or unmatched default yields a new AppUnit built from an empty
        // string.
        return new AppUnit("");
    }

    public static BravolorResource getResource() {
        if (bravolorResource == null) {
            bravolorResource = new BravolorResource();
        }

        return bravolorResource;
    }

    public static void init(Context context, AppUnit appUnit) {
        // Both caches are cleared before the new uid is stored, so getResource builds a fresh
        // BravolorResource and getActiveAppUnit re-reads the preference.
        bravolorResource = null;
        activeAppUnit = null;

        setActiveAppUnit(context, appUnit);

        DatabaseHelper.init(context);

        Configuration.reset();
    }

    public static void setActiveAppUnit(Context context, @Nonnull AppUnit appUnit) {
        SharedPreferences sharedPreferences = BravolorReferenceManager.getSystemDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // read straight afterwards already sees the new uid.
        editor.putString("active_app_unit", appUnit.getUid());
        editor.apply();
    }

    public static void setDefaultAppUnit(Context context, AppUnit appUnit) {
        SharedPreferences sharedPreferences = BravolorReferenceManager.getSystemDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("default_app_unit", appUnit.getUid());
        editor.apply();
    }
}
