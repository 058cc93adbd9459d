/*
 * Schedules and cancels a repeating wake-up alarm that broadcasts an update action to
 * WordOfDayWidget. Both methods build their PendingIntent the same way, so cancelling matches the
 * alarm that scheduleUpdate set.
 */
package com.bravolor.mainmodel.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import timber.log.Timber

class WidgetUtil {
    companion object{
        private fun getAlarmIntent(context: Context): PendingIntent {
            val i = Intent(context, WordOfDayWidget::class.java)
            i.action = "com.bravolor.mainmodel.widget.WordOfDayWidget.action.UPDATE"
            // Request code 0 and a fixed action make every call produce a matching PendingIntent,
            // which is what lets cancel find the scheduled alarm.
            return PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_IMMUTABLE)
        }

        fun clearUpdate(context: Context) {
            val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            am.cancel(getAlarmIntent(context))
        }

        /**
         * Inexact repeating lets the system shift each firing, and RTC_WAKEUP wakes the device for
         * it; the first firing is due immediately.
         */
        fun scheduleUpdate(context: Context) {
            Timber.v("robinwidget: set alarm 1")
            val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // On API 31+ the inexact alarm is still scheduled when exact alarms are not allowed.
            if( Build.VERSION.SDK_INT >= 31)
                if( !am.canScheduleExactAlarms() )
                    Timber.v("robinwidget: exact alarms not allowed, using inexact alarm")

            Timber.v("robinwidget: set alarm 2")
            val pIntent = getAlarmIntent(context)
            // Cancelling first leaves at most one alarm for this intent when scheduling is
            // repeated.
            am.cancel(pIntent)
            // Repeat every 10 minutes
            am.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(), 600000L, pIntent)
        }
    }
}
