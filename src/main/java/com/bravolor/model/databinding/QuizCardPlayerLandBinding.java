/*
 * Wraps the quiz_card_player_land layout so that callers get its sixteen named child views as
 * typed final fields and do not look each one up themselves. Both inflate methods build the view
 * tree from the layout and pass its root to bind. bind can also be given a tree that was inflated
 * elsewhere. bind resolves every child by id in turn and throws at the first one it cannot find.
 * It calls the private constructor only when all of them are present, so a returned instance never
 * holds a null field. The root must be a LinearLayout, because bind casts it after the lookups.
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

/**
 * Instances come only from bind, because the constructor is private, and each instance stays tied
 * to the one view tree it was built from.
 */
public final class QuizCardPlayerLandBinding implements ViewBinding {
  /**
   * Top of the bound tree; every public field below refers to a view found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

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

  @NonNull
  public final TextView negativeCount;

  @NonNull
  public final TextView positiveCount;

  @NonNull
  public final TextView progressCount;

  @NonNull
  public final LinearLayout progressLoadingBar;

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

  /**
   * Only stores the references it is given, since bind has already rejected any missing view.
   * Several parameters share a type, such as the five LinearLayouts, so a swapped argument in bind
   * would still compile and would silently bind the wrong view.
   */
  private QuizCardPlayerLandBinding(@NonNull LinearLayout rootView, @NonNull DialogTitle alertTitle,
      @NonNull RelativeLayout bottomButtonsPanel, @NonNull LinearLayout buttonsPanel3,
      @NonNull ImageView closeButton, @NonNull FrameLayout frameLayout, @NonNull ImageView icon,
      @NonNull TextView negativeCount, @NonNull TextView positiveCount,
      @NonNull TextView progressCount, @NonNull LinearLayout progressLoadingBar,
      @NonNull Button repeatButton, @NonNull TextView setTitle, @NonNull LinearLayout titleTemplate,
      @NonNull LinearLayout topPanel, @NonNull Button tryAgainButton,
      @NonNull Button tryOthersButton) {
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

  /**
   * Narrows the View return type of ViewBinding to LinearLayout, which the cast in bind
   * guarantees.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so LayoutInflater ignores the layout_ width and height attributes on the
   * layout's root element, and the caller must give the root its own layout params when adding it.
   */
  @NonNull
  public static QuizCardPlayerLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuizCardPlayerLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so LayoutInflater returns the layout's own root rather
    // than parent, which is what bind needs. A non-null parent still turns the root's layout_
    // attributes into layout params that suit that parent.
    View root = inflater.inflate(R.layout.quiz_card_player_land, parent, false);
    // Attaching is done by hand. When attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a bind that throws leaves root already attached to parent.
    return bind(root);
  }

  /**
   * Works on any tree inflated from this layout. If a required child is absent, it throws
   * NullPointerException instead of returning null.
   */
  @NonNull
  public static QuizCardPlayerLandBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Lookups run in the order of the field names. If both icon and set_title are absent, only
    // icon appears in the message.
    missingId: {
      id = R.id.alertTitle;
      // findChildViewById searches under rootView and returns null when no view has the id. Its
      // result is cast to the declared type, so a view of another class under this id throws
      // ClassCastException.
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

      // Reached only when all sixteen lookups succeed. The rootView cast runs after every child
      // has been found, so a root that is not a LinearLayout throws ClassCastException rather than
      // the missing-view message.
      return new QuizCardPlayerLandBinding((LinearLayout) rootView, alertTitle, bottomButtonsPanel,
          buttonsPanel3, closeButton, frameLayout, icon, negativeCount, positiveCount, progressCount,
          progressLoadingBar, repeatButton, setTitle, titleTemplate, topPanel, tryAgainButton,
          tryOthersButton);
    }
    // getResourceName returns the package:type/entry form. For example, if icon is the first view
    // missing, the message ends in ":id/icon".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
