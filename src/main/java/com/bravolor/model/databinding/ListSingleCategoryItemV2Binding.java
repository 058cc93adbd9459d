/*
 * Holds one list_single_category_item_v2 tree, rooted at a MaterialCardView, and its four required
 * children. The inflate overloads create the tree and hand it to bind. bind resolves the children
 * by id in a fixed order and either returns a new holder or throws a NullPointerException naming
 * the first id that was not found.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;
import com.google.android.material.card.MaterialCardView;

public final class ListSingleCategoryItemV2Binding implements ViewBinding {
  /**
   * The root is exposed only through getRoot, and the child fields are final. A holder therefore
   * always refers to the same tree that bind received.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView catAdvancedTitle;

  @NonNull
  public final ImageView catIcon;

  @NonNull
  public final TextView catTitle;

  @NonNull
  public final RelativeLayout mainLayout;

  private ListSingleCategoryItemV2Binding(@NonNull MaterialCardView rootView,
      @NonNull TextView catAdvancedTitle, @NonNull ImageView catIcon, @NonNull TextView catTitle,
      @NonNull RelativeLayout mainLayout) {
    this.rootView = rootView;
    this.catAdvancedTitle = catAdvancedTitle;
    this.catIcon = catIcon;
    this.catTitle = catTitle;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSingleCategoryItemV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSingleCategoryItemV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root instead of parent,
    // and parent still supplies the layout params. Attaching afterwards with attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.list_single_category_item_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSingleCategoryItemV2Binding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cat_advanced_title;
      TextView catAdvancedTitle = ViewBindings.findChildViewById(rootView, id);
      if (catAdvancedTitle == null) {
        break missingId;
      }

      id = R.id.cat_icon;
      ImageView catIcon = ViewBindings.findChildViewById(rootView, id);
      if (catIcon == null) {
        break missingId;
      }

      id = R.id.cat_title;
      TextView catTitle = ViewBindings.findChildViewById(rootView, id);
      if (catTitle == null) {
        break missingId;
      }

      // The same mainLayout id is looked up as a LinearLayout by other holders, but here it is
      // read as a RelativeLayout. The type is fixed by this layout only.
      id = R.id.mainLayout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // Reached only after all four lookups return non-null. A root that is not a MaterialCardView
      // fails at this cast with ClassCastException.
      return new ListSingleCategoryItemV2Binding((MaterialCardView) rootView, catAdvancedTitle,
          catIcon, catTitle, mainLayout);
    }
    // id keeps the value of the failed lookup. For example, if cat_icon is missing, cat_title and
    // mainLayout are skipped and the message names cat_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
