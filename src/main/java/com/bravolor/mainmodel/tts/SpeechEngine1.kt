/*
 * Wraps one Android TextToSpeech instance bound to one locale string and speaks text through it.
 * The first speak call creates the engine. After init, a callback delayed by 50 ms on the main
 * thread checks and sets the language, records the outcome in isAvailable, speaks the latest text
 * if the language is usable and reports the result through onInit. Until then, later calls only
 * replace lastText, and once isAvailable is false every call just reports onAvailable(false).
 * Engines compare and hash by locale alone.
 */
package com.bravolor.mainmodel.tts

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.util.Log
import timber.log.Timber
import java.util.Locale
import java.util.UUID

class SpeechEngine1(
    val locale: String,
    val title: String = "",
    var status: Int = TextToSpeech.ERROR,
    var isAvailable: Boolean? = null,
    val context: Context,
    val listener: InitListener? = null,
    var processListener: SpeechProcessListener? = null
) {

    var textToSpeech: TextToSpeech? = null
    /**
     * Most recent text passed to speak; the init callback speaks it once the language check
     * succeeds.
     */
    var lastText = ""
    var stopped = false

    interface InitListener {
        fun onInitFinished(result: Int)
    }

    private fun addUtteranceProgressListener() {
        Timber.v("tts: addUtteranceProgressListener")
        // Installed only after a successful init; each callback reads processListener when it
        // fires, so it reaches whichever listener is current.
        textToSpeech?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onDone(utteranceId: String?) {
                Log.v(
                    SpeechEngineModule.TAG,
                    SpeechEngineModule.TAG + "onDone: " + utteranceId.toString() + " ${processListener == null} text:$lastText"
                )
                processListener?.onCompleted(utteranceId)
            }

            override fun onError(utteranceId: String?) {
                Log.v(
                    SpeechEngineModule.TAG,
                    SpeechEngineModule.TAG + "onError: " + utteranceId + " ${processListener == null}. text:$lastText"
                )
                processListener?.onError(utteranceId)
            }

            override fun onError(utteranceId: String?, errorCode: Int) {
                Log.v(
                    SpeechEngineModule.TAG,
                    SpeechEngineModule.TAG + "onError: " + utteranceId.toString() + " : " + errorCode + " ${processListener == null}. text:$lastText"
                )
                processListener?.onError(utteranceId, errorCode)
            }

            override fun onStart(utteranceId: String?) {
                Log.v(
                    SpeechEngineModule.TAG,
                    SpeechEngineModule.TAG + "onStart: " + utteranceId.toString() + " ${processListener == null} text:$lastText"
                )
                processListener?.onSpeakingStart(utteranceId)
            }
        })
    }

    private fun speakNow(text: String) {
        Timber.v("${SpeechEngineModule.TAG}: speakNow: $text")
        // onStart is reported with an empty id before speaking; QUEUE_FLUSH drops anything still
        // queued on this engine, and each utterance gets a fresh random id.
        processListener?.onStart("")
        val utteranceId = UUID.randomUUID().toString()
        textToSpeech?.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId)
    }

    /**
     * Two engines are equal when their locale strings match, whatever their state.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SpeechEngine1

        if (locale != other.locale) return false

        return true
    }

    override fun hashCode(): Int {
        return locale.hashCode()
    }

    fun shutdown() = textToSpeech?.shutdown()
    fun stop() = textToSpeech?.stop()
    fun isSpeaking() = textToSpeech?.isSpeaking ?: false
    /**
     * An availability failure goes to the listener passed in here, while init results go to
     * processListener.
     */
    fun speak(text: String, speechProcessListener: SpeechProcessListener?) {
        Timber.v("tts: speak.0")
        lastText = text
        if (isAvailable == false) {
            speechProcessListener?.onAvailable(false, locale)
            return
        }

        // An existing engine is reused and the text is spoken straight away once the language
        // check has finished; until then the latest text is kept for the init callback.
        if (textToSpeech != null) {
            if (isAvailable == null) return
            Timber.v("tts: speakNow: from Speak()")
            speakNow(text)
            return
        }

        // The latest call's text is spoken from this callback only if the language turns out
        // available.
        textToSpeech = TextToSpeech(context) {
            status = it
            if (status == TextToSpeech.SUCCESS) {
                Handler(Looper.getMainLooper()).postDelayed({
                    // the language is only set when it is reported as available
                    var langres = textToSpeech?.isLanguageAvailable(Locale(locale.substringBefore("-")))
                    if (langres != null && langres >= TextToSpeech.LANG_AVAILABLE) {
                        // setLanguage's result replaces the availability result, so it decides the
                        // outcome.
                        langres = textToSpeech?.setLanguage(Locale(locale.substringBefore("-")))
                    }
                    addUtteranceProgressListener()

                    langres?.let {
                        status = it
                        // An ERROR result (also the missing-data code) marks the locale
                        // unavailable.
                        if (status != TextToSpeech.ERROR) {
                            // Example: LANG_NOT_SUPPORTED (-2) skips setLanguage and is not ERROR,
                            // but it is below LANG_AVAILABLE (0), so isAvailable becomes false;
                            // LANG_COUNTRY_AVAILABLE (1) passes and lastText is spoken.
                            if (status < TextToSpeech.LANG_AVAILABLE) {
                                isAvailable = false
                            } else {
                                isAvailable = true
                                Timber.v("tts: speakNow: from LANG_AVAILABLE")
                                speakNow(lastText)
                            }
                        } else {
                            isAvailable = false
                        }
                        processListener?.onInit(it, locale)
                    }
                }, 50)
            } else {
                // A failed init marks the locale unavailable without any language check, and the
                // result code goes to onInit.
                isAvailable = false
                processListener?.onInit(it, locale)
            }
        }
    }
}
