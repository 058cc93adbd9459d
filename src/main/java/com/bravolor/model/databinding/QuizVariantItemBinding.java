/*
 * Binds the quiz_variant_item layout, whose root is a MaterialCardView holding an index text, an
 * image view and the variant text. inflate builds the card and passes it to bind. bind resolves
 * the three children by id and throws at the first one that is absent, so the resulting final
 * fields are never null. getRoot returns the card typed as MaterialCardView, so callers can use
 * card methods without a cast.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;
import com.google.android.material.card.MaterialCardView;

public final class QuizVariantItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView variantIndexText;

  /**
   * Typed as ImageView. A view of another class under variant_listen_text makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final ImageView variantListenText;

  @NonNull
  public final TextView variantText;

  private QuizVariantItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView variantIndexText, @NonNull ImageView variantListenText,
      @NonNull TextView variantText) {
    this.rootView = rootView;
    this.variantIndexText = variantIndexText;
    this.variantListenText = variantListenText;
    this.variantText = variantText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuizVariantItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the card's own layout_ attributes are ignored, so the caller must supply
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuizVariantItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the card itself is returned; a non-null parent still
    // shapes the card's layout params.
    View root = inflater.inflate(R.layout.quiz_variant_item, parent, false);
    // parent must be non-null when this is true, and the card is attached before bind can fail.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuizVariantItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // The order variant_index_text, variant_listen_text, variant_text decides which id is reported
    // when more than one is absent.
    missingId: {
      id = R.id.variant_index_text;
      TextView variantIndexText = ViewBindings.findChildViewById(rootView, id);
      if (variantIndexText == null) {
        break missingId;
      }

      id = R.id.variant_listen_text;
      ImageView variantListenText = ViewBindings.findChildViewById(rootView, id);
      if (variantListenText == null) {
        break missingId;
      }

      id = R.id.variant_text;
      TextView variantText = ViewBindings.findChildViewById(rootView, id);
      if (variantText == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a root that is not a
      // MaterialCardView throws ClassCastException.
      return new QuizVariantItemBinding((MaterialCardView) rootView, variantIndexText,
          variantListenText, variantText);
    }
    // For a missing variant_text, the message ends in ":id/variant_text" because getResourceName
    // returns package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
