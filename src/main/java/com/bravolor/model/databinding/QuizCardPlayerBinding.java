/*
 * Binds the quiz_card_player layout, a LinearLayout root holding sixteen required views: a
 * DialogTitle, text views for counts and a title, image views, buttons and several container
 * layouts. inflate creates the tree and hands its root to bind, which looks up every child by ID
 * in a fixed order and builds the instance only once all are found. A single absent view makes
 * bind throw a NullPointerException naming that ID, so callers never receive a binding with an
 * unset field. The constructor is private, leaving inflate and bind as the only ways to get an
 * instance.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.mainmodel.custom.DialogTitle;
import com.bravolor.model.R;

public final class QuizCardPlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as DialogTitle from a separate package; the view under R.id.alertTitle must be of that
   * type, or the assignment in bind fails.
   */
  @NonNull
  public final DialogTitle alertTitle;

  @NonNull
  public final RelativeLayout bottomButtonsPanel;

  @NonNull
  public final LinearLayout buttonsPanel3;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView icon;

  /**
   * negativeCount, positiveCount and progressCount are plain TextViews; this class sets no text on
   * them.
   */
  @NonNull
  public final TextView negativeCount;

  @NonNull
  public final TextView positiveCount;

  @NonNull
  public final TextView progressCount;

  @NonNull
  public final LinearLayout progressLoadingBar;

  /**
   * Three buttons are bound here, repeatButton, tryAgainButton and tryOthersButton, and no
   * listeners are attached to any of them in this class.
   */
  @NonNull
  public final Button repeatButton;

  @NonNull
  public final TextView setTitle;

  @NonNull
  public final LinearLayout titleTemplate;

  @NonNull
  public final LinearLayout topPanel;

  @NonNull
  public final Button tryAgainButton;

  @NonNull
  public final Button tryOthersButton;

  private QuizCardPlayerBinding(@NonNull LinearLayout rootView,
      @NonNull DialogTitle alertTitle, @NonNull RelativeLayout bottomButtonsPanel,
      @NonNull LinearLayout buttonsPanel3, @NonNull ImageView closeButton,
      @NonNull FrameLayout frameLayout, @NonNull ImageView icon,
      @NonNull TextView negativeCount, @NonNull TextView positiveCount,
      @NonNull TextView progressCount, @NonNull LinearLayout progressLoadingBar,
      @NonNull Button repeatButton, @NonNull TextView setTitle,
      @NonNull LinearLayout titleTemplate, @NonNull LinearLayout topPanel,
      @NonNull Button tryAgainButton, @NonNull Button tryOthersButton) {
    this.rootView = rootView;
    this.alertTitle = alertTitle;
    this.bottomButtonsPanel = bottomButtonsPanel;
    this.buttonsPanel3 = buttonsPanel3;
    this.closeButton = closeButton;
    this.frameLayout = frameLayout;
    this.icon = icon;
    this.negativeCount = negativeCount;
    this.positiveCount = positiveCount;
    this.progressCount = progressCount;
    this.progressLoadingBar = progressLoadingBar;
    this.repeatButton = repeatButton;
    this.setTitle = setTitle;
    this.titleTemplate = titleTemplate;
    this.topPanel = topPanel;
    this.tryAgainButton = tryAgainButton;
    this.tryOthersButton = tryOthersButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuizCardPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no container layout params and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuizCardPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the quiz card root because attachToParent is false here; attaching afterwards
    // through addView keeps bind working on the right tree. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.quiz_card_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuizCardPlayerBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it holds the first missing view's ID.
    // For example, if icon and repeat_button are both absent, icon is reported and repeat_button
    // is never searched.
    int id;
    missingId: {
      id = R.id.alertTitle;
      // The result is cast to DialogTitle at this assignment, so a view of another type with this
      // ID raises ClassCastException rather than a missing-view error.
      DialogTitle alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      id = R.id.bottom_buttons_panel;
      RelativeLayout bottomButtonsPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsPanel == null) {
        break missingId;
      }

      id = R.id.buttons_panel_3;
      LinearLayout buttonsPanel3 = ViewBindings.findChildViewById(rootView, id);
      if (buttonsPanel3 == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.negative_count;
      TextView negativeCount = ViewBindings.findChildViewById(rootView, id);
      if (negativeCount == null) {
        break missingId;
      }

      id = R.id.positive_count;
      TextView positiveCount = ViewBindings.findChildViewById(rootView, id);
      if (positiveCount == null) {
        break missingId;
      }

      id = R.id.progress_count;
      TextView progressCount = ViewBindings.findChildViewById(rootView, id);
      if (progressCount == null) {
        break missingId;
      }

      id = R.id.progress_loading_bar;
      LinearLayout progressLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (progressLoadingBar == null) {
        break missingId;
      }

      id = R.id.repeat_button;
      Button repeatButton = ViewBindings.findChildViewById(rootView, id);
      if (repeatButton == null) {
        break missingId;
      }

      id = R.id.set_title;
      TextView setTitle = ViewBindings.findChildViewById(rootView, id);
      if (setTitle == null) {
        break missingId;
      }

      id = R.id.title_template;
      LinearLayout titleTemplate = ViewBindings.findChildViewById(rootView, id);
      if (titleTemplate == null) {
        break missingId;
      }

      // topPanel is looked up after title_template, so a layout missing both reports
      // title_template.
      id = R.id.topPanel;
      LinearLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      id = R.id.try_again_button;
      Button tryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainButton == null) {
        break missingId;
      }

      id = R.id.try_others_button;
      Button tryOthersButton = ViewBindings.findChildViewById(rootView, id);
      if (tryOthersButton == null) {
        break missingId;
      }

      // All sixteen lookups have passed by this point; the root cast still requires the layout
      // root to be a LinearLayout.
      return new QuizCardPlayerBinding((LinearLayout) rootView, alertTitle, bottomButtonsPanel,
          buttonsPanel3, closeButton, frameLayout, icon, negativeCount, positiveCount, progressCount,
          progressLoadingBar, repeatButton, setTitle, titleTemplate, topPanel, tryAgainButton,
          tryOthersButton);
    }
    // Reached only through a break; getResourceName turns the stored id into a readable name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
