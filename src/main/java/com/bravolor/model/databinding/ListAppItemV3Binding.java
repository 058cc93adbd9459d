/*
 * Wraps a list_app_item_v3 view tree rooted in a MaterialCardView and exposes eleven of its
 * children as final fields. The inflate overloads create the tree and hand it to bind. bind checks
 * the ids one by one in the order they are assigned, and the first lookup that returns null stops
 * the walk and becomes the id named in the thrown NullPointerException. Nothing else is stored,
 * and the fields are final and set only through the private constructor, so they always point into
 * the one tree passed to bind.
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
 * This class holds a reference to the {@code list_app_item_v3.xml} layout file.
 *
 * To use it, either call one of the {@code inflate} methods included in this class, or call
 * one of the {@code bind} methods, passing in the {@linkplain View root view} of the
 * layout file. Then, use its public field references to access your views.
 */
public final class ListAppItemV3Binding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView appDescription;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appLanguage;

  @NonNull
  public final TextView appTitle;

  @NonNull
  public final ImageView featuredImageview;

  /**
   * Held as a LinearLayout, so the view with id featured_view must be a LinearLayout or a
   * subclass, or bind fails with a ClassCastException.
   */
  @NonNull
  public final LinearLayout featuredView;

  @NonNull
  public final ImageView googlePlayBadge;

  /**
   * This is a separate id from google_play_badge and is looked up right after it; both must be
   * present for bind to succeed.
   */
  @NonNull
  public final ImageView googlePlayBadgee;

  @NonNull
  public final ImageView installedImageview;

  @NonNull
  public final LinearLayout installedView;

  @NonNull
  public final TextView number;

  /**
   * Arguments are positional and several share a type, such as the ImageViews, so the order must
   * stay in step with the call in bind. A swap still compiles but leaves fields pointing at the
   * wrong views.
   */
  private ListAppItemV3Binding(@NonNull MaterialCardView rootView,
      @NonNull TextView appDescription, @NonNull ImageView appIcon, @NonNull TextView appLanguage,
      @NonNull TextView appTitle, @NonNull ImageView featuredImageview,
      @NonNull LinearLayout featuredView, @NonNull ImageView googlePlayBadge,
      @NonNull ImageView googlePlayBadgee, @NonNull ImageView installedImageview,
      @NonNull LinearLayout installedView, @NonNull TextView number) {
    this.rootView = rootView;
    this.appDescription = appDescription;
    this.appIcon = appIcon;
    this.appLanguage = appLanguage;
    this.appTitle = appTitle;
    this.featuredImageview = featuredImageview;
    this.featuredView = featuredView;
    this.googlePlayBadge = googlePlayBadge;
    this.googlePlayBadgee = googlePlayBadgee;
    this.installedImageview = installedImageview;
    this.installedView = installedView;
    this.number = number;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListAppItemV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListAppItemV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here; the root joins the parent
    // solely through the addView below.
    View root = inflater.inflate(R.layout.list_app_item_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListAppItemV3Binding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Lookups run in alphabetical order of id. If both app_title and number were absent, the error
    // would name app_title, because it is checked first.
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

      id = R.id.app_language;
      TextView appLanguage = ViewBindings.findChildViewById(rootView, id);
      if (appLanguage == null) {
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

      id = R.id.google_play_badgee;
      ImageView googlePlayBadgee = ViewBindings.findChildViewById(rootView, id);
      if (googlePlayBadgee == null) {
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

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The cast fails with a ClassCastException
      // if the view passed in is not a MaterialCardView.
      return new ListAppItemV3Binding((MaterialCardView) rootView, appDescription, appIcon,
          appLanguage, appTitle, featuredImageview, featuredView, googlePlayBadge, googlePlayBadgee,
          installedImageview, installedView, number);
    }
    // id still holds the failed lookup. For example, when app_language is the first view absent,
    // the message reads Missing required view with ID: package:id/app_language.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
