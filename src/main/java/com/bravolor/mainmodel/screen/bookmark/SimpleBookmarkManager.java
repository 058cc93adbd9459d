/*
 * Shows a dialog for creating a bookmark or editing an existing one's name and colour, saves the
 * result through DatabaseHelper and, after a successful save, sends an Action to the hosting
 * activity. show() seeds the colour with a random one for a new bookmark or the bookmark's own for
 * an edit. It then wires a colour picker that writes into the static selectedColor, and it
 * attaches the positive button's handler once the dialog is shown. Because selectedColor is static
 * and shared, each show() call resets it before anything reads it.
 */
package com.bravolor.mainmodel.screen.bookmark;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.IntDef;
import androidx.appcompat.app.AlertDialog;

import com.bravolor.mainmodel.helper.Action;
import com.bravolor.mainmodel.helper.ComponentBox;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.model.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

public class SimpleBookmarkManager {
    
    public static final int TYPE_NEW  = 0;
    public static final int TYPE_EDIT = 1;
    
    /**
     * Colour chosen in the open dialog, used both for the icon tint and for the saved bookmark;
     * overwritten at the start of every show() call.
     */
    private static int selectedColor = 0;
    
    @IntDef({TYPE_NEW, TYPE_EDIT}) public @interface DialogType {
    }
    
    /**
     * The context must implement ComponentBox or the cast on the next line throws
     * ClassCastException; bookmark is read only when dialogType is TYPE_EDIT.
     */
    public static void show( Activity context, @DialogType int dialogType, Bookmark bookmark ) {
        ComponentBox componentBox = ( ComponentBox ) context;
        DatabaseHelper db = DatabaseHelper.newInstance( context, null );
        // Random default for a new bookmark; in edit mode the block below replaces it with the
        // bookmark's stored colour.
        selectedColor = BookmarkManager.getRandomColor();
        final MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder( context );
        View dialogView = context.getLayoutInflater().inflate( R.layout.simple_bookmark_manager, null );
        alertDialog.setView( dialogView );
        
        final ImageView colorBox = dialogView.findViewById( R.id.colorbox );
        EditText bookmark_name = dialogView.findViewById( R.id.bookmark_name );
        
        if ( dialogType == TYPE_EDIT && bookmark != null ) {
            bookmark_name.setText( bookmark.title );
            selectedColor = bookmark.color;
        }
        
        colorBox.setColorFilter( selectedColor );
        colorBox.setOnClickListener( new View.OnClickListener() {
            public void onClick( View v ) {
                try {
                    // The picker opens on the current colour with the alpha slider hidden.
                    ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
                                                                .setShowAlphaSlider( false )
                                                                .setColor( selectedColor ).create();
                    dialog.setColorPickerDialogListener( new ColorPickerDialogListener() {
                        @Override
                        public void onColorSelected( int dialogId, int color ) {
                            // Updates the shared colour and the preview tint together so the save
                            // step reads what the user sees.
                            selectedColor = color;
                            colorBox.setColorFilter( selectedColor );
                        }
    
                        @Override
                        public void onDialogDismissed( int dialogId ) {
                        
                        }
                    } );
                    // The picker is shown as a fragment, so it needs the activity's support
                    // FragmentManager, reached again through the ComponentBox cast.
                    dialog.show( ( ( ComponentBox ) context ).getSupportFragmentManager(), "color-picker-dialog" );
                } catch ( Exception e ) {
                    // If the picker can't be built or shown, the error goes to Crashlytics and the
                    // colour stays unchanged.
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return;
                }
            }
        } );
    
        final AlertDialog dialog = alertDialog.create();
        dialog.setTitle( R.string.add_bookmark );
        // The button is added with a null listener; its real click handler is set in onShow so
        // that validation can keep the dialog open.
        dialog.setButton( AlertDialog.BUTTON_POSITIVE, ( dialogType == TYPE_NEW ) ? context.getString( R.string.add ) : context.getString( R.string.action_update ), ( DialogInterface.OnClickListener ) null );
        dialog.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow( final DialogInterface dialogInterface ) {
                // The positive button exists only after the dialog is shown, which is why its
                // handler is attached here and not before show().
                Button b = dialog.getButton( AlertDialog.BUTTON_POSITIVE );
                b.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View view ) {
                        // A name made only of whitespace counts as empty and gets an inline error,
                        // and the dialog stays open.
                        if ( bookmark_name.getText().toString().trim().isEmpty() ) {
                            bookmark_name.setError( context.getString( R.string.action_empty_field_error ) );
                        } else {
                            if ( dialogType == TYPE_NEW ) {
                                
                                Bookmark newBookmark = new Bookmark();
                                newBookmark.title = bookmark_name.getText().toString().trim();
                                newBookmark.color = selectedColor;
                                newBookmark.itemsCount = 0;
                                // Timestamps are stored as whole seconds since the epoch,
                                // truncated to int.
                                newBookmark.createDate = ( int ) ( System.currentTimeMillis() / 1000L );
                                newBookmark.updateDate = ( int ) ( System.currentTimeMillis() / 1000L );
    
                                int id = (int)db.addBookmark( newBookmark );
                                // A negative id counts as a failed insert; the dialog then stays
                                // open without a message.
                                if ( id >= 0 ) {
                                    newBookmark.id = id;
                                    if ( componentBox != null )
                                        componentBox.sendProcess( new Action.AddBookmark( 6, newBookmark ) );
    
                                    dialogInterface.dismiss();
                                }
                                
                            } else if ( dialogType == TYPE_EDIT ) {
                                
                                // The raw text is compared before trimming, so "Work " against a
                                // stored "Work" counts as a change, and the value saved is the
                                // trimmed "Work".
                                if ( bookmark_name.getText().toString().equals( bookmark.title ) && bookmark.color == selectedColor ) {
                                    dialogInterface.dismiss();
                                    return;
                                }
                                
                                // Only id, title, colour, createDate and updateDate are set on the
                                // object sent for update.
                                Bookmark newBookmark = new Bookmark();
                                newBookmark.id = bookmark.id;
                                newBookmark.title = bookmark_name.getText().toString().trim();
                                newBookmark.color = selectedColor;
                                newBookmark.createDate = bookmark.createDate;
                                newBookmark.updateDate = ( int ) ( System.currentTimeMillis() / 1000L );
    
                                // A result above zero means at least one row was updated;
                                // otherwise the dialog stays open.
                                if ( db.updateBookmark( newBookmark ) > 0 ) {
                                    if ( componentBox != null )
                                        componentBox.sendProcess( new Action.UpdateBookmark( 6, newBookmark ) );
    
                                    dialogInterface.dismiss();
                                }
                            }
                        }
                    }
                } );
            }
        } );
        
        dialog.show();
    }
    
    public interface Listener {
        void onCancel();
        
        void onSave();
    }
    
}
