/*
 * Wraps a list_app_item_v2 view tree whose root is a MaterialCardView and keeps six of its
 * children in final fields. Both inflate overloads end in bind, which looks the children up by id
 * and builds the binding only when all six exist; otherwise it throws a NullPointerException
 * naming the first absent id.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;
import com.google.android.material.card.MaterialCardView;

/**
 * This class holds a reference to the {@code list_app_item_v2.xml} layout file.
 *
 * To use it, either call one of the {@code inflate} methods included in this class, or call
 * one of the {@code bind} methods, passing in the {@linkplain View root view} of the
 * layout file. Then, use its public field references to access your views.
 */
public final class ListAppItemV2Binding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button appButton;

  @NonNull
  public final TextView appDescription;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final RatingBar appRating;

  @NonNull
  public final TextView appRatingText;

  @NonNull
  public final TextView appTitle;

  private ListAppItemV2Binding(@NonNull MaterialCardView rootView, @NonNull Button appButton,
      @NonNull TextView appDescription, @NonNull ImageView appIcon, @NonNull RatingBar appRating,
      @NonNull TextView appRatingText, @NonNull TextView appTitle) {
    this.rootView = rootView;
    this.appButton = appButton;
    this.appDescription = appDescription;
    this.appIcon = appIcon;
    this.appRating = appRating;
    this.appRatingText = appRatingText;
    this.appTitle = appTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListAppItemV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListAppItemV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params for the root without adding the root to it.
    // Attaching happens below, so parent must be non-null whenever attachToParent is true, or
    // addView throws.
    View root = inflater.inflate(R.layout.list_app_item_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListAppItemV2Binding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The block exits either through the final return or through a break. The code after it
    // therefore runs only on failure, with id set to the lookup that returned null. If app_button
    // is found but app_description is not, the message names app_description.
    missingId: {
      id = R.id.app_button;
      // The search covers views below rootView, not rootView itself. A view with this id but
      // another type fails here with a ClassCastException rather than null.
      Button appButton = ViewBindings.findChildViewById(rootView, id);
      if (appButton == null) {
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

      id = R.id.app_rating;
      RatingBar appRating = ViewBindings.findChildViewById(rootView, id);
      if (appRating == null) {
        break missingId;
      }

      id = R.id.app_rating_text;
      TextView appRatingText = ViewBindings.findChildViewById(rootView, id);
      if (appRatingText == null) {
        break missingId;
      }

      id = R.id.app_title;
      TextView appTitle = ViewBindings.findChildViewById(rootView, id);
      if (appTitle == null) {
        break missingId;
      }

      // This cast throws ClassCastException if bind was given a view that is not a
      // MaterialCardView, such as a child of the card.
      return new ListAppItemV2Binding((MaterialCardView) rootView, appButton, appDescription,
          appIcon, appRating, appRatingText, appTitle);
    }
    // getResourceName returns a full name like package:id/app_title, and throws
    // Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
