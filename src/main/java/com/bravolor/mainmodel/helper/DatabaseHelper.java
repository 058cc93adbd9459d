/*
 * Wraps the app's SQLite dictionary database. It installs the bundled asset database on first run
 * or after a failed open, migrates user data into a freshly copied file on a version upgrade, and
 * serves reads and writes for words, favourites, history, bookmarks, notes, edits and categories.
 * The constructor sets DB_PATH and runs initializeDatabase, which either starts an AsyncTask copy
 * or opens the file and reports completion through OnDataBaseLoadListener. The static VERSION and
 * DB_NAME_ must be set beforehand by init, newInstance or instance, and every helper shares them.
 * Queries join items_info with the per-user tables, built from Enums templates and Configuration
 * flags for two-language, category and full-text modes. Sort choices saved by the favourite,
 * history and note listings are read back by generateId, and exportData and importData move user
 * data as JSON.
 */
package com.bravolor.mainmodel.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bravolor.mainmodel.MainActivity;
import com.bravolor.mainmodel.dialogs.WordGeneratorManager;
import com.bravolor.mainmodel.extension.ListUtils;
import com.bravolor.mainmodel.helper.db.Enums;
import com.bravolor.mainmodel.helper.dictionarymanager.DictionaryConfiguration;
import com.bravolor.mainmodel.helper.dictionarymanager.shareable.AppUnit;
import com.bravolor.mainmodel.others.MyTagHandler;
import com.bravolor.mainmodel.screen.bookmark.Bookmark;
import com.bravolor.mainmodel.screen.bookmark.BookmarkItem;
import com.bravolor.mainmodel.screen.note.NoteItem;
import com.bravolor.mainmodel.testing.EspressoConnection;
import com.bravolor.mainmodel.thirdparty.CustomSoundex;
import com.bravolor.model.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import ja.lingo.readers.dsl.DslConverter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import timber.log.Timber;

/**
 * Database helper class
 */
@SuppressWarnings({"FieldCanBeLocal"})
public class DatabaseHelper extends SQLiteOpenHelper {
    

    // Used for resources, configuration and file paths. newInstance can swap it on the shared
    // helper without rebuilding the helper.
    private Context context;
    // Receives copy progress and completion. When it is null the copy runs silently: no progress
    // percentage is computed, and a copy failure only shows a toast.
    public OnDataBaseLoadListener listener;

    //region constructor
    public DatabaseHelper(Context context, OnDataBaseLoadListener listener) {
        // VERSION must already hold a positive value loaded by newInstance or instance, because
        // SQLiteOpenHelper rejects versions below 1. DB_NAME_ is read here as well, so the static
        // name has to be chosen before construction.
        super(context, DB_NAME_, null, VERSION);

        this.context = context;
        this.listener = listener;
        // Cleared before initializeDatabase because onUpgrade, which may run inside that call,
        // sets it to true to hold back onCompleted.
        this.runningUpgrade = false;

        // DB_PATH is static and set before initializeDatabase. The existence check, the deletion
        // and the copy target all build their paths from it, so this order matters.
        DB_PATH = context.getApplicationInfo().dataDir + "/databases/";

        log("init database file");
        initializeDatabase();
    }

    //endregion

    //region database methods
    private void patcherVersionEng(){
        // Starts an upgrade-style copy, which writes a side file and migrates user data, but only
        // when the app package equals one fixed name. Any other package gets nothing from this
        // call.
        if(context.getPackageName().equals("com.bravolor.english")) {
            copyDatabaseFile(true);
        }
    }

    private void patcherVersionAzRu(){
        // Unconditionally starts the upgrade-style copy. onUpgrade calls this for listed version
        // pairs on one package, so the effect is the same as its fallback path.
        copyDatabaseFile(true);
    }

    private void patcherForNewFeatures(SQLiteDatabase db){
        // Signals the end of loading and clears the shared running flag. The database handle
        // passed in is not used.
        if (listener!=null)  listener.onEnd();
        isTaskIsRunning = false;
    }

    private void databaseErrorOccured(boolean deleteDatabase) {
        // A true flag deletes the database file first, so the next startup finds no file and
        // copies the asset again. Readers pass true when a query failed because a table was
        // missing.
        if (deleteDatabase)
            context.deleteDatabase(DB_PATH + getDatabaseFileName());

        // The activity-level listener is notified whether or not the file was deleted, if one is
        // set.
        if (databaseErrorListener != null)
            databaseErrorListener.onErrorOccurred();
    }
    private String getDatabaseFileName(){

        // Returns the static DB_NAME_. Every helper in the process therefore sees whichever name
        // init, newInstance or instance set last.
        return DB_NAME_;
    }

    // Callbacks for the asset copy and startup. copyDatabaseFile calls onStart, setMessage,
    // onProgressUpdate, onEnd and onErrorOccurred. initializeDatabase calls onCompleted, and calls
    // onErrorOccurred when the file cannot be opened.
    public interface OnDataBaseLoadListener {
        /**
         * The copy passes the expected decompressed byte count as the first argument and the fixed
         * value 100 as the second.
         */
        void onStart(long oldVersion, int maxSize);

        /**
         * Sent once a copy finishes successfully, both after a first install and after an upgrade.
         */
        void onEnd();

        /**
         * Sent when startup opens an existing usable file and neither an upgrade nor a copy task
         * is running.
         */
        void onCompleted();

        /**
         * Receives DATABASE_FILE_COPYING_RESULT_ERROR from a failed copy, or
         * DATABASE_FILE_COPYING_RESULT_CORRUPED when the file cannot be created or opened at
         * startup.
         */
        void onErrorOccurred(int statusCode);
        
        String getMessage();


        void setMessage(String message);


        /**
         * The first argument is a whole percentage of the expected size and the second is the byte
         * total copied so far. It is sent only when the percentage grows.
         */
        void onProgressUpdate(long currentProgress, long maxSize);



        int getMaxSize();


        String getProgressValue_1();


        String getProgressValue_2();


        int getCurrentProgress();

        void onCanceled();
    }

    // Scratch handle used by initializeDatabase and isDatabaseCorrupted to create or probe the
    // file, and closed right after each use. Other methods get their own handle from
    // getReadableDatabase or getWritableDatabase.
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

    // Results of updateFavorite. FAV_UPDATE means a favourite was added or kept, FAV_DELETE means
    // one row was removed, and FAV_FAULT means the lookup, insert or delete failed.
    public static int FAV_UPDATE = 1, FAV_DELETE = 2, FAV_FAULT = 3;

    // Schema version handed to SQLiteOpenHelper. -1 means not loaded yet; newInstance and instance
    // fill it once from the database_version integer resource and never reload it.
    private static int VERSION = -1;

    // Fallback name, used when the app type is not Single or when instance receives a null or
    // empty name.
    public static String DEFAULT_DB_NAME = "dictionary66";
    // Current database file name, shared by all helpers. A change affects the next helper
    // constructed and what getDatabaseFileName returns on existing ones.
    public static String DB_NAME_ = DEFAULT_DB_NAME;

    // Notified by databaseErrorOccured after a failed query. May be null.
    public MainActivity.DatabaseErrorListener databaseErrorListener;
    // Set once onUpgrade has started in this helper. It keeps initializeDatabase from reporting
    // onCompleted while the upgrade copy is still pending.
    private boolean runningUpgrade;
    // Version found on disk when onUpgrade ran. A failed upgrade copy writes it back, so the next
    // open sees an outdated file and runs onUpgrade again.
    private int oldVersion;
    private int newVersion;

    // format arguments: join clause, order column, order direction, offset, limit
    String noteListQuery = " SELECT * from note LEFT JOIN items_info ON n_i_id=ii_i_id %s  WHERE ii_i_id IS NOT NULL  ORDER BY %s %s  LIMIT %s, %s";



    //region query methods

    public static void init(Context context) {
        // Drops the shared helper so that the next newInstance builds a fresh one with the name
        // chosen below.
        mDatabaseHelper = null;

        Configuration.AppType appType = Configuration.getAppType(context);

        // Single apps name the file after the active unit's uid plus .db, or an empty name when no
        // unit is active. Separated and any other type use DEFAULT_DB_NAME.
        if (appType == Configuration.AppType.Single) {
            AppUnit activeAppUnit = DictionaryConfiguration.getActiveAppUnit(context);

            DatabaseHelper.DB_NAME_ = activeAppUnit != null ? activeAppUnit.getUid() + ".db" : "";

        } else if (appType == Configuration.AppType.Separated) {

            DatabaseHelper.DB_NAME_ = DatabaseHelper.DEFAULT_DB_NAME;

        } else {
            DatabaseHelper.DB_NAME_ = DatabaseHelper.DEFAULT_DB_NAME;
        }
    }

    // Inserts 999 history rows (i runs from 1 to 999) for random item ids. There is no
    // transaction, so each insert commits on its own.
    public void addBatchHistory() {
        SQLiteDatabase db = getWritableDatabase();

        for (int i = 1; i < 1000; i++) {

            ContentValues cv = new ContentValues();

            // nextInt(5991) yields 0 to 5990, so ids fall between 10 and 6000, whether or not such
            // items exist.
            int random = new Random().nextInt(5991) + 10;

            System.out.println("id:" + random);


            cv.put("hi_i_id", random);
            // Dates are in milliseconds: now minus 1,000,000,000 plus i days. i = 1 gives now −
            // 913,600,000 and i = 999 lands about 987 days ahead. i*24*60*60 stays an int (at most
            // 86,313,600) before the 1000L factor widens it to long. getHistoryV3 divides such
            // millisecond values by 1000 when reading.
            cv.put("hi_created_date", (System.currentTimeMillis() - 1000000000) + i * 24 * 60 * 60 * 1000L);
            db.insert("history", null, cv);
        }
    }

    // Same generator for favourite rows using f_i_id and f_created_date. A row the table rejects
    // makes insert return -1, and the loop simply continues.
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

    // Returns the new row id, or -1 when insert fails. No creation date is written here;
    // b_created_date gets whatever the table provides.
    public long addBookmark(Bookmark bookmark) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("b_title", bookmark.title);
        cv.put("b_color", bookmark.color);

        log("add bookmark: title:" + bookmark.title + "; color:" + bookmark.color);

        return db.insert("bookmarks", null, cv);
    }



    // Static handle to the latest copy task. Each copyDatabaseFile call replaces it, and nothing
    // here cancels or waits on it.
    private static AsyncTask<Boolean, Long, Integer> task;

    
    // Copies the bundled asset into the databases folder on a background thread. A fresh install
    // writes straight to the live file. An upgrade writes a .new file; onPostExecute then moves
    // the user tables from the live file into it and swaps the files. doInBackground reports
    // DATABASE_FILE_COPYING_RESULT_OK or DATABASE_FILE_COPYING_RESULT_ERROR.
    private void copyDatabaseFile(final boolean isUpgrading) {


        task = new AsyncTask<Boolean, Long, Integer>() {
            // Last percentage forwarded, so each whole step is reported once.
            private long lastProgressVal;
            // Expected byte count read from the datafile_decompressed_size string. It stays 0
            // without a listener, and onProgressUpdate skips the division in exactly that case.
            private long size;
            // Shadows the outer parameter. doInBackground fills it from the execute argument so
            // onPostExecute knows which mode ran.
            boolean isUpgrading;
            // Target file written by doInBackground. onPostExecute uses it to remove a partial
            // file after a failure.
            String outFileName;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                if (listener != null) {
                    // parseLong throws if the resource is not a plain number, and it does so on
                    // the main thread before any background work starts.
                    size = Long.parseLong(context.getResources().getString(R.string.datafile_decompressed_size));
                    listener.onStart(size,100);
                    listener.setMessage(context.getResources().getString(R.string.datafile_decompressed_message));
                    lastProgressVal = 0L;
                    // The shared running flag is raised only when a listener exists.
                    isTaskIsRunning = true;
                }
            }

            @Override
            protected Integer doInBackground(Boolean... booleans) {
                this.isUpgrading = booleans[0];

                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                // Without an upgrade, the asset overwrites the live file directly.
                String databasePath = DB_PATH + getDatabaseFileName();
                outFileName = databasePath;

                if (isUpgrading) {
                    // An upgrade copies into a side file, so the live file, which still holds the
                    // user's data, is untouched until the migration in onPostExecute.
                    outFileName += ".new";
                    if (listener != null)
                        listener.setMessage(context.getResources().getString(R.string.datafile_upgrading_database_file));
                    try {
                        // Stale output and its rollback journal from an earlier attempt are
                        // removed first. The delete results are ignored, and errors are only
                        // recorded.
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
                }

                try {
                    // The asset is copied byte for byte, so it must already be an SQLite file;
                    // nothing is unpacked here.
                    inputStream = context.getAssets().open(SOURCE_FILENAME);
                    fileOutputStream = new FileOutputStream(outFileName);
                    byte[] buffer = new byte[1024];
                    int zipLength = 0;
                    long total = 0;
                    // read returns -1 at the end, and the loop also stops on a zero-byte read.
                    // Each chunk publishes the running total, which onProgressUpdate turns into a
                    // percentage.
                    while ((zipLength = inputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, zipLength);
                        total += zipLength;
                        publishProgress(total);
                    }

                    fileOutputStream.flush();
                    fileOutputStream.close();
                    inputStream.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    // Any read or write error fails the whole copy. onPostExecute then deletes the
                    // partial file and reports the error code.
                    return DATABASE_FILE_COPYING_RESULT_ERROR;
                } finally {
                    try {
                        if (inputStream != null) inputStream.close();
                    } catch (Exception ignored) {
                    }
                    try {
                        if (fileOutputStream != null) fileOutputStream.close();
                    } catch (Exception ignored) {
                    }
                }
                return DATABASE_FILE_COPYING_RESULT_OK;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);

                // Failure path: remove the partial file and its journal, roll the version back for
                // an upgrade, then notify.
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

                    // For an upgrade, the live file's version is set back to the old number. The
                    // next open then runs onUpgrade and tries the copy again.
                    if (isUpgrading) {
                        try {
                            // The readable handle is replaced at once by the writable one, which
                            // setVersion needs.
                            SQLiteDatabase db = getReadableDatabase();
                            db = getWritableDatabase();
                            db.setVersion(oldVersion);
                            db.close();
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        }
                    }

                    // With a listener, the error code is reported and the running flag cleared.
                    // Without one, only a short toast is shown and the flag is left as it was.
                    if (listener != null) {
                        isTaskIsRunning = false;
                        listener.onErrorOccurred(result);
                    } else {
                        Toast.makeText(context, R.string.error_occurs, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                // Success path. A .new file exists only after an upgrade copy; a first-install
                // copy goes straight to onEnd below.
                String outFileName = DB_PATH + getDatabaseFileName();
                if (getDatabasePath(outFileName + ".new").exists()) {

                    SQLiteDatabase db = null;
                    try {
                        db = getWritableDatabase();
                        // The new file is attached under the alias AttachedDB, so one connection
                        // can read the live tables and write into the new file.
                        db.execSQL("ATTACH DATABASE ? as AttachedDB", new String[]{getDatabasePath(outFileName + ".new").getPath()});
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    if (db != null) {
                        try {
                            // User rows still hold ids from the old dictionary, and each is
                            // remapped through ids_convettor (oldid to newid). Unqualified names
                            // resolve to the main, live file first. A row with no mapping gets
                            // NULL and is dropped by the deletes below. Example: a favourite with
                            // f_i_id 40 mapped to 55 becomes 55, while an unmapped 41 becomes NULL
                            // and is deleted.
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

                    // Each user table is copied into the attached file inside its own try, so a
                    // failure in one table still lets the others go through. SELECT * depends on
                    // both files listing the table's columns in the same order.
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

                    try {
                        // Detached before closing, so this connection no longer holds the new file
                        // when it is renamed.
                        db.execSQL("DETACH AttachedDB");
                    } catch (SQLException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    db.close();

                    // File swap: the live file becomes .old (only if no .old exists yet), the .new
                    // file takes the live name, and .old is deleted once that second rename
                    // succeeds. If the second rename fails, .old is left beside the files.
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

                    try {
                        // Opening through the helper runs its open callbacks and version check on
                        // the swapped-in file, then closes it.
                        db = getWritableDatabase();
                        db.close();
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                // Reached after both kinds of successful copy: onEnd is sent and the shared
                // running flag cleared.
                if (listener!=null)  listener.onEnd();
                isTaskIsRunning = false;
                configureDatabase();
            }

            @Override
            protected void onProgressUpdate(Long... values) {
                super.onProgressUpdate(values);
                if (listener != null) {
                    // Whole percentage of the expected size. With size 50,000,000 and 600,000
                    // bytes copied this is 1. Only values above the last one are forwarded, so
                    // there is at most one callback per percent.
                    long currentProgress = values[0] * 100 / size;
                    if (currentProgress > lastProgressVal) {
                        listener.onProgressUpdate(currentProgress, values[0]);
                        lastProgressVal = currentProgress;
                    }
                }
            }
        };
        // execute runs on AsyncTask's default serial executor, so this copy queues behind other
        // AsyncTasks. The flag reaches doInBackground as booleans[0].
        task.execute(isUpgrading);
    }

    // Name of the bundled asset. On disk the copy is stored under DB_NAME_.
    private final static String SOURCE_FILENAME = "database.db";
    // Absolute databases folder with a trailing slash. Each constructor sets it from the
    // application data dir.
    static String DB_PATH;
    // Shared helper handed out by newInstance and cleared by init.
    public static DatabaseHelper mDatabaseHelper;
    // True while a listener-driven copy is running. Because it is static, a copy started by one
    // helper also holds back onCompleted in any helper built meanwhile.
    public static boolean isTaskIsRunning;



    // Counts rows from Enums.bookmarkItemByPairQuery, binding itemId first and bookmark second.
    // Any query error is read as not added.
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
    // Probes by opening the file read-only. A missing file and a file SQLite cannot open both give
    // false, and both send initializeDatabase down the copy path.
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
    // Three startup paths. If no file opens, create an empty one and copy the asset. If
    // isDatabaseCorrupted reports a failed open, delete, recreate and copy. Otherwise open the
    // file once through the helper, which runs onCreate or onUpgrade as the stored version
    // demands, and report onCompleted when nothing is pending.
    private void initializeDatabase() {
        if (!checkDbExists()) {
            try {
                // The empty corruption handler replaces the platform default, which would delete a
                // corrupt file, so the framework leaves the file in place during this open.
                DB = context.openOrCreateDatabase(getDatabaseFileName(), Context.MODE_PRIVATE, null, new DatabaseErrorHandler() {
                    @Override
                    public void onCorruption(SQLiteDatabase dbObj) {

                    }
                });
            } catch (SQLiteFullException e) {
                // A full disk and any other failure are handled alike. The file is deleted, the
                // listener gets DATABASE_FILE_COPYING_RESULT_CORRUPED, and no copy is attempted.
                FirebaseCrashlytics.getInstance().recordException(e);
                context.deleteDatabase(DB_PATH + getDatabaseFileName());
                e.printStackTrace();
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

            // The empty file is closed before the copy writes over it.
            if (DB != null)
                DB.close();
            copyDatabaseFile(false);

        } else {
            if (isDatabaseCorrupted()) {
                context.deleteDatabase(DB_PATH + getDatabaseFileName());
                // Recreated empty so the copy has a file to replace, and the handle is closed at
                // once.
                DB = context.openOrCreateDatabase(getDatabaseFileName(), Context.MODE_PRIVATE, null);
                DB.close();
                copyDatabaseFile(false);
            } else {
                // Opening through SQLiteOpenHelper compares the stored version with VERSION.
                // onUpgrade may start an upgrade copy from inside this call and set
                // runningUpgrade.
                DB = getWritableDatabase();
                DB.close();
                // Completion is reported only when no upgrade began and no copy task is running.
                // Otherwise the copy sends onEnd when it finishes.
                if (!runningUpgrade && !isTaskIsRunning && listener!=null) listener.onCompleted();
            }
        }
    }


    // Deletes every row of items_from_user and returns the number removed.
    private long clearItemsFromUserTable() {
        SQLiteDatabase db = getWritableDatabase();
        return db.delete("items_from_user", null, null);
    }


    // Loads VERSION once from resources, then hands out the shared helper. A non-null listener
    // always builds a new helper, which re-runs the whole startup check and may start another
    // copy. A null listener reuses the existing helper and only swaps its context. The method is
    // synchronized on the class, so two callers cannot build helpers at the same time.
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

    // Sets the global file name before delegating. A reused helper then reports the new name
    // through getDatabaseFileName, although its SQLiteOpenHelper was built with the old one.
    public static synchronized DatabaseHelper newInstance(Context context, OnDataBaseLoadListener listener, String dbName){
        DB_NAME_ = dbName;
        return newInstance(context, listener);
    }

    // Returns the first column of Enums.maxSearchIdQuery plus one, so 9041 becomes 9042. Returns
    // -1 when the query fails or yields no row.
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

    // Builds a fresh helper with no listener on every call, leaving mDatabaseHelper alone. A null
    // or empty name falls back to DEFAULT_DB_NAME. The name is static, so the shared helper sees
    // it too.
    public static synchronized DatabaseHelper instance(Context context, String dbName){

        if (dbName == null || dbName.isEmpty())
            DB_NAME_ = DEFAULT_DB_NAME;
        else
            DB_NAME_ = dbName;

        if (VERSION < 0 && context!=null && context.getResources()!=null)
            VERSION = context.getResources().getInteger(R.integer.database_version);

        return new DatabaseHelper(context, null);
    }


    // Corrupted here means only that openOrCreateDatabase threw; a file that opens is not checked
    // further. The no-op handler keeps the framework from deleting the file during the probe.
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

        // After a failed open, DB may still refer to an earlier handle that is already closed,
        // hence the isOpen test.
        if (DB != null && DB.isOpen())
            DB.close();

        return corrupted;
    }

    // Delegates to Context.getDatabasePath. Callers here pass names that already start with
    // DB_PATH.
    private File getDatabasePath(String file) {
        return context.getDatabasePath(file);
    }



    // Lets onUpgrade skip malformed upgrade_list entries without throwing. A value outside the int
    // range also counts as not parsable.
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

    // Gunzips the bytes and decodes them as UTF-8. readLine drops line breaks, so a, newline, b
    // comes back as ab. A bad GZIP header throws from the constructor. Closing the reader in
    // finally also closes the GZIP stream beneath it.
    public static String decompress(byte[] bytes) throws Exception {
        GZIPInputStream inputStream = new GZIPInputStream(new ByteArrayInputStream(bytes));
        BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
        String outStr = "";
        try {
            String line;
            while ((line = bufferedreader.readLine()) != null) {
                outStr += line;
            }
        } finally {
            bufferedreader.close();
        }
        return outStr;
    }

    // Inserts one bookmark_items row unless isAddedItemToBookmark reports it as present. On
    // success it fills in the link id and reloads both the item and the bookmark from the
    // database.
    public boolean addBookmarkWithItem(BookmarkItem bookmarkItem) {
        if (isAddedItemToBookmark(bookmarkItem.item.id, bookmarkItem.bookmark.id)) {
            return false;
        }

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("bi_b_id", bookmarkItem.bookmark.id);
        cv.put("bi_i_id", bookmarkItem.item.id);

        long bi_id = db.insert("bookmark_items", null, cv);

        // insert returns -1 on failure, so a negative id means nothing was added.
        if (bi_id < 0) {
            return false;
        }

        bookmarkItem.id = (int) bi_id;
        bookmarkItem.item = getItem(bookmarkItem.item.id, false, false);
        bookmarkItem.bookmark = getBookmark(bookmarkItem.bookmark.id);

        // The new link id is also stored on the reloaded item. It is the key
        // deleteBookmarkItem(int) deletes by.
        bookmarkItem.item.bookmarkItemId = (int) bi_id;

        return true;
    }

    // Adds a top-level category (parent 0) with zero counts. c_s_title is the lowercased title
    // that the category search matches with LIKE. c_col_3 = 1 is the mark getCategories and
    // getItems_v2 read back as isAdded. Returns the row id as an int, or -1.
    public int addCategory(CategoryItem category) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("c_p_id", 0);
        cv.put("c_title", category.title);
        cv.put("c_s_title", category.title.toLowerCase());
        cv.put("c_i_count", 0);
        cv.put("c_f_count", 0);
        cv.put("c_col_3", 1);

        return (int) db.insert("category", null, cv);
    }

    // Stores an edited description as UTF-8 bytes. A negative updatedDate, which importData passes
    // for edits carried inside items, leaves e_updated_date unset. Returns false when the row is
    // rejected.
    public boolean addEditedItem(final DictItem item, final String description, final int updatedDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("e_i_id", item.id);
        // Written as UTF-8 explicitly. getItem later returns these bytes as the body in place of
        // i_body when ii_edited is 1.
        cv.put("e_desc", description.getBytes(Charset.forName("UTF-8")));
        if (updatedDate > -1) {
            cv.put("e_updated_date", updatedDate);
        }

        long e_id = -1;
        try {
            e_id = db.insert("edit", null, cv);
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        if (e_id < 0) {
            return false;
        } else {
            return true;
        }
    }

    // createdDate is stored exactly as given. importData passes seconds, and readers divide any
    // value above Integer.MAX_VALUE by 1000.
    public long addHistory(final int itemId, final int createdDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("hi_i_id", itemId);
        cv.put("hi_created_date", createdDate);

        return db.insert("history", null, cv);
    }

    // Creates a user-added word in items_from_user under the next free id. The id is written into
    // the item before the insert, so it stays set even when the insert fails.
    public boolean addItem(DictItem item) {
        SQLiteDatabase db = this.getWritableDatabase();

        int itemid = getNextItemId();
        item.id = itemid;
        // getBytes with no argument uses the platform default charset, which on Android is UTF-8.
        item.body = item.description.getBytes();

        // the cleared title is only used to build the search title
        String clearedTitle = Helper.clearTextWithReplaceMap(item.title, context);
        // The search form is built from the cleaned title and goes into iu_s_title; the raw title
        // goes into iu_title.
        String searchTitle = Helper.generateSearchTitle(context, clearedTitle);

        ContentValues cv = new ContentValues();
        cv.put("iu_i_id", itemid);
        cv.put("iu_lang", item.lang);

        cv.put("iu_title", item.title);
        cv.put("iu_s_title", searchTitle);
        cv.put("iu_body", item.body);

        long row = db.insert("items_from_user", null, cv);

        if (row >= 0)
            return true;
        else
            return false;
    }

    // Adds a link without checking for an existing pair. importData calls it after mapping
    // exported bookmark ids to local ones.
    public long addItemToBookmark(final int itemId, final int bookmarkId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("bi_i_id", itemId);
        cv.put("bi_b_id", bookmarkId);
        log("add bookmark: itemId:" + itemId + "; bookmarkId:" + bookmarkId);
        return db.insert("bookmark_items", null, cv);
    }

    // Inserts a note and writes the new row id back into the NoteItem. An existing note on the
    // same item is not checked for.
    public boolean addNote(NoteItem n) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("n_i_id", n.getItemId());
        cv.put("n_note", n.getNote());
        cv.put("n_position", n.getPosition());
        long n_id = db.insert("note", null, cv);
        if (n_id < 0)
            return false;
        n.setId((int) n_id);
        return true;
    }

    // Returns the id of the item with that title in that category, using only the first row.
    // Returns -1 when nothing matches or the query fails.
    public int categoryItemExists(final String title, final int categoryId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = null;
        int itemId = -1;
        try {
            c = db.rawQuery(Enums.itemIdByTitleAndCategoryQuery,
                    new String[]{title, categoryId + ""});
            if (c.getCount() > 0) {
                c.moveToFirst();
                itemId = c.getInt(c.getColumnIndex("ii_i_id"));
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

    // clear all items in a bookmark
    public int clearBookmarkItems(int bookmarkId) {
        // Returns the number of links deleted; the bookmark row itself stays.
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("bookmark_items", "bi_b_id = ?",
                new String[]{"" + bookmarkId});
    }

    // clear all items in all bookmarks
    public long clearBookmarkItems() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("bookmark_items", null, null);
    }

    // Links are deleted first, then the bookmarks. The return value counts only the bookmarks.
    public long clearBookmarks() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("bookmark_items", null, null);
        return db.delete("bookmarks", null, null);
    }

    public long clearFavorities() {
        SQLiteDatabase db = this.getWritableDatabase();
        long n = db.delete("favorite", null, null);
        return n;
    }

    public long clearHistory() {
        SQLiteDatabase db = this.getWritableDatabase();
        long n = db.delete("history", null, null);
        return n;
    }

    // Deletes only entries strictly newer than timestamp: with 1000, a row dated 1000 stays and
    // one dated 1001 goes. The comparison uses whatever unit the rows were stored in.
    public long clearHistory(int timestamp) {
        SQLiteDatabase db = this.getWritableDatabase();
        long n = db.delete("history", "hi_created_date > ? ",
                new String[]{"" + timestamp});
        return n;
    }

    public long clearNotes() {
        SQLiteDatabase db = this.getWritableDatabase();
        long n = db.delete("note", null, null);
        return n;
    }

    public synchronized void closeDatabase() {
        // getReadableDatabase opens the database if it is closed, so this can open a handle just
        // to close it.
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * Copies the database file to backup.db in the external storage root, overwriting any earlier
     * copy. Nothing happens if that storage is not writable or the file does not exist. Errors
     * are recorded but not thrown, so the caller cannot tell whether the copy was made.
     */
    public void copyFile() {
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();

            if (sd.canWrite()) {
                // Builds <data dir>/data/<package>/databases/<name> from the data directory and
                // the package name.
                String currentDBPath = "/data/" + context.getPackageName()
                        + "/databases/" + getDatabaseFileName();
                String backupDBPath = "backup.db";
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);

                if (currentDB.exists()) {
                    FileChannel src = null;
                    FileChannel dst = null;
                    try {
                        src = new FileInputStream(currentDB).getChannel();
                        dst = new FileOutputStream(backupDB).getChannel();
                        // transferFrom copies the whole file in one call, starting at position 0
                        // of the target.
                        dst.transferFrom(src, 0, src.size());
                    } finally {
                        // The nested finally closes dst even when closing src throws.
                        try {
                            if (src != null) src.close();
                        } finally {
                            if (dst != null) dst.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // delete bookmark
    public int deleteBookmark(int bookmarkId) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("bookmarks", "b_id = ?",
                new String[]{"" + bookmarkId});
    }

    // Deletes one link by its own id.
    public int deleteBookmarkItem(int bookmarkItemId) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("bookmark_items", "bi_id = ? ",
                new String[]{"" + bookmarkItemId});
    }

    // Deletes the link of one item in one bookmark.
    public int deleteBookmarkItem(int bookmarkId, int itemId) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("bookmark_items", "bi_b_id = ? AND bi_i_id = ?",
                new String[]{"" + bookmarkId, "" + itemId});
    }

    // Removes every history row of the item, not a single visit.
    public long deleteHistoryItems(int itemid) {
        SQLiteDatabase db = this.getWritableDatabase();
        long n = db.delete("history", "hi_i_id=" + itemid, null);
        return n;
    }

    // True when at least one note row was deleted.
    public boolean deleteNote(int noteId) {
        SQLiteDatabase db = this.getWritableDatabase();

        long n = db.delete("note", "n_id=" + noteId, null);
        return n > 0;
    }

    // Builds the backup JSON. Dictionary items (ii_added not 1) appear by id only in the favority,
    // history, edit and note arrays. User-added items (ii_added = 1) are written in full under
    // items, with history dates and bookmark ids inlined, because importData recreates them by
    // title under new ids. Bookmarks come from getBookmarks(true). isForSend adds a timestamp and
    // an increased export version. Each section has its own try.
    public JSONObject exportData(boolean isForSend) {
        JSONArray bookmarks = new JSONArray();
        JSONArray favs = new JSONArray();
        JSONArray notes = new JSONArray();
        JSONArray edits = new JSONArray();
        JSONArray his = new JSONArray();
        JSONArray items = new JSONArray();

        SQLiteDatabase db = this.getReadableDatabase();
        // The inner join skips favourites whose item row no longer exists.
        Cursor c = db.rawQuery("SELECT * FROM favorite INNER JOIN items_info ON ii_i_id=f_i_id WHERE ii_added!=1 OR ii_added IS NULL;", null);
        Log.v("robin", "robin: exportData: 1");
        try {
            // getCount runs the query inside the try, so an error while reading rows is caught
            // here.
            c.getCount();
            if (c.moveToFirst()) {
                do {
                    JSONObject obj = new JSONObject();
                    int itemId = c.getInt(c.getColumnIndex("f_i_id"));
                    int f_created_date = c
                            .getInt(c.getColumnIndex("f_created_date"));
                    obj.put("id", itemId);
                    obj.put("ts", f_created_date);

                    favs.put(obj);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        c = db.rawQuery(" SELECT * FROM history INNER JOIN items_info ON ii_i_id=hi_i_id WHERE ii_added!=1 OR ii_added IS NULL;", null);
        try {
            c.getCount();
            if (c.moveToFirst()) {
                do {
                    JSONObject obj = new JSONObject();
                    int hiId = c.getInt(c.getColumnIndex("hi_i_id"));
                    int hiCreatedDate = c.getInt(c
                            .getColumnIndex("hi_created_date"));
                    obj.put("id", hiId);
                    obj.put("ts", hiCreatedDate);

                    his.put(obj);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        // Edits of dictionary items keep both their text and their timestamp.
        c = db.rawQuery("SELECT * FROM edit INNER JOIN items_info ON ii_i_id=e_i_id WHERE ii_added!=1 OR ii_added IS NULL;", null);
        try {
            c.getCount();
            if (c.moveToFirst()) {
                do {
                    JSONObject obj = new JSONObject();
                    int eId = c.getInt(c.getColumnIndex("e_i_id"));
                    // new String(byte[]) decodes with the platform default charset.
                    String desc = new String(
                            c.getBlob(c.getColumnIndex("e_desc")));
                    int timeStamp = c.getInt(c
                            .getColumnIndex("e_updated_date"));
                    obj.put("id", eId);
                    obj.put("desc", desc);
                    obj.put("ts", timeStamp);

                    edits.put(obj);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        c = db.rawQuery("SELECT * FROM note INNER JOIN items_info ON ii_i_id=n_i_id WHERE ii_added!=1 OR ii_added IS NULL;", null);
        try {
            c.getCount();
            if (c.moveToFirst()) {
                do {
                    JSONObject obj = new JSONObject();
                    int niId = c.getInt(c.getColumnIndex("n_i_id"));
                    String note = c.getString(c.getColumnIndex("n_note"));
                    int position = c.getInt(c.getColumnIndex("n_position"));
                    obj.put("id", niId);
                    obj.put("note", note);
                    obj.put("pos", position);

                    notes.put(obj);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        // One row per user-added item. History dates and bookmark ids are first gathered with
        // GROUP_CONCAT in subqueries, so joining two one-to-many tables does not multiply the
        // rows. Each joined string is split on commas below.
        c = db.rawQuery("SELECT * FROM items_info LEFT JOIN (SELECT h.hi_i_id, GROUP_CONCAT(h.hi_created_date) hs FROM history h GROUP BY h.hi_i_id) ON hi_i_id = ii_i_id LEFT JOIN (SELECT b.bi_i_id, GROUP_CONCAT(b.bi_b_id) bm FROM bookmark_items b GROUP BY b.bi_i_id) ON bi_i_id = ii_i_id LEFT JOIN items ON i_id = ii_i_id LEFT JOIN note ON  n_i_id = ii_i_id LEFT JOIN edit ON  e_i_id = ii_i_id LEFT JOIN search_items ON  search_i_id = ii_i_id WHERE ii_added = 1", null);
        try {
            c.getCount();
            if (c.moveToFirst()) {
                do {
                    JSONObject obj = new JSONObject();
                    int ii_i_id = c
                            .getInt(c.getColumnIndex("ii_i_id"));
                    String ii_title = c.getString(c
                            .getColumnIndex("ii_i_title"));
                    String i_s_title = c.getString(c
                            .getColumnIndex("i_title"));
                    int ii_lang = c
                            .getInt(c.getColumnIndex("ii_lang"));
                    String i_description = new String(
                            c.getBlob(c.getColumnIndex("i_body")));
                    boolean ii_fav = false;
                    if (!c.isNull(c.getColumnIndex("ii_fav")) && c
                            .getInt(c.getColumnIndex("ii_fav")) == 1) {
                        ii_fav = true;
                    } else {
                        ii_fav = false;
                    }
                    boolean ii_note = false;
                    if (!c.isNull(c.getColumnIndex("ii_note")) && c
                            .getInt(c.getColumnIndex("ii_note")) == 1) {
                        ii_note = true;
                    } else {
                        ii_note = false;
                    }
                    String ii_note_text = "";
                    if (!c.isNull(c.getColumnIndex("n_note"))) {
                        ii_note_text = c.getString(c
                                .getColumnIndex("n_note"));
                    }
                    int n_position = c.getInt(c
                            .getColumnIndex("n_position"));
                    boolean ii_edit = false;
                    if (!c.isNull(c.getColumnIndex("ii_edited")) && c
                            .getInt(c.getColumnIndex("ii_edited")) == 1) {
                        ii_edit = true;
                    } else {
                        ii_edit = false;
                    }
                    String ii_edit_text = "";
                    if (!c.isNull(c.getColumnIndex("e_desc"))) {
                        ii_edit_text = new String(
                                c.getBlob(c.getColumnIndex("e_desc")));
                    }

                    String ii_history = "";
                    if (!c.isNull(c.getColumnIndex("hs"))) {
                        ii_history = c.getString(c
                                .getColumnIndex("hs"));
                    }

                    String ii_bookmark = "";
                    if (!c.isNull(c.getColumnIndex("bm"))) {
                        ii_bookmark = c.getString(c
                                .getColumnIndex("bm"));
                    }

                    obj.put("id", ii_i_id);
                    obj.put("title", ii_title);
                    obj.put("searchTitle", i_s_title);
                    obj.put("lang", ii_lang);
                    obj.put("description", i_description);
                    obj.put("favorite", ii_fav);
                    obj.put("note", ii_note);
                    obj.put("noteText", ii_note_text);
                    obj.put("notePosition", n_position);
                    obj.put("edit", ii_edit);
                    obj.put("editText", ii_edit_text);

                    // A list such as 12,34 becomes [12, 34]. A piece that does not parse is
                    // recorded and skipped.
                    JSONArray historyArray = new JSONArray();
                    if (!ii_history.isEmpty()) {
                        String[] historyItems = ii_history.split(",");
                        for (String itemId : historyItems) {
                            try {
                                historyArray.put(Integer.parseInt(itemId));
                            } catch (NumberFormatException e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        }
                    }
                    JSONArray bookmarkArray = new JSONArray();
                    if (!ii_bookmark.isEmpty()) {
                        String[] bookmarkItems = ii_bookmark.split(",");
                        for (String itemId : bookmarkItems) {
                            try {
                                bookmarkArray.put(Integer.parseInt(itemId));
                            } catch (NumberFormatException e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        }
                    }
                    obj.put("history", historyArray);
                    obj.put("bookmark", bookmarkArray);

                    items.put(obj);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        // then export bookmarks and bookmark items
        List<BookmarkHolder> tbookmarks = getBookmarks(true);
        Log.v("robin", "robin: bookmarks size: " + tbookmarks.size());
        try {
            for (BookmarkHolder m : tbookmarks) {
                m.items.size();
            }
            // Each bookmark becomes {id, t, c, ts, items: [{id}]}. importData reads the same keys
            // and maps the old id to the new one.
            for (BookmarkHolder m : tbookmarks) {
                JSONObject obj = new JSONObject();
                obj.put("id", m.id);
                obj.put("t", m.title);
                obj.put("c", m.color);
                obj.put("ts", m.createDate);
                JSONArray arr2 = new JSONArray();
                for (int item : m.items) {
                    JSONObject bi_obj = new JSONObject();

                    bi_obj.put("id", item);
                    arr2.put(bi_obj);
                }
                obj.put("items", arr2);

                bookmarks.put(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject export = new JSONObject();
        try {
            export.put("bookmark", bookmarks);
            // The key is spelled favority, and importData reads that exact spelling.
            export.put("favority", favs);
            export.put("note", notes);
            export.put("edit", edits);
            export.put("history", his);
            export.put("items", items);
            export.put("name", context.getPackageName());
            if (isForSend) {
                export.put("timestamp", System.currentTimeMillis());
                // The export version counter grows only for exports meant to be sent.
                export.put("version", Configuration.increaseExportVersion(context));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return export;
    }

    // Groups a bookmark with its item ids while getBookmarks(boolean) scans joined rows. Equality
    // and hash use id alone, so a holder from the one-argument constructor works as a lookup key
    // for indexOf. That constructor leaves items null, so such probes must not be stored or added
    // to.
    static class BookmarkHolder {
        int id;
        String title;
        int color;
        int createDate;

        List<Integer> items;

        BookmarkHolder(int id) {
            this.id = id;
        }

        /**
         * Only this constructor creates the item list, so stored holders come from here.
         */
        BookmarkHolder() {
            items = new ArrayList<Integer>();
        }

        public void addItem(int id) {
            items.add(id);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            BookmarkHolder that = (BookmarkHolder) obj;
            if (id != that.id) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return id;
        }
    }

    // Finds words similar to the given one. Language 0 takes the first configured language code
    // and any other value the second. For en, sound-alike matches are tried first and used when
    // there are at least two. Otherwise, and for every other language, the best title matches are
    // returned.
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
            if (temp.size() < 2) {
                return findSimilarTitles(dictItem);
            } else {
                return temp;
            }
        } else {
            return findSimilarTitles(dictItem);
        }
    }

    // Returns single-word items that start with the same first character, in the same language
    // when two languages are on, and whose sound code equals the title's. A null, blank or
    // one-character title gives an empty list.
    public List<DictItem> findSoundex(DictItem dictItem) {
        String mTerm = dictItem.title;
        CustomSoundex encoder = new CustomSoundex();
        String soundexStr = encoder.encode(dictItem.title);

        if (!(mTerm != null && !mTerm.trim().equals("") && mTerm.length() != 1)) {
            return new ArrayList<>();
        }
        List<DictItem> sourceList = new ArrayList<>();
        Cursor cursor = null;

        // The item id and language are concatenated into the SQL as ints; only the prefix pattern
        // is bound. SQLite LIKE ignores ASCII case, so a title starting with c also matches titles
        // starting with C.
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
            // A message beginning with no such table: deletes the database file for a fresh copy.
            // Other errors only notify, and an empty list is returned.
            databaseErrorOccured(e.getMessage().substring(0, 14).equals("no such table:"));
            return sourceList;
        }

        try {
            if (cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor.getColumnIndex("ii_i_id"));
                    String title = cursor.getString(cursor.getColumnIndex("ii_i_title"));
                    // Each candidate is encoded in Java; the SQL only narrows by first character.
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

    // Returns at most four single-word titles sharing the first character, other than the item
    // itself, ranked by Helper.findSimilarity against its title. No more than 400 candidates are
    // read before ranking. A null, blank or one-character title gives an empty list.
    public List<DictItem> findSimilarTitles(DictItem dictItem) {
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

        // Descending order: the comparator compares d2 with d1, so a candidate scoring 0.9 comes
        // before one scoring 0.4. Scores are recomputed on every comparison.
        Collections.sort(sourceList, (o1, o2) -> {
            double d1 = Helper.findSimilarity(o1.title, dictItem.title);
            double d2 = Helper.findSimilarity(o2.title, dictItem.title);
            return Double.compare(d2, d1);
        });

        // subList returns a view backed by sourceList, not a separate list.
        return sourceList.size() > 0 ? sourceList.subList(0, Math.min(4, sourceList.size())) : new ArrayList<>();
    }

    // Picks the id of the next, previous or random item for the word generator from the selected
    // sources. An ALL source overrides the rest and filters only by language. Otherwise each
    // selected source adds a join and a condition, and an item qualifies if it meets any
    // condition, since they are joined with OR. When the last viewed list matches a source, its
    // saved sort, stored by getFavorities, getNotes or getHistoryV3, sets the order. Returns -1 if
    // nothing qualifies or the query fails.
    public int generateId(List<WordGenerator.SourceItem> sourceItems, WordGeneratorManager.ACTION_TYPE actionType, int baseId) {

        int index = -1;
        WordGenerator.SourceItem wordGeneratorAll = null;

        // Each source is found by indexOf with a probe of its type, relying on SourceItem
        // equality. Bookmark and category entries are cast to CustomSourceItem, and history to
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
        // Code of the list the user last viewed. The comparisons below with 3, 8, 5, 2 and 1
        // decide which saved order, if any, to follow.
        int source = Configuration.getLastDescriptionSource(context);
        // Default order is id ascending, which is what the ALL source and the fallback position
        // test use.
        String sortColumn = "ii_i_id", sortType = Enums.ASC;

        if (wordGeneratorAll != null) {
            // first check language configuration
            if (wordGeneratorAll.language != 2) {
                // Language 2 adds no filter, so both languages take part.
                whereList.add(" ii_lang = " + wordGeneratorAll.language + " ");
            }

            // Next means a larger id and previous a smaller one: base 120 gives ii_i_id>120 for
            // next.
            positionList.add("( ii_i_id" + (actionType == WordGeneratorManager.ACTION_TYPE.TYPE_PREVIOUS ? "<" : ">") + baseId + " )");
        } else {
            if (wordGeneratorFav != null) {
                joinList.add(" LEFT JOIN favorite ON f_i_id = ii_i_id ");
                whereList.add(" ii_fav = 1 ");

                if (source == 3) {
                    sortColumn = Configuration.getLastValue(context, "last_favorite_sort_column", "f_id");
                    sortType = Configuration.getLastValue(context, "last_favorite_sort_type", Enums.DESC);
                    // Direction of the position test. For next, an ascending list needs a larger
                    // value (>) and a descending one a smaller value (<); previous flips both.
                    // endsWith also accepts a saved COLLATE NOCASE ASC type. Example: with f_id
                    // descending and the base's f_id at 30, next asks for f_id<30.
                    String s = actionType == WordGeneratorManager.ACTION_TYPE.TYPE_PREVIOUS ? sortType.endsWith(Enums.ASC) ? "<" : ">" : sortType.endsWith(Enums.ASC) ? ">" : "<";

                    if (sortColumn.equals("f_id")) {
                        // The base item's own sort value is read by a subquery, so the test keeps
                        // only rows lying beyond it in the list order.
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
                    String s = actionType == WordGeneratorManager.ACTION_TYPE.TYPE_PREVIOUS ? sortType.endsWith(Enums.ASC) ? "<" : ">" : sortType.endsWith(Enums.ASC) ? ">" : "<";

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
                    if (wordGeneratorBookmark.set.indexOf(-1) > -1) {
                        // all bookmarks
                        whereList.add(" bi_b_id IS NOT NULL ");
                    } else {
                        // Each chosen bookmark adds its own condition. A set [2, 7] ends up as
                        // bi_b_id = 2 OR bi_b_id = 7 once the conditions are joined.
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

                    // Bookmark the user last viewed, so a base item stored in several bookmarks is
                    // located in that one.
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
                    // Cutoffs are Unix seconds: now minus one day (86,400,000 ms), one week
                    // (604,800,000 ms) or thirty days (2,592,000,000 ms), divided by 1000 and cast
                    // to int.
                    day = " hi_created_date >  " + ((int) ((System.currentTimeMillis() - 86400000L) / 1000L)) + " ";
                } else if (wordGeneratorHistory.historySelectType == WordGenerator.HISTORY_SELECT_TYPE.WEEK) {
                    day = " hi_created_date >  " + ((int) ((System.currentTimeMillis() - 604800000L) / 1000L)) + " ";
                } else if (wordGeneratorHistory.historySelectType == WordGenerator.HISTORY_SELECT_TYPE.MONTH) {
                    day = " hi_created_date >  " + ((int) ((System.currentTimeMillis() - 2592000000L) / 1000L)) + " ";
                } else {
                    // Any other selection keeps every item that has a history row.
                    day = " hi_id IS NOT NULL ";
                }

                if (source == 2) {
                    sortColumn = Configuration.getLastValue(context, "last_history_sort_column", "hi_created_date");
                    sortType = Configuration.getLastValue(context, "last_history_sort_type", Enums.DESC);
                    String s = actionType == WordGeneratorManager.ACTION_TYPE.TYPE_PREVIOUS ? sortType.equals(Enums.ASC) ? "<" : ">" : sortType.equals(Enums.ASC) ? ">" : "<";

                    if (sortColumn.equals("viewcount")) {
                        // Position test for the view-count order: a count beyond the base item's
                        // count, or the same count with a latest view beyond the base's latest
                        // view. The extra order on hi_created_date breaks ties in the same
                        // direction.
                        positionList.add(" (viewcount" + s + " (SELECT count(*) FROM history hh " +
                                " WHERE hh.hi_i_id = " + baseId + " ) OR " +
                                "( viewcount = (SELECT count(*) FROM history hh " +
                                " WHERE hh.hi_i_id = " + baseId + " ) " +
                                " AND hi_created_date" + s + " (SELECT hi_created_date FROM history hh where hh.hi_i_id = " + baseId + " ORDER BY hh.hi_created_date DESC LIMIT 1)) ) ");

                        orderList.add(" hi_created_date " + (actionType == WordGeneratorManager.ACTION_TYPE.TYPE_PREVIOUS ? sortType.equals(Enums.ASC) ? Enums.DESC : Enums.ASC : sortType) + " ");
                    } else if (sortColumn.equals("hi_created_date")) {
                        positionList.add(" hi_created_date" + s + " (SELECT hi_created_date FROM history hh WHERE hh.hi_i_id = " + baseId + " ORDER BY hh.hi_created_date DESC LIMIT 1 ) ");
                    } else if (sortColumn.equals("hi_id")) {
                        positionList.add(" hi_id" + s + " (SELECT hi_id FROM history hh WHERE hh.hi_i_id = " + baseId + " ORDER BY hh.hi_id DESC LIMIT 1 ) ");
                    }
                }

                whereList.add(day);
                // The history subquery excludes the base item and collapses each item to one row
                // with its visit count. Which hi_id and hi_created_date survive the GROUP BY is
                // left to SQLite.
                joinList.add(" LEFT JOIN (SELECT hi_id,hi_i_id, hi_created_date, count(*) viewcount FROM history WHERE hi_i_id != " + baseId + " GROUP BY hi_i_id ORDER BY hi_created_date) ON hi_i_id = ii_i_id ");
            }

            if (wordGeneratorCategory != null) {
                if (wordGeneratorCategory.set != null) {
                    for (int category : wordGeneratorCategory.set) {
                        if (category > -1) {
                            // Only ids of 0 or more are added, each as an OR alternative.
                            whereList.add(" ii_col_int_2 = " + category + " ");
                        }
                    }
                }

                if (source == 1) {
                    // The category list is walked by id ascending.
                    sortType = Enums.ASC;
                    sortColumn = "ii_i_id";
                    positionList.add("( ii_i_id" + (actionType == WordGeneratorManager.ACTION_TYPE.TYPE_PREVIOUS ? "<" : ">") + baseId + " )");
                }
            }
        }

        // Fallback, so next and previous still move by id when no saved order applied.
        if (positionList.size() == 0) {
            positionList.add("( ii_i_id" + (actionType == WordGeneratorManager.ACTION_TYPE.TYPE_PREVIOUS ? "<" : ">") + baseId + " )");
        }

        // The primary order goes first. Previous reverses the saved direction, so LIMIT 1 yields
        // the nearest item before the base: a DESC list is searched ASC.
        orderList.add(0, " " + sortColumn + " " + (actionType == WordGeneratorManager.ACTION_TYPE.TYPE_PREVIOUS ? sortType.endsWith(Enums.ASC) ? Enums.DESC : Enums.ASC : sortType) + " ");

        selectQuery = "SELECT ii_i_id, ii_i_title" +
                (selectList.isEmpty() ? "" : ", " + TextUtils.join(",", selectList)) +
                " FROM items_info";

        selectQuery += TextUtils.join(" ", joinList);

        if (actionType == WordGeneratorManager.ACTION_TYPE.TYPE_RANDOM) {
            // Random pick among the qualifying items other than the base, with no position test.
            selectQuery += " WHERE " + (whereList.isEmpty() ? "" : "(" + TextUtils.join(" OR ", whereList) + ") AND ") + "ii_i_id != " + baseId + " ";

            selectQuery += TextUtils.join(" ", groupList);

            selectQuery += " ORDER BY random() LIMIT 1";
        } else if (actionType == WordGeneratorManager.ACTION_TYPE.TYPE_NEXT) {
            // query1 finds the nearest item past the base. query2 drops the position test and
            // gives the first item of the whole order, which wraps around when the base is last.
            // UNION ALL with LIMIT 1 returns query1's row when there is one.
            String extra = whereList.isEmpty() ? "" : "(" + TextUtils.join(" OR ", whereList) + ") AND ";
            String query1 = selectQuery + " WHERE " + extra + "ii_i_id != " + baseId +
                    (positionList.isEmpty() ? "" : " AND " + TextUtils.join(" AND ", positionList) + " ") +
                    TextUtils.join(" ", groupList) +
                    " ORDER BY " + TextUtils.join(", ", orderList) + " LIMIT 1";

            String query2 = selectQuery + " WHERE " + extra + "ii_i_id != " + baseId +
                    TextUtils.join(" ", groupList) +
                    " ORDER BY " + TextUtils.join(", ", orderList) + " LIMIT 1";

            selectQuery = "SELECT * FROM (" + query1 + ") UNION ALL SELECT * FROM (" + query2 + ") LIMIT 1";
        } else {
            // Previous builds the same pair of queries. The operators and order flipped above make
            // it search backwards and wrap to the last item.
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
            // A query error is recorded and leads to a -1 result.
            c = db.rawQuery(selectQuery, null);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        if (c == null) {
            return -1;
        }

        try {
            // Only ii_i_id is read from the row.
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


    // Builds letter header rows for the alphabet index from Configuration; no query is run.
    // Single-language apps and primary type 0 use the first alphabet, type 1 the second
    // language's, and any other type the combined list. Header ids are 0, -1, -2 and so on by
    // position, with type TYPE_ALPHA.
    public List<DictItem> getAlphaItems() {
        SQLiteDatabase db = getReadableDatabase();
        List<DictItem> items = new ArrayList<>();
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


    // Returns the bookmark with that id, or null when it is missing or the query fails.
    public Bookmark getBookmark(int bookmarkId) {
        SQLiteDatabase db = getReadableDatabase();

        Cursor crs = null;
        Bookmark bookmark = null;
        try {
            crs = db.rawQuery(Enums.bookmarkByIdQuery, new String[]{"" + bookmarkId});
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

    // Lists the items of one bookmark with their flags and, in category mode, their category. The
    // template takes the optional category join and the bookmark id. A missing table deletes the
    // file through databaseErrorOccured(true). An error while reading keeps the rows read so far.
    public List<DictItem> getBookmarkItems(int bookmarkId) {

        List<DictItem> items = new ArrayList<DictItem>();
        String query = String.format(Enums.bookmarkItemsByBookmarkQuery, Configuration.isCategoryModeEnabled(context) ? " LEFT JOIN category ON ii_col_int_2 = c_id " : " ", "" + bookmarkId);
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
                    DictItem item = new DictItem();
                    item.id = crs.getInt(crs.getColumnIndex("ii_i_id"));
                    item.title = crs.getString(crs.getColumnIndex("ii_i_title"));
                    item.type = DictItem.TYPE_FROMDB;
                    // Language is read only in two-language mode and is 0 otherwise.
                    item.lang = Configuration.isTwoLanguageSupport(context) ? crs.getInt(crs.getColumnIndex("ii_lang")) : 0;
                    item.bookmarkItemId = crs.getInt(crs.getColumnIndex("bi_id"));
                    item.bookmarkDate = crs.getInt(crs.getColumnIndex("bi_created_date"));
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


    // Language 2 means no language filter.
    public List<Integer> getBookmarkItemsId(List<Integer> bookmarkIds, int limit, int order) {
        return getBookmarkItemsId(bookmarkIds, limit, order, 2);
    }

    // Returns item ids from the given bookmarks, or from all bookmarks when the list is empty.
    // Order 0 sorts by bookmark then link id, newest first; 2 sorts by title ignoring case;
    // anything else is random. A limit of 0 or less means no limit. Example: bookmarkIds [3, 5],
    // limit 10, order 2 give AND bi_b_id IN (3,5) and ORDER BY ii_i_title COLLATE NOCASE ASC LIMIT
    // 10.
    public List<Integer> getBookmarkItemsId(List<Integer> bookmarkIds, int limit, int order, int lang) {

        List<Integer> itemIds = new ArrayList<Integer>();

        String condition = "";
        if (bookmarkIds.size() > 0) {
            StringBuilder bFilter = new StringBuilder();
            for (Integer id : bookmarkIds) {
                bFilter.append(bFilter.length() == 0 ? "" : ",").append(id);
            }
            condition += " AND bi_b_id IN (" + bFilter.toString() + ")";
        }

        // lang 2 means no language filter
        String lFilter = lang != 2 ? " AND  ii_lang = " + lang : " ";
        String orderBy = order == 0 ? " ORDER BY bi_b_id DESC, bi_id DESC " : (order == 2 ? " ORDER BY ii_i_title COLLATE NOCASE ASC " : " ORDER BY RANDOM() ");
        String limitFilter = limit > 0 ? (" LIMIT  " + limit) : "";
        // Template arguments, in order: language filter, bookmark filter, order clause, limit
        // clause.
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

    // Lists all bookmarks with item counts. updateDate takes the query's bi_created_date column.
    // An error while reading ends the list early; an error thrown by rawQuery itself reaches the
    // caller.
    public List<Bookmark> getBookmarks() {
        List<Bookmark> bookmarks = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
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


    // Returns the id and colour of each bookmark holding the item. getItems calls it for every
    // result row that has bookmarks. Errors are not caught.
    public List<Bookmark> getBookmarks(int itemId) {
        List<Bookmark> bookmarks = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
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

    // Returns id, colour and title for the given ids, which are joined into the template with
    // commas.
    public List<Bookmark> getBookmarks(List<Integer> ids) {
        List<Bookmark> bookmarks = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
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


    // Returns each bookmark holding at least one dictionary item, with those item ids. Bookmarks
    // with no items, and links to user-added items, are left out. exportData relies on this
    // because user-added items carry their bookmark ids themselves.
    public List<BookmarkHolder> getBookmarks(boolean two_lang) {
        List<BookmarkHolder> items = new ArrayList<>();
        Configuration.isTwoLanguageSupport(context);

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
                    // indexOf scans the list on every row, so rows of one bookmark need not be
                    // adjacent, at a cost of rows times bookmarks.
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


    // Lists the bookmarks that do not hold item id, newest first, each with its link count. A
    // bookmark with no links survives the left join as one NULL row and counts 0, since count
    // ignores NULL.
    public List<Bookmark> getBookmarksWithCountOut(boolean two_lang, int id) {
        List<Bookmark> items = new ArrayList<>();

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


    // Lists the subcategories of the given category, whose id fills the template. New or updated
    // ones move to the front in the order read: rows A plain, B new, C updated, D plain come out
    // as B, C, A, D.
    public List<DictItem> getCategories(CategoryItem category) {
        List<DictItem> items = new ArrayList<>();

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
                    // c_col_3 = 1 is the mark addCategory writes.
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



    // Loads categories by id with the same new-or-updated-first ordering. isAdded is not filled
    // here.
    public List<CategoryItem> getCategories(List<Integer> categoryId) {
        List<CategoryItem> categories = new ArrayList<>();
        String selectQuery = String.format(Enums.categoriesByIdsQuery, TextUtils.join(",", categoryId));

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        // new or updated categories are placed first, in the order they were read
        int i=0;
        try {
            cursor = db.rawQuery(selectQuery, null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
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



    // Collects every distinct character of item titles, uppercased with the default locale, for
    // one language or, when langId is null, for all of them. Every title is read to build the set.
    public Set<Character> getCharacterSet(Integer langId) {
        Set<Character> set = new HashSet<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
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

    // Order 0 lists the newest favourites first by f_id, 2 sorts titles ignoring case, and any
    // other value is random. A limit of 0 or less returns all rows. Template arguments: language
    // filter, order, limit.
    public List<Integer> getFavoriteItemsId(int limit, int order, int lang) {
        List<Integer> ids = new ArrayList<>();

        String sortedBy;
        switch (order) {
            case 0:  sortedBy = " ORDER BY f_id DESC "; break;
            case 2:  sortedBy = " ORDER BY ii_i_title COLLATE NOCASE ASC "; break;
            default: sortedBy = " ORDER BY RANDOM() "; break;
        }
        String langSql = " ";
        if(lang != 2) // not both
            langSql = " AND ii_lang = "+lang+" ";
        String limitSql = "";
        if(limit > 0)
            limitSql = " LIMIT "+limit;
        String selectQuery = String.format(Enums.favoriteItemIdsQuery, langSql, sortedBy, limitSql);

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


    // Reads the first column of Enums.countFavoritesQuery; language 2 adds no WHERE. Returns 0
    // when the query fails or yields no row.
    public int getFavoritesCount(int lang) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        String langSql = " ";
        if(lang != 2) // not both
            langSql = " WHERE ii_lang="+lang;
        try {
            cursor = db.rawQuery(String.format(Enums.countFavoritesQuery, langSql), null);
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


    // Pages favourites with flags and categories, sorted by title or, for the date orders, by
    // f_id. The column and direction are saved as last_favorite_sort_column and
    // last_favorite_sort_type, so generateId walks the same order. A limit of 0 or less becomes
    // 100.
    public List<DictItem> getFavorities(int offset, int limit, int order) {
        List<DictItem> wordList = new ArrayList<>();

        String sort, orderBy;
        boolean isTwoLanguage = Configuration.isTwoLanguageSupport(context);
        if(order == Configuration.SORT_BY_NAME_ASC) {
            orderBy = " COLLATE NOCASE "+Enums.ASC;
            sort = "ii_i_title";
        } else if(order == Configuration.SORT_BY_NAME_DESC) {
            orderBy = " COLLATE NOCASE "+Enums.DESC;
            sort = "ii_i_title";
        } else if(order == Configuration.SORT_BY_DATE_ASC) {
            sort = "f_id";
            orderBy = Enums.ASC;
        } else {
            sort = "f_id";
            orderBy = Enums.DESC;
        }
        Configuration.setLastValue(context, "last_favorite_sort_column", sort);
        Configuration.setLastValue(context, "last_favorite_sort_type", orderBy);



        // Template arguments, in order: category join, sort column, direction, offset, limit.
        final String selectQuery = String.format(Enums.favoritesPagedQuery, Configuration.isCategoryModeEnabled(context) ? " LEFT JOIN category ON ii_col_int_2 = c_id" : "", sort, orderBy, ""+offset, limit > 0 ? limit : 100);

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
                    word.lang = isTwoLanguage ? cursor.getInt(cursor.getColumnIndex("ii_lang")) : 0;
                    word.favorite = 1;
                    // Values above Integer.MAX_VALUE are taken as milliseconds and divided by
                    // 1000: 5,000,000,000 becomes 5,000,000, while 1,000,000 stays as it is.
                    word.favoriteDate = cursor.getLong(cursor.getColumnIndex("f_created_date")) > 2147483647L ? (int) (cursor.getLong(cursor.getColumnIndex("f_created_date")) / 1000) : cursor.getInt(cursor.getColumnIndex("f_created_date"));
                    word.isEdited = !cursor.isNull(cursor.getColumnIndex("ii_edited")) && cursor.getInt(cursor.getColumnIndex("ii_edited")) == 1;
                    word.isAdded = !cursor.isNull(cursor.getColumnIndex("ii_added")) && cursor.getInt(cursor.getColumnIndex("ii_added")) == 1;
                    word.hasNote = !cursor.isNull(cursor.getColumnIndex("ii_note")) && cursor.getInt(cursor.getColumnIndex("ii_note")) == 1;
                    // The category block is entered whenever the item has a category id, and c_id
                    // is then read from the join.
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

    // Returns the number of rows the query yields rather than a COUNT value, so the template
    // decides whether items or visits are counted. A timestamp of 0 or less drops the date filter,
    // and language 2 drops the language filter.
    public int getHistoryCountByDate(int onLastSinceTimestamp, int lang) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        String langSql = " ";
        if(lang != 2) // not both
            langSql = " AND ii_lang = "+lang;
        String historySql = "";
        if(onLastSinceTimestamp > 0)
            historySql = " AND hi_created_date > "+onLastSinceTimestamp;
        try {
            cursor = db.rawQuery(String.format(Enums.historyCountByDateQuery, langSql, historySql), null);
            return cursor.getCount();
        } catch (RuntimeException e) {
            return 0;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }


    // Order 0 lists the newest history row first, 2 sorts by title, and any other value is random.
    // The language and date filters are joined into one template argument.
    public List<Integer> getHistoryItemsId(int limit, int onLastSinceTimestamp, int order, int lang) {
        List<Integer> ids = new ArrayList<>();

        String langSql = " ";
        if(lang != 2) // not both
            langSql = " AND ii_lang = "+lang+" ";
        String historySql = "";
        if(onLastSinceTimestamp > 0)
            historySql = " AND hi_created_date > "+onLastSinceTimestamp;

        String sortedBy;
        switch (order) {
            case 0:  sortedBy = " ORDER BY hi_id DESC "; break;
            case 2:  sortedBy = " ORDER BY ii_i_title COLLATE NOCASE ASC "; break;
            default: sortedBy = " ORDER BY RANDOM() "; break;
        }

        String selectQuery = String.format(Enums.historyItemIdsQuery, langSql+historySql, sortedBy, limit > 0 ? " LIMIT "+limit : "");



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




    // Fixed page size of 100. The arguments are reordered for getHistoryV3, which takes offset
    // before order.
    public List<DictItem> getHistoryV2(int order, int offset) {
        return getHistoryV3(offset, 100, order);
    }

    // Pages history with view counts, flags and categories. Sorts cover date by hi_id, view count
    // and title. The column and direction are saved as last_history_sort_column and
    // last_history_sort_type for generateId. The direction is passed to the template twice.
    public List<DictItem> getHistoryV3(int offset, int limit, int order) {
        List<DictItem> wordList = new ArrayList<>();


        String sortedTitle;
        String sortedBy;
        switch (order) {
            case Configuration.SORT_BY_DATE_ASC:
                sortedTitle = "hi_id";
                sortedBy = Enums.ASC;
                break;
            case Configuration.SORT_BY_COUNT_ASC:
                sortedTitle = "viewcount";
                sortedBy = Enums.ASC;
                break;
            case Configuration.SORT_BY_COUNT_DESC:
                sortedTitle = "viewcount";
                sortedBy = Enums.DESC;
                break;
            case Configuration.SORT_BY_NAME_ASC:
                sortedTitle = "ii_i_title";
                sortedBy = " COLLATE NOCASE " + Enums.ASC;
                break;
            case Configuration.SORT_BY_NAME_DESC:
                sortedTitle = "ii_i_title";
                sortedBy = " COLLATE NOCASE " + Enums.DESC;
                break;
            default:
                sortedTitle = "hi_id";
                sortedBy = Enums.DESC;
                break;
        }

        Configuration.setLastValue(context, "last_history_sort_column", sortedTitle);
        Configuration.setLastValue(context, "last_history_sort_type", sortedBy);


        String selectQuery = String.format(Enums.historyPagedQuery, Configuration.isCategoryModeEnabled(context) ? " LEFT JOIN category ON ii_col_int_2 = c_id " : " ", sortedTitle, sortedBy, sortedBy, ""+offset, ""+limit);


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
                    // Rows are HistoryItem objects, carrying history id, date and view count
                    // besides the DictItem fields.
                    HistoryItem word = new HistoryItem();
                    word.createdDate = cursor.getLong(cursor.getColumnIndex("hi_created_date")) > 2147483647L ? (int) (cursor.getLong(cursor.getColumnIndex("hi_created_date")) / 1000) : cursor.getInt(cursor.getColumnIndex("hi_created_date"));
                    word.historyId = cursor.getInt(cursor.getColumnIndex("hi_id"));

                    word.viewCount = cursor.getInt(cursor.getColumnIndex("viewcount"));

                    word.id = cursor.getInt(cursor.getColumnIndex("ii_i_id"));
                    word.title = cursor.getString(cursor.getColumnIndex("ii_i_title"));
                    word.lang = Configuration.isTwoLanguageSupport(context) ? cursor.getInt(cursor.getColumnIndex("ii_lang")) : 0;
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



    // Picks a word of exactly item_length characters, each drawn from langList, in the given
    // language when two languages are on. Rows are ordered by a fixed key, so a position always
    // maps to the same word, and position is wrapped by the row count: position 7 with 5 matches
    // gives index 2. getItemsCount(lang, length, letters) counts the same set.
    public DictItem getItem(int lang, int item_length, int position, String langList) {
        boolean isTwoLanguage = Configuration.isTwoLanguageSupport(context);
        List<String> subStrings = new ArrayList<>();
        List<String> queryParams = new ArrayList<>();
        String langs = ListUtils.Companion.joinTo("','", "('", "')", langList);
        for(int x = 1; x <= item_length; x++) {
            subStrings.add("substr(ii_i_title,"+x+",1) a"+x);
            queryParams.add("a"+x+" in "+langs);
        }
        subStrings.add("ii_i_id");
        subStrings.add("ii_i_title");
        // pseudo-random but stable ordering of the matching rows
        subStrings.add("((1103515245*ii_i_id+12345)%2147483648) order_column");

        if(isTwoLanguage)
            queryParams.add("ii_lang = "+lang);
        queryParams.add("LENGTH(ii_i_title) = "+item_length);
        String columns = ListUtils.Companion.joinTo(",", "", "", subStrings);
        String where = ListUtils.Companion.joinTo(" AND ", "", "", queryParams);


        // The order key is fixed per id: id 1 gives 1,103,527,590 and id 2 gives 59,559,187 after
        // the modulo, so id 2 sorts first.
        String selectQuery = "SELECT " + columns + " FROM items_info WHERE "+where+" ORDER BY order_column ";
        Log.v("devdb", "devdb: sql:"+selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            // With no matching rows the modulo divides by zero; the resulting ArithmeticException
            // is caught and null is returned.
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

    // Loads one item with its flags, body and, in category mode, its category. Returns null when
    // the id is unknown or a read fails.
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

                result.lang = isTwoLanguageEnabled ? cursor.getInt(cursor.getColumnIndex("ii_lang")) : 0;

                result.favorite = cursor.isNull(cursor.getColumnIndex("ii_fav")) ? 0 : cursor.getInt(cursor.getColumnIndex("ii_fav"));
                result.hasNote = !cursor.isNull(cursor.getColumnIndex("ii_note")) && cursor.getInt(cursor.getColumnIndex("ii_note")) == 1;
                result.isEdited = !cursor.isNull(cursor.getColumnIndex("ii_edited")) && cursor.getInt(cursor.getColumnIndex("ii_edited")) == 1;
                result.isAdded = !cursor.isNull(cursor.getColumnIndex("ii_added")) && cursor.getInt(cursor.getColumnIndex("ii_added")) == 1;

                // An edited item's body comes from edit.e_desc, otherwise from items.i_body.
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

                // When parseBody is true, the item's bookmarks are loaded with one more query.
                if (parseBody)
                    result.bookmarkList = getItemBookmarks(id);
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

    // Finds an item whose title equals the keyword and returns a DictItem holding only its id, or
    // null.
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

    // Returns id, title and colour of each bookmark holding the item. After an error, the
    // bookmarks read so far are returned.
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

    // Returns the id of the item whose stored key equals the keyword's, or null. The keyword is
    // cleaned with the locale of the chosen language. Full-text mode builds the beginning marker,
    // each character followed by a space, then the ending marker, and matches
    // search_items.i_title: with markers B and E, cat becomes Bc a t E. Otherwise the key is the
    // beginning marker plus the cleaned keyword, matched against ii_col_text_1.
    public Integer getItemExactly(String keyword, int lang) {
        Integer result = null;

        Locale lc;
        if (lang == 1)
            lc = new Locale(Configuration.getSecondLanguageCode(context));
        else
            lc = new Locale(Configuration.getFirstLanguageCode(context));

        String clearedKeyword = Helper.clearSearchText(keyword, context, lc);

        String langTerm = " ";
        if (Configuration.isTwoLanguageSupport(context))
            langTerm = " AND ii_lang = " + lang;

        String beginingChar = Configuration.getSpecialCharacterBeginning(context);

        String whereQuery;
        String endingChar = Configuration.getSpecialCharacter(context);
        String selectQuery;
        if (Configuration.isFulltextSearchEnabled(context)) {
            for (int i = 0; i < clearedKeyword.length(); i++) {
                beginingChar += clearedKeyword.charAt(i) + " ";
            }
            whereQuery = beginingChar + endingChar;


            selectQuery = "SELECT ii_i_id FROM search_items LEFT JOIN items_info ON search_i_id=ii_i_id WHERE i_title=? " + langTerm;
        } else {
            whereQuery = beginingChar + clearedKeyword;
            selectQuery = "SELECT ii_i_id FROM items_info WHERE ii_col_text_1=?" + langTerm;
        }

        Log.v("tester", "tester: selectQuery: " + selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, new String[]{whereQuery});
        } catch (RuntimeException e) {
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

    // Lists each history row of the item. After an error, the rows read so far are returned.
    public List<HistoryItem> getItemHistoryV2(int itemId) {
        List<HistoryItem> historyItems = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(Enums.historyByItemQuery, new String[]{itemId + ""});

            if (cursor.moveToFirst()) {
                do {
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

    // Returns the first note of the item from Enums.noteByItemQuery, or null.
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

    // Searches the main list. An empty keyword under a category with subfolders returns those
    // subfolders on the first page and nothing later, unless excludeFolders is set. A keyword that
    // cleans down to nothing returns an empty list. Otherwise one query is built over items_info,
    // or search_items in full-text mode, with language, category and keyword conditions,
    // optionally prefixed by a category-title search through UNION ALL, and 100 rows are taken
    // from index.
    public List<DictItem> getItems(String searchKeyword, int index, CategoryItem categoryItem, boolean excludeFolders) {
        String clearedKeyword = Helper.clearSearchText(searchKeyword, context);

        String where;
        List<DictItem> result = new ArrayList<>();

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

        // Item rows must line up with the 14-column category rows of the union. ii_i_id through
        // ii_lang fill columns 0 to 8, the category columns or the constants 9, 10, 11, 12 fill 9
        // to 12, and the trailing 0 in column 13 marks an item row.
        String selectCategoryColumnQuery = Configuration.isCategoryModeEnabled(context) ? "c_id, c_title,c_icon,c_index_1, " : " 9, 10, 11, 12, ";
        String joinCategoryTableQuery = Configuration.isCategoryModeEnabled(context) ? " LEFT JOIN category ON ii_col_int_2 = c_id " : " ";

        String dictQuery = "SELECT ii_i_id, ii_i_title, ii_fav, ii_bm, ii_bm_color, ii_note, ii_edited, ii_added, ii_lang, " + selectCategoryColumnQuery + "0";
        dictQuery += Configuration.isFulltextSearchEnabled(context) ? " FROM search_items LEFT JOIN items_info ON search_i_id=ii_i_id"
                : " FROM items_info";

        dictQuery += joinCategoryTableQuery;

        if (categoryItem != null) {
            // root() is compared by reference, and the root adds no category condition.
            if (categoryItem != CategoryItem.root()) {
                if (categoryItem.folderCount == 0) {
                    // A leaf category matches its own id. A folder matches items whose category
                    // index lies strictly between the folder's index_1 and index_2, so 10 and 20
                    // take 11 through 19.
                    whereClauses.add("ii_col_int_2 = " + categoryItem.id);
                } else {
                    whereClauses.add("c_index_1 > " + categoryItem.index_1);
                    whereClauses.add("c_index_1 < " + categoryItem.index_2);
                }
            }
        }
        if (!clearedKeyword.isEmpty()) {
            if (Configuration.isFulltextSearchEnabled(context)) {
                // %s is left for Helper.getQueryFts3 or Helper.getQuery to fill with the keyword
                // pattern.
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
            // Category rows end with 12 and 1, which puts 1 in column 13. The LIKE matches titles
            // that start with the keyword or contain a word that does.
            String categoryQuery = "SELECT c_id, c_p_id, c_title, c_s_title, c_icon, c_i_count, c_f_count, c_index_1, c_index_2, c_is_new, c_is_updated, c_col_3, 12, 1" + " FROM category WHERE c_s_title LIKE '" + escapedKeyword + "%' OR c_s_title LIKE '% " + escapedKeyword + "%'";
            categoryQuery += " UNION ALL ";
            where = categoryQuery + where;
        }

        where += " LIMIT " + index + ",100";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor;
        try {
            cursor = db.rawQuery(where, null);
            if (cursor == null) {
                return null;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();

            FirebaseCrashlytics.getInstance().recordException(e);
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
                    // Column 13 tells the two kinds of row apart: 1 for a category from the union,
                    // 0 for an item.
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
                        // Bookmarks are loaded with one extra query for each item that has any.
                        item.bookmarkList = item.bookmarkCount > 0 ? getBookmarks(item.id) : null;
                        if (item.title == null)
                            item.title = "";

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

    // Returns titles containing the keyword. Three patterns are used because SQLite LIKE ignores
    // case only for ASCII; the lower- and upper-case forms cover other scripts. A % or _ typed in
    // the keyword acts as a wildcard.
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

    // Loads items by id with plain-text descriptions. Stored bodies are decompressed when
    // compression is on, except edited and user-added ones. DSL markup is converted to HTML and
    // then stripped to text. With getNote the note goes first, and in category mode the category
    // title before it: category C, note n and body b give C, a blank line, n, ---, b.
    public List<DictItem> getItems(int[] ids, boolean getBody, boolean getNote){
        List<DictItem> items = new ArrayList<>();

        boolean compressed = Configuration.isUsingCompressing(context);

        boolean has2lang = Configuration.isTwoLanguageSupport(context);
        String queryCategory = Configuration.isCategoryModeEnabled(context) ? "c_id, c_title," : "";
        String joinCategory = Configuration.isCategoryModeEnabled(context) ? " LEFT JOIN category ON ii_col_int_2 = c_id " : "";

        String strIds = "";
        // ids [4, 9] become 4,9 for the IN list. An empty array leaves the list empty.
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
                        // Edited and user-added bodies are stored as plain bytes, so only
                        // dictionary bodies are decompressed.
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

    // Returns the first column of Enums.countItemsQuery, or 1 rather than 0 on error or when no
    // row comes back.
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

    // Same default of 1 on failure, with an optional bound language argument.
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

    // Counts the words getItem(lang, length, position, letters) chooses from, using the same
    // per-character and length conditions, so the count gives the number of distinct positions.
    // Returns 0 on failure.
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

    // Counts full-text matches for the lowercased query, with Helper.getQueryFts3 filling MATCH
    // %s. Query errors are not caught here.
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

    // Returns up to size random item ids, optionally limited to categories and to language 0 or 1.
    // Any other lang value adds no language filter, and a size of 0 or less means no limit.
    // Example: catIds [2, 5] with lang 1 give WHERE ii_col_int_2 IN (2,5) AND ii_lang = 1.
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

    // Same as getItemsIdRandom, plus filters that keep only titles longer than four characters
    // with no space, hyphen, comma, equals sign, period or parenthesis.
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

    // Like getItemsIdRandom but built from Enums.randomInfoItemsSecondQuery, returning id and
    // title for each item.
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

    // Same search as getItems, built from Enums templates: items_info or search_items, optional
    // category join, language, category range and keyword conditions, then the category-title
    // template in category mode, and LIMIT offset,100. The row layout and the column 13 flag match
    // getItems. Here a category row's isAdded is also read, from column 11.
    public List<DictItem> getItems_v2(String searchQuery, int offset, CategoryItem parentCat, boolean searchAll){
        String correctedText = Helper.clearSearchText(searchQuery, context);

        if (parentCat != null && parentCat.folderCount > 0 && !searchAll && correctedText.isEmpty()) {
            return offset > 0 ? new ArrayList<>() : getCategories(parentCat);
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
                // The cleaned text fills the category search template twice, ahead of the item
                // query.
                selectQuery = String.format(Enums.categorySearchQuery,correctedText,correctedText,selectQuery);
            }
        }

        selectQuery += " LIMIT " + offset + ",100";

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
                        // Column 11 holds c_col_3, the mark addCategory writes.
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

    // Looks up a note by its note id. The argument becomes the note's id, and the item id is read
    // from n_i_id. Returns null when absent or on error.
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

    // Pages notes 100 at a time with their items and categories, in the template's fixed order.
    // Every linked item is marked hasNote.
    public List<NoteItem> getNotes(int offset) {
        List<NoteItem> noteItems = new ArrayList<NoteItem>();

        String categoryJoin = " ";
        boolean isTwoLanguage = Configuration.isTwoLanguageSupport(context);

        if (Configuration.isCategoryModeEnabled(context)) {
            categoryJoin = " LEFT JOIN category ON ii_col_int_2 = c_id ";
        }

        String selectQuery = String.format(Enums.notesPagedQuery, categoryJoin, "" + offset, "100");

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

    // Pages notes in the chosen order and saves the column and direction as last_note_sort_column
    // and last_note_sort_type for generateId. Unknown sort types fall back to newest update first,
    // and a page size of 0 or less becomes 100. noteListQuery keeps only notes whose item still
    // exists.
    public List<NoteItem> getNotes(int offset, int sortType, int pageSize) {
        List<NoteItem> noteItems = new ArrayList<NoteItem>();

        String categoryJoin = " ";

        if (Configuration.isCategoryModeEnabled(context)) {
            categoryJoin = " LEFT JOIN category ON ii_col_int_2 = c_id ";
        }

        // 0/1: by date descending/ascending, 2/3: by title descending/ascending
        String columnName;
        String order;
        if(sortType == Configuration.SORT_BY_DATE_ASC) {
            order = Enums.ASC;
            columnName = "n_updated_date";
        }
        else if(sortType == Configuration.SORT_BY_NAME_DESC)
        {
            order = " COLLATE NOCASE " + Enums.DESC;
            columnName = "ii_i_title";
        }
        else if(sortType == Configuration.SORT_BY_NAME_ASC) {
            order = " COLLATE NOCASE " + Enums.ASC;
            columnName = "ii_i_title";
        }
        else if(sortType == Configuration.SORT_BY_DATE_DESC) {
            order = Enums.DESC;
            columnName = "n_updated_date";
        }
        else {
            order = Enums.DESC;
            columnName = "n_updated_date";
        }


        Configuration.setLastValue(context, "last_note_sort_column", columnName);
        Configuration.setLastValue(context, "last_note_sort_type", order);

        // Example: offset 0, title ascending and page size 20 give ORDER BY ii_i_title with NOCASE
        // ascending, then LIMIT 0, 20.
        String selectQuery = String.format(noteListQuery, categoryJoin, columnName, order, "" + offset, Integer.valueOf((pageSize>0)?pageSize:100));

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

    // Returns the first column of Enums.countNotesQuery, or 0 when no row comes back or the query
    // fails.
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

    // Returns one item from Enums.randomBookmarkItemQuery with title, flags, body (the edited text
    // when edited), favourite, language and, in category mode, category. Returns null when there
    // is none or on error. The context argument, not the field, decides category mode.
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

    // Same as getRandomBookmarkItem, but over Enums.randomFavoriteQuery.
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
        // Binds type as the only argument of Enums.itemByIdQuery and returns id, title, raw body
        // and favourite from the first row, or null.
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
            dictItem = null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return dictItem;
    }
    // Description: it gets a random Item from items_info table
    public DictItem getRandomItem(Context mContext) {
        // Returns one item from Enums.randomItemQuery, filled as getRandomBookmarkItem does, or
        // null.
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
            dictItem = null;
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

        // Lowercased with the configured locale before Helper.getQueryFts3 builds the MATCH. At
        // most 100 rows are read, each giving id and title. A query error returns an empty list.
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

    /**
     * Returns word of day item
     *
     * @return DictItem
     */
    public DictItem getWordOfDay(int currentDay, Context context) {
        // Orders all items by the fixed key and takes row currentDay modulo the count, so each day
        // maps to one word and successive days step through the order: day 12,345 with 1,000 items
        // gives row 345. With no items the modulo throws and null is returned. The context
        // argument, not the field, decides category mode.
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
                // The body was first read from i_body and is replaced here by the edited text when
                // the item is edited.
                dictItem.body = cursor.getBlob(dictItem.isEdited ? cursor.getColumnIndex("e_desc") : cursor.getColumnIndex("i_body"));
                dictItem.lang = cursor.isNull(cursor.getColumnIndex("ii_lang")) ? 0 : cursor.getInt(cursor.getColumnIndex("ii_lang"));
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

    // Merges a JSON backup from exportData in a fixed order: favourites, notes, edits, history,
    // bookmarks, then user-added items. Bookmarks must come before items, because items name
    // bookmarks by exported id, translated through bookmarkIdList. Each loop stops early once the
    // listener reports termination. There is no transaction, so rows written before a JSON or SQL
    // error stay, and the result is then false.
    public boolean importData(JSONObject json, DataImportListener dataImportListener) {
        SQLiteDatabase db = getWritableDatabase();
        boolean result;
        try {
            int sumRecord;

            // Import Favorites:>
            if (json.has("favority")) {
                JSONArray jsonArray = json.getJSONArray("favority");
                sumRecord = jsonArray.length();
                for (int ix = 0; ix < jsonArray.length() && !(dataImportListener != null && dataImportListener.isProcessTerminated()); ix++) {
                    int id_i_id = ((JSONObject) jsonArray.get(ix)).getInt("id");
                    // Inserted only when the item is not yet a favourite. The id is concatenated
                    // into the SQL as an int.
                    db.execSQL("INSERT INTO favorite" +
                            " (f_i_id"
                            + ") SELECT "
                            + id_i_id + " WHERE NOT EXISTS(SELECT 1 FROM "
                            + "favorite WHERE "
                            + "f_i_id = "
                            + id_i_id + ");");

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
                    // Notes go through addNote, which does not check for an existing note on the
                    // item.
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
                    // Edits keep their exported timestamp.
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
                    // A non-positive timestamp is replaced by now in seconds. A row with the same
                    // item and date is not added twice.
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
                // The items of all bookmarks are counted first, so progress is reported against
                // one total across every bookmark.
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
                    int oldBookmarkId = -1;
                    if (((JSONObject) jsonArray.get(ix)).has("id"))
                        oldBookmarkId = ((JSONObject) jsonArray.get(ix)).getInt("id");

                    int timeStamp = ((JSONObject) jsonArray.get(ix)).getInt("ts");
                    int color = ((JSONObject) jsonArray.get(ix)).getInt("c");
                    String title = ((JSONObject) jsonArray.get(ix)).getString("t");

                    // A bookmark with the same title, colour and creation date is reused rather
                    // than inserted, and the lookup below finds its id either way.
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

                    // The old-to-new id pair was stored just above; a bookmark that was not found
                    // maps to -1 and gets no items. x counts items across all bookmarks for
                    // progress.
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
                    // Items are matched by title. An unknown title is added under a new id from
                    // addItem, and that id then serves for its favourite, note, edit, history and
                    // bookmarks.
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

                    // -1 leaves e_updated_date unset for this edit.
                    if (isEdit)
                        addEditedItem(dictItem, editText, -1);

                    for (int iy = 0; iy < jsonHistoryArray.length(); iy++) {
                        int modifyDate = jsonHistoryArray.getInt(iy);
                        addHistory(dictItem.id, modifyDate);
                    }

                    for (int iy = 0; iy < jsonBookmarkArray.length(); iy++) {
                        int bookmarkId_old = jsonBookmarkArray.getInt(iy);
                        // Only bookmarks imported above can be linked; an exported id missing from
                        // the map is skipped.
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
        // Closes the helper's shared connection; later calls reopen it.
        db.close();
        return result;
    }

    // True when Enums.SELECT_EDITED_ITEM returns a row for the item; false on error.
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

    // Builds the same key as getItemExactly, from the language's locale and the configured
    // markers, and reports whether any row matches.
    public boolean isItemExists(String title, int languageIx) {
        String language = languageIx == 1
                ? Configuration.getSecondLanguageCode(context)
                : Configuration.getFirstLanguageCode(context);
        title = Helper.clearSearchText(title, context, new Locale(language));

        String languageQuery = Configuration.isTwoLanguageSupport(context)
                ? " AND ii_lang = " + languageIx : " ";

        String specialCharacterBeginning = Configuration.getSpecialCharacterBeginning(context);
        String specialCharacter = Configuration.getSpecialCharacter(context);

        String selectQuery;
        String searchText;
        // Plain mode matches the beginning marker plus the cleaned title against ii_col_text_1;
        // full-text mode spaces out the characters between the two markers.
        if (!Configuration.isFulltextSearchEnabled(context)) {
            searchText = specialCharacterBeginning + title;
            selectQuery = "SELECT ii_i_id" +
                    " FROM items_info" +
                    " WHERE ii_col_text_1=?" + languageQuery;
        } else {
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
        // Matches the title exactly through Enums.SELECT_ITEM_ID_BY_TITLE and returns the first
        // row's id.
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

    // Called by SQLiteOpenHelper for a file with version 0; schema creation is handed to
    // EspressoConnection.runSql.
    @Override
    public void onCreate(SQLiteDatabase db) {
        log("on Create");
        EspressoConnection.runSql(db, this, context);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Turns write-ahead logging off on every open, so the file uses a rollback journal, whose
        // -journal files the copy code removes.
        db.disableWriteAheadLogging();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs inside getWritableDatabase when the stored version is below VERSION. With a
        // context, each path starts an upgrade copy. An upgrade_list entry such as 5-6, when
        // upgrading from 5 to 6, triggers patcherVersionAzRu for one package; every other case
        // calls copyDatabaseFile(true). The copy runs later on a background thread, after
        // SQLiteOpenHelper has stored the new version, which is why a failed copy writes the old
        // version back.
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
        runningUpgrade = true;

        if (context != null) {
            String[] upgradeItem = context.getResources().getStringArray(R.array.upgrade_list);
            String packageName = context.getPackageName();
            boolean oldEventOccurred = false;
            for (int ix = 0; ix < upgradeItem.length; ix++) {
                // Splitting on - yields two parts only for entries such as 5-6; anything else, or
                // a non-number, is skipped.
                String[] item = upgradeItem[ix].split("-");
                if (item.length == 2 && isParsable(item[0]) && isParsable(item[1])) {
                    int item0 = Integer.parseInt(item[0]);
                    int item1 = Integer.parseInt(item[1]);
                    if (oldVersion == item0 && newVersion == item1) {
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

    // isProcessTerminated is checked before each import step; onImport receives the step index and
    // the current section's total.
    public interface DataImportListener {
        boolean isProcessTerminated();

        void onImport(int importedItem, int totalItem);
    }

    // Reads search_items together with docid and steps through the rows without using them. Errors
    // are ignored.
    public void printItemInfo() {
        SQLiteDatabase db = getReadableDatabase();
        String selectQuery = "SELECT docid,* FROM search_items";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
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


    // The unchecked cast to the type parameter lets a checked exception be thrown without a throws
    // clause. The return type lets callers write throw rethrow(e).
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public interface OnSelectItemListener {
        void onSelect(DictItem item);
    }

    // Deletes the items_info row only; other tables are not touched.
    public boolean removeAddedItem(int itemId) {
        int val;
        SQLiteDatabase db = getWritableDatabase();

        val = db.delete("items_info", "ii_i_id = ?",
                new String[]{"" + itemId});

        return val >= 1;
    }

    // Deletes the item's edit row; true when at least one row went.
    public boolean removeEditedItem(int itemId) {
        int val;
        SQLiteDatabase db = getWritableDatabase();

        val = db.delete("edit", "e_i_id = ?",
                new String[]{"" + itemId});

        return val >= 1;
    }

    // Deletes a note by id with a bound argument; true when at least one row went.
    public boolean removeNote(int noteId) {
        SQLiteDatabase db = getWritableDatabase();
        int res = db.delete("note", "n_id = ?",
                new String[]{"" + noteId});

        return res >= 1;
    }

    // Changes only the title; returns the number of rows updated.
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


    // Writes title, colour and both dates from the object; returns the number of rows updated.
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


    // Recounts the items assigned to the category and stores the number in c_i_count.
    public void updateCategoryItemCount(int categoryId) {
        SQLiteDatabase db = getWritableDatabase();

        db.execSQL("UPDATE category SET c_i_count = (SELECT COUNT(*) " +
                " FROM items_info" +
                " WHERE " +
                " ii_col_int_2 = c_id" +
                ") WHERE c_id=" + categoryId);
    }

    // Replaces the edited text with UTF-8 bytes and stamps e_updated_date with now in seconds.
    // Returns false when the item has no edit row.
    public boolean updateEditedItem(DictItem item, String text) {
        Timber.v("devlog: updateEditedItem: " + item.id + "." + text);

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("e_desc", text.getBytes(Charset.forName("UTF-8")));
        values.put("e_updated_date", (int) (System.currentTimeMillis() / 1000));

        int res = db.update("edit", values,
                "e_i_id = ? ",
                new String[]{"" + item.id});

        Timber.v("devlog: updateEditedItem: res:" + res);
        return res >= 1;
    }

    //return code status
    public int updateFavorite(int itemId, boolean overwrite) {
        // Adds or removes a favourite. A failed lookup gives FAV_FAULT. An item that is not a
        // favourite is inserted, with FAV_UPDATE when the new row id is positive. An existing
        // favourite with overwrite true is left unchanged and gives FAV_UPDATE. With overwrite
        // false it is deleted, and FAV_DELETE comes back only when exactly one row went.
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
            return l == 1 ? FAV_DELETE : FAV_FAULT;
        }
    }

    // Logs a visit with only the item id; the date is left to the column.
    public long updateHistory(int itemId) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("hi_i_id", itemId);

        return db.insert("history", null, cv);
    }

    /**
     * A user-added word's language, in its own row and in items_info, where the readers take it.
     */
    public boolean updateAddedItemLang(int itemId, int lang) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("iu_lang", lang);
        // The result of this first update is not checked; the return value reflects items_info
        // only.
        db.update("items_from_user", values, "iu_i_id = ? ", new String[]{"" + itemId});
        ContentValues info = new ContentValues();
        info.put("ii_lang", lang);
        return db.update("items_info", info, "ii_i_id = ? ", new String[]{"" + itemId}) >= 1;
    }

    // Moves the item to a category by setting ii_col_int_2. c_i_count is not refreshed here;
    // updateCategoryItemCount does that.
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

    // Updates the text, the position and the update date taken from the item; the created date
    // stays as it was.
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
