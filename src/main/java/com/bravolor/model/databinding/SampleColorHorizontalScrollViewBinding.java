/*
 * Wraps the sample_color_horizontal_scroll_view layout, whose binding exposes only its FrameLayout
 * root and no child views. The inflate methods build the tree and pass it to bind, which only
 * checks and casts the root.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravolor.model.R;

public final class SampleColorHorizontalScrollViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private SampleColorHorizontalScrollViewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SampleColorHorizontalScrollViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are ignored, so the caller must supply
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleColorHorizontalScrollViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the FrameLayout itself; parent, if given, only shapes
    // its layout params.
    View root = inflater.inflate(R.layout.sample_color_horizontal_scroll_view, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleColorHorizontalScrollViewBinding bind(@NonNull View rootView) {
    // With no children to look up, this is the only null check. A null root throws
    // NullPointerException with the message "rootView" before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    return new SampleColorHorizontalScrollViewBinding((FrameLayout) rootView);
  }
}
