/*
 * Robolectric tests that start MainActivity, drive the search tab through its real views and wait
 * on the main looper with AppLauncher.idleUntil or UserSteps.idle before each check. Typed text,
 * taps and long clicks go in through the views. Results are read back from the RecyclerView
 * adapter, from the favourites in the database and from the search settings kept by
 * WordGenerator.SearchSourceGenerator. Those settings are static and outlive a test, so
 * resetSearchSettings clears them after each one. Two private helpers open the search-settings
 * dialog, found by its fragment tag, and switch the match to ends-with.
 */
package com.bravolor.mainmodel.screen.search;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.AppLauncher;
import com.bravolor.mainmodel.MainActivity;
import com.bravolor.mainmodel.UserSteps;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.DictItem;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.helper.WordGenerator;
import com.bravolor.model.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search tab: results as the user types, the add-word offer when nothing matches, multi-select. */
@RunWith(RobolectricTestRunner.class)
public class PageSearchTest {

    @Test
    public void searchListsMatchesOffersToAddAnUnknownWordAndFavoritesASelection() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        EditText box = activity.findViewById(R.id.main_search_edit_text);
        View addWord = activity.findViewById(R.id.create_manually_button);
        View noResult = activity.findViewById(R.id.search_result_view);
        // Typed text with no match must show the no-result view and the add-word offer. The check
        // waits on the view so that queued work on the looper can finish first.
        box.setText("абвгд");
        AppLauncher.idleUntil(noResult::isShown);
        assertTrue(addWord.isShown());

        RecyclerView results = UserSteps.search(activity, "ин", "инсульт");
        // Two matches for the typed letters must hide the add-word offer.
        assertEquals(2, results.getAdapter().getItemCount());
        assertFalse(addWord.isShown());

        // A long click on the first row starts the selection, and idle lets it take effect. A tap
        // on the second row's checkbox then adds that row, so the favourite action gets both rows.
        results.getChildAt(0).performLongClick();
        UserSteps.idle();
        results.getChildAt(1).findViewById(R.id.item_checkbox_layout).performClick();
        activity.findViewById(R.id.action_mode_favorite).performClick();
        // Polls until two favourites are stored before reading them, so the check does not race
        // the save.
        AppLauncher.idleUntil(() -> DatabaseHelper.newInstance(activity, null).getFavorities(0, 0, 0).size() == 2);
        List<String> favorites = new ArrayList<>();
        for (DictItem item : DatabaseHelper.newInstance(activity, null).getFavorities(0, 0, 3)) favorites.add(item.title);
        // Comparing the list's text checks both the titles and the order in which the database
        // returns them.
        assertEquals("[инсульт, инфаркт миокарда]", favorites.toString());
    }

    @Test
    public void micAsksForTheMicrophoneAfterAMultiSelectAndSearchesTheHeardWord() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        // A multi-select is started and then ended before the mic is tapped.
        RecyclerView results = UserSteps.search(activity, "ин", "инсульт");
        results.getChildAt(0).performLongClick();
        UserSteps.idle();
        results.getChildAt(0).findViewById(R.id.item_checkbox_layout).performClick(); // unselecting the last row ends the multi-select
        EditText box = activity.findViewById(R.id.main_search_edit_text);
        box.setText("");
        UserSteps.idle();
        // The shadow keeps only the last request, which may be one made at start-up. It is saved
        // here and compared by identity after the tap, which proves that a new request was made.
        ShadowActivity.PermissionsRequest before = shadowOf(activity).getLastRequestedPermission();

        activity.findViewById(R.id.main_search_box_right_button).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotSame("the mic asks for the microphone", before, asked);
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        // Robolectric does not call onRequestPermissionsResult by itself. The grant is recorded on
        // the application, and the result is passed to the activity by hand with the request's own
        // code.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        UserSteps.idle();

        Bundle heard = new Bundle();
        // A recogniser reports its hypotheses as a string list under RESULTS_RECOGNITION; one
        // entry is enough here.
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("грипп")));
        // This needs the granted mic to have created a SpeechRecognizer; the latest one made is
        // given the result as if the word were heard.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        AppLauncher.idleUntil(() -> UserSteps.hasText(UserSteps.description(activity), "грипп"));
        // The heard word must land in the search box as well as be searched.
        assertEquals("грипп", box.getText().toString());
        assertTrue(UserSteps.hasText(UserSteps.description(activity), "грипп"));
    }

    /**
     * The whole string is compared, so any change to the format Helper.generateSearchTitle
     * produces fails here.
     */
    @Test
    public void searchTitleIsTheLetterIndexTheDictionaryStores() {
        // search_items.i_title of "инфаркт миокарда": markup, punctuation, case and runs of spaces do not count
        assertEquals("§и н ф а р к т ¶ ¶ м и о к а р д а ¶",
                Helper.generateSearchTitle(RuntimeEnvironment.getApplication(), "<i>Инфаркт</i>,  миокарда!"));
    }

    /**
     * Runs after every test, including those that change the match criteria or the sources, so the
     * next test starts from the default settings.
     */
    @After
    public void resetSearchSettings() {
        WordGenerator.SearchSourceGenerator.reset(); // the settings live in a static list across tests
    }

    /** Search settings: "ends with" lists the words ending in the typed letters; Reset brings back "starts with". */
    @Test
    public void matchCriteriaSwitchesTheResultsBetweenStartsWithAndEndsWith() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        EditText box = activity.findViewById(R.id.main_search_edit_text);
        View noResult = activity.findViewById(R.id.search_result_view);
        // With the default starts-with match these letters find nothing, so the no-result view
        // shows which criterion is in force.
        box.setText("ит");
        AppLauncher.idleUntil(noResult::isShown);

        // Each of the two resets is tried from the ends-with state, so that state is set up again
        // before the second reset.
        endsWith(activity);
        activity.findViewById(R.id.search_settings_match_criteria_reset_button).performClick(); // the banner's reset
        AppLauncher.idleUntil(noResult::isShown);
        assertTrue(noResult.isShown());

        endsWith(activity);
        searchSettings(activity).findViewById(R.id.button1).performClick(); // the dialog's reset
        AppLauncher.idleUntil(noResult::isShown);
        assertTrue(noResult.isShown());
    }

    /** Save keeps the sources ticked in the search settings beside the match filter. */
    @Test
    public void saveKeepsTheTickedSources() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        android.app.Dialog settings = searchSettings(activity);
        // Ticking the favourites row and saving must add a FAVORITE source. contains uses equals,
        // so a new SourceItem of that type matches only if SourceItem compares items by their
        // type.
        settings.findViewById(R.id.favorite_layout).performClick();
        settings.findViewById(R.id.button2).performClick(); // save
        assertTrue(WordGenerator.SearchSourceGenerator.getSourceItems(activity).contains(new WordGenerator.SourceItem(WordGenerator.SOURCE_TYPE.FAVORITE)));
    }

    /**
     * Switches the match to ends-with through the settings dialog and checks the result. The
     * expected count and first row hold only for the letters the caller has typed, here ит.
     */
    private static void endsWith(MainActivity activity) {
        android.app.Dialog settings = searchSettings(activity);
        settings.findViewById(R.id.end_with_radio_button).performClick();
        settings.findViewById(R.id.button2).performClick(); // save
        RecyclerView results = activity.findViewById(R.id.page_search_recycler_view);
        // Waits for a laid-out row as well as the hidden no-result view, since getChildAt(0) below
        // gives null before the list has children.
        AppLauncher.idleUntil(() -> !activity.findViewById(R.id.search_result_view).isShown() && results.getChildCount() > 0);
        assertEquals(7, results.getAdapter().getItemCount()); // аппендицит, артрит, бронхит, гастрит, отит, рахит, цистит
        assertTrue(UserSteps.hasText(results.getChildAt(0), "ит"));
        // The match-criteria banner must be shown while ends-with is active; the caller taps its
        // reset button next.
        assertTrue(activity.findViewById(R.id.search_settings_match_criteria_layout).isShown());
    }

    /**
     * Idle lets the fragment be added before it is looked up by tag. If no fragment has that tag,
     * the getDialog call on null throws.
     */
    private static android.app.Dialog searchSettings(MainActivity activity) {
        activity.findViewById(R.id.main_search_setting_button).performClick();
        UserSteps.idle();
        return ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("search_settings_dialog")).getDialog();
    }
}
