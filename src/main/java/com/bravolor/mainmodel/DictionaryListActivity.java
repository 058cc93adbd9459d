/*
 * Hosts the dictionary list in a themed activity whose base context carries the stored language.
 * onCreate sets the day or night theme before any view is built and tints the toolbar and status
 * bar with the primary color. It reads the launching intent to decide whether the toolbar shows an
 * up arrow, and adds the list fragment only once. Pressing that arrow finishes the activity
 * instead of navigating to a parent.
 */
package com.bravolor.mainmodel;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.LanguageContextWrapper;
import com.bravolor.mainmodel.helper.LanguageManager;
import com.bravolor.model.R;

public class DictionaryListActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        LanguageManager.init(newBase);
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase, LanguageManager.getLanguage(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate and setContentView so that the inflated
        // layout is styled with it.
        Configuration.setTheme(Configuration.isNightModeEnabled(getApplicationContext()), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionaries);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Configuration.getPrimaryColor(this));
        // The up arrow appears only when the intent carries enable_back_button set to true. An
        // intent with no extra, or with the extra set to false, hides it.
        if (getIntent().hasExtra("enable_back_button")) {
            if (getIntent().getExtras().getBoolean("enable_back_button")) {
                if (getSupportActionBar() != null)
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } else {
                if (getSupportActionBar() != null)
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        } else {
            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        setTitle(getString(R.string.toolbar_apps));
        getWindow().setStatusBarColor(Configuration.getPrimaryColor(this));

        FrameLayout frameLayout = findViewById(R.id.frame_layout);
        // The tag lookup keeps a fragment restored by the fragment manager after recreation from
        // being added a second time under the same tag.
        if (getSupportFragmentManager().findFragmentByTag("dictionary_list_fragment") == null) {
            DictionaryListFragment r = new DictionaryListFragment();
            getSupportFragmentManager().beginTransaction().add(frameLayout.getId(), r, "dictionary_list_fragment").commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
