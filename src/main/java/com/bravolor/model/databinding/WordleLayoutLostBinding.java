/*
 * Binds the wordle_layout_lost layout's play-again, share and timestamp buttons to fields. inflate
 * creates the layout and passes its root to bind, which returns an instance only if all three
 * buttons are found.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;

public final class WordleLayoutLostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button playAgain;

  @NonNull
  public final Button share;

  @NonNull
  public final Button timestamp;

  private WordleLayoutLostBinding(@NonNull LinearLayout rootView, @NonNull Button playAgain,
      @NonNull Button share, @NonNull Button timestamp) {
    this.rootView = rootView;
    this.playAgain = playAgain;
    this.share = share;
    this.timestamp = timestamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordleLayoutLostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordleLayoutLostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root rather than parent; a null parent with attachToParent
    // true throws at addView.
    View root = inflater.inflate(R.layout.wordle_layout_lost, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks play_again, share and timestamp in that order; the first missing one is reported and
   * the rest are skipped, and a view of a non-Button class throws ClassCastException at its
   * lookup.
   */
  @NonNull
  public static WordleLayoutLostBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.play_again;
      Button playAgain = ViewBindings.findChildViewById(rootView, id);
      if (playAgain == null) {
        break missingId;
      }

      id = R.id.share;
      Button share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.timestamp;
      Button timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; the cast comes after the three lookups, so missing
      // buttons are reported first.
      return new WordleLayoutLostBinding((LinearLayout) rootView, playAgain, share, timestamp);
    }
    // getResourceName turns id into the package:type/name string used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
