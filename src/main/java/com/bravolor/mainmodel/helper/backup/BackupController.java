/*
 * Schedules weekly online backups through repeating alarms that broadcast to BackupReceiver, and
 * starts the backup when an alarm fires. Each backup kind has a fixed id, used both as the
 * PendingIntent request code and as the "id" extra, so scheduling, checking and cancelling all
 * address the same alarm. register brings the online alarm in line with the "online_auto_backup"
 * preference. BackupReceiver calls register after boot and calls run with the id from each alarm;
 * run then gathers the app units and hands them to PageBackup.
 */
package com.bravolor.mainmodel.helper.backup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.BravolorReferenceManager;
import com.bravolor.mainmodel.helper.dictionarymanager.AppUnitUtils;
import com.bravolor.mainmodel.helper.dictionarymanager.Manager;
import com.bravolor.mainmodel.helper.dictionarymanager.shareable.AppUnit;
import com.bravolor.mainmodel.pages.PageBackup;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/*
*   Sets, cancels, checks and runs the alarms for backups
* */

public class BackupController {

    public static final String LAST_OFFLINE_BACKUP_TIME = "last_offline_backup_time";
    public static final String LAST_OFFLINE_BACKUP_RESULT = "last_offline_backup_result";

    /**
     * A PendingIntent is matched by its request code plus its intent, so these ids keep the two
     * backup kinds apart.
     */
    private static int ID_ONLINE_BACKUP = 541764;
    private static int ID_OFFLINE_BACKUP = 543422;


    public static void addAlarm(int id,Calendar calendar,long interval,Context context)
    {
        Intent mainIntent = new Intent(context, BackupReceiver.class);

        mainIntent.putExtra("id",id);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // On Android 12 and later, without exact-alarm permission, the inexact alarm below is
        // still scheduled, since it needs no such permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms())
            Log.v("dev","dev: no exact-alarm permission, scheduling inexact alarm");

        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent for this id and replaces its
        // extras, so a repeat call reschedules the alarm rather than adding a second one.
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        PendingIntent action = PendingIntent.getBroadcast(context,
                id,
                mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);



        // Enables the receiver component so the alarm broadcasts can reach it. DONT_KILL_APP keeps
        // the running process alive through the change.
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(context, BackupReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);


        if (alarmManager != null) {
            // RTC_WAKEUP uses wall-clock time and wakes the device. Inexact repeating lets the
            // system batch alarms, so a run may fire later than the requested time.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),interval, action);
        }

    }

    public static void cancelAlarm(int id, Context context) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, BackupReceiver.class);
        // Intent matching ignores extras, so this finds the PendingIntent that addAlarm made for
        // the same id even though no extra is set here.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_IMMUTABLE);

        alarmManager.cancel(pendingIntent);
        // Cancelling the PendingIntent as well means hasAlarm then reports false for this id.
        pendingIntent.cancel();
    }

    public static void cancelOnlineBackup(Context context)
    {
        cancelAlarm(ID_ONLINE_BACKUP,context);
    }

    public static void cancelOfflineBackup(Context context)
    {
        cancelAlarm(ID_OFFLINE_BACKUP,context);
    }

    public static boolean hasAlarm(Context context, int id){

        Intent mainIntent = new Intent(context, BackupReceiver.class);
        mainIntent.putExtra("id",id);
        PendingIntent action = PendingIntent.getBroadcast(context,
                id,
                mainIntent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);

        // FLAG_NO_CREATE makes getBroadcast return null, instead of creating one, when no
        // PendingIntent exists for this id.
        return  (action != null);
    }



    /**
     * Starts the online alarm if the preference is on and no alarm exists, and cancels it if the
     * preference is off. A missing preference counts as off.
     */
    public static void register(Context context){
        SharedPreferences preferences = BravolorReferenceManager.getSystemDefaultSharedPreferences(context);
        preferences.getBoolean("offline_auto_backup",false);
        boolean online = preferences.getBoolean("online_auto_backup",false);

        if(online)
        {
            if(!hasAlarm(context,ID_ONLINE_BACKUP))
               setOnlineBackup(context);
        }else{
            if(hasAlarm(context,ID_ONLINE_BACKUP))
               cancelAlarm(ID_ONLINE_BACKUP,context);
        }
    }



    /**
     * Ids other than the two known ones are ignored.
     */
    public static void run(int id,Context context)
    {
        if(id==ID_OFFLINE_BACKUP)
        {
            //offline backups are not started from the alarm
        }else if(id==ID_ONLINE_BACKUP)
        {
            startOnlineBackup(context);
        }
    }


    public static void setOfflineBackup(Context context)
    {
        Calendar calendar = Calendar.getInstance();
        Calendar mcalendar = Calendar.getInstance();


        calendar.set(Calendar.HOUR_OF_DAY, 19);
        calendar.set(Calendar.MINUTE, 18);

        // For example, at 20:00 the 19:18 time has passed, so the date moves to 19:18 tomorrow.
        // Seconds and milliseconds keep their current values.
        if(calendar.before(mcalendar))//time already passed today -> tomorrow
            calendar.add(Calendar.DAY_OF_MONTH,1);
    }

    public static void setOnlineBackup(Context context)
    {

        Log.v("dev","dev: setOnlineBackup");
        Calendar calendar = Calendar.getInstance();
        Calendar mcalendar = Calendar.getInstance();

        if(calendar.before(mcalendar))//time already passed -> tomorrow
            calendar.add(Calendar.DAY_OF_MONTH,1);


        // The first run comes 10 seconds from now, whatever the calendar held before this line.
        calendar.setTimeInMillis(System.currentTimeMillis() + (long)10*1000);//plus 10 seconds to current time

        // The interval is 1000*60*60*24*7 = 604,800,000 ms, one week, which still fits in an int.
        addAlarm(ID_ONLINE_BACKUP,calendar,1000 * 60 * 60 * 24 * 7,context);
    }


    private static void startOnlineBackup(Context context) {

        // Holds only this app when the app type is Separated. Otherwise it holds every Manager
        // unit that is installed and available.
        List<AppUnit> units = new ArrayList<>();

        //---  pack/unite detection  ----
        if (Configuration.getAppType(context) == Configuration.AppType.Separated) {
            AppUnit unit = new AppUnit();
            unit.package_id = context.getPackageName();
            units.add(unit);
        } else {
            for (AppUnit unit : Manager.getInstance(context).getAppUnitObjects()) {
                if (!AppUnitUtils.isInstalledAndAvailable(unit.getUid(), context)) continue;
                units.add(unit);
            }
        }
        //--------------------------------

        PageBackup.PageBackupPreference.startOnlineBackupProcessRecursive(context, units,
                0, null);
    }


    private static void startOfflineBackup(Context context) {

        // Only a null path stops here. An unset value yields the "" default and the backup goes
        // on.
        String link = Configuration.getLastValue(context, "backup_path", "");
        if (link == null) return;

        List<AppUnit> allUnits = new ArrayList<>();

        if (Configuration.getAppType(context) == Configuration.AppType.Separated) {

            AppUnit appUnit = new AppUnit();
            appUnit.package_id = context.getPackageName();

            allUnits.add(appUnit);
        } else {

            for (AppUnit unit : Manager.getInstance(context).getAppUnitObjects()) {

                if (!AppUnitUtils.isInstalledAndAvailable(unit.getUid(), context)) continue;

                allUnits.add(unit);
            }
        }

        PageBackup.PageBackupPreference.startOfflineBackupProcessRecursive(context, new File(link), null, allUnits, 0,
                null);
    }
}
