package com.bravolor.mainmodel;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.SwitchPreference;

import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.model.R;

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

    @Test
    public void clearHistoryAsksThenEmptiesTheHistory() {
        MainActivity main = AppLauncher.startFromLauncher(MainActivity.class);
        DatabaseHelper db = DatabaseHelper.newInstance(main, null);
        db.addHistory(db.getItem("грипп", false, false).id, (int) (System.currentTimeMillis() / 1000));
        assertEquals(1, db.getHistoryV2(0, 0).size());

        SettingActivity.SettingFragment settings = open(main);
        settings.findPreference(main.getString(R.string.key_history_clear)).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppLauncher.idleUntil(() -> db.getHistoryV2(0, 0).isEmpty());

        assertEquals(0, db.getHistoryV2(0, 0).size());
    }

    @Test
    public void startPageAndNightModeReachTheMainScreen() {
        MainActivity main = AppLauncher.startFromLauncher(MainActivity.class);
        SettingActivity.SettingFragment settings = open(main);

        ListPreference startPage = settings.findPreference(main.getString(R.string.key_startup_page));
        if (startPage.callChangeListener("3")) startPage.setValue("3");
        ((SwitchPreference) settings.findPreference(main.getString(R.string.key_night_mode))).setChecked(true);

        assertTrue(Configuration.isNightModeEnabled(main));
        assertTrue(Configuration.isNightModeChanged(main));
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class)).setup().get();
        assertEquals(Configuration.FAVORITE_PAGE_ID, reopened.getCurrentPageId());
    }
}
