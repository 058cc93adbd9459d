package com.bravolor.mainmodel.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;
import com.bravolor.mainmodel.helper.db.Enums;
import com.bravolor.mainmodel.screen.bookmark.Bookmark;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    private Context context;

    /**
     * Equality and hash use id alone. Title, color, date and items are ignored, so holders with
     * the same id are interchangeable in lists and sets.
     */
    static class BookmarkHolder {

        int id, createDate, color;

        String title;

        List<Integer> items;


        BookmarkHolder() {
            items = new ArrayList<>();
        }

        // Lookup key only: compared by id, holds no items
        BookmarkHolder(int id) {
            this.id = id;
        }

        public void addItem(int id) {
            items.add(id);
        }


        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            BookmarkHolder that = (BookmarkHolder) o;
            return id == that.id;
        }

        @Override
        public int hashCode() {
            return id;
        }
    }


    public List<DictItem> getAlphaItems() {
        SQLiteDatabase db = getReadableDatabase();
        List<DictItem> items = new ArrayList<>();
        // With two-language support, primary type 0 picks the first list, 1 the second-language
        // list, and any other value the combined list. Without support the first list is always
        // used. Exactly one flag ends up true.
        boolean locale1 = true, locale2a = false, locale2b = false;
        if (Configuration.isTwoLanguageSupport(context)) {
            int type = Configuration.getPrimaryLanguageType(context);
            switch (type) {
                case 0:
                    locale1 = true;
                    break;
                case 1:
                    locale2a = true;
                    locale1 = false;
                    break;
                default:
                    locale2b = true;
                    locale1 = false;
                    break;
            }
        }
        if (locale1) {
            String[] letters = Configuration.getAlphaList(context);
            for (int i = 0; i < letters.length; i++) {
                String letter = letters[i];
                DictItem item = new DictItem();
                item.title = letter;
                // Letter i gets id -i, so letters A, B, C get ids 0, -1, -2.
                item.id = -i;
                item.type = DictItem.TYPE_ALPHA;
                items.add(item);
            }
        }
        if (locale2a) {
            String[] letters = Configuration.getAlphaListSecondLang(context);
            for (int i = 0; i < letters.length; i++) {
                String letter = letters[i];
                DictItem item = new DictItem();
                item.title = letter;
                item.id = -i;
                item.type = DictItem.TYPE_ALPHA;
                items.add(item);
            }
        }
        if (locale2b) {
            String[] letters = Configuration.getAlphaListBothLang(context);
            for (int i = 0; i < letters.length; i++) {
                String letter = letters[i];
                DictItem item = new DictItem();
                item.title = letter;
                item.id = -i;
                item.type = DictItem.TYPE_ALPHA;
                items.add(item);
            }
        }
        return items;
    }


    public Bookmark getBookmark(int bookmarkId) {
        SQLiteDatabase db = getReadableDatabase();

        Cursor crs = null;
        Bookmark bookmark = null;
        try {
            crs = db.rawQuery(Enums.bookmarkByIdQuery, new String[]{"" + bookmarkId});
            // Returns null when no bookmark has this id, and also when reading the row throws.
            if (crs.getCount() > 0) {
                crs.moveToFirst();
                bookmark = new Bookmark();
                bookmark.id = crs.getInt(crs.getColumnIndex("b_id"));
                bookmark.title = crs.getString(crs.getColumnIndex("b_title"));
                bookmark.color = crs.getInt(crs.getColumnIndex("b_color"));
                bookmark.createDate = crs.getInt(crs.getColumnIndex("b_created_date"));
            }
        } catch (RuntimeException err) {

        } finally {
            if (crs != null && !crs.isClosed()) {
                crs.close();
            }
        }
        return bookmark;
    }

    public List<DictItem> getBookmarkItems(int bookmarkId) {

        List<DictItem> items = new ArrayList<DictItem>();
        // The first placeholder is either the category join or a single space. The c_ columns
        // exist in the result only when category mode is on, which is why the row loop checks the
        // mode again before reading c_id.
        String query = String.format(Enums.bookmarkItemsByBookmarkQuery, Configuration.isCategoryModeEnabled(context) ? " LEFT JOIN category ON ii_col_int_2 = c_id " : " ", "" + bookmarkId);
        SQLiteDatabase db = getReadableDatabase();

        Cursor crs = null;
        try {
            crs = db.rawQuery(query, null);
        } catch (RuntimeException err) {
            err.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(err);
            // The check reads the first 14 characters, exactly the length of "no such table:". It
            // passes true for a missing table and false for any other query failure, then returns
            // an empty list.
            if (err.getMessage().substring(0, 14).equals("no such table:")) {
                databaseErrorOccured(true);
            } else {
                databaseErrorOccured(false);
            }
            return items;
        }

        try {
            if (crs.moveToFirst()) {
                do {
                    DictItem item = new DictItem();
                    item.id = crs.getInt(crs.getColumnIndex("ii_i_id"));
                    item.title = crs.getString(crs.getColumnIndex("ii_i_title"));
                    item.type = DictItem.TYPE_FROMDB;
                    // ii_lang is read only with two-language support; otherwise every item gets
                    // lang 0.
                    item.lang = Configuration.isTwoLanguageSupport(context) ? crs.getInt(crs.getColumnIndex("ii_lang")) : 0;
                    item.bookmarkItemId = crs.getInt(crs.getColumnIndex("bi_id"));
                    item.bookmarkDate = crs.getInt(crs.getColumnIndex("bi_created_date"));
                    // A NULL flag reads as false, and only the exact value 1 reads as true.
                    item.isEdited = !crs.isNull(crs.getColumnIndex("ii_edited")) && crs.getInt(crs.getColumnIndex("ii_edited")) == 1;
                    item.isAdded = !crs.isNull(crs.getColumnIndex("ii_added")) && crs.getInt(crs.getColumnIndex("ii_added")) == 1;
                    item.hasNote = !crs.isNull(crs.getColumnIndex("ii_note")) && crs.getInt(crs.getColumnIndex("ii_note")) == 1;

                    if (Configuration.isCategoryModeEnabled(context) && !crs.isNull(crs.getColumnIndex("c_id"))) {
                        item.categoryItem = new CategoryItem();
                        item.categoryItem.id = crs.getInt(crs.getColumnIndex("c_id"));
                        item.categoryItem.title = crs.getString(crs.getColumnIndex("c_title"));
                        item.categoryItem.hasIcon = !crs.isNull(crs.getColumnIndex("c_icon")) && crs.getInt(crs.getColumnIndex("c_icon")) == 1;
                    }

                    items.add(item);

                } while (crs.moveToNext());
            }
        } catch (RuntimeException err) {

        } finally {
            if (crs != null && !crs.isClosed()) {
                crs.close();
            }
        }


        return items;

    }


    /**
     * lang 2 applies no language filter.
     */
    public List<Integer> getBookmarkItemsId(List<Integer> bookmarkIds, int limit, int order) {
        return getBookmarkItemsId(bookmarkIds, limit, order, 2);
    }

    public List<Integer> getBookmarkItemsId(List<Integer> bookmarkIds, int limit, int order, int lang) {

        List<Integer> itemIds = new ArrayList<Integer>();

        String condition = "";
        // An empty list adds no bookmark filter, so items from every bookmark are returned. Ids
        // are joined as in [3, 7] → "3,7".
        if (bookmarkIds.size() > 0) {
            StringBuilder bFilter = new StringBuilder();
            for (Integer id : bookmarkIds) {
                bFilter.append(bFilter.length() == 0 ? "" : ",").append(id);
            }
            condition += " AND bi_b_id IN (" + bFilter.toString() + ")";
        }

        // lang 2 means no language filter
        String lFilter = lang != 2 ? " AND  ii_lang = " + lang : " ";
        // Order 0 sorts newest bookmark first and then newest entry, order 2 sorts by title
        // ignoring case, and any other value shuffles.
        String orderBy = order == 0 ? " ORDER BY bi_b_id DESC, bi_id DESC " : (order == 2 ? " ORDER BY ii_i_title COLLATE NOCASE ASC " : " ORDER BY RANDOM() ");
        // A limit of 0 or below returns all rows.
        String limitFilter = limit > 0 ? (" LIMIT  " + limit) : "";
        // Placeholders fill in this order: language filter, bookmark condition, ordering, limit.
        String query = String.format(Enums.bookmarkItemsGroupedQuery, lFilter, condition, orderBy, limitFilter);
        SQLiteDatabase db = getReadableDatabase();

        Cursor crs = null;

        try {
            crs = db.rawQuery(query, null);
        } catch (RuntimeException err) {
            err.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(err);
            if (err.getMessage().substring(0, 14).equals("no such table:")) {
                databaseErrorOccured(true);
            } else {
                databaseErrorOccured(false);
            }
            return itemIds;
        }

        try {
            if (crs.moveToFirst()) {
                do {
                    int itemId = crs.getInt(crs.getColumnIndex("ii_i_id"));
                    itemIds.add(itemId);

                } while (crs.moveToNext());

            }
        } catch (RuntimeException err) {

        } finally {
            if (crs != null && !crs.isClosed()) {
                crs.close();
            }
        }
        return itemIds;
    }

    public List<Bookmark> getBookmarks() {
        List<Bookmark> bookmarks = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Here rawQuery sits outside the try, so a failing query reaches the caller. Only errors
        // while reading rows are swallowed, and those return the bookmarks read so far.
        Cursor crs = db.rawQuery(Enums.bookmarksWithCountsQuery, null);
        try {
            if (crs.moveToFirst()) {
                do {
                    Bookmark b = new Bookmark();
                    b.id = crs.getInt(crs.getColumnIndex("b_id"));
                    b.title = crs.getString(crs.getColumnIndex("b_title"));
                    b.color = crs.getInt(crs.getColumnIndex("b_color"));
                    b.itemsCount = crs.getInt(crs.getColumnIndex("itemsCount"));
                    b.createDate = crs.getInt(crs.getColumnIndex("b_created_date"));
                    // The update date comes from the bi_created_date column returned by the counts
                    // query.
                    b.updateDate = crs.getInt(crs.getColumnIndex("bi_created_date"));
                    bookmarks.add(b);
                } while (crs.moveToNext());
            }
        } catch (RuntimeException err) {

        } finally {
            if (crs != null && !crs.isClosed()) {
                crs.close();
            }
        }

        return bookmarks;
    }


    public List<Bookmark> getBookmarks(int itemId) {
        List<Bookmark> bookmarks = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // There is no catch, so any query or read error propagates after the cursor is closed.
        Cursor crs = db.rawQuery(String.format(Enums.bookmarksByItemQuery, "" + itemId), null);
        try {

            if (crs.moveToFirst()) {
                do {
                    Bookmark b = new Bookmark();
                    b.id = crs.getInt(crs.getColumnIndex("b_id"));
                    b.color = crs.getInt(crs.getColumnIndex("b_color"));
                    bookmarks.add(b);
                } while (crs.moveToNext());
            }
        } finally {
            if (crs != null && !crs.isClosed()) {
                crs.close();
            }
        }
        return bookmarks;
    }

    public List<Bookmark> getBookmarks(List<Integer> ids) {
        List<Bookmark> bookmarks = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Ids are joined with commas, so [4, 9] becomes "4,9".
        Cursor crs = db.rawQuery(String.format(Enums.bookmarksByIdsQuery, "" + TextUtils.join(",", ids)), null);
        try {

            if (crs.moveToFirst()) {
                do {
                    Bookmark b = new Bookmark();
                    b.id = crs.getInt(crs.getColumnIndex("b_id"));
                    b.color = crs.getInt(crs.getColumnIndex("b_color"));
                    b.title = crs.getString(crs.getColumnIndex("b_title"));
                    bookmarks.add(b);
                } while (crs.moveToNext());
            }
        } finally {
            if (crs != null && !crs.isClosed()) {
                crs.close();
            }
        }
        return bookmarks;
    }


    public List<BookmarkHolder> getBookmarks(boolean two_lang) {
        List<BookmarkHolder> items = new ArrayList<>();
        Configuration.isTwoLanguageSupport(context);

        // The WHERE on ii_i_id drops bookmarks with no items, despite the LEFT JOIN. Items flagged
        // ii_added = 1 are excluded, and a NULL flag counts as not added. Holders come out in the
        // order each bookmark first appears.
        String query = " SELECT b_id,ii_i_id,b_title,b_color,b_created_date FROM bookmarks" +
                " LEFT JOIN bookmark_items ON b_id=bi_b_id" +
                " LEFT JOIN items_info ON bi_i_id=ii_i_id" +
                " WHERE ii_i_id IS NOT NULL AND ii_i_title IS NOT NULL " +
                " AND (ii_added!=1 OR ii_added IS NULL)";


        SQLiteDatabase db = getReadableDatabase();

        Cursor crs = null;
        try {
            crs = db.rawQuery(query, null);
        } catch (RuntimeException err) {
            err.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(err);
            if (err.getMessage().substring(0, 14).equals("no such table:")) {
                databaseErrorOccured(true);
            } else {
                databaseErrorOccured(false);
            }
            return items;
        }


        try {
            if (crs.moveToFirst()) {
                do {
                    int bId;

                    bId = crs.getInt(crs.getColumnIndex("b_id"));


                    int iId = crs.getInt(crs.getColumnIndex("ii_i_id"));

                    // group item ids under their bookmark
                    int pos = items.indexOf(new BookmarkHolder(bId));
                    if (pos > -1) {
                        items.get(pos).addItem(iId);
                    } else {
                        String bTitle = crs.getString(crs.getColumnIndex("b_title"));
                        int bColor = crs.getInt(crs.getColumnIndex("b_color"));
                        int date = crs.getInt(crs.getColumnIndex("b_created_date"));


                        BookmarkHolder item = new BookmarkHolder();
                        item.id = bId;
                        item.title = bTitle;
                        item.color = bColor;
                        item.createDate = date;
                        item.addItem(iId);
                        items.add(item);
                    }

                } while (crs.moveToNext());

            }
        } finally {
            if (crs != null && !crs.isClosed()) {
                crs.close();
            }
        }
        Log.v("jordan", "jordan: getbookmark count: " + items.size());
        return items;
    }


    public List<Bookmark> getBookmarksWithCountOut(boolean two_lang, int id) {
        List<Bookmark> items = new ArrayList<>();

        // Keeps bookmarks that are empty or do not yet contain the given item, newest first. COUNT
        // ignores the NULL bi_id of an empty bookmark, so empty ones report 0.
        String query = " SELECT *, count(bookmark_items.bi_id) as COUNT" +
                "  FROM bookmarks LEFT JOIN bookmark_items ON bookmarks.b_id = bookmark_items.bi_b_id WHERE bookmark_items.bi_b_id is NULL " +
                " OR bookmark_items.bi_b_id not in (SELECT bookmark_items.bi_b_id FROM bookmark_items WHERE bookmark_items.bi_i_id =?) " +
                " GROUP BY b_id ORDER BY b_created_date DESC";


        SQLiteDatabase db = getReadableDatabase();

        Cursor crs = db.rawQuery(query, new String[]{id + ""});

        try {
            if (crs.moveToFirst()) {
                do {
                    Bookmark item = new Bookmark();
                    item.id = crs.getInt(crs.getColumnIndex("b_id"));
                    item.title = crs.getString(crs.getColumnIndex("b_title"));
                    item.color = crs.getInt(crs.getColumnIndex("b_color"));
                    item.createDate = crs.getInt(crs.getColumnIndex("b_created_date"));
                    item.itemsCount = crs.getInt(crs.getColumnIndex("COUNT"));
                    items.add(item);
                } while (crs.moveToNext());

            }
        } catch (RuntimeException err) {

        } finally {
            if (crs != null && !crs.isClosed()) {
                crs.close();
            }
        }


        return items;
    }


    public List<DictItem> getCategories(CategoryItem category) {
        List<DictItem> items = new ArrayList<>();

        // category must be non-null; its id selects the children whose parent it is.
        String query = String.format(Enums.categoriesByParentQuery, category.id);
        SQLiteDatabase db = getReadableDatabase();

        Cursor crs = null;
        try {
            crs = db.rawQuery(query, null);

        } catch (RuntimeException err) {
            err.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(err);
            if (err.getMessage().substring(0, 14).equals("no such table:")) {
                databaseErrorOccured(true);
            } else {
                databaseErrorOccured(false);
            }
            return items;
        }

        try {
            if (crs.moveToFirst()) {
                // new or updated categories are kept at the top, in query order
                int newC = 0;
                do {
                    CategoryItem item = new CategoryItem();
                    item.id = crs.getInt(crs.getColumnIndex("c_id"));
                    item.parentId = crs.getInt(crs.getColumnIndex("c_p_id"));
                    item.index_1 = crs.getInt(crs.getColumnIndex("c_index_1"));
                    item.index_2 = crs.getInt(crs.getColumnIndex("c_index_2"));
                    item.itemCount = crs.getInt(crs.getColumnIndex("c_i_count"));
                    item.folderCount = crs.getInt(crs.getColumnIndex("c_f_count"));
                    item.title = crs.getString(crs.getColumnIndex("c_title"));
                    item.hasIcon = !crs.isNull(crs.getColumnIndex("c_icon")) && crs.getInt(crs.getColumnIndex("c_icon")) == 1;
                    item.isNew = !crs.isNull(crs.getColumnIndex("c_is_new")) && crs.getInt(crs.getColumnIndex("c_is_new")) == 1;
                    item.isUpdated = !crs.isNull(crs.getColumnIndex("c_is_updated")) && crs.getInt(crs.getColumnIndex("c_is_updated")) == 1;
                    item.isAdded = !crs.isNull(crs.getColumnIndex("c_col_3")) && crs.getInt(crs.getColumnIndex("c_col_3")) == 1;
                    item.type = DictItem.TYPE_CATEGORY;
                    if (item.isNew || item.isUpdated) {
                        items.add(newC, item);
                        newC++;
                    } else {
                        items.add(item);
                    }

                } while (crs.moveToNext());

            }
        } catch (Exception err) {
            err.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(err);
        } finally {
            if (crs != null && !crs.isClosed()) {
                crs.close();
            }
        }
        return items;
    }

}
