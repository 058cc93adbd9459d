/*
 * Binds page_apps_v3 to typed fields: the RelativeLayout root and nine required child views,
 * including a language selector row and a RecyclerView. Callers either use inflate, which creates
 * the tree and delegates to bind, or call bind on a tree they already have. bind finds each child
 * by id in a fixed order and then builds the binding; the first missing id aborts with an
 * exception naming it.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;

public final class PageAppsV3Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout appResult;

  @NonNull
  public final TextView languageSelectorTextview;

  @NonNull
  public final LinearLayout languageSelectorView;

  @NonNull
  public final ImageView lightbulb;

  @NonNull
  public final RecyclerView listApp;

  /**
   * Holds the root itself, the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final ImageView resultImageView;

  /**
   * Required like every other child; bind throws if no view with id sd exists below the root.
   */
  @NonNull
  public final LinearLayout sd;

  @NonNull
  public final Button submit;

  @NonNull
  public final LinearLayout submitIdeaView;

  private PageAppsV3Binding(@NonNull RelativeLayout rootView, @NonNull LinearLayout appResult,
      @NonNull TextView languageSelectorTextview, @NonNull LinearLayout languageSelectorView,
      @NonNull ImageView lightbulb, @NonNull RecyclerView listApp,
      @NonNull RelativeLayout mainLayout, @NonNull ImageView resultImageView,
      @NonNull LinearLayout sd, @NonNull Button submit, @NonNull LinearLayout submitIdeaView) {
    this.rootView = rootView;
    this.appResult = appResult;
    this.languageSelectorTextview = languageSelectorTextview;
    this.languageSelectorView = languageSelectorView;
    this.lightbulb = lightbulb;
    this.listApp = listApp;
    this.mainLayout = mainLayout;
    this.resultImageView = resultImageView;
    this.sd = sd;
    this.submit = submit;
    this.submitIdeaView = submitIdeaView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageAppsV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageAppsV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout root comes back rather than the parent; the
    // parent, when present, only supplies layout params.
    View root = inflater.inflate(R.layout.page_apps_v3, parent, false);
    if (attachToParent) {
      // The root is attached only here, so passing attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageAppsV3Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.app_result;
      LinearLayout appResult = ViewBindings.findChildViewById(rootView, id);
      if (appResult == null) {
        break missingId;
      }

      // A TextView is expected here; a view of another type under this id fails with
      // ClassCastException at the assignment.
      id = R.id.language_selector_textview;
      TextView languageSelectorTextview = ViewBindings.findChildViewById(rootView, id);
      if (languageSelectorTextview == null) {
        break missingId;
      }

      id = R.id.language_selector_view;
      LinearLayout languageSelectorView = ViewBindings.findChildViewById(rootView, id);
      if (languageSelectorView == null) {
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

      // Taken from the root by a cast, because the child lookup does not match the root itself.
      // This step cannot take the missing-view path; a root that is not a RelativeLayout fails
      // here with ClassCastException instead.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.result_image_view;
      ImageView resultImageView = ViewBindings.findChildViewById(rootView, id);
      if (resultImageView == null) {
        break missingId;
      }

      id = R.id.sd;
      LinearLayout sd = ViewBindings.findChildViewById(rootView, id);
      if (sd == null) {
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

      // rootView is cast again here and also passed as mainLayout, so both fields hold the same
      // RelativeLayout.
      return new PageAppsV3Binding((RelativeLayout) rootView, appResult, languageSelectorTextview,
          languageSelectorView, lightbulb, listApp, mainLayout, resultImageView, sd, submit,
          submitIdeaView);
    }
    // If only submit is missing, every earlier id resolves and id is R.id.submit when the break
    // happens. getResourceName then turns that id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
