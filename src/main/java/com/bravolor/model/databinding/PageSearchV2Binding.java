/*
 * Wraps the view tree of the page_search_v2 layout so callers reach its widgets through typed
 * final fields instead of repeated id lookups. Callers get an instance from inflate, which
 * inflates the layout and optionally adds it to a parent before handing the root to bind, or from
 * bind directly on a root that is already inflated. bind looks up each required view in a fixed
 * order, stops at the first one that is absent and throws with that view's resource name, so an
 * instance only exists when every lookup succeeded. The search box region is held as its own
 * nested binding rather than as a plain view.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;

public final class PageSearchV2Binding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as mainLayout, since bind fills both from the root
   * passed in.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout addingWithAiLayout;

  @NonNull
  public final LinearLayout categorySelectionLayout;

  @NonNull
  public final Button chooseCategoryButton;

  @NonNull
  public final MaterialButton createManuallyButton;

  @NonNull
  public final MaterialRadioButton firstLanguageRadioButton;

  @NonNull
  public final MaterialButton generateWithAi;

  @NonNull
  public final LinearLayout linearlayout1;

  /**
   * Not looked up by id: bind casts the root itself, so this field and getRoot refer to one
   * object.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final LinearLayout multiLanguageSelectionLayout;

  @NonNull
  public final LinearLayout notFound;

  @NonNull
  public final RecyclerView pageSearchRecyclerView;

  @NonNull
  public final TextView recentSearchesResultView;

  @NonNull
  public final SwitchCompat recentSearchesStatusSwitch;

  @NonNull
  public final LinearLayout recentSearchesView;

  @NonNull
  public final ImageView resultImageView;

  /**
   * Holds a nested binding built from the view with id search_box, not that view itself, so its
   * widgets are reached through the nested binding's own fields.
   */
  @NonNull
  public final PageSearchSearchBoxV2Binding searchBox;

  @NonNull
  public final LinearLayout searchResultAddNew;

  @NonNull
  public final TextView searchResultView;

  @NonNull
  public final LinearLayout searchSettingsKeyboardLayout;

  @NonNull
  public final HorizontalScrollView searchSettingsKeyboardScrollview;

  @NonNull
  public final LinearLayout searchSettingsLayout;

  @NonNull
  public final TextView searchSettingsMatchCriteria;

  @NonNull
  public final LinearLayout searchSettingsMatchCriteriaLayout;

  @NonNull
  public final TextView searchSettingsMatchCriteriaResetButton;

  @NonNull
  public final MaterialRadioButton secondLanguageRadioButton;

  /**
   * Private so that instances come only from bind, which has already null-checked every argument;
   * the constructor itself only stores the references.
   */
  private PageSearchV2Binding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout addingWithAiLayout, @NonNull LinearLayout categorySelectionLayout,
      @NonNull Button chooseCategoryButton, @NonNull MaterialButton createManuallyButton,
      @NonNull MaterialRadioButton firstLanguageRadioButton,
      @NonNull MaterialButton generateWithAi, @NonNull LinearLayout linearlayout1,
      @NonNull RelativeLayout mainLayout, @NonNull LinearLayout multiLanguageSelectionLayout,
      @NonNull LinearLayout notFound, @NonNull RecyclerView pageSearchRecyclerView,
      @NonNull TextView recentSearchesResultView,
      @NonNull SwitchCompat recentSearchesStatusSwitch,
      @NonNull LinearLayout recentSearchesView, @NonNull ImageView resultImageView,
      @NonNull PageSearchSearchBoxV2Binding searchBox,
      @NonNull LinearLayout searchResultAddNew, @NonNull TextView searchResultView,
      @NonNull LinearLayout searchSettingsKeyboardLayout,
      @NonNull HorizontalScrollView searchSettingsKeyboardScrollview,
      @NonNull LinearLayout searchSettingsLayout, @NonNull TextView searchSettingsMatchCriteria,
      @NonNull LinearLayout searchSettingsMatchCriteriaLayout,
      @NonNull TextView searchSettingsMatchCriteriaResetButton,
      @NonNull MaterialRadioButton secondLanguageRadioButton) {
    this.rootView = rootView;
    this.addingWithAiLayout = addingWithAiLayout;
    this.categorySelectionLayout = categorySelectionLayout;
    this.chooseCategoryButton = chooseCategoryButton;
    this.createManuallyButton = createManuallyButton;
    this.firstLanguageRadioButton = firstLanguageRadioButton;
    this.generateWithAi = generateWithAi;
    this.linearlayout1 = linearlayout1;
    this.mainLayout = mainLayout;
    this.multiLanguageSelectionLayout = multiLanguageSelectionLayout;
    this.notFound = notFound;
    this.pageSearchRecyclerView = pageSearchRecyclerView;
    this.recentSearchesResultView = recentSearchesResultView;
    this.recentSearchesStatusSwitch = recentSearchesStatusSwitch;
    this.recentSearchesView = recentSearchesView;
    this.resultImageView = resultImageView;
    this.searchBox = searchBox;
    this.searchResultAddNew = searchResultAddNew;
    this.searchResultView = searchResultView;
    this.searchSettingsKeyboardLayout = searchSettingsKeyboardLayout;
    this.searchSettingsKeyboardScrollview = searchSettingsKeyboardScrollview;
    this.searchSettingsLayout = searchSettingsLayout;
    this.searchSettingsMatchCriteria = searchSettingsMatchCriteria;
    this.searchSettingsMatchCriteriaLayout = searchSettingsMatchCriteriaLayout;
    this.searchSettingsMatchCriteriaResetButton = searchSettingsMatchCriteriaResetButton;
    this.secondLanguageRadioButton = secondLanguageRadioButton;
  }

  /**
   * Narrows the ViewBinding return type from View to RelativeLayout, the type bind casts the root
   * to.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no parent-derived layout params and is left detached,
   * so the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static PageSearchV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageSearchV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, even when attachToParent is true. The parent is passed
    // only so the root gets layout params suited to it, and attaching is done by addView just
    // below.
    View root = inflater.inflate(R.layout.page_search_v2, parent, false);
    // Adds the root as the parent's last child before binding. Precondition: parent must be
    // non-null whenever attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only the earliest missing view is reported when several are absent. Example: if the layout
   * lacks create_manually_button, the first three lookups succeed, id holds
   * R.id.create_manually_button when the block is left, and the message ends in
   * id/create_manually_button.
   */
  @NonNull
  public static PageSearchV2Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported in the exception.
    int id;
    // The block can only end by returning a new binding or by a break, so any code reached after
    // it means a view was missing.
    missingId: {
      id = R.id.adding_with_ai_layout;
      // findChildViewById returns null instead of throwing when no view has the id, and each null
      // check turns that into a break.
      LinearLayout addingWithAiLayout = ViewBindings.findChildViewById(rootView, id);
      if (addingWithAiLayout == null) {
        break missingId;
      }

      id = R.id.category_selection_layout;
      LinearLayout categorySelectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (categorySelectionLayout == null) {
        break missingId;
      }

      id = R.id.choose_category_button;
      Button chooseCategoryButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseCategoryButton == null) {
        break missingId;
      }

      id = R.id.create_manually_button;
      MaterialButton createManuallyButton = ViewBindings.findChildViewById(rootView, id);
      if (createManuallyButton == null) {
        break missingId;
      }

      id = R.id.first_language_radio_button;
      MaterialRadioButton firstLanguageRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (firstLanguageRadioButton == null) {
        break missingId;
      }

      id = R.id.generate_with_ai;
      MaterialButton generateWithAi = ViewBindings.findChildViewById(rootView, id);
      if (generateWithAi == null) {
        break missingId;
      }

      id = R.id.linearlayout1;
      LinearLayout linearlayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearlayout1 == null) {
        break missingId;
      }

      // The root is not searched for, so this step cannot break out and id keeps the previous id.
      // A root that is not a RelativeLayout throws ClassCastException here instead of the
      // missing-view exception.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.multi_language_selection_layout;
      LinearLayout multiLanguageSelectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (multiLanguageSelectionLayout == null) {
        break missingId;
      }

      id = R.id.notFound;
      LinearLayout notFound = ViewBindings.findChildViewById(rootView, id);
      if (notFound == null) {
        break missingId;
      }

      id = R.id.page_search_recycler_view;
      RecyclerView pageSearchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pageSearchRecyclerView == null) {
        break missingId;
      }

      id = R.id.recent_searches_result_view;
      TextView recentSearchesResultView = ViewBindings.findChildViewById(rootView, id);
      if (recentSearchesResultView == null) {
        break missingId;
      }

      id = R.id.recent_searches_status_switch;
      SwitchCompat recentSearchesStatusSwitch = ViewBindings.findChildViewById(rootView, id);
      if (recentSearchesStatusSwitch == null) {
        break missingId;
      }

      id = R.id.recent_searches_view;
      LinearLayout recentSearchesView = ViewBindings.findChildViewById(rootView, id);
      if (recentSearchesView == null) {
        break missingId;
      }

      id = R.id.result_image_view;
      ImageView resultImageView = ViewBindings.findChildViewById(rootView, id);
      if (resultImageView == null) {
        break missingId;
      }

      id = R.id.search_box;
      // Typed as plain View because it is handed to the nested binding's bind rather than stored;
      // this null check covers only the container itself.
      View searchBox = ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
        break missingId;
      }
      // Any exception from the nested bind is not caught here; it propagates out of this method
      // before the remaining lookups run.
      PageSearchSearchBoxV2Binding binding_searchBox = PageSearchSearchBoxV2Binding.bind(searchBox);

      id = R.id.search_result_add_new;
      LinearLayout searchResultAddNew = ViewBindings.findChildViewById(rootView, id);
      if (searchResultAddNew == null) {
        break missingId;
      }

      id = R.id.search_result_view;
      TextView searchResultView = ViewBindings.findChildViewById(rootView, id);
      if (searchResultView == null) {
        break missingId;
      }

      id = R.id.search_settings_keyboard_layout;
      LinearLayout searchSettingsKeyboardLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchSettingsKeyboardLayout == null) {
        break missingId;
      }

      id = R.id.search_settings_keyboard_scrollview;
      HorizontalScrollView searchSettingsKeyboardScrollview = ViewBindings.findChildViewById(rootView, id);
      if (searchSettingsKeyboardScrollview == null) {
        break missingId;
      }

      id = R.id.search_settings_layout;
      LinearLayout searchSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchSettingsLayout == null) {
        break missingId;
      }

      id = R.id.search_settings_match_criteria;
      TextView searchSettingsMatchCriteria = ViewBindings.findChildViewById(rootView, id);
      if (searchSettingsMatchCriteria == null) {
        break missingId;
      }

      id = R.id.search_settings_match_criteria_layout;
      LinearLayout searchSettingsMatchCriteriaLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchSettingsMatchCriteriaLayout == null) {
        break missingId;
      }

      id = R.id.search_settings_match_criteria_reset_button;
      TextView searchSettingsMatchCriteriaResetButton = ViewBindings.findChildViewById(rootView, id);
      if (searchSettingsMatchCriteriaResetButton == null) {
        break missingId;
      }

      id = R.id.second_language_radio_button;
      MaterialRadioButton secondLanguageRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (secondLanguageRadioButton == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. Several arguments share a
      // type, such as the many LinearLayouts, so a swap would still compile but store views in the
      // wrong fields.
      return new PageSearchV2Binding((RelativeLayout) rootView, addingWithAiLayout,
          categorySelectionLayout, chooseCategoryButton, createManuallyButton,
          firstLanguageRadioButton, generateWithAi, linearlayout1, mainLayout,
          multiLanguageSelectionLayout, notFound, pageSearchRecyclerView, recentSearchesResultView,
          recentSearchesStatusSwitch, recentSearchesView, resultImageView, binding_searchBox,
          searchResultAddNew, searchResultView, searchSettingsKeyboardLayout,
          searchSettingsKeyboardScrollview, searchSettingsLayout, searchSettingsMatchCriteria,
          searchSettingsMatchCriteriaLayout, searchSettingsMatchCriteriaResetButton,
          secondLanguageRadioButton);
    }
    // Reached only through a break, so id is the one whose lookup returned null. getResourceName
    // gives the full package:type/entry name, so the message names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise on the return value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
