/*
 * Binds the card layout list_note_dict_item_v2 to typed references for its sixteen child views.
 * Both inflate methods build the tree from that layout and route the root through bind. bind
 * resolves every child by id and builds the binding only when all sixteen are present. Otherwise
 * it throws with the resource name of the first id that had no match. The fields are final and set
 * only in the private constructor, so each instance keeps the views bind found for as long as it
 * lives.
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

public final class ListNoteDictItemV2Binding implements ViewBinding {
  /**
   * The card at the top of the layout, returned by getRoot as a MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView deleteNote;

  @NonNull
  public final LinearLayout deleteNoteLayout;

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

  /**
   * An ImageView distinct from noteItemTitle and dictItemTitle; all three are looked up under
   * their own ids.
   */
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

  @NonNull
  public final ImageView noteItemFlag;

  @NonNull
  public final TextView noteItemN;

  @NonNull
  public final TextView noteItemTitle;

  /**
   * Private so that instances exist only after bind has confirmed every argument is non-null.
   */
  private ListNoteDictItemV2Binding(@NonNull MaterialCardView rootView,
      @NonNull ImageView deleteNote, @NonNull LinearLayout deleteNoteLayout,
      @NonNull ImageView dictItemAdded, @NonNull ImageView dictItemCategoryIcon,
      @NonNull LinearLayout dictItemCategoryLayout, @NonNull TextView dictItemCategoryTitle,
      @NonNull TextView dictItemDate, @NonNull ImageView dictItemEdited,
      @NonNull ImageView dictItemNote, @NonNull TextView dictItemTitle,
      @NonNull CheckBox itemCheckbox, @NonNull LinearLayout itemCheckboxLayout,
      @NonNull LinearLayout mainLayout, @NonNull ImageView noteItemFlag,
      @NonNull TextView noteItemN, @NonNull TextView noteItemTitle) {
    this.rootView = rootView;
    this.deleteNote = deleteNote;
    this.deleteNoteLayout = deleteNoteLayout;
    this.dictItemAdded = dictItemAdded;
    this.dictItemCategoryIcon = dictItemCategoryIcon;
    this.dictItemCategoryLayout = dictItemCategoryLayout;
    this.dictItemCategoryTitle = dictItemCategoryTitle;
    this.dictItemDate = dictItemDate;
    this.dictItemEdited = dictItemEdited;
    this.dictItemNote = dictItemNote;
    this.dictItemTitle = dictItemTitle;
    this.itemCheckbox = itemCheckbox;
    this.itemCheckboxLayout = itemCheckboxLayout;
    this.mainLayout = mainLayout;
    this.noteItemFlag = noteItemFlag;
    this.noteItemN = noteItemN;
    this.noteItemTitle = noteItemTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListNoteDictItemV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the card's layout_* attributes are dropped and
    // the caller must add the root to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListNoteDictItemV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the card itself and still lets a given parent
    // produce matching layout params; attachment, if asked for, happens by hand next.
    View root = inflater.inflate(R.layout.list_note_dict_item_v2, parent, false);
    // If attachToParent is true, parent must not be null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListNoteDictItemV2Binding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The block exits early on the first null. Because id is assigned just before each lookup, the
    // code after the block knows which view was absent. The lookups run in the alphabetical order
    // of the id names, so a missing delete_note is reported ahead of a missing note_item_title.
    missingId: {
      id = R.id.delete_note;
      // Searches only below rootView, so a root that happens to carry this id does not count; null
      // means no match.
      ImageView deleteNote = ViewBindings.findChildViewById(rootView, id);
      if (deleteNote == null) {
        break missingId;
      }

      id = R.id.delete_note_layout;
      LinearLayout deleteNoteLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteNoteLayout == null) {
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

      id = R.id.dict_item_title;
      TextView dictItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (dictItemTitle == null) {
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

      id = R.id.note_item_flag;
      ImageView noteItemFlag = ViewBindings.findChildViewById(rootView, id);
      if (noteItemFlag == null) {
        break missingId;
      }

      id = R.id.note_item_n;
      TextView noteItemN = ViewBindings.findChildViewById(rootView, id);
      if (noteItemN == null) {
        break missingId;
      }

      id = R.id.note_item_title;
      TextView noteItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (noteItemTitle == null) {
        break missingId;
      }

      // Runs only after all sixteen lookups succeed; casting the root throws ClassCastException if
      // it is not a MaterialCardView.
      return new ListNoteDictItemV2Binding((MaterialCardView) rootView, deleteNote,
          deleteNoteLayout, dictItemAdded, dictItemCategoryIcon, dictItemCategoryLayout,
          dictItemCategoryTitle, dictItemDate, dictItemEdited, dictItemNote, dictItemTitle,
          itemCheckbox, itemCheckboxLayout, mainLayout, noteItemFlag, noteItemN, noteItemTitle);
    }
    // getResourceName gives a name of the form package:id/entry, so the exception names the view.
    // For example, a layout without note_item_n fails here with id equal to R.id.note_item_n.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
