package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.mainmodel.helper.wordle.KeyboardCardView;
import com.bravolor.model.R;

/**
 * This class holds a reference to the {@code keyboard_letter.xml} layout file.
 *
 * To use it, either call one of the {@code inflate} methods included in this class, or call
 * one of the {@code bind} methods, passing in the {@linkplain View root view} of the
 * layout file. Then, use its public field references to access your views.
 */
public final class KeyboardLetterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final KeyboardCardView keyboardCardview;

  @NonNull
  public final TextView keyboardText;

  /**
   * The constructor is private, so every instance comes from bind, which has already checked that
   * each view is present.
   */
  private KeyboardLetterBinding(@NonNull LinearLayout rootView,
      @NonNull KeyboardCardView keyboardCardview, @NonNull TextView keyboardText) {
    this.rootView = rootView;
    this.keyboardCardview = keyboardCardview;
    this.keyboardText = keyboardText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardLetterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardLetterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. Passing the parent still builds the root's layout
    // params for that container, and the view is added at most once, just below.
    View root = inflater.inflate(R.layout.keyboard_letter, parent, false);
    if (attachToParent) {
      // If attachToParent is true, the parent must not be null or this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardLetterBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Ids are tried in this order, so when several views are missing the exception names the
      // first one.
      id = R.id.keyboard_cardview;
      KeyboardCardView keyboardCardview = ViewBindings.findChildViewById(rootView, id);
      if (keyboardCardview == null) {
        break missingId;
      }

      id = R.id.keyboard_text;
      TextView keyboardText = ViewBindings.findChildViewById(rootView, id);
      if (keyboardText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with a ClassCastException instead of the
      // missing-view message.
      return new KeyboardLetterBinding((LinearLayout) rootView, keyboardCardview, keyboardText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
