/*
 * Binds a list of bookmarks into a RecyclerView, one inflated row each, showing an icon tinted
 * with the bookmark's color, its title, its item count and a last-changed time. That time comes
 * from updateDate when it is non-zero and from createDate otherwise; both are read as seconds. Row
 * taps and confirmed renames go to a Listener supplied by the owner. The adapter changes a
 * bookmark itself only when a rename is confirmed. The title text appearance is read from
 * Configuration at construction and again in updateStyle, and each holder applies it on its next
 * bind.
 */
package com.bravolor.mainmodel.screen.bookmark;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.fb.AnalyticHelper;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.model.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BookmarkAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private Listener listener;
    /**
     * Backing list kept by reference, not copied, so its indexes are the adapter positions and the
     * owner must notify the adapter after changing it.
     */
    private List<Bookmark> bookmarks;
    /**
     * Style resource for row titles; each holder compares it with the one it last applied.
     */
    private int textAppereance;

    public BookmarkAdapter(Context context, Listener listener, List<Bookmark> troubles) {
        this.context = context;
        this.listener = listener;
        this.bookmarks = troubles;
        textAppereance = Configuration.getTextAppearance(context);
    }

    /**
     * Asks for a new title in a dialog prefilled with the current one, with the cursor placed at
     * its end. The OK button gets a null listener here and is rewired in onShow, so a press no
     * longer closes the dialog by itself and an empty entry can be rejected while the dialog stays
     * open. The bookmark's title must be non-null.
     */
    private void promptRenameDialog(final Bookmark bookmark, final int position){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage(R.string.action_bookmark_rename);
        final EditText input = new EditText(context);
        input.setText(bookmark.title);
        input.setSelection(bookmark.title.length());

        alert.setView(input, 10, 10, 10, 10);
        alert.setPositiveButton(android.R.string.ok,null);
        alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        final AlertDialog alertDialog = alert.create();
        // Keeps the soft keyboard visible while the dialog is open; getWindow can return null,
        // hence the check.
        if(alertDialog.getWindow()!=null)
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String title = input.getText().toString();
                        // Empty input shows an error on the field and leaves the dialog open.
                        if(title.isEmpty()){
                            input.setError(context.getResources().getString(R.string.action_empty_field_error));
                            return;
                        }
                        // An unchanged title just closes the dialog, with no listener call, rebind
                        // or analytics event.
                        if(!title.equals(bookmark.title)){
                            bookmark.title = title;
                            listener.onRenameBookmark(bookmark);
                            // Rebinds only the renamed row, at the position passed in when the
                            // dialog was opened.
                            notifyItemChanged(position);
                            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.BOOKMARK, AnalyticHelper.ACTION.RENAME,context);
                        }
                        alertDialog.dismiss();
                    }
                });
            }
        });

        alertDialog.show();
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Looks the bookmark up by the holder's current adapter position rather than by the
        // position argument.
        final Bookmark bookmark = bookmarks.get(holder.getAdapterPosition());
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        itemViewHolder.icon.setColorFilter(bookmark.color);
        itemViewHolder.title.setText(bookmark.title);
        // Concatenating with an empty string turns the count into text; passing the int itself to
        // setText would be read as a string resource id.
        itemViewHolder.childCount.setText(bookmark.itemsCount + "");

        // Falls back to the creation time when updateDate is 0. Values are in seconds, so for
        // example 1,500,000,000 becomes 1,500,000,000,000 milliseconds before being handed to
        // Date.
        long createDate = (bookmark.updateDate==0)? bookmark.createDate: bookmark.updateDate ;
        createDate = createDate * 1000;

        long now = System.currentTimeMillis();

        Date createdDate = new Date(createDate);
        Calendar c  = Calendar.getInstance();
        c.setTime(createdDate);

        Date now_Date = new Date(now);
        Calendar c_now = Calendar.getInstance();
        c_now.setTime(now_Date);

        // Calendar months are zero-based, hence the +1; only equality is compared below, so the
        // offset does not change which branch runs.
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
                    // The 24-hour choice comes from Configuration. Lowercasing turns AM/PM into
                    // am/pm and makes month names lowercase.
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

        itemViewHolder.createDate.setText(sCreateDate);

        // Runs on every bind but restyles only when this holder last applied a different
        // appearance.
        itemViewHolder.updateTitleAppereance(context,textAppereance);

        itemViewHolder.itemView.setClickable(true);
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position at click time, so the listener gets the row's current index
                // even if rows moved after binding.
                listener.onBookmarkItemClicked(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_bookmark_item_v2,parent,false);
         ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    /**
     * Looks up the row's views once per inflated row; RecyclerView reuses the holder for other
     * bookmarks.
     */
    private static class ItemViewHolder extends  RecyclerView.ViewHolder{

        /**
         * Last appearance applied to the title; -1 makes the first bind always apply one.
         */
        int titleTextSize =-1;
        public TextView title, childCount, createDate;
        public ImageView icon;

        public ItemViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.bookmark_group_title);
            childCount = (TextView) itemView.findViewById(R.id.bookmark_group_child_count);
            icon = (ImageView) itemView.findViewById(R.id.bookmark_group_icon);
            createDate = (TextView) itemView.findViewById(R.id.bookmark_create_date);
        }

        /**
         * setTextAppearance can replace the title's color and typeface, so both are captured first
         * and put back afterwards. The title keeps its current look for those and takes everything
         * else from the new appearance. A failure while reading the typeface is reported to
         * Crashlytics, and the appearance's own typeface is then kept.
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
     * Callbacks the owner implements for both bookmark adapters, covering row clicks, renames,
     * selection, item clicks and deletions. BookmarkItemAdapter treats a positive result from
     * onDeleteBookmarkItem as a successful delete.
     */
    public static interface Listener {
        void onBookmarkItemClicked(int position);
        boolean onRenameBookmark(Bookmark bookmark);

        void onListItemSelect(BookmarkItemAdapter.DictItemHolder itemHolder);
        void onCheckBoxClicked(BookmarkItemAdapter.DictItemHolder itemHolder);

        void onDictItemClick(int position);

        long onDeleteBookmarkItem(int itemId, int bookmarkItemId, boolean isConfirmed);

        void updateResultLayout();
    }

    /**
     * Reloads the appearance but does not redraw anything. Rows pick it up only when next bound,
     * so the owner must notify the adapter for visible rows to change.
     */
    public void updateStyle() {
        textAppereance = Configuration.getTextAppearance(context);
    }
}
