/*
 * Binds page_bookmark_v2, a RelativeLayout page with two RecyclerViews, an ImageView and a
 * LinearLayout, to typed fields. inflate creates the tree and calls bind. bind looks up the four
 * required children in order and throws on the first one missing. mainLayout is filled from the
 * root, so it and getRoot return the same object.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;

public final class PageBookmarkV2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * One of two RecyclerViews in the layout, told apart from recyclerView only by its id.
   */
  @NonNull
  public final RecyclerView bookmarkItemsRecyclerView;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView resultImageView;

  @NonNull
  public final LinearLayout resultLayout;

  private PageBookmarkV2Binding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView bookmarkItemsRecyclerView, @NonNull RelativeLayout mainLayout,
      @NonNull RecyclerView recyclerView, @NonNull ImageView resultImageView,
      @NonNull LinearLayout resultLayout) {
    this.rootView = rootView;
    this.bookmarkItemsRecyclerView = bookmarkItemsRecyclerView;
    this.mainLayout = mainLayout;
    this.recyclerView = recyclerView;
    this.resultImageView = resultImageView;
    this.resultLayout = resultLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageBookmarkV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageBookmarkV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind gets the layout root; any parent only lends layout
    // params, and attaching is done in the next step.
    View root = inflater.inflate(R.layout.page_bookmark_v2, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageBookmarkV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Example: with result_image_view absent, bookmark_items_recycler_view and recycler_view
    // resolve and the cast of the root succeeds. id then stays at R.id.result_image_view, and
    // result_layout is never searched.
    missingId: {
      id = R.id.bookmark_items_recycler_view;
      RecyclerView bookmarkItemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkItemsRecyclerView == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, since the child lookup searches only below the
      // root. A root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.result_image_view;
      ImageView resultImageView = ViewBindings.findChildViewById(rootView, id);
      if (resultImageView == null) {
        break missingId;
      }

      id = R.id.result_layout;
      LinearLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missingId;
      }

      return new PageBookmarkV2Binding((RelativeLayout) rootView, bookmarkItemsRecyclerView,
          mainLayout, recyclerView, resultImageView, resultLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only a missing view reaches this line, and the message carries the resource name of the
    // first id that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
