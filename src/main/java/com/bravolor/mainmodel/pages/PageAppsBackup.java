/*
 * Shows the app items returned by AppAds.getAppsForList in a list with no language filter, offers
 * a menu refresh and an idea button, and opens an item's url, installed app or store page when
 * tapped. onCreate fetches the list and builds the adapter on that same list instance, and
 * onCreateView attaches it. A successful AppAds update refills the list in place and notifies the
 * adapter, while the other results end in a toast.
 */
package com.bravolor.mainmodel.pages;

import android.content.ActivityNotFoundException;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.appads.AppAds;
import com.bravolor.mainmodel.appads.AppItem;
import com.bravolor.mainmodel.fb.AnalyticHelper;
import com.bravolor.mainmodel.helper.AppsAdapter;
import com.bravolor.mainmodel.helper.ComponentBox;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.FragmentConnection;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.model.R;

import java.util.List;

public class PageAppsBackup extends FragmentConnection implements AppsAdapter.Listener, View.OnClickListener {

    private static Fragment fragment = null;

    AppsAdapter adapter;

    List<AppItem> appItems;

    AppAds appAds;

    RecyclerView list;
    LinearLayout resultLayout;

    public static Fragment newInstance() {
        return new PageAppsBackup();
    }

    public static void finish() {
        fragment = null;
    }

    /**
     * Starts an AppAds update only when its isRunning flag is clear, with a toast for either case.
     */
    private void updateAppList() {

        if (!appAds.isRunning) {
            Toast.makeText(getActivity(), R.string.process_started, Toast.LENGTH_SHORT).show();
            appAds.initializeAndUpdate(true);
        } else
            Toast.makeText(getActivity(), R.string.process_already_running, Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getTitle() {
        return getString(R.string.nav_apps_title);
    }

    @Override
    public int getFragmentId() {
        // Uses the same id 7 as PageApps; onFinishAppAdsUpdate compares it with the current page
        // id to decide on a toast.
        return 7;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup runs only while isFragmentCreated() is false; the flag is set right after, so
        // repeated onCreate calls on this instance keep the existing adapter and list.
        if (isFragmentCreated())
            return;

        setFragmentCreated(true);
        setHasOptionsMenu(true);

        appAds = AppAds.getInstance(getActivity());
        appItems = appAds.getAppsForList();

        // The adapter holds appItems itself, so onFinishAppAdsUpdate refills this list rather than
        // replacing it.
        adapter = new AppsAdapter(getActivity(), appItems);
        adapter.setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.page_apps_v2, container, false);

        resultLayout = rootView.findViewById(R.id.app_result);

        // componentBox is taken from the host activity here, so the host must implement
        // ComponentBox or the cast throws.
        componentBox = (ComponentBox) getActivity();
        list = rootView.findViewById(R.id.list_app);

        ImageView lightbulbImageView = rootView.findViewById(R.id.lightbulb);
        lightbulbImageView.setColorFilter(Configuration.getPrimaryColor(getActivity()));

        ImageView imageView1 = rootView.findViewById(R.id.result_image_view);
        imageView1.setColorFilter(Configuration.getPrimaryColor(getActivity()));

        rootView.findViewById(R.id.submit).setOnClickListener(this);

        list.setNestedScrollingEnabled(false);
        list.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(mLayoutManager);

        // Relies on onCreate having built the adapter before the view is created.
        list.setAdapter(adapter);

        // When appItems is null, the result panel keeps the visibility it has in the layout.
        if (appItems != null)
            updateResultPanel(appItems.size());

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.apps_options_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_apps_renew) {
            updateAppList();
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_APPS, AnalyticHelper.ACTION.REFRESH, getContext());
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.submit) {
            Helper.submitIdea(getContext());
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_APPS, AnalyticHelper.ACTION.SUBMIT_IDEA, getContext());
        }
    }

    @Override
    public void onAppItemClick(AppItem appItem) {
        if (appItem == null || getActivity() == null) {
            return;
        }

        // An empty url selects the package path: launch the installed app, or else open its store
        // page through the market scheme, with the web address as fallback. Any other url is
        // opened with ACTION_VIEW. The analytics label is the package name or the url.
        if (appItem.url.isEmpty()) {
            final String packageName = appItem.packageId;
            String marketUri = "market://details?id=" + packageName;
            String webUri = "https://play.google.com/store/apps/details?id=" + packageName;

            Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);

            if (launchIntent != null) {
                AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_APPS, packageName, getContext());
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                getActivity().startActivity(launchIntent);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(webUri)));
                }
                AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_APPS, packageName, getContext());
            }
        } else {
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_APPS, appItem.url, getContext());
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(appItem.url)));
        }
    }

    /**
     * The panel shows only when count is 0; otherwise it is INVISIBLE and still takes its space.
     */
    public void updateResultPanel(int count) {
        if (resultLayout == null)
            return;

        resultLayout.setVisibility((count > 0 ? View.INVISIBLE : View.VISIBLE));
    }

    @Override
    public void onStartAppAdsUpdate() {

    }

    @Override
    public void onFinishAppAdsUpdate(AppAds.AppAdsResult result) {
        // SUCCESS copies the fresh list into appItems in place and notifies the adapter, skipping
        // all of it when getAppsForList returns null. The three failure results each choose a
        // message, and any other result returns without one.
        if (getActivity() != null && getActivity().getResources() != null) {
            String message = null;
            if (result.result == AppAds.AppAdsResultEnum.NO_INTERNET) {
                message = getActivity().getResources().getString(R.string.no_internet_connection);
            } else if (result.result == AppAds.AppAdsResultEnum.NO_NEW_APPS) {
                message = getActivity().getResources().getString(R.string.no_new_apps);
            } else if (result.result == AppAds.AppAdsResultEnum.ERROR) {
                message = getActivity().getResources().getString(R.string.error_occurs);
            } else if (result.result == AppAds.AppAdsResultEnum.SUCCESS) {
                List<AppItem> newList = appAds.getAppsForList();
                if (newList != null) {
                    appItems.clear();
                    appItems.addAll(newList);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    updateResultPanel(appItems.size());
                }
            }

            if (message == null)
                return;

            // componentBox is cast from the activity again here. The toast needs the activity
            // visible and either this page current or showToast set, and runOnUiThread puts it on
            // the main thread.
            ComponentBox componentBox = (ComponentBox) getActivity();
            if (componentBox != null && componentBox.isActivityVisible() && (componentBox.getCurrentPageId() == getFragmentId() || result.showToast) && getActivity() != null) {
                final String fMessage = message;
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
        // Only redraws the rows; unlike PageApps, no style update is applied.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
