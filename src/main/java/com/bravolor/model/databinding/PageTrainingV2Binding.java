/*
 * Wraps the page_training_v2 layout: its RelativeLayout root plus three card views found by id. An
 * instance comes from inflate, or from passing an existing root to bind. bind throws with the
 * resource name of the first card it cannot find, so a returned instance never holds a missing
 * view.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;
import com.google.android.material.card.MaterialCardView;

public final class PageTrainingV2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView flashcardView;

  @NonNull
  public final MaterialCardView listeningView;

  /**
   * Same object as rootView, taken from the root by a cast rather than by a lookup.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final MaterialCardView quizView;

  private PageTrainingV2Binding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView flashcardView, @NonNull MaterialCardView listeningView,
      @NonNull RelativeLayout mainLayout, @NonNull MaterialCardView quizView) {
    this.rootView = rootView;
    this.flashcardView = flashcardView;
    this.listeningView = listeningView;
    this.mainLayout = mainLayout;
    this.quizView = quizView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageTrainingV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageTrainingV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params here. Attaching happens just below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.page_training_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageTrainingV2Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported in the exception.
    int id;
    missingId: {
      id = R.id.flashcard_view;
      MaterialCardView flashcardView = ViewBindings.findChildViewById(rootView, id);
      if (flashcardView == null) {
        break missingId;
      }

      id = R.id.listening_view;
      MaterialCardView listeningView = ViewBindings.findChildViewById(rootView, id);
      if (listeningView == null) {
        break missingId;
      }

      // This step cannot break, so id still holds R.id.listening_view. A root of any other type
      // throws ClassCastException here.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.quiz_view;
      MaterialCardView quizView = ViewBindings.findChildViewById(rootView, id);
      if (quizView == null) {
        break missingId;
      }

      return new PageTrainingV2Binding((RelativeLayout) rootView, flashcardView, listeningView,
          mainLayout, quizView);
    }
    // Only a break gets here, with id set to the first card id that was not found, such as
    // R.id.quiz_view when only that card is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
