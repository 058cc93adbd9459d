/*
 * Wraps one listening_card_2_layout tree rooted at a LinearLayout and four required children: an
 * AudioWave, two LinearLayouts and a TextView. Either inflate overload builds the tree and
 * forwards it to bind. bind looks each child up by id in order and returns a holder, or throws a
 * NullPointerException naming the first id it could not find.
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

public final class ListeningCard2LayoutBinding implements ViewBinding {
  /**
   * The root is private behind getRoot. The four child fields are final and fixed to the views
   * found when bind ran.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AudioWave audioWave;

  @NonNull
  public final LinearLayout cellLayout;

  @NonNull
  public final LinearLayout keyboardLayout;

  @NonNull
  public final TextView tapToPlayAgain;

  private ListeningCard2LayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AudioWave audioWave, @NonNull LinearLayout cellLayout,
      @NonNull LinearLayout keyboardLayout, @NonNull TextView tapToPlayAgain) {
    this.rootView = rootView;
    this.audioWave = audioWave;
    this.cellLayout = cellLayout;
    this.keyboardLayout = keyboardLayout;
    this.tapToPlayAgain = tapToPlayAgain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListeningCard2LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListeningCard2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root so bind can search it, while parent still supplies
    // layout params. When attachToParent is true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.listening_card_2_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListeningCard2LayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The lookups follow alphabetical id order, and that order determines which id is reported
      // when more than one child is missing.
      id = R.id.audio_wave;
      AudioWave audioWave = ViewBindings.findChildViewById(rootView, id);
      if (audioWave == null) {
        break missingId;
      }

      // cell_layout and keyboard_layout are both read as LinearLayout. Both must exist even if a
      // caller uses only one of them.
      id = R.id.cell_layout;
      LinearLayout cellLayout = ViewBindings.findChildViewById(rootView, id);
      if (cellLayout == null) {
        break missingId;
      }

      id = R.id.keyboard_layout;
      LinearLayout keyboardLayout = ViewBindings.findChildViewById(rootView, id);
      if (keyboardLayout == null) {
        break missingId;
      }

      id = R.id.tap_to_play_again;
      TextView tapToPlayAgain = ViewBindings.findChildViewById(rootView, id);
      if (tapToPlayAgain == null) {
        break missingId;
      }

      // This runs only when all four children were found. The cast requires the root itself to be
      // a LinearLayout.
      return new ListeningCard2LayoutBinding((LinearLayout) rootView, audioWave, cellLayout,
          keyboardLayout, tapToPlayAgain);
    }
    // For example, if keyboard_layout is missing, tap_to_play_again is never checked and the
    // message ends with the resource name of keyboard_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
