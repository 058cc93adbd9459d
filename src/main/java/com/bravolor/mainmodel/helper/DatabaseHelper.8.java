package com.bravolor.mainmodel.helper;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.bravolor.mainmodel.helper.db.Enums;
import com.bravolor.mainmodel.screen.note.NoteItem;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DatabaseHelper extends SQLiteOpenHelper {

    private Context context;
    String noteListQuery = " SELECT * from note LEFT JOIN items_info ON n_i_id=ii_i_id %s  WHERE ii_i_id IS NOT NULL  ORDER BY %s %s  LIMIT %s, %s";

    public NoteItem getNote(int itemId) {

        SQLiteDatabase db = getReadableDatabase();

        String query = Enums.noteByIdQuery;

        NoteItem noteItem = null;

        Cursor cursor = null;

        try {
            cursor = db.rawQuery(query, new String[]{ ""+itemId });

            if(cursor.getCount() > 0){
                cursor.moveToFirst();

                noteItem = new NoteItem();
                noteItem.setId(itemId);
                noteItem.setItemId(cursor.getInt(cursor.getColumnIndex("n_i_id")));
                noteItem.setNote(cursor.getString(cursor.getColumnIndex("n_note")));
                noteItem.setPosition(cursor.getInt(cursor.getColumnIndex("n_position")));
                noteItem.setCreatedDate(cursor.getInt(cursor.getColumnIndex("n_created_date")));
                noteItem.setUpdateDate(cursor.getInt(cursor.getColumnIndex("n_updated_date")));


            }
        } catch (RuntimeException ex) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return noteItem;
    }

    public List<NoteItem> getNotes(int pageIndex) {
        List<NoteItem> noteItems = new ArrayList<NoteItem>();

        String categoryJoin = " ";
        boolean isTwoLanguage = Configuration.isTwoLanguageSupport(context);

        if (Configuration.isCategoryModeEnabled(context)) {
            categoryJoin = " LEFT JOIN category ON ii_col_int_2 = c_id ";
        }

        String selectQuery = String.format(Enums.notesPagedQuery, categoryJoin, "" + pageIndex, "100");

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);

        }catch (RuntimeException ex)
        {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
            // a missing table is reported apart from other errors
            if(ex.getMessage().substring(0, 14).equals("no such table:"))
                databaseErrorOccured(true);
            else databaseErrorOccured(false);
            return noteItems;
        }

        try {
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    NoteItem dictNote = new NoteItem();
                    dictNote.dictItem = new DictItem();
                    dictNote.setId(cursor.getInt(cursor.getColumnIndex("n_id")));
                    dictNote.setItemId(cursor.getInt(cursor.getColumnIndex("n_i_id")));
                    dictNote.setNote(cursor.getString(cursor.getColumnIndex("n_note")));
                    dictNote.setPosition(cursor.getInt(cursor.getColumnIndex("n_position")));
                    dictNote.setCreatedDate(cursor.getInt(cursor.getColumnIndex("n_created_date")));
                    dictNote.setUpdateDate(cursor.getInt(cursor.getColumnIndex("n_updated_date")));

                    // Adding dict item to list
                    dictNote.dictItem.id = cursor.getInt(cursor.getColumnIndex("ii_i_id"));
                    dictNote.dictItem.title = cursor.getString(cursor.getColumnIndex("ii_i_title"));
                    dictNote.dictItem.type = DictItem.TYPE_FROMDB;
                    dictNote.dictItem.lang = isTwoLanguage?cursor.getInt(cursor.getColumnIndex("ii_lang")):0;
                    dictNote.dictItem.isEdited = !cursor.isNull(cursor.getColumnIndex("ii_edited")) && (cursor.getInt(cursor.getColumnIndex("ii_edited"))==1);
                    ((DictItem) dictNote.dictItem).isAdded = !cursor.isNull(cursor.getColumnIndex("ii_added")) && (cursor.getInt(cursor.getColumnIndex("ii_added"))==1);
                    dictNote.dictItem.hasNote = true;

                    if (Configuration.isCategoryModeEnabled(context)) {
                        if (!cursor.isNull(cursor.getColumnIndex("c_id"))) {

                            dictNote.dictItem.categoryItem = new CategoryItem();
                            dictNote.dictItem.categoryItem.id = cursor.getInt(cursor.getColumnIndex("c_id"));
                            dictNote.dictItem.categoryItem.title = cursor.getString(cursor.getColumnIndex("c_title"));
                            dictNote.dictItem.categoryItem.hasIcon = !cursor.isNull(cursor.getColumnIndex("c_icon")) && ( cursor.getInt(cursor.getColumnIndex("c_icon")) == 1);
                        }
                    }
                    // adding to dict list
                    noteItems.add(dictNote);
                }
                while (cursor.moveToNext());
            }
        } catch (RuntimeException ex) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return noteItems;
    }

    public List<NoteItem> getNotes(int pageIndex, int sortType, int pageSize) {
        List<NoteItem> noteItems = new ArrayList<NoteItem>();

        String categoryJoin = " ";

        if (Configuration.isCategoryModeEnabled(context)) {
            categoryJoin = " LEFT JOIN category ON ii_col_int_2 = c_id ";
        }

        // 0/1: by date descending/ascending, 2/3: by title descending/ascending
        String columnName;
        String order;
        if(sortType == 1) {
            order = Enums.ASC;
            columnName = "n_updated_date";
        }
        else if(sortType == 2)
        {
            order = " COLLATE NOCASE " + Enums.DESC;
            columnName = "ii_i_title";
        }
        else if(sortType == 3) {
            order = " COLLATE NOCASE " + Enums.ASC;
            columnName = "ii_i_title";
        }
        else if(sortType == 0) {
            order = Enums.DESC;
            columnName = "n_updated_date";
        }
        else {
            order = Enums.DESC;
            columnName = "n_updated_date";
        }


        Configuration.setLastValue(context, "last_note_sort_column", columnName);
        Configuration.setLastValue(context, "last_note_sort_type", order);

        String selectQuery = String.format(noteListQuery, categoryJoin, columnName, order, "" + pageIndex, Integer.valueOf((pageSize>0)?pageSize:100));

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);

        }catch (RuntimeException ex)
        {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
            // a missing table is reported apart from other errors
            if(ex.getMessage().substring(0, 14).equals("no such table:"))
                databaseErrorOccured(true);
            else databaseErrorOccured(false);
            return noteItems;
        }

        try {
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    NoteItem dictNote = new NoteItem();
                    dictNote.dictItem = new DictItem();
                    dictNote.setId(cursor.getInt(cursor.getColumnIndex("n_id")));
                    dictNote.setItemId(cursor.getInt(cursor.getColumnIndex("n_i_id")));
                    dictNote.setNote(cursor.getString(cursor.getColumnIndex("n_note")));
                    dictNote.setPosition(cursor.getInt(cursor.getColumnIndex("n_position")));
                    dictNote.setCreatedDate(cursor.getInt(cursor.getColumnIndex("n_created_date")));
                    dictNote.setUpdateDate(cursor.getInt(cursor.getColumnIndex("n_updated_date")));

                    // Adding dict item to list
                    dictNote.dictItem.id = cursor.getInt(cursor.getColumnIndex("ii_i_id"));
                    dictNote.dictItem.title = cursor.getString(cursor.getColumnIndex("ii_i_title"));
                    dictNote.dictItem.type = DictItem.TYPE_FROMDB;
                    dictNote.dictItem.lang = Configuration.isTwoLanguageSupport(context)?cursor.getInt(cursor.getColumnIndex("ii_lang")):0;
                    dictNote.dictItem.isEdited = !cursor.isNull(cursor.getColumnIndex("ii_edited")) && (cursor.getInt(cursor.getColumnIndex("ii_edited"))==1);
                    ((DictItem) dictNote.dictItem).isAdded = !cursor.isNull(cursor.getColumnIndex("ii_added")) && (cursor.getInt(cursor.getColumnIndex("ii_added"))==1);
                    dictNote.dictItem.hasNote = true;

                    if (Configuration.isCategoryModeEnabled(context)) {
                        if (!cursor.isNull(cursor.getColumnIndex("c_id"))) {

                            dictNote.dictItem.categoryItem = new CategoryItem();
                            dictNote.dictItem.categoryItem.id = cursor.getInt(cursor.getColumnIndex("c_id"));
                            dictNote.dictItem.categoryItem.title = cursor.getString(cursor.getColumnIndex("c_title"));
                            dictNote.dictItem.categoryItem.hasIcon = !cursor.isNull(cursor.getColumnIndex("c_icon")) && ( cursor.getInt(cursor.getColumnIndex("c_icon")) == 1);
                        }
                    }
                    // adding to dict list
                    noteItems.add(dictNote);
                }
                while (cursor.moveToNext());
            }
        } catch (RuntimeException ex) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return noteItems;
    }

    public int getNotesCount() {

        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = Enums.countNotesQuery;

        Cursor cursor = null;

        int count = 0;

        try {
            cursor = db.rawQuery(selectQuery, null);

            if(cursor.getCount() > 0){
                cursor.moveToFirst();

                count = cursor.getInt(0);
            }
        }catch (RuntimeException ex)
        {
            return 0;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return count;
    }

    public DictItem getRandomBookmarkItem(Context mContext) {
        DictItem dictItem = null;

        Cursor cursor = null;

        try {
            SQLiteDatabase db = getReadableDatabase();
            String selectQuery = String.format(Enums.randomBookmarkItemQuery, ( Configuration.isCategoryModeEnabled(mContext) ? " LEFT JOIN category ON ii_col_int_2 = c_id " : " ") );

            cursor = db.rawQuery(selectQuery, null);

            if(cursor.getCount() > 0){
                cursor.moveToFirst();

                dictItem = new DictItem();
                dictItem.id = cursor.getInt(cursor.getColumnIndex("i_id"));
                dictItem.title = cursor.getString(cursor.getColumnIndex("ii_i_title"));
                dictItem.isEdited = !cursor.isNull(cursor.getColumnIndex("ii_edited")) && (cursor.getInt(cursor.getColumnIndex("ii_edited"))==1);
                dictItem.isAdded = !cursor.isNull(cursor.getColumnIndex("ii_added")) && (cursor.getInt(cursor.getColumnIndex("ii_added"))==1);
                dictItem.body = cursor.getBlob(( dictItem.isEdited?cursor.getColumnIndex("e_desc"):cursor.getColumnIndex("i_body") ));
                dictItem.favorite = cursor.isNull(cursor.getColumnIndex("ii_fav"))?0:cursor.getInt(cursor.getColumnIndex("ii_fav"));
                dictItem.lang = cursor.isNull(cursor.getColumnIndex("ii_lang"))?0:cursor.getInt(cursor.getColumnIndex("ii_lang"));

                if (Configuration.isCategoryModeEnabled(mContext)) {

                    if (!cursor.isNull(cursor.getColumnIndex("c_id"))) {
                        dictItem.categoryItem = new CategoryItem();
                        dictItem.categoryItem.id = cursor.getInt(cursor.getColumnIndex("c_id"));
                        dictItem.categoryItem.title = cursor.getString(cursor.getColumnIndex("c_title"));
                    }
                }
            }
        } catch (RuntimeException ex) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return dictItem;

    }

    public DictItem getRandomFavoriteItem(Context mContext) {
        DictItem dictItem = null;

        Cursor cursor = null;

        try {
            SQLiteDatabase db = getReadableDatabase();
            String selectQuery = String.format(Enums.randomFavoriteQuery, ( Configuration.isCategoryModeEnabled(mContext) ? " LEFT JOIN category ON ii_col_int_2 = c_id " : " ") );

            cursor = db.rawQuery(selectQuery, null);

            if(cursor.getCount() > 0){
                cursor.moveToFirst();

                dictItem = new DictItem();
                dictItem.id = cursor.getInt(cursor.getColumnIndex("i_id"));
                dictItem.title = cursor.getString(cursor.getColumnIndex("ii_i_title"));
                dictItem.isEdited = !cursor.isNull(cursor.getColumnIndex("ii_edited")) && (cursor.getInt(cursor.getColumnIndex("ii_edited"))==1);
                dictItem.isAdded = !cursor.isNull(cursor.getColumnIndex("ii_added")) && (cursor.getInt(cursor.getColumnIndex("ii_added"))==1);
                dictItem.body = cursor.getBlob(( dictItem.isEdited?cursor.getColumnIndex("e_desc"):cursor.getColumnIndex("i_body") ));
                dictItem.favorite = cursor.isNull(cursor.getColumnIndex("ii_fav"))?0:cursor.getInt(cursor.getColumnIndex("ii_fav"));
                dictItem.lang = cursor.isNull(cursor.getColumnIndex("ii_lang"))?0:cursor.getInt(cursor.getColumnIndex("ii_lang"));

                if (Configuration.isCategoryModeEnabled(mContext)) {

                    if (!cursor.isNull(cursor.getColumnIndex("c_id"))) {
                        dictItem.categoryItem = new CategoryItem();
                        dictItem.categoryItem.id = cursor.getInt(cursor.getColumnIndex("c_id"));
                        dictItem.categoryItem.title = cursor.getString(cursor.getColumnIndex("c_title"));
                    }
                }
            }
        } catch (RuntimeException ex) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return dictItem;

    }

    // Description: it gets a random Item from items_info table
    public DictItem getRandomItem(int type) {
        SQLiteDatabase db = getReadableDatabase();

        String selectQuery = Enums.itemByIdQuery;

        DictItem dictItem = null;

        Cursor cursor = null;

        try {
            cursor = db.rawQuery(selectQuery, new String[]{ ""+type });

            if(cursor.getCount() > 0){
                cursor.moveToFirst();

                dictItem = new DictItem();
                dictItem.id = cursor.getInt(cursor.getColumnIndex("i_id"));
                dictItem.title = cursor.getString(cursor.getColumnIndex("ii_i_title"));
                dictItem.body = cursor.getBlob(cursor.getColumnIndex("i_body"));
                dictItem.favorite = cursor.isNull(cursor.getColumnIndex("ii_fav"))?0:cursor.getInt(cursor.getColumnIndex("ii_fav"));

            }
        } catch (RuntimeException ex) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return dictItem;
    }
    // Description: it gets a random Item from items_info table
    public DictItem getRandomItem(Context mContext) {
        DictItem dictItem = null;

        Cursor cursor = null;

        try {
            SQLiteDatabase db = getReadableDatabase();
            String selectQuery = String.format(Enums.randomItemQuery, ( Configuration.isCategoryModeEnabled(mContext) ? " LEFT JOIN category ON ii_col_int_2 = c_id " : " ") );

            cursor = db.rawQuery(selectQuery, null);

            if(cursor.getCount() > 0){
                cursor.moveToFirst();

                dictItem = new DictItem();
                dictItem.id = cursor.getInt(cursor.getColumnIndex("i_id"));
                dictItem.title = cursor.getString(cursor.getColumnIndex("ii_i_title"));
                dictItem.isEdited = !cursor.isNull(cursor.getColumnIndex("ii_edited")) && (cursor.getInt(cursor.getColumnIndex("ii_edited"))==1);
                dictItem.isAdded = !cursor.isNull(cursor.getColumnIndex("ii_added")) && (cursor.getInt(cursor.getColumnIndex("ii_added"))==1);
                dictItem.body = cursor.getBlob(( dictItem.isEdited?cursor.getColumnIndex("e_desc"):cursor.getColumnIndex("i_body") ));
                dictItem.favorite = cursor.isNull(cursor.getColumnIndex("ii_fav"))?0:cursor.getInt(cursor.getColumnIndex("ii_fav"));
                dictItem.lang = cursor.isNull(cursor.getColumnIndex("ii_lang"))?0:cursor.getInt(cursor.getColumnIndex("ii_lang"));

                if (Configuration.isCategoryModeEnabled(mContext)) {

                    if (!cursor.isNull(cursor.getColumnIndex("c_id"))) {
                        dictItem.categoryItem = new CategoryItem();
                        dictItem.categoryItem.id = cursor.getInt(cursor.getColumnIndex("c_id"));
                        dictItem.categoryItem.title = cursor.getString(cursor.getColumnIndex("c_title"));
                    }
                }
            }
        } catch (RuntimeException ex) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return dictItem;

    }

    // Description: it builds a full text search query and searches the SQLite full text search table
    public List<DictItem> getSmartSearchItems(String query) {

        List<DictItem> smartSearchItems = new ArrayList<DictItem>();

        DictItem dictItem = null;

        query = query.toLowerCase(Configuration.getLocale(context));

        String userQuery = Helper.getQueryFts3(context, Enums.searchItemsMatchQuery, query);

        String selectQuery = userQuery + " LIMIT 0, 100";

        Timber.v("smart search: query: "+ selectQuery);

        Cursor cursor = null;

        SQLiteDatabase db = getReadableDatabase();

        try {
            cursor = db.rawQuery(selectQuery, null);
        }catch (RuntimeException ex)
        {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
            return smartSearchItems;
        }

        if(cursor != null){
            try {
                if (cursor.moveToFirst()) {
                    do {
                        dictItem = new DictItem();
                        dictItem.id = cursor.getInt(cursor.getColumnIndex("search_i_id"));
                        dictItem.title = cursor.getString(cursor.getColumnIndex("ii_i_title"));

                        smartSearchItems.add(dictItem);
                    }
                    while (cursor.moveToNext());
                }
            }
            catch (Exception ignored)
            {
                ignored.printStackTrace();
            }
            finally {
                if (!cursor.isClosed())
                    cursor.close();
            }
        }
        else {
            return null;
        }

        return smartSearchItems;

    }

}
