/*
 * Robolectric tests that drive a launched MainActivity through the word description page: the
 * converted body and its cross-reference link, the Next and Random toolbar items, where Random
 * takes its words from, reading aloud, and copying. Each test starts the activity, acts through
 * the UserSteps and Pages helpers, and waits with AppLauncher.idleUntil for the expected screen
 * state before it asserts. listenTo stands in for the speech engine's start-up by calling its init
 * listener. The @After method clears static state in WordGenerator and SpeechEngineModule so that
 * sources and engines do not carry over from one test to the next.
 */
package com.bravolor.mainmodel.pages;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.bravolor.mainmodel.AppLauncher;
import com.bravolor.mainmodel.MainActivity;
import com.bravolor.mainmodel.Pages;
import com.bravolor.mainmodel.UserSteps;
import com.bravolor.mainmodel.dialogs.WordGeneratorManager;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.WordGenerator;
import com.bravolor.mainmodel.tts.SpeechEngineModule;
import com.bravolor.model.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A word's description: its DSL body shown as text with links, and a link opening the linked word. */
@RunWith(RobolectricTestRunner.class)
public class PageDescriptionTest {

    @Test
    public void descriptionShowsTheConvertedBodyAndItsLinkOpensTheLinkedWord() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        View page = UserSteps.open(activity, "инсульт");
        TextView body = page.findViewById(R.id.item_description);
        // The body is read only after it shows the cross-reference line, so the assertions below
        // see the fully converted text.
        AppLauncher.idleUntil(() -> body.getText().toString().contains("См. также: тромб"));

        String text = body.getText().toString();
        assertTrue(text, text.contains("Острое нарушение мозгового кровообращения"));
        // The raw markup tags [m1] and [ref] must not be left in the shown text.
        assertTrue("DSL tags are converted, not shown: " + text, !text.contains("[m1]") && !text.contains("[ref]"));
        Spanned spanned = (Spanned) body.getText();
        // Span offsets index the same characters as toString(), so the substring taken below is
        // exactly the text under the link.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("тромб", text.substring(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])));

        // Calling onClick with the body view runs the link's handler just as a tap on it would.
        links[0].onClick(body);
        // Two conditions are needed: the description must be a different view from the first page,
        // and that new page must show the linked word's text.
        AppLauncher.idleUntil(() -> UserSteps.description(activity) != page && UserSteps.hasText(UserSteps.description(activity), "Сгусток крови"));
        TextView title = UserSteps.description(activity).findViewById(R.id.item_title);
        assertEquals("тромб", title.getText().toString());
    }

    @Test
    public void nextShowsItsTipOnTheFirstTapThenMovesAndRandomNeverGivesTheShownWord() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        UserSteps.open(activity, "инсульт");
        // The first tap on Next only shows a tip, so the title is still the opened word.
        UserSteps.tapToolbarItem(activity, R.string.next);
        assertEquals("инсульт", title(activity));
        UserSteps.tapToolbarItem(activity, R.string.next);
        AppLauncher.idleUntil(() -> !title(activity).equals("инсульт"));
        assertEquals("инфаркт миокарда", title(activity));

        // Gets the id of the word now shown; Random is then asked 200 times to avoid that id, so a
        // chance repeat would very likely show up.
        int shown = DatabaseHelper.newInstance(activity, null).getItem("инфаркт миокарда", false, false).id;
        for (int i = 0; i < 200; i++)
            assertNotEquals(shown, WordGenerator.get(activity, shown, WordGeneratorManager.ACTION_TYPE.TYPE_RANDOM));
    }

    @Test
    public void randomTakesWordsOnlyFromTheSourceChosenInItsGeneratorSettings() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        Pages.pressToolbarItem(activity, "тромб", 1); // the only favorite
        UserSteps.open(activity, "инсульт");
        // A long press on Random opens its generator settings dialog, which is found by its tag on
        // the next line.
        UserSteps.longPressToolbarItem(activity, R.string.flashcard_set_random);
        android.app.Dialog settings = Pages.dialog(activity, "word_generator_manager").getDialog();
        // Picks favorites as the source; clicking button2 then submits that choice.
        settings.findViewById(R.id.favorite_layout).performClick();
        settings.findViewById(R.id.button2).performClick();
        UserSteps.tapToolbarItem(activity, R.string.flashcard_set_random); // the first tap shows the tip
        UserSteps.tapToolbarItem(activity, R.string.flashcard_set_random);
        AppLauncher.idleUntil(() -> !title(activity).equals("инсульт"));
        // The favorites hold only "тромб", so Random has no other word it may show.
        assertEquals("тромб", title(activity));
    }

    /** The description is read aloud in Russian, the dictionary's language; copy as "title and description" takes both. */
    @Test
    public void theDescriptionIsSpokenInRussianAndCopyTakesTitleAndDescription() {
        // Registers ru-RU with the shadow engine so that a Russian language request can succeed.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ru", "RU"));
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        ShadowTextToSpeech engine = listenTo(activity, "инсульт");
        assertTrue(engine.getLastSpokenText(), engine.getLastSpokenText().contains("Острое нарушение"));
        // Only the language part is compared, so a country in the engine's locale does not matter.
        assertEquals("ru", engine.getCurrentLanguage().getLanguage());

        Configuration.setDescriptionToolbarCopyingType(Configuration.DESCRIPTION_TOOLBAR_COPYING_TYPE_BOTH, activity);
        Pages.pressToolbarItem(activity, "инсульт", 16); // copy, an item the toolbar manager adds
        ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        String copied = clip.getItemAt(0).getText().toString();
        // With "both" selected, the copy starts with the title and a newline, followed by the
        // description.
        assertTrue(copied, copied.startsWith("инсульт\n") && copied.contains("Острое нарушение"));
    }

    /** An engine that has the language just as asked reports a closer match than "language only": it reads too. */
    @Test
    public void theDescriptionIsSpokenByAnEngineMatchingTheLanguageExactly() {
        // Only the bare "ru" locale is registered, with no country.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ru"));
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        ShadowTextToSpeech engine = listenTo(activity, "инсульт");
        // String.valueOf turns a null (nothing spoken) into the text "null", so the test fails
        // with a message instead of a NullPointerException.
        assertTrue(String.valueOf(engine.getLastSpokenText()), String.valueOf(engine.getLastSpokenText()).contains("Острое нарушение"));
    }

    /** Opens the word's description and presses Listen; the engine once it has started and spoken (or not, after a wait). */
    private static ShadowTextToSpeech listenTo(MainActivity activity, String word) {
        UserSteps.open(activity, word);
        UserSteps.tapToolbarItem(activity, R.string.toolbar_listen_description);
        // Waits until the Listen tap has created a TextToSpeech instance.
        AppLauncher.idleUntil(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow engine does not start by itself; reporting SUCCESS to its init listener lets
        // the app go on and speak.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        AppLauncher.idleUntil(() -> engine.getLastSpokenText() != null);
        return engine;
    }

    /**
     * JUnit runs this after every test, including one that fails.
     */
    @After
    public void resetWordGenerator() {
        WordGenerator.reset(); // its sources are static and would outlive this test
        SpeechEngineModule.Companion.shutdownService(); // so are its speech engines
    }

    /**
     * Reads the title from whichever description view is current, so it follows the page as Next
     * and Random move.
     */
    private static String title(MainActivity activity) {
        return ((TextView) UserSteps.description(activity).findViewById(R.id.item_title)).getText().toString();
    }
}
