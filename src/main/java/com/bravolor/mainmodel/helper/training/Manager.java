/*
 * Runs a full-screen dialog that either previews a stored Set and launches it in FlashcardPlayer
 * or QuizPlayer, or shows the form for building a new flashcard set from random items, favorites,
 * bookmarks or history. onCreate reads the arguments and loads counts and lists from
 * DatabaseHelper before onCreateDialog builds the views, so view setup can rely on them. Spinner,
 * list and checkbox callbacks all funnel into updateSourceLayout, which toggles the per-source
 * panels and refreshes the maximum-count label. Choices for order, first side, TTS, count,
 * language and history range are written through Configuration keys as they change and restored
 * the next time the dialog opens. run turns the previewed set into a source-specific Set subclass
 * and hands it to the host activity, which must be a ComponentBox.
 */
package com.bravolor.mainmodel.helper.training;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.custom.DialogTitle;
import com.bravolor.mainmodel.helper.CategoryItem;
import com.bravolor.mainmodel.helper.ComponentBox;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.DictItem;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.screen.bookmark.Bookmark;
import com.bravolor.mainmodel.screen.bookmark.BookmarkManagerAdapter;
import com.bravolor.mainmodel.screen.training.Set;
import com.bravolor.mainmodel.screen.training.flashcard.FlashcardPlayer;
import com.bravolor.mainmodel.screen.training.quiz.QuizPlayer;
import com.bravolor.model.R;
import com.bravolor.model.databinding.CreateSetDialogBinding;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class Manager extends DialogFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, BookmarkManagerAdapter.Listener, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = "set_manager";

    public static final int SOURCE_TYPE_RANDOM = 0;
    public static final int SOURCE_TYPE_FAVORITE = 1;
    public static final int SOURCE_TYPE_BOOKMARK = 2;
    public static final int SOURCE_TYPE_HISTORY = 3;
    public static final int SOURCE_TYPE_ITEM = -1;
    /**
     * Read from the "mode" argument: PREVIEW shows a stored set with a run button, CREATE_NEW
     * shows the source picker, name field and save button.
     */
    public static final int MODE_PREVIEW = 1;
    public static final int MODE_CREATE_NEW = 2;
    /**
     * Compared against both the "type" argument and Set.getType(); run only launches a player for
     * TRAINING and QUIZ.
     */
    public static final int TYPE_TRAINING = 1;
    public static final int TYPE_QUIZ = 2;
    public static final int TYPE_LISTENING = 3;
    RecyclerView bookmarkRecyclerView;
    RecyclerView categoryRecyclerView;

    int mode;
    int type;
    Set currentSet;
    DatabaseHelper db;
    /**
     * Database bookmarks with a synthetic "All" entry of id 0 inserted at index 0 by
     * initBookmarks; code that collects selected ids skips id 0.
     */
    List<Bookmark> bookmarks;
    List<DictItem> categories;
    /**
     * Both adapters keep a selection map keyed by id, where id 0 is the "All" row;
     * onBookmarkClicked keeps "All" and specific ids mutually exclusive.
     */
    BookmarkManagerAdapter adapter, categoryRecyclerViewAdapter;
    private DialogTitle dialogTitle;
    private TextView setName;
    private View setNameLayout;
    private View showFirstLayout;
    private RadioButton showFirstTitle, showFirstDescription;
    private View setNameEditTextLayout;
    private RadioButton setOrderTopDown, setOrderRandom, setOrderAlphabetically;
    private View orderLayout;
    TextView maxCountTextView;
    EditText countEditText;
    EditText setTitle;
    CheckBox ttsCheckBox, autoNextQuestionCheckBox;
    TextView sourceResultView;
    AppCompatSpinner sourceSpinner, historyTypeCompatSpinner, languageSelectorCompatSpinner;
    View bookmarkSourceLayout, historySourceLayout, ttsLayout,
            autoNextQuestionLayout, sourceLayout, languageSelectorLayout, categorySourceLayout;
    /**
     * Fallback returned by getSourceItemsCount when no selector branch matches; set to 10 for quiz
     * previews.
     */
    int itemCount = 0;
    int favoriteCount = 0;
    int historyAllCount = 0;
    int historyLastDayCount = 0;
    int historyLastWeekCount = 0;
    int historyLastMonthCount = 0;
    /**
     * Wall-clock milliseconds captured once in onCreate, so the history counts and the cutoffs
     * computed later in run and getItems share the same reference time.
     */
    long currentTime;
    private CreateSetDialogBinding binding;


    /**
     * Fragments need a public no-argument constructor so the system can recreate them;
     * configuration travels in the arguments bundle set by newInstance.
     */
    public Manager() {

    }

    public static Manager newInstance(int mode, int type) {
        Manager dialogFragment = new Manager();

        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putInt("type", type);
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    /**
     * The set must be non-null because getSource() is called on it; preview mode needs this
     * overload since onCreate and onCreateDialog dereference currentSet.
     */
    public static Manager newInstance(int mode, int type, Set set) {
        Manager dialogFragment = new Manager();

        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putInt("type", type);
        args.putInt("source", set.getSource());
        args.putParcelable("set", set);
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    /**
     * getCompoundDrawables returns left, top, right and bottom in that order, so index 0 is the
     * left icon; SRC_ATOP tints its opaque pixels with the accent color, and a button without a
     * left icon is left unchanged.
     */
    private void changeViewColorToAccentColor(Button view) {
        Drawable[] drawables = view.getCompoundDrawables();
        if (drawables[0] != null) {
            int accentColor = Helper.getColorFromAttr(getContext(), R.attr.colorAccent);
            drawables[0].setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        currentTime = System.currentTimeMillis();
        if (getArguments() != null) {
            mode = getArguments().getInt("mode");
            type = getArguments().getInt("type");
            currentSet = getArguments().getParcelable("set");
        }
        // Loading is done here rather than in onCreateDialog so the counts and lists exist before
        // any view is bound.
        db = DatabaseHelper.newInstance(getActivity(), null);
        // Create mode loads every source because the user can switch between them in the source
        // spinner.
        if (mode == MODE_CREATE_NEW) {
            initFavorite();
            initHistories();
            initBookmarks();
            initCategories();
        } else if (mode == MODE_PREVIEW) {
            // A training preview loads only the data behind its own source code: -1 favorites, -2
            // bookmarks, -3 history, -4 random.
            if (currentSet.getType() == TYPE_TRAINING) {
                // set sources: -1 favorite, -2 bookmark, -3 history, -4 random
                if (currentSet.getSource() == -1) {
                    initFavorite();
                } else if (currentSet.getSource() == -2) {
                    initBookmarks();
                } else if (currentSet.getSource() == -3) {
                    initHistories();
                } else if (currentSet.getSource() == -4 && Configuration.isCategoryModeEnabled(getContext())) {
                    initCategories();
                }
            } else if (currentSet.getType() == Manager.TYPE_QUIZ) {
                itemCount = 10;
            }
        }
        // The base onCreate is called only after arguments and data are loaded.
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflated with a null parent because the view becomes the Dialog's content below rather
        // than part of an existing hierarchy.
        View view = getActivity().getLayoutInflater().inflate(R.layout.create_set_dialog, null);
        sourceLayout = view.findViewById(R.id.source_layout);
        setNameEditTextLayout = view.findViewById(R.id.set_name_edit_text_layout);
        bookmarkSourceLayout = view.findViewById(R.id.bookmark_source_layout);
        categorySourceLayout = view.findViewById(R.id.category_source_layout);
        historySourceLayout = view.findViewById(R.id.history_source_layout);
        languageSelectorLayout = view.findViewById(R.id.language_selector_layout);
        ttsLayout = view.findViewById(R.id.tts_layout);
        ttsCheckBox = view.findViewById(R.id.tts_checkbox);

        sourceResultView = view.findViewById(R.id.source_result_text_view);
        bookmarkRecyclerView = view.findViewById(R.id.recycler_view);
        categoryRecyclerView = view.findViewById(R.id.category_recycler_view);
        maxCountTextView = view.findViewById(R.id.max_count);
        countEditText = view.findViewById(R.id.set_count);
        setTitle = view.findViewById(R.id.set_title);
        autoNextQuestionLayout = view.findViewById(R.id.automatically_next_question_layout);
        autoNextQuestionCheckBox = view.findViewById(R.id.automatically_go_to_the_next_question_btn);
        orderLayout = view.findViewById(R.id.order_layout);
        setOrderTopDown = view.findViewById(R.id.order_top_down);
        setOrderRandom = view.findViewById(R.id.order_random);
        setOrderAlphabetically = view.findViewById(R.id.order_alphabetically);
        showFirstLayout = view.findViewById(R.id.show_first_layout);
        showFirstTitle = view.findViewById(R.id.show_first_title);
        showFirstDescription = view.findViewById(R.id.show_first_description);
        setNameLayout = view.findViewById(R.id.set_name_layout);
        setName = view.findViewById(R.id.set_name);
        Button saveButton = view.findViewById(R.id.button2);
        Button runButton = view.findViewById(R.id.button1);
        dialogTitle = view.findViewById(R.id.alertTitle);
        sourceSpinner = view.findViewById(R.id.source_compat_spinner);
        historyTypeCompatSpinner = view.findViewById(R.id.history_type_compat_spinner);
        languageSelectorCompatSpinner = view.findViewById(R.id.language_compat_spinner);

        // Restores the last order choice: 0 top-down, 1 random, 2 alphabetical; each radio button
        // is checked only when the stored value matches its code.
        setOrderTopDown.setChecked(Configuration.getLastValue(getContext(), "order_type", 0) == 0);
        setOrderRandom.setChecked(Configuration.getLastValue(getContext(), "order_type", 0) == 1);
        setOrderAlphabetically.setChecked(Configuration.getLastValue(getContext(), "order_type", 0) == 2);
        // Listeners are attached after the restored state is applied, so restoring does not write
        // the same values back to Configuration.
        setOrderTopDown.setOnCheckedChangeListener(this);
        setOrderRandom.setOnCheckedChangeListener(this);
        setOrderAlphabetically.setOnCheckedChangeListener(this);

        showFirstTitle.setChecked(Configuration.getLastValue(getContext(), "show_type", 0) == 0);
        showFirstDescription.setChecked(Configuration.getLastValue(getContext(), "show_type", 0) == 1);
        showFirstTitle.setOnCheckedChangeListener(this);
        showFirstDescription.setOnCheckedChangeListener(this);

        saveButton.setOnClickListener(this);
        runButton.setOnClickListener(this);
        changeViewColorToAccentColor(runButton);
        // TTS defaults to on when nothing is stored, and each toggle is persisted immediately.
        ttsCheckBox.setChecked(Configuration.getLastValue(getContext(), "key_training_tts_state", true));
        ttsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Configuration.setLastValue(getContext(), "key_training_tts_state", isChecked);
            }
        });
        // The count defaults to "10"; every keystroke stores the raw text, even empty or
        // non-numeric, and run and getItems fall back to 10 when it does not parse.
        countEditText.setText(Configuration.getLastValue(getContext(), "last_flashcard_count", "10"));
        countEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Configuration.setLastValue(getContext(), "last_flashcard_count", String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        autoNextQuestionCheckBox.setChecked(Configuration.getLastValue(getContext(), "key_quiz_auto_next_question_state", true));
        autoNextQuestionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Configuration.setLastValue(getContext(), "key_quiz_auto_next_question_state", isChecked);
            }
        });

        // Choosing which side to show first only applies to training sets.
        showFirstLayout.setVisibility(type == TYPE_TRAINING ? View.VISIBLE : View.GONE);
        if (mode == MODE_PREVIEW) {
            dialogTitle.setText(R.string.preview);
            saveButton.setVisibility(View.GONE);
            // The TTS option appears only for training sets when Configuration reports TTS
            // support; run also checks support, so a hidden box cannot turn TTS on.
            ttsLayout.setVisibility(type == TYPE_TRAINING && Configuration.isTtsSupport(getContext()) ? View.VISIBLE : View.GONE);
            autoNextQuestionLayout.setVisibility(type == TYPE_QUIZ ? View.VISIBLE : View.GONE);
            // Quiz previews show only the name, order and run controls; every source panel is
            // hidden.
            if (currentSet.getType() == TYPE_QUIZ) {
                setName.setText("Set (1)");
                orderLayout.setVisibility(View.VISIBLE);
                setNameLayout.setVisibility(View.VISIBLE);
                runButton.setVisibility(View.VISIBLE);
                sourceLayout.setVisibility(View.GONE);
                setNameEditTextLayout.setVisibility(View.GONE);
                bookmarkSourceLayout.setVisibility(View.GONE);
                historySourceLayout.setVisibility(View.GONE);
                languageSelectorLayout.setVisibility(View.GONE);
                categorySourceLayout.setVisibility(View.GONE);
            } else if (currentSet.getType() == TYPE_TRAINING) {
                orderLayout.setVisibility(View.VISIBLE);
                setNameLayout.setVisibility(View.VISIBLE);
                runButton.setVisibility(View.VISIBLE);
                sourceLayout.setVisibility(View.GONE);
                setNameEditTextLayout.setVisibility(View.GONE);
                bookmarkSourceLayout.setVisibility(View.GONE);
                historySourceLayout.setVisibility(View.GONE);
                languageSelectorLayout.setVisibility(View.GONE);
                categorySourceLayout.setVisibility(View.GONE);
                // For training previews the source code picks which panel to reveal and the
                // dynamic title; -4 hides the count limit and order because random sets are capped
                // at a fixed 10000.
                if (currentSet.getSource() == -1) {
                    initFavorite();
                    setName.setText(getString(R.string.dynamic) + ": " + getString(R.string.flashcard_set_favorite));
                } else if (currentSet.getSource() == -2) {
                    bookmarkSourceLayout.setVisibility(View.VISIBLE);
                    initBookmarksLayout();
                    setName.setText(getString(R.string.dynamic) + ": " + getString(R.string.flashcard_set_bookmark));
                } else if (currentSet.getSource() == -3) {
                    historySourceLayout.setVisibility(View.VISIBLE);
                    initHistoryTypeList();
                    setName.setText(getString(R.string.dynamic) + ": " + getString(R.string.flashcard_set_history));
                } else if (currentSet.getSource() == -4) {
                    languageSelectorLayout.setVisibility(Configuration.isTwoLanguageSupport(getContext()) ? View.VISIBLE : View.GONE);
                    categorySourceLayout.setVisibility(Configuration.isCategoryModeEnabled(getContext()) ? View.VISIBLE : View.GONE);
                    maxCountTextView.setVisibility(View.GONE);
                    orderLayout.setVisibility(View.GONE);
                    initLanguageList();
                    initCategoriesLayout();
                    setName.setText(getString(R.string.dynamic) + ": " + getString(R.string.flashcard_set_random));
                }
                // Called after the panels are set so the maximum-count label reflects the loaded
                // data.
                updateSourceLayout();
            }
        } else if (mode == MODE_CREATE_NEW) {
            dialogTitle.setText(R.string.create_a_flashcard_set);
            orderLayout.setVisibility(View.GONE);
            setNameLayout.setVisibility(View.GONE);
            runButton.setVisibility(View.GONE);
            sourceLayout.setVisibility(View.VISIBLE);
            setNameEditTextLayout.setVisibility(View.VISIBLE);
            ttsLayout.setVisibility(View.GONE);
            // The bookmark adapter is built before the spinners get listeners, because a selection
            // event calls updateSourceLayout, which reads that adapter for the bookmark source.
            initBookmarksLayout();
            initSourceList();
            initHistoryTypeList();
            initLanguageList();
            initCategoriesLayout();
        }

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // setLayout is applied after setContentView so the window fills the screen in both
        // directions.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    /**
     * Reuses BookmarkManagerAdapter for categories by copying each CategoryItem's id, title and
     * count into a Bookmark; categories must already be loaded by initCategories.
     */
    private void initCategoriesLayout() {
        if (!Configuration.isCategoryModeEnabled(getContext())) {
            return;
        }
        categoryRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager rvLayoutManager = new LinearLayoutManager(getActivity());
        categoryRecyclerView.setLayoutManager(rvLayoutManager);

        List<Bookmark> newBookmarks = new ArrayList<>();
        for (DictItem item : categories) {
            CategoryItem categoryItem = (CategoryItem) item;
            Bookmark bookmark = new Bookmark();
            bookmark.id = categoryItem.id;
            bookmark.title = categoryItem.title;
            bookmark.itemsCount = categoryItem.itemCount;
            bookmark.color = Color.WHITE;
            newBookmarks.add(bookmark);
        }
        categoryRecyclerViewAdapter = new BookmarkManagerAdapter(getContext(), this, newBookmarks);
        categoryRecyclerViewAdapter.setAddingModeEnabled(false);
        // A RandomSet being previewed restores its saved category ids; otherwise only the "All"
        // row (id 0) starts selected.
        if (currentSet != null && currentSet instanceof Set.RandomSet && ((Set.RandomSet) currentSet).categories != null) {
            for (int item : ((Set.RandomSet) currentSet).categories) {
                categoryRecyclerViewAdapter.getSelectedIds().put(item, true);
            }
        } else {
            categoryRecyclerViewAdapter.getSelectedIds().put(0, true);
        }
        categoryRecyclerView.setAdapter(categoryRecyclerViewAdapter);
    }

    /**
     * bookmarks must be filled by initBookmarks first; a BookmarkSet preview reselects its stored
     * ids, otherwise only "All" is selected.
     */
    private void initBookmarksLayout() {
        bookmarkRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager rvLayoutManager = new LinearLayoutManager(getActivity());
        bookmarkRecyclerView.setLayoutManager(rvLayoutManager);
        adapter = new BookmarkManagerAdapter(getContext(), this, bookmarks);
        adapter.setAddingModeEnabled(false);
        if (currentSet != null && currentSet instanceof Set.BookmarkSet && ((Set.BookmarkSet) currentSet).bookmarks != null) {
            for (int item : ((Set.BookmarkSet) currentSet).bookmarks) {
                adapter.getSelectedIds().put(item, true);
            }
        } else {
            adapter.getSelectedIds().put(0, true);
        }
        bookmarkRecyclerView.setAdapter(adapter);
    }

    /**
     * Spinner positions are 0 all, 1 first language, 2 second language; run and getItems map
     * positions from this order.
     */
    private void initLanguageList() {
        if (!Configuration.isTwoLanguageSupport(getContext())) {
            return;
        }
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.all));
        list.add(Configuration.getFirstLanguageTitle(getContext()));
        list.add(Configuration.getSecondLanguageTitle(getContext()));
        languageSelectorCompatSpinner.setAdapter(new CustomAdapter(getContext(), list));
        // Restores the last chosen position; when two-language support is off the spinner is left
        // unpopulated and callers treat the language as all.
        languageSelectorCompatSpinner.setSelection(Configuration.getLastValue(getContext(), "last_flashcard_language", 0));
        languageSelectorCompatSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Spinner positions are 0 day, 1 week, 2 month, 3 all; getSourceItemsCount, run and getItems
     * all depend on this order.
     */
    private void initHistoryTypeList() {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.action_history_clear_items_day));
        list.add(getString(R.string.action_history_clear_items_week));
        list.add(getString(R.string.action_history_clear_items_month));
        list.add(getString(R.string.action_history_clear_items_all));
        historyTypeCompatSpinner.setAdapter(new CustomAdapter(getContext(), list));
        historyTypeCompatSpinner.setSelection(Configuration.getLastValue(getContext(), "last_flashcard_history_type", 0));
        // A HistorySet being previewed overrides the stored position, mapping historyType 1 to 4
        // onto positions 0 to 3.
        if (currentSet != null && currentSet instanceof Set.HistorySet) {
            // history types: 1 day, 2 week, 3 month, 4 all
            if (((Set.HistorySet) currentSet).historyType == 1) {
                historyTypeCompatSpinner.setSelection(0);
            } else if (((Set.HistorySet) currentSet).historyType == 2) {
                historyTypeCompatSpinner.setSelection(1);
            } else if (((Set.HistorySet) currentSet).historyType == 3) {
                historyTypeCompatSpinner.setSelection(2);
            } else if (((Set.HistorySet) currentSet).historyType == 4) {
                historyTypeCompatSpinner.setSelection(3);
            }
        }
        historyTypeCompatSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Prepends an "All" entry whose count is the sum of all bookmark counts; for bookmarks holding
     * 3 and 5 items it shows 8.
     */
    private void initBookmarks() {
        bookmarks = db.getBookmarks();
        Bookmark bookmark = new Bookmark();
        bookmark.title = getString(R.string.all);
        bookmark.id = 0;
        int total = 0;
        for (Bookmark bookmarkItem : bookmarks) {
            total += bookmarkItem.itemsCount;
        }
        bookmark.itemsCount = total;
        // Inserts into the list returned by the database, so that list must be modifiable.
        bookmarks.add(0, bookmark);
    }

    /**
     * Builds the category list the same way as initBookmarks: root categories plus an "All" entry
     * with id 0 whose count is their total.
     */
    private void initCategories() {
        categories = db.getCategories(CategoryItem.root());
        CategoryItem item = new CategoryItem();
        item.title = getString(R.string.all);
        item.id = 0;
        int total = 0;
        for (DictItem categoryItem : categories) {
            total += ((CategoryItem) categoryItem).itemCount;
        }
        item.itemCount = total;
        categories.add(0, item);
    }

    private void initFavorite() {
        favoriteCount = db.getFavoritesCount();
    }

    /**
     * Cutoffs are in seconds: with currentTime of 1,000,000,000 ms, a day back is (1,000,000,000 -
     * 86,400,000) / 1000 = 913,600; a cutoff of 0 counts all history.
     */
    private void initHistories() {
        historyAllCount = db.getHistoryCountByDate(0);
        historyLastDayCount = db.getHistoryCountByDate((int) ((currentTime - 86400000) / 1000));
        // The L suffix keeps the product in long; 30 days is 2,592,000,000 ms, beyond the int
        // range.
        historyLastWeekCount = db.getHistoryCountByDate((int) ((currentTime - (86400000L * 7)) / 1000));
        historyLastMonthCount = db.getHistoryCountByDate((int) ((currentTime - (86400000L * 30)) / 1000));
    }

    /**
     * Random is always first while the other entries depend on page visibility, so positions
     * shift; getSelectedSourceSelector therefore matches by text, not by position.
     */
    private void initSourceList() {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.flashcard_set_random));
        if (Configuration.getPageVisibility(getContext(), 3)) {
            list.add(getString(R.string.flashcard_set_favorite));
        }
        if (Configuration.getPageVisibility(getContext(), 5)) {
            list.add(getString(R.string.flashcard_set_bookmark));
        }
        if (Configuration.getPageVisibility(getContext(), 2)) {
            list.add(getString(R.string.flashcard_set_history));
        }

        sourceSpinner.setAdapter(new CustomAdapter(getContext(), list));
        sourceSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Shows the number of items available for the current source in maxCountTextView; in create
     * mode it also toggles which source panels and the "not found" message are visible.
     */
    private void updateSourceLayout() {
        int sourceSize = 10;
        if (mode == MODE_PREVIEW) {
            maxCountTextView.setVisibility(View.VISIBLE);
            if (currentSet.getType() == TYPE_QUIZ) {
                sourceSize = getSourceItemsCount(-4);
            } else if (currentSet.getSource() == -1) {
                sourceSize = getSourceItemsCount(-1);
            } else if (currentSet.getSource() == -3) {
                sourceSize = getSourceItemsCount(-3);
            } else if (currentSet.getSource() == -2) {
                // The bookmark source uses selector code 2, not the set's source code -2.
                sourceSize = getSourceItemsCount(2);
            } else if (currentSet.getSource() == -4) {
                sourceSize = getSourceItemsCount(-4);
            }
        } else if (mode == MODE_CREATE_NEW) {
            int selector = getSelectedSourceSelector();
            if (selector == -1) {
                bookmarkSourceLayout.setVisibility(View.GONE);
                historySourceLayout.setVisibility(View.GONE);
                languageSelectorLayout.setVisibility(View.GONE);
                categorySourceLayout.setVisibility(View.GONE);
                // The message text is set only when the count is zero, and the view is visible
                // only in that case.
                if (getSourceItemsCount(selector) == 0) {
                    sourceResultView.setText(R.string.creating_set_favorite_not_found);
                }
                sourceResultView.setVisibility(getSourceItemsCount(selector) > 0 ? View.GONE : View.VISIBLE);
                maxCountTextView.setVisibility(View.VISIBLE);
            } else if (selector == 2) {
                historySourceLayout.setVisibility(View.GONE);
                // Counts real bookmarks, skipping the "All" entry with id 0, so the list is hidden
                // when none exist.
                int itemsCount = 0;
                for (Bookmark bookmark : bookmarks) {
                    if (bookmark.id > 0) {
                        itemsCount++;
                    }
                }
                if (getSourceItemsCount(selector) == 0) {
                    sourceResultView.setText(R.string.creating_set_bookmark_not_found);
                }
                sourceResultView.setVisibility(getSourceItemsCount(selector) > 0 ? View.GONE : View.VISIBLE);
                bookmarkSourceLayout.setVisibility(itemsCount == 0 ? View.GONE : View.VISIBLE);
                maxCountTextView.setVisibility(View.VISIBLE);
                languageSelectorLayout.setVisibility(View.GONE);
                categorySourceLayout.setVisibility(View.GONE);
            } else if (selector == -3) {
                bookmarkSourceLayout.setVisibility(View.GONE);
                historySourceLayout.setVisibility(View.VISIBLE);
                categorySourceLayout.setVisibility(View.GONE);
                if (getSourceItemsCount(selector) == 0) {
                    sourceResultView.setText(R.string.creating_set_history_not_found);
                }
                sourceResultView.setVisibility(getSourceItemsCount(selector) > 0 ? View.GONE : View.VISIBLE);
                maxCountTextView.setVisibility(View.VISIBLE);
                languageSelectorLayout.setVisibility(View.GONE);
            } else if (selector == -4) {
                bookmarkSourceLayout.setVisibility(View.GONE);
                historySourceLayout.setVisibility(View.GONE);
                sourceResultView.setVisibility(View.GONE);
                maxCountTextView.setVisibility(View.GONE);
                languageSelectorLayout.setVisibility(Configuration.isTwoLanguageSupport(getContext()) ? View.VISIBLE : View.GONE);
                categorySourceLayout.setVisibility(Configuration.isCategoryModeEnabled(getContext()) ? View.VISIBLE : View.GONE);
            }
            // Random selections report the fixed 10000 cap here, even though the label itself is
            // hidden for random.
            sourceSize = getSourceItemsCount(selector);
        }
        maxCountTextView.setText(getString(R.string.create_set_dialog_max_count, "" + sourceSize));
    }

    /**
     * Compares the spinner's selected string, which CustomAdapter.getItem returns, with the
     * localized labels: favorites give -1, bookmarks 2, history -3, and random or anything else
     * -4.
     */
    private int getSelectedSourceSelector() {
        Object item = sourceSpinner.getSelectedItem();
        if (getString(R.string.flashcard_set_favorite).equals(item)) {
            return -1;
        } else if (getString(R.string.flashcard_set_bookmark).equals(item)) {
            return 2;
        } else if (getString(R.string.flashcard_set_history).equals(item)) {
            return -3;
        }
        return -4;
    }

    /**
     * Favorites and history return counts cached at load time, bookmarks query the database on
     * each call, and random returns a fixed cap of 10000.
     */
    private int getSourceItemsCount(int selector) {
        if (selector == -1) {
            return favoriteCount;
        } else if (selector == 2) {
            List<Integer> bookmarks2 = new ArrayList<>();
            if (bookmarks != null) {
                for (Bookmark bookmark : bookmarks) {
                    // Only explicitly selected bookmarks with id above 0 are sent to the database;
                    // the "All" entry never is.
                    if (adapter.getSelectedIds().get(bookmark.id) && bookmark.id > 0) {
                        bookmarks2.add(bookmark.id);
                    }
                }
            }
            return db.getBookmarkItemsId(bookmarks2, 0, 0, 2).size();
        } else if (selector == -3) {
            // A spinner position outside 0 to 3 skips every branch and falls through to itemCount.
            if (historyTypeCompatSpinner.getSelectedItemPosition() == 0) {
                return historyLastDayCount;
            } else if (historyTypeCompatSpinner.getSelectedItemPosition() == 1) {
                return historyLastWeekCount;
            } else if (historyTypeCompatSpinner.getSelectedItemPosition() == 2) {
                return historyLastMonthCount;
            } else if (historyTypeCompatSpinner.getSelectedItemPosition() == 3) {
                return historyAllCount;
            }
        } else if (selector == -4) {
            return 10000; // Maximum items
        }
        return itemCount;
    }

    /**
     * Validates the count, copies dialog settings into currentSet, converts it to the subclass for
     * its source, checks that the source has items, then dismisses and launches the matching
     * player.
     */
    private void run() {
        Timber.v("jordan: " + "showFrameLayoutDialog: " + "run");
        Log.v("jordan", "showFrameLayoutDialog: " + "run");
        int numRequest;
        try {
            // Empty or non-numeric text, or a number too large for int, falls back to 10.
            numRequest = Integer.parseInt(countEditText.getText().toString());
        } catch (NumberFormatException e) {
            numRequest = 10;
        }

        // Zero and negative counts show an error on the field and keep the dialog open.
        if (numRequest < 1) {
            countEditText.setError(getString(R.string.the_count_can_not_be_zero));
            return;
        }
        // Counts above 1000 are cut down, so 2500 becomes 1000.
        numRequest = Math.min(numRequest, 1000);
        currentSet.setCount(numRequest);

        // order: 0 top-down, 1 random, 2 alphabetical
        int order;
        // Random is checked first, then top-down; if neither radio is checked the order is
        // alphabetical (2).
        if (setOrderRandom.isChecked()) {
            order = 1;
        } else if (setOrderTopDown.isChecked()) {
            order = 0;
        } else {
            order = 2;
        }
        currentSet.setOrder(order);
        // The Set stores 2 for description-first and 1 for title-first, unlike the 0 and 1 stored
        // under "show_type".
        currentSet.setShowFirst(showFirstDescription.isChecked() ? 2 : 1);
        currentSet.setAutomaticallyTTS(Configuration.isTtsSupport(getContext()) && ttsCheckBox.isChecked());
        // The title comes from the preview label, which onCreateDialog filled.
        currentSet.setTitle(setName.getText().toString());

        int sourceItemsCount;
        // Quizzes are matched before sources, so a quiz always uses the random cap of 10000.
        if (currentSet.getType() == TYPE_QUIZ) {
            sourceItemsCount = getSourceItemsCount(-4);
        } else if (currentSet.getSource() == -1) {
            sourceItemsCount = getSourceItemsCount(-1);
        } else if (currentSet.getSource() == -3) {
            sourceItemsCount = getSourceItemsCount(-3);
            // Copies the set into a HistorySet so the player receives the range: positions 0 to 3
            // become historyType 1 to 4.
            Set.HistorySet historyTrainingSet = new Set.HistorySet(currentSet);
            if (historyTypeCompatSpinner.getSelectedItemPosition() == 0) {
                historyTrainingSet.historyType = 1;
            } else if (historyTypeCompatSpinner.getSelectedItemPosition() == 1) {
                historyTrainingSet.historyType = 2;
            } else if (historyTypeCompatSpinner.getSelectedItemPosition() == 2) {
                historyTrainingSet.historyType = 3;
            } else {
                historyTrainingSet.historyType = 4;
            }
            // The cutoff is seconds since the epoch, as in initHistories; the "all" range uses -1.
            if (historyTrainingSet.historyType == 1) {
                historyTrainingSet.timeInterval = (int) ((currentTime - 86400000) / 1000);
            } else if (historyTrainingSet.historyType == 2) {
                historyTrainingSet.timeInterval = (int) ((currentTime - (86400000L * 7)) / 1000);
            } else if (historyTrainingSet.historyType == 3) {
                historyTrainingSet.timeInterval = (int) ((currentTime - (86400000L * 30)) / 1000);
            } else {
                historyTrainingSet.timeInterval = -1;
            }
            // Replacing currentSet makes the player and the analytics below see the subclass.
            this.currentSet = historyTrainingSet;
        } else if (currentSet.getSource() == -2) {
            sourceItemsCount = getSourceItemsCount(2);
            // Records the selected bookmark ids; when only "All" is selected the list is empty.
            Set.BookmarkSet bookmarkSet = new Set.BookmarkSet(currentSet);
            List<Integer> bookmarks2 = new ArrayList<>();
            for (Bookmark bookmark : bookmarks) {
                if (adapter.getSelectedIds().get(bookmark.id) && bookmark.id > 0) {
                    bookmarks2.add(bookmark.id);
                }
            }
            bookmarkSet.bookmarks = bookmarks2;
            this.currentSet = bookmarkSet;
        } else if (currentSet.getSource() == -4) {
            sourceItemsCount = getSourceItemsCount(-4);
            Set.RandomSet randomSet = new Set.RandomSet(currentSet);
            // language: 0 first, 1 second, 2 all
            randomSet.language = Configuration.isTwoLanguageSupport(getContext()) ? (languageSelectorCompatSpinner.getSelectedItemPosition() == 1 ? 0 : (languageSelectorCompatSpinner.getSelectedItemPosition() == 2 ? 1 : 2)) : 2;
            // Category ids are only recorded in category mode; "All" (id 0) is never included.
            if (Configuration.isCategoryModeEnabled(getContext())) {
                List<Integer> categories2 = new ArrayList<>();
                for (DictItem item : categories) {
                    CategoryItem categoryItem = (CategoryItem) item;
                    if (categoryRecyclerViewAdapter.getSelectedIds().get(categoryItem.id) && categoryItem.id > 0) {
                        categories2.add(categoryItem.id);
                    }
                }
                randomSet.categories = categories2;
            }
            this.currentSet = randomSet;
        } else {
            // Any other source passes the empty check below with a nominal count of 1.
            sourceItemsCount = 1;
        }
        // A source with no items shows a toast and leaves the dialog open.
        if (sourceItemsCount == 0) {
            Toast.makeText(getContext(), getString(R.string.no_items_found), Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is dismissed before the player is shown in the host's frame layout.
        dismiss();
        // The host activity must implement ComponentBox, or this cast throws.
        ComponentBox callback = (ComponentBox) getActivity();
        Timber.v(String.valueOf("jordan: " + "showFrameLayoutDialog: " + (callback == null)));
        if (callback != null) {
            if (type == TYPE_TRAINING) {
                callback.showFrameLayoutDialog(FlashcardPlayer.newInstance(currentSet), null, null);
            } else if (type == TYPE_QUIZ) {
                // The auto-next choice reaches the quiz player only through the set's variable
                // bundle.
                currentSet.getVariableBundle().putBoolean("auto_next_question", autoNextQuestionCheckBox.isChecked());
                callback.showFrameLayoutDialog(QuizPlayer.newInstance(currentSet), null, null);
            }

            // Analytics label the run by Set subclass and report the count after clamping to 1000.
            if (currentSet instanceof Set.HistorySet) {
                Helper.trackEvent(type == TYPE_TRAINING ? "training" : "quiz", "run", "history_set", numRequest);
            } else if (currentSet instanceof Set.BookmarkSet) {
                Helper.trackEvent(type == TYPE_TRAINING ? "training" : "quiz", "run", "bookmark_set", numRequest);
            } else if (currentSet instanceof Set.RandomSet) {
                Helper.trackEvent(type == TYPE_TRAINING ? "training" : "quiz", "run", "random_set", numRequest);
            } else if (currentSet instanceof Set.FavoriteSet) {
                Helper.trackEvent(type == TYPE_TRAINING ? "training" : "quiz", "run", "favorite_set", numRequest);
            } else {
                Helper.trackEvent(type == TYPE_TRAINING ? "training" : "quiz", "run", "custom_set", numRequest);
            }

            if (getActivity() != null) {
                if (getActivity() instanceof ComponentBox) {
                }
            }
        }
    }

    /**
     * button2 is the save button, which preview mode hides; button1 is run, which create mode
     * hides.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button2) {
            save();
        } else if (view.getId() == R.id.button1) {
            run();
        }
    }

    /**
     * Maps the selected source's code 2 to the bookmark code -2, leaves history's -3 as it is, and
     * treats every other source as favorites. It then shows a toast if the source yields no items.
     */
    private void save() {
        List<Integer> itemsId;

        {
            int selector = getSelectedSourceSelector();
            if (selector == -3) {
                selector = -3;
            } else if (selector == 2) {
                selector = -2;
            } else {
                selector = -1;
            }
            // getItems reads the count field and the bookmark and history widgets itself, so the
            // result follows whatever the form currently shows.
            itemsId = getItems(selector);
        }
        if (itemsId.size() == 0) {
            Toast.makeText(getContext(), getString(R.string.creating_set_not_found), Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Returns item ids from the database for a source code (-1 favorites, -2 bookmarks, -3
     * history, -4 random), limited by the count field.
     */
    private List<Integer> getItems(int selector) {
        List<Integer> itemsId;
        int numRequest;
        try {
            numRequest = Integer.parseInt(countEditText.getText().toString());
        } catch (NumberFormatException e) {
            numRequest = 10;
        }
        // Unlike run, the limit here is 10000 and there is no check for zero or negative values.
        numRequest = Math.min(numRequest, 10000);

        itemsId = new ArrayList<>();
        // Quiz previews return an empty list before any query.
        if (mode == MODE_PREVIEW) {
            if (currentSet.getType() == TYPE_QUIZ) {
                return itemsId;
            }
        }
        if (selector == -1) {
            itemsId = db.getFavoriteItemsId(numRequest, 0);
        } else if (selector == -2) {
            List<Integer> bookmarks2 = new ArrayList<>();
            for (Bookmark bookmark : bookmarks) {
                if (adapter.getSelectedIds().get(bookmark.id) && bookmark.id > 0) {
                    bookmarks2.add(bookmark.id);
                }
            }
            itemsId = db.getBookmarkItemsId(bookmarks2, numRequest, 0, 2);
        } else if (selector == -3) {
            // Positions 0 to 2 become cutoffs in seconds since the epoch; the "all" position and
            // any other value keep -1.
            int lastTime = -1;
            if (historyTypeCompatSpinner.getSelectedItemPosition() == 0) {
                lastTime = (int) ((currentTime - 86400000) / 1000);
            } else if (historyTypeCompatSpinner.getSelectedItemPosition() == 1) {
                lastTime = (int) ((currentTime - (86400000L * 7)) / 1000);
            } else if (historyTypeCompatSpinner.getSelectedItemPosition() == 2) {
                lastTime = (int) ((currentTime - (86400000L * 30)) / 1000);
            }
            itemsId = db.getHistoryItemsId(numRequest, lastTime, 0, 2);
        } else if (selector == -4) {
            // Stays null when category mode is off, which getItemsIdRandom receives as is; "All"
            // is never included.
            List<Integer> categories2 = null;
            if (Configuration.isCategoryModeEnabled(getContext())) {
                categories2 = new ArrayList<>();
                for (DictItem item : categories) {
                    CategoryItem categoryItem = (CategoryItem) item;
                    if (categoryRecyclerViewAdapter.getSelectedIds().get(categoryItem.id) && categoryItem.id > 0) {
                        categories2.add(categoryItem.id);
                    }
                }
            }
            // Same position-to-language mapping as run: 1 gives 0, 2 gives 1, and anything else
            // gives 2.
            if (Configuration.isTwoLanguageSupport(getContext())) {
                if (languageSelectorCompatSpinner.getSelectedItemPosition() == 1) {
                    itemsId = db.getItemsIdRandom(numRequest, 0, categories2);
                } else if (languageSelectorCompatSpinner.getSelectedItemPosition() == 2) {
                    itemsId = db.getItemsIdRandom(numRequest, 1, categories2);
                } else {
                    itemsId = db.getItemsIdRandom(numRequest, 2, categories2);
                }
            } else {
                itemsId = db.getItemsIdRandom(numRequest, 2, categories2);
            }
        }
        return itemsId;
    }

    /**
     * Persists the language and history positions; a change on any spinner, including the source
     * spinner, recomputes the panels and the count.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
        if (parent.getId() == languageSelectorCompatSpinner.getId()) {
            Configuration.setLastValue(getContext(), "last_flashcard_language", i);
        } else if (parent.getId() == historyTypeCompatSpinner.getId()) {
            Configuration.setLastValue(getContext(), "last_flashcard_history_type", i);
        }
        updateSourceLayout();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Keeps "All" (id 0) and specific entries mutually exclusive in whichever list was clicked,
     * then refreshes the available count.
     */
    @Override
    public void onBookmarkClicked(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter2, int id) {
        if (adapter2 == adapter) {
            // Picking "All" clears every other selection; the refresh is processed on a later
            // layout pass, so "All", put back afterwards, shows as selected.
            if (id == 0) {
                adapter.getSelectedIds().clear();
                adapter.notifyDataSetChanged();
                adapter.getSelectedIds().put(0, true);
            } else {
                // Picking a specific entry clears "All" and redraws only its row at position 0.
                if (adapter.getSelectedIds().get(0)) {
                    adapter.getSelectedIds().put(0, false);
                    adapter.notifyItemChanged(0);
                }
            }
        } else if (adapter2 == categoryRecyclerViewAdapter) {
            if (id == 0) {
                categoryRecyclerViewAdapter.getSelectedIds().clear();
                categoryRecyclerViewAdapter.notifyDataSetChanged();
                categoryRecyclerViewAdapter.getSelectedIds().put(0, true);
            } else {
                if (categoryRecyclerViewAdapter.getSelectedIds().get(0)) {
                    categoryRecyclerViewAdapter.getSelectedIds().put(0, false);
                    categoryRecyclerViewAdapter.notifyItemChanged(0);
                }
            }
        }
        updateSourceLayout();
    }

    /**
     * Only events where a button becomes checked are stored, so the paired unchecked events do not
     * overwrite the saved value.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (compoundButton.getId() == setOrderTopDown.getId() && b) {
            Configuration.setLastValue(getContext(), "order_type", 0);
        } else if (compoundButton.getId() == setOrderRandom.getId() && b) {
            Configuration.setLastValue(getContext(), "order_type", 1);
        } else if (compoundButton.getId() == setOrderAlphabetically.getId() && b) {
            Configuration.setLastValue(getContext(), "order_type", 2);
        } else if (compoundButton.getId() == showFirstTitle.getId() && b) {
            Configuration.setLastValue(getContext(), "show_type", 0);
        } else if (compoundButton.getId() == showFirstDescription.getId() && b) {
            Configuration.setLastValue(getContext(), "show_type", 1);
        }
    }

    /**
     * Spinner adapter over a list of strings; getItem returns the string itself, which
     * getSelectedSourceSelector compares against its labels.
     */
    public static class CustomAdapter extends BaseAdapter {
        Context context;
        List<String> values;
        LayoutInflater inflter;

        public CustomAdapter(Context applicationContext, List<String> values) {
            this.context = applicationContext;
            this.values = values;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return values.size();
        }

        @Override
        public Object getItem(int i) {
            return values.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; callers identify rows by position or by text.
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused.
            convertView = inflter.inflate(R.layout.spinner_card_view_item, null);
            TextView names = (TextView) convertView.findViewById(R.id.text1);
            names.setText(values.get(i));
            return convertView;
        }
    }
}
