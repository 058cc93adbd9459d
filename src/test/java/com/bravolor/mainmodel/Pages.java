package com.bravolor.mainmodel;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.DescriptionToolbarItem;
import com.bravolor.mainmodel.helper.FragmentConnection;
import com.bravolor.mainmodel.pages.PageDescription;
import com.bravolor.model.R;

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

    /** Writes a note on the word from its description's toolbar, then closes the description. */
    public static void writeNote(MainActivity activity, String word, String text) {
        pressToolbarItem(activity, word, 3);
        Dialog note = dialog(activity, "note_manager").getDialog();
        ((EditText) note.findViewById(R.id.edit_text)).setText(text);
        note.findViewById(R.id.button2).performClick();
        activity.hideDescriptionView(null);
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
                if (UserSteps.hasText(group.getChildAt(i), text)) return group.getChildAt(i);
        }
        return UserSteps.hasText(view, text) ? view : null;
    }
}
