/*
 * Wraps the inflated word_generator_manager layout, whose root must be a LinearLayout, in an
 * object with typed references to twenty-five descendants: checkboxes, LinearLayouts, TextViews,
 * three buttons and one ImageView. The inflate overloads end in bind, which looks each view up by
 * id in a fixed order and builds the object only when none is missing. As a result, every public
 * field is non-null and never reassigned. Unlike the widget bindings, this one has no field for
 * the root; it is reachable only through getRoot.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;

public final class WordGeneratorManagerBinding implements ViewBinding {
  /**
   * This field is used only by getRoot, and none of the public fields refers to the same view.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * There are checkboxes for all, bookmark, category, favorite, history and note, each with a
   * layout field of the same prefix. searchLayout has no matching checkbox.
   */
  @NonNull
  public final CheckBox allCheckbox;

  @NonNull
  public final LinearLayout allLayout;

  @NonNull
  public final CheckBox bookmarkCheckbox;

  @NonNull
  public final LinearLayout bookmarkLayout;

  /**
   * Only bookmark, category and history have a selected-details TextView; all, favorite and note
   * do not.
   */
  @NonNull
  public final TextView bookmarkSelectedDetails;

  /**
   * These buttons are bound to the ids button1, button2 and button3, and this binding attaches no
   * listeners to them.
   */
  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  /**
   * The ids buttonPanel, contentPanel and topPanel are camel case, while most others are snake
   * case. Renaming an id in the layout changes its R.id constant and breaks the lookup at compile
   * time.
   */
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
  public final CheckBox noteCheckbox;

  @NonNull
  public final LinearLayout noteLayout;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final LinearLayout titleTemplate;

  @NonNull
  public final LinearLayout topPanel;

  /**
   * The constructor is private and takes the root plus all twenty-five views in field order. Only
   * bind calls it, after checking each view for null.
   */
  private WordGeneratorManagerBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox allCheckbox, @NonNull LinearLayout allLayout,
      @NonNull CheckBox bookmarkCheckbox, @NonNull LinearLayout bookmarkLayout,
      @NonNull TextView bookmarkSelectedDetails, @NonNull Button button1, @NonNull Button button2,
      @NonNull Button button3, @NonNull LinearLayout buttonPanel,
      @NonNull CheckBox categoryCheckbox, @NonNull LinearLayout categoryLayout,
      @NonNull TextView categorySelectedDetails, @NonNull TextView categoryText,
      @NonNull LinearLayout contentPanel, @NonNull CheckBox favoriteCheckbox,
      @NonNull LinearLayout favoriteLayout, @NonNull CheckBox historyCheckbox,
      @NonNull LinearLayout historyLayout, @NonNull TextView historySelectedDetails,
      @NonNull ImageView icon, @NonNull CheckBox noteCheckbox, @NonNull LinearLayout noteLayout,
      @NonNull LinearLayout searchLayout, @NonNull LinearLayout titleTemplate,
      @NonNull LinearLayout topPanel) {
    this.rootView = rootView;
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
    this.favoriteCheckbox = favoriteCheckbox;
    this.favoriteLayout = favoriteLayout;
    this.historyCheckbox = historyCheckbox;
    this.historyLayout = historyLayout;
    this.historySelectedDetails = historySelectedDetails;
    this.icon = icon;
    this.noteCheckbox = noteCheckbox;
    this.noteLayout = noteLayout;
    this.searchLayout = searchLayout;
    this.titleTemplate = titleTemplate;
    this.topPanel = topPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordGeneratorManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordGeneratorManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that the returned view is the layout root. Any attachment
    // happens afterwards through addView.
    View root = inflater.inflate(R.layout.word_generator_manager, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordGeneratorManagerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The scan stops at the first null, so a call reports only one missing id. If note_layout and
    // topPanel are both absent, the message names note_layout, and the failure for topPanel
    // appears only once note_layout is restored.
    missingId: {
      id = R.id.all_checkbox;
      // An absent id yields null. A view that has the id but another class fails the assignment
      // with ClassCastException and is not reported as missing.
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

      // Reordering these blocks changes which id is reported when several are missing, but not the
      // result when all are present.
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

      id = R.id.search_layout;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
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

      // The root is cast to LinearLayout only here, after every lookup has succeeded, so a missing
      // view is reported before a wrong root type surfaces as ClassCastException.
      return new WordGeneratorManagerBinding((LinearLayout) rootView, allCheckbox, allLayout,
          bookmarkCheckbox, bookmarkLayout, bookmarkSelectedDetails, button1, button2, button3,
          buttonPanel, categoryCheckbox, categoryLayout, categorySelectedDetails, categoryText,
          contentPanel, favoriteCheckbox, favoriteLayout, historyCheckbox, historyLayout,
          historySelectedDetails, icon, noteCheckbox, noteLayout, searchLayout, titleTemplate,
          topPanel);
    }
    // This line is reached only through a break, with id still set to the failed lookup.
    // getResourceName renders that id as package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException with the resource name, for example
    // "Missing required view with ID: com.bravolor.model:id/topPanel".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
