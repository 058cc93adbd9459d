/*
 * Wraps the speech_to_text_custom_menu_item layout, whose root is a single TextView with no bound
 * children. inflate builds the view and bind wraps it without any lookup by id.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravolor.model.R;

public final class SpeechToTextCustomMenuItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SpeechToTextCustomMenuItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeechToTextCustomMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeechToTextCustomMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.speech_to_text_custom_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeechToTextCustomMenuItemBinding bind(@NonNull View rootView) {
    // The cast below would accept null without complaint, so this check keeps a binding from ever
    // holding a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a TextView fails here with ClassCastException.
    return new SpeechToTextCustomMenuItemBinding((TextView) rootView);
  }
}
