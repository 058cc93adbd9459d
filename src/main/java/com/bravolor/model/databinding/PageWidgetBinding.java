/*
 * Wraps the page_widget layout, whose root is a LinearLayout, exposing the root and the views
 * found under it as final fields. Instances come from inflate, which inflates and optionally
 * attaches before binding, or from bind on an existing root. bind checks each required view in
 * turn and throws naming the first one missing.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class PageWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addWidget;

  @NonNull
  public final Chip chip4;

  @NonNull
  public final ChipGroup chipGroup;

  /**
   * Same object as rootView and getRoot, cast from the root rather than looked up.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final CardView notificationPanel;

  @NonNull
  public final LinearLayout notificationPermissionView;

  @NonNull
  public final TextView textView3;

  /**
   * Callable only from bind, after every argument is known to be non-null.
   */
  private PageWidgetBinding(@NonNull LinearLayout rootView, @NonNull Button addWidget,
      @NonNull Chip chip4, @NonNull ChipGroup chipGroup, @NonNull LinearLayout mainLayout,
      @NonNull CardView notificationPanel, @NonNull LinearLayout notificationPermissionView,
      @NonNull TextView textView3) {
    this.rootView = rootView;
    this.addWidget = addWidget;
    this.chip4 = chip4;
    this.chipGroup = chipGroup;
    this.mainLayout = mainLayout;
    this.notificationPanel = notificationPanel;
    this.notificationPermissionView = notificationPermissionView;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done just below and then requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.page_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if notification_panel is missing, add_widget, chip4 and chipGroup are found, the root
   * cast passes, the lookup for R.id.notification_panel returns null and the message ends in
   * id/notification_panel.
   */
  @NonNull
  public static PageWidgetBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported in the exception.
    int id;
    missingId: {
      id = R.id.add_widget;
      Button addWidget = ViewBindings.findChildViewById(rootView, id);
      if (addWidget == null) {
        break missingId;
      }

      id = R.id.chip4;
      Chip chip4 = ViewBindings.findChildViewById(rootView, id);
      if (chip4 == null) {
        break missingId;
      }

      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      // No id lookup happens here. A root that is not a LinearLayout throws ClassCastException
      // rather than the missing-view exception.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.notification_panel;
      CardView notificationPanel = ViewBindings.findChildViewById(rootView, id);
      if (notificationPanel == null) {
        break missingId;
      }

      id = R.id.notification_permission_view;
      LinearLayout notificationPermissionView = ViewBindings.findChildViewById(rootView, id);
      if (notificationPermissionView == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as mainLayout, so both fields refer to one view.
      return new PageWidgetBinding((LinearLayout) rootView, addWidget, chip4, chipGroup, mainLayout,
          notificationPanel, notificationPermissionView, textView3);
    }
    // Reached only by a break, so id then holds the id of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
