/*
 * Robolectric tests of DictionaryListActivity, opened by an explicit intent, with all catalogue
 * data seeded in advance. Each test writes the catalogue JSON into the preferences Manager reads,
 * and may also write database files, installed flags or a settings entry. The test then starts the
 * activity through start() and drives rows, dialogs and menu items as a user would. The Manager
 * singleton is cleared before each test so it picks up this test's context. The import test also
 * replaces the file URL with a local HttpServer and binds FileDownloader's services by hand.
 */
package com.bravolor.mainmodel;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.helper.dictionarymanager.AppUnitUtils;
import com.bravolor.mainmodel.helper.dictionarymanager.DictionaryConfiguration;
import com.bravolor.mainmodel.helper.dictionarymanager.Manager;
import com.bravolor.model.R;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dictionary catalogue, started as the splash screen starts it. There is no network here: the list is the
 * catalogue JSON that Manager cached from the remote-config URLs.
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryListActivityTest {

    /**
     * Two units with the same type and sizes, listed Medicine first and Anatomy second, so the
     * ordering assertion can show that an installed unit moves ahead of JSON order.
     */
    private static final String CATALOGUE = "{\"appObjects\":["
            + "{\"uid\":\"medru\",\"type\":3,\"size\":10,\"actual_size\":20,"
            + "\"title\":{\"list\":[{\"data\":\"Medicine\",\"isDefault\":true,\"languages\":[\"en\"]}]}},"
            + "{\"uid\":\"anatomy\",\"type\":3,\"size\":10,\"actual_size\":20,"
            + "\"title\":{\"list\":[{\"data\":\"Anatomy\",\"isDefault\":true,\"languages\":[\"en\"]}]}}]}";

    /**
     * Shared by seeding and assertions; preferences and database paths written through it are the
     * ones the activity later reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void resetManager() throws Exception {
        // Manager is a process-wide singleton that keeps the context of an earlier test
        Field instance = Manager.class.getDeclaredField("instance");
        // The field is private, so access must be opened before the static value can be replaced.
        instance.setAccessible(true);
        // A null target sets the static field; the next Manager lookup then builds a fresh
        // instance around the current context.
        instance.set(null, null);
    }

    /**
     * setup() runs create, start and resume before the test touches any view.
     */
    private DictionaryListActivity start() {
        DictionaryListActivity activity = Robolectric.buildActivity(DictionaryListActivity.class,
                new Intent(context, DictionaryListActivity.class)).setup().get();
        // The condition never holds, so this returns only when idleUntil stops waiting by its own
        // limit, letting the activity's queued loading finish.
        AppLauncher.idleUntil(() -> false);
        return activity;
    }

    /**
     * The position is a RecyclerView child index, so it matches the on-screen order only while
     * every row is laid out, as with the two rows here.
     */
    private static String row(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.app_title)).getText().toString();
    }

    @Test
    public void cachedCatalogueListsUnitsToPinSetDefaultAndRemove() throws Exception {
        // The file and key names must match what Manager reads; commit() writes synchronously, so
        // the catalogue is stored before the activity starts.
        context.getSharedPreferences("dictionary_manager_preferences_v3", Context.MODE_PRIVATE).edit()
                .putString("key_app_date_v3", CATALOGUE).commit();
        // The database directory may not exist yet in a fresh sandbox, hence mkdirs before
        // writing.
        File anatomyDb = context.getDatabasePath("anatomy.db");
        anatomyDb.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(anatomyDb)) {
            // Sixteen zero bytes give the unit a file on disk; the remove step later checks that
            // this file is deleted.
            out.write(new byte[16]);
        }
        AppUnitUtils.setInstalled("anatomy", true, context);

        DictionaryListActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.list_app);
        // One child per catalogue entry, so two.
        assertEquals(2, list.getChildCount());
        assertEquals("1. Anatomy", row(list, 0)); // installed units come first
        assertEquals("2. Medicine", row(list, 1));

        // Pinning the second row, Medicine; the wait ends once the reordered list shows it on top.
        list.getChildAt(1).findViewById(R.id.pin).performClick();
        AppLauncher.idleUntil(() -> row(list, 0).endsWith("Medicine"));
        assertEquals("1. Medicine", row(list, 0));

        // Taken after the reorder, so index 1 now holds Anatomy.
        View anatomy = list.getChildAt(1);
        anatomy.performClick(); // the import policy, shown once, then the unit's menu
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends when the latest dialog has a list, meaning the unit's menu has replaced
        // the policy dialog.
        AppLauncher.idleUntil(() -> ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3); // set as default
        assertEquals("anatomy", DictionaryConfiguration.getDefaultAppUnit(context).getUid());

        // Because the policy dialog is not shown again, this click leads directly to the menu.
        anatomy.performClick();
        AppLauncher.idleUntil(() -> false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2); // remove
        assertFalse(anatomyDb.exists());
        assertFalse(AppUnitUtils.isInstalledAndAvailable("anatomy", context));
    }

    /**
     * The first load offers the listed units' languages; import downloads the unit's file from the file URL (a
     * local server here) through FileDownloader's service and hands it to the extraction, which refuses a non-zip.
     */
    @Test
    public void firstLoadOffersTheUnitsLanguagesAndImportDownloadsTheUnitsFile() throws Exception {
        // Port 0 lets the system choose a free port; the chosen port is read back when the URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> requested = new ArrayList<>();
        // Every request is recorded and gets status 200 with a body that is not a zip, so the
        // download succeeds and the extraction step must reject the file.
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            byte[] body = "not a zip".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Field cache = com.bravolor.mainmodel.helper.Configuration.class.getDeclaredField("configurationMap");
        cache.setAccessible(true);
        // The static map is reached by reflection; entries put here are visible to the app for the
        // rest of the process.
        java.util.Map<String, Object> settings = (java.util.Map<String, Object>) cache.get(null); // the app's settings, kept per process
        try {
            // The %s is filled with the unit's uid, so medru gives the path /medru.zip checked
            // below.
            settings.put("app_units_file_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/%s.zip");
            context.getSharedPreferences("dictionary_manager_preferences_v3", Context.MODE_PRIVATE).edit()
                    .putString("key_app_date_v3", CATALOGUE.replace("\"type\":3,", "\"type\":3,\"language\":{\"list\":[{\"data\":\"ru-RU\",\"languages\":[\"1\"]}]},")).commit();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Registers block counts for the downloader's save root so its free-space check sees
            // room.
            org.robolectric.shadows.ShadowStatFs.registerStats(FileDownloadUtils.getDefaultSaveRootPath(), 1000, 1000, 1000); // free space
            bindDeclaredServices(FileDownloadService.SharedMainProcessService.class, FileDownloadService.SeparateProcessService.class);

            DictionaryListActivity activity = start();
            activity.findViewById(R.id.language_selector_view).performClick();
            assertEquals(2, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount()); // All, Russian
            ShadowDialog.getLatestDialog().dismiss();

            RecyclerView list = activity.findViewById(R.id.list_app);
            // First row; the request assertion below expects the medru file, so medru is shown
            // first here.
            list.getChildAt(0).performClick(); // the import policy, then the unit's menu
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppLauncher.idleUntil(() -> ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // import
            AppLauncher.idleUntil(() -> UserSteps.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "(Code: -1)"));
            // The list of received paths serves as the failure message, so a miss shows what the
            // server got.
            assertTrue(requested.toString(), requested.contains("/medru.zip"));
            assertTrue(UserSteps.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "(Code: -1)"));
        } finally {
            // Runs even when an assertion fails, so the URL override and the server never leak
            // into later tests in the same process.
            settings.remove("app_units_file_url");
            server.stop(0);
        }
    }

    /** As Android does for a declared service: a bind to it gets the service's binder (Robolectric binds none itself). */
    @SafeVarargs
    private final void bindDeclaredServices(Class<? extends Service>... types) {
        // Each type is handled on its own, so an undeclared one is skipped without affecting the
        // others.
        for (Class<? extends Service> type : types) {
            Intent bind = new Intent().setComponent(new ComponentName(context, type));
            // A null resolve means the manifest does not declare this service, so nothing is
            // registered for it.
            if (context.getPackageManager().resolveService(bind, 0) == null) continue;
            // A real instance is created and its onBind binder registered, so a later bindService
            // for that component connects to it.
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(bind.getComponent(),
                    Robolectric.buildService(type, bind).create().get().onBind(bind));
        }
    }

    @Test
    public void offlineWithoutCatalogueShowsTheEmptyPanelAndRefreshSaysNoInternet() {
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DictionaryListActivity activity = start();

        // No rows, the empty panel visible, and a selector count of (0) show that no catalogue was
        // loaded.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.list_app)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_result).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.language_selector_textview)).getText().toString().endsWith("(0)"));

        // Refresh is invoked through the options-panel callback with the menu id, as a tap on that
        // item would do.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menu_apps_renew));
        AppLauncher.idleUntil(() -> ShadowToast.showedToast(context.getString(R.string.no_internet_connection)));
        assertTrue(ShadowToast.showedToast(context.getString(R.string.no_internet_connection)));
        // A failed refresh shows the toast and leaves the screen open.
        assertFalse(activity.isFinishing());
    }
}
