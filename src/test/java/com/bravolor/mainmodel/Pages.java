package com.bravolor.mainmodel;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.DescriptionToolbarItem;
import com.bravolor.mainmodel.helper.FragmentConnection;
import com.bravolor.mainmodel.pages.PageDescription;

/** Test steps on the main screen: a tab's page, a word's description and its toolbar, a dialog fragment. */
public final class Pages {
    private Pages() {
    }

    /** Selects the tab of the page and returns the page once its view is there. */
    public static FragmentConnection openTab(MainActivity activity, int pageId) {
        activity.gotoTab(pageId);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        FragmentConnection[] page = new FragmentConnection[1];
        AppLauncher.idleUntil(() -> (page[0] = find(activity, pageId)) != null && page[0].getView() != null
                && page[0].isResumed());
        return page[0];
    }

    private static FragmentConnection find(MainActivity activity, int pageId) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof FragmentConnection && ((FragmentConnection) f).getFragmentId() == pageId) return (FragmentConnection) f;
        return null;
    }

    /** Opens the word's description and presses the description toolbar item with this id. */
    public static PageDescription pressToolbarItem(MainActivity activity, String word, int toolbarItemId) {
        activity.showDescription(DatabaseHelper.newInstance(activity, null).getItem(word, false, false).id);
        PageDescription[] description = new PageDescription[1];
        AppLauncher.idleUntil(() -> (description[0] = (PageDescription) activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.DESCRIPTION_TAG)) != null && description[0].isResumed());
        description[0].onToolbarItemClick(new DescriptionToolbarItem(toolbarItemId), null);
        return description[0];
    }

    /** The dialog fragment shown under this tag, once its dialog is showing. */
    public static DialogFragment dialog(MainActivity activity, String tag) {
        DialogFragment[] dialog = new DialogFragment[1];
        AppLauncher.idleUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                Fragment found = f.getTag() != null && f.getTag().equals(tag) ? f : f.getChildFragmentManager().findFragmentByTag(tag);
                if (found instanceof DialogFragment && ((DialogFragment) found).getDialog() != null
                        && ((DialogFragment) found).getDialog().isShowing()) dialog[0] = (DialogFragment) found;
            }
            return dialog[0] != null;
        });
        return dialog[0];
    }

    /** The first descendant (or the view itself) showing this text, or null. */
    public static View withText(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                if (MainActivityTest.hasText(group.getChildAt(i), text)) return group.getChildAt(i);
        }
        return MainActivityTest.hasText(view, text) ? view : null;
    }
}
