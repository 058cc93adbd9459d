/*
 * Shows a full-screen dialog where the user picks which word sources a search draws on, and writes
 * that choice into SearchSourceGenerator. onCreate loads the bookmarks, and the categories when
 * category mode is on, and starts both ID selections at -1, which the menus label as 'all'.
 * onCreateDialog restores any saved selections and wires the views; on a fresh start it also
 * preloads the match and keyboard widgets from the current source items. Popup menus edit the
 * bookmark, category and history selections and refresh their summary text. Save rebuilds the
 * source list from the widgets, reset clears it, and both notify the Listener and dismiss.
 */
package com.bravolor.mainmodel.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bravolor.mainmodel.helper.Bookmark;
import com.bravolor.mainmodel.helper.CategoryItem;
import com.bravolor.mainmodel.helper.ComponentBox;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.DictItem;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.helper.WordGenerator;
import com.bravolor.mainmodel.helper.WordGenerator.FilterSourceItem;
import com.bravolor.mainmodel.helper.WordGenerator.KeyboardSourceItem;
import com.bravolor.mainmodel.helper.WordGenerator.SearchSourceGenerator;
import com.bravolor.model.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick handles every row and button, dispatching on the view id. One onCheckedChanged
 * serves the five source checkboxes.
 */
public class SearchSettingsManager extends DialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    private static final String TAG = "SearchSettings";

    /**
     * Static factory that logs an open event on each call, before the dialog is shown.
     */
    public static SearchSettingsManager newInstance()
    {
        // Create an instance of the dialog fragment
        SearchSettingsManager dialog = new SearchSettingsManager();

        Helper.trackEvent(TAG, "Open", "");

        return dialog;
    }

    /**
     * Host callbacks. onSearchSettingsSave fires from save() after the source list is rebuilt, and
     * onSearchSettingsReset fires from reset() after it is cleared. Both are skipped when no
     * listener is set.
     */
    public interface Listener
    {
        void onSearchSettingsSave();
        void onSearchSettingsReset();
    }

    /**
     * Not written to instance state, so after recreation it stays null until the host calls
     * setListener again.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    ComponentBox componentBox;
    DatabaseHelper databaseHelper;

    /**
     * Tapping the 'all' row flips this box and copies its state to the five source checkboxes. Any
     * later user change to one of those boxes unticks it through onCheckedChanged.
     */
    CheckBox allCheckbox;
    CheckBox favoriteCheckbox;
    CheckBox historyCheckbox;
    CheckBox bookmarkCheckbox;
    CheckBox noteCheckbox;
    CheckBox categoryCheckbox;
    RadioButton startWithRadio;
    RadioButton endWithRadio;
    CheckBox keyboardCheckbox;

    View allLayout;
    View favoriteLayout;
    View historyLayout;
    View bookmarkLayout;
    View noteLayout;
    View categoryLayout;
    View keyboardLayout;

    /**
     * Each popup is built on its first tap and reused afterwards, so its items come from the
     * bookmarks and categories loaded in onCreate.
     */
    PopupMenu bookmarkMenu;
    PopupMenu historyMenu;
    PopupMenu categoryMenu;

    TextView bookmarkSelectedDetails;
    TextView categorySelectedDetails;
    TextView categoryText;
    TextView historySelectedDetails;

    /**
     * Loaded once in onCreate. categories stays null when category mode is off.
     */
    List<Bookmark> bookmarks;
    List<DictItem> categories;
    /**
     * -1 stands for 'all', the first item of each menu. The menu handlers keep -1 apart from real
     * IDs and put it back when the last real ID is unticked, so the menus never leave these lists
     * empty.
     */
    List<Integer> selectedBookmarkIds;
    List<Integer> selectedCategoryIds;

    /**
     * Drives the history summary and is passed to the history source on save. It is saved by enum
     * name and read back with valueOf.
     */
    private WordGenerator.HISTORY_SELECT_TYPE historySelectType = WordGenerator.HISTORY_SELECT_TYPE.ALL;
    
    /**
     * Turned off while the 'all' row copies its state to the other boxes, so those programmatic
     * changes do not untick the 'all' box again.
     */
    boolean checkListenerEnabled = true;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Loaded here so the lists exist before onCreateDialog restores saved IDs into them. The
        // bookmarks, and the categories in category mode, are fetched again on every creation,
        // including recreation.
        databaseHelper = DatabaseHelper.newInstance(getActivity(), null);
        bookmarks = databaseHelper.getBookmarks();

        // When category mode is off, categories stays null and onCreateDialog hides the category
        // row, so selectCategory cannot be reached.
        if (Configuration.isCategoryModeEnabled(getContext()))
            categories = databaseHelper.getCategories(CategoryItem.root());

        selectedBookmarkIds = new ArrayList<>();
        // Both selections start as just [-1], so a fresh dialog reports 'all' bookmarks and
        // categories.
        selectedBookmarkIds.add(-1);
        selectedCategoryIds = new ArrayList<>();
        selectedCategoryIds.add(-1);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Bundle stores primitive int arrays, so the Integer lists are copied element by element.
        // For example, bookmarks [3, 7] become {3, 7} under "selected_bookmarks".
        int temp[] = new int[selectedBookmarkIds.size()];
        for (int i = 0; i < selectedBookmarkIds.size(); i++)
            temp[i] = selectedBookmarkIds.get(i);

        int temp2[] = new int[selectedCategoryIds.size()];
        for (int i = 0; i < selectedCategoryIds.size(); i++)
            temp2[i] = selectedCategoryIds.get(i);

        outState.putIntArray("selected_bookmarks", temp);
        outState.putIntArray("selected_categories", temp2);
        // Stored by name so onCreateDialog can rebuild it with HISTORY_SELECT_TYPE.valueOf.
        outState.putString("selected_history", historySelectType.toString());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Restores only the two ID selections and the history range. The lists hold [-1] from
        // onCreate and are replaced only when the saved array is present.
        if (savedInstanceState != null)
        {
            historySelectType = WordGenerator.HISTORY_SELECT_TYPE.valueOf(savedInstanceState.getString("selected_history"));

            int temp[] = savedInstanceState.getIntArray("selected_bookmarks");
            if (temp != null)
            {
                selectedBookmarkIds.clear();
                for (Integer t : temp)
                    selectedBookmarkIds.add(t);
            }

            int temp2[] = savedInstanceState.getIntArray("selected_categories");
            if (temp2 != null)
            {
                selectedCategoryIds.clear();
                for (int t : temp2)
                    selectedCategoryIds.add(t);
            }
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.search_source_manager, null);

        // The cast throws ClassCastException unless the host activity implements ComponentBox.
        componentBox = (ComponentBox) getActivity();

        allLayout = rootView.findViewById(R.id.all_layout);
        favoriteLayout = rootView.findViewById(R.id.favorite_layout);
        bookmarkLayout = rootView.findViewById(R.id.bookmark_layout);
        historyLayout = rootView.findViewById(R.id.history_layout);
        noteLayout = rootView.findViewById(R.id.note_layout);
        categoryLayout = rootView.findViewById(R.id.category_layout);

        allLayout.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);
        bookmarkLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        noteLayout.setOnClickListener(this);
        categoryLayout.setOnClickListener(this);

        allCheckbox = (CheckBox) rootView.findViewById(R.id.all_checkbox);
        favoriteCheckbox = (CheckBox) rootView.findViewById(R.id.favorite_checkbox);
        historyCheckbox = (CheckBox) rootView.findViewById(R.id.history_checkbox);
        bookmarkCheckbox = (CheckBox) rootView.findViewById(R.id.bookmark_checkbox);
        noteCheckbox = (CheckBox) rootView.findViewById(R.id.note_checkbox);
        categoryCheckbox = (CheckBox) rootView.findViewById(R.id.category_checkbox);

        historySelectedDetails = (TextView) rootView.findViewById(R.id.history_selected_details);
        bookmarkSelectedDetails = (TextView) rootView.findViewById(R.id.bookmark_selected_details);
        categorySelectedDetails = (TextView) rootView.findViewById(R.id.category_selected_details);
        categoryText = (TextView) rootView.findViewById(R.id.category_text);
        startWithRadio = (RadioButton) rootView.findViewById(R.id.start_with_radio_button);
        endWithRadio = (RadioButton) rootView.findViewById(R.id.end_with_radio_button);

        keyboardLayout = rootView.findViewById(R.id.keyboard_layout);
        keyboardCheckbox = (CheckBox) rootView.findViewById(R.id.keyboard_checkbox);

        // As dispatched in onClick, button1 resets, button2 saves and button3 closes without
        // saving.
        rootView.findViewById(R.id.button3).setOnClickListener(this);
        rootView.findViewById(R.id.button2).setOnClickListener(this);
        rootView.findViewById(R.id.button1).setOnClickListener(this);

        // Rows are shown or hidden by Configuration flags. A hidden row's checkbox keeps its
        // state, and saveSettings still reads it.
        rootView.findViewById(R.id.match_criteria_layout).setVisibility(Configuration.isSupportSearchFilter(getContext()) ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.category_layout).setVisibility(Configuration.isCategoryModeEnabled(getContext()) ? View.VISIBLE : View.GONE);
        favoriteLayout.setVisibility(Configuration.getPageVisibility(getContext(), 3) ? View.VISIBLE : View.GONE);
        bookmarkLayout.setVisibility(Configuration.getPageVisibility(getContext(), 5) ? View.VISIBLE : View.GONE);
        historyLayout.setVisibility(Configuration.getPageVisibility(getContext(), 2) ? View.VISIBLE : View.GONE);
        noteLayout.setVisibility(Configuration.getPageVisibility(getContext(), 8) ? View.VISIBLE : View.GONE);

        // The 'all' checkbox gets no checked-change listener, so only these five boxes untick it.
        bookmarkCheckbox.setOnCheckedChangeListener(this);
        historyCheckbox.setOnCheckedChangeListener(this);
        categoryCheckbox.setOnCheckedChangeListener(this);
        favoriteCheckbox.setOnCheckedChangeListener(this);
        noteCheckbox.setOnCheckedChangeListener(this);

        // Only a dialog with no saved state is preloaded from the stored source items. A recreated
        // dialog skips this step, so the stored items do not overwrite its widgets.
        if (savedInstanceState == null)
            updateView();

        // Summaries are refreshed on every creation so restored selections show. The category
        // summary iterates categories, which exists only in category mode.
        updateHistorySelectedDetailsText();
        updateBookmarkSelectedDetailsText();
        if (Configuration.isCategoryModeEnabled(getContext()))
            updateCategorySelectedDetailsText();

        keyboardLayout.setVisibility(Configuration.isSupportKeyboardForSearch(getContext()) ? View.VISIBLE : View.GONE);

        Dialog dialogBox = new Dialog(getActivity());

        // Android requires the no-title feature to be requested before setContentView.
        dialogBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogBox.setContentView(rootView);
        dialogBox.setCanceledOnTouchOutside(true);

        // set dialog size
        dialogBox.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialogBox;
    }

    /**
     * Finds the filter and keyboard entries with indexOf, probing with a fresh item of the same
     * kind, then casts the match found. This relies on SourceItem equality matching that probe.
     * When the list is null or an entry is missing, the radios and the checkbox keep their layout
     * defaults.
     */
    private void updateView()
    {
        if (SearchSourceGenerator.getSourceItems(getContext()) != null)
        {
            int i = SearchSourceGenerator.getSourceItems(getContext()).indexOf(new WordGenerator.SourceItem(WordGenerator.SOURCE_TYPE.FILTER));
            FilterSourceItem filterSourceItem = null;
            if (i > -1)
                filterSourceItem = (FilterSourceItem) SearchSourceGenerator.getSourceItems(getContext()).get(i);
            if (filterSourceItem != null)
            {
                // Any criteria other than START_WITH checks the end-with radio.
                if (filterSourceItem.matchCriteriaType == SearchSourceGenerator.MATCH_CRITERIA_TYPE.START_WITH)
                    startWithRadio.setChecked(true);
                else
                    endWithRadio.setChecked(true);
            }

            i = SearchSourceGenerator.getSourceItems(getContext()).indexOf(new KeyboardSourceItem());
            KeyboardSourceItem keyboardSourceItem = null;
            if (i > -1)
                keyboardSourceItem = (KeyboardSourceItem) SearchSourceGenerator.getSourceItems(getContext()).get(i);
            if (keyboardSourceItem != null)
                keyboardCheckbox.setChecked(keyboardSourceItem.isShown);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Any change to a source checkbox, ticking or unticking, clears 'all', unless the 'all'
        // row is the one copying state.
        if (checkListenerEnabled)
            allCheckbox.setChecked(false);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.button1)
            reset();
        else if (v.getId() == R.id.button2)
            save();
        else if (v.getId() == R.id.button3)
            close();
        else if (v.getId() == R.id.all_layout)
        {
            // 'All' is flipped first, then its new value is copied to all five source boxes with
            // the listener muted. For example, ticking 'all' ticks all five and leaves 'all'
            // ticked.
            allCheckbox.setChecked(!allCheckbox.isChecked());
            checkListenerEnabled = false;
            favoriteCheckbox.setChecked(allCheckbox.isChecked());
            bookmarkCheckbox.setChecked(allCheckbox.isChecked());
            historyCheckbox.setChecked(allCheckbox.isChecked());
            noteCheckbox.setChecked(allCheckbox.isChecked());
            categoryCheckbox.setChecked(allCheckbox.isChecked());
            checkListenerEnabled = true;
        }
        else if (v.getId() == R.id.favorite_layout)
            favoriteCheckbox.setChecked(!favoriteCheckbox.isChecked());
        else if (v.getId() == R.id.note_layout)
            noteCheckbox.setChecked(!noteCheckbox.isChecked());
        else if (v.getId() == R.id.history_layout)
            selectHistory();
        else if (v.getId() == R.id.bookmark_layout)
            selectBookmark();
        else if (v.getId() == R.id.category_layout)
            selectCategory();
    }

    /**
     * Builds the popup once, with an 'all' item whose ID is -1 and one item per bookmark keyed by
     * its id. On every call it re-ticks the items from selectedBookmarkIds before showing.
     */
    private void selectBookmark()
    {
        if (bookmarkMenu == null)
        {
            bookmarkMenu = new PopupMenu(getActivity(), bookmarkLayout);
            bookmarkMenu.getMenuInflater().inflate(R.menu.bookmark_select_menu, bookmarkMenu.getMenu());
            bookmarkMenu.getMenu().add(R.id.bookmark_select_group, -1, 1, R.string.all);

            for (Bookmark b : bookmarks)
                bookmarkMenu.getMenu().add(R.id.bookmark_select_group, b.id, 1, b.title);

            // A checkable, non-exclusive group, so several bookmarks can be ticked together.
            bookmarkMenu.getMenu().setGroupCheckable(R.id.bookmark_select_group, true, false);

            bookmarkMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem item)
                {
                    // Tapping a checkable menu item does not toggle it automatically, so the
                    // handler flips it and then updates the ID list to match.
                    item.setChecked(!item.isChecked());

                    if (item.isChecked())
                    {
                        // Ticking 'all' replaces every chosen ID, and ticking a bookmark drops the
                        // -1 marker. For example, [-1] plus bookmark 4 gives [4]; then ticking
                        // 'all' gives [-1].
                        if (item.getItemId() == -1)
                            selectedBookmarkIds.clear();
                        else
                        {
                            int i = selectedBookmarkIds.indexOf(-1);
                            if (i > -1)
                                selectedBookmarkIds.remove(i);
                        }

                        selectedBookmarkIds.add(item.getItemId());
                    }
                    else
                    {
                        // Removes by position, found with indexOf, because remove(int) would treat
                        // an id as an index. Emptying the list restores [-1], so unticking the
                        // last bookmark means 'all' again.
                        int i = selectedBookmarkIds.indexOf(item.getItemId());
                        if (i > -1)
                            selectedBookmarkIds.remove(i);

                        if (selectedBookmarkIds.size() == 0)
                            selectedBookmarkIds.add(-1);
                    }

                    updateBookmarkSelectedDetailsText();
                    // The popup closes after each tap, so each opening changes one item.
                    bookmarkMenu.dismiss();

                    return true;
                }
            });
        }

        // Update checked item
        for (int i = 0; i < bookmarkMenu.getMenu().size(); i++)
        {
            MenuItem item = bookmarkMenu.getMenu().getItem(i);
            // The menu is reused and the lists may have been restored, so the ticks are synced
            // from the list on every opening.
            item.setChecked(selectedBookmarkIds.contains(item.getItemId()));
        }

        bookmarkMenu.show();
    }

    /**
     * Shows none, all, or the matching titles joined with commas in bookmark-list order. IDs with
     * no matching bookmark are skipped. For example, IDs [7, 3] with bookmark 3 'A' and bookmark 7
     * 'B' give "A, B".
     */
    private void updateBookmarkSelectedDetailsText()
    {
        if (selectedBookmarkIds.size() == 0)
            bookmarkSelectedDetails.setText(R.string.none);
        else if (selectedBookmarkIds.contains(-1))
            bookmarkSelectedDetails.setText(R.string.all);
        else
        {
            List<String> titles = new ArrayList<>();
            for (Bookmark b : bookmarks)
            {
                if (selectedBookmarkIds.contains(b.id))
                    titles.add(b.title);
            }

            if (titles.size() == 0)
                bookmarkSelectedDetails.setText(R.string.none);
            else
                bookmarkSelectedDetails.setText(TextUtils.join(", ", titles));
        }
    }

    /**
     * Single-choice popup: the tapped item sets historySelectType, the summary is refreshed, and
     * the popup closes.
     */
    private void selectHistory()
    {
        if (historyMenu == null)
        {
            historyMenu = new PopupMenu(getActivity(), historyLayout);
            historyMenu.getMenuInflater().inflate(R.menu.history_select_menu, historyMenu.getMenu());

            historyMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem item)
                {
                    item.setChecked(true);

                    // Items other than these four IDs leave the type unchanged.
                    if (item.getItemId() == R.id.history_select_2)
                        historySelectType = WordGenerator.HISTORY_SELECT_TYPE.DAY;
                    else if (item.getItemId() == R.id.history_select_3)
                        historySelectType = WordGenerator.HISTORY_SELECT_TYPE.WEEK;
                    else if (item.getItemId() == R.id.history_select_4)
                        historySelectType = WordGenerator.HISTORY_SELECT_TYPE.MONTH;
                    else if (item.getItemId() == R.id.history_select_5)
                        historySelectType = WordGenerator.HISTORY_SELECT_TYPE.ALL;

                    updateHistorySelectedDetailsText();
                    historyMenu.dismiss();

                    return true;
                }
            });
        }

        // Update checked item
        for (int i = 0; i < historyMenu.getMenu().size(); i++)
        {
            MenuItem item = historyMenu.getMenu().getItem(i);

            // Ticks the item that matches the current type. HOUR has no item here, so nothing is
            // ticked for it.
            if (historySelectType == WordGenerator.HISTORY_SELECT_TYPE.DAY && item.getItemId() == R.id.history_select_2)
                item.setChecked(true);
            else if (historySelectType == WordGenerator.HISTORY_SELECT_TYPE.WEEK && item.getItemId() == R.id.history_select_3)
                item.setChecked(true);
            else if (historySelectType == WordGenerator.HISTORY_SELECT_TYPE.MONTH && item.getItemId() == R.id.history_select_4)
                item.setChecked(true);
            else if (historySelectType == WordGenerator.HISTORY_SELECT_TYPE.ALL && item.getItemId() == R.id.history_select_5)
                item.setChecked(true);
        }

        historyMenu.show();
    }

    /**
     * HOUR gets its own text even though the popup cannot choose it. ALL and any other value fall
     * through to the all-items text.
     */
    private void updateHistorySelectedDetailsText()
    {
        if (historySelectType == WordGenerator.HISTORY_SELECT_TYPE.HOUR)
            historySelectedDetails.setText(R.string.action_history_clear_items_hour);
        else if (historySelectType == WordGenerator.HISTORY_SELECT_TYPE.DAY)
            historySelectedDetails.setText(R.string.action_history_clear_items_day);
        else if (historySelectType == WordGenerator.HISTORY_SELECT_TYPE.WEEK)
            historySelectedDetails.setText(R.string.action_history_clear_items_week);
        else if (historySelectType == WordGenerator.HISTORY_SELECT_TYPE.MONTH)
            historySelectedDetails.setText(R.string.action_history_clear_items_month);
        else
            historySelectedDetails.setText(R.string.action_history_clear_items_all);
    }

    /**
     * Follows the same pattern as selectBookmark, keyed by category id against
     * selectedCategoryIds. It iterates categories, which is only loaded in category mode.
     */
    private void selectCategory()
    {
        if (categoryMenu == null)
        {
            categoryMenu = new PopupMenu(getActivity(), categoryLayout);
            categoryMenu.getMenuInflater().inflate(R.menu.bookmark_select_menu, categoryMenu.getMenu());
            categoryMenu.getMenu().add(R.id.bookmark_select_group, -1, 1, R.string.all);

            for (DictItem c : categories)
                categoryMenu.getMenu().add(R.id.bookmark_select_group, c.id, 1, c.title);

            categoryMenu.getMenu().setGroupCheckable(R.id.bookmark_select_group, true, false);

            categoryMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem item)
                {
                    item.setChecked(!item.isChecked());

                    if (item.isChecked())
                    {
                        if (item.getItemId() == -1)
                            selectedCategoryIds.clear();
                        else
                        {
                            int i = selectedCategoryIds.indexOf(-1);
                            if (i > -1)
                                selectedCategoryIds.remove(i);
                        }

                        selectedCategoryIds.add(item.getItemId());
                    }
                    else
                    {
                        int i = selectedCategoryIds.indexOf(item.getItemId());
                        if (i > -1)
                            selectedCategoryIds.remove(i);

                        if (selectedCategoryIds.size() == 0)
                            selectedCategoryIds.add(-1);
                    }

                    updateCategorySelectedDetailsText();
                    categoryMenu.dismiss();

                    return true;
                }
            });
        }

        // Update checked item
        for (int i = 0; i < categoryMenu.getMenu().size(); i++)
        {
            MenuItem item = categoryMenu.getMenu().getItem(i);
            item.setChecked(selectedCategoryIds.contains(item.getItemId()));
        }

        categoryMenu.show();
    }

    /**
     * Mirrors the bookmark summary for categories. onCreateDialog calls it only in category mode
     * because it iterates categories.
     */
    private void updateCategorySelectedDetailsText()
    {
        if (selectedCategoryIds.size() == 0)
            categorySelectedDetails.setText(R.string.none);
        else if (selectedCategoryIds.contains(-1))
            categorySelectedDetails.setText(R.string.all);
        else
        {
            List<String> titles = new ArrayList<>();
            for (DictItem c : categories)
            {
                if (selectedCategoryIds.contains(c.id))
                    titles.add(c.title);
            }

            if (titles.size() == 0)
                categorySelectedDetails.setText(R.string.none);
            else
                categorySelectedDetails.setText(TextUtils.join(", ", titles));
        }
    }

    /**
     * Rebuilds the source list after a reset in a fixed order: keyboard when supported, then
     * filter, then each ticked source. It returns true on every path, so save() always proceeds.
     */
    private boolean saveSettings()
    {
        // Reset previous data.
        SearchSourceGenerator.reset();

        // Only add keyboard source when keyboard enabled.
        if (Configuration.isSupportKeyboardForSearch(getContext()))
        {
            // Add keyboard source
            KeyboardSourceItem ksi = new KeyboardSourceItem(keyboardCheckbox.isChecked());
            // The keyboard choice is also persisted through ksi.save before being added.
            ksi.save(getContext());
            SearchSourceGenerator.addSourceItem(ksi);
        }

        // Filter source:
        SearchSourceGenerator.addSourceItem(new FilterSourceItem(startWithRadio.isChecked() ? SearchSourceGenerator.MATCH_CRITERIA_TYPE.START_WITH : SearchSourceGenerator.MATCH_CRITERIA_TYPE.END_WITH));

        // Ticked sources, with the chosen bookmarks, categories and history range:
        if (allCheckbox.isChecked())
            SearchSourceGenerator.addSourceItem(new WordGenerator.SourceItem(WordGenerator.SOURCE_TYPE.ALL));
        // 'All' and the individual sources are added independently, so after the 'all' row ticks
        // everything, the ALL item and each of the five sources are all added.
        if (favoriteCheckbox.isChecked())
            SearchSourceGenerator.addSourceItem(new WordGenerator.SourceItem(WordGenerator.SOURCE_TYPE.FAVORITE));
        if (noteCheckbox.isChecked())
            SearchSourceGenerator.addSourceItem(new WordGenerator.SourceItem(WordGenerator.SOURCE_TYPE.NOTE));
        if (bookmarkCheckbox.isChecked())
        {
            WordGenerator.CustomSourceItem bookmarkSource = new WordGenerator.CustomSourceItem(WordGenerator.SOURCE_TYPE.BOOKMARK);
            // Copies the chosen IDs, which may be just [-1] when 'all' bookmarks are chosen.
            bookmarkSource.set.addAll(selectedBookmarkIds);
            SearchSourceGenerator.addSourceItem(bookmarkSource);
        }
        if (categoryCheckbox.isChecked())
        {
            WordGenerator.CustomSourceItem categorySource = new WordGenerator.CustomSourceItem(WordGenerator.SOURCE_TYPE.CATEGORY);
            // Copies the chosen category IDs, which may be just [-1] for 'all'.
            categorySource.set.addAll(selectedCategoryIds);
            SearchSourceGenerator.addSourceItem(categorySource);
        }
        if (historyCheckbox.isChecked())
        {
            WordGenerator.HistorySourceItem historySource = new WordGenerator.HistorySourceItem();
            // Carries the range chosen in the history popup, which defaults to ALL.
            historySource.historySelectType = historySelectType;
            SearchSourceGenerator.addSourceItem(historySource);
        }


        return true;
    }

    private void save()
    {
        // The listener is notified and the dialog closed only when saveSettings succeeds.
        if (saveSettings())
        {
            if (listener != null)
                listener.onSearchSettingsSave();

            Helper.trackEvent("WordGenerator", "Save", "");
            dismiss();
        }
    }

    private void reset()
    {
        // Reset check boxes:
        allCheckbox.setChecked(true);
        // Setting these widgets has no further effect, because the 'all' box has no change
        // listener and the dialog closes immediately.
        startWithRadio.setChecked(true);

        // Only clears the sources. Unlike saveSettings, it adds no keyboard or filter item.
        SearchSourceGenerator.reset();

        if (listener != null)
            listener.onSearchSettingsReset();

        Helper.trackEvent(TAG, "Reset", "");
        dismiss();
    }

    public void close()
    {
        Helper.trackEvent(TAG, "Cancel", "");
        // Closes without touching the sources or notifying the listener.
        super.dismiss();
    }
}
