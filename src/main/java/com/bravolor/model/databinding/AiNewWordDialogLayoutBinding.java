/*
 * Wraps the view tree of the ai_new_word_dialog_layout resource: a RelativeLayout root plus
 * thirteen children found by id, so callers can reach them without repeated lookups. Both inflate
 * overloads load the resource and pass the new root to bind. bind finds every child and then calls
 * the private constructor. bind can also be called on a tree that was inflated elsewhere. Every
 * field is final and set once, so a binding stays tied to the one tree it was built from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.mainmodel.custom.DialogTitle;
import com.bravolor.model.R;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * The only constructor is private, so an instance can exist only after bind has found all thirteen
 * children.
 */
public final class AiNewWordDialogLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is typed as RelativeLayout because bind casts the
   * view it receives to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The view found under R.id.alertTitle must be a DialogTitle. Assigning the lookup result to
   * this type inserts a cast, so a view of another class fails in bind with ClassCastException.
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
  public final TextView description;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final ImageView moreDetailsButton;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final Button saveButton2;

  /**
   * The binding only keeps this reference and does not start or stop the shimmer itself.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final LinearLayout titleTemplate;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final LinearLayout topPanel;

  private AiNewWordDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull DialogTitle alertTitle, @NonNull RelativeLayout bottomButtonsPanel,
      @NonNull LinearLayout buttonsPanel3, @NonNull ImageView closeButton,
      @NonNull TextView description, @NonNull LinearLayout mainLayout,
      @NonNull ImageView moreDetailsButton, @NonNull Button saveButton,
      @NonNull Button saveButton2, @NonNull ShimmerFrameLayout shimmerViewContainer,
      @NonNull LinearLayout titleTemplate, @NonNull TextView titleTextView,
      @NonNull LinearLayout topPanel) {
    this.rootView = rootView;
    this.alertTitle = alertTitle;
    this.bottomButtonsPanel = bottomButtonsPanel;
    this.buttonsPanel3 = buttonsPanel3;
    this.closeButton = closeButton;
    this.description = description;
    this.mainLayout = mainLayout;
    this.moreDetailsButton = moreDetailsButton;
    this.saveButton = saveButton;
    this.saveButton2 = saveButton2;
    this.shimmerViewContainer = shimmerViewContainer;
    this.titleTemplate = titleTemplate;
    this.titleTextView = titleTextView;
    this.topPanel = topPanel;
  }

  /**
   * Returns the same object that bind received, narrowed from View so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no LayoutParams from a container and is left
   * unattached.
   */
  @NonNull
  public static AiNewWordDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiNewWordDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so inflate returns the layout's own root rather than
    // the parent. A given parent only supplies the LayoutParams.
    View root = inflater.inflate(R.layout.ai_new_word_dialog_layout, parent, false);
    // Attaching is done by hand after inflating. With attachToParent true and a null parent,
    // addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent child. Throws ClassCastException if a
   * found child or rootView has the wrong class.
   */
  @NonNull
  public static AiNewWordDialogLayoutBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one is reported by its id.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the constructor call and
    // falls through to the throw below. At that point id still holds the id that was last
    // searched.
    missingId: {
      id = R.id.alertTitle;
      // findChildViewById searches the views below rootView, not rootView itself.
      DialogTitle alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      // For example, if alertTitle is found but this lookup returns null, id stays at
      // R.id.bottom_buttons_panel and the exception message names that resource.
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

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.more_details_button;
      ImageView moreDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (moreDetailsButton == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.save_button_2;
      Button saveButton2 = ViewBindings.findChildViewById(rootView, id);
      if (saveButton2 == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.title_template;
      LinearLayout titleTemplate = ViewBindings.findChildViewById(rootView, id);
      if (titleTemplate == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.topPanel;
      LinearLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast of rootView is where a root
      // that is not a RelativeLayout fails.
      return new AiNewWordDialogLayoutBinding((RelativeLayout) rootView, alertTitle,
          bottomButtonsPanel, buttonsPanel3, closeButton, description, mainLayout, moreDetailsButton,
          saveButton, saveButton2, shimmerViewContainer, titleTemplate, titleTextView, topPanel);
    }
    // getResourceName turns the numeric id into its full resource name, so the message is
    // readable. It throws Resources.NotFoundException if the id is not known to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
