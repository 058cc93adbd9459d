/*
 * Wraps one list_single_dict_item_v2 tree, rooted at a MaterialCardView, and fourteen required
 * child views: image views, text views, linear layouts and one CheckBox. Either inflate overload
 * creates the tree and forwards it to bind. bind finds every child by id in a fixed order and
 * returns a holder only if all fourteen are present. Otherwise it throws a NullPointerException
 * naming the first missing id. Each lookup depends only on the root, so bind can also wrap a tree
 * that was inflated elsewhere, such as a reused list row, as long as that tree has the same ids.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;
import com.google.android.material.card.MaterialCardView;

public final class ListSingleDictItemV2Binding implements ViewBinding {
  /**
   * The root stays private behind getRoot. All child fields are public and final, so callers read
   * and change the views directly but cannot swap them for other views.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView dictItemAdded;

  @NonNull
  public final ImageView dictItemBookmark;

  @NonNull
  public final ImageView dictItemCategoryIcon;

  @NonNull
  public final LinearLayout dictItemCategoryLayout;

  @NonNull
  public final TextView dictItemCategoryTitle;

  @NonNull
  public final ImageView dictItemEdited;

  @NonNull
  public final ImageView dictItemFavorite;

  @NonNull
  public final ImageView dictItemFlag;

  @NonNull
  public final TextView dictItemN;

  @NonNull
  public final ImageView dictItemNote;

  @NonNull
  public final TextView dictItemTitle;

  @NonNull
  public final CheckBox itemCheckbox;

  @NonNull
  public final LinearLayout itemCheckboxLayout;

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * Most parameters share a type, for example seven ImageViews and three LinearLayouts. Their
   * order must match the call at the end of bind, because a swapped argument still compiles but
   * would place a view in the wrong field.
   */
  private ListSingleDictItemV2Binding(@NonNull MaterialCardView rootView,
      @NonNull ImageView dictItemAdded, @NonNull ImageView dictItemBookmark,
      @NonNull ImageView dictItemCategoryIcon, @NonNull LinearLayout dictItemCategoryLayout,
      @NonNull TextView dictItemCategoryTitle, @NonNull ImageView dictItemEdited,
      @NonNull ImageView dictItemFavorite, @NonNull ImageView dictItemFlag,
      @NonNull TextView dictItemN, @NonNull ImageView dictItemNote, @NonNull TextView dictItemTitle,
      @NonNull CheckBox itemCheckbox, @NonNull LinearLayout itemCheckboxLayout,
      @NonNull LinearLayout mainLayout) {
    this.rootView = rootView;
    this.dictItemAdded = dictItemAdded;
    this.dictItemBookmark = dictItemBookmark;
    this.dictItemCategoryIcon = dictItemCategoryIcon;
    this.dictItemCategoryLayout = dictItemCategoryLayout;
    this.dictItemCategoryTitle = dictItemCategoryTitle;
    this.dictItemEdited = dictItemEdited;
    this.dictItemFavorite = dictItemFavorite;
    this.dictItemFlag = dictItemFlag;
    this.dictItemN = dictItemN;
    this.dictItemNote = dictItemNote;
    this.dictItemTitle = dictItemTitle;
    this.itemCheckbox = itemCheckbox;
    this.itemCheckboxLayout = itemCheckboxLayout;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSingleDictItemV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSingleDictItemV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the layout root rather than parent, and bind needs that
    // root. When attachToParent is true, the root is added afterwards, and parent must not be null
    // at that point.
    View root = inflater.inflate(R.layout.list_single_dict_item_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSingleDictItemV2Binding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    // The fourteen lookups run in alphabetical order of their ids. Only the first failure is
    // reported: if both dict_item_flag and item_checkbox are missing, the message names
    // dict_item_flag, and no later id is checked.
    missingId: {
      id = R.id.dict_item_added;
      ImageView dictItemAdded = ViewBindings.findChildViewById(rootView, id);
      if (dictItemAdded == null) {
        break missingId;
      }

      id = R.id.dict_item_bookmark;
      ImageView dictItemBookmark = ViewBindings.findChildViewById(rootView, id);
      if (dictItemBookmark == null) {
        break missingId;
      }

      id = R.id.dict_item_category_icon;
      ImageView dictItemCategoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (dictItemCategoryIcon == null) {
        break missingId;
      }

      id = R.id.dict_item_category_layout;
      LinearLayout dictItemCategoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (dictItemCategoryLayout == null) {
        break missingId;
      }

      id = R.id.dict_item_category_title;
      TextView dictItemCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (dictItemCategoryTitle == null) {
        break missingId;
      }

      id = R.id.dict_item_edited;
      ImageView dictItemEdited = ViewBindings.findChildViewById(rootView, id);
      if (dictItemEdited == null) {
        break missingId;
      }

      id = R.id.dict_item_favorite;
      ImageView dictItemFavorite = ViewBindings.findChildViewById(rootView, id);
      if (dictItemFavorite == null) {
        break missingId;
      }

      id = R.id.dict_item_flag;
      ImageView dictItemFlag = ViewBindings.findChildViewById(rootView, id);
      if (dictItemFlag == null) {
        break missingId;
      }

      id = R.id.dict_item_n;
      TextView dictItemN = ViewBindings.findChildViewById(rootView, id);
      if (dictItemN == null) {
        break missingId;
      }

      id = R.id.dict_item_note;
      ImageView dictItemNote = ViewBindings.findChildViewById(rootView, id);
      if (dictItemNote == null) {
        break missingId;
      }

      id = R.id.dict_item_title;
      TextView dictItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (dictItemTitle == null) {
        break missingId;
      }

      // item_checkbox and item_checkbox_layout are separate ids. A layout that keeps the layout
      // but drops the checkbox still fails at this step.
      id = R.id.item_checkbox;
      CheckBox itemCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (itemCheckbox == null) {
        break missingId;
      }

      id = R.id.item_checkbox_layout;
      LinearLayout itemCheckboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemCheckboxLayout == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // Only reachable when all fourteen locals are non-null. The cast fails with
      // ClassCastException if the root is not a MaterialCardView.
      return new ListSingleDictItemV2Binding((MaterialCardView) rootView, dictItemAdded,
          dictItemBookmark, dictItemCategoryIcon, dictItemCategoryLayout, dictItemCategoryTitle,
          dictItemEdited, dictItemFavorite, dictItemFlag, dictItemN, dictItemNote, dictItemTitle,
          itemCheckbox, itemCheckboxLayout, mainLayout);
    }
    // The failed id is turned into its full resource name so the message identifies the view. For
    // example, a missing dict_item_n yields a name ending in id/dict_item_n.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
