/*
 * Keeps one SpeechEngine1 per exact locale string and sends each speak request to it, stopping
 * every engine first so only the newest request plays. The listener set on the module is pushed to
 * all existing engines and to each new one. The companion holds a separate shared instance, and
 * its stopService and shutdownService act only on that one.
 */
package com.bravolor.mainmodel.tts

import android.content.Context
import android.util.Log

class SpeechEngineModule {
    companion object {
        const val TAG = "enginetts:"

        private var instance: SpeechEngineModule? = null
        fun newInstance(): SpeechEngineModule {
            instance = instance ?: SpeechEngineModule()
            return instance!!
        }

        fun stopService() {
            instance?.stopService()
        }

        fun shutdownService() {
            instance?.shutdownService()
        }
    }

    private val engineList = mutableListOf<SpeechEngine1>()

    var speechProcessListener: SpeechProcessListener? = null
        set(value) {
            engineList.forEach {
                it.processListener = value
            }
            field = value
        }

    /**
     * True when no engine exists for the locale yet or its language check is still pending.
     */
    fun isLocaleAvailable(locale: String) = engineList.firstOrNull {
        it.locale == locale
    }?.isAvailable ?: true

    fun shutdown() = shutdownService()
    fun shutdownService() {
        engineList.forEach {
            it.shutdown()
        }
        // Clearing the list means the next speak builds fresh engines.
        engineList.clear()
    }

    fun stop() = stopService()
    fun stopService() {
        engineList.forEach {
            it.stop()
        }
    }

    fun isSpeaking() = engineList.any {
        it.isSpeaking()
    }

    fun speak(context: Context, text: String, locale: String) {
        Log.v(TAG, "$TAG speak: locale: $locale. text: $text")
        stopService()

        // Matching uses the full string, so "en-US" and "en-GB" get separate engines even though
        // both use language "en".
        var engine: SpeechEngine1? = engineList.firstOrNull {
            it.locale == locale
        }

        if (engine == null) {
            engine = SpeechEngine1(locale = locale, context = context).apply {
                processListener = speechProcessListener
            }
            engineList.add(engine)
        }

        engine.speak(text, speechProcessListener)
    }
}
