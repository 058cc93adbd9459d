/*
 * Robolectric tests for bookmark folders on the bookmarks tab: creating folders from the toolbar
 * or from a word's bookmark dialog, saving a word into a folder, opening a folder to list its
 * words, refusing an empty name, removing a folder, and sorting folders by name. addFolder is the
 * shared step: it opens the add-folder dialog through the toolbar menu, types a name, and presses
 * the positive button. Callers then poll the returned folder list, because addFolder itself does
 * not wait for the new row. Words are bookmarked through toolbar item 2 of a description, which
 * opens the dialog tagged "bookmark_dialog".
 */
package com.bravolor.mainmodel.screen.bookmark;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.AppLauncher;
import com.bravolor.mainmodel.MainActivity;
import com.bravolor.mainmodel.Pages;
import com.bravolor.mainmodel.UserSteps;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.FragmentConnection;
import com.bravolor.model.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bookmark folders: made on the bookmarks tab, filled from a word's description, opened to list their words. */
@RunWith(RobolectricTestRunner.class)
public class PageBookmarkTest {

    /**
     * Returns the page's folder list without checking that the folder was made; with an empty name
     * the dialog stays open, which the third test relies on.
     */
    private static RecyclerView addFolder(MainActivity activity, FragmentConnection page, String name) {
        // The add item exists only once the bookmarks page's menu is in the toolbar.
        AppLauncher.idleUntil(() -> activity.binding.contentMain.toolbar.getMenu().findItem(R.id.menu_bookmark_add) != null);
        activity.binding.contentMain.toolbar.getMenu().performIdentifierAction(R.id.menu_bookmark_add, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Runs pending main-looper work so the shown dialog is ready before its name field is
        // filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.bookmark_name)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The list is looked up again after the click; callers wait on it for the new row.
        return page.getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void aWordBookmarkedFromItsDescriptionIsListedInItsFolder() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        FragmentConnection page = Pages.openTab(activity, Configuration.BOOKMARK_PAGE_ID);
        RecyclerView folders = addFolder(activity, page, "Кардио");
        AppLauncher.idleUntil(() -> Pages.withText(folders, "Кардио") != null);

        // Item 2 of the description toolbar for "инсульт" opens the bookmark dialog that is looked
        // up next.
        Pages.pressToolbarItem(activity, "инсульт", 2);
        DialogFragment manager = Pages.dialog(activity, "bookmark_dialog");
        RecyclerView choices = manager.getDialog().findViewById(R.id.recycler_view);
        AppLauncher.idleUntil(() -> Pages.withText(choices, "Кардио") != null);
        // The first click checks "Кардио" for this word.
        Pages.withText(choices, "Кардио").performClick();
        // The checked row rebound (as on a scroll), then unchecked: it previews the folder's count as it is.
        choices.getAdapter().notifyDataSetChanged();
        UserSteps.idle();
        Pages.withText(choices, "Кардио").performClick();
        // After the rebind, unchecking shows the folder's stored count, which is still 0 because
        // nothing has been saved yet.
        assertEquals("0", ((TextView) Pages.withText(choices, "Кардио").findViewById(R.id.count)).getText().toString());
        // Checks the folder again so the word is saved when the dialog is submitted.
        Pages.withText(choices, "Кардио").performClick();
        manager.getDialog().findViewById(R.id.button2).performClick();
        AppLauncher.idleUntil(() -> !manager.isAdded());
        // Closes the description so the bookmarks tab is shown again.
        activity.hideDescriptionView(null);

        AppLauncher.idleUntil(() -> Pages.withText(folders, "Кардио") != null);
        Pages.withText(folders, "Кардио").performClick();
        RecyclerView words = page.getView().findViewById(R.id.bookmark_items_recycler_view);
        AppLauncher.idleUntil(() -> Pages.withText(words, "инсульт") != null);
        assertNotNull(Pages.withText(words, "инсульт"));
        // Opening a folder hides the folder list while its words are listed.
        assertEquals(View.GONE, folders.getVisibility());
    }

    /** A folder made in a word's bookmark dialog shows the one word saved into it. */
    @Test
    public void aFolderMadeForAWordCountsIt() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        FragmentConnection page = Pages.openTab(activity, Configuration.BOOKMARK_PAGE_ID);
        Pages.pressToolbarItem(activity, "инсульт", 2);
        DialogFragment manager = Pages.dialog(activity, "bookmark_dialog");
        ((EditText) manager.getDialog().findViewById(R.id.bookmark_name)).setText("Новая");
        manager.getDialog().findViewById(R.id.create).performClick();
        manager.getDialog().findViewById(R.id.button2).performClick();
        AppLauncher.idleUntil(() -> !manager.isAdded());
        activity.hideDescriptionView(null);

        RecyclerView folders = page.getView().findViewById(R.id.recycler_view);
        AppLauncher.idleUntil(() -> Pages.withText(folders, "Новая") != null);
        // The new folder counts exactly one word, the one whose dialog created it.
        assertEquals("1", ((TextView) Pages.withText(folders, "Новая").findViewById(R.id.bookmark_group_child_count)).getText().toString());
    }

    @Test
    public void aFolderNeedsANameAndARemovedFolderLeavesTheList() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        FragmentConnection page = Pages.openTab(activity, Configuration.BOOKMARK_PAGE_ID);
        // An empty name is submitted, so the dialog should refuse it.
        RecyclerView folders = addFolder(activity, page, "");
        Dialog refused = ShadowDialog.getLatestDialog();
        // The dialog stays open with an error on the name field; it is dismissed by hand before
        // the next step.
        assertTrue(refused.isShowing());
        assertNotNull(((EditText) refused.findViewById(R.id.bookmark_name)).getError());
        refused.dismiss();

        addFolder(activity, page, "Удалить");
        AppLauncher.idleUntil(() -> Pages.withText(folders, "Удалить") != null);
        // Opening the folder hides the list and shows the remove item in the toolbar.
        Pages.withText(folders, "Удалить").performClick();
        AppLauncher.idleUntil(() -> folders.getVisibility() == View.GONE);
        AppLauncher.idleUntil(() -> activity.binding.contentMain.toolbar.getMenu().findItem(R.id.menu_bookmark_remove).isVisible());
        activity.binding.contentMain.toolbar.getMenu().performIdentifierAction(R.id.menu_bookmark_remove, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Leaving the removed folder brings the folder list back without it.
        AppLauncher.idleUntil(() -> folders.getVisibility() == View.VISIBLE);
        assertNull(Pages.withText(folders, "Удалить"));
    }

    @Test
    public void foldersSortByNameBothWays() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        FragmentConnection page = Pages.openTab(activity, Configuration.BOOKMARK_PAGE_ID);
        // "Бета" is added before "Альфа", so the ascending sort has to reorder them.
        addFolder(activity, page, "Бета");
        RecyclerView folders = addFolder(activity, page, "Альфа");
        AppLauncher.idleUntil(() -> folders.getChildCount() == 2);
        UserSteps.menu(activity, R.id.menu_bookmark_sort_by_name_asc);
        assertNotNull(Pages.withText(folders.getChildAt(0), "Альфа"));
        UserSteps.menu(activity, R.id.menu_bookmark_sort_by_name_desc);
        assertNotNull(Pages.withText(folders.getChildAt(0), "Бета"));
    }
}
