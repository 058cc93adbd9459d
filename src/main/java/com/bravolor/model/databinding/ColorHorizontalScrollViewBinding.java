/*
 * Binds color_horizontal_scroll_view, a LinearLayout root with one required child LinearLayout
 * found by the scroll_view id. bind exposes the root twice, through getRoot and through the public
 * root field, and builds the binding only if that child exists.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;

public final class ColorHorizontalScrollViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout scrollView;

  private ColorHorizontalScrollViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout root, @NonNull LinearLayout scrollView) {
    this.rootView = rootView;
    this.root = root;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorHorizontalScrollViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorHorizontalScrollViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.color_horizontal_scroll_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorHorizontalScrollViewBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root that is not a LinearLayout fails with a
    // ClassCastException even when scroll_view is present.
    LinearLayout root = (LinearLayout) rootView;

    // Only one id is checked, so any exception after the block always names scroll_view.
    int id;
    missingId: {
      id = R.id.scroll_view;
      LinearLayout scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new ColorHorizontalScrollViewBinding((LinearLayout) rootView, root, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
