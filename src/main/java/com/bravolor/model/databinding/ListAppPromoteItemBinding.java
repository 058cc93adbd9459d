/*
 * Binds the list_app_promote_item card, exposing its title, description and number texts, its
 * icon, its install button, its full, half and empty star images, and the googlePlayBadge and
 * googlePlayBadgee images. inflate creates the tree from the layout and delegates to bind, which
 * requires all ten children and fails on the first absent one. A successful bind returns an object
 * whose fields all point into that single tree, and getRoot gives back the card itself.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;
import com.google.android.material.card.MaterialCardView;

public final class ListAppPromoteItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView appDescription;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final Button appInstallButton;

  @NonNull
  public final TextView appTitle;

  @NonNull
  public final ImageView emptyStar;

  @NonNull
  public final ImageView fullStar;

  @NonNull
  public final ImageView googlePlayBadge;

  /**
   * A separate view from googlePlayBadge with its own ID; bind fails if either one is missing.
   */
  @NonNull
  public final ImageView googlePlayBadgee;

  @NonNull
  public final ImageView halfStar;

  @NonNull
  public final TextView number;

  private ListAppPromoteItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView appDescription, @NonNull ImageView appIcon,
      @NonNull Button appInstallButton, @NonNull TextView appTitle, @NonNull ImageView emptyStar,
      @NonNull ImageView fullStar, @NonNull ImageView googlePlayBadge,
      @NonNull ImageView googlePlayBadgee, @NonNull ImageView halfStar, @NonNull TextView number) {
    this.rootView = rootView;
    this.appDescription = appDescription;
    this.appIcon = appIcon;
    this.appInstallButton = appInstallButton;
    this.appTitle = appTitle;
    this.emptyStar = emptyStar;
    this.fullStar = fullStar;
    this.googlePlayBadge = googlePlayBadge;
    this.googlePlayBadgee = googlePlayBadgee;
    this.halfStar = halfStar;
    this.number = number;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListAppPromoteItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent type to build the root's layout params from, and
    // the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListAppPromoteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_app_promote_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListAppPromoteItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides which ID is reported when several are absent: with both full_star
    // and half_star missing, full_star is checked first, so id ends as R.id.full_star and the
    // error names only that view.
    missingId: {
      id = R.id.app_description;
      TextView appDescription = ViewBindings.findChildViewById(rootView, id);
      if (appDescription == null) {
        break missingId;
      }

      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_install_button;
      Button appInstallButton = ViewBindings.findChildViewById(rootView, id);
      if (appInstallButton == null) {
        break missingId;
      }

      id = R.id.app_title;
      TextView appTitle = ViewBindings.findChildViewById(rootView, id);
      if (appTitle == null) {
        break missingId;
      }

      id = R.id.empty_star;
      ImageView emptyStar = ViewBindings.findChildViewById(rootView, id);
      if (emptyStar == null) {
        break missingId;
      }

      id = R.id.full_star;
      ImageView fullStar = ViewBindings.findChildViewById(rootView, id);
      if (fullStar == null) {
        break missingId;
      }

      id = R.id.google_play_badge;
      ImageView googlePlayBadge = ViewBindings.findChildViewById(rootView, id);
      if (googlePlayBadge == null) {
        break missingId;
      }

      id = R.id.google_play_badgee;
      ImageView googlePlayBadgee = ViewBindings.findChildViewById(rootView, id);
      if (googlePlayBadgee == null) {
        break missingId;
      }

      id = R.id.half_star;
      ImageView halfStar = ViewBindings.findChildViewById(rootView, id);
      if (halfStar == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; six of them are ImageViews, so
      // swapping two of those would still compile but wire a field to the wrong view.
      return new ListAppPromoteItemBinding((MaterialCardView) rootView, appDescription, appIcon,
          appInstallButton, appTitle, emptyStar, fullStar, googlePlayBadge, googlePlayBadgee,
          halfStar, number);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps bind's @NonNull promise, so callers see the
    // error as soon as the layout and this class disagree.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
