/*
 * Runs text-to-speech requests as a started foreground service. Each start intent carries text and
 * a locale string, which go to the SpeechEngineModule created in onCreate. The service registers
 * itself as that module's listener, so init and availability failures come back here as toasts.
 * Every start refreshes lastRequestTime and posts a delayed check on the main-thread handler,
 * which stops the service once 120 seconds pass with no newer request.
 */
package com.bravolor.mainmodel.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.bravolor.mainmodel.helper.LanguageManager
import com.bravolor.mainmodel.tts.SpeechEngineModule
import com.bravolor.mainmodel.tts.SpeechProcessListener
import com.bravolor.model.R
import java.util.Locale

class SpeechService : Service(), SpeechProcessListener {

    companion object {
        const val EXTRA_TEXT = "EXTRA_TEXT"
        const val EXTRA_LOCALE = "EXTRA_LOCALE"
        /**
         * Idle time in milliseconds (120 seconds) after which the delayed check in onStartCommand
         * stops the service.
         */
        const val DESTROY_SERVICE_DELAY = 1000 * 120L
    }

    private var speechEngineModule: SpeechEngineModule? = null
    private var handler: Handler? = null
    /**
     * Time of the newest start request; every pending stop check reads it, so a later request
     * postpones stops scheduled by earlier ones.
     */
    var lastRequestTime: Long = System.currentTimeMillis()

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()

        speechEngineModule = SpeechEngineModule().apply {
            speechProcessListener = this@SpeechService
        }

        handler = Handler(Looper.getMainLooper())
    }

    override fun onDestroy() {
        // Engines are stopped before they are released, and removing all handler messages keeps a
        // queued stop check from running after destruction.
        speechEngineModule?.stopService()
        speechEngineModule?.shutdownService()
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        lastRequestTime = System.currentTimeMillis()

        // A null intent or missing extras yield empty strings, which are still passed to speak.
        val text = intent?.getStringExtra(EXTRA_TEXT).orEmpty()
        val locale = intent?.getStringExtra(EXTRA_LOCALE).orEmpty()
        speechEngineModule?.speak(applicationContext, text, locale)

        //stop service if not processing in 120 sec.
        handler?.postDelayed({
            // Runs 121 s after its request. Example: requests arrive at 0 s and 60 s; the first
            // check fires at 121 s, sees 61 s since the last request and does nothing; the second
            // fires at 181 s, sees 121 s > 120 s and stops the service.
            val delay = System.currentTimeMillis() - lastRequestTime
            if (delay > DESTROY_SERVICE_DELAY) {
                stopSelf()
            }
        }, DESTROY_SERVICE_DELAY + 1000)

        startForeground()

        // The system will not recreate the service after killing it.
        return START_NOT_STICKY
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(channelId: String, name: String): String {
        // With IMPORTANCE_NONE, notifications on this channel are not shown in the shade; creating
        // the channel on every start does not add a second one.
        val chan = NotificationChannel(
            channelId, name,
            NotificationManager.IMPORTANCE_NONE
        ).apply {
            lightColor = Color.BLUE
            lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        }
        val service = (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        service.createNotificationChannel(chan)
        return channelId
    }

    private fun startForeground() {
        val channelId =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel("tts_service", getString(R.string.create_set_dialog_tts))
            } else {
                // If earlier version channel ID is not used
                ""
            }

        val notification = NotificationCompat.Builder(applicationContext, channelId)
            .setOngoing(true)
            .setSmallIcon(R.drawable.ic_notification)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setContentTitle(getString(R.string.create_set_dialog_tts))
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .build()

        // Android 14 and later use the three-argument overload that takes a foreground service
        // type; earlier versions use the two-argument form with the same notification id.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(101, notification)
        } else {
            startForeground(101, notification, 2)
        }
    }

    /**
     * Called when an engine already known to lack its locale gets a new request; the toast names
     * the language in the app's current locale, e.g. "fr-FR" is shown by the display name of "fr".
     */
    override fun onAvailable(isAvailable: Boolean, lang: String?) {
        if (!isAvailable) {
            var language = Locale(lang?.split("-")?.get(0))
                .getDisplayLanguage(LanguageManager.getCurrentLocale(applicationContext))
            if (language == null) language = lang
            val msg =
                applicationContext.resources
                    .getString(R.string.activity_tts_not_supported_for_language, language)
            Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onStart(utteranceId: String?) {}

    override fun onCompleted(utteranceId: String?) {}

    override fun onSpeakingStart(utteranceId: String?) {}

    /**
     * Called once per engine after its init and language check; any result other than SUCCESS gets
     * the same toast as onAvailable.
     */
    override fun onInit(resultCode: Int, locale: String?) {
        if (resultCode != TextToSpeech.SUCCESS) {
            var language = Locale(locale?.split("-")?.get(0))
                .getDisplayLanguage(LanguageManager.getCurrentLocale(applicationContext))
            if (language == null) language = locale
            val msg =
                applicationContext.resources
                    .getString(R.string.activity_tts_not_supported_for_language, language)
            Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onError(utteranceId: String?) {}

    override fun onError(utteranceId: String?, errorCode: Int) {}

}
