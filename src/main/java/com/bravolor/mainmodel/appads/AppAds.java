/*
 * Keeps a cached catalogue of promoted apps in SharedPreferences, refreshes it from a remote
 * service in the background, and picks which app to promote next. A refresh runs checkVersion,
 * then checkList, on AsyncTasks. checkVersion fetches a version number and rebuilds RemoteConfigs
 * from the same response. checkList downloads the app list only when that version is newer than
 * the stored one, and saveData persists it. Readers parse the stored JSON on demand. Per-token
 * click counts, a show throttle and an error counter share one preferences file with the version
 * and update time. A listener is told when a refresh starts and how it finished.
 */
package com.bravolor.mainmodel.appads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.helper.livecontroller.ApplicationLifeController;
import com.bravolor.mainmodel.utilities.RemoteConfigs;
import com.bravolor.model.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppAds {
    /**
     * Singleton created by getInstance; the context passed on that first call is the one kept for
     * all later preference and network work.
     */
    private static AppAds instance;
    private static String assets;
    private static String versionUrl;
    private static String listUrl;
    /**
     * 3 hours in milliseconds (3600000 × 3 = 10,800,000); automatic refreshes are skipped until
     * this much time has passed since the last recorded update.
     */
    private static final long checkTimeInterval = 3600000 * 3;
    /**
     * 5 hours; saveErrorEvent backdates the last update by this much, which is more than
     * checkTimeInterval, so the next automatic check is allowed at once.
     */
    private static final long errorTimeInterval = 3600000 * 5;
    private static final String SHARED_PREFERENCES = "app_ads_preferences";
    private static final String KEY_VERSION = "key_appadds_version";
    private static final String KEY_LAST_UPDATE_DATE = "key_last_update_date";
    private static final String KEY_DATA = "key_app_date";
    private static final String KEY_REQUEST_COUNT = "key_request_count";
    private static final String KEY_LIMIT_COUNT = "key_limit_count";
    private static final String KEY_LIMIT_TIME = "key_limit_time";
    private static final String KEY_ERROR_COUNT = "key_error_count";

    /**
     * JSON key names for the app list, read from string resources in getInstance; they stay null
     * until getInstance has run once.
     */
    private static String C_APPS;
    private static String C_TOKENID;
    private static String C_DESC;
    private static String C_ICON;
    private static String C_PACKAGEID;
    private static String C_TITLE;
    private static String C_URL;
    private static String C_SHOW_IN_LIST;
    private static String C_PROMOTE_ON_DESC;
    private static String C_PROMOTE_ON_DESC_ORDER;
    private static String C_PROMOTE_ON_DESC_SHOW_COUNT;

    public static final int NATIVE_ADD_ID = -1;
    /**
     * After this many errors in a row, saveErrorEvent resets the counter and backdates the last
     * update time.
     */
    private static final int LIMIT_ERROR_COUNT = 3;
    public boolean isRunning;
    private Context context;
    private AppAdsListener listener;
    /**
     * Read-and-clear flag: true means the cached promoted list must be rebuilt from storage; set
     * after each successful list download.
     */
    private static boolean promotedAppUpdateStatus = true;
    private static boolean promotedAppCheckStatus = true;//for check that app already show to user
    /**
     * Cache of promote-on-desc apps sorted by order; null until getPromotedApps first builds it.
     */
    private List<AppItem> appItems = null;


    public AppAds(Context context) {
        this.context = context;
        isRunning = false;
    }

    /**
     * URLs and column keys are set only while the instance is being created; later calls ignore
     * their context argument.
     */
    public static AppAds getInstance(Context context) {
        if (instance == null) {
            instance = new AppAds(context);
            assets = "https://promo-host.example/data/assets";
            versionUrl = "https://promo-host.example/data/" + context.getPackageName() + ".php?mode=version";
            listUrl = "https://promo-host.example/data/" + context.getPackageName() + ".php?mode=list";
            C_APPS = context.getResources().getString(R.string.appads_column_apps);
            C_TOKENID = context.getResources().getString(R.string.appads_column_token_id);
            C_DESC = context.getResources().getString(R.string.appads_column_description);
            C_ICON = context.getResources().getString(R.string.appads_column_icon);
            C_PACKAGEID = context.getResources().getString(R.string.appads_column_packageid);
            C_TITLE = context.getResources().getString(R.string.appads_column_title);
            C_URL = context.getResources().getString(R.string.appads_column_url);
            C_SHOW_IN_LIST = context.getResources().getString(R.string.appads_column_show_in_list);
            C_PROMOTE_ON_DESC = context.getResources().getString(R.string.appads_column_promote_on_desc);
            C_PROMOTE_ON_DESC_ORDER = context.getResources().getString(R.string.appads_column_promote_on_desc_order);
            C_PROMOTE_ON_DESC_SHOW_COUNT = context.getResources().getString(R.string.appads_column_promote_on_desc_show_count);
        }
        return instance;
    }

    /**
     * Counts a click or a close for one token in the shared preferences, so the app moves toward
     * its showCount limit. It also restarts the promotion throttle: the limit counter goes back to
     * 0 and the window start becomes now.
     */
    public static void updateClickEvent(String token, Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        int tmp = sp.getInt(token, 0);
        editor.putInt(token, tmp + 1);
        editor.putInt(KEY_LIMIT_COUNT, 0);//reset pro promote count
        editor.putLong(KEY_LIMIT_TIME, System.currentTimeMillis());//reset pro promote count time
        editor.apply();
    }

    /**
     * A manual request always passes; otherwise only when more than 3 hours have passed since the
     * stored update time (0 when unset, so a first run always passes).
     */
    private boolean checkDate(boolean isManual) {
        if (isManual)
            return true;

        long lastUpdate = getLastUpdateDate();
        long now = System.currentTimeMillis();
        long dis = now - lastUpdate;

        return dis > checkTimeInterval;
    }

    /**
     * showToast doubles as the manual flag, so a toast-requesting call bypasses the 3-hour wait.
     */
    public void initializeAndUpdate(boolean showToast) {
        if (!checkDate(showToast))
            return;

        checkVersion(showToast);
    }

    /**
     * Counts calls and triggers a (still date-limited) update once the stored count exceeds the
     * threshold. Example with 2: counts go 0→1, 1→2, 2→3 on the first three calls, and the fourth
     * sees 3 > 2, updates and stores 0. So the check runs on every (n+2)th call.
     */
    public void initializeAndUpdateEachRequest(int numOfRequestWithoutCheckingVersion) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        int cur = sp.getInt(KEY_REQUEST_COUNT, 0);

        if (cur > numOfRequestWithoutCheckingVersion) {
            initializeAndUpdate(false);
            editor.putInt(KEY_REQUEST_COUNT, 0);
        } else {
            cur++;
            editor.putInt(KEY_REQUEST_COUNT, cur);
        }

        editor.apply();
    }

    /**
     * Starts the refresh chain; the result object passed here is ignored because setRunning(true)
     * only fires onAppAdsStarted.
     */
    private void checkVersion(boolean showToast) {
        setRunning(true, new AppAdsResult(AppAdsResultEnum.SUCCESS, showToast));
        new AsyncTask<String, String, Integer>() {
            @Override
            protected Integer doInBackground(String... strings) {
                // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, which
                // reports NO_INTERNET.
                if (!Helper.isNetworkAvailable(context)) {
                    cancel(false);
                    return -1;
                }

                if (isCancelled())
                    return -1;

                int version = -1;
                StringBuilder sb = new StringBuilder();
                try {
                    URL url = new URL(versionUrl);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    try {
                        urlConnection.setRequestProperty("User-Agent", "");
                        urlConnection.setRequestMethod("POST");
                        urlConnection.setDoInput(true);
                        urlConnection.setConnectTimeout(30 * 1000);
                        urlConnection.setReadTimeout(30 * 1000);
                        urlConnection.connect();
                        InputStream in = urlConnection.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
                        try {
                            String line;
                            while ((line = bufferedReader.readLine()) != null) {
                                sb.append(line);
                            }
                        } finally {
                            bufferedReader.close();
                        }
                    } finally {
                        urlConnection.disconnect();
                    }

                    try {
                        // A response that is not JSON, or lacks an integer "version", lands in the
                        // JSONException branch with version -1 and is counted as an error.
                        JSONObject jsonRoot = new JSONObject(sb.toString());

                        version = jsonRoot.getInt("version");

                        ApplicationLifeController.reset(context);

                        // the live controller entry must be an object, otherwise the response is rejected
                        if (jsonRoot.has("live_controller")) {
                            jsonRoot.getJSONObject("live_controller");
                        }

                        // Remote configs are opened and cleared before being filled from
                        // rmt_cnfgs, then saved.
                        RemoteConfigs configs = new RemoteConfigs(context);
                        configs.open();
                        configs.clear();
                        //updating remote configs
                        if (jsonRoot.has("rmt_cnfgs")) {
                            try {
                                JSONObject t = jsonRoot.getJSONObject("rmt_cnfgs");
                                JSONArray namesArray = t.names();

                                for (int i = 0; i < namesArray.length(); i++) {
                                    String namePair = namesArray.getString(i);
                                    Object value = t.get(namePair);

                                    // JSON arrays are turned into String[] with getString on each
                                    // element; other values are passed to put unchanged.
                                    if (value instanceof JSONArray) {
                                        JSONArray t3 = (JSONArray) value;
                                        String[] tmp = new String[t3.length()];
                                        for (int i2 = 0; i2 < t3.length(); i2++) {
                                            tmp[i2] = t3.getString(i2);
                                        }
                                        value = tmp;
                                    }

                                    configs.put(namePair, value);
                                }
                            } catch (Exception ex) {
                                FirebaseCrashlytics.getInstance().recordException(ex);
                                configs.save();
                            }
                        }


                        configs.save();

                    } catch (JSONException e) {
                        version = -1;
                        saveErrorEvent();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Network failures also yield -1, which checkList reports as ERROR.
                    version = -1;
                    saveErrorEvent();
                }
                return version;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                // Runs on the main thread, so the listener callbacks from checkList and setRunning
                // arrive there too.
                checkList(integer, showToast);
            }

            @Override
            protected void onCancelled(Integer integer) {
                super.onCancelled(integer);
                setRunning(false, new AppAdsResult(AppAdsResultEnum.NO_INTERNET, showToast));
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");


    }

    private void checkList(int version, boolean showToast) {

        // Covers both failures (-1) and a server version of 0 or below.
        if (version <= 0) {
            setRunning(false, new AppAdsResult(AppAdsResultEnum.ERROR, showToast));
        } else {
            // Not newer than the stored version: nothing is downloaded, but the update time is
            // recorded and the error count cleared, so the next automatic check waits another 3
            // hours.
            if (version <= getVersion()) {
                resetErrorEvent();
                saveLastUpdateDate(System.currentTimeMillis());
                setRunning(false, new AppAdsResult(AppAdsResultEnum.NO_NEW_APPS, showToast));
                return;
            }

            new AsyncTask<String, String, String>() {
                // Copy of the version that the background step sets to -1 on failure;
                // onPostExecute reads it to choose between ERROR and saving.
                int tmpVersion = version;

                @Override
                protected String doInBackground(String... qs) {

                    if (!Helper.isNetworkAvailable(context)) {
                        cancel(true);
                        return null;
                    }

                    if (isCancelled())
                        return null;

                    StringBuilder sb = new StringBuilder();
                    try {
                        URL url = new URL(listUrl);
                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                        try {
                            //set headers and method
                            urlConnection.setRequestProperty("User-Agent", "");
                            urlConnection.setRequestMethod("POST");
                            urlConnection.setDoInput(true);
                            // Shorter timeouts than the version request (3 s connect, 5 s read).
                            urlConnection.setConnectTimeout(3 * 1000);
                            urlConnection.setReadTimeout(5 * 1000);
                            urlConnection.connect();


                            InputStream in = urlConnection.getInputStream();
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
                            try {
                                String line;
                                while ((line = bufferedReader.readLine()) != null) {
                                    sb.append(line);
                                }
                            } finally {
                                bufferedReader.close();
                            }
                        } finally {
                            urlConnection.disconnect();
                        }

                        // Only checks that the body is JSON with an apps array; the raw text is
                        // what gets stored.
                        try {
                            JSONObject jsonRoot = new JSONObject(sb.toString());
                            JSONArray jsonArray = jsonRoot.getJSONArray(C_APPS);
                        } catch (JSONException e) {
                            tmpVersion = -1;
                            saveErrorEvent();
                        }
                    } catch (IOException e) {
                        // An IOException marks the download as failed, but unlike the JSON case it
                        // does not advance the error counter.
                        tmpVersion = -1;
                    }

                    return sb.toString();
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);

                    // On success, the version from checkVersion is stored with the list. Both
                    // promoted-app flags are re-armed, so the cache is rebuilt and promotion
                    // checks resume. SUCCESS is reported even when saveData skips an empty list.
                    if (tmpVersion == -1)
                        setRunning(false, new AppAdsResult(AppAdsResultEnum.ERROR, showToast));
                    else {
                        saveData(version, s);
                        setPromotedAppUpdateStatus(true);
                        setPromotedAppCheckStatus(true);
                        setRunning(false, new AppAdsResult(AppAdsResultEnum.SUCCESS, showToast));
                    }
                }

                @Override
                protected void onCancelled(String s) {
                    super.onCancelled(s);
                    setRunning(false, new AppAdsResult(AppAdsResultEnum.NO_INTERNET, showToast));
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }
    }

    /**
     * The only place that notifies the listener: true fires onAppAdsStarted and ignores result,
     * false fires onAppAdsFinished(result).
     */
    private void setRunning(boolean enable, AppAdsResult result) {
        this.isRunning = enable;

        if (listener != null) {
            if (isRunning) {
                listener.onAppAdsStarted();
            } else {
                listener.onAppAdsFinished(result);
            }
        }
    }

    /**
     * Returns every stored app except those marked promote-only (promote-on-desc value 2);
     * showInList is not consulted here.
     */
    public List<AppItem> getAppsForList() {
        List<AppItem> tmpList = new ArrayList<>();

        List<AppItem> list = getApps();

        for (AppItem item : list) {
            if (!item.promoteOnDescOnly)
                tmpList.add(item);
        }

        return tmpList;
    }

    /**
     * Parses the stored list on each call and builds fresh items, so the result is empty when
     * nothing has been saved yet.
     */
    public List<AppItem> getApps() {
        List<AppItem> list = new ArrayList<>();
        String appData = getAppList();

        if (!appData.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(appData);
                JSONArray jsonArray = jsonObject.getJSONArray(C_APPS);

                if (jsonArray.length() > 0) {
                    AppItem item;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        item = new AppItem();
                        JSONObject appObj = jsonArray.getJSONObject(i);
                        item.title = appObj.has(C_TITLE) ? appObj.getString(C_TITLE) : "";
                        item.description = appObj.has(C_DESC) ? appObj.getString(C_DESC) : "";
                        item.url = appObj.has(C_URL) ? appObj.getString(C_URL) : "";
                        item.packageId = appObj.has(C_PACKAGEID) ? appObj.getString(C_PACKAGEID) : "";
                        // The icon key is read without a has() check. If it is missing, the
                        // JSONException leaves the loop, and the list keeps only the items built
                        // before that entry.
                        item.icon = assets + "/" + appObj.getString(C_ICON);
                        item.tokenId = appObj.has(C_TOKENID) ? appObj.getString(C_TOKENID) : "";
                        // Missing show count defaults to 1, so such an app stops being promoted
                        // after one click or close on its token.
                        item.showCount = appObj.has(C_PROMOTE_ON_DESC_SHOW_COUNT) ? appObj.getInt(C_PROMOTE_ON_DESC_SHOW_COUNT) : 1;
                        if (appObj.has(C_SHOW_IN_LIST))
                            item.showInList = appObj.getBoolean(C_SHOW_IN_LIST);
                        if (appObj.has(C_PROMOTE_ON_DESC)) {
                            item.promoteOnDesc = true;
                            // value 2 means the app is promoted only and kept out of the list
                            item.promoteOnDescOnly = appObj.getInt(C_PROMOTE_ON_DESC) == 2;
                        }
                        if (appObj.has(C_PROMOTE_ON_DESC_ORDER)) {
                            item.promoteOnDescOrder = appObj.getInt(C_PROMOTE_ON_DESC_ORDER);
                        }

                        list.add(item);
                    }
                }
            } catch (JSONException e) {
                // Parse errors are only logged; the caller gets whatever items were added before
                // the failure.
                e.printStackTrace();
            }
        }

        return list;
    }

    public void setListener(AppAdsListener listener) {
        this.listener = listener;
    }

    /**
     * Number of clicks and closes recorded by updateClickEvent for this token; 0 when none.
     */
    public int getClickEventCount(String token) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        return sp.getInt(token, 0);
    }

    /**
     * Restarts the promotion throttle window and clears the request counter used by
     * initializeAndUpdateEachRequest.
     */
    public void resetLimitParams() {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_LIMIT_COUNT, 0);
        editor.putInt(KEY_REQUEST_COUNT, 0);
        editor.putLong(KEY_LIMIT_TIME, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Returns the flag and clears it, so one successful update causes exactly one rebuild of the
     * promoted cache.
     */
    private boolean getPromotedAppUpdateStatus() {
        boolean res = promotedAppUpdateStatus;
        setPromotedAppUpdateStatus(false);
        return res;
    }

    private void setPromotedAppUpdateStatus(boolean updateStatus) {
        promotedAppUpdateStatus = updateStatus;
    }

    private boolean getPromotedAppCheckStatus() {
        return promotedAppCheckStatus;
    }

    private void setPromotedAppCheckStatus(boolean status) {
        promotedAppCheckStatus = status;
    }

    /**
     * Throttle for showing a promoted app. Each call below 20 increments the counter and passes
     * only if more than 10 minutes have passed since the window start; from the 20th counted call
     * on, it always passes. Example: right after a click, calls 1–20 within 10 minutes return
     * false, then any later call returns true.
     */
    private boolean getPromotedAppLimitCheckStatus() {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        int cur = sp.getInt(KEY_LIMIT_COUNT, 0);
        long startTime = sp.getLong(KEY_LIMIT_TIME, 0);
        long now = System.currentTimeMillis();

        // An unset start time (0) is initialised to now, so the first window starts on the first
        // check.
        if (startTime == 0) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(KEY_LIMIT_TIME, now);
            editor.apply();
            startTime = now;
        }

        if (cur < 20) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(KEY_LIMIT_COUNT, cur + 1);
            editor.apply();
        } else {
            return true;
        }

        // 60 × 1000 × 10 = 600,000 ms, i.e. 10 minutes.
        return now - startTime > (60l * 1000l * 10l);
    }

    /**
     * Returns null while the check flag is off, when offline, or when the throttle blocks.
     */
    public AppItem getPromotedApp() { //return null if there is no available promoted app
        if (!getPromotedAppCheckStatus())
            return null;

        if (!Helper.isNetworkAvailable(context))
            return null;

        List<AppItem> items = getPromotedApps();
        for (AppItem item : items) {
            // Items are visited in promote order; the first whose click count is still below its
            // showCount is the only candidate. If the throttle blocks it, null is returned without
            // trying later items.
            if (getClickEventCount(item.token()) < item.showCount) {
                if (getPromotedAppLimitCheckStatus())
                    return item;
                else
                    return null;
            }
        }

        // Every promoted app has reached its show count; checks stay off until a successful list
        // download re-arms the flag.
        setPromotedAppCheckStatus(false);
        return null;
    }

    private List<AppItem> getPromotedApps() {
        // Short-circuit: when the cache is null, the update flag is not consumed, so the next call
        // rebuilds once more.
        if (appItems == null || getPromotedAppUpdateStatus()) {
            appItems = new ArrayList<>();
            List<AppItem> tmpItems = getApps();
            for (AppItem item : tmpItems) {
                if (item.promoteOnDesc)
                    appItems.add(item);
            }

            // Ascending by promote order; Collections.sort is stable, so equal orders keep their
            // stored order.
            Collections.sort(appItems, new Comparator<AppItem>() {
                @Override
                public int compare(AppItem o1, AppItem o2) {
                    return o1.promoteOnDescOrder > o2.promoteOnDescOrder ? 1 : (o1.promoteOnDescOrder < o2.promoteOnDescOrder ? -1 : 0);
                }
            });
        }


        return appItems;
    }

    /**
     * With version 0 and update time 0, the next check is not date-limited and any server version
     * above 0 counts as new; the stored list itself is kept.
     */
    public void resetAllData() {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_ERROR_COUNT, 0);
        editor.putInt(KEY_VERSION, 0);
        editor.putLong(KEY_LAST_UPDATE_DATE, 0);
        editor.apply();
    }

    private long getLastUpdateDate() {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        long last = sp.getLong(KEY_LAST_UPDATE_DATE, 0);
        return last;
    }

    private int getVersion() {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        int v = sp.getInt(KEY_VERSION, 0);
        return v;
    }

    private String getAppList() {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        String v = sp.getString(KEY_DATA, "");
        return v;
    }

    private void setVersion(int version) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_VERSION, version);
        editor.putInt(KEY_ERROR_COUNT, 0);
        editor.apply();
    }

    private void saveAppList(String list) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_DATA, list);
        editor.apply();
    }

    private void saveLastUpdateDate(long date) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putLong(KEY_LAST_UPDATE_DATE, date);
        editor.apply();
    }

    private void resetErrorEvent() {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_ERROR_COUNT, 0);
        editor.apply();
    }

    /**
     * Counts consecutive failures. The fourth failure (count 4 > 3) resets the count to 0 and sets
     * the update time to now minus 5 hours, so the next automatic check is not held back by the
     * 3-hour wait.
     */
    private void saveErrorEvent() {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        int cur = sp.getInt(KEY_ERROR_COUNT, 0) + 1;

        if (cur > LIMIT_ERROR_COUNT) {
            editor.putInt(KEY_ERROR_COUNT, 0);
            editor.putLong(KEY_LAST_UPDATE_DATE, (System.currentTimeMillis() - errorTimeInterval));
        } else {
            editor.putInt(KEY_ERROR_COUNT, cur);
        }

        editor.apply();
    }

    private void saveData(int version, String strJson) {
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            JSONArray jsonArray = jsonObject.getJSONArray(C_APPS);
            // An empty apps array leaves version, list and update time untouched, so the next
            // check sees the same version as new again.
            if (jsonArray.length() > 0) {
                setVersion(version);
                saveAppList(strJson);
                saveLastUpdateDate(System.currentTimeMillis());
                resetLimitParams();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public enum AppAdsResultEnum {
        ERROR,
        SUCCESS,
        NO_INTERNET,
        NO_NEW_APPS
    }

    /**
     * Passed to onAppAdsFinished; showToast echoes the manual flag of the request that produced
     * it.
     */
    public static class AppAdsResult {
        public boolean showToast;
        public AppAdsResultEnum result;

        public AppAdsResult(AppAdsResultEnum result, boolean showToast) {
            this.result = result;
            this.showToast = showToast;
        }
    }

    /**
     * Receives onAppAdsStarted when a refresh begins and onAppAdsFinished with its outcome when it
     * ends.
     */
    public interface AppAdsListener {
        void onAppAdsStarted();

        void onAppAdsFinished(AppAdsResult result);
    }
}
