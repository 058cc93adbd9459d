package com.bravolor.mainmodel;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app from its launcher the way Android does and follows the activities it starts. */
public final class AppLauncher {
    private AppLauncher() {
    }

    /** Runs the main looper (and waits for background work) until the condition holds, at most 20 s of looper time. */
    public static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Creates the manifest's content providers, as Android does when it starts the app's process. */
    public static void installProviders() {
        Context context = RuntimeEnvironment.getApplication();
        try {
            for (ProviderInfo provider : context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers)
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher activity, then the next activity it starts, built with that intent. */
    public static <T extends Activity> T startFromLauncher(Class<T> expected) {
        return launch(expected).get();
    }

    /** As startFromLauncher, keeping the controller that recreates the activity (a rotation, or the app's restart). */
    public static <T extends Activity> ActivityController<T> launch(Class<T> expected) {
        Context context = RuntimeEnvironment.getApplication();
        // A new process has no database copy running; one a test before started and left unfinished
        // (its static flag set) would keep this splash from loading.
        com.bravolor.mainmodel.helper.DatabaseHelper.isTaskIsRunning = false;
        installProviders();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        if (next[0] == null || !expected.getName().equals(next[0].getComponent().getClassName()))
            throw new AssertionError("The splash screen started " + next[0]);
        return Robolectric.buildActivity(expected, next[0]).setup();
    }
}
