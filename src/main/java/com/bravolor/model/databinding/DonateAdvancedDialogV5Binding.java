/*
 * Binds the views of the donate_advanced_dialog_v5 layout to typed, final fields so callers can
 * reach each one without their own findViewById calls. Control runs one way: either inflate
 * variant builds the view tree and passes its root to bind, and bind looks up every required id
 * under that root. If every lookup succeeds, bind hands the views to the private constructor,
 * which only stores them. The first id that cannot be found aborts the binding with a
 * NullPointerException naming that id. Nothing is shared between instances, and no field changes
 * after construction.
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
 * Each instance belongs to one inflated view tree; a second inflate or bind call builds a new
 * instance with new view references rather than updating an existing one.
 */
public final class DonateAdvancedDialogV5Binding implements ViewBinding {
    /**
     * Kept private and returned only through getRoot; bind fills it by casting the view it was
     * given, so it is the layout's own root and never the parent passed to inflate.
     */
    @NonNull
    private final LinearLayout rootView;
    /**
     * Holds the view with id alertTitle; its type, DialogTitle, comes from the mainmodel custom
     * package, and bind fails to compile if that class is not a View subtype that
     * findChildViewById can return.
     */
    @NonNull
    public final DialogTitle alertTitle;
    /**
     * The three plain buttons are looked up by the ids button1, button2 and button3 and reach the
     * constructor in that order.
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
     * buttonRemoveAds is a LinearLayout container, not a Button, so click handling goes on the
     * layout itself, while its label is the separate buttonRemoveAdsText field.
     */
    @NonNull
    public final LinearLayout buttonRemoveAds;
    @NonNull
    public final TextView buttonRemoveAdsText;
    @NonNull
    public final Button consume;
    @NonNull
    public final LinearLayout contentPanel;
    @NonNull
    public final TextView dialogBody;
    /**
     * The large, medium, small, xl and xxl sets follow one pattern: a LinearLayout container plus
     * an ImageView, a remove-ad TextView and a text TextView. Each child is found by its own id
     * anywhere under the root, so moving a child out of its container in the XML does not break
     * binding as long as the id stays.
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
     * Each of the same five size names also has a checkbox, an ImageView rather than a CheckBox,
     * and a price TextView. Any checked state therefore has to be shown by the caller, for example
     * by swapping the image.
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
     * Bound from the plain id icon; an id this generic can appear more than once in a merged
     * layout, and the lookup returns whichever match it finds first.
     */
    @NonNull
    public final ImageView icon;
    /**
     * The old, pro and standard plans each have a MaterialCardView bound from their card_view ids;
     * only pro and standard also get a Button, a LinearLayout and two free-trial TextViews.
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
     * removeAdsCheckbox and removeAdsPrice match the checkbox and price pairs of the five size
     * sets, with the same ImageView and TextView types.
     */
    @NonNull
    public final ImageView removeAdsCheckbox;
    @NonNull
    public final TextView removeAdsPrice;
    /**
     * showRewardedAd is a LinearLayout container with its own image and text children, bound the
     * same way as the donate button sets.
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
     * titleTemplate and topPanel come last in bind's lookup order, so they are only checked after
     * every other id has been found.
     */
    @NonNull
    public final LinearLayout titleTemplate;
    @NonNull
    public final LinearLayout topPanel;

    /**
     * Private so that only bind creates instances, which means each argument has already passed
     * its null check. Arguments are positional and several share a type, so putting two TextViews
     * in each other's place still compiles and silently swaps the fields; keep this list, the
     * field list and the call in bind in the same order.
     */
    private DonateAdvancedDialogV5Binding(@NonNull LinearLayout rootView, @NonNull DialogTitle alertTitle,
                                          @NonNull Button button1, @NonNull Button button2, @NonNull Button button3,
                                          @NonNull LinearLayout buttonPanel, @NonNull LinearLayout buttonRemoveAds,
                                          @NonNull TextView buttonRemoveAdsText, @NonNull Button consume,
                                          @NonNull LinearLayout contentPanel, @NonNull TextView dialogBody,
                                          @NonNull LinearLayout donateButtonLarge, @NonNull ImageView donateButtonLargeImage,
                                          @NonNull TextView donateButtonLargeRemoveAdText,
                                          @NonNull TextView donateButtonLargeText, @NonNull LinearLayout donateButtonMedium,
                                          @NonNull ImageView donateButtonMediumImage,
                                          @NonNull TextView donateButtonMediumRemoveAdText,
                                          @NonNull TextView donateButtonMediumText, @NonNull LinearLayout donateButtonSmall,
                                          @NonNull ImageView donateButtonSmallImage,
                                          @NonNull TextView donateButtonSmallRemoveAdText, @NonNull TextView donateButtonSmallText,
                                          @NonNull LinearLayout donateButtonXl, @NonNull ImageView donateButtonXlImage,
                                          @NonNull TextView donateButtonXlRemoveAdText, @NonNull TextView donateButtonXlText,
                                          @NonNull LinearLayout donateButtonXxl, @NonNull ImageView donateButtonXxlImage,
                                          @NonNull TextView donateButtonXxlRemoveAdText, @NonNull TextView donateButtonXxlText,
                                          @NonNull ImageView donateLargeCheckbox, @NonNull TextView donateLargePrice,
                                          @NonNull ImageView donateMediumCheckbox, @NonNull TextView donateMediumPrice,
                                          @NonNull ImageView donateSmallCheckbox, @NonNull TextView donateSmallPrice,
                                          @NonNull ImageView donateXlCheckbox, @NonNull TextView donateXlPrice,
                                          @NonNull ImageView donateXxlCheckbox, @NonNull TextView donateXxlPrice,
                                          @NonNull ImageView icon, @NonNull MaterialCardView oldPlanCardView,
                                          @NonNull TextView oldPlanPrice, @NonNull TextView oldPlanText,
                                          @NonNull Button proPlanButton, @NonNull MaterialCardView proPlanCardView,
                                          @NonNull TextView proPlanFreeTrial1, @NonNull TextView proPlanFreeTrial2,
                                          @NonNull LinearLayout proPlanLayout, @NonNull TextView proPlanPrice,
                                          @NonNull TextView proPlanText, @NonNull ImageView removeAdsCheckbox,
                                          @NonNull TextView removeAdsPrice, @NonNull LinearLayout showRewardedAd,
                                          @NonNull ImageView showRewardedAdImage, @NonNull TextView showRewardedAdText,
                                          @NonNull Button standardPlanButton, @NonNull MaterialCardView standardPlanCardView,
                                          @NonNull TextView standardPlanFreeTrial1, @NonNull TextView standardPlanFreeTrial2,
                                          @NonNull LinearLayout standardPlanLayout, @NonNull TextView standardPlanPrice,
                                          @NonNull TextView standardPlanText, @NonNull LinearLayout titleTemplate,
                                          @NonNull LinearLayout topPanel) {
        // Plain assignments with no checks: nullness is guaranteed by bind and is not checked
        // again here.
        this.rootView = rootView;
        this.alertTitle = alertTitle;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.buttonPanel = buttonPanel;
        this.buttonRemoveAds = buttonRemoveAds;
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
     * Satisfies ViewBinding, whose getRoot the caller uses as the view to hand to a dialog or a
     * parent.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same LinearLayout bind received, so the binding's fields are descendants of
        // this view for as long as the tree is alive.
        return rootView;
    }

    /**
     * Convenience form with no parent and no attachment. Without a parent the inflater has nothing
     * to generate layout params from, so layout_ attributes on the layout's root are not applied
     * until the caller adds the view somewhere.
     */
    @NonNull
    public static DonateAdvancedDialogV5Binding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the three-argument form; passing false here means the null parent is never
        // dereferenced.
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent has to be non-null, because the method calls addView on
     * it directly. When it is false, parent may be null and is used only so the inflater can build
     * layout params for the root.
     */
    @NonNull
    public static DonateAdvancedDialogV5Binding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false as the inflater's attach flag. With true, LayoutInflater returns the
        // parent instead of the inflated root, and bind would then cast and search the wrong view.
        View root = inflater.inflate(R.layout.donate_advanced_dialog_v5, parent, false);
        // Attaching by hand after inflating keeps root pointing at the layout's own LinearLayout
        // and still adds it to the parent when asked, with the layout params the inflater created
        // from parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment, so a missing id throws only after the view has already
        // been added to the parent.
        return bind(root);
    }

    /**
     * Accepts a view that was inflated elsewhere, such as one taken from a dialog's content. It
     * must be the root of this layout, a LinearLayout, or the cast before the constructor call
     * fails with a ClassCastException after every lookup has passed.
     */
    @NonNull
    public static DonateAdvancedDialogV5Binding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id of the
        // lookup that failed and the error message can name it.
        int id;
        // The label lets a single break leave the block from any of the lookups and fall through
        // to the shared throw below, so there is one exit for failure. Returning from inside the
        // block is the only way to succeed.
        missingId:
        {
            // Each step sets id before the lookup, never after. Reversing that order would make
            // the error report the previous, successfully found id instead of the missing one.
            id = R.id.alertTitle;
            // findChildViewById searches the descendants of rootView, not rootView itself, and
            // returns null when nothing has this id. The result is assigned to the declared field
            // type, so a view whose class does not match fails with a ClassCastException rather
            // than taking the null path.
            DialogTitle alertTitle = ViewBindings.findChildViewById(rootView, id);
            // The first null stops the search, so when several ids are missing only the first in
            // this order is reported; lookups after it are never made.
            if(alertTitle == null) break missingId;

            id = R.id.button1;
            Button button1 = ViewBindings.findChildViewById(rootView, id);
            if(button1 == null) break missingId;

            id = R.id.button2;
            Button button2 = ViewBindings.findChildViewById(rootView, id);
            if(button2 == null) break missingId;

            id = R.id.button3;
            Button button3 = ViewBindings.findChildViewById(rootView, id);
            if(button3 == null) break missingId;

            id = R.id.buttonPanel;
            LinearLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
            if(buttonPanel == null) break missingId;

            id = R.id.button_remove_ads;
            LinearLayout buttonRemoveAds = ViewBindings.findChildViewById(rootView, id);
            if(buttonRemoveAds == null) break missingId;

            id = R.id.button_remove_ads_text;
            TextView buttonRemoveAdsText = ViewBindings.findChildViewById(rootView, id);
            if(buttonRemoveAdsText == null) break missingId;

            id = R.id.consume;
            Button consume = ViewBindings.findChildViewById(rootView, id);
            if(consume == null) break missingId;

            id = R.id.contentPanel;
            LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
            if(contentPanel == null) break missingId;

            id = R.id.dialog_body;
            TextView dialogBody = ViewBindings.findChildViewById(rootView, id);
            if(dialogBody == null) break missingId;

            // The five donate button sets are looked up in the order large, medium, small, xl,
            // xxl, each as container, image, remove-ad text, then text, which is also the order
            // the constructor expects them in.
            id = R.id.donate_button_large;
            LinearLayout donateButtonLarge = ViewBindings.findChildViewById(rootView, id);
            if(donateButtonLarge == null) break missingId;

            id = R.id.donate_button_large_image;
            ImageView donateButtonLargeImage = ViewBindings.findChildViewById(rootView, id);
            if(donateButtonLargeImage == null) break missingId;

            id = R.id.donate_button_large_remove_ad_text;
            TextView donateButtonLargeRemoveAdText = ViewBindings.findChildViewById(rootView, id);
            if(donateButtonLargeRemoveAdText == null) break missingId;

            id = R.id.donate_button_large_text;
            TextView donateButtonLargeText = ViewBindings.findChildViewById(rootView, id);
            if(donateButtonLargeText == null) break missingId;

            id = R.id.donate_button_medium;
            LinearLayout donateButtonMedium = ViewBindings.findChildViewById(rootView, id);
            if(donateButtonMedium == null) break missingId;

            id = R.id.donate_button_medium_image;
            ImageView donateButtonMediumImage = ViewBindings.findChildViewById(rootView, id);
            if(donateButtonMediumImage == null) break missingId;

            id = R.id.donate_button_medium_remove_ad_text;
            TextView donateButtonMediumRemoveAdText = ViewBindings.findChildViewById(rootView, id);
            if(donateButtonMediumRemoveAdText == null) break missingId;

            id = R.id.donate_button_medium_text;
            TextView donateButtonMediumText = ViewBindings.findChildViewById(rootView, id);
            if(donateButtonMediumText == null) break missingId;

            id = R.id.donate_button_small;
            LinearLayout donateButtonSmall = ViewBindings.findChildViewById(rootView, id);
            if(donateButtonSmall == null) break missingId;

            id = R.id.donate_button_small_image;
            ImageView donateButtonSmallImage = ViewBindings.findChildViewById(rootView, id);
            if(donateButtonSmallImage == null) break missingId;

            id = R.id.donate_button_small_remove_ad_text;
            TextView donateButtonSmallRemoveAdText = ViewBindings.findChildViewById(rootView, id);
            if(donateButtonSmallRemoveAdText == null) break missingId;

            id = R.id.donate_button_small_text;
            TextView donateButtonSmallText = ViewBindings.findChildViewById(rootView, id);
            if(donateButtonSmallText == null) break missingId;

            id = R.id.donate_button_xl;
            LinearLayout donateButtonXl = ViewBindings.findChildViewById(rootView, id);
            if(donateButtonXl == null) break missingId;

            id = R.id.donate_button_xl_image;
            ImageView donateButtonXlImage = ViewBindings.findChildViewById(rootView, id);
            if(donateButtonXlImage == null) break missingId;

            id = R.id.donate_button_xl_remove_ad_text;
            TextView donateButtonXlRemoveAdText = ViewBindings.findChildViewById(rootView, id);
            if(donateButtonXlRemoveAdText == null) break missingId;

            id = R.id.donate_button_xl_text;
            TextView donateButtonXlText = ViewBindings.findChildViewById(rootView, id);
            if(donateButtonXlText == null) break missingId;

            id = R.id.donate_button_xxl;
            LinearLayout donateButtonXxl = ViewBindings.findChildViewById(rootView, id);
            if(donateButtonXxl == null) break missingId;

            id = R.id.donate_button_xxl_image;
            ImageView donateButtonXxlImage = ViewBindings.findChildViewById(rootView, id);
            if(donateButtonXxlImage == null) break missingId;

            id = R.id.donate_button_xxl_remove_ad_text;
            TextView donateButtonXxlRemoveAdText = ViewBindings.findChildViewById(rootView, id);
            if(donateButtonXxlRemoveAdText == null) break missingId;

            id = R.id.donate_button_xxl_text;
            TextView donateButtonXxlText = ViewBindings.findChildViewById(rootView, id);
            if(donateButtonXxlText == null) break missingId;

            // Checkboxes and prices are checked in pairs, checkbox first, so with both missing the
            // checkbox id is the one reported.
            id = R.id.donate_large_checkbox;
            ImageView donateLargeCheckbox = ViewBindings.findChildViewById(rootView, id);
            if(donateLargeCheckbox == null) break missingId;

            id = R.id.donate_large_price;
            TextView donateLargePrice = ViewBindings.findChildViewById(rootView, id);
            if(donateLargePrice == null) break missingId;

            id = R.id.donate_medium_checkbox;
            ImageView donateMediumCheckbox = ViewBindings.findChildViewById(rootView, id);
            if(donateMediumCheckbox == null) break missingId;

            id = R.id.donate_medium_price;
            TextView donateMediumPrice = ViewBindings.findChildViewById(rootView, id);
            if(donateMediumPrice == null) break missingId;

            id = R.id.donate_small_checkbox;
            ImageView donateSmallCheckbox = ViewBindings.findChildViewById(rootView, id);
            if(donateSmallCheckbox == null) break missingId;

            id = R.id.donate_small_price;
            TextView donateSmallPrice = ViewBindings.findChildViewById(rootView, id);
            if(donateSmallPrice == null) break missingId;

            id = R.id.donate_xl_checkbox;
            ImageView donateXlCheckbox = ViewBindings.findChildViewById(rootView, id);
            if(donateXlCheckbox == null) break missingId;

            id = R.id.donate_xl_price;
            TextView donateXlPrice = ViewBindings.findChildViewById(rootView, id);
            if(donateXlPrice == null) break missingId;

            id = R.id.donate_xxl_checkbox;
            ImageView donateXxlCheckbox = ViewBindings.findChildViewById(rootView, id);
            if(donateXxlCheckbox == null) break missingId;

            id = R.id.donate_xxl_price;
            TextView donateXxlPrice = ViewBindings.findChildViewById(rootView, id);
            if(donateXxlPrice == null) break missingId;

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if(icon == null) break missingId;

            // The plan ids use snake_case while some earlier ids such as buttonPanel and
            // contentPanel are camelCase; each R.id constant must match the XML spelling exactly
            // or the lookup returns null at runtime.
            id = R.id.old_plan_card_view;
            MaterialCardView oldPlanCardView = ViewBindings.findChildViewById(rootView, id);
            if(oldPlanCardView == null) break missingId;

            id = R.id.old_plan_price;
            TextView oldPlanPrice = ViewBindings.findChildViewById(rootView, id);
            if(oldPlanPrice == null) break missingId;

            id = R.id.old_plan_text;
            TextView oldPlanText = ViewBindings.findChildViewById(rootView, id);
            if(oldPlanText == null) break missingId;

            id = R.id.pro_plan_button;
            Button proPlanButton = ViewBindings.findChildViewById(rootView, id);
            if(proPlanButton == null) break missingId;

            id = R.id.pro_plan_card_view;
            MaterialCardView proPlanCardView = ViewBindings.findChildViewById(rootView, id);
            if(proPlanCardView == null) break missingId;

            id = R.id.pro_plan_free_trial_1;
            TextView proPlanFreeTrial1 = ViewBindings.findChildViewById(rootView, id);
            if(proPlanFreeTrial1 == null) break missingId;

            id = R.id.pro_plan_free_trial_2;
            TextView proPlanFreeTrial2 = ViewBindings.findChildViewById(rootView, id);
            if(proPlanFreeTrial2 == null) break missingId;

            id = R.id.pro_plan_layout;
            LinearLayout proPlanLayout = ViewBindings.findChildViewById(rootView, id);
            if(proPlanLayout == null) break missingId;

            id = R.id.pro_plan_price;
            TextView proPlanPrice = ViewBindings.findChildViewById(rootView, id);
            if(proPlanPrice == null) break missingId;

            id = R.id.pro_plan_text;
            TextView proPlanText = ViewBindings.findChildViewById(rootView, id);
            if(proPlanText == null) break missingId;

            id = R.id.remove_ads_checkbox;
            ImageView removeAdsCheckbox = ViewBindings.findChildViewById(rootView, id);
            if(removeAdsCheckbox == null) break missingId;

            id = R.id.remove_ads_price;
            TextView removeAdsPrice = ViewBindings.findChildViewById(rootView, id);
            if(removeAdsPrice == null) break missingId;

            id = R.id.show_rewarded_ad;
            LinearLayout showRewardedAd = ViewBindings.findChildViewById(rootView, id);
            if(showRewardedAd == null) break missingId;

            id = R.id.show_rewarded_ad_image;
            ImageView showRewardedAdImage = ViewBindings.findChildViewById(rootView, id);
            if(showRewardedAdImage == null) break missingId;

            id = R.id.show_rewarded_ad_text;
            TextView showRewardedAdText = ViewBindings.findChildViewById(rootView, id);
            if(showRewardedAdText == null) break missingId;

            id = R.id.standard_plan_button;
            Button standardPlanButton = ViewBindings.findChildViewById(rootView, id);
            if(standardPlanButton == null) break missingId;

            id = R.id.standard_plan_card_view;
            MaterialCardView standardPlanCardView = ViewBindings.findChildViewById(rootView, id);
            if(standardPlanCardView == null) break missingId;

            id = R.id.standard_plan_free_trial_1;
            TextView standardPlanFreeTrial1 = ViewBindings.findChildViewById(rootView, id);
            if(standardPlanFreeTrial1 == null) break missingId;

            id = R.id.standard_plan_free_trial_2;
            TextView standardPlanFreeTrial2 = ViewBindings.findChildViewById(rootView, id);
            if(standardPlanFreeTrial2 == null) break missingId;

            id = R.id.standard_plan_layout;
            LinearLayout standardPlanLayout = ViewBindings.findChildViewById(rootView, id);
            if(standardPlanLayout == null) break missingId;

            id = R.id.standard_plan_price;
            TextView standardPlanPrice = ViewBindings.findChildViewById(rootView, id);
            if(standardPlanPrice == null) break missingId;

            id = R.id.standard_plan_text;
            TextView standardPlanText = ViewBindings.findChildViewById(rootView, id);
            if(standardPlanText == null) break missingId;

            id = R.id.title_template;
            LinearLayout titleTemplate = ViewBindings.findChildViewById(rootView, id);
            if(titleTemplate == null) break missingId;

            id = R.id.topPanel;
            LinearLayout topPanel = ViewBindings.findChildViewById(rootView, id);
            if(topPanel == null) break missingId;

            // Reached only after every lookup has returned non-null, so every argument matches its
            // @NonNull annotation. The cast is unchecked until now, and a root of another type
            // fails here instead of at the start.
            return new DonateAdvancedDialogV5Binding((LinearLayout) rootView, alertTitle, button1, button2, button3,
                                                buttonPanel, buttonRemoveAds, buttonRemoveAdsText, consume, contentPanel,
                                                dialogBody, donateButtonLarge, donateButtonLargeImage,
                                                donateButtonLargeRemoveAdText, donateButtonLargeText, donateButtonMedium,
                                                donateButtonMediumImage, donateButtonMediumRemoveAdText,
                                                donateButtonMediumText, donateButtonSmall, donateButtonSmallImage,
                                                donateButtonSmallRemoveAdText, donateButtonSmallText, donateButtonXl,
                                                donateButtonXlImage, donateButtonXlRemoveAdText, donateButtonXlText,
                                                donateButtonXxl, donateButtonXxlImage, donateButtonXxlRemoveAdText,
                                                donateButtonXxlText, donateLargeCheckbox, donateLargePrice,
                                                donateMediumCheckbox, donateMediumPrice, donateSmallCheckbox,
                                                donateSmallPrice, donateXlCheckbox, donateXlPrice, donateXxlCheckbox,
                                                donateXxlPrice, icon, oldPlanCardView, oldPlanPrice, oldPlanText,
                                                proPlanButton, proPlanCardView, proPlanFreeTrial1, proPlanFreeTrial2,
                                                proPlanLayout, proPlanPrice, proPlanText, removeAdsCheckbox,
                                                removeAdsPrice, showRewardedAd, showRewardedAdImage, showRewardedAdText,
                                                standardPlanButton, standardPlanCardView, standardPlanFreeTrial1,
                                                standardPlanFreeTrial2, standardPlanLayout, standardPlanPrice,
                                                standardPlanText, titleTemplate, topPanel);
        }
        // getResourceName turns the numeric id into its package:type/name form, so the message
        // says which layout id is missing rather than showing a raw integer. The local String
        // shares its name with the label, which Java allows because labels and variables are kept
        // in separate namespaces.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is always an unchecked NullPointerException, never a null return, so callers
        // need no null check on the result. A layout that lacks any of these ids crashes at bind
        // time, not later when a field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
