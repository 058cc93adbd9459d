/*
 * Binds the page_description_azpharesebook layout so that callers reach its views through typed
 * fields instead of looking up ids themselves. Callers either use an inflate method, which builds
 * the view tree and passes it to bind, or call bind on a tree they already have. bind looks up
 * each child by id and requires only the footer toolbar, throwing when it is absent. It then
 * passes every result to the private constructor, which stores them in final fields, and getRoot
 * exposes the root.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.mainmodel.appads.AppAdsLayout;
import com.bravolor.mainmodel.custom.JellyBeanSpanFixTextView;
import com.bravolor.model.R;

/**
 * An instance holds the views found when it was built; its final fields are not updated if views
 * are later added to or removed from the tree.
 */
public final class PageDescriptionAzpharesebookBinding implements ViewBinding {
  /**
   * The root of the bound tree. bind casts it to CoordinatorLayout, so a tree with another root
   * class fails there with a ClassCastException before an instance exists.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @Nullable
  public final ImageView customTextToSpeechButton;

  @Nullable
  public final ImageView descAppAdsInfo;

  @Nullable
  public final TextView descAppDescription;

  @Nullable
  public final ImageView descAppIcon;

  @Nullable
  public final TextView descAppTitle;

  @Nullable
  public final ScrollView descriptionScrollView;

  @Nullable
  public final ImageView dictItemCategoryIcon;

  @Nullable
  public final LinearLayout dictItemCategoryLayout;

  @Nullable
  public final TextView dictItemCategoryTitle;

  @Nullable
  public final LinearLayout footerLayout;

  /**
   * This is the only public field marked non-null, because bind throws rather than build an
   * instance without it, so callers may use it without a null check.
   */
  @NonNull
  public final LinearLayout footerToolbar;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @Nullable
  public final View hiddenButton;

  @Nullable
  public final TextView itemAdditionalTitle;

  @Nullable
  public final JellyBeanSpanFixTextView itemDescription;

  @Nullable
  public final ImageView itemDescriptionClose;

  @Nullable
  public final ImageView itemDescriptionLangIcon;

  @Nullable
  public final ImageView itemDescriptionOptions;

  @Nullable
  public final ImageView itemDescriptionResize;

  @Nullable
  public final LinearLayout itemNoteBottomLayout;

  @Nullable
  public final TextView itemNoteBottomText;

  @Nullable
  public final LinearLayout itemNoteTopLayout;

  @Nullable
  public final TextView itemNoteTopText;

  @Nullable
  public final TextView itemTitle;

  @Nullable
  public final LinearLayout mainLayout;

  @Nullable
  public final AppAdsLayout nativeAdLayout;

  @Nullable
  public final NestedScrollView nestedScrollView;

  @Nullable
  public final RecyclerView toolbarItemRecyclerView;

  /**
   * Private, so instances come only from bind, which has already checked that footerToolbar is
   * non-null; each argument is stored unchanged in the field of the same name.
   */
  private PageDescriptionAzpharesebookBinding(@NonNull CoordinatorLayout rootView,
      @Nullable ImageView customTextToSpeechButton, @Nullable ImageView descAppAdsInfo,
      @Nullable TextView descAppDescription, @Nullable ImageView descAppIcon,
      @Nullable TextView descAppTitle, @Nullable ScrollView descriptionScrollView,
      @Nullable ImageView dictItemCategoryIcon, @Nullable LinearLayout dictItemCategoryLayout,
      @Nullable TextView dictItemCategoryTitle, @Nullable LinearLayout footerLayout,
      @NonNull LinearLayout footerToolbar, @Nullable View hiddenButton,
      @Nullable TextView itemAdditionalTitle, @Nullable JellyBeanSpanFixTextView itemDescription,
      @Nullable ImageView itemDescriptionClose, @Nullable ImageView itemDescriptionLangIcon,
      @Nullable ImageView itemDescriptionOptions, @Nullable ImageView itemDescriptionResize,
      @Nullable LinearLayout itemNoteBottomLayout, @Nullable TextView itemNoteBottomText,
      @Nullable LinearLayout itemNoteTopLayout, @Nullable TextView itemNoteTopText,
      @Nullable TextView itemTitle, @Nullable LinearLayout mainLayout,
      @Nullable AppAdsLayout nativeAdLayout, @Nullable NestedScrollView nestedScrollView,
      @Nullable RecyclerView toolbarItemRecyclerView) {
    this.rootView = rootView;
    this.customTextToSpeechButton = customTextToSpeechButton;
    this.descAppAdsInfo = descAppAdsInfo;
    this.descAppDescription = descAppDescription;
    this.descAppIcon = descAppIcon;
    this.descAppTitle = descAppTitle;
    this.descriptionScrollView = descriptionScrollView;
    this.dictItemCategoryIcon = dictItemCategoryIcon;
    this.dictItemCategoryLayout = dictItemCategoryLayout;
    this.dictItemCategoryTitle = dictItemCategoryTitle;
    this.footerLayout = footerLayout;
    this.footerToolbar = footerToolbar;
    this.hiddenButton = hiddenButton;
    this.itemAdditionalTitle = itemAdditionalTitle;
    this.itemDescription = itemDescription;
    this.itemDescriptionClose = itemDescriptionClose;
    this.itemDescriptionLangIcon = itemDescriptionLangIcon;
    this.itemDescriptionOptions = itemDescriptionOptions;
    this.itemDescriptionResize = itemDescriptionResize;
    this.itemNoteBottomLayout = itemNoteBottomLayout;
    this.itemNoteBottomText = itemNoteBottomText;
    this.itemNoteTopLayout = itemNoteTopLayout;
    this.itemNoteTopText = itemNoteTopText;
    this.itemTitle = itemTitle;
    this.mainLayout = mainLayout;
    this.nativeAdLayout = nativeAdLayout;
    this.nestedScrollView = nestedScrollView;
    this.toolbarItemRecyclerView = toolbarItemRecyclerView;
  }

  /**
   * Returns the stored root as a CoordinatorLayout, narrowing the View type of the ViewBinding
   * interface, so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageDescriptionAzpharesebookBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent with attachToParent false, the one combination in which the
    // three-argument form accepts a null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageDescriptionAzpharesebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here, even when attaching, so the parent only supplies the root's
    // layout parameters and the inflater returns the layout root itself rather than the parent;
    // the attach is done by hand below.
    View root = inflater.inflate(R.layout.page_description_azpharesebook, parent, false);
    // A true attachToParent requires a non-null parent, otherwise addView throws a
    // NullPointerException; the add happens before bind, so the root is already in the parent if
    // bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree built from this layout, including one inflated elsewhere; each lookup returns
   * null when no view in the tree carries that id.
   */
  @NonNull
  public static PageDescriptionAzpharesebookBinding bind(@NonNull View rootView) {
    // Stops when the one required view, the footer toolbar, is missing; id then holds its id.
    int id;
    // The other views are optional (a layout variant may omit them) and are left null when absent.
    missingId: {
      // The variable a lookup is assigned to fixes its result type, so a view found under an id
      // but of a different class fails with a ClassCastException rather than producing null.
      id = R.id.custom_text_to_speech_button;
      ImageView customTextToSpeechButton = ViewBindings.findChildViewById(rootView, id);

      id = R.id.desc_app_ads_info;
      ImageView descAppAdsInfo = ViewBindings.findChildViewById(rootView, id);

      id = R.id.desc_app_description;
      TextView descAppDescription = ViewBindings.findChildViewById(rootView, id);

      id = R.id.desc_app_icon;
      ImageView descAppIcon = ViewBindings.findChildViewById(rootView, id);

      id = R.id.desc_app_title;
      TextView descAppTitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.description_scroll_view;
      ScrollView descriptionScrollView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.dict_item_category_icon;
      ImageView dictItemCategoryIcon = ViewBindings.findChildViewById(rootView, id);

      id = R.id.dict_item_category_layout;
      LinearLayout dictItemCategoryLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.dict_item_category_title;
      TextView dictItemCategoryTitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);

      // The ten lookups above have already run when this one comes back null; their results are
      // dropped along with the thrown exception.
      id = R.id.footer_toolbar;
      LinearLayout footerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (footerToolbar == null) {
        break missingId;
      }

      // Reached only after the footer toolbar was found, so every lookup from here down is skipped
      // when bind throws.
      id = R.id.hidden_button;
      View hiddenButton = ViewBindings.findChildViewById(rootView, id);

      id = R.id.item_additional_title;
      TextView itemAdditionalTitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.item_description;
      // Assigned to the project's JellyBeanSpanFixTextView subclass, so a plain TextView under
      // this id would fail the cast instead of binding.
      JellyBeanSpanFixTextView itemDescription = ViewBindings.findChildViewById(rootView, id);

      id = R.id.item_description_close;
      ImageView itemDescriptionClose = ViewBindings.findChildViewById(rootView, id);

      id = R.id.item_description_lang_icon;
      ImageView itemDescriptionLangIcon = ViewBindings.findChildViewById(rootView, id);

      id = R.id.item_description_options;
      ImageView itemDescriptionOptions = ViewBindings.findChildViewById(rootView, id);

      id = R.id.item_description_resize;
      ImageView itemDescriptionResize = ViewBindings.findChildViewById(rootView, id);

      id = R.id.item_note_bottom_layout;
      LinearLayout itemNoteBottomLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.item_note_bottom_text;
      TextView itemNoteBottomText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.item_note_top_layout;
      LinearLayout itemNoteTopLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.item_note_top_text;
      TextView itemNoteTopText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.native_ad_layout;
      AppAdsLayout nativeAdLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.toolbar_item_recycler_view;
      RecyclerView toolbarItemRecyclerView = ViewBindings.findChildViewById(rootView, id);

      // This is reached when the one required view, the footer toolbar, was found; the optional
      // views that a layout variant omits stay null.
      return new PageDescriptionAzpharesebookBinding((CoordinatorLayout) rootView,
          customTextToSpeechButton, descAppAdsInfo, descAppDescription, descAppIcon, descAppTitle,
          descriptionScrollView, dictItemCategoryIcon, dictItemCategoryLayout,
          dictItemCategoryTitle, footerLayout, footerToolbar, hiddenButton, itemAdditionalTitle,
          itemDescription, itemDescriptionClose, itemDescriptionLangIcon, itemDescriptionOptions,
          itemDescriptionResize, itemNoteBottomLayout, itemNoteBottomText, itemNoteTopLayout,
          itemNoteTopText, itemTitle, mainLayout, nativeAdLayout, nestedScrollView,
          toolbarItemRecyclerView);
    }
    // The footer toolbar is the only check that leaves the block, so this name is always
    // footer_toolbar's, in the package:type/entry form that getResourceName returns, ending in
    // id/footer_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so neither bind nor the inflate methods declare it; callers that need to tolerate
    // a layout without the footer toolbar must catch NullPointerException themselves.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
