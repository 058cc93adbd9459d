/*
 * Tests backup from settings against Firebase Auth and Storage. A signed-out user is asked to sign
 * in, the sign-in screen's result opens the backup page, and backups go to a per-user storage path
 * and are restored into DatabaseHelper. signOut runs before each test here, and signOut and signIn
 * are also used by AITest. The auto-backup test follows the weekly alarm, runs its receiver by
 * hand and checks the stored file. It then feeds a gzip file naming another package to the local
 * restore.
 */
package com.bravolor.mainmodel;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.SwitchPreference;

import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.backup.BackupReceiver;
import com.bravolor.mainmodel.pages.PageBackup;
import com.bravolor.model.R;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings -> back up: sign-in, cloud backup and restore, weekly auto backup, local restore checks. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    @Before
    public void signedOut() throws Exception {
        signOut();
    }

    /** The Firebase app and the auth stand-in outlive a test in this JVM: start signed out. */
    static void signOut() throws Exception {
        // Resets the static instance field through reflection; null serves as the receiver for a
        // static field.
        java.lang.reflect.Field auth = FirebaseAuth.class.getDeclaredField("instance");
        auth.setAccessible(true);
        auth.set(null, null);
        // Clears the firebase_auth_local preferences too, so no signed-in user is left in stored
        // state.
        FirebaseApp.getInstance().getApplicationContext().getSharedPreferences("firebase_auth_local", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void signedInUserBacksUpFavoritesToTheCloudAndRestoresThem() {
        MainActivity main = AppLauncher.startFromLauncher(MainActivity.class);
        SettingActivity settings = openSettings(main);
        PageBackup.PageBackupPreference page = signInAndOpenBackup(settings);

        DatabaseHelper db = DatabaseHelper.newInstance(main, null);
        // Marks the first "гри" hit with updateFavorite, giving one favorite to back up.
        db.updateFavorite(db.getItems_v2("гри", 0, null, false).get(0).id, false);
        page.findPreference("backup_to_cloud").performClick();
        // The category summary is polled until it contains ": 1", which the test expects once the
        // one favorite is in the cloud.
        AppLauncher.idleUntil(() -> String.valueOf(page.findPreference("online_backup_category").getSummary()).contains(": 1"));
        assertTrue(String.valueOf(page.findPreference("online_backup_category").getSummary()).contains(": 1"));

        // Clearing favorites locally before the restore proves that the count of 1 comes back from
        // the cloud.
        db.clearFavorities();
        page.findPreference("restore_from_cloud").performClick();
        AppLauncher.idleUntil(() -> dialogText(R.string.the_application_should_be_restarted_after_the_restore));
        assertTrue(dialogText(R.string.the_application_should_be_restarted_after_the_restore));
        assertEquals(1, db.getFavoritesCount());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // restart
        // Idling lets the restart run. The loop then drops earlier started activities until it
        // reaches the MainActivity intent.
        UserSteps.idle();
        Intent restart;
        do restart = shadowOf(settings).getNextStartedActivity(); // after the sign-in screen
        while (!restart.getComponent().getClassName().equals(MainActivity.class.getName()));
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK; // one main screen, in a new task
        // Masking with both flags requires each of them to be set, not just one.
        assertEquals(newTask, restart.getFlags() & newTask);
    }

    @Test
    public void weeklyCloudBackupRunsFromItsAlarmAndALocalBackupOfAnotherAppIsRefused() throws Exception {
        // Exact alarms are allowed first, so turning on auto backup can schedule its alarm.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        MainActivity main = AppLauncher.startFromLauncher(MainActivity.class);
        SettingActivity settings = openSettings(main);
        PageBackup.PageBackupPreference page = signInAndOpenBackup(settings);

        page.findPreference("online_auto_backup").performClick();
        assertTrue(((SwitchPreference) page.findPreference("online_auto_backup")).isChecked());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) settings.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        // One week is 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
        assertEquals(7L * 24 * 60 * 60 * 1000, alarm.getIntervalMs());
        ShadowPendingIntent operation = shadowOf(alarm.operation);
        // The receiver is called with the pending intent's saved intent, as the alarm would
        // deliver it, instead of advancing the clock.
        new BackupReceiver().onReceive(settings, operation.getSavedIntent());
        // Backups live under the user's uid, then apps/ and the package name, in data.backup.
        String path = FirebaseAuth.getInstance().getCurrentUser().getUid() + "/apps/" + settings.getPackageName() + "/data.backup";
        boolean[] stored = new boolean[1];
        // Each poll starts a new metadata request. Its success listener sets the flag once the
        // file exists with a non-zero size.
        AppLauncher.idleUntil(() -> {
            FirebaseStorage.getInstance().getReference(path).getMetadata().addOnSuccessListener(m -> stored[0] = m.getSizeBytes() > 0);
            return stored[0];
        });
        assertTrue(stored[0]);
        // Turning the switch off again must leave no scheduled alarm.
        page.findPreference("online_auto_backup").performClick();
        assertEquals(null, alarms.peekNextScheduledAlarm());

        Uri uri = Uri.parse("content://documents/other.backup");
        // A gzip backup whose name is another package, holding one favorite.
        byte[] foreign = gzip("{\"name\":\"com.example.other\",\"favority\":[{\"id\":1}]}");
        // The content resolver serves these bytes for the document URI that the picker's result
        // will point to.
        shadowOf(settings.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(foreign));
        page.findPreference("restore").performClick();
        // Restore starts ACTION_OPEN_DOCUMENT for a result; receiveResult returns the URI as if
        // the user had picked it.
        ShadowActivity.IntentForResult open = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.intent.getAction());
        shadowOf(settings).receiveResult(open.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The restore must reject the file with preference_restore_error and add no favorite from
        // it.
        AppLauncher.idleUntil(() -> settings.getString(R.string.preference_restore_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(settings.getString(R.string.preference_restore_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, DatabaseHelper.newInstance(main, null).getFavoritesCount());
    }

    /** Settings from the main screen's drawer. */
    static SettingActivity openSettings(MainActivity main) {
        // The drawer item nav_settings starts SettingActivity; the started intent is used to build
        // and set it up.
        main.binding.navView.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Back up in settings asks to sign in first; the sign-in screen's result opens the backup page. */
    static PageBackup.PageBackupPreference signInAndOpenBackup(SettingActivity settings) {
        // With nobody signed in, the backup preference shows must_be_logged_to_use_backup. Its
        // positive button leads to the sign-in options, where email is chosen.
        settings.settingFragment.findPreference(settings.getString(R.string.key_backup)).performClick();
        AppLauncher.idleUntil(() -> dialogText(R.string.must_be_logged_to_use_backup));
        assertTrue(dialogText(R.string.must_be_logged_to_use_backup));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppLauncher.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.email_button) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.email_button).performClick();
        signIn(settings);
        // After sign-in the page_backup fragment is added. Its first child fragment is the
        // preference page, which exists only once the children have been added.
        AppLauncher.idleUntil(() -> settings.getSupportFragmentManager().findFragmentByTag("page_backup") != null);
        PageBackup backup = (PageBackup) settings.getSupportFragmentManager().findFragmentByTag("page_backup");
        AppLauncher.idleUntil(() -> !backup.getChildFragmentManager().getFragments().isEmpty());
        return (PageBackup.PageBackupPreference) backup.getChildFragmentManager().getFragments().get(0);
    }

    /** Runs the sign-in screen the host started for a result and hands its result back to the host. */
    static void signIn(Activity host) {
        Intent signIn;
        // Earlier for-result intents are skipped until the one whose class name ends in
        // SignInStandInActivity.
        do {
            signIn = shadowOf(host).getNextStartedActivityForResult().intent;
        } while (!signIn.getComponent().getClassName().endsWith("SignInStandInActivity"));
        try {
            // The sign-in class is loaded by name and set up with its intent. The result code and
            // data it set are handed back to the host's result handling.
            Activity screen = Robolectric.buildActivity(Class.forName(signIn.getComponent().getClassName()).asSubclass(Activity.class), signIn).setup().get();
            shadowOf(host).receiveResult(signIn, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * True only when the latest dialog is showing and its message view holds exactly the string
     * for the given resource; a missing dialog or message view gives false.
     */
    private static boolean dialogText(int message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return view != null && dialog.isShowing() && view.getText().toString().equals(dialog.getContext().getString(message));
    }

    private static byte[] gzip(String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the gzip stream, which writes its trailer, before the bytes
        // are read.
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }
}
