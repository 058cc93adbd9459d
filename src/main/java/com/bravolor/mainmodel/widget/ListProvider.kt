/*
 * Supplies rows to a collection widget from the launching intent's extras. The constructor reads
 * widget id, text size and night mode, and builds at most one row from the data and id extras. The
 * host then calls getCount and getViewAt, which render that fixed list, since onDataSetChanged
 * reloads nothing.
 */
package com.bravolor.mainmodel.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.text.Html
import android.util.TypedValue
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import com.bravolor.model.R

import timber.log.Timber

class ListProvider(val context: Context, val intent: Intent?) : RemoteViewsService.RemoteViewsFactory {

    private val listItemList = ArrayList<ListItem>()
    /**
     * Falls back to INVALID_APPWIDGET_ID when the extra is missing, and to 0 only when there is no
     * intent.
     */
    var appWidgetId: Int = intent?.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID) ?: 0
    var textSize = intent?.getIntExtra("text_size", 1) ?: 1
    var nightMode = intent?.getBooleanExtra("night_mode", false) ?: false


    init {
        intent?.getStringExtra("data")?.let {
            val id = intent.getIntExtra("id", 0)
            listItemList.add(ListItem(id, it))
        }
    }

    override fun onCreate() {
        Timber.v("onCreate")
    }

    override fun onDataSetChanged() {
        Timber.v("onDataSetChanged")
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getViewAt(position: Int): RemoteViews {
        val remoteViews = RemoteViews(context.packageName,
                if (nightMode) R.layout.app_widget_list_row_night_mode else R.layout.app_widget_list_row)

        val listItem = listItemList[position]

        remoteViews.setTextViewText(R.id.content, Html.fromHtml(listItem.content))

        // Codes 0, 1 and 2 map to 14, 18 and 22 sp; any other value keeps the layout's own size.
        when (textSize) {
            0 -> remoteViews.setTextViewTextSize(R.id.content, TypedValue.COMPLEX_UNIT_SP, 14f)
            1 -> remoteViews.setTextViewTextSize(R.id.content, TypedValue.COMPLEX_UNIT_SP, 18f)
            2 -> remoteViews.setTextViewTextSize(R.id.content, TypedValue.COMPLEX_UNIT_SP, 22f)
        }

        val fillInIntent = Intent()

        // These extras are merged into the click template set for the collection, so tapping the
        // row with id 7 sends item_id 7.
        fillInIntent.putExtra("item_id", listItem.id)
        // Make it possible to distinguish the individual on-click
        // action of a given item
        remoteViews.setOnClickFillInIntent(R.id.row_layout, fillInIntent)

        return remoteViews
    }

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getLoadingView(): RemoteViews? = null

    override fun getViewTypeCount(): Int = 1

    override fun getCount(): Int = listItemList.size

    override fun onDestroy() {

    }
}
