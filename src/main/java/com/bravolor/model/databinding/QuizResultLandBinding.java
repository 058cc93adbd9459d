/*
 * Binds the quiz_result_land layout, exposing its pie chart, content panel and result text view as
 * final fields under a LinearLayout root. inflate builds the tree and calls bind. bind finds each
 * of the three children by id and throws NullPointerException naming the first one it cannot find;
 * otherwise it builds the binding, so none of its fields is ever null.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;
import com.github.mikephil.charting.charts.PieChart;

public final class QuizResultLandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PieChart chart;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final TextView resultTextView;

  /**
   * Stores views already checked by bind; the constructor is private, so bind is the only way to
   * get an instance.
   */
  private QuizResultLandBinding(@NonNull LinearLayout rootView, @NonNull PieChart chart,
      @NonNull LinearLayout contentPanel, @NonNull TextView resultTextView) {
    this.rootView = rootView;
    this.chart = chart;
    this.contentPanel = contentPanel;
    this.resultTextView = resultTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuizResultLandBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are dropped, and the caller supplies layout
    // params when adding the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuizResultLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root for bind, while a non-null parent still shapes
    // its layout params.
    View root = inflater.inflate(R.layout.quiz_result_land, parent, false);
    // parent must not be null when this is true. The root is added before bind, so it stays in
    // parent even if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuizResultLandBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Checks chart, then contentPanel, then result_text_view. Whichever of these is absent first
    // is the one named in the exception.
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

      id = R.id.result_text_view;
      TextView resultTextView = ViewBindings.findChildViewById(rootView, id);
      if (resultTextView == null) {
        break missingId;
      }

      // Casting after the lookups means a root of another type throws ClassCastException rather
      // than the missing-view message.
      return new QuizResultLandBinding((LinearLayout) rootView, chart, contentPanel,
          resultTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
