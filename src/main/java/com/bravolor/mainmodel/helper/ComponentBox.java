/*
 * Serves as the base for screens that host page navigation, a description panel, frame-layout
 * dialogs, ads and premium state, and observes a lifecycle owner. Most methods are empty or return
 * null, false or 0, so subclasses override what they support, and the description and navigation
 * methods are abstract. It keeps the state a host shares with its parts: description visibility,
 * action mode flags, whether the activity is created and visible, and the premium type. Setting
 * the premium type or the IAP flag also updates the application-wide ad-removed flag.
 */
package com.bravolor.mainmodel.helper;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.bravolor.mainmodel.MainActivity;
import com.bravolor.mainmodel.MyApplication;
import com.bravolor.mainmodel.ad.AdProvider;
import com.bravolor.mainmodel.billing.PremiumType;
import com.bravolor.mainmodel.utilities.AIManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.List;

import timber.log.Timber;

/**
 * The lifecycle callbacks pass through to the DefaultLifecycleObserver defaults; onCreate and
 * onDestroy additionally report dialog visibility as true and false.
 */
public abstract class ComponentBox extends ActivityConnection implements DefaultLifecycleObserver {

    public interface ResizeIconListener {
        void onMaximize();

        void onMinimize();
    }

    boolean isEnabledMultiSelectActionMode = false;
    boolean isActionModeEnabled = false;
    boolean descriptionLayoutVisibility = false;
    /**
     * Null means no premium type; any non-null value counts as ads removed.
     */
    private PremiumType mPremiumType;

    public final int REQ_CODE_SPEECH_INPUT = 100;

    /**
     * Set by activityResumed and activityPaused; a subclass has to call those for
     * isActivityVisible to be accurate.
     */
    public boolean activityVisible = false;
    public boolean activityCreated = false;

    public AdProvider getAdProvider() {
        return null;
    }

    public AIManager getAIManager() {
        return null;
    }

    public FirebaseRemoteConfig remoteConfigHelper() {
        return null;
    }

    public void restart() {
    }

    public void loadInterstitialAd() {
    }

    public void showInterstitialAdImmediately() {

    }

    public boolean isRewardedVideoAdLoaded() {
        return false;
    }

    public void showRewardedVideoAd() {

    }

    public void showDescriptionIfNotOpened(int pageId) {

    }

    public abstract void showDescription(int pageId);

    public void showDescription(int pageId, int buttonId) {

    }

    public abstract void showDescription(String content);

    public void showDescription(int pageId, MainActivity.OnDescriptionShowListener onDescriptionShowListener) {

    }

    public abstract void showDescriptionTransitionFragment(int pageId);

    public void showDescriptionTransitionFragment(int pageId, MainActivity.ANIMATION_TYPE animationType) {

    }

    public abstract void descriptionViewMaximize();

    public abstract void descriptionViewMinimize();

    public abstract boolean isDescriptionViewMaximized();

    public abstract void descriptionViewUpdateSize();

    public abstract void hideDescriptionView(MainActivity.DescriptionAnimationListener descriptionAnimationListener);

    public abstract void hideDescriptionView(MainActivity.DescriptionAnimationListener descriptionAnimationListener, boolean forceHideKeyboard);

    public abstract void forceHideDescriptionView(MainActivity.DescriptionAnimationListener listener);

    public void requestInAppReview() {

    }

    public void setResizeIconListener(ResizeIconListener listener) {

    }

    public void sendProcess(Action action) {

    }

    /**
     * Only records the flag; getDescriptionViewVisibility and isDescriptionViewHidden read it
     * back.
     */
    public void setDescriptionViewVisibility(boolean b) {
        descriptionLayoutVisibility = b;
    }

    public boolean getDescriptionViewVisibility() {
        return descriptionLayoutVisibility;
    }

    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    public boolean showAppAds() {
        return false;
    }

    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    public void pageTransactionCompleted() {

    }

    public boolean isActivityVisible() {
        return activityVisible;
    }

    public void activityCreated() {
        activityCreated = true;
    }

    public boolean isActivityCreated() {
        return activityCreated;
    }

    public void activityResumed() {
        activityVisible = true;
    }

    public void activityPaused() {
        activityVisible = false;
    }

    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    public void setAppTitle(String title) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);

        // Reports visibility true as soon as the observed owner is created; onDestroy reports
        // false, so the two calls pair across the lifecycle.
        onFragmentDialogVisibilityChange(true);
    }


    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);

        onFragmentDialogVisibilityChange(false);
    }

    public void startAuthentication() {

    }

    /**
     * The base version only logs; subclasses override it to react to the change.
     */
    public void onFragmentDialogVisibilityChange(boolean visible) {

        Timber.v("dev: onFragmentDialogVisibilityChange: ");

    }

    public abstract int getFragmentId();

    public void setAppBarExpanded(boolean expanded, boolean updateLayoutParams) {

    }


    public void showFrameLayoutDialog(Fragment fragment, Integer enterAnimationId, Integer exitAnimationId) {
        Timber.v("dev: showFrameLayoutDialog: componentbox");

    }


    public void showFrameLayoutDialogInFront(Fragment fragment, Integer enterAnimationId, Integer exitAnimationId) {

    }

    public void dismissFrameLayoutDialog(Fragment fragment) {

    }

    /**
     * Also sets the application-wide ad-removed flag, true for any non-null type; a later
     * setAdsRemovedWithIAP call overwrites that flag.
     */
    public void setPremium(PremiumType premiumType) {
        MyApplication.setAdRemoved(premiumType != null);
        mPremiumType = premiumType;
    }

    /**
     * Despite its name, this returns the stored premium type itself, or null when there is none.
     */
    public PremiumType isPremium() {
        return mPremiumType;
    }

    public boolean isProUser() {
        // The type is compared by reference to the Pro singleton instance, so only that exact
        // object counts.
        return mPremiumType != null && mPremiumType == PremiumType.Pro.INSTANCE;
    }

    public boolean isStandardUser() {
        return mPremiumType != null && mPremiumType == PremiumType.Standard.INSTANCE;
    }

    public FrameLayout getDialogFrameLayout() {
        return null;
    }

    public String getDialogFrameLayoutTag() {
        return null;
    }

    public FrameLayout getDialogFrameInFrontLayout() {
        return null;
    }

    public String getDialogFrameInFrontLayoutTag() {
        return null;
    }

    public List<CategoryItem> getCategories() {
        return null;
    }

    public void addCategory(CategoryItem categoryItem) {

    }

    public CategoryItem getLastCategory() {
        return null;
    }

    public void removeLastCategory() {

    }

    public void removeLastCategory(CategoryItem categoryItem) {

    }

    public abstract void gotoTab(int id);

    public abstract void showCategoryItems(CategoryItem categoryItem);

    public int getCurrentPageId() {
        return 0;
    }

    private boolean mRemovedWithIAP = false;

    /**
     * Writes the same application-wide flag as setPremium, so whichever of the two runs last
     * decides its value.
     */
    public void setAdsRemovedWithIAP(boolean removedWithIAP) {
        MyApplication.setAdRemoved(removedWithIAP);
        mRemovedWithIAP = removedWithIAP;
    }

    public boolean isAdsRemovedWithIAP() {
        return mRemovedWithIAP;
    }

    public boolean isEnabledActionMode() {
        return isActionModeEnabled;
    }

    public void setEnableActionMode(boolean enableActionMode) {
        isActionModeEnabled = enableActionMode;
    }

    /**
     * Depends only on the premium type; the IAP flag is not read here.
     */
    public boolean isAdsRemoved() {
        return mPremiumType != null;
    }

    public boolean isEnabledMultiSelectActionMode() {
        return isEnabledMultiSelectActionMode;
    }

    /**
     * Enables or disables the multi-select action mode.
     *
     * @param enableMultiSelectActionMode whether the multi-select action mode is enabled
     */
    public void setEnabledMultiSelectActionMode(boolean enableMultiSelectActionMode) {
        this.isEnabledMultiSelectActionMode = enableMultiSelectActionMode;
    }

    public void setAppTitle(int screenTitle) {

    }

    /**
     * The inverse of the flag stored by setDescriptionViewVisibility, so it reports hidden until
     * visibility is set to true.
     */
    public boolean isDescriptionViewHidden() {
        return !descriptionLayoutVisibility;
    }
}
