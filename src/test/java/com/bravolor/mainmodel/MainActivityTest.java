/*
 * Drives MainActivity under Robolectric, started as from the launcher, along two paths. The first
 * starts on the search page and opens the drawer from the toolbar. It then picks the favourites
 * page from the navigation menu and hands the activity a widget intent carrying a word's id,
 * expecting that word's description over the page. The second stacks a description, a dialog frame
 * and search text, then presses back four times. Each press must remove one layer, and only the
 * last finishes the activity.
 */
package com.bravolor.mainmodel;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.core.view.GravityCompat;

import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.FragmentConnection;
import com.bravolor.model.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The main screen, reached from the launcher: its tabs, the drawer, intents that open a word, and back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Only a lower bound on the tab count is checked, and the options check is made on the search
     * page, before any navigation.
     */
    @Test
    public void drawerButtonOpensThePagesAndAWidgetWordOpensOverThem() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertTrue(tabs.getTabCount() > 5);
        assertEquals(Configuration.SEARCH_PAGE_ID, activity.getCurrentPageId());
        // Only the shown page's options are in the toolbar, not those of the pages beside it.
        assertNull(activity.binding.contentMain.toolbar.getMenu().findItem(R.id.add_reminder));
        // The drawer toggle is reached by type: every ImageButton child of the toolbar gets a
        // click, so any other ImageButton placed there would be clicked too.
        androidx.appcompat.widget.Toolbar toolbar = activity.binding.contentMain.toolbar;
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        // The condition steps the drawer itself on each pass and holds only once isDrawerOpen
        // reports true; the assert after it fails if the wait ended without that.
        AppLauncher.idleUntil(() -> {
            activity.binding.drawerLayout.computeScroll(); // the drawer's slide runs on drawing, which no one does here
            return activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START);
        });
        assertTrue(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START));

        // The page id is passed as the navigation menu item id, so the menu's handler runs as a
        // tap on that item would.
        activity.binding.navView.getMenu().performIdentifierAction(Configuration.FAVORITE_PAGE_ID, 0);
        assertEquals(Configuration.FAVORITE_PAGE_ID, activity.getCurrentPageId());

        // The word's id is read from the database rather than written as a number, so the intent
        // names whatever row the data gives that word.
        int flu = DatabaseHelper.newInstance(activity, null).getItem("грипп", false, false).id;
        // onNewIntent is called directly, as when the activity is already running and a widget tap
        // reaches it, while the favourites page is showing.
        activity.onNewIntent(new Intent(activity, MainActivity.class).putExtra("FROM_WIDGET", true).putExtra("item_id", flu));
        assertTrue(descriptionShows(activity, "грипп"));
    }

    /** Back goes to the dialog frame first, then the description, then the page (search text), then leaves. */
    @Test
    public void backClosesDialogFrameThenDescriptionThenSearchTextThenLeaves() {
        // Layers are stacked in order: the description first, a dialog frame over it, then search
        // text in the page beneath both.
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        activity.showDescription(DatabaseHelper.newInstance(activity, null).getItem("ангина", false, false).id);
        assertTrue(descriptionShows(activity, "ангина"));
        // FramePage gives the dialog frame a fragment to hold; the two null arguments are passed
        // as they stand.
        activity.showFrameLayoutDialog(new FramePage(), null, null);
        // The test waits until the fragment manager finds the fragment under DIALOG_TAG, so the
        // first back press has a dialog to close.
        AppLauncher.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(MainActivity.DIALOG_TAG) != null);
        EditText search = activity.findViewById(R.id.main_search_edit_text);
        search.setText("анг");

        // First press: the dialog fragment is gone and its frame hidden, while the description
        // stays shown.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(MainActivity.DIALOG_TAG));
        assertEquals(View.GONE, activity.getDialogFrameLayout().getVisibility());
        assertFalse(activity.isDescriptionViewHidden());

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isDescriptionViewHidden());
        assertEquals(View.GONE, activity.binding.contentMain.descriptionLayout.getRoot().getVisibility());

        // Third press clears the search text and does not leave, so the activity is not finishing
        // yet.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("", search.getText().toString());
        assertFalse(activity.isFinishing());

        // With nothing left to close, back finishes the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Public and static, so the fragment manager can build it again from its class if it recreates
     * fragments; its only member returns id 0.
     */
    public static class FramePage extends FragmentConnection {
        @Override
        public int getFragmentId() {
            return 0;
        }
    }

    /**
     * The text is checked again after the wait, so a wait that ends without it gives false, and
     * the description must also not be reported hidden.
     */
    private static boolean descriptionShows(MainActivity activity, String word) {
        AppLauncher.idleUntil(() -> UserSteps.hasText(UserSteps.description(activity), word));
        return UserSteps.hasText(UserSteps.description(activity), word) && !activity.isDescriptionViewHidden();
    }
}
