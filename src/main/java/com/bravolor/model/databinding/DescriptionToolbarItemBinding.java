/*
 * Binds the description_toolbar_item layout, a LinearLayout root holding an ImageView, a
 * LinearLayout, a ProgressBar and a TextView, to typed fields. Callers inflate through either
 * inflate method or pass an existing view to bind. bind checks the four ids in order and throws on
 * the first one it cannot find.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;

public final class DescriptionToolbarItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * Named layout_2 but bound to R.id.layout, because the constructor stores its layout parameter
   * here. Code reaching this view must use layout_2.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textView;

  private DescriptionToolbarItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView, @NonNull LinearLayout layout, @NonNull ProgressBar progressBar,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.layout_2 = layout;
    this.progressBar = progressBar;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DescriptionToolbarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DescriptionToolbarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's own root. If attachToParent is
    // true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.description_toolbar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DescriptionToolbarItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ids are checked as image_view, layout, progress_bar, text_view. With image_view
      // present and progress_bar missing, the break leaves id at R.id.progress_bar and the message
      // names it.
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The casts to LinearLayout happen here for the root and at assignment for each child. A
      // view of another type under any of these ids throws ClassCastException instead of the
      // missing-view error.
      return new DescriptionToolbarItemBinding((LinearLayout) rootView, imageView, layout,
          progressBar, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
