/*
 * Sends RemoteMessage bundles straight into FirebaseMessagingService.onMessageReceived and reads
 * the outcome from Robolectric's shadow NotificationManager. The first test sends two open-link
 * messages with the same title and different links and expects only one notification. Its content
 * intent, replayed into SplashScreenActivity, must start an ACTION_VIEW for the second link. The
 * second test sends a message with only the type and data keys and expects a notification all the
 * same.
 */
package com.bravolor.mainmodel;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bravolor.mainmodel.fb.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A push message becomes a notification; tapping it opens the splash, which acts on the message's type. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /** The second of two messages replaces the first's notification, and tapping it opens the second's link. */
    @Test
    public void pushMessageNotificationOpensTheSplashThatOpensItsLink() {
        FirebaseMessagingService service = Robolectric.setupService(FirebaseMessagingService.class);
        // Two messages of the same type and title differ only in their link; one notification
        // afterwards means the second took the first's place.
        for (String link : new String[]{"https://example.org/first", "https://example.org/words"}) {
            Bundle message = new Bundle();
            // The gcm.n.* keys give the RemoteMessage a notification part with this title and
            // body, on top of the type and data keys below.
            message.putString("gcm.n.e", "1");
            message.putString("gcm.n.title", "New words");
            message.putString("gcm.n.body", "See the list");
            message.putString(FirebaseMessagingService.KEY_TYPE, FirebaseMessagingService.KEY_TYPE_OPEN_NEW_APP);
            message.putString(FirebaseMessagingService.KEY_DATA, link);
            service.onMessageReceived(new RemoteMessage(message));
        }

        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New words", notification.extras.getString(Notification.EXTRA_TITLE));

        // getSavedIntent recovers the Intent held by the notification's PendingIntent, which then
        // starts the splash as a tap would.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, tap).setup().get();
        // The splash's next started activity must be a view intent for the link carried in the
        // message's data.
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/words", opened.getDataString());
    }

    /** A message with a data part only (no notification part) still becomes a notification. */
    @Test
    public void dataOnlyMessageBecomesANotification() {
        // Without any gcm.n.* keys the message has only a data part, so the notification can come
        // only from the type and data keys.
        FirebaseMessagingService service = Robolectric.setupService(FirebaseMessagingService.class);
        Bundle message = new Bundle();
        message.putString(FirebaseMessagingService.KEY_TYPE, FirebaseMessagingService.KEY_TYPE_OPEN_NEW_APP);
        message.putString(FirebaseMessagingService.KEY_DATA, "https://example.org/words");
        service.onMessageReceived(new RemoteMessage(message));

        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }
}
