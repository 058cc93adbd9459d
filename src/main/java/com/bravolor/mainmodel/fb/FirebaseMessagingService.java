/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification that opens the
 * splash screen. onMessageReceived copies the message's type and data fields, along with its
 * notification title and body, into a Bundle. sendNotification attaches that Bundle as extras to
 * the launch intent and posts the notification. The string constants are the extra keys and type
 * codes that the launched activity reads.
 */
package com.bravolor.mainmodel.fb;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.bravolor.mainmodel.SplashScreenActivity;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.model.R;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    public static final String KEY_TYPE = "type";
    public static final String KEY_DATA = "data";
    public static final String KEY_TITLE = "title";
    public static final String KEY_BODY = "body";

    /**
     * Type codes arrive as strings in the data payload and are forwarded unchanged under KEY_TYPE.
     */
    public static final String KEY_TYPE_OPEN_APP = "0";
    public static final String KEY_TYPE_OPEN_NEW_APP = "1";
    public static final String KEY_TYPE_NEW_UPDATE_AVAILABLE = "2";
    public static final String KEY_TYPE_SHARE_DATA = "3";

    private static final String TAG = "fb_message";

    @Override
    public void onNewToken( String s) {
    }

    @Override
    public void onMessageReceived( RemoteMessage remoteMessage) {

        Bundle bundle = new Bundle();

        // The type and data fields are copied only when the payload contains a type; a missing
        // data field is stored as null.
        if(remoteMessage.getData() != null && remoteMessage.getData().containsKey(KEY_TYPE)){
            bundle.putString(KEY_TYPE, remoteMessage.getData().get(KEY_TYPE));
            bundle.putString(KEY_DATA, remoteMessage.getData().get(KEY_DATA));
        }

        // Without a notification part, the title and body extras are absent, and the notification
        // shows no title or text.
        if (remoteMessage.getNotification() != null) {
            bundle.putString(KEY_TITLE, remoteMessage.getNotification().getTitle());
            bundle.putString(KEY_BODY, remoteMessage.getNotification().getBody());
        }

        sendNotification(bundle);
    }

    private void sendNotification( Bundle bundle){

        Intent intent = new Intent(this, SplashScreenActivity.class);
        // CLEAR_TOP reuses an existing splash screen instance rather than stacking a new one on
        // top of it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtras(bundle);

        // FLAG_IMMUTABLE is required when targeting Android 12 and later. ONE_SHOT lets the intent
        // be sent only once. UPDATE_CURRENT gives an untapped earlier intent this message's extras,
        // as this notification replaces the earlier one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "channel id")
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(bundle.getString(KEY_TITLE))
                        .setContentText(bundle.getString(KEY_BODY))
                        .setAutoCancel(true)
                        .setColor(Configuration.getPrimaryColor(this))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(bundle.getString(KEY_BODY)))
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist from Android O onward, and creating one with an id that is
        // already registered adds no second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("channel id", "default channel id", NotificationManager.IMPORTANCE_DEFAULT));
        }

        // A fixed notification id means each new message replaces the previous notification
        // instead of adding another one.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
