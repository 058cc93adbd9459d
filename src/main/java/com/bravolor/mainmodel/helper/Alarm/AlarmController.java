/*
 * Manages reminder alarms. The AlarmItem list is kept as one Gson JSON string in a private
 * SharedPreferences file, and each enabled item is mirrored by an exact AlarmManager broadcast to
 * AlarmReceiver. Instance methods load the full list, change it, save it back, and then add or
 * cancel the matching system alarm; static helpers schedule, cancel and probe alarms by id. Every
 * PendingIntent uses request code 10000 plus the item id with the same action, which lets add,
 * cancel and hasAlarm find the same alarm. In Single app mode with an active AppUnit, listing and
 * bulk operations touch only items tagged with that unit's uid.
 */
package com.bravolor.mainmodel.helper.Alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.dictionarymanager.DictionaryConfiguration;
import com.bravolor.mainmodel.helper.dictionarymanager.shareable.AppUnit;
import com.bravolor.model.R;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import timber.log.Timber;

public class AlarmController {
    /**
     * PendingIntent matching compares the action, so add, cancel and lookup must all set this same
     * value.
     */
    public static final String ACTION_ALARM = "com.bravolor.mainmodel.helper.Alarm.ALARM_TRIGGERED";
    private Context activity;

    private static final String KEY_PREFERENCE = "REMINDER_PREFERENCES";
    public static final String KEY_ALARM_ITEMS = "KEY_ALARM_ITEMS";


    public AlarmController(Context activity) {
        this.activity = activity;
    }

    /**
     * Replaces any existing alarm for the id, then schedules an exact wake-up at the calendar time
     * that also fires in idle mode. On Android 12 and later, when exact alarms are not permitted,
     * the method returns without scheduling; by then any earlier alarm for the id has already been
     * cancelled.
     */
    public static void addAlarm(Context context, int id, Calendar calendar){
        Timber.v("alarmlog: addAlarm 1");
        if(hasAlarm(context, id))
            cancelAlarm(context, id);
        Timber.v("alarmlog: addAlarm 2");

        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.putExtra("alarm_id", id);
        alarmIntent.setAction(ACTION_ALARM);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            boolean canScheduleExactAlarms = alarmManager.canScheduleExactAlarms();
            Timber.v("alarmlog: addAlarm 2.1 " + canScheduleExactAlarms);
            if(!canScheduleExactAlarms)
                return;
        }
        Timber.v("alarmlog: addAlarm 3 + notificationId: " + id);
        // Extras take no part in PendingIntent matching, so the request code keeps items apart;
        // for example, id 3 uses 10003.
        PendingIntent pi = PendingIntent.getBroadcast(context, 10000 + id, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
        Timber.v("alarmlog: addAlarm 4 " + alarmManager + " : " + calendar.getTime() + " : " + calendar.toString());
        if(alarmManager != null)
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
    }

    /**
     * Builds an intent that matches the scheduled one by class, action and request code (the extra
     * is not needed for matching). It cancels both the alarm and the PendingIntent itself, so
     * hasAlarm reports false afterwards.
     */
    static void cancelAlarm(Context context, int id){
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.setAction(ACTION_ALARM);
        PendingIntent pi = PendingIntent.getBroadcast(context, 10000 + id, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pi);
        pi.cancel();
    }

    /**
     * Returns the first generic type argument of the class's superclass, canonicalised by Gson;
     * the cast throws ClassCastException when the superclass is not parameterised.
     */
    static Type getSuperclassTypeParameter(Class<?> subclass){
        Type superclass = subclass.getGenericSuperclass();
        boolean isRawClass = superclass instanceof Class;
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    /**
     * The list is saved before scheduling, and only an enabled item gets a system alarm; callers
     * take a fresh id from getNextId.
     */
    public void addAlarmItem(AlarmItem alarmItem) {
        List<AlarmItem> items = load();
        items.add(alarmItem);
        save(items);
        if (alarmItem.enabled)
            addAlarm(activity, alarmItem.id, alarmItem.getCalendar());
    }

    /**
     * Matches against a probe AlarmItem built from the id, so the result depends on how AlarmItem
     * defines equality; returns null when nothing matches.
     */
    public AlarmItem getAlarmItem(int id) {
        List<AlarmItem> items = load();
        if (items.contains(new AlarmItem(id)))
            return items.get(items.indexOf(new AlarmItem(id)));
        else
            return null;
    }

    /**
     * Returns items with the highest id first. In Single mode with an active AppUnit, only items
     * whose appUnitUid equals that unit's uid are kept, so untagged items are hidden.
     */
    public List<AlarmItem> getAlarmItems() {
        List<AlarmItem> items = load();
        if(Configuration.getAppType(activity) == Configuration.AppType.Single && DictionaryConfiguration.getActiveAppUnit(activity) != null){
            final AppUnit appUnit = DictionaryConfiguration.getActiveAppUnit(activity);
            Collection<AlarmItem> filtered = Collections2.filter(items, new Predicate<AlarmItem>() {
                @Override
                public boolean apply(AlarmItem input) {
                    return input.appUnitUid != null && input.appUnitUid.equals(appUnit.getUid());
                }
            });
            // The filtered result is a Collection view, not a List, so it is copied before
            // sorting.
            items = new ArrayList<>(filtered);
        }
        Collections.sort(items, new Comparator<AlarmItem>() {
            @Override
            public int compare(AlarmItem lhs, AlarmItem rhs) {
                return lhs.id < rhs.id ? 1 : -1;
            }
        });
        return items;
    }

    /**
     * Scans every stored item across all units: ids 1, 4 and 2 give 5, and an empty store gives 1.
     */
    public int getNextId() {
        int id = 0;
        List<AlarmItem> alarmItems = load();
        for (AlarmItem alarmItem : alarmItems) {
            if (id < alarmItem.id) {
                id = alarmItem.id;
            }
        }
        return ++id;
    }

    /**
     * Cancels the system alarm whether or not the item was enabled.
     */
    public void removeAlarmItem(int id) {
        List<AlarmItem> items = load();
        items.remove(new AlarmItem(id));
        save(items);
        cancelAlarm(activity, id);
    }

    /**
     * Keeps the stored count: the old entry's count is copied onto the new object, which then
     * replaces the old entry at the end of the list. If the item is not stored, the list is saved
     * unchanged, but an enabled item is still scheduled.
     */
    public void updateAlarmItem(AlarmItem alarmItem) {
        List<AlarmItem> items = load();
        if (items.contains(alarmItem)) {
            int count = items.get(items.indexOf(alarmItem)).count;
            items.remove(new AlarmItem(alarmItem.id));
            alarmItem.count = count;
            items.add(alarmItem);
        }
        if(alarmItem.enabled) {
            cancelAlarm(activity, alarmItem.id);
            addAlarm(activity, alarmItem.id, alarmItem.getCalendar());
        }
        save(items);
    }

    /**
     * Replaces the stored entry whole, count included, and moves it to the end; nothing is
     * scheduled or cancelled.
     */
    public void updateAlarmItemCount(AlarmItem alarmItem) {
        List<AlarmItem> items = load();
        if (items.contains(alarmItem)) {
            items.remove(new AlarmItem(alarmItem.id));
            items.add(alarmItem);
        }
        save(items);
    }

    /**
     * Gson returns null for an empty or missing string, and that becomes a new empty list, so
     * callers always get a list they can add to. fixSourceSet runs on each parsed item.
     */
    private List<AlarmItem> load() {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(KEY_PREFERENCE, activity.MODE_PRIVATE);
        final String json = sharedPreferences.getString(KEY_ALARM_ITEMS, "");
        Timber.v("alarmlog: json: " + json);
        // The TypeToken captures ArrayList<AlarmItem> so that Gson builds AlarmItem objects rather
        // than untyped maps.
        Type collectionType = new TypeToken<ArrayList<AlarmItem>>(){}.getType();

        List<AlarmItem> alarmItems = new Gson().fromJson(json, collectionType);
        Timber.v("alarmlog: alarmItems: list");
        if(alarmItems != null) {
            for (AlarmItem alarmItem : alarmItems) {
                alarmItem.fixSourceSet();
                Timber.v("alarmlog: alarmItem: " + alarmItem.id + " : source: " + alarmItem.sourceSet + " : " + alarmItem.getSourceSet());
            }
        }

        return alarmItems != null ? alarmItems : new ArrayList<AlarmItem>();
    }

    /**
     * Overwrites the whole list as one string; apply writes to disk asynchronously, but later
     * reads in the same process see the new value.
     */
    private void save(List<AlarmItem> items) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(KEY_PREFERENCE, activity.MODE_PRIVATE);
        final SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(KEY_ALARM_ITEMS, new Gson().toJson(items));

        edit.apply();
    }

    /**
     * Deletes the in-scope items (all items, or only the active unit's in Single mode) and cancels
     * their alarms, keeping the items of other units.
     */
    public void clearAll() {
        List<AlarmItem> allItems = load();
        List<AlarmItem> alarmItems = allItems;
        if(Configuration.getAppType(activity) == Configuration.AppType.Single && DictionaryConfiguration.getActiveAppUnit(activity) != null){
            final AppUnit appUnit = DictionaryConfiguration.getActiveAppUnit(activity);
            Collection<AlarmItem> filtered = Collections2.filter(alarmItems, new Predicate<AlarmItem>() {
                @Override
                public boolean apply(AlarmItem input) {
                    return input.appUnitUid != null && input.appUnitUid.equals(appUnit.getUid());
                }
            });
            alarmItems = new ArrayList<>(filtered);
        }

        for (AlarmItem alarmItem : alarmItems) {
            cancelAlarm(activity, alarmItem.id);
        }
        // The filtered entries are the very objects loaded into allItems, so removeAll matches
        // them and drops them.
        List<AlarmItem> remaining = new ArrayList<>(allItems);
        remaining.removeAll(alarmItems);
        save(remaining);
    }

    /**
     * Because the filtered list holds the same objects as allItems, clearing enabled on them
     * changes what gets saved.
     */
    public void disableAll() {
        List<AlarmItem> allItems = load();
        List<AlarmItem> alarmItems = allItems;
        if(Configuration.getAppType(activity) == Configuration.AppType.Single && DictionaryConfiguration.getActiveAppUnit(activity) != null){
            final AppUnit appUnit = DictionaryConfiguration.getActiveAppUnit(activity);
            Collection<AlarmItem> filtered = Collections2.filter(alarmItems, new Predicate<AlarmItem>() {
                @Override
                public boolean apply(AlarmItem input) {
                    return input.appUnitUid != null && input.appUnitUid.equals(appUnit.getUid());
                }
            });
            alarmItems = new ArrayList<>(filtered);
        }

        for (AlarmItem alarmItem : alarmItems) {
            cancelAlarm(activity, alarmItem.id);
            alarmItem.enabled = false;
        }
        save(allItems);
    }

    /**
     * Schedules and enables every in-scope item, including items already enabled, whose alarms
     * addAlarm replaces; the objects are shared with allItems, as in disableAll.
     */
    public void enableAll() {
        List<AlarmItem> allItems = load();
        List<AlarmItem> alarmItems = allItems;

        if(Configuration.getAppType(activity) == Configuration.AppType.Single && DictionaryConfiguration.getActiveAppUnit(activity) != null){
            final AppUnit appUnit = DictionaryConfiguration.getActiveAppUnit(activity);
            Collection<AlarmItem> filtered = Collections2.filter(alarmItems, new Predicate<AlarmItem>() {
                @Override
                public boolean apply(AlarmItem input) {
                    return input.appUnitUid != null && input.appUnitUid.equals(appUnit.getUid());
                }
            });
            alarmItems = new ArrayList<>(filtered);
        }


        for (AlarmItem alarmItem : alarmItems) {
            addAlarm(activity, alarmItem.id, alarmItem.getCalendar());
            alarmItem.enabled = true;
        }
        save(allItems);
    }

    /**
     * The stored flag is updated, but scheduling uses the calendar of the passed object, not the
     * stored copy.
     */
    public void enableAlarmItem(AlarmItem alarmItem, boolean enable) {
        List<AlarmItem> items = load();
        if (items.contains(alarmItem)) {
            items.get(items.indexOf(alarmItem)).enabled = enable;
        }
        save(items);
        if (enable)
            addAlarm(activity, alarmItem.id, alarmItem.getCalendar());
        else {
            cancelAlarm(activity, alarmItem.id);
        }
    }

    /**
     * Changes the given items in memory only: an enabled item with no live PendingIntent is marked
     * disabled, and nothing is saved.
     */
    public void checkAlarmItemsStatus(List<AlarmItem> items) {
        for (AlarmItem item : items) {
            if (item.enabled) {
                item.enabled = hasAlarm(activity, item.id);
            }
        }
    }

    /**
     * Enabled items are scheduled when forceRegister is true or isBeforeCurrentTime reports true;
     * disabled items have any alarm cancelled.
     */
    public static void registerAlarms(Context context, boolean forceRegister){
        Timber.v("alarmlog: registerAlarms 1");
        AlarmController controller = new AlarmController(context);
        List<AlarmItem> alarmItems = controller.load();
        for(AlarmItem alarmItem : alarmItems) {
            if(alarmItem.enabled) {
                boolean isBeforeCurrentTime = alarmItem.isBeforeCurrentTime();
                Timber.v("alarmlog: registerAlarms: isBeforeCurrentTime" + isBeforeCurrentTime + " : " + alarmItem.toString());

                if (forceRegister || isBeforeCurrentTime)
                    AlarmController.addAlarm(context, alarmItem.id, alarmItem.getCalendar());
            }else{
                AlarmController.cancelAlarm(context, alarmItem.id);
            }
        }
    }

    // replaces out-of-range minutes with a random valid one
    public static void fixAlarmsBug(Context context){
        AlarmController controller = new AlarmController(context);
        List<AlarmItem> alarmItems = controller.load();
        boolean isAnyChangeMade = false;
        for(AlarmItem alarmItem: alarmItems){
            if(alarmItem.minute > 59 || alarmItem.minute < 0) {
                isAnyChangeMade = true;
                // nextInt(51) yields 0 to 50, so the new minute lies between 5 and 55.
                alarmItem.minute = new Random().nextInt(51) + 5;
                if(alarmItem.enabled) {
                    // An enabled item is rescheduled only if its alarm currently exists; a
                    // disabled item has any leftover alarm cancelled.
                    if (AlarmController.hasAlarm(context, alarmItem.id)) {
                        AlarmController.cancelAlarm(context, alarmItem.id);
                        AlarmController.addAlarm(context, alarmItem.id, alarmItem.getCalendar());
                    }
                }else{
                    AlarmController.cancelAlarm(context, alarmItem.id);
                }
            }
        }
        // The list is saved only when at least one minute was changed.
        if(isAnyChangeMade){
            controller.save(alarmItems);
        }
    }

    /**
     * FLAG_NO_CREATE returns null instead of creating a PendingIntent, so the probe leaves no
     * trace; a null context yields false.
     */
    public static boolean hasAlarm(Context context, int id){
        if(context == null)
            return false;

        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.putExtra("alarm_id", id);
        alarmIntent.setAction(ACTION_ALARM);

        PendingIntent pi =  PendingIntent.getBroadcast(context, 10000 + id, alarmIntent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        boolean hasAlarm = pi != null;
        Timber.v("alarmlog: hasAlarm: " + id + " : " + hasAlarm);
        return hasAlarm;
    }

    /**
     * Runs only while the stored flag is false. It creates two reminders for all seven days, a
     * disabled one at 15:xx and an enabled one at a random afternoon hour, then sets the flag.
     */
    public static void initAlarmsFirstTime(Context context){
        boolean isFirstTime = Configuration.getLastValueV2(context, "is_reminder_first_time_init", false);
        if(!isFirstTime) {
            AlarmController controller = new AlarmController(context);
            // getNextId runs after the first item is saved, so the two suggestions get consecutive
            // ids, for example 1 and 2 on an empty store.
            AlarmItem morningAlarmSuggestion = new AlarmItem(controller.getNextId());
            morningAlarmSuggestion.title = context.getString(R.string.nav_reminder_title) + " " + morningAlarmSuggestion.id;
            morningAlarmSuggestion.is24hours = Configuration.is24HourFormat(context);
            morningAlarmSuggestion.hour = 15;
            morningAlarmSuggestion.minute = new Random().nextInt(51) + 5;
            morningAlarmSuggestion.selectedDays = Arrays.asList(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
                    Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY);
            morningAlarmSuggestion.sourceSet = new AlarmItem.SourceSet(new AlarmSource.AlarmRandomSource(2));
            morningAlarmSuggestion.enabled = false;
            if(Configuration.getAppType(context) == Configuration.AppType.Single && DictionaryConfiguration.getActiveAppUnit(context) != null) {
                morningAlarmSuggestion.appUnitUid = DictionaryConfiguration.getActiveAppUnit(context).getUid();
            }
            controller.addAlarmItem(morningAlarmSuggestion);

            AlarmItem afternoonAlarmSuggetion = new AlarmItem(controller.getNextId());
            afternoonAlarmSuggetion.title = context.getString(R.string.nav_reminder_title) + " " + afternoonAlarmSuggetion.id;
            afternoonAlarmSuggetion.is24hours = Configuration.is24HourFormat(context);
            afternoonAlarmSuggetion.hour = 14;
            // Replaces the 14 set just before: nextInt(7) gives 0 to 6, so the hour is 13 to 19.
            afternoonAlarmSuggetion.hour = 13 + new Random().nextInt(20 - 13);
            afternoonAlarmSuggetion.minute = new Random().nextInt(51) + 5;
            afternoonAlarmSuggetion.selectedDays = Arrays.asList(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
                    Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY);
            afternoonAlarmSuggetion.sourceSet = new AlarmItem.SourceSet(new AlarmSource.AlarmRandomSource(2));
            // Only this suggestion is enabled, so addAlarmItem schedules it at once; the first one
            // is stored but not scheduled.
            afternoonAlarmSuggetion.enabled = true;
            if(Configuration.getAppType(context) == Configuration.AppType.Single && DictionaryConfiguration.getActiveAppUnit(context) != null) {
                afternoonAlarmSuggetion.appUnitUid = DictionaryConfiguration.getActiveAppUnit(context).getUid();
            }
            controller.addAlarmItem(afternoonAlarmSuggetion);

            // The flag is set last, after both items are saved.
            Configuration.setLastValueV2(context, "is_reminder_first_time_init", true);
        }
    }
}
