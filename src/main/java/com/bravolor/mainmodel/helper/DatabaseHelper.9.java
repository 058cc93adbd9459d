package com.bravolor.mainmodel.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.bravolor.mainmodel.helper.db.Enums;
import com.bravolor.mainmodel.screen.note.NoteItem;
import com.bravolor.mainmodel.testing.EspressoConnection;
import com.bravolor.model.R;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"FieldCanBeLocal"})
public class DatabaseHelper extends SQLiteOpenHelper {
    private int newVersion;
    private int oldVersion;
    private Context context;
    private boolean runningUpgrade;

    /**
     * Returns word of day item
     *
     * @return DictItem
     */
    public DictItem getWordOfDay(int currentDay, Context context) {
        DictItem dictItem = null;

        // Items are ordered by a fixed pseudo-random key derived from their id
        String selectQuery = "SELECT *, " +
                "((1103515245*ii_i_id+12345)%2147483648) order_column " +
                " FROM items_info " +
                "LEFT JOIN edit ON ii_i_id=e_i_id" +
                (!Configuration.isCategoryModeEnabled(context) ? "" :
                        " LEFT JOIN category ON c_id = ii_col_int_2") +
                " LEFT JOIN items ON ii_i_id=i_id ORDER BY order_column ";

        Log.v("dictdb", "dictdb: sql:" + selectQuery);

        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery(selectQuery, null);

            // Day n picks row n of that fixed order, so the choice repeats every row-count days.
            // For example, id 1 gets key 1103527590 and id 2 gets 59559187, so id 2 comes first.
            // Any runtime failure is caught below, and the method then returns null.
            int incr = currentDay % cursor.getCount();
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(incr);
                dictItem = new DictItem();
                dictItem.id = cursor.getInt(cursor.getColumnIndex("ii_i_id"));
                dictItem.title = cursor.getString(cursor.getColumnIndex("ii_i_title"));
                dictItem.body = cursor.getBlob(cursor.getColumnIndex("i_body"));
                dictItem.isEdited = !cursor.isNull(cursor.getColumnIndex("ii_edited")) && cursor.getInt(cursor.getColumnIndex("ii_edited")) == 1;
                dictItem.isAdded = !cursor.isNull(cursor.getColumnIndex("ii_added")) && cursor.getInt(cursor.getColumnIndex("ii_added")) == 1;
                dictItem.favorite = cursor.isNull(cursor.getColumnIndex("ii_fav")) ? 0 : cursor.getInt(cursor.getColumnIndex("ii_fav"));
                // This overwrites the body read above. Edited items take their text from e_desc in
                // the edit table instead of i_body.
                dictItem.body = cursor.getBlob(dictItem.isEdited ? cursor.getColumnIndex("e_desc") : cursor.getColumnIndex("i_body"));
                dictItem.lang = cursor.isNull(cursor.getColumnIndex("ii_lang")) ? 0 : cursor.getInt(cursor.getColumnIndex("ii_lang"));
                // c_id is in the cursor only when the category join was added to the query, so the
                // same configuration check guards reading it.
                if (Configuration.isCategoryModeEnabled(context) && !cursor.isNull(cursor.getColumnIndex("c_id"))) {
                    dictItem.categoryItem = new CategoryItem();
                    dictItem.categoryItem.id = cursor.getInt(cursor.getColumnIndex("c_id"));
                    dictItem.categoryItem.title = cursor.getString(cursor.getColumnIndex("c_title"));
                }
            }
        } catch (RuntimeException re) {
            re.printStackTrace();
            Log.v("dictdb", "dictdb: " + re.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return dictItem;
    }

    // Sections are imported in a fixed order: favorites, notes, edits, history, bookmarks, then
    // items. Bookmarks must come before items, because items translate old bookmark ids through
    // bookmarkIdList. A JSON or SQL error returns false, and rows already written by earlier
    // sections stay in the database. Stopping through the listener still returns true.
    public boolean importData(JSONObject json, DataImportListener dataImportListener) {
        SQLiteDatabase db = getWritableDatabase();
        boolean result;
        try {
            int sumRecord;

            // Import Favorites:>
            if (json.has("favority")) {
                JSONArray jsonArray = json.getJSONArray("favority");
                sumRecord = jsonArray.length();
                // The termination flag is checked before each record, so a stop request takes
                // effect between records, not inside one.
                for (int ix = 0; ix < jsonArray.length() && !(dataImportListener != null && dataImportListener.isProcessTerminated()); ix++) {
                    int id_i_id = ((JSONObject) jsonArray.get(ix)).getInt("id");
                    db.execSQL("INSERT INTO favorite" +
                            " (f_i_id"
                            + ") SELECT "
                            + id_i_id + " WHERE NOT EXISTS(SELECT 1 FROM "
                            + "favorite WHERE "
                            + "f_i_id = "
                            + id_i_id + ");");

                    // Progress is 0-based, so the last call reports sumRecord - 1 of sumRecord.
                    if (dataImportListener != null)
                        dataImportListener.onImport(ix, sumRecord);
                }
            }

            // Import Note:>
            if (json.has("note")) {
                JSONArray jsonArray = json.getJSONArray("note");
                sumRecord = jsonArray.length();
                for (int ix = 0; ix < jsonArray.length() && !(dataImportListener != null && dataImportListener.isProcessTerminated()); ix++) {
                    int id = ((JSONObject) jsonArray.get(ix)).getInt("id");
                    String note = ((JSONObject) jsonArray.get(ix)).getString("note");
                    int position = ((JSONObject) jsonArray.get(ix)).getInt("pos");

                    NoteItem noteItem = new NoteItem();
                    noteItem.setItemId(id);
                    noteItem.setNote(note);
                    noteItem.setPosition(position);
                    addNote(noteItem);

                    if (dataImportListener != null)
                        dataImportListener.onImport(ix, sumRecord);
                }
            }

            // Import Edit:>
            if (json.has("edit")) {
                JSONArray jsonArray = json.getJSONArray("edit");
                sumRecord = jsonArray.length();
                for (int ix = 0; ix < jsonArray.length() && !(dataImportListener != null && dataImportListener.isProcessTerminated()); ix++) {
                    int id = ((JSONObject) jsonArray.get(ix)).getInt("id");
                    String description = ((JSONObject) jsonArray.get(ix)).getString("desc");
                    int modifyDate = ((JSONObject) jsonArray.get(ix)).getInt("ts");

                    DictItem dictItem = new DictItem();
                    dictItem.id = id;
                    addEditedItem(dictItem, description, modifyDate);
                    if (dataImportListener != null)
                        dataImportListener.onImport(ix, sumRecord);
                }
            }

            // Import History:>
            if (json.has("history")) {
                JSONArray jsonArray = json.getJSONArray("history");
                sumRecord = jsonArray.length();
                for (int ix = 0; ix < jsonArray.length() && !(dataImportListener != null && dataImportListener.isProcessTerminated()); ix++) {
                    int id = ((JSONObject) jsonArray.get(ix)).getInt("id");
                    int modifyDate = ((JSONObject) jsonArray.get(ix)).getInt("ts");
                    // A timestamp below 1 is replaced by the current Unix time in seconds.
                    // Duplicates are detected on the (item, date) pair, so the same item at
                    // different times is kept.
                    if (modifyDate < 1)
                        modifyDate = (int) (System.currentTimeMillis() / 1000L);
                    db.execSQL("INSERT INTO history" +
                            " (hi_i_id" +
                            ",hi_created_date"
                            + ") SELECT "
                            + id + "," + modifyDate
                            + " WHERE NOT EXISTS(SELECT 1 FROM "
                            + "history WHERE "
                            + "hi_i_id="
                            + id + " AND hi_created_date" +
                            "=" + modifyDate + ");");
                    if (dataImportListener != null)
                        dataImportListener.onImport(ix, sumRecord);
                }
            }

            // Import Bookmark:>
            HashMap<Integer, Integer> bookmarkIdList = new HashMap<>();
            if (json.has("bookmark")) {
                JSONArray jsonArray = json.getJSONArray("bookmark");
                // Bookmark progress counts the items inside all bookmarks, not the bookmarks
                // themselves. x keeps running across bookmarks, so the total matches this sum.
                int itemRec = 0;
                // Get sum of all bookmark items:>
                for (int ix = 0; ix < jsonArray.length(); ix++) {
                    if (((JSONObject) jsonArray.get(ix)).has("items"))
                        itemRec += ((JSONObject) jsonArray.get(ix))
                                .getJSONArray("items")
                                .length();
                }

                sumRecord = itemRec;
                for (int ix = 0, x = 0; ix < jsonArray.length() && !(dataImportListener != null && dataImportListener.isProcessTerminated()); ix++) {
                    Log.v("dict", "dict: bookmark 2. #" + ix);
                    // A bookmark without "id" is mapped under -1. A later bookmark with the same
                    // old id replaces the earlier mapping.
                    int oldBookmarkId = -1;
                    if (((JSONObject) jsonArray.get(ix)).has("id"))
                        oldBookmarkId = ((JSONObject) jsonArray.get(ix)).getInt("id");

                    int timeStamp = ((JSONObject) jsonArray.get(ix)).getInt("ts");
                    int color = ((JSONObject) jsonArray.get(ix)).getInt("c");
                    String title = ((JSONObject) jsonArray.get(ix)).getString("t");

                    // A bookmark with the same title, color and creation date is reused, not
                    // duplicated.
                    db.execSQL("INSERT INTO bookmarks" +
                            "(b_title" +
                            ",b_color" +
                            ",b_created_date"
                            + ") SELECT ?,?,"
                            + "? WHERE NOT EXISTS(SELECT 1 FROM "
                            + "bookmarks WHERE " +
                            "b_title = ? and " +
                            "b_color = ? and " +
                            "b_created_date=?);",
                            new String[]
                                    {
                                            title, "" + color, "" + timeStamp,
                                            title, ("" + color), ("" + timeStamp)
                                    });

                    // Get bookmark id:>
                    Cursor cursor = null;
                    // The lookup uses the same three values as the insert, so it finds the id
                    // whether the row was just inserted or already existed. If several rows match,
                    // the first one is used.
                    String bookmarkQuery = "SELECT * FROM bookmarks" +
                            " WHERE b_title=?" +
                            " AND b_color=?" +
                            " AND b_created_date=?";

                    int bookmarkId = -1;
                    try {
                        cursor = db.rawQuery(bookmarkQuery, new String[]{title, "" + color, "" + timeStamp});
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            bookmarkId = cursor.getInt(cursor.getColumnIndex("b_id"));
                        }
                    } catch (RuntimeException re) {
                        // bookmark id stays -1
                    } finally {
                        if (cursor != null && !cursor.isClosed()) cursor.close();
                    }

                    // Put new bookmark id to a list with old bookmark id:>
                    bookmarkIdList.put(oldBookmarkId, bookmarkId);

                    // Items of a bookmark whose new id could not be found are not imported.
                    if (bookmarkId > -1 && ((JSONObject) jsonArray.get(ix)).has("items")) {
                        JSONArray jsonBookmarkArray = ((JSONObject) jsonArray.get(ix)).getJSONArray("items");
                        for (int iy = 0; iy < jsonBookmarkArray.length() && !(dataImportListener != null && dataImportListener.isProcessTerminated()); iy++) {
                            int id_i_id = ((JSONObject) jsonBookmarkArray.get(iy)).getInt("id");
                            db.execSQL("INSERT INTO bookmark_items" +
                                    "(bi_b_id" +
                                    ",bi_i_id" +
                                    ") SELECT ?,? WHERE NOT EXISTS(SELECT 1 FROM "
                                    + "bookmark_items WHERE "
                                    + "bi_b_id=?" +
                                    " and bi_i_id=?" +
                                    ");", new String[]{("" + bookmarkId), ("" + id_i_id),
                                    ("" + bookmarkId), ("" + id_i_id)});

                            if (dataImportListener != null)
                                dataImportListener.onImport(x, sumRecord);
                            x++;
                        }
                    }
                }
            }


            if (json.has("items")) {
                JSONArray jsonArray = json.getJSONArray("items");
                sumRecord = jsonArray.length();
                for (int ix = 0; ix < jsonArray.length() && !(dataImportListener != null && dataImportListener.isProcessTerminated()); ix++) {
                    // Every key read below is required. A missing key throws JSONException, which
                    // ends the whole import with false.
                    int id = ((JSONObject) jsonArray.get(ix)).getInt("id");
                    String title = ((JSONObject) jsonArray.get(ix)).getString("title");
                    String searchTitle = ((JSONObject) jsonArray.get(ix)).getString("searchTitle");
                    int lang = ((JSONObject) jsonArray.get(ix)).getInt("lang");
                    String description = ((JSONObject) jsonArray.get(ix)).getString("description");
                    boolean isFavorite = ((JSONObject) jsonArray.get(ix)).getBoolean("favorite");
                    boolean isNote = ((JSONObject) jsonArray.get(ix)).getBoolean("note");
                    String noteText = ((JSONObject) jsonArray.get(ix)).getString("noteText");
                    int notePosition = ((JSONObject) jsonArray.get(ix)).getInt("notePosition");
                    boolean isEdit = ((JSONObject) jsonArray.get(ix)).getBoolean("edit");
                    String editText = ((JSONObject) jsonArray.get(ix)).getString("editText");
                    JSONArray jsonHistoryArray = ((JSONObject) jsonArray.get(ix)).getJSONArray("history");
                    JSONArray jsonBookmarkArray = ((JSONObject) jsonArray.get(ix)).getJSONArray("bookmark");

                    DictItem dictItem = new DictItem();
                    dictItem.title = title;
                    // Items are matched by title only. A new item is added only when no row has
                    // that title.
                    dictItem.id = itemExists(dictItem);
                    if (dictItem.id == -1) {
                        dictItem.title = title;
                        dictItem.lang = lang;
                        dictItem.description = description;
                        addItem(dictItem);
                    }

                    if (isFavorite)
                        updateFavorite(dictItem.id, false);

                    if (isNote) {
                        NoteItem noteItem = new NoteItem();
                        noteItem.setItemId(dictItem.id);
                        noteItem.setNote(noteText);
                        noteItem.setPosition(notePosition);
                        addNote(noteItem);
                    }

                    if (isEdit)
                        addEditedItem(dictItem, editText, -1);

                    for (int iy = 0; iy < jsonHistoryArray.length(); iy++) {
                        int modifyDate = jsonHistoryArray.getInt(iy);
                        addHistory(dictItem.id, modifyDate);
                    }

                    for (int iy = 0; iy < jsonBookmarkArray.length(); iy++) {
                        int bookmarkId_old = jsonBookmarkArray.getInt(iy);
                        // Bookmark ids in the file are old ids. Only those mapped during the
                        // bookmark section are linked, and unknown ones are skipped.
                        if (bookmarkIdList.containsKey(bookmarkId_old)) {
                            int bookmarkId_new = bookmarkIdList.get(bookmarkId_old);
                            addItemToBookmark(dictItem.id, bookmarkId_new);
                        }
                    }
                    if (dataImportListener != null)
                        dataImportListener.onImport(ix, sumRecord);
                }
            }
            result = true;
        } catch (JSONException | SQLException e) {
            e.printStackTrace();
            result = false;
        }
        db.close();
        return result;
    }

    // Returns false when the query fails as well as when no edited row exists.
    public boolean isItemEdited(int itemId) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery(Enums.SELECT_EDITED_ITEM, new String[]{itemId + ""});
            int count = cursor.getCount();
            result = count > 0;
        } catch (RuntimeException re) {
            return false;
        } finally {
            if (cursor != null) cursor.close();
        }

        return result;
    }

    // languageIx 1 selects the second language code; any other value selects the first.
    public boolean isItemExists(String title, int languageIx) {
        String language = languageIx == 1
                ? Configuration.getSecondLanguageCode(context)
                : Configuration.getFirstLanguageCode(context);
        title = Helper.clearSearchText(title, context, new Locale(language));

        // The language filter is applied only with two-language support. languageIx is an int, so
        // only a number is added to the SQL.
        String languageQuery = Configuration.isTwoLanguageSupport(context)
                ? " AND ii_lang = " + languageIx : " ";

        String specialCharacterBeginning = Configuration.getSpecialCharacterBeginning(context);
        String specialCharacter = Configuration.getSpecialCharacter(context);

        String selectQuery;
        String searchText;
        // Without full-text search, the stored column must equal the prefix followed by the
        // cleaned title.
        if (!Configuration.isFulltextSearchEnabled(context)) {
            searchText = specialCharacterBeginning + title;
            selectQuery = "SELECT ii_i_id" +
                    " FROM items_info" +
                    " WHERE ii_col_text_1=?" + languageQuery;
        } else {
            // With full-text search, each character is followed by a space. For example, "ab"
            // becomes prefix + "a b " + specialCharacter, which is matched against i_title.
            for (int ix = 0; ix < title.length(); ix++)
                specialCharacterBeginning += title.charAt(ix) + " ";
            searchText = specialCharacterBeginning + specialCharacter;
            selectQuery = "SELECT search_i_id" +
                    " FROM search_items" +
                    " LEFT JOIN items_info"
                    + " ON search_i_id="
                    + "ii_i_id" +
                    " WHERE i_title=? " + languageQuery;
        }


        Log.v("dict", "dict: selectQuery: " + selectQuery);
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = null;
        int countItems = 0;
        try {
            cursor = db.rawQuery(selectQuery, new String[]{searchText});
            countItems = cursor.getCount();
        } catch (RuntimeException re) {
            countItems = 0;
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        // Returns false when the query fails.
        return countItems > 0;
    }

    /**
     * Return Item id, if it is exists.
     * Return -1, if not exists.
     *
     * @param dictItem DictItem
     * @return int
     */
    public int itemExists(DictItem dictItem) {
        String selectQuery = Enums.SELECT_ITEM_ID_BY_TITLE;
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, new String[]{dictItem.title});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex("ii_i_id"));
            }
        } catch (RuntimeException re) {
            return -1;
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return -1;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        log("on Create");
        EspressoConnection.runSql(db, this, context);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Write-ahead logging is turned off on every open, so each connection uses the rollback
        // journal.
        db.disableWriteAheadLogging();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The versions and the upgrade flag are kept in fields so that later work can read them.
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
        runningUpgrade = true;

        // Without a context, no upgrade step runs at all.
        if (context != null) {
            String[] upgradeItem = context.getResources().getStringArray(R.array.upgrade_list);
            String packageName = context.getPackageName();
            boolean oldEventOccurred = false;
            for (int ix = 0; ix < upgradeItem.length; ix++) {
                // Entries have the form "old-new". For example, "3-4" matches an upgrade from 3 to
                // 4. An entry that does not split into exactly two numeric parts is ignored, and a
                // negative number splits into too many parts.
                String[] item = upgradeItem[ix].split("-");
                if (item.length == 2 && isParsable(item[0]) && isParsable(item[1])) {
                    int item0 = Integer.parseInt(item[0]);
                    int item1 = Integer.parseInt(item[1]);
                    if (oldVersion == item0 && newVersion == item1) {
                        // A matching version pair runs the patch only for this package name. In
                        // every other case the database file is copied with true.
                        if (packageName.equals("com.example.azerus")) {
                            patcherVersionAzRu();
                            oldEventOccurred = true;
                        }
                    }
                }
            }

            if (!oldEventOccurred)
                copyDatabaseFile(true);
        }
    }

    // isProcessTerminated is polled before each record. onImport receives the current index and
    // the section total.
    public interface DataImportListener {
        boolean isProcessTerminated();

        void onImport(int importedItem, int totalItem);
    }

    // The cursor is only walked; nothing is read or returned.
    public void printItemInfo() {
        SQLiteDatabase db = getReadableDatabase();
        String selectQuery = "SELECT docid,* FROM search_items";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                // moveToFirst already sits on the first row, so the loop starts visiting from the
                // second.
                while (cursor.moveToNext()) {
                    // rows are only walked through
                }
            }
        } catch (RuntimeException re) {
            return;
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
    }
}
