/*
 * Holds the SQLite table names, column names and SQL text that the database helper code reads as
 * static fields. The first groups map each table to its columns, and the column names carry a
 * table prefix (c_, ii_, bi_ and so on). The query strings at the end are built from those names.
 * Some are finished statements with ? markers for bound parameters. Others are String.format
 * templates whose %s or %d slots take ids, paging numbers or SQL fragments, so callers must format
 * them before running them.
 */
package com.bravolor.mainmodel.helper.db;

/**
 * Has no methods or constructor logic, only static string fields, so every query here is either
 * run as it stands or filled in through String.format by the caller.
 */
public class Enums {
    /**
     * Table names shared by the query strings below; several queries repeat these names as
     * literals, so renaming a table here does not update all of them.
     */
    public static final String TABLE_CATEGORY = "category",
                               TABLE_ITEM = "search_items",
                               TABLE_ITEM_DATA = "items",
                               TABLE_ITEM_INFO = "items_info",
                               TABLE_BOOKMARKS = "bookmarks",
                               TABLE_BOOKMARKS_ITEMS = "bookmark_items",
                               TABLE_FAVORITE = "favorite",
                               TABLE_ITEMS_FROM_USER = "items_from_user",
                               TABLE_ITEMS_FROM_USER_TEMP = "items_from_user_temp",
                               TABLE_HISTORY_ITEMS = "history",
                               TABLE_EDIT = "edit",
                               TABLE_VERSION_FIXER = "ids_convettor",
                               TABLE_NOTE = "note";

    /**
     * Category table columns; KEY_C_PARENT_ID links a category to its parent's KEY_C_ID, which
     * categoriesByParentQuery filters on to list one level of the tree.
     */
    public static final String KEY_C_ID = "c_id",
                               KEY_C_PARENT_ID = "c_p_id",
                               KEY_C_TITLE = "c_title",
                               KEY_C_SEARCH_TITLE = "c_s_title",
                               KEY_C_ICON = "c_icon",
                               KEY_C_ITEM_COUNT = "c_i_count",
                               KEY_C_FOLDER_COUNT = "c_f_count",
                               KEY_C_INDEX_1 = "c_index_1",
                               KEY_C_INDEX_2 = "c_index_2",
                               KEY_C_NEW = "c_is_new",
                               KEY_C_UPDATED = "c_is_updated",
                               KEY_C_ADDED = "c_col_3";

    /**
     * Columns of the items table (TABLE_ITEM_DATA); the item queries below LEFT JOIN it to
     * items_info on ii_i_id = i_id to fetch the body text.
     */
    public static final String KEY_ID_ID = "i_id",
                               KEY_ID_BODY = "i_body";

    /**
     * Package-visible and not final, with the same value as KEY_I_TITLE, so both names refer to
     * the i_title column that searchItemsMatchQuery matches against.
     */
    static String KEY_IS_IS_TITLE = "i_title";
    //
    // Search items columns
    //
    public static final String KEY_I_TITLE = "i_title";

    /**
     * Links search_items rows to items_info through search_i_id = ii_i_id, as in
     * searchItemsFromClause; maxSearchIdQuery reads the highest value of this column.
     */
    public static final String KEY_I_ID = "search_i_id";

    //
    // Items info columns
    //
    public static final String  KEY_II_ITEM_ID = "ii_i_id",
                                KEY_II_TITLE = "ii_i_title",
                                KEY_II_NOTE = "ii_note",
                                KEY_II_FAVORITE = "ii_fav",
                                KEY_II_BOOKMARK = "ii_bm",
                                KEY_II_IS_EDITED = "ii_edited",
                                KEY_II_BOOKMARK_COLOR = "ii_bm_color",
                                KEY_II_IS_ADDED = "ii_added",
                                KEY_II_CATEGORY = "ii_col_int_2",
                                KEY_II_LANG = "ii_lang",
                                KEY_II_COLUMN_2_TEXT = "ii_col_text_2",
                                KEY_II_COLUMN_3_INT = "ii_col_int_3",
                                KEY_II_COLUMN_4_INT = "ii_col_int_4",
                                KEY_II_SEARCH_TITLE = "ii_col_text_1";

    //
    // Edited item columns
    //
    public static final String  KEY_E_ID = "e_id",
                                KEY_E_I_ID = "e_i_id",
                                KEY_E_DESCRIPTION = "e_desc",
                                KEY_E_UPDATED_DATE = "e_updated_date";

    //
    // Items from user columns
    //
    public static final String  KEY_IU_ID = "iu_id",
                                KEY_IU_I_ID = "iu_i_id",
                                KEY_IU_TITLE = "iu_title",
                                KEY_IU_BODY = "iu_body",
                                KEY_IU_LANG = "iu_lang",
                                KEY_IU_S_TITLE = "iu_s_title";

    //
    // Version Fixer
    //
    public static final String KEY_VF_NEW_ID = "newid",
                               KEY_VF_OLD_ID = "oldid";

    //
    // New Items User
    //
    public static final String  KEY_IUT_ID = "iut_id",
                                KEY_IUT_I_ID = "iut_i_id",
                                KEY_IUT_TITLE = "iut_title",
                                KEY_IUT_S_TITLE = "iut_s_title",
                                KEY_IUT_BODY = "iut_body",
                                KEY_IUT_LANG = "iut_lang",
                                KEY_IUT_IS_EDITED = "iut_is_edited",
                                KEY_IUT_FAVORITE = "iut_fav",
                                KEY_IUT_NOTE = "iut_note",
                                KEY_IUT_BOOKMARK_COLOR = "iut_bookmark_color",
                                KEY_IUT_BOOKMARK = "iut_bookmark";

    //
    // Bookmark columns
    //
    public static final String  KEY_B_ID = "b_id",
                                KEY_B_COLOR = "b_color",
                                KEY_B_TITLE = "b_title",
                                KEY_B_CREATED_DATE = "b_created_date",
                                KEY_B_UPDATED_DATE = "b_updated_date";

    //
    // Bookmark item columns
    //
    public static final String  KEY_BI_ID = "bi_id",
                                KEY_BI_I_ID = "bi_i_id",
                                KEY_BI_B_ID = "bi_b_id",
                                KEY_BI_CREATED_DATE = "bi_created_date";

    //
    // Note columns
    //
    public static final String  KEY_N_ID = "n_id",
                                KEY_N_I_ID = "n_i_id",
                                KEY_N_POSITION = "n_position",
                                KEY_N_NOTE = "n_note",
                                KEY_N_CREATED_DATE = "n_created_date",
                                KEY_N_UPDATED_DATE = "n_updated_date";

    //
    // History item columns
    //
    public static final String  KEY_H_ID = "hi_id",
                                KEY_H_I_ID = "hi_i_id",
                                KEY_H_CREATED_DATE = "hi_created_date",
                                KEY_H_UPDATED_DATE = "hi_updated_date",
                                KEY_H_VIEW_COUNT = "viewcount";


    /**
     * Favorite table columns; f_i_id is joined to ii_i_id in the favorite queries, and
     * favoriteByItemQuery looks up a row by it to tell whether one item is a favorite.
     */
    public static final String  KEY_F_ID = "f_id",
                                KEY_F_I_ID = "f_i_id",
                                KEY_F_CREATED_DATE = "f_created_date";

    public static final String KEY_I_DOCID = "docid";

    /**
     * Most joins below are LEFT JOINs followed by WHERE ii_i_id IS NOT NULL (historyPagedQuery
     * tests ii_i_title instead), which drops rows whose item has no items_info row, so these
     * queries behave like inner joins on items_info. In the format templates each %s is replaced
     * with plain text and %% yields a literal percent sign. For example,
     * String.format(categoriesByParentQuery, 5) gives SELECT * FROM category WHERE c_p_id=5;. In
     * the paged queries LIMIT %s, %s uses SQLite's offset, count order, so the arguments 20 and 10
     * return rows 21 through 30. ASC and DESC are the direction words used by historyByItemQuery
     * and passed into the ORDER BY slots.
     */
    public static String  ASC = "ASC",
                    DESC = "DESC",
                    categoriesByParentQuery = "SELECT * FROM " + Enums.TABLE_CATEGORY + " WHERE " + Enums.KEY_C_PARENT_ID + "=%d;",//parentId
                    categoriesByIdsQuery = "SELECT * FROM " + Enums.TABLE_CATEGORY + " WHERE " + Enums.KEY_C_ID + " IN (%s)",//ids
                    bookmarksByIdsQuery = "SELECT b_id,b_color,b_title FROM " + Enums.TABLE_BOOKMARKS + " WHERE " + Enums.KEY_B_ID + " IN (%s)",//ids
                    bookmarksWithItemsQuery = " SELECT * FROM bookmarks" +
                            " LEFT JOIN bookmark_items ON b_id=bi_b_id" +
                            " LEFT JOIN items_info ON bi_i_id=ii_i_id%s" + //favBmCondition
                            " WHERE ii_i_id IS NOT NULL " +
                            " ORDER BY b_created_date DESC ,bi_created_date DESC",
                    bookmarkItemsByBookmarkQuery =  " SELECT * FROM bookmark_items" +
                            " LEFT JOIN items_info ON bi_i_id=ii_i_id %s " + //favBmCondition
                            " WHERE ii_i_id IS NOT NULL  AND bi_b_id = %s " + //bookmarkId
                            "ORDER BY bi_id DESC",
                    bookmarkItemsGroupedQuery = " SELECT * FROM bookmark_items LEFT JOIN items_info ON bi_i_id = ii_i_id WHERE ii_i_id IS NOT NULL  %s  %s  GROUP BY bi_i_id %s  %s ",
                    notesPagedQuery = " SELECT * from note LEFT JOIN items_info ON n_i_id=ii_i_id %s  WHERE ii_i_id IS NOT NULL  ORDER BY n_updated_date DESC  LIMIT %s, %s",
                    favoriteItemIdsQuery = " SELECT * FROM favorite LEFT JOIN items_info ON f_i_id=ii_i_id WHERE ii_i_id IS NOT NULL  %s  %s  %s ",
                    randomInfoItemsQuery = " SELECT * FROM items_info %s "+ //fromColumnClause
                            " ORDER BY RANDOM() %s",
                    randomInfoItemsSecondQuery = " SELECT * FROM items_info %s "+ //fromColumnClause
                            " ORDER BY RANDOM() %s",
                    countFavoritesQuery = "SELECT count(*) FROM favorite LEFT JOIN items_info ON f_i_id=ii_i_id %s ",
                    countNotesQuery = "SELECT count(*) FROM note",
                    itemColumnsQuery = "SELECT ii_i_id, ii_i_title, ii_fav, ii_bm, ii_bm_color, ii_note, ii_edited, ii_added, ii_lang,  %s   0", //langColumn
                    historyCountByDateQuery = "SELECT * FROM history LEFT JOIN items_info ON hi_i_id = ii_i_id WHERE ii_i_id IS NOT NULL  %s  %s  GROUP BY hi_i_id",
                    favoritesPagedQuery = " SELECT * FROM favorite LEFT JOIN items_info ON f_i_id=ii_i_id %s  WHERE ii_i_id IS NOT NULL  ORDER BY %s %s  LIMIT %s, %s",
                    historyPagedQuery = " SELECT *, count(*) viewcount FROM history LEFT JOIN items_info ON hi_i_id=ii_i_id %s  WHERE ii_i_title IS NOT NULL  GROUP BY hi_i_id  ORDER BY %s %s, hi_id %s LIMIT %s , %s",
                    historyItemIdsQuery = "SELECT * FROM history LEFT JOIN items_info ON hi_i_id = ii_i_id WHERE ii_i_id IS NOT NULL  %s  GROUP BY hi_i_id  %s  %s ",
                    bookmarkByIdQuery = "SELECT * FROM " + Enums.TABLE_BOOKMARKS + " WHERE " + Enums.KEY_B_ID + "=?",
                    itemWithEditByIdQuery = "SELECT * FROM " + Enums.TABLE_ITEM_INFO +
                            " LEFT JOIN " + Enums.TABLE_ITEM_DATA + " ON " + Enums.KEY_II_ITEM_ID + "=" + Enums.KEY_ID_ID +
                            " LEFT JOIN " + Enums.TABLE_EDIT + " ON " + Enums.KEY_II_ITEM_ID + "=" + Enums.KEY_E_I_ID +
                            " %s " + //langUserTable
                            " WHERE " + Enums.KEY_II_ITEM_ID + "=?",
                    itemByIdQuery = "SELECT * FROM " + Enums.TABLE_ITEM_INFO +
                            " LEFT JOIN " + Enums.TABLE_ITEM_DATA + " ON " + Enums.KEY_II_ITEM_ID + "=" + Enums.KEY_ID_ID +
                            " WHERE " + Enums.KEY_ID_ID + "=?",
                    randomItemQuery = "SELECT * FROM " + Enums.TABLE_ITEM_INFO +
                            " LEFT JOIN " + Enums.TABLE_ITEM_DATA +" ON "+Enums.KEY_II_ITEM_ID+"="+Enums.KEY_ID_ID+
                            " LEFT JOIN " + Enums.TABLE_EDIT + " ON " + Enums.KEY_II_ITEM_ID + "=" + Enums.KEY_E_I_ID  +
                            "%s" + //langUserTable
                            " ORDER BY RANDOM() LIMIT 1",
                    randomFavoriteQuery = "SELECT * FROM " + Enums.TABLE_FAVORITE +
                            " LEFT JOIN " + Enums.TABLE_ITEM_INFO +" ON "+Enums.KEY_II_ITEM_ID+"="+Enums.KEY_F_I_ID +
                            " LEFT JOIN " + Enums.TABLE_ITEM_DATA +" ON "+Enums.KEY_II_ITEM_ID+"="+Enums.KEY_ID_ID+
                            " LEFT JOIN " + Enums.TABLE_EDIT + " ON " + Enums.KEY_II_ITEM_ID + "=" + Enums.KEY_E_I_ID +
                            " %s " + //LangViewCondition
                            " WHERE "+ Enums.KEY_II_ITEM_ID +" IS NOT NULL " +
                            " ORDER BY RANDOM() LIMIT 1",
                    randomBookmarkItemQuery = "SELECT * FROM " + Enums.TABLE_BOOKMARKS_ITEMS +
                            " LEFT JOIN " + Enums.TABLE_ITEM_INFO+" ON "+Enums.KEY_II_ITEM_ID+"="+Enums.KEY_BI_I_ID +
                            " LEFT JOIN " + Enums.TABLE_ITEM_DATA+" ON "+Enums.KEY_II_ITEM_ID+"="+Enums.KEY_ID_ID +
                            " LEFT JOIN " + Enums.TABLE_EDIT + " ON " + Enums.KEY_II_ITEM_ID + "=" + Enums.KEY_E_I_ID +
                            " %s " + //LangViewCondition
                            " WHERE "+ Enums.KEY_II_ITEM_ID +" IS NOT NULL " +
                            " ORDER BY RANDOM() LIMIT 1",
                    bookmarksForItemQuery = "SELECT * FROM bookmark_items LEFT JOIN bookmarks ON bookmark_items.bi_b_id=bookmarks.b_id WHERE bookmark_items.bi_i_id= ? "+
                            " ORDER BY bookmark_items.bi_id DESC",
                    noteByItemQuery = "SELECT * FROM " + Enums.TABLE_NOTE + " WHERE " + Enums.KEY_N_I_ID + "=?",
                    searchItemsFromClause = " FROM " + Enums.TABLE_ITEM +
                    " LEFT JOIN items_info ON search_i_id=ii_i_id",
                    noteByIdQuery = "SELECT * FROM " + Enums.TABLE_NOTE + " WHERE " + Enums.KEY_N_ID + "=?",
                    countItemsQuery = "SELECT count(*) FROM " + Enums.TABLE_ITEM_DATA,
                    countItemsByLangQuery = "SELECT count(*) FROM " + Enums.TABLE_ITEM_DATA +" WHERE "+Enums.KEY_II_LANG+"=? AND "+Enums.KEY_II_IS_ADDED+" IS NULL",
                    maxSearchIdQuery = "SELECT MAX("+Enums.KEY_I_ID+") FROM " + Enums.TABLE_ITEM,
                    SELECT_ITEM_ID_BY_TITLE = "SELECT " + Enums.KEY_II_ITEM_ID + " FROM items_info WHERE " + Enums.KEY_II_TITLE + " = ?",
                    itemIdByTitleAndCategoryQuery = "SELECT " + Enums.KEY_II_ITEM_ID + " FROM items_info WHERE " + Enums.KEY_II_TITLE + " = ? AND " + Enums.KEY_II_CATEGORY + " = ?",
                    SELECT_EDITED_ITEM = "select * from edit where e_i_id = ?",
                    categoryIdBySearchTitleQuery = "SELECT c_id FROM category WHERE c_s_title = ?",
                    bookmarkItemByPairQuery = "SELECT * FROM bookmark_items WHERE bi_b_id = ? AND bi_i_id = ?",
                    favoriteByItemQuery = "SELECT * FROM favorite WHERE f_i_id = ?",
                    itemInfoFromClause =" FROM " + Enums.TABLE_ITEM_INFO,
                    categorySearchQuery = "SELECT c_id, c_p_id, c_title, c_s_title, c_icon, c_i_count, c_f_count, c_index_1, c_index_2, c_is_new, c_is_updated, c_col_3, 12, 1 FROM category WHERE c_s_title LIKE '%s%%' OR c_s_title LIKE '%% %s%%' UNION ALL %s", //text,text,items query
                    itemsByIdsQuery = "SELECT ii_i_id,ii_i_title,ii_lang,ii_col_int_2,ii_edited,ii_added,ii_note,i_body,e_i_id,e_desc,ii_i_id,%s%s0 FROM items_info %s LEFT JOIN edit ON e_i_id = ii_i_id LEFT JOIN items ON i_id = ii_i_id%s WHERE ii_i_id IN (%s) ORDER BY ii_i_id", //1- langColumn 2-userColumn    3- from   `languageDataCondition`     4- where
                    searchItemsMatchQuery = "SELECT search_i_id, i_title, ii_i_title FROM search_items LEFT JOIN items_info ON ii_i_id = search_i_id WHERE i_title MATCH %s ", //searchTerm
                    bookmarksByItemQuery = "SELECT b_id,b_color FROM bookmark_items LEFT JOIN bookmarks ON b_id=bi_b_id WHERE bi_i_id =%s ORDER BY bi_id ASC",   //dbItem.id
                    bookmarksWithCountsQuery = "SELECT *, count(bi_id) itemsCount, CASE WHEN bi_created_date IS NULL"+" "+
                            "THEN b_created_date "+
                            "ELSE bi_created_date END AS date_for_order "+
                            " FROM bookmarks LEFT JOIN bookmark_items ON b_id=bi_b_id GROUP BY b_id ORDER BY date_for_order DESC",
                    historyByItemQuery = "SELECT * FROM " + Enums.TABLE_HISTORY_ITEMS + " WHERE " + Enums.KEY_H_I_ID + "= ? ORDER BY "+ Enums.KEY_H_CREATED_DATE +" "+ Enums.DESC;

}
