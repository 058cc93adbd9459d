/*
 * Launches the splash screen with push-message extras "type" and "data", then checks what it
 * starts for types "2", "3" and "0". startFromNotification builds the splash from the package's
 * launch intent, idles until the splash is finishing, and then drains Robolectric's record of
 * started activities. The test reads element 0 of that list, so the order the helper builds
 * matters.
 */
package com.bravolor.mainmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash screen started by a push message: store page, share or nothing, then the home with the extras (a link: PushMessageTest). */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /** Every activity the splash started, in order, once it has handed off to MainActivity. */
    private static List<Intent> startFromNotification(String type) {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launch.putExtra("type", type);
        launch.putExtra("data", "https://example.org/news");
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // Waits for isFinishing rather than a fixed delay, because the splash hands off and
        // finishes on the main looper.
        AppLauncher.idleUntil(splash::isFinishing);
        List<Intent> started = new ArrayList<>();
        // getNextStartedActivity consumes the most recent start first, so each one is inserted at
        // index 0. For a store page followed by MainActivity, the pops give MainActivity and then
        // the store intent, and the list ends as [store, MainActivity].
        for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) started.add(0, next);
        return started;
    }

    @Test
    public void storeAndShareNotificationsAndTypeZero() {
        List<Intent> store = startFromNotification("2");
        // For type "2", the store intent's data URI must end with details?id= followed by this
        // app's package name.
        assertTrue(store.get(0).getDataString().endsWith("details?id=" + RuntimeEnvironment.getApplication().getPackageName()));

        List<Intent> share = startFromNotification("3");
        assertEquals(Intent.ACTION_CHOOSER, share.get(0).getAction());
        // The chooser wraps the actual SEND intent in EXTRA_INTENT, and the shared text must carry
        // the "data" link.
        Intent send = share.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://example.org/news"));

        List<Intent> none = startFromNotification("0");
        // Type "0" starts nothing but MainActivity, and the "type" extra is passed through to it
        // unchanged.
        assertEquals(1, none.size());
        assertEquals(MainActivity.class.getName(), none.get(0).getComponent().getClassName());
        assertEquals("0", none.get(0).getStringExtra("type"));
    }
}
