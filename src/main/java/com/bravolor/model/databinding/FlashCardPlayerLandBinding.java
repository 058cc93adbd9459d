/*
 * Binds the view tree inflated from R.layout.flash_card_player_land to typed references. It uses
 * the same 23 ids, field names and view classes as FlashCardPlayerBinding, so code can treat the
 * fields of either binding alike. The two classes share no supertype beyond ViewBinding, though,
 * so such code must be written against each class separately. Both inflate methods funnel into
 * bind, which checks every id in a fixed order. bind throws as soon as one is absent, so a
 * returned binding has every field set.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.mainmodel.custom.DialogTitle;
import com.bravolor.model.R;

/**
 * Instances exist only through bind because the constructor is private, which is what keeps every
 * public field non-null.
 */
public final class FlashCardPlayerLandBinding implements ViewBinding {
  /**
   * Private and reachable through getRoot; it is the view bind was given, narrowed to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DialogTitle alertTitle;

  @NonNull
  public final LinearLayout bottomButtonsPanel;

  @NonNull
  public final LinearLayout buttonsPanel1;

  @NonNull
  public final LinearLayout buttonsPanel2;

  @NonNull
  public final LinearLayout buttonsPanel3;

  /**
   * An ImageView, not a Button, so any click handling is attached through the View API;
   * showWordButton is typed the same way.
   */
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final TextView negativeCount;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button openButton;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final TextView positiveCount;

  @NonNull
  public final TextView progressCount;

  /**
   * A LinearLayout container, so anything beyond View and ViewGroup operations needs a cast on its
   * children.
   */
  @NonNull
  public final LinearLayout progressLoadingBar;

  @NonNull
  public final Button repeatButton;

  @NonNull
  public final TextView setTitle;

  @NonNull
  public final ImageView showWordButton;

  @NonNull
  public final LinearLayout titleTemplate;

  @NonNull
  public final LinearLayout topPanel;

  @NonNull
  public final Button tryAgainButton;

  @NonNull
  public final Button tryOthersButton;

  /**
   * Only bind calls this, after checking each argument for null, so no checks are repeated here.
   */
  private FlashCardPlayerLandBinding(@NonNull LinearLayout rootView,
      @NonNull DialogTitle alertTitle, @NonNull LinearLayout bottomButtonsPanel,
      @NonNull LinearLayout buttonsPanel1, @NonNull LinearLayout buttonsPanel2,
      @NonNull LinearLayout buttonsPanel3, @NonNull ImageView closeButton,
      @NonNull FrameLayout frameLayout, @NonNull ImageView icon, @NonNull Button negativeButton,
      @NonNull TextView negativeCount, @NonNull Button nextButton, @NonNull Button openButton,
      @NonNull Button positiveButton, @NonNull TextView positiveCount,
      @NonNull TextView progressCount, @NonNull LinearLayout progressLoadingBar,
      @NonNull Button repeatButton, @NonNull TextView setTitle, @NonNull ImageView showWordButton,
      @NonNull LinearLayout titleTemplate, @NonNull LinearLayout topPanel,
      @NonNull Button tryAgainButton, @NonNull Button tryOthersButton) {
    this.rootView = rootView;
    this.alertTitle = alertTitle;
    this.bottomButtonsPanel = bottomButtonsPanel;
    this.buttonsPanel1 = buttonsPanel1;
    this.buttonsPanel2 = buttonsPanel2;
    this.buttonsPanel3 = buttonsPanel3;
    this.closeButton = closeButton;
    this.frameLayout = frameLayout;
    this.icon = icon;
    this.negativeButton = negativeButton;
    this.negativeCount = negativeCount;
    this.nextButton = nextButton;
    this.openButton = openButton;
    this.positiveButton = positiveButton;
    this.positiveCount = positiveCount;
    this.progressCount = progressCount;
    this.progressLoadingBar = progressLoadingBar;
    this.repeatButton = repeatButton;
    this.setTitle = setTitle;
    this.showWordButton = showWordButton;
    this.titleTemplate = titleTemplate;
    this.topPanel = topPanel;
    this.tryAgainButton = tryAgainButton;
    this.tryOthersButton = tryOthersButton;
  }

  /**
   * Gives back exactly the view passed to bind, which inflate makes the inflated layout root
   * rather than any parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the root's layout_ attributes have nothing to resolve against until
   * the view is added to a container.
   */
  @NonNull
  public static FlashCardPlayerLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static FlashCardPlayerLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false in this call. That way parent still supplies matching
    // LayoutParams, but the return value is the inflated root itself; with true, inflate would
    // return parent and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.flash_card_player_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The passed view must be a LinearLayout and must contain all 23 ids below it. A missing id
   * raises NullPointerException, and a wrong root class raises ClassCastException at the final
   * cast.
   */
  @NonNull
  public static FlashCardPlayerLandBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so the error path knows which id broke out of the block.
    int id;
    // Every failed lookup breaks to the code after this block; a full pass returns from inside it,
    // so the throw is never reached on success.
    missingId: {
      id = R.id.alertTitle;
      // Assigned through type inference, so a view with this id but another class throws
      // ClassCastException here instead of taking the null path.
      DialogTitle alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      id = R.id.bottom_buttons_panel;
      LinearLayout bottomButtonsPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsPanel == null) {
        break missingId;
      }

      id = R.id.buttons_panel_1;
      LinearLayout buttonsPanel1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonsPanel1 == null) {
        break missingId;
      }

      id = R.id.buttons_panel_2;
      LinearLayout buttonsPanel2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonsPanel2 == null) {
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

      id = R.id.negative_button;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.negative_count;
      TextView negativeCount = ViewBindings.findChildViewById(rootView, id);
      if (negativeCount == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.open_button;
      Button openButton = ViewBindings.findChildViewById(rootView, id);
      if (openButton == null) {
        break missingId;
      }

      id = R.id.positive_button;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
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

      id = R.id.show_word_button;
      ImageView showWordButton = ViewBindings.findChildViewById(rootView, id);
      if (showWordButton == null) {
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

      // Last of 23 lookups: if only try_others_button is absent, the first 22 lookups succeed, id
      // is set here, the check breaks, and the message names try_others_button.
      id = R.id.try_others_button;
      Button tryOthersButton = ViewBindings.findChildViewById(rootView, id);
      if (tryOthersButton == null) {
        break missingId;
      }

      // The cast is unchecked until here, so a root that is not a LinearLayout fails only after
      // all 23 lookups succeed.
      return new FlashCardPlayerLandBinding((LinearLayout) rootView, alertTitle, bottomButtonsPanel,
          buttonsPanel1, buttonsPanel2, buttonsPanel3, closeButton, frameLayout, icon,
          negativeButton, negativeCount, nextButton, openButton, positiveButton, positiveCount,
          progressCount, progressLoadingBar, repeatButton, setTitle, showWordButton, titleTemplate,
          topPanel, tryAgainButton, tryOthersButton);
    }
    // getResourceName maps the int id to a package:type/entry name, so the error shows the view's
    // name. The local variable reuses the label's name legally, since labels have their own
    // namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is the type callers must catch to handle a layout that lacks one of
    // these views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
