/*
 * Binds the card layout list_reminder_item_v2 to its five child views. The inflate methods build
 * the tree and pass the root to bind, which looks up each child by id in a fixed order and throws
 * at the first one missing. The card itself is returned by getRoot.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;
import com.google.android.material.card.MaterialCardView;

public final class ListReminderItemV2Binding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The field shares its name with its type and with the id R.id.SwitchCompat; Java resolves each
   * use by context.
   */
  @NonNull
  public final SwitchCompat SwitchCompat;

  @NonNull
  public final TextView daysOfWeek;

  @NonNull
  public final TextView source;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private ListReminderItemV2Binding(@NonNull MaterialCardView rootView,
      @NonNull SwitchCompat SwitchCompat, @NonNull TextView daysOfWeek, @NonNull TextView source,
      @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.SwitchCompat = SwitchCompat;
    this.daysOfWeek = daysOfWeek;
    this.source = source;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListReminderItemV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached, so the card's layout_* attributes are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListReminderItemV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that bind receives the card rather than the parent; a
    // true attachToParent then requires a non-null parent.
    View root = inflater.inflate(R.layout.list_reminder_item_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListReminderItemV2Binding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each lookup assigns id first, so a break leaves id pointing at the absent view. The order
    // follows the id names sorted by character code, which puts SwitchCompat before days_of_week.
    missingId: {
      id = R.id.SwitchCompat;
      SwitchCompat SwitchCompat = ViewBindings.findChildViewById(rootView, id);
      if (SwitchCompat == null) {
        break missingId;
      }

      id = R.id.days_of_week;
      TextView daysOfWeek = ViewBindings.findChildViewById(rootView, id);
      if (daysOfWeek == null) {
        break missingId;
      }

      id = R.id.source;
      TextView source = ViewBindings.findChildViewById(rootView, id);
      if (source == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast to MaterialCardView throws ClassCastException when the root is some other view
      // type.
      return new ListReminderItemV2Binding((MaterialCardView) rootView, SwitchCompat, daysOfWeek,
          source, time, title);
    }
    // Converts the missing id into its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
