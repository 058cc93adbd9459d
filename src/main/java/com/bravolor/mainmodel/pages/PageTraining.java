/*
 * Shows the training page: five cards that each open the shared ManagerV2 dialog. Four cards pick
 * a FavoriteSet, BookmarkSet, HistorySet or RandomSet and go through openPlayer. The create card
 * goes through createNewSet, and both paths pass SET_TYPE 1. Each tap is logged to AnalyticHelper
 * under the TRAINING category, followed by an OPEN event. The one-time setup in onCreate is gated
 * by FragmentConnection's created flag.
 */
package com.bravolor.mainmodel.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bravolor.mainmodel.fb.AnalyticHelper;
import com.bravolor.mainmodel.helper.FragmentConnection;
import com.bravolor.mainmodel.screen.training.ManagerV2;
import com.bravolor.mainmodel.screen.training.Set;
import com.bravolor.model.R;

public class PageTraining extends FragmentConnection implements View.OnClickListener  {
    private static Fragment fragment;

    @Override
    public int getFragmentId() {
        // Page number 10, the same value PageTrainingV2 reports.
        return 10;
    }

    /**
     * Clears the class-wide fragment reference; because it is static, it is not released along
     * with any instance.
     */
    public static void finish(){
        fragment = null;
    }

    private void createNewSet(){
        try {
            // Shows ManagerV2 with 2 as the first argument and no Set, tagged "set_manager".
            // Exceptions are caught and ignored, so a failed show gives no feedback.
            ManagerV2.Companion.newInstance(2, SET_TYPE).show(getFragmentManager(), "set_manager");
        } catch (Exception e){
        }
    }

    public PageTraining(){
    }

    public static Fragment newInstance(){
        return new PageTraining();
    }
    @Override
    public String getTitle() {
        return getString(R.string.nav_training_title);
    }

    /**
     * Passed as the second argument to ManagerV2 by both dialog paths; PageQuiz passes 2 here, so
     * the shared dialog gets a different value from each page.
     */
    private static final int SET_TYPE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment already flagged as created skips the menu request below.
        if (isFragmentCreated()) return;
        setFragmentCreated(true);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_training_2, container, false);

        // Every card routes to onClick, which branches on the view id.
        view.findViewById(R.id.favorite_set_card_view).setOnClickListener(this);
        view.findViewById(R.id.bookmark_set_card_view).setOnClickListener(this);
        view.findViewById(R.id.history_set_card_view).setOnClickListener(this);
        view.findViewById(R.id.random_set_card_view).setOnClickListener(this);
        view.findViewById(R.id.create_new_set).setOnClickListener(this);

        return view;
    }

    /**
     * Uses 1 as the first argument plus the chosen Set; errors are swallowed as in createNewSet.
     */
    private void openPlayer(Set set){
        try {
            ManagerV2.Companion.newInstance(1, SET_TYPE, set).show(getFragmentManager(), "set_manager");
        } catch (Exception e){
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.training_options_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * For example, tapping the history card opens a HistorySet, logs HISTORY, then logs OPEN; a
     * click from any other view logs only OPEN.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.favorite_set_card_view){
            openPlayer(new Set.FavoriteSet());
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.TRAINING, AnalyticHelper.ACTION.FAVORITE, getContext());
        } else if(view.getId() == R.id.bookmark_set_card_view){
            openPlayer(new Set.BookmarkSet());
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.TRAINING, AnalyticHelper.ACTION.BOOKMARK, getContext());
        } else if(view.getId() == R.id.history_set_card_view){
            openPlayer(new Set.HistorySet());
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.TRAINING, AnalyticHelper.ACTION.HISTORY, getContext());
        } else if(view.getId() == R.id.random_set_card_view){
            openPlayer(new Set.RandomSet());
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.TRAINING, AnalyticHelper.ACTION.RANDOM, getContext());
        } else if(view.getId() == R.id.create_new_set){
            createNewSet();
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.TRAINING, AnalyticHelper.ACTION.NEW, getContext());
        }

        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.TRAINING, AnalyticHelper.ACTION.OPEN, getContext());
    }
}
