/*
 * Holds typed, non-null references to the 65 child views of the
 * donate_advanced_dialog_v5_only_subs layout and to its LinearLayout root, so callers reach them
 * through fields instead of repeated findViewById calls. Callers get an instance in one of two
 * ways. One is inflate, which builds the view tree from the layout resource and then hands its
 * root to bind. The other is calling bind directly on a tree that is already inflated. bind
 * resolves each id under the root, and the private constructor only stores what bind found, so
 * every public field is set once and never changes afterward.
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
import com.google.android.material.card.MaterialCardView;

/**
 * Implements ViewBinding, whose contract here is just getRoot. Instances can only be made through
 * bind, because the constructor is private.
 */
public final class DonateAdvancedDialogV5OnlySubsBinding implements ViewBinding {
  /**
   * Top view of the layout. bind casts its argument to LinearLayout before storing it, and getRoot
   * returns it with that narrower type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * DialogTitle comes from com.bravolor.mainmodel.custom. bind assigns each found view to its
   * field type through the generic return of findChildViewById, so a view of a different class
   * under a given id fails with ClassCastException at that assignment. This holds for every field,
   * not just this one.
   */
  @NonNull
  public final DialogTitle alertTitle;

  /**
   * The three numbered buttons are looked up by ids of the same names. Like all fields here, they
   * are never null once bind returns.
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
   * bind maps snake_case ids such as button_remove_ads to camelCase field names such as
   * buttonRemoveAds. Ids already in camelCase, such as buttonPanel and topPanel, keep their
   * spelling.
   */
  @NonNull
  public final LinearLayout buttonRemoveAds;

  @NonNull
  public final ImageView buttonRemoveAdsImage;

  @NonNull
  public final TextView buttonRemoveAdsText;

  /**
   * consume gets no listener or text here, so any click behaviour is set by the code that holds
   * this binding.
   */
  @NonNull
  public final Button consume;

  @NonNull
  public final LinearLayout contentPanel;

  /**
   * The five donate tiers, Small, Medium, Large, Xl and Xxl, each contribute the same group: a
   * LinearLayout container, an ImageView, a remove-ad TextView and a text TextView, found by ids
   * with matching suffixes. The binding offers no array or list over the tiers, so code that
   * treats them alike has to touch all five groups by name.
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
   * Each tier also has a checkbox ImageView and a price TextView under donate_<tier>_checkbox and
   * donate_<tier>_price. These ids are separate from the donate_button_<tier> group above, so they
   * are looked up on their own wherever they sit in the tree.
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

  @NonNull
  public final ImageView icon;

  /**
   * old_plan, pro_plan and standard_plan each bind a MaterialCardView with price and text
   * TextViews. The pro and standard groups also carry a Button, a LinearLayout and two free-trial
   * TextViews, while the old plan group has none of those.
   */
  @NonNull
  public final MaterialCardView oldPlanCardView;

  @NonNull
  public final TextView oldPlanPrice;

  @NonNull
  public final TextView oldPlanText;

  @NonNull
  public final Button proPlanButton;

  @NonNull
  public final MaterialCardView proPlanCardView;

  /**
   * The two free-trial TextViews per plan come from ids ending in _1 and _2. In the field names
   * the underscore is dropped, leaving the trailing 1 and 2.
   */
  @NonNull
  public final TextView proPlanFreeTrial1;

  @NonNull
  public final TextView proPlanFreeTrial2;

  @NonNull
  public final LinearLayout proPlanLayout;

  @NonNull
  public final TextView proPlanPrice;

  @NonNull
  public final TextView proPlanText;

  /**
   * These follow the same checkbox and price pairing as the donate tiers, keyed to remove_ads ids
   * instead of a tier suffix.
   */
  @NonNull
  public final ImageView removeAdsCheckbox;

  @NonNull
  public final TextView removeAdsPrice;

  /**
   * Same shape as the button_remove_ads group: a LinearLayout with an ImageView and a TextView,
   * each required by bind.
   */
  @NonNull
  public final LinearLayout showRewardedAd;

  @NonNull
  public final ImageView showRewardedAdImage;

  @NonNull
  public final TextView showRewardedAdText;

  @NonNull
  public final Button standardPlanButton;

  @NonNull
  public final MaterialCardView standardPlanCardView;

  @NonNull
  public final TextView standardPlanFreeTrial1;

  @NonNull
  public final TextView standardPlanFreeTrial2;

  @NonNull
  public final LinearLayout standardPlanLayout;

  @NonNull
  public final TextView standardPlanPrice;

  @NonNull
  public final TextView standardPlanText;

  /**
   * titleTemplate and topPanel, like buttonPanel and contentPanel above, are containers looked up
   * the same way as any leaf view. bind checks only that they exist, not how they nest.
   */
  @NonNull
  public final LinearLayout titleTemplate;

  @NonNull
  public final LinearLayout topPanel;

  /**
   * Stores each argument unchanged with no lookups or checks, so its non-null contract holds only
   * because bind passes values it has already tested against null. The parameter order must match
   * the argument order in bind exactly. Many adjacent parameters share a type, such as TextView
   * after TextView, so a swap would still compile but wire a field to the wrong view.
   */
  private DonateAdvancedDialogV5OnlySubsBinding(@NonNull LinearLayout rootView,
      @NonNull DialogTitle alertTitle, @NonNull Button button1, @NonNull Button button2,
      @NonNull Button button3, @NonNull LinearLayout buttonPanel,
      @NonNull LinearLayout buttonRemoveAds, @NonNull ImageView buttonRemoveAdsImage,
      @NonNull TextView buttonRemoveAdsText, @NonNull Button consume,
      @NonNull LinearLayout contentPanel, @NonNull LinearLayout donateButtonLarge,
      @NonNull ImageView donateButtonLargeImage, @NonNull TextView donateButtonLargeRemoveAdText,
      @NonNull TextView donateButtonLargeText, @NonNull LinearLayout donateButtonMedium,
      @NonNull ImageView donateButtonMediumImage, @NonNull TextView donateButtonMediumRemoveAdText,
      @NonNull TextView donateButtonMediumText, @NonNull LinearLayout donateButtonSmall,
      @NonNull ImageView donateButtonSmallImage, @NonNull TextView donateButtonSmallRemoveAdText,
      @NonNull TextView donateButtonSmallText, @NonNull LinearLayout donateButtonXl,
      @NonNull ImageView donateButtonXlImage, @NonNull TextView donateButtonXlRemoveAdText,
      @NonNull TextView donateButtonXlText, @NonNull LinearLayout donateButtonXxl,
      @NonNull ImageView donateButtonXxlImage, @NonNull TextView donateButtonXxlRemoveAdText,
      @NonNull TextView donateButtonXxlText, @NonNull ImageView donateLargeCheckbox,
      @NonNull TextView donateLargePrice, @NonNull ImageView donateMediumCheckbox,
      @NonNull TextView donateMediumPrice, @NonNull ImageView donateSmallCheckbox,
      @NonNull TextView donateSmallPrice, @NonNull ImageView donateXlCheckbox,
      @NonNull TextView donateXlPrice, @NonNull ImageView donateXxlCheckbox,
      @NonNull TextView donateXxlPrice, @NonNull ImageView icon,
      @NonNull MaterialCardView oldPlanCardView, @NonNull TextView oldPlanPrice,
      @NonNull TextView oldPlanText, @NonNull Button proPlanButton,
      @NonNull MaterialCardView proPlanCardView, @NonNull TextView proPlanFreeTrial1,
      @NonNull TextView proPlanFreeTrial2, @NonNull LinearLayout proPlanLayout,
      @NonNull TextView proPlanPrice, @NonNull TextView proPlanText,
      @NonNull ImageView removeAdsCheckbox, @NonNull TextView removeAdsPrice,
      @NonNull LinearLayout showRewardedAd, @NonNull ImageView showRewardedAdImage,
      @NonNull TextView showRewardedAdText, @NonNull Button standardPlanButton,
      @NonNull MaterialCardView standardPlanCardView, @NonNull TextView standardPlanFreeTrial1,
      @NonNull TextView standardPlanFreeTrial2, @NonNull LinearLayout standardPlanLayout,
      @NonNull TextView standardPlanPrice, @NonNull TextView standardPlanText,
      @NonNull LinearLayout titleTemplate, @NonNull LinearLayout topPanel) {
    // Plain assignments in declaration order. The fields keep their references for the life of the
    // binding, so a view later removed from the tree stays reachable through its field.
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
    this.oldPlanCardView = oldPlanCardView;
    this.oldPlanPrice = oldPlanPrice;
    this.oldPlanText = oldPlanText;
    this.proPlanButton = proPlanButton;
    this.proPlanCardView = proPlanCardView;
    this.proPlanFreeTrial1 = proPlanFreeTrial1;
    this.proPlanFreeTrial2 = proPlanFreeTrial2;
    this.proPlanLayout = proPlanLayout;
    this.proPlanPrice = proPlanPrice;
    this.proPlanText = proPlanText;
    this.removeAdsCheckbox = removeAdsCheckbox;
    this.removeAdsPrice = removeAdsPrice;
    this.showRewardedAd = showRewardedAd;
    this.showRewardedAdImage = showRewardedAdImage;
    this.showRewardedAdText = showRewardedAdText;
    this.standardPlanButton = standardPlanButton;
    this.standardPlanCardView = standardPlanCardView;
    this.standardPlanFreeTrial1 = standardPlanFreeTrial1;
    this.standardPlanFreeTrial2 = standardPlanFreeTrial2;
    this.standardPlanLayout = standardPlanLayout;
    this.standardPlanPrice = standardPlanPrice;
    this.standardPlanText = standardPlanText;
    this.titleTemplate = titleTemplate;
    this.topPanel = topPanel;
  }

  /**
   * Returns the stored root typed as LinearLayout rather than View, so callers can use it as a
   * ViewGroup without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null parent the inflater cannot turn the
   * root's layout attributes into LayoutParams, so whatever container later receives the root
   * decides its sizing.
   */
  @NonNull
  public static DonateAdvancedDialogV5OnlySubsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly. Passing null together with true throws NullPointerException before bind runs.
   */
  @NonNull
  public static DonateAdvancedDialogV5OnlySubsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching. Passing true would make inflate return
    // parent instead of the layout root, and bind needs the root. Passing parent here still lets
    // the inflater build LayoutParams for the root that suit the parent's type.
    View root = inflater.inflate(R.layout.donate_advanced_dialog_v5_only_subs, parent, false);
    // Adding the root after inflation yields the same tree as inflating with attachment, with the
    // root placed as the last child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment. If a required view is missing, the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * Precondition: rootView is the root of this layout and is a LinearLayout. The cast happens only
   * after all 65 lookups succeed, so a wrong root type with every id present fails with
   * ClassCastException rather than the missing-id error. findChildViewById searches below
   * rootView, so the root's own id is never matched by these lookups.
   */
  @NonNull
  public static DonateAdvancedDialogV5OnlySubsBinding bind(@NonNull View rootView) {
    // Looks up every required view in order; the first missing one breaks out with its id.
    int id;
    // Labeled block: a break skips the return and jumps to the error code below, with id still
    // holding the id that failed. Control never falls off the end of the block, because it ends in
    // a return.
    missingId: {
      // id is assigned before each lookup, not after, so when a lookup returns null the exit from
      // the block sees exactly that id.
      id = R.id.alertTitle;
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

      // Example: if the layout had no view with id consume, the eight lookups from alertTitle
      // through button_remove_ads_text succeed, and this one returns null. id keeps R.id.consume,
      // and the exception message ends with that id's resource name.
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

      // Every lookup here is required; none is optional. A layout variant that drops any one of
      // these 65 ids cannot be bound by this class and always ends in the exception below.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.old_plan_card_view;
      MaterialCardView oldPlanCardView = ViewBindings.findChildViewById(rootView, id);
      if (oldPlanCardView == null) {
        break missingId;
      }

      id = R.id.old_plan_price;
      TextView oldPlanPrice = ViewBindings.findChildViewById(rootView, id);
      if (oldPlanPrice == null) {
        break missingId;
      }

      id = R.id.old_plan_text;
      TextView oldPlanText = ViewBindings.findChildViewById(rootView, id);
      if (oldPlanText == null) {
        break missingId;
      }

      id = R.id.pro_plan_button;
      Button proPlanButton = ViewBindings.findChildViewById(rootView, id);
      if (proPlanButton == null) {
        break missingId;
      }

      id = R.id.pro_plan_card_view;
      MaterialCardView proPlanCardView = ViewBindings.findChildViewById(rootView, id);
      if (proPlanCardView == null) {
        break missingId;
      }

      id = R.id.pro_plan_free_trial_1;
      TextView proPlanFreeTrial1 = ViewBindings.findChildViewById(rootView, id);
      if (proPlanFreeTrial1 == null) {
        break missingId;
      }

      id = R.id.pro_plan_free_trial_2;
      TextView proPlanFreeTrial2 = ViewBindings.findChildViewById(rootView, id);
      if (proPlanFreeTrial2 == null) {
        break missingId;
      }

      id = R.id.pro_plan_layout;
      LinearLayout proPlanLayout = ViewBindings.findChildViewById(rootView, id);
      if (proPlanLayout == null) {
        break missingId;
      }

      id = R.id.pro_plan_price;
      TextView proPlanPrice = ViewBindings.findChildViewById(rootView, id);
      if (proPlanPrice == null) {
        break missingId;
      }

      id = R.id.pro_plan_text;
      TextView proPlanText = ViewBindings.findChildViewById(rootView, id);
      if (proPlanText == null) {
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

      id = R.id.standard_plan_button;
      Button standardPlanButton = ViewBindings.findChildViewById(rootView, id);
      if (standardPlanButton == null) {
        break missingId;
      }

      id = R.id.standard_plan_card_view;
      MaterialCardView standardPlanCardView = ViewBindings.findChildViewById(rootView, id);
      if (standardPlanCardView == null) {
        break missingId;
      }

      id = R.id.standard_plan_free_trial_1;
      TextView standardPlanFreeTrial1 = ViewBindings.findChildViewById(rootView, id);
      if (standardPlanFreeTrial1 == null) {
        break missingId;
      }

      id = R.id.standard_plan_free_trial_2;
      TextView standardPlanFreeTrial2 = ViewBindings.findChildViewById(rootView, id);
      if (standardPlanFreeTrial2 == null) {
        break missingId;
      }

      id = R.id.standard_plan_layout;
      LinearLayout standardPlanLayout = ViewBindings.findChildViewById(rootView, id);
      if (standardPlanLayout == null) {
        break missingId;
      }

      id = R.id.standard_plan_price;
      TextView standardPlanPrice = ViewBindings.findChildViewById(rootView, id);
      if (standardPlanPrice == null) {
        break missingId;
      }

      id = R.id.standard_plan_text;
      TextView standardPlanText = ViewBindings.findChildViewById(rootView, id);
      if (standardPlanText == null) {
        break missingId;
      }

      id = R.id.title_template;
      LinearLayout titleTemplate = ViewBindings.findChildViewById(rootView, id);
      if (titleTemplate == null) {
        break missingId;
      }

      // topPanel is the last lookup. Control reaches the return only when it succeeds, so a partly
      // filled binding is never built.
      id = R.id.topPanel;
      LinearLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The root is cast to LinearLayout only
      // here, after every child has been found.
      return new DonateAdvancedDialogV5OnlySubsBinding((LinearLayout) rootView, alertTitle, button1,
          button2, button3, buttonPanel, buttonRemoveAds, buttonRemoveAdsImage, buttonRemoveAdsText,
          consume, contentPanel, donateButtonLarge, donateButtonLargeImage,
          donateButtonLargeRemoveAdText, donateButtonLargeText, donateButtonMedium,
          donateButtonMediumImage, donateButtonMediumRemoveAdText, donateButtonMediumText,
          donateButtonSmall, donateButtonSmallImage, donateButtonSmallRemoveAdText,
          donateButtonSmallText, donateButtonXl, donateButtonXlImage, donateButtonXlRemoveAdText,
          donateButtonXlText, donateButtonXxl, donateButtonXxlImage, donateButtonXxlRemoveAdText,
          donateButtonXxlText, donateLargeCheckbox, donateLargePrice, donateMediumCheckbox,
          donateMediumPrice, donateSmallCheckbox, donateSmallPrice, donateXlCheckbox,
          donateXlPrice, donateXxlCheckbox, donateXxlPrice, icon, oldPlanCardView, oldPlanPrice,
          oldPlanText, proPlanButton, proPlanCardView, proPlanFreeTrial1, proPlanFreeTrial2,
          proPlanLayout, proPlanPrice, proPlanText, removeAdsCheckbox, removeAdsPrice,
          showRewardedAd, showRewardedAdImage, showRewardedAdText, standardPlanButton,
          standardPlanCardView, standardPlanFreeTrial1, standardPlanFreeTrial2, standardPlanLayout,
          standardPlanPrice, standardPlanText, titleTemplate, topPanel);
    }
    // Reached only through a break. getResourceName turns the failing integer id into its
    // package:type/entry name, so the message names the view instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException rather than returning null, so a caller gets either a complete
    // binding or an exception. Nothing in this class catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
