/*
 * Robolectric tests for the history tab. The first test checks that history starts switched off,
 * turns it on with the tab's switch, opens one word twice, and expects that word to be listed once
 * with a view count of 2. The second test writes two history entries through DatabaseHelper, moves
 * one of them two hours into the past with raw SQL, clears the last hour from the menu, and
 * expects only the older entry to remain.
 */
package com.bravolor.mainmodel.pages;

import android.widget.TextView;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The history tab: off until the user turns it on, then every opened word is listed; clearing by period. */
@RunWith(RobolectricTestRunner.class)
public class PageHistoryTest {

    @Test
    public void turnedOnHistoryListsOpenedWordsWithTheirViewCount() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        activity.gotoTab(Configuration.HISTORY_PAGE_ID);
        // Lets the tab switch finish before the stored status and the switch are used.
        UserSteps.idle();
        assertFalse(Configuration.getHistoryStatus(activity));
        activity.findViewById(R.id.status_layout_switch).performClick();
        assertTrue(Configuration.getHistoryStatus(activity));

        UserSteps.open(activity, "грипп");
        UserSteps.back(activity);
        // Opening the same word a second time should add to its count rather than add a new row.
        UserSteps.open(activity, "грипп");
        UserSteps.back(activity);
        activity.gotoTab(Configuration.HISTORY_PAGE_ID);
        RecyclerView list = activity.findViewById(R.id.list_history_list);
        AppLauncher.idleUntil(() -> list.getChildCount() == 1);
        assertEquals("грипп", ((TextView) list.getChildAt(0).findViewById(R.id.dict_item_title)).getText().toString());
        // The view count shows 2, one for each time the word was opened.
        assertEquals("2", ((TextView) list.getChildAt(0).findViewById(R.id.dict_item_view)).getText().toString());
    }

    @Test
    public void clearingTheLastHourKeepsOlderEntries() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        Configuration.setHistoryStatus(activity, true);
        DatabaseHelper db = DatabaseHelper.newInstance(activity, null);
        db.updateHistory(db.getItem("анемия", false, false).id);
        db.updateHistory(db.getItem("грипп", false, false).id);
        // hi_created_date holds epoch seconds, so milliseconds are divided by 1000 before
        // subtracting 7200 seconds; for example 1,000,000 gives 992,800.
        long twoHoursAgo = System.currentTimeMillis() / 1000 - 2 * 60 * 60;
        // Only the row for "анемия" is backdated; "грипп" keeps its recent time.
        db.getWritableDatabase().execSQL("UPDATE history SET hi_created_date = ? WHERE hi_i_id = ?",
                new Object[]{twoHoursAgo, db.getItem("анемия", false, false).id});

        activity.gotoTab(Configuration.HISTORY_PAGE_ID);
        // Renew reloads the list so that both database entries appear.
        UserSteps.menu(activity, R.id.menu_history_renew);
        RecyclerView list = activity.findViewById(R.id.list_history_list);
        AppLauncher.idleUntil(() -> list.getChildCount() == 2);
        UserSteps.menu(activity, R.id.menu_history_clear_items_hour);
        UserSteps.confirm();
        // Only the backdated "анемия" is older than one hour, so it is the single row left.
        AppLauncher.idleUntil(() -> list.getChildCount() == 1);
        assertEquals("анемия", ((TextView) list.getChildAt(0).findViewById(R.id.dict_item_title)).getText().toString());
    }
}
