/*
 * Binds a list of history entries to the rows of a RecyclerView and reports row actions to a
 * Listener. onCreateViewHolder inflates one layout per row. onBindViewHolder fills that row with
 * the entry's flags, an optional category, a running number, the title, the view count, a date
 * label chosen by how recent the entry is, and a language flag. Selection state lives in
 * mSelectedItemsIds, keyed by entry id rather than position, and every bind redraws the checkboxes
 * from it. Deleting a row asks for confirmation and lets the listener remove the record, then
 * drops the entry from the shared list and notifies the affected rows.
 */
package com.bravolor.mainmodel.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.thirdparty.FlagKit;
import com.bravolor.model.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Listener listener;
    /**
     * Held by reference, not copied, so removals in the delete handler also change the caller's
     * list; onBindViewHolder casts each element to HistoryItem, so every element must be one.
     */
    private List<DictItem> historyItems;
    /**
     * Text appearance style resource applied to row titles; it is read in the constructor and
     * again in updateStyle.
     */
    private int textAppereance;

    /**
     * Maps the ids of checked entries to true; unchecked ids are deleted rather than stored as
     * false, so size() is the checked count and a non-empty map means selection mode is on.
     */
    private SparseBooleanArray mSelectedItemsIds;

    public HistoryAdapter(Context context, Listener listener, List<DictItem> historyItems) {
        this.context = context;
        this.listener = listener;
        this.historyItems = historyItems;
        mSelectedItemsIds = new SparseBooleanArray();
        textAppereance = Configuration.getTextAppearance(context);
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Caches the last appearance applied to this title so that rebinding a recycled row skips
         * the restyle; it starts at -1.
         */
        int titleTextSize = -1;
        TextView title;
        ImageView delete;
        LinearLayout deleteLayout;
        TextView itemNumber;
        View mainLayout;
        ImageView langIcon;

        ImageView noteIcon;
        ImageView editedIcon;
        ImageView addedIcon;
        View categoryLayout;
        ImageView categoryIcon;
        TextView categoryTitle;
        CheckBox checkBox;
        View checkBoxLayout;
        ImageView viewImage;
        TextView viewText;
        TextView date;


        public ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.dict_item_title);
            delete = itemView.findViewById(R.id.delete_favorite);
            deleteLayout = itemView.findViewById(R.id.delete_favorite_layout);
            itemNumber = itemView.findViewById(R.id.dict_item_n);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            langIcon = itemView.findViewById(R.id.his_item_flag);

            noteIcon = itemView.findViewById(R.id.dict_item_note);
            editedIcon = itemView.findViewById(R.id.dict_item_edited);
            addedIcon = itemView.findViewById(R.id.dict_item_added);
            categoryLayout = itemView.findViewById(R.id.dict_item_category_layout);
            categoryIcon = itemView.findViewById(R.id.dict_item_category_icon);
            categoryTitle = itemView.findViewById(R.id.dict_item_category_title);
            checkBox = itemView.findViewById(R.id.item_checkbox);
            checkBoxLayout = itemView.findViewById(R.id.item_checkbox_layout);
            viewImage = itemView.findViewById(R.id.dict_item_view_icon);
            viewText = itemView.findViewById(R.id.dict_item_view);
            date = itemView.findViewById(R.id.dict_item_date);
        }

        /**
         * Restyles the title only when the adapter's appearance differs from the one cached in
         * titleTextSize. setTextAppearance can replace the text color and typeface, so both are
         * read first and put back afterwards; if reading the typeface fails, the failure is sent
         * to Crashlytics and the typeface is left as the style sets it.
         */
        public void updateTitleAppereance(Context context, int textAppereance) {
            if (this.titleTextSize != textAppereance) {
                Typeface tf = null;
                try {
                    tf = title.getTypeface();
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
                ColorStateList c = title.getTextColors();
                title.setTextAppearance(textAppereance);
                title.setTextColor(c);
                if (tf != null) {
                    title.setTypeface(tf);
                }
                this.titleTextSize = textAppereance;
            }
        }
    }

    /**
     * Marks or unmarks one entry by id and updates the given row's checkbox and background
     * directly, without a rebind; the checked background matches the one onBindViewHolder gives
     * checked rows.
     */
    private void selectView(DictItemHolder dictItemHolder, boolean value) {
        int id = dictItemHolder.historyItem.id;
        if (value) {
            mSelectedItemsIds.put(id, value);
            dictItemHolder.checkBox.setChecked(true);
            dictItemHolder.view.setBackgroundColor(0x14000000);
        } else {
            mSelectedItemsIds.delete(id);
            dictItemHolder.checkBox.setChecked(false);
            dictItemHolder.view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public int getItemCount() {
        return historyItems.size();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live map, not a copy; removeSelection swaps in a new map, so a reference taken
     * before that keeps the old ids.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vHolder, int position) {
        // Throws ClassCastException if the list holds a DictItem that is not a HistoryItem.
        HistoryItem item = (HistoryItem) historyItems.get(position);
        ItemViewHolder historyItemHolder = (ItemViewHolder) vHolder;

        historyItemHolder.editedIcon.setVisibility(item.isEdited ? View.VISIBLE : View.GONE);
        historyItemHolder.noteIcon.setVisibility(item.hasNote ? View.VISIBLE : View.GONE);
        historyItemHolder.addedIcon.setVisibility(item.isAdded ? View.VISIBLE : View.GONE);
        // The category row shows only when category mode is on and the entry has a category;
        // otherwise it is hidden, so a recycled row does not keep a previous title.
        if (Configuration.isCategoryModeEnabled(context) && item.categoryItem != null) {
            historyItemHolder.categoryLayout.setVisibility(View.VISIBLE);
            historyItemHolder.categoryTitle.setText(item.categoryItem.title);
        } else {
            historyItemHolder.categoryLayout.setVisibility(View.GONE);
        }

        // Numbers rows from one: position 0 shows "1".
        historyItemHolder.itemNumber.setText(position + 1 + "");
        historyItemHolder.title.setText(Helper.fromHtml(item.title));
        historyItemHolder.viewText.setText(item.viewCount + "");

        long sysCreatedDate = item.createdDate;
        // The multiplication is done on the long, so a large int number of seconds becomes
        // milliseconds without int overflow; for example, 100 becomes 100000.
        sysCreatedDate *= 1000; //date stored in second so convert to millisecond
        long currentMilis = System.currentTimeMillis();

        Date createdDate = new Date(sysCreatedDate);
        Calendar createdCal = Calendar.getInstance();
        createdCal.setTime(createdDate);

        Date d = new Date(currentMilis);
        Calendar c = Calendar.getInstance();
        c.setTime(d);

        // Compares calendar fields of the creation time and of now in the default time zone;
        // createdDayOfYear and currentDayOfYear hold the MONTH field, so the checks go year, then
        // month, then day of month.
        int createdYear = createdCal.get(Calendar.YEAR);
        int createdDayOfYear = createdCal.get(Calendar.MONTH);
        int createdDay = createdCal.get(Calendar.DAY_OF_MONTH);

        int currentYear = c.get(Calendar.YEAR);
        int currentDayOfYear = c.get(Calendar.MONTH);
        int currentDay = c.get(Calendar.DAY_OF_MONTH);

        String createdDateStrToShow = "";
        // Picks the label by recency: the same day gives a time, the same year gives the day and
        // month name, and any other year gives month name, day and year. For an entry from an
        // earlier month of this year, "dd MMMM" gives something like "05 march" in an English
        // locale; every label is lowercased, so "PM" shows as "pm".
        if (createdYear == currentYear) {
            if (createdDayOfYear == currentDayOfYear) {
                if (createdDay == currentDay) {  //today
                    //hh:mm a
                    SimpleDateFormat sdf = new SimpleDateFormat(Configuration.is24HourFormat(context) ? "HH:mm" : "hh:mm a");
                    createdDateStrToShow = sdf.format(createdCal.getTime()).toLowerCase();
                } else { //within a current month
                    //dd month
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM");
                    createdDateStrToShow = sdf.format(createdCal.getTime()).toLowerCase();
                }
            } else { //within a current year
                //dd month
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM");
                createdDateStrToShow = sdf.format(createdCal.getTime()).toLowerCase();
            }
        } else { //another year
            //month dd, yyyy
            SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy");
            createdDateStrToShow = sdf.format(createdCal.getTime()).toLowerCase();
        }
        //apply date to ui
        historyItemHolder.date.setText(createdDateStrToShow);
        // The flag shows only in two-language mode; lang 0 picks the first language's country
        // flag, and any other value picks the second.
        historyItemHolder.langIcon.setVisibility(Configuration.isTwoLanguageSupport(context) ? View.VISIBLE : View.GONE);

        if (Configuration.isTwoLanguageSupport(context)) {
            historyItemHolder.langIcon.setImageDrawable(item.lang == 0 ? FlagKit.drawableWithFlag(context, Configuration.getFirstLanguageCountryCode(context)) : FlagKit.drawableWithFlag(context, Configuration.getSecondLanguageCountryCode(context)));
        }

        // Created on each bind, capturing this entry and the position it had at bind time.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.promptConfirmationDialog(R.string.action_confirmation_dialog_message, 0, context, false, false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener performs the actual delete and returns a count; only a
                        // positive result changes the list, so a failed delete leaves the row in
                        // place.
                        long ret = listener.onDeleteHistoryItems(item.id, true);
                        if (ret > 0) {
                            // Removal uses HistoryItem.equals, which matches by id. The range
                            // change after notifyItemRemoved rebinds the later rows so that their
                            // running numbers shift down by one.
                            historyItems.remove(item);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, getItemCount());
                            listener.updateResultLayout(getItemCount());
                        }
                    }
                });
            }
        };
        historyItemHolder.deleteLayout.setOnClickListener(onClickListener);

        // Any checked entry puts every row into selection mode with a visible checkbox;
        // SparseBooleanArray.get returns false for ids that are not in the map.
        // jumpDrawablesToCurrentState skips the checkbox animation, so recycled rows do not
        // animate into their state.
        if (mSelectedItemsIds.size() > 0) {
            final boolean isChecked = mSelectedItemsIds.get(item.id);

            historyItemHolder.checkBoxLayout.setVisibility(View.VISIBLE);
            historyItemHolder.checkBox.setChecked(isChecked);
            historyItemHolder.checkBox.jumpDrawablesToCurrentState();
            historyItemHolder.mainLayout.setBackgroundColor(isChecked ? 0x14000000 : Color.TRANSPARENT);
        } else {
            // Outside selection mode each row is reset, so recycled views lose earlier check marks
            // and backgrounds.
            historyItemHolder.checkBox.setChecked(false);
            historyItemHolder.checkBoxLayout.setVisibility(View.GONE);
            historyItemHolder.mainLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        historyItemHolder.checkBoxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Packs the entry with this row's checkbox and main layout so that the listener
                // can pass it to toggleSelectionItem, which updates the row in place.
                DictItemHolder dictItemHolder = new DictItemHolder();
                dictItemHolder.historyItem = item;
                dictItemHolder.checkBox = historyItemHolder.checkBox;
                dictItemHolder.view = historyItemHolder.mainLayout;
                listener.onCheckBoxClicked(dictItemHolder);
            }
        });
        historyItemHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DictItemHolder dictItemHolder = new DictItemHolder();
                dictItemHolder.historyItem = item;
                dictItemHolder.checkBox = historyItemHolder.checkBox;
                dictItemHolder.view = historyItemHolder.mainLayout;
                listener.onListItemSelect(dictItemHolder);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

        // Runs on every bind but restyles only when updateStyle has changed textAppereance since
        // this row was last styled.
        historyItemHolder.updateTitleAppereance(context, textAppereance);

        historyItemHolder.itemView.setLongClickable(true);
        historyItemHolder.itemView.setClickable(true);
        historyItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time instead of the captured one, so a row that
                // moved after removals reports its current index; this can be NO_POSITION (-1)
                // while a change is pending.
                int pos = vHolder.getAdapterPosition();
                listener.onDictItemClick(pos);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.list_history_dict_item_v2, viewGroup, false);
        RecyclerView.ViewHolder viewHolder = new ItemViewHolder(v);
        return viewHolder;

    }

    /**
     * Clears all checks by swapping in a new map and rebinding every row, which also hides the
     * checkboxes.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * Flips the check state of the holder's entry; an id absent from the map counts as unchecked
     * and becomes checked.
     */
    public void toggleSelectionItem(DictItemHolder dictItemHolder) {
        int id = dictItemHolder.historyItem.id;
        selectView(dictItemHolder, !mSelectedItemsIds.get(id));
    }

    /**
     * Only refreshes the cached style; nothing is notified here, so visible rows change only when
     * they are next bound.
     */
    public void updateStyle() {
        textAppereance = Configuration.getTextAppearance(context);
    }

    /**
     * Callbacks to the hosting screen; onDeleteHistoryItems must return a positive value for the
     * adapter to drop the row.
     */
    public interface Listener {
        void onCheckBoxClicked(DictItemHolder holder);

        void onListItemSelect(DictItemHolder holder);

        void onDictItemClick(int position);

        long onDeleteHistoryItems(int historyId, boolean refreshView);

        void updateResultLayout(int itemCount);

    }

    /**
     * Non-static, so each instance needs an adapter; a new one is built on each checkbox click or
     * long press and carries the entry and the row views that selectView updates.
     */
    public class DictItemHolder {
        public HistoryItem historyItem;
        public CheckBox checkBox;
        public View view;
    }
}
