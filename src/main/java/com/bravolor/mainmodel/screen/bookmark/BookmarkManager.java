/*
 * Lets the user choose, in a full-screen dialog, which bookmarks should hold the items whose ids
 * arrive in the arguments, and create new bookmarks along the way. onCreate loads all bookmarks
 * from DatabaseHelper on a background task and hands them to a BookmarkManagerAdapter. The
 * adapter's selection map is the shared state that create(), updateSaveButtonText() and apply()
 * read and write. apply() writes the chosen links to the database off the UI thread and posts each
 * change to the host activity as an Action through ComponentBox. It then notifies the Listener and
 * dismisses the dialog. In ADD_ITEM mode with a single item, bookmarks that already hold it start
 * selected, and saving can both add and remove links.
 */
package com.bravolor.mainmodel.screen.bookmark;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.fb.AnalyticHelper;
import com.bravolor.mainmodel.helper.Action;
import com.bravolor.mainmodel.helper.ComponentBox;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.DictItem;
import com.bravolor.mainmodel.others.GetItemsAsysn;
import com.bravolor.model.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves as its own adapter listener, click listener for the dialog's buttons, and color picker
 * listener.
 */
public class BookmarkManager extends DialogFragment implements BookmarkManagerAdapter.Listener, View.OnClickListener, ColorPickerDialogListener {

    Button saveButton;
    EditText bookmarkName;
    ImageView colorBox;
    /**
     * Color given to the next bookmark that create() makes; it starts random, the color picker
     * changes it, and it is redrawn at random after each creation.
     */
    int selectedColor;
    DatabaseHelper db;
    List<Bookmark> bookmarks;
    BookmarkManagerAdapter adapter;
    RecyclerView list;
    ComponentBox componentBox;
    /**
     * Ids of the items being bookmarked, read from the KEY_ID argument; stays null when no
     * arguments were given.
     */
    int[] items;
    ACTION_TYPE actionType;
    /**
     * Bookmarks that already held the single item when the dialog opened. It is filled only in
     * ADD_ITEM mode with exactly one item, stays null until the background load ends, and lets
     * apply() tell which links to add and which to delete.
     */
    List<Bookmark> itemBookmarks;

    public static String KEY_ID = "item_key_id";
    public static String KEY_ACTION_TYPE = "action_type";

    private BookmarkManager.Listener listener;

    public enum ACTION_TYPE {
        ADD_ITEM, ADD_ITEMS
    }

    public interface Listener {
        void onAcceptedEvent();
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        selectedColor = color;
        colorBox.setColorFilter(selectedColor);
    }

    public void setListener(BookmarkManager.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
    }

    /**
     * Both values travel in the arguments Bundle so they survive the fragment being recreated; the
     * action type is stored by its enum name and read back with valueOf in onCreate.
     */
    public static BookmarkManager newInstance(int[] bld_ids, ACTION_TYPE actionType) {

        BookmarkManager bookmarkManager = new BookmarkManager();
        Bundle b = new Bundle();
        b.putIntArray(KEY_ID, bld_ids);
        b.putString(KEY_ACTION_TYPE, actionType.toString());
        bookmarkManager.setArguments(b);
        return bookmarkManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        db = DatabaseHelper.newInstance(getActivity(), null);
        if (getArguments() != null) {
            items = getArguments().getIntArray(KEY_ID);
            // newInstance stores the enum's name, which valueOf maps back to the constant.
            actionType = ACTION_TYPE.valueOf(getArguments().getString(KEY_ACTION_TYPE));
        }

        // Runs the database reads off the UI thread, then builds the adapter in onPostExecute. The
        // dialog may or may not have been created by then, so both this path and onCreateDialog
        // attach the adapter when they can.
        new GetItemsAsysn() {
            @Override
            protected String doInBackground(String... strings) {
                bookmarks = db.getBookmarks();
                // a single item: bookmarks that already contain it come first
                if (actionType == ACTION_TYPE.ADD_ITEM && items != null && items.length == 1) {
                    itemBookmarks = db.getItemBookmarks(items[0]);
                    if (itemBookmarks.size() > 0) {
                        // Collections.sort is stable, so each group keeps the database order.
                        // Example: bookmarks [A, B, C] with the item already in C gives compare(A,
                        // C) = 1, so the result is [C, A, B].
                        Collections.sort(bookmarks, new Comparator<Bookmark>() {
                            @Override
                            public int compare(Bookmark a, Bookmark b) {
                                boolean a_depth = itemBookmarks.contains(a);
                                boolean b_depth = itemBookmarks.contains(b);
                                if (a_depth && b_depth) {
                                    return 0;
                                } else if (!a_depth && !b_depth) {
                                    return 0;
                                } else if (b_depth) {
                                    return 1;
                                } else if (a_depth) {
                                    return -1;
                                }
                                return 0;
                            }
                        });
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Skips everything once the fragment has left its activity, since the adapter
                // needs a context.
                if (getActivity() != null && bookmarks != null) {
                    adapter = new BookmarkManagerAdapter(getContext(), BookmarkManager.this, bookmarks);
                    adapter.setAddingModeEnabled(true);

                    // list is still null if onCreateDialog has not run yet; in that case
                    // onCreateDialog attaches this adapter itself.
                    if (list != null) {
                        list.setAdapter(adapter);
                    }

                    // Preselects the bookmarks that already hold the item, so saving without
                    // changes neither adds nor deletes anything.
                    if (itemBookmarks != null && itemBookmarks.size() > 0) {
                        for (Bookmark bookmark : itemBookmarks) {
                            adapter.getSelectedIds().put(bookmark.id, true);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    updateSaveButtonText();
                }
            }

        }.execute("");

        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.BOOKMARK_MANAGER, AnalyticHelper.ACTION.LAUNCH, getContext());
        super.onCreate(savedInstanceState);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View v = getActivity().getLayoutInflater().inflate(R.layout.bookmark_manager, null);

        Dialog dialog = new Dialog(getActivity());
        // The host activity must implement ComponentBox or this cast throws ClassCastException; it
        // receives every change as an Action.
        componentBox = (ComponentBox) getActivity();
        list = v.findViewById(R.id.recycler_view);
        colorBox = v.findViewById(R.id.colorbox);
        bookmarkName = v.findViewById(R.id.bookmark_name);
        saveButton = v.findViewById(R.id.button2);
        v.findViewById(R.id.button3).setOnClickListener(this);
        v.findViewById(R.id.create).setOnClickListener(this);
        v.findViewById(R.id.colorbox_layout).setOnClickListener(this);
        saveButton.setOnClickListener(this);
        list.setHasFixedSize(true);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);

        // Set only if the background load in onCreate finished first; otherwise onPostExecute
        // attaches it.
        if (adapter != null)
            list.setAdapter(adapter);
        // set color
        selectedColor = getRandomColor();
        colorBox.setColorFilter(selectedColor);

        // Does nothing until the adapter exists; onPostExecute calls it again.
        updateSaveButtonText();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);

        // Makes the dialog fill the screen instead of wrapping its content.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);

        }
        return dialog;
    }

    private void colorPicker() {

        final ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
                .setShowAlphaSlider(false)
                .setColor(selectedColor)
                .create();
        dialog.setColorPickerDialogListener(this);
        // Skips showing while the activity is finishing; any exception from show is recorded to
        // Crashlytics instead of being thrown.
        if (getActivity() != null && !getActivity().isFinishing()) {
            try {
                dialog.show(getActivity().getSupportFragmentManager(), "color-picker-dialog");
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * button3 closes without saving, button2 saves through apply(), create adds a bookmark at
     * once, and the color box opens the picker.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.colorbox_layout) {
            colorPicker();
        } else if (view.getId() == R.id.create) {
            create();
        } else if (view.getId() == R.id.button3) {
            this.dismiss();
        } else if (view.getId() == R.id.button2) {
            apply();
        }
    }

    /**
     * Appends the number of selected bookmarks to the save label, e.g. 3 selected gives the label
     * followed by " (3)"; with none selected only the label is shown.
     */
    private void updateSaveButtonText() {
        if (adapter != null && saveButton != null) {
            saveButton.setText(
                    adapter.getSelectedIds().size() == 0 ? getString(R.string.save) : getString(R.string.save) + " (" + +adapter.getSelectedIds().size() + ")"
            );
        }
    }

    /**
     * A name left in the field is first turned into a new, selected bookmark, so the writes below
     * include it without a separate create tap.
     */
    private void apply() {
        if (!bookmarkName.getText().toString().trim().isEmpty()) {
            create();
        }
        // ADD_ITEMS links every item to every selected bookmark and never removes links.
        if (actionType == ACTION_TYPE.ADD_ITEMS) {
            new GetItemsAsysn() {
                @Override
                protected String doInBackground(String... strings) {

                    boolean done = false;
                    // done turns true as soon as a selected id is found in bookmarks, even if the
                    // insert reports failure; only inserts that succeed are sent on. Example: 2
                    // items and 3 selected bookmarks make up to 6 inserts.
                    for (int item_id : items) {
                        List<BookmarkItem> bookmarkItems = new ArrayList<>();
                        for (int i = 0; i < adapter.getSelectedIds().size(); i++) {
                            int bkmID = adapter.getSelectedIds().keyAt(i);
                            int index = bookmarks.indexOf(new Bookmark(bkmID));
                            if (index >= 0) {
                                Bookmark bookmark = bookmarks.get(index);
                                BookmarkItem bookmarkItem = new BookmarkItem();
                                bookmarkItem.bookmark = bookmark;
                                bookmarkItem.item = new DictItem(item_id);
                                if (db.addBookmarkWithItem(bookmarkItem)) {
                                    bookmarkItems.add(bookmarkItem);
                                }
                                done = true;
                            }
                        }
                        // Send Process to Interface!!
                        for (final BookmarkItem bookmarkItem : bookmarkItems) {
                            // doInBackground runs off the UI thread, so each Action is posted to
                            // the activity's UI thread; if the fragment is detached, the Action is
                            // dropped.
                            Activity activity = getActivity();
                            if (activity != null)
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (componentBox != null && bookmarkItem != null) {
                                        componentBox.sendProcess(
                                                new Action.AddBookmarkItem(
                                                        6,
                                                        bookmarkItem
                                                ));
                                    }
                                }
                            });
                        }
                    }

                    // A non-null result tells onPostExecute to show the success message; the
                    // listener is notified and the dialog dismissed either way.
                    if (done) {
                        return " ";
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(String s) {
                    if (s != null && getContext() != null) {
                        Toast.makeText(getContext(), R.string.messages_successfully_added,
                                Toast.LENGTH_SHORT).show();
                        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.BOOKMARK, AnalyticHelper.ACTION.ADD_ITEMS, getContext());
                    }
                    if (listener != null) {
                        listener.onAcceptedEvent();
                    }
                    dismiss();
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        } else if (actionType == ACTION_TYPE.ADD_ITEM) {
            // Needs the background load to have finished: without itemBookmarks or the adapter,
            // nothing is saved and the dialog stays open.
            if (itemBookmarks != null && adapter != null) {
                if (items != null && items.length == 1) {
                    new GetItemsAsysn() {
                        @Override
                        protected String doInBackground(String... strings) {

                            int item_id = items[0];
                            boolean done = false;
                            List<BookmarkItem> newBookmarkItems = new ArrayList<>();

                            // Add Item
                            for (int i = 0; i < adapter.getSelectedIds().size(); i++) {
                                int bkmID = adapter.getSelectedIds().keyAt(i);
                                // Only selected bookmarks that did not already hold the item get a
                                // new link.
                                if (!itemBookmarks.contains(new Bookmark(bkmID))) {
                                    int index = bookmarks.indexOf(new Bookmark(bkmID));
                                    if (index >= 0) {
                                        Bookmark bookmark = bookmarks.get(index);
                                        BookmarkItem bookmarkItem = new BookmarkItem();
                                        bookmarkItem.bookmark = bookmark;
                                        bookmarkItem.item = new DictItem(item_id);
                                        if (db.addBookmarkWithItem(bookmarkItem)) {
                                            done = true;
                                            newBookmarkItems.add(bookmarkItem);
                                        }
                                    }

                                }
                            }
                            for (final BookmarkItem bookmarkItem : newBookmarkItems) {
                                if (getActivity() != null)
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (componentBox != null && bookmarkItem != null) {
                                                componentBox.sendProcess(
                                                        new Action.AddBookmarkItem(
                                                                6,
                                                                bookmarkItem
                                                        ));
                                            }
                                        }
                                    });
                            }
                            // Delete Item
                            for (final Bookmark bookmark : itemBookmarks) {
                                // A bookmark that held the item but is no longer in the selection
                                // map loses the link, because get returns false for missing keys.
                                // The Action is sent only when a row was actually deleted.
                                if (!adapter.getSelectedIds().get(bookmark.id)) {
                                    if (db.deleteBookmarkItem(bookmark.id, item_id) > 0) {
                                        if (getActivity() != null)
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (componentBox != null) {
                                                        componentBox.sendProcess(
                                                                new Action.DeleteBookmarkItem(
                                                                        6,
                                                                        bookmark.id,
                                                                        item_id
                                                                ));
                                                    }
                                                }
                                            });
                                        done = true;
                                    }
                                }
                            }

                            // Example: deselecting one of two bookmarks that held the item, with
                            // nothing new selected, deletes one link and returns non-null.
                            if (done) {
                                return " ";
                            }

                            return null;
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            if (s != null && getContext() != null) {
                                Toast.makeText(getContext(), R.string.messages_successfully_saved,
                                        Toast.LENGTH_SHORT).show();
                                AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.BOOKMARK, AnalyticHelper.ACTION.ADD_ITEM, getContext());
                            }
                            if (listener != null)
                                listener.onAcceptedEvent();
                            // dismiss() can throw IllegalStateException once the fragment's state
                            // has been saved; that is ignored here.
                            try {
                                dismiss();
                            } catch (Exception e) {

                            }

                        }

                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                }
            }

        }


    }

    /**
     * Shows an error on the name field if it is blank. Otherwise it stores a bookmark and puts it
     * at the top of the list, selected.
     */
    private void create() {
        if (bookmarkName.getText().toString().trim().isEmpty()) {
            bookmarkName.setError(getString(R.string.action_empty_field_error));
            return;
        }

        Bookmark bkm = new Bookmark();
        bkm.title = bookmarkName.getText().toString().trim();
        bkm.color = selectedColor;
        // The row starts selected, so its preview count shows the one item about to be added.
        bkm.itemsCount = 1;
        // Creation time in whole seconds since the epoch.
        bkm.createDate = (int) (System.currentTimeMillis() / 1000);
        // A negative id means the insert failed; the list and selection are then left untouched.
        int bkmID = (int) db.addBookmark(bkm);
        if (bkmID < 0) return;
        bkm.id = bkmID;


        // Add Manager Row
        bookmarks.add(0, bkm);
        // bookmarks is the same list the adapter shows, so the insert above plus
        // notifyItemInserted(0) below adds the row.
        list.scrollToPosition(0);
        adapter.getSelectedIds().put(bkm.id, true);
        updateSaveButtonText();
        adapter.notifyItemInserted(0);

        if (componentBox != null) {
            // The pages get a copy without the count above: they count the words as they are saved.
            Bookmark added = new Bookmark(bkm.id);
            added.title = bkm.title;
            added.color = bkm.color;
            added.createDate = bkm.createDate;
            componentBox.sendProcess(new Action.AddBookmark(6, added));
        }
        // Clears the form and draws a fresh random color so the next bookmark starts anew.
        bookmarkName.setText("");
        selectedColor = getRandomColor();
        colorBox.setColorFilter(selectedColor);
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.BOOKMARK, AnalyticHelper.ACTION.NEW, getContext());

    }

    /**
     * Math.random()*100 lies in [0, 100), and the remainder by the array length is below that
     * length, so the cast always yields a valid index. Example: with 19 colors, 57.3 % 19 = 0.3
     * gives index 0.
     */
    public static int getRandomColor() {
        double rd = (Math.random() * 100) % ColorPickerDialog.MATERIAL_COLORS.length;
        return ColorPickerDialog.MATERIAL_COLORS[(int) rd];
    }

    @Override
    public void onBookmarkClicked(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position) {
        // Runs after every row toggle so the save label keeps the selection count.
        updateSaveButtonText();
    }
}
