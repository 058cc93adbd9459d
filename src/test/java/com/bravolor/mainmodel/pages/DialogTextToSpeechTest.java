/*
 * Tests speech from the notes tab's player and from the word-of-day widget using Robolectric's
 * TextToSpeech shadow. Each case registers a Russian locale before launch, then writes a note or
 * places a widget. It waits for an engine instance, calls that engine's init listener itself with
 * SUCCESS, and compares the last spoken text.
 */
package com.bravolor.mainmodel.pages;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.bravolor.mainmodel.AppLauncher;
import com.bravolor.mainmodel.MainActivity;
import com.bravolor.mainmodel.Pages;
import com.bravolor.mainmodel.UserSteps;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.wordle.TimeManager;
import com.bravolor.mainmodel.services.SpeechService;
import com.bravolor.model.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** "Listen" on the notes tab reads the noted words aloud; the widget's speaker reads its word. */
@RunWith(RobolectricTestRunner.class)
public class DialogTextToSpeechTest {

    /** Each opening of the player speaks, also after an earlier one was closed. */
    @Test
    public void theNotedWordsAreSpoken() {
        // Registered before launch so the engine reports this language as available.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ru", "RU"));
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        // One noted word, so the player's counter reads "0/1" once it has loaded.
        Pages.writeNote(activity, "инсульт", "Послушать");

        Pages.openTab(activity, Configuration.NOTE_PAGE_ID);
        TextToSpeech first = null;
        // The second round checks that reopening after a close speaks again.
        for (int opening = 0; opening < 2; opening++) {
            UserSteps.menu(activity, R.id.menu_note_items_tts);
            Dialog player = Pages.dialog(activity, "tts_dialog").getDialog();
            // Playing before the single word has loaded would have nothing to speak.
            AppLauncher.idleUntil(() -> player.<android.widget.TextView>findViewById(R.id.loading_bar_text).getText().toString().equals("0/1"));
            player.findViewById(R.id.play_button).performClick();
            // Copied into a final local for the lambda. Round one compares with null, round two
            // with round one's engine, so the wait ends only when a new engine exists.
            TextToSpeech previous = first;
            AppLauncher.idleUntil(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != previous);
            ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
            // A shut-down engine here would be the previous opening's engine kept after its close.
            assertFalse("speaks on a shut-down engine", engine.isShutdown());
            // The test calls the init callback itself with SUCCESS, and only then does the player
            // speak.
            engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
            AppLauncher.idleUntil(() -> engine.getLastSpokenText() != null);
            assertEquals("инсульт", engine.getLastSpokenText());
            // Remembered for the next round's wait.
            first = ShadowTextToSpeech.getLastTextToSpeechInstance();
            player.findViewById(R.id.close_btn).performClick();
            UserSteps.idle();
        }
    }

    /** An engine that has the language just as asked reports a closer match than "language only": it speaks too. */
    @Test
    public void anEngineMatchingTheLanguageExactlySpeaks() {
        // Only the bare language is registered, with no country.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ru"));
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        Pages.writeNote(activity, "инсульт", "Послушать");
        Pages.openTab(activity, Configuration.NOTE_PAGE_ID);
        UserSteps.menu(activity, R.id.menu_note_items_tts);
        Dialog player = Pages.dialog(activity, "tts_dialog").getDialog();
        AppLauncher.idleUntil(() -> player.<android.widget.TextView>findViewById(R.id.loading_bar_text).getText().toString().equals("0/1"));
        player.findViewById(R.id.play_button).performClick();
        // Waits until the player has created an engine.
        AppLauncher.idleUntil(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        AppLauncher.idleUntil(() -> engine.getLastSpokenText() != null);
        assertEquals("инсульт", engine.getLastSpokenText());
        player.findViewById(R.id.close_btn).performClick(); // the player's engine is static; closing shuts it down
        UserSteps.idle();
    }

    @Test
    public void theWidgetSpeakerSpeaksTheWordOfTheDay() {
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ru", "RU"));
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(activity.getApplication());
        // Returns the id of the placed widget, which getViewFor takes below.
        int id = com.bravolor.mainmodel.LearningJobsTest.placeWordOfDayWidget(activity);
        // The expected word uses the same daily id, from TimeManager, that the widget's word comes
        // from.
        String word = DatabaseHelper.newInstance(activity, null).getWordOfDay(new TimeManager().getUniqueDailyId(), activity).title;
        // Speaking before the widget shows the word could read a different or empty word.
        AppLauncher.idleUntil(() -> UserSteps.hasText(shadowOf(manager).getViewFor(id), word));

        shadowOf(manager).getViewFor(id).findViewById(R.id.appwidget_speak).performClick();
        // A one-element array lets the lambda hand out the intent it consumes.
        Intent[] start = new Intent[1];
        AppLauncher.idleUntil(() -> (start[0] = shadowOf(activity.getApplication()).getNextStartedService()) != null);
        // The click only records a service start, so the test builds SpeechService with that
        // intent and runs startCommand itself with flags 0 and startId 1.
        Robolectric.buildService(SpeechService.class, start[0]).create().startCommand(0, 1);
        // The engine the service created is the latest instance.
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        AppLauncher.idleUntil(() -> engine.getLastSpokenText() != null);
        assertEquals(word, engine.getLastSpokenText());
    }
}
