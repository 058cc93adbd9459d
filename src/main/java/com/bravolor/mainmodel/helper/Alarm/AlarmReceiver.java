/*
 * Handles the broadcasts behind reminder alarms. After a reboot or a change in exact-alarm
 * permission it asks AlarmController to register every alarm again. For a broadcast carrying an
 * alarm id it loads that alarm and cancels it if it is gone or disabled. Otherwise it schedules
 * the next one-shot firing before deciding whether to notify today. On a selected weekday it
 * raises the alarm's count, prepares the dictionary for single-app builds, picks a random entry
 * from the alarm's source through DatabaseHelper, and passes it to showNotification.
 */
package com.bravolor.mainmodel.helper.Alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.bravolor.mainmodel.MainActivity;
import com.bravolor.mainmodel.dialogs.WordGeneratorManager;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.DictItem;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.helper.WordGenerator;
import com.bravolor.mainmodel.helper.dictionarymanager.AppUnitUtils;
import com.bravolor.mainmodel.helper.dictionarymanager.DictionaryConfiguration;
import com.bravolor.model.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

/**
 * This receiver will receive the broadcast of an alarm, get the alarm and
 * display the notification
 */
public class AlarmReceiver extends BroadcastReceiver {
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    private static final String default_notification_channel_id = "default";


    /**
     * Shows the reminder notification for a dictionary item; tapping it opens
     * the given activity with the item and alarm ids.
     */
    public static void showNotification(Context context, int idItem, int idAlarm, Class<?> cls, Spanned text, String name) {
        Timber.v("hasanalarm: showNotifiction: " + idItem + " : " + text + " : name");

        //Get the notification manager
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //Create the notification channel
        String channelId = context.getPackageName() + ".reminder";
        // Notification channels exist only from Android O; creating a channel whose id already
        // exists adds no second channel, so this runs on every alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, context.getString(R.string.reminder_dialog_title), NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(context.getString(R.string.reminder_dialog_title));
            notificationManager.createNotificationChannel(channel);
        }

        //Build notification and set content
        Uri hUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(name)
                .setContentText(text)
                .setColor(Configuration.getPrimaryColor(context))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSound(hUri)
                .setAutoCancel(true);

        //Set the intent
        Intent resultIntent = new Intent(context, cls);
        // With SINGLE_TOP and CLEAR_TOP, an existing instance of the target activity is brought
        // forward and receives the extras through onNewIntent, and activities above it are
        // cleared.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // PendingIntent matching ignores extras, and every alarm uses request code 0, so the alarm
        // id and current time make the action unique; with a fixed action, FLAG_UPDATE_CURRENT
        // would overwrite the extras of earlier notifications' intents.
        resultIntent.setAction("reminder_" + idAlarm + "_" + System.currentTimeMillis());
        resultIntent.putExtra(AlarmItem.ITEM_ID, idItem);
        resultIntent.putExtra(AlarmItem.ALARM_ID, idAlarm);
        resultIntent.putExtra("FROM_NOTIFICATION", true);

        //Set pendingIntent and add it to notification
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        // The id is offset by 10000, e.g. alarm 3 posts as 10003, so a later firing of the same
        // alarm replaces its earlier notification.
        notificationManager.notify(idAlarm + 10000, notificationBuilder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("hasan", "hasanalarm: onReceiver:");
        AlarmController alarmController = new AlarmController(context);

        // Scheduled alarms do not survive a reboot, so on BOOT_COMPLETED every alarm is registered
        // again and no word is shown.
        if (intent != null && intent.getAction() != null && context != null &&
                (intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED"))) {

            AlarmController.registerAlarms(context, true);
            return;
        }


        if (intent != null && intent.getAction() != null && context != null) {
            // Granting or revoking exact-alarm permission also triggers a full re-registration.
            if (intent.getAction().equalsIgnoreCase("android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED")){
                AlarmController.registerAlarms(context, true);
                return;
            }
        }

        if (intent.hasExtra(AlarmItem.ALARM_ID)) {

            int alarmId = intent.getExtras().getInt(AlarmItem.ALARM_ID);
            AlarmItem item = alarmController.getAlarmItem(alarmId);

            // A missing or disabled alarm is cancelled so that it stops firing.
            if (item == null || !item.enabled) {

                AlarmController.cancelAlarm(context, alarmId);

            } else {

                //Reschedule the next alarm, this is one time alarm
                AlarmController.addAlarm(context, alarmId, item.getCalendar());


                //Only notify on the selected days of the week
                int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                // The next firing was already scheduled above, so the alarm keeps firing every day
                // and unselected days just return here; DAY_OF_WEEK runs from 1 (Sunday) to 7
                // (Saturday), so on a Monday 2 must be in selectedDays.
                if (!item.selectedDays.contains(day))
                    return;

                // The count is raised and saved before any word is looked up, so it also counts
                // firings that end without a notification.
                item.count = item.count + 1;
                alarmController.updateAlarmItemCount(item);


                //Configuring dictionary ...
                if (Configuration.getAppType(context) == Configuration.AppType.Single) {
                    // Single-app builds need the alarm's app unit and its database file. If any of
                    // these is missing, the alarm ends silently; otherwise the dictionary is set
                    // up for that unit before the database is opened.
                    if (
                            item.appUnitUid == null ||
                            item.appUnitUid.trim().isEmpty() ||
                                    !AppUnitUtils.isDatabaseFileAvailable(item.appUnitUid, context) ||
                            DictionaryConfiguration.getAppUnit(item.appUnitUid, context) == null
                    ) {
                        return;
                    } else  {
                        DictionaryConfiguration.init(context, DictionaryConfiguration.getAppUnit(item.appUnitUid, context));
                    }
                }


                DatabaseHelper helper = DatabaseHelper.newInstance(context, null);

                List<WordGenerator.SourceItem> sourceItems = new ArrayList<>() ;
                // Only the first non-null source is used, checked as favorite, history, bookmark,
                // then random, which differs from the order in SourceSet.source().
                if (item.getSourceSet().getFavoriteSet() != null){
                    sourceItems.add(new WordGenerator.SourceItem(WordGenerator.SOURCE_TYPE.FAVORITE)) ;
                }
                else if (item.getSourceSet().getHistorySet() != null){
                    sourceItems.add(new WordGenerator.HistorySourceItem()) ;
                }
                else if (item.getSourceSet().getBookmarkSet() != null){
                    WordGenerator.CustomSourceItem sourceItem = new WordGenerator.CustomSourceItem(WordGenerator.SOURCE_TYPE.BOOKMARK) ;
                    sourceItem.set.addAll(item.getSourceSet().getBookmarkSet().bookmarks);

                    sourceItems.add(sourceItem) ;
                }
                else  if (item.getSourceSet().getRandomSet() != null){
                    // In category mode the random source is narrowed to its category ids, an empty
                    // set if none were chosen; otherwise an ALL source carries the random source's
                    // language.
                    if (Configuration.isCategoryModeEnabled(context)) {
                        WordGenerator.CustomSourceItem sourceItem = new WordGenerator.CustomSourceItem(WordGenerator.SOURCE_TYPE.CATEGORY);
                        if (item.getSourceSet().getRandomSet().categories != null) {
                            sourceItem.set.addAll(item.getSourceSet().getRandomSet().categories);
                        }
                        sourceItems.add(sourceItem);
                    }else{
                        WordGenerator.SourceItem sourceItem = new WordGenerator.SourceItem(WordGenerator.SOURCE_TYPE.ALL) ;
                        sourceItem.language = item.getSourceSet().getRandomSet().language ;
                        sourceItems.add(sourceItem) ;
                    }
                }


                // Empty only when the source set has all four fields null.
                if (sourceItems.size() == 0){
                    return;
                }


                Configuration.setLastDescriptionSource(context, -1);


                int idItem = helper.generateId(sourceItems, WordGeneratorManager.ACTION_TYPE.TYPE_RANDOM, -1);
                // A negative id means no entry could be picked, and nothing is shown.
                if(idItem >= 0) {

                    DictItem dictItem = helper.getItem(idItem, false, false);

                    if (dictItem != null) {
                        String description = null;

                        // Bodies are decompressed only when compression is on and the entry was
                        // neither edited nor added; if decompression throws, the entry title
                        // stands in for the description.
                        if (Configuration.isUsingCompressing(context) && !dictItem.isEdited && !dictItem.isAdded) {
                            try {
                                description = Helper.decompress(dictItem.body);
                            } catch (Exception e) {
                                e.printStackTrace();
                                description = dictItem.title;
                            }
                        } else description = new String(dictItem.body);

                        // The category label appears in italics on its own line, and only in
                        // category mode.
                        String cat = "" ;
                        if (Configuration.isCategoryModeEnabled(context)) {
                            if (dictItem.categoryItem != null) {
                                cat = "<i>(" + dictItem.categoryItem.title + ")</i><br>";
                            }
                        }

                        String name = item.title ;
                        String des = "<b>" + dictItem.title + "</b><br>" + cat + description;

                        // The 100-character cut counts HTML markup too: a 40-character title plus
                        // the 11 characters of <b></b><br> leaves 49 for the category and
                        // description, and the trimmed text ends in "..." for 103 characters.
                        if (des.length() > 100) {
                            des = des.substring(0, 100);
                            des += "...";
                        }

                        Spanned text = Html.fromHtml(des);
                        showNotification(context, idItem, alarmId, MainActivity.class, text, name);
                    }
                }
            }
        }
    }
}
