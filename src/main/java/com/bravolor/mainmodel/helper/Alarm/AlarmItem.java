/*
 * Models one reminder alarm: its id, time of day, weekdays, enabled flag, fire count, app unit and
 * a SourceSet naming where its word comes from. Identity is the id alone, so two copies with
 * different settings are equal. getCalendar turns hour and minute into the next firing moment,
 * while getSourceSet and fixSourceSet fall back to a random source for language 2 when no source
 * is set.
 */
package com.bravolor.mainmodel.helper.Alarm;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

public class AlarmItem {
    public static final String ITEM_ID = "item_id_from_alarm" ;
    public static final String ALARM_ID = "alarm_id" ;
    public int count = 0 ;
    public boolean enabled ;
    public String title ;
    /**
     * Holds Calendar.DAY_OF_WEEK values, 1 for Sunday through 7 for Saturday, since the receiver
     * compares it with that field; e.g. [2, 4] means Monday and Wednesday.
     */
    public List<Integer> selectedDays ;
    public int hour ;
    public int minute ;
    public boolean is24hours ;
    public int id ;
    public String appUnitUid ;
    public SourceSet sourceSet ;

    /**
     * Leaves title and selectedDays null, unlike the two-argument constructor.
     */
    public AlarmItem(int id) {
        this.id = id;
        sourceSet = new SourceSet( new AlarmSource.AlarmRandomSource(2) ) ;
    }

    public AlarmItem(int id, String title) {
        this.id = id;
        this.title = title;
        selectedDays = new ArrayList<>() ;
        sourceSet = new SourceSet( new AlarmSource.AlarmRandomSource(2) ) ;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AlarmItem alarmItem = (AlarmItem) o;
        return id == alarmItem.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * Sets today's date to hour:minute:00 and moves it one day ahead if that is already earlier
     * than now; e.g. 07:30 asked at 09:00 gives 07:30 tomorrow, asked at 06:00 gives 07:30 today.
     * Milliseconds are not cleared.
     */
    public Calendar getCalendar() {
        Calendar c = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance() ;
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        Timber.v("hasanalarm: calendar: " + c.getTime() + " :");
        Timber.v("hasanalarm: instance: " + calendar.getTime() + " :");

        if (c.before(calendar)) {
            Timber.v("hasanalarm: add one day");
            c.add(Calendar.DATE, 1);
        }
        return c;
    }

    /**
     * Same comparison as getCalendar without the one-day shift.
     */
    public boolean isBeforeCurrentTime() {
        Calendar c = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance() ;

        // مقایسه شود که آیا جلو یا عقب
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        Timber.v("hasanalarm: isBeforeCurrentTime calendar: " + c.getTime() + " :");
        Timber.v("hasanalarm: isBeforeCurrentTime instance: " + calendar.getTime() + " :");

        return c.before(calendar);
    }

    /**
     * Zero-pads to two digits for display, e.g. 7 becomes "07" and 12 stays "12"; getMinute does
     * the same.
     */
    public String getHour() {
        return (hour < 10 ? "0" : "") + hour;
    }

    public String getMinute() {
        return (minute < 10 ? "0" : "") + minute;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * The fallback set is not stored, so each call with a null field returns a fresh object and
     * changes made to it are lost.
     */
    public SourceSet getSourceSet() {
        if (sourceSet == null){
            return new SourceSet( new AlarmSource.AlarmRandomSource(2) ) ;
        }
        return sourceSet;
    }

    /**
     * Each constructor fills exactly one of the four sources and leaves the rest null, though the
     * public fields let more be set later.
     */
    public static class SourceSet {
        public AlarmSource.AlarmRandomSource randomSource ;
        public AlarmSource.AlarmFavoriteSet favoriteSource ;
        public AlarmSource.AlarmHistorySet historySource ;
        public AlarmSource.AlarmBookmarkSource bookmarkSource ;

        public SourceSet(AlarmSource.AlarmRandomSource randomSource) {
            this.randomSource = randomSource;
        }

        public SourceSet(AlarmSource.AlarmFavoriteSet favoriteSource) {
            this.favoriteSource = favoriteSource;
        }

        public SourceSet(AlarmSource.AlarmHistorySet historySource) {
            this.historySource = historySource;
        }

        public SourceSet(AlarmSource.AlarmBookmarkSource bookmarkSource) {
            this.bookmarkSource = bookmarkSource;
        }

        public AlarmSource.AlarmRandomSource getRandomSet() {
            return randomSource;
        }

        /**
         * Reports the first non-null field in the order random, favorite, history, bookmark, and
         * answers Random when all four are null.
         */
        public AlarmSource.SourceType source() {
            if (randomSource != null) {
                return AlarmSource.SourceType.Random;
            } else if (favoriteSource != null) {
                return AlarmSource.SourceType.Favorite;
            } else if (historySource != null) {
                return AlarmSource.SourceType.History;
            } else if (bookmarkSource != null) {
                return AlarmSource.SourceType.Bookmark;
            }
            return AlarmSource.SourceType.Random;
        }

        public AlarmSource.AlarmFavoriteSet getFavoriteSet() {
            return favoriteSource;
        }

        public AlarmSource.AlarmHistorySet getHistorySet() {
            return historySource;
        }

        public AlarmSource.AlarmBookmarkSource getBookmarkSet() {
            return bookmarkSource;
        }

        @Override
        public String toString() {
            return "SourceSet{" +
                    "randomSource=" + randomSource +
                    ", favoriteSource=" + favoriteSource +
                    ", historySource=" + historySource +
                    ", bookmarkSource=" + bookmarkSource +
                    '}';
        }
    }

    /**
     * Only a non-null set with all four sources null is replaced; a null sourceSet stays null
     * here, and getSourceSet covers that case instead.
     */
    public void fixSourceSet() {
        if (sourceSet != null){
            if (sourceSet.favoriteSource == null && sourceSet.historySource == null && sourceSet.bookmarkSource == null && sourceSet.randomSource == null)
                sourceSet = new SourceSet( new AlarmSource.AlarmRandomSource(2) ) ;
        }
    }
}
