/*
 * Downloads a JSON list of app units and keeps it in a private SharedPreferences file, refreshing
 * at most once per three hours unless forced. initializeAndUpdate builds cache-busting URLs from
 * Remote Config, checks the interval and tells the listener the process started. fetchVersion then
 * POSTs to the version URL on a background AsyncTask. A positive version is saved, and fetchData
 * POSTs to the list URL, stores the body if it parses as JSON and stamps the update time. The
 * isRunning flag spans both requests, each outcome reaches DictionaryManagerListener as a
 * ProcessResult, and getAppUnitObjects parses the stored body with Gson on every call.
 */
package com.bravolor.mainmodel.helper.dictionarymanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.helper.dictionarymanager.shareable.AppDataHolder;
import com.bravolor.mainmodel.helper.dictionarymanager.shareable.AppUnit;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Manager {

    /**
     * Keys in SHARED_PREFERENCES: the stored version, the raw JSON body, the time of the last
     * successful fetch in ms, and the running error count.
     */
    private static final String KEY_VERSION = "key_appadds_version_v3";
    private static final String KEY_DATA = "key_app_date_v3";
    private static final String KEY_LAST_UPDATE_DATE = "key_last_update_date_v3";
    private static final String KEY_ERROR_COUNT = "key_error_count_v3";

    /**
     * Written only by resetLimitParams in this class.
     */
    private static final String KEY_LIMIT_COUNT = "key_limit_count_v3";
    private static final String KEY_REQUEST_COUNT = "key_request_count_v3";
    private static final String KEY_LIMIT_TIME = "key_limit_time_v3";

    private static final String SHARED_PREFERENCES = "dictionary_manager_preferences_v3";
    /**
     * saveErrorEvent resets the counter once it goes past this value, which happens on the fourth
     * counted error.
     */
    private static final int LIMIT_ERROR_COUNT = 3;

    /**
     * 3 h = 10,800,000 ms; checkDate lets a fetch through only when more than this has passed
     * since KEY_LAST_UPDATE_DATE.
     */
    private static final long checkTimeInterval = 3 * 3600 * 1000;
    /**
     * 5 h = 18,000,000 ms, used by saveErrorEvent to back-date the last update.
     */
    private static final long errorTimeInterval = 5 * 3600 * 1000;

    /**
     * Created lazily and kept for the process; it holds the first Context it was given.
     */
    private static Manager instance;
    /**
     * Set on each initializeAndUpdate call; it bypasses checkDate and is copied into every
     * ProcessResult as showToast.
     */
    boolean forceUpdate;
    /**
     * True from the start of fetchVersion until the fetch chain ends, so overlapping runs are
     * refused.
     */
    boolean isRunning;
    Context context;
    DictionaryManagerListener listener;
    private String listUrl;
    private String versionUrl;

    public Manager(Context context) {
        this.context = context;
    }

    /**
     * Example: last update at T and now at T+2 h gives 7,200,000, not above 10,800,000, so false;
     * T+4 h gives true. A stored 0, meaning no fetch has succeeded yet, always passes.
     */
    private boolean checkDate() {
        if (forceUpdate) {
            return true;
        }

        long currentDate = System.currentTimeMillis();
        long lastUpdateDate = getLastUpdateDate();

        return currentDate - lastUpdateDate > checkTimeInterval;
    }

    private void fetchData(OnFetchListener onFetchListener) {
        new AsyncTask<String, String, String>() {

            // 1 means success; doInBackground sets it to -1 on an IO failure or a non-JSON body,
            // and onPostExecute reads it.
            int result = 1;

            @Override
            protected String doInBackground(String... strings) {

                Log.v("tracer", "tracer: fetch data: 2");

                if (!Helper.isNetworkAvailable(Manager.this.context)) {

                    // After cancel(true) AsyncTask runs onCancelled instead of onPostExecute, so
                    // isRunning is cleared here and the listener is called on the worker thread.
                    cancel(true);
                    isRunning = false;

                    if (onFetchListener != null) {
                        onFetchListener.onFinished(false, 0, new ProcessResult(ProcessResultEnum.NO_INTERNET, forceUpdate));
                    }

                    return null;
                }


                // Reports CANCELLED if the task was cancelled in some other way before the
                // request.
                if (isCancelled()) {

                    if (onFetchListener != null) {
                        onFetchListener.onFinished(false, 0, new ProcessResult(ProcessResultEnum.CANCELLED, forceUpdate));
                    }

                    return null;
                }

                HttpURLConnection urlConnection = null;
                InputStream in;
                BufferedReader reader = null;
                String line;
                StringBuilder sb = new StringBuilder();

                try {
                    Log.v("tracer", "tracer: list url: " + listUrl);
                    URL url = new URL(listUrl);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestProperty("User-Agent", "");
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoInput(true);
                    // Short limits of 3 s to connect and 5 s per read; either one raises an
                    // IOException, which is handled below.
                    urlConnection.setConnectTimeout(3000);
                    urlConnection.setReadTimeout(5000);
                    urlConnection.connect();
                    in = urlConnection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(in));
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }

                    try {
                        // only checks that the response is valid JSON
                        new JSONObject(sb.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();

                        // A malformed body counts toward the error limit; an IOException below
                        // sets result to -1 without counting one.
                        saveErrorEvent();

                        result = -1;
                    }
                } catch (IOException e) {
                    e.printStackTrace();

                    result = -1;
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }

                // Returns whatever was read, even after a failure; onPostExecute discards it when
                // result is -1.
                return sb.toString();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (result == -1) {
                    if (onFetchListener != null) {
                        onFetchListener.onFinished(false, 0, new ProcessResult(ProcessResultEnum.ERROR, forceUpdate));
                    }
                } else {
                    // The body and the last-update date are written here. The version was saved
                    // before this fetch began.
                    Manager.this.saveData(s);
                    // Stamping the time here is what makes checkDate skip the next three hours.
                    Manager.this.saveLastUpdateDate(System.currentTimeMillis());

                    if (onFetchListener != null) {
                        onFetchListener.onFinished(true, 0, new ProcessResult(ProcessResultEnum.SUCCESS, forceUpdate));
                    }
                }

                // Cleared only after the listener has run, on both the ERROR and success branches.
                isRunning = false;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * While a run is in progress this returns at once, and the callback is never called.
     */
    private void fetchVersion(OnFetchListener onFetchListener) {
        if (isRunning) {
            return;
        }
        isRunning = true;

        new AsyncTask<String, String, Integer>() {

            @Override
            protected Integer doInBackground(String... strings) {

                if (!Helper.isNetworkAvailable(Manager.this.context)) {
                    cancel(true);
                    isRunning = false;
                    if (onFetchListener != null) {
                        onFetchListener.onFinished(false, 0, new ProcessResult(ProcessResultEnum.NO_INTERNET, forceUpdate));
                    }

                    // This -1 is never delivered, because onPostExecute is skipped for a cancelled
                    // task.
                    return -1;
                }


                if (isCancelled()) {

                    if (onFetchListener != null) {
                        onFetchListener.onFinished(false, 0, new ProcessResult(ProcessResultEnum.CANCELLED, forceUpdate));
                    }

                    return -1;
                }

                HttpURLConnection urlConnection = null;
                InputStream in;
                BufferedReader reader = null;
                String line;
                StringBuilder sb = new StringBuilder();

                int version = -1;

                try {
                    URL url = new URL(Manager.this.versionUrl);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestProperty("User-Agent", "");
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoInput(true);
                    // Unlike fetchData, this request allows 30 s for both connect and read.
                    urlConnection.setConnectTimeout(30000);
                    urlConnection.setReadTimeout(30000);
                    urlConnection.connect();
                    in = urlConnection.getInputStream();

                    reader = new BufferedReader(new InputStreamReader(in));
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(sb.toString());

                        // A missing or non-integer "version" throws JSONException and leaves
                        // version at -1.
                        version = jsonObject.getInt("version");
                    } catch (JSONException e) {
                        e.printStackTrace();

                        saveErrorEvent();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Here IO failures count toward the error limit too.
                    saveErrorEvent();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }

                return version;
            }

            @Override
            protected void onPostExecute(Integer version) {
                super.onPostExecute(version);

                // Zero, negative values and the -1 failure marker all end the run as ERROR, and
                // isRunning is released so a later call can retry.
                if (version <= 0) {
                    if (onFetchListener != null) {
                        onFetchListener.onFinished(false, 0, new ProcessResult(ProcessResultEnum.ERROR, forceUpdate));
                    }

                    isRunning = false;

                    return;
                }

                // Reached only with a positive version; the reset runs before the callback saves
                // the version and starts fetchData.
                ApplicationLifeController.reset(context);

                if (onFetchListener != null) {
                    // isRunning stays true here because fetchData continues the same run.
                    onFetchListener.onFinished(true, version, new ProcessResult(ProcessResultEnum.VERSION_FETCHED, forceUpdate));
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * An empty string means nothing has been fetched yet.
     */
    private String getData() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);

        return sharedPreferences.getString(KEY_DATA, "");
    }

    /**
     * Later calls ignore their context argument.
     */
    public static Manager getInstance(Context context) {
        if (instance == null) {
            instance = new Manager(context);
        }

        return instance;
    }

    private long getLastUpdateDate() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);

        return sharedPreferences.getLong(KEY_LAST_UPDATE_DATE, 0);
    }

    /**
     * 0 when no version has been saved.
     */
    private int getVersion() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);

        return sharedPreferences.getInt(KEY_VERSION, 0);
    }

    private void resetErrorEvent() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_ERROR_COUNT, 0);
        editor.apply();
    }

    /**
     * Writes the version, the body and the current time, then clears the limit counters;
     * initializeAndUpdate saves these pieces separately instead.
     */
    private void saveData(int version, String data) {
        saveVersion(version);

        saveData(data);

        saveLastUpdateDate(System.currentTimeMillis());

        resetLimitParams();
    }

    private void saveData(String data) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_DATA, data);
        editor.apply();
    }

    /**
     * Example: with a stored count of 3, the next error makes 4, which is above 3, so the count
     * returns to 0 and the last update becomes now minus 5 h. checkDate then sees 18,000,000 >
     * 10,800,000 and allows the next attempt. Counts 1 to 3 are simply stored.
     */
    private void saveErrorEvent() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        int errorCount = sharedPreferences.getInt(KEY_ERROR_COUNT, 0);
        errorCount++;

        if (errorCount > LIMIT_ERROR_COUNT) {
            editor.putInt(KEY_ERROR_COUNT, 0);
            editor.putLong(KEY_LAST_UPDATE_DATE, System.currentTimeMillis() - errorTimeInterval);
        } else {
            editor.putInt(KEY_ERROR_COUNT, errorCount);
        }

        editor.apply();
    }

    private void saveLastUpdateDate(long time) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(KEY_LAST_UPDATE_DATE, time);
        editor.apply();
    }

    private void saveVersion(int version) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_VERSION, version);
        // Saving a version also zeroes the running error count.
        editor.putInt(KEY_ERROR_COUNT, 0);
        editor.apply();
    }

    /**
     * With isFinished false the start callback fires and result is only logged; with true the
     * result goes to the finish callback. Without a listener nothing happens.
     */
    private void setProcessResult(boolean isFinished, ProcessResult result) {

        Log.v("tracer", "tracer: setProcessResult 1: " + isFinished + " : " + result.result);

        if (listener != null) {

            if (!isFinished) {

                Log.v("tracer", "tracer: setProcessResult 2: " + isFinished + " : " + result.result);

                listener.onDictionaryManagerProcessStarted();
            } else {

                Log.v("tracer", "tracer: setProcessResult 3: " + isFinished + " : " + result.result);

                listener.onDictionaryManagerProcessFinished(result);
            }
        }
    }

    /**
     * Parses the stored body on each call. On a Gson syntax error or an initializer failure, the
     * exception and the raw body go to Crashlytics and null is returned.
     */
    public AppDataHolder getAppData() {
        try {
            Gson gson = new Gson();

            return gson.fromJson(getData(), AppDataHolder.class);
        } catch (ExceptionInInitializerError | JsonSyntaxException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            FirebaseCrashlytics.getInstance().log(getData());
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns a new list every time, empty when parsing fails, nothing is stored, or the holder
     * has no appObjects, so callers need no null check.
     */
    public List<AppUnit> getAppUnitObjects() {
        AppDataHolder appDataHolder = getAppData();

        List<AppUnit> appObjects = new ArrayList<>();

        if (appDataHolder != null && appDataHolder.appObjects != null) {
            appObjects.addAll(appDataHolder.appObjects);
        }

        return appObjects;
    }

    public void initializeAndUpdate(boolean forceUpdate) {
        // The current time in ms is appended as a query value, so each call builds distinct URLs;
        // they are rebuilt even when checkDate then stops the run.
        versionUrl = FirebaseRemoteConfigHelper.get(context).getString("app_units_list_version_url") + "?cache=" + System.currentTimeMillis();
        listUrl = FirebaseRemoteConfigHelper.get(context).getString("app_units_list_data_url") + "?cache=" + System.currentTimeMillis();

        this.forceUpdate = forceUpdate;

        if (!checkDate())
            return;

        // The start is announced before fetchVersion, which may return silently if a run is
        // already in progress.
        setProcessResult(false, new ProcessResult(ProcessResultEnum.SUCCESS, forceUpdate));

        fetchVersion(new OnFetchListener() {
            @Override
            public void onFinished(boolean result, int param, ProcessResult processResult) {

                // Any result other than VERSION_FETCHED ends the run and goes straight to the
                // listener.
                if (processResult.result == ProcessResultEnum.VERSION_FETCHED) {

                    // The error count is also zeroed here, before the body request starts, so a
                    // failed body request leaves the new version next to the body stored earlier.
                    saveVersion(param);

                    fetchData(new OnFetchListener() {
                        @Override
                        public void onFinished(boolean result, int param, ProcessResult processResult) {

                            Log.v("tracer", "tracer: fetch data: 1: " + result);

                            // Every fetchData outcome (SUCCESS, ERROR, NO_INTERNET or CANCELLED)
                            // finishes the run; NO_INTERNET and CANCELLED arrive on the worker
                            // thread.
                            setProcessResult(true, processResult);
                        }
                    });
                } else {
                    setProcessResult(true, processResult);
                }
            }
        });
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Zeroes both counters and sets the limit time to the current time.
     */
    public void resetLimitParams() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(KEY_LIMIT_COUNT, 0);
        editor.putInt(KEY_REQUEST_COUNT, 0);
        editor.putLong(KEY_LIMIT_TIME, System.currentTimeMillis());

        editor.apply();
    }

    public void setListener(DictionaryManagerListener listener) {
        this.listener = listener;
    }

    /**
     * This class produces ERROR, SUCCESS, NO_INTERNET, CANCELLED and VERSION_FETCHED.
     */
    public enum ProcessResultEnum {
        ERROR,
        SUCCESS,
        NO_INTERNET,
        NO_NEW_APPS,
        CANCELLED,
        VERSION_FETCHED,
        FINISHED
    }

    public static class ProcessResult {
        public ProcessResultEnum result;
        /**
         * Every ProcessResult built in this class carries forceUpdate in this field.
         */
        public boolean showToast;

        public ProcessResult(ProcessResultEnum result, boolean showToast) {
            this.result = result;
            this.showToast = showToast;
        }
    }

    public interface DictionaryManagerListener {
        void onDictionaryManagerProcessStarted();

        void onDictionaryManagerProcessFinished(ProcessResult processResult);
    }

    interface OnFetchListener {
        /**
         * param carries the fetched version with VERSION_FETCHED and is 0 otherwise.
         */
        void onFinished(boolean result, int param, ProcessResult processResult);
    }
}
