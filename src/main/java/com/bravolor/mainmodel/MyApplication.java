/*
 * Sets up process-wide services when the app starts: vector drawables from resources, a
 * WorkManager configuration that logs at INFO and above, Firebase with an immediate remote config
 * fetch, an app-open ad manager, the file downloader with 15-second connect and read timeouts, and
 * Timber debug logging. It also keeps a static flag for whether ads are removed, which any caller
 * can read or change through its getter and setter.
 */
package com.bravolor.mainmodel;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;

import com.bravolor.mainmodel.utilities.AppOpenManager;
import com.bravolor.mainmodel.utilities.FirebaseRemoteConfigHelper;
import com.google.firebase.FirebaseApp;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;

import timber.log.Timber;

public class MyApplication extends MultiDexApplication implements Configuration.Provider {


    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Starts as false at each process launch and is kept only in memory, so a value set here lasts
     * only as long as the process.
     */
    private static Boolean adRemoved = false;
    public static Boolean getAdRemoved() {
        return adRemoved;
    }

    public static void setAdRemoved(Boolean adRemoved) {
        MyApplication.adRemoved = adRemoved;
    }
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder()
                .setMinimumLoggingLevel(android.util.Log.INFO)
                .build();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseApp.initializeApp(this);
        FirebaseRemoteConfigHelper.init(this);
        FirebaseRemoteConfigHelper.fetch(null,null);
        new AppOpenManager(this);

        Timber.v("salamlar");
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000) // set connection timeout.
                        .readTimeout(15_000) // set read timeout.
                ))
                .commit();

        Timber.plant(new Timber.DebugTree());
        Timber.v("Application Create");
    }
}
