/*
 * Robolectric tests for notes written from a word's description. Toolbar item 3 opens the dialog
 * tagged "note_manager". The first test saves a note placed on top and expects it both above the
 * word's text and on the notes tab. The second test submits a note of spaces only and expects the
 * dialog to stay open with an error, with nothing saved to the database.
 */
package com.bravolor.mainmodel.screen.note;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.AppLauncher;
import com.bravolor.mainmodel.MainActivity;
import com.bravolor.mainmodel.Pages;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.FragmentConnection;
import com.bravolor.mainmodel.pages.PageDescription;
import com.bravolor.model.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Notes written on a word from its description: shown above the word's text and listed on the notes tab. */
@RunWith(RobolectricTestRunner.class)
public class PageNoteTest {

    @Test
    public void aNoteSetAboveTheWordShowsThereAndOnTheNotesTab() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        FragmentConnection page = Pages.openTab(activity, Configuration.NOTE_PAGE_ID);
        // pressToolbarItem returns the description page, which is used below to find the note's
        // place on top.
        PageDescription description = Pages.pressToolbarItem(activity, "инсульт", 3);
        Dialog dialog = Pages.dialog(activity, "note_manager").getDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("Моя заметка");
        ((RadioButton) dialog.findViewById(R.id.radio_button_on_top)).setChecked(true);
        dialog.findViewById(R.id.button2).performClick();

        TextView top = description.getView().findViewById(R.id.item_note_top_text);
        AppLauncher.idleUntil(() -> top.getText().toString().contains("Моя заметка"));
        assertTrue(top.getText().toString().contains("Моя заметка"));
        // Closes the description so the notes tab's list can be checked.
        activity.hideDescriptionView(null);
        RecyclerView notes = page.getView().findViewById(R.id.recycler_view);
        AppLauncher.idleUntil(() -> Pages.withText(notes, "Моя заметка") != null);
        // The notes tab lists the note together with its word's title.
        assertNotNull(Pages.withText(notes, "инсульт"));
        assertNull(Pages.withText(notes, "1969"));
    }

    @Test
    public void aBlankNoteIsRefused() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        Pages.pressToolbarItem(activity, "инсульт", 3);
        DialogFragment manager = Pages.dialog(activity, "note_manager");
        EditText text = manager.getDialog().findViewById(R.id.edit_text);
        // Only spaces are entered, so the note counts as blank.
        text.setText("   ");
        manager.getDialog().findViewById(R.id.button2).performClick();
        assertNotNull(text.getError());
        // The refused dialog stays open, so the user can fix the text.
        assertTrue(manager.getDialog().isShowing());
        int itemId = DatabaseHelper.newInstance(activity, null).getItem("инсульт", false, false).id;
        // Nothing is stored: the word has no note and the total note count is 0.
        assertNull(DatabaseHelper.newInstance(activity, null).getItemNote(itemId));
        assertEquals(0, DatabaseHelper.newInstance(activity, null).getNotesCount());
    }
}
