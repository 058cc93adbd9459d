/*
 * Home page fragment with id 9 that inflates page_home and the home options menu and adds no
 * behaviour of its own; finish does nothing.
 */
package com.bravolor.mainmodel.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bravolor.mainmodel.helper.FragmentConnection;
import com.bravolor.model.R;

public class PageHome extends FragmentConnection {

    private static Fragment fragment = null;

    public static Fragment newInstance() {
        return new PageHome();
    }

    public static void finish() {
    }

    @Override
    public String getTitle() {
        return getString(R.string.nav_home_title);
    }

    @Override
    public int getFragmentId() {
        return 9;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The created flag limits the options-menu setup to the first onCreate on this instance.
        if (isFragmentCreated())
            return;

        setFragmentCreated(true);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.page_home, container, false);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home_options_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Every item goes straight to the superclass; this page handles none itself.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }
}
