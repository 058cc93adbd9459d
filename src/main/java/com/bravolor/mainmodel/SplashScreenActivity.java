/*
 * Routes app launch to a home screen chosen by the configured app type, and acts on notification
 * extras carried by the launch intent. For Separated and Compact types it hosts a retained
 * SplashScreenFragment, which prepares the database and later calls startActivity back through
 * ActivityListener. For the Single type it skips the fragment and forwards at once to MainActivity
 * or DictionaryListActivity. The static isActivityPaused flag and the fragment's isHandlerRunned
 * flag make the forward happen in the callback if the activity is visible, or in the next onResume
 * if it was paused. Launch intent extras are copied onto every forwarding intent.
 */
package com.bravolor.mainmodel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.helper.LanguageContextWrapper;
import com.bravolor.mainmodel.helper.LanguageManager;
import com.bravolor.mainmodel.helper.dictionarymanager.AppUnitUtils;
import com.bravolor.mainmodel.helper.dictionarymanager.DictionaryConfiguration;
import com.bravolor.mainmodel.helper.dictionarymanager.shareable.AppUnit;
import com.bravolor.mainmodel.testing.EspressoIdlingResource;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import timber.log.Timber;

public class SplashScreenActivity extends AppCompatActivity implements SplashScreenFragment.ActivityListener {
    static String TAG = "splashlog";
    /**
     * Static reference to the latest instance, set in onCreate and used to finish the splash after
     * forwarding.
     */
    static Activity activity;
    /**
     * Set by onPause and cleared by onResume, so a finished load waits until the screen is visible
     * before forwarding.
     */
    static boolean isActivityPaused;
    FirebaseCrashlytics Crashlytics;
    /**
     * Destination for forwarding; it defaults to MainActivity and onCreate changes it according to
     * the app type.
     */
    public Class homeActivityClass = MainActivity.class;


    private void handleIncomingNotification() {

    }


    /**
     * Requests the messaging token, whose result is only logged, then reads the launch extras. A
     * "type" of 1 opens the "data" value as a URI, 2 opens this package's store listing, and 3
     * passes "data" to Helper.shareCleanData. "0", null or other values do nothing. When no app
     * can handle a view intent, a toast is shown instead of a crash.
     */
    private void handleIncomingNotificationActions() {

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.e(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        Log.w(TAG, "FCM registration token received");
                    }
                });

        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();

            if (extras.containsKey("type")) {
                String notificationType = extras.getString("type");
                if (notificationType != null && !notificationType.equals("0")) {

                    if (notificationType.equals("1")) {
                        if (extras.containsKey("data")) {

                            Intent intent;
                            try {
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(extras.getString("data")));
                                startActivity(intent);
                            } catch (ActivityNotFoundException exception) {
                                String message = "No application can handle this request.";
                                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                                exception.printStackTrace();
                            }
                        }
                    }

                    if (notificationType.equals("3")) {
                        if (extras.containsKey("data")) {
                            Helper.shareCleanData(extras.getString("data"), this);
                        }
                    }

                    if (notificationType.equals("2")) {

                        Intent intent;
                        try {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName()));
                            startActivity(intent);
                        } catch (ActivityNotFoundException exception) {
                            String message = "No application can handle this request.";
                            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                            exception.printStackTrace();
                        }
                    }

                }
            }
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate so the stored language applies to the context that all resources
        // and layouts are loaded from; LanguageManager is initialized first so getLanguage can
        // read it.
        LanguageManager.init(base);
        super.attachBaseContext(LanguageContextWrapper.wrap(base, LanguageManager.getLanguage(base)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the app busy for Espresso tests while the splash runs.
        EspressoIdlingResource.setIdleState(false);
        Crashlytics = FirebaseCrashlytics.getInstance();
        // The theme must be set before setContentView to affect the inflated layout.
        Configuration.setTheme(Configuration.isNightModeEnabled(getApplicationContext()), this);


        setContentView(com.bravolor.model.R.layout.activity_splashscreen);
        activity = this;

        Timber.v("app type: " + Configuration.getAppType(this));

        if (Configuration.getAppType(this) == Configuration.AppType.Compact) {
            Timber.v("app type: compact:");
            homeActivityClass = SinglePageActivity.class;
        }

        if (Configuration.getAppType(this) == Configuration.AppType.Separated ||
                Configuration.getAppType(this) == Configuration.AppType.Compact) {

            // Separated resolves to MainActivity, Compact to SinglePageActivity.
            homeActivityClass = Configuration.getAppType(this) == Configuration.AppType.Separated ? MainActivity.class :
                    SinglePageActivity.class;

            final FrameLayout frameLayout = findViewById(com.bravolor.model.R.id.framelayout);
            // The fragment retains its instance, so after recreation it is found by its tag and
            // only its listener is repointed at the new activity. Adding it only when absent keeps
            // a single fragment under that tag.
            SplashScreenFragment myFragment = (SplashScreenFragment) getSupportFragmentManager().findFragmentByTag("Sd");
            if (myFragment == null) {
                myFragment = SplashScreenFragment.newInstance();
                myFragment.listener = this;
                getSupportFragmentManager().beginTransaction().add(frameLayout.getId(), myFragment, "Sd").commit();
            } else {
                ((SplashScreenFragment) myFragment).listener = this;
            }
        }

        // Notification actions run before the Single-type branch, so they are handled even when
        // that branch forwards and returns at once.
        handleIncomingNotificationActions();
        handleIncomingNotification();

        if (Configuration.getAppType(this) == Configuration.AppType.Single) {
            AppUnit appUnit = DictionaryConfiguration.getDefaultAppUnit(this);
            // Opens the dictionary directly only when the default unit has a non-blank uid and its
            // database file is present; otherwise the user is sent to DictionaryListActivity.
            if (!appUnit.getUid().trim().isEmpty() && AppUnitUtils.isDatabaseFileAvailable(appUnit.getUid(), this)) {

                Configuration.reset();
                DictionaryConfiguration.init(this, appUnit);

                Intent mainIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
                // CLEAR_TOP removes activities above an existing MainActivity in the task; the
                // recreate_activity extra is passed on for MainActivity to read.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.putExtra("recreate_activity", true);

                if (getIntent().getExtras() != null) {
                    mainIntent.putExtras(getIntent().getExtras());
                }
                startActivity(mainIntent);
                activity.finish();

                return;
            } else {
                homeActivityClass = DictionaryListActivity.class;
                Intent mainIntent = new Intent(SplashScreenActivity.this, homeActivityClass);
                if (getIntent().getExtras() != null) {
                    mainIntent.putExtras(getIntent().getExtras());
                }
                startActivity(mainIntent);
                activity.finish();
                return;
            }
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        isActivityPaused = false;
        // The fragment's delayed callback sets isHandlerRunned even when it skipped forwarding
        // because the activity was paused, so forwarding happens here on return to the app.
        if (SplashScreenFragment.isHandlerRunned) {

            Intent mainIntent = new Intent(SplashScreenActivity.this, homeActivityClass);
            if (getIntent().getExtras() != null) {
                mainIntent.putExtras(getIntent().getExtras());
            }
            startActivity(mainIntent);
            activity.finish();
        }
    }

    @Override
    public void startActivity() {

        if (!isActivityPaused) {
            Intent mainIntent = new Intent(SplashScreenActivity.this, homeActivityClass);
            if (getIntent().getExtras() != null) {
                mainIntent.putExtras(getIntent().getExtras());
            }
            startActivity(mainIntent);
            activity.finish();
        }
    }

}
