/*
 * Keeps one inflated list_search_filter tree, whose root must be a MaterialCardView, together with
 * direct references to five of its children so callers avoid repeated id lookups. Both inflate
 * overloads build the tree and pass it to bind. A caller that already holds such a tree can call
 * bind directly. bind looks up each child by id in a fixed order, builds the holder only when
 * every lookup succeeds, and otherwise throws a NullPointerException naming the first id it could
 * not find.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;
import com.google.android.material.card.MaterialCardView;

public final class ListSearchFilterBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot. The child fields are public and final,
   * so each one points to the same view for as long as the holder lives.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView filterTitle;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final ImageView tabIcon;

  @NonNull
  public final ImageView tabLock;

  @NonNull
  public final SwitchCompat tabSwitch;

  private ListSearchFilterBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView filterTitle, @NonNull LinearLayout mainLayout, @NonNull ImageView tabIcon,
      @NonNull ImageView tabLock, @NonNull SwitchCompat tabSwitch) {
    this.rootView = rootView;
    this.filterTitle = filterTitle;
    this.mainLayout = mainLayout;
    this.tabIcon = tabIcon;
    this.tabLock = tabLock;
    this.tabSwitch = tabSwitch;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSearchFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing from which to build the root's layout params, and
    // the returned view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSearchFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes the inflater return the layout's own root rather than parent, which
    // is what bind expects; parent is still used to build layout params. Calling with
    // attachToParent true and a null parent reaches addView on null and throws.
    View root = inflater.inflate(R.layout.list_search_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSearchFilterBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.filter_title;
      TextView filterTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterTitle == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.tab_icon;
      ImageView tabIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabIcon == null) {
        break missingId;
      }

      id = R.id.tab_lock;
      ImageView tabLock = ViewBindings.findChildViewById(rootView, id);
      if (tabLock == null) {
        break missingId;
      }

      id = R.id.tab_switch;
      SwitchCompat tabSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tabSwitch == null) {
        break missingId;
      }

      // This cast throws ClassCastException when bind is given a view whose root is not a
      // MaterialCardView, even if all five children were found.
      return new ListSearchFilterBinding((MaterialCardView) rootView, filterTitle, mainLayout,
          tabIcon, tabLock, tabSwitch);
    }
    // Example: if tab_lock is absent, id still holds R.id.tab_lock, tab_switch is never looked up,
    // and the message ends with the resource name in package:id/tab_lock form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
