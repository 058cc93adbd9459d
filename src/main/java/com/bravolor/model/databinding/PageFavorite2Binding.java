/*
 * Inflates the page_favorite_2 layout, or wraps a view already inflated from it, and keeps typed
 * references to its root and three child views so callers need no repeated findViewById calls.
 * Both inflate overloads end in bind, and bind is the only path to the private constructor. bind
 * looks up each required child id in a fixed order and either returns the immutable holder or
 * throws, naming the first id it could not find. The root must be a RelativeLayout, and mainLayout
 * is that same root object, so getRoot and mainLayout hand back one view.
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

public final class PageFavorite2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView resultImageView;

  @NonNull
  public final LinearLayout resultLayout;

  private PageFavorite2Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout mainLayout, @NonNull RecyclerView recyclerView,
      @NonNull ImageView resultImageView, @NonNull LinearLayout resultLayout) {
    this.rootView = rootView;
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
  public static PageFavorite2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageFavorite2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed in even though attach is false, so the inflater can build layout params
    // from it; any attaching is done separately below, so bind always receives the same root.
    View root = inflater.inflate(R.layout.page_favorite_2, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, and then parent must be non-null because
      // addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageFavorite2Binding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the id being searched for. After a break out of this
    // labeled block, the throw below therefore reports the exact view that was missing.
    missingId: {
      // The root itself serves as main_layout and is cast before any lookup, so a root of another
      // class fails here with ClassCastException instead of reaching the missing-id path.
      RelativeLayout main_layout = (RelativeLayout) rootView;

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

      return new PageFavorite2Binding((RelativeLayout) rootView, main_layout, recyclerView,
          resultImageView, resultLayout);
    }
    // Worked case: if recycler_view is found but result_image_view is absent, the second check
    // breaks out with id equal to R.id.result_image_view, and the message ends with that id's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
