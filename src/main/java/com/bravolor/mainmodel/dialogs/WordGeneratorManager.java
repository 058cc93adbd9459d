/*
 * Shows a full-screen dialog where the user picks which word sources feed WordGenerator:
 * everything, favorites, notes, bookmarks, history or categories. On save it writes that choice
 * into WordGenerator's static state. On a fresh open, updateView seeds the checkboxes from
 * Configuration's last description source (AUTO generator) or from WordGenerator.sourceItems
 * (MANUAL generator); after recreation, the saved bookmark, category and history selections are
 * restored instead. Bookmark and category picks are id lists where -1 means all, edited through
 * cached popup menus. Any change to another checkbox clears the All box, except while the All row
 * itself is setting them.
 */
package com.bravolor.mainmodel.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;

import com.bravolor.mainmodel.fb.AnalyticHelper;
import com.bravolor.mainmodel.helper.CategoryItem;
import com.bravolor.mainmodel.helper.ComponentBox;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.DictItem;
import com.bravolor.mainmodel.helper.WordGenerator;
import com.bravolor.mainmodel.screen.bookmark.Bookmark;
import com.bravolor.model.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click and checked-change listener, so onClick routes every row and
 * button by view id, and onCheckedChanged serves all five non-All checkboxes.
 */
public class WordGeneratorManager extends DialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static String KEY_ACTION_TYPE = "action_type";
    public static String KEY_ID = "item_key_id";
    DatabaseHelper db;
    ComponentBox componentBox;
    View allLayout, favoriteLayout, bookmarkLayout, historyLayout, noteLayout, categoryLayout;
    CheckBox allCheckBox, favoriteCheckBox, historyCheckBox, bookmarkCheckBox, noteCheckBox, categoryCheckbox;
    TextView historySelectedDetails, bookmarkSelectedDetails, categorySelectedDetails, categoryText;
    /**
     * Starts at ALL. It is replaced by the history popup, by updateView from a stored
     * HistorySourceItem, or by the saved-state bundle.
     */
    private WordGenerator.HISTORY_SELECT_TYPE historySelectType = WordGenerator.HISTORY_SELECT_TYPE.ALL;
    PopupMenu selectHistoryPopupMenu, selectBookmarkPopupMenu, selectCategoryPopupMenu;
    /**
     * actionType and itemId come only from the fragment arguments and stay unset when no arguments
     * exist.
     */
    ACTION_TYPE actionType;
    int itemId;
    /**
     * Both lists are loaded once in onCreate. categories is filled only when category mode is on,
     * so it stays null otherwise.
     */
    List<Bookmark> bookmarks;
    List<DictItem> categories;
    /**
     * Each list holds either the single marker -1 (all) or real ids. The popup listeners keep it
     * non-empty by putting -1 back when the last id is removed.
     */
    List<Integer> selectedCategories, selectedBookmarks;

    /**
     * Turned off while the All row copies its state onto the other checkboxes, so those changes do
     * not uncheck All again.
     */
    boolean allCheckBoxListenerState = true;

    /**
     * The action type travels as its enum name, because a Bundle cannot hold the enum directly.
     * onCreate turns it back with valueOf, so the arguments survive fragment recreation.
     */
    public static WordGeneratorManager newInstance(int id, ACTION_TYPE actionType) {
        WordGeneratorManager menuDialog = new WordGeneratorManager();
        Bundle args = new Bundle();
        args.putInt(KEY_ID, id);
        args.putString(KEY_ACTION_TYPE, actionType.toString());
        menuDialog.setArguments(args);
        return menuDialog;
    }

    // page ids: 1 categories, 2 history, 3 favorites, 5 bookmarks, 8 notes
    private void save() {

        // Each test pairs a visible row with its checked box, exactly as the adding code below
        // does. Passing here therefore guarantees that at least one source item is added. On
        // failure it returns before WordGenerator is touched, so the previous setup stays intact.
        if (allCheckBox.isChecked() ||
                (Configuration.getPageVisibility(getContext(), Configuration.FAVORITE_PAGE_ID) && favoriteCheckBox.isChecked()) ||
                (Configuration.getPageVisibility(getContext(), Configuration.BOOKMARK_PAGE_ID) && bookmarkCheckBox.isChecked()) ||
                (Configuration.getPageVisibility(getContext(), Configuration.HISTORY_PAGE_ID) && historyCheckBox.isChecked()) ||
                (Configuration.getPageVisibility(getContext(), Configuration.NOTE_PAGE_ID) && noteCheckBox.isChecked())
                ||(Configuration.isCategoryModeEnabled(getContext()) && categoryCheckbox.isChecked())) {

        } else {
            Toast.makeText(getContext(), R.string.at_least_should_have_one_the_selected, Toast.LENGTH_SHORT).show();
            return;
        }

        // Old source items are cleared first so they do not mix with the new ones. MANUAL makes
        // the next updateView rebuild the checkboxes from sourceItems.
        WordGenerator.reset();
        WordGenerator.setGeneratorType(WordGenerator.GENERATOR_TYPE.MANUAL);

        // All is exclusive: once it is checked, no per-page source is added, even if other boxes
        // are also ticked.
        if (allCheckBox.isChecked()) {
            WordGenerator.addSourceItem(new WordGenerator.SourceItem(WordGenerator.SOURCE_TYPE.ALL));
        } else {
            if (Configuration.getPageVisibility(getContext(), Configuration.FAVORITE_PAGE_ID) && favoriteCheckBox.isChecked())
                WordGenerator.addSourceItem(new WordGenerator.SourceItem(WordGenerator.SOURCE_TYPE.FAVORITE));

            if (Configuration.getPageVisibility(getContext(), Configuration.NOTE_PAGE_ID) && noteCheckBox.isChecked())
                WordGenerator.addSourceItem(new WordGenerator.SourceItem(WordGenerator.SOURCE_TYPE.NOTE));

            // The item receives the dialog's own selectedBookmarks list, not a copy. It holds [-1]
            // for all bookmarks or the chosen bookmark ids.
            if (Configuration.getPageVisibility(getContext(), Configuration.BOOKMARK_PAGE_ID) && bookmarkCheckBox.isChecked()) {
                WordGenerator.CustomSourceItem bookmarkSourceItem = new WordGenerator.CustomSourceItem(WordGenerator.SOURCE_TYPE.BOOKMARK);
                bookmarkSourceItem.set = selectedBookmarks;
                WordGenerator.addSourceItem(bookmarkSourceItem);
            }
            // The history source carries the chosen time range rather than an id list.
            if (Configuration.getPageVisibility(getContext(), Configuration.HISTORY_PAGE_ID) && historyCheckBox.isChecked()) {
                WordGenerator.HistorySourceItem sourceItem = new WordGenerator.HistorySourceItem();
                sourceItem.historySelectType = historySelectType;
                WordGenerator.addSourceItem(sourceItem);
            }

            if (Configuration.isCategoryModeEnabled(getContext()) && categoryCheckbox.isChecked()) {
                WordGenerator.CustomSourceItem categorySourceItem = new WordGenerator.CustomSourceItem(WordGenerator.SOURCE_TYPE.CATEGORY);
                categorySourceItem.set = selectedCategories;
                WordGenerator.addSourceItem(categorySourceItem);
            }
        }

        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.WORD_GENERATOR, AnalyticHelper.ACTION.SAVE, getContext());

        // Dismissing is skipped while the activity is finishing, and any exception from dismiss is
        // swallowed so that saving never crashes.
        if (getActivity() != null && getActivity().isFinishing() == false) {
            try {
                dismiss();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Opens the history-range popup, anchored to the history row. The menu is built only once and
     * reused on later opens.
     */
    private void selectHistory() {
        if (selectHistoryPopupMenu == null) {
            selectHistoryPopupMenu = new PopupMenu(getActivity(), historyLayout);
            selectHistoryPopupMenu.getMenuInflater().inflate(R.menu.history_select_menu, selectHistoryPopupMenu.getMenu());

            selectHistoryPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    item.setChecked(true);
                    // Only the four ids checked here change the range. Any other menu item leaves
                    // historySelectType as it was but still refreshes the label and closes.
                    if (item.getItemId() == R.id.history_select_2)
                        historySelectType = WordGenerator.HISTORY_SELECT_TYPE.DAY;
                    else if (item.getItemId() == R.id.history_select_3)
                        historySelectType = WordGenerator.HISTORY_SELECT_TYPE.WEEK;
                    else if (item.getItemId() == R.id.history_select_4)
                        historySelectType = WordGenerator.HISTORY_SELECT_TYPE.MONTH;
                    else if (item.getItemId() == R.id.history_select_5)
                        historySelectType = WordGenerator.HISTORY_SELECT_TYPE.ALL;

                    updateHistorySelectedDetailsText();
                    selectHistoryPopupMenu.dismiss();
                    return true;
                }
            });
        }
        // check - uncheck
        for (int i = 0; i < selectHistoryPopupMenu.getMenu().size(); i++) {
            MenuItem item = selectHistoryPopupMenu.getMenu().getItem(i);
            // The cached menu may show a stale check, so before each show the item matching the
            // current range is marked. For example, with WEEK set, history_select_3 gets checked.
            if (historySelectType == WordGenerator.HISTORY_SELECT_TYPE.DAY && item.getItemId() == R.id.history_select_2)
                item.setChecked(true);
            else if (historySelectType == WordGenerator.HISTORY_SELECT_TYPE.WEEK && item.getItemId() == R.id.history_select_3)
                item.setChecked(true);
            else if (historySelectType == WordGenerator.HISTORY_SELECT_TYPE.MONTH && item.getItemId() == R.id.history_select_4)
                item.setChecked(true);
            else if (historySelectType == WordGenerator.HISTORY_SELECT_TYPE.ALL && item.getItemId() == R.id.history_select_5)
                item.setChecked(true);
        }
        selectHistoryPopupMenu.show();
    }

    /**
     * Builds the bookmark popup once, with an All entry with id -1 followed by one entry per
     * bookmark. Using the bookmark id as the menu item id lets selectedBookmarks map directly onto
     * menu items.
     */
    private void selectBookmark() {
        if (selectBookmarkPopupMenu == null) {
            selectBookmarkPopupMenu = new PopupMenu(getActivity(), bookmarkLayout);
            selectBookmarkPopupMenu.getMenuInflater().inflate(R.menu.bookmark_select_menu, selectBookmarkPopupMenu.getMenu());

            // (-1): all

            selectBookmarkPopupMenu.getMenu().add(R.id.bookmark_select_group, -1, 1, R.string.all);

            for (Bookmark bookmark : bookmarks) {
                selectBookmarkPopupMenu.getMenu().add(R.id.bookmark_select_group, bookmark.id, 1, bookmark.title);
            }

            // Checkable but not exclusive, so entries act as independent checkboxes and several
            // bookmarks can be chosen together.
            selectBookmarkPopupMenu.getMenu().setGroupCheckable(R.id.bookmark_select_group, true, false);

            selectBookmarkPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The click flips the item's check state. For example, starting from [-1],
                    // checking bookmark 7 removes -1 and gives [7]; checking 9 gives [7, 9].
                    // Unchecking 7 and then 9 empties the list, so it returns to [-1]. Checking
                    // All always resets the list to [-1].
                    item.setChecked(!item.isChecked());

                    if (item.isChecked()) {
                        if (item.getItemId() == -1)
                            selectedBookmarks.clear();
                        else {
                            // indexOf yields a position, and remove(int) deletes by position, not
                            // by value. The lookup is therefore required before removing a boxed
                            // id.
                            int allId = selectedBookmarks.indexOf(-1);
                            if (allId > -1)
                                selectedBookmarks.remove(allId);
                        }
                        selectedBookmarks.add(item.getItemId());

                    } else {
                        int id = selectedBookmarks.indexOf(item.getItemId());
                        if (id > -1)
                            selectedBookmarks.remove(id);

                        // Unchecking All itself also lands here and puts -1 straight back, so the
                        // selection can never become empty.
                        if (selectedBookmarks.size() == 0)
                            selectedBookmarks.add(-1);
                    }
                    updateBookmarkSelectedDetailsText();

                    // The popup closes after each click, so every open applies a single toggle.
                    selectBookmarkPopupMenu.dismiss();
                    return true;
                }
            });
        }
        // check - uncheck
        for (int i = 0; i < selectBookmarkPopupMenu.getMenu().size(); i++) {
            MenuItem item = selectBookmarkPopupMenu.getMenu().getItem(i);
            // The menu is reused, and the list may have changed since the last show, for example
            // through restore or an All click. Every item is therefore re-checked from the list;
            // after All is chosen, the other entries show unchecked on the next open.
            item.setChecked(selectedBookmarks.contains(item.getItemId()));
        }

        selectBookmarkPopupMenu.show();
    }

    /**
     * Same selection rules as the bookmark popup. It reuses the bookmark menu resource and group
     * id, and fills the entries from categories, which is loaded only in category mode.
     */
    private void selectCategory() {
        if (selectCategoryPopupMenu == null) {
            selectCategoryPopupMenu = new PopupMenu(getActivity(), categoryLayout);
            selectCategoryPopupMenu.getMenuInflater().inflate(R.menu.bookmark_select_menu, selectCategoryPopupMenu.getMenu());

            // (-1): all

            selectCategoryPopupMenu.getMenu().add(R.id.bookmark_select_group, -1, 1, R.string.all);

            for (DictItem item: categories) {
                // Each entry from getCategories is cast to CategoryItem to reach its id and title.
                CategoryItem categoryItem = (CategoryItem) item;
                selectCategoryPopupMenu.getMenu().add(R.id.bookmark_select_group, categoryItem.id, 1, categoryItem.title);
            }

            selectCategoryPopupMenu.getMenu().setGroupCheckable(R.id.bookmark_select_group, true, false);

            selectCategoryPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Toggle logic identical to the bookmark listener: -1 is exclusive, and
                    // emptying the list restores [-1].
                    item.setChecked(!item.isChecked());

                    if (item.isChecked()) {
                        if (item.getItemId() == -1)
                            selectedCategories.clear();
                        else {
                            int allId = selectedCategories.indexOf(-1);
                            if (allId > -1)
                                selectedCategories.remove(allId);
                        }
                        selectedCategories.add(item.getItemId());

                    } else {
                        int id = selectedCategories.indexOf(item.getItemId());
                        if (id > -1)
                            selectedCategories.remove(id);

                        if (selectedCategories.size() == 0)
                            selectedCategories.add(-1);
                    }

                    updateCategorySelectedDetailsText();

                    selectCategoryPopupMenu.dismiss();
                    return true;
                }
            });
        }
        // check - uncheck
        for (int i = 0; i < selectCategoryPopupMenu.getMenu().size(); i++) {
            MenuItem item = selectCategoryPopupMenu.getMenu().getItem(i);
            item.setChecked(selectedCategories.contains(item.getItemId()));
        }

        selectCategoryPopupMenu.show();
    }

    /**
     * The label reads none for an empty list and all when -1 is present. Otherwise it shows the
     * titles of the matching bookmarks joined by commas.
     */
    private void updateBookmarkSelectedDetailsText() {
        if (selectedBookmarks.size() == 0) {
            bookmarkSelectedDetails.setText(R.string.none);
            return;
        } else if (selectedBookmarks.contains(-1)) {
            bookmarkSelectedDetails.setText(R.string.all);
            return;
        }

        List<String> titles = new ArrayList<>();
        // Titles follow the order of the bookmarks list, not the order of selection. Ids with no
        // matching bookmark are skipped.
        for (Bookmark bookmark : bookmarks) {
            if (selectedBookmarks.contains(bookmark.id)) {
                titles.add(bookmark.title);
            }
        }

        // If every selected id missed, for example [42] where no bookmark has id 42, the label
        // falls back to none.
        if (titles.size() == 0) {
            bookmarkSelectedDetails.setText(R.string.none);
            return;
        }

        String details = TextUtils.join(", ", titles);
        bookmarkSelectedDetails.setText(details);
    }

    /**
     * Category counterpart of the bookmark label, with the same none, all and joined-titles rules.
     * It reads categories, so it must not run when that list is null.
     */
    private void updateCategorySelectedDetailsText() {
        if (selectedCategories.size() == 0) {
            categorySelectedDetails.setText(R.string.none);
            return;
        } else if (selectedCategories.contains(-1)) {
            categorySelectedDetails.setText(R.string.all);
            return;
        }

        List<String> titles = new ArrayList<>();
        for (DictItem item: categories) {
            CategoryItem categoryItem = (CategoryItem) item;
            if (selectedCategories.contains(categoryItem.id)) {
                titles.add(categoryItem.title);
            }
        }

        if (titles.size() == 0) {
            categorySelectedDetails.setText(R.string.none);
            return;
        }

        String details = TextUtils.join(", ", titles);
        categorySelectedDetails.setText(details);
    }

    /**
     * The popup never picks HOUR, so that branch applies only when the range comes from a stored
     * HistorySourceItem or a restored bundle. Any unmatched value shows the all label.
     */
    private void updateHistorySelectedDetailsText() {

        if (historySelectType == WordGenerator.HISTORY_SELECT_TYPE.HOUR) {
            historySelectedDetails.setText(R.string.action_history_clear_items_hour);
        } else if (historySelectType == WordGenerator.HISTORY_SELECT_TYPE.DAY) {
            historySelectedDetails.setText(R.string.action_history_clear_items_day);
        } else if (historySelectType == WordGenerator.HISTORY_SELECT_TYPE.WEEK) {
            historySelectedDetails.setText(R.string.action_history_clear_items_week);
        } else if (historySelectType == WordGenerator.HISTORY_SELECT_TYPE.MONTH) {
            historySelectedDetails.setText(R.string.action_history_clear_items_month);
        } else
            historySelectedDetails.setText(R.string.action_history_clear_items_all);

    }

    /**
     * Seeds the controls from WordGenerator's current state. It runs only on first creation, so it
     * does not overwrite restored selections.
     */
    private void updateView() {
        if (WordGenerator.generatorType == WordGenerator.GENERATOR_TYPE.AUTO) {
            // The returned values follow the page ids noted above save. For example, 5 means
            // bookmarks, which also restores the last bookmark id when it is not negative.
            int lastSource = Configuration.getLastDescriptionSource(getContext());

            if (lastSource == 3)
                favoriteCheckBox.setChecked(true);
            else if (lastSource == 2)
                historyCheckBox.setChecked(true);
            else if (lastSource == 5) {
                bookmarkCheckBox.setChecked(true);
                if (Configuration.getLastBookmarkSource(getContext()) > -1) {
                    selectedBookmarks.clear();
                    selectedBookmarks.add(Configuration.getLastBookmarkSource(getContext()));
                }
            } else if (lastSource == 8)
                noteCheckBox.setChecked(true);
            else if (lastSource == 1) {
                // A category source checks the category box only in category mode. Otherwise, like
                // an unknown source, it falls back to All.
                if (Configuration.isCategoryModeEnabled(getContext())) {
                    categoryCheckbox.setChecked(true);
                    if (Configuration.getLastCategorySource(getContext()) > -1) {
                        selectedCategories.clear();
                        selectedCategories.add(Configuration.getLastCategorySource(getContext()));
                    }
                } else
                    allCheckBox.setChecked(true);
            } else
                allCheckBox.setChecked(true);

        } else if (WordGenerator.generatorType == WordGenerator.GENERATOR_TYPE.MANUAL) {

            // In MANUAL mode the controls are rebuilt from the source items that save stored.
            WordGenerator.SourceItem all = null, fav = null, note = null;
            WordGenerator.CustomSourceItem bookmark = null, category = null;
            WordGenerator.HistorySourceItem history = null;

            // indexOf compares with equals against a probe item of each source type, so a match
            // depends on SourceItem equality identifying the type.
            int index = WordGenerator.sourceItems.indexOf(new WordGenerator.SourceItem(WordGenerator.SOURCE_TYPE.ALL));
            if (index > -1) all = WordGenerator.sourceItems.get(index);

            index = WordGenerator.sourceItems.indexOf(new WordGenerator.SourceItem(WordGenerator.SOURCE_TYPE.FAVORITE));
            if (index > -1) fav = WordGenerator.sourceItems.get(index);

            index = WordGenerator.sourceItems.indexOf(new WordGenerator.SourceItem(WordGenerator.SOURCE_TYPE.BOOKMARK));
            // The cast assumes the stored bookmark item is a CustomSourceItem, which save ensures;
            // the same holds for history and category below.
            if (index > -1) bookmark = (WordGenerator.CustomSourceItem) WordGenerator.sourceItems.get(index);

            index = WordGenerator.sourceItems.indexOf(new WordGenerator.SourceItem(WordGenerator.SOURCE_TYPE.HISTORY));
            if (index > -1) history = (WordGenerator.HistorySourceItem) WordGenerator.sourceItems.get(index);

            index = WordGenerator.sourceItems.indexOf(new WordGenerator.SourceItem(WordGenerator.SOURCE_TYPE.NOTE));
            if (index > -1) note = WordGenerator.sourceItems.get(index);

            index = WordGenerator.sourceItems.indexOf(new WordGenerator.SourceItem(WordGenerator.SOURCE_TYPE.CATEGORY));
            if (index > -1) category = (WordGenerator.CustomSourceItem) WordGenerator.sourceItems.get(index);

            // All takes priority: when it is present, no per-source box or selection is restored.
            if (all != null)
                allCheckBox.setChecked(true);
            else {
                if (fav != null)
                    favoriteCheckBox.setChecked(true);
                if (note != null)
                    noteCheckBox.setChecked(true);

                if (history != null) {
                    historyCheckBox.setChecked(true);
                    historySelectType = history.historySelectType;
                }

                if (bookmark != null) {
                    bookmarkCheckBox.setChecked(true);
                    selectedBookmarks.clear();

                    // A null id set, or one containing -1, is read as all and collapses to [-1].
                    // Otherwise the stored ids are copied into the dialog's own list.
                    if (bookmark.set == null)
                        selectedBookmarks.add(-1);
                    else {
                        if (bookmark.set.indexOf(-1) > -1)
                            selectedBookmarks.add(-1);
                        else
                            selectedBookmarks.addAll(bookmark.set);
                    }
                }

                if (category != null) {
                    categoryCheckbox.setChecked(true);
                    selectedCategories.clear();

                    if (category.set == null)
                        selectedCategories.add(-1);
                    else {
                        if (category.set.indexOf(-1) > -1)
                            selectedCategories.add(-1);
                        else {
                            for (int id: category.set)
                                selectedCategories.add(id);
                        }
                    }
                }

            }

        }
    }

    /**
     * Logs a cancel event, then dismisses with the same finishing-activity guard and swallowed
     * exception as save.
     */
    public void close() {
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.WORD_GENERATOR, AnalyticHelper.ACTION.CANCEL, getContext());
        if (getActivity() != null && getActivity().isFinishing() == false) {
            try {
                super.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Any change to another source box, on or off, unchecks All. The All row turns the flag off
     * while it sets those boxes.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (allCheckBoxListenerState)
            allCheckBox.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button2)
            save();
        else if (v.getId() == R.id.button3)
            close();
        else if (v.getId() == R.id.all_layout) {
            // All is flipped first, then the five other boxes copy its new state with the flag
            // off. For example, checking All ticks every box, including hidden ones; save ignores
            // those because it takes only the All branch.
            allCheckBox.setChecked(!allCheckBox.isChecked());
            allCheckBoxListenerState = false;
            favoriteCheckBox.setChecked(allCheckBox.isChecked());
            bookmarkCheckBox.setChecked(allCheckBox.isChecked());
            historyCheckBox.setChecked(allCheckBox.isChecked());
            noteCheckBox.setChecked(allCheckBox.isChecked());
            categoryCheckbox.setChecked(allCheckBox.isChecked());
            allCheckBoxListenerState = true;
        }

        // A separate if chain handles the per-row actions, so clicks on the buttons or the All row
        // match none of these branches.
        if (v.getId() == R.id.favorite_layout) {
            favoriteCheckBox.setChecked(!favoriteCheckBox.isChecked());
        }
        else if (v.getId() == R.id.note_layout) {
            noteCheckBox.setChecked(!noteCheckBox.isChecked());
        }
        else if (v.getId() == R.id.history_layout) {
            selectHistory();
        }
        else if (v.getId() == R.id.bookmark_layout) {
            selectBookmark();
        }
        else if (v.getId() == R.id.category_layout) {
            selectCategory();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Bookmarks are always read. Categories are read only in category mode, which is also the
        // only mode in which the category row and label are used.
        db = DatabaseHelper.newInstance(getActivity(), null);
        bookmarks = db.getBookmarks();

        if (Configuration.isCategoryModeEnabled(getContext()))
            categories = db.getCategories(CategoryItem.root());

        // Both selections default to [-1], meaning all. onCreateDialog may replace them with saved
        // ids, and updateView with stored ones.
        selectedBookmarks = new ArrayList<>();
        selectedBookmarks.add(-1);  // all
        selectedCategories = new ArrayList<>();
        selectedCategories.add(-1); // all

        // Without arguments, actionType and itemId keep their defaults. valueOf throws if the
        // stored name does not match an ACTION_TYPE constant.
        if (getArguments() != null) {
            actionType = ACTION_TYPE.valueOf(getArguments().getString(KEY_ACTION_TYPE));
            itemId = getArguments().getInt(KEY_ID);
        }

        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.WORD_GENERATOR, AnalyticHelper.ACTION.OPEN, getContext());

        // super.onCreate runs only after the fields are set up.
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // Restores the state written by onSaveInstanceState over the onCreate defaults. A missing
        // id array leaves the [-1] default in place.
        if (savedInstanceState != null) {
            historySelectType = WordGenerator.HISTORY_SELECT_TYPE.valueOf(savedInstanceState.getString("selected_history"));
            int[] Bookmarks = savedInstanceState.getIntArray("selected_bookmarks");
            if (Bookmarks != null) {
                selectedBookmarks.clear();
                for (int val: Bookmarks) {
                    selectedBookmarks.add(val);
                }
            }
            int[] Categories = savedInstanceState.getIntArray("selected_categories");
            if (Categories != null) {
                selectedCategories.clear();
                for (int val: Categories) {
                    selectedCategories.add(val);
                }
            }
        }

        // The view is inflated without a parent because the plain Dialog below becomes its
        // container.
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.word_generator_manager, null);

        // The hosting activity must implement ComponentBox; otherwise this cast throws
        // ClassCastException.
        componentBox = (ComponentBox) getActivity();

        allLayout = dialogView.findViewById(R.id.all_layout);
        favoriteLayout = dialogView.findViewById(R.id.favorite_layout);
        bookmarkLayout = dialogView.findViewById(R.id.bookmark_layout);
        historyLayout = dialogView.findViewById(R.id.history_layout);
        noteLayout = dialogView.findViewById(R.id.note_layout);
        categoryLayout = dialogView.findViewById(R.id.category_layout);

        allLayout.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);
        bookmarkLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        noteLayout.setOnClickListener(this);
        categoryLayout.setOnClickListener(this);

        allCheckBox = dialogView.findViewById(R.id.all_checkbox);
        favoriteCheckBox = dialogView.findViewById(R.id.favorite_checkbox);
        historyCheckBox = dialogView.findViewById(R.id.history_checkbox);
        bookmarkCheckBox = dialogView.findViewById(R.id.bookmark_checkbox);
        noteCheckBox = dialogView.findViewById(R.id.note_checkbox);
        categoryCheckbox = dialogView.findViewById(R.id.category_checkbox);
        historySelectedDetails = dialogView.findViewById(R.id.history_selected_details);
        bookmarkSelectedDetails = dialogView.findViewById(R.id.bookmark_selected_details);
        categorySelectedDetails = dialogView.findViewById(R.id.category_selected_details);
        categoryText = dialogView.findViewById(R.id.category_text);

        dialogView.findViewById(R.id.button3).setOnClickListener(this);
        dialogView.findViewById(R.id.button2).setOnClickListener(this);

        // Row visibility follows the same Configuration checks that save uses, so a hidden row can
        // never contribute a source.
        dialogView.findViewById(R.id.category_layout).setVisibility(Configuration.isCategoryModeEnabled(getContext()) ? View.VISIBLE : View.GONE);

        favoriteLayout.setVisibility(Configuration.getPageVisibility(getContext(), Configuration.FAVORITE_PAGE_ID) ? View.VISIBLE : View.GONE);
        bookmarkLayout.setVisibility(Configuration.getPageVisibility(getContext(), Configuration.BOOKMARK_PAGE_ID) ? View.VISIBLE : View.GONE);
        historyLayout.setVisibility(Configuration.getPageVisibility(getContext(), Configuration.HISTORY_PAGE_ID) ? View.VISIBLE : View.GONE);
        noteLayout.setVisibility(Configuration.getPageVisibility(getContext(), Configuration.NOTE_PAGE_ID) ? View.VISIBLE : View.GONE);

        // Listeners are attached before updateView. Any box it checks therefore clears All, but
        // updateView never checks All together with another box.
        bookmarkCheckBox.setOnCheckedChangeListener(this);
        historyCheckBox.setOnCheckedChangeListener(this);
        categoryCheckbox.setOnCheckedChangeListener(this);
        favoriteCheckBox.setOnCheckedChangeListener(this);
        noteCheckBox.setOnCheckedChangeListener(this);

        // On recreation, only the restored ids and history range are used; updateView is skipped
        // so it does not overwrite them.
        if (savedInstanceState == null) {
            updateView();
        }

        updateHistorySelectedDetailsText();
        updateBookmarkSelectedDetailsText();
        // This label is refreshed only in category mode, since updateCategorySelectedDetailsText
        // iterates the categories list that is null otherwise.
        if (Configuration.isCategoryModeEnabled(getContext()))
            updateCategorySelectedDetailsText();

        // A plain title-less Dialog that is stretched to fill the window and closes on an outside
        // touch.
        Dialog builder = new Dialog(getActivity());
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(dialogView);

        builder.setCanceledOnTouchOutside(true);
        builder.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return builder;
    }


    /**
     * The Integer lists are copied into int arrays because a Bundle stores only primitive arrays.
     * The history range is stored by enum name and read back with valueOf in onCreateDialog.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        int[] bookmarks = new int[selectedBookmarks.size()];
        for (int i = 0; i < selectedBookmarks.size(); i++)
            bookmarks[i] = selectedBookmarks.get(i);
        int[] categories = new int[selectedCategories.size()];
        for (int i = 0; i < selectedCategories.size(); i++)
            categories[i] = selectedCategories.get(i);

        outState.putIntArray("selected_bookmarks", bookmarks);
        outState.putIntArray("selected_categories", categories);
        outState.putString("selected_history", historySelectType.toString());
    }

    /**
     * The names are passed through the arguments as strings, so renaming a constant breaks valueOf
     * for existing arguments.
     */
    public enum ACTION_TYPE {TYPE_RANDOM, TYPE_PREVIOUS, TYPE_NEXT}

}
