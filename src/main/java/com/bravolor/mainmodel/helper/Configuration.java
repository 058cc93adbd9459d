/*
 * Central store for the app's settings, drawn from three sources. Flags and strings are read from
 * resources through DictionaryConfiguration and cached in a static map. User choices are kept in
 * several SharedPreferences files, and a few values are overridden by remote config.
 * Resource-backed getters pass a cache key, a fallback and a callback to get(). get() returns a
 * cached entry if one exists, returns the fallback when the context is null, and otherwise runs
 * the callback once and keeps its result until reset(). Preference-backed setter and getter pairs
 * write with apply() and read with a default, and most return a fixed value for a null context.
 * Derived values such as language codes and titles are built inside callbacks from other cached
 * getters, so one call can fill several cache keys in a chain.
 */
package com.bravolor.mainmodel.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.bravolor.mainmodel.helper.dictionarymanager.DictionaryConfiguration;
import com.bravolor.mainmodel.pages.DialogTextToSpeech;
import com.bravolor.mainmodel.utilities.RemoteConfigs;
import com.bravolor.model.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Apart from the saveArray and load*Array instance methods, every member is static, so the class
 * is used without an instance and its caches are shared process-wide.
 */
@SuppressWarnings("SpellCheckingInspection")
public class Configuration {
    /**
     * RANDOM_A and RANDOM_C fit in an int, while RANDOM_M is 2 to the power 31, 2147483648. That
     * is one past Integer.MAX_VALUE, which is why it is computed through Math.pow as a double and
     * cast to long.
     */
    public static final int RANDOM_A = 1103515245;
    public static final int RANDOM_C = 12345;
    public static final long RANDOM_M = (long)Math.pow(2, 31);
    /**
     * Filter flag values. DEFAULT_ENABLED_FILTER_FLAG shares the value 0 with the starts-with
     * flag, so isFilterModeEnabled reads a stored starts-with flag as the default mode.
     */
    public static final int FILTER_MATCH_CRITERIA_STARTWITH_FLAG = 0;
    public static final int FILTER_MATCH_CRITERIA_ENDSWITH_FLAG = 1;
    private static final int DEFAULT_ENABLED_FILTER_FLAG = 0;
    /**
     * Two private preference file names. The first holds filter flags, page visibility, language
     * states, the setLastValue entries and other small UI state. The second holds the
     * database-configured flag and the tab page visibility set.
     */
    private static final String SHARED_PREFERENCES = "filter_mode_preferences";
    private static final String SHARED_PREFERENCES_DATABASE = "database_config_preferences";
    /**
     * Short keys suited to isNeedContentUpdate, which returns the boolean stored under a key and
     * then resets it to false.
     */
    public static final String KEY_UPDATE_HISTORY_CONTENT = "key_up_his";
    public static final String KEY_UPDATE_FAVORITE_CONTENT = "key_up_fav";
    public static final String KEY_UPDATE_NOTE_CONTENT = "key_up_note";
    public static final String KEY_UPDATE_BOOKMARK_CONTENT = "key_up_book";
    public static final String KEY_UPDATE_BOOKMARK_ITEM_CONTENT = "key_up_book_itm";
    /**
     * Prefixes that get a language code appended, e.g. key_language_state_ plus "en" gives
     * key_language_state_en, the key used by getLanguageState and saveLanguageState.
     */
    public static final String KEY_LANGUAGE_STATE = "key_language_state_";
    public static final String KEY_RECOGNIZE_STATE = "key_recognize_state_";
    /**
     * Keys for the last flashcard session settings; within this class they are only declared, and
     * callers store values under them.
     */
    public static final String KEY_FLASHCARD_ORDER_ALPHABETICALLY = "last_flashcard_order_alphabetically";
    public static final String KEY_FLASHCARD_ORDER_RANDOM = "last_flashcard_order_random";
    public static final String KEY_FLASHCARD_ORDER_TOP_DOWN = "last_flashcard_order_top_down";
    public static final String KEY_FLASHCARD_HISTORY_TYPE = "last_flashcard_history_type";
    public static final String KEY_FLASHCARD_COUNT = "last_flashcard_count";
    public static final String KEY_FLASHCARD_LANGUAGE = "last_flashcard_language";
    public static final String KEY_FLASHCARD_SHOW_FIRST_TITLE = "last_flashcard_show_first_title_value";
    public static final String KEY_FLASHCARD_SHOW_FIRST_DESCRIPTION = "last_flashcard_show_first_description_value";
    /**
     * KEY_PRIMARY_COLOR holds the chosen colour as a packed ARGB int produced by Color.parseColor,
     * not an index. getPrimaryColorIndex turns it back into a position in the primarycolors array.
     */
    public static final String KEY_PRIMARY_COLOR = "key_primary_color";
    public static final String KEY_PRIMARY_COLOR_INDEX = "key_primary_color_index";
    public static final String LAST_BACKUP_FILE_PATH = "last_backup_file_path";
    /**
     * Relative folder path built with the platform separator, so on Android it is bravolor/backup.
     */
    public static final String BACKUP_FILE = "bravolor"+ File.separator+"backup";
    /**
     * Values returned by getRotation. They are numbered differently from the ORIENTATION_
     * constants below: 1 means landscape here but automatic there, so the two sets must not be
     * mixed.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 2;
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    public static final String CURRENT_FLAG = "current_flag";
    public static final String LAST_FLAG = "last_flag";
    /**
     * Sentinel that getLastBookmarkSource and getLastCategorySource return when nothing is stored
     * or the context is null.
     */
    public static final int UNDEFINED = -1;
    /**
     * Values produced by getScreenOrientation from the stored preference strings "1", "2" and "3".
     */
    public static final int ORIENTATION_AUTOMATIC = 1;
    public static final int ORIENTATION_ALWAYS_PORTRAIT = 2;
    public static final int ORIENTATION_ALWAYS_LANDSCAPE = 3;
    /**
     * Each list page keeps its sort type and sort column under a pair of keys. The SORT_BY
     * constants below are the values, as descending and ascending pairs for date, name and count.
     */
    public static final String KEY_BOOKMARK_SORT_TYPE_STATE = "last_bookmark_sort_type";
    public static final String KEY_BOOKMARK_SORT_COLUMN_STATE = "last_bookmark_sort_column";
    public static final String KEY_FAVORITE_SORT_TYPE_STATE = "last_favorite_sort_type";
    public static final String KEY_FAVORITE_SORT_COLUMN_STATE = "last_favorite_sort_column";
    public static final String KEY_HISTORY_SORT_TYPE_STATE = "last_history_sort_type";
    public static final String KEY_HISTORY_SORT_COLUMN_STATE = "last_history_sort_column";
    public static final String KEY_NOTE_SORT_TYPE_STATE = "last_note_sort_type";
    public static final String KEY_NOTE_SORT_COLUMN_STATE = "last_note_sort_column";
    public static final String KEY_TRAINING_TTS_STATE = "key_training_tts_state";
    public static final String KEY_QUIZ_AUTO_NEXT_QUESTION_STATE = "key_quiz_auto_next_question_state";
    public static final int SORT_BY_DATE_DESC = 0;
    public static final int SORT_BY_DATE_ASC = 1;
    public static final int SORT_BY_NAME_DESC = 2;
    public static final int SORT_BY_NAME_ASC = 3;
    public static final int SORT_BY_COUNT_DESC = 4;
    public static final int SORT_BY_COUNT_ASC = 5;
    /**
     * Returned unchanged by getInterstitialShowCountInterval. Its time partner on the next line
     * works out to 5 × 60 × 1000 = 300000 ms.
     */
    private static final int showCountInterval = 10;
    private static final long showTimeInterval = 5 * 60 * 1000L; // 5-Minute Interval
    /**
     * Page size per query and total limit for the asynchronous history, favorite, note and search
     * lists; all eight are 100.
     */
    public static final int ASYSN_HISTORY_ITEMS_PER_QUERY = 100;
    public static final int ASYSN_FAVORITE_ITEMS_PER_QUERY = 100;
    public static final int ASYSN_NOTE_ITEMS_PER_QUERY = 100;
    public static final int ASYSN_SEARCH_ITEMS_PER_QUERY = 100;
    public static final int ASYSN_HISTORY_ITEMS_LIMIT = 100;
    public static final int ASYSN_FAVORITE_ITEMS_LIMIT = 100;
    public static final int ASYSN_NOTE_ITEMS_LIMIT = 100;
    public static final int ASYSN_SEARCH_ITEMS_LIMIT = 100;

    public static final String BACKUP_FILE_EXT = ".backup";
    /**
     * Colours in effect just before the last setPrimaryColor call. Both stay 0 until that method
     * has run once in the process.
     */
    public static int lastPrimaryColor;
    public static int lastPrimaryDarkColor;
    public static int PAGE_SEARCH_INDEX = 0;
    public static int SMART_SEARCH_MIN_SEARCH_WORD_LENGHT = 3;
    public static final String RIGHT_TO_LEFT = "2";
    public static final String LEFT_TO_RIGHT = "1";
    public static final int PREVIOUS_COLOR = 1;
    public static final int NEXT_COLOR = 2;
    /**
     * Values stored by setPrimaryLanguageType; getPrimaryLanguageType falls back to
     * PRIMARY_LANGUAGE_BOTH (2).
     */
    public static final int PRIMARY_LANGUAGE_FIRST = 0;
    public static final int PRIMARY_LANGUAGE_SECOND = 1;
    public static final int PRIMARY_LANGUAGE_BOTH = 2;
    /**
     * Copying modes for the description toolbar. getDescriptionToolbarCopyingType returns BOTH (2)
     * for a null context and a resource-defined default when nothing is saved.
     */
    public static int DESCRIPTION_TOOLBAR_COPYING_TYPE_TITLE = 0;
    public static int DESCRIPTION_TOOLBAR_COPYING_TYPE_DESCRIPTION = 1;
    public static int DESCRIPTION_TOOLBAR_COPYING_TYPE_BOTH = 2;
    /**
     * Memo of resource-derived values keyed by string. get() fills it lazily. reset() empties it
     * entirely, and resetRecentSearchesStatus removes a single entry.
     */
    private static final Map<String, Object> configurationMap = new HashMap<>();
    /**
     * Lazily built character table for getReplacerMaps; null means it has not been built since the
     * last reset().
     */
    private static Map<Character, Character> replacerMaps = null;
    /**
     * Tri-state caches where null means not computed yet. reset() and resetRecentSearchesStatus
     * clear showRecentSearches; neither clears is24HourFormat.
     */
    private static Boolean showRecentSearches = null;
    private static Boolean is24HourFormat = null;
    /**
     * Created once under the class lock by isRunningTest; null before the first call.
     */
    private static AtomicBoolean isRunningTest;
    private static AppType appType = null;

    /**
     * Page ids used by the lock, availability, visibility, order and start-page lookups.
     * TRAINING_HOME_PAGE_ID and TRAINING_V2_PAGE_ID share the value 16, so every id-keyed lookup
     * treats them as one page.
     */
    public static final int SEARCH_PAGE_ID = 1;
    public static final int HISTORY_PAGE_ID = 2;
    public static final int FAVORITE_PAGE_ID = 3;
    public static final int DESCRIPTION_PAGE_ID = 4;
    public static final int BOOKMARK_PAGE_ID = 5;
    public static final int BOOKMARK_DIALOG_ID = 6;
    public static final int APPS_PAGE_ID = 7;
    public static final int NOTE_PAGE_ID = 8;
    public static final int ID_HOME_PAGE_ID = 9;
    public static final int TRAINING_PAGE_ID = 10;
    public static final int REMINDER_PAGE_ID = 11;
    public static final int QUIZ_PAGE_ID = 12;
    public static final int DICT_LIST_PAGE_ID = 13;
    public static final int WORDLE_PAGE_ID = 14;
    public static final int APP_WIDGET_PAGE_ID = 15;
    public static final int TRAINING_HOME_PAGE_ID = 16;
    public static final int TRAINING_V2_PAGE_ID = 16;
    public static final int LISTENING_PAGE_ID = 17;

    /**
     * The resource flags below share one pattern. The string names the cache slot in
     * configurationMap. The literal is returned only when the context is null and nothing is
     * cached yet. The lambda reads the resource on the first call that has a context, and later
     * calls get the cached value.
     */
    public static Boolean isSearchListExpandable(Context context) {
        return getBoolean(
                context,
                "is_search_list_expandable",
                false,
                c -> DictionaryConfiguration.getResource().getBoolean(c, R.bool.is_search_list_expandable));
    }

    public static Boolean isFulltextSearchEnabled(Context context) {
        return getBoolean(
                context,
                "is_fulltext_search_enabled",
                false,
                c -> DictionaryConfiguration.getResource().getBoolean(c, R.bool.is_fulltext_search_enabled));
    }

    public static Boolean includeTitleOnShareData(Context context) {
        return getBoolean(
                context,
                "include_title_on_share",
                true,
                c -> DictionaryConfiguration.getResource().getBoolean(c, R.bool.include_title_on_share));
    }

    public static Boolean includeAppLinkOnShareData(Context context) {
        return getBoolean(
                context,
                "include_app_name_on_share",
                true,
                c -> DictionaryConfiguration.getResource().getBoolean(c, R.bool.include_app_name_on_share));
    }

    /**
     * An empty string is the fallback only while no context-backed value has been cached.
     */
    public static String getAppUnitsFileUrl(Context context) {
        return getString(
                context,
                "app_units_file_url",
                "",
                c -> DictionaryConfiguration.getResource().getString(c, R.string.app_units_file_url));
    }

    /**
     * The context is not consulted; the fixed showCountInterval of 10 is always returned.
     */
    public static int getInterstitialShowCountInterval(Context context) {
        return showCountInterval;
    }

    public static long getInterstitialShowTimeInterval(Context context) {
        return showTimeInterval;
    }

    /**
     * Takes an Activity but hands it to the cached lookup as a plain Context, so any activity
     * yields the same cached answer.
     */
    public static boolean isDonateSupportWithAds(@NonNull Activity activity) {
        return getBoolean(
                activity,
                "donate_support_with_ads",
                false,
                c -> DictionaryConfiguration.getResource().getBoolean(c, R.bool.donate_support_with_ads));
    }

    public static boolean isSupportWordleForFirstLanguage(@NonNull Context context) {
        return getBoolean(
                context,
                "wordle_support_first_language",
                false,
                c -> DictionaryConfiguration.getResource().getBoolean(c, R.bool.wordle_support_first_language));
    }

    public static boolean isSupportWordleForSecondLanguage(@NonNull Context context) {
        return getBoolean(
                context,
                "wordle_support_second_language",
                false,
                c -> DictionaryConfiguration.getResource().getBoolean(c, R.bool.wordle_support_second_language));
    }

    /**
     * The lambda reads with the captured context rather than its parameter c. get() passes that
     * same context to the callback, so the result does not differ.
     */
    public static Boolean isShowAdditionalTitle(@NonNull Context context) {
        return getBoolean(
                context,
                "settings_show_additional_title",
                false,
                c -> DictionaryConfiguration.getResource().getBoolean(context, R.bool.settings_show_additional_title));
    }

    public static Boolean showInterstitialAdOnDescriptionClose(@NonNull Context context) {
        return getBoolean(
                context,
                "show_interstitial_ad_on_description_close",
                false,
                c -> DictionaryConfiguration.getResource().getBoolean(c, R.bool.show_interstitial_ad_on_description_close));
    }

    /**
     * Maps a page id to its lock flag resource. Ids with no case, such as DESCRIPTION_PAGE_ID,
     * LISTENING_PAGE_ID, DICT_LIST_PAGE_ID and 16, keep resId -1 and the method returns true. A
     * null context also returns true. Unlike the flags above, these values are read on every call
     * and not cached.
     */
    public static boolean isPageLocked(@NonNull Context context, int pageId) {
        int resId = -1;
        switch (pageId) {
            case SEARCH_PAGE_ID:
                resId = R.bool.search_page_locked;
                break;
            case HISTORY_PAGE_ID:
                resId = R.bool.history_page_locked;
                break;
            case FAVORITE_PAGE_ID:
                resId = R.bool.favorite_page_locked;
                break;
            case BOOKMARK_PAGE_ID:
                resId = R.bool.bookmark_page_locked;
                break;
            case APPS_PAGE_ID:
                resId = R.bool.apps_page_locked;
                break;
            case NOTE_PAGE_ID:
                resId = R.bool.note_page_locked;
                break;
            case ID_HOME_PAGE_ID:
                resId = R.bool.home_page_locked;
                break;
            case APP_WIDGET_PAGE_ID:
                resId = R.bool.widget_page_locked;
                break;
            case TRAINING_PAGE_ID:
                resId = R.bool.training_page_locked;
                break;
            case REMINDER_PAGE_ID:
                resId = R.bool.reminder_page_locked;
                break;
            case QUIZ_PAGE_ID:
                resId = R.bool.quiz_page_locked;
                break;
            case WORDLE_PAGE_ID:
                resId = R.bool.wordle_page_locked;
                break;
            default:
                resId = -1;
                break;
        }

        // Both guards must hold before the resource is read; otherwise control falls to the locked
        // result below.
        if(resId != -1 && context != null)
            return DictionaryConfiguration.getResource().getBoolean(context, resId);

        return true;
    }

    /**
     * Same lookup shape as isPageLocked, but over availability flags. This table includes
     * LISTENING_PAGE_ID and leaves out DESCRIPTION_PAGE_ID, BOOKMARK_DIALOG_ID, DICT_LIST_PAGE_ID
     * and 16, all of which come back as available (true).
     */
    public static boolean getPageAvailability(@NonNull Context context, int pageId) {
        int resId = -1;
        switch (pageId) {
            case SEARCH_PAGE_ID:
                resId = R.bool.search_page_availability;
                break;
            case ID_HOME_PAGE_ID:
                resId = R.bool.home_page_availability;
                break;
            case FAVORITE_PAGE_ID:
                resId = R.bool.favorite_page_availability;
                break;
            case WORDLE_PAGE_ID:
                resId = R.bool.wordle_page_availability;
                break;
            case BOOKMARK_PAGE_ID:
                resId = R.bool.bookmark_page_availability;
                break;
            case APPS_PAGE_ID:
                resId = R.bool.apps_page_availability;
                break;
            case NOTE_PAGE_ID:
                resId = R.bool.note_page_availability;
                break;
            case HISTORY_PAGE_ID:
                resId = R.bool.history_page_availability;
                break;
            case TRAINING_PAGE_ID:
                resId = R.bool.training_page_availability;
                break;
            case REMINDER_PAGE_ID:
                resId = R.bool.reminder_page_availability;
                break;
            case QUIZ_PAGE_ID:
                resId = R.bool.quiz_page_availability;
                break;
            case LISTENING_PAGE_ID:
                resId = R.bool.listening_page_availability;
                break;
            case APP_WIDGET_PAGE_ID:
                resId = R.bool.widget_page_availability;
                break;
            default:
                resId = -1;
                break;
        }

        // A null context therefore counts as available, so getPageVisibility passes its first
        // check and then returns true.
        if(resId != -1 && context != null)
        return DictionaryConfiguration.getResource().getBoolean(context, resId);

        return true;
    }

    /**
     * Typed wrappers around get(). The Class argument only selects a branch in the five-argument
     * get, which adds exception handling around the memoised lookup.
     */
    private static String getString(@NonNull Context context,
                                    String key,
                                    String defaultValue,
                                    Callback<String> callback){
        return get(context,key, defaultValue,String.class, callback);
    }

    private static String[] getStringArray(@NonNull Context context,
                                           String key,
                                           String[] defaultValue,
                                           Callback<String[]> callback){
        return get(context,key, defaultValue, String[].class, callback);
    }

    /**
     * Memoising core. A key already present is returned even when the context is null, so a value
     * computed once survives until reset(). With no entry and no context, the fallback is returned
     * and nothing is stored, so the next call with a context still computes. Otherwise the
     * callback runs and its result is stored under the key, whatever it is. Two getters that share
     * a key would therefore see each other's value.
     */
    private static <T> T get(@NonNull Context context,
                             String key,
                             T defaultValue,
                             Callback<T> callback) {

        // containsKey rather than a null check, so an entry stored as null still counts as cached.
        if(configurationMap.containsKey(key))
            return (T) configurationMap.get(key);

        if(context == null) {
            return defaultValue;
        }

        // The callback may call other cached getters, which add their own keys to the map before
        // this put runs.
        T value = callback.call(context);
        configurationMap.put(key,value);
        return value;
    }

    private static Boolean getBoolean(@NonNull Context context,
                                      String key,
                                      Boolean defaultValue,
                                      Callback<Boolean> callback) {
        return get(context,key, defaultValue,Boolean.class, callback);
    }

    /**
     * Wraps the memoising get in a try/catch. If the callback or a cast throws, the stack trace is
     * printed, nothing is cached and defaultValue is returned, so a later call tries again. The
     * String, Boolean and fallback branches differ only in name; the int branch also unboxes.
     */
    private static <T> T get(@NonNull Context context,
                                      String key,
                                      T defaultValue,
                                      Class<?> type,
                                      Callback<T> callback) {
        try{
            if(type == String.class){
                return get(context,key,defaultValue,callback);
            }else if(type == Boolean.class) {
                return get(context, key, defaultValue, callback);
            }else if(type == int.class){
                // Unboxing makes a missing value fall back to the default
                int value = (Integer) get(context, key, defaultValue, callback);
                // Boxed again so the value fits the generic return type; getInteger unboxes it
                // once more.
                return (T) Integer.valueOf(value);
            }else{
                return get(context,key,defaultValue,callback);
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }

        return defaultValue;
    }

    /**
     * Integer lookups go through the int.class branch, so a failed callback or unboxing reaches
     * the caller as defaultValue rather than as an exception.
     */
    private static int getInteger(@NonNull Context context,
                             String key,
                             int defaultValue,
                             Callback<Integer> callback) {
        return get(context,key, defaultValue,int.class, callback);
    }

    /**
     * Deferred producer of a cached value. It is called only on a cache miss with a non-null
     * context, and that context is its argument.
     */
    interface Callback<T>{
        T call(Context context);
    }

    /**
     * Recovers the colour index from the stored ARGB value. The default colour is the
     * primarycolors entry at the resource index defaultcolorindex, and the loop returns the first
     * entry whose parsed colour equals the stored one. For example, a stored value equal to
     * parseColor of entry 3 returns 3, while a stored colour missing from the array returns 0.
     */
    public static int getPrimaryColorIndex(@NonNull Context context) {
        if(context == null) return 0;

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(context);
        String[] primaryColorValues = DictionaryConfiguration.getResource().getStringArray(context, R.array.primarycolors);

        // Parsed on every call, not cached. The defaultcolorindex string must hold an integer
        // within the bounds of primarycolors.
        int defaultColor =
            Color.parseColor(
                primaryColorValues[
                    Integer.parseInt(DictionaryConfiguration.getResource().getString(context, R.string.defaultcolorindex))
                ]
            );

        // The default matters only before setPrimaryColor has stored anything under
        // KEY_PRIMARY_COLOR in this store.
        int color = pref.getInt(KEY_PRIMARY_COLOR, defaultColor);

        // Every entry is parsed on each call; with duplicate colours in the array, the lowest
        // matching index wins.
        for(int i = 0; i < primaryColorValues.length; i++) {
            if(Color.parseColor(primaryColorValues[i]) == color)
                return i;
        }

        return 0;
    }

    /**
     * Returns -1 for a null context. Otherwise it returns the primarycolors entry at the recovered
     * index, or Color.DKGRAY if that index lies outside the array.
     */
    public static int getPrimaryColor(@NonNull Context context) {
        if(context == null) return -1;

        int colorIndex = getPrimaryColorIndex(context);

        String[] primaryColorValues = DictionaryConfiguration.getResource().getStringArray(context, R.array.primarycolors);

        try {
            return Color.parseColor(primaryColorValues[colorIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            return Color.DKGRAY;
        }
    }

    /**
     * Uses the index found in primarycolors to pick from primarydarkcolors, so the two arrays must
     * list matching colours in the same order. An index past the end of the dark array yields
     * Color.GREEN, as does a null activity.
     */
    public static int getPrimaryDarkColor(@NonNull Activity activity) {
        if(activity == null) return Color.GREEN;

        int colorIndex = getPrimaryColorIndex(activity);

        String[] primaryColorValues = DictionaryConfiguration.getResource().getStringArray(activity, R.array.primarydarkcolors);

        try {
            return Color.parseColor(primaryColorValues[colorIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            return Color.GREEN;
        }
    }

    /**
     * Records the colours in effect before the change, then stores the colour value of the chosen
     * entry, not its index, with apply(). selectedColorIndex must lie within primarycolors, or the
     * array access throws before anything is written.
     */
    public static void setPrimaryColor(@NonNull Activity activity, int selectedColorIndex) {
        if(activity == null) return;

        String[] primaryColorValues = DictionaryConfiguration.getResource().getStringArray(activity, R.array.primarycolors);
        String[] primaryDarkColorValues = DictionaryConfiguration.getResource().getStringArray(activity, R.array.primarydarkcolors);

        int len = primaryColorValues.length;
        int currentColorIndex = getPrimaryColorIndex(activity);

        // Captured before the write below, so getLastPrimaryColor and getLastPrimaryDarkColor
        // return the outgoing colours; the dark array must be at least as long as the light one.
        lastPrimaryColor = Color.parseColor(primaryColorValues[currentColorIndex]);
        lastPrimaryDarkColor = Color.parseColor(primaryDarkColorValues[currentColorIndex]);

        int previousColorIndex = currentColorIndex - 1;
        previousColorIndex = previousColorIndex < 0 ? len - 1 : previousColorIndex;
        previousColorIndex = previousColorIndex % len;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = pref.edit();
        // Storing the colour rather than the index means getPrimaryColorIndex finds the entry
        // again by value.
        editor.putInt(KEY_PRIMARY_COLOR, Color.parseColor(primaryColorValues[selectedColorIndex]));
        editor.apply();
    }

    /**
     * Cached string form of the resource index; "0" is returned only for a null context before
     * anything is cached.
     */
    public static String getDefaultColorIndex(Context context) {
        return getString(
                context,
                "defaultColorIndex",
                "0",
                c -> DictionaryConfiguration.getResource().getString(c, R.string.defaultcolorindex));
    }

    /**
     * Each alphabet array is cached under its own key per language slot. An empty array comes back
     * only for a null context with no cached entry.
     */
    public static String[] getAlphaList(@NonNull Context context) {
        Configuration.Callback<String[]> callback =
                c -> DictionaryConfiguration.getResource().getStringArray(context, R.array.alpha_list);
        return getStringArray(context, "alpha_list", new String[]{}, callback);
    }


    public static String[] getAlphaListSecondLang(@NonNull Context context) {
        Configuration.Callback<String[]> callback =
                c -> DictionaryConfiguration.getResource().getStringArray(context, R.array.alpha_list_second_lang);
        return getStringArray(context, "alpha_list_second_lang", new String[]{}, callback);
    }

    public static String[] getAlphaListBothLang(@NonNull Context context) {
        Callback<String[]> callback =
                c -> DictionaryConfiguration.getResource().getStringArray(context, R.array.alpha_list_both_lang);
        return getStringArray(context, "alpha_list_both_lang", new String[]{}, callback);
    }

    /**
     * Stores the size under description_text_size, the key getDescriptionTextSize reads back from
     * the same system default store.
     */
    public static void updateDescriptionTextSize(@NonNull Activity activity, float fontSize) {
        if(activity == null) return;

        try {
            SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = pref.edit();
            editor.putFloat("description_text_size", fontSize);
            editor.apply();
        } catch (Exception ex){
            // The text size is not stored when preferences are unavailable
        }
    }

    /**
     * -1 means no size has been saved or there is no activity, so callers can keep their own
     * default size.
     */
    public static float getDescriptionTextSize(@NonNull Activity activity) {
        if(activity == null) return -1;

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(activity);
        return pref.getFloat("description_text_size", -1);
    }

    /**
     * The preference key itself comes from the key_font_size string resource, and the stored value
     * is a string. "1", "2" and "3" map to the small, medium and large text appearances, "2" is
     * assumed when nothing is set, and any other integer falls through to medium.
     */
    public static int getTextAppearance(@NonNull Context context) {
        if(context == null) return android.R.style.TextAppearance_Medium;

        SharedPreferences customSharedPreference = BravolorReferenceManager.getSystemDefaultSharedPreferences(context);
        String defaultFontSize = DictionaryConfiguration.getResource().getString(context, R.string.key_font_size);
        String fontSizeValue = customSharedPreference.getString(defaultFontSize, "2");

        // The value is stored as a string, as list-style preferences do, hence the parse before
        // the switch.
        int tag = Integer.parseInt(fontSizeValue);

        switch (tag) {
            case 1:
                return android.R.style.TextAppearance_Small;
            case 2:
                return android.R.style.TextAppearance_Medium;
            case 3:
                return android.R.style.TextAppearance_Large;
        }

        return android.R.style.TextAppearance_Medium;
    }

    /**
     * Collapses the four display rotations into two values: 0 and 180 degrees give
     * SCREEN_ORIENTATION_PORTRAIT, and 90 and 270 give SCREEN_ORIENTATION_LANDSCAPE. Any exception
     * is reported to Crashlytics and portrait is returned, as it is for a null context.
     */
    public static int getRotation(@NonNull Context context) {
        if(context == null) return Configuration.SCREEN_ORIENTATION_PORTRAIT;

        int rotation;

        try
        {
            // Reads the current rotation of the default display through the window service on
            // every call; nothing is cached.
            rotation = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    return Configuration.SCREEN_ORIENTATION_PORTRAIT;
                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                    return Configuration.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }
        catch (Exception ex){
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

        return Configuration.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Deletes the per-item state key from the system default preferences rather than writing a
     * value.
     */
    public static void restoreToolbarItemState(Activity activity, int itemIndex) {
        if(activity == null) return;

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("description_toolbar_item_state_" + itemIndex);
        editor.apply();
    }

    /**
     * Deletes the per-item order key from the same store getOrderId reads, so getOrderId falls
     * back to the integer resource for that item.
     */
    public static void restoreOrderId(Activity activity, int itemIndex) {
        if(activity == null) return;

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("description_toolbar_item_order_id_" + itemIndex);
        editor.apply();
    }

    /**
     * Per-item tooltip flag; getToolbarItemTooltipShowedState reads it with false as the default,
     * meaning not yet shown.
     */
    public static void setToolbarItemTooltipShowedState(Activity activity, int itemIndex, boolean status) {
        if(activity == null) return;

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("description_toolbar_item_tooltip_showed_status_" + itemIndex, status);
        editor.apply();
    }

    public static boolean getToolbarItemTooltipShowedState(Activity activity, int itemIndex) {
        if(activity == null) return false;

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(activity);
        return pref.getBoolean("description_toolbar_item_tooltip_showed_status_" + itemIndex, false);
    }

    /**
     * Writes through getDefaultSharedPreferences, the same accessor getToolbarItemState reads
     * from.
     */
    public static void setToolbarItemState(Activity activity, int itemIndex, boolean state) {
        if(activity == null) return;

        SharedPreferences pref = BravolorReferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("description_toolbar_item_state_" + itemIndex, state);
        editor.apply();
    }

    /**
     * The default comes from a bool resource looked up by name, description_toolbar_item_state_
     * followed by the index, in the activity's package. A stored preference overrides it when
     * present. getIdentifier returns 0 when no resource of that name exists.
     */
    public static boolean getToolbarItemState(Activity activity, int itemIndex) {
        if(activity == null) return false;

        int resId = activity.getResources().getIdentifier(
            "description_toolbar_item_state_" + itemIndex,
            "bool",
            activity.getPackageName()
        );

        boolean defaultValue = DictionaryConfiguration.getResource().getBoolean(activity, resId);

        SharedPreferences pref = BravolorReferenceManager.getDefaultSharedPreferences(activity);

        return pref.getBoolean("description_toolbar_item_state_" + itemIndex, defaultValue);
    }

    /**
     * Only the resource is consulted; no preference can override the status.
     */
    public static boolean getToolbarItemStatus(Activity activity, int itemIndex) {
        if(activity == null) return false;

        int resId = activity.getResources().getIdentifier(
            "description_toolbar_item_status_" + itemIndex,
            "bool",
            activity.getPackageName()
        );

        return DictionaryConfiguration.getResource().getBoolean(activity, resId);
    }

    /**
     * A page that is unavailable is never visible, whatever is stored. Otherwise a stored
     * page_visibility_<id> flag wins, with availability as the default. A null context returns
     * true after the availability check, which itself returns true for a null context.
     */
    public static boolean getPageVisibility(Context context, int pageId) {

        if(!getPageAvailability(context, pageId)) return false;
        if(context == null) return true;

        // The file is opened through BravolorReferenceManager, as in setPageVisibility, so the
        // writer and the reader use the same accessor.
        SharedPreferences pref = BravolorReferenceManager.getSharedPreferences(SHARED_PREFERENCES, context);
        return pref.getBoolean(
            "page_visibility_" + pageId,
            getPageAvailability(context, pageId)
        );
    }

    public static void setPageVisibility(Context context, int pageId, boolean visible) {
        if(context == null) return;

        SharedPreferences pref = BravolorReferenceManager.getSharedPreferences(SHARED_PREFERENCES, context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("page_visibility_" + pageId, visible);
        editor.apply();
    }

    /**
     * Order defaults come from integer resources named page_order_id_ plus the page id. A value
     * saved by setPageOrderId overrides them, and a null context gives 0.
     */
    public static int getPageOrderId(Context context, int pageId) {
        if(context == null) return 0;

        int resId = context.getResources().getIdentifier(
            "page_order_id_" + pageId,
            "integer",
            context.getPackageName()
        );

        int defaultValue = DictionaryConfiguration.getResource().getInteger(context, resId);

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(context);

        return pref.getInt("page_order_id_" + pageId, defaultValue);
    }

    public static void setPageOrderId(Context context, int pageId, int orderId) {
        if(context == null) return;

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("page_order_id_" + pageId, orderId);
        editor.apply();
    }

    /**
     * Same scheme as getPageOrderId, but per description toolbar item, with resources named
     * description_toolbar_item_order_id_ plus the index.
     */
    public static int getOrderId(Activity activity, int itemIndex) {
        if(activity == null) return 0;

        int resId = activity.getResources().getIdentifier(
            "description_toolbar_item_order_id_" + itemIndex,
            "integer",
            activity.getPackageName()
        );

        int defaultValue = DictionaryConfiguration.getResource().getInteger(activity, resId);

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(activity);

        return pref.getInt("description_toolbar_item_order_id_" +  itemIndex, defaultValue);
    }

    public static void setOrderId(Activity activity, int itemIndex, int orderId) {
        if(activity == null) return;

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("description_toolbar_item_order_id_" + itemIndex, orderId);
        editor.apply();
    }

    /**
     * Writes the is_configured flag that isDatabaseCopied reads; both use the database preferences
     * file, not the default store.
     */
    public static void setDatabaseConfigured(Context context, boolean status) {
        if(context == null) return;

        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFERENCES_DATABASE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("is_configured", status);
        editor.apply();
    }

    /**
     * false both when the flag was never written and when the context is null.
     */
    public static boolean isDatabaseCopied(Context context) {
        if(context == null) return false;

        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFERENCES_DATABASE, Context.MODE_PRIVATE);

        return pref.getBoolean("is_configured", false);
    }

    /**
     * The cached resource value is computed first and serves as the default for the remote config
     * key of the same name, so a remote value wins when one is set. A null context returns false
     * whatever is cached.
     */
    public static boolean isIAPPermanentlyDisabled(Context context) {
        boolean status = getBoolean(context, "iap_support_permanently_disabled", false, c -> {
            return DictionaryConfiguration.getResource().getBoolean(context, R.bool.iap_support_permanently_disabled);
        });

        if(context == null) return false;

        return RemoteConfigs.getBoolean("iap_support_permanently_disabled", status, context);
    }

    /**
     * Same shape as isIAPPermanentlyDisabled, except that the remote key is rewarded_ad, which
     * differs from the cache key.
     */
    public static boolean isSupportRemoveAdsWithReward(Context context) {
        boolean status = getBoolean(context, "remove_ads_with_reward", false, c -> {
            return DictionaryConfiguration.getResource().getBoolean(context, R.bool.remove_ads_with_reward);
        });

        if(context == null) return false;

        return RemoteConfigs.getBoolean("rewarded_ad", status, context);
    }

    /**
     * Starts from the cached resource value, which is 12 × 60 × 60 = 43200 when no context is
     * available, then takes the smaller of it and the remote value. For example, resource 43200
     * and remote 3600 give 3600, while a remote 86400 is capped at 43200.
     */
    public static int getAdsDisabledIntervalWithReward(Context context) {
        int status = getInteger(context, "ads_disable_interval", 12 * 60 * 60, c -> {
            return DictionaryConfiguration.getResource().getInteger(context, R.integer.ads_disable_interval);
        });

        // Reached only after getInteger, so a null context never queries the remote config.
        if(context == null) return 12 * 60 * 60;

        int remoteState = RemoteConfigs.getInt("rewarded_ad_time_interval", status, context);

        return Math.min(remoteState, status);
    }

    /**
     * The cached resource integer widened to long; 60 is the fallback for a null context with no
     * cached value.
     */
    public static long appOpenAddShowInterval(Context context) {
        int status = getInteger(context, "app_open_ad_show_interval", 60, c -> {
            return DictionaryConfiguration.getResource().getInteger(context, R.integer.app_open_ad_show_interval);
        });
        return status;
    }

    /**
     * The change flag is a plain boolean under key_night_mode_changed and defaults to false in
     * isNightModeChanged.
     */
    public static void setNightModeChanged(boolean status, Context context) {
        if(context == null) return;

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("key_night_mode_changed", status);
        editor.apply();
    }

    public static boolean isNightModeChanged(Context context) {
        if(context == null) return false;

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(context);

        return pref.getBoolean("key_night_mode_changed", false);
    }

    /**
     * The preference key is read from the key_night_mode string resource, which isNightModeEnabled
     * uses too, so writer and reader stay in step.
     */
    public static void setNightModeEnabled(Boolean status, Context context) {
        if(context == null) return;

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(context.getString(R.string.key_night_mode), status);
        editor.apply();
    }

    /**
     * A null context reports night mode as enabled, while an unset preference reports it as
     * disabled.
     */
    public static boolean isNightModeEnabled(Context context) {
        if(context == null) return true;

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(context);

        return pref.getBoolean(context.getString(R.string.key_night_mode), false);
    }

    /**
     * An unset preference takes its default from a bool resource, read on every call rather than
     * cached; a null context gives true.
     */
    public static boolean isDisplayConfirmationDialogEnabled(Context context) {
        if(context == null) return true;

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(context);

        return pref.getBoolean(
            context.getString(R.string.key_confirmation_dialog),
            DictionaryConfiguration.getResource().getBoolean(context, R.bool.preference_confirmation_dialog_default_value)
        );
    }

    public static void setDisplayConfirmationDialogEnable(boolean status, Context context) {
        if(context == null) return;

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(context.getString(R.string.key_confirmation_dialog), status);
        editor.apply();
    }

    /**
     * Same scheme as the confirmation dialog setting: a resource-named key, a resource default and
     * true for a null context.
     */
    public static boolean isSearchInClipboardEnabled(Context context) {
        if(context == null) return true;

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(context);

        return pref.getBoolean(
            context.getString(R.string.key_search_in_clipboard),
            DictionaryConfiguration.getResource().getBoolean(context, R.bool.preference_search_in_clipboard_default_value)
        );
    }

    /**
     * Cached once as the conjunction of two conditions: category mode must be off and the
     * show_alphabet resource must be true. The nested isCategoryModeEnabled call caches its own
     * key first.
     */
    public static boolean showAlphabet(@NonNull Context context) {
        return getBoolean(
                context,
                "show_alphabet",
                false,
                c -> !isCategoryModeEnabled(context)
                        && DictionaryConfiguration.getResource().getBoolean(context, R.bool.show_alphabet)
        );
    }

    /**
     * Combines resource support for recent searches, category mode being off, and the user's
     * recent-searches preference, whose default is a resource flag. The result is cached in a
     * static field, so a changed preference is seen only after reset() or
     * resetRecentSearchesStatus(). A null context returns false without caching.
     */
    public static boolean showRecentSearches(@NonNull Context context) {
        if(showRecentSearches != null) return showRecentSearches;

        if(context == null) return false;

        boolean isChecked = BravolorReferenceManager.getSystemDefaultSharedPreferences(context).getBoolean(
            context.getString(R.string.key_recent_searches),
            DictionaryConfiguration.getResource().getBoolean(context, R.bool.preference_recent_searches_default_value)
        );

        // The assignment both fills the cache field and supplies the return value.
        return showRecentSearches = isSupportRecentSearches(context) && !isCategoryModeEnabled(context) && isChecked;
    }

    /**
     * Tab and navigation-menu switches read user preferences with resource defaults and return
     * true for a null context.
     */
    public static boolean showTab(@NonNull Context context) {
        if(context == null) return true;

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(context);

        return pref.getBoolean(
            context.getString(R.string.key_show_tab),
            DictionaryConfiguration.getResource().getBoolean(context, R.bool.preference_show_tab_default_value)
        );
    }

    public static boolean showPagesInNavigationMenu(Context context) {
        if(context == null) return true;

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(context);

        return pref.getBoolean(
            context.getString(R.string.key_show_pages_on_navbar),
            DictionaryConfiguration.getResource().getBoolean(context, R.bool.preference_show_page_in_navigation_menu_default_value)
        );
    }

    public static boolean showWhatsNewDialogOnInstallStartup(@NonNull Context context) {
        return getBoolean(
                context,
                "show_whatsnew_dialog_on_startup",
                false,
                c -> DictionaryConfiguration.getResource().getBoolean(context, R.bool.show_whatsnew_dialog_on_startup)
        );
    }

    public static boolean showWhatsNewDialogOnUpdateStartup(@NonNull Context context) {
        return getBoolean(
                context,
                "show_whatsnew_dialog_on_startup_update",
                false,
                c -> DictionaryConfiguration.getResource().getBoolean(context, R.bool.show_whatsnew_dialog_on_startup_update)
        );
    }

    /**
     * Stores an array as a size entry <key>_size plus one entry per element, <key>_0, <key>_1 and
     * so on, in the filter preferences file. Saving a shorter array later leaves the higher-index
     * entries in the file, but the loaders read only up to the stored size. These are instance
     * methods, unlike the rest of the class.
     */
    public void saveArray(int[] inArray, String key, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // The size is written in the same edit as the elements, so a single apply() stores them
        // together.
        editor.putInt(key +"_size", inArray.length);
        for(int i = 0; i < inArray.length; i++)
            editor.putInt(key + "_" + i, inArray[i]);

        editor.apply();
    }

    public void saveArray(String[] inArray, String key, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(key +"_size", inArray.length);
        for(int i = 0; i < inArray.length; i++)
            editor.putString(key + "_" + i, inArray[i]);

        editor.apply();
    }

    /**
     * Rebuilds the array from the saved size. A missing size gives an empty array, and a missing
     * element reads as -1.
     */
    public int[] loadIntegerArray(String key, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);

        int size = prefs.getInt(key + "_size", 0);

        int[] array = new int[size];
        for(int i = 0; i < size; i++)
            array[i] = prefs.getInt(key + "_" + i, -1);
        return array;
    }

    /**
     * Same layout as loadIntegerArray, except that a missing element reads as null.
     */
    public String[] loadStringArray(String key, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        int size = prefs.getInt(key + "_size", 0);

        String array[] = new String[size];
        for(int i = 0; i < size; i++)
            array[i] = prefs.getString(key + "_" + i, null);
        return array;
    }

    /**
     * The last-source values are page ids kept in the default preferences. Bookmark and category
     * fall back to UNDEFINED, description to SEARCH_PAGE_ID.
     */
    public static void setLastBookmarkSource(Context context, int sourceType) {
        if(context == null) return;

        SharedPreferences pref = BravolorReferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("last_bookmark_source", sourceType);
        editor.apply();
    }

    public static int getLastBookmarkSource(Context context) {
        if(context == null) return Configuration.UNDEFINED;

        SharedPreferences pref = BravolorReferenceManager.getDefaultSharedPreferences(context);

        return pref.getInt("last_bookmark_source", Configuration.UNDEFINED);

    }

    public static void setLastDescriptionSource(Context context, int sourceType) {
        if(context == null) return;

        SharedPreferences pref = BravolorReferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("last_description_source", sourceType);
        editor.apply();
    }

    public static int getLastDescriptionSource(Context context) {
        if(context == null) return Configuration.SEARCH_PAGE_ID;

        SharedPreferences pref = BravolorReferenceManager.getDefaultSharedPreferences(context);

        return pref.getInt("last_description_source", Configuration.SEARCH_PAGE_ID);

    }

    public static void setLastCategorySource(Context context, int sourceType) {
        if(context == null) return;

        SharedPreferences pref = BravolorReferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("last_category_source", sourceType);
        editor.apply();
    }

    public static int getLastCategorySource(Context context) {
        if(context == null) return Configuration.UNDEFINED;

        SharedPreferences pref = BravolorReferenceManager.getDefaultSharedPreferences(context);

        return pref.getInt("last_category_source", Configuration.UNDEFINED);

    }

    /**
     * The keyword getter returns an empty string both when nothing is saved and when the context
     * is null.
     */
    public static void setLastSearchKeyword(Context context, String keyword) {
        if(context == null) return;

        SharedPreferences pref = BravolorReferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = pref.edit();
        editor.putString("last_search_keyword", keyword);
        editor.apply();
    }

    public static String getLastSearchKeyword(Context context) {
        if(context == null) return "";

        SharedPreferences pref = BravolorReferenceManager.getDefaultSharedPreferences(context);

        return pref.getString("last_search_keyword", "");
    }

    /**
     * Writes into the filter preferences file according to the runtime type: Boolean, Integer,
     * String or Long. Any other type, including null, stores nothing, though apply() still runs.
     */
    public static <T> void setLastValue(Context context, String key, T value) {
        if(context == null) return;

        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        if(value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if(value instanceof Integer) editor.putInt(key, (Integer) value);
        else if(value instanceof String) editor.putString(key, (String) value);
        else if(value instanceof Long) editor.putLong(key, (Long) value);
        editor.apply();
    }

    /**
     * The type of defaultValue decides which typed getter is used, so the default must match the
     * type stored under the key. A mismatched type makes SharedPreferences throw
     * ClassCastException. A null default, or a type outside the four, is returned unchanged.
     */
    public static <T> T getLastValue(Context context, String key, T defaultValue) {
        if(context != null) {
            if(defaultValue instanceof Boolean)
                return (T) Boolean.valueOf(context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE)
                        .getBoolean(key, (Boolean) defaultValue));
            if(defaultValue instanceof Integer)
                return (T) Integer.valueOf(context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE)
                        .getInt(key, (Integer) defaultValue));
            if(defaultValue instanceof String)
                return (T) context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE)
                        .getString(key, (String) defaultValue);
            if(defaultValue instanceof Long)
                return (T) Long.valueOf(context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE)
                        .getLong(key, (Long) defaultValue));
        }

        return defaultValue;
    }

    /**
     * Follows the same type rules as setLastValue, but the file is opened through
     * BravolorReferenceManager.
     */
    public static <T> void setLastValueV2(Context context, String key, T value) {
        if(context == null) return;

        SharedPreferences pref = BravolorReferenceManager.getSharedPreferences(SHARED_PREFERENCES, context);
        SharedPreferences.Editor editor = pref.edit();
        if(value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if(value instanceof Integer) editor.putInt(key, (Integer) value);
        else if(value instanceof String) editor.putString(key, (String) value);
        else if(value instanceof Long) editor.putLong(key, (Long) value);
        editor.apply();
    }

    /**
     * Reads values written by setLastValueV2, with the same dispatch on the type of the default as
     * getLastValue.
     */
    public static <T> T getLastValueV2(Context context, String key, T defaultValue) {
        if(context != null) {
            if(defaultValue instanceof Boolean)
                return (T) Boolean.valueOf(BravolorReferenceManager.getSharedPreferences(SHARED_PREFERENCES, context)
                        .getBoolean(key, (Boolean) defaultValue));
            if(defaultValue instanceof Integer)
                return (T) Integer.valueOf(BravolorReferenceManager.getSharedPreferences(SHARED_PREFERENCES, context)
                        .getInt(key, (Integer) defaultValue));
            if(defaultValue instanceof String)
                return (T) BravolorReferenceManager.getSharedPreferences(SHARED_PREFERENCES, context)
                        .getString(key, (String) defaultValue);
            if(defaultValue instanceof Long)
                return (T) Long.valueOf(BravolorReferenceManager.getSharedPreferences(SHARED_PREFERENCES, context)
                        .getLong(key, (Long) defaultValue));
        }

        return defaultValue;
    }

    /**
     * Removes a key from the filter preferences file, the file that setLastValue and getLastValue
     * use.
     */
    public static void remove(Context context, String key) {
        if(context == null) return;

        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * null means no language has been chosen, either because none was saved or because the context
     * is null.
     */
    public static String getApplicationLanguage(Context context) {
        if(context == null) return null;

        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);

        return pref.getString("application_language", null);
    }

    public static void setApplicationLanguage(Context context, String languageCode) {
        if(context == null) return;

        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("application_language", languageCode);
        editor.apply();
    }

    /**
     * Generic accessors. putInt, getInt, putString, getString and removeString use the system
     * default store, while putBoolean and getBoolean use getDefaultSharedPreferences, so pair each
     * writer with the reader that uses the same accessor.
     */
    public static void putInt(Context context, String key, int value) {
        if(context == null) return;

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        if(context == null) return defaultValue;

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(context);
        return pref.getInt(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean status) {
        if(context == null) return;

        SharedPreferences pref = BravolorReferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, status);
        editor.apply();
    }

    /**
     * This public three-argument overload reads stored preferences, unlike the private
     * four-argument getBoolean, which reads cached resources.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        if(context == null) return defaultValue;

        SharedPreferences pref = BravolorReferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        if(context == null) return;

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Likewise, this overload reads preferences, while the private four-argument getString reads
     * cached resources.
     */
    public static String getString(Context context, String key, String defaultValue) {
        if(context == null) return defaultValue;

        return BravolorReferenceManager.getSystemDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void removeString(Context context, String key) {
        if(context == null) return;

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();

        editor.remove(key);
        editor.apply();
    }

    /**
     * Stores the set under tab_pages_visibility in the database preferences file, then calls
     * resetTabMenusConfiguration.
     */
    public static void setTabPagesVisibility(Context context, Set<String> values) {
        if(context == null) return;

        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFERENCES_DATABASE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putStringSet("tab_pages_visibility", values);
        editor.apply();

        resetTabMenusConfiguration();
    }

    public static void setDefaultStartPage(Context context, int pageId) {
        if(context == null) return;

        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("default_start_page", pageId);
        editor.apply();
    }

    /**
     * Returns the saved start page only if that page is visible; otherwise it returns the resource
     * default, even if that default is hidden. For example, a saved NOTE_PAGE_ID with the note
     * page hidden returns default_start_page_id.
     */
    public static int getDefaultStartPage(Context context) {
        if(context == null) return SEARCH_PAGE_ID;

        int defaultPageId = DictionaryConfiguration.getResource().getInteger(context, R.integer.default_start_page_id);

        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        int pageId = pref.getInt("default_start_page", defaultPageId);

        return getPageVisibility(context, pageId) ? pageId : defaultPageId;
    }

    private static void resetTabMenusConfiguration() {
    }

    /**
     * The current filter flag, or 0 (DEFAULT_ENABLED_FILTER_FLAG) when nothing is set or the
     * context is null.
     */
    public static int getFilterMode(@NonNull Context context) {
        if(context == null) return DEFAULT_ENABLED_FILTER_FLAG;

        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);

       return  pref.getInt(
               CURRENT_FLAG,
               DEFAULT_ENABLED_FILTER_FLAG
       );
    }

    public static void saveFilterModes(@NonNull Activity activity, int flag) {
        if(activity == null) return;

        SharedPreferences pref = activity.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(CURRENT_FLAG, flag);
        editor.apply();
    }

    /**
     * Resets both flags in one edit, so isFilterModeChanged reports no change until a different
     * flag is saved.
     */
    public static void resetSearchFilter(@NonNull Activity activity) {
        if(activity == null) return;

        SharedPreferences pref = activity.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(CURRENT_FLAG, DEFAULT_ENABLED_FILTER_FLAG);
        editor.putInt(LAST_FLAG, DEFAULT_ENABLED_FILTER_FLAG);
        editor.apply();
    }

    public static boolean isFilterModeEnabled(@NonNull Activity activity) {
        if(activity == null) return false;

        return getFilterMode(activity) != DEFAULT_ENABLED_FILTER_FLAG;

    }

    /**
     * Edge-detecting check. It compares the current flag with LAST_FLAG, and on a difference
     * records the current flag as the last one and returns true. For example, with last 0 and
     * current 1 it returns true and last becomes 1, and the next call returns false until
     * saveFilterModes stores something else.
     */
    public static boolean isFilterModeChanged(@NonNull Activity activity) {
        if(activity == null) return false;

        SharedPreferences pref = activity.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activity.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();

        int currentFlag = Configuration.getFilterMode(activity);
        int lastFlag = pref.getInt(LAST_FLAG, DEFAULT_ENABLED_FILTER_FLAG);

        if(lastFlag != currentFlag){
            editor.putInt(LAST_FLAG, currentFlag);
            editor.apply();

            return true;
        }

        return false;

    }

    public static boolean getKeyboardStatus(@NonNull Context context) {
        if(context == null) return false;

        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        return pref.getBoolean("keyboard_status", false);
    }

    public static void setKeyboardStatus(@NonNull Context context, boolean status) {
        if(context == null) return;

        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("keyboard_status", status);
        editor.apply();
    }

    public static boolean getHistoryStatus(@NonNull Context context) {
        if(context == null) return false;

        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        return pref.getBoolean("history_status", false);
    }

    public static void setHistoryStatus(@NonNull Context context, boolean status) {
        if(context == null) return;

        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("history_status", status);
        editor.apply();
    }

    /**
     * Per-language state stored under KEY_LANGUAGE_STATE plus the code; 0 when unset or when the
     * context is null.
     */
    public static int getLanguageState(@NonNull String code, Context context) {
        if(context == null) return 0;

        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);

        return pref.getInt(KEY_LANGUAGE_STATE + code, 0);
    }

    public static void saveLanguageState(int status, @NonNull String code, @NonNull Activity activity) {
        if(activity == null) return;

        SharedPreferences pref = activity.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_LANGUAGE_STATE + code, status);
        editor.apply();
    }

    /**
     * Returns the stored flag and writes false back on every call with an activity, so each true
     * is reported to only one caller.
     */
    public static boolean isNeedContentUpdate(Activity activity, String key) {
        if(activity == null) return false;

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(activity);
        boolean needUpdate = pref.getBoolean(key, false);

        // The flag is consumed once it has been read
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, false);
        editor.apply();

        return needUpdate;
    }

    /**
     * Saves the current epoch time in milliseconds under i_t in the system default store.
     */
    public static void updateInterstitialRequestLastTime(Context context){
        if(context == null) return;

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("i_t", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * A null context returns the current time. When no timestamp exists yet (0), the current time
     * is saved first, so the first interval is measured from that first call rather than from 0.
     */
    public static long getInterstitialLastShowedTime(Context context){
        if(context == null) return System.currentTimeMillis();

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(context);

        if(pref.getLong("i_t", 0) == 0)
            updateInterstitialRequestLastTime(context);

        return pref.getLong("i_t", System.currentTimeMillis());
    }

    /**
     * Read, increment and write of the i_c counter; for example, a stored 9 becomes 10.
     */
    public static void updateInterstitialRequestCount(Context context){
        if(context == null) return;

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(context);
        int currentCount = pref.getInt("i_c", 0);

        currentCount++;

        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("i_c", currentCount);
        editor.apply();
    }

    public static int getInterstitialRequestCount(Context context){
        if(context == null) return 0;

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(context);
        return pref.getInt("i_c", 0);
    }

    /**
     * Sets the counter back to 0, the same value getInterstitialRequestCount returns when nothing
     * is stored.
     */
    public static void resetInterstitialRequestCount(Context context){
        if(context == null) return;

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("i_c", 0);
        editor.apply();
    }

    /**
     * Applies the colour-specific theme first, then builds the task description for the recents
     * screen from the app name and the colorPrimary attribute. Because the attribute is read after
     * setTheme, it comes from the newly applied theme.
     */
    public static void setTheme(boolean withBarTransparent, @NonNull Activity activity) {
        int resId = Configuration.getThemeResId(activity, withBarTransparent);

        activity.setTheme(resId);

        BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);

        ActivityManager.TaskDescription td = new ActivityManager.TaskDescription(
                activity.getString(R.string.app_name),
                null,
                Helper.getColorFromAttr(activity, R.attr.colorPrimary)
        );
        activity.setTaskDescription(td);
    }

    /**
     * Two families of 15 styles each, indexed 0 to 14 by the primary colour index;
     * withBarTransparent selects the AppThemeDark family. An index outside 0 to 14 gives the
     * family's base style, e.g. index 15 returns AppTheme or AppThemeDark.
     */
    public static int getThemeResId(@NonNull Activity activity, boolean withBarTransparent) {
        int currentColorIndex = Configuration.getPrimaryColorIndex(activity);

        if(activity == null) return R.style.AppTheme;

        if(withBarTransparent) {
            int[] themeResIds = new int[]{
                R.style.AppThemeDark_0,
                R.style.AppThemeDark_1,
                R.style.AppThemeDark_2,
                R.style.AppThemeDark_3,
                R.style.AppThemeDark_4,
                R.style.AppThemeDark_5,
                R.style.AppThemeDark_6,
                R.style.AppThemeDark_7,
                R.style.AppThemeDark_8,
                R.style.AppThemeDark_9,
                R.style.AppThemeDark_10,
                R.style.AppThemeDark_11,
                R.style.AppThemeDark_12,
                R.style.AppThemeDark_13,
                R.style.AppThemeDark_14
            };

            if(currentColorIndex < 0 || currentColorIndex >= 15)
                return R.style.AppThemeDark;

            return themeResIds[currentColorIndex];
        }

        int[] themeResIds = new int[] {
            R.style.AppTheme_0,
            R.style.AppTheme_1,
            R.style.AppTheme_2,
            R.style.AppTheme_3,
            R.style.AppTheme_4,
            R.style.AppTheme_5,
            R.style.AppTheme_6,
            R.style.AppTheme_7,
            R.style.AppTheme_8,
            R.style.AppTheme_9,
            R.style.AppTheme_10,
            R.style.AppTheme_11,
            R.style.AppTheme_12,
            R.style.AppTheme_13,
            R.style.AppTheme_14
        };

        if(currentColorIndex < 0 || currentColorIndex >= 15)
            return R.style.AppTheme;

        return themeResIds[currentColorIndex];
    }

    /**
     * Builds the keyboard character set for one language. It takes the resource string as given
     * plus its lowercase form in that language's locale, then removes the separators |, + and -.
     * For example, "AB|C" with code "en" gives "AB|Cab|c" and then "ABCabc".
     */
    public static String getCharacters(@NonNull Activity activity, int languageState) {
        // Language state 1 selects the second language
        String code = languageState == 1 ? getSecondLanguageCode(activity) : getFirstLanguageCode(activity);

        Log.v("salam", "salam: getCharacters: 1");
        String customSpChar = getKeyboardCharacters(activity, languageState);

        // Lowercasing with the language's own Locale applies that language's case rules rather
        // than the device default.
        String allChars = customSpChar + customSpChar.toLowerCase(new Locale(code));
        return allChars.replace("|", "").replace("+", "").replace("-", "");
    }

    /**
     * Looks up a string resource named keyboard_ followed by the language code. When that lookup
     * yields an empty string, the keyboard_en resource is used instead.
     */
    @SuppressWarnings("ConstantConditions")
    public static String getKeyboardCharacters(@NonNull Activity activity,
                                               int languageState) {
        // Language state 1 selects the second language
        String specialCharName = "keyboard_" + (languageState == 1 ?
                Configuration.getSecondLanguageCode(activity) : Configuration.getFirstLanguageCode(activity));
        String customSpecialChar = Helper.getStringResourceByName(activity, specialCharName);

        if(customSpecialChar.isEmpty())
            customSpecialChar = activity.getString(R.string.keyboard_en);

        return customSpecialChar;
    }

    /**
     * Overload with a different source: a cached string array of search keyboard characters
     * instead of a per-language string resource.
     */
    public static String[] getKeyboardCharacters(Context context) {
        Configuration.Callback<String[]> callback =
                c -> DictionaryConfiguration.getResource().getStringArray(context, R.array.search_keyboard_characters);
        return getStringArray(context, "search_keyboard_characters", new String[]{}, callback);
    }

    public static String[] getUILanguageTitles(@NonNull Context context) {
        Configuration.Callback<String[]> callback =
                c -> DictionaryConfiguration.getResource().getStringArray(context, R.array.language_titles);
        return getStringArray(context, "ui_language_titles", new String[]{}, callback);
    }

    public static String[] getUILanguageCountry(@NonNull Context context){
        Configuration.Callback<String[]> callback =
                c -> DictionaryConfiguration.getResource().getStringArray(context, R.array.language_country);
        return getStringArray(context, "ui_language_country", new String[]{}, callback);
    }

    public static String[] getUIAvailableLanguagesList(@NonNull Context context){
        Configuration.Callback<String[]> callback =
                c -> DictionaryConfiguration.getResource().getStringArray(context, R.array.available_languages_list);
        return getStringArray(context, "ui_available_languages_list", new String[]{}, callback);
    }

    /**
     * Cached under widget_support; the Activity is passed on as a Context.
     */
    public static boolean isAppWidgetSupport(Activity context){
        Configuration.Callback<Boolean> callback =
                c -> DictionaryConfiguration.getResource().getBoolean(context, R.bool.widget_support);
        return getBoolean(context, "widget_support", false, callback);
    }

    /**
     * Defaults to true both for a null context and for an unset preference.
     */
    public static boolean isWordOfTheDayEnabled(Context context){
        if(context == null) return true;

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferences(context);

        return pref.getBoolean(context.getString(R.string.key_word_of_the_day), true);
    }

    /**
     * recreate_activity and app_restored are plain booleans in the system default store,
     * defaulting to false.
     */
    public static boolean recreateActivity(@NonNull Activity activity) {
        if(activity == null) return false;

        SharedPreferences prefs = BravolorReferenceManager.getSystemDefaultSharedPreferences(activity);
        return prefs.getBoolean("recreate_activity", false);
    }

    public static void setActivityRecreate(@NonNull Activity activity, boolean status) {
        if(activity == null) return;

        SharedPreferences prefs = BravolorReferenceManager.getSystemDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("recreate_activity", status);
        editor.apply();
    }

    public static boolean isAppRestored(@NonNull Activity activity) {
        if(activity == null) return false;

        SharedPreferences prefs = BravolorReferenceManager.getSystemDefaultSharedPreferences(activity);
        return prefs.getBoolean("app_restored", false);
    }

    public static void setAppRestored(@NonNull Activity activity, boolean status) {
        if(activity == null) return;

        SharedPreferences prefs = BravolorReferenceManager.getSystemDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("app_restored", status);
        editor.apply();
    }

    /**
     * Uses its own file, shared_date, and defaults to true, so a first run or a null activity
     * reports a change.
     */
    public static boolean isSharedDataChanged(@NonNull Activity activity) {
        if(activity == null) return true;

        SharedPreferences prefs = activity.getSharedPreferences("shared_date", Context.MODE_PRIVATE);
        return prefs.getBoolean("is_changed", true);
    }

    public static void setSharedDataChanged(@NonNull Activity activity, boolean status) {
        if(activity == null) return;

        SharedPreferences prefs = activity.getSharedPreferences("shared_date", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_changed", status);
        editor.apply();
    }

    /**
     * Expects exactly two values, the first visible position and its start offset; any other
     * length returns without writing.
     */
    public static void saveFavoriteListPosition(Context context, @NonNull int[] values) {
        if(context == null) return;

        if(values.length != 2) return;

        SharedPreferences prefs = BravolorReferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("favorite_list_first_visible_position", values[0]);
        editor.putInt("favorite_list_startoffset", values[1]);
        editor.apply();
    }

    public static void clearFavoriteListPosition(Context context) {
        if(context == null) return;

        SharedPreferences prefs = BravolorReferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        editor.remove("favorite_list_first_visible_position");
        editor.remove("favorite_list_startoffset");
        editor.apply();
    }

    /**
     * Returns null when the context is null, when either value is missing (read as -1), or when
     * either saved value is negative, so callers only ever get a complete, non-negative pair.
     */
    @Nullable
    public static int[] getFavoriteListPosition(Context context) {
        int[] values = new int[]{-1, -1};
        if(context == null) return null;

        SharedPreferences prefs = BravolorReferenceManager.getDefaultSharedPreferences(context);
        values[0] = prefs.getInt("favorite_list_first_visible_position", -1);
        values[1] = prefs.getInt("favorite_list_startoffset", -1);

        for(int value : values) {
            if(value < 0) {
                return null;
            }
        }

        return values;
    }

    /**
     * True when the two configured locale strings are equal ignoring case, e.g. "en-GB" and
     * "EN-gb". The result is cached under is_monolingual, and the nested locale getters cache
     * their own keys.
     */
    public static boolean isMonolingual(Activity activity) {
        return getBoolean(activity, "is_monolingual", false, c -> {
            String firstLang = Configuration.getFirstLanguageLocale(activity);
            String secondLang = Configuration.getSecondLanguageLocale(activity);

            return firstLang.equalsIgnoreCase(secondLang);
        });
    }

    public static boolean isTwoLanguageSupport(Context context) {
        return getBoolean(
            context,
            "support_two_language",
            false,
            c -> DictionaryConfiguration.getResource().getBoolean(context, R.bool.support_two_language)
        );
    }

    public static void setPrimaryLanguageType(Context context, int lang) {
        if(context == null) return;

        SharedPreferences pref = BravolorReferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("primary_language", lang);
        editor.apply();
    }

    public static int getPrimaryLanguageType(Context context) {
        if(context == null) return Configuration.PRIMARY_LANGUAGE_BOTH;

        SharedPreferences pref = BravolorReferenceManager.getDefaultSharedPreferences(context);

        return pref.getInt("primary_language", Configuration.PRIMARY_LANGUAGE_BOTH);
    }

    /**
     * Order type per bookmark group, stored under ORDER_TYPE_ plus the group id; 0 when unset.
     */
    public static void setBookmarkOrderType(int bookmakrGroupId, int orderType, Context context) {
        if (context == null) return;
        SharedPreferences prefs = BravolorReferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("ORDER_TYPE_"+bookmakrGroupId, orderType);
        editor.apply();
    }

    public static int getBookmarkOrderType(int bookmakrGroupId, Context context) {
        if(context == null) return 0;

        SharedPreferences prefs = BravolorReferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt("ORDER_TYPE_"+bookmakrGroupId, 0);
    }

    /**
     * A type saved in the filter file wins; otherwise an integer resource supplies the default.
     */
    public static int getDescriptionToolbarCopyingType(Context context) {
        if(context == null) return DESCRIPTION_TOOLBAR_COPYING_TYPE_BOTH;

        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        return pref.getInt("description_toolbar_copying_type", DictionaryConfiguration.getResource().getInteger(context, R.integer.description_toolbar_clipboard_types_default_value));
    }

    public static void setDescriptionToolbarCopyingType(int copyingType, Activity activity) {
        if(activity == null) return;

        SharedPreferences pref = activity.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("description_toolbar_copying_type", copyingType);
        editor.apply();
    }

    public static int getLastPrimaryColor() {
        return lastPrimaryColor;
    }

    public static int getLastPrimaryDarkColor() {
        return lastPrimaryDarkColor;
    }

    public static String getAdUnitId(Context context) {
        return getString(
                context,
                "ad_unit_id",
                "",
                c -> DictionaryConfiguration.getResource().getString (context, R.string.ad_unit_id));
    }

    /**
     * The key comes from a string resource and the value is stored as a string, "1" by default. 1,
     * 2 and 3 map to automatic, always portrait and always landscape, and any other number maps to
     * automatic.
     */
    public static int getScreenOrientation(Context context) {
        if(context == null) return Configuration.ORIENTATION_AUTOMATIC;
        String screenOrientationKey = DictionaryConfiguration.getResource().getString(context, R.string.key_screen_orientation);

        SharedPreferences pref = BravolorReferenceManager.getDefaultSharedPreferences(context);

        int screenOrientationState = Integer.parseInt(pref.getString(screenOrientationKey, "1"));

        int orientation = Configuration.ORIENTATION_AUTOMATIC;

        switch (screenOrientationState) {
            case 1:
                orientation = Configuration.ORIENTATION_AUTOMATIC;
                break;
            case 2:
                orientation = Configuration.ORIENTATION_ALWAYS_PORTRAIT;
                break;
            case 3:
                orientation = Configuration.ORIENTATION_ALWAYS_LANDSCAPE;
                break;
        }

        return orientation;
    }

    public static boolean isAddedWriteExternalStoragePermission(@NonNull Context context){
        return getBoolean(
                context,
                "added_write_external_storage_permission",
                false,
                (c) -> DictionaryConfiguration.getResource().getBoolean(context, R.bool.added_write_external_storage_permission));
    }

    /**
     * Free bytes available on the data partition. The value is not cached, so each call queries
     * the file system.
     */
    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());

        return stat.getAvailableBytes();
    }

    /**
     * Unlike most flags here, the fallback for a null context is true.
     */
    public static boolean isUsingCompressing(Context context) {
        return getBoolean(
            context,
            "compressor_support",
            true,
            c -> DictionaryConfiguration.getResource().getBoolean(context, R.bool.compressor_support)
        );
    }

    public static boolean isTtsSupport(Context context) {
        return getBoolean(
            context,
            "tts_support",
            false,
            c -> DictionaryConfiguration.getResource().getBoolean(context, R.bool.tts_support)
        );
    }

    public static boolean isTtsSupportFirstLang(Context context) {
        return getBoolean(
            context,
            "tts_support_first_lang",
            false,
            c -> DictionaryConfiguration.getResource().getBoolean(context, R.bool.tts_support_first_lang)
        );
    }

    public static boolean isTtsSupportSecondLang(Context context) {
        return getBoolean(
            context,
            "tts_support_second_lang",
            false,
            c -> DictionaryConfiguration.getResource().getBoolean(context, R.bool.tts_support_second_lang)
        );
    }

    public static boolean isSpeechRecognizeSupport(Context context) {
        return getBoolean(
            context,
            "sr_support",
            false,
            c -> DictionaryConfiguration.getResource().getBoolean(context, R.bool.sr_support)
        );
    }

    public static boolean isSpeechRecognizeSupportFirstLang(Activity activity) {
        return getBoolean(
            activity,
            "sr_support_lang_1",
            false,
            (c) -> DictionaryConfiguration.getResource().getBoolean(activity, R.bool.sr_support_lang_1)
        );
    }

    public static boolean isSpeechRecognizeSupportSecondLang(Activity activity) {
        return getBoolean(
            activity,
            "sr_support_lang_2",
            false,
            (c) -> DictionaryConfiguration.getResource().getBoolean(activity, R.bool.sr_support_lang_2)
        );
    }

    /**
     * Category mode feeds showAlphabet, isSupportRecentSearches and showRecentSearches, and each
     * of them requires it to be off.
     */
    public static Boolean isCategoryModeEnabled(Context context) {
        return getBoolean(
            context,
            "is_category_mode_enabled",
            false,
            (c) -> DictionaryConfiguration.getResource().getBoolean(context, R.bool.is_category_mode_enabled)
        );
    }

    /**
     * The cache key show_recent_searches holds the combined value, not the raw resource flag.
     */
    public static boolean isSupportRecentSearches(Context context) {
        return getBoolean(
            context,
            "show_recent_searches",
            false,
            (c) -> !isCategoryModeEnabled(context)
                    && DictionaryConfiguration.getResource().getBoolean(context, R.bool.show_recent_searches)
        );
    }

    public static boolean isSupportAppOpenAds(Context context) {
        return getBoolean(
            context,
            "app_open_ad_support",
            false,
            (c) -> DictionaryConfiguration.getResource().getBoolean(context, R.bool.app_open_ad_support)
        );
    }

    public static boolean isSupportEditWord(Context context) {
        return getBoolean(
            context,
            "support_edit_word",
            false,
            (c) -> DictionaryConfiguration.getResource().getBoolean(context, R.bool.support_edit_word)
        );
    }

    public static String getSpecialCharacterBeginning(Context context) {
        return getString(
            context,
            "special_character_begining",
            "",
            (c) -> DictionaryConfiguration.getResource().getString(context, R.string.special_character_begining)
        );
    }

    public static String getSpecialCharacter(Context context) {
        return getString(
            context,
            "special_character",
            "",
            (c) -> DictionaryConfiguration.getResource().getString(context, R.string.special_character)
        );
    }

    /**
     * Builds the table once from the replacer_maps entries, mapping the character at index 0 to
     * the one at index 2 and skipping index 1. For example, "a:b" maps 'a' to 'b'. A later entry
     * with the same first character overwrites an earlier one, and every entry needs at least
     * three characters. The map is kept in a static field until reset(); a null context gets a new
     * empty map that is not cached.
     */
    public static Map<Character, Character> getReplacerMaps(Context context){
        if(context == null) return new HashMap<>();

        if(replacerMaps == null) {
            replacerMaps = new HashMap<>();
            String[] values = DictionaryConfiguration.getResource().getStringArray(context, R.array.replacer_maps);
            for(String value : values){
                replacerMaps.put(value.charAt(0), value.charAt(2));
            }
        }

        return replacerMaps;
    }

    public static String getReplacerJsonData(Context context) {
        return getString(
            context,
            "replacer_json",
            "",
            (c) -> DictionaryConfiguration.getResource().getString(context, R.string.replacer_json)
        );
    }

    /**
     * Stores the speed's string form, which getTtsSpeed passes back to valueOf.
     */
    public static void saveTtsSpeed(Activity activity, DialogTextToSpeech.Speed speed) {
        if(activity == null) return;
        SharedPreferences pref = activity.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("tts_dialog_speed", speed.toString());
        editor.apply();
    }

    /**
     * NORMAL is returned for a null context and when nothing is saved. A stored string that names
     * no constant makes valueOf throw IllegalArgumentException.
     */
    public static DialogTextToSpeech.Speed getTtsSpeed(Context context) {
        if(context == null) return DialogTextToSpeech.Speed.NORMAL;
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);

        return DialogTextToSpeech.Speed.valueOf(
                pref.getString("tts_dialog_speed", DialogTextToSpeech.Speed.NORMAL.toString()));
    }

    /**
     * Locale tag of the first language, such as "en-GB", cached under tts_first_lang. Most of the
     * first-language codes and titles below are derived from it.
     */
    public static String getFirstLanguageLocale(Context context) {
        return getString(
            context,
            "tts_first_lang",
            "en-GB",
            (c) -> DictionaryConfiguration.getResource().getString(context, R.string.tts_first_lang)
        );
    }

    public static String getSecondLanguageLocale(Context context) {
        return getString(
            context,
            "tts_second_lang",
            "en-GB",
            (c) -> DictionaryConfiguration.getResource().getString(context, R.string.tts_second_lang)
        );
    }

    /**
     * Takes the part before the first "_" or, failing that, "-", asks Locale for its display name
     * in the app's current locale, and capitalises the first letter. For example, "en-GB" with an
     * English UI gives "English". A tag with neither separator uses an empty language code and
     * yields an empty title.
     */
    public static String getLanguageTitle(Context context, String languageLocaleTag) {
        String code;
        if(languageLocaleTag.contains("_")) code = languageLocaleTag.split("_")[0];
        else if(languageLocaleTag.contains("-")) code = languageLocaleTag.split("-")[0];
        else code = "";

        Locale currentLocal = LanguageManager.getCurrentLocale(context);
        Locale loc = new Locale(code);
        String title = loc.getDisplayLanguage(currentLocal);

        if(title.length() > 1) {
            title = title.substring(0,1).toUpperCase() + title.substring(1);
        }

        return title;
    }

    /**
     * Cached language part of the first locale tag, e.g. "en" from "en-GB". An underscore is
     * checked before a hyphen, and a tag with neither gives an empty code. The callback calls
     * getFirstLanguageLocale, which caches its own key as well.
     */
    public static String getFirstLanguageCode(Context context){
        return getString(
            context,
            "first_language_code",
            "",
            (c) -> {
                String firstLang = getFirstLanguageLocale(context);
                if (firstLang.contains("_")) return firstLang.split("_")[0];
                if (firstLang.contains("-")) return firstLang.split("-")[0];
                return "";
            }
        );
    }

    public static String getSecondLanguageCode(Context context){
        return getString(
            context,
            "second_language_code",
            "",
            (c) -> {
                String secondtLang = getSecondLanguageLocale(context);
                if (secondtLang.contains("_")) return secondtLang.split("_")[0];
                if (secondtLang.contains("-")) return secondtLang.split("-")[0];
                return "";
            }
        );
    }

    /**
     * Cached country part, lowercased with Locale.ENGLISH so the result does not depend on the
     * device locale, e.g. "gb" from "en-GB". A tag ending in its separator, such as "en_", splits
     * into one element, so indexing [1] throws; the typed get catches this and returns "" without
     * caching.
     */
    public static String getFirstLanguageCountryCode(Context context){
        return getString(
            context,
            "first_language_country_code",
            "",
            (c) -> {
                String firstLang = Configuration.getFirstLanguageLocale(context);
                String code;

                if (firstLang.contains("_")) code = firstLang.split("_")[1];
                else if (firstLang.contains("-")) code = firstLang.split("-")[1];
                else code = "";
                return code.toLowerCase(Locale.ENGLISH);
            }
        );
    }

    /**
     * Mirror of getFirstLanguageCountryCode for the second locale, with the same split order and
     * lowercasing.
     */
    public static String getSecondLanguageCountryCode(Context context){
        return getString(
            context,
            "second_language_country_code",
            "",
            (c) -> {
                String secondtLang = Configuration.getSecondLanguageLocale(context);
                String code;

                if (secondtLang.contains("_")) code = secondtLang.split("_")[1];
                else if (secondtLang.contains("-")) code = secondtLang.split("-")[1];
                else code = "";

                return code.toLowerCase(Locale.ENGLISH);
            }
        );
    }

    /**
     * Upper-case language code for compact labels, e.g. "EN" from "en-GB". toUpperCase here uses
     * the default locale.
     */
    public static String getFirstLanguageShortTitle(Context context) {
        return getString(
            context,
            "first_language_short_title",
            "",
            (c) -> {
                String firstLang = getFirstLanguageLocale(context);
                String code;
                if(firstLang.contains("_")) code = firstLang.split("_")[0];
                else if(firstLang.contains("-")) code = firstLang.split("-")[0];
                else code = "";

                return code.toUpperCase();
            }
        );
    }

    /**
     * The display title is cached at its first computation, so it stays in the UI language active
     * then until reset() clears the cache.
     */
    public static String getFirstLanguageTitle(Context context) {
        return getString(
            context,
            "first_language_title",
            "",
            (c) -> {
                String firstLang = getFirstLanguageLocale(context);
                return getLanguageTitle(context, firstLang);
            }
        );
    }

    public static String getSecondLanguageShortTitle(Context context) {
        return getString(
            context,
            "second_language_short_title",
            "",
            (c) -> {
                String secondLang = getSecondLanguageLocale(context);
                String code;
                if(secondLang.contains("_")) code = secondLang.split("_")[0];
                else if(secondLang.contains("-")) code = secondLang.split("-")[0];
                else code = "";

                return code.toUpperCase();
            }
        );
    }

    /**
     * Toolbar labels reuse the cached short titles, so both change only after reset().
     */
    public static String getToolbarLangTypeShortName1(Context context) {
        return getFirstLanguageShortTitle(context);
    }

    public static String getToolbarLangTypeShortName2(Context context) {
        return getSecondLanguageShortTitle(context);
    }

    public static String getSecondLanguageTitle(Context context) {
        return getString(
            context,
            "second_language_title",
            "",
            (c) -> {
                String secondLang = getSecondLanguageLocale(context);
                return getLanguageTitle(context, secondLang);
            }
        );
    }

    /**
     * Builds a new Locale on each call from the cached local_lang string, or from "en" before any
     * context-backed lookup.
     */
    public static Locale getLocale(Context context) {
        return new Locale(getString(
            context,
            "locale",
            "en",
            (c) -> DictionaryConfiguration.getResource().getString(context, R.string.local_lang)
        ));
    }

    public static String getAdAppId(Context context) {
        return getString(
                context,
                "ad_app_id",
                "",
                c -> DictionaryConfiguration.getResource().getString(context, R.string.ad_app_id));
    }

    public static String getRewardedAdUnitId(Context context) {
        return getString(
                context,
                "rewarded_ad_unit_id",
                "",
                c -> DictionaryConfiguration.getResource().getString(context, R.string.rewarded_ad_unit_id));
    }

    public static boolean isExportSupport(Context context) {
        return getBoolean(
            context,
            "export_support",
            false,
            (c) -> DictionaryConfiguration.getResource().getBoolean(context, R.bool.export_support)
        );
    }

    /**
     * Export counter kept in a separate temporary system store; 0 when unset or when the context
     * is null.
     */
    public static int getExportVersion(Context context) {
        if(context == null) return 0;

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferencesTemporary(context);
        return pref.getInt("export_ver", 0);
    }

    /**
     * Read, increment and write, returning the new value; e.g. 0 becomes 1 on the first call.
     */
    public static int increaseExportVersion(Context context) {
        if(context == null) return 0;

        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferencesTemporary(context);
        int newVersion = pref.getInt("export_ver", 0) + 1;
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("export_ver", newVersion);
        editor.apply();
        return newVersion;
    }

    public static void setExportVersion(Context context, int version) {
        if(context == null) return;
        SharedPreferences pref = BravolorReferenceManager.getSystemDefaultSharedPreferencesTemporary(context);
        SharedPreferences.Editor editor = pref.edit();

        editor.putInt("export_ver", version);
        editor.apply();
    }

    /**
     * The recognition language strings default to "en_US" only for a null context before caching.
     * They use an underscore, while the TTS locale defaults use a hyphen.
     */
    public static String getSpeechRecognizeLanguage(Activity activity) {
        return getString(
            activity,
            "sr_language",
            "en_US",
            (c) -> DictionaryConfiguration.getResource().getString(activity, R.string.sr_language)
        );
    }

    public static String getSpeechRecognizeLanguageFirst(Activity activity) {
        return getString(
            activity,
            "sr_lang_1",
            "en_US",
            (c) -> DictionaryConfiguration.getResource().getString(activity, R.string.sr_lang_1)
        );
    }

    public static String getSpeechRecognizeLanguageSecond(Activity activity) {
        return getString(
            activity,
            "sr_lang_2",
            "en_US",
            (c) -> DictionaryConfiguration.getResource().getString(activity, R.string.sr_lang_2)
        );
    }

    /**
     * The remaining string getters follow the cached resource pattern, with an empty string as the
     * null-context fallback.
     */
    public static String getDeveloperContactEmail(Context context) {
        return getString(
            context,
            "contact_developer_email",
            "",
            c -> DictionaryConfiguration.getResource().getString(context, R.string.contact_developer_email)
        );
    }

    public static String getIapPublicKey(Context context) {
        return getString(
            context,
            "iap_public_key",
            "",
            c -> DictionaryConfiguration.getResource().getString(context, R.string.iap_public_key)
        );
    }

    public static String getAppodealApiKey(Context context) {
        return getString(
            context,
            "appodeal_api_key",
            "",
            c -> DictionaryConfiguration.getResource().getString(context, R.string.appodeal_api_key)
        );
    }

    public static boolean isSupportAuthentication(Context context) {
        return getBoolean(
            context,
            "support_authentication",
            false,
            c -> DictionaryConfiguration.getResource().getBoolean(context, R.bool.support_authentication)
        );
    }

    public static Boolean isBecomeTesterEnabled(Context context) {
        return getBoolean(
            context,
            "is_become_tester_enabled",
            false,
            c -> DictionaryConfiguration.getResource().getBoolean(context, R.bool.is_become_tester_enabled)
        );
    }

    public static boolean isSupportAds(Context context) {
        return getBoolean(
            context,
            "ads_support",
            false,
            c -> DictionaryConfiguration.getResource().getBoolean(context, R.bool.ads_support)
        );
    }

    public static boolean isSupportInterstitialAds(Context context) {
        return getBoolean(
            context,
            "interstitial_ads_support",
            false,
            c -> DictionaryConfiguration.getResource().getBoolean(context, R.bool.interstitial_ads_support)
        );
    }

    public static String getInterstitialAdUnitId(Context context) {
        return getString(
            context,
                "interstitial_ad_unit_id",
                "",
                c -> DictionaryConfiguration.getResource().getString(context, R.string.interstitial_ad_unit_id)
        );
    }

    public static String getAdProvider(Context context) {
        return getString(
                context,
                "app_ad_provider",
                "admob",
                c -> DictionaryConfiguration.getResource().getString(context, R.string.app_ad_provider)
        );
    }

    public static boolean isSupportIAP(Context context) {
        return getBoolean(
            context,
            "iap_support",
            false,
            c -> DictionaryConfiguration.getResource().getBoolean(context, R.bool.iap_support)
        );
    }

    /**
     * One-shot hint flag: setShowedQuizNextQuestionHint can only set it to true, and nothing in
     * this class resets it.
     */
    public static boolean isShowedQuizNextQuestionHint(Context context) {
        if (context == null) {
            return false;
        } else {
            SharedPreferences pref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
            return pref.getBoolean("is_showed_quiz_next_question_hint", false);
        }
    }

    public static void setShowedQuizNextQuestionHint(Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("is_showed_quiz_next_question_hint", true);
        editor.apply();
    }

    /**
     * Asks the system once and keeps the answer for the life of the process; reset() does not
     * clear it. The context is used only on that first call.
     */
    public static boolean is24HourFormat(Context context) {
        if (is24HourFormat == null) {
            is24HourFormat = DateFormat.is24HourFormat(context);
        }
        return is24HourFormat;
    }

    /**
     * Detects a test run by whether the Espresso class can be loaded. The result is computed once
     * under the class lock and kept in an AtomicBoolean for later calls.
     */
    public static boolean isRunningTest() {
        synchronized (Configuration.class) {
            if (isRunningTest == null) {
                boolean istest;
                try {
                    Class.forName("androidx.test.espresso.Espresso");
                    istest = true;
                } catch (ClassNotFoundException e) {
                    istest = false;
                }
                isRunningTest = new AtomicBoolean(istest);
            }
            return isRunningTest.get();
        }
    }

    /**
     * Drops every cached resource value, the replacer table and the recent-searches flag, so the
     * next getters read resources again. Stored preferences and is24HourFormat are left untouched.
     */
    public static void reset() {
        configurationMap.clear();
        replacerMaps = null;
        showRecentSearches = null;
    }

    /**
     * Makes showRecentSearches read the user preference again on its next call. The cached
     * show_recent_searches support flag stays in the map, and the sd entry is removed.
     */
    public static void resetRecentSearchesStatus() {
        showRecentSearches = null;
        configurationMap.remove("sd");
    }

    public static String getAppUnitsListVersionUrl(Context context){
        return getString(
            context,
            "app_units_list_version_url",
            "",
            c -> DictionaryConfiguration.getResource().getString(context, R.string.app_units_list_version_url)
        );
    }

    public static String getAppUnitsListDataUrl(Context context){
        return getString(
            context,
            "app_units_list_data_url",
            "",
            c -> DictionaryConfiguration.getResource().getString(context, R.string.app_units_list_data_url)
        );
    }

    public static String getAppsListDataUrl(Context context){
        return getString(
            context,
            "apps_list_data_url",
            "",
            c -> DictionaryConfiguration.getResource().getString(context, R.string.apps_list_data_url)
        );
    }

    public static String getAppsListVersionUrl(Context context){
        return getString(
            context,
            "apps_list_version_url",
            "",
            c -> DictionaryConfiguration.getResource().getString(context, R.string.apps_list_version_url)
        );
    }

    public static String getAppStoreUrl(Context context) {
        return getString(
                context,
                "app_store_app_url",
                "",
                c -> DictionaryConfiguration.getResource().getString(context, R.string.app_store_app_url)
        );
    }

    public static boolean isNormalizeText(@NonNull Context context) {
        return getBoolean(
            context,
            "normalize_text",
            false,
            c -> DictionaryConfiguration.getResource().getBoolean(context, R.bool.normalize_text)
        );
    }

    public static String getFacebookSupportPageId(Context context){
        return getString(
            context,
            "facebook_page_id",
            "",
            c -> DictionaryConfiguration.getResource().getString(context, R.string.facebook_page_id)
        );
    }

    public static String getVKSupportPageId(Context context){
        return getString(
            context,
            "vk_page_id",
            "",
            c -> DictionaryConfiguration.getResource().getString(context, R.string.vk_page_id)
        );
    }

    /**
     * True when at least one of the bookmark, favorite, note and history pages is visible. Because
     * |= does not short-circuit, all four checks run.
     */
    public static boolean isSupportHistoryCategoryV2(Context context) {
        boolean flag = getPageVisibility(context, BOOKMARK_PAGE_ID);
        flag |= getPageVisibility(context, FAVORITE_PAGE_ID);
        flag |= getPageVisibility(context, NOTE_PAGE_ID);
        flag |= getPageVisibility(context, HISTORY_PAGE_ID);
        return flag;
    }

    public static boolean isSupportDropboxBackup(Context context) {
        return getBoolean(
            context,
            "support_dropbox_backup",
            false,
            c -> DictionaryConfiguration.getResource().getBoolean(context, R.bool.support_dropbox_backup)
        );
    }

    public static boolean isSupportBackup(Context context) {
        return getBoolean(
            context,
            "backup_support",
            false,
            c -> DictionaryConfiguration.getResource().getBoolean(context, R.bool.backup_support)
        );
    }

    public static Boolean isSupportVKPageLink(Context context){
        return getBoolean(
            context,
            "support_vk_link",
            false,
            c -> DictionaryConfiguration.getResource().getBoolean(context, R.bool.support_vk_link)
        );
    }

    public static Boolean isSupportFacebookPageLink(Context context){
        return getBoolean(
            context,
            "support_facebook_link",
            false,
            c -> DictionaryConfiguration.getResource().getBoolean(context, R.bool.support_facebook_link)
        );
    }

    public static boolean isSupportSearchFilter(Context context){
        return getBoolean(
            context,
            "search_filter_support",
            false,
            c -> DictionaryConfiguration.getResource().getBoolean(context, R.bool.search_filter_support)
        );
    }

    /**
     * Cached OR of keyboard and filter support. The filter check runs, and caches its own key,
     * only when keyboard support is false.
     */
    public static boolean isSupportSearchSettings(Context context){
        return getBoolean(
            context,
            "is_support_search_settings",
            false,
            c -> isSupportKeyboardForSearch(context) || isSupportSearchFilter(context)
        );
    }

    public static boolean isSupportKeyboardForSearch(Context context){
        return getBoolean(
            context,
            "search_keyboard_support",
            false,
            c -> DictionaryConfiguration.getResource().getBoolean(context, R.bool.search_keyboard_support)
        );
    }

    public static boolean isSupportAddWord(Context context){
        return getBoolean(
            context,
            "support_add_new_word",
            false,
            c -> DictionaryConfiguration.getResource().getBoolean(context, R.bool.support_add_new_word)
        );
    }

    public static boolean isDonateSupport(@NonNull Activity activity) {
        return getBoolean(
            activity,
            "donate_support",
            false,
            c -> DictionaryConfiguration.getResource().getBoolean(activity, R.bool.donate_support)
        );
    }

    public static boolean isRandomSupport(@NonNull Activity activity) {
        return getBoolean(
            activity,
            "random_support",
            false,
            c -> DictionaryConfiguration.getResource().getBoolean(activity, R.bool.random_support)
        );
    }

    /**
     * Reads the app_type integer straight from the context's resources rather than through
     * DictionaryConfiguration: 1 gives Single, 2 gives Compact and anything else Separated.
     * AppType.class sends the call through the fallback branch of the typed get, so an exception
     * returns Separated.
     */
    public static AppType getAppType(Context context) {
        return get(context, "app_type", AppType.Separated, AppType.class, c -> {
            int type = c.getResources().getInteger(R.integer.app_type);
            if(type == 1) return AppType.Single;
            if(type == 2) return AppType.Compact;
            return AppType.Separated;
        });
    }

    /**
     * Variants chosen by the app_type resource integer in getAppType.
     */
    public enum AppType {
        Separated,
        Single,
        Compact
    }

}
