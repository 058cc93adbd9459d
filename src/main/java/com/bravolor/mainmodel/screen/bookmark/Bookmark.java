package com.bravolor.mainmodel.screen.bookmark;

/**
 * A bookmark folder (table bookmarks). Dates are Unix time in seconds; updateDate holds the time
 * the folder last got an item.
 */
public class Bookmark {
    public int id;
    public String title;
    public int color;
    public int itemsCount;
    public int createDate;
    public int updateDate;

    public Bookmark() {
    }

    /**
     * Callers build a key with only the id to find a folder in a list (indexOf).
     */
    public Bookmark(float id) {
        this.id = (int) id;
    }

    /**
     * Two bookmarks are equal when their ids match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        return id == ((Bookmark) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
