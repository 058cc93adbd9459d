/*
 * History entry that extends DictItem with a creation time in seconds, a view count starting at 1
 * and a history id; both constructors set type to TYPE_HISTORY.
 */
package com.bravolor.mainmodel.helper;

public class HistoryItem extends DictItem {
    public int createdDate;
    public int viewCount = 1;
    public int historyId;

    public HistoryItem(){
        type = TYPE_HISTORY;
    }

    public HistoryItem(int id){
        this.id = id;
        type = TYPE_HISTORY;
    }

    /**
     * Copies only the DictItem fields; createdDate, viewCount, historyId and type keep their own
     * values.
     */
    public void copyFrom(DictItem item){
        this.id = item.id;
        this.title = item.title;
        this.hasNote = item.hasNote;
        this.isEdited = item.isEdited;
        this.isAdded = item.isAdded;
        this.categoryItem = item.categoryItem;
        this.lang = item.lang;
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends on the exact class and the id only, which keeps it consistent with
        // hashCode; id 5 hashes to 36.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HistoryItem that = (HistoryItem) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return 31 + id;
    }
}
