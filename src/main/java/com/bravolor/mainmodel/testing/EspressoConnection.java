/*
 * Test-only helpers for Espresso runs, mostly driven by the JSON in the string resource
 * testing_data, which each method reads and parses again on every call. isRunningTest detects
 * Espresso once and caches the answer, and runSql relies on it so that seeding happens only under
 * test. runSql fills the favorite, bookmark, note and history tables with rows from the JSON and
 * random extra rows, skipping any page whose availability check fails. The other methods read
 * single JSON keys (search keyword, list position, item to open) or act on the UI. UI work is
 * posted with runOnUiThread, and tab changes and item opening act only when the activity is a
 * ComponentBox.
 */
package com.bravolor.mainmodel.testing;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.bravolor.mainmodel.helper.ComponentBox;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.model.R;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EspressoConnection {

    /**
     * Cached detection result: null until the first isRunningTest call, then fixed for the life of
     * the process.
     */
    private static AtomicBoolean isRunningTest;

    /**
     * Prepares the app settings for a test run.
     */
    public static void configure(Activity activity) {
        Configuration.setHistoryStatus(activity, true);
        Configuration.setDisplayConfirmationDialogEnable(false, activity);

        // Text to speech is turned off while testing
        Configuration.setLastValue(activity, "key_training_tts_state", false);
    }

    /**
     * check espresso exists or not
     */
    public static synchronized boolean isRunningTest() {
        // The synchronized method makes the lazy check-then-assign run once even if several
        // threads call it first at the same moment.
        if (isRunningTest == null) {
            boolean test;
            try {
                // Espresso counts as present when this class can be loaded; only
                // ClassNotFoundException is treated as absent, and any other loading error
                // propagates to the caller.
                Class.forName("androidx.test.espresso.Espresso");
                test = true;
            } catch (ClassNotFoundException e) {
                test = false;
            }
            isRunningTest = new AtomicBoolean(test);
        }
        return isRunningTest.get();
    }

    /**
     * When Espresso is running, reads the JSON test data from 'R.string.testing_data'
     * and inserts the described favorites, bookmarks, notes and history into the database.
     */
    public static void runSql(final SQLiteDatabase db, DatabaseHelper dataPage, final Context context) {
        Log.v("database", "database: runSQL 1");
        if (isRunningTest()) {

            String testData = context.getString(R.string.testing_data);
            Log.v("database", "database: runSQL 2. " + testData);
            // A blank resource ends seeding here; unparsable JSON instead reaches the outer catch,
            // and any missing required key there stops the remaining sections, while rows already
            // inserted stay.
            if (testData.trim().isEmpty()) return;
            try {
                JSONObject obj = new JSONObject(testData);
                // Both keys are optional; -1 marks a missing item_id, and both values are reused
                // by the favorite and note sections below.
                String itemTitle = obj.has("item_title") ? obj.getString("item_title") : null;
                int itemId = obj.has("item_id") ? obj.getInt("item_id") : -1;

                if (Configuration.getPageAvailability(context, Configuration.FAVORITE_PAGE_ID)) {
                    JSONArray favorites = obj.has("favorite") ? obj.getJSONArray("favorite") : new JSONArray();
                    // The item_id is appended last, so it receives the lowest of the explicit
                    // favorite ids.
                    if (itemId > -1) favorites.put(itemId);

                    // insert items with specific id
                    long favoriteMaxId = favorites.length() + 50;
                    // Favorite dates are in milliseconds, starting 1,000,000 ms before now and
                    // stepping 10,000,000 ms older per successful row, so higher ids are more
                    // recent.
                    long date = System.currentTimeMillis() - 1000000;
                    for (int i = 0; i < favorites.length(); i++) {
                        Object o = favorites.get(i);
                        try {
                            // Integer entries are used as item ids directly; string entries are
                            // item titles resolved by a bound-parameter subquery, which yields
                            // NULL when no title matches. Entries of any other type insert nothing
                            // but still move the id and date on.
                            if (o instanceof Integer)
                                db.execSQL("INSERT INTO `favorite`(`f_id`,`f_i_id`,`f_created_date`) VALUES (" + favoriteMaxId + "," + favorites.getInt(i) + "," + date + ")");
                            else if (o instanceof String) {
                                db.execSQL("INSERT INTO `favorite`(`f_id`,`f_i_id`,`f_created_date`) VALUES (" + favoriteMaxId + ", (SELECT `ii_i_id` FROM `items_info` WHERE `ii_i_title` = ?)," + date + ")",
                                        new Object[]{favorites.getString(i)});
                            }
                            date -= 10000000;
                            favoriteMaxId--;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // insert items with random id
                    int maxRandomItem = 50;

                    for (int i = 0; i < maxRandomItem; i++)
                        try {
                            // The expression picks an item id from 1 to count - 1; with 100
                            // items_info rows, ABS(RANDOM()) % 99 + 1 gives 1 to 99.
                            db.execSQL("INSERT INTO `favorite`(`f_id`,`f_i_id`,`f_created_date`) " +
                                    "VALUES (" + favoriteMaxId + ",(ABS(RANDOM()) % ((select count(*) from items_info) - 1) + 1)," + date + ")");
                            date -= 10000000;
                            favoriteMaxId--;
                        } catch (Exception e) {
                            // Decrementing i repeats the iteration after a failed insert, so the
                            // loop finishes only after 50 successful inserts.
                            i--;
                            e.printStackTrace();
                        }


                    // insert by title
                    if (itemTitle != null && !itemTitle.isEmpty()) {
                        try {
                            // No f_id is given here, so the table supplies it; any failure is
                            // silently skipped.
                            db.execSQL("INSERT INTO `favorite`(`f_i_id`,`f_created_date`) VALUES ((SELECT `ii_i_id` FROM `items_info` WHERE `ii_i_title` = ?)," + date + ")",
                                    new Object[]{itemTitle});
                        } catch (Exception ignored) {
                        }
                    }
                }

                if (Configuration.getPageAvailability(context, Configuration.BOOKMARK_PAGE_ID)) {
                    JSONArray bookmarks = obj.has("bookmark") ? obj.getJSONArray("bookmark") : new JSONArray();
                    // Bookmark dates are in seconds, starting now and 1000 s older for each
                    // successful insert.
                    int defaultDate = (int) (System.currentTimeMillis() / 1000);


                    for (int i = 0; i < bookmarks.length(); i++) {
                        JSONObject bookmark = bookmarks.getJSONObject(i);
                        // id and color are required, and getInt throws outside the inner try, so a
                        // bookmark missing either aborts every later section. A missing title
                        // defaults to the bookmark string plus the id, for example the id 4 gives
                        // the word for bookmark followed by 4.
                        int id = bookmark.getInt("id");
                        String title = bookmark.has("title") ? bookmark.getString("title") : context.getString(R.string.bookmark) + " " + id;
                        int color = bookmark.getInt("color");
                        try {
                            db.execSQL("INSERT INTO `bookmarks`(`b_id`,`b_title`,`b_color`,`b_created_date`,`b_updated_date`) " +
                                    "VALUES (" + id + ",?," + color + "," + defaultDate + "," + defaultDate + ")",
                                    new Object[]{title});
                            defaultDate -= 1000;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    JSONArray bookmarkItems = obj.has("bookmark_item") ? obj.getJSONArray("bookmark_item") : new JSONArray();
                    // bi_id is length - i, so the first entry gets the highest id: 3 entries
                    // become 3, 2, 1. Dates start 1000 s before now.
                    int bookmarkItemDate = ((int) (System.currentTimeMillis() / 1000)) - 1000;
                    for (int i = 0; i < bookmarkItems.length(); i++) {
                        JSONObject bookmarkItem = bookmarkItems.getJSONObject(i);
                        // id may be an item id number or an item title; bookmark must name the
                        // target bookmark id and is read outside the try, so its absence aborts
                        // the rest.
                        Object item = bookmarkItem.get("id");
                        int bookmarkId = bookmarkItem.getInt("bookmark");
                        try {
                            if (item instanceof Integer) {
                                int itemIdd = bookmarkItem.getInt("id");
                                db.execSQL("INSERT INTO `bookmark_items`(`bi_id`,`bi_b_id`,`bi_i_id`,`bi_created_date`) " +
                                        "VALUES (" + (bookmarkItems.length() - i) + "," + bookmarkId + "," + itemIdd + "," + bookmarkItemDate + ")");
                            } else if (item instanceof String) {
                                String idItemTitle = bookmarkItem.getString("id");
                                db.execSQL("INSERT INTO `bookmark_items`(`bi_id`,`bi_b_id`,`bi_i_id`,`bi_created_date`) " +
                                        "VALUES (" + (bookmarkItems.length() - i) + "," + bookmarkId + ",(SELECT `ii_i_id` FROM `items_info` WHERE `ii_i_title` = ?)," + bookmarkItemDate + ")",
                                        new Object[]{idItemTitle});
                            }
                            bookmarkItemDate -= 1000;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


                if (Configuration.getPageAvailability(context, Configuration.NOTE_PAGE_ID)) {
                    JSONArray notes = obj.has("note") ? obj.getJSONArray("note") : new JSONArray();

                    // Note dates start 1100 s before now and step 1123 s older per successful
                    // insert, continuing through all four note groups.
                    int defaultDate = ((int) (System.currentTimeMillis() / 1000)) - 1100;

                    for (int i = 0; i < notes.length(); i++) {
                        JSONObject note = notes.getJSONObject(i);
                        // Without an id, the random item expression is spliced into the SQL as
                        // text, so each such note gets a random item.
                        String id = note.has("id") ? String.valueOf(note.getInt("id")) : "(ABS(RANDOM()) % ((select count(*) from items_info) - 1) + 1)";
                        int position = note.has("position") ? note.getInt("position") : 0;
                        String noteString = note.has("note") ? note.getString("note") : context.getString(R.string.testing_my_note) + " " + (i + 1);

                        try {
                            db.execSQL("INSERT INTO `note`(`n_i_id`,`n_note`,`n_position`,`n_created_date`,`n_updated_date`)" +
                                    " VALUES (" + id + ",?," + position + "," + defaultDate + "," + defaultDate + ")",
                                    new Object[]{noteString});
                            defaultDate -= 1123;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    // Random notes continue the numbering after the explicit ones: with 2 explicit
                    // notes their texts end in 3 through 52. A failed insert is retried via i--.
                    for (int i = 0; i < 50; i++) {
                        String noteString = context.getString(R.string.testing_my_note) + " " + (notes.length() + i + 1);
                        try {
                            db.execSQL("INSERT INTO `note`(`n_i_id`,`n_note`,`n_position`,`n_created_date`,`n_updated_date`)" +
                                    " VALUES ((ABS(RANDOM()) % ((select count(*) from items_info) - 1) + 1),?,0," + defaultDate + "," + defaultDate + ")",
                                    new Object[]{noteString});
                            defaultDate -= 1123;
                        } catch (Exception e) {
                            i--;
                            e.printStackTrace();
                        }
                    }


                    // These two extra notes, for item_title and item_id, share the current date
                    // because neither decrements it.
                    if (itemTitle != null && !itemTitle.isEmpty()) {
                        String noteString = context.getString(R.string.testing_my_note);
                        try {
                            db.execSQL("INSERT INTO `note`(`n_i_id`,`n_note`,`n_position`,`n_created_date`,`n_updated_date`) VALUES ((SELECT `ii_i_id` FROM `items_info` WHERE `ii_i_title` = ?)," +
                                    "?,0," + defaultDate + "," + defaultDate + ")",
                                    new Object[]{itemTitle, noteString});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (itemId > -1) {
                        String noteString = context.getString(R.string.testing_my_note);
                        try {
                            db.execSQL("INSERT INTO `note`(`n_i_id`,`n_note`,`n_position`,`n_created_date`,`n_updated_date`)" +
                                    " VALUES (" + itemId + ",?,0," + defaultDate + "," + defaultDate + ")",
                                    new Object[]{noteString});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


                if (Configuration.getPageAvailability(context, Configuration.HISTORY_PAGE_ID)) {
                    JSONArray historyItems = obj.has("history") ? obj.getJSONArray("history") : new JSONArray();
                    // History dates start 1029 s before now and step 1029 s per successful row.
                    int defaultDate = ((int) (System.currentTimeMillis() / 1000)) - 1029;
                    for (int i = 0; i < historyItems.length(); i++) {
                        // Each history entry must be readable as an int, otherwise the
                        // JSONException ends the history section.
                        int item = historyItems.getInt(i);
                        String last = ")";

                        // Explicit rows get hi_id length - i and random rows get length + 50 - i;
                        // with 2 explicit entries these are 2, 1 and then 52 down to 3, so ids
                        // never overlap.
                        String insert = "INSERT INTO `history`(`hi_id`,`hi_i_id`,`hi_created_date`,`hi_updated_date`) VALUES (" + (historyItems.length() - i) + "," + item + "," + defaultDate + "," + defaultDate + last;

                        try {
                            db.execSQL(insert);
                            defaultDate -= 1029;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    for (int i = 0; i < 50; i++) {
                        String last = ")";
                        String insertId = "(ABS(RANDOM()) % ((select count(*) from items_info) - 1) + 1)";

                        String insert = "INSERT INTO `history`(`hi_id`,`hi_i_id`,`hi_created_date`,`hi_updated_date`) VALUES (" + (historyItems.length() + 50 - i) + "," + insertId + "," + defaultDate + "," + defaultDate + last;

                        try {
                            db.execSQL(insert);
                            defaultDate -= 1029;
                        } catch (Exception e) {
                            // As with favorites, a failed random insert is retried until 50
                            // succeed.
                            i--;
                            e.printStackTrace();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public static void gotoTab(final int defaultTabExtra, final Activity activity) {
        // Tab switching must run on the UI thread; for an activity that is not a ComponentBox the
        // posted task does nothing.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof ComponentBox)
                    ((ComponentBox) activity).gotoTab(defaultTabExtra);
            }
        });
    }

    public static int getSearchRecyclerViewPosition(Activity context) {
        String testData = context.getString(R.string.testing_data);
        try {
            JSONObject obj = new JSONObject(testData);
            // Falls back to 0 when the key is missing or the resource cannot be parsed.
            return obj.has("search_list_position") ? obj.getInt("search_list_position") : 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void changeColor(final int color, final Activity activity) {

    }

    public static String getSearchKeyword(Activity context) {
        // The empty default is returned when the key is missing or parsing fails; both cases are
        // logged.
        String keyword = "";
        String testData = context.getString(R.string.testing_data);
        Log.v("robin", "robin test data:" + testData);
        try {
            JSONObject obj = new JSONObject(testData);
            if (obj.has("search_keyword")) {
                keyword = obj.getString("search_keyword");
                Log.v("robin", "robin test data: keyword: " + keyword);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.v("robin", "robin test data: error");

        }
        return keyword;
    }

    public static void changeNightMode(final Activity activity) {
        // The changed flag is stored on the calling thread before the mode switch is posted.
        Configuration.setNightModeChanged(true, activity);
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // The mode applied comes from the stored setting, which is then stored inverted: a
                // stored true applies MODE_NIGHT_YES and saves false, so the next call applies
                // MODE_NIGHT_NO and saves true.
                if (Configuration.isNightModeEnabled(activity)) {
                    AppCompatDelegate
                            .setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    Configuration.setNightModeEnabled(false, activity);
                } else {
                    AppCompatDelegate
                            .setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    Configuration.setNightModeEnabled(true, activity);
                }
            }
        });
    }

    public static void openTestItem(final Activity activity) {

        String testData = activity.getString(R.string.testing_data);
        try {
            JSONObject obj = new JSONObject(testData);
            // item_id takes precedence; item_title is used only when no item_id key exists.
            if (obj.has("item_id")) {
                final int item_id = obj.getInt("item_id");

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (activity instanceof ComponentBox)
                            ((ComponentBox) activity).showDescription(item_id);
                    }
                });
            } else if (obj.has("item_title")) {
                String itemTitle = obj.getString("item_title");
                // The title lookup runs on the calling thread through a new DatabaseHelper, and
                // only the resulting id is handed to the UI-thread task.
                DatabaseHelper dataPage = DatabaseHelper.newInstance(activity, null);

                final int item_id = dataPage.getItem(itemTitle, false, false).id;
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (activity instanceof ComponentBox)
                            ((ComponentBox) activity).showDescription(item_id);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
