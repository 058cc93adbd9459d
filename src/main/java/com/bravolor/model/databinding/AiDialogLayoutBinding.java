/*
 * Binds the views of ai_dialog_layout. inflate builds the layout and passes its root to bind,
 * which finds eleven required children by id and keeps them as final fields. The lookups run in
 * field order, and the first missing view stops them with an exception naming that id. A layout
 * edit that drops or renames any of these ids therefore fails when the dialog is bound, not later
 * when a field is used.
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

import com.bravolor.model.R;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Holds references to the views of ai_dialog_layout, whose root must be a RelativeLayout.
 */
public final class AiDialogLayoutBinding implements ViewBinding {
  /**
   * Private, and returned by getRoot typed as RelativeLayout, so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;
  @NonNull
  public final ImageView closeButton;
  @NonNull
  public final TextView description;
  @NonNull
  public final LinearLayout mainLayout;
  @NonNull
  public final ImageView moreDetailsButton;
  @NonNull
  public final Button saveAsNoteButton;
  /**
   * A second button with its own id, save_as_note_button_2. Both note buttons must be present for
   * bind to succeed, and the same holds for the two description buttons.
   */
  @NonNull
  public final Button saveAsNoteButton2;
  @NonNull
  public final Button saveToDescriptionButton;
  @NonNull
  public final Button saveToDescriptionButton2;
  /**
   * The lookup's generic result is assigned without a check. If a view of another class carries
   * this id, a ClassCastException is thrown at the assignment.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;
  @NonNull
  public final ImageView thumpDownButton;
  @NonNull
  public final ImageView thumpUpButton;
  /**
   * Private, so instances come only from bind after every view has been found. No field of a built
   * binding is null.
   */
  private AiDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeButton, @NonNull TextView description,
      @NonNull LinearLayout mainLayout, @NonNull ImageView moreDetailsButton,
      @NonNull Button saveAsNoteButton, @NonNull Button saveAsNoteButton2,
      @NonNull Button saveToDescriptionButton, @NonNull Button saveToDescriptionButton2,
      @NonNull ShimmerFrameLayout shimmerViewContainer, @NonNull ImageView thumpDownButton,
      @NonNull ImageView thumpUpButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.description = description;
    this.mainLayout = mainLayout;
    this.moreDetailsButton = moreDetailsButton;
    this.saveAsNoteButton = saveAsNoteButton;
    this.saveAsNoteButton2 = saveAsNoteButton2;
    this.saveToDescriptionButton = saveToDescriptionButton;
    this.saveToDescriptionButton2 = saveToDescriptionButton2;
    this.shimmerViewContainer = shimmerViewContainer;
    this.thumpDownButton = thumpDownButton;
    this.thumpUpButton = thumpUpButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added by hand when asked, so bind always gets the new root.
    // attachToParent true needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.ai_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup below breaks out of this block with id set to the view that was missing.
    // Only a complete set of views reaches the constructor.
    missingId: {
      id = R.id.close_button;
      // The search runs through the root's descendants, not the root itself.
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

      id = R.id.save_as_note_button;
      Button saveAsNoteButton = ViewBindings.findChildViewById(rootView, id);
      if (saveAsNoteButton == null) {
        break missingId;
      }

      id = R.id.save_as_note_button_2;
      Button saveAsNoteButton2 = ViewBindings.findChildViewById(rootView, id);
      if (saveAsNoteButton2 == null) {
        break missingId;
      }

      id = R.id.save_to_description_button;
      Button saveToDescriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (saveToDescriptionButton == null) {
        break missingId;
      }

      id = R.id.save_to_description_button_2;
      Button saveToDescriptionButton2 = ViewBindings.findChildViewById(rootView, id);
      if (saveToDescriptionButton2 == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.thump_down_button;
      ImageView thumpDownButton = ViewBindings.findChildViewById(rootView, id);
      if (thumpDownButton == null) {
        break missingId;
      }

      id = R.id.thump_up_button;
      ImageView thumpUpButton = ViewBindings.findChildViewById(rootView, id);
      if (thumpUpButton == null) {
        break missingId;
      }

      // Assumes the layout's root is a RelativeLayout. Any other root throws ClassCastException
      // here.
      return new AiDialogLayoutBinding((RelativeLayout) rootView, closeButton, description,
          mainLayout, moreDetailsButton, saveAsNoteButton, saveAsNoteButton2,
          saveToDescriptionButton, saveToDescriptionButton2, shimmerViewContainer, thumpDownButton,
          thumpUpButton);
    }
    // Reached only through a break. id is the last one assigned, which is the first view found
    // missing. A layout without thump_up_button gives a name ending in id/thump_up_button.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying the resource name, in the same message form as
    // ActivityMainBinding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
