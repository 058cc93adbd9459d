/*
 * Shows an alert dialog for adding a new bookmark or renaming and recoloring an existing one,
 * stores the result through DatabaseHelper, and passes it to the host ComponentBox. show() starts
 * with a random color, or with the existing title and color in edit mode. Tapping the swatch opens
 * a color picker that writes back into the shared static selectedColor. The positive button's
 * listener is attached in onShow, so a blank name keeps the dialog open with an error instead of
 * closing it.
 */
package com.bravolor.mainmodel.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.ColorInt;
import android.support.annotation.IntDef;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bravolor.mainmodel.helper.Bookmark;
import com.bravolor.mainmodel.helper.ComponentBox;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.model.R;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SimpleBookmarkManager
{
    public static final int TYPE_NEW = 0;
    public static final int TYPE_EDIT = 1;

    /**
     * Lint-checked int constraint with source retention only: dialogType must be TYPE_NEW or
     * TYPE_EDIT.
     */
    @IntDef({TYPE_NEW, TYPE_EDIT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogType {  }

    public interface Listener
    {
        void onSave();
        void onCancel();
    }

    /**
     * Static, so every open dialog shares it. Each show() overwrites it, and the picker and save
     * handlers read it when they run.
     */
    private static int selectedColor;

    public static void show(final Activity activity, final @DialogType int dialogType, final Bookmark existingBookmark)
    {
        // The cast throws ClassCastException unless the activity implements ComponentBox.
        final ComponentBox componentBox = (ComponentBox)activity;
        final DatabaseHelper databaseHelper = DatabaseHelper.newInstance(activity, null);
        selectedColor = BookmarkManager.getRandomColor();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View rootView = activity.getLayoutInflater().inflate(R.layout.simple_bookmark_manager, null);
        builder.setView(rootView);
        
        final ImageView colorBox = (ImageView) rootView.findViewById(R.id.colorbox);
        
        final EditText text = (EditText) rootView.findViewById(R.id.bookmark_name);

        // A null bookmark in edit mode keeps the blank name and random color.
        if (dialogType == TYPE_EDIT && existingBookmark != null)
        {
            text.setText(existingBookmark.title);
            selectedColor = existingBookmark.color;
        }
        
        colorBox.setColorFilter(selectedColor);
        colorBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The picker opens at the current color with no alpha slider. Picking a color
                // updates selectedColor and retints the swatch; dismissing the picker changes
                // nothing.
                ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder().setShowAlphaSlider(false).setColor(selectedColor).create();
                colorPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener()
                {
                    @Override
                    public void onColorSelected(int dialogId, @ColorInt int color)
                    {
                        selectedColor = color;
                        colorBox.setColorFilter(selectedColor);
                    }

                    @Override
                    public void onDialogDismissed(int dialogId)
                    {
                    }
                });

                colorPickerDialog.show(activity.getFragmentManager(), "color-picker-dialog");
            }
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(R.string.add_bookmark);
        // A null listener is passed here and the real one is set in onShow. This keeps AlertDialog
        // from closing on every click, so validation can leave it open.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, dialogType == TYPE_NEW ? activity.getString(R.string.add) : activity.getString(R.string.action_update), (DialogInterface.OnClickListener) null);

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(final DialogInterface dialogInterface)
            {
                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new Button.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // A blank or whitespace-only name sets an error on the field and leaves
                        // the dialog open.
                        if (text.getText().toString().trim().isEmpty())
                            text.setError(activity.getString(R.string.action_empty_field_error));
                        else
                        {
                            if (dialogType == TYPE_NEW)
                            {
                                //Create bookmark
                                Bookmark bookmark = new Bookmark();
                                bookmark.title = text.getText().toString().trim();
                                bookmark.color = selectedColor;
                                bookmark.itemsCount = 0;
                                // Dates are epoch seconds cast to int; for example, 1,234,567 ms
                                // gives 1,234.
                                bookmark.createDate = (int) ( System.currentTimeMillis() / 1000);
                                bookmark.updateDate = (int) ( System.currentTimeMillis() / 1000);

                                int id = (int) databaseHelper.addBookmark(bookmark);
                                // A negative id from addBookmark leaves the dialog open and sends
                                // nothing to the host. Otherwise the id is set on the bookmark
                                // before the host receives it.
                                if (id >= 0)
                                {
                                    bookmark.id = id;

                                    // Add bookmark to drawer menu
                                    if (componentBox != null)
                                        componentBox.addBookmark(6, bookmark);

                                    dialogInterface.dismiss();
                                }
                            }
                            else if (dialogType == TYPE_EDIT)
                            {
                                // An unchanged title and color close the dialog without a database
                                // write. The title is compared without trimming.
                                if (text.getText().toString().equals(existingBookmark.title) && existingBookmark.color == selectedColor)
                                    dialogInterface.dismiss();
                                else
                                {
                                    //Create bookmark
                                    Bookmark bookmark = new Bookmark();
                                    bookmark.id = existingBookmark.id;
                                    bookmark.title = text.getText().toString().trim();
                                    bookmark.color = selectedColor;
                                    // Keeps the original id and creation time, and stamps a new
                                    // update time.
                                    bookmark.createDate = existingBookmark.createDate;
                                    bookmark.updateDate = (int) ( System.currentTimeMillis() / 1000);

                                    // Only a positive count from updateBookmark updates the host
                                    // and closes the dialog. Otherwise the dialog stays open.
                                    if (databaseHelper.updateBookmark(bookmark) > 0)
                                    {
                                        // Update bookmark to drawer menu
                                        if (componentBox != null)
                                            componentBox.updateBookmark(6, bookmark);
    
                                        dialogInterface.dismiss();
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
        
        alertDialog.show();
    }
}
