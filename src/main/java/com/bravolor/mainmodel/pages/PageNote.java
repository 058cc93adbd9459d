/*
 * Shows the user's stored notes as a paged, sortable RecyclerView list, with a multi-select action
 * mode for bulk delete, bookmark, favorite, export and text-to-speech. The first page is read once
 * in onCreate through GetItemsAsysn and becomes the adapter's backing list. Later pages are read
 * on plain background threads as the user scrolls near the end, then merged on the UI thread
 * through loadMoreListItems and returnRes. The scroll listener, the menu handlers and those
 * runnables share pageOffset, sortOrder, canLoadMore and loadGeneration, and loadGeneration lets a
 * sort change or renew discard pages still being loaded. Changes made here are reported to the
 * ComponentBox activity with this page's id, and the change callbacks ignore events that carry
 * that same id.
 */
package com.bravolor.mainmodel.pages;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.bravolor.mainmodel.dialogs.BookmarkManager;
import com.bravolor.mainmodel.helper.ComponentBox;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.DictItem;
import com.bravolor.mainmodel.helper.FragmentConnection;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.helper.NoteAdapter;
import com.bravolor.mainmodel.helper.NoteItem;
import com.bravolor.mainmodel.others.GetItemsAsysn;
import com.bravolor.model.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the NoteAdapter listener, so row clicks, check-box taps, selections and single
 * deletes from the list all come back through the methods below.
 */
public class PageNote extends FragmentConnection implements NoteAdapter.Listener {

    /* a fragment instance */
    private static Fragment fragment = null;

    /* items */
    List<NoteItem> notes, pendingNotes;

    /* database helper object */
    DatabaseHelper databaseHelper;

    /* adapter object */
    NoteAdapter adapter;

    RecyclerView recyclerView;
    ComponentBox componentBox;
    LinearLayout resultLayout;
    ImageView resultImage;
    /**
     * Gate for the scroll listener. It is cleared when a page load starts and set again only by
     * returnRes after a non-empty page arrives, so an empty page stops further paging.
     */
    boolean canLoadMore;
    /**
     * Row offset passed to getNotes. It starts at 0, grows by 100 for each load the scroll
     * listener starts, and is reset to 0 by updateList and renew.
     */
    int pageOffset;
    /**
     * Sort code passed to getNotes: 1 for date ascending, 2 for name descending, 3 for name
     * ascending, and 0 for renew and any other item in the sort group.
     */
    int sortOrder;
    /**
     * Bumped on the UI thread by updateList and renew and read by the loader thread, hence
     * volatile. A loaded page is applied only if the value has not changed since its load began.
     */
    volatile int loadGeneration;
    /**
     * Cached by onCreateOptionsMenu so updateResultLayout can enable or disable them and renew can
     * re-check the date sort. They stay null until the menu is created, and the null checks in
     * updateResultLayout allow for that.
     */
    MenuItem sortByDateItem, clearItem, exportItem, ttsItem;
    /**
     * Both are created once in onCreate: loadMoreListItems runs on a background thread and hands
     * its page to returnRes on the UI thread.
     */
    private Runnable returnRes, loadMoreListItems;
    /**
     * Current contextual action mode; it is set when the first row gets selected and cleared when
     * the mode ends.
     */
    private ActionMode mActionMode;

    /**
     * Crete new instance
     * */
    public static Fragment newInstance(){
        // Returns the same instance on every call until finish() clears it, so page state such as
        // the loaded notes survives being shown again.
        if (fragment == null) {
            fragment = new PageNote();
        }
        return fragment;
    }


    public static void finish(){
        // Drops the cached instance so the next newInstance call builds a fresh fragment, which
        // runs its own first load.
        fragment = null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /** Check whether this fragment is once created or not */
        if (! isFragmentCreated()) {
            // Setup runs only while isFragmentCreated() reports false, and the flag is set first,
            // so a reused instance keeps its loaded list instead of querying again.
            setFragmentCreated(true);
            setHasOptionsMenu(true);
            sortOrder = 0;
            pageOffset = 0;
            canLoadMore = true;

            /** instantiate a new database object */
            databaseHelper = DatabaseHelper.newInstance(getActivity(), null);

            // Reads the page at the current pageOffset and sortOrder. The scroll listener,
            // updateList and renew each start it on a new Thread.
            loadMoreListItems = new Runnable() {
                @Override
                public void run() {

                    // Captured before the query so that a sort change or renew during the query
                    // can be detected when the result is posted back.
                    final int generation = loadGeneration;

                    /** load the next page of notes */
                    final List<NoteItem> loaded = databaseHelper.getNotes(pageOffset, sortOrder);

                    // If the fragment is no longer attached, the page is dropped without being
                    // posted.
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Example: a load starts at generation 2, then the user picks a
                                // new sort and updateList makes it 3. The stale page fails this
                                // test and is discarded, while the new load proceeds.
                                if (generation == loadGeneration) {
                                    pendingNotes = loaded;
                                    returnRes.run();
                                }
                            }
                        });
                    }
                }
            };

            // Merges pendingNotes into notes on the UI thread. It does nothing until the first
            // load has created both notes and the adapter, or when the page is empty.
            returnRes = new Runnable() {

                @Override
                public void run() {

                    /*
                    * Check pending items
                    * */
                    if(notes != null && adapter != null && pendingNotes != null && pendingNotes.size() > 0) {

                       /*
                       * remove item if already exists
                       * iterate backward so removal keeps indexes valid
                       * */
                        for (int i = pendingNotes.size() - 1; i >= 0; i--) {
                            // Backward iteration keeps the unvisited indexes valid after a
                            // removal. Example: pending [A, B, C] with B already listed visits C,
                            // then B (removed, so C shifts to index 1 after it was already
                            // visited), then A. Matching uses NoteItem equality through contains.
                            if (notes.contains(pendingNotes.get(i))) {
                                pendingNotes.remove(i);
                            }
                        }

                        /*
                        * If any new items remain
                        * */
                        if (pendingNotes.size() > 0) {

                            /** add new loaded items */
                            notes.addAll(pendingNotes);

                            /** update recycler view adapter */
                            adapter.notifyDataSetChanged();
                        }

                        /* update result layout */
                        updateResultLayout(notes.size());

                        /** enable reloading */
                        canLoadMore = true;
                    }
                }
            };

            // Runs the first-page query through GetItemsAsysn: doInBackground calls loadNotes,
            // then onPostExecute passes its null result to onNotesLoaded.
            new GetItemsAsysn() {

                @Override
                protected Object doInBackground(Object[] params) {
                    return loadNotes((String[]) params);
                }

                @Override
                protected void onPostExecute(Object result) {
                    onNotesLoaded((String) result);
                }

                /**
                 * Retrieve notes form the local database in the background
                 * */
                protected String loadNotes(String... str) {

                    /** get all stored items */
                    notes = databaseHelper.getNotes(pageOffset, sortOrder);

                    // The result carries nothing; the page is delivered through the notes field
                    // instead.
                    return null;
                }

                protected void onNotesLoaded(String param) {
                    super.onPostExecute(param);

                    /** show database error message if any */
                    databaseHelper.databaseErrorListener.onShowErrorMessage();

                    /* check notes and activity */
                    if(notes != null && getActivity() != null) {

                        // The adapter wraps the notes list itself, so later clear, add and remove
                        // calls on notes change what the list shows once the adapter is notified.
                        adapter = new NoteAdapter(getContext(), PageNote.this, notes);

                        /* update recyclerview views */
                        if(recyclerView != null) {
                            // recyclerView is still null if onCreateView has not run yet. In that
                            // case onCreateView attaches this adapter itself.
                            recyclerView.setAdapter(adapter);
                        }

                        /** update result layout */
                        updateResultLayout(notes.size());
                    }
                }

            }.execute(new String[]{""});
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /** inflate layout */
        View v = inflater.inflate(R.layout.page_note_2, container, false);

        resultLayout = (LinearLayout) v.findViewById(R.id.result_layout);
        resultImage = (ImageView) v.findViewById(R.id.result_image_view);

        /*
        * Instantiate component box
        * */
        componentBox = (ComponentBox) getActivity();

        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        /** check adapter exists or not
         * if doesn't exist go to onPost method for assigning adapter
         */
        if(adapter != null){
            // When the first load finished before this view was created, or the view is being
            // rebuilt, the existing adapter is attached here; otherwise onNotesLoaded attaches it.
            recyclerView.setAdapter(adapter);
        }

        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Used both as the trigger distance from the end of the list and as the step added to
        // pageOffset.
        final int visibleThreshold = 100;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // getItemCount is the total number of rows in the adapter, not only the
                    // visible ones.
                    int visibleItemCount = layoutManager.getItemCount();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    // Example: with 150 rows and row 60 the last one visible, 150 - 60 = 90 is
                    // under 100, so a load starts at the offset plus 100. canLoadMore then blocks
                    // further loads until returnRes re-enables it.
                    if (canLoadMore && (visibleItemCount - lastVisibleItem) < visibleThreshold) {
                        // The offset is advanced before the thread starts so the Runnable reads
                        // the new page start.
                        pageOffset += visibleThreshold;

                        /** load more items on a background thread */
                        Thread thread = new Thread(null, loadMoreListItems);
                        thread.start();

                        canLoadMore = false;
                    }
                }
        });


        /* tint result image with the primary color */
        resultImage.setColorFilter(Configuration.getPrimaryColor(getActivity()));

        /** update result layout */
        updateResultLayout(notes != null ? notes.size() : 0);


        return v;
    }


    @Override
    public void customizeToolbar() {
        // Restores the plain-title toolbar for this page; it is skipped when the activity's action
        // bar is not available.
        if(componentBox != null && componentBox.getSupportActionBar() != null) {
            componentBox.getSupportActionBar().setDisplayShowCustomEnabled(false);
            componentBox.getSupportActionBar().setDisplayShowTitleEnabled(true);
            componentBox.setTitle(R.string.nav_note_title);
        }
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        /** clear any opened menu */
        menu.clear();

        /** inflate menu layout */
        inflater.inflate(R.menu.note_options_menu, menu);

        // Cached for renew, which re-checks this item when it resets sorting to code 0.
        sortByDateItem = menu.findItem(R.id.menu_note_sort_by_date_desc);

        // Clear, export and text-to-speech are cached so updateResultLayout can disable them while
        // the list is empty.
        clearItem = menu.findItem(R.id.menu_note_clear_items);

        exportItem = menu.findItem(R.id.menu_note_items_export);

        ttsItem = menu.findItem(R.id.menu_note_items_tts);

        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Items in the sort group act as a radio choice: the chosen one is checked and its code is
        // stored in sortOrder before the list reloads.
        if(item.getGroupId() == R.id.note_sort_group){

            item.setChecked(true);

            if(item.getItemId() == R.id.menu_note_sort_by_date_asc){
                sortOrder = 1;
            }else if(item.getItemId() == R.id.menu_note_sort_by_name_asc){
                sortOrder = 3;
            }else if(item.getItemId() == R.id.menu_note_sort_by_name_desc){
                sortOrder = 2;
            }else{
                sortOrder = 0;
            }

            // updateList discards the loaded rows and reloads the first page in the new order.
            updateList();

        }else if(item.getItemId() == R.id.menu_note_clear_items){
            clearNotes();
        }else if(item.getItemId() == R.id.menu_note_renew){
            renew();
        }else if(item.getItemId() == R.id.menu_note_items_export){
            exportItems();
        }else if(item.getItemId() == R.id.menu_note_items_tts){
            showTextToSpeechDialog();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Passes the dictionary ids of all notes loaded so far, in list order, to the text-to-speech
     * dialog. Pages not yet scrolled to are not included, and nothing happens when the list is
     * empty.
     */
    private void showTextToSpeechDialog(){

        if(notes == null || notes.size() == 0){
            return;
        }

        int[] ids = new int[notes.size()];

        for (int i = 0; i < notes.size(); i++) {
            ids[i] = notes.get(i).dictItem.id;
        }

        DialogTextToSpeech ttsPlayerDialog = DialogTextToSpeech.newInstance(ids);

        // The dialog is shown only while the activity is alive. Any exception from show is logged
        // to Crashlytics instead of crashing, and the event is tracked either way.
        if(getActivity() != null && ! getActivity().isFinishing()) {
            try {
                ttsPlayerDialog.show(getFragmentManager(), "tts_dialog");
            }catch (Exception e){
                Crashlytics.logException(e);
            }
        }

        Helper.trackEvent("TTS Player", "Show", "PageNote");
    }


    /**
     * Collects ids the same way as the text-to-speech action but hands them to DialogExport; with
     * 3 loaded notes, the dialog gets an array of their 3 dictItem ids.
     */
    private void exportItems(){

        if(notes == null || notes.size() == 0){
            return;
        }

        /*
        * Get all item ids and send to export dialog
        * */
        int[] ids = new int[notes.size()];

        for (int i = 0; i < notes.size(); i++) {
            ids[i] = notes.get(i).dictItem.id;
        }

        DialogExport dataExport = DialogExport.newInstance(ids);

        if(getActivity() != null && !getActivity().isFinishing()) {
            try{
                dataExport.show(getFragmentManager(), "export_dialog");
            }catch (Exception e){
                Crashlytics.logException(e);
            }
        }

        Helper.trackEvent("Export", "Show", "PageNote");
    }


    /**
     * Delete all item in note layout
     * */
    private void clearNotes() {

        /** base on condition items will delete */
        Helper.promptConfirmationDialog(R.string.action_confirmation_dialog_message, 0, getContext(), true, false,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Local lists are emptied only when the database reports a result above
                        // -1. On -1 the list and the menu stay as they are.
                        if(databaseHelper.clearNotes() > -1){

                            // The size is taken before clearing so the removal notice covers the
                            // old rows; for example, 12 loaded notes give
                            // notifyItemRangeRemoved(0, 12).
                            int previousSize = notes != null ? notes.size() : 0;

                            /** clear item */
                            if(notes != null){
                                notes.clear();
                            }

                            if(pendingNotes != null){
                                pendingNotes.clear();
                            }

                            if(adapter != null){
                                adapter.notifyItemRangeRemoved(0, previousSize);
                            }

                            updateResultLayout(0);

                            /*
                            * close action mode if open
                            * */
                            finishActionMode();

                            /*
                            * Clear all notes
                            * */
                            componentBox.clearNotes(getFragmentId());

                            /** show feedback */
                            Helper.showSnackMessage(getView(), R.string.messages_successfully_removed, null);
                        }
                    }
                });
    }


    /**
     * Update current list
     * */
    private void updateList() {

        /*
        * First clear all existing items
        * */
        if(notes != null){
            // Rows are cleared and the adapter notified before reloading, so the old order is not
            // shown while the new page loads.
            notes.clear();
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        }

        if(pendingNotes != null){
            pendingNotes.clear();
        }

        pageOffset = 0;
        // Incrementing the generation makes any page already loading for the old order be
        // discarded on arrival.
        loadGeneration++;

        recyclerView.scrollToPosition(0);

        // canLoadMore is not touched here; the new page re-enables paging through returnRes when
        // it is non-empty.
        Thread thread = new Thread(null, loadMoreListItems);
        thread.start();
    }


    @Override
    public void onNoteItemClick(int position) {
        // Out-of-range positions are ignored. A valid click opens the description of the note's
        // dictionary item through the activity, tagged with this page's id.
        if (position < notes.size() && position >= 0) {

            NoteItem noteItem = notes.get(position);

            /** check note item */
            if(noteItem != null){
                componentBox.showDescription(noteItem.dictItem.id, getFragmentId());
            }
        }
    }

    @Override
    public boolean onDeleteNote(NoteItem noteItem, boolean notifyList) {
        // Returns the database result. This method does not remove the row from notes; the list is
        // left to the caller.
        boolean b = databaseHelper.deleteNote(noteItem.getId());

        if(b){

            /*
            * update action mode events
            * */
            if(notifyList && mActionMode != null && adapter.getSelectedIds().size() > 0){
                // With notifyList false this block is skipped, which lets removeSelections iterate
                // the selection list without it shrinking. The probe holder, built from the id
                // alone, is matched against the selected holders with NoteItemHolder's equals.
                int pos = adapter.getSelectedIds().indexOf(new NoteAdapter.NoteItemHolder(noteItem.getId(), null));
                if(pos > -1){
                    adapter.getSelectedIds().remove(pos);
                    // updateActionMode retitles the mode with the new count, or ends it once
                    // nothing is left selected.
                    updateActionMode();
                }
            }

            /*
            * Note deleted
            * */
            componentBox.noteDeleted(getFragmentId(), noteItem);

            /** track event */
            Helper.trackEvent("Note", "delete", "");
        }

        return b;
    }

    @Override
    public void onCheckBoxClicked(NoteAdapter.NoteItemHolder itemHolder) {

        // Check-box taps change the selection only while the action mode is already open; the
        // first selection has to come through onListItemSelect.
        if(mActionMode != null) {
            onListItemSelect(itemHolder);
        }
    }

    @Override
    public void onListItemSelect(NoteAdapter.NoteItemHolder itemHolder) {
        adapter.toggleSelectionItem(itemHolder);

        boolean hasCheckedItems = adapter.getSelectedCount() > 0;

        // The first selected row opens the action mode and redraws all rows. Deselecting the last
        // row finishes the mode, and onDestroyActionMode then clears the reference.
        if (hasCheckedItems && mActionMode == null){
            // there are some selected items, start the actionMode
            mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new ActionModeCallback());
            adapter.notifyDataSetChanged();
        }else if (!hasCheckedItems && mActionMode != null)
            // there no selected items, finish the actionMode
            mActionMode.finish();

        // The title shows the selection count, e.g. "3" with three rows checked.
        if(mActionMode != null)
            mActionMode.setTitle(String.valueOf(adapter.getSelectedCount()));
    }


    private void updateActionMode(){
        boolean hasCheckedItems = adapter.getSelectedCount() > 0;

        if (hasCheckedItems && mActionMode != null)
            // there are some selected items, update the actionMode title
            mActionMode.setTitle(String.valueOf(adapter.getSelectedCount()));
        else if (!hasCheckedItems && mActionMode != null)
            // there no selected items, finish the actionMode
            mActionMode.finish();
    }


    /**
     * Builds the contextual menu, routes its actions to the bulk methods below and restores the
     * activity layout when the mode ends.
     */
    private class ActionModeCallback implements ActionMode.Callback{
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.action_mode_selected_menu_v2, menu);

            /*
            * Customize action items
            * */
            if(!Configuration.isTtsSupport(getActivity())){
                // Each action is hidden when its feature or page is turned off in Configuration,
                // so onActionItemClicked only receives actions the user could see.
                menu.findItem(R.id.action_mode_tts).setVisible(false);
            }

            if(!Configuration.getPageVisibility(getContext(), 3)){
                menu.findItem(R.id.action_mode_favorite).setVisible(false);
            }

            if(!Configuration.getPageVisibility(getContext(), 5)){
                menu.findItem(R.id.action_mode_bookmark).setVisible(false);
            }

            if(!Configuration.isExportSupport(getActivity())){
                menu.findItem(R.id.action_mode_export).setVisible(false);
            }

            // The activity is told that action mode is on so it can resize its description view;
            // onDestroyActionMode reverses this.
            componentBox.setEnableActionMode(true);
            componentBox.descriptionViewUpdateSize();

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed on prepare.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            int itemId = item.getItemId();

            /*
            * mode_action_bookmark
            * */
            if(itemId == R.id.action_mode_bookmark){
                addItemsToBookmark();
            }
            /*
            * action mode delete
            * */
            else if(itemId == R.id.action_mode_delete){
                removeSelections();
            }
            /*
            * action mode export
            * */
            else if(itemId == R.id.action_mode_export){
                exportSelectedItems();
            }
            /*
            * action mode tts
            * */
            else if(itemId == R.id.action_mode_tts){
                listenSelectedItems();
            }
            /*
            * Action mode favorite
            * */
            else if(itemId == R.id.action_mode_favorite){
                addFavoriteItems();
            }

            // Every click is reported as handled, including ids not matched above.
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            if(componentBox != null){
                componentBox.setEnableActionMode(false);
                componentBox.descriptionViewUpdateSize();
            }
            // Clearing the selection here covers every way the mode ends, whether from the close
            // button or from the finish() calls in this class.
            adapter.removeSelection();
            if(mActionMode != null)
                mActionMode = null;
        }
    }



    /**
     * Sends the dictionary ids of the selected notes, in selection-list order, to the
     * text-to-speech dialog. It does nothing when no row is selected.
     */
    private void listenSelectedItems() {

        if(adapter.getSelectedIds() != null && adapter.getSelectedIds().size() != 0){

            int size = adapter.getSelectedIds().size();

            /*
            * Get all item ids and send to text to speech dialog
            * */
            int[] ids = new int[size];

            for (int i = 0; i < size; i++) {
                DictItem item = adapter.getSelectedIds().get(i).noteItem.dictItem;

                /*
                * Number means id
                * */
                ids[i] = item.id;
            }

            if(ids.length > 0){
                DialogTextToSpeech ttsPlayerDialog = DialogTextToSpeech.newInstance(ids);

                if(getActivity() != null && ! getActivity().isFinishing()) {
                    try {
                        ttsPlayerDialog.show(getFragmentManager(), "tts_dialog");
                    }catch (Exception e){
                        Crashlytics.logException(e);
                    }
                }

                Helper.trackEvent("TTS Player", "Show", "PageNote");
            }
        }
    }


    /**
     * Export selected items
     * */
    private void exportSelectedItems(){

        // Returns early with no selection; otherwise the ids are collected in selection-list
        // order, unlike the bookmark and favorite actions, which reverse it.
        if(adapter.getSelectedIds() == null || adapter.getSelectedIds().size() == 0){
            return;
        }

        /*
        * Get all item ids and send to export dialog
        * */
        int[] ids = new int[adapter.getSelectedIds().size()];

        for (int i = 0; i < adapter.getSelectedIds().size(); i++) {
            DictItem item = adapter.getSelectedIds().get(i).noteItem.dictItem;

            /*
            * Number means id
            * */
            ids[i] = item.id;
        }

        DialogExport dataExport = DialogExport.newInstance(ids);

        if(getActivity() != null && !getActivity().isFinishing()) {
            try{
                dataExport.show(getFragmentManager(), "export_dialog");
            }catch (Exception e){
                Crashlytics.logException(e);
            }
        }


        Helper.trackEvent("Export", "Show", "PageNote");

    }


    /**
     * Add selected items to bookmark
     * */
    private void addItemsToBookmark(){

        // With no selection nothing happens. Otherwise the ids are copied in reverse selection
        // order: selections [s0, s1, s2] give ids [s2, s1, s0].
        if(adapter.getSelectedIds() == null || adapter.getSelectedIds().size() == 0){
            return;
        }

        /**
         * selected items
         * */
        int size = adapter.getSelectedIds().size();
        int[] ids = new int[size];

        for (int i = 0; i < size; i++) {
            DictItem item = adapter.getSelectedIds().get(size - 1 - i).noteItem.dictItem;

            /*
            * Number means id
            * */
            ids[i] = item.id;
        }

        // The dialog works in ADD_ITEMS mode. Its accept callback is what clears the selection,
        // closes the action mode and shows the success message.
        BookmarkManager bookmarkManager = BookmarkManager.newInstance(ids, BookmarkManager.ACTION_TYPE.ADD_ITEMS);
        bookmarkManager.setListener(new BookmarkManager.Listener() {

            @Override
            public void onAcceptedEvent() {
                // clear selections
                if(adapter != null) {
                    adapter.removeSelection();
                }

                finishActionMode();

                Helper.showSnackMessage(getView(), R.string.messages_successfully_added, null);
            }
        });

        if(getActivity() != null && !getActivity().isFinishing()) {
            try {
                bookmarkManager.show(getFragmentManager(), "bookmark_dialog");
            }catch (Exception e){
                Crashlytics.logException(e);
            }
        }
    }


    /**
     * Add selected items to favorite
     * */
    private void addFavoriteItems(){
        // Walks the selection from last to first, marking each item as a favorite in the database.
        if(adapter.getSelectedIds() != null && adapter.getSelectedIds().size() > 0){

            int statusCode;

            /*
            * Add selected items to favorite list
            * */
            int size = adapter.getSelectedIds().size();

            for (int i = 0; i < size; i++) {
                DictItem dictItem = adapter.getSelectedIds().get(size - 1 - i).noteItem.dictItem;

                // Holders whose note has no dictionary item are skipped.
                if(dictItem == null){
                    continue;
                }

                statusCode = databaseHelper.updateFavorite(dictItem.id, true);

                // Only a FAV_UPDATE status changes the in-memory item and tells the other pages;
                // any other status leaves the row as it is.
                if(statusCode == DatabaseHelper.FAV_UPDATE){

                    dictItem.favorite = 1;

                    // update favorite layout
                    componentBox.addFavorite(getFragmentId(), dictItem);
                }
            }

            // The action mode is finished even when no item was updated, and its destroy callback
            // clears the selection.
            mActionMode.finish();

            adapter.notifyDataSetChanged();

            Helper.showSnackMessage(getView(), R.string.messages_successfully_added, null);
        }
    }


    /**
     * Remove selected items
     * */
    private void removeSelections() {

       // Nothing is deleted until the confirmation dialog's positive listener runs.
       Helper.promptConfirmationDialog(R.string.action_confirmation_dialog_message, 0, getContext(), false, false,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if(adapter.getSelectedIds() != null && adapter.getSelectedIds().size() > 0){

                            /** delete selected items */
                            for(int i = 0; i < adapter.getSelectedIds().size(); i++){
                                NoteAdapter.NoteItemHolder itemHolder = adapter.getSelectedIds().get(i);
                                // notifyList is false, so onDeleteNote leaves the selection list
                                // intact during this index loop. A row leaves notes only when its
                                // database delete succeeded.
                                if(onDeleteNote(itemHolder.noteItem, false)) {
                                    notes.remove(itemHolder.noteItem);
                                }
                            }

                            adapter.notifyDataSetChanged();
                            updateResultLayout(notes.size());
                        }

                        // Closing the mode also clears the selection through onDestroyActionMode.
                        finishActionMode();

                        /** show feedback */
                        Helper.showSnackMessage(getView(), R.string.messages_successfully_removed, null);
                    }
                });

    }


    @Override
    public int getFragmentId() {
        // Fixed id for this page. Outgoing events carry it, and the change callbacks below ignore
        // events that carry it back.
        return 8;
    }

    @Override
    public void updateViews() {
        // The style refresh waits until the adapter exists.
        if(adapter != null){
            adapter.updateStyle();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateResultLayout(int size) {
        if(resultLayout != null) {
            // An empty list shows the result layout. Any rows hide it with INVISIBLE, which keeps
            // its space in the layout.
            resultLayout.setVisibility(size == 0 ? View.VISIBLE : View.INVISIBLE);
        }

        // Clear, export and text-to-speech need rows, so they are disabled at size 0. The null
        // checks cover calls made before the options menu exists.
        if(clearItem != null){
            clearItem.setEnabled(size != 0);
        }

        if(exportItem != null){
            exportItem.setEnabled(size != 0);
        }

        if(ttsItem != null){
            ttsItem.setEnabled(size != 0);
        }
    }

    @Override
    public void clearNotes(int fragmentId) {
        // Reacts to a clear made on another page; a clear started here has already emptied the
        // list in clearNotes.
        if(fragmentId != getFragmentId()){
            if(notes != null && adapter != null){

                /*
                * Clear items and notify list
                * */
                if(pendingNotes != null){
                    pendingNotes.clear();
                }
                notes.clear();
                adapter.notifyDataSetChanged();
                updateResultLayout(notes.size());
            }
        }
    }

    @Override
    public void noteAdded(int fragmentId, NoteItem noteItem) {
        // Notes added on other pages go to position 0 of the loaded list.
        if (getFragmentId() != fragmentId && noteItem != null){
            if(notes != null && adapter != null){

                /*
                * Add new item to list
                * */
                notes.add(0, noteItem);
                adapter.notifyDataSetChanged();
                updateResultLayout(notes.size());
            }
        }
    }

    @Override
    public void noteDeleted(int fragmentId, NoteItem noteItem) {
        if (getFragmentId() != fragmentId && noteItem != null){
            if(notes != null && adapter != null){

                /*
                * Remove note item
                * */
                int index = notes.indexOf(noteItem);

                // Nothing changes when the note is not among the loaded rows, e.g. when it sits on
                // a page not yet scrolled to.
                if(index > -1) {
                    notes.remove(index);
                    adapter.notifyDataSetChanged();
                    updateResultLayout(notes.size());
                }
            }
        }
    }

    @Override
    public void noteUpdated(int fragmentId, NoteItem noteItem) {
        if (getFragmentId() != fragmentId && noteItem != null) {
            // An updated note is moved to position 0. Notes that are not loaded are ignored rather
            // than inserted.
            if(notes != null && adapter != null && notes.contains(noteItem)){

                /*
                * Need to remove old and add new
                * */
                notes.remove(noteItem);
                notes.add(0, noteItem);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void itemDescriptionEdited(int fragmentId, DictItem newDictItem) {
        if(getFragmentId() != fragmentId && newDictItem != null) {

            if(notes != null && adapter != null) {

                // Only the first row with the same dictionary id is flagged as edited and redrawn.
                for (int i = 0; i < notes.size(); i++) {
                    NoteItem noteItem = notes.get(i);

                    if (noteItem.dictItem.id == newDictItem.id) {

                        noteItem.dictItem.isEdited = true;

                        adapter.notifyItemChanged(i);

                        break;
                    }
                }
            }
        }
    }

    @Override
    public void itemDescriptionRestored(int fragmentId, DictItem newDictItem) {
        if(getFragmentId() != fragmentId && newDictItem != null) {

            if(notes != null && adapter != null) {

                // Restoring clears the edited flag on the first row whose dictionary id matches.
                for (int i = 0; i < notes.size(); i++) {
                    NoteItem noteItem = notes.get(i);

                    if (noteItem.dictItem.id == newDictItem.id) {

                        noteItem.dictItem.isEdited = false;

                        adapter.notifyItemChanged(i);

                        break;
                    }
                }
            }
        }
    }

    @Override
    public void itemDescriptionUpdated(int fragmentId, DictItem newDictItem) {
        if(getFragmentId() != fragmentId && newDictItem != null) {

            if(notes != null && adapter != null) {

                // Same as itemDescriptionEdited: the first matching row is marked edited and
                // redrawn.
                for (int i = 0; i < notes.size(); i++) {
                    NoteItem noteItem = notes.get(i);

                    if (noteItem.dictItem.id == newDictItem.id) {

                        noteItem.dictItem.isEdited = true;

                        adapter.notifyItemChanged(i);

                        break;
                    }
                }
            }
        }
    }

    @Override
    public void itemDeleted(int fragmentId, int itemId) {
       if(getFragmentId() != fragmentId) {
           if(notes != null && adapter != null) {
               /*
               * Find item id
               * */
               for (NoteItem noteItem: notes){
                   // The removal inside the for-each is followed at once by a return, so the
                   // iterator never advances over the changed list; only the first match is
                   // removed.
                   if(noteItem.dictItem.id == itemId){
                       notes.remove(noteItem);
                       adapter.notifyDataSetChanged();
                       updateResultLayout(notes.size());
                       return;
                   }
               }
           }
       }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any open action mode when the fragment is destroyed.
        finishActionMode();
    }


    /**
     * Close action mode if open
     * */
    private void finishActionMode() {
        // finish() runs onDestroyActionMode, which clears the selection; the reference is also
        // cleared here.
        if(mActionMode != null){
            mActionMode.finish();
            mActionMode = null;
        }
    }


    /**
     * Perform renew operation on current note panel
     * */
    private void renew() {
        // Works like updateList, but also resets sorting to 0 and checks the date item, so the
        // list reloads in the default order from the top.
        if(notes != null){
            notes.clear();
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        }

        if(pendingNotes != null){
            pendingNotes.clear();
        }

        sortByDateItem.setChecked(true);

        recyclerView.scrollToPosition(0);

        pageOffset = 0;
        sortOrder = 0;
        // The generation bump discards pages still loading under the old order or offset.
        loadGeneration++;

        Thread thread = new Thread(null, loadMoreListItems);
        thread.start();
    }


}
