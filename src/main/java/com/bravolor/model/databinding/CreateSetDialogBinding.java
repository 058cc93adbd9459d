/*
 * Holds typed references to the views of the create_set_dialog layout, so callers reach each view
 * through a field instead of repeated id lookups. Callers either inflate the layout with one of
 * the two inflate methods or pass an already inflated view to bind. Both paths end in bind. It
 * looks up every required id below the root in a fixed order and stops at the first one that is
 * absent. Otherwise it builds an instance whose fields stay fixed for its lifetime, with getRoot
 * returning the outer LinearLayout.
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
import com.google.android.material.radiobutton.MaterialRadioButton;

/**
 * Implements ViewBinding so that code written against that interface can call getRoot. Every
 * public field is final and non-null, because bind refuses to build an instance while any
 * looked-up view is missing.
 */
public final class CreateSetDialogBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to LinearLayout. It is kept private and exposed only
   * through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The fields, the constructor parameters and the lookups in bind all follow the same order.
   * Adding or removing a view therefore means changing all three places in step.
   */
  @NonNull
  public final DialogTitle alertTitle;

  /**
   * Two CheckBox fields are bound here and as ttsCheckbox. This binding only exposes them; it
   * neither reads nor sets their checked state.
   */
  @NonNull
  public final CheckBox automaticallyGoToTheNextQuestionBtn;

  @NonNull
  public final LinearLayout automaticallyNextQuestionLayout;

  @NonNull
  public final LinearLayout bookmarkSourceLayout;

  /**
   * button1 to button4 are four separate fields, each tied to its own id. bind fails if any one of
   * them is absent, even when the others are present.
   */
  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final Button button4;

  @NonNull
  public final LinearLayout buttonPanel;

  /**
   * categoryRecyclerView and recyclerView below are bound to two distinct ids,
   * category_recycler_view and recycler_view. Mixing them up would still compile, since both are
   * RecyclerView.
   */
  @NonNull
  public final RecyclerView categoryRecyclerView;

  @NonNull
  public final LinearLayout categorySourceLayout;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final LinearLayout historySourceLayout;

  /**
   * The three spinners (history type, language and source) share the type AppCompatSpinner. The
   * binding attaches no adapter or listener to them.
   */
  @NonNull
  public final AppCompatSpinner historyTypeCompatSpinner;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final AppCompatSpinner languageCompatSpinner;

  @NonNull
  public final LinearLayout languageSelectorLayout;

  @NonNull
  public final TextView maxCount;

  /**
   * orderAlphabetically, orderRandom and orderTopDown accept any RadioButton, including
   * MaterialRadioButton, which extends it. showFirstDescription and showFirstTitle must be
   * MaterialRadioButton in the layout, or bind throws ClassCastException.
   */
  @NonNull
  public final RadioButton orderAlphabetically;

  @NonNull
  public final LinearLayout orderLayout;

  @NonNull
  public final RadioButton orderRandom;

  @NonNull
  public final RadioButton orderTopDown;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * setCount is an EditText while maxCount is a TextView. The binding exposes both views but
   * reads, parses and limits no value.
   */
  @NonNull
  public final EditText setCount;

  /**
   * setName is a TextView and setTitle is an EditText, so only setTitle is declared here as an
   * editable field.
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
  public final MaterialRadioButton showFirstDescription;

  @NonNull
  public final LinearLayout showFirstLayout;

  @NonNull
  public final MaterialRadioButton showFirstTitle;

  @NonNull
  public final AppCompatSpinner sourceCompatSpinner;

  @NonNull
  public final LinearLayout sourceLayout;

  @NonNull
  public final TextView sourceResultTextView;

  @NonNull
  public final LinearLayout titleTemplate;

  @NonNull
  public final LinearLayout topPanel;

  @NonNull
  public final CheckBox ttsCheckbox;

  @NonNull
  public final LinearLayout ttsLayout;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null. It
   * only stores each reference.
   */
  private CreateSetDialogBinding(@NonNull LinearLayout rootView, @NonNull DialogTitle alertTitle,
      @NonNull CheckBox automaticallyGoToTheNextQuestionBtn,
      @NonNull LinearLayout automaticallyNextQuestionLayout,
      @NonNull LinearLayout bookmarkSourceLayout, @NonNull Button button1, @NonNull Button button2,
      @NonNull Button button3, @NonNull Button button4, @NonNull LinearLayout buttonPanel,
      @NonNull RecyclerView categoryRecyclerView, @NonNull LinearLayout categorySourceLayout,
      @NonNull LinearLayout contentPanel, @NonNull LinearLayout historySourceLayout,
      @NonNull AppCompatSpinner historyTypeCompatSpinner, @NonNull ImageView icon,
      @NonNull AppCompatSpinner languageCompatSpinner, @NonNull LinearLayout languageSelectorLayout,
      @NonNull TextView maxCount, @NonNull RadioButton orderAlphabetically,
      @NonNull LinearLayout orderLayout, @NonNull RadioButton orderRandom,
      @NonNull RadioButton orderTopDown, @NonNull RecyclerView recyclerView,
      @NonNull EditText setCount, @NonNull TextView setName,
      @NonNull LinearLayout setNameEditTextLayout, @NonNull LinearLayout setNameLayout,
      @NonNull EditText setTitle, @NonNull MaterialRadioButton showFirstDescription,
      @NonNull LinearLayout showFirstLayout, @NonNull MaterialRadioButton showFirstTitle,
      @NonNull AppCompatSpinner sourceCompatSpinner, @NonNull LinearLayout sourceLayout,
      @NonNull TextView sourceResultTextView, @NonNull LinearLayout titleTemplate,
      @NonNull LinearLayout topPanel, @NonNull CheckBox ttsCheckbox,
      @NonNull LinearLayout ttsLayout) {
    this.rootView = rootView;
    this.alertTitle = alertTitle;
    this.automaticallyGoToTheNextQuestionBtn = automaticallyGoToTheNextQuestionBtn;
    this.automaticallyNextQuestionLayout = automaticallyNextQuestionLayout;
    this.bookmarkSourceLayout = bookmarkSourceLayout;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.buttonPanel = buttonPanel;
    this.categoryRecyclerView = categoryRecyclerView;
    this.categorySourceLayout = categorySourceLayout;
    this.contentPanel = contentPanel;
    this.historySourceLayout = historySourceLayout;
    this.historyTypeCompatSpinner = historyTypeCompatSpinner;
    this.icon = icon;
    this.languageCompatSpinner = languageCompatSpinner;
    this.languageSelectorLayout = languageSelectorLayout;
    this.maxCount = maxCount;
    this.orderAlphabetically = orderAlphabetically;
    this.orderLayout = orderLayout;
    this.orderRandom = orderRandom;
    this.orderTopDown = orderTopDown;
    this.recyclerView = recyclerView;
    this.setCount = setCount;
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
    this.topPanel = topPanel;
    this.ttsCheckbox = ttsCheckbox;
    this.ttsLayout = ttsLayout;
  }

  /**
   * Returns the same LinearLayout on every call. This is the view a caller attaches to a container
   * or shows.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the inflated root gets no layout params from a
   * container and is added nowhere.
   */
  @NonNull
  public static CreateSetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, it only supplies layout params, unless attachToParent asks for the root
   * to be added to it. A true attachToParent therefore requires a non-null parent, because addView
   * is called on it.
   */
  @NonNull
  public static CreateSetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent, and bind receives the view it expects.
    View root = inflater.inflate(R.layout.create_set_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so the same missing-view check applies however the layout was
    // obtained.
    return bind(root);
  }

  /**
   * Looks up each required id among the views below rootView and returns a binding only when all
   * of them are found. rootView must be a LinearLayout, otherwise the cast before the constructor
   * call throws ClassCastException.
   */
  @NonNull
  public static CreateSetDialogBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup just failed. Each step assigns it before its lookup.
    int id;
    // The labeled block acts as a forward jump: any null lookup breaks out to the error path,
    // while the success path returns from inside. Example: if set_count is missing, every lookup
    // through recycler_view succeeds, id becomes R.id.set_count, the lookup returns null, and the
    // exception names that id. Later ids are never checked.
    missingId: {
      id = R.id.alertTitle;
      // The generic lookup result is cast to DialogTitle on assignment. A view of another type
      // under this id therefore throws ClassCastException here, not the missing-view error.
      DialogTitle alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      id = R.id.automatically_go_to_the_next_question_btn;
      CheckBox automaticallyGoToTheNextQuestionBtn = ViewBindings.findChildViewById(rootView, id);
      if (automaticallyGoToTheNextQuestionBtn == null) {
        break missingId;
      }

      id = R.id.automatically_next_question_layout;
      LinearLayout automaticallyNextQuestionLayout = ViewBindings.findChildViewById(rootView, id);
      if (automaticallyNextQuestionLayout == null) {
        break missingId;
      }

      id = R.id.bookmark_source_layout;
      LinearLayout bookmarkSourceLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkSourceLayout == null) {
        break missingId;
      }

      id = R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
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

      id = R.id.history_source_layout;
      LinearLayout historySourceLayout = ViewBindings.findChildViewById(rootView, id);
      if (historySourceLayout == null) {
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

      id = R.id.language_compat_spinner;
      AppCompatSpinner languageCompatSpinner = ViewBindings.findChildViewById(rootView, id);
      if (languageCompatSpinner == null) {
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

      id = R.id.order_alphabetically;
      RadioButton orderAlphabetically = ViewBindings.findChildViewById(rootView, id);
      if (orderAlphabetically == null) {
        break missingId;
      }

      id = R.id.order_layout;
      LinearLayout orderLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderLayout == null) {
        break missingId;
      }

      id = R.id.order_random;
      RadioButton orderRandom = ViewBindings.findChildViewById(rootView, id);
      if (orderRandom == null) {
        break missingId;
      }

      id = R.id.order_top_down;
      RadioButton orderTopDown = ViewBindings.findChildViewById(rootView, id);
      if (orderTopDown == null) {
        break missingId;
      }

      // This id is distinct from category_recycler_view checked earlier. Each needs its own entry
      // in the layout.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.set_count;
      EditText setCount = ViewBindings.findChildViewById(rootView, id);
      if (setCount == null) {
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
      MaterialRadioButton showFirstDescription = ViewBindings.findChildViewById(rootView, id);
      if (showFirstDescription == null) {
        break missingId;
      }

      id = R.id.show_first_layout;
      LinearLayout showFirstLayout = ViewBindings.findChildViewById(rootView, id);
      if (showFirstLayout == null) {
        break missingId;
      }

      id = R.id.show_first_title;
      MaterialRadioButton showFirstTitle = ViewBindings.findChildViewById(rootView, id);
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

      // This is the last required id. Passing this check means all thirty-eight child lookups
      // succeeded.
      id = R.id.tts_layout;
      LinearLayout ttsLayout = ViewBindings.findChildViewById(rootView, id);
      if (ttsLayout == null) {
        break missingId;
      }

      // The arguments must match the constructor's parameter order exactly. Many neighbours share
      // a type, such as the LinearLayouts, so a swap would compile but bind the wrong view to a
      // field.
      return new CreateSetDialogBinding((LinearLayout) rootView, alertTitle,
          automaticallyGoToTheNextQuestionBtn, automaticallyNextQuestionLayout, bookmarkSourceLayout,
          button1, button2, button3, button4, buttonPanel, categoryRecyclerView, categorySourceLayout,
          contentPanel, historySourceLayout, historyTypeCompatSpinner, icon, languageCompatSpinner,
          languageSelectorLayout, maxCount, orderAlphabetically, orderLayout, orderRandom, orderTopDown,
          recyclerView, setCount, setName, setNameEditTextLayout, setNameLayout, setTitle,
          showFirstDescription, showFirstLayout, showFirstTitle, sourceCompatSpinner, sourceLayout,
          sourceResultTextView, titleTemplate, topPanel, ttsCheckbox, ttsLayout);
    }
    // Turns the numeric id left by the failed step into its resource name for the message, in the
    // package:type/entry form, for example ending in id/set_count.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported. Restoring it may expose the next missing id on the
    // following call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
