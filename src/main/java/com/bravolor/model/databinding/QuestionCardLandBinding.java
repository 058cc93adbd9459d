/*
 * Binds the question_card_land layout to typed fields, mirroring QuestionCardBinding with the same
 * four child IDs, the same field types and the same LinearLayout root; only the inflated resource
 * differs. inflate creates the tree and delegates to bind. bind looks up each child, stops at the
 * first one absent and throws a NullPointerException with its resource name. As a result, every
 * instance has all four views set.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;

public final class QuestionCardLandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final LinearLayout mainLayout1;

  /**
   * The variants list view; this class leaves its adapter to whoever holds the binding.
   */
  @NonNull
  public final RecyclerView variantsRecyclerView;

  private QuestionCardLandBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionTextView, @NonNull LinearLayout footerLayout,
      @NonNull LinearLayout mainLayout1, @NonNull RecyclerView variantsRecyclerView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.footerLayout = footerLayout;
    this.mainLayout1 = mainLayout1;
    this.variantsRecyclerView = variantsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionCardLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionCardLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with false returns this layout's root rather than parent, so bind searches the right
    // tree; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.question_card_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionCardLandBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. If main_layout_1 is the first absent view, the chain
    // breaks there and id still holds R.id.main_layout_1 for the message.
    int id;
    missingId: {
      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.main_layout_1;
      LinearLayout mainLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout1 == null) {
        break missingId;
      }

      id = R.id.variants_recycler_view;
      RecyclerView variantsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (variantsRecyclerView == null) {
        break missingId;
      }

      return new QuestionCardLandBinding((LinearLayout) rootView, descriptionTextView, footerLayout,
          mainLayout1, variantsRecyclerView);
    }
    // Converts the failing numeric ID to its package:type/name string so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
