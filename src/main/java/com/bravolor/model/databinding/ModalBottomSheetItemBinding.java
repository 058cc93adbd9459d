/*
 * Binds the modal_bottom_sheet_item layout, whose root is a MaterialCardView holding a rating bar,
 * a rating text, a description, an icon and a title. inflate creates the tree and passes its root
 * to bind. bind finds the five child views by ID and builds the binding, or throws an exception
 * naming the first ID that is absent.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;
import com.google.android.material.card.MaterialCardView;

public final class ModalBottomSheetItemBinding implements ViewBinding {
  /**
   * Typed as MaterialCardView, so callers get card-specific methods from getRoot without casting.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final RatingBar appRating;

  @NonNull
  public final TextView appRatingText;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private ModalBottomSheetItemBinding(@NonNull MaterialCardView rootView,
      @NonNull RatingBar appRating, @NonNull TextView appRatingText, @NonNull TextView description,
      @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.appRating = appRating;
    this.appRatingText = appRatingText;
    this.description = description;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalBottomSheetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalBottomSheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the card itself is returned; a non-null parent is still used for
    // layout params. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.modal_bottom_sheet_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalBottomSheetItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID being looked up, so leaving the block early leaves the missing ID in
    // it.
    missingId: {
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

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five views exist. Passing a root that is not a MaterialCardView
      // throws ClassCastException here.
      return new ModalBottomSheetItemBinding((MaterialCardView) rootView, appRating, appRatingText,
          description, icon, title);
    }
    // Example: if icon is missing, the first three lookups succeed, id holds R.id.icon, and the
    // message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
