/*
 * Binds the list_bookmark_item_v2 card row, which shows a bookmark group's icon, title, child
 * count and creation date. inflate builds the view tree and calls bind, and bind resolves the four
 * children by ID before constructing the binding, so a returned object never holds a null field.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;
import com.google.android.material.card.MaterialCardView;

public final class ListBookmarkItemV2Binding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView bookmarkCreateDate;

  @NonNull
  public final TextView bookmarkGroupChildCount;

  @NonNull
  public final ImageView bookmarkGroupIcon;

  @NonNull
  public final TextView bookmarkGroupTitle;

  /**
   * Only reachable from bind, which passes the root after looking up every child beneath it.
   */
  private ListBookmarkItemV2Binding(@NonNull MaterialCardView rootView,
      @NonNull TextView bookmarkCreateDate, @NonNull TextView bookmarkGroupChildCount,
      @NonNull ImageView bookmarkGroupIcon, @NonNull TextView bookmarkGroupTitle) {
    this.rootView = rootView;
    this.bookmarkCreateDate = bookmarkCreateDate;
    this.bookmarkGroupChildCount = bookmarkGroupChildCount;
    this.bookmarkGroupIcon = bookmarkGroupIcon;
    this.bookmarkGroupTitle = bookmarkGroupTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListBookmarkItemV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListBookmarkItemV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_bookmark_item_v2, parent, false);
    // When true, the view is added with addView, which places it as the parent's last child using
    // the layout params built during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListBookmarkItemV2Binding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error code below with id still
    // holding the failing ID; for example, a layout lacking bookmark_group_title passes three
    // lookups and breaks on the fourth.
    missingId: {
      id = R.id.bookmark_create_date;
      TextView bookmarkCreateDate = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkCreateDate == null) {
        break missingId;
      }

      id = R.id.bookmark_group_child_count;
      TextView bookmarkGroupChildCount = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkGroupChildCount == null) {
        break missingId;
      }

      id = R.id.bookmark_group_icon;
      ImageView bookmarkGroupIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkGroupIcon == null) {
        break missingId;
      }

      id = R.id.bookmark_group_title;
      TextView bookmarkGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkGroupTitle == null) {
        break missingId;
      }

      return new ListBookmarkItemV2Binding((MaterialCardView) rootView, bookmarkCreateDate,
          bookmarkGroupChildCount, bookmarkGroupIcon, bookmarkGroupTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name, so a missing
    // bookmark_group_icon is reported by that entry name rather than by its integer value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
