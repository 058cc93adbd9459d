/*
 * Inflates page_reminder_2, or wraps a view already built from it, and keeps typed references to
 * its RelativeLayout root and five children, including a CardView and a RecyclerView. inflate
 * delegates to bind after the optional attach, and bind is the only path to the private
 * constructor. bind resolves the ids in a fixed order and throws on the first one it cannot find,
 * so a returned holder never carries a null view. mainLayout is the root itself.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;

public final class PageReminder2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final CardView notificationPanel;

  @NonNull
  public final LinearLayout notificationPermissionView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView resultImageView;

  @NonNull
  public final LinearLayout resultLayout;

  private PageReminder2Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout mainLayout, @NonNull CardView notificationPanel,
      @NonNull LinearLayout notificationPermissionView, @NonNull RecyclerView recyclerView,
      @NonNull ImageView resultImageView, @NonNull LinearLayout resultLayout) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.notificationPanel = notificationPanel;
    this.notificationPermissionView = notificationPermissionView;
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
  public static PageReminder2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageReminder2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater size the root from the parent's layout
    // params without adding it.
    View root = inflater.inflate(R.layout.page_reminder_2, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true fails on this addView call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageReminder2Binding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, which lets the single throw below report whichever of the
    // five ids broke out.
    missingId: {
      // The root is cast before any lookup, so a root of another type fails at once with
      // ClassCastException.
      RelativeLayout main_layout = (RelativeLayout) rootView;

      // notification_panel must be a CardView or a subclass of it. Another widget under this id
      // fails the generic assignment with ClassCastException, not a null.
      id = R.id.notification_panel;
      CardView notificationPanel = ViewBindings.findChildViewById(rootView, id);
      if (notificationPanel == null) {
        break missingId;
      }

      // This LinearLayout is a separate view found by id, distinct from both the root and
      // result_layout.
      id = R.id.notification_permission_view;
      LinearLayout notificationPermissionView = ViewBindings.findChildViewById(rootView, id);
      if (notificationPermissionView == null) {
        break missingId;
      }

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

      return new PageReminder2Binding((RelativeLayout) rootView, main_layout, notificationPanel,
          notificationPermissionView, recyclerView, resultImageView, resultLayout);
    }
    // Worked case: with notification_permission_view absent, notification_panel passes, the second
    // check breaks with that id, and the message ends in its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
