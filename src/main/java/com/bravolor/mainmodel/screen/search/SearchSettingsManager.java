/*
 * Shows a full-screen dialog where the user picks which sources search draws from (all, favorites,
 * notes, bookmarks, categories, history), a start-with or end-with match rule, and, where
 * supported, a keyboard option. onCreate loads bookmarks and categories from DatabaseHelper and
 * seeds both selection lists with -1, the "all" marker. onCreateDialog then restores any bundled
 * selections, inflates and wires the layout, and shows or hides rows per Configuration. The row
 * clicks and popup menus edit the three selection fields, and onSaveInstanceState carries them
 * across recreation. Save rebuilds the static WordGenerator.SearchSourceGenerator list from the
 * widgets and tells the Listener.
 */
package com.bravolor.mainmodel.screen.search;

import android.app.Dialog;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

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
import com.bravolor.mainmodel.helper.WordGenerator.HISTORY_SELECT_TYPE;
import com.bravolor.mainmodel.screen.bookmark.Bookmark;
import com.bravolor.model.R;

import java.util.ArrayList;
import java.util.List;

public class SearchSettingsManager extends DialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "SearchSettings";
    ComponentBox componentBox;
    PopupMenu selectCategoryPopupMenu;
    PopupMenu selectBookmarkPopupMenu;
    PopupMenu selectHistoryPopupMenu;
    View allLayout;
    View favoriteLayout;
    View bookmarkLayout;
    View categoryLayout;
    View historyLayout;
    View noteLayout;
    CheckBox allCheckBox;
    CheckBox favoriteCheckBox;
    CheckBox historyCheckBox;
    CheckBox categoryCheckbox;
    CheckBox bookmarkCheckBox;
    CheckBox noteCheckBox;
    TextView categorySelectedDetails;
    TextView bookmarkSelectedDetails;
    TextView historySelectedDetails;
    TextView categoryText;
    RadioButton startWithRadioButton;
    RadioButton endWithRadioButton;
    CheckBox keyboardCheckBox;
    View keyboardLayout;
    /**
     * While false, onCheckedChanged leaves the All box alone; onClick clears it only during the
     * bulk update that follows an All-row tap.
     */
    boolean allCheckBoxListenerState = true;
    List<Bookmark> bookmarks;
    /**
     * Ids of the chosen bookmarks, where -1 stands for every bookmark; the popup handler falls
     * back to [-1] when the last id is unticked.
     */
    List<Integer> selectedBookmarks;
    /**
     * Left null when category mode is off; the category row is hidden then, so the picker that
     * reads it can't be opened.
     */
    List<DictItem> categories;
    List<Integer> selectedCategories;
    /**
     * Applied to the history source on save; only DAY, WEEK, MONTH and ALL can be picked from the
     * menu.
     */
    private HISTORY_SELECT_TYPE historySelectType = HISTORY_SELECT_TYPE.ALL;
    /**
     * A plain field that is not written to the bundle, so after recreation it stays null until the
     * host calls setListener again.
     */
    private Listener listener;
    DatabaseHelper db;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Restores what onSaveInstanceState wrote; the lists being cleared already exist because
        // the fragment's onCreate runs before onCreateDialog.
        if(savedInstanceState!=null){
            historySelectType = HISTORY_SELECT_TYPE.valueOf(savedInstanceState.getString("selected_history"));
            int[] k = savedInstanceState.getIntArray("selected_bookmarks");
            if(k!=null){
                selectedBookmarks.clear();
                for(int i: k){
                    selectedBookmarks.add(i);
                }
            }

            k = savedInstanceState.getIntArray("selected_categories");
            if(k!=null){
                selectedCategories.clear();
                for(int i: k){
                    selectedCategories.add(i);
                }
            }
        }

        // Inflated without a parent because the view becomes the Dialog's whole content below.
        View v = getActivity().getLayoutInflater().inflate(R.layout.search_source_manager, null);
        componentBox = (ComponentBox)getActivity();
        allLayout = v.findViewById(R.id.all_layout);
        favoriteLayout = v.findViewById(R.id.favorite_layout);
        bookmarkLayout = v.findViewById(R.id.bookmark_layout);
        historyLayout = v.findViewById(R.id.history_layout);
        noteLayout = v.findViewById(R.id.note_layout);
        categoryLayout = v.findViewById(R.id.category_layout);

        allLayout.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);
        bookmarkLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        noteLayout.setOnClickListener(this);
        categoryLayout.setOnClickListener(this);


        allCheckBox = (CheckBox)v.findViewById(R.id.all_checkbox);
        favoriteCheckBox = (CheckBox)v.findViewById(R.id.favorite_checkbox);
        historyCheckBox = (CheckBox)v.findViewById(R.id.history_checkbox);
        bookmarkCheckBox = (CheckBox)v.findViewById(R.id.bookmark_checkbox);
        noteCheckBox = (CheckBox)v.findViewById(R.id.note_checkbox);
        categoryCheckbox = (CheckBox)v.findViewById(R.id.category_checkbox);

        historySelectedDetails = (TextView)v.findViewById(R.id.history_selected_details);
        bookmarkSelectedDetails = (TextView)v.findViewById(R.id.bookmark_selected_details);
        categorySelectedDetails = (TextView)v.findViewById(R.id.category_selected_details);
        categoryText = (TextView)v.findViewById(R.id.category_text);

        startWithRadioButton = (RadioButton)v.findViewById(R.id.start_with_radio_button);
        endWithRadioButton = (RadioButton)v.findViewById(R.id.end_with_radio_button);
        keyboardLayout = v.findViewById(R.id.keyboard_layout);
        keyboardCheckBox = (CheckBox)v.findViewById(R.id.keyboard_checkbox);

        v.findViewById(R.id.button3).setOnClickListener(this);
        v.findViewById(R.id.button2).setOnClickListener(this);
        v.findViewById(R.id.button1).setOnClickListener(this);
        // Match-criteria, category, favorite, bookmark, history and note rows are shown or removed
        // per app configuration, so a source can be unreachable in a given build.
        v.findViewById(R.id.match_criteria_layout).setVisibility(Configuration.isSupportSearchFilter(getContext()) ? View.VISIBLE:View.GONE);
        v.findViewById(R.id.category_layout).setVisibility(Configuration.isCategoryModeEnabled(getContext()) ? View.VISIBLE:View.GONE);
        favoriteLayout.setVisibility(Configuration.getPageVisibility(getContext(), Configuration.FAVORITE_PAGE_ID) ? View.VISIBLE: View.GONE);
        bookmarkLayout.setVisibility(Configuration.getPageVisibility(getContext(), Configuration.BOOKMARK_PAGE_ID) ? View.VISIBLE: View.GONE);
        historyLayout.setVisibility(Configuration.getPageVisibility(getContext(), Configuration.HISTORY_PAGE_ID) ? View.VISIBLE: View.GONE);
        noteLayout.setVisibility(Configuration.getPageVisibility(getContext(), Configuration.NOTE_PAGE_ID) ? View.VISIBLE: View.GONE);
        bookmarkCheckBox.setOnCheckedChangeListener(this);
        historyCheckBox.setOnCheckedChangeListener(this);
        categoryCheckbox.setOnCheckedChangeListener(this);
        favoriteCheckBox.setOnCheckedChangeListener(this);
        noteCheckBox.setOnCheckedChangeListener(this);


        // Stored filter and keyboard settings are loaded only on a fresh dialog, so they don't
        // override the choices carried over a recreation.
        if(savedInstanceState==null){
            updateView();
        }
        updateHistorySelectedDetailsText();
        updateBookmarkSelectedDetailsText();
        // Guarded because the category text walks the categories list, which is null when category
        // mode is off.
        if(Configuration.isCategoryModeEnabled(getContext()))
            updateCategorySelectedDetailsText();
        keyboardLayout.setVisibility(Configuration.isSupportKeyboardForSearch(getContext()) ? View.VISIBLE : View.GONE);
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        // Stretches the window to full width and height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Bundle takes int arrays, so both Integer lists are unboxed element by element in order.
        int[] k = new int[selectedBookmarks.size()];
        for(int i=0; i<selectedBookmarks.size(); i++){
            k[i] = selectedBookmarks.get(i);
        }
        int[] j = new int[selectedCategories.size()];
        for(int i=0; i<selectedCategories.size(); i++){
            j[i] = selectedCategories.get(i);
        }
        outState.putIntArray("selected_bookmarks", k);
        outState.putIntArray("selected_categories", j);
        outState.putString("selected_history", historySelectType.toString());
    }

    /**
     * Logs a cancel and dismisses without touching the stored search sources.
     */
    public void close(){
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.SEARCH_SETTINGS, AnalyticHelper.ACTION.CANCEL, getContext());
        super.dismiss();
    }

    /**
     * Clears the generator's items instead of saving the widgets, so a later search sees whatever
     * WordGenerator.SearchSourceGenerator.reset() leaves; the listener is told before the dialog
     * closes.
     */
    private void reset(){
        allCheckBox.setChecked(true);
        startWithRadioButton.setChecked(true);
        WordGenerator.SearchSourceGenerator.reset();
        if(listener!=null){
            listener.onSearchSettingsReset();
        }
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.SEARCH_SETTINGS, AnalyticHelper.ACTION.RESET, getContext());
        dismiss();
    }

    /**
     * Nothing is notified, logged or dismissed unless saveSettings reports success.
     */
    private void save(){
        if(!saveSettings())
            return;
        if(listener!=null){
            listener.onSearchSettingsSave();
        }
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.SEARCH_SETTINGS, AnalyticHelper.ACTION.SAVE, getContext());
        dismiss();
    }

    /**
     * Clears every stored source item, then adds back the keyboard item (when supported), the match
     * filter and each ticked source with its bookmark, category or history choice. If the
     * start-with radio is not checked, the filter is END_WITH. The shown code always returns true.
     */
    private boolean saveSettings(){
        WordGenerator.SearchSourceGenerator.reset();
        if(Configuration.isSupportKeyboardForSearch(getContext())){
            // Unlike the other items, the keyboard item is also persisted through its own save
            // call before it is added.
            WordGenerator.KeyboardSourceItem keyboardSourceItem = new WordGenerator.KeyboardSourceItem(keyboardCheckBox.isChecked());
            keyboardSourceItem.save(getContext());
            WordGenerator.SearchSourceGenerator.addSourceItem(keyboardSourceItem);
        }

        WordGenerator.FilterSourceItem filter = new WordGenerator.FilterSourceItem(startWithRadioButton.isChecked() ? WordGenerator.SearchSourceGenerator.MATCH_CRITERIA_TYPE.START_WITH : WordGenerator.SearchSourceGenerator.MATCH_CRITERIA_TYPE.END_WITH);
        WordGenerator.SearchSourceGenerator.addSourceItem(filter);
        // Tapping the All row ticks every source box too, so with keyboard support the stored
        // order becomes keyboard, filter, ALL, FAVORITE, NOTE, BOOKMARK, CATEGORY, HISTORY.
        if(allCheckBox.isChecked()) WordGenerator.SearchSourceGenerator.addSourceItem(new WordGenerator.SourceItem(WordGenerator.SOURCE_TYPE.ALL));
        if(favoriteCheckBox.isChecked()) WordGenerator.SearchSourceGenerator.addSourceItem(new WordGenerator.SourceItem(WordGenerator.SOURCE_TYPE.FAVORITE));
        if(noteCheckBox.isChecked()) WordGenerator.SearchSourceGenerator.addSourceItem(new WordGenerator.SourceItem(WordGenerator.SOURCE_TYPE.NOTE));
        if(bookmarkCheckBox.isChecked()){
            WordGenerator.CustomSourceItem bookmarkSource = new WordGenerator.CustomSourceItem(WordGenerator.SOURCE_TYPE.BOOKMARK);
            // The chosen ids go in as they are, so picking "all" stores just -1.
            bookmarkSource.set.addAll(selectedBookmarks);
            WordGenerator.SearchSourceGenerator.addSourceItem(bookmarkSource);
        }
        if(categoryCheckbox.isChecked()){
            WordGenerator.CustomSourceItem categorySource = new WordGenerator.CustomSourceItem(WordGenerator.SOURCE_TYPE.CATEGORY);
            categorySource.set.addAll(selectedCategories);
            WordGenerator.SearchSourceGenerator.addSourceItem(categorySource);
        }
        if(historyCheckBox.isChecked()){
            WordGenerator.HistorySourceItem historySource = new WordGenerator.HistorySourceItem();
            historySource.historySelectType = historySelectType;
            WordGenerator.SearchSourceGenerator.addSourceItem(historySource);
        }
        return true;
    }

    private void selectBookmark(){
        // The popup is built once and kept; every bookmark in the list loaded by onCreate gets an
        // entry under its own id, after an "all" entry with id -1.
        if(selectBookmarkPopupMenu == null){
            selectBookmarkPopupMenu = new PopupMenu(getActivity(), bookmarkLayout);
            selectBookmarkPopupMenu.getMenuInflater().inflate(R.menu.bookmark_select_menu, selectBookmarkPopupMenu.getMenu());
            selectBookmarkPopupMenu.getMenu().add(R.id.bookmark_select_group, -1, 1, R.string.all);
            for(Bookmark b: bookmarks){
                selectBookmarkPopupMenu.getMenu().add(R.id.bookmark_select_group, b.id, 1, b.title);
            }
            // Checkable but not exclusive, so several bookmarks can be ticked at once.
            selectBookmarkPopupMenu.getMenu().setGroupCheckable(R.id.bookmark_select_group, true, false);
            selectBookmarkPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The click flips the item's mark first and the new state decides the branch.
                    item.setChecked(!item.isChecked());
                    if(item.isChecked()){
                        // Ticking "all" clears the specific ids; ticking a bookmark drops the -1
                        // marker. From [-1], ticking id 7 gives [7]; ticking "all" from [3, 7]
                        // gives [-1].
                        if(item.getItemId() == -1){
                            selectedBookmarks.clear();
                        } else{
                            int index = selectedBookmarks.indexOf(-1);
                            if(index > -1){
                                selectedBookmarks.remove(index);
                            }
                        }
                        selectedBookmarks.add(item.getItemId());
                    }else{
                        // The index is the list position, so remove(int) deletes the entry by
                        // position. Unticking the only id, 7 from [7], leaves [], which falls back
                        // to [-1]; unticking "all" itself from [-1] also ends at [-1].
                        int index = selectedBookmarks.indexOf(item.getItemId());
                        if(index > -1){
                            selectedBookmarks.remove(index);
                        }
                        if(selectedBookmarks.size() == 0){
                            selectedBookmarks.add(-1);
                        }
                    }
                    updateBookmarkSelectedDetailsText();
                    selectBookmarkPopupMenu.dismiss();
                    return true;
                }
            });
        }

        // Marks are rebuilt from the list before each show, because ticking "all" changes the list
        // without unticking the other menu items.
        for(int i=0; i<selectBookmarkPopupMenu.getMenu().size(); i++) {
            MenuItem item = selectBookmarkPopupMenu.getMenu().getItem(i);
            item.setChecked(selectedBookmarks.contains(item.getItemId()));
        }

        selectBookmarkPopupMenu.show();
    }

    /**
     * Works like the bookmark picker, but over categories and selectedCategories; it reuses the
     * bookmark menu resource and group id.
     */
    private void selectCategory(){
        if(selectCategoryPopupMenu == null){
            selectCategoryPopupMenu = new PopupMenu(getActivity(), categoryLayout);
            selectCategoryPopupMenu.getMenuInflater().inflate(R.menu.bookmark_select_menu, selectCategoryPopupMenu.getMenu());
            selectCategoryPopupMenu.getMenu().add(R.id.bookmark_select_group, -1, 1, R.string.all);
            for(DictItem c: categories){
                selectCategoryPopupMenu.getMenu().add(R.id.bookmark_select_group, c.id, 1, c.title);
            }
            selectCategoryPopupMenu.getMenu().setGroupCheckable(R.id.bookmark_select_group, true, false);
            selectCategoryPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    item.setChecked(!item.isChecked());
                    if(item.isChecked()){
                        // Same rules as bookmarks: "all" (-1) and specific ids exclude each other,
                        // and an empty list falls back to [-1].
                        if(item.getItemId() == -1){
                            selectedCategories.clear();
                        } else{
                            int index = selectedCategories.indexOf(-1);
                            if(index > -1){
                                selectedCategories.remove(index);
                            }
                        }
                        selectedCategories.add(item.getItemId());
                    }else{
                        int index = selectedCategories.indexOf(item.getItemId());
                        if(index > -1){
                            selectedCategories.remove(index);
                        }
                        if(selectedCategories.size() == 0){
                            selectedCategories.add(-1);
                        }
                    }
                    updateCategorySelectedDetailsText();
                    selectCategoryPopupMenu.dismiss();
                    return true;
                }
            });
        }

        // Rebuilt before each show for the same reason as the bookmark menu.
        for(int i=0; i<selectCategoryPopupMenu.getMenu().size(); i++) {
            MenuItem item = selectCategoryPopupMenu.getMenu().getItem(i);
            item.setChecked(selectedCategories.contains(item.getItemId()));
        }

        selectCategoryPopupMenu.show();
    }

    private void selectHistory(){
        if(selectHistoryPopupMenu == null){
            // Menu items come from the history_select_menu resource; ids 2 to 5 map to DAY, WEEK,
            // MONTH and ALL, and any other id leaves the type unchanged.
            selectHistoryPopupMenu = new PopupMenu(getActivity(), historyLayout);
            selectHistoryPopupMenu.getMenuInflater().inflate(R.menu.history_select_menu, selectHistoryPopupMenu.getMenu());
            selectHistoryPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    item.setChecked(true);
                    if (item.getItemId() == R.id.history_select_2) {
                        historySelectType = HISTORY_SELECT_TYPE.DAY;
                    } else if (item.getItemId() == R.id.history_select_3) {
                        historySelectType = HISTORY_SELECT_TYPE.WEEK;
                    } else if (item.getItemId() == R.id.history_select_4) {
                        historySelectType = HISTORY_SELECT_TYPE.MONTH;
                    } else if (item.getItemId() == R.id.history_select_5) {
                        historySelectType = HISTORY_SELECT_TYPE.ALL;
                    }
                    updateHistorySelectedDetailsText();
                    selectHistoryPopupMenu.dismiss();
                    return true;
                }
            });
        }
        // Marks the entry matching the current type; HOUR has no entry here, so it would mark
        // none.
        for(int i=0; i<selectHistoryPopupMenu.getMenu().size(); i++){
            MenuItem item = selectHistoryPopupMenu.getMenu().getItem(i);
            if(historySelectType == HISTORY_SELECT_TYPE.DAY && item.getItemId() == R.id.history_select_2){
                item.setChecked(true);
            }else if(historySelectType == HISTORY_SELECT_TYPE.WEEK && item.getItemId() == R.id.history_select_3){
                item.setChecked(true);
            }else if(historySelectType == HISTORY_SELECT_TYPE.MONTH && item.getItemId() == R.id.history_select_4){
                item.setChecked(true);
            }else if(historySelectType == HISTORY_SELECT_TYPE.ALL && item.getItemId() == R.id.history_select_5){
                item.setChecked(true);
            }
        }

        selectHistoryPopupMenu.show();
    }

    /**
     * Shows none for an empty list and All when -1 is present. Otherwise it lists titles in
     * bookmark-list order, not selection order: bookmarks (3,"A") and (7,"B") with selection [7,
     * 3] give "A, B". Ids with no loaded bookmark are skipped, and none as text appears if nothing
     * matches.
     */
    private void updateBookmarkSelectedDetailsText() {
        if(selectedBookmarks.size() == 0){
            bookmarkSelectedDetails.setText(R.string.none);
        } else if(selectedBookmarks.contains(-1)){
            bookmarkSelectedDetails.setText(R.string.all);
        }else{
            List<String> k = new ArrayList<>();
            for(Bookmark b: bookmarks){
                if(selectedBookmarks.contains(b.id)){
                    k.add(b.title);
                }
            }
            if(k.size()==0){
                bookmarkSelectedDetails.setText(R.string.none);
            }else{
                bookmarkSelectedDetails.setText(TextUtils.join(", ", k));
            }
        }
    }

    /**
     * Same rules as the bookmark text, applied to the categories list.
     */
    private void updateCategorySelectedDetailsText() {
        if(selectedCategories.size() == 0){
            categorySelectedDetails.setText(R.string.none);
        } else if(selectedCategories.contains(-1)){
            categorySelectedDetails.setText(R.string.all);
        }else{
            List<String> k = new ArrayList<>();
            for(DictItem c: categories){
                if(selectedCategories.contains(c.id)){
                    k.add(c.title);
                }
            }
            if(k.size()==0){
                categorySelectedDetails.setText(R.string.none);
            }else{
                categorySelectedDetails.setText(TextUtils.join(", ", k));
            }
        }
    }

    /**
     * Any type not listed, ALL included, falls through to the all-items text.
     */
    private void updateHistorySelectedDetailsText() {
        if(historySelectType == HISTORY_SELECT_TYPE.HOUR){
            historySelectedDetails.setText(R.string.action_history_clear_items_hour);
        }else if(historySelectType == HISTORY_SELECT_TYPE.DAY){
            historySelectedDetails.setText(R.string.action_history_clear_items_day);
        }else if(historySelectType == HISTORY_SELECT_TYPE.WEEK){
            historySelectedDetails.setText(R.string.action_history_clear_items_week);
        }else if(historySelectType == HISTORY_SELECT_TYPE.MONTH){
            historySelectedDetails.setText(R.string.action_history_clear_items_month);
        }else{
            historySelectedDetails.setText(R.string.action_history_clear_items_all);
        }
    }

    @Override
    public void onClick(View v) {
        // button1 resets, button2 saves and button3 cancels; the remaining ids are the source
        // rows.
        if(v.getId() == R.id.button1){
            reset();
        }else if(v.getId() == R.id.button2){
            save();
        }else if(v.getId() == R.id.button3){
            close();
        }else if(v.getId() == R.id.all_layout){
            // Flips All, then copies its new state to all five source boxes with the listener
            // muted; otherwise each copy would fire onCheckedChanged and untick All at once.
            allCheckBox.setChecked(!allCheckBox.isChecked());
            allCheckBoxListenerState = false;
            this.favoriteCheckBox.setChecked(allCheckBox.isChecked());
            this.bookmarkCheckBox.setChecked(allCheckBox.isChecked());
            this.historyCheckBox.setChecked(allCheckBox.isChecked());
            this.noteCheckBox.setChecked(allCheckBox.isChecked());
            this.categoryCheckbox.setChecked(allCheckBox.isChecked());
            allCheckBoxListenerState = true;
        }else if(v.getId() == R.id.favorite_layout){
            this.favoriteCheckBox.setChecked(!favoriteCheckBox.isChecked());
        }else if(v.getId() == R.id.note_layout){
            this.noteCheckBox.setChecked(!noteCheckBox.isChecked());
        }else if(v.getId() == R.id.history_layout){
            selectHistory();
        }else if(v.getId() == R.id.bookmark_layout){
            selectBookmark();
        }else if(v.getId() == R.id.category_layout){
            selectCategory();
        }
    }

    /**
     * Registered on the five source boxes only, not on All. Any change to one of them, tick or
     * untick, unticks All: with All on, unticking favorites turns All off.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(allCheckBoxListenerState) {
            this.allCheckBox.setChecked(false);
        }
    }

    /**
     * Takes no arguments; the host supplies the listener through setListener.
     */
    public static SearchSettingsManager newInstance(){
        return new SearchSettingsManager();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Only the match filter and keyboard widgets are preset from stored settings; the source
     * checkboxes keep their layout defaults. If getSourceItems returns null, nothing is changed.
     */
    private void updateView(){
        int index = -1;
        if(WordGenerator.SearchSourceGenerator.getSourceItems(getContext())!=null){
            // Found with indexOf against a fresh FILTER item, so the lookup depends on SourceItem
            // equality, and the match is cast to FilterSourceItem.
            index = WordGenerator.SearchSourceGenerator.getSourceItems(getContext()).indexOf(new WordGenerator.SourceItem(WordGenerator.SOURCE_TYPE.FILTER));
            WordGenerator.FilterSourceItem filter = index > -1 ? (WordGenerator.FilterSourceItem) WordGenerator.SearchSourceGenerator.getSourceItems(getContext()).get(index) : null;
            if(filter!=null){
                if(filter.matchCriteriaType == WordGenerator.SearchSourceGenerator.MATCH_CRITERIA_TYPE.START_WITH){
                    startWithRadioButton.setChecked(true);
                }else{
                    endWithRadioButton.setChecked(true);
                }
            }

            // The keyboard item is found the same way, by equality with a fresh
            // KeyboardSourceItem.
            index = WordGenerator.SearchSourceGenerator.getSourceItems(getContext()).indexOf(new WordGenerator.KeyboardSourceItem());
            WordGenerator.KeyboardSourceItem keyboard = index > -1 ? (WordGenerator.KeyboardSourceItem) WordGenerator.SearchSourceGenerator.getSourceItems(getContext()).get(index) : null;
            if(keyboard!=null){
                keyboardCheckBox.setChecked(keyboard.isShown);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before onCreateDialog and prepares the data that the dialog, its popups and the
        // restore step need.
        this.db = DatabaseHelper.newInstance(getActivity(), null);
        try{
            this.bookmarks = this.db.getBookmarks();
        } catch (SQLiteException e){
            // A database error leaves an empty list, so the bookmark picker offers only its "all"
            // entry.
            this.bookmarks = new ArrayList<>();
        }
        if(Configuration.isCategoryModeEnabled(getContext())){
            this.categories = this.db.getCategories(CategoryItem.root());
        }
        // Both selections start as [-1], meaning every bookmark and every category.
        this.selectedBookmarks = new ArrayList<>();
        this.selectedBookmarks.add(-1);
        this.selectedCategories = new ArrayList<>();
        this.selectedCategories.add(-1);
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.SEARCH_SETTINGS, AnalyticHelper.ACTION.LAUNCH, getContext());
        super.onCreate(savedInstanceState);
    }

    /**
     * Called after reset or after a successful save, just before the dialog dismisses.
     */
    public interface Listener{
        void onSearchSettingsReset();
        void onSearchSettingsSave();
    }
}
