/*
 * Binds one inflated layout resource to typed references. The inflate methods build the view tree
 * from the training_manager_layout resource and hand its root to bind. bind looks up each required
 * child by ID, checks that it is present, and passes all of them with the root to a private
 * constructor. Fields are public, final and set once, so callers read widgets straight from the
 * instance instead of searching the tree again. No state is shared between instances and none
 * changes after construction. The one ordering rule is that a tree must exist before bind is
 * called, either from inflate or from a view the caller inflated earlier.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.mainmodel.custom.DialogTitle;
import com.bravolor.model.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * Instances come only from bind, because the constructor is private, and both inflate overloads
 * also go through bind, so every instance has passed the full presence check. The class holds view
 * references only and registers no listeners or callbacks of its own.
 */
public final class TrainingManagerLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is the same View object bind received,
   * narrowed to LinearLayout, so callers get back the exact root they inflated or passed in.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field below is assigned once in the constructor and is never null, because bind
   * throws before construction if any lookup yields null. Each declared type must match the view
   * class the layout uses under that ID. The lookup result is cast to this type in bind, so a
   * mismatch raises ClassCastException there.
   */
  @NonNull
  public final CheckBox autoNextQuestionCheckbox;

  @NonNull
  public final LinearLayout autoNextQuestionLayout;

  @NonNull
  public final RecyclerView bookmarkRecyclerView;

  @NonNull
  public final LinearLayout bookmarkSourceLayout;

  /**
   * button3 and button4 are typed only as Button, so callers get no more than the Button API even
   * if the layout uses a subclass.
   */
  @NonNull
  public final Button button3;

  @NonNull
  public final Button button4;

  @NonNull
  public final LinearLayout buttonPanel;

  @NonNull
  public final RecyclerView categoryRecyclerView;

  @NonNull
  public final LinearLayout categorySourceLayout;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final EditText countEditText;

  /**
   * DialogTitle comes from the com.bravolor.mainmodel.custom package, so the view under
   * dialog_title must be that class or a subclass for the cast in bind to succeed.
   */
  @NonNull
  public final DialogTitle dialogTitle;

  @NonNull
  public final RadioButton difficultyEasyRadioButton;

  @NonNull
  public final RadioButton difficultyHardRadioButton;

  @NonNull
  public final RadioButton difficultyMixedRadioButton;

  @NonNull
  public final RadioButton difficultyNormalRadioButton;

  @NonNull
  public final LinearLayout difficultySettingsLayout;

  @NonNull
  public final MaterialButton easyButton;

  @NonNull
  public final MaterialButton hardButton;

  @NonNull
  public final MaterialButton historyAllDay;

  @NonNull
  public final MaterialButton historyLast1Day;

  @NonNull
  public final MaterialButton historyLast30Day;

  @NonNull
  public final MaterialButton historyLast7Day;

  @NonNull
  public final LinearLayout historySourceLayout;

  /**
   * This class does not relate the group to the history MaterialButton fields above it; any
   * nesting of those buttons inside it comes from the layout alone.
   */
  @NonNull
  public final MaterialButtonToggleGroup historyTypeButtonGroup;

  /**
   * historyTypeCompatSpinner and sourceCompatSpinner are bound as plain AppCompatSpinner
   * references. No adapter or selection is set here, so any items come from the layout or from
   * caller code.
   */
  @NonNull
  public final AppCompatSpinner historyTypeCompatSpinner;

  /**
   * icon is a plain ImageView; nothing here sets a drawable or visibility.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final MaterialButton languageAll;

  @NonNull
  public final MaterialButtonToggleGroup languageButtonGroup;

  @NonNull
  public final MaterialButton languageFirst;

  @NonNull
  public final MaterialButton languageSecond;

  @NonNull
  public final LinearLayout languageSelectorLayout;

  /**
   * maxCount is read-only TextView text, separate from the editable countEditText. This class
   * imposes no relation between their contents.
   */
  @NonNull
  public final TextView maxCount;

  @NonNull
  public final MaterialButton mixedButton;

  @NonNull
  public final MaterialButton normalButton;

  @NonNull
  public final MaterialButton orderAlphabetically;

  @NonNull
  public final LinearLayout orderLayout;

  @NonNull
  public final MaterialButton orderRandom;

  @NonNull
  public final MaterialButton orderTopDown;

  @NonNull
  public final Button runButton;

  @NonNull
  public final Button saveButton;

  /**
   * setName is a TextView and setTitle an EditText. The types here, not the names, decide which of
   * the two accepts typed input.
   */
  @NonNull
  public final TextView setName;

  @NonNull
  public final LinearLayout setNameEditTextLayout;

  @NonNull
  public final LinearLayout setNameLayout;

  @NonNull
  public final EditText setTitle;

  @NonNull
  public final MaterialButton showFirstDescription;

  @NonNull
  public final LinearLayout showFirstLayout;

  @NonNull
  public final MaterialButton showFirstTitle;

  @NonNull
  public final AppCompatSpinner sourceCompatSpinner;

  @NonNull
  public final LinearLayout sourceLayout;

  @NonNull
  public final TextView sourceResultTextView;

  @NonNull
  public final LinearLayout titleTemplate;

  /**
   * toggleButton, toggleButtonsdsd and toggleButtonsdsdsd are all MaterialButtonToggleGroup and
   * are bound by three distinct IDs, so each must exist as a separate view in the layout.
   */
  @NonNull
  public final MaterialButtonToggleGroup toggleButton;

  @NonNull
  public final MaterialButtonToggleGroup toggleButtonsdsd;

  @NonNull
  public final MaterialButtonToggleGroup toggleButtonsdsdsd;

  @NonNull
  public final LinearLayout topPanel;

  @NonNull
  public final CheckBox ttsCheckbox;

  @NonNull
  public final LinearLayout ttsLayout;

  /**
   * Takes the root plus one argument per public field, in the same order as the field list. bind
   * is the only caller. Swapping two same-typed parameters, such as two of the many LinearLayout
   * ones, would still compile but silently swap widgets, so both lists must change together.
   */
  private TrainingManagerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox autoNextQuestionCheckbox, @NonNull LinearLayout autoNextQuestionLayout,
      @NonNull RecyclerView bookmarkRecyclerView, @NonNull LinearLayout bookmarkSourceLayout,
      @NonNull Button button3, @NonNull Button button4, @NonNull LinearLayout buttonPanel,
      @NonNull RecyclerView categoryRecyclerView, @NonNull LinearLayout categorySourceLayout,
      @NonNull LinearLayout contentPanel, @NonNull EditText countEditText,
      @NonNull DialogTitle dialogTitle, @NonNull RadioButton difficultyEasyRadioButton,
      @NonNull RadioButton difficultyHardRadioButton,
      @NonNull RadioButton difficultyMixedRadioButton,
      @NonNull RadioButton difficultyNormalRadioButton,
      @NonNull LinearLayout difficultySettingsLayout, @NonNull MaterialButton easyButton,
      @NonNull MaterialButton hardButton, @NonNull MaterialButton historyAllDay,
      @NonNull MaterialButton historyLast1Day, @NonNull MaterialButton historyLast30Day,
      @NonNull MaterialButton historyLast7Day, @NonNull LinearLayout historySourceLayout,
      @NonNull MaterialButtonToggleGroup historyTypeButtonGroup,
      @NonNull AppCompatSpinner historyTypeCompatSpinner, @NonNull ImageView icon,
      @NonNull MaterialButton languageAll, @NonNull MaterialButtonToggleGroup languageButtonGroup,
      @NonNull MaterialButton languageFirst, @NonNull MaterialButton languageSecond,
      @NonNull LinearLayout languageSelectorLayout, @NonNull TextView maxCount,
      @NonNull MaterialButton mixedButton, @NonNull MaterialButton normalButton,
      @NonNull MaterialButton orderAlphabetically, @NonNull LinearLayout orderLayout,
      @NonNull MaterialButton orderRandom, @NonNull MaterialButton orderTopDown,
      @NonNull Button runButton, @NonNull Button saveButton, @NonNull TextView setName,
      @NonNull LinearLayout setNameEditTextLayout, @NonNull LinearLayout setNameLayout,
      @NonNull EditText setTitle, @NonNull MaterialButton showFirstDescription,
      @NonNull LinearLayout showFirstLayout, @NonNull MaterialButton showFirstTitle,
      @NonNull AppCompatSpinner sourceCompatSpinner, @NonNull LinearLayout sourceLayout,
      @NonNull TextView sourceResultTextView, @NonNull LinearLayout titleTemplate,
      @NonNull MaterialButtonToggleGroup toggleButton,
      @NonNull MaterialButtonToggleGroup toggleButtonsdsd,
      @NonNull MaterialButtonToggleGroup toggleButtonsdsdsd, @NonNull LinearLayout topPanel,
      @NonNull CheckBox ttsCheckbox, @NonNull LinearLayout ttsLayout) {
    // Assignments only; the constructor touches no view, so building the binding never alters the
    // hierarchy or its listeners.
    this.rootView = rootView;
    this.autoNextQuestionCheckbox = autoNextQuestionCheckbox;
    this.autoNextQuestionLayout = autoNextQuestionLayout;
    this.bookmarkRecyclerView = bookmarkRecyclerView;
    this.bookmarkSourceLayout = bookmarkSourceLayout;
    this.button3 = button3;
    this.button4 = button4;
    this.buttonPanel = buttonPanel;
    this.categoryRecyclerView = categoryRecyclerView;
    this.categorySourceLayout = categorySourceLayout;
    this.contentPanel = contentPanel;
    this.countEditText = countEditText;
    this.dialogTitle = dialogTitle;
    this.difficultyEasyRadioButton = difficultyEasyRadioButton;
    this.difficultyHardRadioButton = difficultyHardRadioButton;
    this.difficultyMixedRadioButton = difficultyMixedRadioButton;
    this.difficultyNormalRadioButton = difficultyNormalRadioButton;
    this.difficultySettingsLayout = difficultySettingsLayout;
    this.easyButton = easyButton;
    this.hardButton = hardButton;
    this.historyAllDay = historyAllDay;
    this.historyLast1Day = historyLast1Day;
    this.historyLast30Day = historyLast30Day;
    this.historyLast7Day = historyLast7Day;
    this.historySourceLayout = historySourceLayout;
    this.historyTypeButtonGroup = historyTypeButtonGroup;
    this.historyTypeCompatSpinner = historyTypeCompatSpinner;
    this.icon = icon;
    this.languageAll = languageAll;
    this.languageButtonGroup = languageButtonGroup;
    this.languageFirst = languageFirst;
    this.languageSecond = languageSecond;
    this.languageSelectorLayout = languageSelectorLayout;
    this.maxCount = maxCount;
    this.mixedButton = mixedButton;
    this.normalButton = normalButton;
    this.orderAlphabetically = orderAlphabetically;
    this.orderLayout = orderLayout;
    this.orderRandom = orderRandom;
    this.orderTopDown = orderTopDown;
    this.runButton = runButton;
    this.saveButton = saveButton;
    this.setName = setName;
    this.setNameEditTextLayout = setNameEditTextLayout;
    this.setNameLayout = setNameLayout;
    this.setTitle = setTitle;
    this.showFirstDescription = showFirstDescription;
    this.showFirstLayout = showFirstLayout;
    this.showFirstTitle = showFirstTitle;
    this.sourceCompatSpinner = sourceCompatSpinner;
    this.sourceLayout = sourceLayout;
    this.sourceResultTextView = sourceResultTextView;
    this.titleTemplate = titleTemplate;
    this.toggleButton = toggleButton;
    this.toggleButtonsdsd = toggleButtonsdsd;
    this.toggleButtonsdsdsd = toggleButtonsdsdsd;
    this.topPanel = topPanel;
    this.ttsCheckbox = ttsCheckbox;
    this.ttsLayout = ttsLayout;
  }

  /**
   * Satisfies ViewBinding. The covariant LinearLayout return type lets callers use LinearLayout
   * methods on the root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The root's layout attributes therefore get no
   * container to build layout params from, and the caller must add the root somewhere itself, for
   * example with setContentView or addView.
   */
  @NonNull
  public static TrainingManagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because it is dereferenced
   * to add the root. When attachToParent is false, parent may be null.
   */
  @NonNull
  public static TrainingManagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always false for attachment. LayoutInflater then uses parent only to build
    // layout params and returns the inflated root itself rather than parent. That keeps the
    // returned View equal to the layout's top element, which bind and getRoot rely on.
    View root = inflater.inflate(R.layout.training_manager_layout, parent, false);
    // Attachment happens before bind runs, so if bind throws for a missing child, the root has
    // already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Hands all lookup and validation to bind, so both inflate paths and direct binding apply the
    // same checks.
    return bind(root);
  }

  /**
   * Binds an existing tree, such as one the caller inflated or one already inside a parent.
   * rootView must be a LinearLayout, because it is cast at the end and returned unchanged by
   * getRoot.
   */
  @NonNull
  public static TrainingManagerLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Labeled block: each break jumps past the return with id still holding the ID that failed, so
    // one variable tracks the failure for all lookups. Falling out of the block therefore always
    // means some lookup returned null.
    missingId: {
      // findChildViewById searches the views under rootView and returns null when none carries the
      // ID. The lookups run in field-name order, which only decides which ID is reported when
      // several are absent. Example: if both bookmark_recycler_view and tts_layout were missing,
      // the exception names bookmark_recycler_view, since it is checked first and the block is
      // left at once.
      id = R.id.auto_next_question_checkbox;
      CheckBox autoNextQuestionCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (autoNextQuestionCheckbox == null) {
        break missingId;
      }

      id = R.id.auto_next_question_layout;
      LinearLayout autoNextQuestionLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoNextQuestionLayout == null) {
        break missingId;
      }

      id = R.id.bookmark_recycler_view;
      RecyclerView bookmarkRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkRecyclerView == null) {
        break missingId;
      }

      id = R.id.bookmark_source_layout;
      LinearLayout bookmarkSourceLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkSourceLayout == null) {
        break missingId;
      }

      id = R.id.button3;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button4;
      Button button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.buttonPanel;
      LinearLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPanel == null) {
        break missingId;
      }

      id = R.id.category_recycler_view;
      RecyclerView categoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.category_source_layout;
      LinearLayout categorySourceLayout = ViewBindings.findChildViewById(rootView, id);
      if (categorySourceLayout == null) {
        break missingId;
      }

      id = R.id.contentPanel;
      LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.count_edit_text;
      EditText countEditText = ViewBindings.findChildViewById(rootView, id);
      if (countEditText == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      // If the view under dialog_title is not a DialogTitle, this assignment throws
      // ClassCastException instead of taking the missing-ID path. Type mismatches and absent views
      // therefore fail with different exceptions.
      DialogTitle dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.difficulty_easy_radio_button;
      RadioButton difficultyEasyRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (difficultyEasyRadioButton == null) {
        break missingId;
      }

      id = R.id.difficulty_hard_radio_button;
      RadioButton difficultyHardRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (difficultyHardRadioButton == null) {
        break missingId;
      }

      id = R.id.difficulty_mixed_radio_button;
      RadioButton difficultyMixedRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (difficultyMixedRadioButton == null) {
        break missingId;
      }

      id = R.id.difficulty_normal_radio_button;
      RadioButton difficultyNormalRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (difficultyNormalRadioButton == null) {
        break missingId;
      }

      id = R.id.difficulty_settings_layout;
      LinearLayout difficultySettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (difficultySettingsLayout == null) {
        break missingId;
      }

      id = R.id.easy_button;
      MaterialButton easyButton = ViewBindings.findChildViewById(rootView, id);
      if (easyButton == null) {
        break missingId;
      }

      id = R.id.hard_button;
      MaterialButton hardButton = ViewBindings.findChildViewById(rootView, id);
      if (hardButton == null) {
        break missingId;
      }

      id = R.id.history_all_day;
      MaterialButton historyAllDay = ViewBindings.findChildViewById(rootView, id);
      if (historyAllDay == null) {
        break missingId;
      }

      id = R.id.history_last_1_day;
      MaterialButton historyLast1Day = ViewBindings.findChildViewById(rootView, id);
      if (historyLast1Day == null) {
        break missingId;
      }

      id = R.id.history_last_30_day;
      MaterialButton historyLast30Day = ViewBindings.findChildViewById(rootView, id);
      if (historyLast30Day == null) {
        break missingId;
      }

      id = R.id.history_last_7_day;
      MaterialButton historyLast7Day = ViewBindings.findChildViewById(rootView, id);
      if (historyLast7Day == null) {
        break missingId;
      }

      id = R.id.history_source_layout;
      LinearLayout historySourceLayout = ViewBindings.findChildViewById(rootView, id);
      if (historySourceLayout == null) {
        break missingId;
      }

      id = R.id.history_type_button_group;
      MaterialButtonToggleGroup historyTypeButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (historyTypeButtonGroup == null) {
        break missingId;
      }

      id = R.id.history_type_compat_spinner;
      AppCompatSpinner historyTypeCompatSpinner = ViewBindings.findChildViewById(rootView, id);
      if (historyTypeCompatSpinner == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.language_all;
      MaterialButton languageAll = ViewBindings.findChildViewById(rootView, id);
      if (languageAll == null) {
        break missingId;
      }

      id = R.id.language_button_group;
      MaterialButtonToggleGroup languageButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (languageButtonGroup == null) {
        break missingId;
      }

      id = R.id.language_first;
      MaterialButton languageFirst = ViewBindings.findChildViewById(rootView, id);
      if (languageFirst == null) {
        break missingId;
      }

      id = R.id.language_second;
      MaterialButton languageSecond = ViewBindings.findChildViewById(rootView, id);
      if (languageSecond == null) {
        break missingId;
      }

      id = R.id.language_selector_layout;
      LinearLayout languageSelectorLayout = ViewBindings.findChildViewById(rootView, id);
      if (languageSelectorLayout == null) {
        break missingId;
      }

      id = R.id.max_count;
      TextView maxCount = ViewBindings.findChildViewById(rootView, id);
      if (maxCount == null) {
        break missingId;
      }

      id = R.id.mixed_button;
      MaterialButton mixedButton = ViewBindings.findChildViewById(rootView, id);
      if (mixedButton == null) {
        break missingId;
      }

      id = R.id.normal_button;
      MaterialButton normalButton = ViewBindings.findChildViewById(rootView, id);
      if (normalButton == null) {
        break missingId;
      }

      id = R.id.order_alphabetically;
      MaterialButton orderAlphabetically = ViewBindings.findChildViewById(rootView, id);
      if (orderAlphabetically == null) {
        break missingId;
      }

      id = R.id.order_layout;
      LinearLayout orderLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderLayout == null) {
        break missingId;
      }

      id = R.id.order_random;
      MaterialButton orderRandom = ViewBindings.findChildViewById(rootView, id);
      if (orderRandom == null) {
        break missingId;
      }

      id = R.id.order_top_down;
      MaterialButton orderTopDown = ViewBindings.findChildViewById(rootView, id);
      if (orderTopDown == null) {
        break missingId;
      }

      id = R.id.run_button;
      Button runButton = ViewBindings.findChildViewById(rootView, id);
      if (runButton == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.set_name;
      TextView setName = ViewBindings.findChildViewById(rootView, id);
      if (setName == null) {
        break missingId;
      }

      id = R.id.set_name_edit_text_layout;
      LinearLayout setNameEditTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (setNameEditTextLayout == null) {
        break missingId;
      }

      id = R.id.set_name_layout;
      LinearLayout setNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (setNameLayout == null) {
        break missingId;
      }

      id = R.id.set_title;
      EditText setTitle = ViewBindings.findChildViewById(rootView, id);
      if (setTitle == null) {
        break missingId;
      }

      id = R.id.show_first_description;
      MaterialButton showFirstDescription = ViewBindings.findChildViewById(rootView, id);
      if (showFirstDescription == null) {
        break missingId;
      }

      id = R.id.show_first_layout;
      LinearLayout showFirstLayout = ViewBindings.findChildViewById(rootView, id);
      if (showFirstLayout == null) {
        break missingId;
      }

      id = R.id.show_first_title;
      MaterialButton showFirstTitle = ViewBindings.findChildViewById(rootView, id);
      if (showFirstTitle == null) {
        break missingId;
      }

      id = R.id.source_compat_spinner;
      AppCompatSpinner sourceCompatSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sourceCompatSpinner == null) {
        break missingId;
      }

      id = R.id.source_layout;
      LinearLayout sourceLayout = ViewBindings.findChildViewById(rootView, id);
      if (sourceLayout == null) {
        break missingId;
      }

      id = R.id.source_result_text_view;
      TextView sourceResultTextView = ViewBindings.findChildViewById(rootView, id);
      if (sourceResultTextView == null) {
        break missingId;
      }

      id = R.id.title_template;
      LinearLayout titleTemplate = ViewBindings.findChildViewById(rootView, id);
      if (titleTemplate == null) {
        break missingId;
      }

      id = R.id.toggleButton;
      // Each toggle group is required on its own. A layout that drops any one of them makes bind
      // fail, even if no code ever reads that field.
      MaterialButtonToggleGroup toggleButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }

      id = R.id.toggleButtonsdsd;
      MaterialButtonToggleGroup toggleButtonsdsd = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonsdsd == null) {
        break missingId;
      }

      id = R.id.toggleButtonsdsdsd;
      MaterialButtonToggleGroup toggleButtonsdsdsd = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonsdsdsd == null) {
        break missingId;
      }

      id = R.id.topPanel;
      LinearLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      id = R.id.tts_checkbox;
      CheckBox ttsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ttsCheckbox == null) {
        break missingId;
      }

      // Last required lookup; reaching the return below means all 58 child views were found.
      id = R.id.tts_layout;
      LinearLayout ttsLayout = ViewBindings.findChildViewById(rootView, id);
      if (ttsLayout == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds. A root that is not a LinearLayout
      // therefore passes every child check and then fails here with ClassCastException, not with
      // the missing-view exception.
      return new TrainingManagerLayoutBinding((LinearLayout) rootView, autoNextQuestionCheckbox,
          autoNextQuestionLayout, bookmarkRecyclerView, bookmarkSourceLayout, button3, button4,
          buttonPanel, categoryRecyclerView, categorySourceLayout, contentPanel, countEditText,
          dialogTitle, difficultyEasyRadioButton, difficultyHardRadioButton,
          difficultyMixedRadioButton, difficultyNormalRadioButton, difficultySettingsLayout,
          easyButton, hardButton, historyAllDay, historyLast1Day, historyLast30Day,
          historyLast7Day, historySourceLayout, historyTypeButtonGroup, historyTypeCompatSpinner,
          icon, languageAll, languageButtonGroup, languageFirst, languageSecond,
          languageSelectorLayout, maxCount, mixedButton, normalButton, orderAlphabetically,
          orderLayout, orderRandom, orderTopDown, runButton, saveButton, setName,
          setNameEditTextLayout, setNameLayout, setTitle, showFirstDescription, showFirstLayout,
          showFirstTitle, sourceCompatSpinner, sourceLayout, sourceResultTextView, titleTemplate,
          toggleButton, toggleButtonsdsd, toggleButtonsdsdsd, topPanel, ttsCheckbox, ttsLayout);
    }
    // Reached only through a break. getResourceName turns the integer ID into its full resource
    // name in package:type/entry form, so the message names the view. For the first lookup, for
    // example, it would end in id/auto_next_question_checkbox.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so callers are not forced to handle it. An
    // incomplete layout fails at bind time instead of later, at the first access to a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
