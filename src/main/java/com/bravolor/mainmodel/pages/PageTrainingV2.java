/*
 * Shows a training hub with three entry views: flashcards, listening and quiz. Each entry is shown
 * or removed according to Configuration's page availability. The views come from a generated view
 * binding stored in a field. All three entries share onClick, which branches on set-card ids,
 * opens the ManagerV2 dialog through openPlayer with the fixed arguments 1 and 1, and logs to
 * AnalyticHelper under TRAINING. The one-time setup in onCreate is gated by FragmentConnection's
 * created flag.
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
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.FragmentConnection;
import com.bravolor.mainmodel.screen.training.ManagerV2;
import com.bravolor.mainmodel.screen.training.Set;
import com.bravolor.model.R;
import com.bravolor.model.databinding.PageTrainingV2Binding;

public class PageTrainingV2 extends FragmentConnection implements View.OnClickListener  {
    private static Fragment fragment;

    /**
     * Assigned in onCreateView, which is where its views are first read.
     */
    private PageTrainingV2Binding binding;

    @Override
    public int getFragmentId() {
        // Same page number 10 as PageTraining.
        return 10;
    }

    /**
     * Clears the static reference, which outlives any single instance.
     */
    public static void finish(){
        fragment = null;
    }

    public PageTrainingV2(){
    }

    public static Fragment newInstance(){
        return new PageTrainingV2();
    }

    @Override
    public String getTitle() {
        return getString(R.string.nav_training_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Once the base class reports the fragment as created, the menu request is skipped.
        if (isFragmentCreated()) return;
        setFragmentCreated(true);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching; the fragment framework attaches the
        // returned root.
        binding = PageTrainingV2Binding.inflate(inflater, container, false);

        // The three entries share this fragment as their click listener.
        binding.flashcardView.setOnClickListener(this);
        binding.listeningView.setOnClickListener(this);
        binding.quizView.setOnClickListener(this);

        // page ids: 10 flashcards, 17 listening, 12 quiz
        binding.flashcardView.setVisibility(Configuration.getPageAvailability(getContext(), Configuration.TRAINING_PAGE_ID)? View.VISIBLE: View.GONE);
        // GONE, unlike INVISIBLE, frees an unavailable entry's space. Each availability flag is
        // read whenever the view is rebuilt, so a change in Configuration shows the next time the
        // view is created.
        binding.listeningView.setVisibility(Configuration.getPageAvailability(getContext(), Configuration.LISTENING_PAGE_ID)? View.VISIBLE: View.GONE);
        binding.quizView.setVisibility(Configuration.getPageAvailability(getContext(), Configuration.QUIZ_PAGE_ID)? View.VISIBLE: View.GONE);

        return binding.getRoot();
    }

    private void openPlayer(Set set){
        try {
            // The first two arguments are fixed at 1 and 1 rather than taken from a constant;
            // exceptions from creating or showing the dialog are dropped.
            ManagerV2.Companion.newInstance(1, 1, set).show(getFragmentManager(), "set_manager");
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
     * Branches on the clicked view's id. The create branch only logs NEW, and OPEN is logged after
     * every branch, including clicks whose id matches none of them.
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
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.TRAINING, AnalyticHelper.ACTION.NEW, getContext());
        }

        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.TRAINING, AnalyticHelper.ACTION.OPEN, getContext());
    }
}
