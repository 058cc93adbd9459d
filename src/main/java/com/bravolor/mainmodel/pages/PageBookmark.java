/*
 * Shows the user's bookmarks as a list and, once one is picked from a spinner placed in the
 * toolbar, swaps the same screen to that bookmark's items, which are read from DatabaseHelper on a
 * background task. Two RecyclerViews share the page and are cross-faded with short scale and alpha
 * animations. activeBookmark, bookmarkItems and bookmarkItemAdapter together mark which view is
 * live, and they are reset to null when the page returns to the list. updateOptionsMenu shows or
 * hides menu entries to suit that state, and a support ActionMode handles multi-selection of
 * items. Changes made elsewhere arrive through the FragmentConnection callbacks, which skip events
 * whose sourceFragmentId is this page's own id, while local changes are sent out through
 * ComponentBox.
 */
package com.bravolor.mainmodel.pages;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.crashlytics.android.Crashlytics;
import com.bravolor.mainmodel.dialogs.BookmarkManager;
import com.bravolor.mainmodel.dialogs.SimpleBookmarkManager;
import com.bravolor.mainmodel.helper.Bookmark;
import com.bravolor.mainmodel.helper.BookmarkAdapter;
import com.bravolor.mainmodel.helper.BookmarkItem;
import com.bravolor.mainmodel.helper.BookmarkItemAdapter;
import com.bravolor.mainmodel.helper.ComponentBox;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.DictItem;
import com.bravolor.mainmodel.helper.FragmentConnection;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.helper.NoteItem;
import com.bravolor.mainmodel.helper.training.Manager;
import com.bravolor.mainmodel.helper.training.Set;
import com.bravolor.mainmodel.others.GetItemsAsysn;
import com.bravolor.model.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PageBookmark extends FragmentConnection implements BookmarkAdapter.Listener {

    /**
     * Shared instance handed out by newInstance. It stays cached, with its loaded lists, until
     * finish clears it.
     */
    private static Fragment fragment = null ;

    /**
     * Creates the page lazily; repeated calls return the same object for as long as fragment is
     * non-null.
     */
    public static Fragment newInstance() {
        if (fragment == null) fragment = new PageBookmark() ;

        return fragment ;
    }

    /**
     * Drops the cached instance, so the next newInstance call builds a new page instead of reusing
     * the old one and its state.
     */
    public static void finish() {
        fragment = null ;
    }

    DatabaseHelper databaseHelper ;

    ComponentBox componentBox ;

    RecyclerView bookmarkRecyclerView ;
    RecyclerView bookmarkItemsRecyclerView ;
    BookmarkAdapter bookmarkAdapter ;
    BookmarkItemAdapter bookmarkItemAdapter ;

    LinearLayout resultLayout ;
    ImageView resultImageView ;

    /**
     * Bookmarks for the list view, filled by the background load in onCreate or by renew.
     * sortBookmarks reorders it in place without touching spinnerItems, so the two lists need not
     * share an order.
     */
    List<Bookmark> bookmarks ;

    /**
     * Items of activeBookmark, or null while the bookmark list is shown. The spinner listener
     * reads null here as "coming from the list" and then runs the animated switch instead of a
     * plain reload.
     */
    List<DictItem> bookmarkItems ;
    /**
     * The bookmark whose items are shown, or null on the bookmark list. Menu visibility, back
     * handling and most broadcast handlers branch on it, and the load callbacks compare it by
     * identity to drop stale results.
     */
    private Bookmark activeBookmark ;

    /**
     * Current multi-selection mode. It is non-null only while items are selected and is cleared
     * both in onDestroyActionMode and in finishActionMode.
     */
    private ActionMode mActionMode ;
    Spinner toolbarSpinner ;
    ArrayAdapter<SpinnerItem> spinnerAdapter ;
    /**
     * Entry 0 is a fixed title entry with id -1, and each later entry stands for one bookmark.
     * Because bookmarks can be re-sorted without this list, lookups match entries by id through
     * SpinnerItem.equals and never by shared position.
     */
    List<SpinnerItem> spinnerItems ;

    MenuItem addMenuItem ;
    MenuItem sortMenuItem ;
    MenuItem renewMenuItem ;
    MenuItem itemsSortMenuItem ;
    MenuItem itemsExportMenuItem ;
    MenuItem itemsTrainingMenuItem ;
    MenuItem itemsTtsMenuItem ;
    MenuItem editMenuItem ;
    MenuItem clearItemsMenuItem ;
    MenuItem removeMenuItem ;
    MenuItem itemsSelectAllMenuItem ;
    MenuItem itemsSortByDateDescMenuItem ;
    MenuItem sortByDateDescMenuItem ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks for onCreateOptionsMenu calls, so the bookmark menu gets inflated and its item
        // references captured.
        setHasOptionsMenu(true);

        // Each creation starts on the bookmark list, with no bookmark open.
        activeBookmark = null ;

        // The created flag stops this cached instance from reloading on a later onCreate. It is
        // set before the task starts, so a second call made while loading does not start another
        // load.
        if (!isFragmentCreated()) {
            setFragmentCreated(true);

            databaseHelper = DatabaseHelper.newInstance(getActivity(), null) ;

            // Background load of all bookmarks. doInBackground only fills the bookmarks field and
            // returns null, and onPostExecute hands that null on to showBookmarkList, which builds
            // the adapter.
            new GetItemsAsysn() {
                @Override
                protected Object doInBackground(Object[] params) {
                    return loadBookmarks((String[]) params);
                }

                @Override
                protected void onPostExecute(Object args) {
                    showBookmarkList((String) args);
                }

                protected String loadBookmarks(String... params) {
                    bookmarks = databaseHelper.getBookmarks();

                    // Logs the count for debugging; this line needs getBookmarks to return a list,
                    // since size is called on it directly.
                    Log.v("bookmark", "size: " + bookmarks.size());
                    return null ;
                }

                protected void showBookmarkList(String args) {
                    super.onPostExecute(args);

                    // Runs the helper's error listener once the query is done, before any adapter
                    // is built from the result.
                    databaseHelper.databaseErrorListener.onShowErrorMessage() ;

                    // With no activity the fragment was detached during the load; no adapter is
                    // built then, and bookmarks stays filled for later.
                    if (getActivity() != null) {
                        bookmarkAdapter = new BookmarkAdapter(getActivity(), PageBookmark.this, bookmarks);

                        // Whichever finishes second attaches the adapter: here if the view already
                        // exists, otherwise onCreateView does it when it finds bookmarkAdapter
                        // non-null.
                        if (bookmarkRecyclerView != null) bookmarkRecyclerView.setAdapter(bookmarkAdapter);

                        // Shows the empty-state layout when the load returned zero bookmarks and
                        // hides it otherwise.
                        updateResultLayout(bookmarks.size());
                    }
                }
            }.execute(new String[]{""});
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_bookmark_v2, container, false);

        resultLayout = (LinearLayout) view.findViewById(R.id.result_layout) ;
        resultImageView = (ImageView) view.findViewById(R.id.result_image_view) ;

        // The host activity is cast to ComponentBox, so hosting this page in any other activity
        // fails with a ClassCastException here.
        componentBox = (ComponentBox) getActivity();

        bookmarkRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view) ;
        bookmarkItemsRecyclerView = (RecyclerView) view.findViewById(R.id.bookmark_items_recycler_view) ;

        // Fixed size lets RecyclerView skip re-measuring itself when rows change; the items list
        // below gets the same setting.
        bookmarkRecyclerView.setHasFixedSize(true) ;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        bookmarkRecyclerView.setLayoutManager(linearLayoutManager);

        // Covers the case where the background load finished before the view was created.
        if (bookmarkAdapter != null) bookmarkRecyclerView.setAdapter(bookmarkAdapter);

        bookmarkItemsRecyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManagerNote = new LinearLayoutManager(getActivity());
        bookmarkItemsRecyclerView.setLayoutManager(linearLayoutManagerNote);

        // Tints the empty-state image with the configured primary color.
        resultImageView.setColorFilter(Configuration.getPrimaryColor(getActivity()));

        // bookmarks is still null while the first load runs, and that counts as zero. The empty
        // state then shows until showBookmarkList calls updateResultLayout again.
        updateResultLayout(bookmarks != null ? bookmarks.size() : 0);

        return view;
    }

    @Override
    public void customizeToolbar() {
        // The toolbar for this page is a spinner listing bookmarks, set up in place of the title.
        initSpinnerOnToolbar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Ends any selection first. showBookmarks then resets activeBookmark, bookmarkItems and
        // the items adapter when its fade ends, so a reused cached instance comes back on the
        // list.
        finishActionMode();

        showBookmarks();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clears whatever the menu already holds, so this page's entries are not added on top of
        // it.
        menu.clear();

        menuInflater.inflate(R.menu.bookmark_options_menu, menu);

        // References are kept so updateOptionsMenu can toggle visibility later from load callbacks
        // that have no Menu at hand.
        sortMenuItem = menu.findItem(R.id.menu_bookmark_sort) ;

        addMenuItem = menu.findItem(R.id.menu_bookmark_add) ;
        renewMenuItem = menu.findItem(R.id.menu_bookmark_renew) ;
        itemsSortMenuItem = menu.findItem(R.id.menu_bookmark_items_sort) ;
        itemsTtsMenuItem = menu.findItem(R.id.menu_bookmark_items_tts) ;
        editMenuItem = menu.findItem(R.id.menu_bookmark_edit) ;
        clearItemsMenuItem = menu.findItem(R.id.menu_bookmark_clear_items) ;
        removeMenuItem = menu.findItem(R.id.menu_bookmark_remove) ;
        itemsSelectAllMenuItem = menu.findItem(R.id.menu_bookmark_items_select_all) ;
        itemsSortByDateDescMenuItem = menu.findItem(R.id.menu_bookmark_items_sort_by_date_desc) ;
        sortByDateDescMenuItem = menu.findItem(R.id.menu_bookmark_sort_by_date_desc) ;

        // When export is unsupported, the entry is hidden here and not assigned to the field.
        if (Configuration.isExportSupport(getContext())) itemsExportMenuItem = menu.findItem(R.id.menu_bookmark_items_export) ;
        else menu.findItem(R.id.menu_bookmark_items_export).setVisible(false);

        // The training entry follows the same pattern, gated on a page-visibility flag read from
        // Configuration.
        if (Configuration.getPageVisibility(getContext(), 10)) itemsTrainingMenuItem = menu.findItem(R.id.menu_bookmark_items_training) ;
        else menu.findItem(R.id.menu_bookmark_items_training).setVisible(false);

        // Applies the visibility for the current state; it must come after all lookups above,
        // since it only touches the fields they set.
        updateOptionsMenu() ;

        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Bookmark sort group: the chosen item is checked, then mapped to a sort type. Date
        // descending gives 0, date ascending 1, name descending 2, and any other item in the group
        // 3, which is name ascending.
        if (item.getGroupId() == R.id.bookmark_sort_group) {
            item.setChecked(true) ;

            if (item.getItemId() == R.id.menu_bookmark_sort_by_date_desc) {
                sortBookmarks(0) ;
            }
            else if (item.getItemId() == R.id.menu_bookmark_sort_by_date_asc) {
                sortBookmarks(1) ;
            }
            else if (item.getItemId() == R.id.menu_bookmark_sort_by_name_desc) {
                sortBookmarks(2) ;
            }
            else sortBookmarks(3) ;
        }
        else if (item.getGroupId() == R.id.bookmark_items_sort_group) {
            // Item sort group: before sorting in memory, the column and direction are also saved
            // to Configuration, with "bi_id" for the date orders and "ii_i_title" for the name
            // orders.
            item.setChecked(true) ;

            if (item.getItemId() == R.id.menu_bookmark_items_sort_by_date_desc) {
                Configuration.setLastBookmarkSortColumn(getContext(), "bi_id") ;
                Configuration.setLastBookmarkSortType(getContext(), DatabaseHelper.DESC) ;

                sortBookmarkItems(0) ;
            }
            else if (item.getItemId() == R.id.menu_bookmark_items_sort_by_date_asc) {
                Configuration.setLastBookmarkSortColumn(getContext(), "bi_id") ;
                Configuration.setLastBookmarkSortType(getContext(), DatabaseHelper.ASC) ;

                sortBookmarkItems(1) ;
            }
            else if (item.getItemId() == R.id.menu_bookmark_items_sort_by_name_desc) {
                Configuration.setLastBookmarkSortColumn(getContext(), "ii_i_title") ;
                Configuration.setLastBookmarkSortType(getContext(), DatabaseHelper.DESC) ;

                sortBookmarkItems(2) ;
            }
            else {
                Configuration.setLastBookmarkSortColumn(getContext(), "ii_i_title") ;
                Configuration.setLastBookmarkSortType(getContext(), DatabaseHelper.ASC) ;

                sortBookmarkItems(3) ;
            }
        }
        else if (item.getItemId() == R.id.menu_bookmark_items_export) {
            exportItems() ;
        }
        else if (item.getItemId() == R.id.menu_bookmark_items_tts) {
            listenItems() ;
        }
        else if (item.getItemId() == R.id.menu_bookmark_edit) {
            edit() ;
        }
        else if (item.getItemId() == R.id.menu_bookmark_clear_items) {
            // Clearing and removing both need an open bookmark; on the list view these entries are
            // hidden, and the null check covers a stray call.
            if (activeBookmark != null) removeBookmarkItems(activeBookmark.id) ;
        }
        else if (item.getItemId() == R.id.menu_bookmark_remove) {
            if (activeBookmark != null) removeBookmark(activeBookmark.id) ;
        }
        else if (item.getItemId() == R.id.menu_bookmark_items_select_all) {
            selectAll() ;
        }
        else if (item.getItemId() == R.id.menu_bookmark_renew) {
            renew() ;
        }
        else if (item.getItemId() == R.id.menu_bookmark_add) {
            create() ;
        }
        else if (item.getItemId() == R.id.menu_bookmark_items_training) {
            openTraining() ;
        }


        // Every branch falls through to the superclass, and its return value is what this method
        // returns.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the training dialog on a set that holds just the open bookmark's id. Any exception
     * from building or showing it is discarded.
     */
    private void openTraining() {
        if (activeBookmark != null) {
            Set.BookmarkSet set = new Set.BookmarkSet();
            set.addBookmarkId(activeBookmark.id) ;

            try {
                Manager manager = Manager.newInstance(1, set) ;
                manager.show(getFragmentManager(), "set_manager") ;
            }
            catch (Exception ignore) {}

        }
    }

    /**
     * Opens the bookmark dialog in mode 0 with no bookmark. edit opens the same dialog in mode 1
     * with activeBookmark, and failures in either are logged to Crashlytics.
     */
    private void create() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            try {
                SimpleBookmarkManager.show(getActivity(), 0, null) ;
            }
            catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Sorts bookmarks in place and redraws the whole list. Type 0 puts the newest updateDate
     * first, 1 the oldest, 2 titles Z to A ignoring case, and 3 titles A to Z. The spinner order
     * is left unchanged.
     */
    private void sortBookmarks(final int sortType) {
        Collections.sort(bookmarks, new Comparator<Bookmark>() {
            @Override
            public int compare(Bookmark lhs, Bookmark rhs) {

                // The starting value is overwritten by every branch below.
                int comp = 1 ;

                if (sortType == 3) {
                    comp = lhs.title.compareToIgnoreCase(rhs.title) ;
                }
                else if (sortType == 2) {
                    comp = -lhs.title.compareToIgnoreCase(rhs.title) ;
                }
                else if (sortType == 1) {
                    // Three-way compare for ascending dates: with updateDate 5 against 9 the
                    // result is -1, so the bookmark dated 5 comes first; equal dates give 0.
                    comp = lhs.updateDate > rhs.updateDate ? 1 : (lhs.updateDate < rhs.updateDate ? -1 : 0) ;
                }
                else {
                    // Same compare with the signs swapped: 9 against 5 gives -1, so the later date
                    // comes first.
                    comp = lhs.updateDate > rhs.updateDate ? -1 : (lhs.updateDate < rhs.updateDate ? 1 : 0) ;
                }

                return comp;

            }
        });

        // Jumps back to the top, so the new first row is in view after re-ordering.
        bookmarkRecyclerView.scrollToPosition(0);

        bookmarkAdapter.notifyDataSetChanged() ;
    }

    /**
     * Sorts the open bookmark's items by title or by bookmarkItemId, using the same type numbers
     * as sortBookmarks. It does nothing while no items are loaded.
     */
    private void sortBookmarkItems(final int sortType) {
        if (bookmarkItems != null) {
            Collections.sort(bookmarkItems, new Comparator<DictItem>() {

                @Override
                public int compare(DictItem lhs, DictItem rhs) {

                    int comp = 1 ;

                    if (sortType == 3) {
                        comp = lhs.title.compareToIgnoreCase(rhs.title) ;
                    }
                    else if (sortType == 2) {
                        comp = -lhs.title.compareToIgnoreCase(rhs.title) ;
                    }
                    else if (sortType == 1) {
                        // Type 1 puts the lower bookmarkItemId first: ids 4 and 7 give 4 then 7.
                        comp = lhs.bookmarkItemId > rhs.bookmarkItemId ? 1 : -1 ;
                    }
                    else {
                        // Type 0 puts the higher bookmarkItemId first: ids 4 and 7 give 7 then 4.
                        comp = lhs.bookmarkItemId >= rhs.bookmarkItemId ? -1 : 1 ;
                    }

                    return comp;

                }
            });

            bookmarkItemsRecyclerView.scrollToPosition(0) ;

            bookmarkItemAdapter.notifyDataSetChanged() ;
        }
    }

    /**
     * Switches between two sets of entries. The list view shows sort, add and renew. The items
     * view shows item sort, export, training, TTS, edit, clear, remove and select all. Each field
     * is null-checked because this is also called from load callbacks before or after the menu
     * exists.
     */
    private void updateOptionsMenu() {
        if (activeBookmark != null) {
            if (sortMenuItem != null) sortMenuItem.setVisible(false);
            if (addMenuItem != null) addMenuItem.setVisible(false);
            if (renewMenuItem != null) renewMenuItem.setVisible(false);
            if (itemsSortMenuItem != null) itemsSortMenuItem.setVisible(true) ;
            if (itemsExportMenuItem != null) itemsExportMenuItem.setVisible(true);
            if (itemsTrainingMenuItem != null) itemsTrainingMenuItem.setVisible(true);
            if (itemsTtsMenuItem != null) itemsTtsMenuItem.setVisible(true);
            if (editMenuItem != null) editMenuItem.setVisible(true);
            if (clearItemsMenuItem != null) clearItemsMenuItem.setVisible(true);
            if (removeMenuItem != null) removeMenuItem.setVisible(true);
            if (itemsSelectAllMenuItem != null) itemsSelectAllMenuItem.setVisible(true);
            // Resets the items-sort check mark to date descending whenever this runs with a
            // bookmark open.
            if (itemsSortByDateDescMenuItem != null) itemsSortByDateDescMenuItem.setChecked(true);

            // Enable / Disable
            if (itemsExportMenuItem != null) itemsExportMenuItem.setEnabled(bookmarkItems != null && bookmarkItems.size() > 0);
            // Here and on the lines around it, actions that work on items are enabled only when at
            // least one item is loaded. With null or empty bookmarkItems they stay visible but
            // cannot be tapped.
            if (itemsTrainingMenuItem != null) itemsTrainingMenuItem.setEnabled(bookmarkItems != null && bookmarkItems.size() > 0);
            if (itemsTtsMenuItem != null) itemsTtsMenuItem.setEnabled(bookmarkItems != null && bookmarkItems.size() > 0);
            if (clearItemsMenuItem != null) clearItemsMenuItem.setEnabled(bookmarkItems != null && bookmarkItems.size() > 0);
            if (itemsSelectAllMenuItem != null) itemsSelectAllMenuItem.setEnabled(bookmarkItems != null && bookmarkItems.size() > 0);

        }
        else {
            // List view: the item-level entries are hidden. Enabled flags are left as they were
            // and are set again the next time a bookmark opens.
            if (sortMenuItem != null) sortMenuItem.setVisible(true);
            if (addMenuItem != null) addMenuItem.setVisible(true);
            if (renewMenuItem != null) renewMenuItem.setVisible(true);
            if (itemsSortMenuItem != null) itemsSortMenuItem.setVisible(false);
            if (itemsExportMenuItem != null) itemsExportMenuItem.setVisible(false);
            if (itemsTrainingMenuItem != null) itemsTrainingMenuItem.setVisible(false);
            if (itemsTtsMenuItem != null) itemsTtsMenuItem.setVisible(false);
            if (editMenuItem != null) editMenuItem.setVisible(false);
            if (clearItemsMenuItem != null) clearItemsMenuItem.setVisible(false);
            if (removeMenuItem != null) removeMenuItem.setVisible(false);
            if (itemsSelectAllMenuItem != null) itemsSelectAllMenuItem.setVisible(false);
        }
    }

    @Override
    public void onBookmarkItemClicked(int position) {
        if (toolbarSpinner != null) {
            // Expands the app bar, so the spinner showing the open bookmark is in view.
            if (componentBox != null) componentBox.setAppBarExpanded(true, true);

            Bookmark bookmark = bookmarks.get(position) ;

            // The row position indexes bookmarks, not the spinner, so the spinner entry is found
            // by id with a probe item; p is -1 when no entry has that id.
            int p = spinnerItems.indexOf(new SpinnerItem(bookmark.id, "")) ;

            if (p > -1) toolbarSpinner.setSelection(p);
        }
    }

    /**
     * First move from the list into a bookmark. It resolves the spinner position to a bookmark by
     * id, fades the list out over 100 ms, and only when that ends hides the list and starts the
     * item load on the thread pool. Results are applied only if activeBookmark is still the same
     * object, so a later selection made during the load wins.
     */
    private void showBookmarkItems(int position) {
        SpinnerItem spinnerItem = spinnerItems.get(position) ;

        if (spinnerItem != null) {
            // Builds a probe Bookmark from the spinner id, cast to float for that constructor; the
            // lookup depends on Bookmark equality matching the probe.
            int p = bookmarks.indexOf(new Bookmark((float) spinnerItem.id)) ;

            if (p >= 0) {
                activeBookmark = bookmarks.get(p) ;

                if (activeBookmark != null) {
                    // Captured so the callback can tell whether the open bookmark changed while
                    // the query was running.
                    final Bookmark loadingBookmark = activeBookmark ;

                    // The task is built now but only runs from the animation listener below, after
                    // the list has faded out.
                    final GetItemsAsysn loaderBookmarkItems = new GetItemsAsysn() {
                        List<DictItem> loadedItems ;

                        @Override
                        protected Object doInBackground(Object[] params) {
                            return loadBookmarkItems((String[]) params);
                        }

                        @Override
                        protected void onPostExecute(Object args) {
                            showBookmarkItemList((String) args) ;
                        }

                        protected String loadBookmarkItems(String... params) {
                            // Reads into a task-local field rather than bookmarkItems, so a stale
                            // result never replaces the list that is shown.
                            loadedItems = databaseHelper.getBookmarkItems(loadingBookmark.id) ;

                            return null ;
                        }

                        protected void showBookmarkItemList(String args) {
                            super.onPostExecute(args) ;

                            // The identity check drops results for a bookmark that is no longer
                            // open; a detached fragment also skips the update.
                            if (getActivity() != null && activeBookmark == loadingBookmark) {
                                bookmarkItems = loadedItems ;

                                // Records date descending as the last sort, matching the check
                                // mark that updateOptionsMenu sets just below.
                                Configuration.setLastBookmarkSortColumn(getContext(), "bi_id") ;
                                Configuration.setLastBookmarkSortType(getContext(), DatabaseHelper.DESC) ;

                                // Any selection from an earlier item list ends before its adapter
                                // is replaced.
                                if (mActionMode != null) mActionMode.finish();

                                bookmarkItemAdapter = new BookmarkItemAdapter(getActivity(), PageBookmark.this, bookmarkItems) ;

                                // Alpha is set to 0 before the adapter is attached, so rows don't
                                // flash at full opacity before the fade-in starts.
                                bookmarkItemsRecyclerView.setAlpha(0) ;
                                bookmarkItemsRecyclerView.setVisibility(View.VISIBLE) ;
                                bookmarkItemsRecyclerView.setAdapter(bookmarkItemAdapter) ;

                                // Shows the empty state for a bookmark with no items.
                                updateResultLayout(bookmarkItems.size());

                                updateOptionsMenu() ;

                                // Fade-in of the items: scale grows from 0.99 to 1 and alpha from
                                // 0 to 1 over 100 ms, speeding up towards the end.
                                AnimatorSet animatorSetItems = new AnimatorSet() ;
                                animatorSetItems.play(ObjectAnimator.ofFloat(bookmarkItemsRecyclerView, "scaleY", 0.99f, 1f))
                                        .with(ObjectAnimator.ofFloat(bookmarkItemsRecyclerView, "scaleX", 0.99f, 1f))
                                        .with(ObjectAnimator.ofFloat(bookmarkItemsRecyclerView, "alpha", 0f, 1f));

                                animatorSetItems.setDuration(100) ;
                                animatorSetItems.setInterpolator(new AccelerateInterpolator()) ;
                                animatorSetItems.start();

                            }
                        }
                    } ;

                    // Fade-out of the list, the mirror image of the items fade-in: scale shrinks
                    // from 1 to 0.99 and alpha drops from 1 to 0.
                    AnimatorSet animatorSet = new AnimatorSet() ;
                    animatorSet.play(ObjectAnimator.ofFloat(bookmarkRecyclerView, "scaleY", 1f, 0.99f))
                            .with(ObjectAnimator.ofFloat(bookmarkRecyclerView, "scaleX", 1f, 0.99f))
                            .with(ObjectAnimator.ofFloat(bookmarkRecyclerView, "alpha", 1f, 0f));

                    animatorSet.setDuration(100) ;
                    animatorSet.setInterpolator(new AccelerateInterpolator()) ;
                    animatorSet.start();

                    // The listener is added after start; it still fires, because the end comes on
                    // a later animation frame on this same thread.
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            bookmarkRecyclerView.setVisibility(View.GONE);
                            bookmarkItemsRecyclerView.setVisibility(View.VISIBLE);

                            // The thread-pool executor runs the load at once, without queueing
                            // behind other tasks on the default serial executor.
                            loaderBookmarkItems.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                        }
                    });
                }
            }
        }
    }

    /**
     * Puts a bookmark spinner in the action bar in place of the title. It does nothing until
     * componentBox, its action bar and the loaded bookmarks all exist.
     */
    private void initSpinnerOnToolbar() {
        if (componentBox != null
                && componentBox.getSupportActionBar() != null
                && bookmarks != null) {
            componentBox.getSupportActionBar().setDisplayShowCustomEnabled(true);
            componentBox.getSupportActionBar().setDisplayShowTitleEnabled(false);

            // Inflated with no parent, since the action bar gets explicit layout params on the
            // next lines.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_bookmark_custom_view, null);

            toolbarSpinner = (Spinner) view.findViewById(R.id.bookmark_toolbar_spinner);
            View spinnerDownIcon = (View) view.findViewById(R.id.bookmark_toolbar_down_icon);

            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
            componentBox.getSupportActionBar().setCustomView(view, layoutParams);

            spinnerItems = new ArrayList<>() ;
            // Position 0 is the page title with id -1, which the selection listener treats as
            // "back to the bookmark list".
            spinnerItems.add(new SpinnerItem(-1, getString(R.string.nav_bookmark_title))) ;

            for (Bookmark bookmark : bookmarks) {
                spinnerItems.add(new SpinnerItem(bookmark.id, bookmark.title)) ;
            }

            // Both views are inflated fresh each time, with no convertView reuse, and both read
            // titles from spinnerItems, the list this adapter was built on.
            spinnerAdapter = new ArrayAdapter<SpinnerItem>(getActivity(), R.layout.toolbar_bookmark_spinner_item, spinnerItems) {

                @Override
                public View getDropDownView(int position, @Nullable View convertView,
                                            @NonNull ViewGroup parent) {

                    View v = getActivity().getLayoutInflater().inflate(R.layout.toolbar_bookmark_spinner_dropdown_item, parent, false) ;

                    TextView textView = (TextView) v.findViewById(android.R.id.text1) ;
                    textView.setText(spinnerItems.get(position).title) ;

                    // In the drop-down, the entry that is selected at the moment is shown in bold.
                    textView.setTypeface(null, position == toolbarSpinner.getSelectedItemPosition() ? Typeface.BOLD : Typeface.NORMAL);

                    return v;
                }

                @NonNull
                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    View v = getActivity().getLayoutInflater().inflate(R.layout.toolbar_bookmark_spinner_item, parent, false) ;

                    TextView textView = (TextView) v.findViewById(android.R.id.text1) ;
                    textView.setText(spinnerItems.get(position).title) ;

                    return v;
                }

            } ;

            toolbarSpinner.setAdapter(spinnerAdapter);

            // The down-arrow icon opens the spinner as if the spinner itself had been tapped.
            spinnerDownIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbarSpinner.performClick();
                }
            });


            // Setting up the spinner fires this once with position 0, which does nothing while no
            // bookmark is open. Later, setSelection calls from row taps, back presses and removals
            // drive the navigation through here.
            toolbarSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Any selection mode ends before the shown items change.
                    finishActionMode() ;

                    // Position 0 returns to the list. Another position with no items loaded means
                    // the list is showing, so the animated switch runs. Otherwise a bookmark is
                    // already open, and the items just reload in place.
                    if (position == 0) {
                        if (activeBookmark != null) showBookmarks() ;
                    }
                    else if (bookmarkItems == null) {
                        showBookmarkItems(position);
                    }
                    else onSpinnerItemSelected(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });
        }
    }

    /**
     * Reverse of showBookmarkItems: fades the items out and, when that ends, clears the items
     * state, updates the menu and empty state, and fades the list back in.
     */
    private void showBookmarks() {
        AnimatorSet animatorSetItems = new AnimatorSet() ;
        animatorSetItems.play(ObjectAnimator.ofFloat(bookmarkItemsRecyclerView, "scaleY", 1f, 0.99f))
                .with(ObjectAnimator.ofFloat(bookmarkItemsRecyclerView, "scaleX", 1f, 0.99f))
                .with(ObjectAnimator.ofFloat(bookmarkItemsRecyclerView, "alpha", 1f, 0f));

        animatorSetItems.setDuration(100).setInterpolator(new AccelerateInterpolator());
        // The fade starts only when the items view exists, and the reset below is tied to the end
        // of this animation.
        if (bookmarkItemsRecyclerView != null) animatorSetItems.start();

        animatorSetItems.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (bookmarkItemsRecyclerView != null) bookmarkItemsRecyclerView.setVisibility(View.GONE);

                // Nulling these three marks the list state; the spinner listener and the broadcast
                // handlers test them to know which view is live.
                bookmarkItems = null ;
                bookmarkItemAdapter = null ;
                activeBookmark = null ;

                updateOptionsMenu() ;

                updateResultLayout(bookmarks != null ? bookmarks.size() : 0) ;

                if (bookmarkRecyclerView != null) {
                    // Same trick as for the items: made transparent before becoming visible, then
                    // faded in.
                    bookmarkRecyclerView.setAlpha(0f);

                    bookmarkRecyclerView.setVisibility(View.VISIBLE);

                    AnimatorSet animatorSet = new AnimatorSet() ;
                    animatorSet.play(ObjectAnimator.ofFloat(bookmarkRecyclerView, "scaleY", 0.99f, 1f))
                            .with(ObjectAnimator.ofFloat(bookmarkRecyclerView, "scaleX", 0.99f, 1f))
                            .with(ObjectAnimator.ofFloat(bookmarkRecyclerView, "alpha", 0f, 1f));

                    animatorSet.setDuration(100).setInterpolator(new AccelerateInterpolator());
                    animatorSet.start();
                }
            }
        });
    }

    /**
     * Switches from one open bookmark to another. It uses the same id lookup, background load and
     * stale-result check as showBookmarkItems, but with no animation and without saving a sort
     * choice to Configuration.
     */
    private void onSpinnerItemSelected(int position) {
        SpinnerItem spinnerItem = spinnerItems.get(position) ;

        if (spinnerItem != null) {
            int p = bookmarks.indexOf(new Bookmark((float) spinnerItem.id)) ;

            if (p >= 0) {
                activeBookmark = bookmarks.get(p) ;

                if (activeBookmark != null) {
                    final Bookmark loadingBookmark = activeBookmark ;

                    new GetItemsAsysn() {
                        List<DictItem> loadedItems ;

                        @Override
                        protected Object doInBackground(Object[] params) {
                            return loadBookmarkItems((String[]) params);
                        }

                        @Override
                        protected void onPostExecute(Object args) {
                            showBookmarkItemList((String) args) ;
                        }

                        protected String loadBookmarkItems(String... params) {
                            // The query runs on the thread pool; the items view stays visible with
                            // the old rows until the result is applied.
                            loadedItems = databaseHelper.getBookmarkItems(loadingBookmark.id) ;

                            return null ;
                        }

                        protected void showBookmarkItemList(String args) {
                            super.onPostExecute(args) ;

                            // Drops the result when another bookmark was chosen during the load,
                            // or when the fragment has detached.
                            if (getActivity() != null && activeBookmark == loadingBookmark) {
                                bookmarkItems = loadedItems ;

                                if (mActionMode != null) mActionMode.finish();

                                bookmarkItemAdapter = new BookmarkItemAdapter(getActivity(), PageBookmark.this, bookmarkItems) ;
                                bookmarkItemsRecyclerView.setAdapter(bookmarkItemAdapter) ;

                                updateResultLayout(bookmarkItems.size());

                                updateOptionsMenu() ;
                            }
                        }
                    }. executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]) ;
                }
            }
        }
    }

    /**
     * Opens an item's description. The position is bounds-checked against the loaded items, and
     * the open bookmark's id is stored as the last bookmark source first.
     */
    @Override
    public void onDictItemClick(int position) {

        if (bookmarkItems != null && position < bookmarkItems.size()) {
            DictItem item = bookmarkItems.get(position) ;

            if (item != null) {
                if (activeBookmark != null) {
                    Configuration.setLastBookmarkSource(getContext(), activeBookmark.id);
                }

                // The page id goes along, so the receiving side knows which page asked.
                componentBox.showDescription(item.id, getFragmentId());


            }
        }
    }

    /**
     * Deletes one bookmark-item row and returns the database result, or -1 when no bookmark is
     * open. On success it tells other pages, drops the item from the selection when asked, and
     * refreshes the open bookmark's count.
     */
    @Override
    public long onDeleteBookmarkItem(int itemId, int bookmarkItemId, boolean isRemoveSelection) {

        if (activeBookmark == null) return -1 ;

        // The database row is addressed by bookmarkItemId, while itemId names the item itself for
        // the broadcast and for selection matching.
        long state = databaseHelper.deleteBookmarkItem(bookmarkItemId);

        if (state > 0) {
            componentBox.deleteBookmarkItem(getFragmentId(), activeBookmark.id, itemId);

            // Only single deletes pass true. The bulk delete passes false because it is looping
            // over this same selection list.
            if (isRemoveSelection && mActionMode != null && bookmarkItemAdapter.getSelectedIds() != null && bookmarkItemAdapter.getSelectedIds().size() > 0) {
                // A probe DictItem built from the item id matches the selected entry through
                // DictItem equality.
                if (bookmarkItemAdapter.getSelectedIds().contains(new DictItem(itemId))) {
                    bookmarkItemAdapter.getSelectedIds().remove(new DictItem(itemId));

                    updateActionMode() ;
                }
            }

            int p = bookmarks.indexOf(activeBookmark) ;

            if (p > -1) {
                // The item is counted as still in bookmarkItems, so the new count is size minus
                // one, floored at zero: 3 loaded items give a count of 2, and an empty list gives
                // 0.
                bookmarks.get(p).itemsCount = (bookmarkItems.size()-1 < 0 ? 0 : bookmarkItems.size()-1) ;
                bookmarkAdapter.notifyItemChanged(p);
            }
        }

        return state ;
    }

    @Override
    public void onCheckBoxClicked(BookmarkItemAdapter.DictItemHolder holder) {
        // Checkbox taps only count while selection mode is on; otherwise they are ignored here.
        if (mActionMode != null) onListItemSelect(holder);
    }

    @Override
    public void onListItemSelect(BookmarkItemAdapter.DictItemHolder holder) {
        // Toggles the row, then starts selection mode on the first checked item or ends it when
        // none are left. The title always shows the selected count.
        if (holder.item != null && bookmarkItemAdapter != null) {
            bookmarkItemAdapter.toggleSelectionItem(holder) ;

            boolean hasCheckedItems = bookmarkItemAdapter.getSelectedCount() > 0;

            if (hasCheckedItems && mActionMode == null)
            {
                // there are some selected items, start the actionMode
                mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new ActionModeCallback()) ;
                // Redraws every row once selection mode begins, so all rows reflect the new mode.
                bookmarkItemAdapter.notifyDataSetChanged();
            }
            else if (!hasCheckedItems && mActionMode != null)
            {
                // there no selected items, finish the actionMode
                mActionMode.finish();
            }

            // For example, checking a third item sets the title to "3".
            if(mActionMode != null) mActionMode.setTitle(String.valueOf(bookmarkItemAdapter.getSelectedCount())) ;
        }
    }

    /**
     * Used by selectAll: it starts selection mode if it is not already on and sets the count as
     * the title. It assumes bookmarkItemAdapter is non-null.
     */
    private void startActionMode() {
        if (bookmarkItemAdapter.getSelectedCount() > 0) {
            if (mActionMode == null) {
                mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new ActionModeCallback()) ;

                bookmarkItemAdapter.notifyDataSetChanged();
            }

            mActionMode.setTitle(String.valueOf(bookmarkItemAdapter.getSelectedCount())) ;
        }
    }

    @Override
    public boolean onBackPressed() {
        // With a bookmark open, back selects the title entry, which returns to the list through
        // the spinner listener, and the method returns false. On the list it returns true.
        if (activeBookmark != null) {
            if (toolbarSpinner != null) {
                toolbarSpinner.setSelection(0);
            }

            return false ;
        }

        return true ;
    }

    @Override
    public void addBookmarkItem(int sourceFragmentId, BookmarkItem bookmarkItem) {

        // Another page added an item to a bookmark. Events from this page, and events arriving
        // before the lists, spinner and adapters exist, are ignored.
        if (getFragmentId() != sourceFragmentId && bookmarks != null && bookmarkAdapter != null && spinnerItems != null && spinnerAdapter != null) {
            // Found through Bookmark equality against the bookmark carried by the event.
            int p = bookmarks.indexOf(bookmarkItem.bookmark) ;

            if (p > -1) {
                // A known bookmark just gains one in its count.
                bookmarks.get(p).itemsCount++ ;

                bookmarkAdapter.notifyItemChanged(p);
            }
            else {
                // An unknown bookmark is new. It goes to the top of the list with a count of 1 and
                // into the spinner at position 1, just after the title entry.
                bookmarkItem.bookmark.itemsCount = 1 ;

                bookmarks.add(0, bookmarkItem.bookmark);
                bookmarkAdapter.notifyDataSetChanged();

                spinnerItems.add(1, new SpinnerItem(bookmarkItem.bookmark.id, bookmarkItem.bookmark.title)) ;
                spinnerAdapter.notifyDataSetChanged() ;
            }

            // The empty state follows the bookmark count only while the list is shown.
            if (activeBookmark == null) {
                updateResultLayout(bookmarks.size()) ;
            }

            if (activeBookmark != null && bookmarkItems != null && bookmarkItemAdapter != null) {
                // If the item went into the open bookmark, it is added at the top with the
                // bookmarkItemId from the event, which later deletes use to find its row.
                if (bookmarkItem.bookmark.id == activeBookmark.id) {
                    DictItem dictItem = bookmarkItem.item ;
                    dictItem.bookmarkItemId = bookmarkItem.id ;

                    bookmarkItems.add(0, dictItem) ;
                    bookmarkItemAdapter.notifyDataSetChanged();

                    updateResultLayout(bookmarkItems.size()) ;
                }
            }

        }
    }

    @Override
    public void addBookmark(int sourceFragmentId, Bookmark bookmark) {

        // Another page created a bookmark. It goes first in the list and at spinner position 1,
        // mirroring addBookmarkItem's handling of a new bookmark.
        if (sourceFragmentId != getFragmentId() && bookmarks != null && bookmarkAdapter != null && spinnerItems != null && spinnerAdapter != null) {
            // Scrolls to the top before the insert, so the new row is in view.
            bookmarkRecyclerView.scrollToPosition(0);

            bookmarks.add(0, bookmark);
            bookmarkAdapter.notifyDataSetChanged();

            spinnerItems.add(1, new SpinnerItem(bookmark.id, bookmark.title)) ;
            spinnerAdapter.notifyDataSetChanged() ;

            if (activeBookmark == null) updateResultLayout(bookmarks.size());
        }
    }

    @Override
    public void updateBookmark(int sourceFragmentId, Bookmark bookmark) {
        // Another page renamed or recolored a bookmark. Title, color and createDate are copied
        // into the open bookmark, the spinner entry and the list entry; the open bookmark and the
        // list entry may be the same object.
        if (sourceFragmentId != getFragmentId() && bookmarks != null && bookmarkAdapter != null && spinnerItems != null && spinnerAdapter != null) {
            if (activeBookmark != null && activeBookmark.id == bookmark.id) {
                activeBookmark.color = bookmark.color ;
                activeBookmark.title = bookmark.title ;
                activeBookmark.createDate = bookmark.createDate ;
            }

            // A probe with an empty title finds the entry, since SpinnerItem compares ids only.
            int spIndex = spinnerItems.indexOf(new SpinnerItem(bookmark.id, "")) ;

            if (spIndex > -1) {
                spinnerItems.get(spIndex).title = bookmark.title ;
                spinnerAdapter.notifyDataSetChanged() ;
            }

            int bIndex = bookmarks.indexOf(bookmark) ;

            if (bIndex > -1) {
                bookmarks.get(bIndex).title = bookmark.title ;
                bookmarks.get(bIndex).color = bookmark.color ;
                bookmarks.get(bIndex).createDate = bookmark.createDate ;

                bookmarkAdapter.notifyItemChanged(bIndex) ;
            }
        }
    }

    /**
     * Keeps selection mode in step after an item leaves the selection: the title gets the new
     * count, or the mode ends when none are left.
     */
    private void updateActionMode() {
        if (bookmarkItemAdapter != null) {
            boolean hasCheckedItems = bookmarkItemAdapter.getSelectedCount() > 0;

            if (hasCheckedItems && mActionMode != null) {
                mActionMode.setTitle(String.valueOf(bookmarkItemAdapter.getSelectedCount())) ;
            }
            else if (!hasCheckedItems && mActionMode != null) {
                mActionMode.finish();
            }
        }
    }

    @Override
    public int getFragmentId() {
        // This page's id. Broadcast handlers compare it with sourceFragmentId to skip their own
        // events, and outgoing calls to componentBox carry it.
        return 5 ;
    }

    @Override
    public boolean onRenameBookmark(Bookmark bookmark) {
        // Success is any database result above zero.
        long state = databaseHelper.renameBookmark(bookmark);

        return state > 0 ;
    }

    /**
     * Reapplies styles and rebinds all rows in the list, and in the items view as well while a
     * bookmark is open.
     */
    @Override
    public void updateViews() {
        if (bookmarkAdapter != null && bookmarks != null) {
            bookmarkAdapter.updateStyle();

            bookmarkAdapter.notifyItemRangeChanged(0, bookmarks.size());
        }

        if (activeBookmark != null && bookmarkItemAdapter != null && bookmarkItems != null) {
            bookmarkItemAdapter.updateStyle();

            bookmarkItemAdapter.notifyItemRangeChanged(0, bookmarkItems.size());
        }
    }

    @Override
    public void deleteBookmarkItem(int sourceFragmentId, int bookmarkId, int itemId) {
        // Another page removed an item from a bookmark. That bookmark's count drops by one, and if
        // it is the open one, the item is removed by item id and the empty state is refreshed.
        if (getFragmentId() != sourceFragmentId && bookmarks != null && bookmarkAdapter != null) {
            // The lookup uses a float-built probe, as elsewhere, and relies on Bookmark equality.
            int p = bookmarks.indexOf(new Bookmark((float) bookmarkId)) ;

            if (p > -1) {
                bookmarks.get(p).itemsCount-- ;
                bookmarkAdapter.notifyItemChanged(p);
            }

            if (activeBookmark != null && bookmarkItems != null && bookmarkItemAdapter != null && activeBookmark.id == bookmarkId) {
                int dictItemPosition = bookmarkItems.indexOf(new DictItem(itemId)) ;

                if (dictItemPosition > -1) {
                    bookmarkItems.remove(dictItemPosition);

                    bookmarkItemAdapter.notifyDataSetChanged();
                }
                // Update view
                updateResultLayout(bookmarkItems.size());
            }
        }
    }

    @Override
    public void updateResultLayout() {
        // The no-argument variant uses the items adapter's count, so it does nothing on the list
        // view, where that adapter is null.
        if (bookmarkItemAdapter != null) {
            updateResultLayout(bookmarkItemAdapter.getItemCount());
        }
    }

    /**
     * Zero shows the empty-state layout. Any other count makes it INVISIBLE, so it keeps its space
     * in the layout.
     */
    public void updateResultLayout(int itemCount) {
        if (resultLayout != null) {
            resultLayout.setVisibility(itemCount == 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void clearBookmarkItems(int sourceFragmentId) {
        // Items were cleared elsewhere. An open bookmark is left by selecting position 0, and
        // every bookmark's count is set to zero.
        if (sourceFragmentId != getFragmentId() && bookmarks != null && bookmarkAdapter != null && toolbarSpinner != null) {
            if (activeBookmark != null) toolbarSpinner.setSelection(0);

            for (Bookmark bookmark : bookmarks) bookmark.itemsCount = 0 ;

            bookmarkAdapter.notifyItemRangeChanged(0, bookmarks.size());
        }
    }

    @Override
    public void clearNotes(int sourceFragmentId) {
        // Notes were cleared elsewhere: every loaded item loses its hasNote flag, and only the
        // rows that had one are redrawn.
        if (sourceFragmentId != getFragmentId() && activeBookmark != null && bookmarkItems != null && bookmarkItemAdapter != null && bookmarkAdapter != null) {
            for (int i=0;i<bookmarkItems.size();i++) {
                if (bookmarkItems.get(i).hasNote) {
                    bookmarkItems.get(i).hasNote = false ;

                    bookmarkItemAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void clearBookmarks(int sourceFragmentId) {
        // Bookmarks were cleared elsewhere. The list and loaded items are emptied, the spinner
        // goes back to its title entry alone, and selecting 0 returns to the list if a bookmark
        // was open.
        if (sourceFragmentId != getFragmentId() && bookmarks != null && bookmarkAdapter != null && spinnerItems != null && spinnerAdapter != null && toolbarSpinner != null) {
            // The size is taken before clear, since the remove notice needs the old row count.
            final int bookmarkSize = bookmarks.size() ;
            bookmarks.clear();

            bookmarkAdapter.notifyItemRangeRemoved(0, bookmarkSize);

            if (bookmarkItems != null) bookmarkItems.clear();

            spinnerItems.clear() ;
            spinnerItems.add(new SpinnerItem(-1, getString(R.string.nav_bookmark_title))) ;

            spinnerAdapter.notifyDataSetChanged();

            toolbarSpinner.setSelection(0);
        }
    }

    /**
     * Asks for confirmation, then deletes the bookmark and its items in the database. Only when
     * the bookmark delete reports success does it update the spinner and list, go back to the
     * list, tell other pages and record the event.
     */
    public void removeBookmark(final int bookmarkId) {
        Helper.promptConfirmationDialog(R.string.action_confirmation_dialog_message, 0, getContext(), true, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (databaseHelper.deleteBookmark(bookmarkId) > 0) {
                    // The bookmark's items are cleared whatever this call returns.
                    databaseHelper.clearBookmarkItems(bookmarkId);

                    Helper.showSnackMessage(getView(), R.string.preference_text_bookmark_removed, null);

                    int indexSpinner = spinnerItems.indexOf(new SpinnerItem(bookmarkId, "")) ;
                    if (indexSpinner > -1) {
                        spinnerItems.remove(indexSpinner);
                        spinnerAdapter.notifyDataSetChanged();
                    }

                    // Returns to the list through the spinner listener, which runs showBookmarks
                    // if this bookmark was open.
                    toolbarSpinner.setSelection(0) ;

                    // Found with the same float-built probe and then removed with a single-row
                    // notice, so the other rows keep their views.
                    int index = bookmarks.indexOf(new Bookmark((float) bookmarkId)) ;

                    if (index > -1) {
                        bookmarks.remove(index);
                        bookmarkAdapter.notifyItemRemoved(index);
                    }

                    componentBox.removeBookmark(getFragmentId(), bookmarkId) ;

                    Helper.trackEvent("Bookmark", "Remove", "") ;
                }
            }
        });

    }

    @Override
    public void noteAdded(int sourceFragmentId, NoteItem noteItem) {
        // Notes changed elsewhere only matter while a bookmark's items are shown; the item is
        // found by its id through a probe DictItem, and its row is redrawn.
        if (getFragmentId() != sourceFragmentId
                && noteItem != null
                && activeBookmark != null
                && bookmarkItems != null
                && bookmarkItemAdapter != null
                && bookmarkAdapter != null) {
            int p = bookmarkItems.indexOf(new DictItem(noteItem.getItemId())) ;

            if (p > -1) {
                bookmarkItems.get(p).hasNote = true ;
                bookmarkItemAdapter.notifyItemChanged(p) ;
            }
        }
    }

    @Override
    public void noteDeleted(int sourceFragmentId, NoteItem noteItem) {
        if (getFragmentId() != sourceFragmentId
                && noteItem != null
                && activeBookmark != null
                && bookmarkItems != null
                && bookmarkItemAdapter != null
                && bookmarkAdapter != null) {
            int p = bookmarkItems.indexOf(new DictItem(noteItem.getItemId())) ;

            if (p > -1) {
                bookmarkItems.get(p).hasNote = false ;
                bookmarkItemAdapter.notifyItemChanged(p) ;
            }
        }
    }

    @Override
    public void itemDescriptionEdited(int sourceFragmentId, DictItem dictItem) {
        // Description edits flag the matching loaded item as edited. The restore handler below
        // clears the flag, and the update handler sets it again.
        if (getFragmentId() != sourceFragmentId
                && activeBookmark != null
                && bookmarkItems != null
                && bookmarkItemAdapter != null
                && bookmarkAdapter != null) {
            // Found through DictItem equality against the item carried by the event.
            int p = bookmarkItems.indexOf(dictItem) ;

            if (p > -1) {
                bookmarkItems.get(p).isEdited = true ;
                bookmarkItemAdapter.notifyItemChanged(p) ;
            }
        }
    }

    @Override
    public void itemDescriptionRestored(int sourceFragmentId, DictItem dictItem) {
        if (getFragmentId() != sourceFragmentId
                && activeBookmark != null
                && bookmarkItems != null
                && bookmarkItemAdapter != null
                && bookmarkAdapter != null) {
            int p = bookmarkItems.indexOf(dictItem) ;

            if (p > -1) {
                bookmarkItems.get(p).isEdited = false ;
                bookmarkItemAdapter.notifyItemChanged(p) ;
            }
        }
    }

    @Override
    public void itemDescriptionUpdated(int sourceFragmentId, DictItem dictItem) {
        if (getFragmentId() != sourceFragmentId
                && activeBookmark != null
                && bookmarkItems != null
                && bookmarkItemAdapter != null
                && bookmarkAdapter != null) {
            int index = bookmarkItems.indexOf(dictItem) ;

            if (index > -1) {
                bookmarkItems.get(index).isEdited = true ;
                bookmarkItemAdapter.notifyItemChanged(index) ;
            }
        }
    }

    @Override
    public void itemDeleted(int sourceFragmentId, int itemId) {
        // Another page deleted an item outright. If it is among the shown items, it is removed,
        // and the open bookmark's count drops by one. Counts of other bookmarks are not changed
        // here.
        if (getFragmentId() != sourceFragmentId
                && activeBookmark != null
                && bookmarkItems != null
                && bookmarkItemAdapter != null
                && bookmarkAdapter != null) {
            int index = bookmarkItems.indexOf(new DictItem(itemId)) ;

            if (index > -1) {
                bookmarkItems.remove(index);
                bookmarkItemAdapter.notifyDataSetChanged();

                activeBookmark.itemsCount-- ;
                bookmarkAdapter.notifyItemChanged(bookmarks.indexOf(activeBookmark));
            }
        }
    }

    /**
     * Exports every loaded item, passing their ids in the current list order. The event is tracked
     * even if the dialog is not shown because the activity is finishing.
     */
    private void exportItems() {
        if (bookmarkItems != null) {
            int[] ids = new int[bookmarkItems.size()];

            for (int i=0;i<bookmarkItems.size();i++) {
                ids[i] = bookmarkItems.get(i).id;
            }

            DialogExport manager = DialogExport.newInstance(ids) ;

            if (getActivity() != null && !getActivity().isFinishing()) {
                try {
                    manager.show(getFragmentManager(), "export_dialog") ;
                }
                catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }

            Helper.trackEvent("Export", "Show", "Bookmark Options") ;
        }
    }

    /**
     * Same id gathering for text-to-speech, but the dialog is skipped for an empty list.
     */
    private void listenItems() {
        if (bookmarkItems != null) {
            int[] ids = new int[bookmarkItems.size()];

            for (int i=0;i<bookmarkItems.size();i++) {
                ids[i] = bookmarkItems.get(i).id ;
            }

            if (ids.length > 0) {
                DialogTextToSpeech textToSpeech = DialogTextToSpeech.newInstance(ids) ;

                if (getActivity() != null && !getActivity().isFinishing()) {
                    try {
                        textToSpeech.show(getFragmentManager(), "tts_dialog") ;
                    }
                    catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                }

                Helper.trackEvent("TTS Player", "Show", "Bookmark Options") ;
            }
        }
    }

    /**
     * Opens the bookmark dialog in mode 1 on the open bookmark; it does nothing on the list view.
     */
    public void edit() {
        if (activeBookmark != null && getActivity() != null && !getActivity().isFinishing()) {
            try {
                SimpleBookmarkManager.show(getActivity(), 1, activeBookmark) ;
            }
            catch (Exception e) {
                Crashlytics.logException(e) ;
            }
        }
    }

    /**
     * Finishing also runs onDestroyActionMode, which nulls the field; it is nulled here too so
     * callers see null at once.
     */
    private void finishActionMode() {
        if (mActionMode != null) {
            mActionMode.finish() ;
            mActionMode = null ;
        }
    }

    /**
     * After confirmation, clears all items of the given bookmark in the database. Only a result
     * above zero updates other pages, the shown list, the bookmark's count and the empty state.
     */
    public void removeBookmarkItems(final int bookmarkId) {
        // Prompt message to user
        Helper.promptConfirmationDialog(R.string.action_confirmation_dialog_message, 0, getContext(), true, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (databaseHelper.clearBookmarkItems(bookmarkId) > 0) {
                    componentBox.clearBookmarkItems(getFragmentId(), bookmarkId) ;

                    Helper.showSnackMessage(getView(), R.string.preference_text_bookmark_items_cleared, null);

                    // The size is taken before clear, since notifyItemRangeRemoved needs the old
                    // row count.
                    int bookmarkItemsListSize = bookmarkItems != null ? bookmarkItems.size() : 0;

                    if (bookmarkItems != null) bookmarkItems.clear();

                    if (bookmarkItemAdapter != null) bookmarkItemAdapter.notifyItemRangeRemoved(0, bookmarkItemsListSize);

                    int index = bookmarks.indexOf(new Bookmark((float) bookmarkId)) ;

                    if (index > -1) {
                        bookmarks.get(index).itemsCount = 0 ;

                        bookmarkAdapter.notifyItemChanged(index);
                    }

                    updateResultLayout(0) ;

                    // Analytics
                    Helper.trackEvent("Bookmark", "Clear Items", "");
                }
            }
        });
    }

    /**
     * Adds every unselected item to the adapter's selection. startActionMode runs on each pass:
     * the first pass starts the mode, and later passes only update the count in the title.
     */
    private void selectAll() {
        if (bookmarkItems != null && bookmarkItemAdapter != null && bookmarkItems.size() != 0) {
            for (DictItem dictItem : bookmarkItems) {
                if (!bookmarkItemAdapter.getSelectedIds().contains(dictItem)) bookmarkItemAdapter.getSelectedIds().add(dictItem) ;

                startActionMode() ;
            }
        }
    }

    /**
     * Empties the list at once, then reloads on a plain thread. Only the query runs on that
     * thread; bookmarks and spinnerItems are rebuilt and notified on the UI thread.
     * The sort check goes back to date descending.
     */
    private void renew() {
        if (bookmarks != null && bookmarkAdapter != null && bookmarkRecyclerView != null) {
            bookmarks.clear();
            bookmarkAdapter.notifyDataSetChanged();

            bookmarkRecyclerView.scrollToPosition(0);

            // Restores the sort check mark to match the database order about to be loaded.
            sortByDateDescMenuItem.setChecked(true) ;

            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // Rechecked on the worker thread, since the page may have lost its activity or
                    // lists after the thread started.
                    if (databaseHelper != null
                            && bookmarks != null
                            && bookmarkAdapter != null
                            && getActivity() != null && spinnerItems != null) {
                        // The query runs here, off the UI thread; the list stays empty on screen
                        // until the result is posted back.
                        final List<Bookmark> newItems = databaseHelper.getBookmarks() ;

                        getActivity().runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // Appends to the list emptied above, so it ends up holding
                                        // just the fresh rows.
                                        bookmarks.addAll(newItems);

                                        spinnerItems.clear() ;

                                        // Rebuild spinnerItems
                                        spinnerItems.add(new SpinnerItem(-1, getString(R.string.nav_bookmark_title))) ;

                                        // The spinner is rebuilt from the fresh order, so after
                                        // renew its bookmark entries line up again with the list.
                                        for (Bookmark bookmark : bookmarks) {
                                            spinnerItems.add(new SpinnerItem(bookmark.id, bookmark.title)) ;
                                        }

                                        bookmarkAdapter.notifyDataSetChanged();

                                        spinnerAdapter.notifyDataSetChanged() ;
                                    }
                                }
                        );
                    }
                }
            };

            // A plain thread with no group; it ends once the UI update has been posted.
            new Thread(null, task).start();
        }
    }

    /**
     * Callbacks for selection mode. Creating it inflates the selection menu, hides entries that
     * Configuration turns off, and tells componentBox that the mode is on. Destroying it tells
     * componentBox the mode is off, clears the adapter's selection and nulls mActionMode.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            actionMode.getMenuInflater().inflate(R.menu.action_mode_selected_menu_v2, menu);

            if (!Configuration.isTtsSupport(getActivity())) menu.findItem(R.id.action_mode_tts).setVisible(false) ;
            if (!Configuration.getPageVisibility(getContext(), 3)) menu.findItem(R.id.action_mode_favorite).setVisible(false) ;
            if (!Configuration.getPageVisibility(getContext(), 5)) menu.findItem(R.id.action_mode_bookmark).setVisible(false) ;
            if (!Configuration.isExportSupport(getActivity())) menu.findItem(R.id.action_mode_export).setVisible(false) ;

            componentBox.setEnableActionMode(true) ;
            // Called right after each toggle, so the description view can resize for the mode bar
            // appearing or leaving.
            componentBox.descriptionViewUpdateSize() ;
            return true;
        }


        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // False reports that the menu was not changed, so nothing is redrawn.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            int i = menuItem.getItemId();

            if (i == R.id.action_mode_bookmark) {
                addItemsToBookmark();
            }
            else if (i == R.id.action_mode_favorite) {
                addFavoriteItems();
            }
            else if (i == R.id.action_mode_tts) {
                listenSelectedItems();
            }
            else if (i == R.id.action_mode_delete) {
                removeBookmarkItems();
            }
            else if (i == R.id.action_mode_export) {
                exportSelectedItems();
            }

            // Every tap counts as handled, including entries that match no branch.
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            componentBox.setEnableActionMode(false) ;
            componentBox.descriptionViewUpdateSize() ;

            if (bookmarkItemAdapter != null) bookmarkItemAdapter.removeSelection() ;

            if (mActionMode != null) {
                mActionMode = null;
            }
        }

    }

    /**
     * Plays the selected items in text-to-speech, in the order they sit in the adapter's selection
     * list.
     */
    private void listenSelectedItems() {
        if (bookmarkItemAdapter != null
                && bookmarkItemAdapter.getSelectedIds() != null
                && bookmarkItemAdapter.getSelectedIds().size() != 0) {
            int[] ids = new int[bookmarkItemAdapter.getSelectedIds().size()] ;

            for (int i=0;i<ids.length;i++) {
                ids[i] = bookmarkItemAdapter.getSelectedIds().get(i).id ;
            }

            if (ids.length > 0) {
                DialogTextToSpeech textToSpeech = DialogTextToSpeech.newInstance(ids) ;

                if (getActivity() != null && !getActivity().isFinishing()) {
                    try {
                        textToSpeech.show(getFragmentManager(), "tts_dialog") ;
                    }
                    catch (Exception e) {
                        Crashlytics.logException(e);
                    }

                }

                Helper.trackEvent("TTS Player", "Show", "PageBookmark") ;
            }
        }
    }

    /**
     * Exports only the selected items, with ids gathered in selection order; the tracked label
     * differs from the whole-list export.
     */
    private void exportSelectedItems() {
        if (bookmarkItemAdapter != null
                && bookmarkItemAdapter.getSelectedIds() != null
                && bookmarkItemAdapter.getSelectedIds().size() != 0) {
            int[] ids = new int[bookmarkItemAdapter.getSelectedIds().size()] ;

            for (int i=0;i<ids.length;i++) {
                ids[i] = bookmarkItemAdapter.getSelectedIds().get(i).id ;
            }

            DialogExport manager = DialogExport.newInstance(ids) ;

            if (getActivity() != null && !getActivity().isFinishing()) {
                try {
                    manager.show(getFragmentManager(), "export_dialog");
                }
                catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }

            Helper.trackEvent("Export", "Show", "Bookmark") ;
        }
    }

    /**
     * Marks each selected item as a favorite in the database. Only items whose update returns
     * FAV_UPDATE get favorite set to 1 and are announced to other pages. Then selection mode ends
     * and a success message shows.
     */
    private void addFavoriteItems() {
        if (bookmarkItemAdapter != null
                && bookmarkItemAdapter.getSelectedIds() != null
                && bookmarkItemAdapter.getSelectedIds().size() != 0) {
            final int size = bookmarkItemAdapter.getSelectedIds().size() ;

            for (int i=0;i<size;i++) {
                DictItem dictItem = bookmarkItemAdapter.getSelectedIds().get(i) ;

                if (dictItem != null) {
                    long state = databaseHelper.updateFavorite(dictItem.id, true);
                    if (state == DatabaseHelper.FAV_UPDATE) {
                        dictItem.favorite = 1 ;
                        componentBox.addFavorite(getFragmentId(), dictItem);
                    }
                }
            }

            // Needs selection mode to be on; that holds when this runs from the mode's own menu.
            mActionMode.finish() ;

            bookmarkAdapter.notifyDataSetChanged() ;

            Helper.showSnackMessage(getView(), R.string.messages_successfully_added, null);
        }
    }

    /**
     * Opens the dialog to add the selected items to a bookmark. The ids are reversed, so selecting
     * a, b, c passes c, b, a. More than one id picks ADD_ITEMS, and a single id ADD_ITEM.
     */
    private void addItemsToBookmark() {
        if (bookmarkItemAdapter != null
                && bookmarkItemAdapter.getSelectedIds() != null
                && bookmarkItemAdapter.getSelectedIds().size() != 0) {
            final int size = bookmarkItemAdapter.getSelectedIds().size() ;
            int[] ids = new int[size] ;

            for (int i=0;i<size;i++) {
                ids[i] = bookmarkItemAdapter.getSelectedIds().get(size - 1 - i).id ;
            }

            BookmarkManager bookmarkManager = BookmarkManager.newInstance(
                    ids,
                    ids.length > 1 ? BookmarkManager.ACTION_TYPE.ADD_ITEMS : BookmarkManager.ACTION_TYPE.ADD_ITEM) ;

            // On accept, the selection is cleared and the mode ended, with mActionMode nulled at
            // once, before the success message.
            bookmarkManager.setListener(new BookmarkManager.Listener() {
                @Override
                public void onAcceptedEvent() {
                    if (bookmarkItemAdapter != null) bookmarkItemAdapter.removeSelection();

                    if (mActionMode != null) {
                        mActionMode.finish() ;
                        mActionMode = null ;
                    }

                    Helper.showSnackMessage(getView(), R.string.messages_successfully_added, null);
                }
            }) ;

            if (getActivity() != null && !getActivity().isFinishing()) {
                try {
                    bookmarkManager.show(getFragmentManager(), "bookmark_dialog");
                }
                catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        }
    }

    /**
     * Bulk delete after confirmation. Each selected item goes through onDeleteBookmarkItem with
     * isRemoveSelection false, so the selection list is not changed while it is being looped over.
     * Items whose row was deleted are then removed from bookmarkItems.
     */
    private void removeBookmarkItems() {
        if (bookmarkItemAdapter != null
                && bookmarkItemAdapter.getSelectedIds() != null
                && bookmarkItemAdapter.getSelectedIds().size() != 0
                && activeBookmark != null) {
            Helper.promptConfirmationDialog(R.string.action_confirmation_dialog_message, 0, getContext(), true, false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    for (int i=0;i<bookmarkItemAdapter.getSelectedIds().size();i++) {
                        DictItem dictItem = bookmarkItemAdapter.getSelectedIds().get(i) ;

                        long state = onDeleteBookmarkItem(dictItem.id, dictItem.bookmarkItemId, false);

                        if (state > 0) {
                            // Removal goes through DictItem equality, so the selected object need
                            // not be the same instance as the one in the list.
                            bookmarkItems.remove(dictItem);
                        }
                    }

                    bookmarkItemAdapter.notifyDataSetChanged() ;

                    updateResultLayout(bookmarkItems.size());

                    int index = bookmarks.indexOf(activeBookmark) ;

                    if (index > -1) {
                        // The count is then set to what is left, replacing the per-item estimates
                        // written by onDeleteBookmarkItem during the loop.
                        bookmarks.get(index).itemsCount = bookmarkItems.size() ;
                        bookmarkAdapter.notifyItemChanged(index);
                    }

                    // Ending the mode also clears the adapter's selection through
                    // onDestroyActionMode.
                    mActionMode.finish() ;

                    Helper.showSnackMessage(getView(), R.string.messages_successfully_removed, null);
                }
            });
        }
    }

    /**
     * Spinner entry holding a bookmark id and its title. Position 0 uses id -1 for the page title.
     */
    private class SpinnerItem {
        public int id ;
        public String title ;

        SpinnerItem(int id, String title) {
            this.id = id ;
            this.title = title ;

        }

        /**
         * Equality uses the id alone, so probes built with an empty title find the real entries in
         * indexOf calls.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SpinnerItem that = (SpinnerItem) o;

            return id == that.id;

        }

        @Override
        public int hashCode() {
            // The id serves as the hash, which agrees with the id-only equals.
            return id;
        }
    }
}
