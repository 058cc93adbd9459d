/*
 * Wraps a list_app_item_v4 view tree rooted in a MaterialCardView and exposes fifteen of its
 * children as final fields. Both inflate overloads inflate the layout and pass the root to bind.
 * bind resolves every child by id in a fixed order before calling the private constructor. If any
 * child is absent, bind throws a NullPointerException naming the first missing id, so a partly
 * bound instance is never created.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;
import com.google.android.material.card.MaterialCardView;

/**
 * This class holds a reference to the {@code list_app_item_v4.xml} layout file.
 *
 * To use it, either call one of the {@code inflate} methods included in this class, or call
 * one of the {@code bind} methods, passing in the {@linkplain View root view} of the
 * layout file. Then, use its public field references to access your views.
 */
public final class ListAppItemV4Binding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Typed as ImageView, so the view carrying the id active_indicator must be an ImageView, or bind
   * fails with a ClassCastException.
   */
  @NonNull
  public final ImageView activeIndicator;

  @NonNull
  public final TextView appDescription;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appLanguage;

  @NonNull
  public final ImageView appStoreBadge;

  @NonNull
  public final TextView appTitle;

  @NonNull
  public final ImageView featuredImageview;

  @NonNull
  public final LinearLayout featuredView;

  @NonNull
  public final ImageView googlePlayBadge;

  @NonNull
  public final ImageView installedImageview;

  @NonNull
  public final LinearLayout installedView;

  /**
   * Paired with language2Flag; the two come from the separate ids language_1_flag and
   * language_2_flag.
   */
  @NonNull
  public final ImageView language1Flag;

  @NonNull
  public final ImageView language2Flag;

  @NonNull
  public final TextView number;

  @NonNull
  public final ImageView pin;

  /**
   * There are sixteen positional parameters, many of them ImageViews, so the order must match the
   * call in bind. A swap still compiles and leaves two fields bound to each other's views.
   */
  private ListAppItemV4Binding(@NonNull MaterialCardView rootView,
      @NonNull ImageView activeIndicator, @NonNull TextView appDescription,
      @NonNull ImageView appIcon, @NonNull TextView appLanguage, @NonNull ImageView appStoreBadge,
      @NonNull TextView appTitle, @NonNull ImageView featuredImageview,
      @NonNull LinearLayout featuredView, @NonNull ImageView googlePlayBadge,
      @NonNull ImageView installedImageview, @NonNull LinearLayout installedView,
      @NonNull ImageView language1Flag, @NonNull ImageView language2Flag, @NonNull TextView number,
      @NonNull ImageView pin) {
    this.rootView = rootView;
    this.activeIndicator = activeIndicator;
    this.appDescription = appDescription;
    this.appIcon = appIcon;
    this.appLanguage = appLanguage;
    this.appStoreBadge = appStoreBadge;
    this.appTitle = appTitle;
    this.featuredImageview = featuredImageview;
    this.featuredView = featuredView;
    this.googlePlayBadge = googlePlayBadge;
    this.installedImageview = installedImageview;
    this.installedView = installedView;
    this.language1Flag = language1Flag;
    this.language2Flag = language2Flag;
    this.number = number;
    this.pin = pin;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent-derived layout params and is not
   * attached anywhere.
   */
  @NonNull
  public static ListAppItemV4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListAppItemV4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached. When attachToParent is true it is added below, which
    // needs a non-null parent or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.list_app_item_v4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListAppItemV4Binding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The lookups follow alphabetical id order. If app_store_badge and pin were both absent, the
    // exception would name app_store_badge, because it is checked earlier.
    missingId: {
      id = R.id.active_indicator;
      ImageView activeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (activeIndicator == null) {
        break missingId;
      }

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

      id = R.id.app_language;
      TextView appLanguage = ViewBindings.findChildViewById(rootView, id);
      if (appLanguage == null) {
        break missingId;
      }

      id = R.id.app_store_badge;
      ImageView appStoreBadge = ViewBindings.findChildViewById(rootView, id);
      if (appStoreBadge == null) {
        break missingId;
      }

      id = R.id.app_title;
      TextView appTitle = ViewBindings.findChildViewById(rootView, id);
      if (appTitle == null) {
        break missingId;
      }

      id = R.id.featured_imageview;
      ImageView featuredImageview = ViewBindings.findChildViewById(rootView, id);
      if (featuredImageview == null) {
        break missingId;
      }

      id = R.id.featured_view;
      LinearLayout featuredView = ViewBindings.findChildViewById(rootView, id);
      if (featuredView == null) {
        break missingId;
      }

      id = R.id.google_play_badge;
      ImageView googlePlayBadge = ViewBindings.findChildViewById(rootView, id);
      if (googlePlayBadge == null) {
        break missingId;
      }

      id = R.id.installed_imageview;
      ImageView installedImageview = ViewBindings.findChildViewById(rootView, id);
      if (installedImageview == null) {
        break missingId;
      }

      id = R.id.installed_view;
      LinearLayout installedView = ViewBindings.findChildViewById(rootView, id);
      if (installedView == null) {
        break missingId;
      }

      // language_1_flag is resolved before language_2_flag, so if both are absent the message
      // names language_1_flag.
      id = R.id.language_1_flag;
      ImageView language1Flag = ViewBindings.findChildViewById(rootView, id);
      if (language1Flag == null) {
        break missingId;
      }

      id = R.id.language_2_flag;
      ImageView language2Flag = ViewBindings.findChildViewById(rootView, id);
      if (language2Flag == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // This is the last lookup; getting past it means all fifteen children were found.
      id = R.id.pin;
      ImageView pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      // The cast throws a ClassCastException when bind receives a view that is not a
      // MaterialCardView, for example an inner child instead of the card root.
      return new ListAppItemV4Binding((MaterialCardView) rootView, activeIndicator, appDescription,
          appIcon, appLanguage, appStoreBadge, appTitle, featuredImageview, featuredView,
          googlePlayBadge, installedImageview, installedView, language1Flag, language2Flag, number,
          pin);
    }
    // Yields the full resource name, such as package:id/pin when only pin was missing. An id these
    // resources do not know would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
