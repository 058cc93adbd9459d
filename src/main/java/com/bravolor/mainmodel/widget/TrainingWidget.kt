package com.bravolor.mainmodel.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import com.bravolor.mainmodel.services.SpeechService

/**
 * Implementation of App Widget functionality.
 */
class TrainingWidget : AppWidgetProvider() {

    companion object {
        const val ACTION_RELOAD = "com.bravolor.mainmodel.widget.WordOfDayWidget.action.RELOAD"
        const val ACTION_SPEAKER = "com.bravolor.mainmodel.widget.WordOfDayWidget.action.SPEAKER"
        const val ACTION_UPDATE = "com.bravolor.mainmodel.widget.WordOfDayWidget.action.UPDATE"
        const val ACTION_CHANGE_FAVORITE = "com.bravolor.mainmodel.widget.WordOfDayWidget.action.CHANGE_FAVORITE"
        const val EXTRA_ITEM_ID = ""
    }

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
     * Drops the saved settings of each removed widget so a reused id starts from defaults.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            deleteTitlePref(context, appWidgetId)
        }
    }

    override fun onDisabled(context: Context?) {
        context?.let {
            WidgetUtil.clearUpdate(context)
        }
    }

    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
        WidgetUtil.scheduleUpdate(context)
        printMessage(context, "onEnabled")
        AppWidgetManager.getInstance(context)
            .run { updateAppWidgets(context, this) }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Runs first so the standard widget broadcasts still reach onUpdate, onDeleted, onEnabled
        // and onDisabled before the custom actions are matched.
        super.onReceive(context, intent)
        context?.let {
            printMessage(context, "onReceive ${intent?.action}")
        }
        context?.let {
            when(intent?.action) {
                ACTION_UPDATE -> {
                    onUpdate(context)
                }
                ACTION_RELOAD -> {
                    intent.extras?.run {
                        // getInt yields 0 when the extra is absent.
                        val widgetId = getInt(AppWidgetManager.EXTRA_APPWIDGET_ID)
                        val appWidgetManager = AppWidgetManager.getInstance(context)
                        updateAppWidget(context, appWidgetManager, widgetId)
                    }
                }
                ACTION_SPEAKER -> {
                    val startServiceIntent = Intent(context, SpeechService::class.java)
                    Log.v("robin", "robinspeech: start service")
                    startServiceIntent.putExtra("EXTRA_TEXT", intent.extras?.getString("EXTRA_TEXT"))
                    startServiceIntent.putExtra("EXTRA_LOCALE", intent.extras?.getString("EXTRA_LOCALE"))
                    // Starting a foreground service can throw, so failures are caught and the
                    // receiver keeps running.
                    try {
                        ContextCompat.startForegroundService(context, startServiceIntent)
                    }catch (e: RuntimeException) {
                        e.printStackTrace()
                    }catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                ACTION_CHANGE_FAVORITE -> {
                    // A missing key still gives 0 here; null only means the intent had no extras
                    // at all.
                    val widgetId = intent.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID)
                    val itemId = intent.extras?.getInt(EXTRA_ITEM_ID)
                    if (widgetId != null && itemId != null) {
                        val appWidgetManager = AppWidgetManager.getInstance(context)
                        val iAction = IntentAction.ChangeFavoriteAction(itemId)
                        updateAppWidget(context, appWidgetManager, widgetId, iAction)
                    }
                }
                // Refreshes all widgets after a reboot.
                Intent.ACTION_BOOT_COMPLETED -> {
                    AppWidgetManager.getInstance(context)
                        .run { updateAppWidgets(context, this) }
                }
            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // These ids are only used in the log line below.
        val ids = AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(context.packageName, WordOfDayWidget::class.java.name))
        printMessage(context, "onUpdate: ${appWidgetIds.joinToString()} -\n ${ids.joinToString()}")
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * Handles ACTION_UPDATE, which carries no ids: every placed instance of the component is
     * looked up and refreshed.
     */
    private fun onUpdate(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val thisWidget = ComponentName(context.packageName, WordOfDayWidget::class.java.name)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget)
        onUpdate(context, appWidgetManager, appWidgetIds)
    }

    fun printMessage(context: Context, message: String) {
        Log.v("robinwidget", "robinwidget: $message")
    }

}
