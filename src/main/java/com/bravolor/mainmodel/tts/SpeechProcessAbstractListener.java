/*
 * Gives each listener callback an empty body, so a subclass overrides only the events it cares
 * about.
 */
package com.bravolor.mainmodel.tts;

public class SpeechProcessAbstractListener implements SpeechProcessListener {

    public void onCompleted(String key) { }
    public void onInit(int status, String lang) { }
    public void onAvailable(boolean hasOne, String lang) { }
    public void onStart(String key) { }
    public void onError(String key) { }
    public void onError(String key, int errorCode) { }
    public void onSpeakingStart(String key) { }

}
