/*
 * Lists the locales that have their own icon, with one marked default, and turns a requested
 * locale into an icon URL template. The root object holds the entries built by chained add and
 * addDefault calls. getPath falls back to the default locale when the requested one is absent.
 */
package com.bravolor.mainmodel.helper.admanagment;

import java.util.ArrayList;
import java.util.List;

public class AppIcon {

    public String locale;
    public Boolean isDefault;
    public List<AppIcon> list;

    AppIcon(){};

    AppIcon(String locale)
    {
        this.locale  = locale;
    }

    AppIcon(String locale, boolean isDefault)
    {
        this.locale  = locale;
        this.isDefault = isDefault;
    }

    public static AppIcon build()
    {
        return new AppIcon();
    }

    public AppIcon add(String locale)
    {
        if(this.list==null)
            this.list = new ArrayList<>();

        this.list.add( new AppIcon(locale));
        return this;
    }

    public AppIcon addDefault(String locale)
    {
        if(this.list==null)
            this.list = new ArrayList<>();

        this.list.add( new AppIcon(locale,true));
        return this;
    }

    /**
     * Returns the first entry flagged default, or "" when the list is null or none is flagged.
     */
    public String getDefault()
    {
        if(list==null)return "";

        for (AppIcon appIcon:list) {

            if(appIcon.isDefault != null && appIcon.isDefault)
                return appIcon.locale;
        }

        return "";
    }

    public String getPath(String rawLocale)
    {
        // The %s stays in the result for the caller to fill. With entries ru and default en,
        // getPath("de") ends in "_en.png".
        return "http://icons.example/apps/icons/%s_"+(has(rawLocale) ? rawLocale : getDefault())+".png";
    }

    public boolean has(String rawLocale)
    {
        if(list==null)return false;

        for (AppIcon appIcon:list) {

            // The comparison is case-sensitive.
            if(appIcon.locale.equals(rawLocale))
                return true;
        }

        return false;
    }


}
