/*
 * Holds one dictionary app unit's settings as public, mostly nullable fields, and exposes them
 * through null-safe getters and string-keyed lookups. Fields are filled directly, through the uid
 * constructor, or through an Initialization callback that receives the new object inside its
 * constructor. The get*Param methods map a key, often with an alternate spelling, to one field of
 * the matching type, and return null for keys they do not know, so callers can read a setting by
 * name. Getters with defaults turn null into an empty string, zero, a fresh empty LocaleObj or a
 * default type.
 */
package com.bravolor.mainmodel.helper.dictionarymanager.shareable;

public class AppUnit {

    public static String APPUNIT_ID = "app_unit_id";

    /**
     * Compared against DictionaryType.Categorical for the is_category_mode_enabled lookup, and
     * read as 0 when null through getDictionaryType.
     */
    public Integer dictionary_type;
    public String	uid;
    public String	package_id;
    /**
     * Read through isFeatured, which treats null as false, or raw through
     * getBooleanParam("featured"), which can return null.
     */
    public Boolean	featured;
    public Integer	actual_size;
    public Boolean	hide;
    public Boolean	supports_two_language;
    public String	sr_first_language_locale;
    public String	sr_second_language_locale;
    public String	tts_first_language_locale;
    public String	tts_second_language_locale;
    public String	language_1_short_name;
    public String	language_2_short_name;
    public Integer	id;
    public Integer	size;
    public String 	external_url;
    /**
     * When null, getType falls back to AppUnitType.AndroidApplication, but getIntegerParam("type")
     * returns the raw field and can still give null.
     */
    public Integer	type;
    public Integer	version;
    public Integer	orderId;
    public String	token_id;
    public LocaleObj title;
    public LocaleObj information;
    public Boolean supports_full_text_search;
    public Boolean	supports_speech_recognize;
    public Boolean supports_virtual_keyboard;
    public Boolean supports_search_in_clipboard;
    public Boolean	normalize_search_text;
    public Integer configuration_version;
    public Boolean promotional;

    public Boolean isInstalled;
    public LocaleObj first_language_title;
    public LocaleObj second_language_title;
    public LocaleObj icon;
    public LocaleObj flag;
    public LocaleObj language;
    /**
     * These three arrays are looked up under alpha_list, alpha_list_second_lang and
     * alpha_list_both_lang, not under their field names.
     */
    public String[] alphabet_list;
    public String[] alphabet_list_second_language;
    public String[] alphabet_list_both_language;

    public Boolean supports_sr_first_language;
    public Boolean supports_sr_second_language;
    public Boolean support_tts;
    public Boolean support_tts_first_language;
    public Boolean support_tts_second_language;
    public Boolean supports_feature_note;
    public Boolean supports_feature_quiz;
    public Boolean supports_feature_favorite;
    public Boolean supports_feature_bookmark;
    public Boolean supports_feature_history;
    public Boolean supports_feature_flashcard;
    public String ad_unit_id;

    public Boolean include_title_on_share;
    public Boolean include_app_name_on_share;

    public Boolean show_recent_searches;
    public Boolean support_add_new_word;
    public Boolean support_edit_word;
    public String keyword;

    public Integer featured_order;
    public Integer featured_show_count;
    public Boolean search_filter_support;
    public Integer word_count;
    public Boolean support_random;
    public Boolean show_alphabet;
    public Boolean backup_support;
    public Boolean export_support;
    public Boolean compressor_support;
    public Boolean is_using_gzip_compressor;
    public Boolean is_fulltext_search_enabled;
    /**
     * The replacer arrays, search_replacer_map and virtual_keyboard_characters are also reachable
     * by an alternate key in getStringArrayParam, for example replacer_maps or
     * search_keyboard_characters.
     */
    public String[] replacer_json;
    public String[] replacer_map;
    public Integer[] dev_group;
    public AppGroups groups;

    public String fts_special_character;
    public String fts_special_beginning_character;
    public String[] virtual_keyboard_characters;

    public String[] search_replacer_map;

    /**
     * Sets only the uid. Every other field stays null until it is assigned.
     */
    public AppUnit(String uid) {
        this.uid = uid;
    }

    /**
     * Runs the callback on the new, still empty object before the constructor returns, so a caller
     * can fill fields inline, for example new AppUnit(u -> u.uid = "x").
     */
    public AppUnit(Initialization initialization) {
        initialization.onInit(this);
    }

    public AppUnit() {
    }

    /**
     * A missing uid becomes "", so callers can compare or concatenate without a null check.
     */
    public String getUid() {
        return uid != null ? uid : "";
    }

    public String getPackageId() {
        return package_id != null ? package_id : "";
    }

    /**
     * Unboxes with 0 for a null size, which avoids the NullPointerException that unboxing a null
     * Integer directly would throw.
     */
    public int getSize() {
        return size != null ? size : 0;
    }

    /**
     * Same null-to-0 rule as getSize. getIntegerParam("actual_size") goes through here too.
     */
    public int getActualSize() {
        return actual_size != null ? actual_size : 0;
    }

    public int getType() {
        return type == null ? AppUnitType.AndroidApplication : type;
    }

    /**
     * The fresh LocaleObj is not stored in the field. Entries added to the returned object are
     * lost, and the next call returns another empty one.
     */
    public LocaleObj getTitle() {
        return title != null ? title :  new LocaleObj();
    }

    public LocaleObj getInformation() {
        return information != null ? information :  new LocaleObj();
    }

    public boolean isFeatured() {

        return featured != null && featured;
    }

    // Several keys are accepted as aliases of the same setting.
    public Boolean getBooleanParam(String key) {
        // A null key throws NullPointerException, because a switch on a String dereferences it.
        // The result is the raw Boolean field, so it is null both for an unknown key and for a
        // known setting that was never set. Callers must check for null before unboxing.
        switch (key) {
            case "is_fulltext_search_enabled":
                return is_fulltext_search_enabled;

            case "support_add_new_word":
                return support_add_new_word;

            case "support_edit_word":
                return support_edit_word;

            case "search_filter_support":
                return search_filter_support;

            case "support_random":
            case "random_support":
                return support_random;

            case "support_tts":
                return support_tts;

            case "support_tts_first_language":
            case "tts_support_first_lang":
                return support_tts_first_language;

            case "support_tts_second_language":
            case "tts_support_second_lang":
                return support_tts_second_language;

            case "supports_two_language":
            case "support_two_language":
                return supports_two_language;

            case "supports_sr_first_language":
            case "sr_support_lang_1":
                return supports_sr_first_language;

            case "supports_sr_second_language":
            case "sr_support_lang_2":
                return supports_sr_second_language;

            case "supports_speech_recognize":
                return supports_speech_recognize;

            case "supports_feature_quiz":
                return supports_feature_quiz;

            case "supports_feature_flashcard":
                return supports_feature_flashcard;

            case "supports_feature_note":
                return supports_feature_note;

            case "supports_feature_favorite":
                return supports_feature_favorite;

            case "supports_feature_bookmark":
                return supports_feature_bookmark;

            case "supports_feature_history":
                return supports_feature_history;

            case "supports_full_text_search":
                return supports_full_text_search;

            case "show_recent_searches":
                return show_recent_searches;

            case "include_title_on_share":
                return include_title_on_share;

            case "include_app_name_on_share":
                return include_app_name_on_share;

            case "supports_virtual_keyboard":
            case "search_keyboard_support":
                return supports_virtual_keyboard;

            case "featured":
                return featured;

            case "is_using_gzip_compressor":
                return is_using_gzip_compressor;

            case "compressor_support":
                return compressor_support;

            case "backup_support":
                return backup_support;

            case "export_support":
                return export_support;

            case "show_alphabet":
                return show_alphabet;

            case "normalize_search_text":
                return normalize_search_text;

            case "supports_search_in_clipboard":
                return supports_search_in_clipboard;

            case "promotional":
                return promotional;

            // Derived rather than stored: true only when dictionary_type is set and equals
            // DictionaryType.Categorical. A null dictionary_type gives false, not null.
            case "is_category_mode_enabled":
                return dictionary_type != null && dictionary_type == DictionaryType.Categorical;

            case "apps_page_availability":
                // Fixed answer: this key reports false whatever the fields hold.
                return false;
        }
        // Reached only for keys not listed above.
        return null;
    }

    public Integer getIntegerParam(String key) {
        // The key must not be null. Unlike the Boolean lookup, dictionary_type, size and
        // actual_size go through their getters, so they give 0 instead of null when unset. The
        // other keys return the raw, possibly null field.
        switch (key) {
            case "id":
                return id;

            case "dictionary_type":
                return getDictionaryType();

            case "size":
                return getSize();

            case "actual_size":
                return getActualSize();

            case "type":
                return type;

            case "featured_order":
                return featured_order;

            case "featured_show_count":
                return featured_show_count;

            case "word_count":
                return word_count;

            case "configuration_version":
                return configuration_version;

            case "version":
                return version;
        }
        return null;
    }

    public String getStringParam(String key) {
        // uid and package_id come back as "" when unset, through their getters. Every other key,
        // including both spellings of a pair such as sr_lang_1 and sr_first_language_locale,
        // returns the raw, possibly null field.
        switch (key) {
            case "uid":
                return getUid();

            case "package_id":
                return getPackageId();

            case "language_1_short_name":
            case "toolbar_lang_type_1_short":
                return language_1_short_name;

            case "language_2_short_name":
            case "toolbar_lang_type_2_short":
                return language_2_short_name;

            case "sr_first_language_locale":
            case "sr_lang_1":
                return sr_first_language_locale;

            case "sr_second_language_locale":
            case "sr_lang_2":
                return sr_second_language_locale;

            case "tts_first_lang":
            case "tts_first_language_locale":
                return tts_first_language_locale;

            case "tts_second_lang":
            case "tts_second_language_locale":
                return tts_second_language_locale;

            case "special_character":
            case "fts_special_character":
                return fts_special_character;

            case "special_character_begining":
            case "fts_special_beginning_character":
                return fts_special_beginning_character;

            case "keyword":
                return keyword;

            case "token_id":
                return token_id;

            case "ad_unit_id":
                return ad_unit_id;

            case "external_url":
                return external_url;

        }
        return null;
    }

    public String[] getStringArrayParam(String key) {
        // Returns the stored array reference itself, so changes the caller makes alter this
        // object's data. Returns null for unset fields and unknown keys.
        switch (key) {
            case "replacer_map":
            case "replacer_maps":
                return replacer_map;

            case "search_replacer_map":
            case "search_replacer_maps":
                return search_replacer_map;

            case "replacer_json":
            case "replacer_jsons":
                return replacer_json;

            case "virtual_keyboard_characters":
            case "search_keyboard_characters":
                return virtual_keyboard_characters;

            case "alpha_list":
                return alphabet_list;

            case "alpha_list_second_lang":
                return alphabet_list_second_language;

            case "alpha_list_both_lang":
                return alphabet_list_both_language;
        }
        return null;
    }

    /**
     * 0 stands for an unset dictionary type. getIntegerParam("dictionary_type") returns this
     * value.
     */
    public int getDictionaryType() {
        return dictionary_type != null ? dictionary_type: 0;
    }

    /**
     * Callback the AppUnit(Initialization) constructor uses to populate the new instance before it
     * is returned.
     */
    public interface Initialization {
        void onInit(AppUnit appUnit);
    }
}
