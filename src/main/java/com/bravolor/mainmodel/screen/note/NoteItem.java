/*
 * Data holder for a user note tied to a dictionary entry: its own id, its text, the linked item
 * id, its display position (top or bottom), and its created and updated times in seconds since the
 * epoch. Equality and hash use only the id, so two notes with the same id are equal whatever their
 * text, and notes built without an id all share id 0. The two constructors that take no note id
 * set both dates to -1, while NoteItem(int id) leaves them at 0.
 */
package com.bravolor.mainmodel.screen.note;

import com.bravolor.mainmodel.helper.DictItem;

public class NoteItem {
    private int id;
    private String note;
    private int itemId;
    private int position;
    private int updateDate;
    private int createdDate;
    /**
     * The linked entry; it may be null, a case getLang handles.
     */
    public DictItem dictItem;
    /**
     * Position codes; NoteManager maps its radio buttons onto these two values.
     */
    public final static int POSITION_ON_TOP = 0;
    public final static int POSITION_ON_BOTTOM = 1;

    public NoteItem(int id) {
        this.id = id;
    }

    /**
     * i_id is the linked dictionary item id, not the note's own id.
     */
    public NoteItem(int i_id, String note) {
        updateDate = -1;
        createdDate = -1;
        itemId = i_id;
        this.note = note;
    }

    public NoteItem() {
        updateDate = -1;
        createdDate = -1;
    }

    @Override
    public boolean equals(Object o) {
        // self check
        if (this == o)
            return true;
        // null check
        if (o == null)
            return false;
        // type check and cast
        if (getClass() != o.getClass())
            return false;
        NoteItem menu = (NoteItem) o;
        // field comparison
        return id == menu.id;
    }

    public int getCreatedDate() {
        return createdDate;
    }

    public int getId() {
        return id;
    }

    public int getItemId() {
        return itemId;
    }

    /**
     * Returns 0 when there is no linked entry, which NoteAdapter treats as the first language.
     */
    public int getLang() {
        if (dictItem != null) {
            return dictItem.lang;
        }
        return 0;
    }

    public String getNote() {
        return note;
    }

    public int getPosition() {
        return position;
    }

    public int getUpdateDate() {
        return updateDate;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public void setCreatedDate(int createdDate) {
        this.createdDate = createdDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setUpdateDate(int updateDate) {
        this.updateDate = updateDate;
    }

    @Override
    public String toString() {
        // Every field is prefixed with "; ", so the result starts with "; id:".
        String result = "";
        result += "; id: " + id;
        result += "; i_id: " + itemId;
        result += "; note: " + note;
        result += "; c_date: " + createdDate;
        result += "; u_date: " + updateDate;
        return result;
    }
}
