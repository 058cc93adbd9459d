/*
 * Per-widget settings store on one private SharedPreferences file, with each key built as
 * "appwidget_" + widget id + "_" + setting name; widget 42's type, for example, is
 * "appwidget_42_widget_type". Writes dispatch on the value's runtime type and reads dispatch on
 * the default's type, so a setting must be read with the same type it was written with. Deleting
 * clears a fixed set of setting names for one id.
 */
@file:JvmName("TrainingWidgetConfigureActivityKt")

package com.bravolor.mainmodel.widget

import android.content.Context
import android.os.Parcelable
import com.bravolor.mainmodel.extension.putParcelable
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

/**
 * One file is shared by all widgets; only the id inside each key keeps them apart.
 */
private const val PREFS_NAME = "com.bravolor.model.widget.WordOfDayWidget"
private const val PREF_PREFIX_KEY = "appwidget_"

/**
 * All seven keys are removed in one edit; run returns the last remove's editor, so the final
 * apply() commits them together asynchronously.
 */
fun deleteTitlePref1(context: Context, appWidgetId: Int) {
    val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    prefs.edit().run {
        remove(PREF_PREFIX_KEY + appWidgetId + "_" + TrainingWidgetConfigureActivity.KEY_WIDGET_TYPE)
        remove(PREF_PREFIX_KEY + appWidgetId + "_" + TrainingWidgetConfigureActivity.KEY_WIDGET_COLOR_ID)
        remove(PREF_PREFIX_KEY + appWidgetId + "_" + TrainingWidgetConfigureActivity.KEY_WIDGET_COLOR)
        remove(PREF_PREFIX_KEY + appWidgetId + "_" + TrainingWidgetConfigureActivity.KEY_NEW_CREATED)
        remove(PREF_PREFIX_KEY + appWidgetId + "_" + TrainingWidgetConfigureActivity.KEY_WIDGET_COLOR_TYPE)
        remove(PREF_PREFIX_KEY + appWidgetId + "_" + TrainingWidgetConfigureActivity.KEY_APP_UNIT_ID)
        remove(PREF_PREFIX_KEY + appWidgetId + "_" + TrainingWidgetConfigureActivity.KEY_WIDGET_SHOW_APP_NAME)
    }.apply()
}

/**
 * The default's runtime type picks the getter, and a null default or an unsupported type returns
 * the default unchanged. SharedPreferences throws ClassCastException when the stored value has
 * another type than the getter expects.
 */
fun <T: Any?> loadPref1(context: Context, appWidgetId: Int, key: String, def: T): T {
    val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    val title = PREF_PREFIX_KEY + appWidgetId + "_" + key
    return when (def) {
        is Int -> {
            prefs.getInt(title, def)
        }
        is String -> {
            prefs.getString(title, def)
        }
        is Boolean -> {
            prefs.getBoolean(title, def)
        }
        is Parcelable -> {
            // Parcelables are kept as JSON strings; malformed JSON yields null rather than the
            // default.
            val savedObject = prefs.getString(title, null)
            try {
                Gson().fromJson(
                    savedObject,
                    Parcelable::class.java
                )
            } catch (e: JsonSyntaxException) {
                null
            }
        }
        else -> {
            def
        }
    } as T
}

/**
 * Only Int, String, Parcelable and Boolean values are written; any other type still commits an
 * empty edit. The scope-function apply returns the editor, and the trailing Editor.apply() updates
 * memory at once and writes to disk asynchronously.
 */
fun <T: Any> savePref1(context: Context, appWidgetId: Int, key: String, value: T) {
    val title = PREF_PREFIX_KEY + appWidgetId + "_" + key
    context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().apply {
        when (value) {
            is Int -> {
                putInt(title, value)
            }
            is String -> {
                putString(title, value)
            }
            is Parcelable -> {
                putParcelable(title, value)
            }
            is Boolean -> {
                putBoolean(title, value)
            }
        }
    }.apply()
}
