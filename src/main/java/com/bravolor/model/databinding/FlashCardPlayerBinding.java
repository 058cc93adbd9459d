/*
 * Wraps the view tree inflated from R.layout.flash_card_player in an object that holds a typed
 * reference to each of 23 identified descendant views, plus the root LinearLayout. Callers either
 * go through one of the two inflate methods, which both end in bind, or pass an already inflated
 * view straight to bind. bind looks the views up one at a time in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. As a result, a constructed binding
 * never holds a null field. The object only caches references and sets no text, listeners or
 * visibility itself.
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
 * Final, with a private constructor, so bind is the only way to get an instance and every instance
 * has passed all of its lookups.
 */
public final class FlashCardPlayerBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object bind received, cast to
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
   * Typed as ImageView rather than Button, so callers work with it through the ImageView API;
   * showWordButton and icon are typed the same way.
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
   * Declared as a plain LinearLayout, so only ViewGroup and View operations are available on it
   * without a cast.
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

  private FlashCardPlayerBinding(@NonNull LinearLayout rootView, @NonNull DialogTitle alertTitle,
      @NonNull LinearLayout bottomButtonsPanel, @NonNull LinearLayout buttonsPanel1,
      @NonNull LinearLayout buttonsPanel2, @NonNull LinearLayout buttonsPanel3,
      @NonNull ImageView closeButton, @NonNull FrameLayout frameLayout, @NonNull ImageView icon,
      @NonNull Button negativeButton, @NonNull TextView negativeCount,
      @NonNull Button nextButton, @NonNull Button openButton, @NonNull Button positiveButton,
      @NonNull TextView positiveCount, @NonNull TextView progressCount,
      @NonNull LinearLayout progressLoadingBar, @NonNull Button repeatButton,
      @NonNull TextView setTitle, @NonNull ImageView showWordButton,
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
   * Returns the view bind received, which after inflate is the freshly inflated layout root
   * whether or not it was attached to a parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into LayoutParams until some
   * container adds the view.
   */
  @NonNull
  public static FlashCardPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach branch calls addView
   * on it.
   */
  @NonNull
  public static FlashCardPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching separately still lets parent supply LayoutParams for the root.
    // It also makes inflate return the inflated root instead of the parent, and bind needs that
    // root to search under and to cast.
    View root = inflater.inflate(R.layout.flash_card_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose descendants include all 23 ids. The view itself must be a LinearLayout,
   * or the cast in the return statement throws ClassCastException.
   */
  @NonNull
  public static FlashCardPlayerBinding bind(@NonNull View rootView) {
    // Set before every lookup so that, after a break, it still holds the id whose lookup returned
    // null.
    int id;
    // Labeled block: each failed lookup breaks to the error path after it, and the block ends in a
    // return, so success never reaches that path.
    missingId: {
      id = R.id.alertTitle;
      // The result type is inferred from the assignment. A view found under this id but of another
      // class therefore fails with ClassCastException at this point, not through the null check.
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

      // Lookups run in this fixed order, so with both negative_count and set_title absent, nine
      // lookups succeed, the tenth breaks, and only negative_count is reported.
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

      id = R.id.try_others_button;
      Button tryOthersButton = ViewBindings.findChildViewById(rootView, id);
      if (tryOthersButton == null) {
        break missingId;
      }

      return new FlashCardPlayerBinding((LinearLayout) rootView, alertTitle, bottomButtonsPanel,
          buttonsPanel1, buttonsPanel2, buttonsPanel3, closeButton, frameLayout, icon,
          negativeButton, negativeCount, nextButton, openButton, positiveButton, positiveCount,
          progressCount, progressLoadingBar, repeatButton, setTitle, showWordButton, titleTemplate,
          topPanel, tryAgainButton, tryOthersButton);
    }
    // Reached only through a break. getResourceName turns the numeric id into a name of the form
    // package:type/entry, such as one ending in id/negative_count, so the message shows the view's
    // name rather than an integer. The variable can reuse the label's name because labels live in
    // a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to recover from a layout without one of these views must catch
    // NullPointerException, since that is the type thrown here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
