/*
 * Builds a context whose resources use a chosen language, taking the country from
 * LanguageManager.userInputCountry. wrap copies the current configuration, sets the locale on the
 * copy through the helper for the running API level, and creates a configuration context from it.
 * The helpers split between the locale list on Android N and later and the deprecated single
 * locale field below that.
 */
package com.bravolor.mainmodel.helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * Wraps a context so that it uses the given language, also setting it as the default locale.
 */
public class LanguageContextWrapper extends ContextWrapper {

    public LanguageContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, String language) {
        // The copy keeps the base context's own configuration object unchanged.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        Locale sysLocale = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sysLocale = getSystemLocale(config);
        } else {
            sysLocale = getSystemLocaleLegacy(config);
        }

        // An empty language returns the context unchanged inside the wrapper. Otherwise
        // userInputCountry must already be set, since the Locale constructor throws on a null
        // country; LanguageManager.getLanguage fills it.
        if (!language.equals("")) {
            Locale locale = new Locale(language, LanguageManager.userInputCountry);
            // Also changes the process-wide default locale, which affects formatting elsewhere,
            // such as a SimpleDateFormat built without an explicit locale.
            Locale.setDefault(locale);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setSystemLocale(config, locale);
            } else {
                setSystemLocaleLegacy(config, locale);
            }
            context = context.createConfigurationContext(config);

        }
        return new LanguageContextWrapper(context);
    }

    @SuppressWarnings("deprecation")
    public static Locale getSystemLocaleLegacy(Configuration config) {
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSystemLocale(Configuration config) {
        return config.getLocales().get(0);
    }

    @SuppressWarnings("deprecation")
    public static void setSystemLocaleLegacy(Configuration config, Locale locale) {
        config.locale = locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static void setSystemLocale(Configuration config, Locale locale) {
        config.setLocale(locale);
    }

}
