/*
 * Holds one listening_card_1_layout tree rooted at a LinearLayout, along with an AudioWave, a
 * TextView and five MaterialButton children that bind requires to be present. The inflate
 * overloads create the tree and pass it to bind. bind resolves the children by id in a fixed order
 * and either returns a holder or throws a NullPointerException naming the first absent id.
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

import com.bravolor.mainmodel.custom.AudioWave;
import com.bravolor.model.R;
import com.google.android.material.button.MaterialButton;

public final class ListeningCard1LayoutBinding implements ViewBinding {
  /**
   * The root type is LinearLayout, so getRoot returns a LinearLayout and bind casts to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AudioWave audioWave;

  @NonNull
  public final TextView tapToPlayAgain;

  /**
   * The five buttons map one to one onto the ids variant_1 to variant_5, and none of them is
   * optional. A layout with only four such buttons cannot be bound.
   */
  @NonNull
  public final MaterialButton variant1;

  @NonNull
  public final MaterialButton variant2;

  @NonNull
  public final MaterialButton variant3;

  @NonNull
  public final MaterialButton variant4;

  @NonNull
  public final MaterialButton variant5;

  private ListeningCard1LayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AudioWave audioWave, @NonNull TextView tapToPlayAgain,
      @NonNull MaterialButton variant1, @NonNull MaterialButton variant2,
      @NonNull MaterialButton variant3, @NonNull MaterialButton variant4,
      @NonNull MaterialButton variant5) {
    this.rootView = rootView;
    this.audioWave = audioWave;
    this.tapToPlayAgain = tapToPlayAgain;
    this.variant1 = variant1;
    this.variant2 = variant2;
    this.variant3 = variant3;
    this.variant4 = variant4;
    this.variant5 = variant5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListeningCard1LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListeningCard1LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the call return the layout root, not parent, so bind
    // receives the right view. A true attachToParent needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.listening_card_1_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListeningCard1LayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The AudioWave is found by id like any other child. The lookup fails only when no
      // descendant has this id, not when the view has some other type.
      id = R.id.audio_wave;
      AudioWave audioWave = ViewBindings.findChildViewById(rootView, id);
      if (audioWave == null) {
        break missingId;
      }

      id = R.id.tap_to_play_again;
      TextView tapToPlayAgain = ViewBindings.findChildViewById(rootView, id);
      if (tapToPlayAgain == null) {
        break missingId;
      }

      // The buttons are checked in numeric order. For example, if variant_3 is missing, the first
      // two are found, the last two are never looked up, and the error names variant_3.
      id = R.id.variant_1;
      MaterialButton variant1 = ViewBindings.findChildViewById(rootView, id);
      if (variant1 == null) {
        break missingId;
      }

      id = R.id.variant_2;
      MaterialButton variant2 = ViewBindings.findChildViewById(rootView, id);
      if (variant2 == null) {
        break missingId;
      }

      id = R.id.variant_3;
      MaterialButton variant3 = ViewBindings.findChildViewById(rootView, id);
      if (variant3 == null) {
        break missingId;
      }

      id = R.id.variant_4;
      MaterialButton variant4 = ViewBindings.findChildViewById(rootView, id);
      if (variant4 == null) {
        break missingId;
      }

      id = R.id.variant_5;
      MaterialButton variant5 = ViewBindings.findChildViewById(rootView, id);
      if (variant5 == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. A root of any type other than LinearLayout
      // makes this cast throw ClassCastException.
      return new ListeningCard1LayoutBinding((LinearLayout) rootView, audioWave, tapToPlayAgain,
          variant1, variant2, variant3, variant4, variant5);
    }
    // id still holds whichever id failed, so the message names exactly one view even if several
    // are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
