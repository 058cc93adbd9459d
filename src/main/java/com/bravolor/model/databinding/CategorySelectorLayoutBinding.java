/*
 * Binds category_selector_layout, a LinearLayout row with a MaterialCheckBox, a LinearLayoutCompat
 * operation area, and edit and remove icons. Callers either inflate it or pass an existing root to
 * bind. bind requires all four children, tried in the order shown, and otherwise throws a
 * NullPointerException naming the first missing id.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class CategorySelectorLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCheckBox checkbox;

  @NonNull
  public final ImageView editButton;

  /**
   * Typed as LinearLayoutCompat, so the view with the operation_layout id must be that class or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final LinearLayoutCompat operationLayout;

  @NonNull
  public final ImageView removeButton;

  /**
   * Private, so each instance comes from bind with non-null children.
   */
  private CategorySelectorLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCheckBox checkbox, @NonNull ImageView editButton,
      @NonNull LinearLayoutCompat operationLayout, @NonNull ImageView removeButton) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.editButton = editButton;
    this.operationLayout = operationLayout;
    this.removeButton = removeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategorySelectorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the caller must add getRoot() to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategorySelectorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The addView below does the attaching and needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.category_selector_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategorySelectorLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check skips the return and falls through to the exception, leaving id at
    // the failed lookup.
    missingId: {
      id = R.id.checkbox;
      MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.edit_button;
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.operation_layout;
      LinearLayoutCompat operationLayout = ViewBindings.findChildViewById(rootView, id);
      if (operationLayout == null) {
        break missingId;
      }

      id = R.id.remove_button;
      ImageView removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws a ClassCastException.
      return new CategorySelectorLayoutBinding((LinearLayout) rootView, checkbox, editButton,
          operationLayout, removeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
