/*
 * Binds the wordle_layout_message layout, whose root is a ConstraintLayout and whose children
 * include a content panel, a title, text, an OK button and a close image. bind finds the five
 * children by id, then reuses the root itself as outsideView, so an instance exists only when all
 * five are present and the root is a ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;
import com.google.android.material.button.MaterialButton;

public final class WordleLayoutMessageBinding implements ViewBinding {
  /**
   * Same object as outsideView: bind passes the one root view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final MaterialButton messageOk;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView messageTitle;

  /**
   * Not found by id; it is the root view cast to ConstraintLayout, so it and getRoot() refer to
   * one view.
   */
  @NonNull
  public final ConstraintLayout outsideView;

  private WordleLayoutMessageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull LinearLayout contentPanel, @NonNull MaterialButton messageOk,
      @NonNull TextView messageText, @NonNull TextView messageTitle,
      @NonNull ConstraintLayout outsideView) {
    this.rootView = rootView;
    this.close = close;
    this.contentPanel = contentPanel;
    this.messageOk = messageOk;
    this.messageText = messageText;
    this.messageTitle = messageTitle;
    this.outsideView = outsideView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordleLayoutMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordleLayoutMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's root; a null parent is only allowed when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.wordle_layout_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks close, contentPanel, message_ok, message_text and message_title in that order and stops
   * at the first missing one; a found view of an incompatible class throws ClassCastException
   * instead.
   */
  @NonNull
  public static WordleLayoutMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.contentPanel;
      LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.message_ok;
      MaterialButton messageOk = ViewBindings.findChildViewById(rootView, id);
      if (messageOk == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.message_title;
      TextView messageTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageTitle == null) {
        break missingId;
      }

      // The root is cast only after all five children were found, so a missing child is reported
      // before a root that is not a ConstraintLayout.
      ConstraintLayout outsideView = (ConstraintLayout) rootView;

      return new WordleLayoutMessageBinding((ConstraintLayout) rootView, close, contentPanel,
          messageOk, messageText, messageTitle, outsideView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
