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

import com.bravolor.model.R;

/**
 * This class holds a reference to the {@code letter_wordle_pending.xml} layout file.
 *
 * To use it, either call one of the {@code inflate} methods included in this class, or call
 * one of the {@code bind} methods, passing in the {@linkplain View root view} of the
 * layout file. Then, use its public field references to access your views.
 */
public final class LetterWordlePendingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView keyboardText;

  private LetterWordlePendingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView keyboardText) {
    this.rootView = rootView;
    this.keyboardText = keyboardText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LetterWordlePendingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LetterWordlePendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. The parent is used only for layout params, and the view is added
    // below at most once.
    View root = inflater.inflate(R.layout.letter_wordle_pending, parent, false);
    if (attachToParent) {
      // When attachToParent is true, the parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LetterWordlePendingBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The same id name appears in other layouts. The lookup covers only rootView's descendants,
      // so those are never matched.
      id = R.id.keyboard_text;
      TextView keyboardText = ViewBindings.findChildViewById(rootView, id);
      if (keyboardText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type fails with a ClassCastException here.
      return new LetterWordlePendingBinding((LinearLayout) rootView, keyboardText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
