/*
 * Binds the cp_ns_menu_row_header layout, whose RelativeLayout root holds a single required
 * TextView for the row title. inflate builds the row and passes it to bind, which throws with the
 * view's resource name if the title is missing.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;

public final class CpNsMenuRowHeaderBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView menurowTitle;

    private CpNsMenuRowHeaderBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView menurowTitle) {
        this.rootView = rootView;
        this.menurowTitle = menurowTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CpNsMenuRowHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CpNsMenuRowHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false and adds the row by hand, so the binding's root is the
        // row, not the parent. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.cp_ns_menu_row_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CpNsMenuRowHeaderBinding bind(@NonNull View rootView) {
        // With only one lookup, the ID is used directly, without a labelled block or id variable.
        TextView menurowTitle = ViewBindings.findChildViewById(rootView, R.id.menurow_title);
        if (menurowTitle == null) {
            String missingId = rootView.getResources().getResourceName(R.id.menurow_title);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Throws a ClassCastException if the root passed to bind is not a RelativeLayout.
        return new CpNsMenuRowHeaderBinding((RelativeLayout) rootView, menurowTitle);
    }
}
