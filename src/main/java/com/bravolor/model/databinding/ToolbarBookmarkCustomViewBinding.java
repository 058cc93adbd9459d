/*
 * Binds the toolbar_bookmark_custom_view layout, a LinearLayout holding an ImageView and a Spinner
 * that are both required. inflate creates the tree and delegates to bind. bind resolves the two
 * children by id and fails fast, naming the first that is absent.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;

public final class ToolbarBookmarkCustomViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bookmarkToolbarDownIcon;

  @NonNull
  public final Spinner bookmarkToolbarSpinner;

  private ToolbarBookmarkCustomViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bookmarkToolbarDownIcon, @NonNull Spinner bookmarkToolbarSpinner) {
    this.rootView = rootView;
    this.bookmarkToolbarDownIcon = bookmarkToolbarDownIcon;
    this.bookmarkToolbarSpinner = bookmarkToolbarSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBookmarkCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBookmarkCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here. When attachToParent is true it must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.toolbar_bookmark_custom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBookmarkCustomViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // A break from this block means one of the two lookups returned null, and id holds the id of
    // that lookup.
    missingId: {
      id = R.id.bookmark_toolbar_down_icon;
      // This is checked before the spinner. If both views are missing, the message names
      // bookmark_toolbar_down_icon, not the spinner.
      ImageView bookmarkToolbarDownIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkToolbarDownIcon == null) {
        break missingId;
      }

      id = R.id.bookmark_toolbar_spinner;
      Spinner bookmarkToolbarSpinner = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkToolbarSpinner == null) {
        break missingId;
      }

      // Both children exist here. The root must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new ToolbarBookmarkCustomViewBinding((LinearLayout) rootView, bookmarkToolbarDownIcon,
          bookmarkToolbarSpinner);
    }
    // getResourceName turns the stored int id into a readable package:type/entry name, so the
    // exception shows which id was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
