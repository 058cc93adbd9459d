/*
 * Hosts the app's settings screen: an activity that themes itself from stored night-mode and
 * primary-color values, then mounts a nested preference fragment that loads the preference list,
 * prunes it and routes taps back to the activity. The activity owns the action dialogs: clearing
 * stored history, favorites, notes and bookmarks through DatabaseHelper on a background task,
 * sign-in followed by backup, and about, credits and privacy text with clickable links. Activity
 * and fragment share state through the static context and activity fields and the fragment's
 * settingActivity reference, which onCreate sets before committing the fragment. Between the
 * fragment's onResume and onPause, preference changes are turned into recreate, night-mode and
 * shared-data flags in Configuration.
 */
package com.bravolor.mainmodel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragment;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.bravolor.mainmodel.dialogs.TabVisibilityManager;
import com.bravolor.mainmodel.fb.AnalyticHelper;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.BravolorReferenceManager;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.helper.LanguageContextWrapper;
import com.bravolor.mainmodel.helper.LanguageManager;
import com.bravolor.mainmodel.pages.PageBackup;
import com.bravolor.mainmodel.screen.export.ExportDialog;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class SettingActivity extends AppCompatActivity{
    /**
     * Static, so other classes can read it without holding the activity; it is refreshed from the
     * system clock setting each time onCreate runs.
     */
    public static boolean is24HourFormat;
    /**
     * Set to this activity in onCreate, but SettingFragment.onCreate later overwrites it with the
     * activity's base context, so its value depends on which of the two ran last.
     */
    public static Context context;
    /**
     * Static handle to the latest created instance, used by backup() and by the fragment when it
     * sets recreate and shared-data flags.
     */
    public static SettingActivity activity;
    private Toolbar toolbar;
    /**
     * Request code passed to startActivityForResult in signIn(); onActivityResult uses it to pick
     * out the sign-in result from any other result.
     */
    private static int RC_SIGN_IN = 1223;
    /**
     * Looked up in onCreate and used as the anchor view for every Snackbar the clear tasks show.
     */
    View rootView;
    /**
     * Kept so tabsVisibility() can ask the fragment to rebuild the startup page list after tab
     * visibility changes.
     */
    SettingFragment settingFragment;


    /**
     * Seeds the primary color preference when it holds 0, so the fragment and Configuration find a
     * real color on first launch.
     */
    private void fixColorPicker() {
        SharedPreferences sharedPreferences = BravolorReferenceManager.getSystemDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String colorPrefKEy = getResources().getString(com.bravolor.model.R.string.key_primary_color);
        int colorPref = sharedPreferences.getInt(colorPrefKEy, 0);
        // getInt falls back to 0 when the key is missing, so a stored value of 0 (fully
        // transparent black) is treated the same as no value and gets replaced.
        if (colorPref==0){
            // The default index arrives as a string and is parsed here; with an index of 2 the
            // color comes from the third entry of the primarycolors array.
            int colorIndex = Integer.parseInt(Configuration.getDefaultColorIndex(this));
            String [] colors = getResources().getStringArray(com.bravolor.model.R.array.primarycolors);
            // Fallback used when the parsed index lies outside the color array, for example index
            // 7 with only 5 colors.
            int colorPurple = Color.DKGRAY;
            try {
                colorPurple = Color.parseColor(colors[colorIndex]);
            }catch (ArrayIndexOutOfBoundsException e){
                // do nothing
            }

            // The resolved color is stored only in this branch, so a color the user already picked
            // is never overwritten.
            editor.putInt(colorPrefKEy,colorPurple);
            editor.apply();
        }
    }

    /**
     * Shows a chooser dialog with a Google button and an email button; each starts the FirebaseUI
     * sign-in flow with that one provider under RC_SIGN_IN, and the result comes back in
     * onActivityResult.
     */
    private void signIn() {
        AlertDialog.Builder alert = new MaterialAlertDialogBuilder(this);
        alert.setTitle(com.bravolor.model.R.string.common_signin_button_text);
        alert.setNegativeButton(android.R.string.cancel, null);
        View view = getLayoutInflater().inflate(com.bravolor.model.R.layout.sign_in_layout, null);
        alert.setView(view);
        // The dialog is created before the buttons are wired so that each click handler can
        // capture it and dismiss it before the sign-in activity starts.
        final AlertDialog dlg = alert.create();
        View gButton = view.findViewById(com.bravolor.model.R.id.google_button);
        gButton.setOnClickListener(v -> {
            if (dlg != null) dlg.dismiss();
            startActivityForResult(
                    AuthUI.getInstance()
                            .createSignInIntentBuilder()
                            .setAvailableProviders(
                                    Collections.singletonList(
                                            new AuthUI.IdpConfig.GoogleBuilder().build()
                                    )
                            )
                            .build(),
                    RC_SIGN_IN);
        });
        // Same flow as the Google button, but FirebaseUI gets only the email provider.
        View mButton = view.findViewById(com.bravolor.model.R.id.email_button);
        mButton.setOnClickListener(v -> {
            if (dlg != null) dlg.dismiss();
            startActivityForResult(
                    AuthUI.getInstance()
                            .createSignInIntentBuilder()
                            .setAvailableProviders(
                                    Collections.singletonList(
                                            new AuthUI.IdpConfig.EmailBuilder().build()
                                    )
                            )
                            .build(),
                    RC_SIGN_IN);
        });

        dlg.show();
    }

    /**
     * Adds Linkify.ALL links to s while keeping the links that s already carries.
     */
    private static void addLinksKeepingAnchors(SpannableString s) {
        // Linkify.addLinks removes URLSpans already on the text before adding its own, so the
        // anchors that Html.fromHtml produced would be lost without this snapshot.
        URLSpan[] anchors = s.getSpans(0, s.length(), URLSpan.class);
        // Positions are stored in arrays parallel to anchors, so index i in starts and ends always
        // belongs to anchors[i].
        int[] starts = new int[anchors.length];
        int[] ends = new int[anchors.length];
        for (int i = 0; i < anchors.length; i++) {
            starts[i] = s.getSpanStart(anchors[i]);
            ends[i] = s.getSpanEnd(anchors[i]);
        }
        // Adds links for web addresses, email addresses, phone numbers and the other patterns that
        // Linkify.ALL covers, working only on plain text patterns.
        Linkify.addLinks(s, Linkify.ALL);
        // Reattaches each saved anchor at its old range. For example, an anchor on the word "here"
        // whose text does not look like an address would otherwise stop being clickable.
        for (int i = 0; i < anchors.length; i++) {
            s.setSpan(anchors[i], starts[i], ends[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Builds the about text from a bold app name, a version line and the about string resource,
     * then shows it in a dialog with live links and logs the event.
     */
    public void about() {
        // The template holds one %s, which is filled with the version; if the package lookup
        // fails, the template is left unformatted.
        String about = "<b>"+context.getString(com.bravolor.model.R.string.app_name)+"</b><br/>Version %s<br/><br/>";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // With versionName "1.4" and versionCode 12 the line reads "Version 1.4(12)".
            about = String.format(about, ""+pInfo.versionName + "(" + pInfo.versionCode + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Appended after String.format so that any percent sign in the resource text is not read
        // as a format specifier.
        about += getApplicationContext().getResources().getString(com.bravolor.model.R.string.about);

        // Html.fromHtml turns the markup into styled text with URLSpans; wrapping it in a
        // SpannableString makes it mutable for the link pass.
        final SpannableString s = new SpannableString(Html.fromHtml(about));
        addLinksKeepingAnchors(s);
        AlertDialog d = new MaterialAlertDialogBuilder(this)
                        .setMessage(s)
                        .create();
        d.show();
        // Make the textview clickable. Must be called after show()
        if (d.findViewById(android.R.id.message) != null)
            ((TextView) d.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        // Logging runs after the dialog is shown, so the event is recorded even when the message
        // view lookup just above returns null.
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.SETTINGS, AnalyticHelper.ACTION.ABOUT,context);
    }

    /**
     * Wraps the base context with the stored language before the activity attaches it, so every
     * resource this activity reads resolves in that language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Must run before getLanguage, which reads what init prepares from the same context.
        LanguageManager.init(newBase);
        String lang = LanguageManager.getLanguage(newBase);
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase, lang));
    }

    /**
     * Opens the backup page only for a signed-in, non-anonymous Firebase user; otherwise it
     * explains why and offers sign-in, and a successful sign-in calls this method again from
     * onActivityResult.
     */
    public void backup() {
        FirebaseUser userSignedIn = FirebaseAuth.getInstance().getCurrentUser();
        if (userSignedIn == null || userSignedIn.isAnonymous()) {
            // Not cancelable, so the user can leave only through OK, which starts signIn().
            AlertDialog progress = new MaterialAlertDialogBuilder(activity)
                    .setMessage(com.bravolor.model.R.string.must_be_logged_to_use_backup)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> signIn())
                    .create();
            progress.show();
            return;
        }
        // PageBackup reads this static field, so it has to be set before the page is created and
        // shown.
        PageBackup.activity = SettingActivity.this;
        PageBackup pageBackup = PageBackup.newInstance();
        try {
            // Any exception from showing the dialog fragment, such as a transaction after the
            // state was saved, is reported to Crashlytics rather than crashing the screen.
            pageBackup.show(getSupportFragmentManager(), "page_backup");
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

    }

    /**
     * Asks for confirmation, then clears bookmark items on a background task and reports the
     * outcome in a Snackbar; both buttons share one listener that switches on the button id.
     */
    public void clearBookmarkItems() {
        DialogInterface.OnClickListener dp = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        // A new helper is created per confirmation and captured by the task below.
                        final DatabaseHelper db = DatabaseHelper.newInstance(getApplicationContext(), null);
                        AsyncTask<String, Integer, String> clearBookmarkItem = new AsyncTask<String, Integer, String>() {
                            // Written in doInBackground and read in onPostExecute; AsyncTask makes
                            // the background write visible on the main thread.
                            long result;
                            @Override
                            protected String doInBackground(String...params) {

                                result = db.clearBookmarkItems();
                                return null;
                            }

                            @Override
                            protected void onPostExecute(String res) {
                                super.onPostExecute(res);
                                int message;
                                // Any value other than -1 counts as success, including 0, which
                                // means nothing had to be removed.
                                if (result>-1){
                                    message = com.bravolor.model.R.string.preference_text_clear_bookmark_item_alert_result_success;
                                    // Sets the flag that onCreate resets to false each time this
                                    // screen starts.
                                    setContentUpdate("key_up_book_itm", true);
                                    AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.SETTINGS, AnalyticHelper.ACTION.CLEAR_BOOKMARK_ITEM,context);

                                }
                                else {
                                    message = com.bravolor.model.R.string.preference_text_clear_alert_result_unsuccess;
                                }

                                // The close action has an empty handler because tapping a Snackbar
                                // action already dismisses it.
                                Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).setAction(com.bravolor.model.R.string.snackbar_close_text, new View.OnClickListener(){
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                            }
                        };
                        // The string argument is not read by doInBackground.
                        clearBookmarkItem.execute("");
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        //Do nothing
                        break;
                }
            }
        };

        AlertDialog.Builder deleteDialog = new MaterialAlertDialogBuilder(this)
        .setMessage(com.bravolor.model.R.string.preference_text_clear_bookmark_item_alert_text)
        .setPositiveButton(android.R.string.yes, dp)
        .setNegativeButton(android.R.string.no, dp);

        deleteDialog.show();
    }

    /**
     * Same confirm, background clear and Snackbar flow as clearBookmarkItems, applied to the
     * bookmarks themselves, with its own message and flag key.
     */
    public void clearBookmarks() {
        DialogInterface.OnClickListener dp = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        final DatabaseHelper db = DatabaseHelper.newInstance(getApplicationContext(), null);
                        AsyncTask<String, Integer, String> clearBookmark = new AsyncTask<String, Integer, String>() {
                            long result;
                            @Override
                            protected String doInBackground(String...params) {

                                // Runs off the main thread; result is checked against -1 in
                                // onPostExecute.
                                result = db.clearBookmarks();

                                return null;
                            }

                            @Override
                            protected void onPostExecute(String res) {
                                super.onPostExecute(res);

                                int message;
                                if (result>-1){
                                    AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.SETTINGS, AnalyticHelper.ACTION.CLEAR_BOOKMARK,context);
                                    message = com.bravolor.model.R.string.preference_text_clear_bookmark_alert_result_success;
                                    // Raised only on success, so a failed clear leaves the flag
                                    // false.
                                    setContentUpdate("key_up_book", true);
                                }
                                else {
                                    message = com.bravolor.model.R.string.preference_text_clear_alert_result_unsuccess;
                                }

                                Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).setAction(com.bravolor.model.R.string.snackbar_close_text, new View.OnClickListener(){
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                            }
                        };
                        clearBookmark.execute("");
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        //Do nothing
                        break;
                }
            }
        };

        AlertDialog.Builder deleteDialog = new MaterialAlertDialogBuilder(this)
                .setMessage(com.bravolor.model.R.string.preference_text_clear_bookmark_alert_text)
                .setPositiveButton(android.R.string.yes, dp)
                .setNegativeButton(android.R.string.no, dp);

        deleteDialog.show();
    }

    /**
     * Same flow as the other clear methods, applied to favorites; the background step also drops
     * the stored favorite list position.
     */
    public void clearFavorite() {
        DialogInterface.OnClickListener dp = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        final DatabaseHelper db = DatabaseHelper.newInstance(getApplicationContext(), null);
                        AsyncTask<String, Integer, String> clearFavorites = new AsyncTask<String, Integer, String>() {
                            long result;
                            @Override
                            protected String doInBackground(String...params) {

                                result = db.clearFavorities();
                                // Runs on the worker thread together with the database clear, so
                                // the saved position is dropped even if clearFavorities returns
                                // -1.
                                Configuration.clearFavoriteListPosition(context);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(String res) {
                                super.onPostExecute(res);
                                int message;
                                if (result>-1){
                                    AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.SETTINGS, AnalyticHelper.ACTION.CLEAR_FAVORITE,context);
                                    message = com.bravolor.model.R.string.preference_text_clear_favorite_alert_result_success;
                                    // Success path: logs the event, selects the success text and
                                    // raises the favorites flag.
                                    setContentUpdate("key_up_fav", true);
                                }
                                else {
                                    message = com.bravolor.model.R.string.preference_text_clear_alert_result_unsuccess;
                                }

                                Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).setAction(com.bravolor.model.R.string.snackbar_close_text, new View.OnClickListener(){
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                            }
                        };
                        clearFavorites.execute("");
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        //Do nothing
                        break;
                }
            }
        };

        AlertDialog.Builder deleteDialog = new MaterialAlertDialogBuilder(this)
                .setMessage(com.bravolor.model.R.string.preference_text_clear_favorite_alert_text)
                .setPositiveButton(android.R.string.yes, dp)
                .setNegativeButton(android.R.string.no, dp);

        deleteDialog.show();
    }

    /**
     * Same confirm, background clear and Snackbar flow, applied to the stored history.
     */
    public void clearHistory() {
        DialogInterface.OnClickListener dp = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        final DatabaseHelper db = DatabaseHelper.newInstance(getApplicationContext(), null);
                        AsyncTask<String, Integer, String> clearHistory = new AsyncTask<String, Integer, String>() {
                            long result;
                            @Override
                            protected String doInBackground(String...params) {

                                // clearHistory returns -1 on failure; onPostExecute maps that to
                                // the shared failure message.
                                result = db.clearHistory();
                                return null;
                            }

                            @Override
                            protected void onPostExecute(String res) {
                                super.onPostExecute(res);
                                int message;
                                if (result>-1){
                                    AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.SETTINGS, AnalyticHelper.ACTION.CLEAR_HISTORY,context);
                                    message = com.bravolor.model.R.string.preference_text_clear_history_alert_result_success;
                                    // Raised only after a result other than -1.
                                    setContentUpdate("key_up_his", true);
                                }
                                else {
                                    message = com.bravolor.model.R.string.preference_text_clear_alert_result_unsuccess;
                                }

                                Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).setAction(com.bravolor.model.R.string.snackbar_close_text, new View.OnClickListener(){
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                            }
                        };
                        clearHistory.execute("");
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        //Do nothing
                        break;
                }
            }
        };

        AlertDialog.Builder deleteDialog = new MaterialAlertDialogBuilder(this)
                .setMessage(com.bravolor.model.R.string.preference_text_clear_history_alert_text)
                .setPositiveButton(android.R.string.yes, dp)
                .setNegativeButton(android.R.string.no, dp);

        deleteDialog.show();
    }

    /**
     * Same confirm, background clear and Snackbar flow, applied to notes.
     */
    public void clearNote() {
        DialogInterface.OnClickListener dp = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        final DatabaseHelper db = DatabaseHelper.newInstance(getApplicationContext(), null);
                        AsyncTask<String, Integer, String> clearNote = new AsyncTask<String, Integer, String>() {
                            long result;
                            @Override
                            protected String doInBackground(String...params) {

                                // Runs on the worker thread; onPostExecute on the main thread
                                // decides the message.
                                result = db.clearNotes();
                                return null;
                            }

                            @Override
                            protected void onPostExecute(String res) {
                                super.onPostExecute(res);
                                int message;
                                if (result>-1){
                                    AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.SETTINGS, AnalyticHelper.ACTION.CLEAR_NOTE,context);
                                    message = com.bravolor.model.R.string.preference_text_clear_note_alert_result_success;
                                    // Raised only after a result other than -1.
                                    setContentUpdate("key_up_note", true);
                                }
                                else {
                                    message = com.bravolor.model.R.string.preference_text_clear_alert_result_unsuccess;
                                }

                                Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).setAction(com.bravolor.model.R.string.snackbar_close_text, new View.OnClickListener(){
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                            }
                        };
                        clearNote.execute("");
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        //Do nothing
                        break;
                }
            }
        };

        AlertDialog.Builder deleteDialog = new MaterialAlertDialogBuilder(this)
                .setMessage(com.bravolor.model.R.string.preference_text_clear_note_alert_text)
                .setPositiveButton(android.R.string.yes, dp)
                .setNegativeButton(android.R.string.no, dp);

        deleteDialog.show();
    }

    /**
     * Shows the credits resource with its HTML anchors kept and plain addresses linkified, after
     * logging the event.
     */
    public void credits() {
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.SETTINGS, AnalyticHelper.ACTION.CREDITS, context);
        String about = getApplicationContext().getResources().getString(com.bravolor.model.R.string.credits);
        // The same fromHtml and link pass as about(), so anchors in the resource stay clickable.
        final SpannableString s = new SpannableString(Html.fromHtml(about));
        addLinksKeepingAnchors(s);
        AlertDialog d = new MaterialAlertDialogBuilder(this)
                .setMessage(s)
                .create();
        d.show();
        // Make the textview clickable. Must be called after show()
        if (d.findViewById(android.R.id.message) != null)
            ((TextView) d.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Handles only the sign-in result: success shows a toast and retries backup(), failure shows
     * the error text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // Read before the result code is checked so that the failure branch can show the
            // provider's error message.
            IdpResponse response = IdpResponse.fromResultIntent(data);
            if (resultCode == RESULT_OK) {

                Toast.makeText(this, com.bravolor.model.R.string.auth_successfully_signed_in, Toast.LENGTH_SHORT).show();
                // Brings the user back to the step that required sign-in.
                backup();
            } else {
                // Sign in failed
                if (response != null && response.getError() != null) {
                    Toast.makeText(this, getString(com.bravolor.model.R.string.error_occurs) + "\nError:" + response.getError().getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Reached when the response or its error is null, which gives the generic message
                // with no detail.
                Toast.makeText(this, getString(com.bravolor.model.R.string.error_occurs), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Applies the theme, lays out the toolbar and status bar in the primary color, resets the
     * content-update flags, seeds the color preference and then mounts the settings fragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView, or the layout would inflate with the
        // previous theme.
        if (Configuration.isNightModeEnabled(getApplicationContext())){
            Configuration.setTheme(true,this);
        }else{
            Configuration.setTheme(false,this);
        }

        setContentView(com.bravolor.model.R.layout.activity_setting);
        rootView = findViewById(com.bravolor.model.R.id.root_view);
        is24HourFormat= DateFormat.is24HourFormat(this);
        // The static handles are set before the fragment is created, because the fragment and its
        // callbacks read them.
        activity = this;
        context = this;

        toolbar = (Toolbar) findViewById(com.bravolor.model.R.id.setting_toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar() returns the toolbar installed by the line above; called before
        // setSupportActionBar it would return null here.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // All five flags start false for this visit; each clear task raises its own flag only
        // after a successful clear.
        setContentUpdate("key_up_book", false);
        setContentUpdate("key_up_book_itm", false);
        setContentUpdate("key_up_fav", false);
        setContentUpdate("key_up_note", false);
        setContentUpdate("key_up_his", false);

        int primaryColor = Configuration.getPrimaryColor(SettingActivity.this);
        toolbar.setBackgroundColor(primaryColor);
        Window window = getWindow();
        // The status bar color set below takes effect only with this flag on and the translucent
        // status flag off.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Configuration.getPrimaryColor(SettingActivity.this));


        // Runs before the fragment is created so the primary color preference already holds a
        // value when the fragment reads preferences.
        fixColorPicker();
        settingFragment = SettingFragment.newInstance();
        // Passed by direct assignment rather than arguments, so a fragment the system recreates on
        // its own has a null settingActivity, which is why the fragment's tap handlers check for
        // null.
        settingFragment.settingActivity = this;
        // Uses the platform fragment manager because this PreferenceFragment is a platform
        // fragment; the dialogs elsewhere in this class use the support manager.
        getFragmentManager().beginTransaction().replace(com.bravolor.model.R.id.content_frame,settingFragment).commit();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled, and it behaves like the back button; every other
        // item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes one boolean into the preferences that BravolorReferenceManager supplies; apply()
     * saves asynchronously, so the call returns before the write reaches disk.
     */
    public void setContentUpdate(String key, boolean val) {
        SharedPreferences.Editor prefEditor = BravolorReferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        prefEditor.putBoolean(key, val);
        prefEditor.apply();
    }

    /**
     * Shows the privacy policy text with live links and logs it under the same ABOUT action that
     * about() uses.
     */
    public void showPrivacyPolicyDialog() {
        String dev_name = context.getString(com.bravolor.model.R.string.dev_name);
        String app_name = context.getString(com.bravolor.model.R.string.app_name);
        // The template receives developer name and app name twice, in the order dev, app, dev,
        // app, so its placeholders must expect that order.
        String policy = String.format(context.getString(com.bravolor.model.R.string.privacy_policy),dev_name, app_name,dev_name, app_name);

        // The same fromHtml and link pass as about(), so both anchors and bare addresses are
        // clickable.
        final SpannableString s = new SpannableString(Html.fromHtml(policy));
        addLinksKeepingAnchors(s);
        AlertDialog d = new MaterialAlertDialogBuilder(this)
                .setMessage(s)
                .create();
        d.show();
        // Make the textview clickable. Must be called after show()
        if (d.findViewById(android.R.id.message) != null)
            ((TextView) d.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());

        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.SETTINGS, AnalyticHelper.ACTION.ABOUT, context);
    }

    /**
     * Opens the tab visibility dialog; when it reports a change, the startup page list is rebuilt
     * so hidden pages can no longer be chosen.
     */
    public void tabsVisibility() {
        TabVisibilityManager tabVisibilityManager = new TabVisibilityManager();
        tabVisibilityManager.setListener(() -> {
            settingFragment.initDefaultStartupPagePreference();
        });
        // Skipped while the activity is finishing, when showing a dialog fragment could fail.
        if (!isFinishing()){
            try {
                tabVisibilityManager.show(getSupportFragmentManager(), "tab_visibility_manager");

            }catch (Exception ex){
                FirebaseCrashlytics.getInstance().recordException(ex);
            }

        }

    }

    /**
     * Preference screen for the activity: loads the preference XML, hides entries whose page or
     * feature is off, fills dynamic lists and summaries, forwards taps to the activity and reacts
     * to stored changes.
     */
    public static class SettingFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * Set by SettingActivity.onCreate right after newInstance; not restored if the system
         * recreates the fragment, hence the null checks before its use.
         */
        SettingActivity settingActivity;
        public static SettingFragment newInstance() {
            return new SettingFragment();
        }


        /**
         * Loads the preferences here rather than in onCreatePreferences, then removes entries for
         * hidden pages and unsupported features.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(com.bravolor.model.R.xml.prefs_new);
            // With false, defaults are written only the first time, so values the user already
            // chose are kept.
            PreferenceManager.setDefaultValues(getActivity(), com.bravolor.model.R.xml.prefs_new, false);
            // Runs after the defaults are written so the summaries show stored values rather than
            // blanks.
            initSummary(getPreferenceScreen());
            // Overwrites the activity's static context with the base context; the code below and
            // the later handlers use this value.
            context = getActivity().getBaseContext();
            Resources res = context.getResources();
            Preference contact = findPreference(res.getString(com.bravolor.model.R.string.key_contact));
            contact.setSummary(Configuration.getDeveloperContactEmail(context));

            ListPreference desc_pos_type = (ListPreference) findPreference(res.getString(com.bravolor.model.R.string.key_desc_pos_type));
            if (desc_pos_type!=null){
                desc_pos_type.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // Changing the description position only sets the recreate flag; this
                        // screen itself is not recreated.
                        Configuration.setActivityRecreate(activity, true);
                        return true;
                    }
                });
            }
            initDefaultStartupPagePreference();
            initLanguagePreference();
            initVersionPreference();

            // Drops the recent searches switch from category_1 when the feature is unsupported.
            if (!Configuration.isSupportRecentSearches(context)){
                Preference pref = getPreferenceManager().findPreference(res.getString(com.bravolor.model.R.string.key_recent_searches));
                PreferenceCategory pc = (PreferenceCategory) findPreference("category_1");
                pc.removePreference(pref);
            }

            // page 5: bookmarks
            if (!Configuration.getPageVisibility(context, Configuration.BOOKMARK_PAGE_ID)){
                // Both bookmark entries are removed together when the bookmark page is hidden.
                Preference bookmarkPref = getPreferenceManager().findPreference(res.getString(com.bravolor.model.R.string.key_bookmarks_clear));
                Preference bookmarkItemPref = getPreferenceManager().findPreference(res.getString(com.bravolor.model.R.string.key_bookmark_items_clear));

                PreferenceCategory pc = (PreferenceCategory) findPreference("category_2");
                pc.removePreference(bookmarkPref);
                pc.removePreference(bookmarkItemPref);
            }

            // page 3: favorites
            if (!Configuration.getPageVisibility(context, Configuration.FAVORITE_PAGE_ID)){
                Preference favoritePref = getPreferenceManager().findPreference(res.getString(com.bravolor.model.R.string.key_favorite_list_clear));
                PreferenceCategory pc = (PreferenceCategory) findPreference("category_2");
                pc.removePreference(favoritePref);
            }

            // page 8: notes
            if (!Configuration.getPageVisibility(context, Configuration.NOTE_PAGE_ID)){
                Preference favoritePref = getPreferenceManager().findPreference(res.getString(com.bravolor.model.R.string.key_note_clear));
                PreferenceCategory pc = (PreferenceCategory) findPreference("category_2");
                pc.removePreference(favoritePref);
            }

            // page 2: history
            if (!Configuration.getPageVisibility(context, Configuration.HISTORY_PAGE_ID)){
                Preference favoritePref = getPreferenceManager().findPreference(res.getString(com.bravolor.model.R.string.key_history_clear));
                PreferenceCategory pc = (PreferenceCategory) findPreference("category_2");
                pc.removePreference(favoritePref);
            }

            // Removes category_2 as a whole, which also hides any clear entries the earlier checks
            // left in it.
            if (!Configuration.isSupportHistoryCategoryV2(context)){
                PreferenceScreen pc = (PreferenceScreen) findPreference("main_preference_screen");
                PreferenceCategory pc2 = (PreferenceCategory) findPreference("category_2");
                pc.removePreference(pc2);
            }
        }

        /**
         * Left empty because onCreate already loads the preferences with
         * addPreferencesFromResource.
         */
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        }

        /**
         * Opens the fixed translation address in whatever app handles an ACTION_VIEW intent;
         * reached from the language list's last entry.
         */
        private void openTranslationSite() {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("http://translate.example"));
            startActivity(i);
        }

        /**
         * Builds the startup page choices from the pages that are currently visible, selects the
         * stored start page and saves new choices through Configuration.
         */
        private void initDefaultStartupPagePreference() {
            ListPreference defStartupPage = (ListPreference) findPreference(getString(com.bravolor.model.R.string.key_startup_page));

            // Titles and values are kept as parallel lists, so index i of each describes the same
            // page.
            List<String> listTitle = new ArrayList<>();
            List<String> listVal = new ArrayList<>();

            if (Configuration.getPageVisibility(context, Configuration.ID_HOME_PAGE_ID)) {
                listTitle.add(getString(com.bravolor.model.R.string.nav_home_title));
                listVal.add("9");
            }
            // Search is always offered, so the list is never empty even with every optional page
            // hidden.
            listTitle.add(getString(com.bravolor.model.R.string.nav_search_title));
            listVal.add("1");

            // With only favorites and history visible besides search, the result is titles Search,
            // Favorites, History and values "1", "3", "2".
            if (Configuration.getPageVisibility(context, Configuration.FAVORITE_PAGE_ID)) {
                listTitle.add(getString(com.bravolor.model.R.string.nav_favorite_title));
                listVal.add("3");
            }

            if (Configuration.getPageVisibility(context, Configuration.BOOKMARK_PAGE_ID)) {
                listTitle.add(getString(com.bravolor.model.R.string.nav_bookmark_title));
                listVal.add("5");
            }

            if (Configuration.getPageVisibility(context, Configuration.NOTE_PAGE_ID)) {
                listTitle.add(getString(com.bravolor.model.R.string.nav_note_title));
                listVal.add("8");
            }
            if (Configuration.getPageVisibility(context, Configuration.HISTORY_PAGE_ID)) {
                listTitle.add(getString(com.bravolor.model.R.string.nav_history_title));
                listVal.add("2");
            }
            if (Configuration.getPageVisibility(context, Configuration.TRAINING_HOME_PAGE_ID)) {
                listTitle.add(getString(com.bravolor.model.R.string.nav_training_title));
                listVal.add("16");
            }

            if (Configuration.getPageVisibility(context, Configuration.REMINDER_PAGE_ID)) {
                listTitle.add(getString(com.bravolor.model.R.string.nav_reminder_title));
                listVal.add("11");
            }
            if (Configuration.getPageVisibility(context, Configuration.APPS_PAGE_ID)) {
                listTitle.add(getString(com.bravolor.model.R.string.nav_apps_title));
                listVal.add("7");
            }


            // Copies the lists into the String arrays that setEntries and setEntryValues take.
            String[] listTitle2 = new String[listTitle.size()];
            String[] listVal2 = new String[listVal.size()];

            for (int i = 0; i < listTitle.size(); i++) {
                listTitle2[i] = listTitle.get(i);
            }

            for (int i = 0; i < listVal.size(); i++) {
                listVal2[i] = listVal.get(i);
            }

            // Every branch above adds to both lists together, so the lengths always match and this
            // block always runs.
            if (listTitle2.length == listVal2.length) {
                defStartupPage.setEntries(listTitle2);
                defStartupPage.setEntryValues(listVal2);
                defStartupPage.setDefaultValue(Configuration.getDefaultStartPage(context)+"");
                // If the stored page is not among the values, for example a hidden page, getEntry
                // below returns null and the summary is left empty.
                defStartupPage.setValue(""+Configuration.getDefaultStartPage(context));

                defStartupPage.setSummary(defStartupPage.getEntry());
            }


            // The new value is stored through Configuration as well as by the preference itself,
            // because the listener returns true.
            defStartupPage.setOnPreferenceChangeListener((preference, newValue) -> {
                Timber.v("fix1: setOnPreferenceChangeListener: newValue:" + newValue);
                // Falls back to 1, the search page, when the value does not parse, for example
                // when it is null or not a number.
                int defaultStartPage=1;
                try {
                    defaultStartPage = Integer.valueOf((String) newValue);
                }catch (Exception ex){
                    Timber.v("fix1: "+ex.getMessage() );
                }

                Configuration.setDefaultStartPage(context,defaultStartPage);

                return true;
            });
        }

        /**
         * Fills the language list from LanguageManager plus a final help entry, selects the
         * current language and recreates the activity when a language is chosen.
         */
        private void initLanguagePreference(){
            ListPreference languagePreference = (ListPreference) findPreference(getString(com.bravolor.model.R.string.key_language));
            // With no languages available, the preference is removed from category_0 and nothing
            // else is set up.
            if (LanguageManager.getLanguages().size()==0){
                PreferenceCategory pc = (PreferenceCategory) findPreference("category_0");
                pc.removePreference(languagePreference);
                return;
            }
            // One slot more than the language count to hold the translation help entry; with 2
            // languages the arrays are [t0, t1, help] and [id0, id1, "-1"].
            String[] languages = new String[LanguageManager.getLanguages().size()+ 1];
            String[] languageIds = new String[LanguageManager.getLanguages().size()+1];
            for (int i = 0; i < LanguageManager.getLanguages().size(); i++){
                LanguageManager.Language language = LanguageManager.getLanguages().get(i);
                languages[i] = language.title;
                languageIds[i] = language.id;
            }

            languages[languages.length-1] = getString(com.bravolor.model.R.string.preference_translation_help);
            // "-1" marks the help entry so the change listener can tell it apart from a real
            // language id.
            languageIds[languageIds.length-1] = "-1";
            languagePreference.setEntries(languages);
            languagePreference.setEntryValues(languageIds);

            String currentLanguage = LanguageManager.getLanguage(context);
            // Builds a Language from the current id and relies on the list's contains and indexOf,
            // so the match follows Language.equals; if there is no match, the value and summary
            // stay as they were.
            if (LanguageManager.getLanguages().contains(new LanguageManager.Language(currentLanguage))){
                languagePreference.setValue(currentLanguage);
                int positionLanguage = LanguageManager.getLanguages().indexOf(new LanguageManager.Language(currentLanguage));
                languagePreference.setSummary(LanguageManager.getLanguages().get(positionLanguage).title);
            }


            languagePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String newLangs = String.valueOf(newValue);
                    // Opens the translation site and returns false, so "-1" is never stored as the
                    // language.
                    if (newLangs.equals("-1")){
                        openTranslationSite();
                        return false;
                    }
                    // The language is saved before recreate(), so attachBaseContext wraps the new
                    // instance with it.
                    LanguageManager.setLanguage(context,newLangs);
                    Configuration.setActivityRecreate(activity,true);
                    settingActivity.recreate();
                    return true;
                }
            });

        }


        /**
         * Walks the tree depth first; groups only pass the call on to their children, and leaves
         * get their summary set.
         */
        private void initSummary(Preference p) {
            if (p instanceof PreferenceGroup) {
                PreferenceGroup pGrp = (PreferenceGroup) p;
                for (int i = 0; i < pGrp.getPreferenceCount(); i++) {
                    initSummary(pGrp.getPreference(i));
                }
            } else {
                updatePrefSummary(p);
            }
        }

        /**
         * Shows "Version name(code)" under the version entry when that entry exists; if the
         * package lookup fails, the summary is left unchanged.
         */
        private void initVersionPreference() {
            PreferenceScreen p = (PreferenceScreen) findPreference(getString(com.bravolor.model.R.string.key_version));
            if (p != null) {


                try {
                    PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                    p.setSummary("Version "+pInfo.versionName + "(" + pInfo.versionCode + ")");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }
        }

        /**
         * Stops listening while paused; changes made elsewhere during that time do not reach
         * onSharedPreferenceChanged.
         */
        @Override
        public void onPause() {
            getPreferenceManager().getSharedPreferences()
                    .unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        /**
         * Routes taps on action entries to the matching activity method by comparing keys; the
         * superclass still runs for every tap so built-in preference behavior is kept.
         */
        @Override
        public boolean onPreferenceTreeClick(Preference preference) {
            Resources res = context.getResources();
            String key = preference.getKey();
            // A preference without a key would make getKey() return null here, so every preference
            // this fragment receives is expected to have one.
            if (key.contentEquals(res.getString(com.bravolor.model.R.string.key_history_clear))) {
                if (settingActivity!=null)settingActivity.clearHistory();

            } else if (preference.getKey().contentEquals(res.getString(com.bravolor.model.R.string.key_favorite_list_clear))) {
                if (settingActivity!=null)settingActivity.clearFavorite();

            } else if (key.contentEquals(res.getString(com.bravolor.model.R.string.key_note_clear))) {
                if (settingActivity!=null)settingActivity.clearNote();

            } else if (key.contentEquals(res.getString(com.bravolor.model.R.string.key_bookmark_items_clear))) {
                if (settingActivity!=null)settingActivity.clearBookmarkItems();

            } else if (key.contentEquals(res.getString(com.bravolor.model.R.string.key_bookmarks_clear))) {
                if (settingActivity!=null)settingActivity.clearBookmarks();

            } else if (key.contentEquals(res.getString(com.bravolor.model.R.string.key_contact))) {
                if (settingActivity!=null)Helper.contact(settingActivity,"");

            } else if (key.contentEquals(res.getString(com.bravolor.model.R.string.key_about))) {
                if (settingActivity!=null)settingActivity.about();

            } else if (key.contentEquals(res.getString(com.bravolor.model.R.string.key_privacy_policy))) {
                if (settingActivity!=null)settingActivity.showPrivacyPolicyDialog();

            } else if (key.contentEquals(res.getString(com.bravolor.model.R.string.key_credits))) {
                if (settingActivity!=null)settingActivity.credits();

            } else if (key.contentEquals(res.getString(com.bravolor.model.R.string.key_rate))) {
                if (settingActivity!=null){
                    Helper.rateApp(settingActivity);
                    AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.SETTINGS, AnalyticHelper.ACTION.RATE, context);
                }

            } else if (key.contentEquals(res.getString(com.bravolor.model.R.string.key_backup))) {
                if (settingActivity!=null)settingActivity.backup();

            } else if (key.contentEquals("key_export")) {
                ExportDialog exportDialog = new ExportDialog();
                try {
                    // Any exception from showing the dialog is recorded in Crashlytics rather than
                    // crashing.
                    exportDialog.show(settingActivity.getSupportFragmentManager(), "export_dialog");
                }catch (Exception ex){
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }

            } else if (key.contentEquals(res.getString(com.bravolor.model.R.string.key_tab_visibility))) {
                if (settingActivity!=null){
                    AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.SETTINGS, AnalyticHelper.ACTION.TAB_VISIBILITY,context);
                    settingActivity.tabsVisibility();
                }

            }else if (key.contentEquals(res.getString(com.bravolor.model.R.string.key_night_mode))) {

            }
            return super.onPreferenceTreeClick(preference);

        }

        /**
         * Starts listening for stored changes; paired with the unregister call in onPause.
         */
        @Override
        public void onResume() {
            getPreferenceScreen().getSharedPreferences()
                    .registerOnSharedPreferenceChangeListener(this);
            super.onResume();
        }

        /**
         * Maps changed keys to side effects: night mode recreates this screen, several display
         * keys set the recreate flag, and the primary color repaints the toolbar and status bar;
         * every change then marks shared data as changed and refreshes the summary.
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            // Unlike the tap handler, this reads settingActivity without a null check.
            if (key.contentEquals(settingActivity.getResources().getString(com.bravolor.model.R.string.key_night_mode))) {
                Configuration.setNightModeChanged(true, settingActivity);
                if (Configuration.isNightModeEnabled(settingActivity)){
                    AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.SETTINGS, AnalyticHelper.ACTION.NIGHT_MODE_ENABLED,context);

                }else{
                    AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.SETTINGS, AnalyticHelper.ACTION.NIGHT_MODE_DISABLED,context);

                }
                // Recreating applies the new theme, because onCreate picks it from the night mode
                // setting.
                settingActivity.recreate();
            }

            if (key.contentEquals(settingActivity.getResources().getString(com.bravolor.model.R.string.key_recent_searches))){
                // Recent searches status is reset before the recreate flag is set.
                Configuration.resetRecentSearchesStatus();
                Configuration.setActivityRecreate(SettingActivity.activity, true);
            }

            if (key.contentEquals(settingActivity.getResources().getString(com.bravolor.model.R.string.key_screen_orientation))){
                Configuration.setActivityRecreate(SettingActivity.activity, true);
            }
            if (key.contentEquals(settingActivity.getResources().getString(com.bravolor.model.R.string.key_show_pages_on_navbar))){
                Configuration.setActivityRecreate(SettingActivity.activity, true);
            }


            if (key.contentEquals(settingActivity.getResources().getString(com.bravolor.model.R.string.key_search_in_clipboard))){
                Configuration.setActivityRecreate(SettingActivity.activity, true);
            }

            if (key.contentEquals(settingActivity.getResources().getString(com.bravolor.model.R.string.key_show_tab))){
                Configuration.setActivityRecreate(SettingActivity.activity, true);
            }

            // Matched by a literal key, not the key_primary_color resource that fixColorPicker
            // reads.
            if (key.contentEquals("key_primary_color")){
                if (settingActivity!=null){
                    // Black is used when the key holds no int.
                    settingActivity.toolbar.setBackground(new ColorDrawable(sharedPreferences.getInt(key,Color.BLACK)));
                }
                // Both cached colors are reset before getPrimaryColor is called again below, so
                // the status bar is painted from the new value.
                Configuration.lastPrimaryColor = -1;
                Configuration.lastPrimaryDarkColor = -1;
                if (settingActivity!=null){
                    settingActivity.getWindow().setStatusBarColor(Configuration.getPrimaryColor(settingActivity));
                }
                Configuration.setActivityRecreate(SettingActivity.activity, true);
            }

            // Runs for every key, including keys that match none of the checks above.
            Configuration.setSharedDataChanged(activity, true);
            // findPreference returns null for keys that are not on this screen; updatePrefSummary
            // then does nothing, since instanceof is false for null.
            Preference p = findPreference(key);
            updatePrefSummary(p);
        }

        /**
         * In test runs the list's scrollbars are turned off; otherwise the view is left as built.
         */
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            ListView lv = (ListView) view.findViewById(android.R.id.list);
            if (lv!=null){
                if (Configuration.isRunningTest()){
                    lv.setVerticalScrollBarEnabled(false);
                    lv.setHorizontalScrollBarEnabled(false);
                }

            }
        }

        /**
         * Sets the summary by preference type: list entry, edit text (masked when the title
         * contains the checked fragment) or joined multi-select entries; other types keep their
         * summary.
         */
        private void updatePrefSummary(Preference p) {
            if (p instanceof ListPreference) {
                ListPreference listPref = (ListPreference) p;
                // getEntry is null when the stored value matches no entry, which leaves the
                // summary empty.
                p.setSummary(listPref.getEntry());
            }
            if (p instanceof EditTextPreference) {
                EditTextPreference editTextPref = (EditTextPreference) p;
                if (p.getTitle().toString().contains("assword")) {
                    p.setSummary("******");
                } else {
                    p.setSummary(editTextPref.getText());
                }
            }
            if (p instanceof MultiSelectListPreference) {
                MultiSelectListPreference editTextPref = (MultiSelectListPreference) p;
                Set<String> values = editTextPref.getValues();
                List<String> selectedVal = new ArrayList<>();
                for (String s : values){
                    selectedVal.add(s);
                }

                String summary = "";
                // Walks the entries in declared order, so with values a, b, c and selection {c, a}
                // the summary is "A;\nC" whatever the set's order.
                for (int i = 0; i < editTextPref.getEntryValues().length; i++){

                    if(selectedVal.contains(editTextPref.getEntryValues()[i])){
                        // The separator goes in front of every item except the first, so no
                        // separator leads or trails.
                        summary += (summary.equals("") ? "" : ";\n") + editTextPref.getEntries()[i];
                    }
                }

                // An empty selection shows the "do nothing" text instead of a blank summary.
                editTextPref.setSummary(summary.isEmpty() ? getActivity().getResources().getString(com.bravolor.model.R.string.preference_volume_buttons_do_nothing): summary);
            }
        }

        /**
         * Tints the icons of preferences that sit directly inside top-level categories with the
         * primary color; deeper entries and top-level entries outside a category are not touched.
         */
        private void updatePreferenceIconsColor() {
            int defaultColor = Configuration.getPrimaryColor(getActivity());
            for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
                Preference pref = getPreferenceScreen().getPreference(i);
                if (pref!=null && (pref instanceof PreferenceCategory)){
                    PreferenceCategory pc = (PreferenceCategory) pref;
                    for (int i2 = 0; i2 < pc.getPreferenceCount(); i2++){
                        if (pc.getPreference(i2).getIcon()!=null){
                            pc.getPreference(i2).getIcon().setColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                }
            }
        }

    }
}
