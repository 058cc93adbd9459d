package com.bravolor.mainmodel.helper;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.bravolor.mainmodel.helper.db.Enums;
import com.bravolor.mainmodel.screen.bookmark.Bookmark;
import com.bravolor.mainmodel.screen.note.NoteItem;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Database helper class
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Used for every Configuration and Helper lookup.
     */
    private Context context;

    /**
     * Loads one item with its edit and, in category mode, its category. Returns null when the id
     * has no items_info row.
     */
    public DictItem getItem(int id, boolean parseBody, boolean excludeFolders) {
        boolean isTwoLanguageEnabled = Configuration.isTwoLanguageSupport(context);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        DictItem result = null;
        try {
            String query = "SELECT * FROM items_info LEFT JOIN items ON ii_i_id=i_id LEFT JOIN edit ON ii_i_id=e_i_id" + (Configuration.isCategoryModeEnabled(context) ? " LEFT JOIN category ON ii_col_int_2 = c_id " : " ") + " WHERE ii_i_id=?";
            cursor = db.rawQuery(query, new String[]{id + ""});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                result = new DictItem();

                result.id = cursor.getInt(cursor.getColumnIndex("ii_i_id"));
                result.title = cursor.getString(cursor.getColumnIndex("ii_i_title"));

                // Without two-language support, lang is always 0.
                result.lang = isTwoLanguageEnabled ? cursor.getInt(cursor.getColumnIndex("ii_lang")) : 0;

                // A null favorite reads as 0.
                result.favorite = cursor.isNull(cursor.getColumnIndex("ii_fav")) ? 0 : cursor.getInt(cursor.getColumnIndex("ii_fav"));
                result.hasNote = !cursor.isNull(cursor.getColumnIndex("ii_note")) && cursor.getInt(cursor.getColumnIndex("ii_note")) == 1;
                result.isEdited = !cursor.isNull(cursor.getColumnIndex("ii_edited")) && cursor.getInt(cursor.getColumnIndex("ii_edited")) == 1;
                result.isAdded = !cursor.isNull(cursor.getColumnIndex("ii_added")) && cursor.getInt(cursor.getColumnIndex("ii_added")) == 1;

                // An edited item takes its body from the edit table's e_desc; otherwise it comes
                // from i_body.
                if (result.isEdited)
                    result.body = cursor.getBlob(cursor.getColumnIndex("e_desc"));
                else
                    result.body = cursor.getBlob(cursor.getColumnIndex("i_body"));

                if (Configuration.isCategoryModeEnabled(context) && !cursor.isNull(cursor.getColumnIndex("c_id"))) {
                    result.categoryItem = new CategoryItem();
                    result.categoryItem.id = cursor.getInt(cursor.getColumnIndex("c_id"));
                    result.categoryItem.title = cursor.getString(cursor.getColumnIndex("c_title"));
                    result.categoryItem.hasIcon = !cursor.isNull(cursor.getColumnIndex("c_icon")) && cursor.getInt(cursor.getColumnIndex("c_icon")) == 1;
                }

                // Bookmarks are only loaded when parseBody is set.
                if (parseBody)
                    result.bookmarkList = getItemBookmarks(id);
            }
        } catch (RuntimeException e) {
            // The exception is swallowed and the caller gets whatever result holds at that point.
            // finally then finds the cursor already closed and skips it.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Only the id is filled in; returns null when no title matches.
     */
    public DictItem getItem(String searchedKeyword, boolean isQuestion, boolean parse) {
        Log.v("tester", "tester: getItem1: " + searchedKeyword);
        Configuration.isTwoLanguageSupport(context);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        DictItem result = null;
        try {
            String itemQuery = "SELECT * FROM items_info WHERE ii_i_title = ? AND LENGTH(ii_i_title)=LENGTH(?)";

            cursor = db.rawQuery(itemQuery, new String[]{searchedKeyword, searchedKeyword});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                result = new DictItem();

                result.id = cursor.getInt(cursor.getColumnIndex("ii_i_id"));

                Log.v("tester", "tester: getItem2: " + result.id);
            }
        } catch (RuntimeException e) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Returns an empty list, never null, when the item has no bookmarks or the query fails.
     */
    public List<Bookmark> getItemBookmarks(int itemId) {
        List<Bookmark> bookmarkList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(Enums.bookmarksForItemQuery, new String[]{itemId + ""});

            if (cursor.moveToFirst()) {
                do {
                    Bookmark bookmark = new Bookmark();
                    bookmark.id = cursor.getInt(cursor.getColumnIndex("b_id"));
                    bookmark.title = cursor.getString(cursor.getColumnIndex("b_title"));
                    bookmark.color = cursor.getInt(cursor.getColumnIndex("b_color"));

                    bookmarkList.add(bookmark);
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return bookmarkList;
    }

    /**
     * Returns the id of the first matching item, or null when none matches or reading fails.
     */
    public Integer getItemExactly(String keyword, int lang) {
        Integer result = null;

        Locale lc;
        // lang 1 cleans with the second language's locale; any other value uses the first.
        if (lang == 1)
            lc = new Locale(Configuration.getSecondLanguageCode(context));
        else
            lc = new Locale(Configuration.getFirstLanguageCode(context));

        String clearedKeyword = Helper.clearSearchText(keyword, context, lc);

        String langTerm = " ";
        // The language filter is added only with two-language support. lang is an int, so the
        // concatenation adds only digits.
        if (Configuration.isTwoLanguageSupport(context))
            langTerm = " AND ii_lang = " + lang;

        String beginingChar = Configuration.getSpecialCharacterBeginning(context);

        String whereQuery;
        String endingChar = Configuration.getSpecialCharacter(context);
        String selectQuery;
        if (Configuration.isFulltextSearchEnabled(context)) {
            // Full-text form: each character is followed by a space, and the whole is wrapped in
            // the configured beginning and ending characters. With beginning P and ending S, "ab"
            // becomes "Pa b S".
            for (int i = 0; i < clearedKeyword.length(); i++) {
                beginingChar += clearedKeyword.charAt(i) + " ";
            }
            whereQuery = beginingChar + endingChar;


            selectQuery = "SELECT ii_i_id FROM search_items LEFT JOIN items_info ON search_i_id=ii_i_id WHERE i_title=? " + langTerm;
        } else {
            // The plain form has only the beginning character before the keyword and no ending
            // one. It is compared against ii_col_text_1.
            whereQuery = beginingChar + clearedKeyword;
            selectQuery = "SELECT ii_i_id FROM items_info WHERE ii_col_text_1=?" + langTerm;
        }

        Log.v("tester", "tester: selectQuery: " + selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, new String[]{whereQuery});
        } catch (RuntimeException e) {
            // A failing query returns null, the same as no match.
            return null;
        }

        if (cursor == null) {
            return null;
        }
        try {
            // only the first row is used
            if (cursor.moveToFirst()) {
                do {
                    result = cursor.getInt(cursor.getColumnIndex("ii_i_id"));
                    break;
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (!cursor.isClosed())
                cursor.close();
        }

        return result;
    }

    /**
     * Returns an empty list when there is no history or the query fails.
     */
    public List<HistoryItem> getItemHistoryV2(int itemId) {
        List<HistoryItem> historyItems = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(Enums.historyByItemQuery, new String[]{itemId + ""});

            if (cursor.moveToFirst()) {
                do {
                    // Values above Integer.MAX_VALUE (2147483647) are taken as milliseconds, so
                    // 1700000000000 becomes 1700000000; smaller values are kept as they are.
                    HistoryItem historyItem = new HistoryItem();
                    historyItem.historyId = cursor.getInt(cursor.getColumnIndex("hi_id"));
                    // Dates stored in milliseconds are converted to seconds
                    historyItem.createdDate = cursor.getLong(cursor.getColumnIndex("hi_created_date")) > Integer.MAX_VALUE ?
                            (int) (cursor.getLong(cursor.getColumnIndex("hi_created_date")) / 1000) :
                            cursor.getInt(cursor.getColumnIndex("hi_created_date"));
                    historyItems.add(historyItem);
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return historyItems;
    }

    /**
     * Only the first note row is used; returns null when the item has none or reading fails.
     */
    public NoteItem getItemNote(int itemId) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        NoteItem result = null;
        try {
            cursor = db.rawQuery(Enums.noteByItemQuery, new String[]{itemId + ""});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                result = new NoteItem();

                result.setItemId(itemId);
                result.setId(cursor.getInt(cursor.getColumnIndex("n_id")));
                result.setNote(cursor.getString(cursor.getColumnIndex("n_note")));
                result.setPosition(cursor.getInt(cursor.getColumnIndex("n_position")));
                result.setCreatedDate(cursor.getInt(cursor.getColumnIndex("n_created_date")));
                result.setUpdateDate(cursor.getInt(cursor.getColumnIndex("n_updated_date")));
            }
        } catch (RuntimeException e) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    public List<DictItem> getItems(String searchKeyword, int index, CategoryItem categoryItem, boolean excludeFolders) {
        String clearedKeyword = Helper.clearSearchText(searchKeyword, context);

        String where;
        List<DictItem> result = new ArrayList<>();

        // A folder with subfolders and no keyword lists its subcategories instead of items. They
        // come in one batch, so any later page (index above 0) is empty.
        if (categoryItem != null && categoryItem.folderCount > 0 && !excludeFolders && clearedKeyword.isEmpty()) {
            if (index > 0)
                return result;
            else
                return getCategories(categoryItem);
        } else if (categoryItem == null && !searchKeyword.isEmpty() && clearedKeyword.isEmpty()) {
            return result;
        }

        List<String> whereClauses = new ArrayList<>();
        List<String> whereClausesJoin = new ArrayList<>();

        boolean isTwoLanguageEnabled = Configuration.isTwoLanguageSupport(context);

        if (isTwoLanguageEnabled) {
            int primaryLanguage = Configuration.getPrimaryLanguageType(context);
            if (primaryLanguage == 0 || primaryLanguage == 1)
                whereClauses.add("ii_lang=" + primaryLanguage + " ");
        }

        // Both branches supply four columns so every row has 14, matching the category SELECT
        // joined by UNION ALL. With category mode off, the literals 9 to 12 only fill positions 9
        // to 12.
        String selectCategoryColumnQuery = Configuration.isCategoryModeEnabled(context) ? "c_id, c_title,c_icon,c_index_1, " : " 9, 10, 11, 12, ";
        String joinCategoryTableQuery = Configuration.isCategoryModeEnabled(context) ? " LEFT JOIN category ON ii_col_int_2 = c_id " : " ";

        // Column 13 is the literal 0 that marks an item row, while category rows carry 1 there.
        // Rows are later read by position, so the column order must stay as listed.
        String dictQuery = "SELECT ii_i_id, ii_i_title, ii_fav, ii_bm, ii_bm_color, ii_note, ii_edited, ii_added, ii_lang, " + selectCategoryColumnQuery + "0";
        dictQuery += Configuration.isFulltextSearchEnabled(context) ? " FROM search_items LEFT JOIN items_info ON search_i_id=ii_i_id"
                : " FROM items_info";

        dictQuery += joinCategoryTableQuery;

        if (categoryItem != null) {
            // Compared by reference, so only the instance returned by CategoryItem.root() means no
            // category filter.
            if (categoryItem != CategoryItem.root()) {
                if (categoryItem.folderCount == 0) {
                    whereClauses.add("ii_col_int_2 = " + categoryItem.id);
                } else {
                    // Selects items whose category's c_index_1 lies strictly between this folder's
                    // index_1 and index_2. These columns come from the category join, which is
                    // only added in category mode.
                    whereClauses.add("c_index_1 > " + categoryItem.index_1);
                    whereClauses.add("c_index_1 < " + categoryItem.index_2);
                }
            }
        }
        if (!clearedKeyword.isEmpty()) {
            if (Configuration.isFulltextSearchEnabled(context)) {
                // %s is left in the text and handed with the keyword to Helper.getQueryFts3 or
                // Helper.getQuery. It is only added for a non-empty keyword, the same condition as
                // the branch below.
                whereClauses.add("i_title MATCH %s ");
            } else {
                whereClauses.add("ii_col_text_1 LIKE %s ");
            }
        }

        if (whereClauses.size() > 0) {
            StringBuilder whereBuilder = new StringBuilder();
            for (String clause : whereClauses) {
                if (whereBuilder.length() != 0)
                    clause = " AND " + clause;
                whereBuilder.append(clause);
            }
            dictQuery += " WHERE " + whereBuilder.toString();
        }

        if (!clearedKeyword.isEmpty()) {
            if (Configuration.isFulltextSearchEnabled(context)) {
                where = Helper.getQueryFts3(context, dictQuery, clearedKeyword);
            } else {
                where = Helper.getQuery(context, dictQuery, clearedKeyword);
            }
        } else {
            where = dictQuery;
        }

        if (Configuration.isCategoryModeEnabled(context) && categoryItem != null && (categoryItem == CategoryItem.root() || categoryItem.folderCount > 0)) {
            // quotes are doubled so the keyword stays inside the SQL string literal
            String escapedKeyword = clearedKeyword.replace("'", "''");
            // Matches category search titles that start with the keyword or have a later word,
            // after a space, starting with it. Its fourteen columns line up one to one with the
            // item SELECT; the literal 12 only pads position 12.
            String categoryQuery = "SELECT c_id, c_p_id, c_title, c_s_title, c_icon, c_i_count, c_f_count, c_index_1, c_index_2, c_is_new, c_is_updated, c_col_3, 12, 1" + " FROM category WHERE c_s_title LIKE '" + escapedKeyword + "%' OR c_s_title LIKE '% " + escapedKeyword + "%'";
            // The category part comes first, so the single LIMIT added below (offset index, 100
            // rows) counts categories and items together.
            categoryQuery += " UNION ALL ";
            where = categoryQuery + where;
        }

        where += " LIMIT " + index + ",100";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor;
        try {
            cursor = db.rawQuery(where, null);
            // Unlike the failure path, a null cursor gives null, not an empty list.
            if (cursor == null) {
                return null;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();

            FirebaseCrashlytics.getInstance().recordException(e);
            // A message starting with the 14 characters "no such table:" is reported with true,
            // and any other failure with false. The caller gets an empty list either way.
            if (e.getMessage().substring(0, 14).equals("no such table:")) {
                databaseErrorOccured(true);
            } else {
                databaseErrorOccured(false);
            }
            return result;
        }
        try {
            if (cursor.moveToFirst()) {
                do {
                    // Column 13 tells the two row kinds apart: 1 for a category from the prepended
                    // category query, 0 for an item.
                    if (cursor.getInt(13) == 1) {
                        CategoryItem category = new CategoryItem();
                        category.id = cursor.getInt(0);
                        category.parentId = cursor.getInt(1);
                        category.title = cursor.getString(2);
                        category.hasIcon = !cursor.isNull(4) && cursor.getInt(4) == 1;
                        category.itemCount = cursor.getInt(5);
                        category.folderCount = cursor.getInt(6);
                        category.index_1 = cursor.getInt(7);
                        category.index_2 = cursor.getInt(8);
                        category.isNew = !cursor.isNull(9) && cursor.getInt(9) == 1;
                        category.isUpdated = !cursor.isNull(10) && cursor.getInt(10) == 1;
                        category.type = DictItem.TYPE_CATEGORY;
                        result.add(category);
                    } else {
                        DictItem item = new DictItem();
                        item.id = cursor.getInt(0);
                        item.title = cursor.getString(1);
                        item.type = DictItem.TYPE_FROMDB;
                        item.lang = isTwoLanguageEnabled ? cursor.getInt(8) : 0;
                        item.isEdited = !cursor.isNull(6) && cursor.getInt(6) == 1;
                        item.isAdded = !cursor.isNull(7) && cursor.getInt(7) == 1;
                        item.favorite = cursor.isNull(2) ? 0 : cursor.getInt(2);
                        item.hasNote = !cursor.isNull(5) && cursor.getInt(5) == 1;
                        item.bookmarkCount = cursor.isNull(3) ? 0 : cursor.getInt(3);
                        item.bookmarkColor = cursor.isNull(4) ? 0 : cursor.getInt(4);
                        // Bookmarks are only fetched when the row's count is positive; otherwise
                        // the list stays null rather than empty.
                        item.bookmarkList = item.bookmarkCount > 0 ? getBookmarks(item.id) : null;
                        // With full-text search the items_info side of the LEFT JOIN can be
                        // missing, so title may be null.
                        if (item.title == null)
                            item.title = "";

                        // Category fields are read at positions 9 to 11, which hold c_id, c_title
                        // and c_icon in the item SELECT.
                        if (Configuration.isCategoryModeEnabled(context) && !cursor.isNull(cursor.getColumnIndex("c_id"))) {
                            item.categoryItem = new CategoryItem();
                            item.categoryItem.id = cursor.getInt(9);
                            item.categoryItem.title = cursor.getString(10);
                            item.categoryItem.hasIcon = !cursor.isNull(11) && cursor.getInt(11) == 1;
                        }

                        result.add(item);
                    }

                } while (cursor.moveToNext());
            }
        } finally {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Matches the keyword anywhere in the title as typed, lower-cased or upper-cased, with case
     * conversion in the default locale. A null languageItem searches all languages. Failures give
     * an empty list, never null.
     */
    public List<String> getItems(String searchKeyword, Integer languageItem) {
        List<String> result;

        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT ii_i_title FROM items_info WHERE (ii_i_title LIKE ? OR ii_i_title LIKE ? OR ii_i_title LIKE ?)";
        if (languageItem != null) {
            selectQuery += " AND ii_lang=?";
        }

        Cursor cursor;
        try {
            if (languageItem != null)
                cursor = db.rawQuery(selectQuery, new String[]{"%" + searchKeyword + "%", "%" + searchKeyword.toLowerCase() + "%", "%" + searchKeyword.toUpperCase() + "%", languageItem + ""});
            else
                cursor = db.rawQuery(selectQuery, new String[]{"%" + searchKeyword + "%", "%" + searchKeyword.toLowerCase() + "%", "%" + searchKeyword.toUpperCase() + "%"});
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        if (cursor == null) {
            return new ArrayList<>();
        }
        result = new ArrayList<>();
        try {
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    result.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

}
