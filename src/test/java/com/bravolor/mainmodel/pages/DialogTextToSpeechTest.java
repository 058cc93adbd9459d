package com.bravolor.mainmodel.pages;

import android.app.Dialog;
import android.speech.tts.TextToSpeech;

import com.bravolor.mainmodel.AppLauncher;
import com.bravolor.mainmodel.MainActivity;
import com.bravolor.mainmodel.Pages;
import com.bravolor.mainmodel.UserSteps;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.model.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** "Listen" on the notes tab reads the noted words aloud. */
@RunWith(RobolectricTestRunner.class)
public class DialogTextToSpeechTest {

    @Test
    public void theNotedWordsAreSpoken() {
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ru", "RU"));
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        Pages.writeNote(activity, "инсульт", "Послушать");

        Pages.openTab(activity, Configuration.NOTE_PAGE_ID);
        UserSteps.menu(activity, R.id.menu_note_items_tts);
        Dialog player = Pages.dialog(activity, "tts_dialog").getDialog();
        AppLauncher.idleUntil(() -> player.<android.widget.TextView>findViewById(R.id.loading_bar_text).getText().toString().equals("0/1"));
        player.findViewById(R.id.play_button).performClick();
        AppLauncher.idleUntil(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        AppLauncher.idleUntil(() -> engine.getLastSpokenText() != null);
        assertEquals("инсульт", engine.getLastSpokenText());
    }
}
