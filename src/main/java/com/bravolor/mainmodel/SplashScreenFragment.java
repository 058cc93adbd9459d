/*
 * Shows the splash and the progress of the database preparation run by DatabaseHelper. In
 * onCreateView it registers itself with DatabaseHelper as OnDataBaseLoadListener, unless a load is
 * already running. DatabaseHelper then reports through onStart, onProgressUpdate, setMessage,
 * onEnd and onErrorOccurred. Progress values live in static fields, so a recreated view can
 * restore them through the getters while the task keeps running. onEnd shortens the delay and
 * calls onCompleted, which after the delay asks the host activity through ActivityListener to open
 * the home screen and sets isHandlerRunned for the activity's onResume. Errors show a dialog whose
 * button finishes the activity.
 */
package com.bravolor.mainmodel;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.bravolor.mainmodel.fb.AnalyticHelper;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;

public class SplashScreenFragment extends Fragment implements DatabaseHelper.OnDataBaseLoadListener {

    static Activity activity;
    public static int currentProgress;
    public static int progressBarMax;
    /**
     * These static view references outlive a single view; onDestroy clears them so late progress
     * callbacks skip the UI.
     */
    static TextView progressBarValue_1;
    static TextView progressBarValue_2;
    public static String currentProgressValue_1;
    public static String currentProgressValue_2;
    public static String progressMessage;
    static ProgressBar progressBar;
    public static long fileSize;

    public static String displaySize;
    /**
     * Set once the completion delay has elapsed, whether or not forwarding happened; reset in
     * onCreateView and read by SplashScreenActivity.onResume.
     */
    public static boolean isHandlerRunned;
    /**
     * Duration of wait
     **/
    private static int SPLASH_TIME_OUT = 1200;
    /**
     * The fragment's own pause state, checked when the completion delay fires.
     */
    boolean isActivityPaused;
    TextView appTitle;
    TextView progressBarTitle;
    TextView progressBarMessage;
    LinearLayout splashScreenLayout;
    LinearLayout progressBarLayout;

    /**
     * Set by the hosting activity after creation or recreation; while it is null, completion does
     * not forward.
     */
    public SplashScreenFragment.ActivityListener listener;


    public static SplashScreenFragment newInstance() {
        SplashScreenFragment fragment = new SplashScreenFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.bravolor.model.R.layout.activity_splashscreen_fragment, container, false);
        activity = getActivity();
        isActivityPaused = false;
        isHandlerRunned = false;

        splashScreenLayout = rootView.findViewById(com.bravolor.model.R.id.splash_screen_main_layout);
        progressBarLayout = rootView.findViewById(com.bravolor.model.R.id.ss_progressbar_layout);
        progressBar = rootView.findViewById(com.bravolor.model.R.id.ss_progressbar);
        progressBarTitle = rootView.findViewById(com.bravolor.model.R.id.ss_progress_title);
        progressBarMessage = rootView.findViewById(com.bravolor.model.R.id.ss_progress_message);
        progressBarValue_1 = rootView.findViewById(com.bravolor.model.R.id.ss_progress_value_1);
        progressBarValue_2 = rootView.findViewById(com.bravolor.model.R.id.ss_progress_value_2);

        appTitle = rootView.findViewById(com.bravolor.model.R.id.ss_app_title);

        Drawable drawablePrimary = ResourcesCompat.getDrawable(getResources(),
                com.bravolor.model.R.drawable.progressbar_bg, null);
        progressBar.setProgressDrawable(drawablePrimary);

        splashScreenLayout.setBackgroundColor(Configuration.getPrimaryColor(getActivity()));

        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Configuration.getPrimaryColor(getActivity()));

        getActivity().getFilesDir();
        long freeSpace = Configuration.getAvailableInternalMemorySize();
        // Requires three times the decompressed data size, read from a string resource. A
        // shortfall is only logged to analytics, and loading still goes ahead.
        long requiredSpace = Long.parseLong(getResources().getString(com.bravolor.model.R.string.datafile_decompressed_size)) * 3;

        if (requiredSpace > freeSpace) {
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.ERROR, "no free space", getContext());
        }

        // A load that is already running is shown again from the values stored in static fields
        // instead of starting over.
        if (DatabaseHelper.isTaskIsRunning) {
            progressBarLayout.setVisibility(View.VISIBLE);
            progressBar.setMax(getMaxSize());
            progressBarMessage.setText(getMessage());
            progressBarValue_1.setText(getProgressValue_1());
            progressBarValue_2.setText(getProgressValue_2());
            progressBar.setProgress(getCurrentProgress());
        }


        if (!DatabaseHelper.isTaskIsRunning) {
            // Starts loading with this fragment as the listener; DatabaseHelper's callbacks drive
            // the rest of the flow.
            DatabaseHelper.newInstance(getActivity(), this);
        }

        return rootView;

    }

    /**
     * Implemented by SplashScreenActivity to forward to the home screen.
     */
    public interface ActivityListener {
        void startActivity();
    }


    @Override
    public void onProgressUpdate(long progress, long size) {

        // Converts the byte count into a label, dividing by 1023. Below 1000 kb it keeps two
        // decimals; otherwise it divides again and keeps one decimal in mb. Example: 512000 gives
        // 500.4887 kb, which the int cast truncates to 500.48 kb. 5000000 gives 4887.59 kb, then
        // 4.7777 mb, truncated to 4.7 mb.
        float sizeKb = size / 1023.0F;
        String sizeK = "";
        if (sizeKb < 1000) {
            sizeKb = (int) (sizeKb * 100) / 100.0F;
            sizeK = sizeKb + " kb";
        } else {
            sizeKb = sizeKb / 1023;
            sizeKb = (int) (sizeKb * 10) / 10.0F;
            sizeK = sizeKb + " mb";
        }

        // The same value feeds the percent label and the bar position, whose maximum was set by
        // onStart.
        currentProgressValue_1 = "" + (int) progress + "%";
        currentProgressValue_2 = "" + sizeK + " / " + displaySize;
        currentProgress = (int) progress;


        // Values are stored first so they survive a destroyed view; the widgets are touched only
        // while onDestroy has not cleared them.
        if (progressBar != null) {
            progressBarValue_1.setText(currentProgressValue_1);
            progressBarValue_2.setText(currentProgressValue_2);
            progressBar.setProgress(currentProgress);
        }
    }

    @Override
    public int getCurrentProgress() {
        return currentProgress;
    }

    @Override
    public int getMaxSize() {
        return progressBarMax;
    }

    @Override
    public String getMessage() {
        return progressMessage;
    }

    @Override
    public String getProgressValue_1() {
        return currentProgressValue_1;
    }

    @Override
    public String getProgressValue_2() {
        return currentProgressValue_2;
    }

    @Override
    public void setMessage(String message) {
        // Kept statically so a recreated view can show it through getMessage; the text here is
        // rendered as HTML.
        this.progressMessage = message;
        progressBarMessage.setText(Html.fromHtml(message));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the listener and state across activity recreation, which is
        // why the activity looks the fragment up by tag.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivityPaused = false;
    }

    @Override
    public void onPause() {
        isActivityPaused = true;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Clears the static view references so the old views are not held and onProgressUpdate
        // stops updating them.
        activity = null;
        progressBarValue_1 = null;
        progressBarValue_2 = null;
        progressBar = null;
        super.onDestroy();
    }

    @Override
    public void onStart(long fileSize, int progressBarMax) {
        progressBarLayout.setVisibility(View.VISIBLE);
        this.progressBarMax = progressBarMax;
        this.fileSize = fileSize;

        progressBar.setMax(progressBarMax);
        progressBarValue_1.setText("0%");


        // Same conversion as in onProgressUpdate; the result becomes the total shown after the
        // slash in the second progress label.
        float sizeKb = fileSize / 1023.0F;

        if (sizeKb < 1000) {
            sizeKb = (int) (sizeKb * 100) / 100.0F;
            this.displaySize = sizeKb + " kb";

        } else {
            sizeKb = sizeKb / 1023;
            sizeKb = (int) (sizeKb * 10) / 10.0F;
            this.displaySize = sizeKb + " mb";
        }
    }

    @Override
    public void onCompleted() {

        // The delay keeps the splash visible. isHandlerRunned is set whether or not forwarding
        // ran, so a paused activity can forward from onResume.
        new Handler().postDelayed(() -> {
            if (!isActivityPaused) {

                if (listener != null) {
                    listener.startActivity();
                }
            }
            isHandlerRunned = true;
        }, SPLASH_TIME_OUT);

    }

    @Override
    public void onCanceled() {

    }

    @Override
    public void onErrorOccurred(int errorCode) {

        int messageResourceId;
        // error code 1: not enough free space
        if (errorCode == 1) {

            messageResourceId = com.bravolor.model.R.string.database_file_copying_result_no_space;
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.ERROR, "no free space", getContext());
        } else {
            messageResourceId = com.bravolor.model.R.string.database_file_copying_result_error;
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.ERROR, "unknown error", getContext());
        }


        // Analytics is logged before this check, so the error is recorded even when the fragment
        // is detached and no dialog can be shown.
        if (getContext() == null) {
            return;
        }

        // The dialog is not cancelable, so its button, which closes the activity, is the only way
        // out.
        new AlertDialog.Builder(getContext())
                .setMessage(messageResourceId)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                })

                .setCancelable(false)
                .show();
    }

    @Override
    public void onEnd() {
        // The field is static, so the shorter delay also applies to any later onCompleted in this
        // process; test runs use no delay at all.
        SPLASH_TIME_OUT = 50;
        if (Configuration.isRunningTest()) {
            SPLASH_TIME_OUT = 0;
        }

        onCompleted();
    }

}
