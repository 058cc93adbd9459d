/*
 * Follows the app's activity chain under Robolectric, starting from the launcher intent and
 * stopping after MAX_SCREENS screens. For each activity, start sets it up and polls the main
 * looper until the activity starts another one or finishes. It then prints the visible texts
 * through printTexts and draws the decor view to a PNG through save. The intent found in that poll
 * becomes the input of the next round. An intent without a component is printed and ends the
 * chain.
 */
package com.bravolor.mainmodel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android would, with Robolectric as its host: the Application of the manifest,
 * the launcher activity, then each activity that one starts in turn. For each screen it prints the
 * visible texts and saves a PNG to target/screens/. Not part of the test run; see README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Caps the loop, so a chain that keeps starting activities still ends.
     */
    private static final int MAX_SCREENS = 5;

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + context.getClass().getName());
        AppLauncher.installProviders();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        File screens = new File("target/screens");
        screens.mkdirs();
        for (int i = 1; intent != null && i <= MAX_SCREENS; i++) {
            // The component's class is loaded by name; asSubclass throws ClassCastException if the
            // class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            Activity activity = controller.get();
            // Cleared so that the polling loop only sees a start made by this activity.
            intent = null;
            // Runs at most 100 rounds. Each round advances the looper clock by 100 ms and, when
            // nothing has started, also sleeps 100 ms of real time, so other threads get time to
            // finish. That comes to about 10 s of looper time at most.
            for (int wait = 0; wait < 100 && intent == null && !activity.isFinishing(); wait++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                intent = shadowOf(activity).getNextStartedActivity();
                if (intent == null) Thread.sleep(100);
            }
            // One last check catches a start that happened in the same round that set isFinishing.
            if (intent == null) intent = shadowOf(activity).getNextStartedActivity();
            View root = activity.getWindow().getDecorView();
            System.out.println("== Screen " + i + ": " + type.getName());
            printTexts(root);
            save(root, new File(screens, i + "-" + type.getSimpleName() + ".png"));
            // An intent without a component, such as a chooser or an intent aimed at another app,
            // cannot be built as an activity class here, so the chain stops.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("Starts outside the app: " + intent);
                intent = null;
            }
        }
    }

    private static void printTexts(View view) {
        // An invisible view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // A view with no on-screen area, for example one that is scrolled or clipped out, prints
        // nothing.
        if (!view.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println("  " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }

    private static void save(View root, File file) throws Exception {
        // Clamped to at least 1, because Bitmap.createBitmap throws on a zero width or height, as
        // with a view that was never laid out.
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white fill first, so areas the views leave transparent are saved as white.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file);
    }
}
