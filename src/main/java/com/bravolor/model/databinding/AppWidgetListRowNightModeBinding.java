/*
 * Wraps app_widget_list_row_night_mode, a LinearLayout row with one content TextView, exposed both
 * as getRoot and as rowLayout. It has the same shape as the plain list-row binding and looks up
 * the same R.id.content. The two bindings still share no type besides ViewBinding, so code that
 * uses both must handle each one on its own.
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

public final class AppWidgetListRowNightModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final LinearLayout rowLayout;

  /**
   * bind passes the root view for both rootView and rowLayout.
   */
  private AppWidgetListRowNightModeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView content, @NonNull LinearLayout rowLayout) {
    this.rootView = rootView;
    this.content = content;
    this.rowLayout = rowLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppWidgetListRowNightModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppWidgetListRowNightModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout resource differs from the plain row binding. The flag is still forced false,
    // and attaching is done with addView below.
    View root = inflater.inflate(R.layout.app_widget_list_row_night_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppWidgetListRowNightModeBinding bind(@NonNull View rootView) {
    // This check runs before rootView is cast. A missing content view is therefore reported even
    // when the root has the wrong class.
    int id = R.id.content;
    TextView content = ViewBindings.findChildViewById(rootView, id);
    if (content == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rowLayout is the root itself, so rowLayout and getRoot() are the same object.
    LinearLayout rowLayout = (LinearLayout) rootView;

    return new AppWidgetListRowNightModeBinding((LinearLayout) rootView, content, rowLayout);
  }
}
