/*
 * Shows the user's favorite dictionary items in a RecyclerView and keeps that list in step with
 * changes made elsewhere in the app. On first creation an async task reads the first batch from
 * DatabaseHelper, sized to reach any saved scroll position. After that, scrolling near the end
 * starts background threads that fetch further pages by advancing startOffSet. The options menu
 * re-sorts, clears or reloads the list and opens training, quiz or text-to-speech over all
 * favorites. Selecting rows starts an action mode for deleting, speaking, bookmarking or exporting
 * them. The callbacks from componentBox edit dictItems in place and notify the adapter, so
 * dictItems, startOffSet, loadingMore and loadGeneration are shared by the UI thread and the
 * loader threads.
 */
package com.bravolor.mainmodel.screen.favorite;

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
import com.bravolor.mainmodel.screen.note.NoteItem;
import com.bravolor.mainmodel.screen.training.ManagerV2;
import com.bravolor.mainmodel.screen.training.Set;
import com.bravolor.model.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PageFavorite extends FragmentConnection implements FavoriteAdapter.Listener {

    /**
     * Static and never assigned in this class.
     */
    private static Fragment fragment;
    private FavoriteAdapter adapter;
    /**
     * Rows currently shown, and the list the adapter is built on; it is replaced wholesale by the
     * initial load and otherwise mutated in place.
     */
    private List<DictItem> dictItems;
    private MenuItem clearMenuItem, defaultSortMenuItem, trainingMenuItem;
    private RecyclerView list;
    private DatabaseHelper db;
    /**
     * Offset of the most recent page requested from the database; it moves in steps of 100 on
     * scroll and is reset to 0 on re-sort or renew.
     */
    private int startOffSet;
    /**
     * loadMoreListItems runs on a plain background Thread and appends a page to dictItems through
     * the UI thread.
     */
    private Runnable loadMoreListItems, returnRes;
    private int sortType;
    private LinearLayout resultLayout;
    private ImageView resultImageView;
    /**
     * Scratch list holding the last page fetched by loadMoreListItems, before rows already shown
     * are filtered out.
     */
    private List<DictItem> dictItems_;
    /**
     * Gate for scroll-triggered paging: it is cleared when a load starts and set again only when a
     * load returns at least one row, so at most one scroll load is in flight.
     */
    private boolean loadingMore;
    /**
     * Bumped by updateList and renew; a background load that sees a different value when its
     * result reaches the UI thread discards that result.
     */
    private volatile int loadGeneration;
    private GetItemsAsysn getFavorities;
    /**
     * Non-null while the selection action mode is shown; onListItemSelect uses null to decide
     * whether to start a new one.
     */
    private ActionMode mActionMode;

    public static void finish() {

    }

    public static Fragment newInstance() {
        return new PageFavorite();
    }

    @Override
    public int getFragmentId() {
        // Identifies this page in showDescription and in the Action messages sent through
        // componentBox.
        return 3;
    }

    @Override
    public String getTitle() {
        return getString(R.string.nav_favorite_title);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When FragmentConnection already marks the fragment as created, the database handle,
        // loaders and initial query are not set up again.
        if (isFragmentCreated()) {
            return;
        }
        setFragmentCreated(true);
        setHasOptionsMenu(true);
        sortType = Configuration.SORT_BY_DATE_DESC;
        startOffSet = 0;
        // Starts true so the first scroll near the end may trigger a page load.
        loadingMore = true;
        db = DatabaseHelper.newInstance(getActivity(), null);

        loadMoreListItems = () -> {
            // Captured before the query so the UI-thread step can tell whether a reset happened
            // while this load ran.
            final int generation = loadGeneration;
            Timber.v("database: loadMoreListItems: startOffSet:" + startOffSet);
            dictItems_ = new ArrayList<>();
            try {
                // On failure the empty list created just above remains, so nothing is appended and
                // loadingMore is left false.
                dictItems_ = db.getFavorities(startOffSet, 0, sortType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (getActivity() != null) {
                if (dictItems_ != null && dictItems_.size() > 0) {
                    // Walks backwards so removing index i does not shift the indices still to be
                    // checked; rows already present in dictItems (by DictItem equality) are
                    // dropped.
                    for (int i = dictItems_.size() - 1; i >= 0; i--) {
                        if (dictItems.contains(dictItems_.get(i))) {
                            dictItems_.remove(i);
                        }
                    }
                    if (dictItems_.size() > 0) {
                        // The list is extended on the UI thread together with the adapter
                        // notification. Rows from a load started before the last reset are dropped.
                        final List<DictItem> loadedItems = dictItems_;
                        Timber.v("database: returnRes: startOffSet:" + startOffSet);
                        getActivity().runOnUiThread(() -> {
                            if (generation != loadGeneration)
                                return;
                            dictItems.addAll(loadedItems);
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                        });
                    }
                    // Paging is re-armed even when every fetched row was a duplicate; it is not
                    // re-armed when the query returned no rows, so scrolling then starts no
                    // further loads.
                    loadingMore = true;
                }
            }
        };
        returnRes = () -> {
            if (dictItems_ != null && dictItems_.size() > 0) {
                for (int i = dictItems_.size() - 1; i >= 0; i--) {
                    if (dictItems.contains(dictItems_.get(i))) {
                        dictItems_.remove(i);
                    }
                }
                if (dictItems_.size() > 0) {
                    dictItems.addAll(dictItems_);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
                loadingMore = true;
            }
        };
        // Initial load, run once from onCreate; the database work is in doInBackground and the
        // adapter is created afterwards in onPostExecute on the UI thread.
        getFavorities = new GetItemsAsysn() {
            int _firstVisiblePosition;
            int _startOffSet;

            @Override
            protected String doInBackground(String... params) {
                int limit = -1;
                Timber.v("database: getFavorities: startOffSet: " + _startOffSet);
                _startOffSet = 0;
                _firstVisiblePosition = -1;
                // A saved position lets the first query cover enough rows to scroll back to it:
                // limit is rounded up to a multiple of 100 that includes that row, and
                // _startOffSet is the start of the last such block.
                int[] position = Configuration.getFavoriteListPosition(getContext());
                if (position != null) {
                    _firstVisiblePosition = position[0];
                    // Example: saved first row 250 gives ceil(251 / 100) = 3, so limit 300 and
                    // _startOffSet 200. Row 0 gives ceil(0.01) = 1, so limit 100 and _startOffSet
                    // 0. Row -1 gives 0, so limit stays 100.
                    int mod = (int) Math.ceil((_firstVisiblePosition + 1) / 100.0F);
                    limit = 100;
                    if (mod >= 1) {
                        limit *= mod;
                    }
                    _startOffSet = limit - 100;
                }
                try {
                    // Any exception leaves an empty list rather than null, so onPostExecute still
                    // builds an adapter and shows the empty-result layout.
                    dictItems = db.getFavorities(startOffSet, limit, sortType);
                } catch (Exception e) {
                    dictItems = new ArrayList<>();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String data) {
                super.onPostExecute(data);
                // Lets the database report an error through its listener once the load has
                // finished on the UI thread.
                if (db != null && db.databaseErrorListener != null)
                    db.databaseErrorListener.onShowErrorMessage();
                if (dictItems != null && getActivity() != null) {
                    // The adapter is created only here and shares the dictItems list, so later
                    // in-place edits need only notify calls.
                    adapter = new FavoriteAdapter(getContext(), PageFavorite.this, dictItems);
                    if (list != null)
                        list.setAdapter(adapter);
                    updateResultLayout(dictItems.size());
                    // The restored offset and scroll apply only for a saved row above 0; scroll
                    // paging then continues from the block that holds that row.
                    if (_firstVisiblePosition > 0) {
                        startOffSet = _startOffSet;
                        if (list != null)
                            list.scrollToPosition(_firstVisiblePosition);
                    }
                }
            }
        };
        getFavorities.execute("");

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.favorite_options_menu, menu);
        defaultSortMenuItem = menu.findItem(R.id.menu_favorite_sort_by_date_desc);
        clearMenuItem = menu.findItem(R.id.menu_favorite_clear_items);
        trainingMenuItem = menu.findItem(R.id.menu_favorite_training);
        // Training and quiz entries follow the page-visibility settings each time the menu is
        // built.
        trainingMenuItem.setVisible(Configuration.getPageVisibility(getContext(), Configuration.TRAINING_PAGE_ID));
        MenuItem quizMenuItem = menu.findItem(R.id.menu_favorite_quiz);
        quizMenuItem.setVisible(Configuration.getPageVisibility(getContext(), Configuration.QUIZ_PAGE_ID));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.v("onCreateView");
        View view = inflater.inflate(R.layout.page_favorite_2, container, false);
        resultLayout = (LinearLayout) view.findViewById(R.id.result_layout);
        resultImageView = (ImageView) view.findViewById(R.id.result_image_view);
        list = (RecyclerView) view.findViewById(R.id.recycler_view);
        list.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        list.setLayoutManager(llm);
        // The initial load may have finished before the view existed; otherwise onPostExecute
        // attaches the adapter later.
        if (adapter != null) {
            list.setAdapter(adapter);
        }
        if (Configuration.isRunningTest()) {// hide the scrollbars while running tests
            list.setVerticalScrollBarEnabled(false);
            list.setHorizontalScrollBarEnabled(false);
        }
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) list.getLayoutManager();
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int itemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (loadingMore) {
                    // Prefetch threshold: once fewer than 100 rows remain below the last visible
                    // one, the next page is requested. Example: 200 rows with row 120 visible
                    // gives 80 and triggers a load.
                    if (itemCount - lastVisibleItem < 100) {
                        // Cleared before the thread starts so further scroll events cannot queue a
                        // second load for the same page.
                        loadingMore = false;
                        startOffSet += 100;
                        Thread thread = new Thread(null, loadMoreListItems);
                        thread.start();
                    }
                }
            }
        });

        resultImageView.setColorFilter(Configuration.getPrimaryColor(getActivity()));
        // Shows the empty-state layout right away when no load has produced rows yet.
        updateResultLayout(dictItems != null ? dictItems.size() : 0);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        Timber.v("onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any open selection action mode so it does not outlive the fragment.
        finishActionMode();
    }

    @Override
    public void onDictItemClick(int position) {
        // Saves the first visible row and the current page offset before opening the description;
        // onCreate reads index 0 back to rebuild enough rows and restore the scroll.
        int[] currentPos = new int[2];
        currentPos[0] = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        currentPos[1] = startOffSet;
        Configuration.saveFavoriteListPosition(getContext(), currentPos);
        // Bounds check guards against a position that is stale after the list was changed.
        if (position < dictItems.size() && position > -1) {
            DictItem listItem = dictItems.get(position);
            if (listItem != null) {
                componentBox.showDescription(listItem.id, getFragmentId());
            }
        }

    }

    @Override
    public void onListItemSelect(FavoriteAdapter.DictItemHolder holder) {
        if (holder.item != null) {
            // Toggles the row in the adapter's selection before the count is read, so the count
            // already includes this tap.
            adapter.toggleSelectionItem(holder);
            boolean hasCheckedItems = adapter.getSelectedCount() > 0;
            if (hasCheckedItems && mActionMode == null) {
                // there are some selected items, start the actionMode
                mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new ActionModeCallback());
                // Rebinds all rows once selection mode starts so they can reflect it.
                adapter.notifyDataSetChanged();
            } else if (!hasCheckedItems && mActionMode != null)
                // there no selected items, finish the actionMode
                mActionMode.finish();

            if (mActionMode != null)
                mActionMode.setTitle(String.valueOf(adapter.getSelectedCount()));
        }
    }

    @Override
    public void onCheckBoxClicked(FavoriteAdapter.DictItemHolder holder) {
        // Taps on a checkbox count as selection only while the action mode is open.
        if (mActionMode != null)
            onListItemSelect(holder);
    }

    @Override
    public void onUpdateViews() {
        if (adapter == null)
            return;
        adapter.updateStyle();
        adapter.notifyDataSetChanged();
    }


    @Override
    public void updateResultLayout(int itemsCount) {
        if (resultLayout != null)
            resultLayout.setVisibility(itemsCount == 0 ? View.VISIBLE : View.INVISIBLE);
        if (clearMenuItem != null)
            clearMenuItem.setEnabled(itemsCount != 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getGroupId() == R.id.favorite_sort_group) {
            // The sort group covers four orders; any item in it other than the three checked below
            // falls back to newest first.
            item.setChecked(true);
            if (item.getItemId() == R.id.menu_favorite_sort_by_date_asc)
                sortType = Configuration.SORT_BY_DATE_ASC;
            else if (item.getItemId() == R.id.menu_favorite_sort_by_name_asc)
                sortType = Configuration.SORT_BY_NAME_ASC;
            else if (item.getItemId() == R.id.menu_favorite_sort_by_name_desc)
                sortType = Configuration.SORT_BY_NAME_DESC;
            else
                sortType = Configuration.SORT_BY_DATE_DESC;
            // Reloads from offset 0 in the new order.
            updateList();
        } else if (item.getItemId() == R.id.menu_favorite_clear_items) {
            clearFavorites();
        } else if (item.getItemId() == R.id.menu_favorite_renew) {
            renew();
        } else if (item.getItemId() == R.id.menu_favorite_training) {
            openTraining();
        } else if (item.getItemId() == R.id.menu_favorite_quiz) {
            openQuiz();
        } else if (item.getItemId() == R.id.menu_favorite_tts) {
            listenItems();
        }

        // The superclass is always called, including for items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public long onDeleteFavorite(int item, boolean fromActionMode) {
        // Unsets the favorite flag in the database; a result above 0 is taken as success, and 0 or
        // less skips all follow-up and is returned to the caller.
        long result = db.updateFavorite(item, false);
        if (result > 0) {
            if (fromActionMode && mActionMode != null) {
                // When the delete comes from the action mode, the id leaves the selection, which
                // updates the action-mode title or closes the mode once nothing is left.
                if (adapter.getSelectedIds() != null && adapter.getSelectedIds().size() > 0 && adapter.getSelectedIds().get(item)) {
                    adapter.getSelectedIds().delete(item);
                    updateActionMode();
                }
            }
            // dictItems is not changed here; the row is removed by whichever path handles the
            // broadcast or by removeSelections.
            componentBox.sendProcess(new Action.DeleteFavorite(getFragmentId(),item));
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.FAVORITE, AnalyticHelper.ACTION.DELETE, getContext());
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.page_favorite, AnalyticHelper.ACTION.FAV_DELETE, getContext());
        }
        return result;
    }

    @Override
    public void onDeleteFavorite(int favoriteId) {
        if (dictItems != null && adapter != null) {
            // The row is found with indexOf on a DictItem built from the id alone, so the match
            // relies on DictItem equality.
            DictItem item = new DictItem(favoriteId);// create a dictItem with the favoriteItem.
            int index = dictItems.indexOf(item);
            if (index > -1) {
                dictItems.remove(index);
                // Targeted removal notification, so only the removed row animates rather than the
                // whole list rebinding.
                adapter.notifyItemRemoved(index);
                updateResultLayout(dictItems.size());
            }
        }
    }

    @Override
    public void onDeleteItem(int itemId) {
        if (dictItems != null && adapter != null) {
            DictItem item = new DictItem();
            // Same lookup as onDeleteFavorite(int), with the id set on an empty DictItem.
            item.id = itemId;// create a dictItem with the favoriteItem.
            int index = dictItems.indexOf(item);
            if (index > -1) {
                dictItems.remove(index);
                adapter.notifyItemRemoved(index);
                updateResultLayout(dictItems.size());
            }
        }
    }

    @Override
    public void onUpdateItemDescription(DictItem item) {
        if (item != null && dictItems != null && adapter != null) {
            int index = dictItems.indexOf(item);
            if (index > -1) {
                // Marks the shown copy as edited and rebinds only that row; items not in the
                // loaded pages are ignored.
                dictItems.get(index).isEdited = true;
                adapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    public void onEditItemDescription(DictItem item) {
        if (item != null && dictItems != null && adapter != null) {
            int index = dictItems.indexOf(item);
            if (index > -1) {
                // Same update as onUpdateItemDescription: the shown row is marked edited.
                dictItems.get(index).isEdited = true;
                adapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    public void onRestoreItemDescription(DictItem item) {
        if (item != null && dictItems != null && adapter != null) {
            int index = dictItems.indexOf(item);
            if (index > -1) {
                // Restoring a description clears the edited mark on the shown row.
                dictItems.get(index).isEdited = false;
                adapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    public void onAddNote(NoteItem noteItem) {
        if (noteItem != null && dictItems != null && adapter != null) {
            // Notes refer to items by item id, so a DictItem is built from that id to find the
            // row.
            DictItem item = new DictItem(noteItem.getItemId());// create a dictItem with the favoriteItem.
            int index = dictItems.indexOf(item);
            if (index > -1) {
                dictItems.get(index).hasNote = true;
                adapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    public void onDeleteNote(NoteItem noteItem) {
        if (noteItem != null && dictItems != null && adapter != null) {
            DictItem item = new DictItem(noteItem.getItemId());// create a dictItem with the favoriteItem.
            int index = dictItems.indexOf(item);
            if (index > -1) {
                dictItems.get(index).hasNote = false;
                adapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    public void onClearNotes() {
        if (dictItems != null && adapter != null) {
            DictItem item;
            // Only rows that had a note are rebound.
            for (int i = 0; i < dictItems.size(); i++) {
                item = dictItems.get(i);
                if (item.hasNote) {
                    item.hasNote = false;
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onClearFavorites() {
        if (dictItems != null && adapter != null) {
            // The size is read before clearing, because notifyItemRangeRemoved needs the old
            // count.
            int size = dictItems.size();
            dictItems.clear();
            adapter.notifyItemRangeRemoved(0, size);
            updateResultLayout(dictItems.size());
        }
    }


    @Override
    public void onAddFavorite(DictItem item) {
        Timber.v("addFavorite: 1: : " + item.id + " : " + item.title);
        if (dictItems != null && adapter != null) {
            Timber.v("addFavorite: 2: : " + item.id + " : " + item.title);
            if (!dictItems.contains(item)) {
                // Stamped in seconds (5,000 ms gives 5) and inserted at the top whatever the
                // current sort order is; an item already shown is left untouched.
                item.favoriteDate = (int) (System.currentTimeMillis() / 1000);
                dictItems.add(0, item);
                adapter.notifyDataSetChanged();
                updateResultLayout(dictItems.size());
            }
        }
    }

    private void clearFavorites() {
        // The database is cleared only after the user confirms in the dialog.
        Helper.promptConfirmationDialog(R.string.action_confirmation_dialog_message, 0, getContext(), true, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                long result = db.clearFavorities();
                // A result of -1 or lower is treated as failure and leaves the list and the saved
                // position as they were.
                if (result > -1) {
                    int size = dictItems.size();
                    if (dictItems != null)
                        dictItems.clear();
                    if (dictItems_ != null)
                        dictItems_.clear();
                    adapter.notifyItemRangeRemoved(0, size);
                    updateResultLayout(0);
                    // Without this, the next creation would size its first query to a scroll
                    // position that no longer exists.
                    Configuration.clearFavoriteListPosition(getContext());// for clean restart
                    finishActionMode();
                    componentBox.sendProcess(new Action.ClearFavorites(getFragmentId()));
                    Helper.showSnackMessage(getView(), R.string.messages_successfully_removed, null);
                }

            }
        });
    }



    private void removeSelections() {
        Helper.promptConfirmationDialog(R.string.action_confirmation_dialog_message, 0, getContext(), false, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Ids are read from the adapter's selection keys; each delete passes false for
                // fromActionMode so the selection is not changed while it is being walked.
                if (adapter.getSelectedIds() != null && adapter.getSelectedIds().size() > 0) {
                    int itemId;
                    for (int j = 0; j < adapter.getSelectedIds().size(); j++) {
                        itemId = adapter.getSelectedIds().keyAt(j);
                        long result = onDeleteFavorite(itemId, false);
                        if (result > 0) {
                            // A row leaves dictItems only when its database update succeeded.
                            dictItems.remove(new DictItem(itemId));
                        }
                    }
                    // A full rebind is used because several rows may have gone at scattered
                    // positions.
                    adapter.notifyDataSetChanged();
                    updateResultLayout(dictItems.size());
                }
                // Runs even when nothing was selected, and the success message is shown in either
                // case.
                finishActionMode();
                Helper.showSnackMessage(getView(), R.string.messages_successfully_removed, null);

            }
        });
    }


    private void addItemsToBookmark() {
        if (adapter.getSelectedIds() == null || adapter.getSelectedIds().size() == 0) {
            return;
        }
        int size = adapter.getSelectedIds().size();
        int[] data = new int[size];
        for (int i = 0; i < size; i++) {
            // Ids are copied in reverse key order, for example keys 4, 9, 12 give 12, 9, 4; the
            // TTS and export copies keep ascending order.
            data[i] = adapter.getSelectedIds().keyAt((size - 1) - i);
        }
        BookmarkManager bookmarkManager =
                BookmarkManager.newInstance(data, BookmarkManager.ACTION_TYPE.ADD_ITEMS);
        // The dialog's lifecycle is observed by componentBox, as with every dialog opened here.
        bookmarkManager.getLifecycle().addObserver(componentBox);
        bookmarkManager.setListener(new BookmarkManager.Listener() {
            @Override
            public void onAcceptedEvent() {
                if (adapter != null) {
                    // The selection is cleared and the action mode closed only after the bookmark
                    // dialog reports an accepted event.
                    adapter.removeSelection();
                }
                finishActionMode();
                Helper.showSnackMessage(getView(), R.string.messages_successfully_added, null);
            }
        });

        // A dialog is not shown on a missing or finishing activity; a failed show is recorded in
        // Crashlytics rather than crashing.
        if (getActivity() == null || getActivity().isFinishing()) return;
        try {
            bookmarkManager.show(getFragmentManager(), "bookmark_dialog");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void showTextToSpeechDialog() {
        if (adapter.getSelectedIds() == null || adapter.getSelectedIds().size() == 0) {
            return;
        }
        int size = adapter.getSelectedIds().size();
        int[] data = new int[size];
        for (int i = 0; i < size; i++) {
            // Ids are in ascending key order of the selection.
            data[i] = adapter.getSelectedIds().keyAt(i);
        }
        if (data.length > 0) {
            DialogTextToSpeech dialogTextToSpeech = DialogTextToSpeech.newInstance(data);
            dialogTextToSpeech.getLifecycle().addObserver(componentBox);
            if (getActivity() != null && !getActivity().isFinishing()) {
                try {
                    dialogTextToSpeech.show(getFragmentManager(), "tts_dialog");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
            // Logged whenever the dialog was built, even if it could not be shown.
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.page_favorite, AnalyticHelper.ACTION.TTS_PLAYER, getContext());
        }
    }

    private void exportItems() {
        if (adapter.getSelectedIds() == null || adapter.getSelectedIds().size() == 0) {
            return;
        }
        int size = adapter.getSelectedIds().size();
        int[] data = new int[size];
        for (int i = 0; i < size; i++) {
            // Same id collection as for text-to-speech: selected keys in ascending order.
            data[i] = adapter.getSelectedIds().keyAt(i);
        }
        ExportDialog exportDialog = ExportDialog.newInstance(data);
        exportDialog.getLifecycle().addObserver(componentBox);

        if (getActivity() != null && !getActivity().isFinishing()) {
            try {
                exportDialog.show(getFragmentManager(), "export_dialog");
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.page_favorite, AnalyticHelper.ACTION.EXPORT_DLG, getContext());
    }

    private void listenItems() {
        // Reads ids from the database rather than dictItems, so it also covers favorites not yet
        // paged into the list.
        List<Integer> ids = db.getFavoriteItemsId(-1, 2);
        int[] data = new int[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            data[i] = ids.get(i);
        }
        if (data.length > 0) {
            DialogTextToSpeech dialogTextToSpeech = DialogTextToSpeech.newInstance(data);
            dialogTextToSpeech.getLifecycle().addObserver(componentBox);
            if (getActivity() != null && !getActivity().isFinishing()) {
                try {
                    dialogTextToSpeech.show(getFragmentManager(), "tts_dialog");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.page_favorite, AnalyticHelper.ACTION.TTS_PLAYER, getContext());
        }
    }


    private void finishActionMode() {
        if (mActionMode != null) {
            // finish() triggers onDestroyActionMode, which also clears the selection; the field is
            // set to null here as well.
            mActionMode.finish();
            mActionMode = null;
        }
    }

    private void openTraining() {
        try {
            // Shares its setup with openQuiz; the second argument is the only difference, and any
            // exception while showing is swallowed before the event is logged.
            ManagerV2 managerV2 = ManagerV2.Companion.newInstance(1, 1, new Set.FavoriteSet());
            managerV2.getLifecycle().addObserver(componentBox);
            managerV2.show(getFragmentManager(), "set_manager");
        } catch (Exception e) {
        }
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.page_favorite, AnalyticHelper.ACTION.TRAINING, getContext());
    }

    private void openQuiz() {
        try {
            // Same as openTraining except for the second argument.
            ManagerV2 managerV2 = ManagerV2.Companion.newInstance(1, 2, new Set.FavoriteSet());
            managerV2.getLifecycle().addObserver(componentBox);
            managerV2.show(getFragmentManager(), "set_manager");
        } catch (Exception e) {
        }
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.page_favorite, AnalyticHelper.ACTION.QUIZ, getContext());
    }


    private void updateList() {
        // Incremented first so a page still loading under the old sort order is discarded instead
        // of appended to the new list.
        loadGeneration++;
        if (dictItems != null)
            dictItems.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        if (dictItems_ != null)
            dictItems_.clear();
        // Clears the saved scroll position, and startOffSet returns to 0 so the reload starts from
        // the top.
        Configuration.clearFavoriteListPosition(getContext());// for clean restart
        startOffSet = 0;
        list.scrollToPosition(0);
        Thread thread = new Thread(null, loadMoreListItems);
        thread.start();

    }

    /**
     * Like updateList, but also resets the sort to newest first and checks that menu item.
     */
    private void renew() {
        loadGeneration++;
        if (dictItems != null)
            dictItems.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        if (dictItems_ != null)
            dictItems_.clear();
        // Needs the options menu to have been inflated, because the item is found in
        // onCreateOptionsMenu.
        defaultSortMenuItem.setChecked(true);
        list.scrollToPosition(0);
        startOffSet = 0;
        sortType = Configuration.SORT_BY_DATE_DESC;
        Configuration.clearFavoriteListPosition(getContext());// for clean restart
        Thread thread = new Thread(null, loadMoreListItems);
        thread.start();
    }

    private void updateActionMode() {
        // Shows the selection count as the title, or closes the mode once the count reaches zero.
        boolean hasCheckedItems = adapter.getSelectedCount() > 0;
        if (hasCheckedItems) {
            if (mActionMode != null)
                mActionMode.setTitle(String.valueOf(adapter.getSelectedCount()));
        } else if (mActionMode != null)
            mActionMode.finish();

    }

    /**
     * Builds and tears down the selection action mode and sends its menu items to the private
     * helpers above.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.action_mode_selected_menu_v2, menu);
            // in this page, cannot show the follow items.
            menu.findItem(R.id.action_mode_favorite).setVisible(false);
            if (!Configuration.isTtsSupport(getActivity()))
                menu.findItem(R.id.action_mode_tts).setVisible(false);
            if (!Configuration.getPageAvailability(getContext(), Configuration.FAVORITE_PAGE_ID))
                menu.findItem(R.id.action_mode_favorite).setVisible(false);
            if (!Configuration.getPageAvailability(getContext(), Configuration.BOOKMARK_PAGE_ID))
                menu.findItem(R.id.action_mode_bookmark).setVisible(false);
            if (!Configuration.isExportSupport(getActivity()))
                menu.findItem(R.id.action_mode_export).setVisible(false);
            // Tells componentBox that the action mode is open so it can resize the description
            // view.
            componentBox.setEnableActionMode(true);
            componentBox.descriptionViewUpdateSize();
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed after it was created.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int id = item.getItemId();
            if (id == R.id.action_mode_delete) {
                removeSelections();
            } else if (id == R.id.action_mode_tts) {
                showTextToSpeechDialog();
            } else if (id == R.id.action_mode_bookmark) {
                // open bookmark lists dialog.
                addItemsToBookmark();
            } else if (id == R.id.action_mode_export) {
                exportItems();
            }
            // Every item is reported as handled, including ids not matched above.
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // componentBox is checked here because the mode can also be closed from onDestroy,
            // when it may no longer be set.
            if (componentBox != null) {
                componentBox.setEnableActionMode(false);
                componentBox.descriptionViewUpdateSize();
            }
            // Clearing the selection and nulling mActionMode lets the next selected row start a
            // fresh action mode.
            adapter.removeSelection();
            if (mActionMode != null) {
                mActionMode = null;
            }
        }
    }

}
