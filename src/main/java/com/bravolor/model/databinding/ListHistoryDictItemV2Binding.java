/*
 * Binds the card layout list_history_dict_item_v2 to typed references for its seventeen child
 * views. Inflation and binding form a single path. Both inflate methods build the tree from that
 * layout and end in bind. bind looks up every child by id and either constructs the binding or
 * throws, naming the first id it could not find. Once built, the instance holds only final fields,
 * so the references stay fixed for its lifetime. Callers use the public fields for the children
 * and getRoot for the card.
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

public final class ListHistoryDictItemV2Binding implements ViewBinding {
  /**
   * Exposed through getRoot with the narrower MaterialCardView type; assigned once and never
   * replaced.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView deleteFavorite;

  @NonNull
  public final LinearLayout deleteFavoriteLayout;

  @NonNull
  public final ImageView dictItemAdded;

  @NonNull
  public final ImageView dictItemCategoryIcon;

  @NonNull
  public final LinearLayout dictItemCategoryLayout;

  @NonNull
  public final TextView dictItemCategoryTitle;

  @NonNull
  public final TextView dictItemDate;

  @NonNull
  public final ImageView dictItemEdited;

  @NonNull
  public final TextView dictItemN;

  @NonNull
  public final ImageView dictItemNote;

  @NonNull
  public final TextView dictItemTitle;

  @NonNull
  public final TextView dictItemView;

  @NonNull
  public final ImageView dictItemViewIcon;

  @NonNull
  public final ImageView hisItemFlag;

  @NonNull
  public final CheckBox itemCheckbox;

  @NonNull
  public final LinearLayout itemCheckboxLayout;

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * Private, so the only way in is bind, which guarantees that none of these arguments is null.
   */
  private ListHistoryDictItemV2Binding(@NonNull MaterialCardView rootView,
      @NonNull ImageView deleteFavorite, @NonNull LinearLayout deleteFavoriteLayout,
      @NonNull ImageView dictItemAdded, @NonNull ImageView dictItemCategoryIcon,
      @NonNull LinearLayout dictItemCategoryLayout, @NonNull TextView dictItemCategoryTitle,
      @NonNull TextView dictItemDate, @NonNull ImageView dictItemEdited,
      @NonNull TextView dictItemN, @NonNull ImageView dictItemNote, @NonNull TextView dictItemTitle,
      @NonNull TextView dictItemView, @NonNull ImageView dictItemViewIcon,
      @NonNull ImageView hisItemFlag, @NonNull CheckBox itemCheckbox,
      @NonNull LinearLayout itemCheckboxLayout, @NonNull LinearLayout mainLayout) {
    this.rootView = rootView;
    this.deleteFavorite = deleteFavorite;
    this.deleteFavoriteLayout = deleteFavoriteLayout;
    this.dictItemAdded = dictItemAdded;
    this.dictItemCategoryIcon = dictItemCategoryIcon;
    this.dictItemCategoryLayout = dictItemCategoryLayout;
    this.dictItemCategoryTitle = dictItemCategoryTitle;
    this.dictItemDate = dictItemDate;
    this.dictItemEdited = dictItemEdited;
    this.dictItemN = dictItemN;
    this.dictItemNote = dictItemNote;
    this.dictItemTitle = dictItemTitle;
    // This field is a TextView; the image for the same item is the separate ImageView
    // dictItemViewIcon.
    this.dictItemView = dictItemView;
    this.dictItemViewIcon = dictItemViewIcon;
    this.hisItemFlag = hisItemFlag;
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
  public static ListHistoryDictItemV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the card's own layout_* attributes
    // are therefore ignored and the caller must add the root to a tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListHistoryDictItemV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. That lets the parent supply layout params while the
    // inflater returns the card rather than the parent, and bind needs the card.
    View root = inflater.inflate(R.layout.list_history_dict_item_v2, parent, false);
    // When this flag is true, a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListHistoryDictItemV2Binding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The labeled block works as an early exit. Every lookup sets id first, so any break leaves id
    // holding the missing view's id for the code after the block. Lookups follow the alphabetical
    // order of the id names, so if both dict_item_date and his_item_flag are absent, only
    // dict_item_date is reported.
    missingId: {
      id = R.id.delete_favorite;
      // Matches only descendants of rootView, never rootView itself; null means no descendant
      // carries this id.
      ImageView deleteFavorite = ViewBindings.findChildViewById(rootView, id);
      if (deleteFavorite == null) {
        break missingId;
      }

      id = R.id.delete_favorite_layout;
      LinearLayout deleteFavoriteLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteFavoriteLayout == null) {
        break missingId;
      }

      id = R.id.dict_item_added;
      ImageView dictItemAdded = ViewBindings.findChildViewById(rootView, id);
      if (dictItemAdded == null) {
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

      id = R.id.dict_item_date;
      TextView dictItemDate = ViewBindings.findChildViewById(rootView, id);
      if (dictItemDate == null) {
        break missingId;
      }

      id = R.id.dict_item_edited;
      ImageView dictItemEdited = ViewBindings.findChildViewById(rootView, id);
      if (dictItemEdited == null) {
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

      id = R.id.dict_item_view;
      TextView dictItemView = ViewBindings.findChildViewById(rootView, id);
      if (dictItemView == null) {
        break missingId;
      }

      id = R.id.dict_item_view_icon;
      ImageView dictItemViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (dictItemViewIcon == null) {
        break missingId;
      }

      id = R.id.his_item_flag;
      ImageView hisItemFlag = ViewBindings.findChildViewById(rootView, id);
      if (hisItemFlag == null) {
        break missingId;
      }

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

      // Reached only when all seventeen lookups found a view; the cast to MaterialCardView throws
      // ClassCastException for any other root type.
      return new ListHistoryDictItemV2Binding((MaterialCardView) rootView, deleteFavorite,
          deleteFavoriteLayout, dictItemAdded, dictItemCategoryIcon, dictItemCategoryLayout,
          dictItemCategoryTitle, dictItemDate, dictItemEdited, dictItemN, dictItemNote,
          dictItemTitle, dictItemView, dictItemViewIcon, hisItemFlag, itemCheckbox,
          itemCheckboxLayout, mainLayout);
    }
    // Turns the integer id into its resource name, in the form package:id/entry, so the message
    // names the absent view instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
