package com.bravolor.mainmodel.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.bravolor.mainmodel.MainActivity;
import com.bravolor.mainmodel.helper.db.Enums;
import com.bravolor.mainmodel.helper.dictionarymanager.DictionaryConfiguration;
import com.bravolor.mainmodel.helper.dictionarymanager.shareable.AppUnit;
import com.bravolor.mainmodel.screen.bookmark.Bookmark;
import com.bravolor.model.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Random;
import java.util.zip.GZIPInputStream;

public class DatabaseHelper extends SQLiteOpenHelper {
    

    private Context context;
    public OnDataBaseLoadListener listener;

    //region constructor
    public DatabaseHelper(Context context, OnDataBaseLoadListener listener) {
        // VERSION must already hold the resource value, which newInstance and instance load.
        // SQLiteOpenHelper rejects a version below 1, so constructing while it is still -1 throws.
        super(context, DB_NAME_, null, VERSION);

        this.context = context;
        this.listener = listener;
        this.runningUpgrade = false;

        DB_PATH = context.getApplicationInfo().dataDir + "/databases/";

        log("init database file");
        initializeDatabase();
    }

    //endregion

    //region database methods
    private void patcherVersionEng(){
        if(context.getPackageName().equals("com.bravolor.english")) {
            copyDatabaseFile(true);
        }
    }

    private void patcherVersionAzRu(){
        copyDatabaseFile(true);
    }

    /**
     * Does not touch db; it only reports the end and clears the running flag.
     */
    private void patcherForNewFeatures(SQLiteDatabase db){
        if (listener!=null)  listener.onEnd();
        isTaskIsRunning = false;
    }

    private void databaseErrorOccured(boolean deleteDatabase) {
        if (deleteDatabase)
            context.deleteDatabase(DB_PATH + getDatabaseFileName());

        if (databaseErrorListener != null)
            databaseErrorListener.onErrorOccurred();
    }
    private String getDatabaseFileName(){

        return DB_NAME_;
    }

    public interface OnDataBaseLoadListener {
        void onStart(long oldVersion, int maxSize);

        void onEnd();

        void onCompleted();

        void onErrorOccurred(int statusCode);
        
        String getMessage();


        void setMessage(String message);


        void onProgressUpdate(long currentProgress, long maxSize);



        int getMaxSize();


        String getProgressValue_1();


        String getProgressValue_2();


        int getCurrentProgress();

        void onCanceled();
    }

    private SQLiteDatabase DB;


    public static int DATABASE_STATUS_OK = 0,
            DATABASE_STATUS_DISK_IS_FULL = 1,
            DATABASE_STATUS_MISSING = 2;

    //endregion
    public static final int
            DATABASE_FILE_COPYING_RESULT_OK = 0,
            DATABASE_FILE_COPYING_RESULT_NO_SPACE = 1,
            DATABASE_FILE_COPYING_RESULT_CORRUPED = 2,
            DATABASE_FILE_COPYING_RESULT_ERROR = -1;

    public static int FAV_UPDATE = 1, FAV_DELETE = 2, FAV_FAULT = 3;

    private static int VERSION = -1;

    public static String DEFAULT_DB_NAME = "dictionary66";
    /**
     * This is shared by all helpers; changing it changes which file every later instance opens.
     */
    public static String DB_NAME_ = DEFAULT_DB_NAME;

    public MainActivity.DatabaseErrorListener databaseErrorListener;
    private boolean runningUpgrade;
    private int oldVersion;
    private int newVersion;

    // format arguments: join clause, order column, order direction, offset, limit
    String noteListQuery = " SELECT * from note LEFT JOIN items_info ON n_i_id=ii_i_id %s  WHERE ii_i_id IS NOT NULL  ORDER BY %s %s  LIMIT %s, %s";



    //region query methods

    public static void init(Context context) {
        // Dropping the singleton makes the next newInstance open the file chosen here.
        mDatabaseHelper = null;

        Configuration.AppType appType = Configuration.getAppType(context);

        if (appType == Configuration.AppType.Single) {
            AppUnit activeAppUnit = DictionaryConfiguration.getActiveAppUnit(context);

            // With no active app unit the name is left empty.
            DatabaseHelper.DB_NAME_ = activeAppUnit != null ? activeAppUnit.getUid() + ".db" : "";

        } else if (appType == Configuration.AppType.Separated) {

            DatabaseHelper.DB_NAME_ = DatabaseHelper.DEFAULT_DB_NAME;

        } else {
            DatabaseHelper.DB_NAME_ = DatabaseHelper.DEFAULT_DB_NAME;
        }
    }

    /**
     * Test data of 999 rows with ids from 10 to 6000, since nextInt(5991) gives 0 to 5990. Dates
     * start 1,000,000,000 ms (about 11.6 days) before now and step one day per row, so the first
     * row is about 10.6 days ago and the last about 987 days ahead.
     */
    public void addBatchHistory() {
        SQLiteDatabase db = getWritableDatabase();

        for (int i = 1; i < 1000; i++) {

            ContentValues cv = new ContentValues();

            int random = new Random().nextInt(5991) + 10;

            System.out.println("id:" + random);


            cv.put("hi_i_id", random);
            // i*24*60*60 is formed in int and the L on 1000 makes the rest long. For i = 999 the
            // int part is 86,313,600, well within range.
            cv.put("hi_created_date", (System.currentTimeMillis() - 1000000000) + i * 24 * 60 * 60 * 1000L);
            db.insert("history", null, cv);
        }
    }

    /**
     * Same test data as addBatchHistory, for the favorite table.
     */
    public void addBatchFavorite() {
        SQLiteDatabase db = getWritableDatabase();

        for (int i = 1; i < 1000; i++) {

            ContentValues cv = new ContentValues();

            int random = new Random().nextInt(5991) + 10;

            System.out.println("id:" + random);

            cv.put("f_i_id", random);
            cv.put("f_created_date", (System.currentTimeMillis() - 1000000000) + i * 24 * 60 * 60 * 1000L);
            db.insert("favorite", null, cv);
        }
    }

    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    public long addBookmark(Bookmark bookmark) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("b_title", bookmark.title);
        cv.put("b_color", bookmark.color);

        log("add bookmark: title:" + bookmark.title + "; color:" + bookmark.color);

        return db.insert("bookmarks", null, cv);
    }



    /**
     * The field is static, so it refers only to the most recently started copy.
     */
    private static AsyncTask<Boolean, Long, Integer> task;

    
    private void copyDatabaseFile(final boolean isUpgrading) {


        task = new AsyncTask<Boolean, Long, Integer>() {
            private long lastProgressVal;
            private long size;
            boolean isUpgrading;
            String outFileName;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                if (listener != null) {
                    // size is read only when a listener is present, and onProgressUpdate divides
                    // by it only under the same check.
                    size = Long.parseLong(context.getResources().getString(R.string.datafile_decompressed_size));
                    listener.onStart(size,100);
                    listener.setMessage(context.getResources().getString(R.string.datafile_decompressed_message));
                    lastProgressVal = 0L;
                    // Set only when a listener exists; with none, the flag keeps its previous
                    // value.
                    isTaskIsRunning = true;
                }
            }

            @Override
            protected Integer doInBackground(Boolean... booleans) {
                this.isUpgrading = booleans[0];

                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                String databasePath = DB_PATH + getDatabaseFileName();
                outFileName = databasePath;

                if (isUpgrading) {
                    // An upgrade writes to a ".new" file beside the live one. Leftovers from an
                    // earlier attempt are deleted first.
                    outFileName += ".new";
                    listener.setMessage(context.getResources().getString(R.string.datafile_upgrading_database_file));
                    try {
                        if (getDatabasePath(outFileName).delete()) {
                        }

                        if (getDatabasePath(outFileName + "-journal").exists()) {
                            if (getDatabasePath(DB_PATH + getDatabaseFileName() + "-journal").delete()) {
                            }
                        }
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                }

                try {
                    // The asset is copied byte for byte; no decompression happens here.
                    inputStream = context.getAssets().open(SOURCE_FILENAME);
                    fileOutputStream = new FileOutputStream(outFileName);
                    byte[] buffer = new byte[1024];
                    int zipLength = 0;
                    long total = 0;
                    while ((zipLength = inputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, zipLength);
                        total += zipLength;
                        // Called once per 1024-byte chunk; onProgressUpdate filters the updates.
                        publishProgress(total);
                    }

                    fileOutputStream.flush();
                    fileOutputStream.close();
                    inputStream.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return DATABASE_FILE_COPYING_RESULT_ERROR;
                }
                return DATABASE_FILE_COPYING_RESULT_OK;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);

                // On failure the partial output file and its journal are removed. For an upgrade
                // the stored oldVersion is written back, so the file still reports the version it
                // had before.
                if (result != DATABASE_FILE_COPYING_RESULT_OK) {
                    try {
                        if (getDatabasePath(outFileName).delete()) {
                        }
                        if (getDatabasePath(outFileName + "-journal").exists()) {
                            if (getDatabasePath(outFileName + "-journal").delete()) {
                            }
                        }
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }

                    if (isUpgrading) {
                        try {
                            SQLiteDatabase db = getReadableDatabase();
                            db = getWritableDatabase();
                            db.setVersion(oldVersion);
                            db.close();
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        }
                    }

                    // With no listener, the failure is shown as a Toast instead.
                    if (listener != null) {
                        isTaskIsRunning = false;
                        listener.onErrorOccurred(result);
                    } else {
                        Toast.makeText(context, R.string.error_occurs, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                String outFileName = DB_PATH + getDatabaseFileName();
                // Only an upgrade copy writes a ".new" file, so a fresh copy skips the merge.
                if (getDatabasePath(outFileName + ".new").exists()) {

                    SQLiteDatabase db = null;
                    try {
                        db = getWritableDatabase();
                        // The new file is attached to the open current database so rows can move
                        // between them in plain SQL. The path is bound as a parameter.
                        db.execSQL("ATTACH DATABASE ? as AttachedDB", new String[]{getDatabasePath(outFileName + ".new").getPath()});
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    if (db != null) {
                        try {
                            // Old ids are remapped through ids_convettor before anything is
                            // copied. An id with no mapping becomes NULL through the scalar
                            // subquery, and the DELETEs below drop those rows, so the updates must
                            // run first.
                            db.execSQL("UPDATE favorite set f_i_id = (select newid from ids_convettor where oldid=f_i_id)");
                            db.execSQL("UPDATE history set hi_i_id = (select newid from ids_convettor where oldid=hi_i_id)");
                            db.execSQL("UPDATE bookmark_items set bi_i_id = (select newid from ids_convettor where oldid=bi_i_id)");
                            db.execSQL("UPDATE note set n_i_id = (select newid from ids_convettor where oldid=n_i_id)");

                            db.execSQL("DELETE FROM favorite where f_i_id is null");
                            db.execSQL("DELETE FROM history where hi_i_id is null");
                            db.execSQL("DELETE FROM bookmark_items where bi_i_id is null");
                            db.execSQL("DELETE FROM note where n_i_id is null");

                        } catch (SQLException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }

                    // Each table is copied in its own try, so one failing copy does not stop the
                    // rest. SELECT * depends on the old and new table having the same columns in
                    // the same order.
                    try {
                        db.execSQL("INSERT INTO AttachedDB.items_from_user SELECT * FROM items_from_user");
                    } catch (SQLException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    try {
                        db.execSQL("INSERT INTO AttachedDB.favorite SELECT * FROM favorite");
                    } catch (SQLException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    try {
                        db.execSQL("INSERT INTO AttachedDB.bookmark_items SELECT * FROM bookmark_items");
                    } catch (SQLException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    try {
                        db.execSQL("INSERT INTO AttachedDB.bookmarks SELECT * FROM bookmarks");
                    } catch (SQLException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    try {
                        db.execSQL("INSERT INTO AttachedDB.history SELECT * FROM history");
                    } catch (SQLException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    try {
                        db.execSQL("INSERT INTO AttachedDB.note SELECT * FROM note");
                    } catch (SQLException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    try {
                        db.execSQL("INSERT INTO AttachedDB.edit SELECT * FROM edit");
                    } catch (SQLException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    // Detach and close before the files are renamed underneath the connection.
                    db.execSQL("DETACH AttachedDB");
                    db.close();

                    // The swap order matters. The current file becomes ".old" only if no ".old" is
                    // left over, then ".new" takes its name, and ".old" is deleted only when that
                    // rename succeeded. A failed rename therefore leaves the previous data in
                    // ".old".
                    File f = getDatabasePath(DB_PATH + getDatabaseFileName());
                    File newfile = new File(DB_PATH + getDatabaseFileName() + ".old");
                    if (f.exists() && !newfile.exists()) {
                        if (f.renameTo(newfile)) {
                        }
                    }
                    File file = new File(DB_PATH + getDatabaseFileName() + ".new");
                    if (file.exists()) {
                        if (file.renameTo(getDatabasePath(DB_PATH + getDatabaseFileName()))) {
                            if (newfile.delete()) {
                            }
                        }
                    }

                    // Opening once lets SQLiteOpenHelper check the version of the swapped-in file.
                    try {
                        db = getWritableDatabase();
                        db.close();
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                if (listener!=null)  listener.onEnd();
                isTaskIsRunning = false;
                configureDatabase();
            }

            @Override
            protected void onProgressUpdate(Long... values) {
                super.onProgressUpdate(values);
                if (listener != null) {
                    // Progress is a whole percentage: with size 2,000,000 and 1,024,000 bytes
                    // copied it is 51. Only increases are passed on, so the listener gets at most
                    // about 100 calls, although publishProgress fires for every 1024-byte chunk.
                    long currentProgress = values[0] * 100 / size;
                    if (currentProgress > lastProgressVal) {
                        listener.onProgressUpdate(currentProgress, values[0]);
                        lastProgressVal = currentProgress;
                    }
                }
            }
        };
        // AsyncTask.execute must be called on the main thread and runs onPreExecute before
        // returning. So whenever a copy starts, the constructor has to run on the main thread.
        task.execute(isUpgrading);
    }

    private final static String SOURCE_FILENAME = "database.db";
    static String DB_PATH;
    public static DatabaseHelper mDatabaseHelper;
    /**
     * Static flag shared by every helper. It is true while a copy started with a listener is
     * running.
     */
    public static boolean isTaskIsRunning;



    /**
     * Arguments are bound as item id, then bookmark id. A query error reads as "not added".
     */
    private boolean isAddedItemToBookmark(int bookmark, int itemId) {

        int count = 0;

        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase();

            String query = Enums.bookmarkItemByPairQuery;

            c = db.rawQuery(query, new String[]{itemId + "", bookmark + ""});

            count = c.getCount();
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (c != null)
                c.close();
        }

        return count > 0;
    }
    /**
     * Any failure to open the file read-only counts as absent, whether or not the file exists.
     */
    private boolean checkDbExists() {
        SQLiteDatabase temp = null;
        try {
            temp = SQLiteDatabase.openDatabase(DB_PATH + getDatabaseFileName(), null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {
        }

        if (temp != null)
            temp.close();
        else
            return false;

        return true;
    }
    private void configureDatabase() {
    }
    /**
     * There are three cases. With no readable file, an empty file is created and the asset is
     * copied over it. A file that fails to open is deleted and recopied. Otherwise the file is
     * opened through the helper, and completion is reported only when neither an upgrade nor a
     * copy is in progress.
     */
    private void initializeDatabase() {
        if (!checkDbExists()) {
            try {
                // An empty error handler replaces the platform default, which deletes the file on
                // corruption.
                DB = context.openOrCreateDatabase(getDatabaseFileName(), Context.MODE_PRIVATE, null, new DatabaseErrorHandler() {
                    @Override
                    public void onCorruption(SQLiteDatabase dbObj) {

                    }
                });
            } catch (SQLiteFullException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                context.deleteDatabase(DB_PATH + getDatabaseFileName());
                e.printStackTrace();
                // A full disk and any other failure both remove the file and report
                // DATABASE_FILE_COPYING_RESULT_CORRUPED.
                if (listener != null)
                    listener.onErrorOccurred(DATABASE_FILE_COPYING_RESULT_CORRUPED);
                return;
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                context.deleteDatabase(DB_PATH + getDatabaseFileName());
                e.printStackTrace();
                if (listener != null)
                    listener.onErrorOccurred(DATABASE_FILE_COPYING_RESULT_CORRUPED);
                return;
            }

            if (DB != null)
                DB.close();
            // The copy is asynchronous, so the constructor returns before the file is filled.
            copyDatabaseFile(false);

        } else {
            if (isDatabaseCorrupted()) {
                context.deleteDatabase(DB_PATH + getDatabaseFileName());
                DB = context.openOrCreateDatabase(getDatabaseFileName(), Context.MODE_PRIVATE, null);
                DB.close();
                copyDatabaseFile(false);
            } else {
                DB = getWritableDatabase();
                DB.close();
                if (!runningUpgrade && !isTaskIsRunning && listener!=null) listener.onCompleted();
            }
        }
    }


    private long clearItemsFromUserTable() {
        SQLiteDatabase db = getWritableDatabase();
        return db.delete("items_from_user", null, null);
    }


    /**
     * VERSION is loaded once. A non-null listener always builds a fresh helper, which reruns
     * initializeDatabase. A null listener reuses the current helper and only swaps its context.
     */
    public static synchronized DatabaseHelper newInstance(Context context, OnDataBaseLoadListener listener){
        if (VERSION < 0 && context!=null && context.getResources()!=null)
            VERSION = context.getResources().getInteger(R.integer.database_version);

        if (mDatabaseHelper == null) {
            mDatabaseHelper = new DatabaseHelper(context, listener);
        }else {
            if (listener!=null)
                mDatabaseHelper = new DatabaseHelper(context, listener);
            else
                mDatabaseHelper.context = context;
        }
        return mDatabaseHelper;
    }

    public static synchronized DatabaseHelper newInstance(Context context, OnDataBaseLoadListener listener, String dbName){
        DB_NAME_ = dbName;
        return newInstance(context, listener);
    }

    /**
     * Returns the largest id plus one, or -1 when the query fails or yields no row.
     */
    private int getNextItemId() {
        SQLiteDatabase db = getReadableDatabase();

        int itemId = -1;

        Cursor c = null;
        try {
            c = db.rawQuery(Enums.maxSearchIdQuery, null);
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    itemId = c.getInt(0);
                    itemId++;
                }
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

    /**
     * This always builds a new helper and never stores it in mDatabaseHelper. A null or empty name
     * falls back to DEFAULT_DB_NAME, and the name applies globally to every helper.
     */
    public static synchronized DatabaseHelper instance(Context context, String dbName){

        if (dbName == null || dbName.isEmpty())
            DB_NAME_ = DEFAULT_DB_NAME;
        else
            DB_NAME_ = dbName;

        if (VERSION < 0 && context!=null && context.getResources()!=null)
            VERSION = context.getResources().getInteger(R.integer.database_version);

        return new DatabaseHelper(context, null);
    }


    /**
     * Only an exception from opening counts as corruption; the empty handler keeps the file in
     * place. This also overwrites DB.
     */
    private boolean isDatabaseCorrupted() {
        boolean corrupted = false;
        try {
            DB = context.openOrCreateDatabase(getDatabaseFileName(), Context.MODE_PRIVATE, null, new DatabaseErrorHandler() {
                @Override
                public void onCorruption(SQLiteDatabase dbObj) {

                }
            });
        } catch (Exception e) {
            corrupted = true;
        }

        if (DB != null && DB.isOpen())
            DB.close();

        return corrupted;
    }

    private File getDatabasePath(String file) {
        return context.getDatabasePath(file);
    }



    private boolean isParsable(String input) {
        boolean parsable = true;
        try {
            Integer.parseInt(input);
        } catch (NumberFormatException e) {
            parsable = false;
        }
        return parsable;
    }


    private void log(String message) {
        Log.v("database", "database: " + message);
    }

    public static String TAG = "sql";

    /**
     * readLine drops line terminators, so a decompressed "a\nb" comes back as "ab".
     */
    public static String decompress(byte[] bytes) throws Exception {
        GZIPInputStream inputStream = new GZIPInputStream(new ByteArrayInputStream(bytes));
        BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
        String outStr = "";
        String line;
        while ((line = bufferedreader.readLine()) != null) {
            outStr += line;
        }
        return outStr;
    }
}
