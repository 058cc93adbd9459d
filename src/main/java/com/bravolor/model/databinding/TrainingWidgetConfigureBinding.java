/*
 * Wraps the inflated training_widget_configure layout, whose root must be a LinearLayout, in an
 * object with typed references to seven children: a button, a checkbox, a radio group and four
 * radio buttons. The inflate overloads end in bind, and bind builds an instance only when every
 * child is found, so all fields are non-null and fixed afterwards.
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

import com.bravolor.model.R;

public final class TrainingWidgetConfigureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final CheckBox checkboxAppName;

  /**
   * The group and the radio buttons are looked up separately by id, and this binding does not
   * check that the buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup radioTypeGroup;

  @NonNull
  public final RadioButton typeBookmark;

  @NonNull
  public final RadioButton typeFavorite;

  @NonNull
  public final RadioButton typeHistory;

  @NonNull
  public final RadioButton typeRandom;

  /**
   * The constructor is private, so bind is its only caller, and bind checks each argument first.
   */
  private TrainingWidgetConfigureBinding(@NonNull LinearLayout rootView, @NonNull Button addButton,
      @NonNull CheckBox checkboxAppName, @NonNull RadioGroup radioTypeGroup,
      @NonNull RadioButton typeBookmark, @NonNull RadioButton typeFavorite,
      @NonNull RadioButton typeHistory, @NonNull RadioButton typeRandom) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.checkboxAppName = checkboxAppName;
    this.radioTypeGroup = radioTypeGroup;
    this.typeBookmark = typeBookmark;
    this.typeFavorite = typeFavorite;
    this.typeHistory = typeHistory;
    this.typeRandom = typeRandom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrainingWidgetConfigureBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrainingWidgetConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached even when a parent is given. The parent then only supplies
    // layout params, and attaching is done explicitly so that bind sees the layout root.
    View root = inflater.inflate(R.layout.training_widget_configure, parent, false);
    // When this is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrainingWidgetConfigureBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores its id before the lookup, so at a break id names the view that was just not
    // found. For example, if add_button is present but checkbox_app_name is absent, the message
    // names checkbox_app_name.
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

      id = R.id.radio_type_group;
      RadioGroup radioTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioTypeGroup == null) {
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

      id = R.id.type_history;
      RadioButton typeHistory = ViewBindings.findChildViewById(rootView, id);
      if (typeHistory == null) {
        break missingId;
      }

      id = R.id.type_random;
      RadioButton typeRandom = ViewBindings.findChildViewById(rootView, id);
      if (typeRandom == null) {
        break missingId;
      }

      // The root is cast last, so a missing child is reported before a non-LinearLayout root
      // raises ClassCastException.
      return new TrainingWidgetConfigureBinding((LinearLayout) rootView, addButton,
          checkboxAppName, radioTypeGroup, typeBookmark, typeFavorite, typeHistory, typeRandom);
    }
    // id still holds the failed lookup here, and getResourceName expands it to its package, type
    // and entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
