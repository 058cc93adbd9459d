package com.bravolor.mainmodel.helper;

import android.content.Context;

import com.bravolor.model.R;

/**
 * The id 3 must match DescriptionToolbarHelper.ID_NOTE, because lookups and Configuration keys go
 * by id.
 */
public class DescriptionToolbarNoteItem extends DescriptionToolbarItem {

    public DescriptionToolbarNoteItem() {
        id = 3;
        imageResourceId = R.drawable.ic_note_outline_24dp;
        titleResourceId = R.string.nav_note_title;
        secondTitleResId = R.string.nav_note_title;
    }

    /**
     * true (the word has a note) shows a filled note in the primary colour; false shows the
     * outline note in the default grey.
     */
    public void setState(boolean state, Context context) {
        imageResourceId = state ? R.drawable.ic_note_24dp :
                R.drawable.ic_note_outline_24dp;
        colorFilter = state && context != null ? Configuration.getPrimaryColor(context) :
                DescriptionToolbarItem.COLOR_DEFAULT;
    }
}
