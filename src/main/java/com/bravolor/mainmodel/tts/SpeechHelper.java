/*
 * Wraps one Android TextToSpeech engine. Construction starts engine startup asynchronously, and
 * onInit forwards the result to the InitListener. setLanguage checks and applies a locale and
 * reports back, and speak queues text with a fresh utterance id. The progress listener is attached
 * in setLanguage, so utterance callbacks begin only after that step.
 */
package com.bravolor.mainmodel.tts;

import android.content.Context;
import android.os.Handler;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class SpeechHelper implements TextToSpeech.OnInitListener {

    public interface InitListener {
        void onInitResult(int status);
        void onSetLanguage(int status);
    }

    public boolean isStopped = false;
    private TextToSpeech textToSpeech;
    private InitListener listener;
    private SpeechProcessListener processListener;

    public SpeechHelper(Context context, InitListener listener, SpeechProcessListener processListener) {
        this.listener = listener;
        this.processListener = processListener;
        // Passing this as the init listener makes the engine call onInit once startup completes.
        textToSpeech = new TextToSpeech(context, this);
    }

    public void hook(TextToSpeech tts) {
        SpeechHelperListenerLevel15.hook(tts, processListener);
    }

    public boolean isSeaking() {
        if (textToSpeech == null) return false;
        else
            return textToSpeech.isSpeaking();
    }

    @Override
    public void onInit(int status) {
        listener.onInitResult(status);
    }

    public void setLanguage(String lang) {
        // The no-argument Handler posts to the calling thread's looper, so this must run on a
        // thread that has one.
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            int res = textToSpeech.isLanguageAvailable(new Locale(lang));
            // Any available level (language, country or variant) switches the language. A missing
            // or unsupported language is passed on unchanged.
            if (res >= TextToSpeech.LANG_AVAILABLE) {
                res = textToSpeech.setLanguage(new Locale(lang));
            }

            hook(textToSpeech);
            listener.onSetLanguage(res);
        }, 50);
    }

    public void shutdown() {
        if (textToSpeech != null) textToSpeech.shutdown();
    }

    public void speak(String text) {
        if (textToSpeech != null) {
            if (SpeechEngine.processListener != null)
                SpeechEngine.processListener.onStart("");
            HashMap<String, String> params = new HashMap<>();
            // A per-utterance id lets the hooked listener receive progress for it. QUEUE_FLUSH
            // drops anything still playing or queued.
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, UUID.randomUUID().toString());
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, params);
        }
    }

    public void stop() {
        if (textToSpeech != null) textToSpeech.stop();
    }
}
