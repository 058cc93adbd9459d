/*
 * Binds the six child views of the flash_card layout to typed fields. The inflate methods create
 * the root and pass it to bind, which looks up each id in turn and either builds the binding or
 * throws with the name of the first missing id. After that, the binding only hands out the stored
 * references.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;

public final class FlashCardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView descriptionTextView;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final ImageView listenButton;

    @NonNull
    public final LinearLayout mainLayout;

    @NonNull
    public final LinearLayout mainLayout1;

    @NonNull
    public final TextView titleTextView;

    /**
     * Reached only through bind, after every argument has passed a null check.
     */
    private FlashCardBinding(@NonNull LinearLayout rootView, @NonNull TextView descriptionTextView,
            @NonNull LinearLayout footerLayout, @NonNull ImageView listenButton,
            @NonNull LinearLayout mainLayout, @NonNull LinearLayout mainLayout1,
            @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.footerLayout = footerLayout;
    this.listenButton = listenButton;
    this.mainLayout = mainLayout;
    this.mainLayout1 = mainLayout1;
    this.titleTextView = titleTextView;
}

@NonNull
    @Override
    public LinearLayout getRoot() {
    return rootView;
}

/**
 * Children are searched in the written order, and the first null result ends the search. For
 * example, if main_layout is absent, description_text_view, footer_layout and listen_button are
 * found, "id" holds R.id.main_layout, and main_layout_1 and title_text_view are never looked up.
 */
public static FlashCardBinding bind(@NonNull View rootView) {
        // The first missing child view leaves the block with its id still in "id".
        int id;
    missingId: {
        id = R.id.description_text_view;
        TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
        if (descriptionTextView == null) {
            break missingId;
        }

        id = R.id.footer_layout;
        LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
        if (footerLayout == null) {
            break missingId;
        }

        id = R.id.listen_button;
        ImageView listenButton = ViewBindings.findChildViewById(rootView, id);
        if (listenButton == null) {
            break missingId;
        }

        id = R.id.main_layout;
        LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
        if (mainLayout == null) {
            break missingId;
        }

        id = R.id.main_layout_1;
        LinearLayout mainLayout1 = ViewBindings.findChildViewById(rootView, id);
        if (mainLayout1 == null) {
            break missingId;
        }

        id = R.id.title_text_view;
        TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
        if (titleTextView == null) {
            break missingId;
        }

        // The LinearLayout cast happens only once all six views are found, so a root of another
        // type throws ClassCastException here.
        return new FlashCardBinding((LinearLayout) rootView, descriptionTextView, footerLayout,
                listenButton, mainLayout, mainLayout1, titleTextView);
    }
    // getResourceName yields a package:id/entry name for the missing id, which ends the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

    @NonNull
    public static FlashCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent; inflate never attaches, so the root is added to
     * parent by addView and then bound.
     */
    @NonNull
    public static FlashCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.flash_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
