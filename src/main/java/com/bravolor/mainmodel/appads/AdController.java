/*
 * Keeps a remotely hosted app catalog cached in SharedPreferences and turns it into an ordered
 * list for display. initializeAndUpdate, or the request-counting initializeAndUpdateEachRequest,
 * checks how long ago the last update was, then checkVersion fetches a version number on a
 * background thread. Its onPostExecute hands that number to checkList, which downloads and stores
 * the full list only when the number is above the cached one. Outcomes reach the listener through
 * setRunning(false, ...). getAppObjects parses the cached JSON and ranks entries through
 * orderNumber: featured ads first, then the current app's categories, then the rest.
 */
package com.bravolor.mainmodel.appads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.helper.admanagment.AdObject;
import com.bravolor.mainmodel.helper.admanagment.AppCategoryItem;
import com.bravolor.mainmodel.helper.admanagment.AppData;
import com.bravolor.mainmodel.helper.admanagment.AppObject;
import com.bravolor.mainmodel.helper.livecontroller.ApplicationLifeController;
import com.bravolor.mainmodel.utilities.FirebaseRemoteConfigHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class AdController {
    /**
     * Static and rebuilt by every getInstance call, so all instances fetch from the URLs built
     * most recently.
     */
    private static String versionUrl;
    private static String listUrl;

    private static final String SHARED_PREFERENCES = "app_ads_preferences_v2";
    private static final String KEY_LAST_UPDATE_DATE = "key_last_update_date_v2";
    private static final String KEY_VERSION = "key_appadds_version_v2";
    private static final String KEY_ERROR_COUNT = "key_error_count_v2";
    private static final String KEY_DATA = "key_app_date_v2";
    /**
     * 3 hours, or 10,800,000 ms: the minimum gap checkDate requires between non-forced updates.
     */
    private static final long checkTimeInterval = 3 * 60 * 60 * 1000; //Update After 3 Hours
    /**
     * 5 hours. saveErrorEvent backdates the last update time by this much. That is more than
     * checkTimeInterval, so the next non-forced check passes at once.
     */
    private static final long errorTimeInterval = 5 * 60 * 60 * 1000;
    /**
     * The stored error count may reach this value. The next error, the fourth, triggers the reset
     * and backdating in saveErrorEvent.
     */
    private static final int LIMIT_ERROR_COUNT = 3;
    private Context context;
    private AdControllerListener listener;
    private static AdController instance;
    /**
     * Set true when checkVersion starts and false when an outcome is reported, so callers can poll
     * it.
     */
    public boolean isRunning;

    /**
     * Request counter used by initializeAndUpdateEachRequest. The limit count and limit time keys
     * are only written in this class, by resetLimitParams.
     */
    private static final String KEY_REQUEST_COUNT = "key_request_count_v2";
    private static final String KEY_LIMIT_COUNT = "key_limit_count_v2";
    private static final String KEY_LIMIT_TIME = "key_limit_time_v2";

    /**
     * Builds a new controller on every call and replaces the static instance. Both URLs get a
     * "?cache=" query holding the current time, so each fetch uses a different URL.
     */
    public static AdController getInstance(Context context) {
        instance = new AdController(context);
        versionUrl = FirebaseRemoteConfigHelper.get(context).getString("apps_list_version_url") + "?cache=" + System.currentTimeMillis();
        listUrl = FirebaseRemoteConfigHelper.get(context).getString("apps_list_data_url") + "?cache=" + System.currentTimeMillis();
        Timber.v("devtag: version url: " + versionUrl);
        Timber.v("devtag: listUrl url: " + listUrl);
        return instance;
    }

    public void setListener(AdControllerListener listener) {
        this.listener = listener;
    }

    /**
     * The listener hears only about the switch to not running, so the ProcessResult passed with
     * running=true is never delivered.
     */
    private void setRunning(boolean running, ProcessResult processResult) {
        this.isRunning = running;
        if (listener != null && !running) {
            listener.onAdControllerFinished(processResult);
        }
    }

    public AdController(Context context) {
        this.context = context;
        isRunning = false;
    }

    public interface AdControllerListener {
        void onAdControllerFinished(ProcessResult result);
    }

    /**
     * A non-static inner class, so creating one needs an enclosing AdController.
     */
    public class ProcessResult {
        public ProcessResultEnum result;
        public boolean showToast;

        public ProcessResult(ProcessResultEnum result, boolean showToast) {
            this.result = result;
            this.showToast = showToast;
        }
    }

    public enum ProcessResultEnum {ERROR, SUCCESS, NO_INTERNET, NO_NEW_APPS}

    /**
     * isForced skips the elapsed-time check and is also passed on as the showToast flag of every
     * reported result.
     */
    public void initializeAndUpdate(boolean isForced) {
        if (!checkDate(isForced))
            return;
        checkVersion(isForced);
    }

    /**
     * The stored counter rises by one per call, and an update is attempted only once it exceeds
     * limitCount. With limitCount 2, calls one to three store 1, 2 and 3, and the fourth call sees
     * 3 > 2, tries the update and stores 0. That update still goes through checkDate.
     */
    public void initializeAndUpdateEachRequest(int limitCount) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor Ed = sp.edit();
        int curerntCount = sp.getInt(KEY_REQUEST_COUNT, 0);
        if (curerntCount > limitCount) {
            initializeAndUpdate(false);
            Ed.putInt(KEY_REQUEST_COUNT, 0);
        } else {
            curerntCount = curerntCount + 1;
            Ed.putInt(KEY_REQUEST_COUNT, curerntCount);
        }
        Ed.apply();
    }

    /**
     * With nothing stored, the last update is 0, so the difference is the whole current epoch time
     * and the check passes.
     */
    private boolean checkDate(boolean isForced) {
        if (isForced)
            return true;
        else {
            long lastDate = getLastUpdateDate();
            long diff = System.currentTimeMillis() - lastDate;
            return diff > checkTimeInterval;
        }
    }

    private void checkVersion(boolean showToast) {
        // Marks the controller as running before the background work starts. No listener call
        // happens here.
        setRunning(true,new ProcessResult(ProcessResultEnum.SUCCESS,showToast));
        new AsyncTask<String, String, Integer>() {
            @Override
            protected Integer doInBackground(String... strings) {
                // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, which
                // reports NO_INTERNET. The -1 return value is then never used.
                if (!Helper.isNetworkAvailable(context)) {
                    cancel(false);
                    return -1;
                }
                if (isCancelled()) {
                    return -1;
                } else {
                    StringBuilder sb = new StringBuilder();
                    HttpURLConnection urlConnection = null;
                    BufferedReader bufferedReader = null;
                    try {
                        URL url = new URL(versionUrl);
                        urlConnection = (HttpURLConnection) url.openConnection();
                        // Sends an empty User-Agent and uses POST with 30-second connect and read
                        // timeouts.
                        urlConnection.setRequestProperty("User-Agent", "");
                        urlConnection.setRequestMethod("POST");
                        urlConnection.setDoInput(true);
                        urlConnection.setConnectTimeout(30 * 1000);
                        urlConnection.setReadTimeout(30 * 1000);
                        urlConnection.connect();
                        InputStream inputStream = urlConnection.getInputStream();
                        bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        String temp = "";
                        // readLine drops line breaks, so the lines are joined without separators
                        // before parsing.
                        while ((temp = bufferedReader.readLine()) != null) {
                            sb.append(temp);
                        }
                        try {
                            Log.v("devtag", "devtag version1: " + sb.toString());
                            JSONObject dataJsonObj = new JSONObject(sb.toString());
                            // A missing or non-integer "version" throws JSONException, which is
                            // counted as an error and yields -1.
                            int v = dataJsonObj.getInt("version");
                            Log.v("devtag", "devtag version2: " + v);
                            return v;
                        } catch (final JSONException e) {
                            saveErrorEvent();
                            return -1;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        saveErrorEvent();
                        return -1;
                    } finally {
                        // Runs after the return statements above too, so the reader and connection
                        // are closed on success and on failure.
                        closeConnection(bufferedReader, urlConnection);
                    }
                }
            }

            @Override
            protected void onPostExecute(Integer version) {
                super.onPostExecute(version);
                // Passes both -1 and real versions on; checkList decides what each means.
                checkList(version, showToast);
            }

            @Override
            protected void onCancelled(Integer version) {
                super.onCancelled(version);
                setRunning(false,new ProcessResult(ProcessResultEnum.NO_INTERNET,showToast));
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    private void checkList(final int version, final boolean showToast) {
        // Catches the -1 failure value as well as any zero or negative version the server sends.
        if (version <= 0) {
            setRunning(false,new ProcessResult(ProcessResultEnum.ERROR,showToast));
            return;
        }

        // The cached version defaults to 0, so the first positive remote version always triggers a
        // download. When the data is already current, the update time is still recorded, so
        // checkDate waits another three hours.
        if (version <= getVersion()) {
            resetErrorEvent();
            saveLastUpdateDate(System.currentTimeMillis());
            setRunning(false, new ProcessResult(ProcessResultEnum.NO_NEW_APPS, showToast));
            return;
        }

        // Called before the list download starts, so it runs whether or not the download succeeds.
        ApplicationLifeController.reset(context);

        new AsyncTask<String, String, String>() {
            // A copy of version that is set to -1 on failure. onPostExecute uses it to tell a
            // failed download from a good one.
            int ver = version;

            @Override
            protected String doInBackground(String... strings) {
                if (!Helper.isNetworkAvailable(context)) {
                    cancel(true);
                    return null;
                }
                if (isCancelled()) {
                    return null;
                } else {
                    StringBuilder sb = new StringBuilder();
                    HttpURLConnection urlConnection = null;
                    BufferedReader bufferedReader = null;
                    try {
                        URL url = new URL(listUrl);
                        urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.setRequestProperty("User-Agent", "");
                        urlConnection.setRequestMethod("POST");
                        urlConnection.setDoInput(true);
                        // Shorter timeouts than the version request: 3 s to connect, 5 s to read.
                        urlConnection.setConnectTimeout(3 * 1000);
                        urlConnection.setReadTimeout(5 * 1000);
                        urlConnection.connect();
                        InputStream inputStream = urlConnection.getInputStream();
                        bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        String temp = "";
                        while ((temp = bufferedReader.readLine()) != null) {
                            sb.append(temp);
                        }
                        try {
                            // The parse only checks that the body is valid JSON. The raw text is
                            // what gets returned and stored.
                            JSONObject dataJsonObj = new JSONObject(sb.toString());
                            return sb.toString();
                        } catch (final JSONException e) {
                            saveErrorEvent();
                            ver = -1;
                        }
                    } catch (IOException e) {
                        // An IO failure marks the download as failed without changing the stored
                        // error count.
                        ver = -1;
                    } finally {
                        closeConnection(bufferedReader, urlConnection);
                    }
                    // Reached only after a failure. The partial text is ignored because ver is -1
                    // by then.
                    return sb.toString();
                }
            }

            @Override
            protected void onPostExecute(String data) {
                super.onPostExecute(data);
                if (ver == -1) {
                    setRunning(false,new ProcessResult(ProcessResultEnum.ERROR,showToast));
                } else {
                    // Stores the version passed in, not ver, together with the downloaded text.
                    saveData(version, data);
                    setRunning(false,new ProcessResult(ProcessResultEnum.SUCCESS,showToast));
                }
            }

            @Override
            protected void onCancelled(String s) {
                super.onCancelled(s);
                setRunning(false,new ProcessResult(ProcessResultEnum.NO_INTERNET,showToast));
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Either argument may be null when the failure happened before it was assigned. Errors from
     * close are ignored so disconnect still runs.
     */
    private static void closeConnection(BufferedReader reader, HttpURLConnection connection) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    private long getLastUpdateDate() {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        return sp.getLong(KEY_LAST_UPDATE_DATE, 0L);
    }

    private int getVersion() {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        return sp.getInt(KEY_VERSION, 0);
    }

    private String getData() {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        return sp.getString(KEY_DATA, "");
    }

    /**
     * A successful download stores the new version and clears the error count, stores the data and
     * the update time, then resets the request and limit counters.
     */
    private void saveData(int version, String data) {
        setVersion(version);
        saveAppList(data);
        saveLastUpdateDate(System.currentTimeMillis());
        resetLimitParams();
    }

    private void setVersion(int version) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor Ed = sp.edit();
        Ed.putInt(KEY_VERSION, version);
        Ed.putInt(KEY_ERROR_COUNT, 0);
        Ed.apply();
    }

    private void saveAppList(String data) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor Ed = sp.edit();
        Ed.putString(KEY_DATA, data);
        Ed.apply();
    }

    private void saveLastUpdateDate(long date) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor Ed = sp.edit();
        Ed.putLong(KEY_LAST_UPDATE_DATE, date);
        Ed.apply();
    }

    /**
     * Counts failures, for example: stored 3 becomes 4, which is above the limit of 3. The count
     * then goes back to 0 and the last update is set to now minus five hours, so the next
     * non-forced checkDate sees about 5 h > 3 h and retries.
     */
    private void saveErrorEvent() {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor Ed = sp.edit();
        int errorCount = sp.getInt(KEY_ERROR_COUNT, 0);
        errorCount++;
        if (errorCount > LIMIT_ERROR_COUNT) {
            Ed.putInt(KEY_ERROR_COUNT, 0);
            Ed.putLong(KEY_LAST_UPDATE_DATE, System.currentTimeMillis() - errorTimeInterval);
        } else {
            Ed.putInt(KEY_ERROR_COUNT, errorCount);
        }
        Ed.apply();
    }

    private void resetErrorEvent() {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor Ed = sp.edit();
        Ed.putInt(KEY_ERROR_COUNT, 0);
        Ed.apply();
    }

    /**
     * Also clears the request counter, so initializeAndUpdateEachRequest starts counting again
     * from 0.
     */
    public void resetLimitParams() {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor Ed = sp.edit();
        Ed.putInt(KEY_LIMIT_COUNT, 0);
        Ed.putInt(KEY_REQUEST_COUNT, 0);
        Ed.putLong(KEY_LIMIT_TIME, System.currentTimeMillis());
        Ed.apply();
    }

    /**
     * Returns null when nothing has been saved, because the stored default is the empty string,
     * and when the stored string does not parse as AppData.
     */
    public AppData getAppData() {
        try {
            return new Gson().fromJson(getData(), AppData.class);
        } catch (ExceptionInInitializerError | JsonSyntaxException e) {
            // Sends the raw stored text along with the exception to Crashlytics.
            FirebaseCrashlytics.getInstance().recordException(e);
            FirebaseCrashlytics.getInstance().log(getData());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The match goes through an AppObject built from the package name, so whether anything is
     * found depends on AppObject's equals.
     */
    public AppObject getCurrentAppObject() {
        AppData appData = getAppData();

        String currentPackage = context.getPackageName();

        if (appData != null && appData.appObjects != null && appData.appObjects.contains(new AppObject(currentPackage))) {
            return appData.appObjects.get(appData.appObjects.indexOf(new AppObject(currentPackage)));
        } else {
            return null;
        }
    }

    public List<AppObject> getAppObjects() {
        AppData appData = getAppData();
        List<AppObject> list = new ArrayList<>();

        // Every call parses the stored JSON again, so orderNumber and isFeatured values set by
        // earlier calls never carry over.
        String currentPackage = context.getPackageName().toLowerCase(Locale.ENGLISH);

        if (appData != null && appData.appObjects != null) {
            // Default rank for entries outside any category or ad rule. Entries keep catalog order
            // as 100000, 100001 and so on.
            int orderNumber = 100000;
            AppObject currentApp = null;

            for (AppObject appObject : appData.appObjects) {
                // The running app itself is left out of the list and kept only as a reference.
                // Entries with a null isHidden count as visible.
                if (appObject.packageId.toLowerCase(Locale.ENGLISH).equals(currentPackage.toLowerCase(Locale.ENGLISH))) {
                    currentApp = appObject;
                } else {
                    if (appObject.isHidden == null || !appObject.isHidden) {
                        list.add(appObject);
                    }
                }
            }

            for (AppObject item : list) {
                item.orderNumber = orderNumber;
                orderNumber++;
            }

            if (currentApp != null && currentApp.category != null && currentApp.category.list != null && currentApp.category.list.size() > 0) {
                for (AppCategoryItem catCurrent : currentApp.category.list) {
                    // Apps in the current app's category at index i are ranked from (i+1)*10000,
                    // so index 0 gives 10000, 10001 and so on. An app matching several categories
                    // keeps the number from the last one.
                    orderNumber = (catCurrent.index + 1) * 10000;
                    for (AppObject app : list) {
                        if (app.category != null && app.category.contains(catCurrent.category)) {
                            app.orderNumber = orderNumber;
                            orderNumber++;
                        }
                    }
                }
            }

            if (appData.adObjects != null && appData.adObjects.size() > 0) {
                List<AdObject> adObjects = appData.adObjects;
                // Sorts High before everything and Low after everything, and other pairs compare
                // equal. Collections.sort is stable, so equal priorities keep their JSON order.
                // This reorders the freshly parsed adObjects list in place.
                Collections.sort(adObjects, new Comparator<AdObject>() {
                    @Override
                    public int compare(AdObject adObject1, AdObject adObject2) {
                        if (adObject1.priority == adObject2.priority) {
                            return 0;
                        } else if (adObject1.priority == AdObject.Priority.High || adObject2.priority == AdObject.Priority.Low) {
                            return -1;
                        } else if (adObject1.priority == AdObject.Priority.Low || adObject2.priority == AdObject.Priority.High) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });

                // Ads are applied only when the current app is in the data and has a category.
                // Applied ads are numbered upward from 1000 in priority order, so they sort before
                // every category or default rank.
                if (currentApp != null && currentApp.category != null) {
                    orderNumber = 1000;
                    boolean isApplied = false;
                    AppObject results = null;

                    for (AdObject adObject : adObjects) {
                        boolean isExpired = false;
                        isApplied = false;
                        results = null;

                        // An ad counts only if its package is in the visible list. Hidden apps and
                        // the current app are therefore never featured.
                        if (list.contains(new AppObject(adObject.packageId))) {
                            results = list.get(list.indexOf(new AppObject(adObject.packageId)));
                        }

                        if (results == null) {
                            continue;
                        }

                        // A null start or end date leaves that side of the time window open.
                        long current = System.currentTimeMillis();
                        if (
                                (adObject.endData != null && adObject.endData < current)
                                        || (adObject.startDate != null && adObject.startDate > current)) {
                            isExpired = true;
                        }

                        //Check Category
                        if (!isExpired && adObject.includeCategories != null) {
                            // The first include category that the current app also has features
                            // the ad. The break stops it from taking more than one number.
                            for (String cat : adObject.includeCategories) {
                                if (
                                        currentApp.category.contains(cat)
                                                && list.contains(new AppObject(adObject.packageId))
                                ) {
                                    results.orderNumber = orderNumber;
                                    results.isFeatured = true;
                                    orderNumber++;
                                    isApplied = true;
                                    break;
                                }
                            }
                        }

                        //Check Package
                        if (!isExpired && !isApplied && adObject.includePackageIds != null && adObject.includePackageIds.contains(currentApp.packageId)
                                && list.contains(new AppObject(adObject.packageId))) {
                            results.orderNumber = orderNumber;
                            results.isFeatured = true;
                            orderNumber++;
                            isApplied = true;
                        }

                        //Check All
                        if ((adObject.includeCategories == null && adObject.includePackageIds == null) && !isExpired) {
                            results.orderNumber = orderNumber;
                            results.isFeatured = true;
                            orderNumber++;
                            isApplied = true;
                        }
                    }
                }
            }

            // Sorts in ascending order, so featured ads (1000 and up) come first, then category
            // matches (10000 and up), then the rest (100000 and up). All values stay small enough
            // that subtraction cannot overflow. With no stored data, the empty list is returned.
            Collections.sort(list, new Comparator<AppObject>() {
                @Override
                public int compare(AppObject app1, AppObject app2) {
                    return app1.orderNumber - app2.orderNumber;
                }
            });
        }
        return list;
    }
}
