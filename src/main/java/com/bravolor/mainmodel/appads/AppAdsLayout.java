/*
 * A layout that shows one promoted app and handles the user's two actions on it; setAppItem must
 * be called before either. Both request and close record an event for the item's token through
 * AppAds, which counts toward its show limit and restarts the promotion throttle. request opens
 * the app's link or its Play Store page and logs analytics. close fades the view out while
 * collapsing its height to zero.
 */
package com.bravolor.mainmodel.appads;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.bravolor.mainmodel.fb.AnalyticHelper;

public class AppAdsLayout extends LinearLayout {
    private AppItem appItem;

    public AppAdsLayout(Context context) {
        super(context);
    }

    public AppAdsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppAdsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AppAdsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AppItem getAppItem() {
        return appItem;
    }

    public void setAppItem(AppItem appItem) {
        this.appItem = appItem;
    }

    public void request() {//click event
        // Recorded before navigation, so the event counts even if no activity can open the link.
        AppAds.updateClickEvent(appItem.token(), getContext());


        // With no explicit URL, the store app is tried through the market scheme. If nothing
        // handles it (ActivityNotFoundException), the web store page is opened instead, and the
        // logged action shows which path was taken.
        if (appItem.url.isEmpty()) {
            String urlScheme = "market://details?id=" + appItem.packageId;
            String urlMain = "https://play.google.com/store/apps/details?id=" + appItem.packageId;

            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlScheme)));
                AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.NATIVE_AD, AnalyticHelper.ACTION.OPEN, getContext());
            } catch (ActivityNotFoundException e) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlMain)));
                AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.NATIVE_AD, AnalyticHelper.ACTION.OPEN_WEB, getContext());
            }

            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.NATIVE_AD, appItem.packageId, getContext());

        } else {
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.NATIVE_AD, AnalyticHelper.ACTION.OPEN_LINK, getContext());
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.NATIVE_AD, appItem.url, getContext());
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appItem.url)));
        }

    }

    public void close() {//close event
        // Closing counts like a click, so a dismissed app moves toward its showCount and stops
        // being offered.
        AppAds.updateClickEvent(appItem.token(), getContext());

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(this, "alpha", 0);
        anim1.setDuration(200);
        anim1.setInterpolator(new DecelerateInterpolator(0.5f));

        // Animates the layout height from its current pixel height to 0. Each frame writes the
        // value into the layout params and calls requestLayout. The view stays attached with zero
        // height.
        ValueAnimator anim2 = ValueAnimator.ofInt(getHeight(), 0);
        anim2.setInterpolator(new AccelerateDecelerateInterpolator());
        anim2.setDuration(300);
        anim2.setStartDelay(100);//delay animation to make effect of anim1
        anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer value = (Integer) valueAnimator.getAnimatedValue();
                getLayoutParams().height = value.intValue();
                requestLayout();
            }
        });

        AnimatorSet set = new AnimatorSet();
        // Both animators start together; the 100 ms start delay lets the 200 ms fade show before
        // the collapse begins.
        set.play(anim1).with(anim2);
        set.start();
    }
}
