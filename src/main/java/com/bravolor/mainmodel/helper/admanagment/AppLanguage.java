/*
 * Holds up to two locale strings and splits hyphenated codes such as "en-US" into their language
 * and country parts.
 */
package com.bravolor.mainmodel.helper.admanagment;

public class AppLanguage {
    public String locale1;
    public String locale2;

    public AppLanguage(String str) {
        this.locale2 = null;
        this.locale1 = str;
    }

    public AppLanguage(String str, String str2) {
        this.locale1 = str;
        this.locale2 = str2;
    }

    public static String getCountryCode(String locale1) {
        if (locale1 == null || locale1.isEmpty()) {
            return "";
        }
        // "en-US" gives "US". A code without a hyphen, like "en", is returned whole.
        int length = locale1.split("-").length;
        String[] split = locale1.split("-");
        if (length > 1) {
            return split[1];
        }
        return split[0];
    }

    public static String getLanguageCode(String locale1) {
        if (locale1 == null || locale1.isEmpty()) {
            return "";
        }
        // "en-US" gives "en". Null or empty input gives "".
        return locale1.split("-")[0];
    }

    public String toString() {
        return "AppLanguage{locale1='" + this.locale1 + '\'' + ", locale2='" + this.locale2 + '\'' + '}';
    }
}
