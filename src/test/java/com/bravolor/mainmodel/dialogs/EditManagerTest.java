/*
 * Drives the edit dialog for "инсульт", which opens from description toolbar item 10 through
 * Pages. The tests edit, bold, save, then reopen and restore, and also bold a selection made right
 * to left. body looks up the description fragment on each call, and every wait polls it until the
 * saved or restored text appears.
 */
package com.bravolor.mainmodel.dialogs;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bravolor.mainmodel.AppLauncher;
import com.bravolor.mainmodel.MainActivity;
import com.bravolor.mainmodel.Pages;
import com.bravolor.model.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Editing a word's text (its converted body, made bold with the editor's button) from its description, then restoring the dictionary's own text. */
@RunWith(RobolectricTestRunner.class)
public class EditManagerTest {

    /**
     * Looks up the fragment anew on each call, because the description view can be replaced after
     * a save. It throws NullPointerException if no description fragment is shown.
     */
    private static TextView body(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(MainActivity.DESCRIPTION_TAG)
                .getView().findViewById(R.id.item_description);
    }

    @Test
    public void anEditedTextShowsAndRestoreBringsBackTheOriginal() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        Pages.pressToolbarItem(activity, "инсульт", 10);
        Dialog dialog = Pages.dialog(activity, "show_edit_manager").getDialog();
        // The word has never been edited yet, so there is nothing to restore.
        assertEquals(View.GONE, dialog.findViewById(R.id.restore_button).getVisibility());
        EditText text = dialog.findViewById(R.id.description_edit_text);
        // The editor gets the converted body: it contains the dictionary's text and no raw "[m1]"
        // markup. The text itself is the failure message.
        assertTrue(text.getText().toString(), text.getText().toString().contains("Острое нарушение") && !text.getText().toString().contains("[m1]"));
        text.setText("Своё описание");
        // Selects characters 0 to 4, which is "Своё".
        text.setSelection(0, 4);
        dialog.findViewById(R.id.bold).performClick();
        dialog.findViewById(R.id.save_button).performClick();
        AppLauncher.idleUntil(() -> body(activity).getText().toString().contains("Своё описание"));
        Spanned shown = (Spanned) body(activity).getText();
        // Exactly one StyleSpan means the bold markup was rendered once over the selected word.
        assertEquals(1, shown.getSpans(0, shown.length(), StyleSpan.class).length);

        Pages.pressToolbarItem(activity, "инсульт", 10);
        Dialog again = Pages.dialog(activity, "show_edit_manager").getDialog();
        // After a save, the same dialog offers restore.
        assertEquals(View.VISIBLE, again.findViewById(R.id.restore_button).getVisibility());
        again.findViewById(R.id.restore_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Restore asks for confirmation first; the line above accepts it, and only then does the
        // dictionary's text come back.
        AppLauncher.idleUntil(() -> body(activity).getText().toString().contains("Острое нарушение"));
        assertTrue(body(activity).getText().toString().contains("Острое нарушение"));
    }

    @Test
    public void aSelectionMadeRightToLeftIsMadeBold() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        Pages.pressToolbarItem(activity, "инсульт", 10);
        Dialog dialog = Pages.dialog(activity, "show_edit_manager").getDialog();
        EditText text = dialog.findViewById(R.id.description_edit_text);
        text.setText("Своё описание");
        // The selection anchor comes after its end here. The bold button must still wrap
        // characters 0 to 4, which gives the raw text asserted below.
        text.setSelection(4, 0);
        dialog.findViewById(R.id.bold).performClick();
        assertEquals("<b>Своё</b> описание", text.getText().toString());
    }
}
