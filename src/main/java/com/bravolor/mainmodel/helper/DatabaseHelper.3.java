package com.bravolor.mainmodel.helper;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;
import com.bravolor.mainmodel.dialogs.WordGeneratorManager;
import com.bravolor.mainmodel.helper.db.Enums;
import com.bravolor.mainmodel.thirdparty.CustomSoundex;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class DatabaseHelper extends SQLiteOpenHelper {
    private Context context;

    /**
     * Looks up spelling neighbours of an item, using the code of the language the item belongs to.
     */
    public List<DictItem> findSimilarItems(int id) {
        DictItem dictItem = getItem(id, false, false);

        String languageCode = "";

        if (dictItem.lang == 0) {
            languageCode = Configuration.getFirstLanguageCode(context);
        } else {
            languageCode = Configuration.getSecondLanguageCode(context);
        }

        if (languageCode.equals("en")) {
            List<DictItem> temp = findSoundex(dictItem);
            // For English, soundex is used only when it finds at least 2 matches. Otherwise the
            // letter-based search is used instead.
            if (temp.size() < 2) {
                return findSoundexAlgorithm2(dictItem);
            } else {
                return temp;
            }
        } else {
            return findSoundexAlgorithm2(dictItem);
        }
    }

    public List<DictItem> findSoundex(DictItem dictItem) {
        String mTerm = dictItem.title;
        CustomSoundex encoder = new CustomSoundex();
        String soundexStr = encoder.encode(dictItem.title);

        // Null, blank and single-character titles give an empty list before any query runs.
        if (!(mTerm != null && !mTerm.trim().equals("") && mTerm.length() != 1)) {
            return new ArrayList<>();
        }
        List<DictItem> sourceList = new ArrayList<>();
        Cursor cursor = null;

        // Candidates are limited to titles without spaces that share the first character,
        // excluding the item itself. They are filtered by language only when two languages are
        // supported. Soundex matching is then done row by row in Java.
        String selectQuery = "SELECT * FROM items_info" +
                " WHERE ii_i_id != " + dictItem.id +
                "  AND ii_i_title NOT LIKE '% %' AND " +
                "ii_i_title LIKE ? " +
                (Configuration.isTwoLanguageSupport(context) ? " AND ii_lang = " + dictItem.lang : " ");

        Timber.v("sql: " + selectQuery);
        SQLiteDatabase db = getReadableDatabase();
        try {
            cursor = db.rawQuery(selectQuery, new String[]{dictItem.title.charAt(0) + "%"});
        } catch (RuntimeException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            // Tells the error handler whether the failure was a missing table.
            databaseErrorOccured(e.getMessage().substring(0, 14).equals("no such table:"));
            return sourceList;
        }

        try {
            if (cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor.getColumnIndex("ii_i_id"));
                    String title = cursor.getString(cursor.getColumnIndex("ii_i_title"));
                    String encoded = encoder.soundex(title);

                    if (encoded.equals(soundexStr)) {
                        sourceList.add(new DictItem(id, title, 0, 0));
                    }

                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            // keep the items read so far
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return sourceList;
    }

    /**
     * Returns at most 4 titles without spaces that start with the same character. Candidates are
     * capped at 400 rows and ranked by similarity to this title.
     */
    public List<DictItem> findSoundexAlgorithm2(DictItem dictItem) {
        String mTerm = dictItem.title;

        if (!(mTerm != null && !mTerm.trim().equals("") && mTerm.length() != 1)) {
            return new ArrayList<>();
        }


        String firstCharacter = mTerm.substring(0, 1);
        StringBuilder charlist = new StringBuilder();

        for (char c : mTerm.toCharArray()) {
            charlist.append(charlist.length() > 0 ? "," : "").append("\'").append(c).append("\'");
        }

        Timber.v("fist character: %s", firstCharacter);
        Timber.v("char list: %s", charlist);

        List<String> selectList = new ArrayList<>();
        List<String> whereList = new ArrayList<>();
        for (int i = 0; i < mTerm.length(); i++) {
            selectList.add("substr(ii_i_title, " + (i + 1) + ",1) a" + (i + 1));
            whereList.add("a" + (i + 1) + " IN (" + charlist + ")");
        }

        String selectQuery = "SELECT *  FROM items_info WHERE  ii_i_title LIKE ? AND " +
                "ii_i_title NOT LIKE '% %'" +
                " AND ii_i_id != " + dictItem.id + " " +
                (Configuration.isTwoLanguageSupport(context) ? " AND ii_lang = " + dictItem.lang : " ") +
                " LIMIT 0, 400";

        Timber.v("select query: " + selectQuery);

        List<DictItem> sourceList = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = getReadableDatabase();
        try {
            cursor = db.rawQuery(selectQuery, new String[]{firstCharacter + "%"});
        } catch (RuntimeException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            databaseErrorOccured(e.getMessage().substring(0, 14).equals("no such table:"));
            return new ArrayList<>();
        }

        try {
            if (cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor.getColumnIndex("ii_i_id"));
                    String title = cursor.getString(cursor.getColumnIndex("ii_i_title"));

                    sourceList.add(new DictItem(id, title, 0, 0));

                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            // keep the items read so far
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // The comparator compares d2 with d1, so the most similar titles come first.
        Collections.sort(sourceList, (o1, o2) -> {
            double d1 = Helper.findSimilarity(o1.title, dictItem.title);
            double d2 = Helper.findSimilarity(o2.title, dictItem.title);
            return Double.compare(d2, d1);
        });

        // Returns a subList view of at most the first 4 entries, for example 4 out of 37
        // candidates.
        return sourceList.size() > 0 ? sourceList.subList(0, Math.min(4, sourceList.size())) : new ArrayList<>();
    }

    /**
     * Picks the item id that comes after (TYPE_NEXT), before (TYPE_PREVIOUS) or at random from the
     * chosen sources, relative to baseId. Returns -1 when the query fails or finds no row.
     */
    public int generateId(List<WordGenerator.SourceItem> sourceItems, WordGeneratorManager.ACTION_TYPE actionType, int baseId) {

        int index = -1;
        WordGenerator.SourceItem wordGeneratorAll = null;

        // Each source is found with indexOf on a probe built from its type alone. The casts below
        // require bookmark and category entries to be CustomSourceItem and history entries to be
        // HistorySourceItem.
        index = sourceItems.indexOf(new WordGenerator.SourceItem(WordGenerator.SOURCE_TYPE.ALL));
        if (index > -1) {
            wordGeneratorAll = sourceItems.get(index);
        }

        WordGenerator.SourceItem wordGeneratorFav = null;
        index = sourceItems.indexOf(new WordGenerator.SourceItem(WordGenerator.SOURCE_TYPE.FAVORITE));
        if (index > -1) {
            wordGeneratorFav = sourceItems.get(index);
        }

        WordGenerator.CustomSourceItem wordGeneratorBookmark = null;
        index = sourceItems.indexOf(new WordGenerator.SourceItem(WordGenerator.SOURCE_TYPE.BOOKMARK));
        if (index > -1) {
            wordGeneratorBookmark = (WordGenerator.CustomSourceItem) sourceItems.get(index);
        }

        WordGenerator.HistorySourceItem wordGeneratorHistory = null;
        index = sourceItems.indexOf(new WordGenerator.SourceItem(WordGenerator.SOURCE_TYPE.HISTORY));
        if (index > -1) {
            wordGeneratorHistory = (WordGenerator.HistorySourceItem) sourceItems.get(index);
        }

        WordGenerator.SourceItem wordGeneratorNote = null;
        index = sourceItems.indexOf(new WordGenerator.SourceItem(WordGenerator.SOURCE_TYPE.NOTE));
        if (index > -1) {
            wordGeneratorNote = sourceItems.get(index);
        }

        WordGenerator.CustomSourceItem wordGeneratorCategory = null;
        index = sourceItems.indexOf(new WordGenerator.SourceItem(WordGenerator.SOURCE_TYPE.CATEGORY));
        if (index > -1) {
            wordGeneratorCategory = (WordGenerator.CustomSourceItem) sourceItems.get(index);
        }

        String selectQuery = "";
        List<String> joinList = new ArrayList<>();
        List<String> orderList = new ArrayList<>();
        List<String> selectList = new ArrayList<>();
        List<String> whereList = new ArrayList<>();
        List<String> groupList = new ArrayList<>();
        // conditions placing the result after the current item; left out of the wrap-around query
        List<String> positionList = new ArrayList<>();
        // Only the source whose number matches this value sets the sort column, the sort type and
        // the position condition. The others only add joins and filters.
        int source = Configuration.getLastDescriptionSource(context);
        // Default order when no source block overrides it: ascending by id.
        String sortColumn = "ii_i_id", sortType = Enums.ASC;

        if (wordGeneratorAll != null) {
            // first check language configuration
            if (wordGeneratorAll.language != 2) {
                whereList.add(" ii_lang = " + wordGeneratorAll.language + " ");
            }

            // In "all" mode the position is always by id, independent of any saved sort settings.
            positionList.add("( ii_i_id" + (actionType == WordGeneratorManager.ACTION_TYPE.TYPE_PREVIOUS ? "<" : ">") + baseId + " )");
        } else {
            if (wordGeneratorFav != null) {
                joinList.add(" LEFT JOIN favorite ON f_i_id = ii_i_id ");
                whereList.add(" ii_fav = 1 ");

                if (source == 3) {
                    sortColumn = Configuration.getLastValue(context, "last_favorite_sort_column", "f_id");
                    sortType = Configuration.getLastValue(context, "last_favorite_sort_type", Enums.DESC);
                    // Comparison toward the wanted neighbour: next with ASC gives ">", next with
                    // DESC gives "<", and previous uses the opposite. For example, previous with
                    // DESC gives ">", meaning a later f_id.
                    String s = actionType == WordGeneratorManager.ACTION_TYPE.TYPE_PREVIOUS ? sortType.equals(Enums.ASC) ? "<" : ">" : sortType.equals(Enums.ASC) ? ">" : "<";

                    if (sortColumn.equals("f_id")) {
                        positionList.add("( f_id" + s + " (SELECT f_id FROM favorite WHERE f_i_id = " + baseId + ") )");
                    } else if (sortColumn.equals("ii_i_title")) {
                        positionList.add("( ii_i_title" + s + " (SELECT ii_i_title FROM items_info WHERE ii_i_id = " + baseId + ") )");
                    }
                }
            }

            if (wordGeneratorNote != null) {
                joinList.add(" LEFT JOIN note ON n_i_id = ii_i_id ");
                whereList.add(" ii_note = 1 ");

                if (source == 8) {
                    sortColumn = Configuration.getLastValue(context, "last_note_sort_column", "n_updated_date");
                    sortType = Configuration.getLastValue(context, "last_note_sort_type", Enums.DESC);
                    String s = actionType == WordGeneratorManager.ACTION_TYPE.TYPE_PREVIOUS ? sortType.equals(Enums.ASC) ? "<" : ">" : sortType.equals(Enums.ASC) ? ">" : "<";

                    if (sortColumn.equals("n_updated_date")) {
                        positionList.add("( n_updated_date" + s + " (SELECT n_updated_date FROM note WHERE n_i_id = " + baseId + ") )");
                    } else if (sortColumn.equals("ii_i_title")) {
                        positionList.add("( ii_i_title" + s + " (SELECT ii_i_title FROM items_info WHERE ii_i_id = " + baseId + ") )");
                    }
                }
            }

            if (wordGeneratorBookmark != null) {
                joinList.add(" lEFT JOIN bookmark_items ON bi_i_id = ii_i_id ");
                // first check which bookmark list selected
                if (wordGeneratorBookmark.set != null && wordGeneratorBookmark.set.size() > 0) {
                    // A -1 in the set means every bookmark list. Otherwise each list id becomes
                    // its own OR-ed condition.
                    if (wordGeneratorBookmark.set.indexOf(-1) > -1) {
                        // all bookmarks
                        whereList.add(" bi_b_id IS NOT NULL ");
                    } else {
                        for (int bookmarkId : wordGeneratorBookmark.set) {
                            whereList.add(" bi_b_id = " + bookmarkId + " ");
                        }
                    }
                } else {
                    // all bookmarks
                    whereList.add(" bi_b_id IS NOT NULL ");
                }

                if (source == 5) {
                    sortColumn = Configuration.getLastValue(context, "last_bookmark_sort_column", "bi_created_date");
                    sortType = Configuration.getLastValue(context, "last_bookmark_sort_type", Enums.DESC);
                    String s = actionType == WordGeneratorManager.ACTION_TYPE.TYPE_PREVIOUS ? sortType.equals(Enums.ASC) ? "<" : ">" : sortType.equals(Enums.ASC) ? ">" : "<";

                    int baseBookmarkId = Configuration.getLastBookmarkSource(context);

                    if (sortColumn.equals("bi_id")) {
                        positionList.add("( bi_id" + s + " (SELECT bi_id FROM bookmark_items WHERE bi_i_id = " + baseId + " AND bi_b_id = " + baseBookmarkId + ") )");
                    } else if (sortColumn.equals("ii_i_title")) {
                        positionList.add("( ii_i_title" + s + " (SELECT ii_i_title FROM items_info WHERE ii_i_id = " + baseId + ") )");
                    }
                }
            }

            if (wordGeneratorHistory != null) {
                String day = "";

                // history select type
                if (wordGeneratorHistory.historySelectType == WordGenerator.HISTORY_SELECT_TYPE.DAY) {
                    // The windows are 86400000 ms (1 day), 604800000 ms (7 days) and 2592000000 ms
                    // (30 days). The cutoff is divided by 1000 because hi_created_date is compared
                    // in seconds.
                    day = " hi_created_date >  " + ((int) ((System.currentTimeMillis() - 86400000L) / 1000L)) + " ";
                } else if (wordGeneratorHistory.historySelectType == WordGenerator.HISTORY_SELECT_TYPE.WEEK) {
                    day = " hi_created_date >  " + ((int) ((System.currentTimeMillis() - 604800000L) / 1000L)) + " ";
                } else if (wordGeneratorHistory.historySelectType == WordGenerator.HISTORY_SELECT_TYPE.MONTH) {
                    day = " hi_created_date >  " + ((int) ((System.currentTimeMillis() - 2592000000L) / 1000L)) + " ";
                } else {
                    day = " hi_id IS NOT NULL ";
                }

                if (source == 2) {
                    sortColumn = Configuration.getLastValue(context, "last_history_sort_column", "hi_created_date");
                    sortType = Configuration.getLastValue(context, "last_history_sort_type", Enums.DESC);
                    String s = actionType == WordGeneratorManager.ACTION_TYPE.TYPE_PREVIOUS ? sortType.equals(Enums.ASC) ? "<" : ">" : sortType.equals(Enums.ASC) ? ">" : "<";

                    if (sortColumn.equals("viewcount")) {
                        // A row lies past the current item if its view count is beyond the current
                        // item's count, or if the counts are equal and its latest history date is
                        // beyond the current item's latest date.
                        positionList.add(" (viewcount" + s + " (SELECT count(*) FROM history hh " +
                                " WHERE hh.hi_i_id = " + baseId + " ) OR " +
                                "( viewcount = (SELECT count(*) FROM history hh " +
                                " WHERE hh.hi_i_id = " + baseId + " ) " +
                                " AND hi_created_date" + s + " (SELECT hi_created_date FROM history hh where hh.hi_i_id = " + baseId + " ORDER BY hh.hi_created_date DESC LIMIT 1)) ) ");

                        // With viewcount as the sort column, rows with equal counts are ordered by
                        // date, matching the tie-break in the position condition above.
                        orderList.add(" hi_created_date " + (actionType == WordGeneratorManager.ACTION_TYPE.TYPE_PREVIOUS ? sortType.equals(Enums.ASC) ? Enums.DESC : Enums.ASC : sortType) + " ");
                    } else if (sortColumn.equals("hi_created_date")) {
                        positionList.add(" hi_created_date" + s + " (SELECT hi_created_date FROM history hh WHERE hh.hi_i_id = " + baseId + " ORDER BY hh.hi_created_date DESC LIMIT 1 ) ");
                    }
                }

                whereList.add(day);
                // Excludes baseId and groups by item, so viewcount is the number of history rows
                // for each other item.
                joinList.add(" LEFT JOIN (SELECT hi_id,hi_i_id, hi_created_date, count(*) viewcount FROM history WHERE hi_i_id != " + baseId + " GROUP BY hi_i_id ORDER BY hi_created_date) ON hi_i_id = ii_i_id ");
            }

            if (wordGeneratorCategory != null) {
                if (wordGeneratorCategory.set != null) {
                    for (int category : wordGeneratorCategory.set) {
                        // Negative category ids are skipped. If every id is negative, no category
                        // filter is added.
                        if (category > -1) {
                            whereList.add(" ii_col_int_2 = " + category + " ");
                        }
                    }
                }

                if (source == 1) {
                    sortType = Enums.ASC;
                    sortColumn = "ii_i_id";
                    positionList.add("( ii_i_id" + (actionType == WordGeneratorManager.ACTION_TYPE.TYPE_PREVIOUS ? "<" : ">") + baseId + " )");
                }
            }
        }

        // Falls back to id order when no source supplied a position condition.
        if (positionList.size() == 0) {
            positionList.add("( ii_i_id" + (actionType == WordGeneratorManager.ACTION_TYPE.TYPE_PREVIOUS ? "<" : ">") + baseId + " )");
        }

        // Goes in at index 0 so the user's sort column stays the primary key, ahead of any
        // tie-breaker already added. For TYPE_PREVIOUS the direction is flipped so that LIMIT 1
        // returns the nearest earlier item, not the first one in the list.
        orderList.add(0, " " + sortColumn + " " + (actionType == WordGeneratorManager.ACTION_TYPE.TYPE_PREVIOUS ? sortType.equals(Enums.ASC) ? Enums.DESC : Enums.ASC : sortType) + " ");

        selectQuery = "SELECT ii_i_id, ii_i_title" +
                (selectList.isEmpty() ? "" : ", " + TextUtils.join(",", selectList)) +
                " FROM items_info";

        selectQuery += TextUtils.join(" ", joinList);

        if (actionType == WordGeneratorManager.ACTION_TYPE.TYPE_RANDOM) {
            // The source filters are joined with OR, so an item matching any selected source
            // qualifies.
            selectQuery += (whereList.isEmpty() ? "" : " WHERE (" + TextUtils.join(" OR ", whereList) + ") AND ii_i_id != " + baseId + " ");

            selectQuery += TextUtils.join(" ", groupList);

            selectQuery += " ORDER BY random() LIMIT 1";
        } else if (actionType == WordGeneratorManager.ACTION_TYPE.TYPE_NEXT) {
            String extra = whereList.isEmpty() ? "" : "(" + TextUtils.join(" OR ", whereList) + ") AND ";
            String query1 = selectQuery + " WHERE " + extra + "ii_i_id != " + baseId +
                    (positionList.isEmpty() ? "" : " AND " + TextUtils.join(" AND ", positionList) + " ") +
                    TextUtils.join(" ", groupList) +
                    " ORDER BY " + TextUtils.join(", ", orderList) + " LIMIT 1";

            String query2 = selectQuery + " WHERE " + extra + "ii_i_id != " + baseId +
                    TextUtils.join(" ", groupList) +
                    " ORDER BY " + TextUtils.join(", ", orderList) + " LIMIT 1";

            // The first SELECT seeks the nearest item past the current position; the second drops
            // the position conditions and so wraps around to the first item in sort order. UNION
            // ALL with LIMIT 1 returns the first query's row when there is one, otherwise the
            // second's.
            selectQuery = "SELECT * FROM (" + query1 + ") UNION ALL SELECT * FROM (" + query2 + ") LIMIT 1";
        } else {
            String extra = whereList.isEmpty() ? "" : "(" + TextUtils.join(" OR ", whereList) + ") AND ";
            String query1 = selectQuery + " WHERE " + extra + "ii_i_id != " + baseId +
                    (positionList.isEmpty() ? "" : " AND " + TextUtils.join(" AND ", positionList) + " ") +
                    TextUtils.join(" ", groupList) +
                    " ORDER BY " + TextUtils.join(", ", orderList) + " LIMIT 1";

            String query2 = selectQuery + " WHERE " + extra + "ii_i_id != " + baseId +
                    TextUtils.join(" ", groupList) +
                    " ORDER BY " + TextUtils.join(", ", orderList) + " LIMIT 1";

            selectQuery = "SELECT * FROM (" + query1 + ") UNION ALL SELECT * FROM (" + query2 + ") LIMIT 1";
        }

        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;

        Log.v("robin", "robin: query: " + selectQuery);

        try {
            c = db.rawQuery(selectQuery, null);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // A failed query has already been reported, so the caller just gets -1.
        if (c == null) {
            return -1;
        }

        try {
            return c.moveToFirst() ? c.getInt(c.getColumnIndex("ii_i_id")) : -1;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            if (!c.isClosed()) {
                c.close();
            }
        }

        return -1;
    }
}
