/*
 * Holds an ordered list of category and locale identifiers built by chained add calls, then
 * answers membership queries against it. The static strings are the identifiers callers pass to
 * add and contains. Each added id is wrapped in an AppCategoryItem tagged with its insertion
 * position.
 */
package com.bravolor.mainmodel.helper.admanagment;

import java.util.ArrayList;
import java.util.List;

public class AppCategory {

    /**
     * Category identifiers. The locale-code strings below are plain strings too and can go into
     * the same list.
     */
    public static String None = "none";
    public static String Bible = "bible";
    public static String Law = "law";
    public static String Medical = "medical";
    public static String Poet = "poet";

    public static String En = "en";
    public static String Ru = "ru";
    public static String Ar = "ar";
    public static String Cs = "cs";
    public static String Uk = "uk";
    public static String Zh = "zh";
    public static String Pl = "pl";
    public static String Ja = "ja";
    public static String De = "de";
    public static String Tr = "tr";
    public static String Fr = "fr";
    public static String Es = "es";
    public static String It = "it";
    public static String Fa = "fa";
    public static String Hi = "hi";
    public static String Et = "et";

    public static String Lv = "lv";
    public static String Nl = "nl";
    public static String El = "el";
    public static String Fi = "fi";

    public static String Be = "be";
    public static String Bg = "bg";

    public static String Kk = "kk";

    public static String Tg = "tg";
    public static String Tk= "tk";
    public static String Tt = "tt";
    public static String Uz = "uz";
    public static String Ka = "ka";
    public static String Az = "az";
    public static String Ky = "ky";


    /**
     * Stays null until the first add.
     */
    public List<AppCategoryItem> list;

    public static AppCategory build()
    {
        return new AppCategory();
    }

    public AppCategory add(String id)
    {
        if(this.list==null)
            this.list = new ArrayList<>();

        // The position passed is the list size before insertion, so ids get 0, 1, 2 in the order
        // they are added.
        this.list.add( new AppCategoryItem(this.list.size(),id));
        return this;
    }

    /**
     * Throws NullPointerException if called before any add, since list is still null. Whether the
     * probe matches an entry is decided by AppCategoryItem's equality, not here.
     */
    public boolean contains(String id)
    {
        AppCategoryItem c = new AppCategoryItem(id);

        boolean has = this.list.contains(c);
        return has;
    }
}
