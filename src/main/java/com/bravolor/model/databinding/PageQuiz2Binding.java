/*
 * Creates and binds the page_quiz_2 layout, exposing a RelativeLayout root and nine children: five
 * MaterialCardViews, a Button, a RecyclerView, an ImageView and a LinearLayout. Both inflate
 * overloads funnel into bind, which resolves every required id one by one in the order of the
 * constructor's parameters. bind either returns a holder whose fields are all non-null or throws a
 * NullPointerException naming the first absent id. mainLayout is the root object itself, so it
 * needs no lookup.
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

public final class PageQuiz2Binding implements ViewBinding {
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

  private PageQuiz2Binding(@NonNull RelativeLayout rootView,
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
  public static PageQuiz2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageQuiz2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout-param purposes only; adding to it is a separate, optional
    // step below.
    View root = inflater.inflate(R.layout.page_quiz_2, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, since addView is called on it
      // unchecked.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageQuiz2Binding bind(@NonNull View rootView) {
    int id;
    // Nine ids are checked here, and a break at any of them skips every later lookup. Only the
    // first absent id ever reaches the message.
    missingId: {
      id = R.id.bookmark_set_card_view;
      MaterialCardView bookmarkSetCardView = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkSetCardView == null) {
        break missingId;
      }

      id = R.id.create_new_set;
      // Whatever view carries create_new_set must be a Button or a subclass of it. Another class
      // fails the generic assignment with ClassCastException instead of producing null.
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

      // The root cast sits after four card lookups. A wrong-typed root missing one of those ids
      // throws the missing-id exception; otherwise it throws ClassCastException here.
      RelativeLayout main_layout = (RelativeLayout) rootView;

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

      // This is the last lookup, so every other id has already been found by the time it runs.
      id = R.id.sd;
      MaterialCardView sd = ViewBindings.findChildViewById(rootView, id);
      if (sd == null) {
        break missingId;
      }

      return new PageQuiz2Binding((RelativeLayout) rootView, bookmarkSetCardView, createNewSet,
          favoriteSetCardView, historySetCardView, main_layout, randomSetCardView, recyclerView,
          resultImageView, resultLayout, sd);
    }
    // Example: if recycler_view and sd are both absent, the five lookups before recycler_view
    // pass, then its check breaks with id set to R.id.recycler_view, and only that id is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
