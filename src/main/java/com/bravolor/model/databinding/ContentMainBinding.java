/*
 * Wraps the content_main layout in an object that holds typed references to its views, so callers
 * look each view up once instead of searching by ID every time. Either inflate overload builds the
 * view tree and passes its root to bind. bind finds every child by resource ID, checks that the
 * required ones exist, and hands them all to the private constructor. A caller that already has
 * the inflated tree can call bind directly. The nullable fields may be null because this layout
 * can lack those views, while every non-null field is guaranteed set once bind returns.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bravolor.model.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class ContentMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout adsLayout;

    @NonNull
    public final AppBarLayout appBar;

    @Nullable
    public final ConstraintLayout constraintLayout;

    /**
     * Holds a nested binding for the included description layout rather than the raw view, so its
     * children are reached through that object's own fields.
     */
    @NonNull
    public final ContentDescriptionBinding descriptionLayout;

    @NonNull
    public final FrameLayout dialogFragmentLayout;

    /**
     * Like the other nullable fields below, bind stores whatever the lookup returned, null
     * included, so callers must check before use.
     */
    @Nullable
    public final FrameLayout dialogInFrontFragmentLayout;

    @Nullable
    public final Guideline guideline;

    @Nullable
    public final ImageView leftDividerLine;

    @Nullable
    public final Space leftSpace;

    @Nullable
    public final FrameLayout mainFramelayout;

    @Nullable
    public final ImageView rightDividerLine;

    @Nullable
    public final Space rightSpace;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ViewPager2 viewPager;

    private ContentMainBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adsLayout,
            @NonNull AppBarLayout appBar, @Nullable ConstraintLayout constraintLayout,
            @NonNull ContentDescriptionBinding descriptionLayout,
            @NonNull FrameLayout dialogFragmentLayout,
            @Nullable FrameLayout dialogInFrontFragmentLayout, @Nullable Guideline guideline,
            @Nullable ImageView leftDividerLine, @Nullable Space leftSpace,
            @Nullable FrameLayout mainFramelayout, @Nullable ImageView rightDividerLine,
            @Nullable Space rightSpace, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.adsLayout = adsLayout;
        this.appBar = appBar;
        this.constraintLayout = constraintLayout;
        this.descriptionLayout = descriptionLayout;
        this.dialogFragmentLayout = dialogFragmentLayout;
        this.dialogInFrontFragmentLayout = dialogInFrontFragmentLayout;
        this.guideline = guideline;
        this.leftDividerLine = leftDividerLine;
        this.leftSpace = leftSpace;
        this.mainFramelayout = mainFramelayout;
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
    public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false and adds the root by hand afterwards, so the
        // binding's root is the inflated layout and not the parent. A given parent is still used
        // to build matching layout params. When attachToParent is true, parent must be non-null,
        // or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.content_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentMainBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets each failed required lookup jump straight to the error code
        // after it. id always holds the ID of the lookup just tried, so the message names the
        // first required view that is missing. For example, if app_bar is absent, ads_layout
        // passes, id becomes R.id.app_bar, the check breaks out, and that name goes into the
        // exception.
        missingId: {
            id = R.id.ads_layout;
            // findChildViewById searches the children of rootView and their descendants, not
            // rootView itself, and returns null when nothing matches.
            FrameLayout adsLayout = ViewBindings.findChildViewById(rootView, id);
            if (adsLayout == null) {
                break missingId;
            }

            id = R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            // Optional in this layout variant
            id = R.id.constraint_layout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);

            id = R.id.description_layout;
            // Looked up as a plain View because the next step wraps it in its own binding, and
            // that step is only reached after the null check.
            View descriptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (descriptionLayout == null) {
                break missingId;
            }
            ContentDescriptionBinding binding_descriptionLayout = ContentDescriptionBinding.bind(descriptionLayout);

            id = R.id.dialog_fragment_layout;
            FrameLayout dialogFragmentLayout = ViewBindings.findChildViewById(rootView, id);
            if (dialogFragmentLayout == null) {
                break missingId;
            }

            // Optional in this layout variant
            id = R.id.dialog_in_front_fragment_layout;
            FrameLayout dialogInFrontFragmentLayout = ViewBindings.findChildViewById(rootView, id);

            // From here through right_space, no lookup is checked for null, so any of these fields
            // may be null after bind.
            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);

            id = R.id.left_divider_line;
            ImageView leftDividerLine = ViewBindings.findChildViewById(rootView, id);

            id = R.id.left_space;
            Space leftSpace = ViewBindings.findChildViewById(rootView, id);

            id = R.id.main_framelayout;
            FrameLayout mainFramelayout = ViewBindings.findChildViewById(rootView, id);

            id = R.id.right_divider_line;
            ImageView rightDividerLine = ViewBindings.findChildViewById(rootView, id);

            id = R.id.right_space;
            Space rightSpace = ViewBindings.findChildViewById(rootView, id);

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
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast assumes the layout's top view is a ConstraintLayout; passing any other view
            // to bind throws a ClassCastException here.
            return new ContentMainBinding((ConstraintLayout) rootView, adsLayout, appBar,
                    constraintLayout, binding_descriptionLayout, dialogFragmentLayout,
                    dialogInFrontFragmentLayout, guideline, leftDividerLine, leftSpace,
                    mainFramelayout, rightDividerLine, rightSpace, tabLayout, toolbar, viewPager);
        }
        // Reached only through a break, so id is the missing view's ID; getResourceName turns it
        // into the full package:type/name form used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
