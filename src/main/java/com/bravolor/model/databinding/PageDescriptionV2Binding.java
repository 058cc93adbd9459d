/*
 * Wraps one inflated page layout whose root is a CoordinatorLayout and exposes its required child
 * views as final fields, so callers reach them without repeated lookups. Callers either go through
 * inflate, which builds the view tree and hands it to bind, or call bind directly on a tree they
 * inflated themselves. bind looks up every child by resource id in a fixed order. It builds an
 * instance through the private constructor only when all of them are found, and otherwise throws,
 * naming the first id that is missing. An instance holds only view references and keeps no other
 * state.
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

public final class PageDescriptionV2Binding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and reached through getRoot. bind casts the passed
   * view to CoordinatorLayout only after every child lookup has succeeded, so a root of another
   * type fails with a ClassCastException rather than the missing-view message.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Every public field below is final and non-null. The private constructor assigns each one once,
   * from a view bind has already found, so a binding never holds a partial set of views.
   */
  @NonNull
  public final ImageView descAppAdsInfo;

  @NonNull
  public final TextView descAppDescription;

  @NonNull
  public final ImageView descAppIcon;

  @NonNull
  public final TextView descAppTitle;

  /**
   * This layout needs both a ScrollView and a NestedScrollView child, each under its own id; bind
   * fails if either one is absent.
   */
  @NonNull
  public final ScrollView descriptionScrollView;

  @NonNull
  public final ImageView dictItemCategoryIcon;

  @NonNull
  public final LinearLayout dictItemCategoryLayout;

  @NonNull
  public final TextView dictItemCategoryTitle;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final LinearLayout footerToolbar;

  /**
   * Typed as plain View, so a view of any class under hidden_button satisfies the lookup; fields
   * with narrower types also need a matching view class.
   */
  @NonNull
  public final View hiddenButton;

  @NonNull
  public final TextView itemAdditionalTitle;

  /**
   * Declared with the custom text view type, so the view under item_description must be that class
   * or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final JellyBeanSpanFixTextView itemDescription;

  @NonNull
  public final ImageView itemDescriptionClose;

  @NonNull
  public final ImageView itemDescriptionLangIcon;

  @NonNull
  public final ImageView itemDescriptionOptions;

  @NonNull
  public final ImageView itemDescriptionResize;

  @NonNull
  public final LinearLayout itemNoteBottomLayout;

  @NonNull
  public final TextView itemNoteBottomText;

  @NonNull
  public final LinearLayout itemNoteTopLayout;

  @NonNull
  public final TextView itemNoteTopText;

  @NonNull
  public final TextView itemTitle;

  /**
   * Looked up by R.id.mainLayout, the only camel-case id in this binding, so the layout must
   * declare the id with exactly that spelling.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final AppAdsLayout nativeAdLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView toolbarItemRecyclerView;

  /**
   * Private, so instances come only from bind, either directly or through inflate. It stores what
   * it receives without checking anything and relies on bind to pass non-null views in parameter
   * order.
   */
  private PageDescriptionV2Binding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView descAppAdsInfo, @NonNull TextView descAppDescription,
      @NonNull ImageView descAppIcon, @NonNull TextView descAppTitle,
      @NonNull ScrollView descriptionScrollView, @NonNull ImageView dictItemCategoryIcon,
      @NonNull LinearLayout dictItemCategoryLayout, @NonNull TextView dictItemCategoryTitle,
      @NonNull LinearLayout footerLayout, @NonNull LinearLayout footerToolbar,
      @NonNull View hiddenButton, @NonNull TextView itemAdditionalTitle,
      @NonNull JellyBeanSpanFixTextView itemDescription, @NonNull ImageView itemDescriptionClose,
      @NonNull ImageView itemDescriptionLangIcon, @NonNull ImageView itemDescriptionOptions,
      @NonNull ImageView itemDescriptionResize, @NonNull LinearLayout itemNoteBottomLayout,
      @NonNull TextView itemNoteBottomText, @NonNull LinearLayout itemNoteTopLayout,
      @NonNull TextView itemNoteTopText, @NonNull TextView itemTitle,
      @NonNull LinearLayout mainLayout, @NonNull AppAdsLayout nativeAdLayout,
      @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView toolbarItemRecyclerView) {
    this.rootView = rootView;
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
   * Narrows the ViewBinding return type to CoordinatorLayout, so callers get the typed root
   * without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With no parent, LayoutInflater cannot create layout
   * params for the root, so layout_ attributes on the root element are ignored.
   */
  @NonNull
  public static PageDescriptionV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because addView is then called on it
   * directly.
   */
  @NonNull
  public static PageDescriptionV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so a non-null parent only supplies layout
    // params. The addView below does the attaching, and root stays the inflated view rather than
    // the parent that inflate would return when it attaches.
    View root = inflater.inflate(R.layout.page_description_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a child is missing the exception is thrown with root already
    // added to parent.
    return bind(root);
  }

  /**
   * Accepts any view, but findChildViewById searches only the root's descendants. The type of each
   * lookup is inferred from the variable it is assigned to, so a view of the wrong class under a
   * correct id fails with ClassCastException rather than null.
   */
  @NonNull
  public static PageDescriptionV2Binding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its id.
    int id;
    // The labeled block gives a single failure path. Each step stores its id before searching, so
    // when a null result breaks out, id still holds the id that failed. For example, if
    // footer_layout is absent, the checks through dict_item_category_title pass, id becomes
    // R.id.footer_layout, and the break jumps to the message built from it.
    missingId: {
      // The order of these lookups decides which id gets reported when several are missing, since
      // only the first is named.
      id = R.id.desc_app_ads_info;
      ImageView descAppAdsInfo = ViewBindings.findChildViewById(rootView, id);
      if (descAppAdsInfo == null) {
        break missingId;
      }

      id = R.id.desc_app_description;
      TextView descAppDescription = ViewBindings.findChildViewById(rootView, id);
      if (descAppDescription == null) {
        break missingId;
      }

      id = R.id.desc_app_icon;
      ImageView descAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (descAppIcon == null) {
        break missingId;
      }

      id = R.id.desc_app_title;
      TextView descAppTitle = ViewBindings.findChildViewById(rootView, id);
      if (descAppTitle == null) {
        break missingId;
      }

      id = R.id.description_scroll_view;
      ScrollView descriptionScrollView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionScrollView == null) {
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

      id = R.id.footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.footer_toolbar;
      LinearLayout footerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (footerToolbar == null) {
        break missingId;
      }

      id = R.id.hidden_button;
      View hiddenButton = ViewBindings.findChildViewById(rootView, id);
      if (hiddenButton == null) {
        break missingId;
      }

      id = R.id.item_additional_title;
      TextView itemAdditionalTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemAdditionalTitle == null) {
        break missingId;
      }

      id = R.id.item_description;
      JellyBeanSpanFixTextView itemDescription = ViewBindings.findChildViewById(rootView, id);
      if (itemDescription == null) {
        break missingId;
      }

      id = R.id.item_description_close;
      ImageView itemDescriptionClose = ViewBindings.findChildViewById(rootView, id);
      if (itemDescriptionClose == null) {
        break missingId;
      }

      id = R.id.item_description_lang_icon;
      ImageView itemDescriptionLangIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemDescriptionLangIcon == null) {
        break missingId;
      }

      id = R.id.item_description_options;
      ImageView itemDescriptionOptions = ViewBindings.findChildViewById(rootView, id);
      if (itemDescriptionOptions == null) {
        break missingId;
      }

      id = R.id.item_description_resize;
      ImageView itemDescriptionResize = ViewBindings.findChildViewById(rootView, id);
      if (itemDescriptionResize == null) {
        break missingId;
      }

      id = R.id.item_note_bottom_layout;
      LinearLayout itemNoteBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemNoteBottomLayout == null) {
        break missingId;
      }

      id = R.id.item_note_bottom_text;
      TextView itemNoteBottomText = ViewBindings.findChildViewById(rootView, id);
      if (itemNoteBottomText == null) {
        break missingId;
      }

      id = R.id.item_note_top_layout;
      LinearLayout itemNoteTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemNoteTopLayout == null) {
        break missingId;
      }

      id = R.id.item_note_top_text;
      TextView itemNoteTopText = ViewBindings.findChildViewById(rootView, id);
      if (itemNoteTopText == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.native_ad_layout;
      AppAdsLayout nativeAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdLayout == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.toolbar_item_recycler_view;
      RecyclerView toolbarItemRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarItemRecyclerView == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The arguments must follow the
      // constructor's parameter order; several neighbours share a type, so swapping them would
      // still compile but bind the wrong views.
      return new PageDescriptionV2Binding((CoordinatorLayout) rootView, descAppAdsInfo,
          descAppDescription, descAppIcon, descAppTitle, descriptionScrollView,
          dictItemCategoryIcon, dictItemCategoryLayout, dictItemCategoryTitle, footerLayout,
          footerToolbar, hiddenButton, itemAdditionalTitle, itemDescription, itemDescriptionClose,
          itemDescriptionLangIcon, itemDescriptionOptions, itemDescriptionResize,
          itemNoteBottomLayout, itemNoteBottomText, itemNoteTopLayout, itemNoteTopText, itemTitle,
          mainLayout, nativeAdLayout, nestedScrollView, toolbarItemRecyclerView);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message shows
    // the id's resource name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an unchecked NullPointerException carrying that name; bind never
    // returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
