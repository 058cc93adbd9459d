/*
 * Binds the page_wordle_2_dialogs layout, whose only required child is the progress section. bind
 * finds that child by ID, hands its subtree to LayoutProgressBinding.bind, and keeps the resulting
 * nested binding beside the LinearLayout root. inflate only creates the tree and delegates to
 * bind.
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

public final class PageWordle2DialogsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a view: the progress section's own views are reached through it,
   * not through this class.
   */
  @NonNull
  public final LayoutProgressBinding progressLayout;

  private PageWordle2DialogsBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutProgressBinding progressLayout) {
    this.rootView = rootView;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageWordle2DialogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageWordle2DialogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root for bind; parent only supplies layout
    // params here and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.page_wordle_2_dialogs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageWordle2DialogsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progressLayout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // The child's subtree is bound only after the null check, so the nested bind never receives
      // a null view.
      LayoutProgressBinding binding_progressLayout = LayoutProgressBinding.bind(progressLayout);

      return new PageWordle2DialogsBinding((LinearLayout) rootView, binding_progressLayout);
    }
    // Reached only through a break, with id set to the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
