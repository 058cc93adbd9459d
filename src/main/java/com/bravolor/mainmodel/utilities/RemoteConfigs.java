/*
 * Provides typed access to one private SharedPreferences file. Static getters read a value by
 * type, and they return the caller's default when the context is null or the key is absent.
 * Writing goes through an instance in a fixed order: open creates an editor, put and clear stage
 * changes on it, and save applies them. Before open, writes are silently ignored.
 */
package com.bravolor.mainmodel.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class RemoteConfigs {
    public static final String KEY = "rmt_cnfgs";

    private static final String SP_NAME = "remote_configs_shared_preferences";
    private Context mContext;
    private SharedPreferences.Editor spEditor;

    public RemoteConfigs(Context context) {
        mContext = context;
    }

    /**
     * Dispatches on the runtime type of defVal. A null defVal, or a type with no matching branch
     * such as Long, returns defVal without reading storage. For example, get("k", 3, ctx) reads an
     * int.
     */
    public static <T> T get(String key, T defVal, Context context) {
        if(context !=null) {
            if (defVal instanceof Boolean)
                return (T) (Boolean) getBoolean(key, (boolean) (Boolean) defVal, context);
            else if (defVal instanceof Integer)
                return (T) (Integer) getInt(key, (int) (Integer) defVal, context);
            else if (defVal instanceof String)
                return (T) getString(key, (String) defVal, context);
            else if (defVal instanceof String[])
                return (T) getStringList(key, (String[]) defVal, context);
        }
        return defVal;
    }

    public static boolean getBoolean(String key, boolean defVal, Context context) {
        if (context == null) return defVal;
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(key, defVal);
    }

    public static int getInt(String key, int defVal, Context context) {
        if (context == null) return defVal;
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(key, defVal);
    }

    public static String getString(String key, String defVal, Context context) {
        if (context == null) return defVal;
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, defVal);
    }

    public static String[] getStringList(String key, String[] defVal, Context context) {
        if (context != null) {
            // String arrays are stored as sets, so order and duplicates are lost: writing
            // {"a","a","b"} reads back two entries in unspecified order.
            Set<String> s = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getStringSet(key, new HashSet<String>(Arrays.asList(defVal)));
            if (s != null)
                return s.toArray(new String[0]);
        }
        return defVal;
    }

    /**
     * Only stages removal of all keys on the editor; nothing changes in storage until save, and
     * nothing happens before open.
     */
    public void clear() {
        if (spEditor != null) {
            try {
                spEditor.clear();
            } catch (Exception ex) {
            }
        }
    }

    public void open() {
        if (mContext == null) return;
        spEditor = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
    }

    /**
     * The first matching type wins. Values of other types, such as Long or Float, are dropped
     * without error.
     */
    public <T> void put(String key, T value) {
        if (spEditor == null) return;
        if (value instanceof Integer) {
            spEditor.putInt(key, (Integer) value);
            return;
        }
        if (value instanceof String) {
            spEditor.putString(key, (String) value);
            return;
        }
        if (value instanceof Boolean) {
            spEditor.putBoolean(key, (Boolean) value);
            return;
        }
        if (value instanceof String[]) {
            spEditor.putStringSet(key, new HashSet<String>(Arrays.asList((String[]) value)));
            return;
        }
    }

    /**
     * apply commits the staged edits asynchronously, and any exception it raises is ignored.
     */
    public void save() {
        if (spEditor != null) {
            try {
                spEditor.apply();
            } catch (Exception ex) {
            }
        }
    }
}
