package com.bravolor.mainmodel.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.bravolor.mainmodel.extension.ListUtils;
import com.bravolor.mainmodel.helper.db.Enums;
import com.bravolor.mainmodel.others.MyTagHandler;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ja.lingo.readers.dsl.DslConverter;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    private Context context;

    public List<DictItem> getItems(int[] ids, boolean getBody, boolean getNote){
        List<DictItem> items = new ArrayList<>();

        boolean compressed = Configuration.isUsingCompressing(context);

        boolean has2lang = Configuration.isTwoLanguageSupport(context);
        String queryCategory = Configuration.isCategoryModeEnabled(context) ? "c_id, c_title," : "";
        String joinCategory = Configuration.isCategoryModeEnabled(context) ? " LEFT JOIN category ON ii_col_int_2 = c_id " : "";

        String strIds = "";
        for (int id : ids)
            if (strIds.isEmpty())
                strIds += id;
            else
                strIds += ","+id;

        String queryNote = getNote ? "n_i_id,n_note," : "";
        String joinNote = getNote ? " LEFT JOIN note ON n_i_id = ii_i_id" : "";

        String selectQuery = String.format(Enums.itemsByIdsQuery, queryNote, queryCategory, joinCategory, joinNote, strIds);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        try{cursor = db.rawQuery(selectQuery, null);}
        catch (RuntimeException er){
            er.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(er);
            return items;
        }

        if (cursor == null) return null;

        try{
            if (cursor.moveToFirst()) {
                do {
                    DictItem item = new DictItem();
                    item.id = cursor.getInt(cursor.getColumnIndex("ii_i_id"));
                    item.title = cursor.getString(cursor.getColumnIndex("ii_i_title"));
                    item.isEdited = cursor.getInt(cursor.getColumnIndex("ii_edited")) == 1;
                    item.isAdded = cursor.getInt(cursor.getColumnIndex("ii_added")) == 1;
                    item.lang = has2lang ? cursor.getInt(cursor.getColumnIndex("ii_lang")) : 0;
                    item.hasNote = !cursor.isNull(cursor.getColumnIndex("ii_note")) && cursor.getInt(cursor.getColumnIndex("ii_note")) == 1;
                    if (item.title == null) item.title = "";

                    if (getBody){
                        byte[] rawData = cursor.getBlob(cursor.getColumnIndex(item.isEdited ? "e_desc" : "i_body"));
                        String body = (compressed && !item.isEdited && !item.isAdded) ? Helper.decompress(rawData) : new String(rawData);

                        String source = new DslConverter(context).convertBody("", body);
                        item.rawDescription = Html.fromHtml(source, null, new MyTagHandler()).toString();

                        if (getNote && !cursor.isNull(cursor.getColumnIndex("n_i_id"))) {
                            item.rawDescription = cursor.getString(cursor.getColumnIndex("n_note")) + "\n---\n" + item.rawDescription;
                        }

                        if (Configuration.isCategoryModeEnabled(context) && !cursor.isNull(cursor.getColumnIndex("c_id"))) {
                            item.rawDescription = cursor.getString(cursor.getColumnIndex("c_title")) + "\n\n" + item.rawDescription;
                        }
                    }

                    items.add(item);
                } while (cursor.moveToNext());
            }
        }
        catch (Exception er){
            er.printStackTrace();
        }
        finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return items;
    }

    public int getItemsCount() {
        String countQuery = Enums.countItemsQuery;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        int count = 1;

        try {
            cursor = db.rawQuery(countQuery, null);
            if (cursor.getCount() > 0) {cursor.moveToFirst(); count = cursor.getInt(0);}
        }
        catch (RuntimeException er){ count = 1;}
        finally {if(cursor != null && !cursor.isClosed()) cursor.close();}

        return count;
    }

    public int getItemsCount(int lang) {
        String countQuery = Enums.countItemsByLangQuery;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        int count = 1;

        try {
            // lang 2 means all languages, so no argument is bound
            String strLang[] = lang == 2 ? null : new String[]{""+lang};
            cursor = db.rawQuery(countQuery, strLang);
            if (cursor.getCount() > 0) {cursor.moveToFirst(); count = cursor.getInt(0);}
        }
        catch (RuntimeException er){ count = 1;}
        finally {if(cursor != null && !cursor.isClosed()) cursor.close();}

        return count;
    }

    public int getItemsCount(int lang, int length, String letters) {

        List<String> strColumns = new ArrayList<>();
        List<String> strWhere = new ArrayList<>();

        letters = ListUtils.Companion.joinTo("','", "('", "')", letters);

        for (int i = 1; i <= length; i ++) {
           strColumns.add("substr(ii_i_title," + i + ",1) a" + i);
           strWhere.add("a" + i + " in " + letters);
        }

        strColumns.add("ii_i_id");
        strColumns.add("ii_i_title");

        if (Configuration.isTwoLanguageSupport(context))
            strWhere.add("ii_lang = " + lang);

        strWhere.add("LENGTH(ii_i_title) = " + length);

        String strColumn = ListUtils.Companion.joinTo(",", "", "", strColumns);
        String strWhereStr = ListUtils.Companion.joinTo(" AND ", "", "", strWhere);

        String countQuery = "SELECT " + strColumn + " FROM items_info WHERE " + strWhereStr;

        Log.v("devdb", "devdb: sql:" + countQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(countQuery, null);
            return cursor.getCount();
        } catch (RuntimeException er) {
            return 0;
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
    }

    public int getItemsFromDbCount(String query){
        query = query.toLowerCase(Configuration.getLocale(context));
        String selectQuery = Helper.getQueryFts3(context, "SELECT search_i_id FROM search_items WHERE i_title MATCH %s ", query);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor == null) {
            return 0;
        }

        int count = cursor.getCount();
        if (!cursor.isClosed())
            cursor.close();

        return count;
    }

    public List<Integer> getItemsIdRandom(int size, int lang, List<Integer> catIds) {
        List<Integer> ids = new ArrayList<>();
        StringBuilder whereQuery = new StringBuilder();
        if(catIds!=null && catIds.size()>0) {
            StringBuilder tmpCatIds = new StringBuilder();
            for (Integer catId : catIds) {
                tmpCatIds.append(tmpCatIds.length() == 0 ? "" : ",");
                tmpCatIds.append(catId);
            }
            if(whereQuery.length()>0)
                whereQuery.append(" AND ");
            whereQuery.append("ii_col_int_2 IN (" + tmpCatIds.toString()+")");

        }
        if(lang== 0){
            if(whereQuery.length()>0) whereQuery.append(" AND ");
            whereQuery.append(" ii_lang = 0 ");
        }else if(lang== 1){
            if(whereQuery.length()>0) whereQuery.append(" AND ");
            whereQuery.append("  ii_lang = 1 ");
        }

        String selectQuery  = String.format(Enums.randomInfoItemsQuery, whereQuery.length()>0 ?(" WHERE "+whereQuery.toString()):"",
                size>0? ("LIMIT "+size) :"");

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        try{cursor = db.rawQuery(selectQuery, null);}
        catch (RuntimeException er){
            er.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(er);
            if (er.getMessage().substring(0, 14).equals("no such table:"))
                databaseErrorOccured(true);
            else
                databaseErrorOccured(false);

            return ids;
        }

        try{
            if (cursor.moveToFirst()) {
                do {
                    ids.add(cursor.getInt(cursor.getColumnIndex("ii_i_id")));
                } while (cursor.moveToNext());
            }
        }
        catch (RuntimeException er){}
        finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return ids;
    }

    public List<Integer> getItemsIdRandomForListening(int size, int lang, List<Integer> catIds) {
        List<Integer> ids = new ArrayList<>();
        StringBuilder whereQuery = new StringBuilder();
        if(catIds!=null && catIds.size()>0) {
            StringBuilder tmpCatIds = new StringBuilder();
            for (Integer catId : catIds) {
                tmpCatIds.append(tmpCatIds.length() == 0 ? "" : ",");
                tmpCatIds.append(catId);
            }

            if(whereQuery.length()>0) whereQuery.append(" AND ");

            whereQuery.append("ii_col_int_2 IN (" + tmpCatIds+")");
        }

        if(lang== 0){
            if(whereQuery.length()>0) whereQuery.append(" AND ");
            whereQuery.append(" ii_lang = 0 ");
        }else if(lang== 1){
            if(whereQuery.length()>0) whereQuery.append(" AND ");
            whereQuery.append("  ii_lang = 1 ");
        }

        // only single words longer than four characters
        if(whereQuery.length()>0) whereQuery.append(" AND ");
        whereQuery.append(" ii_i_title NOT LIKE "+"'% %'");
        whereQuery.append(" AND ii_i_title NOT LIKE "+"'%-%' ");
        whereQuery.append(" AND ii_i_title NOT LIKE "+"'%,%' ");
        whereQuery.append(" AND ii_i_title NOT LIKE "+"'%=%' ");
        whereQuery.append(" AND ii_i_title NOT LIKE "+"'%.%' ");
        whereQuery.append(" AND ii_i_title NOT LIKE "+"'%)%' ");
        whereQuery.append(" AND ii_i_title NOT LIKE "+"'%(%' ");
        whereQuery.append(" AND LENGTH(ii_i_title) > 4");

        String selectQuery  = String.format(Enums.randomInfoItemsQuery, whereQuery.length()>0 ?(" WHERE "+whereQuery.toString()):"",
                size>0? ("LIMIT "+size) :"");

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        try{cursor = db.rawQuery(selectQuery, null);}
        catch (RuntimeException er){
            er.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(er);
            if (er.getMessage().substring(0, 14).equals("no such table:"))
                databaseErrorOccured(true);
            else
                databaseErrorOccured(false);

            return ids;
        }

        try{
            if (cursor.moveToFirst()) {
                do {
                    ids.add(cursor.getInt(cursor.getColumnIndex("ii_i_id")));
                } while (cursor.moveToNext());
            }
        }
        catch (RuntimeException er){}
        finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return ids;
    }

    public List<DictItem> getItemsRandom(int size, int lang, List<Integer> catIds){
        List<DictItem> items = new ArrayList<>();

        StringBuilder whereQuery = new StringBuilder();
        if(catIds!=null && catIds.size()>0) {
            StringBuilder tmpCatIds = new StringBuilder();
            for (Integer catId : catIds) {
                tmpCatIds.append(tmpCatIds.length() == 0 ? "" : ",");
                tmpCatIds.append(catId);
            }
            if(whereQuery.length()>0) whereQuery.append(" AND ");
            whereQuery.append("ii_col_int_2 IN (" + tmpCatIds.toString()+")");
        }

        if(lang== 0){
            if(whereQuery.length()>0) whereQuery.append(" AND ");
            whereQuery.append(" ii_lang = 0 ");
        }else if(lang== 1){
            if(whereQuery.length()>0) whereQuery.append(" AND ");
            whereQuery.append("  ii_lang =1 ");
        }

        String selectQuery  = String.format(Enums.randomInfoItemsSecondQuery, whereQuery.length()>0?(" WHERE "+whereQuery.toString()):"",
                size>0?("LIMIT "+size):"");

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        try{cursor = db.rawQuery(selectQuery, null);}
        catch (RuntimeException er){
            er.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(er);
            if (er.getMessage().substring(0, 14).equals("no such table:"))
                databaseErrorOccured(true);
            else
                databaseErrorOccured(false);

            return items;
        }

        try{
            if (cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor.getColumnIndex("ii_i_id"));
                    String title = cursor.getString(cursor.getColumnIndex("ii_i_title"));
                    items.add(new DictItem(id,title,0,0));
                } while (cursor.moveToNext());
            }
        }
        catch (RuntimeException er){}
        finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return items;
    }

    public List<DictItem> getItems_v2(String searchQuery, int page, CategoryItem parentCat, boolean searchAll){
        String correctedText = Helper.clearSearchText(searchQuery, context);

        if (parentCat != null && parentCat.folderCount > 0 && !searchAll && correctedText.isEmpty()) {
            return page > 0 ? new ArrayList<>() : getCategories(parentCat);
        }

        List<DictItem> items = new ArrayList<>();

        if(parentCat == null && !searchQuery.isEmpty() && correctedText.isEmpty()) return items;

        List<String> queryWhere = new ArrayList<>();

        if (Configuration.isTwoLanguageSupport(context)) {
            int lang = Configuration.getPrimaryLanguageType(context);
            if (lang == 0 || lang == 1)
                queryWhere.add("ii_lang=" + lang + " ");
        }

        String queryCategory = Configuration.isCategoryModeEnabled(context) ? "c_id, c_title,c_icon,c_index_1, " : " 9, 10, 11, 12, ";
        String joinCategory = Configuration.isCategoryModeEnabled(context) ? " LEFT JOIN category ON ii_col_int_2 = c_id " : " ";
        String selectQuery = String.format(Enums.itemColumnsQuery, queryCategory);
        selectQuery += Configuration.isFulltextSearchEnabled(context) ? Enums.searchItemsFromClause : Enums.itemInfoFromClause;
        selectQuery += joinCategory;

        if (parentCat != null && parentCat != CategoryItem.root()) {
            if (parentCat.folderCount == 0)
                queryWhere.add("ii_col_int_2 = " + parentCat.id);
            else {
                queryWhere.add("c_index_1 > "+parentCat.index_1);
                queryWhere.add("c_index_1 < "+parentCat.index_2);
            }
        }

        if (!correctedText.isEmpty())
            queryWhere.add(Configuration.isFulltextSearchEnabled(context) ? "i_title MATCH %s " : "ii_col_text_1 LIKE %s ");

        selectQuery += queryWhere.size()>0 ? (" WHERE " + TextUtils.join(" AND ", queryWhere)) : " ";

        if (!correctedText.isEmpty())
            selectQuery = Configuration.isFulltextSearchEnabled(context) ? Helper.getQueryFts3_v2(context, selectQuery, correctedText) : Helper.getQuery_v2(context, selectQuery, correctedText);

        if(Configuration.isCategoryModeEnabled(context)){
            if(parentCat!=null && (parentCat== CategoryItem.root() || parentCat.folderCount>0)){
                selectQuery = String.format(Enums.categorySearchQuery,correctedText,correctedText,selectQuery);
            }
        }

        selectQuery += " LIMIT " + page + ",100";

        Log.v("dev","dev: selectQuery: "+selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        try{cursor = db.rawQuery(selectQuery, null);}
        catch (RuntimeException er){
            FirebaseCrashlytics.getInstance().recordException(er);
            if (er.getMessage().substring(0, 14).equals("no such table:"))
                databaseErrorOccured(true);
            else
                databaseErrorOccured(false);

            return items;
        }

        if (cursor == null) return null;

        try{
            if (cursor.moveToFirst()) {
                do {
                    // column 13 flags a category row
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
                        category.isAdded = !cursor.isNull(11) && cursor.getInt(11) == 1;
                        category.type = DictItem.TYPE_CATEGORY;

                        items.add(category);
                    } else {
                        DictItem item = new DictItem();
                        item.id = cursor.getInt(0);
                        item.title = cursor.getString(1);
                        item.type = DictItem.TYPE_FROMDB;
                        item.lang = Configuration.isTwoLanguageSupport(context) ? cursor.getInt(8) : 0;
                        item.isEdited = !cursor.isNull(6) && cursor.getInt(6) == 1;
                        item.isAdded = !cursor.isNull(7) && cursor.getInt(7) == 1;
                        item.favorite = cursor.isNull(2) ? 0 : cursor.getInt(2);
                        item.hasNote = !cursor.isNull(5) && cursor.getInt(5) == 1;
                        item.bookmarkCount = cursor.isNull(3) ? 0 : cursor.getInt(3);
                        item.bookmarkColor = cursor.isNull(4) ? 0 : cursor.getInt(4);
                        item.bookmarkList = item.bookmarkCount > 0 ? getBookmarks(item.id) : null;
                        if (item.title == null) item.title = "";

                        if (Configuration.isCategoryModeEnabled(context) && !cursor.isNull(cursor.getColumnIndex("c_id"))) {
                            item.categoryItem = new CategoryItem();
                            item.categoryItem.id = cursor.getInt(9);
                            item.categoryItem.title = cursor.getString(10);
                            item.categoryItem.hasIcon = !cursor.isNull(11) && cursor.getInt(11) == 1;
                        }

                        items.add(item);
                    }
                } while (cursor.moveToNext());
            }
        }
        finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return items;
    }

}
