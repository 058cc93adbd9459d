/*
 * Holds a typed reference to each view with an id in the donate_advanced_dialog_v2 layout, so
 * callers use fields instead of looking each view up themselves. Callers get an instance from one
 * of the inflate overloads or from bind on a view that is already inflated. Both routes end in
 * bind, which looks up every id under the root in a fixed order. If all lookups succeed, bind
 * hands the views to the private constructor; otherwise it throws an exception that names the
 * first id it could not find. The instance keeps no other state, and getRoot returns the layout's
 * LinearLayout root.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.mainmodel.custom.DialogTitle;
import com.bravolor.model.R;

/**
 * Instances never change: each field is final and is set once by the private constructor, whose
 * only caller is bind, and bind has already checked every view for null. If the layout's ids or
 * view types change, the field list, the constructor and bind must all be changed to match.
 */
public final class DonateAdvancedDialogV2Binding implements ViewBinding {
  /**
   * The LinearLayout that bind received. It is kept private and is reached only through getRoot,
   * the single method ViewBinding declares.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Uses the custom DialogTitle type. bind assigns this view without an explicit cast, so the
   * layout's alertTitle view must be a DialogTitle or a subclass; any other class fails with a
   * ClassCastException at that assignment.
   */
  @NonNull
  public final DialogTitle alertTitle;

  /**
   * button1, button2, button3 and consume are the four Button fields. Nothing in this class
   * attaches listeners to them, so callers must wire them up after bind returns.
   */
  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final LinearLayout buttonPanel;

  /**
   * The remove-ads views are split across the list. The container, image and text are here; the
   * checkbox and price fields come near the end, in removeAdsCheckbox and removeAdsPrice.
   */
  @NonNull
  public final LinearLayout buttonRemoveAds;

  @NonNull
  public final ImageView buttonRemoveAdsImage;

  @NonNull
  public final TextView buttonRemoveAdsText;

  @NonNull
  public final Button consume;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final TextView dialogBody;

  /**
   * Five donation tiers share one pattern of four fields each: a LinearLayout, an ImageView, a
   * TextView and a remove-ad TextView, in that order. The tiers are listed alphabetically, so
   * large comes before medium and small, and xl before xxl. Keep that order when adding a tier.
   */
  @NonNull
  public final LinearLayout donateButtonLarge;

  @NonNull
  public final ImageView donateButtonLargeImage;

  @NonNull
  public final TextView donateButtonLargeRemoveAdText;

  @NonNull
  public final TextView donateButtonLargeText;

  @NonNull
  public final LinearLayout donateButtonMedium;

  @NonNull
  public final ImageView donateButtonMediumImage;

  @NonNull
  public final TextView donateButtonMediumRemoveAdText;

  @NonNull
  public final TextView donateButtonMediumText;

  @NonNull
  public final LinearLayout donateButtonSmall;

  @NonNull
  public final ImageView donateButtonSmallImage;

  @NonNull
  public final TextView donateButtonSmallRemoveAdText;

  @NonNull
  public final TextView donateButtonSmallText;

  @NonNull
  public final LinearLayout donateButtonXl;

  @NonNull
  public final ImageView donateButtonXlImage;

  @NonNull
  public final TextView donateButtonXlRemoveAdText;

  @NonNull
  public final TextView donateButtonXlText;

  @NonNull
  public final LinearLayout donateButtonXxl;

  @NonNull
  public final ImageView donateButtonXxlImage;

  @NonNull
  public final TextView donateButtonXxlRemoveAdText;

  @NonNull
  public final TextView donateButtonXxlText;

  /**
   * Each of the five tiers also has an ImageView checkbox and a TextView price. They are listed
   * here in pairs, in the same large, medium, small, xl, xxl order as the tier containers above.
   */
  @NonNull
  public final ImageView donateLargeCheckbox;

  @NonNull
  public final TextView donateLargePrice;

  @NonNull
  public final ImageView donateMediumCheckbox;

  @NonNull
  public final TextView donateMediumPrice;

  @NonNull
  public final ImageView donateSmallCheckbox;

  @NonNull
  public final TextView donateSmallPrice;

  @NonNull
  public final ImageView donateXlCheckbox;

  @NonNull
  public final TextView donateXlPrice;

  @NonNull
  public final ImageView donateXxlCheckbox;

  @NonNull
  public final TextView donateXxlPrice;

  /**
   * No field here is optional. bind throws if any of these ids is absent, so every variant of the
   * layout must keep all of them.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView removeAdsCheckbox;

  @NonNull
  public final TextView removeAdsPrice;

  /**
   * showRewardedAd forms one more LinearLayout, ImageView and TextView triple. Unlike the tiers
   * and the remove-ads option, it has no checkbox or price field.
   */
  @NonNull
  public final LinearLayout showRewardedAd;

  @NonNull
  public final ImageView showRewardedAdImage;

  @NonNull
  public final TextView showRewardedAdText;

  @NonNull
  public final LinearLayout titleTemplate;

  @NonNull
  public final LinearLayout topPanel;

  /**
   * Takes the root plus 49 views, in field order, and only stores them; it makes no checks of its
   * own. Because it is private, no caller can build a binding from views that bind has not
   * checked.
   */
  private DonateAdvancedDialogV2Binding(@NonNull LinearLayout rootView,
      @NonNull DialogTitle alertTitle, @NonNull Button button1, @NonNull Button button2,
      @NonNull Button button3, @NonNull LinearLayout buttonPanel,
      @NonNull LinearLayout buttonRemoveAds, @NonNull ImageView buttonRemoveAdsImage,
      @NonNull TextView buttonRemoveAdsText, @NonNull Button consume,
      @NonNull LinearLayout contentPanel, @NonNull TextView dialogBody,
      @NonNull LinearLayout donateButtonLarge, @NonNull ImageView donateButtonLargeImage,
      @NonNull TextView donateButtonLargeRemoveAdText, @NonNull TextView donateButtonLargeText,
      @NonNull LinearLayout donateButtonMedium, @NonNull ImageView donateButtonMediumImage,
      @NonNull TextView donateButtonMediumRemoveAdText, @NonNull TextView donateButtonMediumText,
      @NonNull LinearLayout donateButtonSmall, @NonNull ImageView donateButtonSmallImage,
      @NonNull TextView donateButtonSmallRemoveAdText, @NonNull TextView donateButtonSmallText,
      @NonNull LinearLayout donateButtonXl, @NonNull ImageView donateButtonXlImage,
      @NonNull TextView donateButtonXlRemoveAdText, @NonNull TextView donateButtonXlText,
      @NonNull LinearLayout donateButtonXxl, @NonNull ImageView donateButtonXxlImage,
      @NonNull TextView donateButtonXxlRemoveAdText, @NonNull TextView donateButtonXxlText,
      @NonNull ImageView donateLargeCheckbox, @NonNull TextView donateLargePrice,
      @NonNull ImageView donateMediumCheckbox, @NonNull TextView donateMediumPrice,
      @NonNull ImageView donateSmallCheckbox, @NonNull TextView donateSmallPrice,
      @NonNull ImageView donateXlCheckbox, @NonNull TextView donateXlPrice,
      @NonNull ImageView donateXxlCheckbox, @NonNull TextView donateXxlPrice, @NonNull ImageView icon,
      @NonNull ImageView removeAdsCheckbox, @NonNull TextView removeAdsPrice,
      @NonNull LinearLayout showRewardedAd, @NonNull ImageView showRewardedAdImage,
      @NonNull TextView showRewardedAdText, @NonNull LinearLayout titleTemplate,
      @NonNull LinearLayout topPanel) {
    this.rootView = rootView;
    this.alertTitle = alertTitle;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.buttonPanel = buttonPanel;
    this.buttonRemoveAds = buttonRemoveAds;
    this.buttonRemoveAdsImage = buttonRemoveAdsImage;
    this.buttonRemoveAdsText = buttonRemoveAdsText;
    this.consume = consume;
    this.contentPanel = contentPanel;
    this.dialogBody = dialogBody;
    this.donateButtonLarge = donateButtonLarge;
    this.donateButtonLargeImage = donateButtonLargeImage;
    this.donateButtonLargeRemoveAdText = donateButtonLargeRemoveAdText;
    this.donateButtonLargeText = donateButtonLargeText;
    this.donateButtonMedium = donateButtonMedium;
    this.donateButtonMediumImage = donateButtonMediumImage;
    this.donateButtonMediumRemoveAdText = donateButtonMediumRemoveAdText;
    this.donateButtonMediumText = donateButtonMediumText;
    this.donateButtonSmall = donateButtonSmall;
    this.donateButtonSmallImage = donateButtonSmallImage;
    this.donateButtonSmallRemoveAdText = donateButtonSmallRemoveAdText;
    this.donateButtonSmallText = donateButtonSmallText;
    this.donateButtonXl = donateButtonXl;
    this.donateButtonXlImage = donateButtonXlImage;
    this.donateButtonXlRemoveAdText = donateButtonXlRemoveAdText;
    this.donateButtonXlText = donateButtonXlText;
    this.donateButtonXxl = donateButtonXxl;
    this.donateButtonXxlImage = donateButtonXxlImage;
    this.donateButtonXxlRemoveAdText = donateButtonXxlRemoveAdText;
    this.donateButtonXxlText = donateButtonXxlText;
    this.donateLargeCheckbox = donateLargeCheckbox;
    this.donateLargePrice = donateLargePrice;
    this.donateMediumCheckbox = donateMediumCheckbox;
    this.donateMediumPrice = donateMediumPrice;
    this.donateSmallCheckbox = donateSmallCheckbox;
    this.donateSmallPrice = donateSmallPrice;
    this.donateXlCheckbox = donateXlCheckbox;
    this.donateXlPrice = donateXlPrice;
    this.donateXxlCheckbox = donateXxlCheckbox;
    this.donateXxlPrice = donateXxlPrice;
    this.icon = icon;
    this.removeAdsCheckbox = removeAdsCheckbox;
    this.removeAdsPrice = removeAdsPrice;
    this.showRewardedAd = showRewardedAd;
    this.showRewardedAdImage = showRewardedAdImage;
    this.showRewardedAdText = showRewardedAdText;
    this.titleTemplate = titleTemplate;
    this.topPanel = topPanel;
  }

  /**
   * Returns the same LinearLayout that bind received and cast. Detaching the view, or adding it to
   * a different parent, is left to the caller.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. LayoutInflater then has no parent to build layout
   * params from, so the root's layout attributes are not applied. Use the three-argument overload
   * when the view will go into a known ViewGroup.
   */
  @NonNull
  public static DonateAdvancedDialogV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null. In that case parent.addView is called
   * without a check, and a null parent throws NullPointerException.
   */
  @NonNull
  public static DonateAdvancedDialogV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, even when the caller asked to attach. When LayoutInflater attaches, it
    // returns the parent rather than the inflated view. Inflating detached keeps root as the
    // layout's own LinearLayout for bind, and the parent still supplies layout params.
    View root = inflater.inflate(R.layout.donate_advanced_dialog_v2, parent, false);
    if (attachToParent) {
      // Adding after inflation attaches the view just as attaching during inflation would; the
      // view goes after the parent's existing children.
      parent.addView(root);
    }
    // bind runs on the new view, so a layout that lacks a required id fails here with the
    // exception thrown from bind.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, because the constructor call casts it. Any other type throws
   * ClassCastException, but only after all 49 lookups have succeeded, since the cast comes last.
   */
  @NonNull
  public static DonateAdvancedDialogV2Binding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // The labeled block lets any failed lookup skip the constructor call and reach the throw below
    // with a single break, instead of 49 nested ifs. Lookups run in the constructor's parameter
    // order, so when several views are missing only the first one is reported. For example, if
    // alertTitle is present but button1 and button2 are absent, id still holds R.id.button1 when
    // the break fires.
    missingId: {
      id = R.id.alertTitle;
      // findChildViewById returns null when no view with that id is found under rootView. Its
      // result takes the type of the local variable, so a view of the wrong class throws
      // ClassCastException on this line and never reaches the null check.
      DialogTitle alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      id = R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.buttonPanel;
      LinearLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPanel == null) {
        break missingId;
      }

      id = R.id.button_remove_ads;
      LinearLayout buttonRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemoveAds == null) {
        break missingId;
      }

      id = R.id.button_remove_ads_image;
      ImageView buttonRemoveAdsImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemoveAdsImage == null) {
        break missingId;
      }

      id = R.id.button_remove_ads_text;
      TextView buttonRemoveAdsText = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemoveAdsText == null) {
        break missingId;
      }

      id = R.id.consume;
      Button consume = ViewBindings.findChildViewById(rootView, id);
      if (consume == null) {
        break missingId;
      }

      id = R.id.contentPanel;
      LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.dialog_body;
      TextView dialogBody = ViewBindings.findChildViewById(rootView, id);
      if (dialogBody == null) {
        break missingId;
      }

      id = R.id.donate_button_large;
      LinearLayout donateButtonLarge = ViewBindings.findChildViewById(rootView, id);
      if (donateButtonLarge == null) {
        break missingId;
      }

      id = R.id.donate_button_large_image;
      ImageView donateButtonLargeImage = ViewBindings.findChildViewById(rootView, id);
      if (donateButtonLargeImage == null) {
        break missingId;
      }

      id = R.id.donate_button_large_remove_ad_text;
      TextView donateButtonLargeRemoveAdText = ViewBindings.findChildViewById(rootView, id);
      if (donateButtonLargeRemoveAdText == null) {
        break missingId;
      }

      id = R.id.donate_button_large_text;
      TextView donateButtonLargeText = ViewBindings.findChildViewById(rootView, id);
      if (donateButtonLargeText == null) {
        break missingId;
      }

      id = R.id.donate_button_medium;
      LinearLayout donateButtonMedium = ViewBindings.findChildViewById(rootView, id);
      if (donateButtonMedium == null) {
        break missingId;
      }

      id = R.id.donate_button_medium_image;
      ImageView donateButtonMediumImage = ViewBindings.findChildViewById(rootView, id);
      if (donateButtonMediumImage == null) {
        break missingId;
      }

      id = R.id.donate_button_medium_remove_ad_text;
      TextView donateButtonMediumRemoveAdText = ViewBindings.findChildViewById(rootView, id);
      if (donateButtonMediumRemoveAdText == null) {
        break missingId;
      }

      id = R.id.donate_button_medium_text;
      TextView donateButtonMediumText = ViewBindings.findChildViewById(rootView, id);
      if (donateButtonMediumText == null) {
        break missingId;
      }

      id = R.id.donate_button_small;
      LinearLayout donateButtonSmall = ViewBindings.findChildViewById(rootView, id);
      if (donateButtonSmall == null) {
        break missingId;
      }

      id = R.id.donate_button_small_image;
      ImageView donateButtonSmallImage = ViewBindings.findChildViewById(rootView, id);
      if (donateButtonSmallImage == null) {
        break missingId;
      }

      id = R.id.donate_button_small_remove_ad_text;
      TextView donateButtonSmallRemoveAdText = ViewBindings.findChildViewById(rootView, id);
      if (donateButtonSmallRemoveAdText == null) {
        break missingId;
      }

      id = R.id.donate_button_small_text;
      TextView donateButtonSmallText = ViewBindings.findChildViewById(rootView, id);
      if (donateButtonSmallText == null) {
        break missingId;
      }

      id = R.id.donate_button_xl;
      LinearLayout donateButtonXl = ViewBindings.findChildViewById(rootView, id);
      if (donateButtonXl == null) {
        break missingId;
      }

      id = R.id.donate_button_xl_image;
      ImageView donateButtonXlImage = ViewBindings.findChildViewById(rootView, id);
      if (donateButtonXlImage == null) {
        break missingId;
      }

      id = R.id.donate_button_xl_remove_ad_text;
      TextView donateButtonXlRemoveAdText = ViewBindings.findChildViewById(rootView, id);
      if (donateButtonXlRemoveAdText == null) {
        break missingId;
      }

      id = R.id.donate_button_xl_text;
      TextView donateButtonXlText = ViewBindings.findChildViewById(rootView, id);
      if (donateButtonXlText == null) {
        break missingId;
      }

      id = R.id.donate_button_xxl;
      LinearLayout donateButtonXxl = ViewBindings.findChildViewById(rootView, id);
      if (donateButtonXxl == null) {
        break missingId;
      }

      id = R.id.donate_button_xxl_image;
      ImageView donateButtonXxlImage = ViewBindings.findChildViewById(rootView, id);
      if (donateButtonXxlImage == null) {
        break missingId;
      }

      id = R.id.donate_button_xxl_remove_ad_text;
      TextView donateButtonXxlRemoveAdText = ViewBindings.findChildViewById(rootView, id);
      if (donateButtonXxlRemoveAdText == null) {
        break missingId;
      }

      id = R.id.donate_button_xxl_text;
      TextView donateButtonXxlText = ViewBindings.findChildViewById(rootView, id);
      if (donateButtonXxlText == null) {
        break missingId;
      }

      id = R.id.donate_large_checkbox;
      ImageView donateLargeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (donateLargeCheckbox == null) {
        break missingId;
      }

      id = R.id.donate_large_price;
      TextView donateLargePrice = ViewBindings.findChildViewById(rootView, id);
      if (donateLargePrice == null) {
        break missingId;
      }

      id = R.id.donate_medium_checkbox;
      ImageView donateMediumCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (donateMediumCheckbox == null) {
        break missingId;
      }

      id = R.id.donate_medium_price;
      TextView donateMediumPrice = ViewBindings.findChildViewById(rootView, id);
      if (donateMediumPrice == null) {
        break missingId;
      }

      id = R.id.donate_small_checkbox;
      ImageView donateSmallCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (donateSmallCheckbox == null) {
        break missingId;
      }

      id = R.id.donate_small_price;
      TextView donateSmallPrice = ViewBindings.findChildViewById(rootView, id);
      if (donateSmallPrice == null) {
        break missingId;
      }

      id = R.id.donate_xl_checkbox;
      ImageView donateXlCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (donateXlCheckbox == null) {
        break missingId;
      }

      id = R.id.donate_xl_price;
      TextView donateXlPrice = ViewBindings.findChildViewById(rootView, id);
      if (donateXlPrice == null) {
        break missingId;
      }

      id = R.id.donate_xxl_checkbox;
      ImageView donateXxlCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (donateXxlCheckbox == null) {
        break missingId;
      }

      id = R.id.donate_xxl_price;
      TextView donateXxlPrice = ViewBindings.findChildViewById(rootView, id);
      if (donateXxlPrice == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.remove_ads_checkbox;
      ImageView removeAdsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (removeAdsCheckbox == null) {
        break missingId;
      }

      id = R.id.remove_ads_price;
      TextView removeAdsPrice = ViewBindings.findChildViewById(rootView, id);
      if (removeAdsPrice == null) {
        break missingId;
      }

      id = R.id.show_rewarded_ad;
      LinearLayout showRewardedAd = ViewBindings.findChildViewById(rootView, id);
      if (showRewardedAd == null) {
        break missingId;
      }

      id = R.id.show_rewarded_ad_image;
      ImageView showRewardedAdImage = ViewBindings.findChildViewById(rootView, id);
      if (showRewardedAdImage == null) {
        break missingId;
      }

      id = R.id.show_rewarded_ad_text;
      TextView showRewardedAdText = ViewBindings.findChildViewById(rootView, id);
      if (showRewardedAdText == null) {
        break missingId;
      }

      id = R.id.title_template;
      LinearLayout titleTemplate = ViewBindings.findChildViewById(rootView, id);
      if (titleTemplate == null) {
        break missingId;
      }

      id = R.id.topPanel;
      LinearLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      // Reached only when all 49 lookups found a view, so every argument is non-null. The cast of
      // rootView is the only unchecked step left.
      return new DonateAdvancedDialogV2Binding((LinearLayout) rootView, alertTitle, button1,
          button2, button3, buttonPanel, buttonRemoveAds, buttonRemoveAdsImage, buttonRemoveAdsText,
          consume, contentPanel, dialogBody, donateButtonLarge, donateButtonLargeImage,
          donateButtonLargeRemoveAdText, donateButtonLargeText, donateButtonMedium,
          donateButtonMediumImage, donateButtonMediumRemoveAdText, donateButtonMediumText,
          donateButtonSmall, donateButtonSmallImage, donateButtonSmallRemoveAdText,
          donateButtonSmallText, donateButtonXl, donateButtonXlImage, donateButtonXlRemoveAdText,
          donateButtonXlText, donateButtonXxl, donateButtonXxlImage, donateButtonXxlRemoveAdText,
          donateButtonXxlText, donateLargeCheckbox, donateLargePrice, donateMediumCheckbox,
          donateMediumPrice, donateSmallCheckbox, donateSmallPrice, donateXlCheckbox, donateXlPrice,
          donateXxlCheckbox, donateXxlPrice, icon, removeAdsCheckbox, removeAdsPrice, showRewardedAd,
          showRewardedAdImage, showRewardedAdText, titleTemplate, topPanel);
    }
    // Reached only through a break. id then holds the last id assigned, which is the one whose
    // lookup failed. getResourceName turns it into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception surfaces at inflate or bind time, before any field can be used. A layout
    // missing an id therefore fails at once, with the id's name in the message, instead of causing
    // a null field access later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
