/*
 * Wraps the inflated training_widget layout, whose root must be a LinearLayout, in an object with
 * typed references to nine looked-up children and to the root itself. Both inflate overloads end
 * in bind, and callers can also pass an existing view tree to bind directly. bind resolves and
 * checks every reference before it builds the object, so every field of an instance is non-null
 * and never changes.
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

public final class TrainingWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appwidgetAppName;

  @NonNull
  public final TextView appwidgetDescription;

  @NonNull
  public final ImageView appwidgetFavorite;

  @NonNull
  public final ImageView appwidgetFlag;

  @NonNull
  public final TextView appwidgetLoading;

  @NonNull
  public final TextView appwidgetName;

  @NonNull
  public final ImageView appwidgetRenew;

  @NonNull
  public final ImageView appwidgetSpeak;

  @NonNull
  public final TextView appwidgetText;

  /**
   * This view is not looked up: bind casts the root itself, so mainLayout and getRoot() return the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout mainLayout;

  /**
   * The constructor is private, so instances come only from bind, which checks every view argument
   * for null first.
   */
  private TrainingWidgetBinding(@NonNull LinearLayout rootView, @NonNull TextView appwidgetAppName,
      @NonNull TextView appwidgetDescription, @NonNull ImageView appwidgetFavorite,
      @NonNull ImageView appwidgetFlag, @NonNull TextView appwidgetLoading,
      @NonNull TextView appwidgetName, @NonNull ImageView appwidgetRenew,
      @NonNull ImageView appwidgetSpeak, @NonNull TextView appwidgetText,
      @NonNull LinearLayout mainLayout) {
    this.rootView = rootView;
    this.appwidgetAppName = appwidgetAppName;
    this.appwidgetDescription = appwidgetDescription;
    this.appwidgetFavorite = appwidgetFavorite;
    this.appwidgetFlag = appwidgetFlag;
    this.appwidgetLoading = appwidgetLoading;
    this.appwidgetName = appwidgetName;
    this.appwidgetRenew = appwidgetRenew;
    this.appwidgetSpeak = appwidgetSpeak;
    this.appwidgetText = appwidgetText;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrainingWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached to anything and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrainingWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, so bind receives the layout root and not the parent
    // that inflate returns when it attaches. A parent that is given still supplies layout params.
    View root = inflater.inflate(R.layout.training_widget, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrainingWidgetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is declared outside the labelled block so that its last value can still be read after a
    // break. Every break comes after an assignment, which satisfies definite assignment.
    missingId: {
      id = R.id.appwidget_app_name;
      // An absent id yields null. A view that has the id but another class fails the implicit cast
      // with ClassCastException and is not reported as missing.
      TextView appwidgetAppName = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetAppName == null) {
        break missingId;
      }

      // The first null stops the scan. If appwidget_description and appwidget_text are both
      // absent, id still holds appwidget_description at the break, so only that view is named.
      id = R.id.appwidget_description;
      TextView appwidgetDescription = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetDescription == null) {
        break missingId;
      }

      id = R.id.appwidget_favorite;
      ImageView appwidgetFavorite = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetFavorite == null) {
        break missingId;
      }

      id = R.id.appwidget_flag;
      ImageView appwidgetFlag = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetFlag == null) {
        break missingId;
      }

      id = R.id.appwidget_loading;
      TextView appwidgetLoading = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetLoading == null) {
        break missingId;
      }

      id = R.id.appwidget_name;
      TextView appwidgetName = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetName == null) {
        break missingId;
      }

      id = R.id.appwidget_renew;
      ImageView appwidgetRenew = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetRenew == null) {
        break missingId;
      }

      id = R.id.appwidget_speak;
      ImageView appwidgetSpeak = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetSpeak == null) {
        break missingId;
      }

      id = R.id.appwidget_text;
      TextView appwidgetText = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetText == null) {
        break missingId;
      }

      // The cast runs only after all nine lookups succeed, so a missing child is reported before a
      // non-LinearLayout root fails with ClassCastException.
      LinearLayout mainLayout = (LinearLayout) rootView;

      return new TrainingWidgetBinding((LinearLayout) rootView, appwidgetAppName,
          appwidgetDescription, appwidgetFavorite, appwidgetFlag, appwidgetLoading, appwidgetName,
          appwidgetRenew, appwidgetSpeak, appwidgetText, mainLayout);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException that names the resource, for example
    // "Missing required view with ID: com.bravolor.model:id/appwidget_text".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
