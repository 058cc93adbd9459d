/*
 * Binds the list_bookmark_manager_item card, giving fields for its checkbox and the LinearLayout
 * around it, an icon, count and text views, and a mainLayout container. bind looks up those six
 * children below the given root and returns a binding only when all are present; the inflate
 * overloads are a shortcut that inflate the layout first.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;
import com.google.android.material.card.MaterialCardView;

public final class ListBookmarkManagerItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final LinearLayout checkboxLayout;

  @NonNull
  public final TextView count;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView text;

  private ListBookmarkManagerItemBinding(@NonNull MaterialCardView rootView,
      @NonNull CheckBox checkbox, @NonNull LinearLayout checkboxLayout, @NonNull TextView count,
      @NonNull ImageView icon, @NonNull LinearLayout mainLayout, @NonNull TextView text) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.checkboxLayout = checkboxLayout;
    this.count = count;
    this.icon = icon;
    this.mainLayout = mainLayout;
    this.text = text;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListBookmarkManagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListBookmarkManagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view itself, so attaching happens only
    // through the explicit addView when attachToParent is true.
    View root = inflater.inflate(R.layout.list_bookmark_manager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListBookmarkManagerItemBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run in field order, and the first null result breaks out with id naming that
    // view; for example, a row missing count passes checkbox and checkbox_layout, then stops at
    // R.id.count without searching for icon, mainLayout or text.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.checkbox_layout;
      LinearLayout checkboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLayout == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // rootView is cast to MaterialCardView, so binding a view whose root is another type throws
      // ClassCastException even when all six children exist.
      return new ListBookmarkManagerItemBinding((MaterialCardView) rootView, checkbox,
          checkboxLayout, count, icon, mainLayout, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
