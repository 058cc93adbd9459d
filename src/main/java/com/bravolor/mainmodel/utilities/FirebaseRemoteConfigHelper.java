/*
 * Keeps one shared FirebaseRemoteConfig for the process and defines the parameter names that
 * callers such as AppOpenManager read through it. init (or get, which calls init lazily) creates
 * the instance, sets a 30-minute minimum fetch interval and registers a default for every key
 * declared here, most taken from Configuration or app resources. fetch then pulls and activates
 * server values and reports the outcome to a listener. Until fetched values are activated, reads
 * return these defaults. fetch does nothing before the instance exists, so get or init must run
 * first.
 */
package com.bravolor.mainmodel.utilities;

import android.app.Activity;
import android.content.Context;

import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.model.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfigHelper {

    /**
     * Each constant is a remote parameter name, and init gives every one of them a default so
     * reads never fall back to the library's empty values once the defaults are applied.
     */
    public static final String APP_ADD_PROVIDER="app_ad_provider";
    public static final String APPODEAL_API_KEY="appodeal_api_key";

    public static final String APP_OPEN_AD_STATUS="app_open_ad_status";
    /**
     * AppOpenManager compares this value against milliseconds elapsed since the last shown ad, so
     * it is read as a millisecond count.
     */
    public static final String APP_OPEN_AD_SHOW_INTERVAL="app_open_ad_show_interval";

    public static final String BANNER_AD_UNIT_ID="banner_ad_unit";
    public static final String BANNER_AD_TRY_MILLISECONDS="banner_ad_try_milliseconds";
    public static final String INTERSTITIAL_AD_UNIT_ID = "interstitial_ad_unit";
    public static final String INTERSTITIAL_AD_SHOW_ON_DESCRIPTION_CLOSE = "interstitial_ad_show_on_description_close";
    public static final String INTERSTITIAL_COUNT_INTERVAL = "interstitial_count_interval";
    public static final String INTERSTITIAL_TIME_INTERVAL = "interstitial_time_interval";
    public static final String INTERSTITIAL_LOAD_COUNT_INTERVAL = "interstitial_load_count_interval";
    public static final String INTERSTITIAL_LOAD_TIME_INTERVAL = "interstitial_load_time_interval";
    public static final String INTERSTITIAL_COUNT_INTERVAL_APPLY_ALL = "interstitial_count_interval_apply_all";

    public static final String REWARDED_AD_UNIT_ID = "rewarded_ad_unit";
    public static final String APP_SOUND_MUTE = "ad_sound_mute";

    public static final String APP_PROMOTE = "app_promote";

    public static final String SHOW_BANNER_ADS_ON_OPENING_DIALOG="show_banner_ads_on_opening_dialog";
    public static final String BANNER_AD_PLACE= "banner_ad_place";
    public static final String COUNTRY_CODE= "country_code";
    public static final String LANGUAGE_CODE= "language_code";

    public static final String AI_PROMPT= "ai_prompt";
    public static final String AI_SINGLE_PROMPT= "ai_single_prompt";
    public static final String AI_CACHE_EXPIRE_TIMEOUT="ai_cache_expire_time";
    public static final String AI_RATE_MINUTE_LIMIT="ai_rate_minute_limit";
    public static final String AI_RATE_HOUR_LIMIT="ai_rate_hour_limit";
    public static final String AI_RATE_DAY_LIMIT="ai_rate_day_limit";
    public static final String AI_MODEL = "ai_model";
    public static final String AI_GENERATE_ON_ADDING_WORD = "ai_generate_on_adding_word";


    public static final String APP_STORE_APP_URL ="app_store_app_url";
    public static final String apps_list_version_url ="apps_list_version_url";
    public static final String apps_list_data_url ="apps_list_data_url";
    public static final String app_units_list_version_url ="app_units_list_version_url";
    public static final String app_units_list_data_url ="app_units_list_data_url";
    public static final String app_units_file_url ="app_units_file_url";

    /**
     * Null until init assigns it; get and fetch both key their behaviour off this null check.
     */
    private static FirebaseRemoteConfig instance;
    public static void init(Context context) {

        try{
            if(instance==null){
                instance=FirebaseRemoteConfig.getInstance();
                // Fetches made within 1800 seconds (30 minutes) of the last successful fetch are
                // served from the library's cache instead of the server.
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(1800L)
                        .build();
                // The settings are applied asynchronously, so init returns before they take
                // effect.
                instance.setConfigSettingsAsync(configSettings);

                Map<String, Object> defaultConfigMap = new HashMap<>();
                defaultConfigMap.put(APP_ADD_PROVIDER, Configuration.getAdProvider(context));
                defaultConfigMap.put(APP_OPEN_AD_STATUS, Configuration.isSupportAppOpenAds(context));
                defaultConfigMap.put(APP_OPEN_AD_SHOW_INTERVAL, Configuration.appOpenAddShowInterval(context));
                defaultConfigMap.put(BANNER_AD_UNIT_ID, Configuration.getAdUnitId(context));
                defaultConfigMap.put(INTERSTITIAL_AD_UNIT_ID, Configuration.getInterstitialAdUnitId(context));
                defaultConfigMap.put(INTERSTITIAL_AD_SHOW_ON_DESCRIPTION_CLOSE, Configuration.showInterstitialAdOnDescriptionClose(context));
                defaultConfigMap.put(INTERSTITIAL_COUNT_INTERVAL, Configuration.getInterstitialShowCountInterval(context));
                defaultConfigMap.put(INTERSTITIAL_TIME_INTERVAL, Configuration.getInterstitialShowTimeInterval(context));
                // Load thresholds are derived from the show thresholds so an interstitial is
                // loaded ahead of its showing. For example, a show count of 5 gives a load count
                // of 3, and a show time of 60000 gives a load time of 50000.
                defaultConfigMap.put(INTERSTITIAL_LOAD_COUNT_INTERVAL, Configuration.getInterstitialShowCountInterval(context)-2);
                defaultConfigMap.put(INTERSTITIAL_LOAD_TIME_INTERVAL, Configuration.getInterstitialShowTimeInterval(context)-10000L);
                defaultConfigMap.put(APP_SOUND_MUTE, true);
                defaultConfigMap.put(REWARDED_AD_UNIT_ID, Configuration.getRewardedAdUnitId(context));

                defaultConfigMap.put(APP_STORE_APP_URL, Configuration.getAppStoreUrl(context));
                defaultConfigMap.put(apps_list_version_url, Configuration.getAppsListVersionUrl(context));
                defaultConfigMap.put(apps_list_data_url, Configuration.getAppsListDataUrl(context));
                defaultConfigMap.put(app_units_list_version_url, Configuration.getAppUnitsListVersionUrl(context));
                defaultConfigMap.put(app_units_list_data_url, Configuration.getAppUnitsListDataUrl(context));
                defaultConfigMap.put(app_units_file_url, Configuration.getAppUnitsFileUrl(context));

                defaultConfigMap.put(APPODEAL_API_KEY, Configuration.getAppodealApiKey(context));

                defaultConfigMap.put(INTERSTITIAL_COUNT_INTERVAL_APPLY_ALL, false);
                defaultConfigMap.put(SHOW_BANNER_ADS_ON_OPENING_DIALOG, false);
                defaultConfigMap.put(BANNER_AD_PLACE, "bottom");
                defaultConfigMap.put(COUNTRY_CODE, "");
                defaultConfigMap.put(LANGUAGE_CODE, "");
                defaultConfigMap.put(APP_PROMOTE,"");

                defaultConfigMap.put(AI_PROMPT, "{}");
                // The AI cache timeout and the minute, hour and day rate limits default to integer
                // resources, so they can differ per build without code changes.
                defaultConfigMap.put(AI_CACHE_EXPIRE_TIMEOUT, context.getResources().getInteger(R.integer.ai_cache_expire_time));
                defaultConfigMap.put(AI_RATE_MINUTE_LIMIT, context.getResources().getInteger(R.integer.ai_rate_minute_limit));
                defaultConfigMap.put(AI_RATE_HOUR_LIMIT, context.getResources().getInteger(R.integer.ai_rate_hour_limit));
                defaultConfigMap.put(AI_RATE_DAY_LIMIT, context.getResources().getInteger(R.integer.ai_rate_day_limit));

                defaultConfigMap.put(AI_MODEL, "gemini-2.0-flash-lite");
                defaultConfigMap.put(AI_GENERATE_ON_ADDING_WORD, true);
                defaultConfigMap.put(AI_SINGLE_PROMPT, "{}");
                defaultConfigMap.put(BANNER_AD_TRY_MILLISECONDS, 40000L);

                // Registers 19 keys, for i = 1 to 19, built by formatting the toolbar_item string
                // resource with i. Each key defaults to true.
                for(int i=1;i<20;i++)
                defaultConfigMap.put(context.getString(R.string.toolbar_item,i), true);


                // Defaults are also applied asynchronously; they serve every read until
                // fetchAndActivate activates server values for a key.
                instance.setDefaultsAsync(defaultConfigMap);

            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Lazily initialises on first use, so callers can read values without calling init themselves.
     * The context is used only when the instance does not yet exist.
     */
    public static FirebaseRemoteConfig get(Context context) {
        if(instance==null){
            init(context);
        }
        return instance;
    }

    public  interface OnFetchComplete{
        void onComplete(boolean success);
    }
    public static void fetch(Activity activity, OnFetchComplete listener) {

        // When init has not run, this returns without fetching and without calling the listener.
        if(instance==null)return;

        // fetchAndActivate both downloads values (subject to the minimum fetch interval) and makes
        // them visible to later get reads.
        instance.fetchAndActivate().addOnCompleteListener(task -> {
            if(listener!=null){
                // The listener is optional; success is true only when the fetch-and-activate task
                // completed successfully.
                listener.onComplete(task.isSuccessful());
            }
        });
    }

}
