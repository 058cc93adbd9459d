/*
 * Shows the items saved in one bookmark as numbered rows with a title, the time it was bookmarked,
 * status icons, an optional category and, in two-language mode, a language flag. Long presses and
 * checkbox taps are only forwarded to the shared BookmarkAdapter.Listener. The selection itself
 * lives in mSelectedItemsIds and is changed through toggleSelectionItem and removeSelection. While
 * that list is non-empty, every bound row shows its checkbox. A delete asks for confirmation and
 * lets the listener do the deleting; the row is removed locally only when the listener returns a
 * positive count.
 */
package com.bravolor.mainmodel.screen.bookmark;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DictItem;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.thirdparty.FlagKit;
import com.bravolor.model.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BookmarkItemAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Backing list kept by reference; a confirmed delete removes the item from this same list.
     */
    private List<DictItem> dictItems;
    private Context context;
    private BookmarkAdapter.Listener listener;
    /**
     * Selected items. Membership is tested with a fresh DictItem(id), so matching depends on how
     * DictItem compares instances. Its size also switches rows between normal and selection
     * display.
     */
    private List<DictItem> mSelectedItemsIds;
    /**
     * Title text appearance resource, re-read by updateStyle.
     */
    int textAppereance;

    public BookmarkItemAdapter(Context context, BookmarkAdapter.Listener listener, List<DictItem> dictItems) {
        this.context = context;
        this.listener = listener;
        this.dictItems = dictItems;
        mSelectedItemsIds = new ArrayList<>();
        textAppereance = Configuration.getTextAppearance(context);
    }

    /**
     * Changes one row's selection and updates its checkbox and background in place, without a
     * rebind. The null checks matter because DictItemHolder's fields are public and may be left
     * unset.
     */
    private void selectView(DictItemHolder listItemHolder, boolean value) {
        if (value) {
            mSelectedItemsIds.add(listItemHolder.item);
            if(listItemHolder.checkBox!=null)
                listItemHolder.checkBox.setChecked(true);
            if(listItemHolder.view != null)
                listItemHolder.view.setBackgroundColor(0x14000000);
        } else {
            // remove relies on equals, so it drops the first entry equal to the item.
            mSelectedItemsIds.remove(listItemHolder.item);
            if(listItemHolder.checkBox!=null)
                listItemHolder.checkBox.setChecked(false);
            if(listItemHolder.view != null)
                listItemHolder.view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public int getItemCount() {
        return dictItems.size();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live list, not a copy; after removeSelection the adapter no longer uses the list
     * returned here.
     */
    public List<DictItem> getSelectedIds() {
        return mSelectedItemsIds;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final DictItem dictItem = dictItems.get(position);
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;


        // Holders are recycled, so each status icon is set to visible or gone on every bind.
        itemViewHolder.editedIcon.setVisibility(dictItem.isEdited?View.VISIBLE:View.GONE);
        itemViewHolder.noteIcon.setVisibility(dictItem.hasNote?View.VISIBLE:View.GONE);
        itemViewHolder.addedIcon.setVisibility(dictItem.isAdded?View.VISIBLE:View.GONE);


        // Hidden first so a recycled row never keeps a previous item's category; it is shown only
        // when category mode is on and the item has a category.
        itemViewHolder.categoryLayout.setVisibility(View.GONE);
        if(Configuration.isCategoryModeEnabled(context)) {
            if(dictItem.categoryItem!=null) {
                itemViewHolder.categoryLayout.setVisibility(View.VISIBLE);
                itemViewHolder.categoryTitle.setText(dictItem.categoryItem.title);
            }
        }

        // 1-based display number: position 0 shows 1.
        itemViewHolder.n.setText(position+1+"");
        itemViewHolder.title.setText(Helper.fromHtml(dictItem.title));
        // bookmarkDate is in seconds, so it is scaled to milliseconds for Date.
        long createDate = dictItem.bookmarkDate;
        createDate = createDate * 1000;

        long now = System.currentTimeMillis();

        Date createdDate = new Date(createDate);
        Calendar c  = Calendar.getInstance();
        c.setTime(createdDate);

        Date now_Date = new Date(now);
        Calendar c_now = Calendar.getInstance();
        c_now.setTime(now_Date);

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH)+1;
        int day = c.get(Calendar.DAY_OF_MONTH);

        int year_now = c_now.get(Calendar.YEAR);
        int month_now = c_now.get(Calendar.MONTH)+1;
        int day_now = c_now.get(Calendar.DAY_OF_MONTH);


        SimpleDateFormat simpleDateFormat = null;
        String sCreateDate = "";

        // same day: time only, same year: day and month, otherwise full date
        if(year == year_now){
            if(month == month_now){
                if(day == day_now){
                    // The 24-hour choice comes from Configuration; lowercasing turns AM/PM and
                    // month names into lowercase.
                    simpleDateFormat =new SimpleDateFormat(Configuration.is24HourFormat(context)?"HH:mm":"hh:mm a");
                    sCreateDate = simpleDateFormat.format(c.getTime()).toLowerCase(Locale.ENGLISH);
                }else {
                    simpleDateFormat =new SimpleDateFormat("dd MMMM");
                    sCreateDate = simpleDateFormat.format(c.getTime()).toLowerCase(Locale.ENGLISH);
                }
            }else {
                simpleDateFormat =new SimpleDateFormat("dd MMMM");
                sCreateDate = simpleDateFormat.format(c.getTime()).toLowerCase(Locale.ENGLISH);
            }
        }else {
            simpleDateFormat =new SimpleDateFormat("MMMM dd, yyyy");
            sCreateDate = simpleDateFormat.format(c.getTime()).toLowerCase(Locale.ENGLISH);
        }

        itemViewHolder.createdDate.setText(sCreateDate);


        // Flag shown only in two-language mode: lang 0 uses the first language's country, and any
        // other value uses the second.
        itemViewHolder.langIcon.setVisibility(Configuration.isTwoLanguageSupport(context)?View.VISIBLE:View.GONE);
        if(Configuration.isTwoLanguageSupport(context)) {
            itemViewHolder.langIcon.setImageDrawable(dictItem.lang == 0 ?
                    FlagKit.drawableWithFlag(context, Configuration.getFirstLanguageCountryCode(context)) :
                    FlagKit.drawableWithFlag(context, Configuration.getSecondLanguageCountryCode(context)));
        }
        itemViewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The delete runs only from the confirmation dialog's positive button.
                Helper.promptConfirmationDialog(R.string.action_confirmation_dialog_message, 0, context, false,false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // isConfirmed is true because the user has already confirmed; a result of
                        // 0 or less leaves the list and the rows untouched.
                        long row = listener.onDeleteBookmarkItem(dictItem.id, dictItem.bookmarkItemId,true);
                        if(row>0){
                            dictItems.remove(dictItem);
                            // position is the one captured at bind time. The range change rebinds
                            // the rows from that position onward, so their numbers and captured
                            // positions shift down. For example, deleting position 1 of 5 leaves 4
                            // items, and the rows show 1 to 4.
                            BookmarkItemAdapter.this.notifyItemRemoved(position);
                            BookmarkItemAdapter.this.notifyItemRangeChanged(position, getItemCount());
                            // Lets the owner update its own layout after the list shrinks.
                            listener.updateResultLayout();
                        }
                    }
                });

            }
        });

        // Any selection puts every row into selection display with a visible checkbox; the checked
        // state is looked up by id.
        if (this.mSelectedItemsIds.size() > 0) {
            boolean checked = mSelectedItemsIds.contains(new DictItem(dictItem.id));
            itemViewHolder.checkBoxLayout.setVisibility(View.VISIBLE);
            itemViewHolder.checkBox.setChecked(checked);
            // Skips the checkbox animation so a recycled row shows its state at once.
            itemViewHolder.checkBox.jumpDrawablesToCurrentState();
            itemViewHolder.mainLayout.setBackgroundColor(checked ? 0x14000000 : Color.TRANSPARENT);
        } else {
            itemViewHolder.checkBox.setChecked(false);
            itemViewHolder.checkBoxLayout.setVisibility(View.GONE);
            itemViewHolder.mainLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        // Wraps this row's item, checkbox and background view and hands them to the listener; the
        // adapter does not change the selection here itself.
        itemViewHolder.checkBoxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DictItemHolder itemHolder = new DictItemHolder();
                itemHolder.item = dictItem;
                itemHolder.checkBox = itemViewHolder.checkBox;
                itemHolder.view = itemViewHolder.mainLayout;
                listener.onCheckBoxClicked(itemHolder);
            }
        });

        itemViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the click listener set below does not
                // also fire.
                DictItemHolder itemHolder = new DictItemHolder();
                itemHolder.item = dictItem;
                itemHolder.checkBox = itemViewHolder.checkBox;
                itemHolder.view = itemViewHolder.mainLayout;
                listener.onListItemSelect(itemHolder);
                return true;
            }
        });


        itemViewHolder.updateTitleAppereance(context, textAppereance);

        itemViewHolder.itemView.setLongClickable(true);
        itemViewHolder.itemView.setClickable(true);
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position at click time, so the listener gets the row's current index
                // even after earlier rows were removed.
                listener.onDictItemClick(holder.getAdapterPosition());
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bookmark_child_item_v2,parent,false);
        return new ItemViewHolder(view);
    }

    public static  class ItemViewHolder extends  RecyclerView.ViewHolder{

        /**
         * Last appearance applied to the title; -1 makes the first bind always apply one.
         */
        int titleTextSize =-1;
        public TextView title, n, createdDate;
        public ImageView deleteIcon, langIcon, noteIcon,editedIcon,addedIcon;
        View categoryLayout;
        ImageView categoryIcon;
        TextView categoryTitle;
        public   View mainLayout, checkBoxLayout;
        public CheckBox checkBox;

        public ItemViewHolder(View itemView) {
            super(itemView);

            mainLayout = itemView.findViewById(R.id.mainLayout);
            n = (TextView) itemView.findViewById(R.id.bookmark_item_n);
            title = (TextView) itemView.findViewById(R.id.bookmark_child_title);
            deleteIcon = (ImageView) itemView.findViewById(R.id.bookmark_child_delete);
            langIcon = (ImageView) itemView.findViewById(R.id.bookmark_item_flag);
            noteIcon = (ImageView) itemView.findViewById(R.id.dict_item_note);
            editedIcon = (ImageView) itemView.findViewById(R.id.dict_item_edited);
            addedIcon = (ImageView) itemView.findViewById(R.id.dict_item_added);

            categoryLayout = itemView.findViewById(R.id.dict_item_category_layout);
            categoryIcon = (ImageView) itemView.findViewById(R.id.dict_item_category_icon);
            categoryTitle = (TextView) itemView.findViewById(R.id.dict_item_category_title);

            checkBox = (CheckBox) itemView.findViewById(R.id.item_checkbox);
            checkBoxLayout = (View) itemView.findViewById(R.id.item_checkbox_layout);
            createdDate = (TextView) itemView.findViewById(R.id.dict_item_date);
        }

        /**
         * Restyles only when the appearance changed. The title's color and typeface are captured
         * before setTextAppearance and restored after it. A failure reading the typeface goes to
         * Crashlytics, and the appearance's typeface is then kept.
         */
        public void updateTitleAppereance(Context context, int textAppereance){

            if(titleTextSize != textAppereance) {
                Typeface selectedTypeface = null;
                try {
                    selectedTypeface = title.getTypeface();
                } catch (Exception e) {
                    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                    crashlytics.recordException(e);
                }


                ColorStateList colorStateList = title.getTextColors();

                title.setTextAppearance(textAppereance);
                title.setTextColor(colorStateList);

                if(selectedTypeface != null)
                    title.setTypeface(selectedTypeface);

                titleTextSize = textAppereance;
            }
        }


    }

    /**
     * Bundles an item with the checkbox and background view of the row showing it, so selectView
     * can update that row directly.
     */
    public static class DictItemHolder {
        public DictItem item;
        public View view;
        public CheckBox checkBox;
    }

    public void removeSelection() {
        // Replaces the list instead of clearing it, so a list obtained earlier from getSelectedIds
        // keeps its entries. The full rebind then hides every checkbox and highlight.
        mSelectedItemsIds = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Toggles by id: an item already selected is removed, otherwise it is added, and the row's
     * checkbox and background follow.
     */
    public void toggleSelectionItem(DictItemHolder listItemHolder) {
        int id = listItemHolder.item.id;
        boolean value = !mSelectedItemsIds.contains(new DictItem(id));
        selectView(listItemHolder, value);
    }

    /**
     * Reloads the appearance without redrawing; rows apply it when next bound, so the owner must
     * notify the adapter for visible rows to change.
     */
    public void updateStyle() {
        textAppereance = Configuration.getTextAppearance(context);
    }
}
