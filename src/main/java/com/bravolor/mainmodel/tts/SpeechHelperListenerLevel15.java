/*
 * Adapts Android's utterance progress callbacks to the app's speech listener. hook installs a new
 * instance on an engine, and each callback forwards its utterance id, plus the error code where
 * given, to the listener held in SpeechEngine. If that listener is null, the callback does
 * nothing.
 */
package com.bravolor.mainmodel.tts;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

public class SpeechHelperListenerLevel15 extends UtteranceProgressListener {

    private SpeechProcessListener delegate;

    public SpeechHelperListenerLevel15(SpeechProcessListener delegate) {
        this.delegate = delegate;
    }

    public static void hook(TextToSpeech tts, SpeechProcessListener delegate) {
        tts.setOnUtteranceProgressListener(new SpeechHelperListenerLevel15(delegate));
    }

    @Override
    public void onDone(String utteranceId) {
        // Reads the static listener at call time rather than the delegate given to hook, so a
        // listener set later by getInstance still receives events.
        if (SpeechEngine.processListener != null)
            SpeechEngine.processListener.onCompleted(utteranceId);
    }

    @Override
    public void onError(String utteranceId) {
        if (SpeechEngine.processListener != null)
            SpeechEngine.processListener.onError(utteranceId);
    }

    @Override
    public void onError(String utteranceId, int errorCode) {
        if (SpeechEngine.processListener != null)
            SpeechEngine.processListener.onError(utteranceId, errorCode);
    }

    @Override
    public void onStart(String utteranceId) {
        if (SpeechEngine.processListener != null)
            SpeechEngine.processListener.onSpeakingStart(utteranceId);
    }
}
