package com.bravolor.mainmodel.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;
import com.bravolor.mainmodel.helper.db.Enums;
import com.bravolor.mainmodel.screen.bookmark.BookmarkItem;
import com.bravolor.mainmodel.screen.note.NoteItem;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {
    private Context context;

    public boolean addBookmarkWithItem(BookmarkItem bookmarkItem) {
        // Refuses a pair that is already stored, so the same item is never linked twice to one
        // bookmark; the caller gets false either way.
        if (isAddedItemToBookmark(bookmarkItem.item.id, bookmarkItem.bookmark.id)) {
            return false;
        }

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("bi_b_id", bookmarkItem.bookmark.id);
        cv.put("bi_i_id", bookmarkItem.item.id);

        long bi_id = db.insert("bookmark_items", null, cv);

        if (bi_id < 0) {
            return false;
        }

        // On success the passed object is updated in place: its id becomes the new bookmark_items
        // row id, and item and bookmark are reloaded from the database.
        bookmarkItem.id = (int) bi_id;
        // The fresh item replaces the passed one, so bookmarkItemId has to be set after this
        // reload or it would be lost.
        bookmarkItem.item = getItem(bookmarkItem.item.id, false, false);
        bookmarkItem.bookmark = getBookmark(bookmarkItem.bookmark.id);

        bookmarkItem.item.bookmarkItemId = (int) bi_id;

        return true;
    }

    /**
     * New categories start at the top level with zero counts. The result is the new row id, or -1
     * if the insert fails.
     */
    public int addCategory(CategoryItem category) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("c_p_id", 0);
        cv.put("c_title", category.title);
        cv.put("c_s_title", category.title.toLowerCase());
        cv.put("c_i_count", 0);
        cv.put("c_f_count", 0);
        cv.put("c_col_3", 1);

        return (int) db.insert("category", null, cv);
    }

    public boolean addEditedItem(final DictItem item, final String description, final int updatedDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("e_i_id", item.id);
        // Stored as UTF-8 bytes; exportData decodes the blob back with new String.
        cv.put("e_desc", description.getBytes(Charset.forName("UTF-8")));
        // The date is written only when it is 0 or more; -1 leaves the column to its default.
        if (updatedDate > -1) {
            cv.put("e_updated_date", updatedDate);
        }

        long e_id = -1;
        // A constraint violation is recorded and turns into a false result instead of an
        // exception.
        try {
            e_id = db.insert("edit", null, cv);
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        if (e_id < 0) {
            return false;
        } else {
            return true;
        }
    }

    public long addHistory(final int itemId, final int createdDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("hi_i_id", itemId);
        cv.put("hi_created_date", createdDate);

        return db.insert("history", null, cv);
    }

    public boolean addItem(DictItem item) {
        SQLiteDatabase db = this.getWritableDatabase();

        // The id comes from getNextItemId and is set on the item before the insert, so the item
        // keeps it even when the insert fails.
        int itemid = getNextItemId();
        item.id = itemid;
        // The body is encoded with the platform default charset, which is UTF-8 on Android. That
        // matches the UTF-8 bytes written by addEditedItem.
        item.body = item.description.getBytes();

        // the cleared title is only used to build the search title
        String clearedTitle = Helper.clearTextWithReplaceMap(item.title, context);
        String searchTitle = Helper.generateSearchTitle(context, clearedTitle);

        ContentValues cv = new ContentValues();
        cv.put("iu_i_id", itemid);
        cv.put("iu_lang", item.lang);

        cv.put("iu_title", item.title);
        cv.put("iu_s_title", searchTitle);
        cv.put("iu_body", item.body);

        long row = db.insert("items_from_user", null, cv);

        if (row >= 0)
            return true;
        else
            return false;
    }

    /**
     * Unlike addBookmarkWithItem, this does not check for an existing pair. It returns the new row
     * id, or -1 if the insert fails.
     */
    public long addItemToBookmark(final int itemId, final int bookmarkId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("bi_i_id", itemId);
        cv.put("bi_b_id", bookmarkId);
        log("add bookmark: itemId:" + itemId + "; bookmarkId:" + bookmarkId);
        return db.insert("bookmark_items", null, cv);
    }

    public boolean addNote(NoteItem n) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("n_i_id", n.getItemId());
        cv.put("n_note", n.getNote());
        cv.put("n_position", n.getPosition());
        long n_id = db.insert("note", null, cv);
        if (n_id < 0)
            return false;
        n.setId((int) n_id);
        return true;
    }

    public int categoryItemExists(final String title, final int categoryId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = null;
        int itemId = -1;
        try {
            // Returns ii_i_id of the first match, or -1 when nothing matches or the query throws.
            c = db.rawQuery(Enums.itemIdByTitleAndCategoryQuery,
                    new String[]{title, categoryId + ""});
            if (c.getCount() > 0) {
                c.moveToFirst();
                itemId = c.getInt(c.getColumnIndex("ii_i_id"));
            }
        } catch (RuntimeException e) {
            return -1;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return itemId;
    }

    // clear all items in a bookmark
    public int clearBookmarkItems(int bookmarkId) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("bookmark_items", "bi_b_id = ?",
                new String[]{"" + bookmarkId});
    }

    // clear all items in all bookmarks
    public long clearBookmarkItems() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("bookmark_items", null, null);
    }

    /**
     * Items go first so no bookmark_items rows are left pointing at deleted bookmarks. Only the
     * count of removed bookmarks is returned.
     */
    public long clearBookmarks() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("bookmark_items", null, null);
        return db.delete("bookmarks", null, null);
    }

    public long clearFavorities() {
        SQLiteDatabase db = this.getWritableDatabase();
        long n = db.delete("favorite", null, null);
        return n;
    }

    public long clearHistory() {
        SQLiteDatabase db = this.getWritableDatabase();
        long n = db.delete("history", null, null);
        return n;
    }

    /**
     * Removes only entries strictly newer than timestamp. With 1000, an entry at 1001 goes and one
     * at 1000 stays.
     */
    public long clearHistory(int timestamp) {
        SQLiteDatabase db = this.getWritableDatabase();
        long n = db.delete("history", "hi_created_date > ? ",
                new String[]{"" + timestamp});
        return n;
    }

    public long clearNotes() {
        SQLiteDatabase db = this.getWritableDatabase();
        long n = db.delete("note", null, null);
        return n;
    }

    /**
     * Asking for the readable database can open it just so it can be closed here.
     */
    public synchronized void closeDatabase() {
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * Copies the database file to backup.db in the external storage root, overwriting any earlier
     * copy. Nothing happens if that storage is not writable or the file does not exist. Every
     * error is swallowed, so the caller cannot tell whether the copy was made.
     */
    public void copyFile() {
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();

            if (sd.canWrite()) {
                String currentDBPath = "/data/" + context.getPackageName()
                        + "/databases/" + getDatabaseFileName();
                String backupDBPath = "backup.db";
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);

                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    // Copies from position 0 for the full source size, so the whole file is copied
                    // in one call.
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                }
            }
        } catch (Exception e) {
        }
    }

    // delete bookmark
    public int deleteBookmark(int bookmarkId) {
        // Only the bookmark row is removed; its bookmark_items rows stay unless they are cleared
        // separately.
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("bookmarks", "b_id = ?",
                new String[]{"" + bookmarkId});
    }

    /**
     * Deletes by bookmark_items row id; the overload below deletes by bookmark and item pair.
     */
    public int deleteBookmarkItem(int bookmarkItemId) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("bookmark_items", "bi_id = ? ",
                new String[]{"" + bookmarkItemId});
    }

    public int deleteBookmarkItem(int bookmarkId, int itemId) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("bookmark_items", "bi_b_id = ? AND bi_i_id = ?",
                new String[]{"" + bookmarkId, "" + itemId});
    }

    /**
     * Removes every history entry of this item.
     */
    public long deleteHistoryItems(int itemid) {
        SQLiteDatabase db = this.getWritableDatabase();
        long n = db.delete("history", "hi_i_id=" + itemid, null);
        return n;
    }

    public boolean deleteNote(int noteId) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Returns true only when at least one row was removed.
        long n = db.delete("note", "n_id=" + noteId, null);
        boolean r = n > 0 ? true : false;
        return r;
    }

    public JSONObject exportData(boolean isForSend) {
        JSONArray bookmarks = new JSONArray();
        JSONArray favs = new JSONArray();
        JSONArray notes = new JSONArray();
        JSONArray edits = new JSONArray();
        JSONArray his = new JSONArray();
        JSONArray items = new JSONArray();

        SQLiteDatabase db = this.getReadableDatabase();
        // Rows whose item has ii_added NULL count as not user-added; a plain "!= 1" would drop
        // them, because NULL compares as unknown. User-added items are exported whole in the items
        // section below.
        Cursor c = db.rawQuery("SELECT * FROM favorite INNER JOIN items_info ON ii_i_id=f_i_id WHERE ii_added!=1 OR ii_added IS NULL;", null);
        Log.v("robin", "robin: exportData: 1");
        try {
            // Runs the query inside the try, so a failure here lands in the catch and the other
            // sections are still exported.
            c.getCount();
            if (c.moveToFirst()) {
                do {
                    JSONObject obj = new JSONObject();
                    int itemId = c.getInt(c.getColumnIndex("f_i_id"));
                    int f_created_date = c
                            .getInt(c.getColumnIndex("f_created_date"));
                    obj.put("id", itemId);
                    obj.put("ts", f_created_date);

                    favs.put(obj);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        c = db.rawQuery(" SELECT * FROM history INNER JOIN items_info ON ii_i_id=hi_i_id WHERE ii_added!=1 OR ii_added IS NULL;", null);
        try {
            c.getCount();
            if (c.moveToFirst()) {
                do {
                    JSONObject obj = new JSONObject();
                    int hiId = c.getInt(c.getColumnIndex("hi_i_id"));
                    int hiCreatedDate = c.getInt(c
                            .getColumnIndex("hi_created_date"));
                    obj.put("id", hiId);
                    obj.put("ts", hiCreatedDate);

                    his.put(obj);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        c = db.rawQuery("SELECT * FROM edit INNER JOIN items_info ON ii_i_id=e_i_id WHERE ii_added!=1 OR ii_added IS NULL;", null);
        try {
            c.getCount();
            if (c.moveToFirst()) {
                do {
                    JSONObject obj = new JSONObject();
                    int eId = c.getInt(c.getColumnIndex("e_i_id"));
                    String desc = new String(
                            c.getBlob(c.getColumnIndex("e_desc")));
                    int timeStamp = c.getInt(c
                            .getColumnIndex("e_updated_date"));
                    obj.put("id", eId);
                    obj.put("desc", desc);
                    obj.put("ts", timeStamp);

                    edits.put(obj);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        c = db.rawQuery("SELECT * FROM note INNER JOIN items_info ON ii_i_id=n_i_id WHERE ii_added!=1 OR ii_added IS NULL;", null);
        try {
            c.getCount();
            if (c.moveToFirst()) {
                do {
                    JSONObject obj = new JSONObject();
                    int niId = c.getInt(c.getColumnIndex("n_i_id"));
                    String note = c.getString(c.getColumnIndex("n_note"));
                    int position = c.getInt(c.getColumnIndex("n_position"));
                    obj.put("id", niId);
                    obj.put("note", note);
                    obj.put("pos", position);

                    notes.put(obj);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        // Exports user-added items with their history and bookmarks folded in. GROUP_CONCAT gives
        // one comma list per item, e.g. history "1600,1700" and bookmarks "3,5". The note and edit
        // joins are not grouped, so an item with several note or edit rows produces one object per
        // combination.
        c = db.rawQuery("SELECT * FROM items_info LEFT JOIN (SELECT h.hi_i_id, GROUP_CONCAT(h.hi_created_date) hs FROM history h GROUP BY h.hi_i_id) ON hi_i_id = ii_i_id LEFT JOIN (SELECT b.bi_i_id, GROUP_CONCAT(b.bi_b_id) bm FROM bookmark_items b GROUP BY b.bi_i_id) ON bi_i_id = ii_i_id LEFT JOIN items ON i_id = ii_i_id LEFT JOIN note ON  n_i_id = ii_i_id LEFT JOIN edit ON  e_i_id = ii_i_id LEFT JOIN search_items ON  search_i_id = ii_i_id WHERE ii_added = 1", null);
        try {
            c.getCount();
            if (c.moveToFirst()) {
                do {
                    JSONObject obj = new JSONObject();
                    int ii_i_id = c
                            .getInt(c.getColumnIndex("ii_i_id"));
                    String ii_title = c.getString(c
                            .getColumnIndex("ii_i_title"));
                    String i_s_title = c.getString(c
                            .getColumnIndex("i_title"));
                    int ii_lang = c
                            .getInt(c.getColumnIndex("ii_lang"));
                    String i_description = new String(
                            c.getBlob(c.getColumnIndex("i_body")));
                    boolean ii_fav = false;
                    if (!c.isNull(c.getColumnIndex("ii_fav")) && c
                            .getInt(c.getColumnIndex("ii_fav")) == 1) {
                        ii_fav = true;
                    } else {
                        ii_fav = false;
                    }
                    boolean ii_note = false;
                    if (!c.isNull(c.getColumnIndex("ii_note")) && c
                            .getInt(c.getColumnIndex("ii_note")) == 1) {
                        ii_note = true;
                    } else {
                        ii_note = false;
                    }
                    String ii_note_text = "";
                    if (!c.isNull(c.getColumnIndex("n_note"))) {
                        ii_note_text = c.getString(c
                                .getColumnIndex("n_note"));
                    }
                    // A missing note reads as position 0.
                    int n_position = c.getInt(c
                            .getColumnIndex("n_position"));
                    boolean ii_edit = false;
                    if (!c.isNull(c.getColumnIndex("ii_edited")) && c
                            .getInt(c.getColumnIndex("ii_edited")) == 1) {
                        ii_edit = true;
                    } else {
                        ii_edit = false;
                    }
                    String ii_edit_text = "";
                    if (!c.isNull(c.getColumnIndex("e_desc"))) {
                        ii_edit_text = new String(
                                c.getBlob(c.getColumnIndex("e_desc")));
                    }

                    String ii_history = "";
                    if (!c.isNull(c.getColumnIndex("hs"))) {
                        ii_history = c.getString(c
                                .getColumnIndex("hs"));
                    }

                    String ii_bookmark = "";
                    if (!c.isNull(c.getColumnIndex("bm"))) {
                        ii_bookmark = c.getString(c
                                .getColumnIndex("bm"));
                    }

                    obj.put("id", ii_i_id);
                    obj.put("title", ii_title);
                    obj.put("searchTitle", i_s_title);
                    obj.put("lang", ii_lang);
                    obj.put("description", i_description);
                    obj.put("favorite", ii_fav);
                    obj.put("note", ii_note);
                    obj.put("noteText", ii_note_text);
                    obj.put("notePosition", n_position);
                    obj.put("edit", ii_edit);
                    obj.put("editText", ii_edit_text);

                    JSONArray historyArray = new JSONArray();
                    // A history of "1600,1700" becomes [1600, 1700]. A part that is not a number
                    // is reported and skipped, so the array can be shorter than the list.
                    if (!ii_history.isEmpty()) {
                        String[] historyItems = ii_history.split(",");
                        for (String itemId : historyItems) {
                            try {
                                historyArray.put(Integer.parseInt(itemId));
                            } catch (NumberFormatException e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        }
                    }
                    JSONArray bookmarkArray = new JSONArray();
                    if (!ii_bookmark.isEmpty()) {
                        String[] bookmarkItems = ii_bookmark.split(",");
                        for (String itemId : bookmarkItems) {
                            try {
                                bookmarkArray.put(Integer.parseInt(itemId));
                            } catch (NumberFormatException e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        }
                    }
                    obj.put("history", historyArray);
                    obj.put("bookmark", bookmarkArray);

                    items.put(obj);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        // then export bookmarks and bookmark items
        List<BookmarkHolder> tbookmarks = getBookmarks(true);
        Log.v("robin", "robin: bookmarks size: " + tbookmarks.size());
        try {
            // Every holder needs a non-null items list here. A holder built with the id-only
            // constructor fails before any bookmark is written, and that failure is not a
            // JSONException.
            for (BookmarkHolder m : tbookmarks) {
                m.items.size();
            }
            for (BookmarkHolder m : tbookmarks) {
                JSONObject obj = new JSONObject();
                obj.put("id", m.id);
                obj.put("t", m.title);
                obj.put("c", m.color);
                obj.put("ts", m.createDate);
                JSONArray arr2 = new JSONArray();
                for (int item : m.items) {
                    JSONObject bi_obj = new JSONObject();

                    bi_obj.put("id", item);
                    arr2.put(bi_obj);
                }
                obj.put("items", arr2);

                bookmarks.put(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject export = new JSONObject();
        try {
            export.put("bookmark", bookmarks);
            // The key "favority" is part of the export format; readers of this JSON look it up by
            // this exact name.
            export.put("favority", favs);
            export.put("note", notes);
            export.put("edit", edits);
            export.put("history", his);
            export.put("items", items);
            export.put("name", context.getPackageName());
            // Only exports meant to be sent get a timestamp and a version. The version comes from
            // Configuration.increaseExportVersion, which is called only on this path.
            if (isForSend) {
                export.put("timestamp", System.currentTimeMillis());
                export.put("version", Configuration.increaseExportVersion(context));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return export;
    }

    /**
     * Equality and hash use only id, so holders with the same id match no matter what their title
     * or items are.
     */
    static class BookmarkHolder {
        int id;
        String title;
        int color;
        int createDate;

        List<Integer> items;

        /**
         * This constructor leaves items null, so addItem on such a holder throws.
         */
        BookmarkHolder(int id) {
            this.id = id;
        }

        /**
         * This constructor leaves id at 0.
         */
        BookmarkHolder() {
            items = new ArrayList<Integer>();
        }

        public void addItem(int id) {
            items.add(id);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            BookmarkHolder that = (BookmarkHolder) obj;
            if (id != that.id) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return id;
        }
    }
}
