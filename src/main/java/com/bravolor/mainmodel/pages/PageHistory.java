/*
 * Shows the history entries as a paged, sortable list with options to renew, clear by age, turn
 * history on or off, and act on a selection of rows. onCreate loads the first page off the UI
 * thread and builds the adapter over historyItems. Scrolling near the end runs loadMoreListItems
 * on a new thread, which hands its rows to returnRes on the UI thread to be merged. Sorting,
 * renewing and clearing empty the list, reset the offset and bump loadGeneration so that any page
 * still in flight is dropped. Selecting rows drives an ActionMode whose actions read the selected
 * ids from the adapter, and the FragmentConnection callbacks patch single rows when data changes
 * elsewhere.
 */
package com.bravolor.mainmodel.pages;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SwitchCompat;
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
import com.bravolor.mainmodel.helper.HistoryAdapter;
import com.bravolor.mainmodel.helper.HistoryItem;
import com.bravolor.mainmodel.others.GetItemsAsysn;
import com.bravolor.mainmodel.screen.bookmark.BookmarkManager;
import com.bravolor.mainmodel.screen.export.ExportDialog;
import com.bravolor.mainmodel.screen.note.NoteItem;
import com.bravolor.mainmodel.screen.training.ManagerV2;
import com.bravolor.mainmodel.screen.training.Set;
import com.bravolor.model.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

public class PageHistory extends FragmentConnection implements HistoryAdapter.Listener {
    private DatabaseHelper db;
    private HistoryAdapter adapter;

    private MenuItem defaultSortMenuItem, renewItem, sortItem, clearItem;
    private SwitchCompat switchMenuItem, statusLayoutSwitch;

    private RecyclerView list;
    /**
     * Holds the latest page returned by a background query until returnRes merges it. It is kept
     * apart from historyItems so a query never replaces the list the adapter is bound to.
     */
    private List<DictItem> historyItems_;
    /**
     * The list the adapter is bound to. It is created by the first load and afterwards changed in
     * place.
     */
    private List<DictItem> historyItems;
    /**
     * startOffSet is the row offset of the next page to query. It grows by 100 for each scroll
     * load and is reset to 0 by updateList and renew.
     */
    private int sortType, startOffSet;
    /**
     * True when another page may be requested. The scroll listener clears it when it starts a
     * load, and returnRes sets it again only after a load brought rows, so an empty page stops
     * further paging.
     */
    private boolean loadingMore;
    /**
     * Bumped by updateList and renew. Each load records it before querying, and its result is
     * dropped if it changed in the meantime. It is volatile because it is read on the loader
     * thread and written on the UI thread.
     */
    private volatile int loadGeneration;
    private Runnable loadMoreListItems;
    private Runnable returnRes;
    /**
     * Non-null while the selection action bar is showing; onDestroyActionMode and finishActionMode
     * set it back to null.
     */
    private ActionMode mActionMode;
    private View resultLayout;
    private View statusLayout;
    private static Fragment fragment;

    private enum CLEAR_TYPE {
        HOUR, DAY, WEEK, MONTH, ALL
    }

    public static Fragment newInstance() {
        return new PageHistory();
    }

    public static void finish() {
        fragment = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs once per instance. If the inherited flag says the fragment was already
        // created, the database helper, the runnables and the first load are kept as they are.
        if (isFragmentCreated()) {
            return;
        }
        setFragmentCreated(true);
        setHasOptionsMenu(true);

        // Starts in date-descending order at offset 0 with paging armed, which matches the default
        // sort item that renew checks.
        sortType = Configuration.SORT_BY_DATE_DESC;
        startOffSet = 0;
        loadingMore = true;

        db = DatabaseHelper.newInstance(getActivity(), null);
        loadMoreListItems = new Runnable() {
            @Override
            public void run() {
                // The generation is read before the query, so a renew or sort change that happens
                // during the query makes this result stale.
                final int generation = loadGeneration;
                final List<DictItem> rows = db.getHistoryV2(sortType, startOffSet);
                // If the fragment is no longer attached to an activity when the query ends, the
                // rows are discarded.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        // A page queried before a later renew or updateList is dropped.
                        if (generation != loadGeneration) {
                            return;
                        }
                        historyItems_ = rows;
                        returnRes.run();
                    });
                }
            }
        };
        // Merges the page in historyItems_ into the list. It touches the adapter directly, so it
        // must run on the UI thread.
        returnRes = new Runnable() {
            @Override
            public void run() {
                // There is nothing to merge into until the first load has built both the list and
                // the adapter.
                if (historyItems == null || adapter == null) {
                    return;
                }
                if (historyItems_ != null && historyItems_.size() > 0) {
                    // Walks backwards so that removing an entry never shifts an index that has not
                    // been checked yet. Rows already in historyItems are dropped, so a page that
                    // overlaps rows already shown adds no duplicates. Rows can overlap because
                    // onAddHistoryItem inserts at the head and shifts the offsets.
                    // Loading is re-armed only when the query returned rows.
                    for (int i = historyItems_.size() - 1; i >= 0; i--) {
                        if (historyItems.contains(historyItems_.get(i))) {
                            historyItems_.remove(i);
                        }
                    }
                    if (historyItems_.size() > 0) {
                        historyItems.addAll(historyItems_);
                        adapter.notifyDataSetChanged();
                    }
                    loadingMore = true;
                }
                // Runs even for an empty page, so after a renew that found nothing the
                // empty-result view is shown.
                updateResultLayout(historyItems.size());
            }
        };

        // The first page loads off the UI thread. A failed query yields an empty list rather than
        // null, so the adapter is still built.
        new GetItemsAsysn() {
            @Override
            protected String doInBackground(String... strings) {
                try {
                    historyItems = db.getHistoryV2(sortType, startOffSet);
                } catch (Exception e) {
                    historyItems = new ArrayList<>();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Calls the database helper's error listener whenever one is set, on the UI thread
                // after the query.
                if (db != null && db.databaseErrorListener != null) {
                    db.databaseErrorListener.onShowErrorMessage();
                }
                // The view may or may not exist yet. Whichever of this callback and onCreateView
                // runs second attaches the adapter to the list.
                if (historyItems != null && getContext() != null) {
                    adapter = new HistoryAdapter(getContext(), PageHistory.this, historyItems);
                    if (list != null) {
                        list.setAdapter(adapter);
                    }
                    updateResultLayout(historyItems.size());
                }
            }
        }.execute("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_history_v2, container, false);

        list = (RecyclerView) view.findViewById(R.id.list_history_list);
        resultLayout = view.findViewById(R.id.result_layout);
        statusLayout = view.findViewById(R.id.status_layout);
        statusLayoutSwitch = (SwitchCompat) view.findViewById(R.id.status_layout_switch);

        ImageView resultImageView = (ImageView) view.findViewById(R.id.result_image_view);
        resultImageView.setColorFilter(Configuration.getPrimaryColor(getActivity()));

        list.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);
        if (adapter != null) {
            list.setAdapter(adapter);
        }
        if (Configuration.isRunningTest()) {
            list.setVerticalScrollBarEnabled(false);
            list.setHorizontalScrollBarEnabled(false);
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) list.getLayoutManager();
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: with 100 rows loaded and position 5 the last visible one, 100 - 5 = 95
                // is under 100, so a load for the next page starts at once. loadingMore is cleared
                // straight away so further scroll events start no second thread before returnRes
                // re-arms it.
                int total = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (loadingMore && total - lastVisibleItem < 100) {
                    // The offset is advanced before the thread starts because loadMoreListItems
                    // reads startOffSet when it runs.
                    startOffSet += 100;
                    new Thread(null, loadMoreListItems).start();
                    loadingMore = false;
                }
            }
        });

        // historyItems is still null here when the first load has not finished, so the empty view
        // shows until onPostExecute updates it.
        updateResultLayout(historyItems == null ? 0 : historyItems.size());

        // When history is turned off, the status layout with its own switch is shown. The listener
        // is removed before setChecked so applying the state does not reach the menu switch. After
        // that, a user toggle is forwarded to the menu switch, whose listener does the enable or
        // disable work; before the options menu exists, switchMenuItem is null and the toggle has
        // no effect.
        if (!Configuration.getHistoryStatus(getActivity())) {
            statusLayoutSwitch.setOnCheckedChangeListener(null);
            statusLayoutSwitch.setChecked(false);
            statusLayoutSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (switchMenuItem != null) {
                        switchMenuItem.setChecked(isChecked);
                    }
                }
            });
            statusLayout.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void updateResultLayout(int size) {
        // The empty-result view shows only for size 0, and the clear entry is disabled then. Both
        // are null-checked because the view or the menu may not exist yet.
        if (resultLayout != null) {
            resultLayout.setVisibility(size == 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if (clearItem != null) {
            clearItem.setEnabled(size != 0);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.history_options_menu, menu);

        defaultSortMenuItem = menu.findItem(R.id.menu_history_sort_by_date_desc);

        switchMenuItem = (SwitchCompat) menu.findItem(R.id.menu_history_status).getActionView().findViewById(R.id.history_status);
        renewItem = menu.findItem(R.id.menu_history_renew);
        sortItem = menu.findItem(R.id.menu_history_sort);
        clearItem = menu.findItem(R.id.menu_history_clear_items);

        menu.findItem(R.id.menu_history_training).setVisible(Configuration.getPageVisibility(getContext(), Configuration.TRAINING_PAGE_ID));
        menu.findItem(R.id.menu_history_quiz).setVisible(Configuration.getPageVisibility(getContext(), Configuration.QUIZ_PAGE_ID));

        // Renew, sort and clear are enabled only while history is on.
        renewItem.setEnabled(Configuration.getHistoryStatus(getActivity()));
        sortItem.setEnabled(Configuration.getHistoryStatus(getActivity()));
        clearItem.setEnabled(Configuration.getHistoryStatus(getActivity()));
        // The listener is detached while the saved state is applied, so inflating the menu calls
        // neither enable, which would renew the list, nor disable.
        switchMenuItem.setOnCheckedChangeListener(null);
        switchMenuItem.setChecked(Configuration.getHistoryStatus(getActivity()));
        switchMenuItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    enable();
                } else {
                    disable();
                }
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Turns history on: enables the menu actions, hides the status layout, saves the setting and
     * reloads from scratch through renew. statusLayout must already be inflated.
     */
    private void enable() {
        if (renewItem != null) {
            renewItem.setEnabled(true);
        }
        if (sortItem != null) {
            sortItem.setEnabled(true);
        }
        if (clearItem != null) {
            clearItem.setEnabled(true);
        }
        statusLayout.setVisibility(View.GONE);
        Configuration.setHistoryStatus(getContext(), true);
        renew();
    }

    /**
     * Turns history off without clearing the list. It disables the menu actions and shows the
     * status layout with its switch reset to off. The switch listener is rebound as in
     * onCreateView, so turning the switch back on goes through the menu switch.
     */
    private void disable() {
        if (renewItem != null) {
            renewItem.setEnabled(false);
        }
        if (sortItem != null) {
            sortItem.setEnabled(false);
        }
        if (clearItem != null) {
            clearItem.setEnabled(false);
        }
        statusLayoutSwitch.setOnCheckedChangeListener(null);
        statusLayoutSwitch.setChecked(false);
        statusLayoutSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (switchMenuItem != null) {
                    switchMenuItem.setChecked(isChecked);
                }
            }
        });
        statusLayout.setVisibility(View.VISIBLE);
        Configuration.setHistoryStatus(getContext(), false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sort entries share one group. The chosen entry becomes checked, and any id not matched
        // falls back to date descending. updateList then reloads from offset 0 in the new order.
        if (item.getGroupId() == R.id.history_sort_group) {
            item.setChecked(true);
            if (item.getItemId() == R.id.menu_history_sort_by_date_asc) {
                sortType = Configuration.SORT_BY_DATE_ASC;
            } else if (item.getItemId() == R.id.menu_history_sort_by_count_asc) {
                sortType = Configuration.SORT_BY_COUNT_ASC;
            } else if (item.getItemId() == R.id.menu_history_sort_by_count_desc) {
                sortType = Configuration.SORT_BY_COUNT_DESC;
            } else if (item.getItemId() == R.id.menu_history_sort_by_name_asc) {
                sortType = Configuration.SORT_BY_NAME_ASC;
            } else if (item.getItemId() == R.id.menu_history_sort_by_name_desc) {
                sortType = Configuration.SORT_BY_NAME_DESC;
            } else {
                sortType = Configuration.SORT_BY_DATE_DESC;
            }
            updateList();
        } else if (item.getItemId() == R.id.menu_history_renew) {
            renew();
        } else if (item.getItemId() == R.id.menu_history_clear_items_hour) {
            remove(CLEAR_TYPE.HOUR);
        } else if (item.getItemId() == R.id.menu_history_clear_items_day) {
            remove(CLEAR_TYPE.DAY);
        } else if (item.getItemId() == R.id.menu_history_clear_items_week) {
            remove(CLEAR_TYPE.WEEK);
        } else if (item.getItemId() == R.id.menu_history_clear_items_month) {
            remove(CLEAR_TYPE.MONTH);
        } else if (item.getItemId() == R.id.menu_history_clear_items_all) {
            remove(CLEAR_TYPE.ALL);
        } else if (item.getItemId() == R.id.menu_history_training) {
            openTraining();
        } else if (item.getItemId() == R.id.menu_history_quiz) {
            openQuiz();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads from the first page in the current sortType. The list is emptied and the adapter
     * notified before the new thread starts. loadGeneration is bumped first, so a page already in
     * flight for the old order is dropped when it arrives. list must already exist.
     */
    private void updateList() {
        if (historyItems != null) {
            historyItems.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (historyItems_ != null) {
            historyItems_.clear();
        }

        startOffSet = 0;
        loadGeneration++;
        list.scrollToPosition(0);
        new Thread(null, loadMoreListItems).start();
    }

    /**
     * Like updateList, but it also resets the order to date descending and checks the matching
     * menu item. It runs after a clear, after history is enabled and from the renew entry.
     * defaultSortMenuItem and list must already exist.
     */
    private void renew() {
        if (historyItems != null) {
            historyItems.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (historyItems_ != null) {
            historyItems_.clear();
        }
        defaultSortMenuItem.setChecked(true);

        list.scrollToPosition(0);
        startOffSet = 0;
        sortType = Configuration.SORT_BY_DATE_DESC;
        loadGeneration++;

        new Thread(null, loadMoreListItems).start();
    }

    /**
     * Asks for confirmation, then deletes either all history or the rows older than a cutoff.
     */
    private void remove(final CLEAR_TYPE type) {
        Helper.promptConfirmationDialog(R.string.action_confirmation_dialog_message, 0, getContext(), true, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                long status;
                if (type == CLEAR_TYPE.ALL) {
                    status = db.clearHistory();
                } else {
                    // cutoff time in seconds
                    int clearBeforeDate = (int) (type == CLEAR_TYPE.DAY ? (System.currentTimeMillis() - (24 * 60 * 60 * 1000)) / 1000 :
                            type == CLEAR_TYPE.WEEK ? (System.currentTimeMillis() - (7 * 24 * 60 * 60 * 1000)) / 1000 :
                                    type == CLEAR_TYPE.MONTH ? (System.currentTimeMillis() - (30 * 24 * 60 * 60 * 1000L)) / 1000 :
                                            (System.currentTimeMillis() - (60 * 60 * 1000)) / 1000);
                    // Worked cutoffs: DAY subtracts 86,400,000 ms and WEEK 604,800,000 ms, both
                    // within int range. MONTH needs the long literal because 30 days is
                    // 2,592,000,000 ms, above the int maximum of 2,147,483,647. HOUR is the final
                    // fallback. The millisecond result is divided by 1000 and cast to int seconds.
                    status = db.clearHistory(clearBeforeDate);
                }
                // A status of 0 or less leaves the list unchanged and shows no message.
                if (status > 0) {
                    Helper.showSnackMessage(getView(), R.string.messages_successfully_removed, null);
                    renew();
                }
            }
        });
    }

    /**
     * Toggles the row, then starts the action mode on the first selection or finishes it when the
     * last one is cleared. The full refresh on start lets every row redraw for selection mode. The
     * title shows the selected count, for example "3" for three rows.
     */
    @Override
    public void onListItemSelect(HistoryAdapter.DictItemHolder holder) {
        adapter.toggleSelectionItem(holder);
        boolean hasCheckedItems = adapter.getSelectedCount() > 0;
        if (hasCheckedItems && mActionMode == null) {
            mActionMode = ((AppCompatActivity) getActivity())
                    .startSupportActionMode(new ActionModeCallback());
            adapter.notifyDataSetChanged();
        } else if (!hasCheckedItems && mActionMode != null) {
            mActionMode.finish();
        }
        if (mActionMode != null) {
            mActionMode.setTitle(String.valueOf(adapter.getSelectedCount()));
        }
    }

    @Override
    public int getFragmentId() {
        return 2;
    }

    @Override
    public String getTitle() {
        return getString(R.string.nav_history_title);
    }

    @Override
    public void onDictItemClick(int position) {
        // Ignores positions outside the current list and null entries.
        if (historyItems != null && position < historyItems.size() && position >= 0) {
            if (historyItems.get(position) != null) {
                componentBox.showDescription(historyItems.get(position).id, getFragmentId());
            }
        }
    }

    /**
     * Keeps the list in step when an entry is viewed. An entry already present has its view count
     * incremented, takes the new entry's date and moves to the top; otherwise the new entry is
     * inserted at the top. Example: an entry at index 4 with viewCount 2 ends at index 0 with
     * viewCount 3. The cast requires the found entry to be a HistoryItem.
     */
    @Override
    public void onAddHistoryItem(HistoryItem historyItemSelected) {
        if (adapter == null || historyItems == null || historyItemSelected == null) {
            return;
        }
        int index = historyItems.indexOf(historyItemSelected);
        if (index > -1) {
            HistoryItem tempObj = (HistoryItem) historyItems.get(index);
            tempObj.viewCount++;
            tempObj.createdDate = historyItemSelected.createdDate;
            historyItems.remove(index);
            historyItems.add(0, tempObj);
        } else {
            historyItems.add(0, historyItemSelected);
        }
        adapter.notifyDataSetChanged();
        updateResultLayout(historyItems.size());
    }

    @Override
    public void onDeleteItem(int id) {
        if (historyItems == null || adapter == null) {
            return;
        }
        // Finds the row through a probe DictItem that carries only the id, then notifies the
        // adapter of that single removal.
        DictItem dictItem = new DictItem();
        dictItem.id = id;
        int index = historyItems.indexOf(dictItem);
        if (index > -1) {
            historyItems.remove(index);
            adapter.notifyItemRemoved(index);
            updateResultLayout(historyItems.size());
        }
    }

    @Override
    public void onClearHistory() {
        if (historyItems != null) {
            historyItems.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
        }
        updateResultLayout(0);
    }

    /**
     * Deletes one entry from the database and returns the database status. With
     * isUpdateHistoryPage, a row that is still selected is unselected and the action mode is
     * updated. removeSelections passes false, so the selection array does not change while it
     * loops over it. The analytics event is logged only on success.
     */
    @Override
    public long onDeleteHistoryItems(int itemId, boolean isUpdateHistoryPage) {
        long status = db.deleteHistoryItems(itemId);
        if (status > 0) {
            if (isUpdateHistoryPage) {
                if (mActionMode != null && adapter.getSelectedIds() != null && adapter.getSelectedIds().size() > 0 && adapter.getSelectedIds().get(itemId)) {
                    adapter.getSelectedIds().delete(itemId);
                    updateActionMode();
                }
            }
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_HISTORY, AnalyticHelper.ACTION.DELETE, getContext());
        }
        return status;
    }

    /**
     * After confirmation, deletes each selected id from the database and removes from the list
     * only those whose delete reported success. It then closes the action mode and shows the
     * removed message.
     */
    private void removeSelections() {
        Helper.promptConfirmationDialog(R.string.action_confirmation_dialog_message, 0, getContext(), false, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (adapter.getSelectedIds() != null && adapter.getSelectedIds().size() > 0) {
                    for (int i = 0; i < adapter.getSelectedIds().size(); i++) {
                        int itemId = adapter.getSelectedIds().keyAt(i);
                        long status = onDeleteHistoryItems(itemId, false);
                        if (status > 0) {
                            // Removes by an object built from the id rather than by index, so
                            // removals earlier in this loop cannot shift the target.
                            historyItems.remove(new HistoryItem(itemId));
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                finishActionMode();
                Helper.showSnackMessage(getView(), R.string.messages_successfully_removed, null);
            }
        });
    }

    /**
     * Marks the entry for the note's item id as having a note and redraws only that row. An id not
     * in the list is ignored.
     */
    @Override
    public void onAddNote(NoteItem noteItem) {
        if (noteItem != null && historyItems != null && adapter != null) {
            DictItem dictItem = new DictItem(noteItem.getItemId());
            int index = historyItems.indexOf(dictItem);
            if (index > -1) {
                historyItems.get(index).hasNote = true;
                adapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * The reverse of onAddNote: it clears the note flag on the matching row.
     */
    @Override
    public void onDeleteNote(NoteItem noteItem) {
        if (noteItem != null && historyItems != null && adapter != null) {
            DictItem dictItem = new DictItem(noteItem.getItemId());
            int index = historyItems.indexOf(dictItem);
            if (index > -1) {
                historyItems.get(index).hasNote = false;
                adapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Clears the note flag on every row that has one and redraws only those rows.
     */
    @Override
    public void onClearNotes() {
        if (historyItems != null && adapter != null) {
            for (int i = 0; i < historyItems.size(); i++) {
                if (historyItems.get(i).hasNote) {
                    historyItems.get(i).hasNote = false;
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Flags the matching row as edited and redraws it. onUpdateItemDescription does the same, and
     * onRestoreItemDescription clears the flag.
     */
    @Override
    public void onEditItemDescription(DictItem item) {
        if (item == null || historyItems == null || adapter == null) {
            return;
        }
        int index = historyItems.indexOf(item);
        if (index > -1) {
            historyItems.get(index).isEdited = true;
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onRestoreItemDescription(DictItem item) {
        if (item == null || historyItems == null || adapter == null) {
            return;
        }
        int index = historyItems.indexOf(item);
        if (index > -1) {
            historyItems.get(index).isEdited = false;
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onUpdateItemDescription(DictItem item) {
        if (item == null || historyItems == null || adapter == null) {
            return;
        }
        int index = historyItems.indexOf(item);
        if (index > -1) {
            historyItems.get(index).isEdited = true;
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Reapplies the adapter's style and rebinds every row.
     */
    @Override
    public void onUpdateViews() {
        if (adapter == null) {
            return;
        }
        adapter.updateStyle();
        adapter.notifyDataSetChanged();
    }

    /**
     * Used after a row is unselected outside onListItemSelect. It refreshes the count title, or
     * finishes the mode when nothing is left selected.
     */
    private void updateActionMode() {
        boolean hasCheckedItems = adapter.getSelectedCount() > 0;
        if (hasCheckedItems && mActionMode != null) {
            mActionMode.setTitle(String.valueOf(adapter.getSelectedCount()));
        } else if (!hasCheckedItems && mActionMode != null) {
            mActionMode.finish();
        }
    }

    /**
     * Finishes the mode and drops the reference, so a second call does nothing.
     */
    private void finishActionMode() {
        if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
        }
    }

    /**
     * Checkbox taps change the selection only while the action mode is open; otherwise they are
     * ignored.
     */
    @Override
    public void onCheckBoxClicked(HistoryAdapter.DictItemHolder dictItemHolder) {
        if (mActionMode != null) {
            onListItemSelect(dictItemHolder);
        }
    }

    /**
     * Passes the selected ids to the export dialog in the key order of the adapter's selection
     * array. The dialog is shown only while the activity is not finishing, and a failure to show
     * it is recorded with Crashlytics. The analytics event is logged either way.
     */
    private void exportItems() {
        if (adapter.getSelectedIds() == null || adapter.getSelectedIds().size() == 0) {
            return;
        }
        int[] selectedItems = new int[adapter.getSelectedIds().size()];
        for (int i = 0; i < selectedItems.length; i++) {
            selectedItems[i] = adapter.getSelectedIds().keyAt(i);
        }
        ExportDialog exportDialog = ExportDialog.newInstance(selectedItems);
        exportDialog.getLifecycle().addObserver(componentBox);
        if (getActivity() != null && !getActivity().isFinishing()) {
            try {
                exportDialog.show(getFragmentManager(), "export_dialog");
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_HISTORY, AnalyticHelper.ACTION.EXPORT_DLG, getContext());
    }

    /**
     * Follows the same flow as exportItems, but for the text-to-speech dialog.
     */
    private void showTextToSpeechDialog() {
        if (adapter.getSelectedIds() == null || adapter.getSelectedIds().size() == 0) {
            return;
        }
        int[] selectedItems = new int[adapter.getSelectedIds().size()];
        for (int i = 0; i < selectedItems.length; i++) {
            selectedItems[i] = adapter.getSelectedIds().keyAt(i);
        }
        if (selectedItems.length > 0) {
            DialogTextToSpeech dialogTextToSpeech = DialogTextToSpeech.newInstance(selectedItems);
            dialogTextToSpeech.getLifecycle().addObserver(componentBox);
            if (getActivity() != null && !getActivity().isFinishing()) {
                try {
                    dialogTextToSpeech.show(getFragmentManager(), "tts_dialog");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_HISTORY, AnalyticHelper.ACTION.TTS_PLAYER, getContext());
        }
    }

    /**
     * Collects the selected ids in reverse key order, so keys 3, 7, 9 become 9, 7, 3, and opens
     * the bookmark dialog to add them. Its listener, set before the dialog is shown, clears the
     * selection, closes the action mode and shows the added message.
     */
    private void addItemsToBookmark() {
        if (adapter.getSelectedIds() == null || adapter.getSelectedIds().size() == 0) {
            return;
        }
        int size = adapter.getSelectedIds().size();
        int[] selectedItems = new int[size];
        for (int i = 0; i < size; i++) {
            selectedItems[i] = adapter.getSelectedIds().keyAt(size - 1 - i);
        }
        BookmarkManager bookmarkManager = BookmarkManager.newInstance(selectedItems, BookmarkManager.ACTION_TYPE.ADD_ITEMS);
        bookmarkManager.getLifecycle().addObserver(componentBox);
        bookmarkManager.setListener(() -> {
            if (adapter != null) {
                adapter.removeSelection();
            }
            finishActionMode();
            Helper.showSnackMessage(getView(), R.string.messages_successfully_added, null);
        });
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        try {
            bookmarkManager.show(getFragmentManager(), "bookmark_dialog");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Marks each selected entry as a favorite, walking the ids in reverse key order. Ids with no
     * stored item are skipped. Only items whose update returns FAV_UPDATE get favorite set to 1
     * and an AddFavorite action sent through componentBox. Finishing the mode afterwards clears
     * the selection in onDestroyActionMode.
     */
    private void addFavoriteItems() {
        if (adapter == null || adapter.getSelectedIds() == null || adapter.getSelectedIds().size() == 0) {
            return;
        }
        int size = adapter.getSelectedIds().size();
        for (int i = 0; i < size; i++) {
            int itemId = adapter.getSelectedIds().keyAt(size - 1 - i);
            DictItem dictItem = db.getItem(itemId, false, false);
            if (dictItem == null) {
                continue;
            }
            if (db.updateFavorite(dictItem.id, true) == DatabaseHelper.FAV_UPDATE) {
                dictItem.favorite = 1;
                componentBox.sendProcess(new Action.AddFavorite(getFragmentId(), dictItem));
            }
        }
        mActionMode.finish();
        adapter.notifyDataSetChanged();
        Helper.showSnackMessage(getView(), R.string.messages_successfully_added, null);
    }

    /**
     * Opens the training manager over the history set. Any error while creating or showing it is
     * ignored, and the analytics event is logged regardless.
     */
    private void openTraining() {
        try {
            ManagerV2 managerV2Dialog = ManagerV2.Companion.newInstance(1, 1, new Set.HistorySet());
            managerV2Dialog.getLifecycle().addObserver(componentBox);
            managerV2Dialog.show(getFragmentManager(), "set_manager");
        } catch (Exception ignore) {
        }
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_HISTORY, AnalyticHelper.ACTION.TRAINING, getContext());
    }

    /**
     * Same as openTraining, but it passes 2 instead of 1 as the second argument and logs the quiz
     * event.
     */
    private void openQuiz() {
        try {
            ManagerV2 managerV2Dialog = ManagerV2.Companion.newInstance(1, 2, new Set.HistorySet());
            managerV2Dialog.getLifecycle().addObserver(componentBox);
            managerV2Dialog.show(getFragmentManager(), "set_manager");
        } catch (Exception ignore) {
        }
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_HISTORY, AnalyticHelper.ACTION.QUIZ, getContext());
    }

    /**
     * Callbacks of the selection action bar, whose lifetime matches mActionMode.
     */
    private class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onActionItemClicked(ActionMode mode, final MenuItem item) {
            if (item.getItemId() == R.id.action_mode_delete) removeSelections();
            else if (item.getItemId() == R.id.action_mode_favorite) addFavoriteItems();
            else if (item.getItemId() == R.id.action_mode_export) exportItems();
            else if (item.getItemId() == R.id.action_mode_tts) showTextToSpeechDialog();
            else if (item.getItemId() == R.id.action_mode_bookmark) addItemsToBookmark();
            // Returning true marks every click as handled, including ids that match no branch.
            return true;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.action_mode_selected_menu_v2, menu);
            // Entries for features that are unsupported, or whose pages are hidden, are made
            // invisible before the bar appears. componentBox is then switched into action mode and
            // asked to update the description view size.
            if (!Configuration.isTtsSupport(getActivity())) {
                menu.findItem(R.id.action_mode_tts).setVisible(false);
            }
            if (!Configuration.getPageVisibility(getContext(), Configuration.FAVORITE_PAGE_ID)) {
                menu.findItem(R.id.action_mode_favorite).setVisible(false);
            }
            if (!Configuration.getPageVisibility(getContext(), Configuration.BOOKMARK_PAGE_ID)) {
                menu.findItem(R.id.action_mode_bookmark).setVisible(false);
            }
            if (!Configuration.isExportSupport(getActivity())) {
                menu.findItem(R.id.action_mode_export).setVisible(false);
            }
            componentBox.setEnableActionMode(true);
            componentBox.descriptionViewUpdateSize();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Undoes the componentBox changes made in onCreateActionMode, clears the adapter's
            // selection and drops the mode so the next selection starts a new one.
            if (componentBox != null) {
                componentBox.setEnableActionMode(false);
                componentBox.descriptionViewUpdateSize();
            }
            adapter.removeSelection();
            if (mActionMode != null) {
                mActionMode = null;
            }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returns false because the menu built in onCreateActionMode is never changed
            // afterwards.
            return false;
        }
    }
}
