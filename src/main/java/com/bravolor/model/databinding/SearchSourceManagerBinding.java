/*
 * Binds the search_source_manager layout. inflate builds the view tree from the resource and
 * passes its root to bind, which resolves every required child by ID and returns one binding
 * holding them all. The root must be a LinearLayout, and all 30 child views must be present, since
 * none is optional. The binding keeps no state beyond these references, set once in the private
 * constructor, so callers read the public fields directly and use getRoot to place the layout in a
 * container.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.mainmodel.custom.DialogTitle;
import com.bravolor.model.R;

public final class SearchSourceManagerBinding implements ViewBinding {
  /**
   * Private so the root is reached only through getRoot, whose declared LinearLayout type spares
   * callers a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field refers to the exact instance found in the inflated tree, so changes
   * made through it show in the displayed layout. The fields are final and keep these instances
   * for the binding's lifetime.
   */
  @NonNull
  public final DialogTitle alertTitle;

  @NonNull
  public final CheckBox allCheckbox;

  @NonNull
  public final LinearLayout allLayout;

  @NonNull
  public final CheckBox bookmarkCheckbox;

  @NonNull
  public final LinearLayout bookmarkLayout;

  @NonNull
  public final TextView bookmarkSelectedDetails;

  /**
   * The three buttons are separate fields looked up by the IDs button1 to button3. bind fails if
   * any one is absent, even when a caller uses only some of them.
   */
  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final LinearLayout buttonPanel;

  @NonNull
  public final CheckBox categoryCheckbox;

  @NonNull
  public final LinearLayout categoryLayout;

  @NonNull
  public final TextView categorySelectedDetails;

  @NonNull
  public final TextView categoryText;

  @NonNull
  public final LinearLayout contentPanel;

  /**
   * endWithRadioButton and startWithRadioButton are held as two independent fields. This class
   * neither groups them nor unchecks one when the other is checked.
   */
  @NonNull
  public final RadioButton endWithRadioButton;

  @NonNull
  public final CheckBox favoriteCheckbox;

  @NonNull
  public final LinearLayout favoriteLayout;

  @NonNull
  public final CheckBox historyCheckbox;

  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final TextView historySelectedDetails;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CheckBox keyboardCheckbox;

  @NonNull
  public final LinearLayout keyboardLayout;

  @NonNull
  public final LinearLayout matchCriteriaLayout;

  @NonNull
  public final CheckBox noteCheckbox;

  @NonNull
  public final LinearLayout noteLayout;

  @NonNull
  public final RadioButton startWithRadioButton;

  @NonNull
  public final LinearLayout titleTemplate;

  @NonNull
  public final LinearLayout topPanel;

  /**
   * Private, so an instance comes only from bind, directly or through inflate, and bind passes
   * views it has already checked for null, which keeps every field non-null.
   */
  private SearchSourceManagerBinding(@NonNull LinearLayout rootView,
      @NonNull DialogTitle alertTitle, @NonNull CheckBox allCheckbox,
      @NonNull LinearLayout allLayout, @NonNull CheckBox bookmarkCheckbox,
      @NonNull LinearLayout bookmarkLayout, @NonNull TextView bookmarkSelectedDetails,
      @NonNull Button button1, @NonNull Button button2, @NonNull Button button3,
      @NonNull LinearLayout buttonPanel, @NonNull CheckBox categoryCheckbox,
      @NonNull LinearLayout categoryLayout, @NonNull TextView categorySelectedDetails,
      @NonNull TextView categoryText, @NonNull LinearLayout contentPanel,
      @NonNull RadioButton endWithRadioButton, @NonNull CheckBox favoriteCheckbox,
      @NonNull LinearLayout favoriteLayout, @NonNull CheckBox historyCheckbox,
      @NonNull LinearLayout historyLayout, @NonNull TextView historySelectedDetails,
      @NonNull ImageView icon, @NonNull CheckBox keyboardCheckbox,
      @NonNull LinearLayout keyboardLayout, @NonNull LinearLayout matchCriteriaLayout,
      @NonNull CheckBox noteCheckbox, @NonNull LinearLayout noteLayout,
      @NonNull RadioButton startWithRadioButton, @NonNull LinearLayout titleTemplate,
      @NonNull LinearLayout topPanel) {
    this.rootView = rootView;
    this.alertTitle = alertTitle;
    this.allCheckbox = allCheckbox;
    this.allLayout = allLayout;
    this.bookmarkCheckbox = bookmarkCheckbox;
    this.bookmarkLayout = bookmarkLayout;
    this.bookmarkSelectedDetails = bookmarkSelectedDetails;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.buttonPanel = buttonPanel;
    this.categoryCheckbox = categoryCheckbox;
    this.categoryLayout = categoryLayout;
    this.categorySelectedDetails = categorySelectedDetails;
    this.categoryText = categoryText;
    this.contentPanel = contentPanel;
    this.endWithRadioButton = endWithRadioButton;
    this.favoriteCheckbox = favoriteCheckbox;
    this.favoriteLayout = favoriteLayout;
    this.historyCheckbox = historyCheckbox;
    this.historyLayout = historyLayout;
    this.historySelectedDetails = historySelectedDetails;
    this.icon = icon;
    this.keyboardCheckbox = keyboardCheckbox;
    this.keyboardLayout = keyboardLayout;
    this.matchCriteriaLayout = matchCriteriaLayout;
    this.noteCheckbox = noteCheckbox;
    this.noteLayout = noteLayout;
    this.startWithRadioButton = startWithRadioButton;
    this.titleTemplate = titleTemplate;
    this.topPanel = topPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no parent-derived layout params, and the caller must add getRoot
   * to a container itself.
   */
  @NonNull
  public static SearchSourceManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchSourceManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater returns the layout's own root rather than the
    // parent, which is what bind needs. A given parent only supplies layout params, and addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.search_source_manager, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already-inflated view, as long as it is a LinearLayout containing all 30 IDs.
   * ViewBindings.findChildViewById searches below the root rather than matching the root itself.
   */
  @NonNull
  public static SearchSourceManagerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A break from this labelled block skips the return and lands on the error path after the
    // block, so each failed lookup needs only one statement to abort.
    missingId: {
      // id is reassigned before every lookup so that after a break it still holds the ID that
      // failed. For example, if icon is the first absent child, id equals R.id.icon when control
      // reaches the throw.
      id = R.id.alertTitle;
      // The generic lookup takes its type from the variable, so a view with this ID but an
      // incompatible class raises ClassCastException here rather than taking the missing-ID path.
      DialogTitle alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      id = R.id.all_checkbox;
      CheckBox allCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (allCheckbox == null) {
        break missingId;
      }

      id = R.id.all_layout;
      LinearLayout allLayout = ViewBindings.findChildViewById(rootView, id);
      if (allLayout == null) {
        break missingId;
      }

      id = R.id.bookmark_checkbox;
      CheckBox bookmarkCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkCheckbox == null) {
        break missingId;
      }

      id = R.id.bookmark_layout;
      LinearLayout bookmarkLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkLayout == null) {
        break missingId;
      }

      id = R.id.bookmark_selected_details;
      TextView bookmarkSelectedDetails = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkSelectedDetails == null) {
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

      // The order of checks decides which ID is reported. If both buttonPanel and topPanel are
      // missing, only buttonPanel is named, because it is checked earlier.
      id = R.id.buttonPanel;
      LinearLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPanel == null) {
        break missingId;
      }

      id = R.id.category_checkbox;
      CheckBox categoryCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (categoryCheckbox == null) {
        break missingId;
      }

      id = R.id.category_layout;
      LinearLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
        break missingId;
      }

      id = R.id.category_selected_details;
      TextView categorySelectedDetails = ViewBindings.findChildViewById(rootView, id);
      if (categorySelectedDetails == null) {
        break missingId;
      }

      id = R.id.category_text;
      TextView categoryText = ViewBindings.findChildViewById(rootView, id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.contentPanel;
      LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.end_with_radio_button;
      RadioButton endWithRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (endWithRadioButton == null) {
        break missingId;
      }

      id = R.id.favorite_checkbox;
      CheckBox favoriteCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (favoriteCheckbox == null) {
        break missingId;
      }

      id = R.id.favorite_layout;
      LinearLayout favoriteLayout = ViewBindings.findChildViewById(rootView, id);
      if (favoriteLayout == null) {
        break missingId;
      }

      id = R.id.history_checkbox;
      CheckBox historyCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (historyCheckbox == null) {
        break missingId;
      }

      id = R.id.history_layout;
      LinearLayout historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }

      id = R.id.history_selected_details;
      TextView historySelectedDetails = ViewBindings.findChildViewById(rootView, id);
      if (historySelectedDetails == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.keyboard_checkbox;
      CheckBox keyboardCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (keyboardCheckbox == null) {
        break missingId;
      }

      id = R.id.keyboard_layout;
      LinearLayout keyboardLayout = ViewBindings.findChildViewById(rootView, id);
      if (keyboardLayout == null) {
        break missingId;
      }

      // Every lookup runs whether or not a caller later uses that view, so a layout lacking
      // match_criteria_layout cannot be bound by this class at all.
      id = R.id.match_criteria_layout;
      LinearLayout matchCriteriaLayout = ViewBindings.findChildViewById(rootView, id);
      if (matchCriteriaLayout == null) {
        break missingId;
      }

      id = R.id.note_checkbox;
      CheckBox noteCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (noteCheckbox == null) {
        break missingId;
      }

      id = R.id.note_layout;
      LinearLayout noteLayout = ViewBindings.findChildViewById(rootView, id);
      if (noteLayout == null) {
        break missingId;
      }

      id = R.id.start_with_radio_button;
      RadioButton startWithRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (startWithRadioButton == null) {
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

      // Reached only when all 30 lookups succeeded. The root cast comes after them, so a
      // non-LinearLayout root with a missing child reports the missing ID instead of a
      // ClassCastException.
      return new SearchSourceManagerBinding((LinearLayout) rootView, alertTitle, allCheckbox,
          allLayout, bookmarkCheckbox, bookmarkLayout, bookmarkSelectedDetails, button1, button2,
          button3, buttonPanel, categoryCheckbox, categoryLayout, categorySelectedDetails,
          categoryText, contentPanel, endWithRadioButton, favoriteCheckbox, favoriteLayout,
          historyCheckbox, historyLayout, historySelectedDetails, icon, keyboardCheckbox,
          keyboardLayout, matchCriteriaLayout, noteCheckbox, noteLayout, startWithRadioButton,
          titleTemplate, topPanel);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message. It
    // throws Resources.NotFoundException itself if the ID is unknown to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so callers that want to handle a missing
    // view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
