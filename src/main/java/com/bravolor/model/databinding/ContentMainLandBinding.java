/*
 * Wraps the content_main_land layout in an object with typed references to its views. The inflate
 * overloads build the tree and pass its root to bind. bind looks up each child by resource ID,
 * stops at the first one missing, and otherwise gives them all to the private constructor. Every
 * view here is required, so once bind returns each field is non-null and callers need no null
 * checks. A layout lacking any of these IDs makes bind throw instead of returning a partial
 * binding.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.bravolor.model.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class ContentMainLandBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as LinearLayout, so any cast or layout params applied to this container must match
     * that class.
     */
    @NonNull
    public final LinearLayout adsLayout;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ConstraintLayout constraintLayout;

    /**
     * The included description layout is exposed as its own binding object, found under the ID
     * content_description_layout.
     */
    @NonNull
    public final ContentDescriptionBinding contentDescriptionLayout;

    @NonNull
    public final FrameLayout dialogFragmentLayout;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView leftDividerLine;

    @NonNull
    public final Space leftSpace;

    @NonNull
    public final ImageView rightDividerLine;

    @NonNull
    public final Space rightSpace;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final Toolbar toolbar;

    /**
     * This is androidx.viewpager's ViewPager, which is driven by a PagerAdapter, not the
     * RecyclerView-style adapter that ViewPager2 takes.
     */
    @NonNull
    public final ViewPager viewPager;

    private ContentMainLandBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout adsLayout, @NonNull AppBarLayout appBar,
            @NonNull ConstraintLayout constraintLayout,
            @NonNull ContentDescriptionBinding contentDescriptionLayout,
            @NonNull FrameLayout dialogFragmentLayout, @NonNull Guideline guideline,
            @NonNull ImageView leftDividerLine, @NonNull Space leftSpace,
            @NonNull ImageView rightDividerLine, @NonNull Space rightSpace,
            @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.adsLayout = adsLayout;
        this.appBar = appBar;
        this.constraintLayout = constraintLayout;
        this.contentDescriptionLayout = contentDescriptionLayout;
        this.dialogFragmentLayout = dialogFragmentLayout;
        this.guideline = guideline;
        this.leftDividerLine = leftDividerLine;
        this.leftSpace = leftSpace;
        this.rightDividerLine = rightDividerLine;
        this.rightSpace = rightSpace;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentMainLandBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflated root has no container layout params and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentMainLandBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and attaches manually, so bind always receives the layout's own root
        // rather than the parent. A true attachToParent with a null parent fails in addView.
        View root = inflater.inflate(R.layout.content_main_land, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentMainLandBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks out of this block, and id then still holds that lookup's ID
        // for the error message.
        missingId: {
            id = R.id.ads_layout;
            // The search covers rootView's descendants but not rootView itself; a missing ID
            // yields null, not an exception.
            LinearLayout adsLayout = ViewBindings.findChildViewById(rootView, id);
            if (adsLayout == null) {
                break missingId;
            }

            id = R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.constraint_layout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.content_description_layout;
            // Kept as a plain View until it passes the null check, then bound as a nested
            // ContentDescriptionBinding.
            View contentDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentDescriptionLayout == null) {
                break missingId;
            }
            ContentDescriptionBinding binding_contentDescriptionLayout = ContentDescriptionBinding.bind(contentDescriptionLayout);

            id = R.id.dialog_fragment_layout;
            FrameLayout dialogFragmentLayout = ViewBindings.findChildViewById(rootView, id);
            if (dialogFragmentLayout == null) {
                break missingId;
            }

            id = R.id.guideline;
            // guideline and all later views are required too, so bind fails on whichever of them
            // is absent first, in the order written here.
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.left_divider_line;
            ImageView leftDividerLine = ViewBindings.findChildViewById(rootView, id);
            if (leftDividerLine == null) {
                break missingId;
            }

            id = R.id.left_space;
            Space leftSpace = ViewBindings.findChildViewById(rootView, id);
            if (leftSpace == null) {
                break missingId;
            }

            id = R.id.right_divider_line;
            ImageView rightDividerLine = ViewBindings.findChildViewById(rootView, id);
            if (rightDividerLine == null) {
                break missingId;
            }

            id = R.id.right_space;
            Space rightSpace = ViewBindings.findChildViewById(rootView, id);
            if (rightSpace == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout as the layout's top view; any other root type
            // throws a ClassCastException.
            return new ContentMainLandBinding((ConstraintLayout) rootView, adsLayout, appBar,
                    constraintLayout, binding_contentDescriptionLayout, dialogFragmentLayout,
                    guideline, leftDividerLine, leftSpace, rightDividerLine, rightSpace, tabLayout,
                    toolbar, viewPager);
        }
        // Reached only via break; getResourceName turns the failing numeric ID into its readable
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
