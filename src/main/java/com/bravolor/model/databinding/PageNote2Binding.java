/*
 * Holds typed references to the page_note_2 layout's RelativeLayout root, a RecyclerView, an
 * ImageView and a LinearLayout. inflate creates the tree, may add it to a parent, then delegates
 * to bind. bind checks each required id in turn and throws, naming the first absent id, rather
 * than return a partly filled holder. mainLayout is the root view itself.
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

public final class PageNote2Binding implements ViewBinding {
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

  private PageNote2Binding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout mainLayout,
      @NonNull RecyclerView recyclerView, @NonNull ImageView resultImageView,
      @NonNull LinearLayout resultLayout) {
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
  public static PageNote2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageNote2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done below, so the same bind path
    // applies whether or not the view is added.
    View root = inflater.inflate(R.layout.page_note_2, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, where a null parent fails on addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageNote2Binding bind(@NonNull View rootView) {
    int id;
    // id always holds the id currently being looked up, so a break lands at the throw with the
    // right id already set.
    missingId: {
      // Casting the root first means a non-RelativeLayout root throws ClassCastException before
      // any child is searched.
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

      return new PageNote2Binding((RelativeLayout) rootView, main_layout, recyclerView,
          resultImageView, resultLayout);
    }
    // Worked case: if result_layout is the only missing id, the first two checks pass, the third
    // breaks out, and the exception names result_layout's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
