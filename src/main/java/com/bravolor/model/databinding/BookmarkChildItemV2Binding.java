/*
 * Holds typed references to the views of the bookmark_child_item_v2 layout, whose root is a
 * MaterialCardView, so callers reach its fifteen views without repeated id lookups. Both inflate
 * overloads lead into bind. bind looks up each required child by id in a fixed order and builds
 * the instance through the private constructor only when all fourteen children are found. A
 * missing child stops the lookup at that point and raises a NullPointerException that names the
 * absent id's resource name. Every field is final and refers to a view inside the same inflated
 * tree.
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

public final class BookmarkChildItemV2Binding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as MaterialCardView instead
   * of the plain View that the ViewBinding interface declares.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView bookmarkChildDelete;

  @NonNull
  public final TextView bookmarkChildTitle;

  @NonNull
  public final ImageView bookmarkItemFlag;

  @NonNull
  public final TextView bookmarkItemN;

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
  public final ImageView dictItemNote;

  @NonNull
  public final CheckBox itemCheckbox;

  @NonNull
  public final LinearLayout itemCheckboxLayout;

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * Private, so instances come only from bind, which has already checked that none of these
   * arguments is null.
   */
  private BookmarkChildItemV2Binding(@NonNull MaterialCardView rootView,
      @NonNull ImageView bookmarkChildDelete, @NonNull TextView bookmarkChildTitle,
      @NonNull ImageView bookmarkItemFlag, @NonNull TextView bookmarkItemN,
      @NonNull ImageView dictItemAdded, @NonNull ImageView dictItemCategoryIcon,
      @NonNull LinearLayout dictItemCategoryLayout, @NonNull TextView dictItemCategoryTitle,
      @NonNull TextView dictItemDate, @NonNull ImageView dictItemEdited,
      @NonNull ImageView dictItemNote, @NonNull CheckBox itemCheckbox,
      @NonNull LinearLayout itemCheckboxLayout, @NonNull LinearLayout mainLayout) {
    this.rootView = rootView;
    this.bookmarkChildDelete = bookmarkChildDelete;
    this.bookmarkChildTitle = bookmarkChildTitle;
    this.bookmarkItemFlag = bookmarkItemFlag;
    this.bookmarkItemN = bookmarkItemN;
    this.dictItemAdded = dictItemAdded;
    this.dictItemCategoryIcon = dictItemCategoryIcon;
    this.dictItemCategoryLayout = dictItemCategoryLayout;
    this.dictItemCategoryTitle = dictItemCategoryTitle;
    this.dictItemDate = dictItemDate;
    this.dictItemEdited = dictItemEdited;
    this.dictItemNote = dictItemNote;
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
  public static BookmarkChildItemV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a parent and stays
    // detached until the caller adds it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarkChildItemV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here while still handing over the parent lets the inflater build layout params
    // from the parent without attaching the view. The explicit addView below does the attaching
    // when it is asked for. With attachToParent true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.bookmark_child_item_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so bind sees the same tree whether or not the root was
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static BookmarkChildItemV2Binding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the child that was
    // not found.
    int id;
    // Labeled block: each failed lookup breaks out to the error path after the block, and only the
    // fully successful path returns from inside it.
    missingId: {
      // Lookups follow this order, so when several children are missing only the first one in this
      // sequence is reported.
      id = R.id.bookmark_child_delete;
      ImageView bookmarkChildDelete = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkChildDelete == null) {
        break missingId;
      }

      id = R.id.bookmark_child_title;
      TextView bookmarkChildTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkChildTitle == null) {
        break missingId;
      }

      id = R.id.bookmark_item_flag;
      ImageView bookmarkItemFlag = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkItemFlag == null) {
        break missingId;
      }

      id = R.id.bookmark_item_n;
      TextView bookmarkItemN = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkItemN == null) {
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

      id = R.id.dict_item_note;
      ImageView dictItemNote = ViewBindings.findChildViewById(rootView, id);
      if (dictItemNote == null) {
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

      // The cast assumes the layout's root is a MaterialCardView. Any other root type fails here
      // with a ClassCastException, and only after every child lookup has passed.
      return new BookmarkChildItemV2Binding((MaterialCardView) rootView, bookmarkChildDelete,
          bookmarkChildTitle, bookmarkItemFlag, bookmarkItemN, dictItemAdded, dictItemCategoryIcon,
          dictItemCategoryLayout, dictItemCategoryTitle, dictItemDate, dictItemEdited, dictItemNote,
          itemCheckbox, itemCheckboxLayout, mainLayout);
    }
    // Turns the numeric id into its resource name for the message; for a missing date view the
    // message ends in ":id/dict_item_date".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
