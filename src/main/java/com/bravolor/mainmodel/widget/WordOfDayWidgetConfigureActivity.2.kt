package com.bravolor.mainmodel.widget

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcelable
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.edit
import com.bravolor.mainmodel.extension.putParcelable
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

private const val PREFS_NAME: String = "com.bravolor.model.widget.WordOfDayWidget"

private const val PREF_PREFIX_KEY: String = "appwidget_"

/**
 * Lists every per-widget key, so a key saved elsewhere but missing here stays in the file after
 * the widget is removed.
 */
fun deleteTitlePref(context: Context, appWidgetId: Int) {
    val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, 0)
    prefs.edit {
        remove(PREF_PREFIX_KEY + appWidgetId + "_widget_type")
        remove(PREF_PREFIX_KEY + appWidgetId + "_widget_color_id")
        remove(PREF_PREFIX_KEY + appWidgetId + "_widget_color")
        remove(PREF_PREFIX_KEY + appWidgetId + "_widget_new_created")
        remove(PREF_PREFIX_KEY + appWidgetId + "_widget_color_type")
        remove(PREF_PREFIX_KEY + appWidgetId + "_widget_app_unit_id")
        remove(PREF_PREFIX_KEY + appWidgetId + "_widget_show_app_name")
        remove(PREF_PREFIX_KEY + appWidgetId + "_widget_text_size")
    }
}

/**
 * Keys are "appwidget_" + widget id + "_" + key, so widget 7 with "widget_type" reads
 * "appwidget_7_widget_type". The runtime type of def picks the getter, and any other type returns
 * def without reading.
 */
fun <T> loadPref(context: Context, appWidgetId: Int, key: String, def: T): T {
    val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, 0)
    /** To preference key according to widget id */
    val prefKey = PREF_PREFIX_KEY + appWidgetId + "_" + key
    return when (def) {
        is Int -> prefs.getInt(prefKey, def) as T
        is String -> prefs.getString(prefKey, def) as T
        is Boolean -> return prefs.getBoolean(prefKey, def) as T
        is Parcelable -> {
            val jsonString = prefs.getString(prefKey, null)
            val decodedArcL =
                if (jsonString != null) {
                    try {
                        Gson().fromJson(jsonString, Parcelable::class.java)
                    } catch (e: JsonSyntaxException) {
                        null
                    }
                } else null
            decodedArcL as T
        }
        else -> def
    }
}

/**
 * Uses the same key scheme as loadPref. A value of a type not matched below is not written.
 */
fun <T> savePref(context: Context, appWidgetId: Int, key: String, value: T) {
    val prefKey = PREF_PREFIX_KEY + appWidgetId + "_" + key
    val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, 0)
    prefs.edit {
        when (value) {
            is Int -> putInt(prefKey, value)
            is String -> putString(prefKey, value)
            is Parcelable -> putParcelable(prefKey, value)
            is Boolean -> putBoolean(prefKey, value)
        }
    }
}

internal fun View.setBackgroundDrawable(context: Context, resId: Int) {
    // A failed drawable lookup is swallowed and leaves the current background in place.
    try {
        background = AppCompatResources.getDrawable(context, resId)
    } catch (ignored: Exception) {
    }
}
