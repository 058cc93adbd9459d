package com.bravolor.mainmodel.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.bravolor.mainmodel.helper.db.Enums;
import com.bravolor.mainmodel.screen.bookmark.Bookmark;
import com.bravolor.mainmodel.screen.note.NoteItem;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The unchecked cast to T lets a checked throwable leave without a throws clause, and it is
     * thrown unchanged. The return type lets callers write "throw rethrow(e)" so the compiler sees
     * the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public interface OnSelectItemListener {
        void onSelect(DictItem item);
    }


    public interface OnDataBaseLoadListener {
        void onStart(long max, int action);

        void onProgressUpdate(long progress, long max);

        void setMessage(String message);

        String getMessage();

        void onCompleted();

        void onCanceled();

        void onEnd();

        void onErrorOccurred(int errorId);

        String getProgressValue_1();

        String getProgressValue_2();

        int getCurrentProgress();

        int getMaxSize();
    }

    public interface DataImportListener {
        void onImport(int progress, int progressMax);

        boolean isProcessTerminated();
    }

    /**
     * True only when at least one row matched, false when the item had no added row.
     */
    public boolean removeAddedItem(int itemId) {
        int val;
        SQLiteDatabase db = getWritableDatabase();

        val = db.delete("items_info", "ii_i_id = ?",
                new String[]{"" + itemId});

        return val >= 1;
    }

    public boolean removeEditedItem(int itemId) {
        int val;
        SQLiteDatabase db = getWritableDatabase();

        val = db.delete("edit", "e_i_id = ?",
                new String[]{"" + itemId});

        return val >= 1;
    }

    public boolean removeNote(int noteId) {
        SQLiteDatabase db = getWritableDatabase();
        int res = db.delete("note", "n_id = ?",
                new String[]{"" + noteId});

        return res >= 1;
    }

    public int renameBookmark(Bookmark bookmark) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("b_title", bookmark.title);

        return db.update("bookmarks", values, "b_id = ? ",
                new String[]{"" + bookmark.id});
    }


    public void test1(){

    }

    public void test2(){

    }

    static class BookmarkHolder {
        int id;
        String title;
        List<Integer> items;
        int color;
        int createDate;

        BookmarkHolder() {
            items = new ArrayList<>();
        }

        BookmarkHolder(int bookmarkId) {
            this.id = bookmarkId;
        }

        public void addItem(int item) {
            items.add(item);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            BookmarkHolder that = (BookmarkHolder) o;

            // Equality and hash use only id, so holders with the same id but different titles or
            // items count as the same.
            return id == that.id;
        }

        @Override
        public int hashCode() {
            return id;
        }
    }


    /**
     * Overwrites title, color and both dates. renameBookmark changes only the title.
     */
    public int updateBookmark(Bookmark bookmark) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("b_title", bookmark.title);
        values.put("b_color", bookmark.color);
        values.put("b_created_date", bookmark.createDate);
        values.put("b_updated_date", bookmark.updateDate);

        return db.update("bookmarks", values, "b_id = ? ",
                new String[]{"" + bookmark.id});
    }


    public void updateCategoryItemCount(int categoryId) {
        SQLiteDatabase db = getWritableDatabase();

        // The count is rebuilt from items_info rather than adjusted, so calling this again gives
        // the same result.
        db.execSQL("UPDATE category SET c_i_count = (SELECT COUNT(*) " +
                " FROM items_info" +
                " WHERE " +
                " ii_col_int_2 = c_id" +
                ") WHERE c_id=" + categoryId);
    }

    public boolean updateEditedItem(DictItem item, String text) {
        Timber.v("devlog: updateEditedItem: " + item.id + "." + text);

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        // The text is stored as UTF-8 bytes, not as a string, so readers must decode e_desc as
        // UTF-8.
        values.put("e_desc", text.getBytes(Charset.forName("UTF-8")));
        // Stored as whole seconds, for example 1700000000123 ms becomes 1700000000.
        values.put("e_updated_date", (int) (System.currentTimeMillis() / 1000));

        int res = db.update("edit", values,
                "e_i_id = ? ",
                new String[]{"" + item.id});

        Timber.v("devlog: updateEditedItem: res:" + res);
        return res >= 1;
    }

    public static int FAV_FAULT = 3;
    public static int FAV_DELETE = 2;
    public static int FAV_UPDATE = 1;

    //return code status
    public int updateFavorite(int itemId, boolean overwrite) {
        // Returns FAV_FAULT if the lookup query fails. With a row present and overwrite set, it
        // returns FAV_UPDATE without writing anything. With no row, it inserts one. With a row
        // present and overwrite clear, it deletes it, so repeated calls toggle the favorite.
        int ver = FAV_FAULT;
        String whereArgs[] = {String.valueOf(itemId)};
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        int count;
        try {
            cursor = db.rawQuery(Enums.favoriteByItemQuery, whereArgs);
            count = cursor.getCount();
        } catch (Exception e) {
            return ver;
        } finally {
            // The count is read before the cursor closes here, so the branches below work on the
            // saved count only.
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        if (count > 0 && overwrite)
            return FAV_UPDATE;
        else if (count <= 0) {
            ContentValues cv = new ContentValues();
            cv.put("f_i_id", itemId);
            long l = db.insert("favorite", null, cv);
            ver = (l > 0 ? FAV_UPDATE : FAV_FAULT);
            log("add favorite: id: " + itemId);
            return ver;
        } else {
            long l = db.delete("favorite", "f_i_id=" + itemId, null);
            // FAV_DELETE needs exactly one removed row. Two duplicate rows are both deleted but
            // still report FAV_FAULT.
            return l == 1 ? FAV_DELETE : FAV_FAULT;
        }
    }

    public long updateHistory(int itemId) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("hi_i_id", itemId);

        // Each call adds a new row, even for an item already in history. The result is the new row
        // id, or -1 if the insert fails.
        return db.insert("history", null, cv);
    }

    public boolean updateItemCategory(int itemId, int categoryId) {
        int res;
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("ii_col_int_2", categoryId);

        res = db.update("items_info", values,
                "ii_i_id = ? ",
                new String[]{"" + itemId});

        return res >= 1;
    }

    public boolean updateNote(NoteItem item) {
        int res;
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("n_note", item.getNote());
        values.put("n_position", item.getPosition());
        values.put("n_updated_date", item.getUpdateDate());

        res = db.update("note", values,
                "n_id = ? ",
                new String[]{"" + item.getId()});

        return res >= 1;
    }

}
