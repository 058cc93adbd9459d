/*
 * Binds the list_favorite_dict_item_v2 card, which carries fifteen named children: the favourite
 * checkbox and delete controls with their LinearLayout wrappers; the dictionary item's title,
 * date, category icon, title and layout, and dictItemN text; its added, edited, note and flag
 * images; and a mainLayout container. inflate creates the tree from the layout and passes it to
 * bind. bind searches beneath the root for each child in a fixed order and constructs the binding
 * only when all fifteen are found. Because every field is final and non-null, code that fills a
 * row can use any field without null checks, but each instance serves only the tree it was bound
 * to.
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

public final class ListFavoriteDictItemV2Binding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final CheckBox checkboxFavorite;

  /**
   * Wrapper around checkboxFavorite; both IDs are required by bind, so removing either from the
   * layout makes binding fail.
   */
  @NonNull
  public final LinearLayout checkboxFavoriteLayout;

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
  public final ImageView favItemFlag;

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * Sixteen parameters, with the root first and then the children in alphabetical ID order. bind
   * must call this in the same order, and since several share the ImageView, TextView and
   * LinearLayout types, a swap would compile yet bind the wrong views.
   */
  private ListFavoriteDictItemV2Binding(@NonNull MaterialCardView rootView,
      @NonNull CheckBox checkboxFavorite, @NonNull LinearLayout checkboxFavoriteLayout,
      @NonNull ImageView deleteFavorite, @NonNull LinearLayout deleteFavoriteLayout,
      @NonNull ImageView dictItemAdded, @NonNull ImageView dictItemCategoryIcon,
      @NonNull LinearLayout dictItemCategoryLayout, @NonNull TextView dictItemCategoryTitle,
      @NonNull TextView dictItemDate, @NonNull ImageView dictItemEdited,
      @NonNull TextView dictItemN, @NonNull ImageView dictItemNote, @NonNull TextView dictItemTitle,
      @NonNull ImageView favItemFlag, @NonNull LinearLayout mainLayout) {
    this.rootView = rootView;
    this.checkboxFavorite = checkboxFavorite;
    this.checkboxFavoriteLayout = checkboxFavoriteLayout;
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
    this.favItemFlag = favItemFlag;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListFavoriteDictItemV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the card's XML layout params are not
    // built against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListFavoriteDictItemV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by the addView below rather than here, so the inflater always
    // returns the card itself instead of the parent.
    View root = inflater.inflate(R.layout.list_favorite_dict_item_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListFavoriteDictItemV2Binding bind(@NonNull View rootView) {
    int id;
    // Fifteen lookups guard one constructor call, and reaching the return means all of them
    // succeeded. If dict_item_date and fav_item_flag are both absent, the first eight lookups
    // pass, the ninth sets id to R.id.dict_item_date and breaks, so the error names dict_item_date
    // and the flag is never searched.
    missingId: {
      id = R.id.checkbox_favorite;
      CheckBox checkboxFavorite = ViewBindings.findChildViewById(rootView, id);
      if (checkboxFavorite == null) {
        break missingId;
      }

      id = R.id.checkbox_favorite_layout;
      LinearLayout checkboxFavoriteLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkboxFavoriteLayout == null) {
        break missingId;
      }

      id = R.id.delete_favorite;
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

      id = R.id.fav_item_flag;
      ImageView favItemFlag = ViewBindings.findChildViewById(rootView, id);
      if (favItemFlag == null) {
        break missingId;
      }

      // The last lookup; a layout that has the other fourteen children but not mainLayout still
      // fails here.
      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // Argument order mirrors the constructor parameters one for one; the cast requires the root
      // to be a MaterialCardView, and getRoot later returns this same card.
      return new ListFavoriteDictItemV2Binding((MaterialCardView) rootView, checkboxFavorite,
          checkboxFavoriteLayout, deleteFavorite, deleteFavoriteLayout, dictItemAdded,
          dictItemCategoryIcon, dictItemCategoryLayout, dictItemCategoryTitle, dictItemDate,
          dictItemEdited, dictItemN, dictItemNote, dictItemTitle, favItemFlag, mainLayout);
    }
    // getResourceName gives the full package:type/entry name for the missing ID, which is appended
    // to the fixed prefix to form the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
