package com.bravolor.mainmodel.tts;

/**
 * Progress of text to speech: engine and language set-up, then the start, end and errors of each
 * utterance (key is the utterance id).
 */
public interface SpeechProcessListener {
    void onCompleted(String key);
    void onInit(int status, String lang);
    void onAvailable(boolean hasOne, String lang);
    void onStart(String key);
    void onError(String key);
    void onError(String key, int errorCode);
    void onSpeakingStart(String key);
}
