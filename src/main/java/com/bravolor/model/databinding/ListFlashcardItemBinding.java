/*
 * Binds the card layout list_flashcard_item to typed references for its thirteen child views.
 * Either inflate method builds the tree from that layout and passes its root to bind, which finds
 * each child by id and returns an instance holding all of them, or throws at the first child it
 * cannot find. Callers then reach the children through the public final fields and reach the card
 * through getRoot. The constructor is private, so every instance comes from bind and has each
 * field set to a view found under the root.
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

public final class ListFlashcardItemBinding implements ViewBinding {
  /**
   * Kept private and handed out by getRoot, which narrows the ViewBinding return type to
   * MaterialCardView so callers need no cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView categoryIcon;

  @NonNull
  public final LinearLayout categoryLayout;

  @NonNull
  public final TextView categoryTitle;

  /**
   * This field is an ImageView despite its name; the CheckBox is held in itemCheckbox.
   */
  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final TextView counter;

  @NonNull
  public final ImageView dictItemAdded;

  @NonNull
  public final ImageView dictItemEdited;

  @NonNull
  public final ImageView dictItemNote;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final CheckBox itemCheckbox;

  @NonNull
  public final LinearLayout itemCheckboxLayout;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView title;

  /**
   * Only stores references; bind has already checked every one for null before calling this.
   */
  private ListFlashcardItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView categoryIcon, @NonNull LinearLayout categoryLayout,
      @NonNull TextView categoryTitle, @NonNull ImageView checkbox, @NonNull TextView counter,
      @NonNull ImageView dictItemAdded, @NonNull ImageView dictItemEdited,
      @NonNull ImageView dictItemNote, @NonNull ImageView flag, @NonNull CheckBox itemCheckbox,
      @NonNull LinearLayout itemCheckboxLayout, @NonNull LinearLayout mainLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.categoryIcon = categoryIcon;
    this.categoryLayout = categoryLayout;
    this.categoryTitle = categoryTitle;
    this.checkbox = checkbox;
    this.counter = counter;
    this.dictItemAdded = dictItemAdded;
    this.dictItemEdited = dictItemEdited;
    this.dictItemNote = dictItemNote;
    this.flag = flag;
    this.itemCheckbox = itemCheckbox;
    this.itemCheckboxLayout = itemCheckboxLayout;
    this.mainLayout = mainLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListFlashcardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout_* attributes on the card root are not applied and the
    // view is left detached; the caller must place getRoot into a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListFlashcardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with attachToRoot false so the inflater can build the root's layout
    // params for that parent without adding it; attaching by hand below means bind receives the
    // card itself rather than the parent.
    View root = inflater.inflate(R.layout.list_flashcard_item, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListFlashcardItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each step assigns id before its lookup, so after a break id still names the view that was
    // not found. The lookups run in the alphabetical order of the id names, so only the first
    // absent one is reported even when several are missing.
    missingId: {
      id = R.id.category_icon;
      // The search covers the descendants of rootView but not rootView itself, and yields null
      // when no descendant has the id.
      ImageView categoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (categoryIcon == null) {
        break missingId;
      }

      id = R.id.category_layout;
      LinearLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
        break missingId;
      }

      id = R.id.category_title;
      TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.counter;
      TextView counter = ViewBindings.findChildViewById(rootView, id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.dict_item_added;
      ImageView dictItemAdded = ViewBindings.findChildViewById(rootView, id);
      if (dictItemAdded == null) {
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

      id = R.id.flag;
      ImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a MaterialCardView, even if
      // every child was found.
      return new ListFlashcardItemBinding((MaterialCardView) rootView, categoryIcon, categoryLayout,
          categoryTitle, checkbox, counter, dictItemAdded, dictItemEdited, dictItemNote, flag,
          itemCheckbox, itemCheckboxLayout, mainLayout, title);
    }
    // Reached only through a break. If only the title view were absent, the twelve earlier lookups
    // would succeed, id would be R.id.title, and the message would end with a name of the form
    // package:id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
