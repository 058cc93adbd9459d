package com.bravolor.mainmodel.tts;

/**
 * One language of SpeechEngine: its code, its SpeechHelper (made on the first word spoken) and
 * whether it can speak.
 */
public class SpeechHelperHolder {

    /**
     * Both languages are available and have the same code.
     */
    public static boolean isSameLanguage;

    public String lang;
    public String name;
    public boolean isAvailable;
    public SpeechHelper speechHelper;
    /**
     * The last init or set-language status the helper reported.
     */
    public int langStatus;

    public SpeechHelperHolder(String lang, String name) {
        this.lang = lang;
        this.name = name;
    }

    public boolean isSpeaking() {
        return speechHelper != null && speechHelper.isSeaking();
    }

    public void stop() {
        if (speechHelper != null) speechHelper.stop();
    }

    /**
     * A shut-down helper can't speak again, so the next word spoken makes a new one.
     */
    public void shutdown() {
        if (speechHelper != null) speechHelper.shutdown();
        speechHelper = null;
    }
}
