package com.bravolor.mainmodel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.model.R;

import org.robolectric.shadows.ShadowDialog;

/** What a user does on the main screen: type in the search box, open a result, use a page menu, confirm. */
public final class UserSteps {
    private UserSteps() {
    }

    /** Types into the search tab's box and waits until the first result row shows the word. */
    public static RecyclerView search(MainActivity activity, String text, String firstWord) {
        activity.gotoTab(Configuration.SEARCH_PAGE_ID);
        EditText box = activity.findViewById(R.id.main_search_edit_text);
        box.setText(text);
        RecyclerView results = activity.findViewById(R.id.page_search_recycler_view);
        AppLauncher.idleUntil(() -> results.getChildCount() > 0 && hasText(results.getChildAt(0), firstWord));
        return results;
    }

    /** Searches for the word and taps its row; waits until the description shows it. */
    public static View open(MainActivity activity, String word) {
        search(activity, word, word).getChildAt(0).performClick();
        AppLauncher.idleUntil(() -> description(activity) != null && hasText(description(activity), word));
        return description(activity);
    }

    public static View description(MainActivity activity) {
        androidx.fragment.app.Fragment page = activity.getSupportFragmentManager().findFragmentByTag(MainActivity.DESCRIPTION_TAG);
        return page == null ? null : page.getView();
    }

    /** Taps the item of the description toolbar whose label is the given string. */
    public static void tapToolbarItem(MainActivity activity, int labelResId) {
        toolbarItem(activity, labelResId).performClick();
        idle();
    }

    public static void longPressToolbarItem(MainActivity activity, int labelResId) {
        toolbarItem(activity, labelResId).performLongClick();
        idle();
    }

    private static View toolbarItem(MainActivity activity, int labelResId) {
        RecyclerView items = description(activity).findViewById(R.id.toolbar_item_recycler_view);
        String label = activity.getString(labelResId);
        for (int at = 0; at < items.getAdapter().getItemCount(); at++) {
            items.scrollToPosition(at); // items past the screen's width are scrolled to, as a user swipes
            idle();
            for (int i = 0; i < items.getChildCount(); i++)
                if (hasText(items.getChildAt(i), label)) return items.getChildAt(i).findViewById(R.id.image_view);
        }
        throw new AssertionError("no toolbar item " + label);
    }

    /** Chooses an item of the current page's options menu (also inside its sub-menus). */
    public static void menu(MainActivity activity, int itemId) {
        idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        android.view.MenuItem item = toolbar.getMenu().findItem(itemId);
        if (item == null || !item.isEnabled())
            throw new AssertionError("no enabled menu item " + activity.getResources().getResourceEntryName(itemId));
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** Presses the positive button of the dialog on top. */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the item with this title in the popup menu on screen. */
    public static void popupItem(String title) {
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            android.widget.ListView list = listIn(windows.getRootView(name));
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++)
                if (title.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                    list.performItemClick(null, i, i);
                    idle();
                    return;
                }
        }
        throw new AssertionError("no popup item " + title);
    }

    private static android.widget.ListView listIn(View view) {
        if (view instanceof android.widget.ListView) return (android.widget.ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.widget.ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    public static void back(MainActivity activity) {
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    public static void idle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    public static boolean hasText(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (hasText(group.getChildAt(i), text)) return true;
        }
        return false;
    }
}
