/*
 * Routes speech requests for two configured languages to a per-language holder and creates the
 * underlying helper only on the first request for that language. A request to an unavailable
 * holder only reports onAvailable(false). Otherwise the first request builds a SpeechHelper: its
 * init callback sets the language, and its language callback speaks the word. Later requests speak
 * directly. getInstance keeps one shared engine, and the progress listener lives in a static field
 * that SpeechHelper and SpeechHelperListenerLevel15 read at call time, so replacing it redirects
 * their callbacks.
 */
package com.bravolor.mainmodel.tts;

import android.content.Context;
import android.util.Log;

import com.bravolor.mainmodel.helper.Configuration;

public class SpeechEngine {

    public interface SpeakListener {
        void onFinish(int code);
    }

    private static SpeechEngine instance;
    /**
     * Static so the helper and progress listener classes can reach it without an engine reference.
     * Each getInstance call overwrites it, and it may be null, which every reader checks first.
     */
    public static SpeechProcessListener processListener;
    private SpeechHelperHolder firstLangHolder;
    private SpeechHelperHolder secondLangHolder;

    public enum Lang {
        FIRST_LANG, SECOND_LANG
    }

    /**
     * Keeps only the part before the first hyphen, so "en-US" becomes "en". An empty code leaves
     * that holder unavailable. The shared isSameLanguage flag is true only when both codes are
     * non-empty and equal after cutting. A null argument throws at indexOf.
     */
    public SpeechEngine(String firstLang, String secondLang) {
        if (firstLang.indexOf("-") > -1)
            firstLang = firstLang.substring(0, firstLang.indexOf("-"));
        if (secondLang.indexOf("-") > -1)
            secondLang = secondLang.substring(0, secondLang.indexOf("-"));
        this.firstLangHolder = new SpeechHelperHolder(firstLang, "First language");
        this.secondLangHolder = new SpeechHelperHolder(secondLang, "Second language");

        this.firstLangHolder.isAvailable = !firstLang.isEmpty();
        this.secondLangHolder.isAvailable = !secondLang.isEmpty();
        SpeechHelperHolder.isSameLanguage =
                this.firstLangHolder.isAvailable && this.secondLangHolder.isAvailable && firstLang.equals(secondLang);

        Log.v("ttsdebug", "ttsdebug: speak engine 2: "+firstLang+" : "+secondLang);
    }

    /**
     * Creates the engine on the first call only. Later calls ignore both language arguments and
     * return the existing engine, but they still replace the shared process listener, even with
     * null.
     */
    public static SpeechEngine getInstance(String firstLang, String secondLang, SpeechProcessListener listener) {
        if (SpeechEngine.instance == null) {
            SpeechEngine.instance = new SpeechEngine(firstLang, secondLang);
        }
        SpeechEngine.instance.setProcessListener(listener);
        return SpeechEngine.instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Shuts down the helpers of the available holders without clearing the instance, so
     * isInitialized keeps returning true and getInstance keeps returning this engine.
     */
    public static void shutdownService() {
        if (instance != null) {
            if (instance.firstLangHolder.isAvailable) instance.firstLangHolder.shutdown();
            if (instance.secondLangHolder.isAvailable) instance.secondLangHolder.shutdown();
        }
    }

    public static void stopService() {
        if (instance != null) {
            if (instance.firstLangHolder.isAvailable) instance.firstLangHolder.stop();
            if (instance.secondLangHolder.isAvailable) instance.secondLangHolder.stop();
        }
    }

    /**
     * A language state of -1 or -2 from Configuration marks the holder unavailable. Nothing in
     * this class sets it back to true, so later calls keep returning false.
     */
    public boolean isFirstLangAvailable(Context context) {
        int langState = Configuration.getLanguageState(firstLangHolder.lang, context);
        if (langState == -1 || langState == -2)
            firstLangHolder.isAvailable = false;
        return firstLangHolder.isAvailable;
    }

    public boolean isSecondLangAvailable(Context context) {
        int langState = Configuration.getLanguageState(secondLangHolder.lang, context);
        if (langState == -1 || langState == -2)
            secondLangHolder.isAvailable = false;
        return secondLangHolder.isAvailable;
    }

    /**
     * True if either available holder reports speech in progress; unavailable holders are not
     * asked.
     */
    public boolean isSpeaking() {
        return (firstLangHolder.isAvailable && firstLangHolder.isSpeaking())
                || (secondLangHolder.isAvailable && secondLangHolder.isSpeaking());
    }

    public void setProcessListener(SpeechProcessListener processListener) {
        SpeechEngine.processListener = processListener;
    }

    public void shutdown() {
        if (firstLangHolder.isAvailable) firstLangHolder.shutdown();
        if (secondLangHolder.isAvailable) secondLangHolder.shutdown();
    }

    public void speak(Lang lang, String word, Context context) {
        if (lang == Lang.FIRST_LANG) {
            speakSpeechHolder(firstLangHolder, word, context);
        } else {
            speakSpeechHolder(secondLangHolder, word, context);
        }
    }

    /**
     * No helper exists until the first request reaches this holder. The word passed on that
     * request is spoken only after engine startup and the language step complete, which happens
     * asynchronously after this method returns.
     */
    public void speakSpeechHolder(SpeechHelperHolder holder, String word, Context context) {
        if (!holder.isAvailable) {
            if (processListener != null) processListener.onAvailable(false, holder.lang);
            return;
        }
        if (holder.speechHelper == null) {
            holder.speechHelper = new SpeechHelper(context, new SpeechHelper.InitListener() {
                @Override
                public void onInitResult(int status) {
                    // Status 0 is TextToSpeech.SUCCESS. On success the listener hears nothing yet,
                    // because onInit is reported after the language step. A failed startup
                    // disables the holder for good.
                    if (status == 0) {
                        // init success
                        holder.speechHelper.setLanguage(holder.lang);
                    } else {
                        // cannot init
                        holder.isAvailable = false;
                        if (processListener != null) processListener.onInit(status, holder.lang);
                    }
                    holder.langStatus = status;
                }

                @Override
                public void onSetLanguage(int status) {
                    holder.langStatus = status;

                    // An available level (0, 1 or 2) speaks. Status -1 keeps the holder available,
                    // and any other negative value disables it.
                    if (status >= 0) {
                        // very good
                        holder.speechHelper.speak(word);
                    } else if (status == -1) {
                        // temporary problem
                    } else {
                        // definitively malfunctioning
                        holder.isAvailable = false;
                    }
                    if (processListener != null) processListener.onInit(status, holder.lang);
                }
            }, processListener);
        } else {
            // The helper already exists, so the word is spoken at once with the language applied
            // earlier.
            holder.speechHelper.speak(word);
        }
    }

    public void stop() {
        if (firstLangHolder.isAvailable) firstLangHolder.stop();
        if (secondLangHolder.isAvailable) secondLangHolder.stop();
    }

}
