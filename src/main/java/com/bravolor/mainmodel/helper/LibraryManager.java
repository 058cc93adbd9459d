/*
 * Reads and writes typed values in a private SharedPreferences file through one lazily created
 * shared instance. The public context field must be assigned before any read or write, because
 * both helpers open the preferences through it. isInstalled reports a per-key install flag stored
 * as a boolean.
 */
package com.bravolor.mainmodel.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.bravolor.mainmodel.helper.dictionarymanager.shareable.AppUnit;

public class LibraryManager {
    private static final String SHARED_PREFERENCE_MANAGER = "library_manager_shared_preference_manager";
    public Context context;
    private static LibraryManager instance;


    public static LibraryManager newInstance(){
        if(instance == null){
            instance = new LibraryManager();
        }
        return instance;
    }

    /**
     * Only Boolean, Integer and String values are written; any other type produces an empty edit.
     * apply writes asynchronously, so the call can return before the value reaches disk.
     */
    private <T> void saveValue(String key, T value){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCE_MANAGER, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if(value instanceof Boolean){
            editor.putBoolean(key, (Boolean) value);
        } else if(value instanceof Integer){
            editor.putInt(key, (Integer) value);
        } else if(value instanceof String){
            editor.putString(key,(String) value);
        }
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    private <T> T getValue(String key, T defaultValue){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCE_MANAGER, Activity.MODE_PRIVATE);
        if(defaultValue instanceof Integer){
            return (T) Integer.valueOf(prefs.getInt(key, (Integer) defaultValue));
        } else if(defaultValue instanceof String){
            return (T) prefs.getString(key,(String) defaultValue);
        } else if(defaultValue instanceof Boolean){
            return (T) Boolean.valueOf(prefs.getBoolean(key,(Boolean) defaultValue));
        } else {
            return (T) Integer.valueOf(0);
        }
    }

    public void download(AppUnit appUnit){
        String str = getValue("sd", "");
    }

    public boolean isInstalled(String key){
        // Reads the key "status_" followed by the given key, for example "status_abc"; a key that
        // was never written reads as false.
        return getValue("status_"+key, false);
    }
}
