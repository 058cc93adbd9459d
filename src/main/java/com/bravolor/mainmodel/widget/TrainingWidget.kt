/*
 * Drives a home-screen widget that shows one dictionary item chosen by a per-widget type setting.
 * The provider receives system broadcasts and its own custom actions and routes them by action
 * string to re-render, favourite updates or speech. The top-level helpers build the RemoteViews:
 * they read that widget's preferences, fetch an item from DatabaseHelper, and attach broadcast
 * PendingIntents for refresh, speaker and favourite taps and an activity PendingIntent for the
 * item body. A widget's settings are read from preferences keyed by its id, so the configuration
 * screen must save them before the widget can render as configured. When the first instance is
 * enabled, scheduling is handed to WidgetUtil, and it is cleared there when the last instance is
 * disabled.
 */
package com.bravolor.mainmodel.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import com.bravolor.mainmodel.MainActivity
import com.bravolor.mainmodel.extension.setViewVisibility
import com.bravolor.mainmodel.helper.Configuration
import com.bravolor.mainmodel.helper.DatabaseHelper
import com.bravolor.mainmodel.helper.DictItem
import com.bravolor.mainmodel.helper.wordle.TimeManager
import com.bravolor.mainmodel.services.SpeechService
import com.bravolor.model.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implementation of App Widget functionality.
 */
class TrainingWidget : AppWidgetProvider() {

    /**
     * These action strings are matched in onReceive, but the render helper builds its intents from
     * identical string literals rather than these constants, so a rename must be made in both
     * places.
     */
    companion object {
        const val ACTION_RELOAD = "com.bravolor.mainmodel.widget.WordOfDayWidget.action.RELOAD"
        const val ACTION_SPEAKER = "com.bravolor.mainmodel.widget.WordOfDayWidget.action.SPEAKER"
        const val ACTION_UPDATE = "com.bravolor.mainmodel.widget.WordOfDayWidget.action.UPDATE"
        const val ACTION_CHANGE_FAVORITE = "com.bravolor.mainmodel.widget.WordOfDayWidget.action.CHANGE_FAVORITE"
        /**
         * The render helper puts the item id under the literal "item_id", which must stay equal to
         * this key for the favourite tap to carry its item.
         */
        const val EXTRA_ITEM_ID = "item_id"
    }

    /**
     * Only logs the change; the layout is not rebuilt for the new size options.
     */
    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        Log.v("robinwidget", "robinwidget: onAppWidgetOptionsChanged")
        context?.let {
            printMessage(context, "onAppWidgetOptionsChanged")
        }
    }

    /**
     * Drops the stored preferences of each removed widget id, so no settings outlive the widget.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            deleteTitlePref(context, appWidgetId)
        }
    }

    /**
     * Android calls this when the last instance is removed; with a null context nothing is
     * cleared.
     */
    override fun onDisabled(context: Context?) {
        context?.let {
            WidgetUtil.clearUpdate(context)
        }
    }

    /**
     * Renders every existing instance right away instead of waiting for the first scheduled
     * update.
     */
    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
        WidgetUtil.scheduleUpdate(context)
        printMessage(context, "onEnabled")
        AppWidgetManager.getInstance(context)
            .run { updateAppWidgets(context, this) }
    }

    /**
     * super runs first so standard widget broadcasts still reach onUpdate, onDeleted, onEnabled
     * and onDisabled; the custom actions are handled after it, and unknown actions and a null
     * context do nothing further.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        context?.let {
            printMessage(context, "onReceive ${intent?.action}")
        }
        context?.let {
            when(intent?.action) {
                ACTION_UPDATE -> {
                    // This broadcast carries no widget ids, so the private overload looks them up.
                    onUpdate(context)
                }
                ACTION_RELOAD -> {
                    // With no extras nothing happens; Bundle.getInt yields 0 when the id extra is
                    // absent.
                    intent.extras?.run {
                        val widgetId = getInt(AppWidgetManager.EXTRA_APPWIDGET_ID)
                        val appWidgetManager = AppWidgetManager.getInstance(context)
                        updateAppWidget(context, appWidgetManager, widgetId)
                    }
                }
                ACTION_SPEAKER -> {
                    // The text and locale extras are forwarded unchanged to SpeechService, and
                    // failures to start it are printed and swallowed so the receiver does not
                    // crash.
                    val startServiceIntent = Intent(context, SpeechService::class.java)
                    Log.v("robin", "robinspeech: start service")
                    startServiceIntent.putExtra("EXTRA_TEXT", intent.extras?.getString("EXTRA_TEXT"))
                    startServiceIntent.putExtra("EXTRA_LOCALE", intent.extras?.getString("EXTRA_LOCALE"))
                    try {
                        ContextCompat.startForegroundService(context, startServiceIntent)
                    }catch (e: RuntimeException) {
                        e.printStackTrace()
                    }catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                ACTION_CHANGE_FAVORITE -> {
                    // Bundle.getInt returns 0 for a missing key, so these are null only when the
                    // extras bundle itself is null; a missing item id reaches the render as 0.
                    val widgetId = intent.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID)
                    val itemId = intent.extras?.getInt(EXTRA_ITEM_ID)
                    if (widgetId != null && itemId != null) {
                        val appWidgetManager = AppWidgetManager.getInstance(context)
                        // This action makes the render write the item's favourite state and then
                        // show that same item instead of a fresh pick.
                        val iAction = IntentAction.ChangeFavoriteAction(itemId)
                        updateAppWidget(context, appWidgetManager, widgetId, iAction)
                    }
                }
                // Re-renders all instances after a reboot.
                Intent.ACTION_BOOT_COMPLETED -> {
                    AppWidgetManager.getInstance(context)
                        .run { updateAppWidgets(context, this) }
                }
            }
        }
    }

    /**
     * The ids looked up for the WordOfDayWidget component are only logged for comparison;
     * rendering covers exactly the ids the system passed in.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        val ids = AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(context.packageName, WordOfDayWidget::class.java.name))
        printMessage(context, "onUpdate: ${appWidgetIds.joinToString()} -\n ${ids.joinToString()}")
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * Collects every TrainingWidget instance id and delegates to the system overload; used for
     * ACTION_UPDATE, whose broadcast has no ids.
     */
    private fun onUpdate(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val thisWidget = ComponentName(context.packageName, TrainingWidget::class.java.name)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget)
        onUpdate(context, appWidgetManager, appWidgetIds)
    }

    /**
     * The context is unused; messages go to the verbose log under a fixed tag.
     */
    fun printMessage(context: Context, message: String) {
        Log.v("robinwidget", "robinwidget: $message")
    }

}

/**
 * Renders one widget on a Main-dispatched coroutine, so the call returns before rendering ends and
 * the database reads also run on the main thread. It reads type, colour, colour type and the
 * app-name flag from preferences, picks an item, wires the click intents and pushes the views in
 * one updateAppWidget call.
 */
fun updateAppWidget1(context: Context, appWidgetManager: AppWidgetManager,
                     appWidgetId: Int,
                     intentAction : IntentAction = IntentAction.Nothing) {
    CoroutineScope(Dispatchers.Main).launch {
        // Construct the RemoteViews object
        printMessage(context, "updateAppWidget: start: $appWidgetId")
        // Type 0, the default for an unconfigured widget, gives no label and no item, so the "no
        // result" text is shown.
        val widgetType = loadPref1(context, appWidgetId, "widget_type", 0)

        val defaultColor = WordOfDayWidgetConfigureActivity.WIDGET_DEFAULT_COLOR
        val widgetColor = loadPref1(context, appWidgetId, "widget_color", defaultColor)
        // Colour type 1 applies widgetColor as an ARGB colour and 2 as a drawable resource id; the
        // default 2 matches the default drawable colour, and any other value leaves the background
        // untouched.
        val widgetColorType = loadPref1(context, appWidgetId, "widget_color_type", 2)
        val showAppNamePref = loadPref1(context, appWidgetId, "widget_show_app_name", true)
        printMessage(context, "widget type: $widgetType")
        val views = RemoteViews(context.packageName, R.layout.word_of_day_widget).apply {
            setViewVisibility(R.id.appwidget_loading, false)
            setViewVisibility(R.id.appwidget_app_name, showAppNamePref)
            when(widgetColorType){
                1 -> setInt(R.id.main_layout, "setBackgroundColor", widgetColor)
                2 -> setInt(R.id.main_layout, "setBackgroundResource", widgetColor)
            }
        }


        // Types 1 to 4 map to word of the day, random, favourites and bookmarks; for any other
        // type the layout's own label stays.
        val widgetLabel: String? = when(widgetType){
            1 -> context.getString(R.string.word_of_the_day)
            2 -> context.getString(R.string.toolbar_random)
            3 -> context.getString(R.string.nav_favorite_title)
            4 -> context.getString(R.string.nav_bookmark_title)
            else -> null
        }
        widgetLabel?.let { views.setTextViewText(R.id.appwidget_name, it) }

        // The refresh button is wired even when no item is found, so an empty widget can still be
        // reloaded.
        views.setOnClickPendingIntent(
            R.id.appwidget_renew, buildIntent(context, "com.bravolor.mainmodel.widget.WordOfDayWidget.action.RELOAD", appWidgetId)
        )

        val db = DatabaseHelper.newInstance(context, null)
        when (intentAction) {
            is IntentAction.ChangeFavoriteAction -> {
                // The item id and false are written before the item is read, so the re-read below
                // already reflects the change.
                db.updateFavorite(intentAction.itemId, false)
            }
            else -> {

            }
        }

        val isChangeFavoriteAction = intentAction is IntentAction.ChangeFavoriteAction


        // A favourite tap keeps the same item on screen; otherwise the widget type chooses the
        // source, and type 1 passes TimeManager's daily id.
        val item: DictItem? = if (isChangeFavoriteAction) {
            db.getItem((intentAction as IntentAction.ChangeFavoriteAction).itemId, false, false)
        } else {
            when (widgetType) {
                1 -> db.getWordOfDay(TimeManager().getUniqueDailyId(), context)
                2 -> db.getRandomItem(context)
                3 -> db.getRandomFavoriteItem(context)
                4 -> db.getRandomBookmarkItem(context)
                else -> null
            }
        }

        // The favourite and refresh buttons are made visible only when an item exists.
        if (item != null) {
            printMessage(context, "item: ${item.id}")
            printMessage(context, "item: ${item.title}")
            printMessage(context, "item: ${item.lang}")
            views.apply {
                setViewVisibility(R.id.appwidget_favorite, true)
                setViewVisibility(R.id.appwidget_renew, true)
                setTextViewText(R.id.appwidget_text, Html.fromHtml(item.title))
                // Favourite values other than 0 and 1 leave the layout's default icon.
                when(item.favorite){
                    0 -> setImageViewResource(R.id.appwidget_favorite, R.drawable.ic_heart_outline_24dp)
                    1 -> setImageViewResource(R.id.appwidget_favorite, R.drawable.ic_heart_24dp)
                }

                when {
                    // Language 0 checks first-language TTS support and language 1 checks
                    // second-language support; any other language, or an unsupported one, hides
                    // the speaker.
                    item.lang == 0 && Configuration.isTtsSupportFirstLang(context) -> setViewVisibility(R.id.appwidget_speak, true)
                    item.lang == 1 && Configuration.isTtsSupportSecondLang(context) -> setViewVisibility(R.id.appwidget_speak, true)
                    else -> setViewVisibility(R.id.appwidget_speak, false)
                }

                // The locale is the second language's only for lang 1 and the first language's
                // otherwise; the intent is attached even when the speaker is hidden.
                setOnClickPendingIntent(
                    R.id.appwidget_speak, buildIntent(context, "com.bravolor.mainmodel.widget.WordOfDayWidget.action.SPEAKER",
                        appWidgetId, WordOfDayWidget::class.java) {
                        putExtra("EXTRA_TEXT", item.title)
                        putExtra("EXTRA_LOCALE", if (item.lang == 1) Configuration.getSecondLanguageLocale(context)
                        else Configuration.getFirstLanguageLocale(context))
                    }
                )

                // The flag shows only in two-language mode, where the item's language picks which
                // country code becomes a drawable id.
                if(Configuration.isTwoLanguageSupport(context)){
                    setViewVisibility(R.id.appwidget_flag, true)
                    val countryCode = if(item.lang == 1) Configuration.getSecondLanguageCountryCode(context)
                    else Configuration.getFirstLanguageCountryCode(context)
                    setImageViewResource(R.id.appwidget_flag, drawableResIdWithFlag(context, countryCode))
                }else{
                    setViewVisibility(R.id.appwidget_flag, false)
                }

                // The item id rides on the intent so onReceive knows which item to change.
                this.setOnClickPendingIntent(
                    R.id.appwidget_favorite, buildIntent(context, "com.bravolor.mainmodel.widget.WordOfDayWidget.action.CHANGE_FAVORITE", appWidgetId) {
                        putExtra("item_id", item.id)
                    }
                )

                // A per-item action such as OPEN_ITEM_7 makes intents for different items unequal
                // under Intent.filterEquals, so the system does not treat them as one
                // PendingIntent.
                setOnClickPendingIntent(
                    R.id.main_layout,
                    buildExternalIntent(context, item.id) {
                        action = "OPEN_ITEM_${item.id}"
                        putExtra(DictItem.ITEM_ID, item.id)
                        putExtra("FROM_WIDGET", true)
                    }
                )
            }
        }else{
            // Only the text changes here; the favourite and refresh visibility stays as the layout
            // defines it.
            views.setTextViewText(R.id.appwidget_text, context.getString(R.string.no_result_for_search))
        }

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views)
        printMessage(context, "updateAppWidget: end: $appWidgetId")
    }
}

/**
 * CLEAR_TOP with SINGLE_TOP reuses a MainActivity already on top instead of stacking a new one.
 * The caller's block runs after the flags, so it may override them. The request code is always 0,
 * and without FLAG_UPDATE_CURRENT an existing matching PendingIntent keeps its original extras.
 */
fun buildExternalIntent1(context: Context, itemId: Int, apply: Intent.() -> Unit = {}): PendingIntent {
    val i = Intent(context, MainActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        apply()
    }
    return PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_IMMUTABLE)
}

/**
 * The widget id is the request code, so widgets 5 and 6 get separate PendingIntents for the same
 * action, while FLAG_UPDATE_CURRENT makes a re-render of widget 5 replace its earlier extras. The
 * target class defaults to WordOfDayWidget, and the caller's block runs last so it can overwrite
 * the action or id.
 */
fun buildIntent1(context: Context, action: String, appWidgetId: Int,
                 className: Class<*> = WordOfDayWidget::class.java,
                 apply: Intent.() -> Unit = {}): PendingIntent{
    val i = Intent(context, className).apply {
        setAction(action)
        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        apply()
    }

    return PendingIntent.getBroadcast(context, appWidgetId, i,
        PendingIntent.FLAG_UPDATE_CURRENT
                or PendingIntent.FLAG_IMMUTABLE)

}

/**
 * getIdentifier returns 0 when no drawable of that name exists in the package.
 */
fun drawableResIdWithFlag1(context: Context, flagName: String?): Int {
    return context.resources.getIdentifier(flagName, "drawable", context.packageName)
}

/**
 * Renders each id registered for the WordOfDayWidget component; with none it only logs.
 */
fun updateAppWidgets1(context: Context, appWidgetManager: AppWidgetManager) {
    val ids = appWidgetManager.getAppWidgetIds(ComponentName(context.packageName,
        WordOfDayWidget::class.java.name))
    printMessage(context, "updateAppWidgets: ${ids.joinToString()}")
    ids.forEach { appWidgetId ->
        updateAppWidget(context, appWidgetManager, appWidgetId)
    }
}
