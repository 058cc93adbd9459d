/*
 * Wraps the views of the page_wordle_2 layout so callers reach them through typed fields instead
 * of repeated ID lookups. Either inflate overload inflates the layout and passes its root to bind.
 * bind looks up each required child by ID, builds the nested header, letters and progress bindings
 * from their subtrees, and stores everything in final fields. The constructor is private, so bind
 * is the only path to an instance, and it throws rather than return a partial binding when any
 * required view is absent.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;

public final class PageWordle2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PageWordle2HeaderBinding header;

  @NonNull
  public final LinearLayout keyboardLayout;

  @NonNull
  public final PageWordle2BodyLettersBinding lettersLayout;

  /**
   * mainLayout is the root view itself (see bind), so this field and getRoot() return the same
   * object.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final LayoutProgressBinding progressLayout;

  @NonNull
  public final FrameLayout wordleFrameLayout;

  private PageWordle2Binding(@NonNull ConstraintLayout rootView,
      @NonNull PageWordle2HeaderBinding header, @NonNull LinearLayout keyboardLayout,
      @NonNull PageWordle2BodyLettersBinding lettersLayout,
      @NonNull ConstraintLayout mainLayout, @NonNull LayoutProgressBinding progressLayout,
      @NonNull FrameLayout wordleFrameLayout) {
    this.rootView = rootView;
    this.header = header;
    this.keyboardLayout = keyboardLayout;
    this.lettersLayout = lettersLayout;
    this.mainLayout = mainLayout;
    this.progressLayout = progressLayout;
    this.wordleFrameLayout = wordleFrameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageWordle2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageWordle2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching is wanted, because inflate would
    // otherwise return parent instead of the layout root that bind needs. The parent still
    // supplies layout params. When attachToParent is true, parent must be non-null because addView
    // is called on it.
    View root = inflater.inflate(R.layout.page_wordle_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageWordle2Binding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so after a break it names the first
    // missing view. For example, if keyboard_layout and wordle_frame_layout are both absent, only
    // keyboard_layout is reported.
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The nested bind checks the header's own seven children and throws with that child's ID if
      // one is missing, before keyboard_layout is ever looked up.
      PageWordle2HeaderBinding binding_header = PageWordle2HeaderBinding.bind(header);

      id = R.id.keyboard_layout;
      LinearLayout keyboardLayout = ViewBindings.findChildViewById(rootView, id);
      if (keyboardLayout == null) {
        break missingId;
      }

      id = R.id.letters_layout;
      View lettersLayout = ViewBindings.findChildViewById(rootView, id);
      if (lettersLayout == null) {
        break missingId;
      }
      PageWordle2BodyLettersBinding binding_lettersLayout = PageWordle2BodyLettersBinding.bind(lettersLayout);

      // The root is cast rather than looked up; a root that is not a ConstraintLayout fails here
      // with ClassCastException.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.progressLayout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      LayoutProgressBinding binding_progressLayout = LayoutProgressBinding.bind(progressLayout);

      id = R.id.wordle_frame_layout;
      FrameLayout wordleFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (wordleFrameLayout == null) {
        break missingId;
      }

      return new PageWordle2Binding((ConstraintLayout) rootView, binding_header, keyboardLayout,
          binding_lettersLayout, mainLayout, binding_progressLayout, wordleFrameLayout);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
