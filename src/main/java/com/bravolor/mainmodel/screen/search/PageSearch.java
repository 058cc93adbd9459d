/*
 * A dictionary search screen that lists items from DatabaseHelper in a RecyclerView, queries again
 * as the search text changes, and loads further rows as the user scrolls. Typing goes through
 * afterTextChanged to querySearch, which cancels the previous task, resets the offset, bumps
 * queryGeneration and replaces the contents of dictItems, the same list the SearchAdapter was
 * built over. Scrolling near the end runs loadMoreListItems on a plain thread, and its page is
 * appended on the UI thread only if no newer query or reload started meanwhile. Callbacks about
 * bookmarks, favorites, notes, history and edits patch the matching entries of dictItems in place
 * and notify the adapter. A stack of CategoryItems drives nested category browsing; each entry
 * keeps the scroll position and search text to restore on back.
 */
package com.bravolor.mainmodel.screen.search;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.dialogs.AddDialogListener;
import com.bravolor.mainmodel.dialogs.EditDialogListener;
import com.bravolor.mainmodel.dialogs.EditManagerKt;
import com.bravolor.mainmodel.fb.AnalyticHelper;
import com.bravolor.mainmodel.helper.Action;
import com.bravolor.mainmodel.helper.CategoryItem;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.DictItem;
import com.bravolor.mainmodel.helper.FragmentConnection;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.helper.HistoryItem;
import com.bravolor.mainmodel.helper.WordGenerator;
import com.bravolor.mainmodel.others.GetItemsAsysn;
import com.bravolor.mainmodel.pages.DialogTextToSpeech;
import com.bravolor.mainmodel.screen.bookmark.Bookmark;
import com.bravolor.mainmodel.screen.bookmark.BookmarkItem;
import com.bravolor.mainmodel.screen.bookmark.BookmarkManager;
import com.bravolor.mainmodel.screen.export.ExportDialog;
import com.bravolor.mainmodel.screen.note.NoteItem;
import com.bravolor.mainmodel.screen.training.listening.AICreateNewDialog;
import com.bravolor.mainmodel.thirdparty.FlagKit;
import com.bravolor.mainmodel.utilities.AIManager;
import com.bravolor.mainmodel.utilities.SinglePrompt;
import com.bravolor.model.R;
import com.bravolor.model.databinding.PageSearchV2Binding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import timber.log.Timber;

/**
 * One instance is the listener for the adapter, the search box text, clicks, touches, long clicks,
 * the edit dialog and the toolbar menu, so most handlers first compare the view id against the
 * binding to decide which control fired.
 */
public class PageSearch extends FragmentConnection implements
        SearchAdapter.Listener, View.OnClickListener,
        EditDialogListener, TextWatcher, View.OnTouchListener, View.OnLongClickListener, MenuProvider {

    /**
     * Tag string identifying this screen.
     */
    public static final String TAG = "pagesearch";

    public static Fragment newInstance() {
        return new PageSearch();
    }

    public static void finish() {
    }

    /**
     * Bundle keys that onSaveInstanceState writes and onCreate reads back.
     */
    public static String KEY_SEARCH_TEXT = "key_search_text";
    public static String KEY_FRAGMENT_CREATED = "key_fragment_created";
    public static String KEY_ONCREATE_CALLED = "key_oncreate_called";
    private static Fragment fragment;
    /**
     * Rows shown by the adapter; the adapter is constructed over this same list in the first load,
     * so code mutates it and then calls a notify method instead of handing the adapter a new list.
     * It stays null until the first background load assigns it.
     */
    List<DictItem> dictItems;
    /**
     * Page most recently fetched by loadMoreListItems, handed over to returnRes on the UI thread.
     */
    List<DictItem> tempDictItems;
    /**
     * Restored from saved state; onCreate resets the search filter only while this is still false,
     * so a recreated screen keeps the user's filter.
     */
    boolean fragmentCreated;
    /**
     * Set by onCreate and consumed by the next onCreateView; when a view is built without a
     * preceding onCreate, the first text change is not turned into a query.
     */
    boolean onCreateMethodCalled;
    /**
     * Row offset passed to the database: querySearch and renew reset it to 0, and the scroll
     * listener advances it by 100 before each extra page.
     */
    int startOffSet;
    /**
     * Bumped on the UI thread whenever a new query or reload starts, so an older page is not
     * appended.
     */
    private int queryGeneration;
    /**
     * View binding; null before onCreateView, so callbacks that can arrive early check it first.
     */
    private PageSearchV2Binding binding;
    SearchAdapter adapter;
    DatabaseHelper db;
    /**
     * Task of the latest querySearch; kept so the next query can cancel it before starting.
     */
    AsyncTask<String, String, String> asyncTask;
    /**
     * Arms paging: the scroll listener clears it when it starts a fetch, and returnRes sets it
     * again only when the page had rows, so an empty page stops further requests until querySearch
     * re-arms it.
     */
    boolean loadingMore;
    /**
     * Turned off around programmatic setText calls so afterTextChanged does not start a second
     * query on top of the one the caller runs itself.
     */
    boolean searchViewTextWatcherEnabled = true;
    /**
     * Text of the last querySearch; updateResultLayout and onAddHistoryItem read it, and it is
     * saved in the instance state.
     */
    String searchText = "";
    private Runnable returnRes;
    private Runnable loadMoreListItems;
    private ActionMode mActionMode;
    /**
     * Category navigation stack; the last element is the open category, as returned by
     * getLastCategory.
     */
    List<CategoryItem> categoryItems = new ArrayList<>();
    /**
     * Toolbar item whose action view shows the language direction; set in onCreateMenu, so
     * updateLanguageBar does nothing before the menu exists.
     */
    MenuItem languageItem;
    /**
     * Request code matched in onActivityResult.
     */
    public final int REQ_CODE_SPEECH_INPUT = 100;
    private SpeechRecognizer speechRecognizer;
    /**
     * Words of the last recognition result that had more than one word; while it is non-empty,
     * promptSpeechInput shows an extra menu entry to pick among them again.
     */
    private String[] lastSpeechToTextResult = new String[0];
    /**
     * Registered in onViewCreated; startSpeechActivity skips the permission request while this is
     * still null.
     */
    private ActivityResultLauncher<String> requestAudioPermissionLauncher;
    /**
     * Recreated in every onCreateView; its flag lets afterTextChanged skip one query.
     */
    SearhController searhController;
    /**
     * Set when a category request arrives while the fragment is not visible; onAttach then replays
     * _categoryItem.
     */
    private boolean showCategoryItems = false;
    private CategoryItem _categoryItem;

    @Override
    public int getFragmentId() {
        // Id of this page, passed along with Action messages and showDescription so receivers know
        // the source.
        return 1;
    }

    @Override
    public String getTitle() {
        // Title follows the innermost open category and falls back to the plain search title when
        // the stack is empty.
        if (getLastCategory() != null)
            return getLastCategory().title;
        return getString(R.string.nav_search_title);
    }

    /**
     * Runs after every edit of the search box, including programmatic setText calls.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // With speech support the right button doubles as the microphone while the box is empty
        // and as a clear button otherwise; without it, it is always the clear button.
        if (Configuration.isSpeechRecognizeSupport(getActivity())) {
            binding.searchBox.mainSearchBoxRightButton.setImageResource(editable.toString().isEmpty() ? R.drawable.ic_microphone_grey600_24dp : R.drawable.ic_close_grey600_24dp_org);
        } else {
            binding.searchBox.mainSearchBoxRightButton.setImageResource(R.drawable.ic_close_grey600_24dp_org);
        }
        // A query is skipped while the caller has disabled the watcher; when the controller is
        // disabled, this one change only re-arms it, so only the first change after such a view
        // creation is swallowed.
        if (searchViewTextWatcherEnabled) {
            if (searhController.isEnabled) {
                querySearch(editable.toString(), null);
            } else {
                searhController.isEnabled = true;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void itemDeleted1(int position) {

    }



    /**
     * Relays the edit dialog's result to componentBox as an Action; nothing is sent when
     * componentBox is not set.
     */
    @Override
    public void itemEdited(DictItem item) {
        if (componentBox != null) {
            componentBox.sendProcess(new Action.EditItemDescription(-666, item));
        }
    }

    /**
     * Same relay as itemEdited, for a description restored to its original.
     */
    @Override
    public void itemRestored(DictItem item) {
        if (componentBox != null) {
            componentBox.sendProcess(new Action.RestoreItemDescription(-666, item));
        }
    }

    /**
     * Same relay as itemEdited, for an updated item.
     */
    @Override
    public void itemUpdated(DictItem item) {
        if (componentBox != null) {
            componentBox.sendProcess(new Action.UpdateItemDescription(-666, item));
        }
    }

    /**
     * Closes an open description, then opens the bookmark manager for this one item id;
     * componentBox observes the dialog's lifecycle, and showing is skipped while the activity
     * finishes, with failures sent to Crashlytics instead of crashing.
     */
    @Override
    public void onAddBookmark(DictItem item) {
        if (!componentBox.isDescriptionViewHidden())
            componentBox.hideDescriptionView(null, false);
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.page_search, AnalyticHelper.ACTION.BOOKMARK_MANAGER, getContext());
        BookmarkManager dialog = BookmarkManager.newInstance(new int[]{item.id}, BookmarkManager.ACTION_TYPE.ADD_ITEM);
        dialog.getLifecycle().addObserver(componentBox);
        if (getActivity() != null && !getActivity().isFinishing())
            try {
                dialog.show(getFragmentManager(), "sdsds");
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
    }


    /**
     * Attaches a newly created bookmark to the matching visible row, creating its list on first
     * use, and redraws only that row; items not currently loaded are ignored.
     */
    @Override
    public void onAddBookmarkItem(BookmarkItem bookmarkItem) {
        if (dictItems != null && adapter != null && bookmarkItem != null && bookmarkItem.bookmark != null) {
            int index = dictItems.indexOf(bookmarkItem.item);
            if (index >= 0) {
                DictItem item = dictItems.get(index);
                if (item.bookmarkList == null)
                    item.bookmarkList = new ArrayList<>();
                item.bookmarkList.add(bookmarkItem.bookmark);
                adapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Marks the matching row as favorite and redraws only it; items outside the loaded page are
     * ignored.
     */
    @Override
    public void onAddFavorite(DictItem item) {
        if (dictItems != null && adapter != null && item != null) {
            int index = dictItems.indexOf(item);
            if (index >= 0) {
                dictItems.get(index).favorite = 1;
                adapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Updates the recent-searches list live, but only while that list is what the screen shows.
     */
    @Override
    public void onAddHistoryItem(HistoryItem item) {
        if (adapter != null && dictItems != null && item != null) {
            // Any typed text, or recent-searches mode being off, means the rows are search
            // results, not history, so nothing changes.
            if (!searchText.trim().isEmpty() || !Configuration.showRecentSearches(getContext()))
                return;
            int index = dictItems.indexOf(item);
            // A repeat view bumps the entry's count and date; unless the last description source
            // equals 1, it also moves to the top, e.g. history [A, B, C] with B viewed again
            // becomes [B, A, C].
            if (index > -1) {
                // The cast relies on the history list holding HistoryItem entries.
                HistoryItem _item = (HistoryItem) dictItems.get(index);
                _item.viewCount++;
                _item.createdDate = item.createdDate;
                if (Configuration.getLastDescriptionSource(getContext()) != 1) {
                    dictItems.remove(index);
                    dictItems.add(0, _item);
                }
            } else {
                dictItems.add(0, item);
            }

            // A full refresh is used because rows may have moved or been inserted at the top.
            adapter.notifyDataSetChanged();
            updateResultLayout(dictItems.size());
        }
    }

    /**
     * Shows the note marker on the row whose id equals the note's item id.
     */
    @Override
    public void onAddNote(NoteItem noteItem) {
        if (noteItem != null && dictItems != null && adapter != null) {
            DictItem item = new DictItem(noteItem.getItemId());
            int index = dictItems.indexOf(item);
            if (index >= 0) {
                DictItem _item = dictItems.get(index);
                _item.hasNote = true;
                adapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Replays a category request that onShowCategoryItems stored while the fragment was not
     * visible.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (showCategoryItems) {
            showCategoryItems = false;
            _showCategoryItems(_categoryItem);
        }
    }

    /**
     * Back is handled in layers: non-empty search text is cleared first, then the innermost
     * category is popped; both of these return false, and only when neither applies does the
     * superclass decide.
     */
    @Override
    public boolean onBackPressed() {
        if (binding != null && binding.searchBox.mainSearchEditText.getText().length() > 0) {
            binding.searchBox.mainSearchEditText.setText("");
            binding.searchBox.mainSearchEditText.clearFocus();
            return false;
        } else if (getLastCategory() != null) {
            removeLastCategory();
            return false;
        }
        return super.onBackPressed();
    }

    /**
     * A clipboard change re-evaluates whether the paste button should be visible.
     */
    @Override
    public void onChangeClipboard() {
        updatePasteFromClipboardButton();
    }

    /**
     * Checkbox taps only change the selection while the multi-select action mode is active;
     * otherwise they are ignored here.
     */
    @Override
    public void onCheckBoxClicked(SearchAdapter.DictItemHolder holder) {
        if (mActionMode != null)
            onListItemSelect(holder);
    }

    /**
     * Drops every row's bookmark list entirely, nulling it after clearing, and refreshes all rows.
     */
    @Override
    public void onClearBookmarkItems() {
        if (dictItems != null && adapter != null) {
            for (DictItem item : dictItems) {
                if (item.bookmarkList == null)
                    continue;
                item.bookmarkList.clear();
                item.bookmarkList = null;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes only the given bookmark from each row's list; the lookup relies on Bookmark equality
     * with a Bookmark built from the id, and the list refreshes only if some row changed.
     */
    @Override
    public void onClearBookmarkItems(int bookmarkId) {
        if (dictItems != null && adapter != null) {
            boolean hasUpdate = false;
            for (DictItem item : dictItems) {
                if (item.bookmarkList == null || item.bookmarkList.size() == 0)
                    continue;
                int index = item.bookmarkList.indexOf(new Bookmark(bookmarkId));
                if (index < 0)
                    continue;


                item.bookmarkList.remove(index);
                hasUpdate = true;
            }
            if (hasUpdate)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same effect as onClearBookmarkItems: every row loses its bookmark list.
     */
    @Override
    public void onClearBookmarks() {
        if (dictItems != null && adapter != null) {
            for (DictItem item : dictItems) {
                if (item.bookmarkList == null)
                    continue;
                item.bookmarkList.clear();
                item.bookmarkList = null;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the favorite flag on every loaded row.
     */
    @Override
    public void onClearFavorites() {
        if (dictItems != null && adapter != null) {
            for (DictItem item : dictItems) {
                item.favorite = 0;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the note marker on every loaded row.
     */
    @Override
    public void onClearNotes() {
        if (dictItems != null && adapter != null) {
            for (DictItem item : dictItems) {
                item.hasNote = false;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Dispatches clicks by comparing the clicked view's id with each bound control.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == binding.searchBox.mainSearchEditText.getId()) {
            onClickSearchView();
        } else if (view.getId() == binding.searchBox.mainSearchBoxRightButton.getId()) {
            onSearchBoxRightButtonClicked();
        } else if (view.getId() == binding.searchBox.mainSearchSettingButton.getId()) {
            onSearchBoxSettingButtonClicked();
        } else if (view.getId() == binding.searchSettingsMatchCriteriaResetButton.getId()) {
            resetSearchSettingsMatchCriteria();
        } else if (view.getId() == binding.searchBox.mainSearchBoxPasteButton.getId()) {
            pasteFromClipboard();
        } else if (view.getId() == binding.searchResultAddNew.getId() || view.getId() == binding.createManuallyButton.getId()) {
            binding.searchBox.mainSearchEditText.clearFocus();
            String text = binding.searchBox.mainSearchEditText.getText().toString();
            // The add dialog gets the primary language only when it is 0 or 1; any other value,
            // such as 2, and single-language setups pass -1.
            int languageType = -1;
            if (Configuration.isTwoLanguageSupport(getContext())){
                languageType = Configuration.getPrimaryLanguageType(getContext());
                if(languageType!=0 && languageType!=1)
                    languageType = -1;
            }
            onClickAddNew(text, languageType);
        } else if (view.getId() == binding.generateWithAi.getId()) {
            generateWithAI();
        } else if (view.getId() == binding.chooseCategoryButton.getId()) {
            selectCategoryForAddingNewWords();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Everything below runs only for the first creation of this instance.
        super.onCreate(savedInstanceState);

        // Once the fragment is marked created, a later onCreate on this instance returns here.
        // The list runnables and the first load therefore run once per instance; the recognizer
        // is set up again only if onDestroy released it.
        if (isFragmentCreated()) {
            if (speechRecognizer == null)
                initSpeechRecognizer();
            return;
        }

        setFragmentCreated(true);

        initSpeechRecognizer();

        // Tells the next onCreateView that onCreate ran, so its text watcher handles the first
        // change normally.
        onCreateMethodCalled = true;
        startOffSet = 0;
        // After a restore, the previous query text and the created flag come back from the bundle.
        if (savedInstanceState != null) {
            searchText = savedInstanceState.getString(KEY_SEARCH_TEXT, "");
            fragmentCreated = savedInstanceState.getBoolean(KEY_FRAGMENT_CREATED, false);
            savedInstanceState.putBoolean(KEY_ONCREATE_CALLED, true);
        }
        // The search filter is reset only on a first-ever creation, not after a restore that saved
        // fragmentCreated as true.
        if (!fragmentCreated) {
            Configuration.resetSearchFilter(getActivity());
        }
        fragmentCreated = true;

        // Database handle shared by the loaders, querySearch and the item callbacks.
        db = DatabaseHelper.newInstance(getActivity(), null);
        // Arms paging before the first page arrives.
        loadingMore = true;
        // Runs on a plain background Thread started by onScrolled or renew. It only fetches the
        // page; tempDictItems is set, and returnRes appends it, on the UI thread, unless a newer
        // query or reload started meanwhile.
        loadMoreListItems = () -> {
            List<DictItem> pageItems = new ArrayList<>();
            // Generation and offset are captured before the fetch so the UI thread can tell
            // whether this page still belongs to the current query.
            final int generation = queryGeneration;
            final int offset = startOffSet;
            // Reads the live box text, which shadows the field of the same name.
            String searchText = binding.searchBox.mainSearchEditText.getText().toString();
            // With empty text in alphabet mode without recent searches, the alphabet list is
            // loaded whole, so there is nothing more to page; returning here also leaves
            // loadingMore false.
            if (searchText.isEmpty() && Configuration.showAlphabet(getActivity()) && !Configuration.showRecentSearches(getActivity()))
                return;
            // In category mode an empty stack means the root category; outside category mode no
            // category is passed.
            CategoryItem categoryItem = Configuration.isCategoryModeEnabled(getActivity()) ? (getLastCategory() != null ? getLastCategory() : CategoryItem.root()) : null;
            try {
                if (searchText.isEmpty() && Configuration.showRecentSearches(getActivity())) {
                    // Empty text with recent searches pages through history; with history
                    // recording off the page is empty.
                    pageItems = Configuration.getHistoryStatus(getContext()) ? db.getHistoryV2(0, offset) : new ArrayList<>();
                } else {
                    try {
                        // A failing database query is reported and leaves the page empty rather
                        // than ending the thread.
                        pageItems = db.getItems_v2(searchText, offset, categoryItem, false);
                    }catch (Exception e){
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            } catch (Error e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            final List<DictItem> page = pageItems;
            // When the fragment is detached no UI-thread post happens and the page is dropped.
            if (getActivity() != null)
                getActivity().runOnUiThread(() -> {
                    // A stale page is dropped: e.g. a fetch for offset 100 started at generation
                    // 3, the user then typed, and querySearch moved to generation 4 and offset 0,
                    // so appending would mix old rows into new results.
                    if (generation != queryGeneration || offset != startOffSet)
                        return;
                    tempDictItems = page;
                    returnRes.run();
                });
        };
        returnRes = () -> {
            // Only a non-empty page re-arms paging; an empty page means the end was reached.
            if (tempDictItems != null && tempDictItems.size() > 0) {
                dictItems.addAll(tempDictItems);
                adapter.notifyDataSetChanged();
                loadingMore = true;
            }
            // The result layout is refreshed even for an empty page, to keep the empty-state views
            // in step with the list.
            updateResultLayout(dictItems.size());
        };

        // First load of the list on a background task; recent searches take priority regardless of
        // text, then the alphabet list, then the first page of all items.
        new GetItemsAsysn() {
            @Override
            protected String doInBackground(String... strings) {
                CategoryItem categoryItem = Configuration.isCategoryModeEnabled(getActivity()) ? (getLastCategory() != null ? getLastCategory() : CategoryItem.root()) : null;
                if (Configuration.showRecentSearches(getActivity())) {
                    dictItems = Configuration.getHistoryStatus(getContext()) ? db.getHistoryV2(0, startOffSet) : new ArrayList<>();
                } else if (Configuration.showAlphabet(getActivity())) {
                    dictItems = db.getAlphaItems();
                } else {
                    try {
                        dictItems = db.getItems_v2("", startOffSet, categoryItem, false);
                    }catch (Exception e){
                        // A failed item query leaves an empty list so the adapter and size checks
                        // do not see null.
                        dictItems = new ArrayList<>();
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (getContext() != null) {
                    // The adapter wraps dictItems itself, which is why later code mutates that
                    // list and notifies rather than replacing it.
                    adapter = new SearchAdapter(getContext(), PageSearch.this, dictItems);
                    adapter.setSearchText(searchText);
                    // If the view does not exist yet, onCreateView attaches the adapter when it
                    // runs.
                    if (binding != null)
                        binding.pageSearchRecyclerView.setAdapter(adapter);
                }
                updateResultLayout(dictItems.size());
            }
        }.execute("");

    }

    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.search_options_menu, menu);

        // The add-word entry is removed when adding words is not supported.
        if (!Configuration.isSupportAddWord(getContext())) {
            menu.removeItem(R.id.menu_add_new_word);
        }
        // Cached for updateLanguageBar, which configures its action view.
        languageItem = menu.findItem(R.id.menu_language_switcher);
        updateLanguageBar();
        super.onCreateMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh controller per view starts enabled; the next lines decide whether it skips the
        // first change.
        searhController = new SearhController();
        // No onCreate since the last view means this instance's view is being rebuilt, so the
        // first text change is not turned into a query; otherwise the flag is consumed.
        if (!onCreateMethodCalled)
            searhController.isEnabled = false;
        else
            onCreateMethodCalled = false;
        binding = PageSearchV2Binding.inflate(inflater, container, false);
        View rootView = binding.getRoot();
        binding.searchBox.mainSearchEditText.setOnTouchListener(this);
        binding.searchBox.mainSearchEditText.setOnClickListener(this);
        binding.searchBox.mainSearchEditText.addTextChangedListener(this);

        binding.searchBox.mainSearchBoxRightButton.setOnClickListener(this);
        binding.searchBox.mainSearchSettingButton.setOnClickListener(this);
        binding.searchBox.mainSearchBoxPasteButton.setOnClickListener(this);
        binding.searchBox.mainSearchBoxPasteButton.setOnLongClickListener(this);
        binding.searchResultAddNew.setOnClickListener(this);
        // The add button, the language choice and the category choice appear only when the
        // configuration supports them.
        binding.searchResultAddNew.setVisibility(Configuration.isSupportAddWord(getActivity()) ? View.VISIBLE : View.GONE);
        binding.multiLanguageSelectionLayout.setVisibility(Configuration.isTwoLanguageSupport(getActivity()) ? View.VISIBLE : View.GONE);
        binding.categorySelectionLayout.setVisibility(Configuration.isCategoryModeEnabled(getContext()) ? View.VISIBLE : View.GONE);
        binding.generateWithAi.setOnClickListener(this);
        binding.createManuallyButton.setOnClickListener(this);
        binding.chooseCategoryButton.setOnClickListener(this);
        binding.searchSettingsMatchCriteriaResetButton.setOnClickListener(this);

        // Shows the paste button only if the clipboard holds usable text.
        updatePasteFromClipboardButton();
        binding.recentSearchesView.setVisibility(Configuration.showRecentSearches(getActivity()) ? View.VISIBLE : View.GONE);
        if (!Configuration.isSupportSearchSettings(getContext()))
            binding.searchBox.mainSearchSettingButton.setVisibility(View.GONE);
        binding.pageSearchRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        binding.pageSearchRecyclerView.setLayoutManager(linearLayoutManager);
        if (Configuration.isRunningTest()) {
            binding.pageSearchRecyclerView.setVerticalScrollBarEnabled(false);
            binding.pageSearchRecyclerView.setHorizontalScrollBarEnabled(false);
        }
        // With recent searches shown but history recording off, the switch offers to turn
        // recording on.
        if (!Configuration.getHistoryStatus(getActivity()) && Configuration.showRecentSearches(getContext())) {
            binding.recentSearchesStatusSwitch.setOnCheckedChangeListener(null);
            binding.recentSearchesStatusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // turning on the history
                    if (b) {
                        // The listener removes itself before saving so it fires once, then renew
                        // reloads the list, now with history.
                        binding.recentSearchesStatusSwitch.setOnCheckedChangeListener(null);
                        Configuration.setHistoryStatus(getContext(), true);
                        renew();
                    }
                }
            });
            // Any leftover rows are cleared with empty text, since with recording off the history
            // view has nothing to show.
            if (binding.searchBox.mainSearchEditText.getText().toString().trim().isEmpty() && dictItems != null && dictItems.size() > 0) {
                dictItems.clear();
                updateResultLayout(dictItems.size());
            }
        }

        // When the first load finished before this view existed, the ready adapter is attached
        // here.
        if (adapter != null) {
            binding.pageSearchRecyclerView.setAdapter(adapter);
        }

        binding.pageSearchRecyclerView.setOnTouchListener(this);
        LinearLayoutManager linearLayoutManager2 = (LinearLayoutManager) binding.pageSearchRecyclerView.getLayoutManager();
        binding.pageSearchRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Item count and last visible position come from the layout manager on every
                // scroll event.
                int totalItemCount = linearLayoutManager2.getItemCount();
                int lastVisibleItem = linearLayoutManager2.findLastVisibleItemPosition();
                if (loadingMore) {
                    // Fewer than 100 rows left below the last visible one starts the next page:
                    // e.g. 100 rows with the last visible at 10 leaves 90, so the offset moves to
                    // 100 and a fetch starts.
                    if (totalItemCount - lastVisibleItem < 100) {
                        startOffSet += 100;
                        new Thread(null, loadMoreListItems).start();
                        // Clearing the flag stops more threads starting before returnRes re-arms
                        // it.
                        loadingMore = false;
                    }
                }
            }
        });

        // The root takes focus when the view is created.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        // Sets up the search settings section and the empty-state views for whatever rows are
        // already loaded.
        updateSearchSettingsLayout();
        updateResultLayout(dictItems != null ? dictItems.size() : 0);

        // Text shared into the activity becomes the query.
        handleIncomingContent();

        // Radio buttons for AI generation carry the two language titles.
        if (Configuration.isTwoLanguageSupport(getContext())) {
            binding.firstLanguageRadioButton.setText(Configuration.getFirstLanguageTitle(getContext()));
            binding.secondLanguageRadioButton.setText(Configuration.getSecondLanguageTitle(getContext()));
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Releases the recognizer and nulls it, so a later onCreate on the same instance creates a
        // new one.
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
            speechRecognizer = null;
        }
        super.onDestroy();
    }

    /**
     * Removes one bookmark from one row and redraws that row; rows without bookmarks, or without
     * this bookmark, stay untouched.
     */
    @Override
    public void onDeleteBookmarkItem(int bookmarkId, int itemId) {
        if (dictItems != null && adapter != null) {
            int index = dictItems.indexOf(new DictItem(itemId));
            if (index >= 0) {
                DictItem item = dictItems.get(index);
                if (item.bookmarkList == null || item.bookmarkList.size() == 0)
                    return;

                int index2 = item.bookmarkList.indexOf(new Bookmark(bookmarkId));
                if (index2 >= 0) {
                    item.bookmarkList.remove(index2);
                    adapter.notifyItemChanged(index);
                }
            }
        }
    }

    /**
     * Clears the favorite flag on the matching row only.
     */
    @Override
    public void onDeleteFavorite(int itemId) {
        if (dictItems != null && adapter != null) {
            int index = dictItems.indexOf(new DictItem(itemId));
            if (index >= 0) {
                dictItems.get(index).favorite = 0;
                adapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Deletes the item's history rows in the database and returns the count; if that id was
     * selected in the action mode, it is unselected and the mode title updates or the mode ends.
     */
    @Override
    public long onDeleteHistoryItems(int itemId, boolean isTheSameListItemId) {
        long resultCount = db.deleteHistoryItems(itemId);
        if (resultCount > 0) {
            if (isTheSameListItemId && mActionMode != null && adapter.getSelectedIds() != null && adapter.getSelectedIds().size() > 0) {
                if (adapter.getSelectedIds().get(itemId)) {
                    adapter.getSelectedIds().delete(itemId);
                    updateActionMode();
                }
            }
        }

        return resultCount;
    }

    /**
     * Keeps the action mode title equal to the selection count, and finishes the mode once nothing
     * is selected.
     */
    private void updateActionMode() {
        boolean hasSelection = adapter.getSelectedCount() > 0;

        if (hasSelection && mActionMode != null)
            mActionMode.setTitle(String.valueOf(adapter.getSelectedCount()));
        else if (!hasSelection && mActionMode != null)
            mActionMode.finish();
    }

    /**
     * Removes the deleted item's row with a removal notification, then refreshes the empty-state
     * views.
     */
    @Override
    public void onDeleteItem(int itemId) {
        if (dictItems != null && adapter != null) {
            DictItem _it = new DictItem();
            _it.id = itemId;
            int index = dictItems.indexOf(_it);
            if (index >= 0) {
                dictItems.remove(index);
                adapter.notifyItemRemoved(index);
                updateResultLayout(dictItems.size());
            }
        }
    }

    /**
     * Hides the note marker on the row of the deleted note.
     */
    @Override
    public void onDeleteNote(NoteItem noteItem) {
        if (noteItem != null && dictItems != null && adapter != null) {
            DictItem item = new DictItem(noteItem.getItemId());
            int index = dictItems.indexOf(item);
            if (index >= 0) {
                DictItem _item = dictItems.get(index);
                _item.hasNote = false;
                adapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    public void onDictItemClick(int position) {
        // The keyboard is hidden before any navigation.
        componentBox.sendProcess(new Action.HideSearchViewKeyboard());
        DictItem item = null;
        // A position outside the list is logged and ignored, since the list may have changed after
        // the row was bound.
        try {
            item = dictItems.get(position);
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
        if (item == null)
            return;

        // Opening a category saves where the user was, so going back can restore the scroll and
        // text.
        if (item.type == DictItem.TYPE_CATEGORY) {
            CategoryItem categoryItem = (CategoryItem) item;
            int index = ((LinearLayoutManager) binding.pageSearchRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            View v = binding.pageSearchRecyclerView.getChildAt(0);
            // Top is the first child's offset below the padding, e.g. top 40 with padding 16 gives
            // 24, later used by scrollToPositionWithOffset.
            int top = (v == null) ? 0 : (v.getTop() - binding.pageSearchRecyclerView.getPaddingTop());
            categoryItem.bundle = new Bundle();
            categoryItem.bundle.putInt("positionIndex", index);
            categoryItem.bundle.putInt("topView", top);
            categoryItem.bundle.putString("searchText", binding.searchBox.mainSearchEditText.getText().toString());
            // The box is cleared with the watcher off so only the explicit query below runs.
            searchViewTextWatcherEnabled = false;
            binding.searchBox.mainSearchEditText.setText("");
            searchViewTextWatcherEnabled = true;
            addCategory(categoryItem);
            // Loads the category's rows, then slides them in from 200 px right while fading in
            // over 150 ms.
            querySearch("", new QueryListener() {
                @Override
                public void onFinish() {
                    ObjectAnimator translationAnim = ObjectAnimator.ofFloat(binding.pageSearchRecyclerView, "translationX", 200f, 0f);
                    ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(binding.pageSearchRecyclerView, "alpha", 0f, 1);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setDuration(150);
                    animatorSet.play(translationAnim).with(alphaAnim);
                    animatorSet.start();
                }
            });

        } else if (item.type == DictItem.TYPE_ALPHA) {
            // An alphabet entry puts its letter in the box, and the text watcher runs the query.
            binding.searchBox.mainSearchEditText.setText(item.title);
            binding.searchBox.mainSearchEditText.clearFocus();
        } else {
            // Before showing a word, its category and the current search text are stored in
            // Configuration.
            if (Configuration.isCategoryModeEnabled(getContext())) {
                if (getLastCategory() != null) {
                    Configuration.setLastCategorySource(getContext(), getLastCategory().id);
                } else {
                    Configuration.setLastCategorySource(getContext(), -1);
                }
            }
            Configuration.setLastSearchKeyword(getContext(), binding.searchBox.mainSearchEditText.getText().toString());
            componentBox.showDescription(item.id, getFragmentId());
        }
    }

    /**
     * Marks the row as edited and redraws it.
     */
    @Override
    public void onEditItemDescription(DictItem item) {
        if (item != null && dictItems != null && adapter != null) {
            int index = dictItems.indexOf(item);
            if (index >= 0) {
                dictItems.get(index).isEdited = true;
                adapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Toggles favorite in the database and broadcasts the outcome; only FAV_DELETE and FAV_UPDATE
     * send an Action, while the page event is logged either way.
     */
    @Override
    public void onFavoriteAdd(DictItem item) {
        int result = db.updateFavorite(item.id, false);
        if (result == DatabaseHelper.FAV_DELETE) {
            componentBox.sendProcess(new Action.DeleteFavorite(getFragmentId(), item.id));
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.FAVORITE, AnalyticHelper.ACTION.DELETE, getContext());
        } else if (result == DatabaseHelper.FAV_UPDATE) {
            componentBox.sendProcess(new Action.AddFavorite(getFragmentId(), item));
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.FAVORITE, AnalyticHelper.ACTION.ADD, getContext());
        }
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.page_search, AnalyticHelper.ACTION.FAVORITE, getContext());
    }

    @Override
    public void onListItemSelect(SearchAdapter.DictItemHolder dictItemHolder) {
        // Only rows loaded from the database can be selected.
        if (dictItemHolder.item != null && dictItemHolder.item.type == DictItem.TYPE_FROMDB) {
            adapter.toggleSelectionItem(dictItemHolder);
            boolean hasCheckedItems = adapter.getSelectedCount() > 0;
            // The first selection starts the action mode and refreshes every row, the last
            // unselection finishes it.
            if (hasCheckedItems && mActionMode == null) {
                // there are some selected items, start the actionMode
                mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new ActionModeCallback());
                adapter.notifyDataSetChanged();
            } else if (!hasCheckedItems && mActionMode != null) {
                // there no selected items, finish the actionMode
                mActionMode.finish();
            }
            if (mActionMode != null)
                mActionMode.setTitle(String.valueOf(adapter.getSelectedCount()));
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press on the paste button clears the clipboard; returning true consumes the
        // press.
        if (view.getId() == binding.searchBox.mainSearchBoxPasteButton.getId()) {
            pasteFromClipboardLongClick();
            return true;
        }
        return false;
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Handles the add-word menu entry, then lets the superclass see every item.
        if (id == R.id.menu_add_new_word) {
            addWord();
        }

        return super.onMenuItemSelected(menuItem);
    }

    /**
     * Removes a deleted bookmark from every row's list; the list refreshes only if some row
     * changed.
     */
    @Override
    public void onRemoveBookmark(int bookmarkId) {
        if (dictItems != null && adapter != null) {
            boolean hasUpdate = false;
            for (DictItem item : dictItems) {
                if (item.bookmarkList == null || item.bookmarkList.size() == 0)
                    continue;
                int index = item.bookmarkList.indexOf(new Bookmark(bookmarkId));
                if (index < 0)
                    continue;


                item.bookmarkList.remove(index);
                hasUpdate = true;
            }
            if (hasUpdate)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the edited flag on the matching row.
     */
    @Override
    public void onRestoreItemDescription(DictItem item) {
        if (item != null && dictItems != null && adapter != null) {
            int index = dictItems.indexOf(item);
            if (index >= 0) {
                dictItems.get(index).isEdited = false;
                adapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The created flag and the last query text survive recreation; onCreate reads them back.
        outState.putBoolean(KEY_FRAGMENT_CREATED, fragmentCreated);
        outState.putString(KEY_SEARCH_TEXT, searchText);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSearchWord(String word) {
        // Setting the text triggers a query through the watcher; the cursor is then put at the
        // end.
        if (word != null) {
            if (binding != null && binding.searchBox != null && binding.searchBox.mainSearchEditText != null)
                binding.searchBox.mainSearchEditText.setText(word);
            if (binding != null && binding.searchBox != null && binding.searchBox.mainSearchEditText != null)
                binding.searchBox.mainSearchEditText.setSelection(word.length());
        }
    }

    @Override
    public void onSelectedCategoryRemoved(final Bundle bundle) {
        // With system animations off, the previous level is restored at once.
        if (!Helper.areSystemAnimationsDurationEnabled(getContext())) {
            onSelectedCategoryRemovedExecution(bundle);
            return;
        }
        // Slides the list 200 px right while fading out over 150 ms; when the slide ends, the
        // offset resets, a 100 ms fade-in starts and the earlier query is restored.
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(binding.pageSearchRecyclerView, "translationX", 0f, 200f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(binding.pageSearchRecyclerView, "alpha", 1f, 0);
        ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(binding.pageSearchRecyclerView, "alpha", 0, 1f);
        alphaAnim2.setDuration(100);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(150);
        animatorSet.play(translationAnim).with(alphaAnim);
        animatorSet.start();
        translationAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                alphaAnim2.start();
                binding.pageSearchRecyclerView.setTranslationX(0);
                onSelectedCategoryRemovedExecution(bundle);
            }
        });

    }

    @Override
    public void onShowCategoryItems(CategoryItem item) {
        // A category request while hidden is stored and replayed in onAttach.
        if (isVisible()) {
            showCategoryItems = false;
            _showCategoryItems(item);
        } else {
            showCategoryItems = true;
            _categoryItem = item;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only finger-up events react; returning false lets the views handle the touch as usual.
        if (v.getId() == binding.searchBox.mainSearchEditText.getId() && event.getAction() == MotionEvent.ACTION_UP) {
            onTouchSearchView();
        } else if (v.getId() == binding.pageSearchRecyclerView.getId() && event.getAction() == MotionEvent.ACTION_UP) {
            onTouchRecyclerView();
        }
        return false;
    }

    /**
     * Copies the edited bookmark's title, color and date into each row holding an equal Bookmark,
     * and refreshes once at the end if any row matched.
     */
    @Override
    public void onUpdateBookmark(Bookmark bookmark) {
        if (dictItems != null && adapter != null) {
            boolean notifyData = false;
            for (DictItem item : dictItems) {
                if (item.bookmarkList == null || item.bookmarkList.size() == 0)
                    continue;

                int index = item.bookmarkList.indexOf(bookmark);
                if (index < 0)
                    continue;
                item.bookmarkList.get(index).title = bookmark.title;
                item.bookmarkList.get(index).color = bookmark.color;
                item.bookmarkList.get(index).createDate = bookmark.createDate;
                notifyData = true;
            }

            if (notifyData)
                adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUpdateItemDescription(DictItem item) {
        if (dictItems != null && adapter != null) {
            int index = dictItems.indexOf(item);
            if (index >= 0) {
                dictItems.get(index).isEdited = true;
                adapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Redraws all rows; nothing happens before the adapter exists.
     */
    @Override
    public void onUpdateViews() {
        if (adapter == null)
            return;

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered in onViewCreated for the audio permission; a grant retries promptSpeechInput,
        // a refusal offers a dialog that opens this app's settings page.
        requestAudioPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            if (isGranted) {
                Timber.v("Robin: Permission is granted");
                promptSpeechInput();
            } else {
                Timber.v("Robin: Permission is  NOT granted");
                if (getContext() == null)
                    return;
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.audio_permission_title).setMessage(R.string.audio_permission_description)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", PageSearch.this.getContext().getPackageName(), null);
                                intent.setData(uri);
                                PageSearch.this.getContext().startActivity(intent);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null);
                builder.create().show();
            }
        });
    }

    /**
     * Opens a category as the only level of the stack.
     */
    public void _showCategoryItems(CategoryItem item) {
        // Before the first onCreate, the stack is just seeded with the item at position 0 and
        // empty text, so onCreate's first load reads it through getLastCategory.
        if (!isFragmentCreated()) {
            item.bundle = new Bundle();
            item.bundle.putInt("positionIndex", 0);
            item.bundle.putInt("topView", 0);
            item.bundle.putString("searchText", "");
            categoryItems = new ArrayList<>();
            addCategory(item);
        } else {
            // Asking for the open category again only clears the text, which queries through the
            // watcher.
            if (getLastCategory() != null && getLastCategory().id == item.id) {
                binding.searchBox.mainSearchEditText.setText("");
                return;
            }
            if (binding == null)
                return;
            int index = ((LinearLayoutManager) binding.pageSearchRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            View v = binding.pageSearchRecyclerView.getChildAt(0);
            int top = (v == null) ? 0 : (v.getTop() - binding.pageSearchRecyclerView.getPaddingTop());
            item.bundle = new Bundle();
            item.bundle.putInt("positionIndex", index);
            item.bundle.putInt("topView", top);
            item.bundle.putString("searchText", binding.searchBox.mainSearchEditText.getText().toString());
            if (categoryItems == null)
                categoryItems = new ArrayList<>();
            // The stack is replaced rather than extended.
            categoryItems.clear();
            addCategory(item);
            searchViewTextWatcherEnabled = false;
            binding.searchBox.mainSearchEditText.setText("");
            searchViewTextWatcherEnabled = true;
            // After the load, the text is cleared once more with the watcher off, then the list
            // slides and fades in over 150 ms.
            querySearch("", new QueryListener() {
                @Override
                public void onFinish() {
                    searchViewTextWatcherEnabled = false;
                    binding.searchBox.mainSearchEditText.setText("");
                    searchViewTextWatcherEnabled = true;
                    ObjectAnimator translationAnim = ObjectAnimator.ofFloat(binding.pageSearchRecyclerView, "translationX", 200f, 0f);
                    ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(binding.pageSearchRecyclerView, "alpha", 0f, 1);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setDuration(150);
                    animatorSet.play(translationAnim).with(alphaAnim);
                    animatorSet.start();
                }
            });
        }
    }

    /**
     * Marks every selected item as favorite on a background task.
     */
    private void addFavoriteItems() {
        new GetItemsAsysn() {
            @Override
            protected String doInBackground(String... strings) {
                if (adapter.getSelectedIds() == null || adapter.getSelectedIds().size() <= 0)
                    return null;

                int adapterItemCount = adapter.getSelectedIds().size();
                for (int i = 0; i < adapterItemCount; i++) {
                    // Keys are read from the last to the first; a row already in the list is
                    // reused, otherwise the item is fetched from the database, and missing ones
                    // are skipped.
                    final int key = adapter.getSelectedIds().keyAt(adapterItemCount - 1 - i);
                    int index = dictItems.indexOf(new DictItem(key));
                    DictItem dictItem;
                    if (index > -1) {
                        dictItem = dictItems.get(index);
                    } else {
                        dictItem = db.getItem(key, false, false);
                    }
                    if (dictItem == null)
                        continue;
                    int result = db.updateFavorite(dictItem.id, true);
                    // Only a FAV_UPDATE result sets the flag and posts an AddFavorite Action on
                    // the UI thread.
                    if (result != DatabaseHelper.FAV_UPDATE)
                        continue;
                    dictItem.favorite = 1;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            componentBox.sendProcess(new Action.AddFavorite(getFragmentId(), dictItem));
                        }
                    });
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                // Ends the selection, redraws the rows and confirms.
                mActionMode.finish();
                adapter.notifyDataSetChanged();
                Helper.showSnackMessage(getView(), R.string.messages_successfully_added, null);
            }
        }.execute("");

    }

    /**
     * Opens the bookmark manager for all selected ids, read from the last key to the first;
     * ADD_ITEMS is used for more than one id.
     */
    private void addItemsToBookmark() {
        if (adapter.getSelectedIds() == null || adapter.getSelectedIds().size() == 0)
            return;
        int adapterItemCount = adapter.getSelectedIds().size();
        int[] ids = new int[adapterItemCount];
        for (int i = 0; i < adapterItemCount; i++) {
            final int key = adapter.getSelectedIds().keyAt(adapterItemCount - 1 - i);
            ids[i] = key;
        }
        BookmarkManager dialog = BookmarkManager.newInstance(ids, adapterItemCount > 1 ? BookmarkManager.ACTION_TYPE.ADD_ITEMS : BookmarkManager.ACTION_TYPE.ADD_ITEM);
        dialog.getLifecycle().addObserver(componentBox);
        dialog.setListener(new BookmarkManager.Listener() {
            @Override
            public void onAcceptedEvent() {
                if (adapter != null) {
                    adapter.removeSelection();
                }
                if (mActionMode != null) {
                    mActionMode.finish();
                    mActionMode = null;
                }
                Helper.showSnackMessage(getView(), R.string.messages_successfully_added, null);
            }
        });
        if (getActivity() != null && !getActivity().isFinishing())
            try {
                dialog.show(getFragmentManager(), "bookmark_dialog");
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
    }

    /**
     * Opens the add dialog; the search text and primary language are filled in only while the
     * not-found view is visible and the text is non-empty.
     */
    private void addWord() {
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.page_search, AnalyticHelper.ACTION.ADD_NEW_WORD, getContext());
        binding.searchBox.mainSearchEditText.clearFocus();
        String text = null;
        int languageType = -1;
        if (binding.notFound.getVisibility() == View.VISIBLE && !binding.searchBox.mainSearchEditText.getText().toString().isEmpty()) {
            text = binding.searchBox.mainSearchEditText.getText().toString();
            if (Configuration.isTwoLanguageSupport(getContext())) {
                int primaryLanguageType = Configuration.getPrimaryLanguageType(getContext());
                if (primaryLanguageType == 0 || primaryLanguageType == 1)
                    languageType = primaryLanguageType;
            }
        }
        onClickAddNew(text, languageType);
    }

    /**
     * Reloads the list from the start: rows are cleared, scrolling returns to the top, the offset
     * resets, and the generation bump discards any page still in flight, then the first page is
     * fetched.
     */
    private void renew() {
        if (dictItems != null)
            dictItems.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        if (tempDictItems != null)
            tempDictItems.clear();
        binding.pageSearchRecyclerView.scrollToPosition(0);
        startOffSet = 0;
        queryGeneration++;
        new Thread(null, loadMoreListItems).start();
    }

    /**
     * Opens the edit dialog in ADD mode; a new item opens its description, and an existing word
     * triggers an alert.
     */
    private void onClickAddNew(String text, int languageType) {
        EditManagerKt dialog = EditManagerKt.Companion.newInstance(0, text,languageType, EditManagerKt.ACTION_TYPE.ADD);
        dialog.getLifecycle().addObserver(componentBox);
        dialog.setListener(new AddDialogListener() {
            @Override
            public void itemAdded(DictItem item) {
                if (PageSearch.this.componentBox != null)
                    PageSearch.this.componentBox.showDescription(item.id, getFragmentId());
            }

            @Override
            public void itemExists(DictItem item, Function1<? super Boolean, Unit> callback) {
                MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(getActivity());
                alertDialog.setMessage(R.string.edit_dialog_alert_dialog_word_exists_message);
                // With editing supported, confirming closes the dialog found under the tag shown,
                // opens an UPDATE dialog for the existing item with this fragment as listener, and
                // reports true to the callback.
                if (Configuration.isSupportEditWord(getContext())) {
                    alertDialog.setPositiveButton(R.string.edit_dialog_alert_dialog_ok, (dialog, which) -> {
                        Fragment editDialogFragment = getFragmentManager().findFragmentByTag("editDialog");
                        if (editDialogFragment != null)
                            ((DialogFragment) editDialogFragment).dismiss();
                        EditManagerKt dialog2 = EditManagerKt.Companion.newInstance(item.id, null, -1, EditManagerKt.ACTION_TYPE.UPDATE);
                        dialog2.getLifecycle().addObserver(componentBox);
                        dialog2.setListener(PageSearch.this);
                        if (getActivity() != null && !getActivity().isFinishing())
                            try {
                                dialog2.show(getFragmentManager(), "edit_dialog");
                            } catch (Exception ex) {
                                FirebaseCrashlytics.getInstance().recordException(ex);
                            }
                        callback.invoke(true);
                    });
                    alertDialog.setNegativeButton(android.R.string.no, null);
                } else {
                    alertDialog.setPositiveButton(android.R.string.ok, null);
                }

                if (getActivity() != null && !getActivity().isFinishing())
                    try {
                        alertDialog.create().show();
                    } catch (Exception ex) {
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }
            }

            @Override
            public void itemRemoved() {
            }
        });
        if (getActivity() != null && !getActivity().isFinishing())
            try {
                dialog.show(getFragmentManager(), "edit_dialog");
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
    }

    /**
     * Tapping the box closes the description view when it is not visible.
     */
    private void onClickSearchView() {
        if (!componentBox.getDescriptionViewVisibility()) {
            componentBox.hideDescriptionView(null, true);
        }
    }

    private void onSearchBoxRightButtonClicked() {
        if (!componentBox.isDescriptionViewHidden()) {
            componentBox.hideDescriptionView(null, true);
        }
        // With an empty box and speech support, the right button starts voice input; otherwise it
        // clears the box and shows the keyboard.
        if (binding.searchBox.mainSearchEditText.getText().toString().isEmpty() && Configuration.isSpeechRecognizeSupport(getActivity())) {
            hideSearchViewKeyboard();
            promptSpeechInput();
        } else {
            binding.searchBox.mainSearchEditText.setText("");
            binding.searchBox.mainSearchEditText.requestFocus();
            InputMethodManager manager = (InputMethodManager)
                    getActivity().getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
            manager.showSoftInput(binding.searchBox.mainSearchEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void onSearchBoxSettingButtonClicked() {
        // Opens the search settings dialog, observed by componentBox.
        SearchSettingsManager dialog = SearchSettingsManager.newInstance();
        dialog.getLifecycle().addObserver(componentBox);
        dialog.setListener(new SearchSettingsManager.Listener() {
            @Override
            public void onSearchSettingsReset() {
                // Reset drops the match criteria, so the results are searched again with the default one.
                updateSearchSettingsLayout();
                querySearch(binding.searchBox.mainSearchEditText.getText().toString(), null);
            }

            @Override
            public void onSearchSettingsSave() {
                // After a save, results are searched again only when a filter source item exists.
                boolean hasMatchCriteria = updateSearchSettingsLayout();
                if (hasMatchCriteria) {
                    querySearch(binding.searchBox.mainSearchEditText.getText().toString(), null);
                }
            }
        });
        if (getActivity() != null && !getActivity().isFinishing())
            try {
                dialog.show(getFragmentManager(), "search_settings_dialog");
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
    }

    /**
     * Restores the level above a removed category: its saved text goes back into the box with the
     * watcher off, one query runs, and then the saved first row and its offset are scrolled to.
     */
    private void onSelectedCategoryRemovedExecution(Bundle bundle) {
        String searchText = "";
        if (bundle != null)
            searchText = bundle.getString("searchText", "");
        searchViewTextWatcherEnabled = false;
        binding.searchBox.mainSearchEditText.setText(searchText);
        binding.searchBox.mainSearchEditText.clearFocus();
        searchViewTextWatcherEnabled = true;
        querySearch(searchText, new QueryListener() {
            @Override
            public void onFinish() {
                // A null bundle leaves the index at -1, so the list is not scrolled.
                int index = bundle == null ? -1 : bundle.getInt("positionIndex", -1);
                int top = bundle == null ? 0 : bundle.getInt("topView", 0);
                if (index != -1 && binding.pageSearchRecyclerView.getLayoutManager() != null)
                    ((LinearLayoutManager) binding.pageSearchRecyclerView.getLayoutManager()).scrollToPositionWithOffset(index, top);
            }
        });

    }

    private void handleIncomingContent() {
        try {
            Intent intent = getActivity().getIntent();
            String action = intent.getAction();
            String type = intent.getType();
            // Only plain text shared into the activity is used; setting it queries through the
            // watcher, and any failure is reported instead of crashing.
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if ("text/plain".equals(type)) {
                    String searchText = intent.getStringExtra(Intent.EXTRA_TEXT);
                    if (searchText != null) {
                        binding.searchBox.mainSearchEditText.setText(searchText);
                        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.page_search, AnalyticHelper.ACTION.EXTERNAL_SEARCH, getContext());
                    }
                }
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Builds the extra character keys once; it returns while the container already has keys.
     */
    private void initKeyboard() {
        String[] keyboardChars = Configuration.getKeyboardCharacters(getContext());
        ViewGroup mainViewGroup = (ViewGroup) binding.searchSettingsKeyboardScrollview.getChildAt(0);

        if (keyboardChars == null || mainViewGroup == null || mainViewGroup.getChildCount() > 0)
            return;

        for (String c : keyboardChars) {
            View rowView = getActivity().getLayoutInflater().inflate(R.layout.page_search_keyboard_button_v2, null, false);
            TextView tv = (TextView) rowView.findViewById(R.id.keyboard_text);
            View cardView = (View) rowView.findViewById(R.id.keyboard_cardview);
            tv.setText(c);
            // This key skips the text transformation and uses the medium text appearance.
            if (c.equals("ə")) {
                tv.setTransformationMethod(null);
                tv.setTextAppearance(android.R.style.TextAppearance_Medium);
            }
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A key replaces the selection with its character and puts the cursor after
                    // it, e.g. "cat" with "a" selected (1 to 2) becomes "cət" with the cursor at
                    // 2.
                    int startSelection = binding.searchBox.mainSearchEditText.getSelectionStart();
                    int endSelection = binding.searchBox.mainSearchEditText.getSelectionEnd();
                    try {
                        StringBuilder builder = new StringBuilder(binding.searchBox.mainSearchEditText.getText());
                        builder.delete(startSelection, endSelection);
                        builder.insert(startSelection, c);
                        binding.searchBox.mainSearchEditText.setText(builder.toString());
                        binding.searchBox.mainSearchEditText.setSelection(startSelection + 1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        binding.searchBox.mainSearchEditText.append(c);
                        binding.searchBox.mainSearchEditText.setSelection(binding.searchBox.mainSearchEditText.getText().length());
                    }
                    binding.searchBox.mainSearchEditText.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(binding.searchBox.mainSearchEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            });
            mainViewGroup.addView(rowView);
        }
    }

    /**
     * Lets the user build a phrase from several words; each toggle rebuilds the box text from the
     * checked words in the order they were checked.
     */
    private void showMultiChooseDialog(String[] items, View.OnClickListener btnListener) {
        List<String> selectedItems = new ArrayList<>();
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
        builder.setMultiChoiceItems(items, new boolean[items.length], new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (isChecked) {
                    selectedItems.add(items[which]);
                } else {
                    selectedItems.remove(items[which]);
                }

                // Checking "morning" and then "good" gives "morning good"; the lowercased phrase
                // is looked up, opening its description on a match and hiding the view otherwise.
                String result = String.join(" ", selectedItems);
                binding.searchBox.mainSearchEditText.setText(result.trim());
                DictItem dictItem = db.getItem(result.toLowerCase(), false, false);
                if (dictItem != null)
                    componentBox.showDescription(dictItem.id, getFragmentId());
                else
                    componentBox.hideDescriptionView(null, false);
            }
        });
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setNegativeButton(R.string.clear, (d, s) -> {
            // The clear button calls the given listener with a null view.
            btnListener.onClick(null);
        });
        builder.create().show();
    }

    /**
     * Offers clipboard words as queries, after closing the keyboard and description.
     */
    private void pasteFromClipboard() {
        hideSearchViewKeyboard();
        if (!componentBox.isDescriptionViewHidden()) {
            componentBox.hideDescriptionView(null, false);
        }
        if (binding == null || getContext() == null)
            return;
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Activity.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // A clip with no description, or one described as plain text or HTML, is accepted.
            if (clipboard.hasPrimaryClip() && (clipboard.getPrimaryClipDescription() == null || (clipboard.getPrimaryClipDescription().hasMimeType("text/plain") || clipboard.getPrimaryClipDescription().hasMimeType("text/html")))) {
                if (clipboard.getPrimaryClip() != null && clipboard.getPrimaryClip().getItemAt(0) != null && clipboard.getPrimaryClip().getItemAt(0).getText() != null) {
                    String content = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                    // Line breaks and tabs become spaces, then Helper strips non-letter characters
                    // before splitting into words.
                    String temp = content.replace("\n", " ")
                            .replace("\t", " ")
                            .replace("\r", " ");
                    temp = Helper.clearNonAlpa(temp, getContext());
                    List<String> choiceWords = new ArrayList<>();
                    // Blank pieces are skipped and repeated words kept once, e.g. "hello
                    // world\nhello" gives [hello, world].
                    for (String str : temp.trim().split(" ")) {
                        if (!str.trim().isEmpty() && !choiceWords.contains(str))
                            choiceWords.add(str.trim());
                    }
                    if (choiceWords.size() == 0)
                        return;
                    // One word goes straight into the box; several open a picker that also offers
                    // to clear the clipboard.
                    if (choiceWords.size() == 1) {
                        try {
                            binding.searchBox.mainSearchEditText.setText(choiceWords.get(0));
                            binding.searchBox.mainSearchEditText.setSelection(choiceWords.get(0).length());
                        } catch (Exception ex) {

                        }
                        return;
                    }
                    String[] items = new String[choiceWords.size()];
                    for (int i = 0; i < choiceWords.size(); i++) {
                        items[i] = choiceWords.get(i);
                    }
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
                    builder.setTitle(R.string.search_in_clipboard);
                    builder.setItems(items, (d, s) -> {
                        binding.searchBox.mainSearchEditText.setText(items[s]);
                        binding.searchBox.mainSearchEditText.setSelection(items[s].length());
                    });
                    builder.setPositiveButton(R.string.clear_clipboard, (d, i) -> {
                        clearClipboard();
                    });
                    builder.create().show();
                }

            }
        }
    }

    private void pasteFromClipboardLongClick() {
        clearClipboard();
    }

    /**
     * Clearing replaces the clip with empty plain text, which makes updatePasteFromClipboardButton
     * hide the button.
     */
    private void clearClipboard() {
        if (binding != null && getContext() != null) {
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Activity.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText("simple text", ""));
            }
        }
    }

    /**
     * Opens the export dialog for the selected ids, read in key order.
     */
    private void exportItems() {
        if (adapter.getSelectedIds() == null || adapter.getSelectedIds().size() == 0)
            return;
        int adapterItemCount = adapter.getSelectedIds().size();
        int[] ids = new int[adapterItemCount];
        for (int i = 0; i < adapterItemCount; i++) {
            final int key = adapter.getSelectedIds().keyAt(i);
            ids[i] = key;
        }

        ExportDialog dialog = ExportDialog.newInstance(ids);
        dialog.getLifecycle().addObserver(componentBox);
        if (getActivity() != null && !getActivity().isFinishing())
            try {
                dialog.show(getFragmentManager(), "export_dialog");
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.page_search, AnalyticHelper.ACTION.EXPORT_DLG, getContext());
    }

    /**
     * Opens the text-to-speech dialog for the selected ids, read in key order.
     */
    private void showTextToSpeechDialog() {
        if (adapter.getSelectedIds() == null || adapter.getSelectedIds().size() == 0)
            return;
        int adapterItemCount = adapter.getSelectedIds().size();
        int[] ids = new int[adapterItemCount];
        for (int i = 0; i < adapterItemCount; i++) {
            final int key = adapter.getSelectedIds().keyAt(i);
            ids[i] = key;
        }
        if (ids.length > 0) {
            DialogTextToSpeech dialog = DialogTextToSpeech.newInstance(ids);
            dialog.getLifecycle().addObserver(componentBox);
            if (getActivity() != null && !getActivity().isFinishing())
                try {
                    dialog.show(getFragmentManager(), "tts_dialog");
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.page_search, AnalyticHelper.ACTION.TTS_PLAYER, getContext());
        }
    }

    @Override
    public void hideSearchViewKeyboard() {
        if (binding != null && getActivity() != null) {
            // Hides the keyboard and drops the box's focus; nothing happens without a view or
            // activity.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(binding.searchBox.mainSearchEditText.getWindowToken(), 0);
            binding.searchBox.mainSearchEditText.clearFocus();
        }
    }

    private void onTouchRecyclerView() {
        // Touching the list closes a visible description view.
        if (componentBox.getDescriptionViewVisibility()) {
            componentBox.hideDescriptionView(null, false);
        }
    }

    private void onTouchSearchView() {
        // Focuses the box, shows the keyboard and closes a visible description view.
        binding.searchBox.mainSearchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(binding.searchBox.mainSearchEditText, 0);
        if (componentBox.getDescriptionViewVisibility()) {
            componentBox.hideDescriptionView(null, true);
        }
    }

    /**
     * Setting the same text again makes the watcher run the query again under the new language
     * setting.
     */
    private void updateDictionaryLanguage() {
        if (binding != null) {
            String text = binding.searchBox.mainSearchEditText.getText().toString();
            binding.searchBox.mainSearchEditText.setText(text);
        }

    }

    /**
     * Shows the two language short names and an arrow for the primary type: right for 0, left for
     * 1, both ways for other values; tapping opens the selector popup.
     */
    private void updateLanguageBar() {
        if (languageItem == null)
            return;
        if (!Configuration.isTwoLanguageSupport(getContext())) {
            languageItem.setVisible(false);
            return;
        }
        ImageView imageView = languageItem.getActionView().findViewById(R.id.lang_direction);
        TextView tv_title_1 = languageItem.getActionView().findViewById(R.id.toolbar_lang_type_1_short);
        TextView tv_title_2 = languageItem.getActionView().findViewById(R.id.toolbar_lang_type_2_short);
        tv_title_1.setText(Configuration.getToolbarLangTypeShortName1(getContext()));
        tv_title_2.setText(Configuration.getToolbarLangTypeShortName2(getContext()));
        int ltype = Configuration.getPrimaryLanguageType(getContext());
        if (ltype == 0) {
            imageView.setImageResource(R.drawable.ic_right_arrow_24dp);
        } else if (ltype == 1) {
            imageView.setImageResource(R.drawable.ic_left_arrow_24dp);
        } else {
            imageView.setImageResource(R.drawable.ic_left_right_24dp);
        }

        languageItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupWindow window = languageSelectorPopupDisplay();
                window.showAsDropDown(languageItem.getActionView(), 0, -10);
            }
        });
    }

    /**
     * Builds the language selector; its three rows set primary type 0, 1 and 2.
     */
    public PopupWindow languageSelectorPopupDisplay() {
        // Create a new PopupWindow
        PopupWindow popupWindow = new PopupWindow(getContext());

        // Create a LayoutInflater to inflate the layout
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflate the desired layout
        View inflatedView = inflater.inflate(R.layout.toolbar_language_popup_window, null);
        View lang_layout_1 = inflatedView.findViewById(R.id.toolbar_lang_layout_1);
        View lang_layout_2 = inflatedView.findViewById(R.id.toolbar_lang_layout_2);
        View lang_layout_3 = inflatedView.findViewById(R.id.toolbar_lang_layout_3);
        CheckBox checkBox_1 = (CheckBox) inflatedView.findViewById(R.id.lang_checkbox_1);
        CheckBox checkBox_2 = (CheckBox) inflatedView.findViewById(R.id.lang_checkbox_2);
        CheckBox checkBox_3 = (CheckBox) inflatedView.findViewById(R.id.lang_checkbox_3);
        TextView lang_1_1 = inflatedView.findViewById(R.id.language_1_1);
        TextView lang_1_2 = inflatedView.findViewById(R.id.language_1_2);
        lang_1_1.setText(Configuration.getFirstLanguageTitle(getContext()));
        lang_1_2.setText(Configuration.getSecondLanguageTitle(getContext()));
        TextView lang_2_1 = inflatedView.findViewById(R.id.language_2_1);
        TextView lang_2_2 = inflatedView.findViewById(R.id.language_2_2);
        lang_2_1.setText(Configuration.getFirstLanguageTitle(getContext()));
        lang_2_2.setText(Configuration.getSecondLanguageTitle(getContext()));
        TextView lang_3_1 = inflatedView.findViewById(R.id.language_3_1);
        TextView lang_3_2 = inflatedView.findViewById(R.id.language_3_2);
        lang_3_1.setText(Configuration.getFirstLanguageTitle(getContext()));
        lang_3_2.setText(Configuration.getSecondLanguageTitle(getContext()));
        int ltype = Configuration.getPrimaryLanguageType(getContext());
        // The checkbox of the current type starts checked.
        checkBox_1.setChecked(ltype == 0);
        checkBox_2.setChecked(ltype == 1);
        checkBox_3.setChecked(ltype == 2);

        lang_layout_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBox_1.setChecked(true);
                checkBox_2.setChecked(false);
                checkBox_3.setChecked(false);
                // Each row stores its type, queries again only when the type changed, refreshes
                // the toolbar and closes the popup.
                int lType = Configuration.getPrimaryLanguageType(getContext());
                Configuration.setPrimaryLanguageType(getContext(), 0);
                if (lType != 0)
                    updateDictionaryLanguage();
                updateLanguageBar();
                popupWindow.dismiss();
            }
        });

        lang_layout_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBox_1.setChecked(false);
                checkBox_2.setChecked(true);
                checkBox_3.setChecked(false);
                int lType = Configuration.getPrimaryLanguageType(getContext());
                Configuration.setPrimaryLanguageType(getContext(), 1);
                if (lType != 1)
                    updateDictionaryLanguage();
                updateLanguageBar();
                popupWindow.dismiss();
            }
        });

        lang_layout_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBox_1.setChecked(false);
                checkBox_2.setChecked(false);
                checkBox_3.setChecked(true);
                int lType = Configuration.getPrimaryLanguageType(getContext());
                Configuration.setPrimaryLanguageType(getContext(), 2);
                if (lType != 2)
                    updateDictionaryLanguage();
                updateLanguageBar();
                popupWindow.dismiss();
            }
        });

        // Focusable so a touch outside closes the popup.
        popupWindow.setFocusable(true);


        // Set the background drawable (optional)
        popupWindow.setBackgroundDrawable(getResources().getDrawable(Helper.getAttrItem(getContext(), R.attr.toolbarLanguagePopupWindowBackground)));
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Set the content view of the PopupWindow
        popupWindow.setContentView(inflatedView);

        return popupWindow;
    }

    /**
     * Drops the not-found view in from 10 px above over 100 ms when nothing was found, but only if
     * it was INVISIBLE; any results hide it at once.
     */
    public void showResultView_(int size) {
        if (size == 0) {
            if (binding.notFound.getVisibility() == View.INVISIBLE) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(binding.notFound, "translationY", -10f, 0f);
                animator.setDuration(100);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        binding.notFound.setVisibility(View.VISIBLE);
                    }
                });
                animator.start();
            }
        } else {
            binding.notFound.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the paste button only when the feature is on and the clipboard holds non-blank text;
     * anything failing while reading the clip hides it.
     */
    private void updatePasteFromClipboardButton() {
        if (binding == null || getContext() == null)
            return;

        if (!Configuration.isSearchInClipboardEnabled(getContext())) {
            binding.searchBox.mainSearchBoxPasteButton.setVisibility(View.GONE);
            return;
        }

        try {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Activity.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                if (!clipboard.hasPrimaryClip()) {
                    binding.searchBox.mainSearchBoxPasteButton.setVisibility(View.GONE);
                    return;
                }
                if (!(clipboard.getPrimaryClipDescription().hasMimeType("text/plain") || clipboard.getPrimaryClipDescription().hasMimeType("text/html"))) {
                    binding.searchBox.mainSearchBoxPasteButton.setVisibility(View.GONE);
                    return;
                }
                if (clipboard.getPrimaryClip() != null && clipboard.getPrimaryClip().getItemAt(0) != null && clipboard.getPrimaryClip().getItemAt(0).getText() != null && clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim().isEmpty()) {
                    binding.searchBox.mainSearchBoxPasteButton.setVisibility(View.GONE);
                    return;
                }
                binding.searchBox.mainSearchBoxPasteButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            binding.searchBox.mainSearchBoxPasteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the match-criteria row and the extra keyboard row according to the source items, and
     * returns true when a filter source item exists.
     */
    private boolean updateSearchSettingsLayout() {
        // With no source items the whole settings section is hidden.
        if (WordGenerator.SearchSourceGenerator.getSourceItems(getContext()).size() == 0) {
            binding.searchSettingsLayout.setVisibility(View.GONE);
            return false;
        }

        boolean result = false;
        boolean showSearchSettingsLayout = false;

        int index = WordGenerator.SearchSourceGenerator.getSourceItems(getContext()).indexOf(new WordGenerator.FilterSourceItem());
        if (index < 0) {
            binding.searchSettingsMatchCriteriaLayout.setVisibility(View.GONE);
        } else {
            WordGenerator.FilterSourceItem sourceItem = (WordGenerator.FilterSourceItem) WordGenerator.SearchSourceGenerator.getSourceItems(getContext()).get(index);
            if (sourceItem.matchCriteriaType == WordGenerator.SearchSourceGenerator.MATCH_CRITERIA_TYPE.END_WITH) {
                binding.searchSettingsMatchCriteria.setText(R.string.match_criteria_list_end_with);
            } else {
                binding.searchSettingsMatchCriteria.setText(R.string.match_criteria_list_start_with);
            }
            // The match-criteria row is shown only when the chosen criteria differs from the
            // default, so the reset button has something to undo.
            binding.searchSettingsMatchCriteriaLayout.setVisibility(sourceItem.matchCriteriaType != sourceItem.defaultMatchCriteriaType ? View.VISIBLE : View.GONE);
            showSearchSettingsLayout = true;
            result = true;
        }

        index = WordGenerator.SearchSourceGenerator.getSourceItems(getContext()).indexOf(new WordGenerator.KeyboardSourceItem());
        if (index < 0) {
            binding.searchSettingsKeyboardLayout.setVisibility(View.GONE);
        } else {
            WordGenerator.KeyboardSourceItem sourceItem = (WordGenerator.KeyboardSourceItem) WordGenerator.SearchSourceGenerator.getSourceItems(getContext()).get(index);
            // A shown keyboard item builds the keys on first use.
            if (sourceItem.isShown) {
                showSearchSettingsLayout = true;
                initKeyboard();
            }

            binding.searchSettingsKeyboardLayout.setVisibility(sourceItem.isShown ? View.VISIBLE : View.GONE);
        }
        // The section is made visible when either row qualifies and is otherwise left as it was.
        if (showSearchSettingsLayout)
            binding.searchSettingsLayout.setVisibility(View.VISIBLE);

        return result;
    }

    /**
     * Drops the filter source item, refreshes the settings section and re-runs the query.
     */
    private void resetSearchSettingsMatchCriteria() {
        // With no source items there is nothing to reset.
        if (WordGenerator.SearchSourceGenerator.sourceItems == null || WordGenerator.SearchSourceGenerator.sourceItems.size() == 0)
            return;

        int index = WordGenerator.SearchSourceGenerator.sourceItems.indexOf(new WordGenerator.FilterSourceItem());
        if (index > -1) {
            WordGenerator.SearchSourceGenerator.sourceItems.remove(index);
            updateSearchSettingsLayout();
            querySearch(binding.searchBox.mainSearchEditText.getText().toString(), null);
        }
    }

    /**
     * Runs a new query; rows are replaced only when the task finishes uncancelled.
     */
    public void querySearch(String s, QueryListener queryListener) {
        Log.v("robin", "robin: querysearch 1: " + s);
        // The earlier task is cancelled so its results cannot overwrite these.
        if (asyncTask != null) {
            asyncTask.cancel(true);
            asyncTask = null;
        }
        Log.v("robin", "robin: querysearch 2: " + s);
        // Paging is re-armed from offset 0, and the generation bump discards any page still
        // loading.
        loadingMore = true;
        startOffSet = 0;
        queryGeneration++;
        searchText = s;
        asyncTask = new AsyncTask<String, String, String>() {
            List<DictItem> results;

            @Override
            protected String doInBackground(String... strings) {
                Log.v("robin", "robin: querysearch 3");
                // A task cancelled before it started does nothing.
                if (isCancelled())
                    return null;
                CategoryItem categoryItem = Configuration.isCategoryModeEnabled(getActivity()) ? (getLastCategory() != null ? getLastCategory() : CategoryItem.root()) : null;
                Log.v("robin", "robin: querysearch 4");
                // Empty text with recent searches reads history, empty text in alphabet mode reads
                // the alphabet list, and anything else searches items within the current category.
                if (searchText.isEmpty() && Configuration.showRecentSearches(getActivity())) {
                    Log.v("robin", "robin: querysearch 5");
                    try {
                        results = Configuration.getHistoryStatus(getContext()) ? db.getHistoryV2(0, startOffSet) : new ArrayList<>();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    if (searchText.isEmpty() && Configuration.showAlphabet(getActivity())) {
                        Log.v("robin", "robin: querysearch 6");
                        results = db.getAlphaItems();
                        Log.v("robin", "robin: querysearch 6. " + results.size());
                    } else {
                        Log.v("robin", "robin: querysearch 7");
                        try {
                            // A failing search leaves results null, so the shown rows stay
                            // unchanged.
                            results = db.getItems_v2(searchText, startOffSet, categoryItem, false);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The database error message is shown before the cancellation check.
                if (db != null && db.databaseErrorListener != null)
                    db.databaseErrorListener.onShowErrorMessage();
                if (isCancelled())
                    return;
                // The adapter's list is refilled in place, keeping the instance the adapter holds.
                if (results != null && dictItems != null) {
                    dictItems.clear();
                    dictItems.addAll(results);
                }
                if (binding != null)
                    binding.pageSearchRecyclerView.scrollToPosition(0);
                if (adapter != null) {
                    adapter.setSearchText(searchText);
                    adapter.notifyDataSetChanged();
                }
                updateResultLayout(dictItems != null ? dictItems.size() : 0);

                // The listener runs after the rows and empty-state views are updated, so its
                // scrolling or animation sees the new list.
                if (queryListener != null) {
                    queryListener.onFinish();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        };

        // Runs on the thread pool, so it does not queue behind other AsyncTasks on the default
        // serial executor.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Callback run after a querySearch finishes uncancelled.
     */
    interface QueryListener {
        void onFinish();
    }

    /**
     * Pushes a category and shows its title; the stack must not be null here.
     */
    public void addCategory(CategoryItem categoryItem) {
        categoryItems.add(categoryItem);
        if (getActivity() != null) {
            getActivity().setTitle(getLastCategory().title);
        }
    }

    /**
     * Pops the innermost category, sets the title of the new innermost or the default one, and
     * restores the saved scroll and text.
     */
    public void removeLastCategory() {
        Bundle bundle = null;
        if (categoryItems != null && categoryItems.size() > 0) {
            if (categoryItems.get(categoryItems.size() - 1).bundle != null)
                bundle = categoryItems.get(categoryItems.size() - 1).bundle;
            categoryItems.remove(categoryItems.size() - 1);
        }

        if (getLastCategory() != null) {
            componentBox.setTitle(getLastCategory().title);
        } else {
            componentBox.setTitle(R.string.nav_search_title);
        }
        onSelectedCategoryRemoved(bundle);
    }

    /**
     * Removes a given category from the stack without any UI update.
     */
    public void removeLastCategory(CategoryItem categoryItem2) {
        if (categoryItems != null && categoryItems.size() > 0) {
            categoryItems.remove(categoryItem2);
        }
    }

    /**
     * Sets the empty-state views from the row count and the current query text.
     */
    @Override
    public void updateResultLayout(int size) {
        if (binding == null) return;
        // The no-results view is for typed text that matched nothing.
        binding.searchResultView.setVisibility((searchText != null && !searchText.trim().isEmpty()) && size == 0 ? View.VISIBLE : View.GONE);
        // With empty text, the recent searches header shows when there are rows, the empty-history
        // view when there are none, and the switch only when history recording is off.
        if (searchText != null && searchText.trim().isEmpty()) {
            binding.recentSearchesView.setVisibility(size > 0 && Configuration.showRecentSearches(getContext()) ? View.VISIBLE : View.GONE);
            binding.recentSearchesResultView.setVisibility((size == 0 && Configuration.showRecentSearches(getContext())) ? View.VISIBLE : View.GONE);
            binding.recentSearchesStatusSwitch.setChecked(false);
            binding.recentSearchesStatusSwitch.setVisibility((size == 0 && Configuration.showRecentSearches(getContext()) && !Configuration.getHistoryStatus(getContext())) ? View.VISIBLE : View.GONE);
        } else {
            binding.recentSearchesView.setVisibility(View.GONE);
            binding.recentSearchesResultView.setVisibility(View.GONE);
            binding.recentSearchesStatusSwitch.setChecked(false);
            binding.recentSearchesStatusSwitch.setVisibility(View.GONE);
        }
        // With zero rows, the AI layout replaces the not-found view when adding words is
        // supported, the remote flag is on, and the prompt config is not "{}".
        if (size == 0) {
            boolean flag = componentBox.remoteConfigHelper().getBoolean("ai_generate_on_adding_word");
            boolean addWordSupport = Configuration.isSupportAddWord(getContext());
            String singlePromptStr = componentBox.remoteConfigHelper().getString("ai_single_prompt");
            SinglePrompt singlePrompt = new Gson().fromJson(singlePromptStr, SinglePrompt.class);

            if (addWordSupport && (flag && !singlePromptStr.equals("{}"))) {
                binding.addingWithAiLayout.setVisibility(View.VISIBLE);
                binding.notFound.setVisibility(View.GONE);
            } else {
                binding.addingWithAiLayout.setVisibility(View.GONE);
                binding.notFound.setVisibility(View.VISIBLE);
            }

        } else {
            binding.notFound.setVisibility(View.GONE);
            binding.addingWithAiLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the innermost open category, or null when the stack is empty.
     */
    public CategoryItem getLastCategory() {
        if (categoryItems != null && categoryItems.size() > 0)
            return categoryItems.get(categoryItems.size() - 1);

        return null;
    }

    /**
     * Callbacks of the multi-select action mode.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.action_mode_selected_menu_v2, menu);
            // The delete action is always hidden here; other actions are hidden when their feature
            // or page is turned off.
            menu.findItem(R.id.action_mode_delete).setVisible(false);
            if (!Configuration.isTtsSupport(getActivity())) {
                menu.findItem(R.id.action_mode_tts).setVisible(false);
            }

            if (!Configuration.getPageVisibility(PageSearch.this.getContext(), Configuration.FAVORITE_PAGE_ID)) {
                menu.findItem(R.id.action_mode_favorite).setVisible(false);
            }
            if (!Configuration.getPageVisibility(PageSearch.this.getContext(), Configuration.BOOKMARK_PAGE_ID)) {
                menu.findItem(R.id.action_mode_bookmark).setVisible(false);
            }
            if (!Configuration.isExportSupport(getActivity())) {
                menu.findItem(R.id.action_mode_export).setVisible(false);
            }
            // componentBox learns that multi-select started and resizes the description view.
            componentBox.setEnabledMultiSelectActionMode(true);
            componentBox.descriptionViewUpdateSize();
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Ending the mode reverses that, clears the selection and forgets the mode.
            componentBox.setEnabledMultiSelectActionMode(false);
            componentBox.descriptionViewUpdateSize();
            adapter.removeSelection();
            if (mActionMode != null)
                mActionMode = null;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.action_mode_bookmark) {
                addItemsToBookmark();
            } else if (item.getItemId() == R.id.action_mode_favorite) {
                addFavoriteItems();
            } else if (item.getItemId() == R.id.action_mode_tts) {
                showTextToSpeechDialog();
            } else if (item.getItemId() == R.id.action_mode_export) {
                exportItems();
            }
            return true;
        }
    }

    /**
     * Starts voice input in the right language, or offers a menu when there is a choice.
     */
    private void promptSpeechInput() {

        if (!Configuration.isTwoLanguageSupport(getContext())) {
            // With one language and no earlier multi-word result, listening starts right away.
            if (lastSpeechToTextResult.length == 0) {
                startSpeechActivity(Configuration.getSpeechRecognizeLanguage(getActivity()));
            } else {
                PopupMenu popupMenu = new PopupMenu(getContext(), binding.searchBox.mainSearchBoxRightButton);
                popupMenu.getMenuInflater().inflate(R.menu.speech_recognize_menu, popupMenu.getMenu());
                if (popupMenu.getMenu().getItem(0) != null) {
                    popupMenu.getMenu().getItem(0).setTitle(Configuration.getFirstLanguageTitle(getContext()));
                    popupMenu.getMenu().getItem(0).setIcon(FlagKit.drawableWithFlag(getContext(), Configuration.getFirstLanguageCountryCode(getContext())));
                }
                if (popupMenu.getMenu().getItem(1) != null) {
                    // The second-language entry is hidden in single-language mode.
                    popupMenu.getMenu().getItem(1).setVisible(false);
                }
                MenuItem itemWithLastResult = popupMenu.getMenu().findItem(R.id.sr_lang_3);
                if (itemWithLastResult != null) {
                    SpannableString spanString = new SpannableString(itemWithLastResult.getTitle());
                    // The entry for the earlier result is drawn at 12 dp.
                    spanString.setSpan(new AbsoluteSizeSpan(12, true), 0, spanString.length(), 0); //set size
                    itemWithLastResult.setTitle(spanString);
                    itemWithLastResult.setVisible(true);
                }
                Helper.setForceShowIcon(popupMenu);

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (menuItem.getItemId() == R.id.sr_lang_1) {
                            startSpeechActivity(Configuration.getSpeechRecognizeLanguage(getActivity()));
                        } else if (menuItem.getItemId() == R.id.sr_lang_3) {
                            showMultiChooseDialog(lastSpeechToTextResult, view -> {
                                lastSpeechToTextResult = new String[0];
                            });
                        }
                        popupMenu.dismiss();
                        return false;
                    }
                });
                popupMenu.show();
            }
            return;
        }

        // Type 0 or 1 listens in that language, or shows a message if recognition does not support
        // it; any other type offers both languages in a menu.
        if (Configuration.getPrimaryLanguageType(getActivity()) == 0) {
            if (Configuration.isSpeechRecognizeSupportFirstLang(getActivity()))
                startSpeechActivity(Configuration.getSpeechRecognizeLanguageFirst(getActivity()));
            else {
                Helper.showSnackMessage(getView(), getResources().getString(R.string.activity_speech_not_supported_for_language, Configuration.getFirstLanguageTitle(getContext())), null);
            }
        } else if (Configuration.getPrimaryLanguageType(getContext()) == 1) {
            if (Configuration.isSpeechRecognizeSupportSecondLang(getActivity()))
                startSpeechActivity(Configuration.getSpeechRecognizeLanguageSecond(getActivity()));
            else {
                Helper.showSnackMessage(getView(), getResources().getString(R.string.activity_speech_not_supported_for_language, Configuration.getSecondLanguageTitle(getContext())), null);
            }
        } else {
            PopupMenu popupMenu = new PopupMenu(getContext(), binding.searchBox.mainSearchBoxRightButton);
            popupMenu.getMenuInflater().inflate(R.menu.speech_recognize_menu, popupMenu.getMenu());
            if (popupMenu.getMenu().getItem(0) != null) {
                popupMenu.getMenu().getItem(0).setTitle(Configuration.getFirstLanguageTitle(getContext()));
                popupMenu.getMenu().getItem(0).setIcon(FlagKit.drawableWithFlag(getContext(), Configuration.getFirstLanguageCountryCode(getContext())));
            }
            if (popupMenu.getMenu().getItem(1) != null) {
                popupMenu.getMenu().getItem(1).setTitle(Configuration.getSecondLanguageTitle(getContext()));
                popupMenu.getMenu().getItem(1).setIcon(FlagKit.drawableWithFlag(getContext(), Configuration.getSecondLanguageCountryCode(getContext())));
            }
            // The entry for the earlier result appears only while one is stored.
            if (lastSpeechToTextResult.length > 0) {
                MenuItem itemWithLastResult = popupMenu.getMenu().findItem(R.id.sr_lang_3);
                if (itemWithLastResult != null) {
                    SpannableString spanString = new SpannableString(itemWithLastResult.getTitle());
                    spanString.setSpan(new AbsoluteSizeSpan(12, true), 0, spanString.length(), 0); //set size
                    itemWithLastResult.setTitle(spanString);
                    itemWithLastResult.setVisible(true);
                }
            }
            Helper.setForceShowIcon(popupMenu);

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (menuItem.getItemId() == R.id.sr_lang_1) {
                        if (Configuration.isSpeechRecognizeSupportFirstLang(getActivity()))
                            startSpeechActivity(Configuration.getSpeechRecognizeLanguageFirst(getActivity()));
                        else {
                            Helper.showSnackMessage(getView(), getResources().getString(R.string.activity_speech_not_supported_for_language, Configuration.getFirstLanguageTitle(getContext())), null);
                        }
                    } else if (menuItem.getItemId() == R.id.sr_lang_2) {
                        if (Configuration.isSpeechRecognizeSupportSecondLang(getActivity()))
                            startSpeechActivity(Configuration.getSpeechRecognizeLanguageSecond(getActivity()));
                        else {
                            Helper.showSnackMessage(getView(), getResources().getString(R.string.activity_speech_not_supported_for_language, Configuration.getSecondLanguageTitle(getContext())), null);
                        }
                    } else if (menuItem.getItemId() == R.id.sr_lang_3) {
                        showMultiChooseDialog(lastSpeechToTextResult, view -> {
                            lastSpeechToTextResult = new String[0];
                        });
                    }
                    popupMenu.dismiss();
                    return false;
                }
            });
            popupMenu.show();
        }
    }

    private void initSpeechRecognizer() {
        // Created in onCreate behind the isFragmentCreated guard, so it is set up once per
        // instance, and again only after onDestroy released it.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
        speechRecognizer.setRecognitionListener(new RecognitionListener() {

            @Override
            public void onReadyForSpeech(Bundle bundle) {
                Timber.v("Robin: onReadyForSpeech");
            }

            @Override
            public void onBeginningOfSpeech() {
                Timber.v("Robin: onBeginningOfSpeech");
            }

            @Override
            public void onRmsChanged(float v) {

            }

            @Override
            public void onBufferReceived(byte[] bytes) {
                Timber.v("Robin: onBufferReceived");
            }

            @Override
            public void onEndOfSpeech() {
                Timber.v("Robin: onEndOfSpeech");
            }

            // Any recognition error is reported with a generic message while a view exists.
            @Override
            public void onError(int i) {
                Timber.v("Robin: onError: " + i);
                if (getView() != null)
                    Helper.showSnackMessage(getView(), getResources().getString(R.string.error_occurs), null);
            }

            @Override
            public void onResults(Bundle results) {
                ArrayList<String> finalRes = results
                        .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                Log.v("Robin", "Robin: " + finalRes);
                // Only the first hypothesis is used, split on spaces.
                if (finalRes.size() == 0)
                    return;
                try {
                    String first = finalRes.get(0);
                    String[] words = first.split(" ");
                    // One word becomes the query, clears any stored result, and opens its
                    // description on an exact lowercase match.
                    if (words.length == 1) {
                        lastSpeechToTextResult = new String[0];
                        binding.searchBox.mainSearchEditText.setText(words[0]);
                        DictItem dictItem = db.getItem(words[0].toLowerCase(), false, false);
                        if (dictItem != null) {
                            componentBox.showDescription(dictItem.id, getFragmentId());
                        }
                    } else {
                        String[] cloneWords = new String[words.length];
                        System.arraycopy(words, 0, cloneWords, 0, words.length);
                        // Several words are stored for the menu entry and offered in the
                        // multi-choice dialog; its clear button drops them.
                        lastSpeechToTextResult = words;
                        showMultiChooseDialog(words, view -> {
                            lastSpeechToTextResult = new String[0];
                        });
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onPartialResults(Bundle bundle) {
                Timber.v("Robin: onPartialResults");
            }

            @Override
            public void onEvent(int i, Bundle bundle) {
                Timber.v("Robin: onEvent");
            }
        });
    }

    /**
     * Without RECORD_AUDIO permission, only the request is launched, and a grant calls
     * promptSpeechInput again.
     */
    public void startSpeechActivity(final String language) {
        Timber.v("Robin: startSpeechActivity:%s", ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO));
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            if (requestAudioPermissionLauncher != null) {
                requestAudioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
            }
        } else {
            // When no recognition service is available, a message names the language.
            if (!SpeechRecognizer.isRecognitionAvailable(getContext())) {
                Timber.v("Robin: startSpeechActivity: Not available" + language);
                Helper.showSnackMessage(getView(), getResources().getString(R.string.activity_speech_not_supported_for_language, Configuration.getLanguageTitle(getContext(), language)), null);
                return;
            }

            Timber.v("Robin: startSpeechActivity: " + language);
            Intent intent
                    = new Intent(
                    RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // Locale codes use hyphens here, e.g. "en_US" becomes "en-US".
            intent.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE,
                    language.replace('_', '-'));
            intent.putExtra(
                    RecognizerIntent.EXTRA_PROMPT,
                    getString(R.string.activity_speech_prompt));

            Toast.makeText(getContext(), R.string.activity_speech_prompt,
                    Toast.LENGTH_SHORT).show();
            // Listens through the in-process recognizer; results arrive in its onResults.
            speechRecognizer.startListening(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for this request code puts the first match in the box with the
        // cursor at the end.
        if (requestCode == REQ_CODE_SPEECH_INPUT && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            binding.searchBox.mainSearchEditText.setText(result.get(0));
            binding.searchBox.mainSearchEditText.setSelection(binding.searchBox.mainSearchEditText.getText().length());
        }
    }

    /**
     * Lists the root categories in a popup, using each category id as the menu item id.
     */
    private void selectCategoryForAddingNewWords(){
        List<DictItem> list = db.getCategories(CategoryItem.root());
        PopupMenu popupMenu = new PopupMenu(getActivity(), binding.chooseCategoryButton);
        popupMenu.getMenuInflater().inflate(R.menu.bookmark_select_menu, popupMenu.getMenu());
        for (DictItem item : list) {
            popupMenu.getMenu().add(R.id.bookmark_select_group, item.id, 1, item.title);
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                popupMenu.dismiss();
                return true;
            }
        });
        popupMenu.show();
    }

    private void generateWithAI() {
        hideSearchViewKeyboard();
        // Per-minute, per-hour and per-day request limits come from remote config.
        int minuteLimit = (int) componentBox.remoteConfigHelper().getLong("ai_rate_minute_limit");
        int hourLimit = (int) componentBox.remoteConfigHelper().getLong("ai_rate_hour_limit");
        int dayLimit = (int) componentBox.remoteConfigHelper().getLong("ai_rate_day_limit");

        // Each run of five spaces becomes one space, then the ends are trimmed; empty text does
        // nothing.
        String word = binding.searchBox.mainSearchEditText.getText().toString().replaceAll("     ", " ").trim();
        if (word.isEmpty())
            return;

        String singlePromptStr = componentBox.remoteConfigHelper().getString("ai_single_prompt");
        SinglePrompt singlePrompt = new Gson().fromJson(singlePromptStr, SinglePrompt.class);
        // The remote prompt template gets the word in place of %w%.
        String prompt = singlePrompt.getPrompt().replace("%w%", word);
        // Language names come from the configured codes in English, e.g. "de" gives "German".
        String languageTitle1 = new Locale(Configuration.getFirstLanguageCode(getContext())).getDisplayLanguage(Locale.ENGLISH);
        String languageTitle2 = new Locale(Configuration.getSecondLanguageCode(getContext())).getDisplayLanguage(Locale.ENGLISH);
        int languageType = 0;
        if (Configuration.isTwoLanguageSupport(getContext())) {
            // With the second radio checked, %l1% becomes the first language and %l2% the second,
            // and language type 1 is sent; otherwise the two are swapped and type 0 is sent.
            if (!binding.firstLanguageRadioButton.isChecked()) {
                prompt = prompt.replaceAll("%l1%", languageTitle1).replaceAll("%l2%", languageTitle2);
                languageType = 1;
            } else {
                prompt = prompt.replaceAll("%l2%", languageTitle1).replaceAll("%l1%", languageTitle2);
            }
        } else {
            // With one language every placeholder gets the first language name, including %c% in
            // category mode.
            if (Configuration.isCategoryModeEnabled(getContext())) {
                prompt = prompt.replaceAll("%c%", languageTitle1).replaceAll("%l1%", languageTitle1).replaceAll("%l2%", languageTitle1);
            } else {
                prompt = prompt.replaceAll("%l1%", languageTitle1).replaceAll("%l2%", languageTitle1);
            }
        }

        // The dialog opens only when checkAvailability returns true; otherwise its callback
        // explains the refusal: no internet, a reached limit, or a sign-in prompt that starts
        // authentication.
        if (AIManager.Companion.checkAvailability(requireContext(), prompt, minuteLimit, hourLimit, dayLimit, availability -> {
            if (availability instanceof AIManager.Availability.NoInternet) {
                Helper.showDialog(getActivity(), getString(R.string.no_internet_connection), getString(R.string.need_internet_connection_for_this_action), null);
            } else if (availability instanceof AIManager.Availability.RequestLimitReached) {
                AIManager.Availability.RequestLimitReached requestLimitReached = (AIManager.Availability.RequestLimitReached) availability;
                Helper.showDialog(getActivity(), getString(R.string.request_limit_reached), requestLimitReached.getLimitExceeded(), null);
            } else if (availability instanceof AIManager.Availability.NoAuthentication) {
                Helper.showDialog(getActivity(), getString(R.string.sign_in_required_title), getString(R.string.sign_in_required_message), new Helper.Callback() {
                    @Override
                    public boolean isNegativeButtonAdded() {
                        return true;
                    }

                    @Override
                    public void onPositive() {
                        componentBox.startAuthentication();
                    }
                });
            }
            return null;
        })) {
            Timber.v("airobin: prompt " + prompt);
            AICreateNewDialog dialog = AICreateNewDialog.Companion.newInstance(prompt, word, languageType);
            componentBox.showFrameLayoutDialogInFront(dialog, R.anim.flashcard_fragment_enter_from_down, R.anim.flashcard_fragment_exit_to_down);
        }
    }

    /**
     * Holds the flag that lets afterTextChanged skip the first change after a view rebuild.
     */
    public class SearhController {
        public boolean isEnabled = true;
    }
}
