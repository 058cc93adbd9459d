/*
 * Binds the quiz_result layout, holding its pie chart, content panel, RecyclerView, result text
 * view and checkbox as final fields under a LinearLayout root. Both inflate methods build the tree
 * and pass its root to bind. bind looks up the five children one after another and throws at the
 * first absent id, so a returned binding never holds a null. bind can also be called on a tree
 * inflated elsewhere, as long as its root is a LinearLayout.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;
import com.github.mikephil.charting.charts.PieChart;

public final class QuizResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PieChart chart;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView resultTextView;

  @NonNull
  public final CheckBox showOnlyUnfamiliarWordsCheckbox;

  /**
   * Only stores views that bind has already checked for null.
   */
  private QuizResultBinding(@NonNull LinearLayout rootView, @NonNull PieChart chart,
      @NonNull LinearLayout contentPanel, @NonNull RecyclerView recyclerView,
      @NonNull TextView resultTextView, @NonNull CheckBox showOnlyUnfamiliarWordsCheckbox) {
    this.rootView = rootView;
    this.chart = chart;
    this.contentPanel = contentPanel;
    this.recyclerView = recyclerView;
    this.resultTextView = resultTextView;
    this.showOnlyUnfamiliarWordsCheckbox = showOnlyUnfamiliarWordsCheckbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuizResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not applied, so the caller adds the
    // root with its own layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuizResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's root rather than parent, which bind needs;
    // parent only supplies the layout params.
    View root = inflater.inflate(R.layout.quiz_result, parent, false);
    // parent must be non-null when this is true. Attaching happens before bind, so a bind that
    // throws still leaves root in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuizResultBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // The order of the lookups decides what gets reported. If chart and recycler_view are both
    // absent, the message names chart.
    missingId: {
      id = R.id.chart;
      PieChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.contentPanel;
      LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.result_text_view;
      TextView resultTextView = ViewBindings.findChildViewById(rootView, id);
      if (resultTextView == null) {
        break missingId;
      }

      id = R.id.show_only_unfamiliar_words_checkbox;
      CheckBox showOnlyUnfamiliarWordsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (showOnlyUnfamiliarWordsCheckbox == null) {
        break missingId;
      }

      // The root cast runs last, so a root of the wrong type shows up only after all five children
      // have been found.
      return new QuizResultBinding((LinearLayout) rootView, chart, contentPanel, recyclerView,
          resultTextView, showOnlyUnfamiliarWordsCheckbox);
    }
    // If only the checkbox is absent, the message ends in
    // ":id/show_only_unfamiliar_words_checkbox", since getResourceName gives the
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
