package com.bravolor.mainmodel.utilities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bravolor.mainmodel.MyApplication;
import com.bravolor.model.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Date;

/** Handles App Open Ads when the app moves to foreground. */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private static final String LOG_TAG = "AppOpenManager";



    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    private final MyApplication myApplication;
    private AppOpenAd appOpenAd = null;
    private Activity currentActivity;
    /**
     * Static, so the "ad on screen" flag is shared by every AppOpenManager instance.
     */
    private static boolean isShowingAd = false;

    /** Keep track of the time an app open ad is loaded to ensure you don't show an expired ad. */
    private long loadTime = 0;
    /**
     * Starts the interval clock at construction, so the first ad can only pass checkTimeInterval()
     * once a full showInterval has gone by after this manager is created.
     */
    private long showTime = new Date().getTime();

    private long showInterval;

    public AppOpenManager(MyApplication myApplication) {
        AD_UNIT_ID=myApplication.getString(R.string.app_open_ad_unit_id);

        this.myApplication = myApplication;

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfigHelper.get(myApplication.getApplicationContext());
        // Read once here, so a later remote config fetch does not change the interval for this
        // instance. It is compared against millisecond timestamps.
        showInterval= remoteConfig.getLong(FirebaseRemoteConfigHelper.APP_OPEN_AD_SHOW_INTERVAL);

        // Activity callbacks keep currentActivity up to date. The process observer below triggers
        // onStart() when the whole app comes to the foreground.
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private boolean checkTimeInterval() {
        long currentTime = new Date().getTime();

        long time =  currentTime- showTime;

        Log.v(LOG_TAG, "checkTimeInterval: showInterval: "+showInterval);
        Log.v(LOG_TAG, "checkTimeInterval: showTime: "+showTime);
        Log.v(LOG_TAG, "checkTimeInterval: dateDifference: "+time);
        Log.v(LOG_TAG, "checkTimeInterval: result: "+(time> showInterval));

        // Strictly greater. With showInterval 60000, a gap of exactly 60000 ms still returns
        // false.
        return time> showInterval;
    }

    /** Loads an app open ad unless one is held; a loaded ad is kept with its load time. */
    public void fetchAd() {
        if (isAdAvailable()) return;

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                loadTime = new Date().getTime();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.v(LOG_TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
            }
        };
        AppOpenAd.load(myApplication, AD_UNIT_ID, getAdRequest(), loadCallback);
    }

    /** Creates and returns ad request. */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /** Utility method to check if ad was loaded more than n hours ago. */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        // For numHours 4 the limit is 3600000 * 4 = 14,400,000 ms.
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /** Check if ad exists and can be shown. */
    public boolean isAdAvailable() {
        // A null appOpenAd means no ad is held, whatever loadTime says.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // The cheapest checks run first, so remote config is not read when ads are removed.
        if(MyApplication.getAdRemoved()) return;

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfigHelper.get(myApplication.getApplicationContext());
        if(!remoteConfig.getBoolean(FirebaseRemoteConfigHelper.APP_OPEN_AD_STATUS)) return;

        // Too soon after the last shown ad, so nothing is shown and no fetch happens.
        if(!checkTimeInterval())return;

        showAdIfAvailable();

    }

    public void showAdIfAvailable() {
        // Only prepare the ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            Log.v(LOG_TAG, "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            // Clearing the shared flag lets the next foreground event show an ad
                            // again.
                            isShowingAd = false;

                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {}

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.v(LOG_TAG, "onAdShowedFullScreenContent");

                            isShowingAd = true;

                            // Restarts the interval from the moment the ad actually appeared, not
                            // from when it was requested.
                            showTime= new Date().getTime();
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);

        } else {
            Log.v(LOG_TAG, "Can not show ad.");
            fetchAd();
        }
    }

    private final String AD_UNIT_ID;

}
