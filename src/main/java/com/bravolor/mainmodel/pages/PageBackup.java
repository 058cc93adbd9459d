/*
 * Backs up and restores the user's saved data, either to a document the user picks through the
 * system file picker or to Firebase Storage at "<uid>/apps/<package id>/data.backup". A backup is
 * the JSON returned by DatabaseHelper.exportData, written as one gzip-compressed UTF-8 line; every
 * restore reads that first line back, parses it and hands it to importData on the matching
 * database. The outer dialog fragment only hosts PageBackupPreference, whose preference clicks
 * start each flow. Multi-item work is chained by index: each asynchronous completion calls the
 * same method with index + 1, and the caller's listener fires after the last item. Restore
 * progress dialogs and import listeners share the restoreProcessTerminated flag, which a dialog
 * cancel sets.
 */
package com.bravolor.mainmodel.pages;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.bravolor.mainmodel.MainActivity;
import com.bravolor.mainmodel.fb.AnalyticHelper;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.BravolorReferenceManager;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.helper.LanguageManager;
import com.bravolor.mainmodel.helper.backup.BackupController;
import com.bravolor.mainmodel.helper.backup.BackupRestoreProcessListener;
import com.bravolor.mainmodel.helper.dictionarymanager.AppUnitUtils;
import com.bravolor.mainmodel.helper.dictionarymanager.DictionaryConfiguration;
import com.bravolor.mainmodel.helper.dictionarymanager.Manager;
import com.bravolor.mainmodel.helper.dictionarymanager.shareable.AppUnit;
import com.bravolor.mainmodel.others.ProgressDialogFragment;
import com.bravolor.model.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Full-screen dialog shell. onCreateView inflates backup_dialog, wires the close button to this
 * fragment's onClick and adds a PageBackupPreference into backup_frame_layout, where all backup
 * and restore work happens.
 */
public class PageBackup extends DialogFragment implements View.OnClickListener {
    public String text = "";

    public static String
            KEY_ACTION_TYPE = "action_type",
            KEY_ID = "item_key_id";

    /**
     * Static, so one value is shared by every instance and by the nested static
     * PageBackupPreference. Its callbacks use it to build dialogs, post progress text to the UI
     * thread and pass a context to Configuration; several of them check it for null first and then
     * do nothing.
     */
    public static AppCompatActivity activity;
    /**
     * Static and set in onCreate. The static helpers validateBackupFile and
     * startOfflineBackupProcess take their ContentResolver from it, so an onCreate must have run
     * before a document URI is read or written.
     */
    private static Context context;
    /**
     * Handle on the default database, opened in onCreate with a null name.
     */
    private DatabaseHelper db;

    /**
     * Firebase singletons taken in onCreate; the nested preference fragment obtains its own copies
     * rather than reading these.
     */
    private FirebaseAuth mAuth;
    private FirebaseStorage storage;
    private StorageReference storageRef;


    /**
     * The framework re-creates fragments through this public no-argument constructor, so it must
     * stay.
     */
    public PageBackup() {
    }

    interface Listener {
        void onAcceptedEvent();
    }

    /**
     * Creates the fragment with an empty arguments bundle; callers pass nothing in.
     */
    public static PageBackup newInstance() {
        PageBackup fragment = new PageBackup();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Takes the Firebase singletons and stores the context in the static field before any view or
     * child fragment exists, so the static helpers used later find it set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        mAuth = FirebaseAuth.getInstance();
        storage = FirebaseStorage.getInstance();
        storageRef = storage.getReference();


        context = getContext();
        db = DatabaseHelper.newInstance(context, null);
    }

    /**
     * Supplies a bare Dialog whose transparent window background lets the layout returned by
     * onCreateView draw all visible chrome; touching outside the dialog cancels it.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        View view = getActivity().getLayoutInflater().inflate(R.layout.backup_dialog, null);

        Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(true);
        // Window enter and exit animations come from the DialogAnimation style.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Inflates the dialog body and embeds the preference screen as a child fragment, so the
     * preference fragment's lifecycle follows this dialog's.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.backup_dialog, container, false);
        view.findViewById(R.id.close_btn).setOnClickListener(PageBackup.this);

        // commit() runs asynchronously, so the preference screen is attached shortly after the
        // view is returned rather than before.
        getChildFragmentManager().beginTransaction().add(R.id.backup_frame_layout, new PageBackupPreference()).commit();

        // Without FirebaseAuth, a non-cancelable alert is built on the static activity; its only
        // button dismisses the alert and finishes the host activity. The view is returned in
        // either case, so the dialog still renders behind the alert.
        if (mAuth == null) {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.common_signin_button_text)
                    .setMessage(R.string.the_application_should_be_restarted_after_the_restore)
                    .setCancelable(false).setPositiveButton(R.string.common_signin_button_text, (dialog_, which) -> {
                        dialog_.dismiss();
                        getActivity().finish();
                    })
                    .create();

            dialog.show();
            return view;
        }


        return view;
    }


    /**
     * Dismisses through getDialog(), which is non-null while this fragment is showing as a dialog.
     */
    private void closeDialog() {
        getDialog().dismiss();
    }

    /**
     * Only the close button is registered with this listener, so any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_btn)
            closeDialog();
    }

    /**
     * Sizes the dialog window and prepares an entry scale animation each time the fragment
     * resumes.
     */
    @Override
    public void onResume() {
        super.onResume();


        // A Dialog window otherwise sizes itself to wrap its content; MATCH_PARENT on both axes
        // makes it fill the screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        // Scales from 0 to 1 on both axes around the view's centre (pivot 0.5, 0.5 relative to
        // itself), lasting 200 ms after a 400 ms delay and overshooting before it settles.
        Animation s = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        s.setDuration(200);
        s.setStartOffset(400);
        s.setInterpolator(getActivity(), android.R.anim.overshoot_interpolator);
    }


    public static void startBackupProcess() {

    }


    /**
     * Preference screen that holds every backup and restore action. Clicks are routed by
     * preference key in onPreferenceTreeClick, and shared preference changes are observed between
     * onResume and onPause. Long work runs in AsyncTasks or Firebase tasks whose callbacks report
     * back through the small listener interfaces at the end of this class.
     */
    public static class PageBackupPreference extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
        private FirebaseAuth mAuth;
        private FirebaseStorage storage;
        private StorageReference storageRef;
        /**
         * Read only when startOfflineBackupVersion30 chooses its closing message; when true, the
         * stopped text replaces the result text.
         */
        private boolean backupProcessTerminated = false;
        /**
         * Registered as a field initializer because activity-result launchers must be registered
         * before the fragment is started. It receives the document URI created by offlineBackup; a
         * cancelled picker or missing data leaves nothing to do.
         */
        ActivityResultLauncher<Intent> createBackupActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                if (result.getData() != null) {
                    // The returned Intent's getData() carries the URI of the document the user
                    // created.
                    Uri result_uri = result.getData().getData();

                    startOfflineBackupVersion30(result_uri);
                }
            }
        });
        /**
         * Receives the document chosen by offlineRestore and hands its URI to startOfflineRestore;
         * the remaining lines only log the URI and its path forms.
         */
        ActivityResultLauncher<Intent> uploadBackupActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Log.v("backup", "backup: 1");
            if (result.getResultCode() == Activity.RESULT_OK) {
                if (result.getData() != null) {
                    Uri result_uri = result.getData().getData();

                    startOfflineRestore(result_uri);
                    Log.v("backup", "Backup: URI: " + result_uri);
                    Timber.v("URI:0." + result_uri);

                    Timber.v("URI:1." + result_uri);
                    Timber.v("URI:2." + result_uri.getPath());
                    Timber.v("URI:3." + result_uri.getEncodedPath());
                }
            }
        });


        /**
         * Loads the preference XML, then takes the Firebase handles before calling
         * loadCloudBackupMetadata, which returns early without mAuth and dereferences storageRef.
         * Titles are built from two strings joined by "/", and each title is set only when its key
         * exists in the XML.
         */
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.backup_preference);

            mAuth = FirebaseAuth.getInstance();

            storage = FirebaseStorage.getInstance();
            storageRef = storage.getReference();

            loadCloudBackupMetadata();

            Preference backupToCloud = findPreference("backup_to_cloud");

            Preference restoreFromCloud = findPreference("restore_from_cloud");
            Preference restoreFromOldCloud = findPreference("restore_from_cloud_for_old_apps");


            if (backupToCloud != null) {
                backupToCloud.setTitle(getString(R.string.save) + "/" + getString(R.string.back_up));
            }

            if (restoreFromCloud != null) {
                restoreFromCloud.setTitle(getString(R.string.load) + "/" + getString(R.string.preference_restore));
            }

            if (restoreFromOldCloud != null) {
                restoreFromOldCloud.setTitle(getString(R.string.load) + "/" + getString(R.string.preference_restore) + " (" + getString(R.string.for_old_apps) + ")");
            }

            // The restore-for-old-apps entry stays visible only in the Single app type.
            if (Configuration.getAppType(getContext()) != Configuration.AppType.Single && restoreFromOldCloud != null) {
                restoreFromOldCloud.setVisible(false);
            }

            // With a signed-in user, the account row shows the display name as its title and the
            // email as its summary; otherwise the XML text stays.
            Preference preferenceAccount = findPreference("account_info");
            if (preferenceAccount != null && mAuth != null && mAuth.getCurrentUser() != null) {
                preferenceAccount.setTitle(mAuth.getCurrentUser().getDisplayName());
                preferenceAccount.setSummary(mAuth.getCurrentUser().getEmail());
            }
        }

        /**
         * Cancel flag shared by the restore flows. Each online restore entry point resets it to
         * false and the progress dialog's cancel listener sets it to true. Completion callbacks
         * read it, and so does DataImportListener.isProcessTerminated, which lets importData stop.
         */
        private boolean restoreProcessTerminated = false;

        /**
         * Routes clicks by key. "online_backup_manager" and "backup_path" are matched but start
         * nothing. Every path returns the superclass result, so default preference handling still
         * happens.
         */
        @Override
        public boolean onPreferenceTreeClick(Preference preference) {

            switch (preference.getKey()) {
                case "online_backup_manager":
                    break;
                case "backup_path":
                    break;
                case "backup":
                    offlineBackup();
                    break;
                case "restore":
                    offlineRestore();
                    break;
                case "backup_to_cloud":
                    onlineBackup();
                    break;
                case "restore_from_cloud":
                    onlineRestore();
                    break;
                case "restore_from_cloud_for_old_apps":
                    onlineRestoreFromOldApps();
                    break;

            }
            return super.onPreferenceTreeClick(preference);
        }

        /**
         * Prefers a long Snackbar on the given view, whose close action only dismisses it, and
         * falls back to a long Toast on the context. With both null, nothing is shown.
         */
        private static void showAlertMessage(View anchorView, Context context, String message) {
            if (anchorView != null) {
                Snackbar.make(anchorView, message, Snackbar.LENGTH_LONG).setAction(R.string.snackbar_close_text, v -> {
                }).show();
            } else if (context != null) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Fills the summary of the online backup category from the custom metadata of this
         * package's cloud backup. It returns silently without an activity, auth, signed-in user or
         * category. Offline, it shows the HTML saved by the last successful load; online, it
         * fetches the metadata, builds an HTML summary, caches it and shows it. A failed fetch is
         * only logged, leaving the summary as it was.
         */
        private void loadCloudBackupMetadata() {

            if (getActivity() == null) {
                return;
            }
            if (mAuth == null) {
                return;
            }
            if (mAuth.getCurrentUser() == null) {
                return;
            }

            PreferenceCategory preferenceCategory = findPreference("online_backup_category");
            if (preferenceCategory == null) {
                return;
            }

            if (!Helper.isNetworkAvailable(getActivity())) {
                // The cached value defaults to an empty string, so with no earlier successful load
                // the summary becomes empty.
                preferenceCategory.setSummary(Html.fromHtml(Configuration.getLastValue(getActivity(), "online_backup_metadata_summary", "")));
                return;
            }

            // For uid "u1" and package "p.q", the object is "u1/apps/p.q/data.backup", the same
            // layout startOnlineBackupProcess uploads to.
            String path = mAuth.getCurrentUser().getUid() + "/apps/" + Helper.getPackageName(context) + "/data.backup";

            StorageReference desertRef = storageRef.child(path);


            // Task listeners without an executor run on the main thread, so the preference can be
            // updated directly from these callbacks.
            desertRef.getMetadata().addOnSuccessListener(new OnSuccessListener<StorageMetadata>() {
                @Override
                public void onSuccess(StorageMetadata storageMetadata) {
                    Log.v("backup", "backup: loadCloudBackupMetadata: " + storageMetadata.toString());
                    // These keys are exactly the ones startOnlineBackupProcess writes after an
                    // upload. Any of them is null on an object without that metadata, and each
                    // null simply drops its line.
                    String time = storageMetadata.getCustomMetadata("time");
                    String device = storageMetadata.getCustomMetadata("device");
                    String favorite = storageMetadata.getCustomMetadata("favorite");
                    String bookmark = storageMetadata.getCustomMetadata("bookmark");
                    String bookmarkItem = storageMetadata.getCustomMetadata("bookmarkitem");
                    String history = storageMetadata.getCustomMetadata("history");
                    String note = storageMetadata.getCustomMetadata("note");
                    String added = storageMetadata.getCustomMetadata("added");
                    String edited = storageMetadata.getCustomMetadata("edited");

                    // The message stored by a failed upload is shown first, in red and followed by
                    // a line break. A successful upload stores an empty string, which adds
                    // nothing.
                    String exceptionMessage = "";
                    if (getActivity() != null) {
                        exceptionMessage = Configuration.getLastValue(getActivity(), "backup_online_last_exception", "");
                        exceptionMessage = exceptionMessage.isEmpty() ? "" : "<font color='red'>" + exceptionMessage + "</font><br>";
                    }

                    // time holds epoch milliseconds as text and becomes a relative phrase; device
                    // follows after " / ". With time set and device "DevA", the line reads "<last
                    // backup label> <relative time> / DevA<br>". Without time, the whole line is
                    // omitted even if device is present.
                    String status = "" + exceptionMessage + (time != null ? getString(R.string.preference_backup_last_backup) + " " + Helper.getFriendlyTimeDiffer(Long.parseLong(time), getActivity()) + (device != null ? " / " + device : "") + "<br>" : "");

                    // Each count is appended only when its page is enabled in Configuration, so
                    // counts for hidden pages are left out of the summary.
                    if (Configuration.getPageAvailability(getActivity(), Configuration.FAVORITE_PAGE_ID)) {
                        status += (favorite != null ? getString(R.string.preference_backup_favorities) + ": " + favorite + "<br>" : "");
                    }
                    if (Configuration.getPageAvailability(getActivity(), Configuration.BOOKMARK_PAGE_ID)) {
                        status += (bookmark != null ? getString(R.string.preference_backup_bookmarks) + ": " + bookmark + "<br>" : "");
                    }

                    // The bookmark item count shares the bookmark page's switch.
                    if (Configuration.getPageAvailability(getActivity(), Configuration.BOOKMARK_PAGE_ID)) {
                        status += (bookmarkItem != null ? getString(R.string.bookmark_item) + ": " + bookmarkItem + "<br>" : "");
                    }

                    if (Configuration.getPageAvailability(getActivity(), Configuration.HISTORY_PAGE_ID)) {
                        status += (history != null ? getString(R.string.preference_backup_history_list) + ": " + history + "<br>" : "");
                    }

                    if (Configuration.getPageAvailability(getActivity(), Configuration.NOTE_PAGE_ID)) {
                        status += (note != null ? getString(R.string.preference_backup_notes) + ": " + note + "<br>" : "");
                    }

                    if (Configuration.isSupportAddWord(getActivity())) {
                        status += (added != null ? getString(R.string.added_words) + ": " + added + "<br>" : "");
                    }

                    // The edited-words line is the last possible entry and has no trailing <br>.
                    if (Configuration.isSupportEditWord(getActivity())) {
                        status += (edited != null ? getString(R.string.edited_words) + ": " + edited : "");
                    }
                    // Saved so the next offline visit can show the same summary without a network
                    // call.
                    Configuration.setLastValue(getActivity(), "online_backup_metadata_summary", status);


                    // Html.fromHtml renders the <font> colour and the <br> breaks built above.
                    preferenceCategory.setSummary(Html.fromHtml(status));

                    Log.v("backup", "backup: loadCloudBackupMetadata 4 : " + status);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    Log.v("backup", "backup: " + exception.getMessage());
                }
            });
        }

        /**
         * Lists the app folders under the signed-in user's "uid/apps/" prefix. onComplete fires right
         * after the listing; each folder's metadata arrives later and triggers onMetadataFetched.
         */
        private void getBackupFiles(GettingBackupFileListener listener) {
            // Fresh instances are taken here instead of the fields. getCurrentUser() is
            // dereferenced without a check, so callers must have a signed-in user, which
            // onlineRestoreForSuperApp verifies before calling.
            FirebaseAuth mAuth = FirebaseAuth.getInstance();

            FirebaseStorage storage = FirebaseStorage.getInstance();
            StorageReference userRef = storage.getReference().child(mAuth.getCurrentUser().getUid() + "/apps/");

            // The failure listener only logs. The complete listener below runs for both outcomes
            // and is the one that reports to the caller.
            userRef.listAll().addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    Log.v("backup", "backup: listAll: error:" + exception.getMessage());
                }
            }).addOnCompleteListener(task -> {
                // A failed listing reports (false, null), so callers must test the flag before
                // touching the list.
                if (task.isSuccessful() && task.getResult() != null) {
                    ListResult listResult = task.getResult();

                    List<AppDataHolder> fsAppDataHolders = new ArrayList<>();

                    for (StorageReference prefix : task.getResult().getPrefixes()) {
                        // prefixes are folders
                        AppDataHolder item = new AppDataHolder(prefix.getName(), null);
                        // Holders are created with a null DataHolder; onlineRestoreForSuperApp
                        // fills it with the current uid before any download.
                        fsAppDataHolders.add(item);

                        Log.v("backup", "backup path: " + prefix.getName());

                        // Metadata is fetched per folder without waiting. The result is written
                        // into the holder already in the list, and onMetadataFetched lets a
                        // visible list redraw. If the fetch fails, storageMetadata stays null and
                        // the row shows no size or time.
                        prefix.child("data.backup").getMetadata().addOnSuccessListener(storageMetadata -> {

                            item.storageMetadata = storageMetadata;

                            listener.onMetadataFetched();

                            Log.v("backup", "backup: getMetadata: " + prefix.child("data.backup").getPath());
                        }).addOnFailureListener(exception -> Log.v("backup", "backup: getMetadata: error:" + exception.getMessage()));
                    }

                    // Fires as soon as the folders are listed, normally before any metadata
                    // callback, so the caller first sees holders whose metadata is still null.
                    listener.onComplete(true, fsAppDataHolders);
                    return;
                }

                listener.onComplete(false, null);
            });
        }

        /**
         * Downloads every selected backup, then restores them one by one into each unit's own
         * database, then asks for a restart. Cancelling the progress dialog only sets
         * restoreProcessTerminated.
         */
        private void startRestoringFromFs(List<AppDataHolder> selectedItems) {

            ProgressDialogFragment dialogFragment = ProgressDialogFragment.newInstance(R.string.please_wait, -1);
            dialogFragment.show(getActivity().getSupportFragmentManager(), "restore_progress_dialog_fragment");
            dialogFragment.setOnCancelListener((dialog, which) -> restoreProcessTerminated = true);


            List<FileAppDataHolder> fileAppDataHolders = new ArrayList<>();

            getFilesFromFirebaseStorageRecursive(selectedItems, 0, fileAppDataHolders, () -> {

                // Zero files means either nothing was ticked or every download failed; both cases
                // end here with the generic error.
                if (fileAppDataHolders.size() == 0) {
                    ProgressDialogFragment.dismiss(dialogFragment, activity);
                    showAlertMessage(getView(), getContext(), activity.getString(R.string.error_occurs));
                    return;
                }

                // Reached only when at least one file downloaded, which keeps index 0 valid in
                // startRestoringFilesRecursive.
                startRestoringFilesRecursive(fileAppDataHolders, 0, () -> {
                    ProgressDialogFragment.dismiss(dialogFragment, activity);

                    new AlertDialog.Builder(activity)
                            .setMessage(R.string.the_application_should_be_restarted_after_the_restore)
                            .setCancelable(false).setPositiveButton(android.R.string.ok, (dialog_, which) -> {
                                // The restart prompt has no other way out. NEW_TASK together with
                                // CLEAR_TASK finishes the activities of the current task and
                                // starts MainActivity at the root of a new one.
                                Intent i = new Intent(getContext(), MainActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                            })
                            .create().show();
                });
            });
        }

        /**
         * Restores holders[index] and, from its finished callback, recurses on the next one, so
         * restores run strictly one after another; three holders run indexes 0, 1 and 2 and then
         * completeListener. index must be within the list. Results are not collected, and each
         * temp file is deleted once its restore finishes, whatever the outcome.
         */
        private void startRestoringFilesRecursive(List<FileAppDataHolder> holders, int index, CompleteListener completeListener) {
            FileAppDataHolder holder = holders.get(index);
            // The target database is named after the matched unit's uid plus ".db", so
            // relatedAppUnit must have been set when the selection dialog was built.
            DatabaseHelper db = DatabaseHelper.instance(getContext(), holder.appDataHolder.relatedAppUnit.uid + ".db");

            startOfflineRestoreProcess(holder.file, null, db, new BackupRestoreProcessListener() {
                @Override
                public void onFinished(boolean res, int code) {
                    holder.file.delete();
                    if (index + 1 < holders.size()) {
                        startRestoringFilesRecursive(holders, index + 1, completeListener);
                    } else {
                        completeListener.onComplete();
                    }
                }
            }, new DatabaseHelper.DataImportListener() {
                @Override
                public void onImport(int i, int max) {

                }

                // Returns false, so an import started here cannot be stopped through the cancel
                // flag.
                @Override
                public boolean isProcessTerminated() {
                    return false;
                }
            });
        }

        /**
         * Downloads each holder's data.backup in turn into a temp file. An empty list completes
         * at once.
         */
        private void getFilesFromFirebaseStorageRecursive(List<AppDataHolder> fsAppDataHolders, int index, List<FileAppDataHolder> fileAppDataHolders, CompleteListener completeListener) {

            // This guard also covers a first call with an empty list; later steps recurse only
            // while index + 1 is in range.
            if (index >= fsAppDataHolders.size()) {
                completeListener.onComplete();
                return;
            }
            AppDataHolder holder = fsAppDataHolders.get(index);
            // holder.dataHolder must be set. The super-app flow assigns one with the current uid;
            // the old-apps flow keeps the one from the user record.
            String path = holder.dataHolder.uid + "/apps/" + holder.packageId + "/data.backup";
            String projectName = (holder.dataHolder.project != null && !holder.dataHolder.project.isEmpty()) ? ("gs://" + holder.dataHolder.project + ".appspot.com") : "";

            Log.v("backup", "backup: " + path + " :" + projectName + ":");


            getFileFromFirebaseStorage(projectName, path, new onStorageCompleteListener() {
                @Override
                public void onSuccess(File file) {
                    // Each downloaded file is paired with its holder, so the restore step knows
                    // which unit's database receives it.
                    fileAppDataHolders.add(new FileAppDataHolder(file, holder));

                    if (index + 1 < fsAppDataHolders.size()) {
                        getFilesFromFirebaseStorageRecursive(fsAppDataHolders, index + 1, fileAppDataHolders, completeListener);
                    } else {
                        completeListener.onComplete();
                    }
                }

                @Override
                public void onFailure(Exception exception) {
                    // A failed download is skipped without a message. The output list just has
                    // fewer entries, and the entries it does hold stay correct because each
                    // pairing is stored explicitly.
                    if (index + 1 < fsAppDataHolders.size()) {
                        getFilesFromFirebaseStorageRecursive(fsAppDataHolders, index + 1, fileAppDataHolders, completeListener);
                    } else {
                        completeListener.onComplete();
                    }
                }

                @Override
                public void onProgress(long downloadBytes, long totalBytes) {

                }
            });
        }

        /**
         * Walks the user records found by email. For each record it lists "<uid>/apps" in that
         * record's project bucket and appends one holder per folder. usersData must be non-empty,
         * which the old-apps flow guarantees by checking the child count first. A listing failure
         * calls onComplete at once, so records after it are not visited and the holders gathered
         * so far are shown.
         */
        private void getFileListFromFirebaseStorageRecursive(List<DataHolder> usersData, int index, List<AppDataHolder> fsAppDataHolders, FirebaseStorageCompleteListener listener) {

            DataHolder dataHolder = usersData.get(index);

            // The bucket name is built from the record's project with no fallback, unlike the
            // download step, which uses the default bucket for a missing project.
            StorageReference userRef = FirebaseStorage.getInstance("gs://" + dataHolder.project + ".appspot.com").getReference(dataHolder.uid + "/apps");

            userRef.listAll().addOnSuccessListener(listResult -> {
                for (StorageReference prefix : listResult.getPrefixes()) {
                    // prefixes are folders
                    AppDataHolder item = new AppDataHolder(prefix.getName(), dataHolder);
                    fsAppDataHolders.add(item);

                    Log.v("backup", "backupfb: 1 prefix: " + prefix.getPath() + " : " + prefix.getName());

                    // Metadata requests are not awaited and have no failure listener; a missing
                    // object simply leaves storageMetadata null.
                    prefix.child("data.backup").getMetadata().addOnSuccessListener(storageMetadata -> {

                        item.storageMetadata = storageMetadata;

                        listener.onMetadataFetched();

                        Log.v("backup", "backup fb: " + prefix.getName());
                    });
                }

                // The next record is listed from inside this success callback, so records are
                // processed one after another.
                if (index + 1 < usersData.size()) {
                    getFileListFromFirebaseStorageRecursive(usersData, index + 1, fsAppDataHolders, listener);
                } else {
                    listener.onComplete();
                }

            }).addOnFailureListener(e -> {
                Log.v("backup", "backupfb: error: " + e.getMessage());

                listener.onComplete();
            });
        }

        /**
         * Restores this package's own cloud backup from the default bucket into the default
         * database. The object is downloaded to a temp file while the dialog shows byte progress.
         * The import then reports item progress and honours cancellation, and success prompts a
         * restart.
         */
        private void onlineRestoreForSeparatedApps() {
            restoreProcessTerminated = false;
            if (getActivity() == null) {
                return;
            }
            if (mAuth == null) {
                return;
            }
            if (mAuth.getCurrentUser() == null) {
                return;
            }

            if (!Helper.isNetworkAvailable(activity)) {
                showAlertMessage(getView(), getContext(), getString(R.string.fui_no_internet));
                return;
            }

            ProgressDialogFragment dialogFragment = ProgressDialogFragment.newInstance(R.string.please_wait, -1);
            dialogFragment.show(getActivity().getSupportFragmentManager(), "restore_progress_dialog_fragment");
            dialogFragment.setOnCancelListener((dialog, which) -> restoreProcessTerminated = true);

            // The path uses the context's package name, so in this mode each package restores only
            // its own folder.
            String packageName = getContext().getPackageName();

            String path = mAuth.getCurrentUser().getUid() + "/apps/" + packageName + "/data.backup";

            getFileFromFirebaseStorage("", path, new onStorageCompleteListener() {
                @Override
                public void onSuccess(File file) {

                    // A cancel during the download is noticed only here, after the bytes have
                    // arrived; the file is discarded and nothing is imported.
                    if (restoreProcessTerminated) {
                        showAlertMessage(getView(), getContext(), getString(R.string.process_stopped));
                        file.delete();
                        return;
                    }

                    // Without the static activity, nothing further happens.
                    if (activity == null) {
                        return;
                    }

                    // newInstance with a null name opens the default database, the same one the
                    // outer fragment uses.
                    DatabaseHelper db = DatabaseHelper.newInstance(activity, null);


                    startOfflineRestoreProcess(file, null, db, new BackupRestoreProcessListener() {
                        @Override
                        public void onFinished(boolean res, int code) {
                            // The temp file is removed before any message, so it goes away whether
                            // the import succeeded, failed or was stopped.
                            file.delete();
                            ProgressDialogFragment.dismiss(dialogFragment, activity);
                            if (getView() != null) {
                                // The success text is the starting value. Cancellation wins over
                                // the result code, success also opens the restart prompt, and
                                // result_failed switches to the error text.
                                int messageId = R.string.preference_restore_successfull;
                                if (restoreProcessTerminated) {
                                    messageId = R.string.process_stopped;
                                } else if (code == result_success) {
                                    messageId = R.string.preference_restore_successfull;

                                    new AlertDialog.Builder(activity)
                                            .setTitle(messageId)
                                            .setMessage(R.string.the_application_should_be_restarted_after_the_restore)
                                            .setCancelable(false).setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                                                Intent intent = new Intent(getContext(), MainActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                            })
                                            .create().show();
                                } else if (code == result_failed) {
                                    messageId = R.string.preference_restore_error;
                                }

                                showAlertMessage(getView(), getContext(), getString(messageId));
                            }
                        }
                    }, new DatabaseHelper.DataImportListener() {
                        @Override
                        public void onImport(int imported, int max) {
                            if (activity != null) {
                                activity.runOnUiThread(() -> {
                                    // The percentage is imported * 100 / max, truncated: 25 of 200
                                    // gives 12. importData is called from doInBackground, so the
                                    // dialog is updated through runOnUiThread.
                                    String message = getString(R.string.edit_dialog_restore) + "...\n" + imported + "/" + max + "\n" + (int) ((imported * 100.0) / max) + "%";
                                    dialogFragment.setMessage(message);
                                });
                            }
                        }

                        @Override
                        public boolean isProcessTerminated() {
                            return restoreProcessTerminated;
                        }
                    });
                }

                @Override
                public void onFailure(Exception exception) {
                    // Any download failure closes the progress dialog first.
                    ProgressDialogFragment.dismiss(dialogFragment, activity);

                    // One specific StorageException error code selects a dedicated not-found text.
                    // Every other failure shows the generic error followed by the exception's
                    // localized message.
                    String errorMessage = (exception instanceof StorageException && ((StorageException) exception).getErrorCode() == -13010) ? getString(R.string.preference_backup_dropbox_404) : (activity.getString(R.string.error_occurs) + ": " + exception.getLocalizedMessage());

                    if (getView() != null) {
                        Snackbar.make(getView(), errorMessage, Snackbar.LENGTH_LONG)
                                .setAction(R.string.snackbar_close_text, v -> {
                                }).show();
                    }
                }


                @Override
                public void onProgress(long downloadBytes, long totalBytes) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            // Shows bytes so far over the total, both formatted by
                            // Helper.bytes2String, and the percentage truncated to an int; 512 of
                            // 2048 bytes gives 25%.
                            dialogFragment.setMessage(getString(R.string.downloading) + "...\n" + Helper.bytes2String(downloadBytes) + "/" + Helper.bytes2String(totalBytes) + "\n" + (int) ((100.0 * downloadBytes) / totalBytes) + "%");
                        });
                    }
                }
            });
        }

        /**
         * Lists every app folder under the signed-in user's "uid/apps/" prefix and keeps those that
         * map to a known unit. The user then chooses which of them to restore.
         */
        private void onlineRestoreForSuperApp() {
            // Each entry into this flow clears any cancel left over from an earlier restore.
            restoreProcessTerminated = false;
            if (getActivity() == null) {
                return;
            }
            if (mAuth == null) {
                return;
            }
            if (mAuth.getCurrentUser() == null) {
                return;
            }

            // The network check happens before any dialog is shown, so an offline device gets only
            // the no-internet message.
            if (!Helper.isNetworkAvailable(activity)) {
                showAlertMessage(getView(), getContext(), getString(R.string.fui_no_internet));
                return;
            }

            ProgressDialogFragment dialogFragment = ProgressDialogFragment.newInstance(R.string.please_wait, -1);
            dialogFragment.show(getActivity().getSupportFragmentManager(), "restore_progress_dialog_fragment");
            dialogFragment.setOnCancelListener((dialog, which) -> restoreProcessTerminated = true);

            // The anonymous listener keeps the selection dialog and its adapter as fields, so
            // metadata that arrives after the dialog opens can redraw the rows.
            getBackupFiles(new GettingBackupFileListener() {
                AlertDialog alertDialog;
                ArrayAdapter adapter;

                @Override
                public void onMetadataFetched() {
                    // Metadata that lands before the dialog exists needs no redraw, because
                    // getView reads storageMetadata from the holder whenever a row is bound.
                    if (alertDialog != null && alertDialog.isShowing() && adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }


                @Override
                public void onComplete(boolean successfully, List<AppDataHolder> fsAppDataHolders) {
                    // The progress dialog is closed before either outcome is reported.
                    ProgressDialogFragment.dismiss(dialogFragment, getActivity());

                    if (!successfully) {
                        showAlertMessage(getView(), getContext(), getString(R.string.error_occurs));
                        return;
                    }

                    if (fsAppDataHolders.size() == 0) {
                        showAlertMessage(getView(), getContext(), getString(R.string.backup_not_found));
                        return;
                    }

                    Set<Integer> selectedPositions = new HashSet<>();
                    List<AppDataHolder> fsAppDataHolders2 = new ArrayList<>();

                    AppUnit activeAppUnit = DictionaryConfiguration.getActiveAppUnit(getContext());

                    for (AppDataHolder appDataHolder : fsAppDataHolders) {
                        // Folders whose name matches no known unit are left out of the list.
                        AppUnit appUnit = DictionaryConfiguration.findAppUnitByPackageId(appDataHolder.packageId, getContext());

                        if (appUnit == null) {
                            continue;
                        }

                        appDataHolder.relatedAppUnit = appUnit;

                        // index is the sort key: 1 for the active unit, 2 for a unit that is
                        // installed and available, 3 for the rest. Each kept holder gets a
                        // DataHolder with the current uid and a null project, which later selects
                        // the default bucket.
                        appDataHolder.index = 3;
                        appDataHolder.dataHolder = new DataHolder(mAuth.getCurrentUser().getUid(), null, null);

                        if (activeAppUnit != null && appUnit.getUid().equals(activeAppUnit.getUid())) {
                            appDataHolder.index = 1;
                            // Position 0 is preselected. After the ascending sort, the active
                            // unit, holding the lowest key, sits at position 0.
                            selectedPositions.add(0);
                        } else if (AppUnitUtils.isInstalledAndAvailable(appUnit.getUid(), getContext())) {
                            appDataHolder.index = 2;
                        }

                        fsAppDataHolders2.add(appDataHolder);
                    }


                    // Sorts ascending by key. Collections.sort is stable, so equal keys keep their
                    // listing order; keys 3, 1, 2 come out as 1, 2, 3.
                    Collections.sort(fsAppDataHolders2, (t0, t1) -> t0.index - t1.index);

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(R.string.edit_dialog_restore);
                    builder.setNegativeButton(android.R.string.cancel, null);
                    // The adapter works on an array made from the sorted list, so positions stored
                    // in selectedPositions index fsAppDataHolders2 directly.
                    adapter = new ArrayAdapter<AppDataHolder>(getContext(), R.layout.list_app_item_v5, R.id.app_title, fsAppDataHolders2.toArray(new AppDataHolder[0])) {
                        final Locale defaultLocale = LanguageManager.getCurrentLocale(context);

                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);

                            AppDataHolder appDataHolder = getItem(position);

                            TextView number = (TextView) view.findViewById(R.id.number);
                            TextView title = (TextView) view.findViewById(R.id.app_title);
                            TextView description = (TextView) view.findViewById(R.id.app_description);

                            ImageView icon = (ImageView) view.findViewById(R.id.app_icon);
                            CheckBox checkBox = (CheckBox) view.findViewById(R.id.app_checkbox);
                            TextView installStatus = (TextView) view.findViewById(R.id.app_install_status);

                            // Rows for units that are not installed and available are drawn
                            // disabled, show the install status text and cannot be clicked, so a
                            // click cannot tick them.
                            boolean installedAndAvailable = AppUnitUtils.isInstalledAndAvailable(appDataHolder.relatedAppUnit.uid, getContext());
                            checkBox.setChecked(selectedPositions.contains(position));
                            installStatus.setVisibility(installedAndAvailable ? View.GONE : View.VISIBLE);
                            view.setEnabled(installedAndAvailable);
                            title.setEnabled(installedAndAvailable);
                            description.setEnabled(installedAndAvailable);
                            icon.setEnabled(installedAndAvailable);
                            number.setEnabled(installedAndAvailable);
                            view.setClickable(installedAndAvailable);
                            checkBox.setEnabled(installedAndAvailable);
                            // The checkbox ignores direct touches. Ticking goes through the row's
                            // click listener below, which keeps selectedPositions in step with the
                            // box.
                            checkBox.setClickable(false);
                            String size = "";
                            // Row numbers are 1-based.
                            number.setText(position + 1 + "");
                            title.setText(appDataHolder.relatedAppUnit.getTitle().getData(defaultLocale.getLanguage()));
                            if (appDataHolder.storageMetadata != null) {
                                size = Helper.bytes2String(appDataHolder.storageMetadata.getSizeBytes());
                                // The description becomes the formatted size, plus the relative
                                // age from the "time" metadata when present, for example "<size>,
                                // <relative time>". With no metadata, it stays empty.
                                if (appDataHolder.storageMetadata.getCustomMetadata("time") != null) {
                                    size += ",   " + Helper.getFriendlyTimeDiffer(Long.parseLong(appDataHolder.storageMetadata.getCustomMetadata("time")), getContext());
                                }
                            }
                            description.setText(size);
                            String unsolvedIconUrl = null;
                            if (appDataHolder.relatedAppUnit.icon != null) {
                                unsolvedIconUrl = appDataHolder.relatedAppUnit.icon.getData(defaultLocale.getLanguage());
                                // Icon values not starting with "http" are relative names and are
                                // expanded with the app_units_icon_format resource, using the
                                // package id and that name; full URLs are used unchanged. Picasso
                                // shows the grey placeholder on error, and a unit without icon
                                // data gets the placeholder directly.
                                unsolvedIconUrl = (unsolvedIconUrl != null && !unsolvedIconUrl.startsWith("http")) ? String.format(getString(R.string.app_units_icon_format), appDataHolder.relatedAppUnit.getPackageId(), unsolvedIconUrl) : unsolvedIconUrl;
                                Picasso.get()
                                        .load(unsolvedIconUrl)
                                        .error(R.drawable.ic_android_grey600_36dp)
                                        .into(icon);
                            } else {
                                icon.setImageResource(R.drawable.ic_android_grey600_36dp);
                            }
                            // Rows can be recycled, so the listener is set again on every bind
                            // with the current position.
                            view.setOnClickListener(view1 -> {
                                boolean val = !checkBox.isChecked();
                                checkBox.setChecked(val);
                                if (checkBox.isChecked()) {
                                    selectedPositions.add(position);
                                } else {
                                    selectedPositions.remove(position);
                                }
                            });
                            return view;
                        }
                    };
                    builder.setAdapter(adapter, null);

                    // Ticked positions are mapped back to holders, skipping positions out of
                    // range. The restore order follows HashSet iteration, not the list order. With
                    // nothing ticked, startRestoringFromFs ends with the error message.
                    builder.setPositiveButton(R.string.preference_restore, (dialog, which) -> {
                        List<AppDataHolder> selectedItems = new ArrayList<>();

                        for (int i : selectedPositions) {
                            if (i >= 0 && i < fsAppDataHolders2.size()) {
                                selectedItems.add(fsAppDataHolders2.get(i));
                            }
                        }

                        startRestoringFromFs(selectedItems);
                    });


                    alertDialog = builder.create();

                    alertDialog.show();
                }
            });
        }

        /**
         * The Single app type goes to the multi-unit flow that lists every app folder of the user;
         * any other type restores only this package's backup.
         */
        private void onlineRestore() {

            if (Configuration.getAppType(getContext()) == Configuration.AppType.Single) {
                onlineRestoreForSuperApp();
            } else {
                onlineRestoreForSeparatedApps();
            }

        }

        /**
         * Downloads the object at path into a new temp file. A non-empty projectName selects that
         * bucket; otherwise the app's default bucket is used. On success the caller owns the file
         * and must delete it; on failure the file is deleted here before the listener is told.
         * Progress snapshots are forwarded as transferred and total bytes.
         */
        private void getFileFromFirebaseStorage(String projectName, String path, onStorageCompleteListener listener) {

            Log.v("backup", "backup: getFileFromFirebaseStorage:" + projectName + ": " + path);

            FirebaseStorage storage = (projectName != null && !projectName.isEmpty()) ? FirebaseStorage.getInstance(projectName) : FirebaseStorage.getInstance();
            StorageReference ref = storage.getReference(path);

            // Create local temporary file to get cloud database
            File localFile = null;
            try {
                // createTempFile adds a unique part to the "temp" prefix, giving a name such as
                // temp1234.backup in the default temporary directory, so concurrent downloads do
                // not collide.
                localFile = File.createTempFile("temp", ".backup");
            } catch (IOException e) {
                listener.onFailure(e);
                return;
            }

            // A final copy is needed because the anonymous listeners capture it.
            File finalLocalFile = localFile;
            ref.getFile(localFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    // Successfully downloaded data to local file
                    listener.onSuccess(finalLocalFile);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    // Handle failed download
                    finalLocalFile.delete();
                    listener.onFailure(exception);
                }
            }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {

                    listener.onProgress(taskSnapshot.getBytesTransferred(), taskSnapshot.getTotalByteCount());
                }
            });
        }

        /**
         * Finds every user record in the Realtime Database whose "email" child equals the
         * signed-in user's email. It then lists the app folders stored for each record in that
         * record's project bucket and lets the user pick which to restore. Picked items go through
         * startRestoringFromFs, as in the super-app flow.
         */
        private void onlineRestoreFromOldApps() {
            restoreProcessTerminated = false;
            if (getActivity() == null) {
                return;
            }
            if (mAuth == null) {
                return;
            }
            if (mAuth.getCurrentUser() == null) {
                return;
            }

            String email = mAuth.getCurrentUser().getEmail();
            // The email is the query key, so an account without one cannot be matched and the
            // method stops.
            if (email == null) {
                return;
            }
            if (!Helper.isNetworkAvailable(activity)) {
                showAlertMessage(getView(), getContext(), getString(R.string.fui_no_internet));
                return;
            }


            ProgressDialogFragment dialogFragment = ProgressDialogFragment.newInstance(R.string.please_wait, -1);
            dialogFragment.show(getActivity().getSupportFragmentManager(), "restore_progress_dialog_fragment");
            dialogFragment.setOnCancelListener((dialog, which) -> restoreProcessTerminated = true);
            dialogFragment.setMessage(getString(R.string.process_started));


            // orderByChild with equalTo returns every child of "users" with that exact email; each
            // match's key serves as the uid.
            Query query = FirebaseDatabase.getInstance()
                    .getReference()
                    .child("users").orderByChild("email").equalTo(mAuth.getCurrentUser().getEmail());
            query.get().addOnCompleteListener(new OnCompleteListener<DataSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<DataSnapshot> task) {
                    // On a failed query, the error text from the task is shown and the progress
                    // dialog closed.
                    if (!task.isSuccessful()) {
                        Log.e("backup", "backup: Error getting data" + task.getException().getMessage());

                        showAlertMessage(getView(), getContext(), activity.getString(R.string.error_occurs) + ": " + task.getException().getMessage());
                        ProgressDialogFragment.dismiss(dialogFragment, activity);
                    } else {
                        if (task.getResult() != null && task.getResult().getChildrenCount() != 0) {
                            List<DataHolder> usersData = new ArrayList<>();

                            for (DataSnapshot snapshot : task.getResult().getChildren()) {


                                // The email and project children are read as Strings; a record
                                // without a project child gets null.
                                usersData.add(new DataHolder(snapshot.getKey(), (String) snapshot.child("email").getValue(), (String) snapshot.child("project").getValue()));
                            }


                            dialogFragment.setMessage(getString(R.string.process_started));

                            // A cancellation made between the query and the storage listing stops
                            // the flow here.
                            if (restoreProcessTerminated) {
                                Snackbar.make(getView(), getString(R.string.process_stopped), Snackbar.LENGTH_LONG)
                                        .setAction(R.string.snackbar_close_text, null).show();
                                return;
                            }

                            List<AppDataHolder> fsAppDataHolders = new ArrayList<>();

                            // Collection runs record by record; onComplete fires once, after the
                            // last record or the first listing failure.
                            getFileListFromFirebaseStorageRecursive(usersData, 0, fsAppDataHolders, new FirebaseStorageCompleteListener() {

                                AlertDialog alertDialog;
                                ArrayAdapter adapter;

                                @Override
                                public void onMetadataFetched() {
                                    if (alertDialog != null && alertDialog.isShowing() && adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onComplete() {

                                    ProgressDialogFragment.dismiss(dialogFragment, activity);

                                    // If the user cancelled during the listing, no selection
                                    // dialog is shown.
                                    if (restoreProcessTerminated) {
                                        return;
                                    }

                                    Set<Integer> selectedPositions = new HashSet<>();
                                    List<AppDataHolder> fsAppDataHolders2 = new ArrayList<>();

                                    AppUnit activeAppUnit = DictionaryConfiguration.getActiveAppUnit(getContext());

                                    // Unlike the super-app flow, each holder keeps the DataHolder
                                    // from its user record, so downloads come from that record's
                                    // uid and project.
                                    for (AppDataHolder appDataHolder : fsAppDataHolders) {
                                        AppUnit appUnit = DictionaryConfiguration.findAppUnitByPackageId(appDataHolder.packageId, getContext());

                                        if (appUnit == null) {
                                            continue;
                                        }

                                        fsAppDataHolders2.add(appDataHolder);

                                        appDataHolder.relatedAppUnit = appUnit;

                                        // Same keys as in the super-app flow: 1 for the active
                                        // unit, matched by uid, 2 for installed and available, 3
                                        // otherwise. Position 0 is preselected.
                                        if (activeAppUnit != null && appDataHolder.relatedAppUnit.getUid().equals(activeAppUnit.uid)) {
                                            appDataHolder.index = 1;
                                            selectedPositions.add(0);
                                        } else if (AppUnitUtils.isInstalledAndAvailable(appDataHolder.relatedAppUnit.uid, getContext())) {
                                            appDataHolder.index = 2;
                                        } else {
                                            appDataHolder.index = 3;
                                        }
                                    }


                                    Collections.sort(fsAppDataHolders2, (t0, t1) -> t0.index - t1.index);

                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setTitle(R.string.edit_dialog_restore);
                                    builder.setNegativeButton(android.R.string.cancel, null);
                                    adapter = new ArrayAdapter<AppDataHolder>(getContext(), R.layout.list_app_item_v5, R.id.app_title, fsAppDataHolders2.toArray(new AppDataHolder[0])) {
                                        final Locale defaultLocale = LanguageManager.getCurrentLocale(context);

                                        public View getView(int position, View convertView, ViewGroup parent) {
                                            View view = super.getView(position, convertView, parent);

                                            AppDataHolder appDataHolder = getItem(position);

                                            TextView number = (TextView) view.findViewById(R.id.number);
                                            TextView title = (TextView) view.findViewById(R.id.app_title);
                                            TextView description = (TextView) view.findViewById(R.id.app_description);

                                            ImageView icon = (ImageView) view.findViewById(R.id.app_icon);
                                            CheckBox checkBox = (CheckBox) view.findViewById(R.id.app_checkbox);
                                            TextView installStatus = (TextView) view.findViewById(R.id.app_install_status);

                                            boolean installedAndAvailable = AppUnitUtils.isInstalledAndAvailable(appDataHolder.relatedAppUnit.uid, getContext());
                                            checkBox.setChecked(selectedPositions.contains(position));
                                            installStatus.setVisibility(installedAndAvailable ? View.GONE : View.VISIBLE);
                                            view.setEnabled(installedAndAvailable);
                                            title.setEnabled(installedAndAvailable);
                                            description.setEnabled(installedAndAvailable);
                                            icon.setEnabled(installedAndAvailable);
                                            number.setEnabled(installedAndAvailable);
                                            view.setClickable(installedAndAvailable);
                                            checkBox.setEnabled(installedAndAvailable);
                                            checkBox.setClickable(false);
                                            String size = "";
                                            number.setText(position + 1 + "");
                                            title.setText(appDataHolder.relatedAppUnit.getTitle().getData(defaultLocale.getLanguage()));
                                            if (appDataHolder.storageMetadata != null) {
                                                size = Helper.bytes2String(appDataHolder.storageMetadata.getSizeBytes());
                                                if (appDataHolder.storageMetadata.getCustomMetadata("time") != null) {
                                                    size += ",   " + Helper.getFriendlyTimeDiffer(Long.parseLong(appDataHolder.storageMetadata.getCustomMetadata("time")), getContext());
                                                }
                                            }
                                            description.setText(size);
                                            String unsolvedIconUrl = null;
                                            if (appDataHolder.relatedAppUnit.icon != null) {
                                                unsolvedIconUrl = appDataHolder.relatedAppUnit.icon.getData(defaultLocale.getLanguage());
                                                // Relative icon names are expanded with an inline
                                                // format string instead of the app_units_icon_format
                                                // resource used in the super-app list.
                                                unsolvedIconUrl = (unsolvedIconUrl != null && !unsolvedIconUrl.startsWith("http")) ? String.format("http://dictionary.example/apps/icons/%s_%s.png", appDataHolder.relatedAppUnit.getPackageId(), unsolvedIconUrl) : unsolvedIconUrl;
                                                Picasso.get()
                                                        .load(unsolvedIconUrl)
                                                        .error(R.drawable.ic_android_grey600_36dp)
                                                        .into(icon);
                                            } else {
                                                icon.setImageResource(R.drawable.ic_android_grey600_36dp);
                                            }
                                            view.setOnClickListener(view1 -> {
                                                boolean val = !checkBox.isChecked();
                                                checkBox.setChecked(val);
                                                if (checkBox.isChecked()) {
                                                    selectedPositions.add(position);
                                                } else {
                                                    selectedPositions.remove(position);
                                                }
                                            });
                                            return view;
                                        }
                                    };
                                    builder.setAdapter(adapter, null);

                                    builder.setPositiveButton(R.string.preference_restore, (dialog, which) -> {
                                        List<AppDataHolder> selectedItems = new ArrayList<>();

                                        for (int i : selectedPositions) {
                                            if (i >= 0 && i < fsAppDataHolders2.size()) {
                                                selectedItems.add(fsAppDataHolders2.get(i));
                                            }
                                        }

                                        startRestoringFromFs(selectedItems);
                                    });


                                    alertDialog = builder.create();

                                    alertDialog.show();
                                }
                            });

                        } else {
                            // No record matched the email.
                            showAlertMessage(getView(), context, activity.getString(R.string.backup_not_found));

                            ProgressDialogFragment.dismiss(dialogFragment, activity);
                        }
                    }
                }
            });
        }

        /**
         * Suggests a file name and opens the system create-document picker; the chosen URI comes
         * back through createBackupActivityResultLauncher, which starts the actual write.
         */
        private void offlineBackup() {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // The pattern follows the user's 24-hour setting and is lowercased, so in an English
            // locale 2:07 pm in 12-hour mode renders its time part as "02.07 pm".
            String date = new SimpleDateFormat(Configuration.is24HourFormat(context) ? "dd.MM.yyyy-HH.mm" : "dd.MM.yyyy-hh.mm a").format(calendar.getTime()).toLowerCase();

            String fileName = context.getPackageName() + "_" + date + "_" + Helper.getDeviceName() + ".backup";

            // Spaces from the am/pm part and from the device name become hyphens, so the time
            // above appears as "02.07-pm".
            fileName = fileName.replace(" ", "-");


            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // The wildcard type places no MIME restriction on the document.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_TITLE, fileName);
            createBackupActivityResultLauncher.launch(intent);
        }

        private void offlineBackupOld() {
        }

        /**
         * Only the online auto-backup switch acts; the offline switch is matched and ignored.
         */
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                              String key) {
            switch (key) {
                case "online_auto_backup":
                    updateOnlineBackupStatus();
                    break;

                case "offline_auto_backup":
                    break;
            }
        }

        /**
         * Registration here pairs with the removal in onPause, so changes are observed only while
         * the screen is in the foreground.
         */
        @Override
        public void onResume() {
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
            super.onResume();
        }

        @Override
        public void onPause() {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        /**
         * Reads the switch from the app's default preferences and either schedules or cancels the
         * online backup through BackupController.
         */
        private void updateOnlineBackupStatus() {
            if (getActivity() == null) {
                return;
            }
            if (BravolorReferenceManager.getSystemDefaultSharedPreferences(getActivity()).getBoolean("online_auto_backup", false)) {
                BackupController.setOnlineBackup(getActivity());
            } else {
                BackupController.cancelOnlineBackup(getActivity());
            }
        }

        /**
         * Uploads backups to the cloud. In the Separated app type it uploads this package at once.
         * Otherwise it offers a dialog of installed units, with the active one first and
         * preselected, and uploads the ticked ones one after another.
         */
        private void onlineBackup() {
            if (getActivity() == null) {
                return;
            }

            if (!Helper.isNetworkAvailable(activity)) {
                showAlertMessage(getView(), getContext(), getString(R.string.fui_no_internet));
                return;
            }

            if (Configuration.getAppType(getContext()) == Configuration.AppType.Separated) {
                // A bare unit carrying only this package id is enough, since the upload path is
                // built from the package id.
                AppUnit appUnit = new AppUnit();
                appUnit.package_id = getContext().getPackageName();
                List<AppUnit> selectedAdpUnits = new ArrayList<>();
                selectedAdpUnits.add(appUnit);

                // The dialog is shown under a tag and closed from onFinished through
                // ProgressDialogFragment.dismiss.
                ProgressDialogFragment dialogFragment = ProgressDialogFragment.newInstance(R.string.please_wait, R.string.preference_backup_creating_backup);
                dialogFragment.show(getActivity().getSupportFragmentManager(), "progress_dialog_fragment");


                // onMetadataUpdated reloads the category summary once the new counts are stored,
                // which happens after onFinished.
                startOnlineBackupProcessRecursive(getContext(), selectedAdpUnits, 0, new BackupRestoreProcessListener() {
                    @Override
                    public void onFinished(boolean res, int result) {
                        ProgressDialogFragment.dismiss(dialogFragment, getActivity());
                        // The message starts as the success text, and each known result code
                        // replaces it.
                        int id = R.string.preference_backup_successful;
                        if (result == result_success) {
                            id = R.string.preference_backup_successful;
                        } else if (result == result_file_not_found) {
                            id = R.string.app_name;
                        } else if (result == result_failed) {
                            id = R.string.preference_backup_fail;
                        } else if (result == result_no_internet_connection) {
                            id = R.string.fui_no_internet;
                        }

                        showAlertMessage(getView(), getContext(), getString(id));
                    }

                    @Override
                    public void onMetadataUpdated() {
                        loadCloudBackupMetadata();
                    }
                });

                return;
            }


            AppUnit preferredAppUnit = DictionaryConfiguration.getActiveAppUnit(getContext());

            List<AppUnit> appUnits = Manager.getInstance(getContext()).getAppUnitObjects();
            List<AppUnit> fsAppUnits = new ArrayList<>();
            Set<Integer> selectedPositions = new HashSet<>();
            // Position 0 is preselected. After the sort it holds the active unit when that unit is
            // installed, and otherwise the first installed unit.
            selectedPositions.add(0);


            for (AppUnit appUnit : appUnits) {
                // Only installed and available units are listed.
                if (!AppUnitUtils.isInstalledAndAvailable(appUnit.uid, getContext())) {
                    continue;
                }
                // Every listed unit gets orderId 1 and the active one 0, so the sort below moves
                // the active unit to the top.
                appUnit.orderId = 1;

                fsAppUnits.add(appUnit);

                if (preferredAppUnit != null && appUnit.getUid().equals(preferredAppUnit.getUid())) {
                    appUnit.orderId = 0;
                }
            }

            // Sorts ascending by orderId. The sort is stable, so ties keep Manager's order;
            // orderIds 1, 0, 1 put the middle unit first.
            Collections.sort(fsAppUnits, (t0, t1) -> t0.orderId - t1.orderId);

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.create_a_backup);
            builder.setNegativeButton(android.R.string.cancel, null);
            ArrayAdapter adapter = new ArrayAdapter<AppUnit>(getContext(), R.layout.list_app_item_v5, R.id.app_title, fsAppUnits.toArray(new AppUnit[0])) {
                final Locale defaultLocale = LanguageManager.getCurrentLocale(context);

                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);

                    AppUnit appUnit = getItem(position);

                    TextView number = (TextView) view.findViewById(R.id.number);
                    TextView title = (TextView) view.findViewById(R.id.app_title);
                    TextView description = (TextView) view.findViewById(R.id.app_description);

                    ImageView icon = (ImageView) view.findViewById(R.id.app_icon);
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.app_checkbox);
                    TextView installStatus = (TextView) view.findViewById(R.id.app_install_status);

                    boolean installedAndAvailable = AppUnitUtils.isInstalledAndAvailable(appUnit.getUid(), getContext());
                    checkBox.setChecked(selectedPositions.contains(position));
                    installStatus.setVisibility(installedAndAvailable ? View.GONE : View.VISIBLE);
                    view.setEnabled(installedAndAvailable);
                    title.setEnabled(installedAndAvailable);
                    description.setEnabled(installedAndAvailable);
                    icon.setEnabled(installedAndAvailable);
                    number.setEnabled(installedAndAvailable);
                    view.setClickable(installedAndAvailable);
                    checkBox.setEnabled(installedAndAvailable);
                    checkBox.setClickable(false);

                    number.setText((position + 1) + "");
                    title.setText(appUnit.getTitle().getData(defaultLocale.getLanguage()));
                    // Backup rows have no description text.
                    description.setText("");
                    String unsolvedIconUrl = null;
                    if (appUnit.icon != null) {
                        unsolvedIconUrl = appUnit.icon.getData(defaultLocale.getLanguage());
                        unsolvedIconUrl = (unsolvedIconUrl != null && !unsolvedIconUrl.startsWith("http")) ? String.format("http://dictionary.example/apps/icons/%s_%s.png", appUnit.getPackageId(), unsolvedIconUrl) : unsolvedIconUrl;
                        Picasso.get()
                                .load(unsolvedIconUrl)
                                .error(R.drawable.ic_android_grey600_36dp)
                                .into(icon);
                    } else {
                        icon.setImageResource(R.drawable.ic_android_grey600_36dp);
                    }
                    view.setOnClickListener(view1 -> {
                        boolean val = !checkBox.isChecked();
                        checkBox.setChecked(val);
                        if (checkBox.isChecked()) {
                            selectedPositions.add(position);
                        } else {
                            selectedPositions.remove(position);
                        }
                    });
                    return view;
                }
            };
            builder.setAdapter(adapter, null);

            // Ticked positions map to units, skipping positions out of range, and uploads run in
            // HashSet iteration order. An empty selection makes startOnlineBackupProcessRecursive
            // report result_failed at once.
            builder.setPositiveButton(R.string.create_a_backup, (dialog, which) -> {
                List<AppUnit> selectedAdpUnits = new ArrayList<>();
                for (int i : selectedPositions) {
                    if (i >= 0 && i < fsAppUnits.size()) {
                        selectedAdpUnits.add(fsAppUnits.get(i));
                    }
                }

                // One progress dialog covers the whole chain and is closed in onFinished.
                ProgressDialogFragment dialogFragment = ProgressDialogFragment.newInstance(R.string.please_wait, R.string.preference_backup_creating_backup);
                dialogFragment.show(getActivity().getSupportFragmentManager(), "progress_dialog_fragment");

                startOnlineBackupProcessRecursive(getContext(), selectedAdpUnits, 0, new BackupRestoreProcessListener() {
                    @Override
                    public void onFinished(boolean res, int result) {
                        // res and result belong to the last unit uploaded, because the recursion
                        // forwards only the final item's outcome.
                        Log.v("backup", "backup: finished 1 : " + res + " : " + result);
                        ProgressDialogFragment.dismiss(dialogFragment, getActivity());
                        int id = R.string.preference_backup_successful;
                        if (result == result_success) {
                            id = R.string.preference_backup_successful;
                        } else if (result == result_file_not_found) {
                            id = R.string.app_name;
                        } else if (result == result_failed) {
                            id = R.string.preference_backup_fail;
                        } else if (result == result_no_internet_connection) {
                            id = R.string.fui_no_internet;
                        }

                        showAlertMessage(getView(), getContext(), getString(id));
                    }
                });
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

        /**
         * Checks that the picked document is a readable backup, chooses the database it belongs
         * to, then imports it with progress.
         */
        public void startOfflineRestore(Uri resultUri) {
            Timber.v("backup: startOfflineRestore: " + resultUri);

            // Created here but shown only from onStarted, once validation has passed; its cancel
            // listener sets restoreProcessTerminated.
            ProgressDialogFragment dialogFragment = ProgressDialogFragment.newInstance(R.string.please_wait, -1);
            dialogFragment.setOnCancelListener((dialog, which) -> restoreProcessTerminated = true);

            // When the URI has no path, nothing happens and no message is shown.
            if (resultUri.getPath() != null) {
                // validateBackupFile reports res as true only together with a non-null package
                // name, so packageName below is set whenever res is true.
                validateBackupFile(null, resultUri, (res, packageName) -> {


                    if (!res) {
                        showAlertMessage(null, getContext(), getString(R.string.preference_restore_error));
                        return;
                    }

                    if (activity == null) {
                        return;
                    }

                    DatabaseHelper db;


                    // Separated apps accept only backups whose stored name equals this package,
                    // and restore into the default database.
                    if (Configuration.getAppType(getContext()) == Configuration.AppType.Separated) {

                        if (packageName != null && !packageName.equals(Helper.getPackageName(getContext()))) {
                            showAlertMessage(null, getContext(), getString(R.string.preference_restore_error));
                            return;
                        }

                        db = DatabaseHelper.newInstance(activity, null);
                    } else {
                        // Other app types look up the stored package id among known units. That
                        // unit must be installed and available, and its uid selects the database
                        // file.
                        AppUnit appUnitInApp = DictionaryConfiguration.findAppUnitByPackageId(packageName, getContext());
                        if (appUnitInApp == null || !AppUnitUtils.isInstalledAndAvailable(appUnitInApp.getUid(), getContext())) {
                            showAlertMessage(getView(), getContext(), getString(R.string.the_dictionary_is_not_installed));
                            return;
                        }

                        db = DatabaseHelper.instance(getContext(), appUnitInApp.getUid() + ".db");

                    }


                    // The file argument is null and the uri is given, so the import reads straight
                    // from the picked document.
                    startOfflineRestoreProcess(null, resultUri, db, new BackupRestoreProcessListener() {
                        @Override
                        public void onStarted() {

                            // onStarted is called from onPreExecute; showing the dialog is posted
                            // to the main looper, so it happens after that callback returns.
                            new Handler().post(() -> {
                                dialogFragment.show(getActivity().getSupportFragmentManager(), "restore_progress_dialog_fragment");
                            });

                        }

                        @Override
                        public void onFinished(boolean res, int result) {
                            // The dialog is closed first. The messages need the fragment's view,
                            // so nothing is shown once the view is gone.
                            ProgressDialogFragment.dismiss(dialogFragment, activity);
                            if (getView() != null) {
                                int messageId = R.string.preference_restore_successfull;
                                // A cancel wins over any result, success adds the restart prompt,
                                // and result_failed shows the error text.
                                if (restoreProcessTerminated) {
                                    messageId = R.string.process_stopped;
                                } else if (result == result_success) {
                                    messageId = R.string.preference_restore_successfull;

                                    new AlertDialog.Builder(activity)
                                            .setTitle(messageId)
                                            .setMessage(R.string.the_application_should_be_restarted_after_the_restore)
                                            .setCancelable(false).setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                        Intent i = new Intent(getContext(), MainActivity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(i);
                                    })
                                            .create().show();
                                } else if (result == result_failed) {
                                    messageId = R.string.preference_restore_error;
                                }


                                showAlertMessage(getView(), getContext(), getString(messageId));
                            }
                        }
                    }, new DatabaseHelper.DataImportListener() {
                        @Override
                        public void onImport(int imported, int max) {
                            if (activity != null) {
                                activity.runOnUiThread(() -> {
                                    // Same percentage rule as the online restore: 40 of 160 items
                                    // gives 25%.
                                    String message = getString(R.string.edit_dialog_restore) + "...\n" + imported + "/" + max + "\n" + (int) ((imported * 100.0) / max) + "%";
                                    dialogFragment.setMessage(message);
                                });
                            }
                        }

                        @Override
                        public boolean isProcessTerminated() {
                            return restoreProcessTerminated;
                        }
                    });
                });
            }
        }

        /**
         * Opens the system document picker; the URI returns through
         * uploadBackupActivityResultLauncher.
         */
        public void offlineRestore() {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            uploadBackupActivityResultLauncher.launch(intent);
        }

        /**
         * Reads the document in the background and reports on the main thread. It reports (true,
         * name) when the first line parses as JSON with a "name" key, and (false, null) otherwise.
         * Read and parse errors are printed and count as invalid.
         */
        private static void validateBackupFile(File file, Uri uri, ValidationListener listener) {


            new AsyncTask<String, String, String>() {


                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected String doInBackground(String... strings) {

                    GZIPInputStream zIn = null;
                    String packageName = null;
                    InputStream fileInputStream = null;

                    try {
                        // The document is opened through the static context set by the outer
                        // fragment's onCreate.
                        fileInputStream = context.getContentResolver().openInputStream(uri);
                        zIn = new GZIPInputStream(new BufferedInputStream(fileInputStream));
                        BufferedReader in = new BufferedReader(new InputStreamReader(zIn));
                        String line;
                        // Backups are written as json.toString() in one piece, and that text has
                        // no line breaks, so the first line is the whole document.
                        line = in.readLine();
                        in.close();
                        JSONObject json = new JSONObject(line);
                        // A JSON document without "name" falls through to return null and counts
                        // as invalid.
                        if (json.has("name")) {
                            packageName = json.getString("name");
                            return packageName;
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        if (fileInputStream != null) {
                            try {
                                fileInputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(String packageName) {
                    // onPostExecute runs on the main thread, so the listener can touch views
                    // directly.
                    super.onPostExecute(packageName);
                    if (listener != null) {
                        listener.onComplete(packageName != null, packageName);
                    }
                }
            }.execute("");
        }

        /**
         * Writes one backup per unit in adpList, recursing with index + 1 from each finished
         * callback so the writes run in sequence. The uri is used for the first unit only; later
         * units get a null uri and are written as named files inside backupFolder. The listener
         * receives the last unit's outcome, or result_failed at once for a null context or an
         * empty list.
         */
        public static void startOfflineBackupProcessRecursive(Context context, File backupFolder, Uri uri, List<AppUnit> adpList, int index, BackupRestoreProcessListener listener) {
            if (context == null) {
                if (listener != null) {
                    listener.onFinished(false, BackupRestoreProcessListener.result_failed);
                }
                return;
            }

            // An empty list, or an index past the end, stops the chain with result_failed.
            if (index > adpList.size() || adpList.size() == 0) {
                if (listener != null) {
                    listener.onFinished(false, BackupRestoreProcessListener.result_failed);
                }
                return;
            }

            AppUnit adp = adpList.get(index);


            // An empty uid selects the default database; otherwise the unit's own "<uid>.db" is
            // used.
            DatabaseHelper db = adp.getUid().isEmpty() ? DatabaseHelper.newInstance(context, null) : DatabaseHelper.instance(context, adp.getUid() + ".db");

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            String date = new SimpleDateFormat(Configuration.is24HourFormat(context) ? "dd.MM.yyyy-HH.mm" : "dd.MM.yyyy-hh.mm a").format(calendar.getTime()).toLowerCase();

            // For uid "u7" in 24-hour mode, the name looks like
            // "u7_<dd.MM.yyyy-HH.mm>_<device>.backup" with spaces turned into hyphens. A unit with
            // an empty uid uses its package id instead.
            String fileName = (adp.getUid().isEmpty() ? adp.getPackageId() : adp.getUid()) + "_" + date + "_" + Helper.getDeviceName() + ".backup";
            fileName = fileName.replace(" ", "-");
            // new File(null, name) is allowed and yields a relative file. When a uri is given, the
            // file goes unused because startOfflineBackupProcess writes to the uri.
            startOfflineBackupProcess(new File(backupFolder, fileName), uri, adp, db, new BackupRestoreProcessListener() {
                @Override
                public void onFinished(boolean res, int result) {
                    // The next unit starts only after this one has finished, whatever this unit's
                    // result.
                    if (index + 1 < adpList.size()) {
                        startOfflineBackupProcessRecursive(context, backupFolder, null, adpList, index + 1, listener);
                    } else {
                        if (listener != null) {
                            listener.onFinished(res, result);
                        }
                    }
                }
            });
        }

        /**
         * Imports a gzip backup from backupFile when one is given, and otherwise from uri, into db
         * on a background thread. listener.onStarted runs before the work. onFinished runs on the
         * main thread, with result_success only when importData returned true; read and parse
         * errors give result_failed.
         */
        private void startOfflineRestoreProcess(File backupFile, Uri uri, DatabaseHelper db, BackupRestoreProcessListener listener, DatabaseHelper.DataImportListener dataImportListener) {

            new AsyncTask<String, String, Integer>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    if (listener != null) {
                        listener.onStarted();
                    }
                }

                @Override
                protected Integer doInBackground(String... strings) {
                    try {
                        // Half-second pause before reading; any interruption is ignored.
                        Thread.sleep(500);
                    } catch (Exception e) {
                    }

                    InputStream fileInputStream = null;
                    GZIPInputStream zIn = null;
                    int result = BackupRestoreProcessListener.result_failed;

                    try {
                        // A file takes precedence over the uri; the uri path needs the static
                        // context for its ContentResolver.
                        fileInputStream = backupFile != null ? (new FileInputStream(backupFile)) : context.getContentResolver().openInputStream(uri);
                        zIn = new GZIPInputStream(new BufferedInputStream(fileInputStream));
                        BufferedReader in = new BufferedReader(new InputStreamReader(zIn));
                        String line;
                        // Only the first line is read, which holds the whole single-line backup.
                        line = in.readLine();
                        in.close();
                        JSONObject json = new JSONObject(line);

                        // The import listener receives progress and is asked whether to stop,
                        // which is how restoreProcessTerminated reaches the import.
                        boolean importResult = db.importData(json, dataImportListener);


                        if (importResult) {
                            // Marks the app as restored in Configuration, using the static
                            // activity as the context.
                            Configuration.setAppRestored(activity, true);
                            result = BackupRestoreProcessListener.result_success;
                        } else {
                            result = BackupRestoreProcessListener.result_failed;
                        }

                    } catch (IOException e) {
                        // Read and parse errors both collapse into result_failed, so the caller
                        // cannot tell them apart.
                        result = BackupRestoreProcessListener.result_failed;
                    } catch (JSONException e) {
                        result = BackupRestoreProcessListener.result_failed;
                    } finally {
                        if (fileInputStream != null) {
                            try {
                                fileInputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Integer integer) {
                    super.onPostExecute(integer);
                    if (listener != null) {
                        // res is true exactly when the code is result_success.
                        listener.onFinished(integer == BackupRestoreProcessListener.result_success, integer);
                    }
                }
            }.execute("");
        }

        /**
         * Writes a backup of this package's database to the document URI returned by the
         * create-document picker, then shows a message chosen from the result code.
         */
        private void startOfflineBackupVersion30(Uri uri) {


            List<AppUnit> selectedAdpUnits = new ArrayList<>();
            // A bare unit carrying only the package id. The recursion picks the database from this
            // unit's uid and stamps its package id into the backup's "name".
            AppUnit appUnit = new AppUnit();
            appUnit.package_id = getContext().getPackageName();
            selectedAdpUnits.add(appUnit);

            ProgressDialogFragment dialogFragment = ProgressDialogFragment.newInstance(R.string.please_wait, R.string.preference_backup_creating_backup);
            // Shown before the work starts and closed in onFinished.
            dialogFragment.show(getActivity().getSupportFragmentManager(), "progress_dialog_fragment");
            startOfflineBackupProcessRecursive(getContext(), null, uri, selectedAdpUnits, 0, new BackupRestoreProcessListener() {
                @Override
                public void onFinished(boolean res, int code) {

                    Timber.v("finish code: " + code);
                    ProgressDialogFragment.dismiss(dialogFragment, getActivity());

                    int messageId = R.string.preference_backup_successful;
                    // The stopped text takes priority over the result code; result_file_not_found
                    // shows the not-found text.
                    if (backupProcessTerminated) {
                        messageId = R.string.process_stopped;
                    } else {
                        if (code == result_success) {
                            messageId = R.string.preference_backup_successful;
                        } else if (code == result_file_not_found) {
                            messageId = R.string.backup_not_found;
                        } else if (code == result_failed) {
                            messageId = R.string.preference_backup_fail;
                        }
                    }

                    showAlertMessage(getView(), getContext(), getString(messageId));

                }
            });
        }

        /**
         * Exports db on a background thread and writes it as gzip-compressed UTF-8 JSON: to uri
         * through the ContentResolver when uri is non-null, otherwise to backupFile.
         * FileNotFoundException maps to result_file_not_found; other IOExceptions map to
         * result_failed and log a failure analytics event; anything else maps to result_failed.
         * onFinished runs on the main thread.
         */
        public static void startOfflineBackupProcess(File backupFile, Uri uri, AppUnit adp, DatabaseHelper db, BackupRestoreProcessListener listener) {

            new AsyncTask<String, String, Integer>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    if (listener != null) {
                        listener.onStarted();
                    }
                }

                @Override
                protected Integer doInBackground(String... strings) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    int result = BackupRestoreProcessListener.result_failed;
                    try {
                        // The same exportData(true) call the online backup makes before counting
                        // its sections.
                        JSONObject json = db.exportData(true);


                        // The export's "name" is replaced by the unit's package id, but only when
                        // the key is present. Offline restore rejects files without "name" and
                        // uses its value to find the target unit.
                        if (json.has("name")) {
                            json.remove("name");

                            try {
                                json.put("name", adp.getPackageId());

                            } catch (JSONException e) {
                            }
                        }

                        // A uri from the document picker is opened through the static context's
                        // ContentResolver.
                        if (uri != null) {
                            OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
                            try {
                                GZIPOutputStream zos = new GZIPOutputStream(outputStream);
                                // The whole JSON text is encoded once. Closing the gzip stream
                                // writes its trailer and closes the underlying stream, and the
                                // finally block also closes it, covering the case where writing
                                // throws first.
                                zos.write(json.toString().getBytes(Charset.forName("UTF-8")));

                                zos.close();
                            } finally {
                                if (outputStream != null) {
                                    outputStream.close();
                                }
                            }
                        } else {
                            FileOutputStream fileOutputStream = new FileOutputStream(backupFile);
                            try {
                                GZIPOutputStream gzip = new GZIPOutputStream(fileOutputStream);
                                gzip.write(json.toString().getBytes(Charset.forName("UTF-8")));
                                gzip.close();
                            } finally {
                                fileOutputStream.close();
                            }
                        }
                        // Set only after the write has finished, and followed by the success
                        // analytics event.
                        result = BackupRestoreProcessListener.result_success;

                        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.SETTINGS, AnalyticHelper.ACTION.BACKUP_SUCCESS, context);
                    } catch (FileNotFoundException e) {
                        // Raised when the target file or document cannot be opened for writing.
                        result = BackupRestoreProcessListener.result_file_not_found;
                        e.printStackTrace();
                    } catch (IOException e) {
                        result = BackupRestoreProcessListener.result_failed;
                        e.printStackTrace();
                        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.SETTINGS, AnalyticHelper.ACTION.BACKUP_FAIL, context);

                    } catch (Exception e) {
                        result = BackupRestoreProcessListener.result_failed;
                        e.printStackTrace();
                    }

                    return result;
                }

                @Override
                protected void onPostExecute(Integer integer) {
                    super.onPostExecute(integer);
                    if (listener != null) {
                        listener.onFinished(integer == BackupRestoreProcessListener.result_success, integer);
                    }
                }
            }.execute("");
        }

        /**
         * Uploads one backup per unit, starting the next from each finished callback so uploads
         * run in sequence, and forwards every metadata update to the caller. The caller's
         * onFinished gets the last unit's outcome; an empty list reports result_failed at once.
         */
        public static void startOnlineBackupProcessRecursive(Context context, List<AppUnit> adpList, int index, BackupRestoreProcessListener listener) {

            if (index > adpList.size() || adpList.size() == 0) {
                if (listener != null) {
                    listener.onFinished(false, BackupRestoreProcessListener.result_failed);
                }
                return;
            }

            AppUnit adp = adpList.get(index);


            // A unit with a null uid gets whatever database DatabaseHelper.instance opens for a
            // null name; otherwise its own "<uid>.db".
            DatabaseHelper db = DatabaseHelper.instance(context, adp.uid != null ? (adp.uid + ".db") : null);

            startOnlineBackupProcess(context, db, adp, new BackupRestoreProcessListener() {
                @Override
                public void onFinished(boolean res, int result) {
                    // Each unit's result is dropped except the last, which reaches the caller.
                    if (index + 1 < adpList.size()) {
                        startOnlineBackupProcessRecursive(context, adpList, index + 1, listener);
                    } else {
                        if (listener != null) {
                            listener.onFinished(res, result);
                        }
                    }
                }

                @Override
                public void onMetadataUpdated() {
                    if (listener != null) {
                        listener.onMetadataUpdated();
                    }
                }
            });
        }

        /**
         * Exports db, counts its sections, gzips the JSON in memory and uploads the bytes to
         * "<uid>/apps/<package id>/data.backup". On success, the stored error text is cleared and
         * onFinished fires; the counts are then written as custom metadata, after which
         * onMetadataUpdated fires. On failure, the exception message is stored for
         * loadCloudBackupMetadata to show.
         */
        public static void startOnlineBackupProcess(Context context, DatabaseHelper db, AppUnit adp, BackupRestoreProcessListener listener) {
            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            FirebaseStorage storage = FirebaseStorage.getInstance();
            StorageReference storageRef = storage.getReference();


            // Both checks run on the calling thread before the task starts and report
            // result_failed synchronously.
            if (mAuth == null) {
                if (listener != null) {
                    listener.onFinished(false, BackupRestoreProcessListener.result_failed);
                }
                return;
            }
            if (mAuth.getCurrentUser() == null) {
                if (listener != null) {
                    listener.onFinished(false, BackupRestoreProcessListener.result_failed);
                }
                return;
            }

            // executeOnExecutor with THREAD_POOL_EXECUTOR lets this export run in parallel with
            // other AsyncTasks instead of queuing on the default serial executor.
            new AsyncTask<String, String, String>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    if (listener != null) {
                        listener.onStarted();
                    }
                }

                @Override
                protected String doInBackground(String... strings) {
                    // For uid "u1" and package "p.q", the object is "u1/apps/p.q/data.backup", the
                    // path that loadCloudBackupMetadata and the restores read.
                    String path = mAuth.getCurrentUser().getUid() + "/apps/" + adp.getPackageId() + "/data.backup";

                    try {
                        JSONObject json = db.exportData(true);
                        // Each section must be present as an array. A missing key throws
                        // JSONException, and the upload is reported as failed without starting.
                        int favorityCount = json.getJSONArray("favority").length();
                        int bookmarkCount = json.getJSONArray("bookmark").length();
                        int noteCount = json.getJSONArray("note").length();
                        int historyCount = json.getJSONArray("history").length();
                        int editCount = json.getJSONArray("edit").length();
                        int wordCount = json.getJSONArray("items").length();
                        int bookmarkItemCount = 0;
                        JSONArray bookmarks = json.getJSONArray("bookmark");
                        // Bookmark items are summed over all bookmarks: two bookmarks with 2 and 3
                        // items give 5.
                        for (int i = 0; i < bookmarks.length(); i++) {
                            bookmarkItemCount += ((JSONObject) bookmarks.get(i)).getJSONArray("items").length();
                        }

                        // The whole compressed backup is held in memory before the upload.
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        GZIPOutputStream zos = new GZIPOutputStream(os);
                        zos.write(json.toString().getBytes(Charset.forName("UTF-8")));
                        zos.close();

                        StorageReference desertRef = storageRef.child(path);

                        // putBytes sends the in-memory gzip data; listeners on the upload task run
                        // on the main thread.
                        UploadTask uploadTask = desertRef.putBytes(os.toByteArray());
                        // Copied into an effectively final variable because the lambda below
                        // captures it.
                        int finalBookmarkItemCount = bookmarkItemCount;
                        uploadTask.addOnFailureListener(exception -> {
                            Log.v("backup", "backup: fail: 1");

                            exception.printStackTrace();

                            Log.v("backup", "backup: fail: 2");

                            if (context != null) {
                                // The message is kept so the category summary can show it in red
                                // until a later upload succeeds.
                                Configuration.setLastValue(context, "backup_online_last_exception", exception.getMessage());
                            }
                            if (listener != null) {
                                listener.onFinished(false, BackupRestoreProcessListener.result_failed);
                            }

                            Log.v("backup", "backup: fail: 3 : " + (listener != null));
                        }).addOnProgressListener(taskSnapshot -> {
                            // Only logged; progress is not passed to the listener.
                            double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                            Log.v("backup", "backup: upload: Upload is " + progress + "% done");
                        }).addOnSuccessListener(taskSnapshot -> {

                            // An empty string records that the last upload worked, which removes
                            // the red line from the summary.
                            if (context != null) {
                                Configuration.setLastValue(context, "backup_online_last_exception", "");
                            }
                            // onFinished comes before the metadata is written, so code that needs
                            // the new counts has to wait for onMetadataUpdated.
                            if (listener != null) {
                                listener.onFinished(true, BackupRestoreProcessListener.result_success);
                            }

                            // Custom metadata with the counts of the backed up data
                            StorageMetadata metadata = new StorageMetadata.Builder()
                                    .setCustomMetadata("device", Helper.getDeviceName())
                                    .setCustomMetadata("time", "" + System.currentTimeMillis())
                                    .setCustomMetadata("favorite", "" + favorityCount)
                                    .setCustomMetadata("bookmark", "" + bookmarkCount)
                                    .setCustomMetadata("bookmarkitem", "" + finalBookmarkItemCount)
                                    .setCustomMetadata("note", "" + noteCount)
                                    .setCustomMetadata("history", "" + historyCount)
                                    .setCustomMetadata("edited", "" + editCount)
                                    .setCustomMetadata("added", "" + wordCount)
                                    .build();


                            // Metadata is written with a second request after the upload. If that
                            // request fails, the backup exists without counts and
                            // onMetadataUpdated is not called.
                            desertRef.updateMetadata(metadata).addOnSuccessListener(storageMetadata -> {
                                if (listener != null) {
                                    listener.onMetadataUpdated();
                                }
                            });
                        });
                    } catch (IOException e) {
                        e.printStackTrace();

                        if (listener != null) {
                            listener.onFinished(false, BackupRestoreProcessListener.result_failed);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                        if (listener != null) {
                            listener.onFinished(false, BackupRestoreProcessListener.result_failed);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onFinished(false, BackupRestoreProcessListener.result_failed);
                        }
                    }


                    // The return value is not used; all reporting goes through the listener.
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }

        /**
         * Signals that a recursive download or restore chain has finished.
         */
        interface CompleteListener {
            void onComplete();
        }

        /**
         * Result of validateBackupFile: whether the file is usable, and the package id stored in
         * it.
         */
        private interface ValidationListener {
            void onComplete(boolean res, String packageName);
        }

        /**
         * Callbacks for a single storage download; onSuccess hands over a temp file that the
         * receiver must delete.
         */
        interface onStorageCompleteListener {
            void onSuccess(File file);

            void onFailure(Exception exception);

            void onProgress(long downloadBytes, long totalBytes);
        }

        /**
         * Callbacks for the old-apps listing: onComplete once, and onMetadataFetched for each
         * metadata result.
         */
        interface FirebaseStorageCompleteListener {
            void onComplete();

            void onMetadataFetched();
        }

        /**
         * Callbacks for getBackupFiles: onComplete once with the folder list, and
         * onMetadataFetched for each metadata result.
         */
        private interface GettingBackupFileListener {
            void onComplete(boolean successfully, List<AppDataHolder> fsAppDataHolders);

            void onMetadataFetched();
        }

        /**
         * One user record from the "users" query: its key as uid, plus email and project. A null
         * project makes downloads use the default bucket.
         */
        static class DataHolder {
            public String uid;
            public String email;
            public String project;

            public DataHolder(String uid, String email, String project) {
                this.uid = uid;
                this.email = email;
                this.project = project;
            }
        }

        /**
         * One app folder found in storage. packageId is the folder name and storageMetadata is
         * filled in asynchronously. relatedAppUnit is set when the folder matches a known unit,
         * and index is the sort key, 1 to 3, used by the selection dialogs.
         */
        static class AppDataHolder {
            public String packageId;
            public StorageMetadata storageMetadata;
            public DataHolder dataHolder;
            public AppUnit relatedAppUnit;

            public int index;

            public AppDataHolder(String packageId, DataHolder dataHolder) {
                this.packageId = packageId;
                this.dataHolder = dataHolder;
            }
        }

        /**
         * Pairs a downloaded temp file with the folder it came from, so the restore knows the
         * target unit.
         */
        static class FileAppDataHolder {
            public File file;
            public AppDataHolder appDataHolder;

            public FileAppDataHolder(File file, AppDataHolder appDataHolder) {
                this.file = file;
                this.appDataHolder = appDataHolder;
            }
        }

    }

    /**
     * Describes a backup from its storage object name alone: the name without its last extension
     * is Base64-decoded into JSON holding "device" and "date".
     */
    static class BackupItem {
        String deviceName;
        long date;
        String title;

        StorageReference storageReference;

        BackupItem(StorageReference ref) {
            this.storageReference = ref;
            // Everything before the last "." is kept, so "X.backup" yields "X".
            String md = storageReference.getName().substring(0, this.storageReference.getName().lastIndexOf("."));
            String metadata = new String(Base64.decode(md, Base64.DEFAULT));
            JsonObject mdo = new Gson().fromJson(metadata, JsonObject.class);

            deviceName = mdo.get("device").getAsString();
            date = mdo.get("date").getAsLong();
            title = title;
        }
    }
}
