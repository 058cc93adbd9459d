/*
 * Binds sign_in_layout, whose ConstraintLayout root holds two required buttons. inflate creates
 * the tree and calls bind, which looks up email_button and then google_button and returns a
 * binding only if both exist. The class attaches no listeners, so click handling is wired by
 * callers through the public fields.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;

public final class SignInLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button emailButton;

  @NonNull
  public final Button googleButton;

  private SignInLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Button emailButton,
      @NonNull Button googleButton) {
    this.rootView = rootView;
    this.emailButton = emailButton;
    this.googleButton = googleButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignInLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignInLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes the inflater return the layout's own root, which bind needs. A non-null
    // parent only supplies layout params, and attachToParent true requires one, since addView is
    // called on it.
    View root = inflater.inflate(R.layout.sign_in_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignInLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // email_button is checked first, so if both buttons are absent the error names email_button.
      id = R.id.email_button;
      Button emailButton = ViewBindings.findChildViewById(rootView, id);
      if (emailButton == null) {
        break missingId;
      }

      id = R.id.google_button;
      Button googleButton = ViewBindings.findChildViewById(rootView, id);
      if (googleButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, and this cast runs only after both buttons are found.
      return new SignInLayoutBinding((ConstraintLayout) rootView, emailButton, googleButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
