/*
 * Wraps the page_training_2 layout's RelativeLayout root and the views found under it in final
 * fields, obtained by inflating through inflate or by calling bind on an existing root. bind
 * resolves the views in a fixed order, stops at the first missing one and throws with its resource
 * name, so a returned instance has every field set.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;
import com.google.android.material.card.MaterialCardView;

public final class PageTraining2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView bookmarkSetCardView;

  @NonNull
  public final Button createNewSet;

  @NonNull
  public final MaterialCardView favoriteSetCardView;

  @NonNull
  public final MaterialCardView historySetCardView;

  /**
   * Same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final MaterialCardView randomSetCardView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView resultImageView;

  @NonNull
  public final LinearLayout resultLayout;

  @NonNull
  public final MaterialCardView sd;

  /**
   * Only bind calls this, after its null checks; it only stores the references.
   */
  private PageTraining2Binding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView bookmarkSetCardView, @NonNull Button createNewSet,
      @NonNull MaterialCardView favoriteSetCardView, @NonNull MaterialCardView historySetCardView,
      @NonNull RelativeLayout mainLayout, @NonNull MaterialCardView randomSetCardView,
      @NonNull RecyclerView recyclerView, @NonNull ImageView resultImageView,
      @NonNull LinearLayout resultLayout, @NonNull MaterialCardView sd) {
    this.rootView = rootView;
    this.bookmarkSetCardView = bookmarkSetCardView;
    this.createNewSet = createNewSet;
    this.favoriteSetCardView = favoriteSetCardView;
    this.historySetCardView = historySetCardView;
    this.mainLayout = mainLayout;
    this.randomSetCardView = randomSetCardView;
    this.recyclerView = recyclerView;
    this.resultImageView = resultImageView;
    this.resultLayout = resultLayout;
    this.sd = sd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageTraining2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageTraining2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. The parent only supplies layout params, and adding
    // happens just below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.page_training_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, with the root cast between them, and only the first missing view
   * is reported. Example: with random_set_card_view absent, four lookups pass, the cast succeeds,
   * id becomes R.id.random_set_card_view and the message ends in id/random_set_card_view.
   */
  @NonNull
  public static PageTraining2Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported in the exception.
    int id;
    missingId: {
      id = R.id.bookmark_set_card_view;
      MaterialCardView bookmarkSetCardView = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkSetCardView == null) {
        break missingId;
      }

      id = R.id.create_new_set;
      Button createNewSet = ViewBindings.findChildViewById(rootView, id);
      if (createNewSet == null) {
        break missingId;
      }

      id = R.id.favorite_set_card_view;
      MaterialCardView favoriteSetCardView = ViewBindings.findChildViewById(rootView, id);
      if (favoriteSetCardView == null) {
        break missingId;
      }

      id = R.id.history_set_card_view;
      MaterialCardView historySetCardView = ViewBindings.findChildViewById(rootView, id);
      if (historySetCardView == null) {
        break missingId;
      }

      // This step cannot break, so id keeps the previous value. A root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.random_set_card_view;
      MaterialCardView randomSetCardView = ViewBindings.findChildViewById(rootView, id);
      if (randomSetCardView == null) {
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

      id = R.id.sd;
      MaterialCardView sd = ViewBindings.findChildViewById(rootView, id);
      if (sd == null) {
        break missingId;
      }

      // Argument order must mirror the constructor. Five arguments are MaterialCardView, so
      // swapping any two still compiles but stores cards in the wrong fields.
      return new PageTraining2Binding((RelativeLayout) rootView, bookmarkSetCardView, createNewSet,
          favoriteSetCardView, historySetCardView, mainLayout, randomSetCardView, recyclerView,
          resultImageView, resultLayout, sd);
    }
    // Reached only by a break, so id is the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
