/*
 * Holds language state for the whole process in static fields. init builds the list of selectable
 * UI languages and a language-to-country map from configured string arrays, and getLanguage
 * resolves and caches the language the app should use. init must run before getLanguage, which
 * reads the list without a null check. setLanguage stores a choice and clears the cache, so the
 * next getLanguage call resolves again. Language objects compare by id alone, which lets lookups
 * use a Language that has no title.
 */
package com.bravolor.mainmodel.helper;

import android.content.Context;
import android.os.Build;

import com.bravolor.model.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LanguageManager {
    private static final String TAG = "LanguageManager";
    private static List<Language> languages;
    private static HashMap<String, String> languageCountry;
    private static String EN = "en";
    /**
     * Filled from the device locale's country on the first getLanguage call;
     * LanguageContextWrapper builds its Locale with it.
     */
    public static String userInputCountry; //will hold the user country input
    /**
     * Null means the language is not resolved yet; setLanguage resets it to null.
     */
    public static String currentLanguage; //will hold the currently used language id

    private static String defaultLanguage;

    public static Locale getCurrentLocale(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            return context.getResources().getConfiguration().locale;
        }
    }

    /**
     * Returns "US" when init has not run, the map is empty or the language has no entry; with the
     * entry "fr-FR" loaded, getCountry("fr") returns "FR".
     */
    public static String getCountry(String lang) {
        String country = "US";
        if(languageCountry != null && languageCountry.size() != 0){
            if(languageCountry.containsKey(lang)){
                country = languageCountry.get(lang);
            }
        }
        return country;
    }

    /**
     * Resolution order: a stored app language that is in the list, then the device locale's
     * language if it is listed, then the default_language resource. Once set, currentLanguage is
     * returned without reading the stored value again.
     */
    public static String getLanguage(Context context){
        if(userInputCountry == null){
            userInputCountry = getCurrentLocale(context).getCountry();
        }
        if(currentLanguage != null){
            return currentLanguage;
        }
        String language = Configuration.getApplicationLanguage(context);
        if(language != null && !language.isEmpty() && languages.contains(new Language(language))){
            if(languages.contains(new Language(language))){
                currentLanguage = language;
            }
            else {
                currentLanguage = EN;
            }
        } else {
            language = getCurrentLocale(context).getLanguage();
            if(languages.contains(new Language(language))){
                currentLanguage = language;
            }
            else {
                currentLanguage = defaultLanguage;
            }
        }
        return currentLanguage;
    }

    public static List<Language> getLanguages() {
        return languages;
    }

    public static void init(Context context){
        // Runs once per process; later calls keep the first lists even if a different context is
        // passed.
        if(languages == null){

            // Each title and country entry has the form key-value; entries without a dash are
            // skipped, and only the first two parts of the split are used, so "a-b-c" maps a to b.
            String[] uiAvailableLanguages = Configuration.getUIAvailableLanguagesList(context);
            String[] uiLanguageTitles = Configuration.getUILanguageTitles(context);
            String[] uiLanguageCountry = Configuration.getUILanguageCountry(context);
            defaultLanguage = context.getResources().getString(R.string.default_language);

            languageCountry = new HashMap<>();
            for(String s : uiLanguageCountry){
                String key_val[] = s.split("-");
                if(key_val.length > 1){
                    languageCountry.put(key_val[0], key_val[1]);
                }
            }

            HashMap<String, String> mLanguageTitles = new HashMap<>();

            for(String s : uiLanguageTitles){
                String key_val[] = s.split("-");
                if(key_val.length > 1){
                    mLanguageTitles.put(key_val[0], key_val[1]);
                }
            }
            languages = new ArrayList<>();
            // Keeps the order of the available-languages array and drops any language that has no
            // title entry.
            for(String s : uiAvailableLanguages){
                if(mLanguageTitles.containsKey(s)){
                    languages.add(new Language(s, mLanguageTitles.get(s)));
                }
            }
        }
    }

    public static void setLanguage(Context context, String language){
        Configuration.setApplicationLanguage(context, language);
        // Clearing the cache makes the next getLanguage call read the newly stored value.
        currentLanguage = null;
    }

    public static class Language {
        public String title;
        public String id;

        public Language(){

        }

        public Language(String id) {
            this.id = id;
        }

        public Language(String id, String title) {
            this.id = id;
            this.title = title;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Language)) return false;

            Language language = (Language) o;

            // Two languages with null ids are equal; the title is ignored.
            return id != null ? id.equals(language.id) : language.id == null;
        }

        @Override
        public int hashCode() {
            return id != null ? id.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "key: " + id + "; \t title: " + title;
        }
    }
}
