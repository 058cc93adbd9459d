/*
 * Opens SettingActivity from a running MainActivity through BackupTest.openSettings and works its
 * preference fragment directly. One test adds a favourite and a history entry and clears both from
 * settings, confirming each dialog. It then checks that the main screen's two lists are empty
 * after onResume. Another sets every colour preset and reads it back through Configuration. The
 * last sets a start page and night mode and checks that a fresh MainActivity opens on the
 * favourites page.
 */
package com.bravolor.mainmodel;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.model.R;
import com.jaredrummler.android.colorpicker.ColorPreferenceCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The settings screen, opened from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static SettingActivity.SettingFragment open(MainActivity main) {
        return BackupTest.openSettings(main).settingFragment;
    }

    /** History and favorites cleared in settings (each asked first) leave their open tabs empty once the main screen is back. */
    @Test
    public void clearedHistoryAndFavoritesLeaveTheirOpenTabs() {
        MainActivity main = AppLauncher.startFromLauncher(MainActivity.class);
        // History recording is switched on first so that opening the word can add a history entry
        // to clear.
        Configuration.setHistoryStatus(main, true);
        DatabaseHelper db = DatabaseHelper.newInstance(main, null);
        Pages.pressToolbarItem(main, "грипп", 1); // a favorite, and a history entry as it opens
        main.hideDescriptionView(null);
        // Both list views are held on to while the test goes to settings; the same adapters are
        // checked once the main screen resumes.
        RecyclerView favorites = Pages.openTab(main, Configuration.FAVORITE_PAGE_ID).getView().findViewById(R.id.recycler_view);
        RecyclerView history = Pages.openTab(main, Configuration.HISTORY_PAGE_ID).getView().findViewById(R.id.list_history_list);
        AppLauncher.idleUntil(() -> history.getAdapter().getItemCount() == 1 && favorites.getAdapter().getItemCount() == 1);
        assertEquals(1, favorites.getAdapter().getItemCount());

        SettingActivity.SettingFragment settings = open(main);
        // History is cleared first, then favourites; each preference asks first, and the positive
        // button of the latest dialog confirms it.
        for (int key : new int[]{R.string.key_history_clear, R.string.key_favorite_list_clear}) {
            settings.findPreference(main.getString(key)).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // The database is waited on first; the list counts are read only after the main thread has
        // handled the results.
        AppLauncher.idleUntil(() -> db.getHistoryV2(0, 0).isEmpty() && db.getFavoritesCount() == 0);
        UserSteps.idle(); // each clear's result reaches the main thread after its database work
        // onResume is called by hand, as returning from settings would, so any refresh the main
        // screen does on resume runs before the counts are read.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main); // back on the main screen
        UserSteps.idle();
        assertEquals(0, history.getAdapter().getItemCount());
        assertEquals(0, favorites.getAdapter().getItemCount());
    }

    /** The colour picker offers the app's colours, and each one picked becomes the app's colour. */
    @Test
    public void eachColourOfThePickerBecomesTheAppColour() {
        MainActivity main = AppLauncher.startFromLauncher(MainActivity.class);
        ColorPreferenceCompat colour = open(main).findPreference(main.getString(R.string.key_primary_color));
        // The picker offers as many presets as the primarycolors array has entries.
        assertEquals(main.getResources().getStringArray(R.array.primarycolors).length, colour.getPresets().length);
        for (int preset : colour.getPresets()) {
            // Each preset goes straight to the preference's selection callback and must be stored
            // as the primary colour before the next one is tried.
            colour.onColorSelected(0, preset);
            assertEquals(preset, Configuration.getPrimaryColor(main));
        }
    }

    @Test
    public void startPageAndNightModeReachTheMainScreen() {
        MainActivity main = AppLauncher.startFromLauncher(MainActivity.class);
        SettingActivity.SettingFragment settings = open(main);

        ListPreference startPage = settings.findPreference(main.getString(R.string.key_startup_page));
        // The value is stored only if the change listener accepts it, as a pick from the list
        // would be; the assertion below expects value "3" to open on the favourites page.
        if (startPage.callChangeListener("3")) startPage.setValue("3");
        ((SwitchPreference) settings.findPreference(main.getString(R.string.key_night_mode))).setChecked(true);

        assertTrue(Configuration.isNightModeEnabled(main));
        assertTrue(Configuration.isNightModeChanged(main));
        // A new MainActivity is built rather than reusing the old one, so its start page comes
        // from the stored setting.
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class)).setup().get();
        assertEquals(Configuration.FAVORITE_PAGE_ID, reopened.getCurrentPageId());
    }
}
