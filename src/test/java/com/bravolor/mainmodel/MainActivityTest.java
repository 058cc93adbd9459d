package com.bravolor.mainmodel;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.FragmentConnection;
import com.bravolor.mainmodel.helper.Alarm.AlarmItem;
import com.bravolor.mainmodel.pages.PageDescription;
import com.bravolor.model.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The main screen, reached from the launcher: its tabs, and a word opened from the search tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void searchTabOpensTheDescriptionOfAWord() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertTrue(tabs.getTabCount() > 5);
        assertEquals(Configuration.SEARCH_PAGE_ID, activity.getCurrentPageId());
        // Only the shown page's options are in the toolbar, not those of the pages beside it.
        assertNull(activity.binding.contentMain.toolbar.getMenu().findItem(R.id.add_reminder));

        EditText search = activity.findViewById(R.id.main_search_edit_text);
        search.setText("инсу");
        RecyclerView results = activity.findViewById(R.id.page_search_recycler_view);
        AppLauncher.idleUntil(() -> results.getAdapter() != null && results.getChildCount() > 0
                && UserSteps.hasText(results.getChildAt(0), "инсульт"));
        results.getChildAt(0).performClick();
        AppLauncher.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(MainActivity.DESCRIPTION_TAG) != null);

        Fragment description = activity.getSupportFragmentManager().findFragmentByTag(MainActivity.DESCRIPTION_TAG);
        assertTrue(description instanceof PageDescription);
        AppLauncher.idleUntil(() -> UserSteps.hasText(description.getView(), "инсульт"));
        assertTrue(UserSteps.hasText(description.getView(), "инсульт"));
        assertEquals(View.VISIBLE, activity.binding.contentMain.descriptionLayout.getRoot().getVisibility());
    }

    @Test
    public void drawerButtonOpensThePagesAndAWidgetWordOpensOverThem() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        androidx.appcompat.widget.Toolbar toolbar = activity.binding.contentMain.toolbar;
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        AppLauncher.idleUntil(() -> {
            activity.binding.drawerLayout.computeScroll(); // the drawer's slide runs on drawing, which no one does here
            return activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START);
        });
        assertTrue(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START));

        activity.binding.navView.getMenu().performIdentifierAction(Configuration.FAVORITE_PAGE_ID, 0);
        assertEquals(Configuration.FAVORITE_PAGE_ID, activity.getCurrentPageId());

        int flu = DatabaseHelper.newInstance(activity, null).getItem("грипп", false, false).id;
        activity.onNewIntent(new Intent(activity, MainActivity.class).putExtra("FROM_WIDGET", true).putExtra("item_id", flu));
        assertTrue(descriptionShows(activity, "грипп"));
    }

    @Test
    public void reminderIntentOpensItsWordOnStart() {
        MainActivity launched = AppLauncher.startFromLauncher(MainActivity.class);
        int cholera = DatabaseHelper.newInstance(launched, null).getItem("холера", false, false).id;
        Intent reminder = new Intent(launched, MainActivity.class).putExtra("FROM_NOTIFICATION", true)
                .putExtra(AlarmItem.ITEM_ID, cholera).putExtra(AlarmItem.ALARM_ID, 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, reminder).setup().get();
        assertTrue(descriptionShows(activity, "холера"));
    }

    /** Back goes to the dialog frame first, then the description, then the page (search text), then leaves. */
    @Test
    public void backClosesDialogFrameThenDescriptionThenSearchTextThenLeaves() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        activity.showDescription(DatabaseHelper.newInstance(activity, null).getItem("ангина", false, false).id);
        assertTrue(descriptionShows(activity, "ангина"));
        activity.showFrameLayoutDialog(new FramePage(), null, null);
        AppLauncher.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(MainActivity.DIALOG_TAG) != null);
        EditText search = activity.findViewById(R.id.main_search_edit_text);
        search.setText("анг");

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(MainActivity.DIALOG_TAG));
        assertEquals(View.GONE, activity.getDialogFrameLayout().getVisibility());
        assertFalse(activity.isDescriptionViewHidden());

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isDescriptionViewHidden());
        assertEquals(View.GONE, activity.binding.contentMain.descriptionLayout.getRoot().getVisibility());

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("", search.getText().toString());
        assertFalse(activity.isFinishing());

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    public static class FramePage extends FragmentConnection {
        @Override
        public int getFragmentId() {
            return 0;
        }
    }

    private static boolean descriptionShows(MainActivity activity, String word) {
        AppLauncher.idleUntil(() -> UserSteps.hasText(UserSteps.description(activity), word));
        return UserSteps.hasText(UserSteps.description(activity), word) && !activity.isDescriptionViewHidden();
    }
}
