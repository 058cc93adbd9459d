/*
 * Wraps one app_widget_list_row: a LinearLayout row whose only looked-up child is the content
 * TextView. The inflate overloads load the resource and call bind, which throws if content is
 * absent. The row itself is exposed both through getRoot and as rowLayout.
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

public final class AppWidgetListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final LinearLayout rowLayout;

  /**
   * rootView and rowLayout always receive the same object from bind.
   */
  private AppWidgetListRowBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull LinearLayout rowLayout) {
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
  public static AppWidgetListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppWidgetListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the row root is returned; any parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.app_widget_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppWidgetListRowBinding bind(@NonNull View rootView) {
    // With a single lookup there is no labeled block, and the exception is thrown right here.
    int id = R.id.content;
    TextView content = ViewBindings.findChildViewById(rootView, id);
    if (content == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rowLayout is the root itself, not a search result, so rowLayout and getRoot() are the same
    // view. A root that is not a LinearLayout fails here with ClassCastException.
    LinearLayout rowLayout = (LinearLayout) rootView;

    return new AppWidgetListRowBinding((LinearLayout) rootView, content, rowLayout);
  }
}
