/*
 * A Robolectric test for the favorites tab. It likes three words from their description pages,
 * checks that the list shows them newest first, sorts the list by name, then clears it and checks
 * that the database is empty too. titles joins the shown row titles into one string so that order
 * can be compared in a single assertion.
 */
package com.bravolor.mainmodel.screen.favorite;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.AppLauncher;
import com.bravolor.mainmodel.MainActivity;
import com.bravolor.mainmodel.UserSteps;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.model.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The favorites tab: words liked in the description are listed, sorted, and cleared. */
@RunWith(RobolectricTestRunner.class)
public class PageFavoriteTest {

    @Test
    public void wordsLikedInTheDescriptionAreListedSortedAndCleared() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        for (String word : new String[]{"грипп", "тромб", "анемия"}) {
            UserSteps.open(activity, word);
            UserSteps.tapToolbarItem(activity, R.string.flashcard_set_favorite);
            UserSteps.back(activity);
        }
        activity.gotoTab(Configuration.FAVORITE_PAGE_ID);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        AppLauncher.idleUntil(() -> list.getChildCount() == 3);
        // The words were liked in the order грипп, тромб, анемия, so newest first reverses that
        // order.
        assertEquals("newest first", "анемия тромб грипп", titles(list));

        UserSteps.menu(activity, R.id.menu_favorite_sort_by_name_asc);
        // Waits on the first two titles so the assertion runs only after the sort has reached the
        // screen.
        AppLauncher.idleUntil(() -> titles(list).startsWith("анемия грипп"));
        assertEquals("анемия грипп тромб", titles(list));

        UserSteps.menu(activity, R.id.menu_favorite_clear_items);
        UserSteps.confirm();
        AppLauncher.idleUntil(() -> list.getChildCount() == 0);
        assertEquals(0, DatabaseHelper.newInstance(activity, null).getFavorities(0, 0, 0).size());
        // Once the list is empty, the empty-result layout is shown in its place.
        assertTrue(activity.findViewById(R.id.result_layout).isShown());
    }

    /**
     * Joins the titles of the rows laid out at the moment with single spaces; rows not attached to
     * the list are left out.
     */
    static String titles(RecyclerView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++)
            s.append(i > 0 ? " " : "").append(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.dict_item_title)).getText());
        return s.toString();
    }
}
