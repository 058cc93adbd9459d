/*
 * Wraps the app_promote_layout tree: a LinearLayout root and seven children found by id, including
 * a RecyclerView and the exit and stay buttons. The inflate overloads load the resource and hand
 * the root to bind. bind looks up the children in a fixed order and then either builds the binding
 * or throws, naming the first child it could not find.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;

public final class AppPromoteLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a LinearLayout. The view found under R.id.RelativeLayout1 must be of that class or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout RelativeLayout1;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final Button exitButton;

  @NonNull
  public final LinearLayout exitLayout;

  @NonNull
  public final LinearLayout layout1;

  /**
   * Only the reference is held; this binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button stayButton;

  /**
   * Called only from bind once all seven lookups are non-null.
   */
  private AppPromoteLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout RelativeLayout1, @NonNull ImageView closeBtn,
      @NonNull Button exitButton, @NonNull LinearLayout exitLayout, @NonNull LinearLayout layout1,
      @NonNull RecyclerView recyclerView, @NonNull Button stayButton) {
    this.rootView = rootView;
    this.RelativeLayout1 = RelativeLayout1;
    this.closeBtn = closeBtn;
    this.exitButton = exitButton;
    this.exitLayout = exitLayout;
    this.layout1 = layout1;
    this.recyclerView = recyclerView;
    this.stayButton = stayButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attaching, so the caller decides where the root goes.
   */
  @NonNull
  public static AppPromoteLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppPromoteLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the returned view is this layout's root. The parent, when
    // given, only provides LayoutParams.
    View root = inflater.inflate(R.layout.app_promote_layout, parent, false);
    // A true flag with a null parent fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppPromoteLayoutBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one is reported by its id.
    int id;
    // The lookups run in the order below. If, say, both close_btn and stay_button are missing,
    // only close_btn is reported, because the block is left at the first failure.
    missingId: {
      id = R.id.RelativeLayout1;
      LinearLayout RelativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (RelativeLayout1 == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.exit_button;
      Button exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.exit_layout;
      LinearLayout exitLayout = ViewBindings.findChildViewById(rootView, id);
      if (exitLayout == null) {
        break missingId;
      }

      id = R.id.layout_1;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.stay_button;
      Button stayButton = ViewBindings.findChildViewById(rootView, id);
      if (stayButton == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a missing child is reported ahead of a root of
      // the wrong class.
      return new AppPromoteLayoutBinding((LinearLayout) rootView, RelativeLayout1, closeBtn,
          exitButton, exitLayout, layout1, recyclerView, stayButton);
    }
    // id holds the id of the lookup that failed, and its resource name is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
