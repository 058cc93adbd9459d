/*
 * Toolbar item with id 1 that toggles whether a dictionary entry is a favorite. setState switches
 * its icon and tint. updateState asks the user to confirm, then writes the change through
 * DatabaseHelper. After that it updates the icon and tells the listener whether the entry was
 * added or removed.
 */
package com.bravolor.mainmodel.helper;

import android.content.Context;

import com.bravolor.model.R;

public class DescriptionToolbarFavoriteItem extends DescriptionToolbarItem {

    public DescriptionToolbarFavoriteItem() {
        id = 1;
        imageResourceId = R.drawable.ic_heart_outline_24dp;
        titleResourceId = R.string.toolbar_favorite;
        secondTitleResId = R.string.flashcard_set_favorite;
    }

    /**
     * For example, true gives a filled heart with no tint, and false gives an outline heart in the
     * default grey. A new image only appears after the adapter rebinds.
     */
    public void setState(boolean state) {
        imageResourceId = state ? R.drawable.ic_heart_24dp :
                R.drawable.ic_heart_outline_24dp;
        colorFilter = state ? DescriptionToolbarItem.COLOR_NONE :
                DescriptionToolbarItem.COLOR_DEFAULT;
    }

    /**
     * Returns silently without a context or a listener, so no dialog is shown. The state argument
     * is only passed on, negated, to the dialog helper.
     */
    public void updateState(boolean state, int id, Context context, Listener listener) {

        if(context == null)
            return;

        if(listener == null)
            return;

        DatabaseHelper db = DatabaseHelper.newInstance(context, null);

        Helper.promptConfirmationDialog(R.string.action_confirmation_dialog_message, 0, context, false, !state, (dialog, which) -> {
            // The database result decides the new state, not the state argument. FAV_DELETE means
            // removed, FAV_UPDATE means added, and any other result changes nothing.
            int result = db.updateFavorite(id, false);
            if (result == DatabaseHelper.FAV_DELETE) {
                setState(false);
                listener.onRemoved();
            } else if (result == DatabaseHelper.FAV_UPDATE) {
                setState(true);
                listener.onAdded();
            }
        });
    }

    public interface Listener {

        void onAdded();

        void onRemoved();

    }

}
