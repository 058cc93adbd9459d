/*
 * Shows a settings-style screen whose preferences come from the backup_preference XML resource.
 * Before the activity attaches, its base context is wrapped with the stored language. onCreate
 * then applies the day or night theme and installs the toolbar as the action bar with a title and
 * an up arrow. It tints the toolbar and status bar with the configured primary color and swaps the
 * preference fragment into content_frame.
 */
package com.bravolor.mainmodel;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceFragmentCompat;

import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.LanguageContextWrapper;
import com.bravolor.mainmodel.helper.LanguageManager;
import com.bravolor.model.R;

public class BackupActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private BackupActivityFragment backupActivityFragment;

    @Override
    protected void attachBaseContext(Context newBase) {
        // LanguageManager is initialised with the raw context before its language is read, and the
        // wrapped context is the one the activity then uses to resolve resources.
        LanguageManager.init(newBase);
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase, LanguageManager.getLanguage(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Configuration.isNightModeEnabled(this.getApplicationContext())) {
            Configuration.setTheme(true, this);
        } else {
            Configuration.setTheme(false, this);
        }
        setContentView(R.layout.activity_backup);
        toolbar = findViewById(R.id.setting_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setBackgroundColor(Configuration.getPrimaryColor(this));

        Window window = this.getWindow();
        // Drawing system bar backgrounds has to be enabled and translucent status cleared, or the
        // setStatusBarColor call below has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Configuration.getPrimaryColor(this));

        backupActivityFragment = new BackupActivityFragment();
        // replace, with no check for an existing fragment, means every onCreate, including one
        // after recreation, puts a fresh fragment instance into content_frame.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, backupActivityFragment).commit();
    }

    public static class BackupActivityFragment extends PreferenceFragmentCompat {
        public BackupActivityFragment() {
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

            addPreferencesFromResource(R.xml.backup_preference);
        }
    }
}
