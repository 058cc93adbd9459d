/*
 * Holds text in several languages as a container list of child entries. Each child pairs a string
 * with its language codes and an optional default flag.
 */
package com.bravolor.mainmodel.helper.dictionarymanager.shareable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LocaleObj {


    public String data;
    public String[] languages;
    public Boolean isDefault;

    public List<LocaleObj> list;


    public LocaleObj(String data, boolean isDefault, String... languages) {
        this.languages = languages;
        this.data = data;
        this.isDefault = isDefault;
    }

    public LocaleObj(String data, String... languages) {
        this.languages = languages;
        this.data = data;
    }

    public LocaleObj() {

        list = new ArrayList<>();
    }

    // Returns the entry for the language, or the default entry if none matches.
    public String getData(String languageCode) {
        String result = null;
        for (LocaleObj obj: list) {

            // Only the no-argument constructor creates list, so call this on a container.
            // languageCode must be non-null, and it is lower-cased before matching, so stored
            // codes must be lower case.
            if (obj.languages != null && Arrays.asList(obj.languages).contains(languageCode.toLowerCase(Locale.ENGLISH))) {
                return obj.data;
            }
            // The last default seen is kept in case nothing matches. For example, with children
            // (a, default, "en") and (b, "de"), "DE" returns b and "fr" returns a.
            if (obj.isDefault != null && obj.isDefault) {
                result = obj.data;
            }
        }
        return result;
    }



    public LocaleObj add(String data, String... languages) {
        list.add(new LocaleObj(data, languages));
        return this;
    }
    public LocaleObj add(String data, boolean isDefault, String... languages) {
        list.add(new LocaleObj(data, isDefault, languages));
        return this;
    }



}
