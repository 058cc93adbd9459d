/*
 * Binds the views of the edit_manager layout to typed fields so callers reach them without
 * searching for them by id. A caller either inflates the layout through one of the inflate
 * methods, which pass the new root to bind, or passes an already inflated view to bind directly.
 * bind looks up each required child by id in a fixed order. It then either builds the binding with
 * every field filled, or throws an exception naming the first id it could not find. The binding
 * holds only view references and keeps no other state.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.mainmodel.custom.DialogTitle;
import com.bravolor.model.R;
import com.google.android.material.textview.MaterialTextView;

public final class EditManagerBinding implements ViewBinding {
    /**
     * The exact view object bind received, stored after the cast to LinearLayout and handed back
     * unchanged by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public field is final and is set once by the constructor, which bind calls only after
     * every lookup has returned non-null, so no field of a built binding is null.
     */
    @NonNull
    public final ImageButton bold;

    @NonNull
    public final LinearLayout buttonPanel;

    @NonNull
    public final LinearLayout categoryLayout;

    @NonNull
    public final MaterialTextView categoryText;

    @NonNull
    public final LinearLayout contentPanel;

    @NonNull
    public final EditText descriptionEditText;

    @NonNull
    public final DialogTitle dialogTitle;

    @NonNull
    public final Button generateWithAiButton;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageButton info;

    @NonNull
    public final ImageButton italic;

    @NonNull
    public final LinearLayout languageLayout;

    @NonNull
    public final TextView languageText;

    @NonNull
    public final ImageButton link;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final Button removeButton;

    @NonNull
    public final Button restoreButton;

    @NonNull
    public final Button saveButton;

    @NonNull
    public final EditText titleEditText;

    @NonNull
    public final LinearLayout titleLayout;

    @NonNull
    public final LinearLayout titleTemplate;

    @NonNull
    public final LinearLayout topPanel;

    @NonNull
    public final ImageButton underline;

    /**
     * Private so that instances come only from bind, which has already null-checked every
     * argument; the constructor only stores references and does no lookups of its own.
     */
    private EditManagerBinding(@NonNull LinearLayout rootView, @NonNull ImageButton bold,
            @NonNull LinearLayout buttonPanel, @NonNull LinearLayout categoryLayout,
            @NonNull MaterialTextView categoryText, @NonNull LinearLayout contentPanel,
            @NonNull EditText descriptionEditText, @NonNull DialogTitle dialogTitle,
            @NonNull Button generateWithAiButton, @NonNull ImageView icon, @NonNull ImageButton info,
            @NonNull ImageButton italic, @NonNull LinearLayout languageLayout,
            @NonNull TextView languageText, @NonNull ImageButton link, @NonNull ProgressBar progressBar,
            @NonNull Button removeButton, @NonNull Button restoreButton, @NonNull Button saveButton,
            @NonNull EditText titleEditText, @NonNull LinearLayout titleLayout,
            @NonNull LinearLayout titleTemplate, @NonNull LinearLayout topPanel,
            @NonNull ImageButton underline) {
    this.rootView = rootView;
    this.bold = bold;
    this.buttonPanel = buttonPanel;
    this.categoryLayout = categoryLayout;
    this.categoryText = categoryText;
    this.contentPanel = contentPanel;
    this.descriptionEditText = descriptionEditText;
    this.dialogTitle = dialogTitle;
    this.generateWithAiButton = generateWithAiButton;
    this.icon = icon;
    this.info = info;
    this.italic = italic;
    this.languageLayout = languageLayout;
    this.languageText = languageText;
    this.link = link;
    this.progressBar = progressBar;
    this.removeButton = removeButton;
    this.restoreButton = restoreButton;
    this.saveButton = saveButton;
    this.titleEditText = titleEditText;
    this.titleLayout = titleLayout;
    this.titleTemplate = titleTemplate;
    this.topPanel = topPanel;
    this.underline = underline;
}

/**
 * Returns the root held since construction, which is the view a caller adds to a container or
 * window when it inflated without attaching.
 */
@NonNull
    @Override
    public LinearLayout getRoot() {
    return rootView;
}

/**
 * Each id is searched among the children of rootView with findChildViewById, not matched against
 * rootView itself. A view that is not a ViewGroup has no children, so the first lookup, bold,
 * fails at once. Lookups stop at the first miss, so only one missing id is reported even when
 * several are absent. For example, if category_layout is absent, bold and buttonPanel are found,
 * and "id" holds R.id.category_layout when the block is left.
 */
public static EditManagerBinding bind(@NonNull View rootView) {
        // The first missing child view leaves the block with its id still in "id".
        int id;
    missingId: {
        id = R.id.bold;
        ImageButton bold = ViewBindings.findChildViewById(rootView, id);
        if (bold == null) {
            break missingId;
        }

        id = R.id.buttonPanel;
        LinearLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
        if (buttonPanel == null) {
            break missingId;
        }

        id = R.id.category_layout;
        LinearLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
        if (categoryLayout == null) {
            break missingId;
        }

        id = R.id.category_text;
        MaterialTextView categoryText = ViewBindings.findChildViewById(rootView, id);
        if (categoryText == null) {
            break missingId;
        }

        id = R.id.contentPanel;
        LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
        if (contentPanel == null) {
            break missingId;
        }

        id = R.id.description_edit_text;
        EditText descriptionEditText = ViewBindings.findChildViewById(rootView, id);
        if (descriptionEditText == null) {
            break missingId;
        }

        id = R.id.dialog_title;
        DialogTitle dialogTitle = ViewBindings.findChildViewById(rootView, id);
        if (dialogTitle == null) {
            break missingId;
        }

        id = R.id.generate_with_ai_button;
        Button generateWithAiButton = ViewBindings.findChildViewById(rootView, id);
        if (generateWithAiButton == null) {
            break missingId;
        }

        id = R.id.icon;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon == null) {
            break missingId;
        }

        id = R.id.info;
        ImageButton info = ViewBindings.findChildViewById(rootView, id);
        if (info == null) {
            break missingId;
        }

        id = R.id.italic;
        ImageButton italic = ViewBindings.findChildViewById(rootView, id);
        if (italic == null) {
            break missingId;
        }

        id = R.id.language_layout;
        LinearLayout languageLayout = ViewBindings.findChildViewById(rootView, id);
        if (languageLayout == null) {
            break missingId;
        }

        id = R.id.language_text;
        TextView languageText = ViewBindings.findChildViewById(rootView, id);
        if (languageText == null) {
            break missingId;
        }

        id = R.id.link;
        ImageButton link = ViewBindings.findChildViewById(rootView, id);
        if (link == null) {
            break missingId;
        }

        id = R.id.progress_bar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            break missingId;
        }

        id = R.id.remove_button;
        Button removeButton = ViewBindings.findChildViewById(rootView, id);
        if (removeButton == null) {
            break missingId;
        }

        id = R.id.restore_button;
        Button restoreButton = ViewBindings.findChildViewById(rootView, id);
        if (restoreButton == null) {
            break missingId;
        }

        id = R.id.save_button;
        Button saveButton = ViewBindings.findChildViewById(rootView, id);
        if (saveButton == null) {
            break missingId;
        }

        id = R.id.title_edit_text;
        EditText titleEditText = ViewBindings.findChildViewById(rootView, id);
        if (titleEditText == null) {
            break missingId;
        }

        id = R.id.title_layout;
        LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
        if (titleLayout == null) {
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

        id = R.id.underline;
        ImageButton underline = ViewBindings.findChildViewById(rootView, id);
        if (underline == null) {
            break missingId;
        }

        // Reached only when all twenty-three lookups succeeded. The cast to LinearLayout comes
        // after them, so a root of another type that still has every child throws
        // ClassCastException here rather than the missing-view exception.
        return new EditManagerBinding((LinearLayout) rootView, bold, buttonPanel, categoryLayout,
                categoryText, contentPanel, descriptionEditText, dialogTitle, generateWithAiButton,
                icon, info, italic, languageLayout, languageText, link, progressBar, removeButton,
                restoreButton, saveButton, titleEditText, titleLayout, titleTemplate, topPanel,
                underline);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry. In the
    // example above, the message therefore ends with id/category_layout instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

    /**
     * Inflates with no parent and without attaching, so the caller must add getRoot to a container
     * itself.
     */
    @NonNull
    public static EditManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    @NonNull
    public static EditManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater give the root layout params
        // suited to that parent without adding it. Adding it separately keeps the layout's own
        // root as the view bound below, since inflate with attachToRoot true returns the parent
        // instead.
        View root = inflater.inflate(R.layout.edit_manager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing view throws only after the root has already
        // been placed in parent.
        return bind(root);
    }
}
