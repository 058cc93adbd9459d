/*
 * Shows the user's favorite dictionary items in a paged RecyclerView and keeps that list in step
 * with the rest of the app. A cached instance loads the first window in an async task at creation
 * and restores a saved scroll position. Scrolling near the end then starts a background thread
 * that fetches the next 100-row window and posts a UI runnable that merges only the new items. The
 * fields items, loadedItems, offset, sortOrder and canLoadMore are shared by those threads and the
 * UI callbacks. Selecting items opens an action mode whose actions work on the adapter's selected
 * ids. The FragmentConnection callbacks apply changes made elsewhere, skipping events this
 * fragment (id 3) raised itself.
 */
package com.bravolor.mainmodel.pages;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.bravolor.mainmodel.helper.FavoriteAdapter;
import com.bravolor.mainmodel.helper.FragmentConnection;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.helper.NoteItem;
import com.bravolor.mainmodel.helper.training.Manager;
import com.bravolor.mainmodel.helper.training.Set;
import com.bravolor.mainmodel.others.GetItemsAsysn;
import com.bravolor.model.R;

import java.util.ArrayList;
import java.util.List;

public class PageFavorite extends FragmentConnection implements FavoriteAdapter.Listener{
    /**
     * Cached instance returned by newInstance; it is dropped only by finish.
     */
    private static Fragment fragment = null;

    DatabaseHelper databaseHelper;
    List<DictItem> items;
    LinearLayout resultLayout;
    ImageView resultImageView;
    FavoriteAdapter adapter;
    RecyclerView recyclerView;

    ComponentBox componentBox;

    private ActionMode mActionMode;
    MenuItem sortByDateDescItem;
    MenuItem clearItemsItem;
    MenuItem trainingItem;

    /**
     * Cleared when a scroll-triggered fetch starts and set back only when a fetch returns rows.
     * Scroll fetches therefore never overlap, and an empty page stops further scroll loading.
     */
    boolean canLoadMore;
    /**
     * First row of the next window to fetch. It grows by 100 per scroll load, is reset to 0 by a
     * re-sort or renew, and is set to the restored window's base after a position restore.
     */
    int offset;
    /**
     * Passed unchanged to getFavorities. The sort menu sets it to a value from 0 to 3, and renew
     * resets it to 0.
     */
    int sortOrder;

    /**
     * Written by the background thread in loadMoreListItems and read on the UI thread by
     * returnRes.
     */
    List<DictItem> loadedItems;
    private Runnable loadMoreListItems;
    private Runnable returnRes;

    GetItemsAsysn loadTask;

    public PageFavorite(){
        // default constructor needed for fragment
    }

    @SuppressWarnings("unused")
    public static Fragment newInstance(){
        // Returns the same instance on every call until finish clears the cache.
        if(fragment == null)
            fragment = new PageFavorite();

        return fragment;
    }

    public static void finish(){
        fragment = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The guard keeps the setup and the initial load to the first onCreate on this instance,
        // so a recreated view reuses the already loaded list.
        if(!isFragmentCreated()) {
            setFragmentCreated(true);
            setHasOptionsMenu(true);

            sortOrder = 0;
            offset = 0;

            canLoadMore = true;

            databaseHelper = DatabaseHelper.newInstance(getActivity(), null);

            loadMoreListItems = new Runnable() {
                @Override
                public void run() {
                    // Reset before the query so that a failure leaves an empty batch rather than
                    // the previous one. The exception is swallowed, so a failed query looks like
                    // an empty page.
                    loadedItems = new ArrayList<>();

                    try{loadedItems = databaseHelper.getFavorities(offset, 0, sortOrder);}
                    catch (Exception ignored){}

                    // If the fragment is detached by the time the query ends, the batch is never
                    // merged and canLoadMore stays false.
                    if(getActivity() != null){
                        if(returnRes != null)
                            getActivity().runOnUiThread(returnRes);
                    }
                }
            };

            returnRes = new Runnable() {
                @Override
                public void run() {
                    if(null != loadedItems && loadedItems.size() > 0) {
                        // Walks backwards so removing an entry doesn't shift indices still to be
                        // visited. Rows already in items, such as overlap with a restored window,
                        // are dropped.
                        for (int i = loadedItems.size() - 1; i >= 0; i--) {
                            if (items.contains(loadedItems.get(i)))
                                loadedItems.remove(i);
                        }

                        if(loadedItems.size() > 0) {
                            items.addAll(loadedItems);
                            adapter.notifyDataSetChanged();
                        }

                        // Only reached when the fetch returned rows, so an empty fetch keeps
                        // scroll loading switched off.
                        canLoadMore = true;
                    }
                }
            };

            // Initial load: the first window is read off the UI thread, then the adapter is built
            // and attached on the UI thread.
            loadTask = new GetItemsAsysn() {
                int position;
                int base;

                @Override
                protected Object doInBackground(Object[] objects) {
                    return loadInBackground((String[]) objects);
                }

                @Override
                protected void onPostExecute(Object result) {
                    updateUi((String) result);
                }

                protected String loadInBackground(String... strings) {
                    int limit = -1;

                    // Rounds the saved first-visible position up to a whole 100-row window. For
                    // example, position 250 gives ceil(2.51) = 3, so limit is 300 and base is 200.
                    // Position 0 gives limit 100 and base 0.
                    int[] positions = Configuration.getFavoriteListPosition(getContext());
                    if(positions != null) {
                        position = positions[0];
                        int b = (int) Math.ceil(((position + 1) / 100f));
                        limit = b < 1 ? 100 : b * 100;
                        base = limit - 100;
                    }
                    else{
                        base = 0;
                        position = -1;
                    }

                    // A failed query yields an empty list, so updateUi still builds an adapter and
                    // shows the empty layout.
                    try{
                        items = databaseHelper.getFavorities(offset, limit, sortOrder);
                    }
                    catch (Exception ignored){
                        items = new ArrayList<>();
                    }

                    return null;
                }

                protected void updateUi(String s) {
                    super.onPostExecute(s);

                    databaseHelper.databaseErrorListener.onShowErrorMessage();

                    // The task can finish after the fragment is detached. In that case nothing is
                    // built.
                    if(items != null && getActivity() != null) {
                        adapter = new FavoriteAdapter(getContext(), PageFavorite.this, items);

                        // The view may not exist yet when the task finishes. onCreateView then
                        // attaches the adapter once it is created.
                        if(null != recyclerView)
                            recyclerView.setAdapter(adapter);

                        updateResultLayout(items.size());

                        // A position of 0, or -1 when none was saved, leaves the list at the top
                        // and offset unchanged.
                        if(position > 0){
                            // Makes the next scroll fetch start right after the restored window.
                            // With base 200 and limit 300, the next load sets offset to 300.
                            offset = base;

                            if(null != recyclerView)
                                recyclerView.scrollToPosition(position);
                        }
                    }
                }
            };

            // The argument is cast to String[] and then ignored by loadInBackground.
            loadTask.execute(new String[]{""});
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.page_favorite_2, container, false);

        resultLayout = (LinearLayout) rootView.findViewById(R.id.result_layout);
        resultImageView = (ImageView) rootView.findViewById(R.id.result_image_view);

        // Requires the host activity to implement ComponentBox; otherwise this cast throws.
        componentBox = (ComponentBox)getActivity();

        // recycler view
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // RecyclerView layout Manager
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter exists only if the initial load already finished. Otherwise updateUi
        // attaches it later.
        if(null != adapter)
            recyclerView.setAdapter(adapter);

        final LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = mLayoutManager.getItemCount();
                int lastItem = mLayoutManager.findLastVisibleItemPosition();

                // Fetches ahead while fewer than 100 rows remain below the last visible one. For
                // example, 350 rows with row 260 visible gives 90, which triggers a load of offset
                // + 100.
                if(canLoadMore && (visibleItemCount - lastItem) < 100){
                    offset = offset + 100;
                    // The query runs on a plain thread. loadMoreListItems posts returnRes back to
                    // the UI thread.
                    Thread thread = new Thread(null, loadMoreListItems);
                    thread.start();
                    canLoadMore = false;
                }
            }
        });

        resultImageView.setColorFilter(Configuration.getPrimaryColor(getActivity()));
        // Items is still null if the initial load hasn't finished, so the empty layout is shown
        // until then.
        updateResultLayout(items != null ? items.size() : 0);

        return rootView;
    }

    @Override
    public void customizeToolbar() {
        if(null != componentBox && null != componentBox.getSupportActionBar()) {
            componentBox.getSupportActionBar().setDisplayShowCustomEnabled(false);
            componentBox.getSupportActionBar().setDisplayShowTitleEnabled(true);

            componentBox.setTitle(R.string.nav_favorite_title);
        }
    }

    @Override
    public void onCheckBoxClicked(FavoriteAdapter.DictItemHolder holder) {
        // Checkbox taps change the selection only while the action mode is active.
        if(null != mActionMode)
            onListItemSelect(holder);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menu.clear();
        menuInflater.inflate(R.menu.favorite_options_menu, menu);

        sortByDateDescItem = menu.findItem(R.id.menu_favorite_sort_by_date_desc);
        clearItemsItem = menu.findItem(R.id.menu_favorite_clear_items);
        trainingItem = menu.findItem(R.id.menu_favorite_training);
        // The training entry is shown or hidden according to Configuration.getPageVisibility.
        trainingItem.setVisible(Configuration.getPageVisibility(getContext(), 10));

        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sort items share a group. Checking one sets sortOrder: date ascending gives 1, name
        // descending gives 2, name ascending gives 3, and anything else gives 0.
        if(item.getGroupId() == R.id.favorite_sort_group){
            item.setChecked(true);

            if(item.getItemId() == R.id.menu_favorite_sort_by_date_asc)
                sortOrder = 1;
            else if(item.getItemId() == R.id.menu_favorite_sort_by_name_asc)
                sortOrder = 3;
            else if(item.getItemId() == R.id.menu_favorite_sort_by_name_desc)
                sortOrder = 2;
            else
                sortOrder = 0;

            updateList();
        }
        else if(item.getItemId() == R.id.menu_favorite_clear_items)
            clearFavorites();
        else if(item.getItemId() == R.id.menu_favorite_renew)
            renew();
        else if(item.getItemId() == R.id.menu_favorite_training)
            openTraining();

        return super.onOptionsItemSelected(item);
    }

    private void openTraining(){
        try{
            // Any failure to open the training dialog is swallowed.
            Manager.newInstance(1, new Set.FavoriteSet())
                    .show(getFragmentManager(), "set_manager");
        }
        catch (Exception ignored){ }
    }

    /**
     * Reloads from the first row with the current sortOrder. It also clears the saved position so
     * a later initial load doesn't jump back to the old one.
     */
    private void updateList(){
        if(items != null)
            items.clear();

        if(loadedItems != null)
            loadedItems.clear();

        Configuration.clearFavoriteListPosition(getContext());
        offset = 0;
        recyclerView.scrollToPosition(0);

        // This fetch ignores canLoadMore, so it can run while a scroll fetch is still in flight.
        Thread thread = new Thread(null, loadMoreListItems);
        thread.start();
    }

    @Override
    public void onListItemSelect(FavoriteAdapter.DictItemHolder holder) {
        if(null != holder.item) {
            // Toggles the tapped item first, so the count below already includes this tap.
            adapter.toggleSelectionItem(holder);

            boolean hasCheckedItems = adapter.getSelectedCount() > 0;

            // The first selected item starts the action mode. Removing the last one finishes it,
            // and onDestroyActionMode then clears the selection.
            if (hasCheckedItems && mActionMode == null) {
                // there are some selected items, start the actionMode
                mActionMode = ((AppCompatActivity)getActivity()).startSupportActionMode(new ActionModeCallback());

                adapter.notifyDataSetChanged();
            }
            else if (!hasCheckedItems && mActionMode != null)
                // there no selected items, finish the actionMode
                mActionMode.finish();

            // The action mode title shows the number of selected items.
            if(mActionMode != null)
                mActionMode.setTitle(String.valueOf(adapter.getSelectedCount()));
        }
    }

    /**
     * Used after an item is removed from the selection outside a tap, so the title stays correct
     * or the mode ends when nothing is left.
     */
    private void updateActionMode(){
        boolean hasCheckedItems = adapter.getSelectedCount() > 0;

        if (hasCheckedItems && mActionMode != null)
            mActionMode.setTitle(String.valueOf(adapter.getSelectedCount()));
        else if (!hasCheckedItems && mActionMode != null)
            // there no selected items, finish the actionMode
            mActionMode.finish();
    }

    private void showTextToSpeechDialog(){
        if(adapter.getSelectedIds() == null || adapter.getSelectedIds().size() == 0)
            return;
        
        // The selected ids are the keys of the adapter's sparse array. keyAt walks them in
        // ascending key order.
        int size = adapter.getSelectedIds().size();
        int[] ids = new int[size];
        
        for (int i=0; i< size; i++)
            ids[i] = adapter.getSelectedIds().keyAt(i);

        if(ids.length > 0) {
            DialogTextToSpeech dialogFragment = DialogTextToSpeech.newInstance(ids);

            if (getActivity() != null && !getActivity().isFinishing()) {
                try{
                    dialogFragment.show(getFragmentManager(), "tts_dialog");
                }
                catch (Exception e){
                    Crashlytics.logException(e);
                }
            }

            // The event is tracked even when the dialog could not be shown.
            Helper.trackEvent("TTS Player", "Show", "PageFavorite");
        }
    }

    private void exportItems(){
        if(adapter.getSelectedIds() == null || adapter.getSelectedIds().size() == 0)
            return;

        int size = adapter.getSelectedIds().size();
        int[] ids = new int[size];

        for (int i=0; i< size; i++)
            ids[i] = adapter.getSelectedIds().keyAt(i);

        // Export receives the ids in ascending order, the same order the text-to-speech dialog
        // gets.
        DialogExport dialogFragment = DialogExport.newInstance(ids);

        if(getActivity() != null && !getActivity().isFinishing()) {
            try{
                dialogFragment.show(getFragmentManager(), "export_dialog");
            }
            catch (Exception e){
                Crashlytics.logException(e);
            }
        }

        Helper.trackEvent("Export", "Show", "Favorite");
    }

    private void addItemsToBookmark(){
        if(adapter.getSelectedIds() == null || adapter.getSelectedIds().size() == 0)
            return;

        int size = adapter.getSelectedIds().size();
        int[] ids = new int[size];

        for (int i=0; i< size; i++)
            ids[i] = adapter.getSelectedIds().keyAt(size - 1 - i);

        BookmarkManager dialogFragment = BookmarkManager.newInstance(ids, BookmarkManager.ACTION_TYPE.ADD_ITEMS);

        // The selection is cleared and the action mode closed only after the dialog reports
        // acceptance.
        dialogFragment.setListener(new BookmarkManager.Listener() {
            @Override
            public void onAcceptedEvent() {
                if(null != adapter)
                    adapter.removeSelection();

                finishActionMode();
                Helper.showSnackMessage(getView(), R.string.messages_successfully_added, null);
            }
        });

        if(getActivity() != null && !getActivity().isFinishing()) {
            try{
                dialogFragment.show(getFragmentManager(), "bookmark_dialog");
            }
            catch (Exception e){
                Crashlytics.logException(e);
            }
        }
    }

    private void removeSelections(){
        // Nothing is deleted until the user confirms.
        Helper.promptConfirmationDialog(R.string.action_confirmation_dialog_message, 0, getContext(), false, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(null != adapter.getSelectedIds() && adapter.getSelectedIds().size() > 0){
                    for (int j=0; j < adapter.getSelectedIds().size(); j++) {
                        int id = adapter.getSelectedIds().keyAt(j);
                        // Passes false so onDeleteFavorite leaves the selection untouched while
                        // this loop is still iterating over it.
                        long row = onDeleteFavorite(id, false);

                        // Only rows the database actually updated are removed from the list. The
                        // entry is found through DictItem equality with an instance built from the
                        // id alone.
                        if(row > 0)
                            items.remove(new DictItem(id));
                    }

                    adapter.notifyDataSetChanged();
                    updateResultLayout(items.size());
                }

                finishActionMode();
                Helper.showSnackMessage(getView(), R.string.messages_successfully_removed, null);
            }
        });
    }

    @Override
    public void onDictItemClick(int position) {
        // Save the current item position
        int firstVisibleItemPosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

        // Saves the first visible position so the next initial load can reopen the same window and
        // scroll back to it.
        Configuration.saveFavoriteListPosition(getContext(), new int[]{firstVisibleItemPosition, offset});

        // Guards against stale positions after the list changed.
        if(position < items.size() && position > -1){
            DictItem item = items.get(position);

            if(null != item){
                componentBox.showDescription(item.id, getFragmentId());
            }
        }
    }

    @Override
    public int getFragmentId() {
        // Identifies this page in the cross-fragment callbacks. Events carrying this id came from
        // this page and are ignored.
        return 3;
    }

    @Override
    public long onDeleteFavorite(int itemId, boolean updateUi) {
        // A result above 0 means the item was unmarked as a favorite. Anything else leaves the
        // list, the selection and other pages untouched.
        long row = databaseHelper.updateFavorite(itemId, false);

        if(row > 0){
            // Only when the delete comes from the UI and the item is currently selected is it
            // dropped from the selection, so the action mode title updates or the mode ends.
            if(updateUi && null != mActionMode && adapter.getSelectedIds() != null
                    && adapter.getSelectedIds().size() > 0 && adapter.getSelectedIds().get(itemId)){
                adapter.getSelectedIds().delete(itemId);
                updateActionMode();
            }

            // Tells the other pages, which skip the event because it carries this page's id.
            componentBox.deleteFavorite(getFragmentId(), itemId);
            Helper.trackEvent("Favorite", "delete", "" + itemId);
        }

        return row;
    }

    @Override
    public void addFavorite(int fragmentId, DictItem item) {
        // Ignores events from this page and events that arrive before the initial load built the
        // list and adapter.
        if(getFragmentId() == fragmentId || items == null || adapter == null)
            return;

        if(!items.contains(item)) {
            // Stamps the favorite time in epoch seconds and puts the item first, matching the
            // default sort order 0.
            item.favoriteDate = (int) (System.currentTimeMillis() / 1000);
            items.add(0, item);
            adapter.notifyDataSetChanged();

            updateResultLayout(items.size());
        }
    }

    @Override
    public void deleteFavorite(int fragmentId, int itemId) {
        if(getFragmentId() == fragmentId || items == null || adapter == null)
            return;

        DictItem dListItem = new DictItem(itemId);

        // Looks the entry up by an id-only DictItem, so the caller needs only the id.
        int pos = items.indexOf(dListItem);

        if (pos > -1){
            items.remove(pos);
            adapter.notifyItemRemoved(pos);
            updateResultLayout(items.size());
        }
    }

    @Override
    public void updateViews() {
        if(adapter != null){
            adapter.updateStyle();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateResultLayout(int size) {
        if(resultLayout != null)
            resultLayout.setVisibility(size == 0 ? View.VISIBLE : View.INVISIBLE);

        if(null != clearItemsItem)
            clearItemsItem.setEnabled(size != 0);
    }

    @Override
    public void clearFavorites(int fragmentId) {
        if(fragmentId == getFragmentId() || items == null || adapter == null)
            return;

        // The size is captured before clearing, because the removal notice needs the old item
        // count.
        int size = items.size();
        items.clear();
        adapter.notifyItemRangeRemoved(0, size);
        updateResultLayout(0);
    }

    @Override
    public void clearNotes(int fragmentId) {
        if(fragmentId == getFragmentId() || items == null || adapter == null)
            return;

        // Each row that had a note is reset and refreshed individually. Rows without notes are not
        // touched.
        for(int i = 0; i < items.size(); i++){
            DictItem item = items.get(i);

            if(item.hasNote) {
                item.hasNote = false;
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void noteAdded(int fragmentId, NoteItem noteItem) {
        if(getFragmentId() == fragmentId || noteItem == null || items == null || adapter == null)
            return;

        // Finds the row through an id-only DictItem built from the note's item id.
        DictItem item = new DictItem(noteItem.getItemId());
        int pos = items.indexOf(item);

        if(pos > -1){
            items.get(pos).hasNote = true;
            adapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void noteDeleted(int fragmentId, NoteItem noteItem) {
        if(getFragmentId() == fragmentId || noteItem == null || items == null || adapter == null)
            return;

        DictItem item = new DictItem(noteItem.getItemId());
        int pos = items.indexOf(item);

        if(pos > -1){
            items.get(pos).hasNote = false;
            adapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void itemDescriptionEdited(int fragmentId, DictItem item) {
        if(getFragmentId() == fragmentId || item == null || items == null || adapter == null)
            return;

        // Matches the edited item against the list by DictItem equality. An item not on this page
        // is ignored.
        int pos = items.indexOf(item);

        if(pos > -1){
            items.get(pos).isEdited = true;
            adapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void itemDescriptionRestored(int fragmentId, DictItem item) {
        if(getFragmentId() == fragmentId || item == null || items == null || adapter == null)
            return;

        int pos = items.indexOf(item);

        if(pos > -1){
            items.get(pos).isEdited = false;
            adapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void itemDescriptionUpdated(int fragmentId, DictItem item) {
        if(getFragmentId() == fragmentId || item == null || items == null || adapter == null)
            return;

        int pos = items.indexOf(item);

        if(pos > -1){
            items.get(pos).isEdited = true;
            adapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void itemDeleted(int fragmentId, int itemId) {
        if(getFragmentId() == fragmentId || items == null || adapter == null)
            return;

        // Builds the lookup key with the no-argument constructor and sets the id afterwards.
        DictItem item = new DictItem();
        item.id = itemId;

        int pos = items.indexOf(item);

        if(pos > -1){
            items.remove(pos);
            adapter.notifyItemRemoved(pos);
            updateResultLayout(items.size());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes any open action mode so it doesn't outlive the fragment.
        finishActionMode();
    }

    /**
     * Nulls the field right after finishing, so a later selection starts a fresh action mode.
     */
    private void finishActionMode(){
        if(null != mActionMode){
            mActionMode.finish();
            mActionMode = null;
        }
    }

    private void clearFavorites(){
        Helper.promptConfirmationDialog(R.string.action_confirmation_dialog_message, 0, getContext(), true, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Any result of 0 or more counts as success, including when nothing was stored.
                long row = databaseHelper.clearFavorities();

                if(row > -1){
                    int size = items.size();

                    if(null != items)
                        items.clear();

                    if(loadedItems != null)
                        loadedItems.clear();

                    adapter.notifyItemRangeRemoved(0, size);

                    updateResultLayout(0);
                    Configuration.clearFavoriteListPosition(getContext());
                    finishActionMode();

                    // Lets the other pages clear their own favorite markers. This page skips the
                    // echo because of its id.
                    componentBox.clearFavorites(getFragmentId());

                    Helper.showSnackMessage(getView(), R.string.messages_successfully_removed, null);
                }
            }
        });
    }

    private void renew(){
        if(items != null)
            items.clear();

        if(loadedItems != null)
            loadedItems.clear();

        // Puts the menu check back on the default date-descending item to match sortOrder 0.
        sortByDateDescItem.setChecked(true);

        recyclerView.scrollToPosition(0);
        offset = 0;
        sortOrder = 0;
        Configuration.clearFavoriteListPosition(getContext());

        Thread thread = new Thread(null, loadMoreListItems);
        thread.start();
    }

    /**
     * Handles the contextual bar that stays open while items are selected.
     */
    private class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, final Menu menu) {
            mode.getMenuInflater().inflate(R.menu.action_mode_selected_menu_v2, menu);

            // This page's items are already favorites, so the favorite action is always hidden
            // here.
            menu.findItem(R.id.action_mode_favorite).setVisible(false);

            if(!Configuration.isTtsSupport(getActivity()))
                menu.findItem(R.id.action_mode_tts).setVisible(false);

            if(!Configuration.getPageAvailability(getContext(), 3))
                menu.findItem(R.id.action_mode_favorite).setVisible(false);

            if(!Configuration.getPageAvailability(getContext(), 5))
                menu.findItem(R.id.action_mode_bookmark).setVisible(false);

            if(!Configuration.isExportSupport(getActivity()))
                menu.findItem(R.id.action_mode_export).setVisible(false);

            // Tells the host the action mode is on before the description view is resized.
            componentBox.setEnableActionMode(true);
            componentBox.descriptionViewUpdateSize();
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returns false because the menu is never changed after creation.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            int id = item.getItemId();

            if(id == R.id.action_mode_bookmark)
                addItemsToBookmark();
            else if(id == R.id.action_mode_delete)
                removeSelections();
            else if(id == R.id.action_mode_export)
                exportItems();
            else if(id == R.id.action_mode_tts)
                showTextToSpeechDialog();

            // Returns true for every item, so the click is consumed even when no branch matched.
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            if(componentBox != null){
                componentBox.setEnableActionMode(false);
                componentBox.descriptionViewUpdateSize();
            }

            // Closing the mode, whether by the user or through finish, clears the selection and
            // the field so the next selection starts fresh.
            adapter.removeSelection();
            mActionMode = null;
        }
    }
}
