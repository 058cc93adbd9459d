/*
 * Binds the page_apps_v2 layout, whose root is a RelativeLayout, to typed fields for seven
 * required child views plus the root itself. The inflate overloads build the view tree and hand it
 * to bind. bind resolves each child by id in a fixed order and throws on the first one not found.
 * mainLayout and rootView refer to the same object, since bind fills both from the root.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;

public final class PageAppsV2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout appResult;

  @NonNull
  public final ImageView lightbulb;

  @NonNull
  public final RecyclerView listApp;

  /**
   * Same object as rootView and getRoot(), not a separate child view.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ImageView resultImageView;

  @NonNull
  public final Button submit;

  @NonNull
  public final LinearLayout submitIdeaView;

  private PageAppsV2Binding(@NonNull RelativeLayout rootView, @NonNull LinearLayout appResult,
      @NonNull ImageView lightbulb, @NonNull
      RecyclerView listApp, @NonNull RelativeLayout mainLayout,
      @NonNull NestedScrollView nestedScrollView, @NonNull ImageView resultImageView,
      @NonNull Button submit, @NonNull LinearLayout submitIdeaView) {
    this.rootView = rootView;
    this.appResult = appResult;
    this.lightbulb = lightbulb;
    this.listApp = listApp;
    this.mainLayout = mainLayout;
    this.nestedScrollView = nestedScrollView;
    this.resultImageView = resultImageView;
    this.submit = submit;
    this.submitIdeaView = submitIdeaView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageAppsV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageAppsV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root; a parent, if given,
    // only provides layout params.
    View root = inflater.inflate(R.layout.page_apps_v2, parent, false);
    if (attachToParent) {
      // Attaching happens only here, so attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageAppsV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.app_result;
      LinearLayout appResult = ViewBindings.findChildViewById(rootView, id);
      if (appResult == null) {
        break missingId;
      }

      id = R.id.lightbulb;
      ImageView lightbulb = ViewBindings.findChildViewById(rootView, id);
      if (lightbulb == null) {
        break missingId;
      }

      id = R.id.list_app;
      RecyclerView listApp = ViewBindings.findChildViewById(rootView, id);
      if (listApp == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than looked up, because findChildViewById searches
      // only the root's descendants. A root that is not a RelativeLayout fails here with
      // ClassCastException instead of the missing-view error.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.result_image_view;
      ImageView resultImageView = ViewBindings.findChildViewById(rootView, id);
      if (resultImageView == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.submit_idea_view;
      LinearLayout submitIdeaView = ViewBindings.findChildViewById(rootView, id);
      if (submitIdeaView == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as mainLayout.
      return new PageAppsV2Binding((RelativeLayout) rootView, appResult, lightbulb, listApp,
          mainLayout, nestedScrollView, resultImageView, submit, submitIdeaView);
    }
    // Example: if nested_scroll_view is absent, the three earlier lookups succeed, id stays at
    // R.id.nested_scroll_view, and the message names it. result_image_view and the later ids are
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
