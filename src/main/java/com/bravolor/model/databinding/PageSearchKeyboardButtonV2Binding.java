/*
 * Binds the page_search_keyboard_button_v2 layout: a LinearLayout root holding a MaterialCardView
 * and a TextView. inflate builds the tree and optionally attaches it, then calls bind. bind finds
 * both children by id and throws, naming the first absent one, if either is missing.
 */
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
import com.google.android.material.card.MaterialCardView;

public final class PageSearchKeyboardButtonV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView keyboardCardview;

  @NonNull
  public final TextView keyboardText;

  private PageSearchKeyboardButtonV2Binding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView keyboardCardview, @NonNull TextView keyboardText) {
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
  public static PageSearchKeyboardButtonV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageSearchKeyboardButtonV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs layout params only; adding the view to it happens below when requested.
    View root = inflater.inflate(R.layout.page_search_keyboard_button_v2, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageSearchKeyboardButtonV2Binding bind(@NonNull View rootView) {
    int id;
    // Unlike most sibling bindings, the root is not cast up front, so both lookups run before its
    // type is checked.
    missingId: {
      id = R.id.keyboard_cardview;
      MaterialCardView keyboardCardview = ViewBindings.findChildViewById(rootView, id);
      if (keyboardCardview == null) {
        break missingId;
      }

      id = R.id.keyboard_text;
      TextView keyboardText = ViewBindings.findChildViewById(rootView, id);
      if (keyboardText == null) {
        break missingId;
      }

      // The LinearLayout cast happens only here, after both children are found. A wrong-typed root
      // that has both ids fails at this point with ClassCastException.
      return new PageSearchKeyboardButtonV2Binding((LinearLayout) rootView, keyboardCardview,
          keyboardText);
    }
    // Example: if keyboard_cardview is missing, bind breaks out before keyboard_text is ever
    // searched, and only keyboard_cardview is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
