package com.bravolor.mainmodel.screen.export;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioButton;

import com.bravolor.mainmodel.AppLauncher;
import com.bravolor.mainmodel.MainActivity;
import com.bravolor.mainmodel.Pages;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.model.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notes tab exports the notes to the text file the user picks. */
@RunWith(RobolectricTestRunner.class)
public class ExportDialogTest {

    @Test
    public void notesAreWrittenAsUtf8ToThePickedFile() throws Exception {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        Pages.pressToolbarItem(activity, "инсульт", 3);
        Dialog note = Pages.dialog(activity, "note_manager").getDialog();
        ((EditText) note.findViewById(R.id.edit_text)).setText("Заметка для экспорта");
        note.findViewById(R.id.button2).performClick();
        activity.hideDescriptionView(null);

        Pages.openTab(activity, Configuration.NOTE_PAGE_ID);
        com.bravolor.mainmodel.UserSteps.menu(activity, R.id.menu_note_items_export);
        Dialog export = Pages.dialog(activity, "export_dialog").getDialog();
        ((RadioButton) export.findViewById(R.id.note_button)).setChecked(true);
        assertTrue(!((RadioButton) export.findViewById(R.id.favorite_button)).isChecked());
        export.findViewById(R.id.export_button).performClick();

        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        assertTrue(picker.intent.getStringExtra(Intent.EXTRA_TITLE).endsWith(".txt"));
        File file = File.createTempFile("export", ".txt");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppLauncher.idleUntil(() -> file.length() > 0 && activity.getSupportFragmentManager().findFragmentByTag("progress_dialog") == null);

        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.startsWith("инсульт\nЗаметка для экспорта\n"));
    }
}
