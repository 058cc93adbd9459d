/*
 * Robolectric tests that drive MainActivity through its tabs by index: 16 for training, 14 for
 * Wordle and 11 for reminders. They cover sets, quizzes, Wordle games, reminders, widgets and the
 * word of the day. Helpers open a page or dialog, add a reminder, win a Wordle game or find a key
 * or answer row in a view tree. Outcomes come from Robolectric shadows for alarms, notifications
 * and widgets, from DatabaseHelper reads and from visible text. Most steps end in
 * AppLauncher.idleUntil, so the looper runs until the expected view or state appears. Some helpers
 * are static and package-visible so other test classes can call them.
 */
package com.bravolor.mainmodel;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.dialogs.WordOfTheDayDialogKt;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.Alarm.AlarmItem;
import com.bravolor.mainmodel.helper.wordle.TimeManager;
import com.bravolor.mainmodel.helper.wordle.WordleDataSource;
import com.bravolor.mainmodel.pages.PageDescription;
import com.bravolor.mainmodel.pages.PageReminder;
import com.bravolor.mainmodel.pages.PageWordle;
import com.bravolor.mainmodel.screen.training.Set;
import com.bravolor.mainmodel.screen.training.flashcard.FlashcardPlayer;
import com.bravolor.mainmodel.widget.WordOfDayWidget;
import com.bravolor.mainmodel.widget.WordOfDayWidgetConfigureActivity;
import com.bravolor.model.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Locale;

import static com.bravolor.mainmodel.UserSteps.hasText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Training, Wordle, reminders, widgets and the word of the day, each reached the way its user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class LearningJobsTest {

    /**
     * Checks only the activity's own fragments, not child fragments, and returns the first one of
     * the type; a missing page fails as an AssertionError naming the type instead of a later
     * NullPointerException.
     */
    static Fragment page(MainActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** On the training tab, the card with this view id, then its random set: the set preview. */
    private static DialogFragment randomSetPreview(MainActivity activity, int cardId) {
        // Each wait polls its fragment tag, because the sheet and the preview appear only after
        // queued transactions run.
        activity.gotoTab(16);
        activity.findViewById(cardId).performClick();
        AppLauncher.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet") != null);
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet");
        ((RecyclerView) sheet.getDialog().findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        AppLauncher.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("set_manager") != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("set_manager");
    }

    /** Adds a reminder from the reminders tab's menu with the dialog's defaults; returns the page once it lists it. */
    private static PageReminder addReminder(MainActivity activity) {
        // The count is taken first so the helper works whatever reminders already exist.
        activity.gotoTab(11);
        PageReminder reminders = (PageReminder) page(activity, PageReminder.class);
        RecyclerView list = reminders.getView().findViewById(R.id.recycler_view);
        int before = list.getAdapter().getItemCount();
        // The menu item is passed straight to the fragment's handler; the dialog it opens goes
        // into the page's child fragment manager, which is why the lookups below use it.
        reminders.onOptionsItemSelected(new RoboMenuItem(R.id.add_reminder));
        AppLauncher.idleUntil(() -> reminders.getChildFragmentManager().findFragmentByTag("alarm_dialog") != null);
        DialogFragment dialog = (DialogFragment) reminders.getChildFragmentManager().findFragmentByTag("alarm_dialog");
        dialog.getDialog().findViewById(R.id.button2).performClick(); // save
        // The list grows by exactly one once the saved reminder is stored and shown.
        AppLauncher.idleUntil(() -> list.getAdapter().getItemCount() == before + 1);
        assertEquals(before + 1, list.getAdapter().getItemCount());
        return reminders;
    }

    @Test
    public void flashcardSetRunsInTheDialogFrame() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        DialogFragment preview = randomSetPreview(activity, R.id.flashcard_view);
        preview.getDialog().findViewById(R.id.run_button).performClick();
        AppLauncher.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(MainActivity.DIALOG_TAG) != null);

        Fragment player = activity.getSupportFragmentManager().findFragmentByTag(MainActivity.DIALOG_TAG);
        assertTrue(player instanceof FlashcardPlayer);
        View frame = activity.findViewById(R.id.dialog_fragment_layout);
        assertEquals(View.VISIBLE, frame.getVisibility());
        // The counter shows the position and the set size; the next button then moves it from 1/10
        // to 2/10 with no idle, so that update happens at once.
        AppLauncher.idleUntil(() -> hasText(frame, "1/10"));
        assertTrue(hasText(frame, "1/10"));
        frame.findViewById(R.id.next_button).performClick();
        assertTrue(hasText(frame, "2/10"));
    }

    /** The set sheet open while the screen rotates: the activity comes back with it. */
    @Test
    public void setSheetIsRecreatedWithTheActivity() {
        // launch() returns the controller, which recreate() needs; startFromLauncher gives only
        // the activity.
        ActivityController<MainActivity> controller = AppLauncher.launch(MainActivity.class);
        controller.get().gotoTab(16);
        controller.get().findViewById(R.id.flashcard_view).performClick();
        AppLauncher.idleUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("ModalBottomSheet") != null);
        // Destroys and rebuilds the activity; the sheet must come back from saved fragment state
        // under the same tag.
        controller.recreate();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("ModalBottomSheet"));
    }

    @Test
    public void wordleIsWonWithTheWordOfTheDayTypedOnItsKeyboard() {
        winWordle(AppLauncher.startFromLauncher(MainActivity.class));
    }

    /** After a won game, the settings' Save applies each letter count picked; the won game still counts once. */
    @Test
    public void wordleSettingsSaveTheLetterCountAndAWonGameCountsOnce() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        PageWordle wordle = winWordle(activity);
        View overlay = wordle.getView().findViewById(R.id.wordle_frame_layout);
        // The six-letter level first and then the five-letter level, so each Save has to change
        // the shown level.
        for (int level : new int[]{R.string.difficulty_level_6_text, R.string.difficulty_level_5_text}) {
            wordle.getView().findViewById(R.id.settings).performClick();
            UserSteps.idle();
            overlay.findViewById(R.id.difficulty_layout).performClick();
            // Picks the level from the popup by its display text.
            UserSteps.popupItem(activity.getString(level));
            key(overlay, activity.getString(R.string.save)).performClick();
            AppLauncher.idleUntil(() -> hasText(wordle.getView().findViewById(R.id.difficulty_level_textview), activity.getString(level)));
            assertTrue(hasText(wordle.getView().findViewById(R.id.difficulty_level_textview), activity.getString(level)));
        }
        // The statistics view in the overlay counts the single won game once, even after two
        // saves.
        AppLauncher.idleUntil(() -> overlay.findViewById(R.id.played_game_count) != null);
        assertEquals("1", ((TextView) overlay.findViewById(R.id.played_game_count)).getText().toString());
    }

    private static PageWordle winWordle(MainActivity activity) {
        // Tab 14 is Wordle.
        activity.gotoTab(14);
        PageWordle wordle = (PageWordle) page(activity, PageWordle.class);
        View keyboard = wordle.getView().findViewById(R.id.keyboard_layout);
        // The wait for a Cyrillic letter key shows that the keyboard has been built.
        AppLauncher.idleUntil(() -> hasText(keyboard, "Я"));
        // The answer is read through a separate WordleDataSource with the same database and clock
        // type, so it matches the page's game for the same day.
        String word = new WordleDataSource(activity, DatabaseHelper.newInstance(activity, null), new TimeManager())
                .getGameModel().getText();
        assertEquals(5, word.length());

        // The Russian locale makes the case of each letter match the key labels; the click goes to
        // the label's parent, the key's clickable container.
        for (char c : word.toUpperCase(new Locale("ru")).toCharArray()) ((View) key(keyboard, "" + c).getParent()).performClick();
        ((View) key(keyboard, "⏎").getParent()).performClick();
        View overlay = wordle.getView().findViewById(R.id.wordle_frame_layout);
        // A share button in the overlay appears only once the game has ended.
        AppLauncher.idleUntil(() -> overlay.findViewById(R.id.share) != null);
        assertNotNull(overlay.findViewById(R.id.share));
        return wordle;
    }

    /** The quiz row whose answer is (or is not) the text. */
    /** The shown row of the right (or a wrong) answer; the random wrong answers may repeat the right word's text. */
    static View variant(View frame, boolean right) {
        // Matching uses the adapter's items and their isCorrectAnswer flag, because text alone
        // cannot tell the right row from a wrong answer with the same word.
        RecyclerView variants = frame.findViewById(R.id.variants_recycler_view);
        // Returns null before the list or its adapter exists, so the method can poll inside
        // idleUntil.
        if (variants == null || variants.getAdapter() == null) return null;
        try {
            // The adapter's private list field and each item's flag are read by reflection,
            // because neither is exposed.
            java.lang.reflect.Field listField = variants.getAdapter().getClass().getDeclaredField("list");
            listField.setAccessible(true);
            java.util.List<?> list = (java.util.List<?>) listField.get(variants.getAdapter());
            for (int position = 0; position < list.size(); position++) {
                java.lang.reflect.Field correct = list.get(position).getClass().getDeclaredField("isCorrectAnswer");
                correct.setAccessible(true);
                // The first item whose flag equals the wanted value wins, whether it is right or
                // wrong.
                if (correct.getBoolean(list.get(position)) == right) {
                    RecyclerView.ViewHolder row = variants.findViewHolderForAdapterPosition(position);
                    // The holder is null when the row is off screen, and the caller then scrolls.
                    return row == null ? null : row.itemView;
                }
            }
        } catch (ReflectiveOperationException e) {
            // A renamed field fails the test here, with the reflection error as its cause.
            throw new AssertionError(e);
        }
        return null;
    }

    /**
     * Scrolls the answers by 100 pixels and returns false, so inside an idleUntil condition joined
     * with && it moves the list while the wait goes on.
     */
    static boolean scroll(View frame) {
        frame.findViewById(R.id.variants_recycler_view).scrollBy(0, 100);
        return false;
    }

    /**
     * A depth-first search that returns the first TextView with exactly this text, or null if the
     * tree has none.
     */
    static TextView key(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = key(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void reminderIsAddedFiresWithAWordAndItsNotificationOpensTheWord() throws Exception {
        // Lets the shadow AlarmManager accept exact alarms, so the new reminder is actually
        // scheduled.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        addReminder(activity);

        Context context = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull(alarm);
        // Sending the PendingIntent's saved intent as a broadcast stands in for the alarm firing.
        context.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        AppLauncher.idleUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);

        // The notification's tap intent is used to start a new MainActivity, as tapping the
        // notification would do.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        AppLauncher.idleUntil(() -> opened.getSupportFragmentManager().findFragmentByTag(MainActivity.DESCRIPTION_TAG) != null);
        Fragment description = opened.getSupportFragmentManager().findFragmentByTag(MainActivity.DESCRIPTION_TAG);
        assertTrue(description instanceof PageDescription);
        // The id of the word the notification names, with 0 when the extra is absent.
        int itemId = tap.getIntExtra(AlarmItem.ITEM_ID, 0);
        String title = DatabaseHelper.newInstance(opened, null).getItem(itemId, false, false).title;
        // The word is compared as a prefix because more may follow it in the notification text.
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith(title));
        AppLauncher.idleUntil(() -> hasText(description.getView(), title));
        assertTrue(hasText(description.getView(), title));
    }

    /** Places a Word-of-day widget and confirms its configure screen as "word of the day"; returns its id. */
    public static int placeWordOfDayWidget(MainActivity activity) {
        AppWidgetManager manager = AppWidgetManager.getInstance(activity.getApplication());
        // The shadow creates a widget instance for the provider and layout and returns its new id.
        int id = shadowOf(manager).createWidget(WordOfDayWidget.class, R.layout.word_of_day_widget);
        // The configure intent carries the widget id, as the launcher would send it on placement.
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
                .setClass(activity, WordOfDayWidgetConfigureActivity.class);
        WordOfDayWidgetConfigureActivity settings = Robolectric.buildActivity(WordOfDayWidgetConfigureActivity.class, configure).setup().get();
        settings.findViewById(R.id.type_word_of_day).performClick();
        settings.findViewById(R.id.add_button).performClick();
        // A finishing activity shows that the choice was saved and the screen closed.
        assertTrue(settings.isFinishing());
        return id;
    }

    @Test
    public void wordOfDayWidgetShowsTheWordOfTheDay() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(activity.getApplication());
        int id = placeWordOfDayWidget(activity);
        // The expected word is taken from the database for today's daily id.
        String word = DatabaseHelper.newInstance(activity, null).getWordOfDay(new TimeManager().getUniqueDailyId(), activity).title;
        AppLauncher.idleUntil(() -> hasText(shadowOf(manager).getViewFor(id), word));
        View widget = shadowOf(manager).getViewFor(id);
        assertEquals(word, ((TextView) widget.findViewById(R.id.appwidget_text)).getText().toString());

        // The first widget enables its provider, which schedules the 10-minute update without exact-alarm permission.
        activity.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setClass(activity, WordOfDayWidget.class));
        AppLauncher.idleUntil(() -> shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm() != null);
        // The value is the repeat interval of the scheduled alarm, in milliseconds.
        assertEquals(600000L, shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().interval);
    }

    /** A training set keeps its kind and settings when Android saves and restores it through a Parcel. */
    @Test
    public void aHistorySetComesBackFromAParcelAsAHistorySet() {
        Set.HistorySet set = new Set.HistorySet();
        set.historyType = Set.HistorySet.TYPE_WEEK;
        Parcel parcel = Parcel.obtain();
        // writeParcelable stores the class name with the fields, so reading can rebuild the
        // subclass and not just Set.
        parcel.writeParcelable(set, 0);
        // The parcel is rewound to the start, or the read would begin after the written data.
        parcel.setDataPosition(0);
        // Set's class loader is used to find the concrete class named in the parcel.
        Set restored = parcel.readParcelable(Set.class.getClassLoader());
        parcel.recycle();
        assertTrue(restored instanceof Set.HistorySet);
        assertEquals(Set.HistorySet.TYPE_WEEK, ((Set.HistorySet) restored).historyType);
    }

    @Test
    public void wordOfTheDayDialogShowsAWordAndMakesItAFavorite() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        // The dialog is opened by the app at start-up under this tag; the test only finds it.
        WordOfTheDayDialogKt dialog = (WordOfTheDayDialogKt) activity.getSupportFragmentManager().findFragmentByTag("word_of_the_day_dialog");
        assertNotNull(dialog);
        // Waits until the dialog has loaded its word.
        AppLauncher.idleUntil(() -> dialog.getDictItem() != null);
        String title = dialog.getDictItem().title;
        assertTrue(hasText(dialog.getDialog().getWindow().getDecorView(), title));
        assertFalse(((TextView) dialog.getDialog().findViewById(R.id.description)).getText().toString().isEmpty());

        dialog.getDialog().findViewById(R.id.favorite).performClick();
        // Read back from the database, so the click must have stored the favorite flag, not just
        // changed the icon.
        assertEquals(1, DatabaseHelper.newInstance(activity, null).getItem(dialog.getDictItem().id, false, false).favorite);
    }

    /** The word of the day's reminder sets a daily reminder at the picked time, listed on the Reminders tab. */
    @Test
    public void wordOfTheDayReminderIsADailyReminderOnTheRemindersTab() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // The notification permission is granted so the reminder flow is not stopped by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        WordOfTheDayDialogKt dialog = (WordOfTheDayDialogKt) activity.getSupportFragmentManager().findFragmentByTag("word_of_the_day_dialog");
        dialog.getDialog().findViewById(R.id.reminder).performClick();
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Picks 7:30 on the time picker before confirming.
        picker.updateTime(7, 30);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        dialog.dismiss();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Compared as minutes of the day: 7 × 60 + 30 = 450, whatever the alarm's date.
        assertEquals(7 * 60 + 30, at.get(java.util.Calendar.HOUR_OF_DAY) * 60 + at.get(java.util.Calendar.MINUTE));
        PageReminder reminders = (PageReminder) Pages.openTab(activity, 11);
        RecyclerView list = reminders.getView().findViewById(R.id.recycler_view);
        AppLauncher.idleUntil(() -> hasText(list, activity.getString(R.string.word_of_the_day)));
        assertTrue(hasText(list, activity.getString(R.string.word_of_the_day)));
    }

    /** Without the exact-alarm permission the reminder is kept but not scheduled, and the page asks for the permission. */
    @Test
    public void reminderWithoutExactAlarmPermissionIsSavedUnscheduledAndThePageAsksForIt() {
        // Exact alarms are not enabled here, so the saved reminder cannot be scheduled.
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        PageReminder reminders = addReminder(activity);
        // The permission prompt view on the page becomes visible.
        assertEquals(View.VISIBLE, reminders.getView().findViewById(R.id.notification_permission_view).getVisibility());
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // No alarm was scheduled for the saved reminder.
        assertEquals(null, shadowOf(alarms).peekNextScheduledAlarm());
    }

    /** A count below one keeps the set preview open with an error on the count field; no player starts. */
    @Test
    public void setPreviewRejectsAZeroCount() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        DialogFragment preview = randomSetPreview(activity, R.id.quiz_view);
        TextView count = preview.getDialog().findViewById(R.id.count_edit_text);
        count.setText("0");
        preview.getDialog().findViewById(R.id.run_button).performClick();
        // The error shows on the count field once the click's handling has run.
        AppLauncher.idleUntil(() -> count.getError() != null);
        assertNotNull(count.getError());
        assertTrue(preview.getDialog().isShowing());
        // No fragment under the player's tag, so no set was started.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(MainActivity.DIALOG_TAG));
    }

    /** One right and two wrong answers: the result counts them and gives the poor verdict, Repeat replays the two wrong ones. */
    @Test
    public void quizResultCountsTheAnswersAndRepeatPlaysTheWrongOnes() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        activity.gotoTab(16);
        activity.findViewById(R.id.quiz_view).performClick();
        DialogFragment sheet = Pages.dialog(activity, "ModalBottomSheet");
        ((RecyclerView) sheet.getDialog().findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        DialogFragment preview = Pages.dialog(activity, "set_manager");
        ((TextView) preview.getDialog().findViewById(R.id.count_edit_text)).setText("3");
        preview.getDialog().findViewById(R.id.run_button).performClick();
        AppLauncher.idleUntil(() -> activity.findViewById(R.id.variants_recycler_view) != null);
        View frame = activity.findViewById(R.id.dialog_fragment_layout);
        // The expected label after answer i is (i + 2)/3: 2/3, then 3/3, then 4/3, which never
        // appears, so the last wait ends when the result chart shows.
        for (int i = 0; i < 3; i++) { // the first answer right, the others wrong; the set goes on by itself
            String next = (i + 2) + "/3";
            boolean right = i == 0;
            // While the wanted row is off screen and the list can scroll further down, scroll()
            // moves it and the wait continues.
            AppLauncher.idleUntil(() -> variant(frame, right) != null // the list scrolls on a small screen
                    || ((RecyclerView) frame.findViewById(R.id.variants_recycler_view)).canScrollVertically(1) && scroll(frame));
            variant(frame, right).performClick();
            AppLauncher.idleUntil(() -> hasText(frame, next) || frame.findViewById(R.id.chart) != null);
        }
        AppLauncher.idleUntil(() -> frame.findViewById(R.id.chart) != null);
        assertEquals("1", ((TextView) frame.findViewById(R.id.positive_count)).getText().toString());
        assertEquals("2", ((TextView) frame.findViewById(R.id.negative_count)).getText().toString());
        assertTrue(hasText(frame, activity.getString(R.string.flashcard_poor_result))); // 1 of 3 is below 0.46
        // One result row per answered question.
        assertEquals(3, ((RecyclerView) frame.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        frame.findViewById(R.id.repeat_button).performClick();
        // Repeat plays only the two wrong answers, so the counter starts at 1/2.
        AppLauncher.idleUntil(() -> hasText(activity.findViewById(R.id.dialog_fragment_layout), "1/2"));
        assertTrue(hasText(activity.findViewById(R.id.dialog_fragment_layout), "1/2"));
    }

    /** Six wrong guesses lose the game: the lost dialog shares the result, the unrewarded ad gives no replay, statistics count one game and no win. */
    @Test
    public void lostWordleIsSharedCountedAndNotReplayedWithoutAReward() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        PageWordle wordle = (PageWordle) Pages.openTab(activity, 14);
        View keyboard = wordle.getView().findViewById(R.id.keyboard_layout);
        AppLauncher.idleUntil(() -> hasText(keyboard, "Я"));
        DatabaseHelper db = DatabaseHelper.newInstance(activity, null);
        String word = new WordleDataSource(activity, db, new TimeManager()).getGameModel().getText();
        java.util.List<String> wrong = new java.util.ArrayList<>();
        // Collects five-letter words other than the answer from item ids 1 to 99, so every guess
        // is wrong.
        for (int id = 1; id < 100; id++) {
            com.bravolor.mainmodel.helper.DictItem item = db.getItem(id, false, false);
            if (item != null && item.title.length() == 5 && !item.title.equals(word)) wrong.add(item.title);
        }
        for (int i = 0; i < 6; i++) {
            // Cycles through the wrong words with i % size when fewer than six were found.
            for (char c : wrong.get(i % wrong.size()).toUpperCase(new Locale("ru")).toCharArray()) ((View) key(keyboard, "" + c).getParent()).performClick();
            ((View) key(keyboard, "⏎").getParent()).performClick();
            // Lets each guess be processed before the next one is typed.
            UserSteps.idle();
        }
        View overlay = wordle.getView().findViewById(R.id.wordle_frame_layout);
        // A play-again button appears only after the sixth wrong guess ends the game.
        AppLauncher.idleUntil(() -> overlay.findViewById(R.id.play_again) != null);
        overlay.findViewById(R.id.share).performClick();
        // Share starts a chooser intent, recorded by the activity's shadow.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());

        overlay.findViewById(R.id.play_again).performClick();
        UserSteps.idle();
        UserSteps.confirm(); // watch the ad: the stand-in shows none and rewards nothing
        // Without a reward the overlay stays on the ended game.
        assertNotNull(overlay.findViewById(R.id.play_again));
        // A fresh data source still reads today's game as finished, so no new game started.
        assertTrue(new WordleDataSource(activity, db, new TimeManager()).getGameModel().getFinished());

        wordle.getView().findViewById(R.id.statistics).performClick();
        UserSteps.idle();
        // Statistics count one game played and none won.
        assertEquals("1", ((TextView) overlay.findViewById(R.id.played_game_count)).getText().toString());
        assertEquals("0", ((TextView) overlay.findViewById(R.id.won_game_count)).getText().toString());
    }

    /** Switching a reminder off cancels its alarm; an edit renames it; remove and clear all empty the list and the alarms. */
    @Test
    public void remindersAreSwitchedOffEditedRemovedAndCleared() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        PageReminder reminders = (PageReminder) Pages.openTab(activity, 11);
        RecyclerView list = reminders.getView().findViewById(R.id.recycler_view);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Two reminders, each saved with the dialog's default values.
        for (int i = 0; i < 2; i++) {
            UserSteps.menu(activity, R.id.add_reminder);
            Pages.dialog(activity, "alarm_dialog").getDialog().findViewById(R.id.button2).performClick();
            UserSteps.idle();
        }
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());

        // Switching the first reminder off leaves one scheduled alarm out of the two.
        list.getChildAt(0).findViewById(R.id.SwitchCompat).performClick();
        UserSteps.idle();
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertFalse(((android.widget.CompoundButton) list.getChildAt(0).findViewById(R.id.SwitchCompat)).isChecked());

        // A tap on a row opens the same dialog for editing; button2 saves the new title.
        list.getChildAt(1).performClick();
        DialogFragment edit = Pages.dialog(activity, "alarm_dialog");
        ((TextView) edit.getDialog().findViewById(R.id.title)).setText("Утро");
        edit.getDialog().findViewById(R.id.button2).performClick();
        AppLauncher.idleUntil(() -> hasText(list, "Утро"));
        assertTrue(hasText(list, "Утро"));

        list.getChildAt(1).performClick();
        // After remove, a confirmation step follows before the list drops to one entry.
        Pages.dialog(activity, "alarm_dialog").getDialog().findViewById(R.id.button0).performClick(); // remove
        UserSteps.idle();
        UserSteps.confirm();
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(hasText(list, "Утро"));

        // Clear all also asks for confirmation, then empties both the list and the scheduled
        // alarms.
        UserSteps.menu(activity, R.id.clear_all);
        UserSteps.confirm();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }
}
