/*
 * Answers each widget list binding request with a new ListProvider built from the application
 * context and that request's intent.
 */
package com.bravolor.mainmodel.widget

import android.content.Intent
import android.widget.RemoteViewsService

class WidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return ListProvider(applicationContext, intent)
    }
}
