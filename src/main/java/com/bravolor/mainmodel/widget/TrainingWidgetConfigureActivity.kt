/*
 * Configuration screen that receives a widget id from its launching intent and prefills the
 * app-name checkbox, button label and colour choices from that widget's saved preferences. The
 * add/edit button saves the chosen type, app-name flag, colour type, colour and a not-new marker
 * under the same id, renders the widget, and returns RESULT_OK with the id. Exiting any other way
 * keeps the cancelled result set at start.
 */
package com.bravolor.mainmodel.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bravolor.model.R
import com.bravolor.model.databinding.TrainingWidgetConfigureBinding

/**
 * The configuration screen for the [TrainingWidget] AppWidget.
 */
class TrainingWidgetConfigureActivity : Activity() {

    /**
     * Assigned in onCreate before the listener is attached, so the click handler always sees it
     * initialised.
     */
    private lateinit var binding: TrainingWidgetConfigureBinding

    /**
     * Stays invalid when the launch extras lack an id, which makes onCreate finish at once.
     */
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    companion object {
        /**
         * A drawable resource id, so it renders correctly only with colour type 2, which uses
         * setBackgroundResource.
         */
        val WIDGET_DEFAULT_COLOR = R.drawable.widget_background_0
        /**
         * These numbers must match the type branches in the render helper: 1 word of day, 2
         * random, 3 favourite, 4 bookmark.
         */
        const val WIDGET_TYPE_NOT_DEFINED = 0
        const val WIDGET_TYPE_WORD_OF_DAY = 1
        const val WIDGET_TYPE_RANDOM = 2
        const val WIDGET_TYPE_FAVORITE = 3
        const val WIDGET_TYPE_BOOKMARK = 4
        /**
         * Keys are suffixes; the stored name is "appwidget_" + widget id + "_" + key.
         */
        const val KEY_WIDGET_TYPE = "widget_type"
        const val KEY_WIDGET_COLOR = "widget_color"
        const val KEY_WIDGET_COLOR_ID = "widget_color_id"
        const val KEY_APP_UNIT_ID = "widget_app_unit_id"
        const val KEY_NEW_CREATED = "widget_new_created"
        const val KEY_WIDGET_COLOR_TYPE = "widget_color_type"
        const val KEY_WIDGET_SHOW_APP_NAME = "widget_show_app_name"
    }

    private var selectedColor = WIDGET_DEFAULT_COLOR
    /**
     * Defaults to WIDGET_TYPE_RANDOM, whose value 2 matches the colour-type code for a drawable
     * resource and so pairs with the drawable default colour.
     */
    private var selectedColorType: Int = WIDGET_TYPE_RANDOM
    /**
     * With no radio button checked the type falls back to random. Settings are saved before the
     * render call so the render reads the new values.
     */
    private val onClickListener = View.OnClickListener {
        val widgetType = when(binding.radioTypeGroup.checkedRadioButtonId) {
            R.id.type_word_of_day -> WIDGET_TYPE_WORD_OF_DAY
            R.id.type_random -> WIDGET_TYPE_RANDOM
            R.id.type_favorite -> WIDGET_TYPE_FAVORITE
            R.id.type_bookmark -> WIDGET_TYPE_BOOKMARK
            else -> WIDGET_TYPE_RANDOM
        }
        savePref(
            this, appWidgetId,
            KEY_WIDGET_TYPE, widgetType
        )
        savePref(
            this, appWidgetId,
            KEY_WIDGET_SHOW_APP_NAME, binding.checkboxAppName.isChecked
        )
        savePref(
            this, appWidgetId,
            KEY_WIDGET_COLOR_TYPE, selectedColorType
        )
        savePref(
            this, appWidgetId,
            KEY_WIDGET_COLOR,
            selectedColor
        )
        // Marks the widget as configured so the next opening labels the button "edit".
        savePref(
            this, appWidgetId,
            KEY_NEW_CREATED, false
        )

        // It is the responsibility of the configuration activity to update the app widget
        val appWidgetManager = AppWidgetManager.getInstance(this)
        // The configuration activity must render the widget itself before returning.
        updateAppWidget(this, appWidgetManager, appWidgetId)

        // Make sure we pass back the original appWidgetId
        val resultValue = Intent()
        // The host expects the same widget id back with RESULT_OK.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(RESULT_OK, resultValue)
        finish()
    }

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED)

        // The binding and listener are set up before the id check; an invalid id finishes the
        // activity before the user can tap.
        binding = TrainingWidgetConfigureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.addButton.setOnClickListener(onClickListener)

        // Find the widget id from the intent.
        val intent = intent
        val extras = intent.extras
        if (extras != null) {
            appWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }

        // If this activity was started with an intent without an app widget ID, finish with an error.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }
        // Without stored values the widget counts as new, so the button reads "add", and the app
        // name defaults to shown.
        val newCreated = loadPref(this, appWidgetId, KEY_NEW_CREATED, true)
        val showAppName = loadPref(this, appWidgetId, KEY_WIDGET_SHOW_APP_NAME, true)
        binding.checkboxAppName.isChecked = showAppName
        binding.addButton.text =  if(newCreated) {
            getString(R.string.add)
        }else{
            getString(R.string.edit)
        }
        // Reloads the earlier colour choices so that saving again keeps them.
        selectedColorType = loadPref(this, appWidgetId, KEY_WIDGET_COLOR_TYPE, WIDGET_TYPE_RANDOM)
        selectedColor = loadPref(this, appWidgetId, KEY_WIDGET_COLOR, WIDGET_DEFAULT_COLOR)
    }

}
