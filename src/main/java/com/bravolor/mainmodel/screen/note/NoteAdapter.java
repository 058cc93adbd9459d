/*
 * Binds a list of NoteItem entries to RecyclerView rows, showing each note's text, the linked
 * dictionary entry's title, a creation date relative to today, and an optional category, flag and
 * selection checkbox. The adapter holds the note list and a separate selection list of
 * NoteItemHolder values, which are matched by note id only. Row click, long press, checkbox tap
 * and confirmed delete are all reported through Listener. toggleSelectionItem and removeSelection
 * change the selection from outside. Deleting removes the note from the shared list only when the
 * listener reports success. The title text appearance is read from Configuration in the
 * constructor and in updateStyle, and each row reapplies it only when it has changed.
 */
package com.bravolor.mainmodel.screen.note;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.thirdparty.FlagKit;
import com.bravolor.model.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Listener listener;
    private List<NoteItem> noteItems;
    /**
     * Selected rows. Because NoteItemHolder equality uses only the id, a lookup holder built from
     * just an id finds the stored entry, and adding the same id twice leaves two equal entries.
     */
    private List<NoteItemHolder> mSelectedItemsIds;
    /**
     * Style resource for the note title. It is refreshed only by updateStyle and is handed to each
     * row on bind.
     */
    private int textAppereance;

    public NoteAdapter(Context context, Listener listener, List<NoteItem> noteItems) {
        this.context = context;
        this.listener = listener;
        this.noteItems = noteItems;
        mSelectedItemsIds = new ArrayList<>();
        textAppereance = Configuration.getTextAppearance(context);
    }

    /**
     * Restyles the row through the checkbox and view stored in the holder, without notifying the
     * adapter. 0x14000000 is black at alpha 0x14, which is 20/255, about 8% opacity; 0x00000000 is
     * fully transparent.
     */
    private void selectView(NoteItemHolder holder, boolean value) {
        if (value) {
            mSelectedItemsIds.add(holder);
            holder.checkBox.setChecked(true);
            holder.view.setBackgroundColor(0x14000000);
        } else {
            mSelectedItemsIds.remove(holder);
            holder.checkBox.setChecked(false);
            holder.view.setBackgroundColor(0x00000000);
        }
    }

    @Override
    public int getItemCount() {
        return noteItems.size();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live list itself, so callers see later toggles. After removeSelection swaps in a
     * new list, a reference obtained earlier no longer tracks the selection.
     */
    public List<NoteItemHolder> getSelectedIds() {
        return mSelectedItemsIds;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        NoteAdapter.ItemViewHolder holderItemTemp = (NoteAdapter.ItemViewHolder) holder;
        final NoteItem noteItem = noteItems.get(position);

        holderItemTemp.editedIcon.setVisibility((noteItem.dictItem.isEdited) ? View.VISIBLE : View.GONE);
        holderItemTemp.addedIcon.setVisibility((noteItem.dictItem.isAdded) ? View.VISIBLE : View.GONE);
        // The category row is shown only when category mode is on and the entry has a category;
        // otherwise it is hidden so recycled rows don't keep an old title.
        if (Configuration.isCategoryModeEnabled(context) && noteItem.dictItem.categoryItem != null) {
            holderItemTemp.categoryLayout.setVisibility(View.VISIBLE);
            holderItemTemp.categoryTitle.setText(noteItem.dictItem.categoryItem.title);
        } else {
            holderItemTemp.categoryLayout.setVisibility(View.GONE);
        }

        // The displayed number is 1-based: position 0 shows "1".
        holderItemTemp.number.setText(position + 1 + "");
        holderItemTemp.title.setEllipsize(TextUtils.TruncateAt.END);
        holderItemTemp.title.setMaxLines(2);
        // Newlines become spaces so that the two-line ellipsized preview holds more text. getNote
        // must not be null here, or replace throws.
        String prepared = noteItem.getNote().replace("\n", " ");
        holderItemTemp.title.setText(prepared);

        holderItemTemp.dictItemtitle.setEllipsize(TextUtils.TruncateAt.END);
        holderItemTemp.dictItemtitle.setMaxLines(2);
        holderItemTemp.dictItemtitle.setText(Helper.fromHtml(noteItem.dictItem.title));

        // createdDate is in seconds (NoteManager stores currentTimeMillis / 1000), so it is
        // widened to long before multiplying. In int, 1,700,000,000 × 1000 would overflow. The
        // default of -1 becomes -1000 ms, a date just before 1970, which later falls into the
        // full-date format.
        long dv = noteItem.getCreatedDate() * ((long) 1000);// its need to be in milisecond
        long milliseconds = System.currentTimeMillis();

        Date df = new Date(dv);
        Calendar mCalendar_temp = Calendar.getInstance();
        mCalendar_temp.setTime(df);

        Date df2 = new Date(milliseconds);
        Calendar mCalendar_temp2 = Calendar.getInstance();
        mCalendar_temp2.setTime(df2);

        int tempYear = mCalendar_temp.get(Calendar.YEAR);
        int tempMonth = mCalendar_temp.get(Calendar.MONTH);
        int tempDayOfMonht = mCalendar_temp.get(Calendar.DAY_OF_MONTH);

        int tempYear2 = mCalendar_temp2.get(Calendar.YEAR);
        int tempMonth2 = mCalendar_temp2.get(Calendar.MONTH);
        int tempDayOfMonht2 = mCalendar_temp2.get(Calendar.DAY_OF_MONTH);

        String formatedDate = "";
        // Picks the format by comparing the note's date with now. On the same calendar day it
        // shows only the time, HH:mm or hh:mm a depending on the 24-hour setting. In the same year
        // on another day it shows "dd MMMM". In another year it shows "MMMM dd, yyyy". The result
        // is lowercased. For example, a note from 5 March viewed on 7 March of the same year shows
        // "05 march".
        if (tempYear == tempYear2) {
            if (tempMonth == tempMonth2) {
                if (tempDayOfMonht == tempDayOfMonht2) {
                    formatedDate = new SimpleDateFormat((Configuration.is24HourFormat(context) ? "HH:mm" : "hh:mm a")).format(mCalendar_temp.getTime()).toLowerCase();
                } else {
                    formatedDate = new SimpleDateFormat("dd MMMM").format(mCalendar_temp.getTime()).toLowerCase();
                }
            } else {
                formatedDate = new SimpleDateFormat("dd MMMM").format(mCalendar_temp.getTime()).toLowerCase();
            }
        } else {
            formatedDate = new SimpleDateFormat("MMMM dd, yyyy").format(mCalendar_temp.getTime()).toLowerCase();
        }

        holderItemTemp.createdDate.setText(formatedDate);

        // The flag is shown only in two-language mode. A lang of 0 selects the first language's
        // flag, and 0 is also what getLang returns when the note has no dictItem. Any other value
        // selects the second language's flag.
        holderItemTemp.langIcon.setVisibility((Configuration.isTwoLanguageSupport(context) ? View.VISIBLE : View.GONE));
        if (Configuration.isTwoLanguageSupport(context)) {
            holderItemTemp.langIcon.setImageDrawable(noteItem.getLang() == 0 ?
                    FlagKit.drawableWithFlag(context, Configuration.getFirstLanguageCountryCode(context)) :
                    FlagKit.drawableWithFlag(context, Configuration.getSecondLanguageCountryCode(context)));
        }

        // The delete tap asks for confirmation first. The item leaves the list only if
        // onDeleteNote returns true. Then the removal is announced at the position captured at
        // bind, the following rows are rebound so their numbers shift down, and the new count is
        // reported.
        View.OnClickListener deleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener.onDeleteNote(noteItem, true)) {
                            noteItems.remove(noteItem);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, getItemCount());
                            listener.updateResultLayout(getItemCount());
                        }
                    }
                };
                Helper.promptConfirmationDialog(R.string.action_confirmation_dialog_message, 0, context, false, false, onClickListener);
            }
        };

        holderItemTemp.deleteLayout.setOnClickListener(deleteClickListener);

        // Any non-empty selection puts every row into selection mode with its checkbox visible.
        // Checked state is found by id through a throwaway holder with a null note.
        // jumpDrawablesToCurrentState skips the check animation when a row is recycled.
        if (mSelectedItemsIds.size() > 0) {
            boolean checked = mSelectedItemsIds.contains(new NoteItemHolder(noteItem.getId(), null));
            holderItemTemp.checkBoxLayout.setVisibility(View.VISIBLE);
            holderItemTemp.checkBox.setChecked(checked);
            holderItemTemp.checkBox.jumpDrawablesToCurrentState();
            holderItemTemp.mainLayout.setBackgroundColor((checked) ? 0x14000000 : 0x00000000);
        } else {
            holderItemTemp.checkBox.setChecked(false);
            holderItemTemp.checkBoxLayout.setVisibility(View.GONE);
            holderItemTemp.mainLayout.setBackgroundColor(0x00000000);
        }

        // The checkbox tap and the long press both pass a holder carrying this row's checkbox and
        // main layout, so that selectView can later restyle the row directly.
        holderItemTemp.checkBoxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoteItemHolder holderItem = new NoteItemHolder(noteItem.getId(), noteItem);
                holderItem.checkBox = holderItemTemp.checkBox;
                holderItem.view = holderItemTemp.mainLayout;
                listener.onCheckBoxClicked(holderItem);
            }
        });

        holderItemTemp.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NoteItemHolder holderItem = new NoteItemHolder(noteItem.getId(), noteItem);
                holderItem.checkBox = holderItemTemp.checkBox;
                holderItem.view = holderItemTemp.mainLayout;
                listener.onListItemSelect(holderItem);
                return true;
            }
        });

        // This is cheap on most binds, because the holder skips the work when the appearance is
        // unchanged.
        holderItemTemp.updateTitleAppereance(context, textAppereance);
        holderItemTemp.itemView.setLongClickable(true);
        holderItemTemp.itemView.setClickable(true);
        holderItemTemp.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the adapter position at click time rather than the bind position, so the
                // index stays current after rows above have been removed.
                listener.onNoteItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_note_dict_item_v2, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Swaps in an empty list and rebinds all rows, which hides every checkbox and clears every
     * highlight.
     */
    public void removeSelection() {
        mSelectedItemsIds = new ArrayList<NoteItemHolder>();
        notifyDataSetChanged();
    }

    /**
     * Membership is checked by id, so a holder for an already selected id deselects that row.
     */
    public void toggleSelectionItem(NoteItemHolder holder) {
        selectView(holder, !mSelectedItemsIds.contains(holder));
    }

    /**
     * Only updates the field. Visible rows keep the old style until they are next bound.
     */
    public void updateStyle() {
        textAppereance = Configuration.getTextAppearance(context);
    }

    public interface Listener {
        boolean onDeleteNote(NoteItem noteItem, boolean confirm);
        void updateResultLayout(int size);
        void onNoteItemClick(int position);
        void onListItemSelect(NoteItemHolder holderItem);
        void onCheckBoxClicked(NoteItemHolder holderItem);
    }

    /**
     * Selection entry whose identity is the note id alone. view and checkBox are row references
     * and may be null, as in the lookup during bind. hashCode returns the id, which keeps it
     * consistent with equals.
     */
    public static class NoteItemHolder {
        public int id;
        public NoteItem noteItem;
        public View view;
        public CheckBox checkBox;

        public NoteItemHolder() {
        }

        public NoteItemHolder(int id, NoteItem noteItem) {
            this.id = id;
            this.noteItem = noteItem;
        }

        @Override
        public boolean equals(Object o) {
            // self check
            if (this == o)
                return true;
            // null check
            if (o == null)
                return false;
            // type check and cast
            if (getClass() != o.getClass())
                return false;
            NoteItemHolder menu = (NoteItemHolder) o;
            // field comparison
            return id == menu.id;
        }
        @Override
        public int hashCode() {
            return id;
        }
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        TextView dictItemtitle;
        ImageView delete;
        LinearLayout deleteLayout;
        TextView number;
        View mainLayout;
        ImageView langIcon;
        /**
         * Last appearance applied to the title; -1 means none has been applied yet, so the first
         * bind always applies one.
         */
        int titleTextSize = -1;
        ImageView editedIcon;
        ImageView addedIcon;
        View categoryLayout;
        ImageView categoryIcon;
        TextView categoryTitle;
        TextView createdDate;
        View checkBoxLayout;
        CheckBox checkBox;

        public ItemViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.note_item_title);
            dictItemtitle = (TextView) view.findViewById(R.id.dict_item_title);
            delete = (ImageView) view.findViewById(R.id.delete_note);
            deleteLayout = (LinearLayout) view.findViewById(R.id.delete_note_layout);
            number = (TextView) view.findViewById(R.id.note_item_n);
            mainLayout = view.findViewById(R.id.mainLayout);
            langIcon = (ImageView) view.findViewById(R.id.note_item_flag);
            editedIcon = (ImageView) view.findViewById(R.id.dict_item_edited);
            addedIcon = (ImageView) view.findViewById(R.id.dict_item_added);
            categoryLayout = view.findViewById(R.id.dict_item_category_layout);
            categoryIcon = (ImageView) view.findViewById(R.id.dict_item_category_icon);
            categoryTitle = (TextView) view.findViewById(R.id.dict_item_category_title);
            checkBox = (CheckBox) view.findViewById(R.id.item_checkbox);
            checkBoxLayout = view.findViewById(R.id.item_checkbox_layout);
            createdDate = (TextView) view.findViewById(R.id.dict_item_date);
        }

        /**
         * setTextAppearance would also replace the title's color and typeface, so both are saved
         * first and restored afterwards, and only the rest of the style takes effect. A failure to
         * read the typeface is recorded to Crashlytics, and the typeface restore is then skipped.
         * setTextAppearance(int) needs API level 23 or higher.
         */
        public void updateTitleAppereance(Context context, int fieldValue) {
            if (titleTextSize != fieldValue) {
                Typeface tf = null;
                try {
                    tf  = title.getTypeface();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                ColorStateList color = title.getTextColors();
                title.setTextAppearance(fieldValue);
                title.setTextColor(color);
                if (tf != null) { title.setTypeface(tf); }
                titleTextSize = fieldValue;
            }
        }
    }
}
