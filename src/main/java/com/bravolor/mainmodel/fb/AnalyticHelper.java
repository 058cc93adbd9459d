/*
 * Sends Firebase Analytics events and user properties, using enums for the event categories,
 * actions and property keys. logEvent records a select-content event whose item id is the
 * content's string form and whose content type is the category name, both lowercased. Both methods
 * return without sending when the context is null. Each enum's toString yields a lowercase string,
 * which is the value actually sent.
 */
package com.bravolor.mainmodel.fb;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

public class AnalyticHelper {

    public static <T> void logEvent(CATEGORY category,T content, Context context) {

        // Works for any content type through toString; an ACTION value such as SHARE_TEXT becomes
        // "share_text".
        String id = content.toString().toLowerCase(Locale.ENGLISH);
        String contentType = category.toString().toLowerCase(Locale.ENGLISH);

        if (context == null) {
            return;
        }

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public static void setUserProperty(Context context, PROPERTY key, String value) {
        if (context == null) {
            return;
        }

        // The key is the property's lowercase string, for example "night_mode_enabled" for
        // NIGHT_MODE.
        FirebaseAnalytics.getInstance(context).setUserProperty(key.toString(), value);

    }

    /**
     * Constants that take no argument use the no-argument constructor below, so each one's text
     * becomes its lowercase name; for example PAGE_DESCRIPTION yields "page_description", and
     * page_search stays "page_search".
     */
    public enum CATEGORY{
        page_search,
        page_favorite,
        PAGE_DESCRIPTION,
        PAGE_BOOKMARK,
        PAGE_NOTE,
        PAGE_HISTORY,
        PAGE_QUIZ,
        PAGE_TRAINING,
        PAGE_APPS,
        PAGE_WIDGET,
        PAGE_REMINDER,
        EXPORT_DIALOG,
        NATIVE_AD,
        EDIT_MANAGER,
        BOOKMARK,
        BOOKMARK_MANAGER,
        EXPORT,
        TTS_PLAYER,
        DONATE,
        DONATE_MANAGER,
        NOTE_MANAGER,
        EDIT,
        HOME,
        MAIN,
        DESCRIPTION,
        WHATS_NEW,
        HISTORY_MANAGER,
        RATE_THIS_APP,
        REWARD,
        NOTE,
        APPS,
        TTS,
        TOOLBAR_MANAGER,
        SHARING,
        FAVORITE,
        HISTORY,
        LIVE_CONTROLLER,
        QUIZ,
        SEARCH,
        SPEECH_RECOGNIZE,
        INTENT,
        TRAINING,
        SEARCH_SETTINGS,
        WORD_GENERATOR,
        SETTINGS,
        ERROR,
        TAB_VISIBILITY,
        STRING_TWO;

        CATEGORY(String text){
            this.text = text;
        }

        CATEGORY() {
            // While the constructor runs, text is still null, so toString falls back to the
            // constant's name, and that name lowercased is stored.
            this.text = toString().toLowerCase(Locale.ENGLISH);
        }

        private String text = null;

        @Override
        public String toString() {
            // Lowercases again even when text was passed in, so a constructor string with capitals
            // still comes out lowercase.
            return ((text == null)? super.toString() : text).toLowerCase(Locale.ENGLISH);
        }
    }

    /**
     * Values from this enum are passed to logEvent as content, where their lowercase names become
     * the item id.
     */
    public enum ACTION{
        U_S,
        OPEN_NOTIFICATION,
        OPEN_WIDGET,
        RESUME,
        RESET,
        SHARE_APP,
        TTS_PLAYER,
        TRAINING,
        QUIZ,
        TTS,
        TTS_FROM_TLBR,
        EXPORT_DLG,
        SPEECH_RECOGNIZE_DLG,
        FAVORITE,
        BOOKMARK_MANAGER,
        FAV_DELETE,
        FAV_ADD,
        SEARCH,
        ADD,
        TOOLBAR_MANAGER,
        NOTE_MANAGER,
        COPYING_MANAGER,
        COPY,
        SPEED,
        BACKUP,
        INSTALL,
        UNINSTALL,
        UPDATE,
        SKIP,
        PLAY,
        PAUSE,
        PREVIOUS,
        STOP,
        TEXT,
        FILE,
        OPEN,
        LIKE,
        NEXT,
        TRY_AGAIN,
        TRY_OTHERS,
        FINISH,
        BOOKMARK,
        RANDOM,
        BTN_RANDOM,
        BTN_NEXT,
        BTN_PREVIOUS,
        HISTORY,
        OPEN_WEB,
        RATE_LINK,
        CLOSE,
        CONSUME,
        RENAME,
        NEW,
        ADD_ITEMS,
        ADD_ITEM,
        CLICK,
        PURCHASE,
        SUCCESS,
        RESTORE,
        SHOWED,
        DELETED,
        RESTORED,
        ADDED,
        UPDATED,
        EDITED,
        OPEN_FB,
        OPEN_VK,
        RATE,
        OPEN_LINK,
        SHARE,
        SHARE_TEXT,
        BTN_SHARE_TEXT,
        SHARE_FILE,
        CONTACT,
        YES,
        NO,
        SHOW,
        OPENED,
        CANCEL,
        START,
        EXTERNAL_SEARCH,
        WATCH,
        INCOME,
        SUBMIT_IDEA,
        REFRESH,
        LAUNCH,
        REMOVE,
        CLEAR_ITEMS,
        REMOVED,
        DELETE,
        CHANGED,
        OPEN_DIALOG,
        SAVE,
        CLEAR_HISTORY,
        CLEAR_FAVORITE,
        CLEAR_NOTE,
        CLEAR_BOOKMARK,
        CLEAR_BOOKMARK_ITEM,
        CREDITS,
        ABOUT,
        BACKUP_DROPBOX,
        BACKUP_FILE,
        BACKUP_FAIL,
        BACKUP_SUCCESS,
        RESTORE_FILE,
        RESTORE_DROPBOX,
        RESTORE_SUCCESS,
        RESTORE_FAIL,
        RESTORE_ERROR,
        RESTORE_ERROR_1,
        RESTORE_ERROR_2,
        REVOKE,
        TAB_VISIBILITY,
        NIGHT_MODE_ENABLED,
        NIGHT_MODE_DISABLED,
        ADD_NEW_WORD,
        STRING_TWO;

        ACTION(String text){
            this.text = text;
        }

        ACTION() {
            this.text = toString().toLowerCase(Locale.ENGLISH);
        }

        private String text = null;

        @Override
        public String toString() {
            return ((text == null)? super.toString() : text).toLowerCase(Locale.ENGLISH);
        }
    }

    /**
     * Each constant passes its own key string, and that string, lowercased, is the user property
     * name that Firebase receives.
     */
    public enum PROPERTY{
        NIGHT_MODE("night_mode_enabled"),
        ADS_REMOVED("ads_removed"),
        APP_COLOR("app_color"),
        DEFAULT_START_PAGE("default_start_page"),
        BANNER_AD_CLICKED("banner_ad_clicked"),
        INTERSTITIAL_AD_CLICKED("insterstitial_ad_clicked"),
        RECENT_SEARCH_ENABLED("recent_search_enabled"),
        APP_LANGUAGE("app_language"),
        DONATED("donated");



        PROPERTY(String text){
            this.text = text;
        }

        PROPERTY() {
            this.text = toString().toLowerCase(Locale.ENGLISH);
        }

        private String text = null;

        @Override
        public String toString() {
            return ((text == null)? super.toString() : text).toLowerCase(Locale.ENGLISH);
        }
    }

}
