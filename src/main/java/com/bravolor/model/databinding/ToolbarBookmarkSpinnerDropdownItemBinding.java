/*
 * Wraps the toolbar_bookmark_spinner_dropdown_item layout, whose root is the TextView itself. That
 * one view is exposed both as the root and as text1, and no lookups are done.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravolor.model.R;

public final class ToolbarBookmarkSpinnerDropdownItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private ToolbarBookmarkSpinnerDropdownItemBinding(@NonNull TextView rootView,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBookmarkSpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBookmarkSpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_bookmark_spinner_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBookmarkSpinnerDropdownItemBinding bind(@NonNull View rootView) {
    // A cast of null would pass silently, so this check is what stops a binding holding null in
    // both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 is not looked up among children: it is the root view cast to TextView, so it and
    // rootView are the same object.
    TextView text1 = (TextView) rootView;

    // A root that is not a TextView throws ClassCastException at the cast above, before
    // construction.
    return new ToolbarBookmarkSpinnerDropdownItemBinding((TextView) rootView, text1);
  }
}
