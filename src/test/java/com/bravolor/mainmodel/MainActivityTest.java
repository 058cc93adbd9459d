package com.bravolor.mainmodel;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.pages.PageDescription;
import com.bravolor.model.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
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

        EditText search = activity.findViewById(R.id.main_search_edit_text);
        search.setText("инсу");
        RecyclerView results = activity.findViewById(R.id.page_search_recycler_view);
        AppLauncher.idleUntil(() -> results.getAdapter() != null && results.getChildCount() > 0
                && hasText(results.getChildAt(0), "инсульт"));
        results.getChildAt(0).performClick();
        AppLauncher.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(MainActivity.DESCRIPTION_TAG) != null);

        Fragment description = activity.getSupportFragmentManager().findFragmentByTag(MainActivity.DESCRIPTION_TAG);
        assertTrue(description instanceof PageDescription);
        AppLauncher.idleUntil(() -> hasText(description.getView(), "инсульт"));
        assertTrue(hasText(description.getView(), "инсульт"));
        assertEquals(View.VISIBLE, activity.binding.contentMain.descriptionLayout.getRoot().getVisibility());
    }

    static boolean hasText(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (hasText(group.getChildAt(i), text)) return true;
        }
        return false;
    }
}
