/*
 * Shows the app objects held by the ad controller in a list that can be narrowed to one language,
 * with a menu action to refresh the list and a button to submit an idea. onCreate loads the
 * objects, counts their languages and fills listedAppObjects. That same list instance is handed to
 * the adapter, so each filter pass rewrites it in place and then notifies the adapter. The
 * language dialog sets selectedLanguageIndex, where 0 means all and any higher value picks the
 * entry at one less in languageHolders. A successful controller update reloads objects and
 * languages and reruns the filter, while the other results end in a short toast.
 */
package com.bravolor.mainmodel.pages;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.appads.AdController;
import com.bravolor.mainmodel.fb.AnalyticHelper;
import com.bravolor.mainmodel.helper.AppObjectsAdapter;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.FragmentConnection;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.helper.admanagment.AppData;
import com.bravolor.mainmodel.helper.admanagment.AppLanguage;
import com.bravolor.mainmodel.helper.admanagment.AppObject;
import com.bravolor.model.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PageApps extends FragmentConnection implements AppObjectsAdapter.Listener, View.OnClickListener {

    /**
     * One language found among the app objects' locale codes, with how many locale fields use it.
     * Two holders are equal when their language part matches, so "en-US" and "en-GB" become one
     * entry that keeps the country of whichever was added first.
     */
    public static class LanguageHolder {
        String code;
        String languageCode;
        String countryCode;
        String name;
        int count;

        /**
         * The code must contain a hyphen: "en-US" gives languageCode "en" and countryCode "US",
         * while a code with no hyphen makes the [1] lookup throw. The name is the language's
         * display name in the device's default locale, and count starts at 1 for the occurrence
         * that created the holder.
         */
        LanguageHolder(String code) {
            this.code = code;
            this.languageCode = code.split("-")[0];
            this.countryCode = code.split("-")[1];

            Locale locale = new Locale(languageCode);
            this.name = locale.getDisplayLanguage();
            this.count = 1;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            LanguageHolder that = (LanguageHolder) o;

            // Only languageCode takes part, which lets contains and indexOf in loadLanguageHolders
            // find an existing holder from a freshly built one; hashCode below follows the same
            // rule.
            return languageCode.equals(that.languageCode);
        }

        @Override
        public int hashCode() {
            return languageCode.hashCode();
        }
    }

    private static Fragment fragment = null;

    private AppObjectsAdapter adapter;

    private List<AppObject> appObjects;
    private List<AppObject> listedAppObjects;
    private AdController adController;
    private AppData appData;
    private List<LanguageHolder> languageHolders;
    private int selectedLanguageIndex = 0;

    private RecyclerView list;
    private LinearLayout resultLayout;
    private TextView languageSelectorTextView;

    public static Fragment newInstance() {
        return new PageApps();
    }

    public static void finish() {
        fragment = null;
    }

    /**
     * While the controller's isRunning flag is set, no new update is started and only the
     * already-running toast appears; otherwise initializeAndUpdate(true) starts one after the
     * started toast.
     */
    private void updateAppList() {

        if (!adController.isRunning) {
            Toast.makeText(getActivity(), R.string.process_started, Toast.LENGTH_SHORT).show();
            adController.initializeAndUpdate(true);
        } else
            Toast.makeText(getActivity(), R.string.process_already_running, Toast.LENGTH_SHORT).show();
    }

    /**
     * Index 0 is the "All" entry, so filterIndex is -1 for all and otherwise points into
     * languageHolders; an index past the end of that list also falls back to showing everything.
     */
    private void filterAppObjects () {
        int filterIndex = selectedLanguageIndex - 1;

        listedAppObjects.clear();

        boolean isAllSelected = true;

        if (filterIndex > -1 && languageHolders != null && filterIndex < languageHolders.size()) {
            isAllSelected = false;
            LanguageHolder selectedLanguageHolder = languageHolders.get(filterIndex);

            // An object matches when either locale's language code equals the chosen one, ignoring
            // case, and the else-if adds it at most once even if both match. Objects with no
            // language never appear under a specific language.
            for (AppObject appObject : appObjects) {
                if (appObject.language == null)
                    continue;

                if (appObject.language.locale1 != null && !appObject.language.locale1.isEmpty() && AppLanguage.getLanguageCode(appObject.language.locale1).toLowerCase(Locale.ENGLISH).equals(selectedLanguageHolder.languageCode.toLowerCase(Locale.ENGLISH))) {
                    listedAppObjects.add(appObject);
                } else if (appObject.language.locale2 != null && !appObject.language.locale2.isEmpty() && AppLanguage.getLanguageCode(appObject.language.locale2).toLowerCase(Locale.ENGLISH).equals(selectedLanguageHolder.languageCode.toLowerCase(Locale.ENGLISH))) {
                    listedAppObjects.add(appObject);
                }
            }
        }

        if (isAllSelected) {
            if (appObjects != null)
                listedAppObjects.addAll(appObjects);
        }

        // adapter is still null on the first call from onCreate; the adapter is built afterwards
        // on this same list, so it starts with the filtered content.
        if (adapter != null)
            adapter.notifyDataSetChanged();

        updateLanguageSelector();
    }

    /**
     * Both lists come straight from the controller; loadLanguageHolders and filterAppObjects read
     * appObjects, so this must run before them.
     */
    private void loadAppObjects () {
        appData = adController.getAppData();
        appObjects = adController.getAppObjects();
    }

    /**
     * Rebuilds the language list from scratch, adding one to a holder's count for each non-empty
     * locale1 or locale2 whose language is already present. For example, locales "en-US", "de-DE"
     * and "en-GB" across the objects give English with count 2 and German with count 1.
     */
    private void loadLanguageHolders () {
        languageHolders = new ArrayList<>();

        for (final AppObject appObject : appObjects) {
            if (appObject.language == null)
                continue;

            String locale1 = appObject.language.locale1;
            String locale2 = appObject.language.locale2;

            if (locale1 != null && !locale1.isEmpty()) {
                if (languageHolders.contains(new LanguageHolder(locale1))) {
                    languageHolders.get(languageHolders.indexOf(new LanguageHolder(locale1))).count++;
                } else {
                    languageHolders.add(new LanguageHolder(locale1));
                }
            }

            if (locale2 != null && !locale2.isEmpty()) {
                if (languageHolders.contains(new LanguageHolder(locale2))) {
                    languageHolders.get(languageHolders.indexOf(new LanguageHolder(locale2))).count++;
                } else {
                    languageHolders.add(new LanguageHolder(locale2));
                }
            }
        }

        // Sorting by display name, ignoring case, fixes the order the dialog shows, which is the
        // order selectedLanguageIndex refers to.
        Collections.sort(languageHolders, new Comparator<LanguageHolder>() {
            @Override
            public int compare(LanguageHolder lhs, LanguageHolder rhs) {
                return lhs.name.compareToIgnoreCase(rhs.name);
            }
        });
    }

    /**
     * Returns early before the view is inflated, as during onCreate. The selected case shows a
     * flag built from the holder's language and country codes, then the language name and its
     * count; the all case shows the size of listedAppObjects, which then holds every object.
     */
    private void updateLanguageSelector () {
        if (languageSelectorTextView == null)
            return;

        int filterIndex = selectedLanguageIndex - 1;

        if (filterIndex > -1 && languageHolders != null && filterIndex < languageHolders.size()) {
            LanguageHolder selectedLanguageHolder = languageHolders.get(filterIndex);
            languageSelectorTextView.setText(Helper.localeToEmoji(new Locale(selectedLanguageHolder.languageCode, selectedLanguageHolder.countryCode)) + " " + new Locale(selectedLanguageHolder.languageCode).getDisplayLanguage() + " (" + selectedLanguageHolder.count + ")");
        } else {
            languageSelectorTextView.setText(getString(R.string.all) + " (" + listedAppObjects.size() + ")");
        }
    }

    /**
     * Position 0 of the choice list is "All" with the full object count, and positions from 1
     * follow languageHolders in order, so the chosen position is stored directly as
     * selectedLanguageIndex.
     */
    private void openLanguageSelector () {
        if (getContext() == null)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.language);

        List<String> languages = new ArrayList<>();
        languages.add(getString(R.string.all) + " (" + appObjects.size() + ")");
        for (LanguageHolder languageHolder : languageHolders) {
            languages.add(Helper.localeToEmoji(new Locale(languageHolder.languageCode, languageHolder.countryCode)) + " " + languageHolder.name + " (" + languageHolder.count + ")");
        }

        builder.setSingleChoiceItems(languages.toArray(new String[]{}), selectedLanguageIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The host is told the dialog is gone before the list is refiltered; the dismiss
                // listener below reports the same again once the dialog closes.
                componentBox.onFragmentDialogVisibilityChange(false);
                selectedLanguageIndex = which;
                filterAppObjects();
                updateLanguageSelector();
                updateResultPanel(listedAppObjects.size());
                try {
                    // Any exception from dismiss is ignored, since the new filter has already been
                    // applied by this point.
                    dialog.dismiss();
                } catch (Exception err) {}
            }
        });
        // The show and dismiss listeners keep componentBox informed of whether a page dialog is on
        // screen, including when the dialog is closed without a choice.
        builder.setOnDismissListener(dialog -> componentBox.onFragmentDialogVisibilityChange(false));
        Dialog dialog = builder.create();
        dialog.setOnShowListener(dialog1 -> componentBox.onFragmentDialogVisibilityChange(true));
        dialog.show();
    }

    @Override
    public String getTitle() {
        return getString(R.string.nav_apps_title);
    }

    @Override
    public int getFragmentId() {
        // This id is compared with componentBox.getCurrentPageId() in onFinishAdControllerUpdate
        // to decide whether a toast is shown.
        return 7;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup below runs only while isFragmentCreated() is false, and the flag is set at once,
        // so a later onCreate on this instance keeps the existing adapter and lists.
        if (isFragmentCreated())
            return;

        setFragmentCreated(true);
        setHasOptionsMenu(true);

        // Created before the loaders because filterAppObjects clears and fills it.
        listedAppObjects = new ArrayList<>();
        adController = AdController.getInstance(getActivity());
        // getInstance builds a new controller each time: the host hears this one's results too.
        if (getActivity() instanceof AdController.AdControllerListener)
            adController.setListener((AdController.AdControllerListener) getActivity());
        loadAppObjects();
        loadLanguageHolders();
        filterAppObjects();

        adapter = new AppObjectsAdapter(getActivity(), listedAppObjects);
        adapter.setListener(this);

        // list is normally still null here because onCreateView runs after onCreate, and
        // onCreateView attaches the adapter itself.
        if (list != null)
            list.setAdapter(adapter);

        updateResultPanel(listedAppObjects.size());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.page_apps_v3, container, false);

        resultLayout = rootView.findViewById(R.id.app_result);
        list = rootView.findViewById(R.id.list_app);
        languageSelectorTextView = rootView.findViewById(R.id.language_selector_textview);

        ImageView lightbulbImageView = rootView.findViewById(R.id.lightbulb);
        lightbulbImageView.setColorFilter(Configuration.getPrimaryColor(getActivity()));

        ImageView imageView1 = rootView.findViewById(R.id.result_image_view);
        imageView1.setColorFilter(Configuration.getPrimaryColor(getActivity()));

        rootView.findViewById(R.id.submit).setOnClickListener(this);
        rootView.findViewById(R.id.language_selector_view).setOnClickListener(this);

        list.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(mLayoutManager);

        if (adapter != null)
            list.setAdapter(adapter);

        // The selector and result panel are refreshed here because their calls during onCreate
        // found no views to update.
        updateLanguageSelector();
        updateResultPanel(listedAppObjects.size());

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.apps_options_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the renew item is handled here, starting a controller update and logging a refresh
        // event; every item is still passed to the superclass.
        if (item.getItemId() == R.id.menu_apps_renew) {
            updateAppList();
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_APPS, AnalyticHelper.ACTION.REFRESH, getContext());
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // The submit view opens the idea submission and the language selector view opens the
        // dialog; other views do nothing.
        if (view.getId() == R.id.submit) {
            Helper.submitIdea(getContext());
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_APPS, AnalyticHelper.ACTION.SUBMIT_IDEA, getContext());
        } else if (view.getId() == R.id.language_selector_view) {
            openLanguageSelector();
        }
    }

    @Override
    public void onAppItemClick(AppObject appObject) {
        if (appObject == null || getActivity() == null) {
            return;
        }

        // A non-empty url is opened with ACTION_VIEW. Otherwise packageId is used: an installed
        // app is launched, or else its store page is opened through the market scheme, falling
        // back to the web store address when no activity handles that scheme. The analytics label
        // is the url or the package name.
        if (appObject.url != null && !appObject.url.isEmpty()) {
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_APPS, appObject.url, getContext());
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appObject.url)));

        } else {
            final String packageName = appObject.packageId;
            String marketUri = "market://details?id=" + packageName;
            String webUri = "https://play.google.com/store/apps/details?id=" + packageName;

            Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);

            if (launchIntent != null) {
                AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_APPS, packageName, getContext());
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                getActivity().startActivity(launchIntent);
                // Returning here keeps the store fallback below from running after a launch.
                return;
            }

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(webUri)));
            }
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_APPS, packageName, getContext());
        }
    }

    /**
     * The panel is visible only when count is 0; with any items it becomes INVISIBLE, which keeps
     * its layout space rather than removing it.
     */
    private void updateResultPanel (int count) {
        if (resultLayout == null)
            return;

        resultLayout.setVisibility((count > 0 ? View.INVISIBLE : View.VISIBLE));
    }

    /**
     * Nothing needs doing when an update starts.
     */
    @Override
    public void onStartAdControllerUpdate(int requestId) {

    }

    @Override
    public void onFinishAdControllerUpdate(AdController.ProcessResult processResult) {
        // SUCCESS reloads objects and languages and refilters without a message; NO_INTERNET,
        // NO_NEW_APPS and ERROR each pick a message, and any other result leaves message null and
        // returns. A message is toasted only when componentBox exists, the activity is visible,
        // and either this page (id 7) is current or the result asks for a toast.
        if (getActivity() != null && getActivity().getResources() != null) {
            String message = null;
            if (processResult.result == AdController.ProcessResultEnum.NO_INTERNET) {
                message = getActivity().getResources().getString(R.string.no_internet_connection);
            } else if (processResult.result == AdController.ProcessResultEnum.NO_NEW_APPS) {
                message = getActivity().getResources().getString(R.string.no_new_apps);
            } else if (processResult.result == AdController.ProcessResultEnum.ERROR) {
                message = getActivity().getResources().getString(R.string.error_occurs);
            } else if (processResult.result == AdController.ProcessResultEnum.SUCCESS) {
                loadAppObjects();
                loadLanguageHolders();
                filterAppObjects();
                updateLanguageSelector();
                updateResultPanel(listedAppObjects.size());
            }

            if (message == null)
                return;

            if (componentBox != null && componentBox.isActivityVisible() && (componentBox.getCurrentPageId() == getFragmentId() || processResult.showToast) && getActivity() != null) {
                final String fMessage = message;
                // The toast is posted through runOnUiThread so it is shown on the main thread,
                // whichever thread delivers the callback.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), fMessage, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    public void onUpdateViews() {
        // Reapplies the adapter's style and redraws every row; nothing happens before onCreate has
        // built the adapter.
        if (adapter != null) {
            adapter.updateStyle();
            adapter.notifyDataSetChanged();
        }
    }
}
