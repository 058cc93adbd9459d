package com.bravolor.mainmodel.pages;

import android.app.Dialog;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bravolor.mainmodel.AppLauncher;
import com.bravolor.mainmodel.MainActivity;
import com.bravolor.mainmodel.Pages;
import com.bravolor.mainmodel.helper.FragmentConnection;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.model.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The page menu: the home tab made the start page (its item ticked), and the history tab switched off in "Organize tabs". */
@RunWith(RobolectricTestRunner.class)
public class PageHomeTest {

    private static boolean hasTab(MainActivity activity, String title) {
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++)
            if (title.contentEquals(tabs.getTabAt(i).getText())) return true;
        return false;
    }

    /** How many "Set as start page" items the toolbar holds (one page menu at a time). */
    private static int startPageItems(MainActivity activity) {
        android.view.Menu menu = activity.binding.contentMain.toolbar.getMenu();
        int count = 0;
        for (int i = 0; i < menu.size(); i++) if (menu.getItem(i).getItemId() == R.id.set_default_start_page) count++;
        return count;
    }

    @Test
    public void theStartPageAndTheVisibleTabsComeFromThePageMenu() {
        ActivityController<MainActivity> controller = AppLauncher.launch(MainActivity.class);
        MainActivity activity = controller.get();
        Pages.openTab(activity, Configuration.ID_HOME_PAGE_ID);
        // Home's own menu: the one "Set as start page", not yet checked (search is the start page).
        AppLauncher.idleUntil(() -> startPageItems(activity) == 1
                && !activity.binding.contentMain.toolbar.getMenu().findItem(R.id.set_default_start_page).isChecked());
        activity.binding.contentMain.toolbar.getMenu().performIdentifierAction(R.id.set_default_start_page, 0);
        android.view.MenuItem startPage = activity.binding.contentMain.toolbar.getMenu().findItem(R.id.set_default_start_page);
        assertTrue(startPage.isCheckable() && startPage.isChecked()); // a tick shows only on a checkable item
        activity.binding.contentMain.toolbar.getMenu().performIdentifierAction(R.id.menu_organize_tabs, 0);

        Dialog organize = Pages.dialog(activity, "tab_visibility_fragment_manager").getDialog();
        RecyclerView rows = organize.findViewById(R.id.drag_item_recycler_view);
        String history = activity.getString(R.string.nav_history_title);
        AppLauncher.idleUntil(() -> Pages.withText(rows, history) != null);
        ((CompoundButton) Pages.withText(rows, history).findViewById(R.id.tab_switch)).setChecked(false);
        organize.findViewById(R.id.button2).performClick();

        // Save restarts the activity; each tab then shows its own page, though one before it is gone.
        controller.recreate();
        FragmentConnection favorites = Pages.openTab(controller.get(), Configuration.FAVORITE_PAGE_ID);
        ViewPager2 pager = controller.get().binding.contentMain.viewPager;
        assertSame(((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView,
                favorites.getView().getParent());

        MainActivity again = AppLauncher.startFromLauncher(MainActivity.class);
        assertEquals(Configuration.ID_HOME_PAGE_ID, again.getCurrentPageId());
        assertFalse(hasTab(again, history));
    }
}
