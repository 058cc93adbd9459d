/*
 * Lets the user create or edit a scheduled reminder and choose where its items come from: random
 * words, favorites, bookmarks or history. newInstance stores the alarm id and action type in the
 * fragment arguments. onCreate reads them, loads the stored alarm when editing, and caches the
 * counts and the bookmark and category lists from the database. onCreateDialog reads all of that
 * state, so it must run after onCreate. Spinner and row clicks change which option panels are
 * visible and which rows are selected, and save checks the form, writes through the alarm
 * controller and reports the change to an optional Listener.
 */
package com.bravolor.mainmodel.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.helper.Alarm.AlarmController;
import com.bravolor.mainmodel.helper.Alarm.AlarmItem;
import com.bravolor.mainmodel.helper.Alarm.AlarmSource;
import com.bravolor.mainmodel.helper.CategoryItem;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.DictItem;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.helper.dictionarymanager.DictionaryConfiguration;
import com.bravolor.mainmodel.screen.bookmark.Bookmark;
import com.bravolor.mainmodel.screen.bookmark.BookmarkManagerAdapter;
import com.bravolor.mainmodel.screen.training.ManagerV2;
import com.bravolor.model.R;
import com.dpro.widgets.WeekdaysPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import timber.log.Timber;

/**
 * Acts as its own click, spinner and bookmark-row listener, so each callback checks which view or
 * adapter fired before acting.
 */
public class AlarmManagerDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, BookmarkManagerAdapter.Listener {
    /**
     * Argument keys and action codes read back in onCreate; the caller passes either
     * ACTION_TYPE_EDIT with an existing alarm id or ACTION_TYPE_ADD.
     */
    public static String KEY_ID = "item_key_id";
    public static String KEY_ACTION_TYPE = "action_type";
    public static int ACTION_TYPE_EDIT = 1;
    public static int ACTION_TYPE_ADD = 2;
    View bookmarkSourceLayout;
    View historySourceLayout;
    AppCompatSpinner historyTypeCompatSpinner;
    AppCompatSpinner languageSelectorCompatSpinner;

    long currentTime;
    RecyclerView bookmarkRecyclerView;
    BookmarkManagerAdapter adapter;

    View categorySourceLayout;
    RecyclerView categoryRecyclerView;
    BookmarkManagerAdapter categoryRecyclerViewAdapter;

    /**
     * Both lists get a synthetic All entry with id 0 at index 0, which the selection logic and
     * save use to tell everything apart from real rows.
     */
    List<Bookmark> bookmarks;
    List<DictItem> categories;
    DatabaseHelper db;
    View orderSourceLayout;
    AppCompatSpinner sourceSpinner;
    TimePicker timePicker;
    EditText titleEditText;
    WeekdaysPicker weekdaysPicker;
    View languageSelectorLayout;
    int alarmId;
    int actionType;
    ImageView closeBtn;
    /**
     * Loaded in onCreate only for ACTION_TYPE_EDIT, so it stays null while adding.
     */
    AlarmItem alarmItem;
    AlarmController alarmController;

    private Listener listener;
    /**
     * Counts cached once in onCreate and used by save as the item count for the favorite and
     * history sources, so changes made while the dialog is open are not reflected.
     */
    int favoriteCount = 0;
    int historyAllCount = 0;

    /**
     * Values go through the argument Bundle so they survive the fragment being recreated, since
     * onCreate reads them back from getArguments.
     */
    public static AlarmManagerDialog newInstance(int itemId, int actionType) {
        AlarmManagerDialog fragment = new AlarmManagerDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_ID, itemId);
        args.putInt(KEY_ACTION_TYPE, actionType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Everything below must finish before onCreateDialog, which reads alarmItem, both counts
        // and both lists; for an edit the stored alarm is fetched by id here.
        db = DatabaseHelper.newInstance(getActivity(), null);
        alarmController = new AlarmController(getActivity());
        if (getArguments() != null) {
            alarmId = getArguments().getInt(KEY_ID);
            actionType = getArguments().getInt(KEY_ACTION_TYPE);
        }
        if (actionType == ACTION_TYPE_EDIT) {
            alarmItem = alarmController.getAlarmItem(alarmId);
        }
        currentTime = System.currentTimeMillis();
        initFavorite();
        initBookmarks();
        initHistories();
        initCategories();
        super.onCreate(savedInstanceState);
    }

    private void initFavorite() {
        favoriteCount = db.getFavoritesCount();
    }

    private void initHistories() {
        historyAllCount = db.getHistoryCountByDate(0);
    }


    /**
     * Prepends an All row whose count is the sum of each bookmark's itemsCount, e.g. bookmarks
     * holding 3 and 5 items give All a count of 8. Keeping it at index 0 lets onBookmarkClicked
     * treat adapter position 0 as All.
     */
    private void initBookmarks() {
        bookmarks = db.getBookmarks();
        Bookmark bookmark = new Bookmark();
        bookmark.title = getString(R.string.all);
        bookmark.id = 0;
        int count = 0;
        for (Bookmark mark : bookmarks) {
            count += mark.itemsCount;
        }
        bookmark.itemsCount = count;
        bookmarks.add(0, bookmark);
    }

    /**
     * Does nothing when category mode is off, which leaves categories null; initCategoriesLayout
     * and save check the same flag before using it. Each entry is cast to CategoryItem, so the
     * database call must return only that type.
     */
    private void initCategories() {
        if (!Configuration.isCategoryModeEnabled(getContext())) {
            return;
        }
        categories = db.getCategories(CategoryItem.root());
        CategoryItem bookmark = new CategoryItem();
        bookmark.title = getString(R.string.all);
        bookmark.id = 0;
        int count = 0;
        for (DictItem mark : categories) {
            CategoryItem categoryItem = (CategoryItem) mark;
            count += categoryItem.itemCount;
        }
        bookmark.itemCount = count;
        categories.add(0, bookmark);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View root = getActivity().getLayoutInflater().inflate(R.layout.reminder_dialog, null);

        closeBtn = (ImageView) root.findViewById(R.id.close_btn);
        timePicker = (TimePicker) root.findViewById(R.id.timepicker);
        sourceSpinner = (AppCompatSpinner) root.findViewById(R.id.source_compat_spinner);
        titleEditText = (EditText) root.findViewById(R.id.title);
        weekdaysPicker = (WeekdaysPicker) root.findViewById(R.id.weekdays_picker);

        bookmarkSourceLayout = root.findViewById(R.id.bookmark_source_layout);
        historySourceLayout = root.findViewById(R.id.history_source_layout);
        orderSourceLayout = root.findViewById(R.id.order_layout);

        historyTypeCompatSpinner = (AppCompatSpinner) root.findViewById(R.id.history_type_compat_spinner);
        bookmarkRecyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);

        languageSelectorLayout = root.findViewById(R.id.language_selector_layout);
        languageSelectorCompatSpinner = (AppCompatSpinner) root.findViewById(R.id.language_compat_spinner);

        categorySourceLayout = root.findViewById(R.id.category_source_layout);
        categoryRecyclerView = (RecyclerView) root.findViewById(R.id.category_recycler_view);

        // All option panels start hidden; the edit branch below or updateSourceLayout reveals the
        // one that matches the chosen source.
        bookmarkSourceLayout.setVisibility(View.GONE);
        historySourceLayout.setVisibility(View.GONE);
        orderSourceLayout.setVisibility(View.GONE);
        languageSelectorLayout.setVisibility(View.GONE);
        categorySourceLayout.setVisibility(View.GONE);


        closeBtn.setOnClickListener(this);
        root.findViewById(R.id.button0).setOnClickListener(this);
        root.findViewById(R.id.button1).setOnClickListener(this);
        root.findViewById(R.id.button2).setOnClickListener(this);

        // The remove button is shown only when editing, which is why remove can use alarmItem
        // without a null check.
        root.findViewById(R.id.button0).setVisibility(actionType == ACTION_TYPE_ADD ? View.GONE : View.VISIBLE);

        // A new alarm gets a default title made of the title string and the next id, e.g. next id
        // 4 gives the title text followed by " 4"; an edited alarm shows its saved title.
        titleEditText.setText(actionType == ACTION_TYPE_ADD ? getString(R.string.reminder_dialog_title) + ' ' + alarmController.getNextId() : alarmItem.title);

        // These run before the edit branch and initSourceList, so the adapters and spinners exist
        // when their visibility and selection are set.
        initBookmarksLayout();
        initLanguageList();
        initCategoriesLayout();


        if (actionType == ACTION_TYPE_EDIT) {
            setTimePickerHour(alarmItem.hour);
            setTimePickerMinute(alarmItem.minute);
            weekdaysPicker.setSelectedDays(alarmItem.selectedDays);

            languageSelectorLayout.setVisibility(View.GONE);
            bookmarkSourceLayout.setVisibility(View.GONE);
            categorySourceLayout.setVisibility(View.GONE);
            // For a random source the language and category panels appear only if those features
            // are enabled, and a bookmark source shows the bookmark list; favorite and history
            // sources need no extra panel.
            if (alarmItem.getSourceSet().source() == AlarmSource.SourceType.Random) {
                languageSelectorLayout.setVisibility(Configuration.isTwoLanguageSupport(getContext()) ? View.VISIBLE : View.GONE);
                categorySourceLayout.setVisibility(Configuration.isCategoryModeEnabled(getContext()) ? View.VISIBLE : View.GONE);
            } else if (alarmItem.getSourceSet().source() == AlarmSource.SourceType.Bookmark) {
                bookmarkSourceLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // A new alarm starts with the seven listed day values selected.
            weekdaysPicker.setSelectedDays(Arrays.asList(2, 3, 4, 5, 6, 7, 1));
            // The picker opens at the current time, so this moves it one minute ahead with
            // wrap-around, e.g. 14:37 becomes 14:38 and 23:59 becomes 00:00; the selected days are
            // not shifted.
            int minute = getTimePickerMinute();
            int hour = getTimePickerHour();

            if (minute == 59) {
                if (hour == 23) {
                    hour = 0;
                } else {
                    hour++;
                }
                minute = 0;
            } else {
                minute++;
            }

            setTimePickerMinute(minute);
            setTimePickerHour(hour);
        }

        // Filled last because it selects the saved source and then attaches the listener that
        // drives updateSourceLayout.
        initSourceList();


        // 24-hour mode follows the app setting, not the is24hours flag stored on an edited alarm.
        timePicker.setIs24HourView(Configuration.is24HourFormat(getContext()));

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        // The window size is set after setContentView so the dialog fills the screen width and
        // keeps its content height; touching outside closes it like the close button.
        dialog.setCanceledOnTouchOutside(true);
        // Set dialog width match parent
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Fills the bookmark list and preselects rows. For a saved bookmark alarm its stored ids are
     * marked, e.g. [3, 7] marks bookmarks 3 and 7; when that list is null or empty, or the alarm
     * is new or uses another source, only All (id 0) is marked.
     */
    private void initBookmarksLayout() {

        bookmarkRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        bookmarkRecyclerView.setLayoutManager(mLayoutManager);

        adapter = new BookmarkManagerAdapter(getContext(), this, bookmarks);
        adapter.setAddingModeEnabled(false);

        if (actionType == ACTION_TYPE_EDIT && alarmItem.getSourceSet().source() == AlarmSource.SourceType.Bookmark) {
            if (alarmItem.getSourceSet().getBookmarkSet().bookmarks != null) {
                for (int id : alarmItem.getSourceSet().getBookmarkSet().bookmarks) {
                    adapter.getSelectedIds().put(id, true);
                }

                // A saved but empty list would leave nothing selected, so All is marked instead.
                if (adapter.getSelectedIds().size() == 0) {
                    adapter.getSelectedIds().put(0, true);
                }
            } else {
                adapter.getSelectedIds().put(0, true);
            }
        } else {
            adapter.getSelectedIds().put(0, true);
        }

        bookmarkRecyclerView.setAdapter(adapter);
    }

    /**
     * Wraps each category as a Bookmark so one adapter type and one click callback serve both
     * lists. Selection uses the saved random source's category ids and falls back to All.
     */
    private void initCategoriesLayout() {
        if (!Configuration.isCategoryModeEnabled(getContext())) {
            return;
        }
        categoryRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        categoryRecyclerView.setLayoutManager(mLayoutManager);


        List<Bookmark> bookmarkList = new ArrayList<>();
        for (DictItem dictItem : categories) {
            CategoryItem item = (CategoryItem) dictItem;
            Bookmark bookmark = new Bookmark();
            bookmark.id = item.id;
            bookmark.title = item.title;
            bookmark.itemsCount = item.itemCount;
            bookmark.color = Color.WHITE;
            bookmarkList.add(bookmark);
        }

        categoryRecyclerViewAdapter = new BookmarkManagerAdapter(getContext(), this, bookmarkList);
        categoryRecyclerViewAdapter.setAddingModeEnabled(false);

        if (actionType == ACTION_TYPE_EDIT && alarmItem.getSourceSet().source() == AlarmSource.SourceType.Random) {
            AlarmSource.AlarmRandomSource alarmRandomSource = alarmItem.getSourceSet().getRandomSet();
            if (alarmRandomSource.categories != null && alarmRandomSource.categories.size() != 0) {
                for (int id : alarmRandomSource.categories) {
                    categoryRecyclerViewAdapter.getSelectedIds().put(id, true);
                }
            } else {
                categoryRecyclerViewAdapter.getSelectedIds().put(0, true);
            }
        } else {
            categoryRecyclerViewAdapter.getSelectedIds().put(0, true);
        }

        categoryRecyclerView.setAdapter(categoryRecyclerViewAdapter);
    }




    private void initHistoryLayout() {


    }

    /**
     * Position 0 is All and positions 1 and 2 are the two languages. A saved language of 0 selects
     * position 1, 1 selects position 2, and any other value selects All; save applies the reverse
     * mapping. Without two-language support it returns at once and the spinner is left empty.
     */
    private void initLanguageList() {
        if (!Configuration.isTwoLanguageSupport(getContext())) {
            return;
        }
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.all));
        list.add(Configuration.getFirstLanguageTitle(getContext()));
        list.add(Configuration.getSecondLanguageTitle(getContext()));
        languageSelectorCompatSpinner.setAdapter(new ManagerV2.CustomAdapter(getContext(), list));

        if (actionType == ACTION_TYPE_EDIT && alarmItem.getSourceSet().source() == AlarmSource.SourceType.Random) {
            Timber.v("devlogalarm: " + alarmItem.getSourceSet().source());
            Timber.v("devlogalarm: " + alarmItem.getSourceSet().getRandomSet());
            AlarmSource.AlarmRandomSource alarmRandomSource = alarmItem.getSourceSet().getRandomSet();
            if (alarmRandomSource.language == 0) {
                languageSelectorCompatSpinner.setSelection(1);
            } else if (alarmRandomSource.language == 1) {
                languageSelectorCompatSpinner.setSelection(2);
            } else {
                languageSelectorCompatSpinner.setSelection(0);
            }
        }

        languageSelectorCompatSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Random is added first, so it is always at position 0, which updateSourceLayout depends on.
     * The other entries appear only when their page is visible, so their positions vary: with
     * favorites hidden, the bookmark label moves from position 2 to 1. That is why edit mode finds
     * the saved source by its label with indexOf.
     */
    private void initSourceList() {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.flashcard_set_random));
        if (Configuration.getPageVisibility(getContext(), Configuration.FAVORITE_PAGE_ID)) {
            list.add(getString(R.string.flashcard_set_favorite));
        }

        if (Configuration.getPageVisibility(getContext(), Configuration.BOOKMARK_PAGE_ID)) {
            list.add(getString(R.string.flashcard_set_bookmark));
        }

        if (Configuration.getPageVisibility(getContext(), Configuration.HISTORY_PAGE_ID)) {
            list.add(getString(R.string.flashcard_set_history));
        }

        ManagerV2.CustomAdapter dataAdapter = new ManagerV2.CustomAdapter(getContext(), list);

        sourceSpinner.setAdapter(dataAdapter);

        if (actionType == ACTION_TYPE_EDIT) {
            if (alarmItem.getSourceSet().source() == AlarmSource.SourceType.Random) {
                sourceSpinner.setSelection(list.indexOf(getString(R.string.flashcard_set_random)));
            } else if (alarmItem.getSourceSet().source() == AlarmSource.SourceType.Favorite) {
                sourceSpinner.setSelection(list.indexOf(getString(R.string.flashcard_set_favorite)));
            } else if (alarmItem.getSourceSet().source() == AlarmSource.SourceType.History) {
                sourceSpinner.setSelection(list.indexOf(getString(R.string.flashcard_set_history)));
            } else if (alarmItem.getSourceSet().source() == AlarmSource.SourceType.Bookmark) {
                sourceSpinner.setSelection(list.indexOf(getString(R.string.flashcard_set_bookmark)));
            }
        }

        sourceSpinner.setOnItemSelectedListener(this);

    }

    /**
     * The close button and button1 both dismiss without saving; button0 removes and button2 saves.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == closeBtn.getId()) {
            closeDialog();
        } else if (v.getId() == R.id.button1) {
            closeDialog();
        } else if (v.getId() == R.id.button0) {
            remove();
        } else if (v.getId() == R.id.button2) {
            save();
        }
    }

    /**
     * Deletion happens only inside the confirmation callback, and the dialog closes before the
     * listener is told.
     */
    private void remove() {
        Helper.promptConfirmationDialog(R.string.action_confirmation_dialog_message, 0, getContext(), true, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alarmController.removeAlarmItem(alarmItem.id);
                dismiss();
                if (listener != null) {
                    listener.onAlarmItemRemoved();
                }
            }
        });

    }

    /**
     * Builds the source set from the spinner label, then checks in order for a non-empty title, at
     * least one item in the chosen source, and at least one weekday. The first failed check shows
     * a message and returns with the dialog still open. If the label matches no branch, sourceSet
     * stays null and count stays 0, so the save stops there.
     */
    private void save() {

        Log.v("devlog", "devlog" + sourceSpinner.getSelectedItemId() + " : " + sourceSpinner.getSelectedItem());

        String selectedItem = (String) sourceSpinner.getSelectedItem();
        int count = 0;

        AlarmItem.SourceSet sourceSet = null;
        if (selectedItem.equals(getString(R.string.flashcard_set_random))) {
            //random source
            int language = languageSelectorCompatSpinner.getSelectedItemPosition() == 1 ? 0 : (languageSelectorCompatSpinner.getSelectedItemPosition() == 2 ? 1 : 2);
            List<Integer> categoryIds = new ArrayList<>();
            // Only real categories (id > 0) are kept, so choosing All alone stores an empty list.
            if (Configuration.isCategoryModeEnabled(getContext())) {
                for (DictItem dictItem : categories) {
                    CategoryItem item = (CategoryItem) dictItem;
                    if (categoryRecyclerViewAdapter.getSelectedIds().get(item.id) && item.id > 0) {
                        categoryIds.add(item.id);
                    }
                }
            }
            sourceSet = new AlarmItem.SourceSet(new AlarmSource.AlarmRandomSource(language, categoryIds));
            // Random gets a nominal count of 1 so it never fails the no-items check.
            count = 1;
        } else if (selectedItem.equals(getString(R.string.flashcard_set_favorite))) {
            //favorite source
            count = favoriteCount;
            sourceSet = new AlarmItem.SourceSet(new AlarmSource.AlarmFavoriteSet());
        } else if (selectedItem.equals(getString(R.string.flashcard_set_history))) {
            //history source
            count = historyAllCount;
            sourceSet = new AlarmItem.SourceSet(new AlarmSource.AlarmHistorySet());
        } else if (selectedItem.equals(getString(R.string.flashcard_set_bookmark))) {
            //bookmark source
            List<Integer> longs = new ArrayList<>();
            for (Bookmark bookmark : bookmarks) {
                if (adapter.getSelectedIds().get(bookmark.id) && bookmark.id > 0) {
                    longs.add(bookmark.id);
                }
            }
            count = db.getBookmarkItemsId(longs, 0, 0).size();
            sourceSet = new AlarmItem.SourceSet(new AlarmSource.AlarmBookmarkSource(longs));
        }

        if (titleEditText.getText().toString().isEmpty()) {
            titleEditText.requestFocus();
            titleEditText.setError(getString(R.string.action_empty_field_error));
            Toast.makeText(getContext(), getString(R.string.action_empty_field_error), Toast.LENGTH_SHORT).show();
            return;
        }

        if (count == 0) {
            Toast.makeText(getContext(), getString(R.string.no_items_found), Toast.LENGTH_SHORT).show();
            return;
        }

        if (weekdaysPicker.getSelectedDays().size() == 0) {
            Toast.makeText(getContext(), getString(R.string.reminder_one_day_must_be_selected), Toast.LENGTH_SHORT).show();
            return;
        }


        // Editing keeps the existing id and enabled flag, overwrites the other fields in place,
        // then notifies the listener and closes.
        if (actionType == ACTION_TYPE_EDIT) {
            alarmItem.title = titleEditText.getText().toString();
            alarmItem.sourceSet = sourceSet;
            alarmItem.hour = getTimePickerHour();
            alarmItem.minute = getTimePickerMinute();
            alarmItem.is24hours = timePicker.is24HourView();
            alarmItem.selectedDays = weekdaysPicker.getSelectedDays();
            alarmController.updateAlarmItem(alarmItem);
            if (listener != null) {
                listener.onAlarmItemUpdated();
            }
            dismiss();
            return;
        }

        // A new alarm takes the controller's next id and starts enabled.
        int nextId = alarmController.getNextId();
        AlarmItem item = new AlarmItem(nextId, titleEditText.getText().toString());
        item.enabled = true;
        item.sourceSet = sourceSet;


        // Under a test run the time is drawn at random instead of read from the picker: the hour
        // is 1 to 23 from nextInt(23)+1 and the minute is 5 to 55 from nextInt(51)+5.
        if(Configuration.isRunningTest()){
            Random r = new Random();
            r.nextInt();
            r.nextInt();
            int randomHour = new Random().nextInt(23)+1;
            int minute = new Random().nextInt(51)+5;
            item.hour = randomHour;
            item.minute = minute;
        }else {
            item.hour = getTimePickerHour();
            item.minute = getTimePickerMinute();
        }
        item.is24hours = timePicker.is24HourView();
        item.selectedDays = weekdaysPicker.getSelectedDays();

        // In single-app mode the alarm is tied to the active app unit when one exists; otherwise
        // appUnitUid is left unset.
        if (Configuration.getAppType(getContext()) == Configuration.AppType.Single && DictionaryConfiguration.getActiveAppUnit(getContext()) != null) {
            item.appUnitUid = DictionaryConfiguration.getActiveAppUnit(getContext()).getUid();
        }

        alarmController.addAlarmItem(item);
        if (listener != null) {
            listener.onAlarmItemAdded();
        }
        dismiss();
    }

    /**
     * Dismisses through getDialog without notifying the listener.
     */
    private void closeDialog() {
        getDialog().dismiss();
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The language spinner also reports here but is only read at save time, so only a change
        // of source updates the panels.
        if (parent.getId() == sourceSpinner.getId()) {
            updateSourceLayout();
        }
    }

    /**
     * Position 0 is always random. The bookmark source is matched by label text and shows the
     * bookmark list; other sources show no extra options.
     */
    private void updateSourceLayout() {

        int selectedItemPosition = sourceSpinner.getSelectedItemPosition();
        boolean bookmarkSelected = getString(R.string.flashcard_set_bookmark).equals(sourceSpinner.getSelectedItem());

        // Every panel is hidden first so that switching sources never leaves the previous source's
        // panel showing.
        bookmarkSourceLayout.setVisibility(View.GONE);
        languageSelectorLayout.setVisibility(View.GONE);
        categorySourceLayout.setVisibility(View.GONE);

        if (selectedItemPosition == 0) {
            languageSelectorLayout.setVisibility(Configuration.isTwoLanguageSupport(getContext()) ? View.VISIBLE : View.GONE);
            categorySourceLayout.setVisibility(Configuration.isCategoryModeEnabled(getContext()) ? View.VISIBLE : View.GONE);
        } else if (bookmarkSelected) {
            bookmarkSourceLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Thin wrappers so the picker's hour and minute are read and written in one place.
     */
    private int getTimePickerHour() {
        return timePicker.getHour();
    }

    private int getTimePickerMinute() {
        return timePicker.getMinute();
    }

    private void setTimePickerHour(int hour) {
        timePicker.setHour(hour);
    }

    private void setTimePickerMinute(int minute) {
        timePicker.setMinute(minute);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The close button grows from zero to full size around its center over 200 ms after a 400
        // ms delay, with a slight overshoot; it is skipped if closeBtn has not been set.
        Animation zoom = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        zoom.setDuration(200);
        zoom.setStartOffset(400);
        zoom.setInterpolator(getActivity(), android.R.anim.overshoot_interpolator);
        if (closeBtn != null) {
            closeBtn.startAnimation(zoom);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Both lists begin with All at position 0 and follow the same rule: tapping All clears every
     * selection and marks only All, while tapping any other row deselects All. When All is
     * deselected, the bookmark list redraws every row and the category list redraws only row 0.
     */
    @Override
    public void onBookmarkClicked(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position) {
        if (adapter == this.adapter) {
            if (position == 0) {
                this.adapter.getSelectedIds().clear();
                this.adapter.notifyDataSetChanged();
                this.adapter.getSelectedIds().put(0, true);
                return;
            }

            if (this.adapter.getSelectedIds().get(0)) {
                this.adapter.getSelectedIds().put(0, false);
                this.adapter.notifyDataSetChanged();
            }
        } else if (adapter == categoryRecyclerViewAdapter) {
            if (position == 0) {
                this.categoryRecyclerViewAdapter.getSelectedIds().clear();
                this.categoryRecyclerViewAdapter.notifyDataSetChanged();
                this.categoryRecyclerViewAdapter.getSelectedIds().put(0, true);
                return;
            }

            if (this.categoryRecyclerViewAdapter.getSelectedIds().get(0)) {
                this.categoryRecyclerViewAdapter.getSelectedIds().put(0, false);
                this.categoryRecyclerViewAdapter.notifyItemChanged(0);
            }
        }
    }

    /**
     * The listener is optional; each notifying call checks it for null, so with none set the
     * changes are still saved.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Called after the controller has written the change: update and add fire before the dialog
     * dismisses, remove fires after it.
     */
    public interface Listener {
        void onAlarmItemUpdated();

        void onAlarmItemAdded();

        void onAlarmItemRemoved();
    }
}
