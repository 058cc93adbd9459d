/*
 * Dialog for adding, editing or removing the note attached to one dictionary item. newInstance
 * stores the item id in the arguments. onCreate looks up an existing note for that id and picks
 * ADD if none is found and UPDATE otherwise. onCreateDialog builds a full-screen dialog, fills in
 * the fields for UPDATE, hides the remove button for ADD and forces the keyboard open. Button taps
 * go through onClick to save or remove, which write to the database, show a toast, notify Listener
 * and close the dialog on success. The listener is called without a null check, so setListener
 * must run before any save or removal succeeds.
 */
package com.bravolor.mainmodel.screen.note;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.bravolor.mainmodel.fb.AnalyticHelper;
import com.bravolor.mainmodel.helper.ComponentBox;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.model.R;

public class NoteManager extends DialogFragment implements View.OnClickListener {
    public static String KEY_ACTION_TYPE = "action_type";
    /**
     * Argument key under which newInstance stores the item id.
     */
    public static String KEY_ID = "item_key_id";
    ACTION_TYPE actionType;
    EditText editText;
    Button saveButton;
    Button removeButton;
    RadioGroup radioGroup;
    RadioButton radioButtonOnTop;
    RadioButton radioButtonOnBottom;
    ComponentBox componentBox;
    DatabaseHelper db;
    /**
     * Item id from the arguments; it stays 0 when no arguments are set. It is used both for the
     * lookup and as the itemId of a newly added note.
     */
    int itemId;
    NoteItem noteItem;
    private Listener listener;

    /**
     * Anything other than the top button being checked gives POSITION_ON_BOTTOM, including the
     * case where nothing is checked and the group returns -1.
     */
    private int getSelectedPosition() {
        return (this.radioButtonOnTop.getId() == this.radioGroup.getCheckedRadioButtonId()) ? NoteItem.POSITION_ON_TOP : NoteItem.POSITION_ON_BOTTOM;
    }

    public static NoteManager newInstance(int id) {
        NoteManager noteManager = new NoteManager();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ID, id);
        noteManager.setArguments(bundle);
        return noteManager;
    }

    /**
     * Deletes by the note's own id after confirmation. On failure the dialog stays open with an
     * error toast. It is reachable only in UPDATE, because the remove button is invisible for ADD.
     */
    private void remove() {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (db.removeNote(noteItem.getId())) {
                    Toast.makeText(getContext(), R.string.messages_successfully_removed, Toast.LENGTH_SHORT).show();
                    listener.noteRemoved(noteItem);
                    AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.NOTE_MANAGER, AnalyticHelper.ACTION.REMOVE, getContext());
                    dismiss();
                } else {
                    Toast.makeText(getContext(), R.string.error_occurs, Toast.LENGTH_SHORT).show();
                }
            }
        };
        Helper.promptConfirmationDialog(R.string.action_confirmation_dialog_message, 0, getContext(), true, false, onClickListener);
    }

    private void save() {
        // Text that is blank after trimming is rejected with a field error. Any other text is
        // stored trimmed.
        if (editText.getText().toString().trim().isEmpty()) {
            editText.setError(getString(R.string.action_empty_field_error));
            return;
        }
        if (actionType == ACTION_TYPE.UPDATE) {
            if (noteItem == null) {
                return;
            }
            // When nothing has changed, the dialog closes with no database write, listener call or
            // analytics event. The input is trimmed before the comparison, but the stored note is
            // not.
            if (noteItem.getNote().equals(editText.getText().toString().trim()) && noteItem.getPosition() == getSelectedPosition()) {
                // if nothing changed, do not save
                dismiss();
                return;
            }
            // A fresh object is sent rather than the loaded one. Its createdDate stays -1 and
            // dictItem stays null, and noteUpdated receives it in that form.
            NoteItem updateItem = new NoteItem();
            updateItem.setId(noteItem.getId());
            updateItem.setItemId(noteItem.getItemId());
            updateItem.setNote(editText.getText().toString().trim());
            updateItem.setPosition(getSelectedPosition());
            // Seconds since the epoch, narrowed to int.
            updateItem.setUpdateDate((int) (System.currentTimeMillis() / 1000L));
            if (db.updateNote(updateItem)) {
                Toast.makeText(getContext(), R.string.messages_successfully_saved, Toast.LENGTH_SHORT).show();
                listener.noteUpdated(updateItem);
                AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.NOTE_MANAGER, AnalyticHelper.ACTION.UPDATE, getContext());
                dismiss();
            } else {
                Toast.makeText(getContext(), R.string.error_occurs, Toast.LENGTH_SHORT).show();
            }
        }
        // Not an else branch, but actionType never changes inside the UPDATE branch, so at most
        // one of the two branches runs.
        if (actionType == ACTION_TYPE.ADD) {
            NoteItem newItem = new NoteItem();
            newItem.setItemId(itemId);
            newItem.setNote(editText.getText().toString().trim());
            newItem.setPosition(getSelectedPosition());
            newItem.setUpdateDate((int) (System.currentTimeMillis() / 1000L));
            // A new note's created and updated times are the same second.
            newItem.setCreatedDate(newItem.getUpdateDate());
            if (db.addNote(newItem)) {
                Toast.makeText(getContext(), R.string.messages_successfully_saved, Toast.LENGTH_SHORT).show();
                listener.noteAdded(newItem);
                AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.NOTE_MANAGER, AnalyticHelper.ACTION.ADD, getContext());
                dismiss();
            } else {
                Toast.makeText(getContext(), R.string.error_occurs, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void dismiss() {
        // Hides the keyboard that onCreateDialog forced open. This requires the fragment to still
        // be attached, because getActivity is used.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        super.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Closing by back key or touching outside also hides the keyboard forced open in onCreateDialog.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        super.onCancel(dialog);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button1) {
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.NOTE_MANAGER, AnalyticHelper.ACTION.CANCEL, getContext());
            dismiss();
        } else if (v.getId() == saveButton.getId()) {
            save();
        } else if (v.getId() == removeButton.getId()) {
            remove();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The database is opened before the lookup so the mode can be decided here. Because the
        // lookup is by item id, each item has at most one note in this dialog.
        db = DatabaseHelper.newInstance(getActivity(), null);
        Bundle args = getArguments();
        if (args != null) {
            itemId = args.getInt(KEY_ID);
        }
        noteItem = db.getItemNote(itemId);
        actionType = (noteItem == null) ? ACTION_TYPE.ADD : ACTION_TYPE.UPDATE;
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.NOTE_MANAGER, AnalyticHelper.ACTION.LAUNCH, getContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent, because the Dialog created below hosts the view.
        View content = getActivity().getLayoutInflater().inflate(R.layout.note_manager, null);
        // The hosting activity must implement ComponentBox, or this cast throws.
        componentBox = (ComponentBox) getActivity();
        editText = (EditText) content.findViewById(R.id.edit_text);
        saveButton = (Button) content.findViewById(R.id.button2);
        removeButton = (Button) content.findViewById(R.id.button3);
        radioGroup = content.findViewById(R.id.radio_group);
        radioButtonOnTop = content.findViewById(R.id.radio_button_on_top);
        radioButtonOnBottom = content.findViewById(R.id.radio_button_on_bottom);

        content.findViewById(R.id.button1).setOnClickListener(this);
        saveButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);

        // The default labels are replaced only when the array has exactly two entries.
        String[] positions = getResources().getStringArray(R.array.note_positions);
        if (positions.length == 2) {
            radioButtonOnTop.setText(positions[0]);
            radioButtonOnBottom.setText(positions[1]);
        }

        // INVISIBLE rather than GONE keeps the space the remove button would take in the layout.
        if (actionType == ACTION_TYPE.ADD) {
            removeButton.setVisibility(View.INVISIBLE);
        } else if (actionType == ACTION_TYPE.UPDATE && noteItem != null) {
            // Both buttons are set from the stored position. A stored value other than 0 or 1
            // leaves neither checked, and getSelectedPosition then yields POSITION_ON_BOTTOM.
            radioButtonOnTop.setChecked(noteItem.getPosition() == NoteItem.POSITION_ON_TOP);
            radioButtonOnBottom.setChecked(noteItem.getPosition() == NoteItem.POSITION_ON_BOTTOM);
            editText.setText(noteItem.getNote());
            // Puts the cursor after the existing text.
            editText.setSelection(editText.getText().length());
        }
        editText.setVisibility(View.VISIBLE);
        editText.requestFocus();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The keyboard is shown forcibly, which is why dismiss and onCancel hide it explicitly.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        // A touch outside cancels the dialog through onCancel, not dismiss.
        dialog.setCanceledOnTouchOutside(true);
        // Stretches the dialog window to fill the screen in both directions.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public enum ACTION_TYPE { ADD, UPDATE }

    public interface Listener {
        void noteAdded(NoteItem noteItem);
        void noteUpdated(NoteItem noteItem);
        void noteRemoved(NoteItem noteItem);
    }

}
