/*
 * Binds the toolbar_language_menu_item layout: a LinearLayout root with an ImageView,
 * lang_direction, between two short TextViews. The inflate overloads create the tree and pass it
 * to bind. bind looks up the three children in a fixed order and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;

public final class ToolbarLanguageMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView langDirection;

  @NonNull
  public final TextView toolbarLangType1Short;

  @NonNull
  public final TextView toolbarLangType2Short;

  private ToolbarLanguageMenuItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView langDirection, @NonNull TextView toolbarLangType1Short,
      @NonNull TextView toolbarLangType2Short) {
    this.rootView = rootView;
    this.langDirection = langDirection;
    this.toolbarLangType1Short = toolbarLangType1Short;
    this.toolbarLangType2Short = toolbarLangType2Short;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarLanguageMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarLanguageMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params for the root. Attaching is left to the addView
    // below, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.toolbar_language_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarLanguageMenuItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // Breaking from this block skips the constructor. id keeps the value from the last assignment,
    // which is the failed lookup.
    missingId: {
      id = R.id.lang_direction;
      ImageView langDirection = ViewBindings.findChildViewById(rootView, id);
      if (langDirection == null) {
        break missingId;
      }

      id = R.id.toolbar_lang_type_1_short;
      // If lang_direction was found but this TextView is missing, the message names
      // toolbar_lang_type_1_short, and toolbar_lang_type_2_short is never looked up.
      TextView toolbarLangType1Short = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLangType1Short == null) {
        break missingId;
      }

      id = R.id.toolbar_lang_type_2_short;
      TextView toolbarLangType2Short = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLangType2Short == null) {
        break missingId;
      }

      // All three children are present here. The root must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new ToolbarLanguageMenuItemBinding((LinearLayout) rootView, langDirection,
          toolbarLangType1Short, toolbarLangType2Short);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message
    // identifies the missing view by its layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
