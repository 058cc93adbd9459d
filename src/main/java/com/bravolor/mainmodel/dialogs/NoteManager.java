/*
 * A dialog fragment for adding, editing or deleting one text note with a top or bottom position.
 * onCreate looks up a note by the id passed to newInstance and picks ADD mode when none is found,
 * UPDATE mode otherwise. onCreateDialog builds the full-screen view, fills it from the found note,
 * and routes the three buttons to onClick. Saving or removing writes through DatabaseHelper, shows
 * a toast, reports the change to the registered Listener and closes the dialog, while dismiss also
 * hides the keyboard that onCreateDialog forced open.
 */
package com.bravolor.mainmodel.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bravolor.mainmodel.helper.ComponentBox;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.helper.NoteItem;
import com.bravolor.model.R;

public class NoteManager extends DialogFragment implements View.OnClickListener
{
	public static String KEY_ID = "item_key_id", KEY_ACTION_TYPE = "action_type";
	public  enum ACTION_TYPE
	{
		ADD, UPDATE
	}

	Button saveButton, removeButton;
	EditText editText;
	RadioGroup positionGroup;
	RadioButton topRadioButton, bottomRadioButton;

	ACTION_TYPE actionType;
	ComponentBox host;
	DatabaseHelper databaseHelper;

	NoteItem currentNote;
	int itemId;

	/**
	 * The id goes into the fragment's argument bundle, so onCreate can read it back when the
	 * fragment is recreated.
	 */
	public static NoteManager newInstance(int noteId)
	{
		NoteManager manager = new NoteManager();
		Bundle bundle = new Bundle();
		 bundle.putInt(KEY_ID, noteId);
		manager.setArguments(bundle);
		return  manager;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		databaseHelper = DatabaseHelper.newInstance(getActivity(), null);
		if (getArguments() != null)
		{
			// With no arguments itemId stays 0, and that 0 is then used for the lookup.
			itemId = getArguments().getInt(KEY_ID);
		}

		// The same int serves two roles: it is the key for finding an existing note here, and in
		// ADD mode it becomes the new note's item id in save.
		currentNote = databaseHelper.getItemNote(itemId);
		actionType = (currentNote == null) ? ACTION_TYPE.ADD : ACTION_TYPE.UPDATE;

		super.onCreate(savedInstanceState);
	}

	private Listener listener;

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {



		LayoutInflater inflater =  getActivity().getLayoutInflater();
		View v = inflater.inflate(R.layout.note_manager, null);

		host = (ComponentBox) getActivity();

		editText = (EditText) v.findViewById(R.id.edit_text);
		saveButton = ((Button) v.findViewById(R.id.button2));
		removeButton = ((Button) v.findViewById(R.id.button3));
		positionGroup = ((RadioGroup) v.findViewById(R.id.radio_group));
		topRadioButton = ((RadioButton) v.findViewById(R.id.radio_button_on_top));
		bottomRadioButton = ((RadioButton) v.findViewById(R.id.radio_button_on_bottom));

		v.findViewById(R.id.button1).setOnClickListener(this);
		saveButton.setOnClickListener(this);
		removeButton.setOnClickListener(this);

		String [] positions = getResources().getStringArray(R.array.note_positions);
		// The two labels are set only when the array holds exactly two entries; otherwise the
		// radio buttons keep the layout's own text.
		if (positions.length == 2)
		{
			topRadioButton.setText(positions[0]);
			bottomRadioButton.setText(positions[1]);
		}

		if (actionType == ACTION_TYPE.ADD)
		{
			// In ADD mode there is nothing to delete, so the remove button is hidden and takes no
			// clicks.
			removeButton.setVisibility(View.INVISIBLE);
		}
		else
		{
			if (actionType == ACTION_TYPE.UPDATE && currentNote != null)
			{
				// Position 0 checks the top button and 1 checks the bottom one; any other stored
				// value leaves both unchecked.
				topRadioButton.setChecked(currentNote.getPosition() == 0);
				bottomRadioButton.setChecked(currentNote.getPosition() == 1);

				editText.setText(currentNote.getNote());
				// Places the cursor after the last character of the loaded text.
				editText.setSelection(editText.getText().length());
			}
		}

		editText.setVisibility(View.VISIBLE);
		editText.requestFocus();
		((InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE))
				.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);

		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(true);
		// Stretches the dialog window to fill the screen in both directions.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		return dialog;
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button1)
		{
			Helper.trackEvent("Note", "Cancel", "");
			dismiss();
		}
		else
			if (v.getId() == saveButton.getId())
			{
				save();
			}
			else
			if (v.getId() == removeButton.getId())
			{
				remove();
			}
	}

	private void save() {

		// A blank or whitespace-only entry only shows a field error; the dialog stays open and
		// nothing is written.
		if (editText.getText().toString().trim().isEmpty())
		{
			editText.setError(getString(R.string.action_empty_field_error));
		}
		else
		{
			if (actionType == ACTION_TYPE.UPDATE)
			{
				if (currentNote == null)
				{
					return;
				}

				// If the trimmed text and the position both match the stored note, the dialog
				// closes without a database write.
				if (currentNote.getNote().equals(editText.getText().toString().trim()) && currentNote.getPosition() == getSelectedPosition() )
				{
					dismiss();
				}
				else
				{
					NoteItem note = new NoteItem();
					note.setId(currentNote.getId());
					note.setItemId(currentNote.getItemId());
					note.setNote(editText.getText().toString().trim());
					note.setPosition(getSelectedPosition());
					// The timestamp is in whole seconds: 1,700,000,000,123 ms divided by 1000
					// gives 1,700,000,000.
					note.setUpdateDate((int)((System.currentTimeMillis()) / 1000L));

					if (databaseHelper.updateNote(note))
					{
						Toast.makeText(getContext(), R.string.messages_successfully_saved, Toast.LENGTH_SHORT).show();
						// setListener must have been called before this point, because the
						// callback is invoked with no null check.
						listener.noteUpdated(note);
						dismiss();
					}
					else
					{
						Toast.makeText(getContext(), R.string.error_occurs, Toast.LENGTH_SHORT).show();
					}
				}
			}

			if (actionType == ACTION_TYPE.ADD)
			{
				NoteItem note = new NoteItem();
				note.setItemId(itemId);
				note.setNote(editText.getText().toString().trim());
				note.setPosition(getSelectedPosition());
				note.setUpdateDate((int)((System.currentTimeMillis()) / 1000L));

				if (databaseHelper.addNote(note))
				{
					Toast.makeText(getContext(), R.string.messages_successfully_saved, Toast.LENGTH_SHORT).show();
					listener.noteAdded(note);
					dismiss();
				}
				else
				{
					Toast.makeText(getContext(), R.string.error_occurs, Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	// 0 = on top, 1 = on bottom
	private int getSelectedPosition()
	{
		// Any checked id other than the top button's gives 1, including -1 when nothing is
		// checked.
		return (topRadioButton.getId() == positionGroup.getCheckedRadioButtonId() ? 0 : 1);
	}

	private void remove()
	{
		// The note is deleted only after the user confirms, and it is looked up by the id of the
		// note loaded in onCreate.
		Helper.promptConfirmationDialog(R.string.action_confirmation_dialog_message, 0, getContext(), true, false, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (databaseHelper.removeNote(currentNote.getId()))
				{
					Toast.makeText(getContext(), R.string.messages_successfully_removed, Toast.LENGTH_SHORT).show();
					listener.noteRemoved(currentNote);
					dismiss();
				}
				else
				{
					Toast.makeText(getContext(), R.string.error_occurs, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
	}

	@Override
	public void dismiss()
	{
		((InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(editText.getWindowToken(), 0);

		super.dismiss();
	}

	public interface Listener
	{
		void noteUpdated(NoteItem note);
		void noteAdded(NoteItem note);
		void noteRemoved( NoteItem note);
	}

}
