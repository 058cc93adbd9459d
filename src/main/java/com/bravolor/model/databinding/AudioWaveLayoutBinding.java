/*
 * Wraps audio_wave_layout: a LinearLayout root holding ten WaveView children with ids wave1 to
 * wave10, each exposed as its own field. inflate loads the resource and passes it to bind. bind
 * looks up all ten in order before building the binding. The binding only holds references and
 * does nothing with the waves.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.mainmodel.custom.WaveView;
import com.bravolor.model.R;

public final class AudioWaveLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields, lookups and constructor arguments are ordered as strings, so wave10 comes right after
   * wave1. Code that needs the waves in numeric order must list them by name.
   */
  @NonNull
  public final WaveView wave1;

  @NonNull
  public final WaveView wave10;

  @NonNull
  public final WaveView wave2;

  @NonNull
  public final WaveView wave3;

  @NonNull
  public final WaveView wave4;

  @NonNull
  public final WaveView wave5;

  @NonNull
  public final WaveView wave6;

  @NonNull
  public final WaveView wave7;

  @NonNull
  public final WaveView wave8;

  @NonNull
  public final WaveView wave9;

  /**
   * All ten parameters share one type. Swapping two arguments would still compile but would bind
   * the fields to the wrong views.
   */
  private AudioWaveLayoutBinding(@NonNull LinearLayout rootView, @NonNull WaveView wave1,
      @NonNull WaveView wave10, @NonNull WaveView wave2, @NonNull WaveView wave3,
      @NonNull WaveView wave4, @NonNull WaveView wave5, @NonNull WaveView wave6,
      @NonNull WaveView wave7, @NonNull WaveView wave8, @NonNull WaveView wave9) {
    this.rootView = rootView;
    this.wave1 = wave1;
    this.wave10 = wave10;
    this.wave2 = wave2;
    this.wave3 = wave3;
    this.wave4 = wave4;
    this.wave5 = wave5;
    this.wave6 = wave6;
    this.wave7 = wave7;
    this.wave8 = wave8;
    this.wave9 = wave9;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioWaveLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned unattached with no container
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioWaveLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always unattached, so the result is this layout's root. Attaching happens by hand below and
    // throws NullPointerException if the flag is true and parent is null.
    View root = inflater.inflate(R.layout.audio_wave_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first missing wave, or ClassCastException if a found view
   * or the root has the wrong class.
   */
  @NonNull
  public static AudioWaveLayoutBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one is reported by its id.
    int id;
    // Example: if both wave2 and wave10 are missing, wave10 is checked first. The message then
    // names wave10, and wave2 is never looked up.
    missingId: {
      id = R.id.wave1;
      WaveView wave1 = ViewBindings.findChildViewById(rootView, id);
      if (wave1 == null) {
        break missingId;
      }

      id = R.id.wave10;
      WaveView wave10 = ViewBindings.findChildViewById(rootView, id);
      if (wave10 == null) {
        break missingId;
      }

      id = R.id.wave2;
      WaveView wave2 = ViewBindings.findChildViewById(rootView, id);
      if (wave2 == null) {
        break missingId;
      }

      id = R.id.wave3;
      WaveView wave3 = ViewBindings.findChildViewById(rootView, id);
      if (wave3 == null) {
        break missingId;
      }

      id = R.id.wave4;
      WaveView wave4 = ViewBindings.findChildViewById(rootView, id);
      if (wave4 == null) {
        break missingId;
      }

      id = R.id.wave5;
      WaveView wave5 = ViewBindings.findChildViewById(rootView, id);
      if (wave5 == null) {
        break missingId;
      }

      id = R.id.wave6;
      WaveView wave6 = ViewBindings.findChildViewById(rootView, id);
      if (wave6 == null) {
        break missingId;
      }

      id = R.id.wave7;
      WaveView wave7 = ViewBindings.findChildViewById(rootView, id);
      if (wave7 == null) {
        break missingId;
      }

      id = R.id.wave8;
      WaveView wave8 = ViewBindings.findChildViewById(rootView, id);
      if (wave8 == null) {
        break missingId;
      }

      id = R.id.wave9;
      WaveView wave9 = ViewBindings.findChildViewById(rootView, id);
      if (wave9 == null) {
        break missingId;
      }

      // The arguments must follow the constructor's order of wave1, wave10, wave2 through wave9.
      return new AudioWaveLayoutBinding((LinearLayout) rootView, wave1, wave10, wave2, wave3, wave4,
          wave5, wave6, wave7, wave8, wave9);
    }
    // id still holds the id of the failed lookup, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
