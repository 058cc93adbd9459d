/*
 * Binds the views of the export_dialog layout to typed fields so a dialog can reach them directly.
 * Inflating goes through the inflate methods, which create the root from export_dialog and hand it
 * to bind. Alternatively, a caller with an existing view calls bind itself. bind checks nineteen
 * child ids in a fixed order and builds the binding only when all are found. Otherwise it throws
 * an exception that names the first id that was absent. No state is shared beyond the view
 * references stored once at construction.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;

public final class ExportDialogBinding implements ViewBinding {
    /**
     * The view given to bind, kept as a LinearLayout because bind casts it to that type before
     * construction.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found under the id RelativeLayout1 and held as a LinearLayout, the type bind requests for
     * it; like every field here, it is assigned once and is never null on a built binding.
     */
    @NonNull
    public final LinearLayout RelativeLayout1;

    @NonNull
    public final MaterialRadioButton bookmarkButton;

    @NonNull
    public final ImageView closeBtn;

    @NonNull
    public final Button exportButton;

    @NonNull
    public final Button exportDialogButtonShareFile;

    @NonNull
    public final Button exportDialogButtonShareText;

    @NonNull
    public final CheckBox exportDialogCheckbox;

    @NonNull
    public final TextView exportDialogDescription;

    @NonNull
    public final CheckBox exportDialogIncludeNotesCheckbox;

    @NonNull
    public final MaterialRadioButton favoriteButton;

    @NonNull
    public final LinearLayout hiddenMenuView;

    @NonNull
    public final MaterialRadioButton historyButton;

    @NonNull
    public final MaterialCheckBox includeDescription;

    @NonNull
    public final MaterialCheckBox includeNotes;

    @NonNull
    public final ImageView moreDetailsButton;

    @NonNull
    public final MaterialRadioButton noteButton;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final MaterialRadioButton selectedItemsButton;

    @NonNull
    public final TextInputEditText separatorEditText;

    /**
     * Only bind calls this, after confirming each argument is non-null, so the constructor
     * performs no checks and just copies the references.
     */
    private ExportDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout RelativeLayout1,
            @NonNull MaterialRadioButton bookmarkButton, @NonNull ImageView closeBtn,
            @NonNull Button exportButton, @NonNull Button exportDialogButtonShareFile,
            @NonNull Button exportDialogButtonShareText, @NonNull CheckBox exportDialogCheckbox,
            @NonNull TextView exportDialogDescription,
            @NonNull CheckBox exportDialogIncludeNotesCheckbox,
            @NonNull MaterialRadioButton favoriteButton, @NonNull LinearLayout hiddenMenuView,
            @NonNull MaterialRadioButton historyButton,
            @NonNull MaterialCheckBox includeDescription, @NonNull MaterialCheckBox includeNotes,
            @NonNull ImageView moreDetailsButton, @NonNull MaterialRadioButton noteButton,
            @NonNull ProgressBar progressBar, @NonNull MaterialRadioButton selectedItemsButton,
            @NonNull TextInputEditText separatorEditText) {
    this.rootView = rootView;
    this.RelativeLayout1 = RelativeLayout1;
    this.bookmarkButton = bookmarkButton;
    this.closeBtn = closeBtn;
    this.exportButton = exportButton;
    this.exportDialogButtonShareFile = exportDialogButtonShareFile;
    this.exportDialogButtonShareText = exportDialogButtonShareText;
    this.exportDialogCheckbox = exportDialogCheckbox;
    this.exportDialogDescription = exportDialogDescription;
    this.exportDialogIncludeNotesCheckbox = exportDialogIncludeNotesCheckbox;
    this.favoriteButton = favoriteButton;
    this.hiddenMenuView = hiddenMenuView;
    this.historyButton = historyButton;
    this.includeDescription = includeDescription;
    this.includeNotes = includeNotes;
    this.moreDetailsButton = moreDetailsButton;
    this.noteButton = noteButton;
    this.progressBar = progressBar;
    this.selectedItemsButton = selectedItemsButton;
    this.separatorEditText = separatorEditText;
}

/**
 * Hands back the root stored at construction, the same object passed to bind.
 */
@NonNull
    @Override
    public LinearLayout getRoot() {
    return rootView;
}

/**
 * Lookups run over the children of rootView in the order written, and the first one that returns
 * null ends the search. For example, if include_notes is missing, the thirteen ids before it are
 * found, include_notes leaves the block, and the five lookups after it are never tried. A root
 * with no children fails on the first id, RelativeLayout1.
 */
public static ExportDialogBinding bind(@NonNull View rootView) {
        // The first missing child view leaves the block with its id still in "id".
        int id;
    missingId: {
        id = R.id.RelativeLayout1;
        LinearLayout RelativeLayout1 = ViewBindings.findChildViewById(rootView, id);
        if (RelativeLayout1 == null) {
            break missingId;
        }

        id = R.id.bookmark_button;
        MaterialRadioButton bookmarkButton = ViewBindings.findChildViewById(rootView, id);
        if (bookmarkButton == null) {
            break missingId;
        }

        id = R.id.close_btn;
        ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
        if (closeBtn == null) {
            break missingId;
        }

        id = R.id.export_button;
        Button exportButton = ViewBindings.findChildViewById(rootView, id);
        if (exportButton == null) {
            break missingId;
        }

        id = R.id.export_dialog_button_share_file;
        Button exportDialogButtonShareFile = ViewBindings.findChildViewById(rootView, id);
        if (exportDialogButtonShareFile == null) {
            break missingId;
        }

        id = R.id.export_dialog_button_share_text;
        Button exportDialogButtonShareText = ViewBindings.findChildViewById(rootView, id);
        if (exportDialogButtonShareText == null) {
            break missingId;
        }

        id = R.id.export_dialog_checkbox;
        CheckBox exportDialogCheckbox = ViewBindings.findChildViewById(rootView, id);
        if (exportDialogCheckbox == null) {
            break missingId;
        }

        id = R.id.export_dialog_description;
        TextView exportDialogDescription = ViewBindings.findChildViewById(rootView, id);
        if (exportDialogDescription == null) {
            break missingId;
        }

        id = R.id.export_dialog_include_notes_checkbox;
        CheckBox exportDialogIncludeNotesCheckbox = ViewBindings.findChildViewById(rootView, id);
        if (exportDialogIncludeNotesCheckbox == null) {
            break missingId;
        }

        id = R.id.favorite_button;
        MaterialRadioButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
        if (favoriteButton == null) {
            break missingId;
        }

        id = R.id.hidden_menu_view;
        LinearLayout hiddenMenuView = ViewBindings.findChildViewById(rootView, id);
        if (hiddenMenuView == null) {
            break missingId;
        }

        id = R.id.history_button;
        MaterialRadioButton historyButton = ViewBindings.findChildViewById(rootView, id);
        if (historyButton == null) {
            break missingId;
        }

        id = R.id.include_description;
        MaterialCheckBox includeDescription = ViewBindings.findChildViewById(rootView, id);
        if (includeDescription == null) {
            break missingId;
        }

        id = R.id.include_notes;
        MaterialCheckBox includeNotes = ViewBindings.findChildViewById(rootView, id);
        if (includeNotes == null) {
            break missingId;
        }

        id = R.id.more_details_button;
        ImageView moreDetailsButton = ViewBindings.findChildViewById(rootView, id);
        if (moreDetailsButton == null) {
            break missingId;
        }

        id = R.id.note_button;
        MaterialRadioButton noteButton = ViewBindings.findChildViewById(rootView, id);
        if (noteButton == null) {
            break missingId;
        }

        id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            break missingId;
        }

        id = R.id.selected_items_button;
        MaterialRadioButton selectedItemsButton = ViewBindings.findChildViewById(rootView, id);
        if (selectedItemsButton == null) {
            break missingId;
        }

        id = R.id.separator_edit_text;
        TextInputEditText separatorEditText = ViewBindings.findChildViewById(rootView, id);
        if (separatorEditText == null) {
            break missingId;
        }

        // Reached only after all nineteen lookups succeed; the cast follows them, so a root that
        // has every child but is not a LinearLayout raises ClassCastException here.
        return new ExportDialogBinding((LinearLayout) rootView, RelativeLayout1, bookmarkButton,
                closeBtn, exportButton, exportDialogButtonShareFile, exportDialogButtonShareText,
                exportDialogCheckbox, exportDialogDescription, exportDialogIncludeNotesCheckbox,
                favoriteButton, hiddenMenuView, historyButton, includeDescription, includeNotes,
                moreDetailsButton, noteButton, progressBar, selectedItemsButton, separatorEditText);
    }
    // The id left in "id" is converted by getResourceName into a readable package:id/entry string,
    // so the thrown message shows, for instance, id/include_notes rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

/**
 * Equivalent to passing no parent and false, so the returned root is unattached and carries no
 * parent layout params.
 */
public static ExportDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, since the root is added to it with addView.
     */
    @NonNull
    public static ExportDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so that the returned view is the layout's root; parent is
        // still passed so the inflater can give that root layout params for parent.
        View root = inflater.inflate(R.layout.export_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after the optional addView, so a failed lookup throws with the root
        // already attached to parent.
        return bind(root);
    }
}
