/*
 * Lists app units supplied by the dictionary manager, filtered by language and search text.
 * Dictionary databases can be downloaded as encrypted zip archives, extracted into the app's
 * database directory, then launched, removed or set as default; application units open their own
 * launcher or a store page. Data flows from Manager into appObjects, then through
 * loadLanguageHolders and filterAppObjects into listedAppUnits, the same list the adapter
 * displays. A download runs from the popup menu through an optional permission request to
 * downloadDictionary, then startFileExtract, and ends with onPostExecute marking the unit
 * installed and reloading the list. selectedLanguageIndex and searchText are shared state that
 * every refilter reads.
 */
package com.bravolor.mainmodel;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.fb.AnalyticHelper;
import com.bravolor.mainmodel.helper.AppUnitsAdapter;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.helper.LanguageManager;
import com.bravolor.mainmodel.helper.LibraryManager;
import com.bravolor.mainmodel.helper.admanagment.AppLanguage;
import com.bravolor.mainmodel.helper.dictionarymanager.AppUnitUtils;
import com.bravolor.mainmodel.helper.dictionarymanager.DictionaryConfiguration;
import com.bravolor.mainmodel.helper.dictionarymanager.Manager;
import com.bravolor.mainmodel.helper.dictionarymanager.shareable.AppUnit;
import com.bravolor.mainmodel.helper.dictionarymanager.shareable.AppUnitType;
import com.bravolor.mainmodel.helper.dictionarymanager.shareable.LocaleObj;
import com.bravolor.mainmodel.others.ProgressDialogFragment;
import com.bravolor.mainmodel.utilities.FirebaseRemoteConfigHelper;
import com.bravolor.model.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.inputstream.ZipInputStream;
import net.lingala.zip4j.model.LocalFileHeader;

public class DictionaryListFragment extends Fragment implements AppUnitsAdapter.Listener, View.OnClickListener, Manager.DictionaryManagerListener {

    /**
     * Cached instance handed out by newInstance and cleared by finish, so every caller gets the
     * same fragment until finish is called.
     */
    private static Fragment fragment;
    /**
     * Groups units by the language part of a code such as "pt-BR". Equality uses only that part,
     * which lets loadLanguageHolders merge "en-US" and "en-GB" into one entry and count them
     * together.
     */
    public static class LanguageHolder{
        String code;
        String languageCode;
        String countryCode;
        String name;
        int count;
        LanguageHolder(String code){
            this.code = code;
            // Splitting "pt-BR" gives languageCode "pt" and countryCode "BR". For "fr" both fields
            // become "fr", so the flag lookup always receives some country.
            this.languageCode = code.split("-")[0];
            this.countryCode = code.split("-").length > 1 ? code.split("-")[1]: code.split("-")[0];
            // The name is in the device default locale. count starts at 1 for the unit whose code
            // created this holder.
            this.name = new Locale(languageCode).getDisplayLanguage();
            this.count = 1;
        }
        LanguageHolder(String code, Context context){
            this(code);
            // Replaces the name with one in the app's chosen locale. Only holders stored in the
            // list use this form; lookup holders use the single-argument form because equals
            // ignores the name.
            this.name = new Locale(languageCode).getDisplayLanguage(LanguageManager.getCurrentLocale(context));
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            LanguageHolder that = (LanguageHolder) o;
            // The comparison is case-sensitive, unlike the lowercase match in filterAppObjects.
            return languageCode.equals(that.languageCode);
        }

        @Override
        public int hashCode() {
            // Hashes the same field equals compares, keeping the two consistent.
            return languageCode.hashCode();
        }
    }
    /**
     * Wait dialog for a Manager process, kept separate from progressDialogFragment, which serves
     * download and extraction.
     */
    ProgressDialogFragment progressDialogFragment1;
    private RecyclerView list;
    private TextView languageSelectorTextView;
    private LinearLayout resultLayout;
    private AppUnitsAdapter adapter;
    /**
     * Full unit list from the manager; replaced on every loadAppObjects.
     */
    private List<AppUnit> appObjects;
    /**
     * Filtered and sorted view of appObjects. This exact instance is given to the adapter in
     * onCreate, so it is only ever cleared and refilled, never reassigned.
     */
    private List<AppUnit> listedAppUnits;
    private int downloadId;
    ProgressDialogFragment progressDialogFragment;
    private LibraryManager libraryManager;
    /**
     * Holds the unit chosen for import across a permission request, so onRequestPermissionsResult
     * can resume its download.
     */
    private AppUnit currentAppUnit;
    private List<LanguageHolder> languageHolders;
    /**
     * 0 means "All". A value n above 0 selects languageHolders.get(n - 1), matching the selector
     * dialog, which lists "All" first.
     */
    private int selectedLanguageIndex = 0;
    private Manager dictionaryManager;
    /**
     * Trimmed search query; null or empty disables text filtering.
     */
    private String searchText;


    public DictionaryListFragment(){
    }

    /**
     * dismiss can throw, for example after the host state is saved. The fallback removes the
     * fragment with commitAllowingStateLoss instead.
     */
    private void dismissProgressDialog(){
        if(progressDialogFragment != null){
            try {
                progressDialogFragment.dismiss();
            }catch (Exception e){
                e.printStackTrace();
                if(getActivity() != null) {
                    getActivity().getSupportFragmentManager().beginTransaction().remove(progressDialogFragment).commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Shows a horizontal progress dialog, refuses to start if free space is short, and then starts
     * a FileDownloader task whose completion hands the file to startFileExtract. Cancelling the
     * dialog pauses every download, not only this one.
     */
    private void downloadDictionary(final AppUnit appUnit){
        if(getActivity() != null) {
            progressDialogFragment = ProgressDialogFragment.newInstance(R.string.downloading, -1, ProgressDialog.STYLE_HORIZONTAL, true);
            progressDialogFragment.show(getActivity().getSupportFragmentManager(), "file_download_dialog_fragment");
            progressDialogFragment.setOnCancelListener((dialog, which) -> FileDownloader.getImpl().pauseAll() );
            // The configured URL is a format template, and the unit's uid is substituted into it.
            final String actualUrl = String.format(Configuration.getAppUnitsFileUrl(getContext()), appUnit.getUid());
            // With pathAsDirectory set to true this path is a directory. The real file path is
            // read back from getTargetFilePath in completed.
            final String filePath = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "tmpdir1";
            // Space is needed for the archive and the extracted database at the same time. For
            // example, a 40 MB archive and a 120 MB database require 160 MB free.
            final long actualMaxLength = appUnit.getSize() + appUnit.getActualSize();

            final long freeSpace = FileDownloadUtils.getFreeSpaceBytes(FileDownloadUtils.getDefaultSaveRootPath());
            if(freeSpace < actualMaxLength){
                dismissProgressDialog();
                Toast.makeText(getContext(), R.string.database_file_copying_result_no_space, Toast.LENGTH_LONG).show();
                return;
            }

            BaseDownloadTask task = FileDownloader.getImpl().create(actualUrl)
                    .setPath(filePath, true)
                    .setCallbackProgressTimes(300)
                    .setMinIntervalUpdateSpeed(400)
                    .setListener(new FileDownloadSampleListener() {


                        @Override
                        protected void completed(BaseDownloadTask task) {
                            super.completed(task);
                            // Extraction reuses the still-open progressDialogFragment, so the
                            // dialog stays visible between the download and extraction phases.
                            startFileExtract(appUnit, task.getTargetFilePath());
                        }

                        @Override
                        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                            super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                            // The bar's maximum is the server-reported total in bytes, which
                            // matches the raw byte counts passed to setProgress below.
                            if(progressDialogFragment != null)
                                progressDialogFragment.setMax(totalBytes);
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            super.error(task, e);
                            dismissProgressDialog();
                            // The toast shows the exception message, then "---", then the task's
                            // error cause message if one exists.
                            Toast.makeText(getContext(), e.getMessage()+"---"+(task.getErrorCause() != null? task.getErrorCause().getMessage(): ""),
                                    Toast.LENGTH_LONG).show();
                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            super.progress(task, soFarBytes, totalBytes);
                            if(progressDialogFragment != null) {
                                progressDialogFragment.setProgressNumberFormat(Helper.bytes2String(soFarBytes)+"/"+Helper.bytes2String(totalBytes));
                                progressDialogFragment.setProgress(soFarBytes);
                            }
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {
                            super.warn(task);
                            dismissProgressDialog();
                            Toast.makeText(getContext(), "", Toast.LENGTH_LONG).show();
                        }

                    });

            // The id returned by start is kept in downloadId.
            if(task != null)
                downloadId = task.start();
        }

    }







    /**
     * Rebuilds listedAppUnits in four steps: filter by language, assign ordering keys, sort, then
     * filter by search text. Afterwards it refreshes the adapter and the selector label. It is
     * called on every language, search, pin or data change.
     */
    private void filterAppObjects(){
        int currentIndex = selectedLanguageIndex - 1;
        listedAppUnits.clear();
        // An index that no longer fits, for example after a refresh shrank the language list,
        // falls back to showing every unit.
        if(currentIndex > -1 && languageHolders != null && currentIndex < languageHolders.size()){
            LanguageHolder languageHolder = languageHolders.get(currentIndex);
            for (AppUnit appUnit:appObjects) {
                if(appUnit.language != null){
                    // A unit matches if the language part of either code slot "1" or slot "2"
                    // equals the holder's, ignoring case. The continue prevents the unit from
                    // being added twice when both slots match.
                    String code = appUnit.language.getData("1");
                    if(code != null && !code.isEmpty() && AppLanguage.getLanguageCode(code).toLowerCase(Locale.ENGLISH).equals(languageHolder.languageCode.toLowerCase(Locale.ENGLISH))){
                        listedAppUnits.add(appUnit);
                        continue;
                    }
                }

                if(appUnit.language != null){
                    String code = appUnit.language.getData("2");
                    if(code != null && !code.isEmpty() && AppLanguage.getLanguageCode(code).toLowerCase(Locale.ENGLISH).equals(languageHolder.languageCode.toLowerCase(Locale.ENGLISH))){
                        listedAppUnits.add(appUnit);
                        continue;
                    }
                }
            }
        }else {
            if(appObjects != null) {
                listedAppUnits.addAll(appObjects);
            }
        }

        // Sort keys work as follows. The default key is the position (0, 1, 2 …). Installed units
        // get -500, -499, …. A pinned unit gets minus its pinned value. The active unit gets
        // -2000000000. For example, three units where the second is installed and the third has
        // pinned value 5 get keys 0, -500 and -5, so they sort as second, third, first.
        int installedOrderCount = -500;
        int i=0;
        for (AppUnit appUnit:listedAppUnits) {
            appUnit.orderId = i;
            i++;
            // isInstalled is recomputed here on every filter, so the adapter always sees current
            // install state.
            appUnit.isInstalled = AppUnitUtils.isInstalledAndAvailable(appUnit.getUid(), getContext());
            int pinnedIndex = AppUnitUtils.getPinnedTimeStamp(appUnit.getUid(), getContext());
            // A pinned value takes precedence over installed status. Because of the check order, a
            // pinned installed unit never consumes an installed slot.
            if(pinnedIndex > 0){
                appUnit.orderId = pinnedIndex * -1;
            }else if(appUnit.isInstalled){
                appUnit.orderId = installedOrderCount;
                installedOrderCount++;
            }
        }
        AppUnit activeDict = DictionaryConfiguration.getActiveAppUnit(getContext());
        if(activeDict != null){
            for (AppUnit appUnit:listedAppUnits) {
                if(appUnit.getUid().equals(activeDict.getUid())){
                    // This key is below any other assigned key, so the active dictionary always
                    // sorts first. The break stops after the first uid match.
                    appUnit.orderId = -2000000000;
                    break;
                }
            }
        }
        // Collections.sort is stable, so units with equal keys keep their filtered order.
        Collections.sort(listedAppUnits, (o1, o2) -> {
            if(o1.orderId > o2.orderId)
                return 1;
            return o1.orderId < o2.orderId ? -1 : 0;
        });
        Log.v("trace", "trace: search: 1" );
        // A unit is kept if the query appears, ignoring case, in any localized title, any
        // localized information text, the keyword or the uid. Because this runs after sorting,
        // matches keep their ranked order.
        if(searchText != null && !searchText.isEmpty()){
            Log.v("trace", "trace: search: 1: " +searchText );
            List<AppUnit> resultList = new ArrayList<>();
            for (AppUnit appUnit:listedAppUnits) {
                boolean found = false;
                if(appUnit.getTitle() != null){
                    for (LocaleObj localeObj:appUnit.getTitle().list) {
                        if(localeObj.data != null && localeObj.data.toLowerCase(Locale.ENGLISH).contains(searchText.toLowerCase(Locale.ENGLISH))){
                            found = true;
                            break;
                        }
                    }
                }
                if(!found && appUnit.getInformation() != null){
                    for (LocaleObj localeObj:appUnit.getInformation().list) {
                        if(localeObj.data != null && localeObj.data.toLowerCase(Locale.ENGLISH).contains(searchText.toLowerCase(Locale.ENGLISH))){
                            found = true;
                            break;
                        }
                    }
                }
                if(!found && appUnit.keyword != null && appUnit.keyword.toLowerCase(Locale.ENGLISH).contains(searchText.toLowerCase(Locale.ENGLISH))){
                    found = true;
                }
                if(!found && appUnit.getUid().toLowerCase(Locale.ENGLISH).contains(searchText.toLowerCase(Locale.ENGLISH))){
                    found = true;
                }
                if(found)
                    resultList.add(appUnit);
            }
            // The list is refilled in place because the adapter holds a reference to it.
            listedAppUnits.clear();
            listedAppUnits.addAll(resultList);
        }

        // During the first call from onCreate the adapter has not yet been built, so this update
        // is skipped.
        if(adapter != null)
            adapter.update();
        updateLanguageSelector();
    }

    /**
     * After this, the next newInstance call creates a fresh fragment.
     */
    public static void finish(){
        fragment = null;
    }


    /**
     * Resets configuration, initializes it for the chosen unit, then restarts MainActivity with
     * CLEAR_TOP and the recreate flag before finishing the current activity.
     */
    private void launchAppUnit(AppUnit appUnit){
        Configuration.reset();
        DictionaryConfiguration.init(getContext(), appUnit);
        Intent redirect = new Intent(getActivity(), MainActivity.class);
        redirect.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        redirect.putExtra("recreate_activity", true);
        startActivity(redirect);
        if(getActivity() != null)
            getActivity().finish();
    }





    private void loadAppObjects(){
        appObjects = dictionaryManager.getAppUnitObjects();
    }

    /**
     * Builds one holder per distinct language part found in slots "1" and "2". count counts slot
     * occurrences, so a unit coded "en" and "en-GB" adds 2 to English. The list is then sorted by
     * localized name, ignoring case.
     */
    private void loadLanguageHolders(){
        languageHolders = new ArrayList<>();
        for (AppUnit appUnit:appObjects) {
            if(appUnit.language == null)
                continue;
            String code1 = appUnit.language.getData("1");
            String code2 = appUnit.language.getData("2");
            if(code1 != null  && !code1.isEmpty()){
                // A throwaway holder serves only as the equals key for the contains and indexOf
                // lookups.
                if(languageHolders.contains(new LanguageHolder(code1))){
                    languageHolders.get(languageHolders.indexOf(new LanguageHolder(code1))).count++;
                }else{
                    languageHolders.add(new LanguageHolder(code1, getContext()));
                }
            }
            if(code2 != null  && !code2.isEmpty()){
                if(languageHolders.contains(new LanguageHolder(code2))){
                    languageHolders.get(languageHolders.indexOf(new LanguageHolder(code2))).count++;
                }else{
                    languageHolders.add(new LanguageHolder(code2, getContext()));
                }
            }
        }
        Collections.sort(languageHolders, (lhs, rhs) -> lhs.name.compareToIgnoreCase(rhs.name));
    }


    /**
     * Returns the cached instance, creating it only when none exists.
     */
    public static Fragment newInstance() {
        if(fragment == null)
            fragment = new DictionaryListFragment();
        return fragment;
    }


    /**
     * Entry 0 is "All (total)", and each following entry is flag emoji, name and count for one
     * holder. The checked item is selectedLanguageIndex, and choosing an entry stores its position
     * and refilters.
     */
    private void openLanguageSelector(){
        if(getContext() == null)
            return;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
        builder.setTitle(R.string.language);
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.all)+" ("+appObjects.size()+")");
        for (LanguageHolder languageHolder:languageHolders) {
            list.add(Helper.localeToEmoji(new Locale(languageHolder.languageCode, languageHolder.countryCode))+" "+languageHolder.name+" ("+languageHolder.count+")");
        }
        builder.setSingleChoiceItems(list.toArray(new String[0]), selectedLanguageIndex, (dialog, which) -> {
            selectedLanguageIndex = which;
            filterAppObjects();
            updateLanguageSelector();
            updateResultPanel(listedAppUnits.size());
            // A failed dismiss is ignored; the selection has already been applied at this point.
            try {
                dialog.dismiss();
            }catch (Exception ignored){

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Offers Launch, Import, Remove and Set as default for a dictionary unit. If the database file
     * is present, Launch, Remove and Default are enabled and Import is disabled; if it is absent,
     * only Import is enabled.
     */
    private void showPopupMenu(final AppUnit appUnit){

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
        builder.setTitle(appUnit.getTitle().getData(LanguageManager.getCurrentLocale(getContext()).getLanguage()));
        List<String> list = new ArrayList<>(Arrays.asList(getString(R.string.launch), getString(R.string.import_database), getString(R.string.remove), getString(R.string.set_as_default)));
        // Resolves to position 3, the only row that shows a checkmark.
        final int defaultCheckedIndex = list.indexOf(getString(R.string.set_as_default));
        final List<Boolean> itemsState = new ArrayList<>();
        boolean available = AppUnitUtils.isDatabaseFileAvailable(appUnit.getUid(), getContext());
        itemsState.add(available);
        itemsState.add(!available);
        itemsState.add(available);
        itemsState.add(available);

        // The stock multiple-choice row's checkmark drawable is saved the first time a row is
        // seen. This matters because rows other than the default row have it set to null, and
        // recycled views may arrive without it.
        ArrayAdapter<String> arr =  new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_multiple_choice, list.toArray(new String[0])){
            Drawable defaultCheckMarkDrawable = null;
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if(view instanceof CheckedTextView){
                    CheckedTextView checkedTextView = (CheckedTextView) view;
                    if(defaultCheckMarkDrawable == null)
                        defaultCheckMarkDrawable = checkedTextView.getCheckMarkDrawable();
                    view.setEnabled(itemsState.get(position));
                    if(!itemsState.get(position)){
                        view.setOnClickListener(null);
                    }
                    view.setClickable(!(itemsState.get(position)));
                    checkedTextView.setBackground(null);
                    if(position == defaultCheckedIndex){
                        checkedTextView.setCheckMarkDrawable(defaultCheckMarkDrawable);
                        // The default row is checked when this unit's uid equals the stored
                        // default unit's uid.
                        checkedTextView.setChecked(appUnit.getUid().equals(DictionaryConfiguration.getDefaultAppUnit(getContext()).getUid()));
                    }else{
                        checkedTextView.setCheckMarkDrawable(null);
                    }
                }

                return view;
            }
        };



        // Positions map to actions. 0 launches. 1 downloads, requesting storage permission first
        // with code 1989, which onRequestPermissionsResult checks. 2 uninstalls and reloads only
        // if a file was deleted. 3 toggles the default: choosing it on the current default
        // replaces the default with a new AppUnit built from an empty uid.
        builder.setAdapter(arr, (dialog, which) -> {
            if(which == 0){
                launchAppUnit(appUnit);
            }else if(which == 1) {
                this.currentAppUnit = appUnit;
                if (FileDownloadUtils.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    downloadDictionary(currentAppUnit);
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1989);
                }
            }else if(which == 2){
                if(uninstallDictionary(appUnit)){
                    updateDataList();
                }
            }else if(which == 3){
                AppUnit defUnit = DictionaryConfiguration.getDefaultAppUnit(getContext());
                if(appUnit.getUid().equals(defUnit.getUid())){
                    DictionaryConfiguration.setDefaultAppUnit(getContext(), new AppUnit(""));
                }else{
                    DictionaryConfiguration.setDefaultAppUnit(getContext(), appUnit);
                }
            }
        });
        AlertDialog alert = builder.create();
        ListView listView = alert.getListView();
        listView.setItemsCanFocus(false);
        // Multiple-choice mode lets the checkmark on the default row render checked.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        alert.show();
    }



    /**
     * Runs extraction in an AsyncTask and reuses the download dialog, now scaled to the extracted
     * size. Result codes are 0 success, -1 invalid zip, -2 unencrypted archive, -3 wrong password,
     * -4 other zip error, -5 file not found and -6 other I/O error. Any nonzero code appears in
     * the error dialog.
     */
    private void startFileExtract(final AppUnit appUnit, String filePath){
        // The application context is captured so the background and completion work do not need
        // the fragment to stay attached.
        final Context context = getContext().getApplicationContext();
        progressDialogFragment.setProgressNumberFormat(Helper.bytes2String(0)+"/"+Helper.bytes2String(appUnit.getActualSize()));
        progressDialogFragment.setMax(appUnit.getActualSize());
        progressDialogFragment.setTitle(getString(R.string.process_started));

        new AsyncTask<String, Long, Integer>(){

            long lastProgressVal;
            @Override
            protected Integer doInBackground(String... strings) {

                byte[] buff = new byte[4096];
                ZipFile zipFile = new ZipFile(filePath);
                if(!zipFile.isValidZipFile()){
                    return -1;
                }
                try {
                    // the archive password is derived from the unit's uid and size
                    String seed = appUnit.getUid();
                    String seed2 = String.valueOf(appUnit.getSize());

                    String res1 = "";
                    // Each pass appends one uid character and then one size character, indexed by
                    // the current length modulo each source length. The loop ends once the result
                    // is at least 17 characters longer than the uid.
                    while (res1.length() - seed.length() < 17 ){
                        res1 = res1 + seed.charAt(res1.length() % seed.length()) + seed2.charAt(res1.length() % seed2.length());
                    }

                    String res2 = "";
                    // This loop uses the same modulo indexing but appends three characters per
                    // pass in size, uid, size order, with the same stop rule. Both results are
                    // concatenated to form the password.
                    while (res2.length() - seed.length() < 17 ){
                        res2 = res2 + seed2.charAt(res2.length() % seed2.length()) + seed.charAt(res2.length() % seed.length())
                                + seed2.charAt(res2.length() % seed2.length());
                    }

                    char[] password = (res1+res2).toCharArray();

                    // The output is <uid>.db in the app's database directory, the same name
                    // uninstallDictionary deletes.
                    File appUnitDatabaseFile = context.getDatabasePath(appUnit.getUid() + ".db");
                    if (zipFile.isEncrypted()) {
                        try (FileInputStream fileInputStream = new FileInputStream(new File(filePath));
                             ZipInputStream inputStream = new ZipInputStream(fileInputStream, password)) {
                            LocalFileHeader zipEntry;
                            long bytes_Total = 0;
                            // bytes_Total accumulates across all entries and is published after
                            // every 4 KB chunk. onProgressUpdate throttles how often the dialog
                            // redraws.
                            while((zipEntry = inputStream.getNextEntry()) != null){
                                try (FileOutputStream out = new FileOutputStream(appUnitDatabaseFile)) {
                                    int read;
                                    while((read = inputStream.read(buff)) != -1){
                                        out.write(buff, 0, read);
                                        bytes_Total += read;
                                        publishProgress(new Long[]{bytes_Total});
                                    }
                                    out.flush();
                                }
                            }
                        }
                    } else  {
                        return -2;
                    }
                }catch (ZipException e){
                    e.printStackTrace();
                    // The library's WRONG_PASSWORD type maps to -3; every other zip failure maps
                    // to -4.
                    if(e.getType() == ZipException.Type.WRONG_PASSWORD)
                        return -3;
                    else
                        return  -4;
                } catch (FileNotFoundException e){
                    e.printStackTrace();
                    return -5;
                }catch (IOException e){
                    e.printStackTrace();
                    return -6;
                }
                return 0;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                dismissProgressDialog();
                if(integer == 0){
                    // The unit is marked installed through the saved application context before
                    // the attach check, so the flag is saved even if the fragment has left.
                    AppUnitUtils.setInstalled(appUnit.getUid(), true, context);
                    if(getContext() == null)
                        return;
                    updateDataList();
                    new MaterialAlertDialogBuilder(getContext())
                            .setMessage(R.string.app_installed)
                            .setPositiveButton(getString(R.string.launch), (dialog, which) -> launchAppUnit(appUnit))
                            .setNegativeButton(android.R.string.ok, null)
                            .show();
                }

                if(integer != 0 && getContext() != null){
                    new MaterialAlertDialogBuilder(getContext())
                            .setMessage(getString(R.string.error_occurs) + " (Code: " + integer + ")")
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }
            }
            @Override
            protected void onProgressUpdate(Long... values) {
                super.onProgressUpdate(values);
                // Progress is converted to a whole percent; for example, 30 MB of 120 MB gives 25.
                // The dialog updates only when that percent rises, capping redraws at about 100
                // instead of one per chunk.
                long progressVal = (values[0] * 100) / appUnit.getActualSize();

                if(progressVal > lastProgressVal) {
                    if (progressDialogFragment != null) {
                        progressDialogFragment.setProgressNumberFormat(Helper.bytes2String(values[0])+"/"+Helper.bytes2String(appUnit.getActualSize()));
                        progressDialogFragment.setProgress(values[0].intValue());
                    }
                    lastProgressVal = progressVal;
                }
            }
        }.execute("");
    }



    /**
     * Deletes <uid>.db only if it exists and clears the installed flag only when deletion
     * succeeds. Returns true only in that case, and false when there is no context or no file.
     */
    private boolean uninstallDictionary(final AppUnit appUnit){
        if(getContext() == null)
            return false;
        boolean res = false;
        File appUnitDatabaseFile = getContext().getDatabasePath(appUnit.getUid() + ".db");
        if(appUnitDatabaseFile.exists()){
            res = getContext().deleteDatabase(appUnit.getUid() + ".db");
            if(res){
                AppUnitUtils.setInstalled(appUnit.getUid(), false, getContext());
            }
        }
        return res;
    }



    private void updateAppList(){
        // Only one manager run is allowed at a time. This manual refresh passes true, while the
        // startup run in onCreate passes false.
        if(!dictionaryManager.isRunning()) {
            Toast.makeText(getActivity(), R.string.process_started, Toast.LENGTH_SHORT).show();
            dictionaryManager.initializeAndUpdate(true);
        } else {
            Toast.makeText(getActivity(), R.string.process_already_running, Toast.LENGTH_SHORT).show();
        }
    }








    /**
     * The order matters: holders are rebuilt from the fresh appObjects before filtering reads
     * them. selectedLanguageIndex is kept, so after a data change it may point at a different
     * language or fall back to All.
     */
    private void updateDataList(){
        Log.v("trace", "trace: updateDataList: "+listedAppUnits.size());
        loadAppObjects();
        loadLanguageHolders();
        filterAppObjects();
        updateResultPanel(listedAppUnits.size());
        adapter.update();
    }






    private void updateLanguageSelector(){
        if(languageSelectorTextView == null)
            return;
        // Shows the flag emoji, the display name in the device default locale and the count for
        // the selected holder, or "All (total)" when none is selected.
        int currentIndex = selectedLanguageIndex - 1;
        if(currentIndex > -1 && languageHolders != null && currentIndex < languageHolders.size()){
            LanguageHolder languageHolder = languageHolders.get(currentIndex);
            languageSelectorTextView.setText(
                    Helper.localeToEmoji(new Locale(languageHolder.languageCode, languageHolder.countryCode))+
                    " "+new Locale(languageHolder.languageCode).getDisplayLanguage() + " ("+languageHolder.count+")");
        }else {
            languageSelectorTextView.setText(getString(R.string.all)+" ("+appObjects.size()+")");
        }
    }






    private void updateResultPanel(final int count){
        if(resultLayout == null)
            return;
        // resultLayout is the empty-state panel, visible only when no unit is listed. INVISIBLE
        // keeps its layout space when hidden.
        resultLayout.setVisibility(count > 0 ? View.INVISIBLE: View.VISIBLE);
    }

    /**
     * For application units, the external URL is tried first. Otherwise the installed package is
     * launched, and if it is not installed the market URI is opened, falling back to the web store
     * URL when no activity handles market links. Dictionary units show a one-time policy dialog
     * before the popup menu.
     */
    @Override
    public void onAppItemClick(AppUnit appUnit) {
        if(appUnit != null && getActivity() != null) {
            if (appUnit.getType() == AppUnitType.AndroidApplication || appUnit.getType() == AppUnitType.IosApplication) {
                if(appUnit.external_url != null && !appUnit.external_url.isEmpty()){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUnit.external_url));
                    startActivity(intent);
                }else if(appUnit.getPackageId() != null){
                    String parsed_url_1 = "market://details?id=" + appUnit.getPackageId();
                    String parsed_url_2 = "https://play.google.com/store/apps/details?id="+appUnit.getPackageId();
                    Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(appUnit.getPackageId());
                    if (intent != null) {
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        getActivity().startActivity(intent);
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(parsed_url_1)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(parsed_url_2)));
                        }
                    }
                }
            } else if (appUnit.getType() == AppUnitType.DictionaryDatabase) {
                if (!Configuration.getLastValue(getContext(), "import_database_policy_showed", false)) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
                    builder.setMessage(R.string.import_database_policy);
                    builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        // The flag is stored only when the user taps OK, so dismissing the dialog
                        // any other way shows it again next time.
                        Configuration.setLastValue(getContext(), "import_database_policy_showed", true);
                        showPopupMenu(appUnit);
                    });
                    builder.create().show();
                } else {
                    showPopupMenu(appUnit);
                }
            }
        }
    }


    @Override
    public void onClick(final View view) {
        // Handles the two views registered in onCreateView: submitting an idea, which is also
        // logged, and the language selector.
        if(view.getId() == R.id.submit){
            Helper.submitIdea(getContext());
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_APPS, AnalyticHelper.ACTION.SUBMIT_IDEA, getContext());
        }
        else if(view.getId() == R.id.language_selector_view){
            openLanguageSelector();
        }
    }


    /**
     * Builds the data and adapter before any view exists, so onCreateView only attaches them. The
     * listener is set before the remote-config callback triggers initializeAndUpdate, so the
     * manager's start and finish callbacks reach this fragment.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        libraryManager = LibraryManager.newInstance();
        libraryManager.context = getContext();

        // listedAppUnits must exist before filterAppObjects runs below.
        listedAppUnits = new ArrayList<>();
        dictionaryManager = Manager.getInstance(getContext());
        dictionaryManager.setListener(this);

        FirebaseRemoteConfigHelper.init(getContext());
        FirebaseRemoteConfigHelper.fetch(getActivity(), new FirebaseRemoteConfigHelper.OnFetchComplete() {
            @Override
            public void onComplete(boolean success) {
                MobileAds.initialize(getContext());
                MobileAds.setAppVolume(0.5f);
                dictionaryManager.initializeAndUpdate(false);
            }
        });

        loadAppObjects();
        loadLanguageHolders();
        filterAppObjects();
        adapter = new AppUnitsAdapter(getActivity(), listedAppUnits);
        adapter.setListener(this);
        updateResultPanel(listedAppUnits.size());

    }


    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.appunits_options_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

        if(menu.findItem(R.id.action_search) != null) {

            SearchView searchView =
                    (SearchView) menu.findItem(R.id.action_search).getActionView();
            if(searchView != null) {
                // Each text change refilters immediately. Submitting is consumed with no extra
                // action.
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        Log.v("trace", "trace: new text: "+newText );
                        // Trimming makes a whitespace-only query count as empty, which shows the
                        // full language-filtered list.
                        searchText = newText.trim();
                        filterAppObjects();
                        return true;
                    }
                });
            }
        }
    }




    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Both images are tinted with the primary color. The adapter built in onCreate is
        // attached, and the label and empty panel are refreshed because the views are new.
        final View view = inflater.inflate(R.layout.page_apps_v3, container, false);

        resultLayout = view.findViewById(R.id.app_result);
        list = view.findViewById(R.id.list_app);

        languageSelectorTextView = view.findViewById(R.id.language_selector_textview);

        ImageView imageView = view.findViewById(R.id.lightbulb);
        imageView.setColorFilter(Configuration.getPrimaryColor(getActivity()));

        imageView = view.findViewById(R.id.result_image_view);
        imageView.setColorFilter(Configuration.getPrimaryColor(getActivity()));

        view.findViewById(R.id.submit).setOnClickListener(this);
        view.findViewById(R.id.language_selector_view).setOnClickListener(this);

        list.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(mLayoutManager);
        if(adapter != null)
            list.setAdapter(adapter);
        updateLanguageSelector();
        updateResultPanel(listedAppUnits.size());

        return view;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // FileDownloader's pauseAll stops every running task, so no download keeps updating a
        // dialog after the view is gone.
        FileDownloader.getImpl().pauseAll();
    }

    /**
     * Dismisses the wait dialog and maps the result to a message. SUCCESS also reloads the list
     * and resets Configuration. The toast appears only when the result requests it and is posted
     * with runOnUiThread, so this callback can arrive on any thread.
     */
    @Override
    public void onDictionaryManagerProcessFinished(Manager.ProcessResult processResult) {
        ProgressDialogFragment.dismiss(progressDialogFragment1, getActivity());
        Log.v("trace", "trace: onDictionaryManagerProcessFinished: "+processResult.result);


        if(getActivity()  == null || getActivity().getResources() == null)
            return;

        String message = null;
        if(processResult.result == Manager.ProcessResultEnum.NO_INTERNET){
            message = getActivity().getResources().getString(R.string.no_internet_connection);
        }else if(processResult.result == Manager.ProcessResultEnum.NO_NEW_APPS){
            message = getActivity().getResources().getString(R.string.no_new_apps);
        }else if(processResult.result == Manager.ProcessResultEnum.ERROR){
            message = getActivity().getResources().getString(R.string.error_occurs);
        }else if(processResult.result == Manager.ProcessResultEnum.SUCCESS){
            message = getActivity().getString(R.string.messages_finished);
            updateDataList();
            Configuration.reset();
        }
        if(message != null && processResult.showToast && getActivity() != null){
            final String fMessage = message;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), fMessage, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onDictionaryManagerProcessStarted() {
        if(getActivity() == null || getActivity().getSupportFragmentManager() == null) {
            return;
        }
        // Stored in progressDialogFragment1 so the finished callback can dismiss it.
        progressDialogFragment1 = ProgressDialogFragment.newInstance(-1, R.string.please_wait, false);
        progressDialogFragment1.show(getActivity().getSupportFragmentManager(), "progress_dialog_fragment");
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The refresh item starts a manager update and logs the event; other items fall through to
        // the superclass.
        if (item.getItemId() == R.id.menu_apps_renew) {
            updateAppList();
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_APPS, AnalyticHelper.ACTION.REFRESH, getContext());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPinClick(final AppUnit appUnit) {
        if(appUnit == null || getActivity() == null)
            return;
        // Toggling the pin changes its stored value, and the refilter below re-sorts the list to
        // match.
        AppUnitUtils.updatePinStatus(appUnit.getUid(), getContext());
        filterAppObjects();
        adapter.update();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On denial: if a rationale may be shown, an explanation dialog offers a retry that
        // re-requests the same permission and code. Otherwise the user is sent to the app's
        // settings page. An empty grantResults array, as after a cancelled request, does nothing.
        if (grantResults.length > 0&& grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            if(shouldShowRequestPermissionRationale(permissions[0])){
                if(getContext() == null)
                    return;
                AlertDialog dialog = new MaterialAlertDialogBuilder(getContext())
                        .setTitle(R.string.preference_backup_permission_explanation_title)
                        .setMessage(R.string.preference_backup_permission_explanation_message)
                        .setPositiveButton(R.string.preference_backup_permission_explanation_iam_sure, (dialog1, which) -> {

                        })
                        .setNegativeButton(R.string.preference_backup_permission_explanation_retry, (dialog1, which) -> {
                            if (getActivity() != null) {
                                ActivityCompat.requestPermissions(getActivity(), new String[]{permissions[0]}, requestCode);
                            }
                        }).create();
                dialog.show();
            }else {
                if(getContext() == null)
                    return;
                new MaterialAlertDialogBuilder(getContext())
                        .setTitle(R.string.preference_backup_permission_error_title)
                        .setMessage(R.string.preference_backup_permission_error_message)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            if (getActivity() == null) {
                                return;
                            }
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getActivity().getPackageName())));
                        })
                        .create()
                        .show();
            }
        }else if(grantResults.length > 0){
            Log.v("trace", "trace: granted: "+requestCode);
            // Code 1989 is the import request from showPopupMenu, so the remembered currentAppUnit
            // is downloaded now.
            if(requestCode == 1989){
                downloadDictionary(currentAppUnit);
            }
        }
    }

    /**
     * Lets the host redraw the rows without refiltering.
     */
    public void updateViews(){
        if(adapter != null){
            adapter.update();
        }
    }

    /**
     * A multiple-choice adapter in which only position 3 keeps the stock checkmark drawable, saved
     * the first time a row is seen; every other row has its checkmark removed.
     */
    private static class CustomAdapter extends  ArrayAdapter<String>{
        private Drawable defaultCheckMarkDrawable = null;
        public CustomAdapter(Context context,  String[] data) {
            super(context, android.R.layout.simple_list_item_multiple_choice, data);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            if(view instanceof CheckedTextView){
                CheckedTextView checkedTextView = (CheckedTextView) view;
                if(defaultCheckMarkDrawable == null)
                    defaultCheckMarkDrawable = checkedTextView.getCheckMarkDrawable();
                if(position == 3){
                    checkedTextView.setCheckMarkDrawable(defaultCheckMarkDrawable);
                }else{
                    checkedTextView.setCheckMarkDrawable(null);
                }
            }
            return view;
        }
    }
}
