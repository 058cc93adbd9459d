/*
 * Shows a full-screen dialog fragment for adding a new dictionary entry, or for editing, restoring
 * or removing an existing one, with the data kept through DatabaseHelper. newInstance packs the
 * id, title, language and action into arguments. onCreate unpacks them, loads the stored item for
 * UPDATE and settles the language id, and onCreateDialog then builds the views from that state, so
 * onCreate must run first. The save, remove and restore buttons and the language row all route
 * through onClick, and each completed database write reports to the listener that was set and
 * closes the dialog. The formatting buttons wrap the selected description text in HTML tags as raw
 * markup.
 */
package com.bravolor.mainmodel.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DialogTitle;
import android.support.v7.widget.PopupMenu;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.DictItem;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.model.R;

import ja.lingo.readers.dsl.DslConverter;

/**
 * Serves as the click listener for its own buttons and language row. Results go out through
 * EditDialogListener in UPDATE mode and AddDialogListener in ADD mode; either may be unset, so
 * every callback is null-checked.
 */
public class EditManager extends DialogFragment implements View.OnClickListener {
    /**
     * Keys for the arguments bundle; KEY_LANG_ID and KEY_LANG_CHANGED below are only written to
     * the saved-state bundle.
     */
    public static String KEY_ID = "item_edit_key_id";
    public static String KEY_TITLE = "item_edit_key_title";
    public static String KEY_LANG_TYPE = "item_edit_key_lang_type";
    public static String KEY_ACTION_TYPE = "item_edit_key_action_type";
    public static String KEY_LANG_ID = "item_edit_lang_id";
    public static String KEY_LANG_CHANGED = "item_edit_lang_id_changed";
    private static final String EXAMPLE =
            "<b>Bold</b><br><br>" +
            "<i>Italic</i><br><br>" +
            "<u>Underline</u><br><br>" +
            "<s>Strikethrough</s><br><br>" +
            "<ul><li>asdfg</li></ul>" +
            "<blockquote>Quote</blockquote>" +
            "<a href=\"https://github.com/mthli/Knife\">Link</a><br><br>";
    private static final String BOLD = "<b>Bold</b><br><br>";
    private static final String ITALIT = "<i>Italic</i><br><br>";
    private static final String UNDERLINE = "<u>Underline</u><br><br>";
    private static final String STRIKETHROUGH = "<s>Strikethrough</s><br><br>";
    private static final String BULLET = "<ul><li>asdfg</li></ul>";
    private static final String QUOTE = "<blockquote>Quote</blockquote>";
    private static final String LINK = "<a href=\"https://github.com/mthli/Knife\">Link</a><br><br>";

    /**
     * ADD shows the title field and inserts a new row. UPDATE hides the title field and edits the
     * description of the row loaded in onCreate.
     */
    public enum ACTION_TYPE {
        ADD,
        UPDATE
    }

    EditText titleEdit, descriptionEdit;
    LinearLayout languageLayout;
    TextView languageText;
    DialogTitle alertTitle;
    LinearLayout titleLayout;

    Button removeButton, restoreButton, saveButton;
    int itemId;
    String itemTitle;
    int initialLangType;
    ACTION_TYPE actionType;
    DatabaseHelper databaseHelper;
    EditDialogListener editListener;
    AddDialogListener addListener;
    /**
     * Language chosen for the entry: 0 for the first language and 1 for the second; the popup
     * produces no other value.
     */
    int langId;
    /**
     * Becomes true once the user picks a language different from the current one and is never
     * reset to false. Together with langId it survives recreation through onSaveInstanceState.
     */
    boolean langChanged;

    /**
     * Stored row for UPDATE mode, or null in ADD mode or when getItem finds nothing; remove,
     * restore and update all dismiss early when it is null.
     */
    DictItem dictItem;

    /**
     * Receives the outcome of UPDATE-mode actions. itemEdited follows the first edit of a row, and
     * itemUpdated follows a later edit of a row that already has an edited copy.
     */
    public interface EditDialogListener {
        void itemUpdated(DictItem updated);
        void itemEdited(DictItem updated);
        void itemRestored(DictItem updated);
        void itemDeleted(int id);
    }

    /**
     * Receives the outcome of ADD mode. itemExists fires instead of an insert when the database
     * already holds a matching entry, and the dialog then stays open.
     */
    public interface AddDialogListener {
        void itemAdded(DictItem added);
        void itemExists(DictItem exist);
        void itemRemoved();
    }

    public void setListener(EditDialogListener editDialogListener) {
        this.editListener = editDialogListener;
    }

    public void setListener(AddDialogListener addDialogListener) {
        this.addListener = addDialogListener;
    }

    /**
     * Logs a show event on every construction, which includes the framework recreating the
     * fragment after a configuration change.
     */
    public EditManager() {
        Helper.trackEvent("Edit", "showed", "");
    }

    /**
     * The action type is stored by its enum name and turned back into the enum with valueOf in
     * onCreate; an initialLangType below zero later falls back to language 0.
     */
    public static EditManager newInstance(int itemId, String itemTitle, int initialLangType, ACTION_TYPE actionType) {
        EditManager dialog = new EditManager();
        Bundle args = new Bundle();
        args.putInt(KEY_ID, itemId);
        args.putString(KEY_TITLE, itemTitle);
        args.putString(KEY_ACTION_TYPE, actionType.toString());
        args.putInt(KEY_LANG_TYPE, initialLangType);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments the fields keep their defaults, so actionType stays null and the ADD
        // branch below is taken.
        if (getArguments() != null) {
            itemId = getArguments().getInt(KEY_ID);
            actionType = ACTION_TYPE.valueOf(getArguments().getString(KEY_ACTION_TYPE));
            itemTitle = getArguments().getString(KEY_TITLE);
            initialLangType = getArguments().getInt(KEY_LANG_TYPE);
        }
        databaseHelper = DatabaseHelper.newInstance(getActivity(), null);

        // The short-circuit keeps a null savedInstanceState from being read; on a fresh dialog
        // this is false.
        langChanged = savedInstanceState != null && savedInstanceState.getBoolean(KEY_LANG_CHANGED);
        // The language is chosen in this order: a choice restored from saved state, then the
        // stored item's language for UPDATE or the passed initialLangType for ADD, then 0.
        // Example: ADD with initialLangType -1 and no saved state gives langId 0.
        if (actionType == ACTION_TYPE.UPDATE) {
            dictItem = databaseHelper.getItem(itemId, false, false);

            if (langChanged)
                langId = savedInstanceState.getInt(KEY_LANG_ID, 0);
            else
                langId = dictItem != null ? dictItem.lang : 0;

        } else {
            if (langChanged)
                langId = savedInstanceState.getInt(KEY_LANG_ID, 0);
            else
                langId = initialLangType > -1 ? initialLangType : 0;
        }

        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent because the view becomes the content of the plain Dialog built
        // below.
        View parentView = getActivity().getLayoutInflater().inflate(R.layout.edit_manager, null);
        descriptionEdit = (EditText) parentView.findViewById(R.id.edit_description);
        titleEdit = (EditText) parentView.findViewById(R.id.edit_title);
        languageText = (TextView) parentView.findViewById(R.id.language_text);
        languageLayout = (LinearLayout) parentView.findViewById(R.id.language_layout);
        alertTitle = (DialogTitle) parentView.findViewById(R.id.alertTitle);
        titleLayout = (LinearLayout) parentView.findViewById(R.id.title_layout);
        removeButton = (Button) parentView.findViewById(R.id.button3);
        restoreButton = (Button) parentView.findViewById(R.id.button1);
        saveButton = (Button) parentView.findViewById(R.id.button2);

        removeButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        titleEdit.setText(itemTitle != null ? itemTitle : "");
        // The language row exists only when two languages are supported; its label shows the
        // second language only for langId 1.
        languageLayout.setVisibility(Configuration.isTwoLanguageSupport(getContext()) ? View.VISIBLE : View.GONE);
        languageLayout.setOnClickListener(this);
        if (Configuration.isTwoLanguageSupport(getContext()))
            languageText.setText(langId == 1 ? R.string.toolbar_lang_type_2_short : R.string.toolbar_lang_type_1_short);
        // In UPDATE mode the title cannot be changed, so its row is hidden and only the
        // description is editable.
        titleLayout.setVisibility(actionType == ACTION_TYPE.UPDATE ? View.GONE : View.VISIBLE);
        alertTitle.setText(actionType == ACTION_TYPE.UPDATE ? R.string.edit_dialog_title_edit : R.string.edit_dialog_title_new);
        // For UPDATE the description is rebuilt from the stored body by itemDescription; update
        // later compares against the result of the same method to detect a change.
        descriptionEdit.setText(actionType == ACTION_TYPE.UPDATE && dictItem != null ? itemDescription() : "");
        if (actionType == ACTION_TYPE.UPDATE) {
        }
        setupBold(parentView.findViewById(R.id.bold));
        setupItalic(parentView.findViewById(R.id.italic));
        setupUnderline(parentView.findViewById(R.id.underline));
        setupLink(parentView.findViewById(R.id.link));
        setupInfo(parentView.findViewById(R.id.info));

        // Restore appears only for rows that have an edited copy, and remove only for rows the
        // user added. INVISIBLE keeps the buttons' space, so the other buttons do not shift.
        if (actionType == ACTION_TYPE.UPDATE) {
            restoreButton.setVisibility(dictItem != null && dictItem.isEdited ? View.VISIBLE : View.INVISIBLE);
            removeButton.setVisibility(dictItem != null && dictItem.isAdded ? View.VISIBLE : View.INVISIBLE);
        } else {
            restoreButton.setVisibility(View.INVISIBLE);
            removeButton.setVisibility(View.INVISIBLE);
        }
        descriptionEdit.clearFocus();
        titleEdit.clearFocus();

        // A plain Dialog with no title bar, stretched over the whole window; the inflated layout
        // carries its own title view.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(parentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the language choice so that onCreate prefers it over the stored or passed
        // language after recreation.
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_LANG_ID, langId);
        outState.putBoolean(KEY_LANG_CHANGED, langChanged);
    }

    /**
     * Returns the text that is shown and compared in UPDATE mode. When the compressor_support
     * resource is true and the row is neither edited nor added, the body is decompressed and
     * converted by DslConverter together with the title. A failed decompression converts the
     * literal text error instead. Edited or added rows, and builds without compression, use the
     * body as it is. dictItem must be non-null.
     */
    private String itemDescription() {
        String result;
        if (getActivity().getResources().getBoolean(R.bool.compressor_support) && !dictItem.isEdited && !dictItem.isAdded) {
            String body;
            try {
                body = Helper.decompress(dictItem.body);
            } catch (Exception e) {
                e.printStackTrace();
                body = "error";
            }
            result = new DslConverter(getContext()).convertBody(dictItem.title, body);
        } else
            result = new String(dictItem.body);
        
        return result;
    }

    /**
     * Dispatches by view id to the handler for the language row or for one of the three buttons;
     * the formatting buttons have their own listeners.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == languageLayout.getId()) {
            showLangPopup();
        } else if (v.getId() == removeButton.getId()) {
            remove();
        } else if (v.getId() == restoreButton.getId()) {
            restore();
        } else if (v.getId() == saveButton.getId()) {
            save();
        }
    }

    /**
     * Lets the user switch between the two languages. The chosen label shows at once, and only
     * langId and langChanged record the choice, which add uses when saving.
     */
    private void showLangPopup() {

        final PopupMenu popupMenu = new PopupMenu(getActivity(), languageLayout);
        popupMenu.getMenuInflater().inflate(R.menu.speech_recognize_menu, popupMenu.getMenu());
        Helper.setForceShowIcon(popupMenu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                languageText.setText(item.getItemId() == R.id.sr_lang_1
                        ? R.string.toolbar_lang_type_1_short : R.string.toolbar_lang_type_2_short);

                // Any menu item other than sr_lang_1 maps to language 1. Example: with langId 0,
                // picking the second item sets langChanged and langId 1; picking the first item
                // again afterwards leaves langChanged true.
                int potentialLangId = item.getItemId() == R.id.sr_lang_1 ? 0 : 1;
                if (langId != potentialLangId)
                    langChanged = true;
                langId = potentialLangId;

                popupMenu.dismiss();
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Shows a help text stored as HTML in resources. API 24 and later use the fromHtml overload
     * that takes a flag, and older versions use the one-argument form.
     */
    private void showHelpDialog() {
        String text = getActivity().getResources().getString(R.string.edit_dialog_help_message);
        final Spanned message = Build.VERSION.SDK_INT >= 24
                ? Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(text);

        new AlertDialog.Builder(getContext())
                .setTitle(R.string.edit_dialog_help_title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Deletes a user-added row after confirmation. A missing row, or one the user did not add,
     * just closes the dialog because there is nothing to delete.
     */
    private void remove() {
        if (dictItem == null) {
            dismiss();
            return;
        }
        if (!dictItem.isAdded) {
            dismiss();
            return;
        }
        Helper.promptConfirmationDialog(R.string.action_confirmation_dialog_message, 0, getContext(), true, false,
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes whether the delete succeeds or fails; only success notifies
                // the listener with the row id.
                if (databaseHelper.removeAddedItem(dictItem.id)) {
                    Toast.makeText(getContext(), R.string.edit_dialog_message_deleted, Toast.LENGTH_SHORT).show();
                    if (editListener != null)
                        editListener.itemDeleted(dictItem.id);
                    Helper.trackEvent("Edit", "Deleted", "");
                } else {
                    Toast.makeText(getContext(), R.string.error_occurs, Toast.LENGTH_SHORT).show();
                }
                dismiss();
            }
        });
    }

    /**
     * Drops the user's edited copy after confirmation, so the row returns to its original content.
     * A row without an edited copy just closes the dialog.
     */
    private void restore() {
        if (dictItem == null) {
            dismiss();
            return;
        }
        if (!dictItem.isEdited) {
            dismiss();
            return;
        }
        Helper.promptConfirmationDialog(R.string.are_you_sure, 0, getContext(), true, false,
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener receives the item as loaded in onCreate, still flagged as edited.
                if (databaseHelper.removeEditedItem(dictItem.id)) {
                    Toast.makeText(getContext(), R.string.edit_dialog_message_restored, Toast.LENGTH_SHORT).show();
                    if (editListener != null)
                        editListener.itemRestored(dictItem);
                    Helper.trackEvent("Edit", "Restored", "");
                } else {
                    Toast.makeText(getContext(), R.string.error_occurs, Toast.LENGTH_SHORT).show();
                }
                dismiss();
            }
        });
    }

    /**
     * The save button inserts in ADD mode and changes the description in UPDATE mode.
     */
    private void save() {
        if (actionType == ACTION_TYPE.UPDATE)
            update();
        else
            add();
    }

    /**
     * Inserts a new entry from the title and description fields after checking that neither is
     * blank. A blank field gets focus and an error message, and nothing is saved.
     */
    private void add() {
        if (titleEdit.getText().toString().trim().equalsIgnoreCase("")) {
            titleEdit.requestFocus();
            titleEdit.setError(getString(R.string.action_empty_field_error));
            return;
        }
        if (descriptionEdit.getText().toString().trim().equalsIgnoreCase("")) {
            descriptionEdit.requestFocus();
            descriptionEdit.setError(getString(R.string.action_empty_field_error));
            return;
        }
        descriptionEdit.clearFocus();
        titleEdit.clearFocus();
        // The soft keyboard is hidden only when the activity reports a focused view, because that
        // view's window token is needed.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // The title is kept as typed and the description is trimmed; the id starts at -1 and is
        // replaced by the existing id if a match is found.
        DictItem dictItem = new DictItem();
        dictItem.id = -1;
        dictItem.title = titleEdit.getText().toString();
        dictItem.description = descriptionEdit.getText().toString().trim();
        dictItem.lang = langId;

        // itemExists returns the id of a matching row or a negative value. On a match the listener
        // gets the item with that id and the dialog stays open. A failed insert also keeps it open
        // so the user can retry, and only a successful insert dismisses it.
        int itemId = databaseHelper.itemExists(dictItem);
        if (itemId > -1) {
            // Item exists
            dictItem.id = itemId;
            if (addListener != null)
                addListener.itemExists(dictItem);
        } else {
            if (databaseHelper.addItem(dictItem)) {
                Toast.makeText(getContext(), R.string.edit_dialog_message_added, Toast.LENGTH_SHORT).show();
                if (addListener != null)
                    addListener.itemAdded(dictItem);
                Helper.trackEvent("Edit", "Added", "");
                dismiss();
            } else {
                Toast.makeText(getContext(), R.string.error_occurs, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Saves a changed description for the loaded row. Text identical to itemDescription, or blank
     * after trimming, counts as no change and just closes the dialog.
     */
    private void update() {
        if (dictItem == null) {
            dismiss();
            return;
        }
        String newDescription = descriptionEdit.getText().toString();
        if (itemDescription().equals(newDescription) || newDescription.trim().isEmpty()) {
            dismiss();
            return;
        }
        
        // A row that already has an edited copy gets that copy updated; otherwise a first edited
        // copy is created for the row. A failed write shows no message, and the dialog closes
        // either way.
        if (dictItem.isEdited) {
            if (databaseHelper.updateEditedItem(dictItem, newDescription)) {
                Toast.makeText(getContext(), R.string.edit_dialog_message_updated, Toast.LENGTH_SHORT).show();
                if (editListener != null)
                    editListener.itemUpdated(dictItem);
                Helper.trackEvent("Edit", "Updated", "");
            }
        } else {
            if (databaseHelper.addEditedItem(dictItem, newDescription, -1)) {
                Toast.makeText(getContext(), R.string.edit_dialog_message_edited, Toast.LENGTH_SHORT).show();
                if (editListener != null)
                    editListener.itemEdited(dictItem);
                Helper.trackEvent("Edit", "Edited", "");
            }
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Wraps the selection in b tags as raw markup. min and max order the bounds because a
     * selection dragged backwards reports its start after its end. The cursor moves to
     * selectionEnd plus 7, the combined length of both tags, which places it after the closing
     * tag. Example: in hello with all five letters selected, the text becomes <b>hello</b> and the
     * cursor goes to 12; with no selection at position 2, an empty tag pair is inserted and the
     * cursor goes to 9.
     */
    private void setupBold(View boldButton) {
        ImageButton bold = (ImageButton) boldButton;
        bold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectionStart = Math.min(descriptionEdit.getSelectionStart(), descriptionEdit.getSelectionEnd());
                int selectionEnd = Math.max(descriptionEdit.getSelectionStart(), descriptionEdit.getSelectionEnd());
                CharSequence sequenceBefore = descriptionEdit.getText().subSequence(selectionStart, selectionEnd);
                String sequenceAfter = "<b>" + sequenceBefore + "</b>";
                try {
                    StringBuilder builder = new StringBuilder(descriptionEdit.getText());
                    builder.delete(selectionStart, selectionEnd);
                    builder.insert(selectionStart, sequenceAfter);
                    descriptionEdit.setText(builder.toString());
                    descriptionEdit.setSelection(Math.min(selectionEnd + 7, builder.length()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A long press explains the button in a toast; returning true consumes the event, so no
        // click follows.
        bold.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(getActivity(), R.string.toast_bold, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    /**
     * Same steps as setupBold with i tags; this pair is also 7 characters, so the cursor offset is
     * the same.
     */
    private void setupItalic(View italicButton) {
        ImageButton italic = (ImageButton) italicButton;
        italic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectionStart = Math.min(descriptionEdit.getSelectionStart(), descriptionEdit.getSelectionEnd());
                int selectionEnd = Math.max(descriptionEdit.getSelectionStart(), descriptionEdit.getSelectionEnd());
                CharSequence sequenceBefore = descriptionEdit.getText().subSequence(selectionStart, selectionEnd);
                String sequenceAfter = "<i>" + sequenceBefore + "</i>";
                try {
                    StringBuilder builder = new StringBuilder(descriptionEdit.getText());
                    builder.delete(selectionStart, selectionEnd);
                    builder.insert(selectionStart, sequenceAfter);
                    descriptionEdit.setText(builder.toString());
                    descriptionEdit.setSelection(Math.min(selectionEnd + 7, builder.length()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        italic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(getActivity(), R.string.toast_italic, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    /**
     * Same steps as setupBold with u tags, again 7 characters of markup.
     */
    private void setupUnderline(View underlineButton) {
        ImageButton underline = (ImageButton) underlineButton;
        underline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectionStart = Math.min(descriptionEdit.getSelectionStart(), descriptionEdit.getSelectionEnd());
                int selectionEnd = Math.max(descriptionEdit.getSelectionStart(), descriptionEdit.getSelectionEnd());
                CharSequence sequenceBefore = descriptionEdit.getText().subSequence(selectionStart, selectionEnd);
                String sequenceAfter = "<u>" + sequenceBefore + "</u>";
                try {
                    StringBuilder builder = new StringBuilder(descriptionEdit.getText());
                    builder.delete(selectionStart, selectionEnd);
                    builder.insert(selectionStart, sequenceAfter);
                    descriptionEdit.setText(builder.toString());
                    descriptionEdit.setSelection(Math.min(selectionEnd + 7, builder.length()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        underline.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(getActivity(), R.string.toast_underline, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    /**
     * The link button opens showLinkDialog, which asks for the address before wrapping the
     * selection.
     */
    private void setupLink(View linkButton) {
        ImageButton link = (ImageButton) linkButton;
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLinkDialog();
            }
        });
    }

    /**
     * The info button opens the HTML help dialog.
     */
    private void setupInfo(View infoButton) {
        ImageButton info = (ImageButton) infoButton;
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog();
            }
        });
    }

    /**
     * Asks for an address and wraps the current description selection in an anchor tag that uses
     * it. Because setCancelable is false, back and outside touches do not close it, only OK or
     * Cancel; an empty or whitespace-only address inserts nothing.
     */
    private void showLinkDialog()
    {
        descriptionEdit.getSelectionStart();
        descriptionEdit.getSelectionEnd();

        // Init AlertDialog
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);

        // Inflate dialog layout
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_link, null, false);
        final EditText linkEdit = (EditText) view.findViewById(R.id.edit);

        // Init dialog
        builder.setView(view);
        builder.setTitle(R.string.dialog_title);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                String link = linkEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(link))
                {
                    // Insert the link in editText
                    int selectionStart = Math.min(descriptionEdit.getSelectionStart(), descriptionEdit.getSelectionEnd());
                    int selectionEnd = Math.max(descriptionEdit.getSelectionStart(), descriptionEdit.getSelectionEnd());
                    String a1 = "<a href=\"";
                    String a2 = "\">";
                    CharSequence sequenceBefore = descriptionEdit.getText().subSequence(selectionStart, selectionEnd);
                    String sequenceAfter = a1 + link + a2 + sequenceBefore + "</a>";
                    try {
                        StringBuilder builder = new StringBuilder(descriptionEdit.getText());
                        builder.delete(selectionStart, selectionEnd);
                        builder.insert(selectionStart, sequenceAfter);
                        descriptionEdit.setText(builder.toString());
                        descriptionEdit.setSelection(Math.min(
                                a1.length() + link.length() + a2.length() + selectionEnd + "</a>".length(), builder.length()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Cancel leaves the description untouched.
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
