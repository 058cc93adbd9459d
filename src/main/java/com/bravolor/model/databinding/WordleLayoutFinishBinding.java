/*
 * Binds the wordle_layout_finish layout's two buttons, share and timestamp, to fields; the inflate
 * methods hand the new root to bind, which returns an instance only if both are found.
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

public final class WordleLayoutFinishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button share;

  @NonNull
  public final Button timestamp;

  private WordleLayoutFinishBinding(@NonNull LinearLayout rootView, @NonNull Button share,
      @NonNull Button timestamp) {
    this.rootView = rootView;
    this.share = share;
    this.timestamp = timestamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordleLayoutFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordleLayoutFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout's own root as the return value; a true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.wordle_layout_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks share then timestamp; if share is missing, id is R.id.share and timestamp is never
   * looked up. A child of the wrong class throws ClassCastException at its lookup.
   */
  @NonNull
  public static WordleLayoutFinishBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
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

      // The root must itself be a LinearLayout, which is cast only after both buttons were found.
      return new WordleLayoutFinishBinding((LinearLayout) rootView, share, timestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
