/*
 * Binds the toolbar_language_popup_window layout, a LinearLayout whose required descendants form
 * three numbered sets. Each set has a checkbox, two TextViews and a LinearLayout. Both inflate
 * overloads build the tree and hand it to bind. bind resolves twelve views by id in the same order
 * as the constructor's parameters. It stops at the first one missing and throws a
 * NullPointerException naming it, so a binding either has every view or is never created.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;

public final class ToolbarLanguagePopupWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The fields follow a numbering pattern: langCheckboxN, languageN1, languageN2 and
   * toolbarLangLayoutN for N from 1 to 3. There is no array, so code working on one set must name
   * its fields directly.
   */
  @NonNull
  public final CheckBox langCheckbox1;

  @NonNull
  public final CheckBox langCheckbox2;

  @NonNull
  public final CheckBox langCheckbox3;

  @NonNull
  public final TextView language11;

  @NonNull
  public final TextView language12;

  @NonNull
  public final TextView language21;

  @NonNull
  public final TextView language22;

  @NonNull
  public final TextView language31;

  @NonNull
  public final TextView language32;

  @NonNull
  public final LinearLayout toolbarLangLayout1;

  @NonNull
  public final LinearLayout toolbarLangLayout2;

  @NonNull
  public final LinearLayout toolbarLangLayout3;

  private ToolbarLanguagePopupWindowBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox langCheckbox1, @NonNull CheckBox langCheckbox2,
      @NonNull CheckBox langCheckbox3, @NonNull TextView language11, @NonNull TextView language12,
      @NonNull TextView language21, @NonNull TextView language22, @NonNull TextView language31,
      @NonNull TextView language32, @NonNull LinearLayout toolbarLangLayout1,
      @NonNull LinearLayout toolbarLangLayout2, @NonNull LinearLayout toolbarLangLayout3) {
    this.rootView = rootView;
    this.langCheckbox1 = langCheckbox1;
    this.langCheckbox2 = langCheckbox2;
    this.langCheckbox3 = langCheckbox3;
    this.language11 = language11;
    this.language12 = language12;
    this.language21 = language21;
    this.language22 = language22;
    this.language31 = language31;
    this.language32 = language32;
    this.toolbarLangLayout1 = toolbarLangLayout1;
    this.toolbarLangLayout2 = toolbarLangLayout2;
    this.toolbarLangLayout3 = toolbarLangLayout3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarLanguagePopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarLanguagePopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root's layout_* attributes resolve against parent, while attaching waits for the addView
    // below. That addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.toolbar_language_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarLanguagePopupWindowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // Every lookup stores its id before searching. A break from any of the twelve lookups lands
    // after this block with id naming the view that was not found.
    missingId: {
      // The three checkboxes are searched first, so a missing checkbox is reported even if
      // TextViews later in the order are also absent.
      id = R.id.lang_checkbox_1;
      CheckBox langCheckbox1 = ViewBindings.findChildViewById(rootView, id);
      if (langCheckbox1 == null) {
        break missingId;
      }

      id = R.id.lang_checkbox_2;
      CheckBox langCheckbox2 = ViewBindings.findChildViewById(rootView, id);
      if (langCheckbox2 == null) {
        break missingId;
      }

      id = R.id.lang_checkbox_3;
      CheckBox langCheckbox3 = ViewBindings.findChildViewById(rootView, id);
      if (langCheckbox3 == null) {
        break missingId;
      }

      // The TextViews go set by set, first then second of each. For example, if language_2_1 is
      // missing, the four checkboxes and TextViews before it succeed and the error names
      // language_2_1.
      id = R.id.language_1_1;
      TextView language11 = ViewBindings.findChildViewById(rootView, id);
      if (language11 == null) {
        break missingId;
      }

      id = R.id.language_1_2;
      TextView language12 = ViewBindings.findChildViewById(rootView, id);
      if (language12 == null) {
        break missingId;
      }

      id = R.id.language_2_1;
      TextView language21 = ViewBindings.findChildViewById(rootView, id);
      if (language21 == null) {
        break missingId;
      }

      id = R.id.language_2_2;
      TextView language22 = ViewBindings.findChildViewById(rootView, id);
      if (language22 == null) {
        break missingId;
      }

      id = R.id.language_3_1;
      TextView language31 = ViewBindings.findChildViewById(rootView, id);
      if (language31 == null) {
        break missingId;
      }

      id = R.id.language_3_2;
      TextView language32 = ViewBindings.findChildViewById(rootView, id);
      if (language32 == null) {
        break missingId;
      }

      // The three layouts come last, so a missing toolbar_lang_layout_1 is reported only after all
      // nine earlier views were found.
      id = R.id.toolbar_lang_layout_1;
      LinearLayout toolbarLangLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLangLayout1 == null) {
        break missingId;
      }

      id = R.id.toolbar_lang_layout_2;
      LinearLayout toolbarLangLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLangLayout2 == null) {
        break missingId;
      }

      id = R.id.toolbar_lang_layout_3;
      LinearLayout toolbarLangLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLangLayout3 == null) {
        break missingId;
      }

      // This is reached only when all twelve lookups succeeded. The root must still be a
      // LinearLayout, or this cast throws ClassCastException.
      return new ToolbarLanguagePopupWindowBinding((LinearLayout) rootView, langCheckbox1,
          langCheckbox2, langCheckbox3, language11, language12, language21, language22, language31,
          language32, toolbarLangLayout1, toolbarLangLayout2, toolbarLangLayout3);
    }
    // getResourceName expands the stored int into a package:type/entry string, so the message
    // reads, for example, ending in id/lang_checkbox_3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
