/*
 * Shows the user's bookmarks and, after one is chosen, the dictionary items saved in it, switching
 * between two stacked RecyclerViews inside one fragment. Bookmarks and items are read from
 * DatabaseHelper on background threads (GetItemsAsysn tasks or a plain Thread), then the in-memory
 * lists are updated and their adapters notified on the UI thread. The toolbar spinner drives
 * navigation: its first entry returns to the bookmark list, and any other entry opens that
 * bookmark, while activeBookmark records which mode is showing and updateOptionsMenu toggles the
 * menu to match. Event callbacks from the rest of the app patch the same shared lists in place.
 * Selecting items starts an ActionMode whose callback runs bulk actions on the selection.
 */
package com.bravolor.mainmodel.screen.bookmark;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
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
import com.bravolor.mainmodel.helper.db.Enums;
import com.bravolor.mainmodel.others.GetItemsAsysn;
import com.bravolor.mainmodel.pages.DialogTextToSpeech;
import com.bravolor.mainmodel.screen.export.ExportDialog;
import com.bravolor.mainmodel.screen.note.NoteItem;
import com.bravolor.mainmodel.screen.training.ManagerV2;
import com.bravolor.mainmodel.screen.training.Set;
import com.bravolor.model.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

/**
 * Acts as BookmarkAdapter.Listener, so row clicks, selections and deletes from the adapters come
 * back here. Many methods below read activeBookmark, items, bookmarks and spinnerItems, so those
 * fields must stay consistent with one another.
 */
public class PageBookmark extends FragmentConnection implements BookmarkAdapter.Listener {

    /**
     * Shows the bookmark list; it is hidden while one bookmark's items are shown.
     */
    RecyclerView recyclerView;
    /**
     * Shows the items of activeBookmark; it gets a new adapter each time a bookmark is opened.
     */
    RecyclerView itemRecyclerView;
    /**
     * Backing list of bookmarkAdapter. It is assigned once by the onCreate task and is changed in
     * place after that, so the adapter keeps pointing at the same list.
     */
    List<Bookmark> bookmarks;
    /**
     * Null while the bookmark list is showing. The spinner listener uses null here to tell opening
     * a bookmark from the list apart from switching directly between bookmarks.
     */
    List<DictItem> items;
    DatabaseHelper db;
    BookmarkAdapter bookmarkAdapter;
    BookmarkItemAdapter itemAdapter;

    /**
     * Non-null only while item selection mode is running. onDestroyActionMode sets it back to
     * null.
     */
    private ActionMode mActionMode;

    /**
     * Mode switch for the whole page: null means the bookmark list is shown, non-null means the
     * items of this bookmark are shown. It is taken from the bookmarks list itself, so changes to
     * its fields also show in that list.
     */
    private Bookmark activeBookmark;
    ArrayAdapter<SpinnerItem> spinnerAdapter;
    /**
     * Entry 0 is the "all bookmarks" title with id -1. Each later entry mirrors one bookmark by
     * id. Its order is not re-sorted when bookmarks is sorted, so indexes in the two lists can
     * differ.
     */
    List<SpinnerItem> spinnerItems = new ArrayList<>();
    Spinner toolbarTitleSpinner;

    /**
     * Kept after the first build so that later calls to initSpinnerOnToolbar reattach the same
     * view, with its spinner and selection, instead of rebuilding it.
     */
    private View toolbarCustomView = null;

    MenuItem bookmarkSortMenuItem;
    MenuItem bookmarkAddMenuItem;
    MenuItem bookmarkEdit;
    MenuItem bookmarkClearItems;
    MenuItem bookmarkRenewItem;
    MenuItem bookmarkRemove;
    MenuItem bookmarkItemsSortMenuItem;
    private MenuItem bookmarkItemsExportMenuItem;
    MenuItem bookmarkItemsQuizMenuItem;
    MenuItem bookmarkItemsTrainingMenuItem;
    MenuItem bookmarkItemsTtsMenuItem;
    MenuItem bookmarkItemsSelectAll;

    /**
     * Radio items that are checked again when a list is reloaded, so the checked sort option
     * matches the reset order.
     */
    MenuItem bookmarkItemsDefaultSortTypeMenuItem;
    MenuItem bookmarksDefaultSortTypeMenuItem;

    /**
     * Empty-state layout, shown only when the current list count is zero.
     */
    LinearLayout resultLayout;
    ImageView resultImageView;
    private static Fragment fragment;

    public static Fragment newInstance() {
        return new PageBookmark();
    }

    public static void finish() {
    }

    /**
     * Clears the list first so the user sees it empty at once, then reloads bookmarks from the
     * database on a new thread. It does nothing until the list, the adapter and the view all
     * exist.
     */
    private void renew() {
        if (bookmarks != null && bookmarkAdapter != null && recyclerView != null) {
            bookmarks.clear();
            bookmarkAdapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
            // Loaded bookmarks come back unsorted by this page, so the date-descending sort option
            // is checked again.
            bookmarksDefaultSortTypeMenuItem.setChecked(true);
            Log.v("trace", "tracebookmark: 2");
            new Thread(null, new Runnable() {
                public void run() {
                    Log.v("trace", "tracebookmark: 3");
                    Log.v("trace", "tracebookmark: 3. db" + (db == null));
                    Log.v("trace", "tracebookmark: 3. bookmarks" + (bookmarks == null));
                    Log.v("trace", "tracebookmark: 3. getActivity()" + (getActivity() == null));
                    Log.v("trace", "tracebookmark: 3. spinnerItems" + (spinnerItems == null));
                    // The fragment can detach while the thread is starting. In that case, or if
                    // any field is missing, nothing is loaded and the list stays empty.
                    if (db != null && bookmarks != null && bookmarkAdapter != null && getActivity() != null && spinnerItems != null) {
                        List<Bookmark> tempBookmarks = new ArrayList<>();
                        Log.v("trace", "tracebookmark: 4");
                        try {
                            // If the query throws, tempBookmarks keeps its empty list, so the
                            // screen ends with no bookmarks rather than a crash.
                            tempBookmarks = db.getBookmarks();
                            Log.v("trace", "tracebookmark: 5: " + tempBookmarks.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Copied into a final local so the UI-thread Runnable can capture it.
                        final List<Bookmark> loadedBookmarks = tempBookmarks;
                        // The title string is read here, while the fragment is known to be
                        // attached, and then passed into the Runnable.
                        final String allTitle = getString(R.string.nav_bookmark_title);
                        // The lists and their adapter notices are updated on the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.v("trace", "tracebookmark: 6");
                                // The list is cleared again because the UI may have added entries
                                // while the query ran. The spinner is then rebuilt in database
                                // order, with the "all" entry at index 0.
                                bookmarks.clear();
                                bookmarks.addAll(loadedBookmarks);
                                spinnerItems.clear();
                                spinnerItems.add(new SpinnerItem(-1, allTitle));
                                for (Bookmark bookmark : bookmarks) {
                                    spinnerItems.add(new SpinnerItem(bookmark.id, bookmark.title));
                                }
                                bookmarkAdapter.notifyDataSetChanged();
                                spinnerAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Opens SimpleBookmarkManager with mode value 1 and the open bookmark. It does nothing when no
     * bookmark is open or the activity is finishing. A failure while showing the dialog is
     * reported to Crashlytics instead of being thrown.
     */
    public void edit() {
        if (activeBookmark != null) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                try {
                    SimpleBookmarkManager.show(getActivity(), 1, activeBookmark);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
    }

    /**
     * finish() also triggers onDestroyActionMode, which clears the item selection. The field is
     * nulled here as well so later checks see that no mode is running.
     */
    private void finishActionMode() {
        if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
        }
    }

    /**
     * Creates view for recyclerview and types
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflates both lists. The bookmark adapter may not exist yet because onCreate loads it in
        // the background, in which case onPostExecute attaches it later. The item list gets no
        // adapter until a bookmark is opened.
        View view = layoutInflater.inflate(R.layout.page_bookmark_v2, viewGroup, false);
        resultLayout = view.findViewById(R.id.result_layout);
        resultImageView = view.findViewById(R.id.result_image_view);
        recyclerView = view.findViewById(R.id.recycler_view);

        itemRecyclerView = view.findViewById(R.id.bookmark_items_recycler_view);

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        if (bookmarkAdapter != null) {
            recyclerView.setAdapter(bookmarkAdapter);
        }

        itemRecyclerView.setHasFixedSize(true);
        itemRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        resultImageView.setColorFilter(Configuration.getPrimaryColor(getActivity()));
        // Before loading finishes, bookmarks is null, the count passed is 0, and the empty-state
        // layout stays visible until onPostExecute updates it.
        updateResultLayout(bookmarks != null ? bookmarks.size() : 0);
        return view;
    }

    /**
     * Opens SimpleBookmarkManager with mode value 0 and no bookmark. Failures are sent to
     * Crashlytics.
     */
    private void create() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            try {
                SimpleBookmarkManager.show(getActivity(), 0, null);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    @Override
    public void onCreateMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        Timber.v("bug1: onCreateMenu");
        inflater.inflate(R.menu.bookmark_options_menu, menu);

        bookmarkSortMenuItem = menu.findItem(R.id.menu_bookmark_sort);
        bookmarkAddMenuItem = menu.findItem(R.id.menu_bookmark_add);
        bookmarkRenewItem = menu.findItem(R.id.menu_bookmark_renew);

        bookmarkItemsSortMenuItem = menu.findItem(R.id.menu_bookmark_items_sort);
        bookmarkItemsTtsMenuItem = menu.findItem(R.id.menu_bookmark_items_tts);
        bookmarkEdit = menu.findItem(R.id.menu_bookmark_edit);
        bookmarkClearItems = menu.findItem(R.id.menu_bookmark_clear_items);
        bookmarkRemove = menu.findItem(R.id.menu_bookmark_remove);
        bookmarkItemsSelectAll = menu.findItem(R.id.menu_bookmark_items_select_all);

        bookmarkItemsDefaultSortTypeMenuItem = menu.findItem(R.id.menu_bookmark_items_sort_by_date_desc);
        bookmarksDefaultSortTypeMenuItem = menu.findItem(R.id.menu_bookmark_sort_by_date_desc);

        // When a feature is off, its item is hidden and its field is not assigned from this menu.
        // Because updateOptionsMenu checks each field for null, a null field keeps the item
        // hidden.
        if (Configuration.isExportSupport(getContext())) {
            bookmarkItemsExportMenuItem = menu.findItem(R.id.menu_bookmark_items_export);
        } else menu.findItem(R.id.menu_bookmark_items_export).setVisible(false);

        if (Configuration.getPageVisibility(getContext(), Configuration.TRAINING_PAGE_ID)) {
            bookmarkItemsTrainingMenuItem = menu.findItem(R.id.menu_bookmark_items_training);
        } else menu.findItem(R.id.menu_bookmark_items_training).setVisible(false);

        if (Configuration.getPageVisibility(getContext(), Configuration.QUIZ_PAGE_ID)) {
            bookmarkItemsQuizMenuItem = menu.findItem(R.id.menu_bookmark_items_quiz);
        } else menu.findItem(R.id.menu_bookmark_items_quiz).setVisible(false);

        // Must run after the fields are captured so that visibility matches the current mode. The
        // spinner is then attached to the toolbar.
        updateOptionsMenu();
        initSpinnerOnToolbar();
        super.onCreateMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        Timber.v("bug1: OnResume");
        super.onResume();
    }

    /**
     * Creates Db and gets all bookmark and init the bookmarkAdapter
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Timber.v("bug1: onCreate");
        activeBookmark = null;
        toolbarCustomView = null;
        setFragmentCreated(true);
        db = DatabaseHelper.newInstance(getActivity(), null);
        new GetItemsAsysn() {
            @Override
            protected String doInBackground(String... params) {
                try {
                    // On a database exception the list becomes empty instead of null, so
                    // onPostExecute can call size() on it.
                    bookmarks = db.getBookmarks();
                } catch (Exception ex) {
                    bookmarks = new ArrayList<>();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String temp) {
                super.onPostExecute(temp);
                // Runs on the UI thread after the load, and lets the database report any error it
                // recorded.
                if (db != null && db.databaseErrorListener != null) {
                    db.databaseErrorListener.onShowErrorMessage();
                }
                // The adapter is only built while the fragment is attached. It is attached to
                // recyclerView here only if onCreateView has already run; otherwise onCreateView
                // attaches it.
                if (getActivity() != null) {
                    bookmarkAdapter = new BookmarkAdapter(getActivity(), PageBookmark.this, bookmarks);
                    if (recyclerView != null) {
                        recyclerView.setAdapter(bookmarkAdapter);
                    }
                    updateResultLayout(bookmarks.size());
                }
            }
        }.execute("");
    }

    /**
     * customize toolbar
     */
    @Override
    public void customizeToolbar() {
        Timber.v("bug1: customizeToolbar");
        super.customizeToolbar();
        initSpinnerOnToolbar();
    }

    /**
     * Updates toolbar visibility
     */
    private void updateOptionsMenu() {
        if (activeBookmark != null) {
            if (bookmarkSortMenuItem != null)
                bookmarkSortMenuItem.setVisible(false);
            if (bookmarkAddMenuItem != null)
                bookmarkAddMenuItem.setVisible(false);
            if (bookmarkRenewItem != null)
                bookmarkRenewItem.setVisible(false);

            if (bookmarkItemsSortMenuItem != null)
                bookmarkItemsSortMenuItem.setVisible(true);
            if (bookmarkItemsExportMenuItem != null)
                bookmarkItemsExportMenuItem.setVisible(true);

            if (bookmarkItemsTrainingMenuItem != null) {
                bookmarkItemsTrainingMenuItem.setVisible(true);
            }
            if (bookmarkItemsQuizMenuItem != null) {
                bookmarkItemsQuizMenuItem.setVisible(true);
            }

            if (bookmarkItemsTtsMenuItem != null)
                bookmarkItemsTtsMenuItem.setVisible(true);
            if (bookmarkEdit != null)
                bookmarkEdit.setVisible(true);
            if (bookmarkClearItems != null)
                bookmarkClearItems.setVisible(true);
            if (bookmarkRemove != null)
                bookmarkRemove.setVisible(true);
            if (bookmarkItemsSelectAll != null)
                bookmarkItemsSelectAll.setVisible(true);

            // Every opened bookmark starts in date-descending order, matching the sort keys that
            // showBookmarkItems stores.
            if (bookmarkItemsDefaultSortTypeMenuItem != null)
                bookmarkItemsDefaultSortTypeMenuItem.setChecked(true);

            // Item actions stay visible but are disabled while items is null (still loading) or
            // empty. For example, an empty bookmark shows export, training, quiz, listen, clear
            // and select-all greyed out, while edit and remove stay enabled. onPostExecute calls
            // this again once items arrive.
            if (bookmarkItemsExportMenuItem != null) {
                bookmarkItemsExportMenuItem.setEnabled(items != null && items.size() > 0);
            }

            if (bookmarkItemsTrainingMenuItem != null) {
                bookmarkItemsTrainingMenuItem.setEnabled(items != null && items.size() > 0);
            }

            if (bookmarkItemsQuizMenuItem != null) {
                bookmarkItemsQuizMenuItem.setEnabled(items != null && items.size() > 0);
            }

            if (bookmarkItemsTtsMenuItem != null) {
                bookmarkItemsTtsMenuItem.setEnabled(items != null && items.size() > 0);
            }
            if (bookmarkClearItems != null)
                bookmarkClearItems.setEnabled(items != null && items.size() > 0);

            if (bookmarkItemsSelectAll != null)
                bookmarkItemsSelectAll.setEnabled(items != null && items.size() > 0);
        } else {
            if (bookmarkSortMenuItem != null)
                bookmarkSortMenuItem.setVisible(true);
            if (bookmarkAddMenuItem != null)
                bookmarkAddMenuItem.setVisible(true);
            if (bookmarkRenewItem != null)
                bookmarkRenewItem.setVisible(true);

            if (bookmarkItemsSortMenuItem != null)
                bookmarkItemsSortMenuItem.setVisible(false);
            if (bookmarkItemsExportMenuItem != null)
                bookmarkItemsExportMenuItem.setVisible(false);

            if (bookmarkItemsTrainingMenuItem != null) {
                bookmarkItemsTrainingMenuItem.setVisible(false);
            }
            if (bookmarkItemsQuizMenuItem != null) {
                bookmarkItemsQuizMenuItem.setVisible(false);
            }

            if (bookmarkItemsTtsMenuItem != null)
                bookmarkItemsTtsMenuItem.setVisible(false);
            if (bookmarkEdit != null)
                bookmarkEdit.setVisible(false);
            if (bookmarkClearItems != null)
                bookmarkClearItems.setVisible(false);
            if (bookmarkRemove != null)
                bookmarkRemove.setVisible(false);
            if (bookmarkItemsSelectAll != null)
                bookmarkItemsSelectAll.setVisible(false);
        }
    }

    /**
     * Asks for confirmation, then deletes the bookmark. The local lists change only when the
     * database reports at least one deleted row.
     */
    public void removeBookmark(int bookmarkId) {
        Helper.promptConfirmationDialog(R.string.action_confirmation_dialog_message, 0,
                getContext(), true, false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (db.deleteBookmark(bookmarkId) > 0) {
                            // The bookmark's item rows are cleared too, so none are left pointing
                            // at the deleted bookmark.
                            db.clearBookmarkItems(bookmarkId);
                            Helper.showSnackMessage(getView(),
                                    R.string.preference_text_bookmark_removed, null);

                            // The entry is found by id alone, because SpinnerItem equality ignores
                            // the title.
                            int spinnerIndex = spinnerItems.indexOf(new SpinnerItem(bookmarkId, ""));
                            if (spinnerIndex > -1) {
                                spinnerItems.remove(spinnerIndex);
                                spinnerAdapter.notifyDataSetChanged();
                            }

                            Timber.v("bug1: toolbarTitleSpinner.setSelection 5");
                            // Going back to spinner entry 0 makes the spinner listener call
                            // showBookmarks if this bookmark was open.
                            toolbarTitleSpinner.setSelection(0);

                            // The lookup builds a Bookmark from the id only, so it finds the entry
                            // only if Bookmark equality compares ids.
                            int index = bookmarks.indexOf(new Bookmark(bookmarkId));
                            if (index > -1) {
                                bookmarks.remove(index);
                                bookmarkAdapter.notifyItemRemoved(index);
                            }

                            // Sends the deletion through componentBox, tagged with this page's id.
                            componentBox.sendProcess(new Action.DeleteBookmark(getFragmentId(),
                                    bookmarkId));
                            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.BOOKMARK,
                                    AnalyticHelper.ACTION.REMOVE, getContext());
                        }
                    }
                });
    }

    /**
     * Asks for confirmation, then clears every item of the bookmark. The UI changes only if the
     * database cleared at least one row.
     */
    public void removeBookmarkItems(int bookmarkId) {
        Helper.promptConfirmationDialog(R.string.action_confirmation_dialog_message, 0,
                getContext(), true, false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (db.clearBookmarkItems(bookmarkId) > 0) {
                            componentBox.sendProcess(new Action.DeleteBookmarkItems(getFragmentId(),
                                    bookmarkId));
                            Helper.showSnackMessage(getView(),
                                    R.string.preference_text_bookmark_items_cleared, null);

                            // The count is read before clear() because notifyItemRangeRemoved
                            // needs the size from before removal. For example, 7 items produce
                            // notifyItemRangeRemoved(0, 7).
                            int count = items.size();
                            if (items != null) {
                                items.clear();
                            }
                            itemAdapter.notifyItemRangeRemoved(0, count);

                            int index = bookmarks.indexOf(new Bookmark(bookmarkId));
                            if (index > -1) {
                                // The bookmark row in the list now shows zero items.
                                bookmarks.get(index).itemsCount = 0;
                                bookmarkAdapter.notifyItemChanged(index);
                            }
                            updateResultLayout(0);

                            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_BOOKMARK,
                                    AnalyticHelper.ACTION.CLEAR_ITEMS, getContext());
                        }
                    }
                });
    }

    /**
     * Updates resultLayout
     */
    public void updateResultLayout(int i) {
        if (resultLayout != null) {
            resultLayout.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Gets fragment id
     */
    @Override
    public int getFragmentId() {
        // This id tags every Action sent through componentBox and the showDescription call from
        // this page.
        return 5;
    }

    /**
     * Updates resultLayout
     */
    @Override
    public void updateResultLayout() {
        Timber.v("bug1: updateResultLayout");
        if (itemAdapter != null) {
            updateResultLayout(itemAdapter.getItemCount());
        }
    }

    /**
     * Updates colors
     */
    @Override
    public void onUpdateViews() {
        if (bookmarkAdapter != null && bookmarks != null) {
            bookmarkAdapter.updateStyle();
            bookmarkAdapter.notifyItemRangeChanged(0, bookmarks.size());
        }

        if (activeBookmark != null) {
            if (itemAdapter != null && items != null) {
                itemAdapter.updateStyle();
                itemAdapter.notifyItemRangeChanged(0, items.size());
            }
        }
    }

    /**
     * On back press event
     */
    @Override
    public boolean onBackPressed() {
        Timber.v("bug1: onBackPressed");
        if (activeBookmark != null) {
            if (toolbarTitleSpinner != null) {
                Timber.v("bug1: toolbarTitleSpinner.setSelection 2");
                toolbarTitleSpinner.setSelection(0);
            }
            return false;
        }
        return true;
    }

    /**
     * On menu choose option
     */
    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        /************************************************************
         * Sorts bookmark
         */
        if (menuItem.getGroupId() == R.id.bookmark_sort_group) {
            menuItem.setChecked(true);
            if (menuItem.getItemId() == R.id.menu_bookmark_sort_by_date_desc) {
                sortBookmarks(0);
            } else if (menuItem.getItemId() == R.id.menu_bookmark_sort_by_date_asc) {
                sortBookmarks(1);
            } else if (menuItem.getItemId() == R.id.menu_bookmark_sort_by_name_desc) {
                sortBookmarks(2);
            } else {
                sortBookmarks(3);
            }
        }
        /************************************************************
         * Sorts bookmarkItem
         */
        else if (menuItem.getGroupId() == R.id.bookmark_items_sort_group) {
            menuItem.setChecked(true);
            String sortType;
            String sortColumn;
            if (menuItem.getItemId() == R.id.menu_bookmark_items_sort_by_date_desc) {
                sortColumn = "bi_id";
                sortType = Enums.DESC;
                sortBookmarkItems(0);
            } else if (menuItem.getItemId() == R.id.menu_bookmark_items_sort_by_date_asc) {
                sortColumn = "bi_id";
                sortType = Enums.ASC;
                sortBookmarkItems(1);
            } else if (menuItem.getItemId() == R.id.menu_bookmark_items_sort_by_name_desc) {
                sortColumn = "ii_i_title";
                sortType = Enums.DESC;
                sortBookmarkItems(2);
            } else {
                sortColumn = "ii_i_title";
                sortType = Enums.ASC;
                sortBookmarkItems(3);
            }
            Configuration.setLastValue(getContext(), "last_bookmark_sort_column",
                    sortColumn);
            Configuration.setLastValue(getContext(), "last_bookmark_sort_type",
                    sortType);
        } else if (menuItem.getItemId() == R.id.menu_bookmark_items_export) {
            exportItems();
        } else if (menuItem.getItemId() == R.id.menu_bookmark_items_tts) {
            listenItems();
        } else if (menuItem.getItemId() == R.id.menu_bookmark_edit) {
            edit();
        } else if (menuItem.getItemId() == R.id.menu_bookmark_clear_items) {
            // Clearing and removing act only on the open bookmark.
            if (activeBookmark != null) {
                removeBookmarkItems(activeBookmark.id);
            }
        } else if (menuItem.getItemId() == R.id.menu_bookmark_remove) {
            if (activeBookmark != null) {
                removeBookmark(activeBookmark.id);
            }
        } else if (menuItem.getItemId() == R.id.menu_bookmark_items_select_all) {
            selectAll();
        } else if (menuItem.getItemId() == R.id.menu_bookmark_renew) {
            renew();
        } else if (menuItem.getItemId() == R.id.menu_bookmark_add) {
            create();
        } else if (menuItem.getItemId() == R.id.menu_bookmark_items_training) {
            openTraining();
        } else if (menuItem.getItemId() == R.id.menu_bookmark_items_quiz) {
            openQuiz();
        }
        // Every branch still reaches the superclass and returns its result.
        return super.onMenuItemSelected(menuItem);
    }

    /**
     * Collects the ids of all shown items in list order and opens ExportDialog with them. With an
     * empty list the ids array is empty, but the menu item is disabled in that state. Analytics is
     * logged even when the activity is finishing and the dialog is not shown.
     */
    private void exportItems() {
        if (items == null) {
            return;
        }
        int[] ids = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            ids[i] = items.get(i).id;
        }
        ExportDialog dialog = ExportDialog.newInstance(ids);
        // componentBox is added as a lifecycle observer of the dialog before it is shown.
        dialog.getLifecycle().addObserver(componentBox);

        if (getActivity() != null && !getActivity().isFinishing()) {
            try {
                dialog.show(getFragmentManager(), "export_dialog");
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_BOOKMARK,
                AnalyticHelper.ACTION.EXPORT_DLG, getContext());
    }

    /**
     * Same as exportItems, but uses the adapter's selection in selection order. It does nothing
     * when nothing is selected.
     */
    private void exportSelectedItems() {
        if (itemAdapter != null && itemAdapter.getSelectedIds() != null && itemAdapter.getSelectedIds().size() != 0) {
            int[] ids = new int[itemAdapter.getSelectedIds().size()];
            for (int i = 0; i < itemAdapter.getSelectedIds().size(); i++) {
                ids[i] = itemAdapter.getSelectedIds().get(i).id;
            }
            ExportDialog dialog = ExportDialog.newInstance(ids);
            dialog.getLifecycle().addObserver(componentBox);

            if (getActivity() != null && !getActivity().isFinishing()) {
                try {
                    dialog.show(getFragmentManager(), "export_dialog");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_BOOKMARK,
                    AnalyticHelper.ACTION.EXPORT_DLG, getContext());
        }
    }

    /**
     * Opens BookmarkManager for the selected items, either to add them to a bookmark or to copy
     * them to another one.
     */
    private void addItemsToBookmark() {
        if (itemAdapter != null && itemAdapter.getSelectedIds() != null && itemAdapter.getSelectedIds().size() != 0) {
            int[] ids = new int[itemAdapter.getSelectedIds().size()];
            for (int i = 0; i < itemAdapter.getSelectedIds().size(); i++) {
                // The ids are stored in reverse selection order. For example, a selection [a, b,
                // c] gives ids [c, b, a].
                int position = itemAdapter.getSelectedIds().size() - 1 - i;
                ids[i] = itemAdapter.getSelectedIds().get(position).id;
            }
            // More than one id uses ADD_ITEMS; a single id uses ADD_ITEM.
            BookmarkManager dialog = BookmarkManager.newInstance(ids, ids.length > 1 ? BookmarkManager.ACTION_TYPE.ADD_ITEMS : BookmarkManager.ACTION_TYPE.ADD_ITEM);
            dialog.getLifecycle().addObserver(componentBox);
            dialog.setListener(new BookmarkManager.Listener() {
                @Override
                public void onAcceptedEvent() {
                    if (itemAdapter != null) {
                        itemAdapter.removeSelection();
                    }
                    if (mActionMode != null) {
                        mActionMode.finish();
                        mActionMode = null;
                    }
                    Helper.showSnackMessage(getView(), R.string.messages_successfully_added, null);
                }
            });

            if (getActivity() != null && !getActivity().isFinishing()) {
                try {
                    dialog.show(getFragmentManager(), "bookmark_dialog");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
    }


    /**
     * Listens all items
     */
    private void listenItems() {
        if (items != null) {
            int[] ids = new int[items.size()];
            for (int i = 0; i < items.size(); i++) {
                ids[i] = items.get(i).id;
            }
            if (ids.length > 0) {
                DialogTextToSpeech dialog = DialogTextToSpeech.newInstance(ids);
                dialog.getLifecycle().addObserver(componentBox);

                if (getActivity() != null && !getActivity().isFinishing()) {
                    try {
                        dialog.show(getFragmentManager(), "tts_dialog");
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_BOOKMARK,
                        AnalyticHelper.ACTION.TTS_PLAYER, getContext());
            }
        }
    }

    /**
     * Listens selected items
     */
    private void listenSelectedItems() {
        if (itemAdapter != null && itemAdapter.getSelectedIds()
                != null && itemAdapter.getSelectedIds().size() != 0) {
            int[] ids = new int[itemAdapter.getSelectedIds().size()];
            for (int i = 0; i < itemAdapter.getSelectedIds().size(); i++) {
                ids[i] = itemAdapter.getSelectedIds().get(i).id;
            }
            if (ids.length > 0) {
                DialogTextToSpeech dialog = DialogTextToSpeech.newInstance(ids);
                dialog.getLifecycle().addObserver(componentBox);

                if (getActivity() != null && !getActivity().isFinishing()) {
                    try {
                        dialog.show(getFragmentManager(), "tts_dialog");
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_BOOKMARK,
                        AnalyticHelper.ACTION.TTS_PLAYER, getContext());
            }
        }
    }

    /**
     * Marks each selected item as a favorite in the database. Only items whose update returns
     * FAV_UPDATE get favorite = 1 and an AddFavorite action, so items already marked are skipped.
     */
    private void addFavoriteItems() {
        if (itemAdapter != null && itemAdapter.getSelectedIds() != null && itemAdapter.getSelectedIds().size() != 0) {
            for (int i = 0; i < itemAdapter.getSelectedIds().size(); i++) {

                DictItem item = itemAdapter.getSelectedIds().get(i);
                if (item != null) {
                    int result = db.updateFavorite(item.id, true);
                    if (result == DatabaseHelper.FAV_UPDATE) {
                        item.favorite = 1;
                        componentBox.sendProcess(new Action.AddFavorite(getFragmentId(), item));
                    }
                }
            }
            // Finishing the mode also clears the selection through onDestroyActionMode.
            mActionMode.finish();
            bookmarkAdapter.notifyDataSetChanged();
            Helper.showSnackMessage(getView(), R.string.messages_successfully_added, null);
        }
    }

    /**
     * Deletes the selected items from the open bookmark after confirmation. Nothing happens if
     * nothing is selected or no bookmark is open.
     */
    private void removeSelectedBookmarkItems() {
        if (itemAdapter != null && itemAdapter.getSelectedIds() != null && itemAdapter.getSelectedIds().size() != 0) {
            if (activeBookmark != null) {
                Helper.promptConfirmationDialog(R.string.action_confirmation_dialog_message, 0,
                        getContext(), true, false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                for (int i = 0; i < itemAdapter.getSelectedIds().size(); i++) {
                                    DictItem item = itemAdapter.getSelectedIds().get(i);
                                    // false keeps onDeleteBookmarkItem from removing entries from
                                    // the selection list while this loop is iterating over it. An
                                    // item leaves items only if its database row was deleted.
                                    if (onDeleteBookmarkItem(item.id, item.bookmarkItemId, false) > 0) {
                                        items.remove(item);
                                    }
                                }
                                itemAdapter.notifyDataSetChanged();
                                updateResultLayout(items.size());

                                int index = bookmarks.indexOf(activeBookmark);
                                if (index > -1) {
                                    // This overwrites the count set by onDeleteBookmarkItem, which
                                    // assumed one removal, with the actual remaining size after
                                    // all removals.
                                    bookmarks.get(index).itemsCount = items.size();
                                    bookmarkAdapter.notifyItemChanged(index);
                                }

                                mActionMode.finish();
                                Helper.showSnackMessage(getView(), R.string.messages_successfully_removed, null);
                            }
                        });
            }
        }
    }

    /**
     * Builds a BookmarkSet holding only the open bookmark and opens ManagerV2 with the arguments 1
     * and 1. Failures while showing are ignored, and analytics is logged in either case.
     */
    private void openTraining() {
        if (activeBookmark == null) {
            return;
        }
        Set.BookmarkSet set = new Set.BookmarkSet();
        set.addBookmarkId(activeBookmark.id);
        try {
            ManagerV2 dialog = ManagerV2.Companion.newInstance(1, 1, set);
            dialog.getLifecycle().addObserver(componentBox);
            dialog.show(getFragmentManager(), "set_manager");
        } catch (Exception ignored) {
        }
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_BOOKMARK,
                AnalyticHelper.ACTION.TRAINING, getContext());
    }

    /**
     * Same as openTraining, but passes 2 as the second argument to ManagerV2 and logs the quiz
     * event.
     */
    private void openQuiz() {
        if (activeBookmark == null) {
            return;
        }
        Set.BookmarkSet set = new Set.BookmarkSet();
        set.addBookmarkId(activeBookmark.id);
        try {
            ManagerV2 dialog = ManagerV2.Companion.newInstance(1, 2, set);
            dialog.getLifecycle().addObserver(componentBox);
            dialog.show(getFragmentManager(), "set_manager");
        } catch (Exception ignored) {
        }
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_BOOKMARK,
                AnalyticHelper.ACTION.QUIZ, getContext());
    }

    @Override
    public void onCheckBoxClicked(BookmarkItemAdapter.DictItemHolder holder) {
        if (mActionMode != null) {
            onListItemSelect(holder);
        }
    }

    /**
     * Puts the bookmark spinner into the action bar as a custom view in place of the title. It
     * needs the action bar and a loaded bookmarks list; without either it does nothing.
     */
    private void initSpinnerOnToolbar() {
        Timber.v("bug1: initSpinnerOnToolbar");
        if (componentBox != null && componentBox.getSupportActionBar() != null && bookmarks != null) {
            componentBox.getSupportActionBar().setDisplayShowCustomEnabled(true);
            componentBox.getSupportActionBar().setDisplayShowTitleEnabled(false);

            // On later calls the cached view is reattached and the method returns, so
            // spinnerItems, the adapter and the current selection are kept.
            if (toolbarCustomView != null) {
                componentBox.getSupportActionBar().setCustomView(toolbarCustomView, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT));
                return;
            }

            toolbarCustomView = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_bookmark_custom_view, null);

            toolbarTitleSpinner = toolbarCustomView.findViewById(R.id.bookmark_toolbar_spinner);
            View toolbarImageView = toolbarCustomView.findViewById(R.id.bookmark_toolbar_down_icon);

            componentBox.getSupportActionBar().setCustomView(toolbarCustomView, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT));

            // The first build fills the spinner with the "all" title at index 0, then one entry
            // per bookmark in the current list order.
            spinnerItems.clear();
            spinnerItems.add(new SpinnerItem(-1, getString(R.string.nav_bookmark_title)));
            for (Bookmark b : bookmarks) {
                spinnerItems.add(new SpinnerItem(b.id, b.title));
            }

            if (getActivity() != null && getActivity().getLayoutInflater() != null) {
                spinnerAdapter = new ArrayAdapter<SpinnerItem>(getActivity(),
                        R.layout.toolbar_bookmark_spinner_item, spinnerItems) {

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        // A fresh row is inflated for each call, and the entry that matches the
                        // spinner's current selection is shown in bold.
                        View row = getActivity().getLayoutInflater().inflate(R.layout.toolbar_bookmark_spinner_dropdown_item,
                                parent, false);
                        TextView textView = row.findViewById(android.R.id.text1);
                        textView.setText(spinnerItems.get(position).title);
                        if (position == toolbarTitleSpinner.getSelectedItemPosition()) {
                            textView.setTypeface(null, Typeface.BOLD);
                        } else {
                            textView.setTypeface(null, Typeface.NORMAL);
                        }
                        return row;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // If the fragment has detached, an empty View is returned so the spinner
                        // can still lay out.
                        if (getActivity() == null || getActivity().getLayoutInflater() == null) {
                            return new View(getContext());
                        }
                        View row = getActivity().getLayoutInflater().inflate(R.layout.toolbar_bookmark_spinner_item,
                                parent, false);
                        TextView textView = row.findViewById(android.R.id.text1);
                        textView.setText(spinnerItems.get(position).title);
                        return row;
                    }
                };
                toolbarTitleSpinner.setAdapter(spinnerAdapter);
            }

            // Tapping the arrow icon opens the spinner as if the spinner itself had been tapped.
            toolbarImageView.setOnClickListener(view -> toolbarTitleSpinner.performClick());

            toolbarTitleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long
                        id) {
                    // Any change of bookmark first ends selection mode, which also clears the
                    // selection.
                    finishActionMode();
                    // Index 0 returns to the list only if a bookmark is open, so the spinner's
                    // first callback for entry 0 does nothing on the list. With items null the
                    // page is coming from the list and uses the animated path. Otherwise it
                    // switches straight from one bookmark's items to another's.
                    if (i == 0) {
                        if (activeBookmark != null) {
                            showBookmarks();
                        }
                    } else if (items == null) {
                        showBookmarkItems(i);
                    } else {
                        onSpinnerItemSelected(i);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }

    /**
     * Selects all item on list
     */
    private void selectAll() {
        if (items != null && itemAdapter != null && items.size() != 0) {
            for (DictItem item : items) {
                if (!itemAdapter.getSelectedIds().contains(item)) {
                    itemAdapter.getSelectedIds().add(item);
                }
                startActionMode();
            }
        }
    }

    @Override
    public void onDictItemClick(int position) {
        Timber.v("bug1: onDictItemClick start");
        if (items != null && position < items.size() && position >= 0) {
            DictItem dictItem = items.get(position);
            if (dictItem != null) {
                if (activeBookmark != null) {
                    Configuration.setLastBookmarkSource(getContext(), activeBookmark.id);
                }
                componentBox.showDescription(dictItem.id, getFragmentId());
                Timber.v("bug1: onDictItemClick end");
            }
        }
    }

    @Override
    public void onListItemSelect(BookmarkItemAdapter.DictItemHolder holder) {
        Timber.v("bug1: onListItemSelect");
        if (holder.item != null && itemAdapter != null) {
            itemAdapter.toggleSelectionItem(holder);
            boolean hasSelectedItems = itemAdapter.getSelectedCount() > 0;
            if (hasSelectedItems && mActionMode == null) {
                // Assumes the hosting activity is an AppCompatActivity.
                mActionMode = ((AppCompatActivity) getActivity())
                        .startSupportActionMode(new ActionModeCallback());

                itemAdapter.notifyDataSetChanged();
            } else if (!hasSelectedItems && mActionMode != null) {
                mActionMode.finish();
            }

            if (mActionMode != null) {
                mActionMode.setTitle(String.valueOf(itemAdapter.getSelectedCount()));
            }
        }
    }

    /**
     * Display List or Item bookmarks
     */
    @Override
    public void onBookmarkItemClicked(int position) {
        if (toolbarTitleSpinner != null) {
            if (componentBox != null) {
                componentBox.setAppBarExpanded(true, true);
            }
            Bookmark bookmark = bookmarks.get(position);
            // The spinner entry is found by bookmark id, not by position, because sorting reorders
            // bookmarks but not spinnerItems.
            int spinnerIndex = spinnerItems.indexOf(new SpinnerItem(bookmark.id, ""));
            if (spinnerIndex > -1) {
                Timber.v("bug1: toolbarTitleSpinner.setSelection 1");
                toolbarTitleSpinner.setSelection(spinnerIndex);
            }
        }
    }

    /**
     * Shows all bookmark
     */
    private void showBookmarks() {
        Timber.v("bug1: show bookmarks");
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(itemRecyclerView, "scaleY", 1f, 0.99f))
                .with(ObjectAnimator.ofFloat(itemRecyclerView, "scaleX", 1f, 0.99f))
                .with(ObjectAnimator.ofFloat(itemRecyclerView, "alpha", 1f, 0.0f));
        animatorSet.setDuration(100).setInterpolator(new AccelerateInterpolator());
        if (itemRecyclerView != null) {
            animatorSet.start();
        }
        // The listener is added right after start(). onAnimationEnd is dispatched later on the UI
        // thread, so it still runs.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (itemRecyclerView != null) {
                    itemRecyclerView.setVisibility(View.GONE);
                }

                // The open-bookmark state is reset only when the animation ends, so activeBookmark
                // stays set during the 100 ms fade.
                items = null;
                itemAdapter = null;
                activeBookmark = null;
                updateOptionsMenu();
                updateResultLayout(bookmarks != null ? bookmarks.size() : 0);

                if (recyclerView != null) {
                    recyclerView.setAlpha(0.0f);
                    recyclerView.setVisibility(View.VISIBLE);

                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(ObjectAnimator.ofFloat(recyclerView, "scaleY", 0.99f, 1.0f))
                            .with(ObjectAnimator.ofFloat(recyclerView, "scaleX", 0.99f, 1.0f))
                            .with(ObjectAnimator.ofFloat(recyclerView, "alpha", 0.0f, 1.0f));
                    animatorSet.setDuration(100).setInterpolator(new AccelerateInterpolator());
                    animatorSet.start();
                }
            }
        });
    }

    /**
     * Switches from one bookmark's items to another's without animating the lists. The spinner
     * entry's id is resolved to the bookmark in the list, and activeBookmark is assigned inside
     * the condition.
     */
    private void onSpinnerItemSelected(int i) {
        Timber.v("bug1: onSpinnerItemSelected");
        SpinnerItem spinnerItem = spinnerItems.get(i);
        if (spinnerItem != null) {

            int index = bookmarks.indexOf(new Bookmark(spinnerItem.id));
            if (index >= 0 && (activeBookmark = bookmarks.get(index)) != null) {

                new GetItemsAsysn() {
                    @Override
                    protected String doInBackground(String... params) {
                        // Runs on a background thread. items is nulled before the query, so menu
                        // checks made meanwhile see that nothing is loaded.
                        items = null;
                        items = db.getBookmarkItems(activeBookmark.id);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String temp) {
                        super.onPostExecute(temp);
                        // Back on the UI thread: ends any selection mode, swaps in a new item
                        // adapter and refreshes the empty state and menu. Unlike
                        // showBookmarkItems, it leaves the stored sort keys unchanged.
                        if (getActivity() != null) {
                            if (mActionMode != null) {
                                mActionMode.finish();
                            }

                            itemAdapter = new BookmarkItemAdapter(getActivity(), PageBookmark.this, items);
                            itemRecyclerView.setAdapter(itemAdapter);
                            updateResultLayout(items.size());
                            updateOptionsMenu();
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            }
        }
    }

    /**
     * Shows bookmark items
     */
    private void showBookmarkItems(int position) {
        Timber.v("bug1: showBookmarkItems");
        SpinnerItem spinnerItem = spinnerItems.get(position);
        if (spinnerItem != null) {

            int index = bookmarks.indexOf(new Bookmark(spinnerItem.id));
            if (index >= 0 && (activeBookmark = bookmarks.get(index)) != null) {

                GetItemsAsysn asysn = new GetItemsAsysn() {
                    @Override
                    protected String doInBackground(String... params) {
                        items = null;
                        items = db.getBookmarkItems(activeBookmark.id);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String temp) {
                        super.onPostExecute(temp);
                        if (getActivity() != null) {
                            // Stores the date-descending sort keys, which match the sort item that
                            // updateOptionsMenu checks by default.
                            Configuration.setLastValue(getContext(),
                                    "last_bookmark_sort_column",
                                    "bi_id");
                            Configuration.setLastValue(getContext(),
                                    "last_bookmark_sort_type",
                                    Enums.DESC);
                            if (mActionMode != null) {
                                mActionMode.finish();
                            }

                            itemAdapter = new BookmarkItemAdapter(getActivity(), PageBookmark.this, items);
                            // The item list starts fully transparent and becomes visible, then
                            // fades and grows to full size over 100 ms.
                            itemRecyclerView.setAlpha(0.0f);
                            itemRecyclerView.setVisibility(View.VISIBLE);
                            itemRecyclerView.setAdapter(itemAdapter);
                            updateResultLayout(items.size());
                            updateOptionsMenu();

                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.play(ObjectAnimator.ofFloat(itemRecyclerView, "scaleY", 0.99f, 1.0f))
                                    .with(ObjectAnimator.ofFloat(itemRecyclerView, "scaleX", 0.99f, 1.0f))
                                    .with(ObjectAnimator.ofFloat(itemRecyclerView, "alpha", 0.0f, 1.0f));
                            animatorSet.setDuration(100).setInterpolator(new AccelerateInterpolator());
                            animatorSet.start();
                        }
                    }
                };

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(ObjectAnimator.ofFloat(recyclerView, "scaleY", 1f, 0.99f))
                        .with(ObjectAnimator.ofFloat(recyclerView, "scaleX", 1f, 0.99f))
                        .with(ObjectAnimator.ofFloat(recyclerView, "alpha", 1f, 0.0f));
                animatorSet.setDuration(100).setInterpolator(new AccelerateInterpolator());
                animatorSet.start();
                // When the fade-out ends, the bookmark list is hidden and the items task is
                // started on the thread pool.
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        recyclerView.setVisibility(View.GONE);
                        itemRecyclerView.setVisibility(View.VISIBLE);
                        asysn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                    }
                });
            }
        }
    }

    @Override
    public void onAddNote(NoteItem noteItem) {
        if (noteItem != null) {
            if (activeBookmark != null) {
                if (items != null && itemAdapter != null && bookmarkAdapter != null) {
                    int index = items.indexOf(new DictItem(noteItem.getItemId()));
                    if (index > -1) {
                        items.get(index).hasNote = true;
                        itemAdapter.notifyItemChanged(index);
                    }
                }
            }
        }
    }

    @Override
    public void onDeleteNote(NoteItem noteItem) {
        if (noteItem != null) {
            if (activeBookmark != null) {
                if (items != null && itemAdapter != null && bookmarkAdapter != null) {
                    int index = items.indexOf(new DictItem(noteItem.getItemId()));
                    if (index > -1) {
                        items.get(index).hasNote = false;
                        itemAdapter.notifyItemChanged(index);
                    }
                }
            }
        }
    }

    @Override
    public void onAddBookmark(final Bookmark bookmark) {
        if (bookmarks != null && bookmarkAdapter != null && spinnerItems != null && spinnerAdapter != null) {
            recyclerView.scrollToPosition(0);
            bookmarks.add(0, bookmark);
            bookmarkAdapter.notifyDataSetChanged();

            spinnerItems.add(1, new SpinnerItem(bookmark.id, bookmark.title));
            spinnerAdapter.notifyDataSetChanged();

            if (activeBookmark == null) {
                updateResultLayout(bookmarks.size());
            }
        }
    }

    @Override
    public void onAddBookmarkItem(final BookmarkItem bookmarkItem) {
        if (bookmarks != null && bookmarkAdapter != null && spinnerItems != null && spinnerAdapter != null) {
            int bookmarkIndex = bookmarks.indexOf(bookmarkItem.bookmark);
            if (bookmarkIndex > -1) {
                bookmarks.get(bookmarkIndex).itemsCount++;
                bookmarkAdapter.notifyItemChanged(bookmarkIndex);
            } else {
                bookmarkItem.bookmark.itemsCount = 1;
                bookmarks.add(0, bookmarkItem.bookmark);
                bookmarkAdapter.notifyDataSetChanged();

                spinnerItems.add(1, new SpinnerItem(bookmarkItem.bookmark.id, bookmarkItem.bookmark.title));
                spinnerAdapter.notifyDataSetChanged();
            }

            if (activeBookmark == null) {
                updateResultLayout(bookmarks.size());
            }

            // When the item belongs to the open bookmark, it is shown first and given its
            // bookmarkItemId, so that later deletion and id-based sorting can use it.
            if (activeBookmark != null) {
                if (bookmarkItem.bookmark.id == activeBookmark.id) {
                    if (items != null && itemAdapter != null) {
                        DictItem item = bookmarkItem.item;
                        item.bookmarkItemId = bookmarkItem.id;
                        items.add(0, item);
                        itemAdapter.notifyDataSetChanged();
                        updateResultLayout(items.size());
                    }
                }
            }
        }
    }

    @Override
    public long onDeleteBookmarkItem(final int itemId, int bookmarkItemId, boolean removeSelectedItem) {
        if (activeBookmark == null) {
            return -1;
        }
        int result = db.deleteBookmarkItem(bookmarkItemId);
        if (result > 0) {
            componentBox.sendProcess(new Action.DeleteBookmarkItem(getFragmentId(), activeBookmark.id, itemId));
            // On request, the deleted item leaves the selection, and the mode's title is updated
            // or the mode ends.
            if (removeSelectedItem && mActionMode != null && itemAdapter.getSelectedIds() != null
                    && itemAdapter.getSelectedIds().size() > 0
                    && itemAdapter.getSelectedIds().contains(new DictItem(itemId))) {
                itemAdapter.getSelectedIds().remove(new DictItem(itemId));
                updateActionMode();
            }
            int index = bookmarks.indexOf(activeBookmark);
            if (index > -1) {
                // Assumes the item is still in items, so one is subtracted, with a floor of 0. For
                // example, 4 listed items give a count of 3, and 0 listed items give 0.
                bookmarks.get(index).itemsCount = items.size() - 1 < 0 ? 0 : items.size() - 1;
                bookmarkAdapter.notifyItemChanged(index);
            }
        }
        return result;
    }

    @Override
    public void onDeleteBookmarkItem(int bookmarkId, int itemId) {
        if (bookmarks != null && bookmarkAdapter != null) {
            int index = bookmarks.indexOf(new Bookmark(bookmarkId));
            if (index > -1) {
                bookmarks.get(index).itemsCount--;
                bookmarkAdapter.notifyItemChanged(index);
            }

            if (activeBookmark != null && items != null && itemAdapter != null) {
                if (activeBookmark.id == bookmarkId) {
                    index = items.indexOf(new DictItem(itemId));
                    if (index > -1) {
                        items.remove(index);
                        itemAdapter.notifyDataSetChanged();
                    }
                    updateResultLayout(items.size());
                }
            }
        }
    }

    @Override
    public boolean onRenameBookmark(Bookmark bookmark) {
        return db.renameBookmark(bookmark) > 0;
    }

    @Override
    public void onUpdateBookmark(Bookmark bookmark) {
        if (bookmarks != null && bookmarkAdapter != null && spinnerItems != null && spinnerAdapter != null) {
            if (activeBookmark != null) {
                if (activeBookmark.id == bookmark.id) {
                    activeBookmark.color = bookmark.color;
                    activeBookmark.title = bookmark.title;
                    activeBookmark.createDate = bookmark.createDate;
                }
            }

            int spinnerIndex = spinnerItems.indexOf(new SpinnerItem(bookmark.id, ""));
            if (spinnerIndex > -1) {
                spinnerItems.get(spinnerIndex).title = bookmark.title;
                spinnerAdapter.notifyDataSetChanged();
            }

            int index = bookmarks.indexOf(bookmark);
            if (index > -1) {
                bookmarks.get(index).title = bookmark.title;
                bookmarks.get(index).color = bookmark.color;
                bookmarks.get(index).createDate = bookmark.createDate;
                bookmarkAdapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    public void onDeleteItem(int itemId) {
        if (activeBookmark != null && items != null && itemAdapter != null && bookmarkAdapter != null) {
            int index = items.indexOf(new DictItem(itemId));
            if (index > -1) {
                items.remove(index);
                itemAdapter.notifyDataSetChanged();
                activeBookmark.itemsCount--;
                bookmarkAdapter.notifyItemChanged(bookmarks.indexOf(activeBookmark));
            }
        }
    }

    @Override
    public void onClearBookmarks() {
        if (bookmarks != null && bookmarkAdapter != null && spinnerItems != null && spinnerAdapter != null && toolbarTitleSpinner != null) {
            int size = bookmarks.size();
            bookmarks.clear();
            bookmarkAdapter.notifyItemRangeRemoved(0, size);

            if (items != null) {
                items.clear();
            }

            spinnerItems.clear();
            spinnerItems.add(new SpinnerItem(-1, getString(R.string.nav_bookmark_title)));
            spinnerAdapter.notifyDataSetChanged();

            Timber.v("bug1: toolbarTitleSpinner.setSelection 4");
            toolbarTitleSpinner.setSelection(0);
        }
    }

    @Override
    public void onClearBookmarkItems() {
        if (bookmarks != null && bookmarkAdapter != null && toolbarTitleSpinner != null) {
            if (activeBookmark != null) {
                Timber.v("bug1: toolbarTitleSpinner.setSelection 3");
                toolbarTitleSpinner.setSelection(0);
            }
            for (Bookmark bookmark : bookmarks) {
                bookmark.itemsCount = 0;
            }
            bookmarkAdapter.notifyItemRangeChanged(0, bookmarks.size());
        }
    }

    @Override
    public void onClearNotes() {
        if (activeBookmark != null && items != null && itemAdapter != null && bookmarkAdapter != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).hasNote) {
                    items.get(i).hasNote = false;
                    itemAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onUpdateItemDescription(DictItem item) {
        if (activeBookmark != null && items != null && itemAdapter != null && bookmarkAdapter != null) {
            int index = items.indexOf(item);
            if (index > -1) {
                items.get(index).isEdited = true;
                itemAdapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    public void onEditItemDescription(DictItem item) {
        if (activeBookmark != null && items != null && itemAdapter != null && bookmarkAdapter != null) {
            int index = items.indexOf(item);
            if (index > -1) {
                items.get(index).isEdited = true;
                itemAdapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    public void onRestoreItemDescription(DictItem item) {
        if (activeBookmark != null && items != null && itemAdapter != null && bookmarkAdapter != null) {
            int index = items.indexOf(item);
            if (index > -1) {
                items.get(index).isEdited = false;
                itemAdapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Sorts bookmarks: 0 date desc, 1 date asc, 2 name desc, 3 name asc
     */
    private void sortBookmarks(int type) {
        // Sorts in place, either by title ignoring case or by updateDate. For example, with type
        // 1, updateDate values 5 and 9 keep 5 first, while type 0 puts 9 first. spinnerItems keeps
        // its old order.
        Collections.sort(bookmarks, (lhs, rhs) -> {
            if (type == 3) {
                return lhs.title.compareToIgnoreCase(rhs.title);
            } else if (type == 2) {
                return -lhs.title.compareToIgnoreCase(rhs.title);
            } else if (type == 1) {
                return lhs.updateDate > rhs.updateDate ? 1 : (lhs.updateDate < rhs.updateDate ? -1 : 0);
            } else {
                return lhs.updateDate < rhs.updateDate ? 1 : (lhs.updateDate > rhs.updateDate ? -1 : 0);
            }
        });
        recyclerView.scrollToPosition(0);
        bookmarkAdapter.notifyDataSetChanged();
    }

    /**
     * Sorts bookmark items: 0 date desc, 1 date asc, 2 name desc, 3 name asc
     */
    private void sortBookmarkItems(final int type) {
        if (items == null) {
            return;
        }
        Collections.sort(items, new Comparator<DictItem>() {
            @Override
            public int compare(DictItem lhs, DictItem rhs) {
                if (type == 3) {
                    return lhs.title.compareToIgnoreCase(rhs.title);
                } else if (type == 2) {
                    return -lhs.title.compareToIgnoreCase(rhs.title);
                } else if (type == 1) {
                    return lhs.bookmarkItemId > rhs.bookmarkItemId ? 1 : -1;
                } else {
                    return lhs.bookmarkItemId < rhs.bookmarkItemId ? 1 : -1;
                }
            }
        });
        itemRecyclerView.scrollToPosition(0);
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * Starts selection mode if something is selected and the mode is not yet running; otherwise it
     * only refreshes the count in the title.
     */
    private void startActionMode() {
        int selectedCount = itemAdapter.getSelectedCount();
        if (selectedCount > 0) {

            if (mActionMode == null) {
                mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new ActionModeCallback());
                itemAdapter.notifyDataSetChanged();
            }
            mActionMode.setTitle(String.valueOf(selectedCount));
        }
    }

    /**
     * Shows the new selected count, or ends the mode when nothing is left selected.
     */
    private void updateActionMode() {
        Timber.v("bug1 updateActionMode");
        if (itemAdapter != null) {
            boolean hasSelectedItems = itemAdapter.getSelectedCount() > 0;
            if (hasSelectedItems && mActionMode != null) {
                mActionMode.setTitle(String.valueOf(itemAdapter.getSelectedCount()));
            } else if (!hasSelectedItems && mActionMode != null) {
                mActionMode.finish();
            }
        }
    }

    /**
     * Spinner entry holding a bookmark id and title. Id -1 is used for the "all" entry.
     */
    private class SpinnerItem {
        public int id;
        public String title;

        SpinnerItem(int id, String title) {
            this.id = id;
            this.title = title;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            SpinnerItem dictItem = (SpinnerItem) obj;
            if (this.id == dictItem.id) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return this.id;
        }
    }

    /**
     * ActionModeCallback for bookmark item list
     */
    private class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            actionMode.getMenuInflater().inflate(R.menu.action_mode_selected_menu_v2, menu);
            // disable tts for devices with no tts support
            if (!Configuration.isTtsSupport(getActivity())) {
                menu.findItem(R.id.action_mode_tts).setVisible(false);
            }
            if (!Configuration.getPageVisibility(getContext(), Configuration.FAVORITE_PAGE_ID)) {
                menu.findItem(R.id.action_mode_favorite).setVisible(false);
            }
            if (!Configuration.getPageVisibility(getContext(), Configuration.BOOKMARK_PAGE_ID)) {
                menu.findItem(R.id.action_mode_bookmark).setVisible(false);
            }
            // disable export
            if (!Configuration.isExportSupport(getActivity())) {
                menu.findItem(R.id.action_mode_export).setVisible(false);
            }
            // componentBox is told that selection mode is on, and the description view is resized.
            componentBox.setEnableActionMode(true);
            componentBox.descriptionViewUpdateSize();

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // false means the action mode menu is not changed after creation.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            // Each action works on the adapter's current selection. Returning true marks every
            // click as handled, including ids not listed here.
            int id = menuItem.getItemId();
            if (id == R.id.action_mode_bookmark) {
                addItemsToBookmark();
            } else if (id == R.id.action_mode_favorite) {
                addFavoriteItems();
            } else if (id == R.id.action_mode_tts) {
                listenSelectedItems();
            } else if (id == R.id.action_mode_delete) {
                removeSelectedBookmarkItems();
            } else if (id == R.id.action_mode_export) {
                exportSelectedItems();
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // Runs however the mode ends. It turns the componentBox flag off, resizes the
            // description view, clears the selection and nulls the field, so later selections
            // start a new mode.
            componentBox.setEnableActionMode(false);
            componentBox.descriptionViewUpdateSize();
            if (itemAdapter != null) {
                itemAdapter.removeSelection();
            }
            if (mActionMode != null) {
                mActionMode = null;
            }
        }
    }
}
