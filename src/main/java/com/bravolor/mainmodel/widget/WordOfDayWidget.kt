package com.bravolor.mainmodel.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import com.bravolor.mainmodel.MainActivity
import com.bravolor.mainmodel.helper.DictItem
import com.bravolor.mainmodel.services.SpeechService

/**
 * Implementation of App Widget functionality.
 */
class WordOfDayWidget : AppWidgetProvider() {

    /**
     * Refreshes every placed instance of this provider, not only the ones named in a broadcast, so
     * ACTION_UPDATE needs no widget ids in its extras.
     */
    private fun onUpdate(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val appWidgetIds =
            appWidgetManager.getAppWidgetIds(
                ComponentName(
                    context.packageName,
                    WordOfDayWidget::class.java.name
                )
            )
        onUpdate(context, appWidgetManager, appWidgetIds)
    }

    /**
     * Each instance keeps its own settings, so the settings of each removed id are dropped here.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // When the user deletes the widget, delete the preference associated with it.
        for (appWidgetId in appWidgetIds) {
            deleteTitlePref(context, appWidgetId)
        }
    }

    /**
     * Runs when the first instance is placed. It schedules the periodic refresh and then draws
     * every instance right away.
     */
    override fun onEnabled(context: Context) {
        WidgetUtil.scheduleUpdate(context)

        printMessage(context, "onEnabled")

        val manager = AppWidgetManager.getInstance(context)

        updateAppWidgets(context, manager)
    }

    /**
     * Runs when the last instance is removed. It cancels the refresh that onEnabled scheduled.
     */
    override fun onDisabled(context: Context?) {
        context?.also {
            WidgetUtil.clearUpdate(context)
        }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(
            context,
            appWidgetManager,
            appWidgetId,
            newOptions
        )
        Log.v("hasanwidget", "hasanwidget: onAppWidgetOptionsChanged")
        context?.also {
            printMessage(context, "onAppWidgetOptionsChanged")
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The base class routes the standard widget broadcasts to onUpdate, onDeleted, onEnabled
        // and the other callbacks. The custom actions below fall through it untouched.
        super.onReceive(context, intent)

        context?.also {
            printMessage(context, "onReceive ${intent?.action}")
        }

        context?.also {
            when (intent?.action) {
                ACTION_SPEAKER -> {
                    val speechService = Intent(context, SpeechService::class.java)
                    Log.v("hasan", "hasanspeech: start service")
                    // Text and locale are copied as they are, so either may be null when the tap
                    // carried no such extra.
                    speechService.putExtra("EXTRA_TEXT", intent.extras?.getString("EXTRA_TEXT"))
                    speechService.putExtra(
                        "EXTRA_LOCALE",
                        intent.extras?.getString("EXTRA_LOCALE")
                    )

                    // Starting the service can throw. Any failure is printed and swallowed so that
                    // a tap never crashes the receiver; the speech is simply skipped.
                    try {
                        ContextCompat.startForegroundService(context, speechService)
                    } catch (e: RuntimeException){
                        e.printStackTrace()
                    } catch (e: Exception){
                        e.printStackTrace()
                    }

                }

                ACTION_LIST_VIEW_CLICK -> {
                    // A click without an item id opens item 0.
                    val itemId = intent.getIntExtra(EXTRA_ITEM_ID, 0)
                    val openActivity = Intent(context, MainActivity::class.java)
                    // A receiver is not an Activity context, so starting an activity from it needs
                    // a new task.
                    openActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    openActivity.action = "OPEN_ITEM_$itemId"
                    openActivity.putExtra(DictItem.ITEM_ID, itemId)
                    openActivity.putExtra("FROM_WIDGET", true)
                    context.startActivity(openActivity)
                }

                Intent.ACTION_BOOT_COMPLETED -> {
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    updateAppWidgets(context, appWidgetManager)
                }

                ACTION_UPDATE -> onUpdate(context)

                ACTION_RELOAD -> {
                    // Bundle.getInt returns 0 for a missing key, so this is null only when the
                    // intent has no extras at all.
                    val appWidgetId = intent.extras?.getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID
                    )

                    appWidgetId?.also {
                        val appWidgetManager = AppWidgetManager.getInstance(context)
                        updateAppWidget(context, appWidgetManager, appWidgetId)
                    }

                }

                ACTION_CHANGE_FAVORITE -> {
                    val appWidgetId = intent.extras?.getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID
                    )

                    // Same as above: a missing item id becomes 0, not null.
                    val itemId = intent.extras?.getInt(EXTRA_ITEM_ID)

                    if (appWidgetId != null && itemId != null) {
                        val appWidgetManager = AppWidgetManager.getInstance(context)
                        updateAppWidget(context, appWidgetManager, appWidgetId,
                                IntentAction.ChangeFavoriteAction(itemId))
                    }
                }

            }
        }
    }

    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // These ids are only logged; the loop below updates just the ids passed in.
        val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(
            ComponentName(
                context.packageName,
                WordOfDayWidget::class.java.name
            )
        )
        printMessage(context, "onUpdate: ${appWidgetIds.joinToString()} -\n ${ids.joinToString()}")

        // There may be multiple widgets active, so update all of them
        appWidgetIds.forEach { appWidgetId ->
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    companion object{
        /**
         * onReceive matches intent actions against these exact strings, so senders must use the
         * same constants.
         */
        const val ACTION_UPDATE = "com.bravolor.mainmodel.widget.WordOfDayWidget.action.UPDATE"
        const val ACTION_RELOAD = "com.bravolor.mainmodel.widget.WordOfDayWidget.action.RELOAD"
        const val ACTION_LIST_VIEW_CLICK = "com.bravolor.mainmodel.widget.WordOfDayWidget.action.LIST_VIEW_CLICK"
        const val ACTION_SPEAKER = "com.bravolor.mainmodel.widget.WordOfDayWidget.action.SPEAKER"
        const val ACTION_CHANGE_FAVORITE = "com.bravolor.mainmodel.widget.WordOfDayWidget.action.CHANGE_FAVORITE"


        const val EXTRA_ITEM_ID = "item_id"
    }
}
