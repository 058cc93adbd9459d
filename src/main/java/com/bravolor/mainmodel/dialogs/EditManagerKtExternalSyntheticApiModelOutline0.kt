/*
 * Static helpers that build a NotificationChannel from an id, name and importance, and start
 * SpeechService in the foreground.
 */
package com.bravolor.mainmodel.dialogs

import android.app.Notification
import android.app.NotificationChannel
import com.bravolor.mainmodel.services.SpeechService

object EditManagerKtExternalSyntheticApiModelOutline0 {
    @JvmStatic
    fun m(id: String?, name: CharSequence?, importance: Int): NotificationChannel {
        return NotificationChannel(id, name, importance)
    }

    @JvmStatic
    fun m() {
    }

    /**
     * The foreground service type is passed straight to startForeground along with the id and
     * notification.
     */
    @JvmStatic
    fun m(speechService: SpeechService, id: Int, notification: Notification?, foregroundServiceType: Int) {
        speechService.startForeground(id, notification, foregroundServiceType)
    }
}
