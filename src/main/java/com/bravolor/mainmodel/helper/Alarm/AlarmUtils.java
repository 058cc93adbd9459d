package com.bravolor.mainmodel.helper.Alarm;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.util.Locale;

public class AlarmUtils {

    /**
     * The short name of a Calendar day (Calendar.MONDAY ... Calendar.SUNDAY) in the language the
     * app shows, e.g. "Mon" or "пн".
     */
    public static String getWeekdayShortName(int calendarDay, Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return DateFormatSymbols.getInstance(locale).getShortWeekdays()[calendarDay];
    }
}
