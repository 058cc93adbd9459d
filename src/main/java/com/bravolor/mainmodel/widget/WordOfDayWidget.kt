/*
 * Renders one dictionary entry into each placed home-screen widget and sends the widget's button
 * taps back to itself as broadcasts. onReceive dispatches on the action string: it redraws one or
 * all widgets, toggles a favourite, starts SpeechService, or opens MainActivity for a tapped list
 * row. All redrawing goes through updateAppWidget. That function reads the per-widget settings
 * that the configuration activity saved through loadPref, and picks an item from DatabaseHelper
 * according to the widget type. It then fills a RemoteViews and passes it to AppWidgetManager.
 * buildIntent creates the PendingIntents that route taps back here, keyed by widget id.
 */
package com.bravolor.mainmodel.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.util.TypedValue
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import com.bravolor.mainmodel.MainActivity
import com.bravolor.mainmodel.extension.setViewVisibility
import com.bravolor.mainmodel.helper.Configuration
import com.bravolor.mainmodel.helper.DatabaseHelper
import com.bravolor.mainmodel.helper.DictItem
import com.bravolor.mainmodel.helper.Helper
import com.bravolor.mainmodel.helper.wordle.TimeManager
import com.bravolor.mainmodel.services.SpeechService
import com.bravolor.model.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implementation of App Widget functionality.
 */
class WordOfDayWidget : AppWidgetProvider() {

    /**
     * Handles ACTION_UPDATE, which carries no id list. It looks up every instance of this provider
     * and forwards the ids to the framework-style onUpdate overload.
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

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // When the user deletes the widget, delete the preference associated with it.
        for (appWidgetId in appWidgetIds) {
            // deleteTitlePref removes all eight per-widget setting keys for the id, not only a
            // title.
            deleteTitlePref(context, appWidgetId)
        }
    }

    override fun onEnabled(context: Context) {
        // Runs when the first instance is placed. Scheduling is handed to WidgetUtil, and
        // onDisabled calls clearUpdate as its counterpart. Every existing instance is then
        // redrawn.
        WidgetUtil.scheduleUpdate(context)

        printMessage(context, "onEnabled")

        val manager = AppWidgetManager.getInstance(context)

        updateAppWidgets(context, manager)
    }

    override fun onDisabled(context: Context?) {
        context?.also {
            // onDisabled runs when the last instance is removed, so the scheduled work started in
            // onEnabled is cleared here.
            WidgetUtil.clearUpdate(context)
        }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int,
        newOptions: Bundle?
    ) {
        // The super call keeps the default provider behaviour. This override adds only logging.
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
        // super runs first so that the standard widget broadcasts still reach onUpdate, onDeleted,
        // onEnabled and onDisabled. The when below only handles this app's own actions, plus boot
        // completion.
        super.onReceive(context, intent)

        context?.also {
            printMessage(context, "onReceive ${intent?.action}")
        }

        context?.also {
            when (intent?.action) {
                ACTION_SPEAKER -> {
                    // Copies the text and locale that buildIntent attached to the speaker tap into
                    // a service intent.
                    val speechService = Intent(context, SpeechService::class.java)
                    Log.v("hasan", "hasanspeech: start service")
                    speechService.putExtra("EXTRA_TEXT", intent.extras?.getString("EXTRA_TEXT"))
                    speechService.putExtra(
                        "EXTRA_LOCALE",
                        intent.extras?.getString("EXTRA_LOCALE")
                    )

                    try {
                        // Start failures are only printed, so a refused foreground-service start
                        // cannot crash the receiver.
                        ContextCompat.startForegroundService(context, speechService)
                    } catch (e: RuntimeException){
                        e.printStackTrace()
                    } catch (e: Exception){
                        e.printStackTrace()
                    }

                }

                ACTION_LIST_VIEW_CLICK -> {
                    // A missing extra yields item id 0. The rows' fill-in intents must therefore
                    // supply EXTRA_ITEM_ID for the right entry to open.
                    val itemId = intent.getIntExtra(EXTRA_ITEM_ID, 0)
                    val openActivity = Intent(context, MainActivity::class.java)
                    // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a
                    // receiver context rather than an activity.
                    openActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // The action embeds the id, using the same scheme as the tap PendingIntent
                    // built in updateAppWidget.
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
                    // Bundle.getInt returns 0 for a missing key. appWidgetId is therefore null
                    // only when the intent has no extras at all.
                    val appWidgetId = intent.extras?.getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID
                    )

                    appWidgetId?.also {
                        val appWidgetManager = AppWidgetManager.getInstance(context)
                        // Redraws only the tapped widget. For random, favourite and bookmark types
                        // this picks a fresh item.
                        updateAppWidget(context, appWidgetManager, appWidgetId)
                    }

                }

                ACTION_CHANGE_FAVORITE -> {
                    val appWidgetId = intent.extras?.getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID
                    )

                    // As above, a missing item id key gives 0 rather than null.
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
        // These ids are used only in the log message. The loop below updates just the ids passed
        // in.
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

    /**
     * updateAppWidget builds its PendingIntents with literal copies of these action strings.
     * Renaming a constant here also requires changing those literals, or taps will no longer match
     * any branch in onReceive.
     */
    companion object{
        const val ACTION_UPDATE = "com.bravolor.mainmodel.widget.WordOfDayWidget.action.UPDATE"
        const val ACTION_RELOAD = "com.bravolor.mainmodel.widget.WordOfDayWidget.action.RELOAD"
        const val ACTION_LIST_VIEW_CLICK = "com.bravolor.mainmodel.widget.WordOfDayWidget.action.LIST_VIEW_CLICK"
        const val ACTION_SPEAKER = "com.bravolor.mainmodel.widget.WordOfDayWidget.action.SPEAKER"
        const val ACTION_CHANGE_FAVORITE = "com.bravolor.mainmodel.widget.WordOfDayWidget.action.CHANGE_FAVORITE"


        /**
         * The favourite button in updateAppWidget writes this key as the literal "item_id".
         */
        const val EXTRA_ITEM_ID = "item_id"
    }
}

/**
 * Both flags are applied before the caller's block, so the block can add to them but the defaults
 * are always present. The request code is always 0, and PendingIntents are matched on action and
 * data but not extras. Without FLAG_UPDATE_CURRENT an existing match keeps its old extras, which
 * is why callers set a per-item action such as OPEN_ITEM_12.
 */
fun buildExternalIntent(context: Context, itemId: Int, apply: Intent.() -> Unit = {}): PendingIntent {
    val externalIntent = Intent(context, MainActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        apply.invoke(this)
    }
    return PendingIntent.getActivity(context, 0, externalIntent, PendingIntent.FLAG_IMMUTABLE)
}

/**
 * Returns a broadcast PendingIntent to className, carrying the action and the widget id plus
 * anything added by apply.
 */
fun buildIntent(
    context: Context,
    action: String,
    appWidgetId: Int,
    className: Class<*> = WordOfDayWidget::class.java,
    apply: Intent.() -> Unit = {}
): PendingIntent {
    val intent = Intent(context, className).apply {
        this.action = action
        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        apply.invoke(this)
    }
    // The widget id is the request code, so widgets 5 and 7 get separate PendingIntents for the
    // same action. FLAG_UPDATE_CURRENT replaces the extras of that widget's existing intent, for
    // example the speaker text after a new item is shown.
    return PendingIntent.getBroadcast(
        context,
        appWidgetId,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
}

/**
 * Looks up a drawable whose resource name equals flagName. getIdentifier returns 0 when no
 * drawable has that name.
 */
fun drawableResIdWithFlag(context: Context, flagName: String?) =
    context.resources.getIdentifier(flagName, "drawable", context.packageName)

fun printMessage(context: Context, message: String) {
    Log.v("wotdwidget", "wotdwidget: $message")
}

internal fun updateAppWidget(
    context: Context,
    appWidgetManager: AppWidgetManager,
    appWidgetId: Int,
    intentAction: IntentAction = IntentAction.Nothing
) {
    // The work is launched in a new coroutine, so the call returns before the widget is drawn. The
    // view reaches the host only at the updateAppWidget call at the end.
    CoroutineScope(Dispatchers.Main).launch {
        printMessage(context, "updateAppWidget: start: $appWidgetId")
        // These literal keys must match the KEY_ constants in WordOfDayWidgetConfigureActivity.
        // Type 0, used for an unconfigured widget, matches no type below, so it leaves the header
        // label unset and ends in the no-result branch. The default colour type 2 pairs with
        // WIDGET_DEFAULT_COLOR, which is a drawable id.
        val widgetType = loadPref(context, appWidgetId, "widget_type", 0)
        val widgetColor = loadPref(
            context,
            appWidgetId,
            "widget_color",
            WordOfDayWidgetConfigureActivity.WIDGET_DEFAULT_COLOR
        )
        val widgetTextSize = loadPref(context, appWidgetId, "widget_text_size", 1)
        val widgetColorType =
            loadPref(context, appWidgetId, "widget_color_type", 2) //1:custom color 2:res color
        val showAppName = loadPref(context, appWidgetId, "widget_show_app_name", true)
        //  Remote views
        val widgetView = RemoteViews(
            context.packageName,
            R.layout.word_of_day_widget
        )
        widgetView.setViewVisibility(R.id.appwidget_loading, false)
        widgetView.setViewVisibility(R.id.appwidget_app_name, showAppName)
        // Type 1 treats widgetColor as an ARGB colour and type 2 as a drawable resource id. Any
        // other value leaves the layout's own background.
        when (widgetColorType) {
            //custom color
            1 -> widgetView.setInt(
                R.id.main_layout,
                "setBackgroundColor",
                widgetColor
            )
            //drawable res
            2 -> widgetView.setInt(
                R.id.main_layout,
                "setBackgroundResource",
                widgetColor
            )
        }
        // If the stored colour value appears in this resource array, the night text colour is
        // used. The same test becomes the night_mode extra sent to the list service.
        val predefinedNightModeColors =
            Helper.getDrawableArray(context, R.array.widget_night_mode_colors_reference)
        val textColor =
            if (predefinedNightModeColors.contains(widgetColor))
                ContextCompat.getColor(context, R.color.widget_text_night_color)
            else ContextCompat.getColor(context, R.color.widget_text_color)
        val isNightMode = predefinedNightModeColors.contains(widgetColor)
        widgetView.setTextColor(R.id.appwidget_text, textColor)
        widgetView.setTextColor(R.id.appwidget_category, textColor)
        widgetView.setTextColor(R.id.appwidget_app_name, textColor)
        widgetView.setTextColor(R.id.appwidget_description, textColor)
        widgetView.setTextColor(R.id.appwidget_name, textColor)
        widgetView.setTextColor(R.id.appwidget_loading, textColor)

        // SMALL, NORMAL and LARGE (0, 1, 2) map to 14, 18 and 22 sp for the title and category.
        // Other values keep the layout sizes.
        when (widgetTextSize) {
            0 -> {
                widgetView.setTextViewTextSize(R.id.appwidget_text, TypedValue.COMPLEX_UNIT_SP, 14F)
                widgetView.setTextViewTextSize(
                    R.id.appwidget_category,
                    TypedValue.COMPLEX_UNIT_SP,
                    14F
                )
            }
            1 -> {
                widgetView.setTextViewTextSize(R.id.appwidget_text, TypedValue.COMPLEX_UNIT_SP, 18F)
                widgetView.setTextViewTextSize(
                    R.id.appwidget_category,
                    TypedValue.COMPLEX_UNIT_SP,
                    18F
                )
            }
            2 -> {
                widgetView.setTextViewTextSize(R.id.appwidget_text, TypedValue.COMPLEX_UNIT_SP, 22F)
                widgetView.setTextViewTextSize(
                    R.id.appwidget_category,
                    TypedValue.COMPLEX_UNIT_SP,
                    22F
                )
            }
        }

        //  item to show
        var item: DictItem? = null
        printMessage(context, "widget type: $widgetType")

        var nameTextValue: String? = null
        // Widget types 1 to 4 get a header label. Any other type leaves the layout text in place.
        when (widgetType) {
            1 -> {
                nameTextValue = context.getString(R.string.word_of_the_day)
            }
            2 -> {
                nameTextValue = context.getString(R.string.toolbar_random)
            }
            3 -> {
                nameTextValue = context.getString(R.string.nav_favorite_title)
            }
            4 -> {
                nameTextValue = context.getString(R.string.nav_bookmark_title)
            }
        }

        nameTextValue?.let { widgetView.setTextViewText(R.id.appwidget_name, it) }

        val intentActionReload = "com.bravolor.mainmodel.widget.WordOfDayWidget.action.RELOAD"
        // The renew button sends ACTION_RELOAD for this widget id only.
        val reloadPendingIntent = buildIntent(context, intentActionReload, appWidgetId)
        widgetView.setOnClickPendingIntent(R.id.appwidget_renew, reloadPendingIntent)
        val helper = DatabaseHelper.newInstance(context, null)
        when (val intentActionEvent = intentAction) {
            is IntentAction.ChangeFavoriteAction -> {
                val itemId = intentActionEvent.itemId
                helper.updateFavorite(itemId, false)
                item = helper.getItem(itemId, false, false)
            }
            else -> {
                item = when (widgetType) {
                    // The word of the day is keyed by TimeManager's daily id. The other types draw
                    // a random row from the helper, and an unknown type gives no item.
                    1 -> helper.getWordOfDay(
                        TimeManager().getUniqueDailyId(),
                        context
                    )
                    2 -> helper.getRandomItem(context)
                    3 -> helper.getRandomFavoriteItem(context)
                    4 -> helper.getRandomBookmarkItem(context)
                    else -> null
                }
            }
        }
        if (item != null) {
            printMessage(context, "item: ${item.id}")
            printMessage(context, "item: ${item.title}")
            printMessage(context, "item: ${item.lang}")
            val intent = Intent(context, WidgetService::class.java)
            var data = item.getBody(context)
            // The body is cut to its first 500 characters plus "...". An 800-character body
            // therefore becomes 503 characters.
            if (data.length > 500) data = data.substring(0, 500) + "..."
            intent.putExtra("data", data)
            intent.putExtra("id", item.id)
            intent.putExtra("text_size", widgetTextSize)
            intent.putExtra("night_mode", isNightMode)
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // Setting the data to the intent's own URI form makes adapter intents for different
            // widgets and items compare unequal. Intent comparison ignores extras, so without this
            // the host could reuse a factory holding stale data.
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
            // List rows supply their own extras through fill-in intents merged into this template.
            // That merge needs FLAG_MUTABLE on Android 12 and later.
            widgetView.setPendingIntentTemplate(
                R.id.listViewWidget,
                PendingIntent.getBroadcast(
                    context, 0,
                    Intent(
                        context,
                        WordOfDayWidget::class.java
                    ).apply {
                        action = "com.bravolor.mainmodel.widget.WordOfDayWidget.action.LIST_VIEW_CLICK"
                        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    },
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                    else PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            widgetView.setRemoteAdapter(R.id.listViewWidget, intent)

            // Forces the list factory to reload its data even when the adapter intent compares
            // equal to the previous one.
            appWidgetManager.notifyAppWidgetViewDataChanged(
                appWidgetId,
                R.id.listViewWidget
            )
            widgetView.setViewVisibility(R.id.appwidget_favorite, true)
            widgetView.setViewVisibility(R.id.appwidget_renew, true)
            // The title is parsed as HTML, so markup in stored titles is rendered rather than
            // shown literally.
            widgetView.setTextViewText(R.id.appwidget_text, Html.fromHtml(item.title))
            if (Configuration.isCategoryModeEnabled(context) && item.categoryItem != null) {
                widgetView.setTextViewText(R.id.appwidget_category, item.categoryItem.title)
                widgetView.setViewVisibility(R.id.appwidget_category, true)
            } else {
                widgetView.setViewVisibility(R.id.appwidget_category, false)
            }
            // Favourite values 0 and 1 choose the outline or filled heart. Any other value leaves
            // the layout's icon.
            when (item.favorite) {
                0 -> {
                    widgetView.setImageViewResource(
                        R.id.appwidget_favorite,
                        R.drawable.ic_heart_outline_24dp
                    )
                }
                1 -> {
                    widgetView.setImageViewResource(
                        R.id.appwidget_favorite,
                        R.drawable.ic_heart_24dp
                    )
                }
            }
            // Language 0 is the first language and 1 the second. The speak button appears only
            // when Configuration reports TTS support for the item's language.
            if (item.lang == 0 && Configuration.isTtsSupportFirstLang(context))
                widgetView.setViewVisibility(R.id.appwidget_speak, true)
            else if (item.lang == 1 && Configuration.isTtsSupportSecondLang(context))
                widgetView.setViewVisibility(R.id.appwidget_speak, true)
            else widgetView.setViewVisibility(R.id.appwidget_speak, false)
            // The speaker tap carries the title and the locale of the item's language.
            // ACTION_SPEAKER in onReceive copies both into the SpeechService intent.
            widgetView.setOnClickPendingIntent(
                R.id.appwidget_speak,
                buildIntent(
                    context,
                    "com.bravolor.mainmodel.widget.WordOfDayWidget.action.SPEAKER",
                    appWidgetId
                ) {
                    putExtra("EXTRA_TEXT", item.title)
                    putExtra(
                        "EXTRA_LOCALE",
                        if (item.lang == 1)
                            Configuration.getSecondLanguageLocale(context)
                        else
                            Configuration.getFirstLanguageLocale(context)
                    )
                }
            )
            // The flag drawable is looked up by country code name. A code with no matching
            // drawable yields resource id 0.
            if (Configuration.isTwoLanguageSupport(context)) {
                widgetView.setViewVisibility(R.id.appwidget_flag, true)
                widgetView.setImageViewResource(
                    R.id.appwidget_flag,
                    drawableResIdWithFlag(
                        context,
                        if (item.lang == 1)
                            Configuration.getSecondLanguageCountryCode(context)
                        else Configuration.getFirstLanguageCountryCode(context)
                    )
                )
            } else widgetView.setViewVisibility(R.id.appwidget_flag, false)
            widgetView.setOnClickPendingIntent(
                R.id.appwidget_favorite,
                buildIntent(
                    context,
                    "com.bravolor.mainmodel.widget.WordOfDayWidget.action.CHANGE_FAVORITE",
                    appWidgetId
                ) {
                    // This key must equal EXTRA_ITEM_ID, which ACTION_CHANGE_FAVORITE reads.
                    putExtra("item_id", item.id)
                }
            )
            // Tapping the widget body opens MainActivity for this item. The per-item action keeps
            // each item's PendingIntent distinct.
            val externalIntent =
                buildExternalIntent(context, item.id) {
                    action = "OPEN_ITEM_${item.id}"
                    putExtra(DictItem.ITEM_ID, item.id)
                    putExtra("FROM_WIDGET", true)
                }
            widgetView.setOnClickPendingIntent(R.id.main_layout, externalIntent)
        } else {
            // With no item, the widget shows the no-result message and an empty list. A tap then
            // opens MainActivity with no item extras.
            widgetView.setTextViewText(
                R.id.appwidget_text,
                context.getString(R.string.no_result_for_search)
            )
            val intent = Intent(context, WidgetService::class.java)
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // As in the item branch, the data makes each widget's adapter intent distinct.
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
            widgetView.setRemoteAdapter(R.id.listViewWidget, intent)
            widgetView.setEmptyView(R.id.listViewWidget, R.id.empty_view)
            widgetView.setTextViewText(R.id.appwidget_category, "")
            widgetView.setOnClickPendingIntent(
                R.id.main_layout,
                buildExternalIntent(context, 0)
            )
        }
        // Passes the complete RemoteViews to the host, which replaces that widget's whole view.
        appWidgetManager.updateAppWidget(appWidgetId, widgetView)
        printMessage(context, "updateAppWidget: end: $appWidgetId")
    }
}

/**
 * Redraws every placed instance of this provider. It is used on enable and after boot completion.
 */
fun updateAppWidgets(context: Context, appWidgetManager: AppWidgetManager) {
    val widgetIds =
        appWidgetManager.getAppWidgetIds(ComponentName(context, WordOfDayWidget::class.java))
    printMessage(context, "updateAppWidgets: ${widgetIds.joinToString()}")
    for (appWidgetId in widgetIds) {
        updateAppWidget(context, appWidgetManager, appWidgetId)
    }
}
