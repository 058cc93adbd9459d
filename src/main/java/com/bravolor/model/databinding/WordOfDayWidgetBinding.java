/*
 * Wraps the inflated word_of_day_widget layout, whose root must be a LinearLayout, in an object
 * with typed references to twelve looked-up descendants and to the root itself as mainLayout. The
 * descendants include a ListView and a TextView bound to empty_view. Both inflate overloads end in
 * bind, which resolves every view before it constructs anything, so all fields of an instance are
 * non-null and fixed.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;

public final class WordOfDayWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The appwidget_* fields repeat those bound for training_widget, with appwidget_category added;
   * each is looked up in this layout's own tree.
   */
  @NonNull
  public final TextView appwidgetAppName;

  @NonNull
  public final TextView appwidgetCategory;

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
   * emptyView and listViewWidget are separate lookups, and this binding does not set the TextView
   * as the ListView's empty view.
   */
  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ListView listViewWidget;

  /**
   * This view is not looked up: bind casts the root itself, so this field and getRoot() return the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout mainLayout;

  /**
   * The constructor is private, and bind is its only caller. bind passes the root twice, once as
   * rootView and once as mainLayout.
   */
  private WordOfDayWidgetBinding(@NonNull LinearLayout rootView, @NonNull TextView appwidgetAppName,
      @NonNull TextView appwidgetCategory, @NonNull TextView appwidgetDescription,
      @NonNull ImageView appwidgetFavorite, @NonNull ImageView appwidgetFlag,
      @NonNull TextView appwidgetLoading, @NonNull TextView appwidgetName,
      @NonNull ImageView appwidgetRenew, @NonNull ImageView appwidgetSpeak,
      @NonNull TextView appwidgetText, @NonNull TextView emptyView, @NonNull ListView listViewWidget,
      @NonNull LinearLayout mainLayout) {
    this.rootView = rootView;
    this.appwidgetAppName = appwidgetAppName;
    this.appwidgetCategory = appwidgetCategory;
    this.appwidgetDescription = appwidgetDescription;
    this.appwidgetFavorite = appwidgetFavorite;
    this.appwidgetFlag = appwidgetFlag;
    this.appwidgetLoading = appwidgetLoading;
    this.appwidgetName = appwidgetName;
    this.appwidgetRenew = appwidgetRenew;
    this.appwidgetSpeak = appwidgetSpeak;
    this.appwidgetText = appwidgetText;
    this.emptyView = emptyView;
    this.listViewWidget = listViewWidget;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordOfDayWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays unattached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordOfDayWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, so bind always receives the layout root and not the parent
    // that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.word_of_day_widget, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordOfDayWidgetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each block sets id before its lookup, so after a break id is the first absent view in this
    // order. If only listViewWidget is missing, all eleven earlier lookups succeed and the message
    // names listViewWidget.
    missingId: {
      id = R.id.appwidget_app_name;
      TextView appwidgetAppName = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetAppName == null) {
        break missingId;
      }

      id = R.id.appwidget_category;
      TextView appwidgetCategory = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetCategory == null) {
        break missingId;
      }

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

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.listViewWidget;
      ListView listViewWidget = ViewBindings.findChildViewById(rootView, id);
      if (listViewWidget == null) {
        break missingId;
      }

      // The cast runs only after the twelve lookups, so a wrong root type surfaces as
      // ClassCastException only when every child was found.
      LinearLayout mainLayout = (LinearLayout) rootView;

      return new WordOfDayWidgetBinding((LinearLayout) rootView, appwidgetAppName,
          appwidgetCategory, appwidgetDescription, appwidgetFavorite, appwidgetFlag,
          appwidgetLoading, appwidgetName, appwidgetRenew, appwidgetSpeak, appwidgetText, emptyView,
          listViewWidget, mainLayout);
    }
    // This line is reached only through a break. getResourceName converts the failed id to its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException that names the resource, for example
    // "Missing required view with ID: com.bravolor.model:id/listViewWidget".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
