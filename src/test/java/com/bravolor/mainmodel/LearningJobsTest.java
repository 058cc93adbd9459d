package com.bravolor.mainmodel;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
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
import com.bravolor.mainmodel.screen.training.flashcard.FlashcardPlayer;
import com.bravolor.mainmodel.widget.WordOfDayWidget;
import com.bravolor.mainmodel.widget.WordOfDayWidgetConfigureActivity;
import com.bravolor.model.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    static Fragment page(MainActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** On the training tab, the card with this view id, then its random set: the set preview. */
    private static DialogFragment randomSetPreview(MainActivity activity, int cardId) {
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
        activity.gotoTab(11);
        PageReminder reminders = (PageReminder) page(activity, PageReminder.class);
        RecyclerView list = reminders.getView().findViewById(R.id.recycler_view);
        int before = list.getAdapter().getItemCount();
        reminders.onOptionsItemSelected(new RoboMenuItem(R.id.add_reminder));
        AppLauncher.idleUntil(() -> reminders.getChildFragmentManager().findFragmentByTag("alarm_dialog") != null);
        DialogFragment dialog = (DialogFragment) reminders.getChildFragmentManager().findFragmentByTag("alarm_dialog");
        dialog.getDialog().findViewById(R.id.button2).performClick(); // save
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
        AppLauncher.idleUntil(() -> hasText(frame, "1/10"));
        assertTrue(hasText(frame, "1/10"));
        frame.findViewById(R.id.next_button).performClick();
        assertTrue(hasText(frame, "2/10"));
    }

    @Test
    public void wordleIsWonWithTheWordOfTheDayTypedOnItsKeyboard() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        activity.gotoTab(14);
        PageWordle wordle = (PageWordle) page(activity, PageWordle.class);
        View keyboard = wordle.getView().findViewById(R.id.keyboard_layout);
        AppLauncher.idleUntil(() -> hasText(keyboard, "Я"));
        String word = new WordleDataSource(activity, DatabaseHelper.newInstance(activity, null), new TimeManager())
                .getGameModel().getText();
        assertEquals(5, word.length());

        for (char c : word.toUpperCase(new Locale("ru")).toCharArray()) ((View) key(keyboard, "" + c).getParent()).performClick();
        ((View) key(keyboard, "⏎").getParent()).performClick();
        View overlay = wordle.getView().findViewById(R.id.wordle_frame_layout);
        AppLauncher.idleUntil(() -> overlay.findViewById(R.id.share) != null);
        assertNotNull(overlay.findViewById(R.id.share));
    }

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
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        addReminder(activity);

        Context context = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull(alarm);
        context.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        AppLauncher.idleUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        AppLauncher.idleUntil(() -> opened.getSupportFragmentManager().findFragmentByTag(MainActivity.DESCRIPTION_TAG) != null);
        Fragment description = opened.getSupportFragmentManager().findFragmentByTag(MainActivity.DESCRIPTION_TAG);
        assertTrue(description instanceof PageDescription);
        int itemId = tap.getIntExtra(AlarmItem.ITEM_ID, 0);
        String title = DatabaseHelper.newInstance(opened, null).getItem(itemId, false, false).title;
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith(title));
        AppLauncher.idleUntil(() -> hasText(description.getView(), title));
        assertTrue(hasText(description.getView(), title));
    }

    @Test
    public void wordOfDayWidgetShowsTheWordOfTheDay() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(activity);
        int id = shadowOf(manager).createWidget(WordOfDayWidget.class, R.layout.word_of_day_widget);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
                .setClass(activity, WordOfDayWidgetConfigureActivity.class);
        WordOfDayWidgetConfigureActivity settings = Robolectric.buildActivity(WordOfDayWidgetConfigureActivity.class, configure).setup().get();
        settings.findViewById(R.id.type_word_of_day).performClick();
        settings.findViewById(R.id.add_button).performClick();
        assertTrue(settings.isFinishing());
        String word = DatabaseHelper.newInstance(activity, null).getWordOfDay(new TimeManager().getUniqueDailyId(), activity).title;
        AppLauncher.idleUntil(() -> hasText(shadowOf(manager).getViewFor(id), word));
        View widget = shadowOf(manager).getViewFor(id);
        assertEquals(word, ((TextView) widget.findViewById(R.id.appwidget_text)).getText().toString());
    }

    @Test
    public void wordOfTheDayDialogShowsAWordAndMakesItAFavorite() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        WordOfTheDayDialogKt dialog = (WordOfTheDayDialogKt) activity.getSupportFragmentManager().findFragmentByTag("word_of_the_day_dialog");
        assertNotNull(dialog);
        AppLauncher.idleUntil(() -> dialog.getDictItem() != null);
        String title = dialog.getDictItem().title;
        assertTrue(hasText(dialog.getDialog().getWindow().getDecorView(), title));
        assertFalse(((TextView) dialog.getDialog().findViewById(R.id.description)).getText().toString().isEmpty());

        dialog.getDialog().findViewById(R.id.favorite).performClick();
        assertEquals(1, DatabaseHelper.newInstance(activity, null).getItem(dialog.getDictItem().id, false, false).favorite);
    }

    /** Without the exact-alarm permission the reminder is kept but not scheduled, and the page asks for the permission. */
    @Test
    public void reminderWithoutExactAlarmPermissionIsSavedUnscheduledAndThePageAsksForIt() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        PageReminder reminders = addReminder(activity);
        assertEquals(View.VISIBLE, reminders.getView().findViewById(R.id.notification_permission_view).getVisibility());
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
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
        AppLauncher.idleUntil(() -> count.getError() != null);
        assertNotNull(count.getError());
        assertTrue(preview.getDialog().isShowing());
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(MainActivity.DIALOG_TAG));
    }
}
