/*
 * Binds the views of the dialog_texttospeech layout to typed fields: a LinearLayout root with
 * title, close, playback, speed and loading-bar children. Callers get an instance from inflate,
 * which builds the layout from resources and passes the root to bind, or from bind on a view that
 * is already inflated. bind looks up all thirteen children by resource id and builds the object
 * only after every lookup succeeds, so every public field is non-null once an instance exists.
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

public final class DialogTexttospeechBinding implements ViewBinding {
  /**
   * Root view returned by getRoot; bind casts the view it is given to LinearLayout to fill this
   * field.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout, so the view with this id in the layout must be a LinearLayout, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout RelativeLayout1;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final LinearLayout loadingBar;

  @NonNull
  public final ImageView loadingBarPlayIcon;

  @NonNull
  public final TextView loadingBarText;

  @NonNull
  public final ImageView nextButton;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ImageView playButtonImage;

  @NonNull
  public final ImageView previousButton;

  @NonNull
  public final ImageView speedButton;

  @NonNull
  public final TextView speedButtonText;

  @NonNull
  public final ImageView stopButton;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after all null
   * checks pass.
   */
  private DialogTexttospeechBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout RelativeLayout1, @NonNull ImageView closeBtn,
      @NonNull TextView itemTitle, @NonNull LinearLayout loadingBar,
      @NonNull ImageView loadingBarPlayIcon, @NonNull TextView loadingBarText,
      @NonNull ImageView nextButton, @NonNull ImageView playButton, @NonNull ImageView playButtonImage,
      @NonNull ImageView previousButton, @NonNull ImageView speedButton,
      @NonNull TextView speedButtonText, @NonNull ImageView stopButton) {
    this.rootView = rootView;
    this.RelativeLayout1 = RelativeLayout1;
    this.closeBtn = closeBtn;
    this.itemTitle = itemTitle;
    this.loadingBar = loadingBar;
    this.loadingBarPlayIcon = loadingBarPlayIcon;
    this.loadingBarText = loadingBarText;
    this.nextButton = nextButton;
    this.playButton = playButton;
    this.playButtonImage = playButtonImage;
    this.previousButton = previousButton;
    this.speedButton = speedButton;
    this.speedButtonText = speedButtonText;
    this.stopButton = stopButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTexttospeechBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTexttospeechBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the call returns the layout's own root and not
    // the parent. A non-null parent still supplies layout params, and attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.dialog_texttospeech, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTexttospeechBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its resource name is reported.
    int id;
    missingId: {
      id = R.id.RelativeLayout1;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when no view has this id.
      LinearLayout RelativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (RelativeLayout1 == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.loading_bar;
      LinearLayout loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.loading_bar_play_icon;
      ImageView loadingBarPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingBarPlayIcon == null) {
        break missingId;
      }

      id = R.id.loading_bar_text;
      TextView loadingBarText = ViewBindings.findChildViewById(rootView, id);
      if (loadingBarText == null) {
        break missingId;
      }

      id = R.id.next_button;
      ImageView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.play_button_image;
      ImageView playButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (playButtonImage == null) {
        break missingId;
      }

      id = R.id.previous_button;
      ImageView previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.speed_button;
      ImageView speedButton = ViewBindings.findChildViewById(rootView, id);
      if (speedButton == null) {
        break missingId;
      }

      id = R.id.speed_button_text;
      TextView speedButtonText = ViewBindings.findChildViewById(rootView, id);
      if (speedButtonText == null) {
        break missingId;
      }

      id = R.id.stop_button;
      ImageView stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout; any other class fails this cast with
      // ClassCastException.
      return new DialogTexttospeechBinding((LinearLayout) rootView, RelativeLayout1, closeBtn,
          itemTitle, loadingBar, loadingBarPlayIcon, loadingBarText, nextButton, playButton,
          playButtonImage, previousButton, speedButton, speedButtonText, stopButton);
    }
    // id still holds the resource id of the lookup that failed. For example, a failure at
    // close_btn reports that entry's full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
