package com.bravolor.mainmodel.helper;

import com.bravolor.model.R;

/**
 * The id 2 must match DescriptionToolbarHelper.ID_BOOKMARK, because lookups and Configuration keys
 * go by id.
 */
public class DescriptionToolbarBookmarkItem extends DescriptionToolbarItem {

    public DescriptionToolbarBookmarkItem() {
        id = 2;
        imageResourceId = R.drawable.ic_bookmark_outline_24dp;
        titleResourceId = R.string.nav_bookmark_title;
        secondTitleResId = R.string.flashcard_set_bookmark;
    }

    /**
     * false shows the outline bookmark in the default grey.
     */
    public void setState(boolean state) {
        imageResourceId = state ? R.drawable.ic_bookmark_24dp :
                R.drawable.ic_bookmark_outline_24dp;
        colorFilter = DescriptionToolbarItem.COLOR_DEFAULT;
    }

    /**
     * An item in count bookmarks: a filled bookmark in the colour of its first bookmark.
     */
    public void setState(int count, int color) {
        setState(count > 0);
        if (count > 0)
            colorFilter = color;
    }
}
