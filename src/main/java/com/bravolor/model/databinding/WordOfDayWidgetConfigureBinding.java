/*
 * Holds typed references to the children of the word_of_day_widget_configure layout: an add
 * button, an app-name checkbox, colour picker views, three text-size chips in a chip group and
 * four radio buttons in a radio group. Callers either inflate the layout through one of the
 * inflate methods, which hand the new root to bind, or call bind on a tree inflated elsewhere.
 * bind checks all fourteen ids before the private constructor runs, so every public field of an
 * instance is non-null.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.mainmodel.extension.ColorHorizontalScrollView;
import com.bravolor.model.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class WordOfDayWidgetConfigureBinding implements ViewBinding {
  /**
   * The view bind was given, cast to LinearLayout; getRoot hands back this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final CheckBox checkboxAppName;

  @NonNull
  public final LinearLayout colorPicker;

  /**
   * Typed as the app's ColorHorizontalScrollView, so bind fails with a ClassCastException if the
   * view under color_picker_scroll_view is of another class.
   */
  @NonNull
  public final ColorHorizontalScrollView colorPickerScrollView;

  @NonNull
  public final View colorPresenter;

  @NonNull
  public final Chip largeTextSize;

  @NonNull
  public final Chip normalTextSize;

  @NonNull
  public final RadioGroup radioTypeGroup;

  @NonNull
  public final Chip smallTextSize;

  @NonNull
  public final ChipGroup textSizeChipGroup;

  @NonNull
  public final RadioButton typeBookmark;

  @NonNull
  public final RadioButton typeFavorite;

  @NonNull
  public final RadioButton typeRandom;

  @NonNull
  public final RadioButton typeWordOfDay;

  /**
   * Private: only bind calls it, after every lookup has returned non-null, and it just stores the
   * references.
   */
  private WordOfDayWidgetConfigureBinding(@NonNull LinearLayout rootView, @NonNull Button addButton,
      @NonNull CheckBox checkboxAppName, @NonNull LinearLayout colorPicker,
      @NonNull ColorHorizontalScrollView colorPickerScrollView, @NonNull View colorPresenter,
      @NonNull Chip largeTextSize, @NonNull Chip normalTextSize, @NonNull RadioGroup radioTypeGroup,
      @NonNull Chip smallTextSize, @NonNull ChipGroup textSizeChipGroup,
      @NonNull RadioButton typeBookmark, @NonNull RadioButton typeFavorite,
      @NonNull RadioButton typeRandom, @NonNull RadioButton typeWordOfDay) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.checkboxAppName = checkboxAppName;
    this.colorPicker = colorPicker;
    this.colorPickerScrollView = colorPickerScrollView;
    this.colorPresenter = colorPresenter;
    this.largeTextSize = largeTextSize;
    this.normalTextSize = normalTextSize;
    this.radioTypeGroup = radioTypeGroup;
    this.smallTextSize = smallTextSize;
    this.textSizeChipGroup = textSizeChipGroup;
    this.typeBookmark = typeBookmark;
    this.typeFavorite = typeFavorite;
    this.typeRandom = typeRandom;
    this.typeWordOfDay = typeWordOfDay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no container to build layout
   * parameters from.
   */
  @NonNull
  public static WordOfDayWidgetConfigureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Needs a non-null parent when attachToParent is true, since parent.addView would otherwise
   * throw a NullPointerException.
   */
  @NonNull
  public static WordOfDayWidgetConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so inflate returns the layout's own root, which bind needs, while the
    // parent still supplies layout parameters; attaching is done separately below.
    View root = inflater.inflate(R.layout.word_of_day_widget_configure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup assigns the generic result to a typed local, so a view with the right id but an
   * incompatible class throws ClassCastException there, not the NullPointerException below.
   */
  @NonNull
  public static WordOfDayWidgetConfigureBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.add_button;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.checkbox_app_name;
      CheckBox checkboxAppName = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAppName == null) {
        break missingId;
      }

      id = R.id.color_picker;
      LinearLayout colorPicker = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker == null) {
        break missingId;
      }

      id = R.id.color_picker_scroll_view;
      ColorHorizontalScrollView colorPickerScrollView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerScrollView == null) {
        break missingId;
      }

      id = R.id.color_presenter;
      View colorPresenter = ViewBindings.findChildViewById(rootView, id);
      if (colorPresenter == null) {
        break missingId;
      }

      id = R.id.large_text_size;
      Chip largeTextSize = ViewBindings.findChildViewById(rootView, id);
      if (largeTextSize == null) {
        break missingId;
      }

      id = R.id.normal_text_size;
      Chip normalTextSize = ViewBindings.findChildViewById(rootView, id);
      if (normalTextSize == null) {
        break missingId;
      }

      id = R.id.radio_type_group;
      RadioGroup radioTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioTypeGroup == null) {
        break missingId;
      }

      id = R.id.small_text_size;
      Chip smallTextSize = ViewBindings.findChildViewById(rootView, id);
      if (smallTextSize == null) {
        break missingId;
      }

      id = R.id.text_size_chip_group;
      ChipGroup textSizeChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (textSizeChipGroup == null) {
        break missingId;
      }

      id = R.id.type_bookmark;
      RadioButton typeBookmark = ViewBindings.findChildViewById(rootView, id);
      if (typeBookmark == null) {
        break missingId;
      }

      id = R.id.type_favorite;
      RadioButton typeFavorite = ViewBindings.findChildViewById(rootView, id);
      if (typeFavorite == null) {
        break missingId;
      }

      id = R.id.type_random;
      RadioButton typeRandom = ViewBindings.findChildViewById(rootView, id);
      if (typeRandom == null) {
        break missingId;
      }

      id = R.id.type_word_of_day;
      RadioButton typeWordOfDay = ViewBindings.findChildViewById(rootView, id);
      if (typeWordOfDay == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all fourteen children were found, so a missing
      // child is reported before a wrong root type.
      return new WordOfDayWidgetConfigureBinding((LinearLayout) rootView, addButton,
          checkboxAppName, colorPicker, colorPickerScrollView, colorPresenter, largeTextSize,
          normalTextSize, radioTypeGroup, smallTextSize, textSizeChipGroup, typeBookmark,
          typeFavorite, typeRandom, typeWordOfDay);
    }
    // getResourceName gives the full package:type/name form. Example: if add_button is found but
    // checkbox_app_name is not, id still holds R.id.checkbox_app_name, so the message names that
    // resource and no later id is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
