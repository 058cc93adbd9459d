package com.bravolor.mainmodel;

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

    private static final String CATALOGUE = "{\"appObjects\":["
            + "{\"uid\":\"medru\",\"type\":3,\"size\":10,\"actual_size\":20,"
            + "\"title\":{\"list\":[{\"data\":\"Medicine\",\"isDefault\":true,\"languages\":[\"en\"]}]}},"
            + "{\"uid\":\"anatomy\",\"type\":3,\"size\":10,\"actual_size\":20,"
            + "\"title\":{\"list\":[{\"data\":\"Anatomy\",\"isDefault\":true,\"languages\":[\"en\"]}]}}]}";

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void resetManager() throws Exception {
        // Manager is a process-wide singleton that keeps the context of an earlier test
        Field instance = Manager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private DictionaryListActivity start() {
        DictionaryListActivity activity = Robolectric.buildActivity(DictionaryListActivity.class,
                new Intent(context, DictionaryListActivity.class)).setup().get();
        AppLauncher.idleUntil(() -> false);
        return activity;
    }

    private static String row(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.app_title)).getText().toString();
    }

    @Test
    public void cachedCatalogueListsUnitsToPinSetDefaultAndRemove() throws Exception {
        context.getSharedPreferences("dictionary_manager_preferences_v3", Context.MODE_PRIVATE).edit()
                .putString("key_app_date_v3", CATALOGUE).commit();
        File anatomyDb = context.getDatabasePath("anatomy.db");
        anatomyDb.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(anatomyDb)) {
            out.write(new byte[16]);
        }
        AppUnitUtils.setInstalled("anatomy", true, context);

        DictionaryListActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.list_app);
        assertEquals(2, list.getChildCount());
        assertEquals("1. Anatomy", row(list, 0)); // installed units come first
        assertEquals("2. Medicine", row(list, 1));

        list.getChildAt(1).findViewById(R.id.pin).performClick();
        AppLauncher.idleUntil(() -> row(list, 0).endsWith("Medicine"));
        assertEquals("1. Medicine", row(list, 0));

        View anatomy = list.getChildAt(1);
        anatomy.performClick(); // the import policy, shown once, then the unit's menu
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppLauncher.idleUntil(() -> ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3); // set as default
        assertEquals("anatomy", DictionaryConfiguration.getDefaultAppUnit(context).getUid());

        anatomy.performClick();
        AppLauncher.idleUntil(() -> false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2); // remove
        assertFalse(anatomyDb.exists());
        assertFalse(AppUnitUtils.isInstalledAndAvailable("anatomy", context));
    }

    @Test
    public void offlineWithoutCatalogueShowsTheEmptyPanelAndRefreshSaysNoInternet() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DictionaryListActivity activity = start();

        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.list_app)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_result).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.language_selector_textview)).getText().toString().endsWith("(0)"));

        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menu_apps_renew));
        AppLauncher.idleUntil(() -> ShadowToast.showedToast(context.getString(R.string.no_internet_connection)));
        assertTrue(ShadowToast.showedToast(context.getString(R.string.no_internet_connection)));
        assertFalse(activity.isFinishing());
    }
}
