/*
 * Exercises the Apps tab, the update prompt and the app promotions. App lists come from
 * SharedPreferences written by the test or from a local HttpServer, and promotions come from the
 * APP_PROMOTE remote-config JSON. The tests open MainActivity, switch tabs, click list and dialog
 * views, and wait with AppLauncher.idleUntil for toasts or listed titles. The helper app() builds
 * each app object's JSON, promotion() returns the promotion dialog's window view, and page() finds
 * the PageApps fragment. The @After method empties APP_PROMOTE again.
 */
package com.bravolor.mainmodel;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.dialogs.AppPromoteDialog;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.livecontroller.PageLiveController;
import com.bravolor.mainmodel.pages.PageApps;
import com.bravolor.mainmodel.utilities.FirebaseRemoteConfigHelper;
import com.bravolor.model.R;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Apps tab, the update prompt and the start/exit promotions, with no network. */
@RunWith(RobolectricTestRunner.class)
public class AppsPageTest {

    @After
    public void noPromotion() {
        TestConfig.set(FirebaseRemoteConfigHelper.APP_PROMOTE, "");
    }

    @Test
    public void appsTabRefreshOfflineReportsTheError() {
        MainActivity main = AppLauncher.startFromLauncher(MainActivity.class);
        main.gotoTab(Configuration.APPS_PAGE_ID);
        PageApps page = page(main);
        AppLauncher.idleUntil(() -> page.getView() != null);
        // The result view is checked as visible before the refresh.
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.app_result).getVisibility());

        // The renew item first toasts process_started. With no network the load then fails and
        // error_occurs replaces that toast, so the wait polls the latest toast.
        page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_apps_renew));
        assertEquals(main.getString(R.string.process_started), ShadowToast.getTextOfLatestToast());
        AppLauncher.idleUntil(() -> main.getString(R.string.error_occurs).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(main.getString(R.string.error_occurs), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cachedAppListFeedsTheAppsTabUpdatePromptAndPromotions() {
        MainActivity first = AppLauncher.startFromLauncher(MainActivity.class);
        // Three apps: this package with checkingAppLife and versionCode 999, "One" for en-US and
        // ru-RU marked featured, and "Two" for de-DE only.
        String data = "{\"appObjects\":["
                + app(first.getPackageName(), "Me", null, ",\"checkingAppLife\":true,\"versionCode\":999")
                + "," + app("com.example.one", "One", "\"locale1\":\"en-US\",\"locale2\":\"ru-RU\"", ",\"isFeatured\":true")
                + "," + app("com.example.two", "Two", "\"locale1\":\"de-DE\"", "") + "]}";
        // The list is stored with list version 3. commit() writes it before the next activity is
        // built.
        first.getSharedPreferences("app_ads_preferences_v2", Context.MODE_PRIVATE).edit()
                .putString("key_app_date_v2", data).putInt("key_appadds_version_v2", 3).commit();
        // The start promotion shows featured apps and the exit promotion lists com.example.two;
        // each has its own uid.
        TestConfig.set(FirebaseRemoteConfigHelper.APP_PROMOTE, "{\"start\":{\"uid\":\"s\",\"status\":true,\"showFeatured\":true},"
                + "\"exit\":{\"uid\":\"e\",\"status\":true,\"apps\":[\"com.example.two\"]}}");

        // A second MainActivity is built directly, so it starts with the stored list and promotion
        // config already in place.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppLauncher.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(PageLiveController.TAG) != null);
        Dialog update = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(PageLiveController.TAG)).getDialog();
        // The test expects this package's entry, with versionCode 999, to bring up the update
        // prompt with update visible and install hidden.
        assertEquals(View.VISIBLE, update.findViewById(R.id.update).getVisibility());
        assertTrue(update.findViewById(R.id.install).isShown() == false);
        // The start promotion shows the featured "One" and keeps its exit layout hidden.
        // dismissNow then closes it at once, before the tab is used.
        AppLauncher.idleUntil(() -> UserSteps.hasText(promotion(main), "One"));
        assertTrue(UserSteps.hasText(promotion(main), "One"));
        assertEquals(View.GONE, promotion(main).findViewById(R.id.exit_layout).getVisibility());
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(AppPromoteDialog.TAG)).dismissNow();

        main.gotoTab(Configuration.APPS_PAGE_ID);
        PageApps page = page(main);
        // Only "One" and "Two" should be listed, so the wait ends at two rows; this package's own
        // entry is not among them.
        AppLauncher.idleUntil(() -> page.getView() != null && ((RecyclerView) page.getView().findViewById(R.id.list_app)).getChildCount() == 2);
        TextView languages = page.getView().findViewById(R.id.language_selector_textview);
        assertTrue(languages.getText().toString().endsWith("(2)"));
        ((View) languages.getParent()).performClick();
        ListView choices = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int german = -1;
        // The language dialog is searched for the row whose text contains "German", and that row
        // is clicked.
        for (int i = 0; i < choices.getCount(); i++) if (choices.getItemAtPosition(i).toString().contains("German")) german = i;
        choices.performItemClick(null, german, german);
        View list = page.getView().findViewById(R.id.list_app);
        // Filtered to German, only "Two" (de-DE) remains.
        AppLauncher.idleUntil(() -> UserSteps.hasText(list, "Two") && !UserSteps.hasText(list, "One"));
        assertTrue(UserSteps.hasText(list, "Two") && !UserSteps.hasText(list, "One"));

        // Back on the main screen opens the exit promotion, which lists only com.example.two. Its
        // exit button finishes the activity.
        main.getOnBackPressedDispatcher().onBackPressed();
        AppLauncher.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(AppPromoteDialog.TAG) != null);
        View exit = promotion(main);
        AppLauncher.idleUntil(() -> UserSteps.hasText(exit, "Two"));
        assertTrue(UserSteps.hasText(exit, "Two") && !UserSteps.hasText(exit, "One"));
        exit.findViewById(R.id.exit_button).performClick();
        assertTrue(main.isFinishing());
    }

    /** Each start updates the app list from its URLs (a local server here): the Apps tab lists it without a refresh. */
    @Test
    public void eachStartUpdatesTheAppListFromItsUrls() throws Exception {
        // Port 0 lets the system pick a free port; the base URL reads that port back after start.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String data = "{\"appObjects\":[" + app("com.example.one", "One", null, "") + "]}";
        // Two handlers: /version answers version 5 and /list answers the one-app list. Each lambda
        // captures its own pair, and the body length is sent as the fixed response length.
        for (String[] answer : new String[][]{{"/version", "{\"version\":5}"}, {"/list", data}})
            server.createContext(answer[0], exchange -> {
                byte[] body = answer[1].getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // The URLs are set before the launch so the start-up update uses them. The finally
            // block clears them and stops the server even when an assertion fails.
            TestConfig.set(FirebaseRemoteConfigHelper.apps_list_version_url, base + "/version");
            TestConfig.set(FirebaseRemoteConfigHelper.apps_list_data_url, base + "/list");
            MainActivity main = AppLauncher.startFromLauncher(MainActivity.class);
            PageApps page = page(main);
            // "One" must appear with no renew click, so the list came from the start-up update.
            AppLauncher.idleUntil(() -> page.getView() != null && UserSteps.hasText(page.getView().findViewById(R.id.list_app), "One"));
            assertTrue(UserSteps.hasText(page.getView().findViewById(R.id.list_app), "One"));
        } finally {
            TestConfig.set(FirebaseRemoteConfigHelper.apps_list_version_url, "");
            TestConfig.set(FirebaseRemoteConfigHelper.apps_list_data_url, "");
            server.stop(0);
        }
    }

    /**
     * Builds one app object as JSON text. A null languages omits the language object, and the
     * description is the title plus " dictionary". extra is appended raw, so it must be empty or
     * start with a comma.
     */
    private static String app(String packageId, String title, String languages, String extra) {
        return "{\"packageId\":\"" + packageId + "\"" + (languages != null ? ",\"language\":{" + languages + "}" : "")
                + ",\"title\":{\"list\":[{\"text\":\"" + title + "\",\"locale\":\"en\"}]}"
                + ",\"description\":{\"list\":[{\"text\":\"" + title + " dictionary\",\"locale\":\"en\"}]}" + extra + "}";
    }

    /**
     * Waits for the promotion dialog fragment, then returns its window's decor view so hasText
     * searches the whole dialog.
     */
    private static View promotion(MainActivity main) {
        AppLauncher.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(AppPromoteDialog.TAG) != null);
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(AppPromoteDialog.TAG)).getDialog().getWindow().getDecorView();
    }

    private static PageApps page(MainActivity main) {
        return (PageApps) LearningJobsTest.page(main, PageApps.class);
    }
}
