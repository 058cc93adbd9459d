/*
 * Lets the user configure a widget, either when it is placed or when it is reopened to edit it.
 * onCreate reads the widget id from the launching intent, restores the stored choices into the
 * controls, and defaults the result to cancelled. The add button saves type, app-name flag, colour
 * type, colour, text size and new-created=false. It then calls updateAppWidget and returns
 * RESULT_OK with the same id. loadPref, savePref and deleteTitlePref keep every setting in one
 * preferences file under keys of the form appwidget_<id>_<name>, so widget 42's type is stored
 * under appwidget_42_widget_type. WordOfDayWidget reads these same keys.
 */
package com.bravolor.mainmodel.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.edit
import com.bravolor.mainmodel.extension.ColorHorizontalScrollView
import com.bravolor.mainmodel.extension.putParcelable
import com.bravolor.model.R
import com.bravolor.model.databinding.WordOfDayWidgetConfigureBinding
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import timber.log.Timber

/**
 * The configuration screen for the [WordOfDayWidget] AppWidget.
 */
class WordOfDayWidgetConfigureActivity : Activity() {
    /**
     * This value stays invalid until onCreate reads the id from the launching intent's extras.
     */
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    private lateinit var binding: WordOfDayWidgetConfigureBinding

    /**
     * Colour type 1 means selectedColor is an ARGB value, and type 2 means it is a drawable
     * resource id. Both start as the default drawable and are replaced either by a picker choice
     * or by stored values when an existing widget is edited.
     */
    private var selectedColorType = 2
    private var selectedColor = WIDGET_DEFAULT_COLOR
    private var selecteTextSize = NORMAL

    private val onClickListener = View.OnClickListener {
        // An unchecked radio group falls back to the random type, and an unchecked chip group
        // falls back to NORMAL.
        val widgetType = when (binding.radioTypeGroup.checkedRadioButtonId) {
            R.id.type_word_of_day -> WIDGET_TYPE_WORD_OF_DAY
            R.id.type_random -> WIDGET_TYPE_RANDOM
            R.id.type_favorite -> WIDGET_TYPE_FAVORITE
            R.id.type_bookmark -> WIDGET_TYPE_BOOKMARK
            else -> WIDGET_TYPE_RANDOM
        }

        val textSize = when (binding.textSizeChipGroup.checkedChipId) {
            R.id.small_text_size -> SMALL
            R.id.normal_text_size -> NORMAL
            R.id.large_text_size -> LARGE
            else -> NORMAL
        }

        // Every setting is saved before updateAppWidget runs. The redraw reads them back through
        // loadPref, and apply-style edits are visible to later reads at once.
        savePref(this, appWidgetId, KEY_WIDGET_TYPE, widgetType)

        savePref(
            this, appWidgetId, KEY_WIDGET_SHOW_APP_NAME,
            binding.checkboxAppName.isChecked
        )
        savePref(this, appWidgetId, KEY_WIDGET_COLOR_TYPE, selectedColorType)
        savePref(this, appWidgetId, KEY_WIDGET_COLOR, selectedColor)
        // Clearing the new-created flag marks the widget as configured. On the next launch the
        // button reads Edit and the stored colour is restored.
        savePref(this, appWidgetId, KEY_NEW_CREATED, false)
        savePref(this, appWidgetId, KEY_TEXT_SIZE, textSize)

        // It is the responsibility of the configuration activity to update the app widget
        val appWidgetManager = AppWidgetManager.getInstance(this)
        updateAppWidget(this, appWidgetManager, appWidgetId)

        // Make sure we pass back the original appWidgetId
        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(RESULT_OK, resultValue)
        finish()
    }

    public override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED)

        binding = WordOfDayWidgetConfigureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.addButton.setOnClickListener(onClickListener)

        // A colour response is stored as type 1 with an ARGB value. A drawable response is stored
        // as type 2 with a resource id. The preview is repainted to match.
        binding.colorPickerScrollView.onChangeListener = { position, response ->
            Timber.v("onChangeListener $position : $response")
            when (response) {
                is ColorHorizontalScrollView.Response.ColorResponse -> {
                    binding.colorPresenter.setBackgroundColor(response.color)
                }
                is ColorHorizontalScrollView.Response.DrawableResponse -> {
                    binding.colorPresenter.setBackgroundDrawable(
                        this,
                        response.resId
                    )
                }

            }

            val color = when (response) {
                is ColorHorizontalScrollView.Response.ColorResponse -> {
                    Pair(1, response.color)
                }
                is ColorHorizontalScrollView.Response.DrawableResponse -> {
                    Pair(2, response.resId)
                }
            }

            selectedColorType = color.first
            selectedColor = color.second

            when (selectedColorType) {
                1 -> {
                    binding.colorPresenter.setBackgroundColor(selectedColor)
                }
                2 -> binding.colorPresenter.setBackgroundDrawable(this, selectedColor)
            }

        }

        if (loadPref(this, appWidgetId, KEY_NEW_CREATED, true)) {
            binding.colorPickerScrollView.select(-1)
        }

        // Find the widget id from the intent.
        val intent = intent
        val extras = intent.extras
        if (extras != null) {
            // A launch without the extra leaves the id invalid, so the check below finishes with
            // the cancelled result already set.
            appWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }

        // If this activity was started with an intent without an app widget ID, finish.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        // An unconfigured widget defaults to the random type, a shown app name and normal text
        // size.
        val widgetType = loadPref(this, appWidgetId, KEY_WIDGET_TYPE,
                WIDGET_TYPE_RANDOM)


        when (widgetType) {
            WIDGET_TYPE_WORD_OF_DAY -> binding.typeWordOfDay.isChecked = true
            WIDGET_TYPE_RANDOM -> binding.typeRandom.isChecked = true
            WIDGET_TYPE_FAVORITE -> binding.typeFavorite.isChecked = true
            WIDGET_TYPE_BOOKMARK -> binding.typeBookmark.isChecked = true
        }

        val showAppName = loadPref(this, appWidgetId, KEY_WIDGET_SHOW_APP_NAME, true)
        binding.checkboxAppName.isChecked = showAppName

        when (loadPref(this, appWidgetId, KEY_TEXT_SIZE, NORMAL)){
            SMALL -> binding.textSizeChipGroup.check(R.id.small_text_size)
            NORMAL -> binding.textSizeChipGroup.check(R.id.normal_text_size)
            LARGE -> binding.textSizeChipGroup.check(R.id.large_text_size)
            else -> binding.textSizeChipGroup.check(R.id.normal_text_size)
        }


        // The label is Add until the widget has been saved once, and Edit afterwards.
        binding.addButton.setText(when (loadPref(this, appWidgetId, KEY_NEW_CREATED, true)) {
            true -> getString(R.string.add)
            false -> getString(R.string.edit)
        }
        )

        Timber.v("selectedColor: $selectedColor")


        // Only a widget that has already been configured restores its stored colour. A new one
        // keeps the default drawable.
        if (!loadPref(this, appWidgetId, KEY_NEW_CREATED, true)) {
            selectedColorType = loadPref(this, appWidgetId, KEY_WIDGET_COLOR_TYPE, 2)
            selectedColor = loadPref(this, appWidgetId, KEY_WIDGET_COLOR, WIDGET_DEFAULT_COLOR)
        }

        Timber.v("selectedColor: $selectedColor")

        when (selectedColorType) {
            1 -> {
                binding.colorPresenter.setBackgroundColor(selectedColor)
            }
            2 -> binding.colorPresenter.setBackgroundDrawable(this, selectedColor)
        }

    }

    /**
     * These key names must match the literal keys read in updateAppWidget and removed in
     * deleteTitlePref.
     */
    companion object {

        const val KEY_WIDGET_TYPE = "widget_type"
        const val KEY_WIDGET_SHOW_APP_NAME = "widget_show_app_name"
        const val KEY_TEXT_SIZE = "widget_text_size"
        const val KEY_WIDGET_COLOR_TYPE = "widget_color_type"
        const val KEY_WIDGET_COLOR = "widget_color"
        const val KEY_WIDGET_COLOR_ID = "widget_color_id"
        const val KEY_APP_UNIT_ID = "widget_app_unit_id"
        const val KEY_NEW_CREATED = "widget_new_created"

        /**
         * This is a drawable resource id, so it is only valid together with colour type 2.
         */
        val WIDGET_DEFAULT_COLOR = R.drawable.widget_background_0

        /**
         * These values match the integers updateAppWidget switches on. Type 0 selects no item.
         */
        const val WIDGET_TYPE_NOT_DEFINED = 0
        const val WIDGET_TYPE_WORD_OF_DAY = 1
        const val WIDGET_TYPE_RANDOM = 2
        const val WIDGET_TYPE_FAVORITE = 3
        const val WIDGET_TYPE_BOOKMARK = 4

        /**
         * updateAppWidget maps these values to 14, 18 and 22 sp.
         */
        const val SMALL = 0
        const val NORMAL = 1
        const val LARGE = 2
    }
}

/**
 * Every widget's settings share this one preferences file. Mode 0 is private mode.
 */
private const val PREFS_NAME: String = "com.bravolor.model.widget.WordOfDayWidget"

private const val PREF_PREFIX_KEY: String = "appwidget_"

/**
 * Removes all eight per-widget keys, built with the same prefix scheme as loadPref and savePref.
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
 * The runtime type of def decides which getter is used, so def=2 reads with getInt. A key must
 * always be saved and loaded with the same type, because SharedPreferences throws
 * ClassCastException on a mismatch. A Parcelable def returns null, not def, when the key is absent
 * or its JSON fails to parse. Any other def type is returned without reading the file.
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
 * The runtime type of value picks the setter. A value of any other type, such as a Long, writes
 * nothing. The edit block applies its changes asynchronously.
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

/**
 * Loads the drawable through AppCompatResources. Any exception, such as an unknown resource id, is
 * swallowed and leaves the current background unchanged.
 */
internal fun View.setBackgroundDrawable(context: Context, resId: Int) {
    try {
        background = AppCompatResources.getDrawable(context, resId)
    } catch (ignored: Exception) {
    }
}
