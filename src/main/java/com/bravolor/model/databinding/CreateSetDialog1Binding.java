/*
 * Wraps the create_set_dialog_1 layout, a LinearLayout root holding twenty views: a DialogTitle,
 * an ImageView, three Buttons, three AppCompatSpinners, two EditTexts, two TextViews, a
 * RecyclerView and seven LinearLayout containers. The inflate overloads build the tree and pass
 * its root to bind. bind looks up each view by ID and stops at the first one missing. Every field
 * is required, so after bind returns none is null and callers can use each one directly.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.mainmodel.custom.DialogTitle;
import com.bravolor.model.R;

public final class CreateSetDialog1Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as the custom DialogTitle class; the view under alertTitle must be that class or a
     * subclass of it.
     */
    @NonNull
    public final DialogTitle alertTitle;

    @NonNull
    public final LinearLayout bookmarkSourceLayout;

    @NonNull
    public final Button button1;

    @NonNull
    public final Button button2;

    @NonNull
    public final Button button3;

    @NonNull
    public final LinearLayout buttonPanel;

    @NonNull
    public final LinearLayout contentPanel;

    @NonNull
    public final LinearLayout historySourceLayout;

    @NonNull
    public final AppCompatSpinner historyTypeCompatSpinner;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final AppCompatSpinner languageCompatSpinner;

    @NonNull
    public final LinearLayout languageSelectorLayout;

    @NonNull
    public final TextView maxCount;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final EditText setCount;

    @NonNull
    public final EditText setTitle;

    @NonNull
    public final AppCompatSpinner sourceCompatSpinner;

    @NonNull
    public final TextView sourceResultTextView;

    @NonNull
    public final LinearLayout titleTemplate;

    @NonNull
    public final LinearLayout topPanel;

    private CreateSetDialog1Binding(@NonNull LinearLayout rootView,
            @NonNull DialogTitle alertTitle, @NonNull LinearLayout bookmarkSourceLayout,
            @NonNull Button button1, @NonNull Button button2, @NonNull Button button3,
            @NonNull LinearLayout buttonPanel, @NonNull LinearLayout contentPanel,
            @NonNull LinearLayout historySourceLayout,
            @NonNull AppCompatSpinner historyTypeCompatSpinner, @NonNull ImageView icon,
            @NonNull AppCompatSpinner languageCompatSpinner,
            @NonNull LinearLayout languageSelectorLayout, @NonNull TextView maxCount,
            @NonNull RecyclerView recyclerView, @NonNull EditText setCount,
            @NonNull EditText setTitle, @NonNull AppCompatSpinner sourceCompatSpinner,
            @NonNull TextView sourceResultTextView, @NonNull LinearLayout titleTemplate,
            @NonNull LinearLayout topPanel) {
        this.rootView = rootView;
        this.alertTitle = alertTitle;
        this.bookmarkSourceLayout = bookmarkSourceLayout;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.buttonPanel = buttonPanel;
        this.contentPanel = contentPanel;
        this.historySourceLayout = historySourceLayout;
        this.historyTypeCompatSpinner = historyTypeCompatSpinner;
        this.icon = icon;
        this.languageCompatSpinner = languageCompatSpinner;
        this.languageSelectorLayout = languageSelectorLayout;
        this.maxCount = maxCount;
        this.recyclerView = recyclerView;
        this.setCount = setCount;
        this.setTitle = setTitle;
        this.sourceCompatSpinner = sourceCompatSpinner;
        this.sourceResultTextView = sourceResultTextView;
        this.titleTemplate = titleTemplate;
        this.topPanel = topPanel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreateSetDialog1Binding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the dialog root has no container layout params and stays detached
        // until the caller attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreateSetDialog1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and attaches manually, so bind always gets the layout's own root. A
        // true attachToParent with a null parent throws in addView.
        View root = inflater.inflate(R.layout.create_set_dialog_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreateSetDialog1Binding bind(@NonNull View rootView) {
        int id;
        // Each required lookup breaks out of this block on null, leaving id set to the ID just
        // tried. For example, if set_title is absent, every lookup up to set_count passes, id
        // becomes R.id.set_title, and the exception names that resource.
        missingId: {
            id = R.id.alertTitle;
            // findChildViewById is generic, so the cast to DialogTitle happens at this assignment.
            // A view of another class under this ID throws a ClassCastException here, not null.
            DialogTitle alertTitle = ViewBindings.findChildViewById(rootView, id);
            if (alertTitle == null) {
                break missingId;
            }

            id = R.id.bookmark_source_layout;
            LinearLayout bookmarkSourceLayout = ViewBindings.findChildViewById(rootView, id);
            if (bookmarkSourceLayout == null) {
                break missingId;
            }

            id = R.id.button1;
            // The three button IDs are checked separately, so a layout with only two of them fails
            // at the missing one, and the message names it.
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

            // Field names on R match the layout's IDs exactly as written, camelCase or snake_case,
            // so renaming an ID in the layout means changing the matching reference here.
            id = R.id.buttonPanel;
            LinearLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
            if (buttonPanel == null) {
                break missingId;
            }

            id = R.id.contentPanel;
            LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
            if (contentPanel == null) {
                break missingId;
            }

            id = R.id.history_source_layout;
            LinearLayout historySourceLayout = ViewBindings.findChildViewById(rootView, id);
            if (historySourceLayout == null) {
                break missingId;
            }

            id = R.id.history_type_compat_spinner;
            AppCompatSpinner historyTypeCompatSpinner = ViewBindings.findChildViewById(rootView, id);
            if (historyTypeCompatSpinner == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.language_compat_spinner;
            AppCompatSpinner languageCompatSpinner = ViewBindings.findChildViewById(rootView, id);
            if (languageCompatSpinner == null) {
                break missingId;
            }

            id = R.id.language_selector_layout;
            LinearLayout languageSelectorLayout = ViewBindings.findChildViewById(rootView, id);
            if (languageSelectorLayout == null) {
                break missingId;
            }

            id = R.id.max_count;
            TextView maxCount = ViewBindings.findChildViewById(rootView, id);
            if (maxCount == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            // A RecyclerView shows no items until the caller gives it an adapter and a layout
            // manager; binding alone only supplies the reference.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.set_count;
            EditText setCount = ViewBindings.findChildViewById(rootView, id);
            if (setCount == null) {
                break missingId;
            }

            id = R.id.set_title;
            EditText setTitle = ViewBindings.findChildViewById(rootView, id);
            if (setTitle == null) {
                break missingId;
            }

            id = R.id.source_compat_spinner;
            AppCompatSpinner sourceCompatSpinner = ViewBindings.findChildViewById(rootView, id);
            if (sourceCompatSpinner == null) {
                break missingId;
            }

            id = R.id.source_result_text_view;
            TextView sourceResultTextView = ViewBindings.findChildViewById(rootView, id);
            if (sourceResultTextView == null) {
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

            // The cast requires the layout's top view to be a LinearLayout; any other root type
            // throws a ClassCastException.
            return new CreateSetDialog1Binding((LinearLayout) rootView, alertTitle,
                    bookmarkSourceLayout, button1, button2, button3, buttonPanel, contentPanel,
                    historySourceLayout, historyTypeCompatSpinner, icon, languageCompatSpinner,
                    languageSelectorLayout, maxCount, recyclerView, setCount, setTitle,
                    sourceCompatSpinner, sourceResultTextView, titleTemplate, topPanel);
        }
        // Reached only through a break; getResourceName converts the failing numeric ID into its
        // readable name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
