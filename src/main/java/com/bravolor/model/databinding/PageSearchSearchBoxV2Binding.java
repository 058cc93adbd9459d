/*
 * Inflates or wraps page_search_search_box_v2 and keeps typed references to its LinearLayout root,
 * three ImageViews, the custom search view and an inner LinearLayout. Both inflate overloads end
 * in bind, which resolves five ids in order and throws on the first one that is absent. Unlike the
 * root-based mainLayout fields elsewhere, mainSearhBoxLayout is a separate child found by its own
 * id. The root cast happens only when the holder is constructed.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.mainmodel.screen.search.SearchView;
import com.bravolor.model.R;

/**
 * Holds the views of page_search_search_box_v2. mainSearchEditText is the com.bravolor.mainmodel
 * SearchView, not the framework one.
 */
public final class PageSearchSearchBoxV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mainSearchBoxPasteButton;

  @NonNull
  public final ImageView mainSearchBoxRightButton;

  @NonNull
  public final SearchView mainSearchEditText;

  @NonNull
  public final ImageView mainSearchSettingButton;

  @NonNull
  public final LinearLayout mainSearhBoxLayout;

  private PageSearchSearchBoxV2Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView mainSearchBoxPasteButton, @NonNull ImageView mainSearchBoxRightButton,
      @NonNull SearchView mainSearchEditText, @NonNull ImageView mainSearchSettingButton,
      @NonNull LinearLayout mainSearhBoxLayout) {
    this.rootView = rootView;
    this.mainSearchBoxPasteButton = mainSearchBoxPasteButton;
    this.mainSearchBoxRightButton = mainSearchBoxRightButton;
    this.mainSearchEditText = mainSearchEditText;
    this.mainSearchSettingButton = mainSearchSettingButton;
    this.mainSearhBoxLayout = mainSearhBoxLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageSearchSearchBoxV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageSearchSearchBoxV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; any attach is an explicit later step.
    View root = inflater.inflate(R.layout.page_search_search_box_v2, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, where parent must be non-null for addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageSearchSearchBoxV2Binding bind(@NonNull View rootView) {
    int id;
    // id holds whichever of the five ids is being searched, so a break leaves the throw with the
    // id that failed.
    missingId: {
      id = R.id.main_search_box_paste_button;
      ImageView mainSearchBoxPasteButton = ViewBindings.findChildViewById(rootView, id);
      if (mainSearchBoxPasteButton == null) {
        break missingId;
      }

      id = R.id.main_search_box_right_button;
      ImageView mainSearchBoxRightButton = ViewBindings.findChildViewById(rootView, id);
      if (mainSearchBoxRightButton == null) {
        break missingId;
      }

      id = R.id.main_search_edit_text;
      // The view under this id must be the com.bravolor.mainmodel SearchView type. Any other class
      // fails the unchecked assignment with ClassCastException.
      SearchView mainSearchEditText = ViewBindings.findChildViewById(rootView, id);
      if (mainSearchEditText == null) {
        break missingId;
      }

      id = R.id.main_search_setting_button;
      ImageView mainSearchSettingButton = ViewBindings.findChildViewById(rootView, id);
      if (mainSearchSettingButton == null) {
        break missingId;
      }

      // The id spelling main_searh_box_layout must match the layout's id exactly, or this lookup
      // returns null and bind throws naming it.
      id = R.id.main_searh_box_layout;
      LinearLayout mainSearhBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainSearhBoxLayout == null) {
        break missingId;
      }

      // Casting the root happens only here, after all five lookups. A non-LinearLayout root that
      // has every id fails with ClassCastException at this point.
      return new PageSearchSearchBoxV2Binding((LinearLayout) rootView, mainSearchBoxPasteButton,
          mainSearchBoxRightButton, mainSearchEditText, mainSearchSettingButton,
          mainSearhBoxLayout);
    }
    // Worked case: if main_search_setting_button is absent, the first three lookups pass, the
    // fourth breaks, and main_searh_box_layout is never searched. The message then names only
    // main_search_setting_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
