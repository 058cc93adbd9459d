/*
 * Shows the user's saved notes in a scrolling list, loading them from DatabaseHelper by offset and
 * sort order and adding more as the user nears the end. onCreate runs the first query on a
 * background task and builds the NoteAdapter. Later pages come from loadMoreListItems on a plain
 * thread, which hands its merge step to the UI thread. Adapter callbacks and the
 * FragmentConnection listener methods keep noteItems in step with notes and dictionary items
 * changed elsewhere. Selecting items opens an action mode for batch delete, bookmark, favorite,
 * export and text to speech. The paging state (startOffSet, loadingMore, loadGeneration, sortType)
 * is shared between the scroll listener, the loader thread and the menu handlers.
 */
package com.bravolor.mainmodel.screen.note;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.fb.AnalyticHelper;
import com.bravolor.mainmodel.helper.Action;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.DictItem;
import com.bravolor.mainmodel.helper.FragmentConnection;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.others.GetItemsAsysn;
import com.bravolor.mainmodel.pages.DialogTextToSpeech;
import com.bravolor.mainmodel.screen.bookmark.BookmarkManager;
import com.bravolor.mainmodel.screen.export.ExportDialog;
import com.bravolor.model.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

public class PageNote extends FragmentConnection implements NoteAdapter.Listener {
    private static Fragment fragment;
    /**
     * Offset passed to db.getNotes. The scroll listener advances it by 100 before each extra page,
     * and updateList and renew reset it to 0.
     */
    int startOffSet;
    /**
     * Gate for paging. The scroll listener sets it false when it starts a load. The loader sets it
     * back to true only when the fetched page was non-empty, so an empty page stops further
     * requests.
     */
    boolean loadingMore;
    /**
     * Counter bumped by updateList and renew. Each load captures it when it starts and drops its
     * result if the value has changed by then. This keeps a page fetched under an old sort from
     * being appended to the reset list. It is volatile so the loader thread reads the latest
     * value.
     */
    private volatile int loadGeneration;
    NoteAdapter adapter;
    List<NoteItem> noteItems;
    /**
     * Holds the most recently fetched page before it is merged into noteItems. It is cleared
     * together with noteItems whenever the list is reset.
     */
    List<NoteItem> noteItems_;
    RecyclerView list;
    ImageView resultImageView;
    LinearLayout resultLayout;

    private Runnable loadMoreListItems;
    private Runnable returnRes;
    /**
     * One of the Configuration SORT_BY_* constants, passed to db.getNotes on every query.
     */
    int sortType;
    DatabaseHelper db;

    private ActionMode mActionMode;

    MenuItem defaultSortMenuItem, clearMenuItem, exportMenuItem, ttsMenuItem;
    public static Fragment newInstance() {
        if(fragment == null) {
            fragment = new PageNote();
        }

        return new PageNote();
    }

    @Override
    public int getFragmentId() {
        // This id tags the actions this page sends through componentBox and its showDescription
        // requests.
        return 8;
    }

    @Override
    public String getTitle() {
        return getString(R.string.nav_note_title);
    }

    @Override
    public void onClearNotes() {
        if(noteItems != null && adapter != null) {

            if(noteItems_ != null) {
                noteItems_.clear();
            }

            noteItems.clear();
            adapter.notifyDataSetChanged();
            updateResultLayout(noteItems.size());
        }
    }

    @Override
    public void onEditItemDescription(DictItem dictItem) {
        if(dictItem != null && noteItems != null && adapter != null) {

            for(int n = 0; n < noteItems.size(); n++) {
                NoteItem noteItem = noteItems.get(n);

                if(noteItem.dictItem.id == dictItem.id) {
                    noteItem.dictItem.isEdited = true;
                    adapter.notifyItemChanged(n);
                    break;
                }
            }
        }
    }

    @Override
    public void onUpdateItemDescription(DictItem dictItem) {
        if(dictItem != null && noteItems != null && adapter != null) {

            for(int n = 0; n < noteItems.size(); n++) {
                NoteItem noteItem = noteItems.get(n);

                if(noteItem.dictItem.id == dictItem.id) {
                    noteItem.dictItem.isEdited = true;
                    adapter.notifyItemChanged(n);
                    break;
                }
            }
        }
    }

    @Override
    public void onRestoreItemDescription(DictItem dictItem) {
        if(dictItem != null && noteItems != null && adapter != null) {

            for(int n = 0; n < noteItems.size(); n++) {
                NoteItem noteItem = noteItems.get(n);

                if(noteItem.dictItem.id == dictItem.id) {
                    noteItem.dictItem.isEdited = false;
                    adapter.notifyItemChanged(n);
                    break;
                }
            }
        }
    }

    @Override
    public void onAddNote(NoteItem noteItem) {
        if(noteItem != null) {
            if (noteItems != null && adapter != null) {
                noteItems.add(0, noteItem);
                adapter.notifyDataSetChanged();
                updateResultLayout(noteItems.size());
            }
        }
    }

    @Override
    public void onUpdateNote(NoteItem noteItem) {
        if(noteItem != null) {
            if (noteItems != null && adapter != null && noteItems.contains(noteItem)) {
                noteItems.remove(noteItem);
                noteItems.add(0, noteItem);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDeleteNote(NoteItem noteItem) {
        if(noteItem != null) {
            if (noteItems != null && adapter != null) {
                int index = noteItems.indexOf(noteItem);
                if(index > -1) {
                    noteItems.remove(index);
                    adapter.notifyDataSetChanged();
                    updateResultLayout(noteItems.size());
                }
            }
        }
    }

    @Override
    public void onDeleteItem(int deleteItemId) {
        if(noteItems != null && adapter != null) {

            for(NoteItem noteItem : noteItems) {
                // The break right after the removal is required: removing inside a for-each and
                // then continuing would throw ConcurrentModificationException. As a result, only
                // the first note for this item id is removed.
                if(noteItem.dictItem.id == deleteItemId) {
                    noteItems.remove(noteItem);
                    adapter.notifyDataSetChanged();
                    updateResultLayout(noteItems.size());
                    break;
                }
            }
        }
    }

    @Override
    public void onUpdateViews() {
        if(adapter == null) {
            return;
        }

        adapter.updateStyle();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the fragment is already marked as created, the rest is skipped so the lists,
        // database helper and loaders are not rebuilt.
        if(isFragmentCreated()) {
            return;
        }

        setFragmentCreated(true);
        setHasOptionsMenu(true);
        sortType = Configuration.SORT_BY_DATE_DESC;
        startOffSet = 0;
        // Starting as true lets the first scroll near the end request the second page.
        loadingMore = true;
        db = DatabaseHelper.newInstance(getActivity(), null);

        // Loads the next page of notes and appends the ones not already listed
        loadMoreListItems = () ->  {
            // Captured on the loader thread before querying, then compared on the UI thread to
            // detect a reset made in between.
            final int generation = loadGeneration;
            noteItems_ = new ArrayList<>();
            noteItems_ = db.getNotes(startOffSet, sortType, 0);

            Activity loaderActivity = getActivity();
            if(loaderActivity != null) {
                loaderActivity.runOnUiThread(() -> {
                    if(generation != loadGeneration)
                        return;
                    if(noteItems_ != null && noteItems_.size() > 0) {

                        // Walks backwards so that removing index n does not shift entries that
                        // have not been checked yet. Notes already listed are dropped, so only new
                        // ones are appended.
                        for(int n = noteItems_.size() -1; n >= 0; n--) {
                            if(noteItems.contains(noteItems_.get(n))) {
                                noteItems_.remove(n);
                            }
                        }

                        if(noteItems_.size() > 0) {
                            noteItems.addAll(noteItems_);

                            if(getActivity() != null) {
                                getActivity().runOnUiThread(() -> adapter.notifyDataSetChanged());
                            }
                        }

                        if(getActivity() != null) {
                            getActivity().runOnUiThread(() -> updateResultLayout(noteItems.size()));
                        }

                        loadingMore = true;
                    }
                });
            }
        };
        // Performs the same duplicate filtering and merge as the loader's UI step, but runs
        // directly on the calling thread with no generation check.
        returnRes = new Runnable() {
            @Override
            public void run() {

                if(noteItems_ != null && noteItems_.size() > 0) {
                    for(int n = noteItems_.size() -1; n >= 0; n--) {
                        if(noteItems.contains(noteItems_.get(n))) {
                            noteItems_.remove(n);
                        }
                    }

                    if(noteItems_.size() > 0) {
                        noteItems.addAll(noteItems_);
                        adapter.notifyDataSetChanged();
                    }

                    updateResultLayout(noteItems.size());

                    loadingMore = true;
                }
            }
        };

        // The first page (offset 0) is queried on the background task. onPostExecute then builds
        // the adapter on the UI thread.
        new GetItemsAsysn() {
            @Override
            protected String doInBackground(String... params) {
                noteItems = db.getNotes(startOffSet, sortType, 0);
                return null;
            }

            @Override
            protected void onPostExecute(String data) {
                super.onPostExecute(data);

                // Lets the database helper's error listener show its message once the query has
                // finished.
                if(db != null && db.databaseErrorListener != null) {
                    db.databaseErrorListener.onShowErrorMessage();
                }

                // If the query returned null or the fragment is detached, the adapter stays null.
                // The callbacks above check for a null adapter and do nothing in that case.
                if(noteItems == null || getActivity() == null) {
                    return;
                }

                adapter = new NoteAdapter(getContext(), PageNote.this, noteItems);
                // The view may not exist yet. onCreateView attaches the adapter later if it was
                // built first.
                if(list != null) {
                    list.setAdapter(adapter);
                }

                updateResultLayout(noteItems.size());
            }
        }.execute("");
    }


    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // Keeps the menu items whose enabled state updateResultLayout toggles, plus the default
        // sort item that renew re-checks.
        inflater.inflate(R.menu.note_options_menu, menu);
        defaultSortMenuItem = menu.findItem(R.id.menu_note_sort_by_date_desc);
        clearMenuItem = menu.findItem(R.id.menu_note_clear_items);
        exportMenuItem = menu.findItem(R.id.menu_note_items_export);
        ttsMenuItem = menu.findItem(R.id.menu_note_items_tts);
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_note_2, container, false);

        resultLayout = view.findViewById(R.id.result_layout);
        resultImageView = view.findViewById(R.id.result_image_view);
        list = view.findViewById(R.id.recycler_view);
        list.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(linearLayoutManager);
        // Covers the case where the first load finished before the view was created.
        if(adapter != null) {
            list.setAdapter(adapter);
        }

        if(Configuration.isRunningTest()) {
            list.setVerticalScrollBarEnabled(false);
            list.setHorizontalScrollBarEnabled(false);
        }

        final LinearLayoutManager finalRecyclerViewLayoutManager = (LinearLayoutManager) list.getLayoutManager();
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Example: with 100 items loaded and the last visible position at 5, 100 - 5 =
                    // 95 is under 100, so the next page is requested and startOffSet goes from 0
                    // to 100. Setting loadingMore false blocks further requests until the loader
                    // merges a non-empty page.
                    int currentItemCount = finalRecyclerViewLayoutManager.getItemCount();
                    int currentPosition = finalRecyclerViewLayoutManager.findLastVisibleItemPosition();

                    // Request the next page when nearing the end of the list
                    if(loadingMore && (currentItemCount - currentPosition < 100)) {
                        startOffSet = startOffSet + 100;
                        new Thread(null, loadMoreListItems).start();
                        loadingMore = false;
                    }

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        resultImageView.setColorFilter(Configuration.getPrimaryColor(getActivity()));
        // Before the first load finishes, noteItems is null, so the empty layout is shown.
        updateResultLayout(noteItems != null ? noteItems.size() : 0);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any open selection mode so its menu does not outlive the page.
        finishActionMode();
    }

    @Override
    public boolean onDeleteNote(NoteItem noteItem, boolean actionMode) {
        boolean res = db.deleteNote(noteItem.getId());

        if(res) {

            if(actionMode && mActionMode != null && adapter.getSelectedIds().size() > 0) {
                NoteAdapter.NoteItemHolder noteItemHolder = new NoteAdapter.NoteItemHolder(noteItem.getId(), null);
                int index = adapter.getSelectedIds().indexOf(noteItemHolder);

                if(index > -1) {
                    adapter.getSelectedIds().remove(index);
                    updateActionMode();
                }
            }

            componentBox.sendProcess(new Action.DeleteNote(getFragmentId(), noteItem));
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_NOTE, AnalyticHelper.ACTION.DELETE, getContext());
        }

        return res;
    }

    @Override
    public void onCheckBoxClicked(NoteAdapter.NoteItemHolder noteItemHolder) {
        if(mActionMode != null) {
            onListItemSelect(noteItemHolder);
        }
    }

    @Override
    public void onListItemSelect(NoteAdapter.NoteItemHolder noteItemHolder) {
        adapter.toggleSelectionItem(noteItemHolder);
        boolean hasCheckedItems = adapter.getSelectedCount() > 0;

        if (hasCheckedItems && mActionMode == null) {
            mActionMode = ((AppCompatActivity)getActivity()).startSupportActionMode(new ActionModeCallback());
            adapter.notifyDataSetChanged();
        } else if (!hasCheckedItems && mActionMode != null) {
            mActionMode.finish();
        }

        if (mActionMode != null) {
            mActionMode.setTitle(String.valueOf(adapter.getSelectedCount()));
        }
    }

    /**
     * Used after a deletion changes the selection. It shows the new count, or closes the mode when
     * nothing is left selected.
     */
    private void updateActionMode() {
        boolean hasCheckedItems = adapter.getSelectedCount() > 0;

        if (hasCheckedItems && mActionMode != null) {
            mActionMode.setTitle(String.valueOf(adapter.getSelectedCount()));
            return;
        }

        if (!hasCheckedItems && mActionMode != null) {
            mActionMode.finish();
        }
    }

    /**
     * Builds the selection menu, hiding text to speech, favorite, bookmark and export when
     * Configuration reports them off. It tells componentBox that action mode is on, and routes
     * menu taps to the batch methods below.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.action_mode_selected_menu_v2, menu);

            if(!Configuration.isTtsSupport(getActivity())) {
                menu.findItem(R.id.action_mode_tts).setVisible(false);
            }

            if(!Configuration.getPageVisibility(getContext(), Configuration.FAVORITE_PAGE_ID)) {
                menu.findItem(R.id.action_mode_favorite).setVisible(false);
            }

            if(!Configuration.getPageVisibility(getContext(), Configuration.BOOKMARK_PAGE_ID)) {
                menu.findItem(R.id.action_mode_bookmark).setVisible(false);
            }

            if(!Configuration.isExportSupport(getActivity())) {
                menu.findItem(R.id.action_mode_export).setVisible(false);
            }

            componentBox.setEnableActionMode(true);
            componentBox.descriptionViewUpdateSize();
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int itemId = item.getItemId();

            if(itemId == R.id.action_mode_bookmark) {
                addItemsToBookmark();
            }
            else if (itemId  == R.id.action_mode_delete) {
                removeSelections();
            }
            else if(itemId  == R.id.action_mode_export) {
                exportSelectedItems();
            }
            else if(itemId == R.id.action_mode_tts) {
                listenSelectedItems();
            }
            else if(itemId == R.id.action_mode_favorite) {
                addFavoriteItems();
            }

            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            if(componentBox != null ) {
                componentBox.setEnableActionMode(false);
                componentBox.descriptionViewUpdateSize();
            }

            adapter.removeSelection();
            if (mActionMode != null) {
                mActionMode = null;
            }
        }
    }

    private void removeSelections() {
        // After the user confirms, deletes each selected note from the database and the list. It
        // passes false to onDeleteNote so the selection list is not edited while this loop walks
        // it by index. The action mode is then closed.
        Helper.promptConfirmationDialog(R.string.action_confirmation_dialog_message, 0, getContext(), false, false, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if(adapter.getSelectedIds() != null && adapter.getSelectedIds().size() > 0) {
                    for(int n = 0; n < adapter.getSelectedIds().size(); n++) {
                        NoteAdapter.NoteItemHolder noteItemHolder = (NoteAdapter.NoteItemHolder) adapter.getSelectedIds().get(n);

                        if(onDeleteNote(noteItemHolder.noteItem, false)) {
                            noteItems.remove(noteItemHolder.noteItem);
                        }
                    }

                    adapter.notifyDataSetChanged();
                }

                finishActionMode();
                Helper.showSnackMessage(getView(), R.string.messages_successfully_removed, null);
            }
        });
    }

    private void addItemsToBookmark() {
        // Collects the selected notes' dictionary item ids in reverse selection order and opens
        // the bookmark dialog with them. Example: selecting A, B, C gives [C, B, A]. When the
        // dialog is accepted, the selection is cleared and the mode closed.
        if (adapter.getSelectedIds() == null || adapter.getSelectedIds().size() == 0) {
            return;
        }

        int size = adapter.getSelectedIds().size();
        int[] itemIds = new int[size];

        for (int n = 0; n < size; n++) {
            NoteAdapter.NoteItemHolder noteItemHolder = (NoteAdapter.NoteItemHolder) adapter.getSelectedIds().get(size - 1 - n);
            itemIds[n] = noteItemHolder.noteItem.dictItem.id;
        }

        BookmarkManager dialog = BookmarkManager.newInstance(itemIds, BookmarkManager.ACTION_TYPE.ADD_ITEMS);
        dialog.getLifecycle().addObserver(componentBox);
        dialog.setListener(new BookmarkManager.Listener() {
            @Override
            public void onAcceptedEvent() {
                if(adapter != null) {
                    adapter.removeSelection();
                }

                finishActionMode();
                Helper.showSnackMessage(getView(), R.string.messages_successfully_added, null);
            }


        });

        if (getActivity() != null && !getActivity().isFinishing()) {

            // Showing the dialog can throw if the fragment state is already saved. The exception
            // is recorded with Crashlytics instead of crashing.
            try {
                dialog.show(getFragmentManager(), "bookmark_dialog");
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        }
    }

    private void addFavoriteItems() {
        // Marks each selected note's dictionary item as favorite in the database, walking the
        // selection in reverse. Only items for which updateFavorite returns FAV_UPDATE get
        // favorite set to 1 and an AddFavorite action sent.
        if (adapter.getSelectedIds() == null || adapter.getSelectedIds().size() <= 0) {
            return;
        }

        int size = adapter.getSelectedIds().size();
        for(int n = 0; n < size; n++) {
            NoteAdapter.NoteItemHolder noteItemHolder = (NoteAdapter.NoteItemHolder) adapter.getSelectedIds().get(size - 1 - n);


            DictItem dictItem = noteItemHolder.noteItem.dictItem;

            if(dictItem != null) {
                int res = db.updateFavorite(dictItem.id, true);

                if(res == DatabaseHelper.FAV_UPDATE) {
                    dictItem.favorite = 1;
                    componentBox.sendProcess(new Action.AddFavorite(getFragmentId(), dictItem));
                }
            }

        }

        mActionMode.finish();
        adapter.notifyDataSetChanged();
        Helper.showSnackMessage(getView(), R.string.messages_successfully_added, null);
    }

    private void listenSelectedItems() {
        // Opens the text to speech dialog for the selected notes' item ids, kept in selection
        // order, and logs the event.
        if (adapter.getSelectedIds() == null || adapter.getSelectedIds().size() == 0) {
            return;
        }

        int size = adapter.getSelectedIds().size();
        int[] itemIds = new int[size];

        for (int n = 0; n < size; n++) {
            NoteAdapter.NoteItemHolder noteItemHolder = (NoteAdapter.NoteItemHolder) adapter.getSelectedIds().get(n);
            itemIds[n] = noteItemHolder.noteItem.dictItem.id;
        }

        if(itemIds.length > 0) {
            DialogTextToSpeech dlg = DialogTextToSpeech.newInstance(itemIds);
            dlg.getLifecycle().addObserver(componentBox);

            if (getActivity() != null && !getActivity().isFinishing()) {

                try {
                    dlg.show(getFragmentManager(), "tts_dialog");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }

            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_NOTE, AnalyticHelper.ACTION.TTS_PLAYER, getContext());
        }
    }

    private void exportSelectedItems() {
        // Opens the export dialog for the selected notes' item ids, kept in selection order, and
        // logs the event.
        if(adapter.getSelectedIds() == null || adapter.getSelectedIds().size() == 0) {
            return;
        }

        int size = adapter.getSelectedIds().size();
        int[] selectedItems = new int[size];

        for (int n = 0; n < size; n++) {
            NoteAdapter.NoteItemHolder noteItemHolder = (NoteAdapter.NoteItemHolder) adapter.getSelectedIds().get(n);
            selectedItems[n] = noteItemHolder.noteItem.dictItem.id;
        }

        ExportDialog dialog = ExportDialog.newInstance(selectedItems);
        dialog.getLifecycle().addObserver(componentBox);

        if (getActivity() != null && !getActivity().isFinishing()) {

            try {
                dialog.show(getFragmentManager(), "export_dialog");
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        }

        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_NOTE, AnalyticHelper.ACTION.EXPORT_DLG, getContext());
    }

    private void exportItems() {
        // Exports every note currently in noteItems. Only pages loaded so far are included.
        if(noteItems == null || noteItems.size() == 0) {
            return;
        }

        int[] selectedItems = new int[noteItems.size()];
        for (int n = 0; n < noteItems.size(); n++) {
            selectedItems[n] = noteItems.get(n).dictItem.id;
        }

        ExportDialog dialog = ExportDialog.newInstance(selectedItems);
        dialog.getLifecycle().addObserver(componentBox);

        if (getActivity() != null && !getActivity().isFinishing()) {

            try {
                dialog.show(getFragmentManager(), "export_dialog");
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        }

        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_NOTE, AnalyticHelper.ACTION.EXPORT_DLG, getContext());
    }

    private void showTextToSpeechDialog() {
        // Opens text to speech for every loaded note, in list order.
        if(noteItems == null || noteItems.size() == 0) {
            return;
        }

        int[] selectedItems = new int[noteItems.size()];
        for (int n = 0; n < noteItems.size(); n++) {
            selectedItems[n] = noteItems.get(n).dictItem.id;
        }

        DialogTextToSpeech dlg = DialogTextToSpeech.newInstance(selectedItems);
        dlg.getLifecycle().addObserver(componentBox);

        if (getActivity() != null && !getActivity().isFinishing()) {

            try {
                dlg.show(getFragmentManager(), "tts_dialog");
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        }

        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_NOTE, AnalyticHelper.ACTION.TTS_PLAYER, getContext());
    }

    private void finishActionMode() {
        // Clearing the field here, and not only in onDestroyActionMode, means later null checks
        // see the mode as closed right away.
        if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
        }
    }

    private void clearNotes() {
        // After confirmation, clears all notes in the database. A result of -1 or lower counts as
        // failure and leaves everything unchanged. On success it empties both lists, updates the
        // adapter and menu, and sends ClearNotes to the other pages.
        Helper.promptConfirmationDialog(R.string.action_confirmation_dialog_message, 0, getContext(), true, false, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(db.clearNotes() > -1L) {
                    // The size is read before clearing so notifyItemRangeRemoved covers every item
                    // that was shown.
                    int size = noteItems.size();

                    if(noteItems != null) {
                        noteItems.clear();
                    }

                    if(noteItems_ != null) {
                        noteItems_.clear();
                    }

                    adapter.notifyItemRangeRemoved(0, size);
                    updateResultLayout(0);
                    finishActionMode();
                    componentBox.sendProcess(new Action.ClearNotes(getFragmentId()));
                    Helper.showSnackMessage(getView(), R.string.messages_successfully_removed, null);
                }

            }
        });
    }


    @Override
    public void onNoteItemClick(int position) {
        // The bounds check guards against a position that no longer exists after the list changed.
        if(position < noteItems.size() && position >= 0) {
            NoteItem noteItem = noteItems.get(position);

            if(noteItem != null) {
                componentBox.showDescription(noteItem.dictItem.id, getFragmentId());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item in the sort group is checked and mapped to a sort constant, with date
        // descending as the fallback, and then the list is reloaded. Other items go to clear,
        // renew, export or text to speech. All items are still passed to super.
        if (item.getGroupId() == R.id.note_sort_group) {
            item.setChecked(true);

            if (item.getItemId() == R.id.menu_note_sort_by_date_asc) {
                sortType = Configuration.SORT_BY_DATE_ASC;
            } else if (item.getItemId() == R.id.menu_note_sort_by_name_asc) {
                sortType = Configuration.SORT_BY_NAME_ASC;
            }
            else if (item.getItemId() == R.id.menu_note_sort_by_name_desc) {
                sortType = Configuration.SORT_BY_NAME_DESC;
            }
            else {
                sortType = Configuration.SORT_BY_DATE_DESC;
            }

            updateList();
        }
        else if(item.getItemId() == R.id.menu_note_clear_items) {
            clearNotes();
        } else if(item.getItemId() == R.id.menu_note_renew) {
            renew();
        } else if(item.getItemId() == R.id.menu_note_items_export) {
            exportItems();
        } else if(item.getItemId() == R.id.menu_note_items_tts) {
            showTextToSpeechDialog();
        }



        return super.onOptionsItemSelected(item);
    }

    private void updateList() {
        // Bumping the generation first makes any load already running discard its result. The list
        // is then emptied, the offset reset to 0, and the first page under the current sortType
        // fetched on a new thread.
        loadGeneration++;
        if(noteItems != null) {
            noteItems.clear();
            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        if(noteItems_ != null) {
            noteItems_.clear();
        }

        startOffSet = 0;
        list.scrollToPosition(0);

        new Thread(null, loadMoreListItems).start();
    }

    private void renew() {
        // Same reset as updateList, but it also restores date-descending order and checks its menu
        // item. It assumes the options menu has been created.
        loadGeneration++;
        if(noteItems != null) {
            noteItems.clear();
            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        if(noteItems_ != null) {
            noteItems_.clear();
        }

        defaultSortMenuItem.setChecked(true);
        list.scrollToPosition(0);

        startOffSet = 0;
        sortType = Configuration.SORT_BY_DATE_DESC;

        new Thread(null, loadMoreListItems).start();
    }

    public static void finish() {

    }

    @Override
    public void updateResultLayout(int res) {
        if (resultLayout != null) {
            resultLayout.setVisibility(res == 0 ? View.VISIBLE : View.INVISIBLE);
        }

        if(clearMenuItem != null) {
            clearMenuItem.setEnabled(res != 0);
        }

        if(exportMenuItem != null) {
            exportMenuItem.setEnabled(res != 0);
        }

        if(ttsMenuItem != null) {
            ttsMenuItem.setEnabled(res != 0);
        }
    }

}
