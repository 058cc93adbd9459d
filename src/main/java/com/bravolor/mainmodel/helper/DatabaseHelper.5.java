package com.bravolor.mainmodel.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;
import com.bravolor.mainmodel.extension.ListUtils;
import com.bravolor.mainmodel.helper.db.Enums;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class DatabaseHelper extends SQLiteOpenHelper {

    private Context context;



    public List<CategoryItem> getCategories(List<Integer> categoryId) {
        List<CategoryItem> categories = new ArrayList<>();
        String selectQuery = String.format(Enums.b1, TextUtils.join(",", categoryId));

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        // new or updated categories are placed first, in the order they were read
        int i=0;
        try {
            cursor = db.rawQuery(selectQuery, null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            // A missing table is reported as a distinct error (true); every other query failure is
            // reported with false. In both cases an empty list is returned.
            if(e.getMessage().substring(0,14).equals("no such table:"))
                databaseErrorOccured(true);
            else
                databaseErrorOccured(false);
            return categories;
        }
        try {

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    CategoryItem category = new CategoryItem();
                    category.id = cursor.getInt(cursor.getColumnIndex("c_id"));
                    category.parentId = cursor.getInt(cursor.getColumnIndex("c_p_id"));
                    category.index_1 = cursor.getInt(cursor.getColumnIndex("c_index_1"));
                    category.index_2 = cursor.getInt(cursor.getColumnIndex("c_index_2"));
                    category.itemCount = cursor.getInt(cursor.getColumnIndex("c_i_count"));
                    category.folderCount = cursor.getInt(cursor.getColumnIndex("c_f_count"));
                    category.title = cursor.getString(cursor.getColumnIndex("c_title"));
                    category.hasIcon = !cursor.isNull(cursor.getColumnIndex("c_icon")) && cursor.getInt(cursor.getColumnIndex("c_icon")) == 1;
                    category.isNew = !cursor.isNull(cursor.getColumnIndex("c_is_new")) && cursor.getInt(cursor.getColumnIndex("c_is_new")) == 1;
                    category.isUpdated = !cursor.isNull(cursor.getColumnIndex("c_is_updated")) && cursor.getInt(cursor.getColumnIndex("c_is_updated")) == 1;
                    category.type = DictItem.TYPE_CATEGORY;
                    // Rows flagged new or updated go in at the running index i, so they stay in
                    // read order ahead of all other rows, which are appended after them.
                    if(category.isNew || category.isUpdated) {
                        categories.add(i, category);
                        i++;
                    } else
                        categories.add(category);


                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return categories;
    }



    public Set<Character> getCharacterSet(Integer langId) {
        Set<Character> set = new HashSet<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            // A null langId reads titles in all languages.
            if(langId != null)
                cursor = db.rawQuery("SELECT ii_i_title FROM items_info WHERE ii_lang = ?", new String[] {""+langId});
            else
                cursor = db.rawQuery("SELECT ii_i_title FROM items_info", null);
        } catch (RuntimeException e) {
            return set;
        }

        if(cursor == null)
            return set;

        try {
            if (cursor.moveToFirst()) {
                do {
                    // Titles are uppercased first, so each letter shows up only once, whatever its
                    // case. A failed query gives an empty set.
                    String word = cursor.getString(0).toUpperCase();
                    for(char c: word.toCharArray())
                        set.add(c);
                } while (cursor.moveToNext());
            }
        } finally {
            if(!cursor.isClosed())
                cursor.close();
        }
        return set;
    }


    public List<Integer> getFavoriteItemsId(int limit, int order) {
        return getFavoriteItemsId(limit, order, 2);
    }

    public List<Integer> getFavoriteItemsId(int limit, int order, int lang) {
        List<Integer> ids = new ArrayList<>();

        String sortedBy;
        // Order 0 puts the newest favorite first, 2 sorts by title ignoring case, and any other
        // value gives a random order.
        switch (order) {
            case 0:  sortedBy = " ORDER BY f_id DESC "; break;
            case 2:  sortedBy = " ORDER BY ii_i_title COLLATE NOCASE ASC "; break;
            default: sortedBy = " ORDER BY RANDOM() "; break;
        }
        String langSql = " ";
        // Language 2 means both languages, so no language filter is added.
        if(lang != 2) // not both
            langSql = " AND ii_lang = "+lang+" ";
        String limitSql = "";
        // A limit of 0 or less returns every row.
        if(limit > 0)
            limitSql = " LIMIT "+limit;
        String selectQuery = String.format(Enums.b16, langSql, sortedBy, limitSql);

        Timber.v("select query: " + selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            if(e.getMessage().substring(0,14).equals("no such table:"))
                databaseErrorOccured(true);
            else
                databaseErrorOccured(false);
            return ids;
        }
        try {
            if (cursor.moveToFirst()) {
                do {
                    // If a read fails partway through, the ids already read are still returned.
                    ids.add(cursor.getInt(cursor.getColumnIndex("ii_i_id")));
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException r) {
            // keep the ids read so far
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return ids;
    }



    public int getFavoritesCount() {
        return getFavoritesCount(2);
    }


    public int getFavoritesCount(int lang) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        String langSql = " ";
        if(lang != 2) // not both
            langSql = " WHERE ii_lang="+lang;
        try {
            cursor = db.rawQuery(String.format(Enums.b19, langSql), null);
            // The count is read from the first column of the first row. No rows or a failed query
            // gives 0.
            if(cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        } catch (RuntimeException e) {
            return 0;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return 0;
    }


    public List<DictItem> getFavorities(int lang, int limit, int order) {
        List<DictItem> wordList = new ArrayList<>();

        String sort, orderBy;
        boolean isTwoLanguage = Configuration.isTwoLanguageSupport(context);
        // Order 3 sorts by title A–Z and 2 by title Z–A, both ignoring case. Order 1 is oldest
        // favorite first, and anything else is newest first.
        if(order == 3) {
            orderBy = " COLLATE NOCASE "+Enums.ASC;
            sort = "ii_i_title";
        } else if(order == 2) {
            orderBy = " COLLATE NOCASE "+Enums.DESC;
            sort = "ii_i_title";
        } else if(order == 1) {
            sort = "f_id";
            orderBy = Enums.ASC;
        } else {
            sort = "f_id";
            orderBy = Enums.DESC;
        }
        // The chosen column and direction are saved before the query runs, so they are kept even
        // when the query fails.
        Configuration.setLastValue(context, "last_favorite_sort_column", sort);
        Configuration.setLastValue(context, "last_favorite_sort_type", orderBy);



        // When limit is 0 or negative, it falls back to 100. The category join is added only in
        // category mode, and the loop reads c_* columns under that same condition.
        final String selectQuery = String.format(Enums.b21, Configuration.isCategoryModeEnabled(context) ? " LEFT JOIN category ON ii_col_int_2 = c_id" : "", sort, orderBy, ""+lang, limit > 0 ? limit : 100);

        Timber.v("favorite: selectQuery: " + selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            if(e.getMessage().substring(0,14).equals("no such table:"))
                databaseErrorOccured(true);
            else
                databaseErrorOccured(false);
            return wordList;
        }
        try {

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    DictItem word = new DictItem();
                    word.id = cursor.getInt(cursor.getColumnIndex("ii_i_id"));
                    word.title = cursor.getString(cursor.getColumnIndex("ii_i_title"));
                    word.type = DictItem.TYPE_FROMDB;
                    // Without two-language support, every item gets language 0 whatever the column
                    // holds.
                    word.lang = isTwoLanguage ? cursor.getInt(cursor.getColumnIndex("ii_lang")) : 0;
                    word.favorite = 1;
                    // Values above 2147483647 are taken as milliseconds and cut down to seconds.
                    // For example, 1700000000000 is stored as 1700000000, while a value of
                    // 1700000000 is read as it is.
                    word.favoriteDate = cursor.getLong(cursor.getColumnIndex("f_created_date")) > 2147483647L ? (int) (cursor.getLong(cursor.getColumnIndex("f_created_date")) / 1000) : cursor.getInt(cursor.getColumnIndex("f_created_date"));
                    word.isEdited = !cursor.isNull(cursor.getColumnIndex("ii_edited")) && cursor.getInt(cursor.getColumnIndex("ii_edited")) == 1;
                    word.isAdded = !cursor.isNull(cursor.getColumnIndex("ii_added")) && cursor.getInt(cursor.getColumnIndex("ii_added")) == 1;
                    word.hasNote = !cursor.isNull(cursor.getColumnIndex("ii_note")) && cursor.getInt(cursor.getColumnIndex("ii_note")) == 1;
                    // Category fields are filled in only when the join was made and the item has a
                    // category id; otherwise categoryItem is left untouched.
                    if(Configuration.isCategoryModeEnabled(context) && !cursor.isNull(cursor.getColumnIndex("ii_col_int_2"))) {
                        word.categoryItem = new CategoryItem();
                        word.categoryItem.id = cursor.getInt(cursor.getColumnIndex("c_id"));
                        word.categoryItem.title = cursor.getString(cursor.getColumnIndex("c_title"));
                        word.categoryItem.hasIcon = !cursor.isNull(cursor.getColumnIndex("c_icon")) && cursor.getInt(cursor.getColumnIndex("c_icon")) == 1;
                    }
                    wordList.add(word);


                } while (cursor.moveToNext());
            }

        } catch (RuntimeException r) {
            // keep the items read so far
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return wordList;
    }


    public int getHistoryCountByDate(int onLastSinceTimestamp) {
        return getHistoryCountByDate(onLastSinceTimestamp, 2);
    }

    public int getHistoryCountByDate(int onLastSinceTimestamp, int lang) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        String langSql = " ";
        if(lang != 2) // not both
            langSql = " AND ii_lang = "+lang;
        String historySql = "";
        // A timestamp of 0 or less counts the whole history.
        if(onLastSinceTimestamp > 0)
            historySql = " AND hi_created_date > "+onLastSinceTimestamp;
        try {
            cursor = db.rawQuery(String.format(Enums.b20, langSql, historySql), null);
            // The result is the number of rows the query returns, not a COUNT column.
            return cursor.getCount();
        } catch (RuntimeException e) {
            return 0;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }


    public List<Integer> getHistoryItemsId(int limit, int onLastSinceTimestamp, int order, int lang) {
        List<Integer> ids = new ArrayList<>();

        String langSql = " ";
        if(lang != 2) // not both
            langSql = " AND ii_lang = "+lang+" ";
        String historySql = "";
        if(onLastSinceTimestamp > 0)
            historySql = " AND hi_created_date > "+onLastSinceTimestamp;

        String sortedBy;
        // Order 0 puts the newest history entry first, 2 sorts by title ignoring case, and any
        // other value gives a random order.
        switch (order) {
            case 0:  sortedBy = " ORDER BY hi_id DESC "; break;
            case 2:  sortedBy = " ORDER BY ii_i_title COLLATE NOCASE ASC "; break;
            default: sortedBy = " ORDER BY RANDOM() "; break;
        }

        // The language filter and the date filter are joined into a single format argument.
        String selectQuery = String.format(Enums.b23, langSql+historySql, sortedBy, limit > 0 ? " LIMIT "+limit : "");



        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            if(e.getMessage().substring(0,14).equals("no such table:"))
                databaseErrorOccured(true);
            else
                databaseErrorOccured(false);
            return ids;
        }
        try {
            if (cursor.moveToFirst()) {
                do {
                    ids.add(cursor.getInt(cursor.getColumnIndex("ii_i_id")));
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException r) {
            // keep the ids read so far
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return ids;
    }




    public List<DictItem> getHistoryV2(int order, int onLastSinceTimestamp) {
        // This keeps the older argument order and always caps the result at 100 items.
        return getHistoryV3(onLastSinceTimestamp, 100, order);
    }

    public List<DictItem> getHistoryV3(int onLastSinceTimestamp, int limit, int order) {
        List<DictItem> wordList = new ArrayList<>();


        String sortedTitle;
        String sortedBy;
        // Order codes: 1 is oldest first, 5 and 4 are view count ascending and descending, 3 and 2
        // are title A–Z and Z–A ignoring case, and anything else is newest first.
        switch (order) {
            case 1:
                sortedTitle = "hi_id";
                sortedBy = Enums.ASC;
                break;
            case 5:
                sortedTitle = "viewcount";
                sortedBy = Enums.ASC;
                break;
            case 4:
                sortedTitle = "viewcount";
                sortedBy = Enums.DESC;
                break;
            case 3:
                sortedTitle = "ii_i_title";
                sortedBy = " COLLATE NOCASE " + Enums.ASC;
                break;
            case 2:
                sortedTitle = "ii_i_title";
                sortedBy = " COLLATE NOCASE " + Enums.DESC;
                break;
            default:
                sortedTitle = "hi_id";
                sortedBy = Enums.DESC;
                break;
        }

        // The chosen sort is saved before the query runs, so it is kept even when the query fails.
        Configuration.setLastValue(context, "last_history_sort_column", sortedTitle);
        Configuration.setLastValue(context, "last_history_sort_type", sortedBy);


        // sortedBy is passed twice, because the format string uses the direction in two places.
        // Unlike in getFavorities, limit is passed through without a default.
        String selectQuery = String.format(Enums.b22, Configuration.isCategoryModeEnabled(context) ? " LEFT JOIN category ON ii_col_int_2 = c_id " : " ", sortedTitle, sortedBy, sortedBy, ""+onLastSinceTimestamp, ""+limit);


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            if(e.getMessage().substring(0,14).equals("no such table:"))
                databaseErrorOccured(true);
            else
                databaseErrorOccured(false);
            return wordList;
        }
        try {
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    HistoryItem word = new HistoryItem();
                    // Same rule as for favorites: creation dates above 2147483647 are treated as
                    // milliseconds and divided by 1000, so older rows stored in seconds and newer
                    // ones in milliseconds both end up in seconds.
                    word.createdDate = cursor.getLong(cursor.getColumnIndex("hi_created_date")) > 2147483647L ? (int) (cursor.getLong(cursor.getColumnIndex("hi_created_date")) / 1000) : cursor.getInt(cursor.getColumnIndex("hi_created_date"));
                    word.historyId = cursor.getInt(cursor.getColumnIndex("hi_id"));

                    word.viewCount = cursor.getInt(cursor.getColumnIndex("viewcount"));

                    word.id = cursor.getInt(cursor.getColumnIndex("ii_i_id"));
                    word.title = cursor.getString(cursor.getColumnIndex("ii_i_title"));
                    word.lang = Configuration.isTwoLanguageSupport(context) ? cursor.getInt(cursor.getColumnIndex("ii_lang")) : 0;
                    // A null favorite flag is read as 0.
                    word.favorite = cursor.isNull(cursor.getColumnIndex("ii_fav")) ? 0 : cursor.getInt(cursor.getColumnIndex("ii_fav"));
                    word.isEdited = !cursor.isNull(cursor.getColumnIndex("ii_edited")) && cursor.getInt(cursor.getColumnIndex("ii_edited")) == 1;
                    word.isAdded = !cursor.isNull(cursor.getColumnIndex("ii_added")) && cursor.getInt(cursor.getColumnIndex("ii_added")) == 1;
                    word.hasNote = !cursor.isNull(cursor.getColumnIndex("ii_note")) && cursor.getInt(cursor.getColumnIndex("ii_note")) == 1;
                    if(Configuration.isCategoryModeEnabled(context) && !cursor.isNull(cursor.getColumnIndex("c_id"))) {
                        word.categoryItem = new CategoryItem();
                        word.categoryItem.id = cursor.getInt(cursor.getColumnIndex("c_id"));
                        word.categoryItem.title = cursor.getString(cursor.getColumnIndex("c_title"));
                        word.categoryItem.hasIcon = !cursor.isNull(cursor.getColumnIndex("c_icon")) && cursor.getInt(cursor.getColumnIndex("c_icon")) == 1;
                    }
                    wordList.add(word);
                } while (cursor.moveToNext());
            }

        } catch (RuntimeException r) {
            // keep the items read so far
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return wordList;
    }



    public DictItem getItem(int lang, int item_length, int position, String langList) {
        boolean isTwoLanguage = Configuration.isTwoLanguageSupport(context);
        List<String> subStrings = new ArrayList<>();
        List<String> queryParams = new ArrayList<>();
        String langs = ListUtils.Companion.joinTo("','", "('", "')", langList);
        // Each character of the title is taken out by its 1-based position as column aN, and each
        // must be in the list built from langList. For item_length 3 this adds a1, a2 and a3, each
        // with its own IN condition.
        for(int x = 1; x <= item_length; x++) {
            subStrings.add("substr(ii_i_title,"+x+",1) a"+x);
            queryParams.add("a"+x+" in "+langs);
        }
        subStrings.add("ii_i_id");
        subStrings.add("ii_i_title");
        // pseudo-random but stable ordering of the matching rows
        subStrings.add("((1103515245*ii_i_id+12345)%2147483648) order_column");

        // The language filter is added only when two languages are supported.
        if(isTwoLanguage)
            queryParams.add("ii_lang = "+lang);
        // Only titles of exactly item_length characters can match, so every aN column refers to a
        // real character.
        queryParams.add("LENGTH(ii_i_title) = "+item_length);
        String columns = ListUtils.Companion.joinTo(",", "", "", subStrings);
        String where = ListUtils.Companion.joinTo(" AND ", "", "", queryParams);


        String selectQuery = "SELECT " + columns + " FROM items_info WHERE "+where+" ORDER BY order_column ";
        Log.v("devdb", "devdb: sql:"+selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            // The position wraps around the number of matches. With 10 matching rows, position 23
            // selects row 3. When nothing matches, the method returns null.
            int position_normal = position%cursor.getCount();
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(position_normal);
                DictItem word = new DictItem();
                word.id = cursor.getInt(cursor.getColumnIndex("ii_i_id"));
                word.title = cursor.getString(cursor.getColumnIndex("ii_i_title"));
                return word;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

}
