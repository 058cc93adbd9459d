/*
 * Wraps the inflated page_description_v2_russian_cities layout, rooted at a CoordinatorLayout, and
 * exposes its required children as final fields. Unlike PageDescriptionV2Binding, it has no scroll
 * view fields and takes the description through a WebView instead of a text view. inflate builds
 * the tree and hands it to bind. bind finds each child by id in a fixed order and constructs the
 * instance only when every lookup succeeds; otherwise it throws with the name of the first absent
 * id.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.mainmodel.appads.AppAdsLayout;
import com.bravolor.model.R;

public final class PageDescriptionV2RussianCitiesBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. The cast to CoordinatorLayout happens in bind only
   * after all children are found, so a root of the wrong type throws ClassCastException at that
   * point.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field is final and assigned once by the private constructor, so a binding always
   * holds a full set of views that bind has already checked for null.
   */
  @NonNull
  public final ImageView descAppAdsInfo;

  @NonNull
  public final TextView descAppDescription;

  @NonNull
  public final ImageView descAppIcon;

  @NonNull
  public final TextView descAppTitle;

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
   * Plain View type, so any view class under hidden_button passes the lookup.
   */
  @NonNull
  public final View hiddenButton;

  @NonNull
  public final TextView itemAdditionalTitle;

  @NonNull
  public final ImageView itemDescriptionClose;

  @NonNull
  public final ImageView itemDescriptionLangIcon;

  @NonNull
  public final ImageView itemDescriptionOptions;

  @NonNull
  public final ImageView itemDescriptionResize;

  /**
   * Required like every other child: a tree without a WebView under item_description_web_view
   * makes bind throw, and a view of another class under that id fails the assignment with
   * ClassCastException.
   */
  @NonNull
  public final WebView itemDescriptionWebView;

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

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * Looked up with the AppAdsLayout type, so the view under native_ad_layout must be that class or
   * a subclass.
   */
  @NonNull
  public final AppAdsLayout nativeAdLayout;

  @NonNull
  public final RecyclerView toolbarItemRecyclerView;

  /**
   * Private, so bind is the only way to create an instance. It assigns the views as given, and
   * bind is responsible for passing them non-null and in this order.
   */
  private PageDescriptionV2RussianCitiesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView descAppAdsInfo, @NonNull TextView descAppDescription,
      @NonNull ImageView descAppIcon, @NonNull TextView descAppTitle,
      @NonNull ImageView dictItemCategoryIcon, @NonNull LinearLayout dictItemCategoryLayout,
      @NonNull TextView dictItemCategoryTitle, @NonNull LinearLayout footerLayout,
      @NonNull LinearLayout footerToolbar, @NonNull View hiddenButton,
      @NonNull TextView itemAdditionalTitle, @NonNull ImageView itemDescriptionClose,
      @NonNull ImageView itemDescriptionLangIcon, @NonNull ImageView itemDescriptionOptions,
      @NonNull ImageView itemDescriptionResize, @NonNull WebView itemDescriptionWebView,
      @NonNull LinearLayout itemNoteBottomLayout, @NonNull TextView itemNoteBottomText,
      @NonNull LinearLayout itemNoteTopLayout, @NonNull TextView itemNoteTopText,
      @NonNull TextView itemTitle, @NonNull LinearLayout mainLayout,
      @NonNull AppAdsLayout nativeAdLayout, @NonNull RecyclerView toolbarItemRecyclerView) {
    this.rootView = rootView;
    this.descAppAdsInfo = descAppAdsInfo;
    this.descAppDescription = descAppDescription;
    this.descAppIcon = descAppIcon;
    this.descAppTitle = descAppTitle;
    this.dictItemCategoryIcon = dictItemCategoryIcon;
    this.dictItemCategoryLayout = dictItemCategoryLayout;
    this.dictItemCategoryTitle = dictItemCategoryTitle;
    this.footerLayout = footerLayout;
    this.footerToolbar = footerToolbar;
    this.hiddenButton = hiddenButton;
    this.itemAdditionalTitle = itemAdditionalTitle;
    this.itemDescriptionClose = itemDescriptionClose;
    this.itemDescriptionLangIcon = itemDescriptionLangIcon;
    this.itemDescriptionOptions = itemDescriptionOptions;
    this.itemDescriptionResize = itemDescriptionResize;
    this.itemDescriptionWebView = itemDescriptionWebView;
    this.itemNoteBottomLayout = itemNoteBottomLayout;
    this.itemNoteBottomText = itemNoteBottomText;
    this.itemNoteTopLayout = itemNoteTopLayout;
    this.itemNoteTopText = itemNoteTopText;
    this.itemTitle = itemTitle;
    this.mainLayout = mainLayout;
    this.nativeAdLayout = nativeAdLayout;
    this.toolbarItemRecyclerView = toolbarItemRecyclerView;
  }

  /**
   * Returns the root typed as CoordinatorLayout, which is narrower than the ViewBinding interface
   * requires, so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with a null parent and false. The root is then
   * inflated without layout params from a container.
   */
  @NonNull
  public static PageDescriptionV2RussianCitiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is invoked on it without a
   * check.
   */
  @NonNull
  public static PageDescriptionV2RussianCitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the returned view is always the layout's own root.
    // A non-null parent only supplies layout params here.
    View root = inflater.inflate(R.layout.page_description_v2_russian_cities, parent, false);
    // Attaching is done by hand, after inflation and before binding.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, a root that was attached stays in parent.
    return bind(root);
  }

  /**
   * Takes an already inflated tree, from inflate or elsewhere. Lookups cover only the descendants
   * of rootView, and each result's type comes from the local variable it is assigned to.
   */
  @NonNull
  public static PageDescriptionV2RussianCitiesBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its id.
    int id;
    // Breaking out of this block is the only failure route. id is assigned before each search, so
    // after a break it names the lookup that came back null. For instance, with
    // item_description_web_view missing, the fifteen earlier lookups pass, id is set to that id,
    // and control jumps to the exception below.
    missingId: {
      // When several views are missing, only the earliest in this order is reported.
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

      id = R.id.item_description_web_view;
      WebView itemDescriptionWebView = ViewBindings.findChildViewById(rootView, id);
      if (itemDescriptionWebView == null) {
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

      id = R.id.toolbar_item_recycler_view;
      RecyclerView toolbarItemRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarItemRecyclerView == null) {
        break missingId;
      }

      // Runs only after all twenty-four lookups succeed. The arguments must follow the
      // constructor's parameter order, because many neighbouring parameters share a type and a
      // swap would compile unnoticed.
      return new PageDescriptionV2RussianCitiesBinding((CoordinatorLayout) rootView, descAppAdsInfo,
          descAppDescription, descAppIcon, descAppTitle, dictItemCategoryIcon,
          dictItemCategoryLayout, dictItemCategoryTitle, footerLayout, footerToolbar, hiddenButton,
          itemAdditionalTitle, itemDescriptionClose, itemDescriptionLangIcon, itemDescriptionOptions,
          itemDescriptionResize, itemDescriptionWebView, itemNoteBottomLayout, itemNoteBottomText,
          itemNoteTopLayout, itemNoteTopText, itemTitle, mainLayout, nativeAdLayout,
          toolbarItemRecyclerView);
    }
    // Converts the failing numeric id into its resource name in package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked NullPointerException that carries the id name, so a caller never
    // gets a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
