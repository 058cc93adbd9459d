/*
 * Binds the wordle_layout_information layout: its root LinearLayout and three text lines looked up
 * by id. The inflate methods pass the new root to bind, which returns an instance only when all
 * three lines exist and otherwise throws with the missing id's name.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;

public final class WordleLayoutInformationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by id: bind sets it to the root view itself, so contentPanel and getRoot()
   * return the same object.
   */
  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final AppCompatTextView informationLine1;

  @NonNull
  public final AppCompatTextView informationLine2;

  @NonNull
  public final AppCompatTextView informationLine3;

  private WordleLayoutInformationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentPanel, @NonNull AppCompatTextView informationLine1,
      @NonNull AppCompatTextView informationLine2, @NonNull AppCompatTextView informationLine3) {
    this.rootView = rootView;
    this.contentPanel = contentPanel;
    this.informationLine1 = informationLine1;
    this.informationLine2 = informationLine2;
    this.informationLine3 = informationLine3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordleLayoutInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordleLayoutInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout's root; with attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.wordle_layout_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the children, the root view is used directly as contentPanel, so a root that is not a
   * LinearLayout throws ClassCastException before any id is checked.
   */
  @NonNull
  public static WordleLayoutInformationBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      LinearLayout contentPanel = (LinearLayout) rootView;

      id = R.id.information_line_1;
      AppCompatTextView informationLine1 = ViewBindings.findChildViewById(rootView, id);
      if (informationLine1 == null) {
        break missingId;
      }

      id = R.id.information_line_2;
      AppCompatTextView informationLine2 = ViewBindings.findChildViewById(rootView, id);
      if (informationLine2 == null) {
        break missingId;
      }

      id = R.id.information_line_3;
      AppCompatTextView informationLine3 = ViewBindings.findChildViewById(rootView, id);
      if (informationLine3 == null) {
        break missingId;
      }

      // This second cast of rootView cannot fail, since the same cast already succeeded at the top
      // of the block.
      return new WordleLayoutInformationBinding((LinearLayout) rootView, contentPanel,
          informationLine1, informationLine2, informationLine3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
