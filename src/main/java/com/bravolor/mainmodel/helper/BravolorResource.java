/*
 * Supplies booleans, integers, strings and string arrays for a Context, letting the active AppUnit
 * from DictionaryConfiguration override the values packaged as Android resources. The overloads
 * taking a resource id read resources directly when Configuration reports the Separated app type.
 * Otherwise they look up a param named after the resource's entry name in the active unit. They
 * fall back to the packaged resource when no unit is active or the param is null. The overloads
 * taking a String key read only from the unit and never touch resources.
 */
package com.bravolor.mainmodel.helper;

import android.content.Context;

import com.bravolor.mainmodel.helper.dictionarymanager.DictionaryConfiguration;
import com.bravolor.mainmodel.helper.dictionarymanager.shareable.AppUnit;

public class BravolorResource {

    Configuration.AppType appType;

    public BravolorResource(){
    }

    /**
     * For an id declared as R.bool.x, the unit param consulted is "x", because
     * getResourceEntryName drops the package and type parts of the name.
     */
    public Boolean getBoolean(Context context, int id){
        if (Configuration.getAppType(context) == Configuration.AppType.Separated){
            return context.getResources().getBoolean(id);
        }else {
            final AppUnit appUnit = DictionaryConfiguration.getActiveAppUnit(context);
            Boolean value;
            // The assignment inside the condition runs only when appUnit is non-null. A missing
            // unit and a null param both fall through to the packaged bool.
            if (appUnit != null && (value = appUnit.getBooleanParam(context.getResources().getResourceEntryName(id))) != null){
                return value;
            }else {
                return context.getResources().getBoolean(id);
            }
        }
    }

    /**
     * No resource fallback here: a missing unit, a missing param and a null param all give false.
     */
    public boolean getBoolean(Context context, String key){
        final AppUnit appUnit = DictionaryConfiguration.getActiveAppUnit(context);
        if (appUnit != null){
            return Boolean.TRUE.equals(appUnit.getBooleanParam(key));
        }else {
            return false;
        }
    }

    /**
     * Same lookup order as getBoolean by id. The Integer is unboxed only after the null check, so
     * an absent param cannot throw and the packaged integer is used instead.
     */
    public int getInteger(Context context, int id){
        if (Configuration.getAppType(context) == Configuration.AppType.Separated){
            return context.getResources().getInteger(id);
        }else {
            final AppUnit appUnit = DictionaryConfiguration.getActiveAppUnit(context);
            if (appUnit != null){
                final Integer value = appUnit.getIntegerParam(context.getResources().getResourceEntryName(id));
                if (value != null){
                    return value;
                }else {
                    return context.getResources().getInteger(id);
                }
            }else {
                return context.getResources().getInteger(id);
            }
        }
    }

    /**
     * A missing unit or param yields 0, so callers cannot tell an absent value from a stored 0.
     */
    public int getInteger(Context context, String key){
        final AppUnit appUnit = DictionaryConfiguration.getActiveAppUnit(context);
        if (appUnit != null){
            final Integer value = appUnit.getIntegerParam(key);
            return value != null ? value : 0;
        }else {
            return 0;
        }
    }

    /**
     * For a string declared as R.string.x in a non-Separated app, the unit's "x" param wins;
     * otherwise context.getString(id) supplies the text.
     */
    public String getString(Context context, int id){
        if (Configuration.getAppType(context) == Configuration.AppType.Separated){
            return context.getString(id);
        }else {
            final AppUnit appUnit = DictionaryConfiguration.getActiveAppUnit(context);
            if (appUnit != null) {
                final String value = appUnit.getStringParam(context.getResources().getResourceEntryName(id));
                if (value != null){
                    return value;
                }else {
                    return context.getString(id);
                }
            }else {
                return context.getString(id);
            }
        }
    }

    /**
     * Returns null when no unit is active or the key has no string param, so callers must handle
     * null.
     */
    public String getString(Context context, String key){
        final AppUnit appUnit = DictionaryConfiguration.getActiveAppUnit(context);
        if (appUnit != null){
            return appUnit.getStringParam(key);
        }else {
            return null;
        }
    }

    /**
     * Follows the same order as getString by id. The returned array is whatever the unit or
     * Resources hands back.
     */
    public String[] getStringArray(Context context, int id){
        if (Configuration.getAppType(context) == Configuration.AppType.Separated){
            return context.getResources().getStringArray(id);
        }else {
            final AppUnit appUnit = DictionaryConfiguration.getActiveAppUnit(context);
            if (appUnit != null) {
                final String[] value = appUnit.getStringArrayParam(context.getResources().getResourceEntryName(id));
                if (value != null){
                    return value;
                }else {
                    return context.getResources().getStringArray(id);
                }
            }else {
                return context.getResources().getStringArray(id);
            }
        }
    }

    /**
     * Returns null both for no active unit and for a missing key.
     */
    public String[] getStringArray(Context context, String key){
        final AppUnit appUnit = DictionaryConfiguration.getActiveAppUnit(context);
        if (appUnit != null){
            return appUnit.getStringArrayParam(key);
        }else {
            return null;
        }
    }

}
