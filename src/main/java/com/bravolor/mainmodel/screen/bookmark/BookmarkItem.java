package com.bravolor.mainmodel.screen.bookmark;

import com.bravolor.mainmodel.helper.DictItem;

/**
 * One row of bookmark_items: a dictionary item stored in a bookmark folder.
 */
public class BookmarkItem {
    public int id;
    public DictItem item;
    public Bookmark bookmark;
}
