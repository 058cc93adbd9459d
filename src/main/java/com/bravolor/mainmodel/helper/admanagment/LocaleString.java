/*
 * Stores one text per locale in a list built by chained add and addDefault calls on a root object,
 * and picks the best text for a requested locale. Each list entry is itself a LocaleString with a
 * text, a locale and an optional default flag. The root's own text and locale stay unset.
 */
package com.bravolor.mainmodel.helper.admanagment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocaleString {

    public String text;
    public String locale;

    public List<LocaleString> list;
    public Boolean isDefault;


    public static LocaleString build()
    {
        return new LocaleString();
    }

    public LocaleString add(String locale,String text)
    {
        if(this.list==null)
            this.list = new ArrayList<>();

        this.list.add( new LocaleString(text,locale));
        return this;
    }

    public LocaleString addDefault(String locale,String text)
    {
        if(this.list==null)
            this.list = new ArrayList<>();

        this.list.add( new LocaleString(text,locale,true));
        return this;
    }


    public LocaleString(){}

    public LocaleString(String text,String locale)
    {
        this.text = text;
        this.locale = locale;
    }

    public LocaleString(String text,String locale,boolean isDefault)
    {
        this.text = text;
        this.locale = locale;
        this.isDefault = isDefault;
    }

    public String getText(String locale)
    {
        // The list is null until the first add, so at least one add must come first. An empty list
        // yields "unknown".
        if(this.list.size()==0)
            return "unknown";

        // With no default entry and no match, the first entry's text is returned.
        String name =  list.get(0).text;

        //the default text is the fallback
        for (LocaleString localeString:list) {
            // If several entries are flagged default, the last one seen before a match wins.
            if(localeString.isDefault != null && localeString.isDefault)
            {
                name = localeString.text;
            }

            //an exact locale match wins
            if(localeString.locale.toLowerCase(Locale.ENGLISH).equals(locale.toLowerCase(Locale.ENGLISH)))
            {
                name = localeString.text;
                break;
            }
        }

        return name;
    }

    @Override
    public String toString() {
        return "LocaleString{" +
                "text='" + text + '\'' +
                ", locale='" + locale + '\'' +
                ", isDefault=" + isDefault +
                ", list=" + list +
                '}';
    }
}
