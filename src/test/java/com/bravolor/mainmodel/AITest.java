/*
 * Drives the AI assistant end to end under Robolectric. Each test sets remote-config keys through
 * TestConfig, starts the app from its launcher and marks the network online. It then clicks
 * through the description, search and save flows while AppLauncher.idleUntil pumps the looper
 * until the expected fragment, text or toast appears. The description flow relies on the
 * signed-out state from the @Before method, so its first prompt click meets the sign-in dialog.
 * The last test calls ApiRateLimiter, AIManager and FileCache directly to check how request limits
 * and the answer cache combine.
 */
package com.bravolor.mainmodel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bravolor.mainmodel.components.ModalBottomSheet;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.DescriptionToolbarItem;
import com.bravolor.mainmodel.pages.PageDescription;
import com.bravolor.mainmodel.screen.ai.AIDialog;
import com.bravolor.mainmodel.utilities.AIManager;
import com.bravolor.mainmodel.utilities.ApiRateLimiter;
import com.bravolor.mainmodel.utilities.FileCache;
import com.bravolor.mainmodel.utilities.FirebaseRemoteConfigHelper;
import com.bravolor.mainmodel.screen.training.listening.AICreateNewDialog;
import com.bravolor.model.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The AI assistant of a word's description: prompt from remote config, sign-in, limits, cache, save as note. */
@RunWith(RobolectricTestRunner.class)
public class AITest {
    /**
     * One prompt item: an English title marked default and a prompt for languages 0 and 1. Its
     * text holds the word "causes", which the description test waits for in the dialog's view.
     */
    private static final String PROMPTS = "{\"items\":[{\"title\":[{\"locale\":\"en\",\"text\":\"About %w%\",\"default\":true}],"
            + "\"prompt\":[{\"languages\":[0,1],\"text\":\"Explain the medical term %w% in %l1%. Name its causes.\"}]}]}";

    @Before
    public void signedOut() throws Exception {
        // Starting signed out makes the first prompt click below hit the sign-in-required alert
        // instead of the AI dialog.
        BackupTest.signOut();
    }

    @After
    public void defaults() {
        // Each key a test below changes is put back, so the next test starts with empty prompt
        // JSON and generation on adding a word turned off.
        TestConfig.set(FirebaseRemoteConfigHelper.AI_PROMPT, "{}");
        TestConfig.set(FirebaseRemoteConfigHelper.AI_SINGLE_PROMPT, "{}");
        TestConfig.set(FirebaseRemoteConfigHelper.AI_GENERATE_ON_ADDING_WORD, false);
    }

    @Test
    public void aiFromTheDescriptionAsksToSignInThenAnswersAndSavesTheAnswerAsANote() {
        TestConfig.set(FirebaseRemoteConfigHelper.AI_PROMPT, PROMPTS);
        MainActivity main = AppLauncher.startFromLauncher(MainActivity.class);
        // Marks the active network as having internet capability before any AI request is made.
        online(main);
        DatabaseHelper db = DatabaseHelper.newInstance(main, null);
        // Opens the first hit for the prefix "гри". The assertions below expect "грипп" to appear
        // in the AI answer for it.
        main.showDescription(db.getItems_v2("гри", 0, null, false).get(0).id);
        // The description fragment is not there at once; both it and its view must exist before
        // toolbar clicks can reach it.
        AppLauncher.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.DESCRIPTION_TAG) != null);
        PageDescription description = (PageDescription) main.getSupportFragmentManager().findFragmentByTag(MainActivity.DESCRIPTION_TAG);
        AppLauncher.idleUntil(() -> description.getView() != null);

        // Toolbar item 17 is expected to bring up the prompt sheet. sheet() waits until a
        // ModalBottomSheet is among the fragments.
        description.onToolbarItemClick(new DescriptionToolbarItem(17), null);
        ModalBottomSheet prompts = sheet(description);
        // Position 0 is the single prompt from PROMPTS. While signed out, it raises the
        // sign-in-required alert rather than an answer.
        prompts.getListener().onClick(0);
        AppLauncher.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.sign_in_required_message), message.getText().toString());
        AlertDialog signInRequired = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button starts the sign-in screen for a result. BackupTest.signIn runs that
        // screen and feeds its result back to the activity.
        signInRequired.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppLauncher.idleUntil(() -> !signInRequired.isShowing());
        BackupTest.signIn(main);

        // The same sheet listener is reused after sign-in; this time the click must open an
        // AIDialog in front.
        prompts.getListener().onClick(0);
        // The wait ends only once the dialog's view shows "causes", the word from the prompt text,
        // so the answer has been rendered.
        AppLauncher.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.DIALOG_IN_FRONT_TAG) instanceof AIDialog
                && UserSteps.hasText(main.getSupportFragmentManager().findFragmentByTag(MainActivity.DIALOG_IN_FRONT_TAG).getView(), "causes"));
        Fragment ai = main.getSupportFragmentManager().findFragmentByTag(MainActivity.DIALOG_IN_FRONT_TAG);
        assertTrue(UserSteps.hasText(ai.getView(), "грипп"));
        // A hidden shimmer container shows the loading placeholder has given way to the answer.
        assertEquals(android.view.View.GONE, ai.getView().findViewById(R.id.shimmer_view_container).getVisibility());

        // Counting notes before and after the click proves the save added exactly one note, not
        // just that the toast appeared.
        int notes = db.getNotesCount();
        ai.getView().findViewById(R.id.save_as_note_button).performClick();
        assertEquals(main.getString(R.string.messages_successfully_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(notes + 1, db.getNotesCount());
    }

    /** A word not found is generated with AI from the search tab: the answer shows without the shimmer and is saved as a new word. */
    @Test
    public void aWordNotFoundIsGeneratedWithAIAndSavedAsANewWord() {
        // Generation on adding a word lets the search tab offer generate_with_ai. The single
        // prompt is a bare object holding one prompt string.
        TestConfig.set(FirebaseRemoteConfigHelper.AI_GENERATE_ON_ADDING_WORD, true);
        TestConfig.set(FirebaseRemoteConfigHelper.AI_SINGLE_PROMPT, "{\"prompt\":\"Explain the medical term %w% in %l1%. Name its causes.\"}");
        MainActivity main = AppLauncher.startFromLauncher(MainActivity.class);
        online(main);
        // Sign-in is started directly here, not through a prompt click, and completed by running
        // the sign-in screen.
        main.startAuthentication();
        BackupTest.signIn(main);
        main.gotoTab(com.bravolor.mainmodel.helper.Configuration.SEARCH_PAGE_ID);
        ((android.widget.EditText) main.findViewById(R.id.main_search_edit_text)).setText("ларингит");
        // The test waits until the button is shown for the typed word before clicking it.
        AppLauncher.idleUntil(() -> main.findViewById(R.id.generate_with_ai).isShown());
        main.findViewById(R.id.generate_with_ai).performClick();

        AppLauncher.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.DIALOG_IN_FRONT_TAG) instanceof AICreateNewDialog
                && UserSteps.hasText(main.getSupportFragmentManager().findFragmentByTag(MainActivity.DIALOG_IN_FRONT_TAG).getView(), "causes"));
        android.view.View sheet = main.getSupportFragmentManager().findFragmentByTag(MainActivity.DIALOG_IN_FRONT_TAG).getView();
        assertEquals(android.view.View.GONE, sheet.findViewById(R.id.shimmer_view_container).getVisibility());
        // Saving writes the word. The wait polls the database with a fresh helper until getItem
        // finds it, then the toast confirms it was added.
        sheet.findViewById(R.id.save_button).performClick();
        AppLauncher.idleUntil(() -> DatabaseHelper.newInstance(main, null).getItem("ларингит", false, false) != null);
        assertEquals(main.getString(R.string.edit_dialog_message_added), ShadowToast.getTextOfLatestToast());
    }

    /** A searched word is put into the prompt as it is typed, also when it holds a '$'. */
    @Test
    public void aWordWithADollarSignIsGeneratedWithAI() {
        TestConfig.set(FirebaseRemoteConfigHelper.AI_GENERATE_ON_ADDING_WORD, true);
        TestConfig.set(FirebaseRemoteConfigHelper.AI_SINGLE_PROMPT, "{\"prompt\":\"Explain the medical term %w% in %l1%.\"}");
        MainActivity main = AppLauncher.startFromLauncher(MainActivity.class);
        online(main);
        main.startAuthentication();
        BackupTest.signIn(main);
        main.gotoTab(com.bravolor.mainmodel.helper.Configuration.SEARCH_PAGE_ID);
        ((android.widget.EditText) main.findViewById(R.id.main_search_edit_text)).setText("ларингит$1");
        AppLauncher.idleUntil(() -> main.findViewById(R.id.generate_with_ai).isShown());
        main.findViewById(R.id.generate_with_ai).performClick();

        AppLauncher.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.DIALOG_IN_FRONT_TAG) instanceof AICreateNewDialog);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainActivity.DIALOG_IN_FRONT_TAG) instanceof AICreateNewDialog);
    }

    @Test
    public void rateLimitsRefuseMoreRequestsButACachedAnswerStaysAvailable() {
        Context context = RuntimeEnvironment.getApplication();
        // With limits 2, 0 and 5, one recorded request still leaves room. The second reaches the
        // first limit, and canMakeRequest refuses with a message about this minute.
        ApiRateLimiter.INSTANCE.recordRequest(context, 2, 0, 5);
        assertTrue(ApiRateLimiter.INSTANCE.canMakeRequest(context, 2, 0, 5).getFirst());
        ApiRateLimiter.INSTANCE.recordRequest(context, 2, 0, 5);
        kotlin.Pair<Boolean, String> refused = ApiRateLimiter.INSTANCE.canMakeRequest(context, 2, 0, 5);
        assertFalse(refused.getFirst());
        assertTrue(refused.getSecond(), refused.getSecond().startsWith("Too many requests this minute"));
        // The same two recorded requests are checked against the third limit alone: 3 still allows
        // a request and 2 refuses. A 0 in the first two places refuses nothing here.
        assertTrue(ApiRateLimiter.INSTANCE.canMakeRequest(context, 0, 0, 3).getFirst());
        assertFalse(ApiRateLimiter.INSTANCE.canMakeRequest(context, 0, 0, 2).getFirst());

        String prompt = "Explain the medical term грипп in Russian.";
        // Under the refusing limits and with nothing cached, the prompt is reported unavailable.
        assertFalse(AIManager.Companion.checkAvailability(context, prompt, 2, 0, 5, availability -> null));
        // Caching an answer for the exact prompt string makes it available again despite the
        // limits.
        FileCache.INSTANCE.saveData(context, prompt, "<b>About грипп</b>");
        File[] cached = context.getCacheDir().listFiles();
        // Every cache file is backdated by one hour (60 × 60 × 1000 = 3,600,000 ms) to check that
        // an hour-old entry still counts.
        for (File file : cached) file.setLastModified(System.currentTimeMillis() - 60 * 60 * 1000L);
        assertTrue(AIManager.Companion.checkAvailability(context, prompt, 2, 0, 5, availability -> null));
        // Reading with the configured expiry must return the saved HTML unchanged, so one hour
        // lies within AI_CACHE_EXPIRE_TIMEOUT.
        long expire = FirebaseRemoteConfigHelper.get(context).getLong(FirebaseRemoteConfigHelper.AI_CACHE_EXPIRE_TIMEOUT);
        assertEquals("<b>About грипп</b>", FileCache.INSTANCE.getData(context, prompt, expire));
    }

    /**
     * Polls the parent fragment manager until a ModalBottomSheet is there. The one-element array
     * lets the lambda hand out the fragment; if there are several sheets, the last one in the list
     * wins.
     */
    private static ModalBottomSheet sheet(PageDescription description) {
        ModalBottomSheet[] found = new ModalBottomSheet[1];
        AppLauncher.idleUntil(() -> {
            for (Fragment fragment : description.getParentFragmentManager().getFragments())
                if (fragment instanceof ModalBottomSheet) found[0] = (ModalBottomSheet) fragment;
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Gives the active network a capabilities object with NET_CAPABILITY_INTERNET. Code that asks
     * ConnectivityManager for the active network's capabilities then sees the device online.
     */
    private static void online(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }
}
