/*
 * Binds a list of dictionary entries to a RecyclerView, drawing each entry with one of three row
 * layouts: categories, history entries, or ordinary dictionary items. The view type comes from
 * each item's own type field, so onCreateViewHolder and onBindViewHolder must agree on that
 * mapping for the casts to hold. Row actions such as click, long click, checkbox, favorite,
 * bookmark and history delete are passed to a caller-supplied Listener. Multi-selection state is
 * kept in a SparseBooleanArray keyed by item id; toggleSelectionItem and selectView update it, and
 * onBindViewHolder reads it to redraw checkboxes on recycled rows.
 */
package com.bravolor.mainmodel.screen.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.helper.CategoryItem;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DictItem;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.helper.HistoryItem;
import com.bravolor.mainmodel.thirdparty.FlagKit;
import com.bravolor.mainmodel.thirdparty.LBS;
import com.bravolor.model.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Custom Adapter for showing dictionary items in a list using a Recyclerview
 */
public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is stored by reference, so removing a deleted history entry here also
     * changes the caller's list.
     */
    private final List<DictItem> dictItems;
    /**
     * Receives every row action; the delete and favorite handlers call it without a null check, so
     * it must be non-null for those rows.
     */
    private final Listener listener;
    /**
     * Used for inflating row layouts, loading drawables and reading every Configuration flag
     * during binding.
     */
    private final Context context;
    /**
     * Holds only selected ids, each mapped to true, because unselected ids are deleted rather than
     * stored as false. That makes size() the selected count. The field is replaced, not cleared,
     * by removeSelection.
     */
    private SparseBooleanArray mSelectedItemsIds;
    /**
     * Holds the search text with runs of spaces collapsed to one, as set by setSearchText.
     */
    private String searchText;

    /**
     * Starts with an empty selection, so no row shows a checkbox until an item is selected.
     */
    public SearchAdapter(Context context, Listener listener,
                         List<DictItem> items) {
        super();
        this.context = context;
        this.listener = listener;
        this.dictItems = items;
        mSelectedItemsIds = new SparseBooleanArray();
    }

    /**
     * Keeps the selection map and the visible row in step. For true it stores the id, ticks the
     * box and applies the highlight. For false it deletes the id and clears the background. The
     * item's id is the key, not its list position.
     */
    private void selectView(DictItemHolder holder, boolean value) {
        int id = holder.item.id;
        if (value) {
            mSelectedItemsIds.put(id, value);
            holder.checkBox.setChecked(true);
            holder.view.setBackgroundColor(0x14000000);
        } else {
            mSelectedItemsIds.delete(id);
            holder.checkBox.setChecked(false);
            holder.view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * @param position item's position
     * @return the {@link DictItem} object in the specified position
     * of the list, null if nothing found
     */
    public DictItem getItem(int position) {
        // Bounds-checked so callers can pass -1, for example a position that no longer exists, and
        // receive null instead of an exception.
        return position >= 0 && position < dictItems.size()
                ? dictItems.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return dictItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type value doubles as the RecyclerView view type, so onCreateViewHolder
        // receives DictItem.TYPE_* constants directly.
        return dictItems.get(position).type;
    }

    /**
     * @return the number of checked (selected) items in {@link #dictItems} list
     */
    public int getSelectedCount() {
        // Equals the number of selected items only because selectView deletes ids instead of
        // storing false.
        return mSelectedItemsIds.size();
    }

    /**
     * @return a {@link SparseBooleanArray} object with the selected items ids
     */
    public SparseBooleanArray getSelectedIds() {
        // Returns the live array rather than a copy. After removeSelection swaps in a new array, a
        // previously returned reference keeps the old ids.
        return mSelectedItemsIds;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // The item is read by the bound position. Handlers that capture it act on this object even
        // if the list shifts later.
        final DictItem dictItem = dictItems.get(position);

        int viewType = getItemViewType(position);

        // Each branch casts the holder and item to the matching subtype. This only works because
        // onCreateViewHolder built the holder from the same type value.
        if (viewType == DictItem.TYPE_CATEGORY) {

            CategoryItemViewHolder categoryHolder = (CategoryItemViewHolder) holder;

            CategoryItem categoryItem = (CategoryItem) dictItem;

            // Worked example: title "A › B", itemCount 5, isNew. The main title becomes "B", the
            // smaller line shows "A", tempTxt is "  (5)  " (7 chars) and fullText is "B  (5)   NEW
            // " (13 chars).
            String tempTxt = "  (" + categoryItem.itemCount + ")  ";
            String tempTxt2 = "";

            // isNew takes priority, so an item that is both new and updated gets the NEW badge
            // only.
            if (categoryItem.isNew) {
                tempTxt2 = " NEW ";
            } else if (categoryItem.isUpdated) {
                tempTxt2 = " UPDATED ";
            }

            String nameInto;
            String fullText;

            // Titles containing the › separator are split. The part after the last text before ›
            // becomes the main title, and the part before it goes to advancedTitle. Titles without
            // it hide advancedTitle so a recycled row does not show stale text.
            int inx = categoryItem.title.indexOf("›");
            if (inx > -1) {
                nameInto = categoryItem.title.substring(inx + 1).trim();
                fullText = nameInto + tempTxt + tempTxt2;
                String nameInto2 = categoryItem.title.substring(0, inx).trim();
                categoryHolder.advancedTitle.setVisibility(View.VISIBLE);
                categoryHolder.advancedTitle.setText(nameInto2);
            } else {
                nameInto = categoryItem.title;
                fullText = nameInto + tempTxt + tempTxt2;
                categoryHolder.advancedTitle.setVisibility(View.GONE);
            }

            //create a spannablestring
            SpannableStringBuilder notificationText = null;
            // Span building is wrapped because any failure falls back to simpler text instead of
            // leaving the title unset.
            try {
                notificationText = new SpannableStringBuilder(fullText);

                // The count part spans from the end of the name to the end of tempTxt. In the
                // example that is chars 1 to 8, drawn grey at 0.8 size.
                int start = nameInto.length();
                int end = start + tempTxt.length();
                notificationText.setSpan(new ForegroundColorSpan(Color.parseColor("#949494")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                notificationText.setSpan(new RelativeSizeSpan(0.8f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The badge is styled only when there is one. It covers from start +
                // tempTxt.length() to the end, chars 8 to 13 in the example, in bold white at half
                // size.
                if (!tempTxt2.isEmpty()) {
                    // LBS is given the title view, the badge's character range (fullText.length()
                    // minus the badge length, up to the end) and red for NEW or yellow for
                    // UPDATED. It is then applied as a span over the whole text.
                    LBS rcs = categoryItem.isNew ? new LBS(categoryHolder.title, fullText.length() - tempTxt2.length(), fullText.length(), Color.RED)
                            : new LBS(categoryHolder.title, fullText.length() - tempTxt2.length(), fullText.length(), Color.parseColor("#ffd34d"));

                    notificationText.setSpan(new StyleSpan(Typeface.BOLD), start + tempTxt.length(), fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    notificationText.setSpan(new RelativeSizeSpan(0.5f), start + tempTxt.length(), fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    notificationText.setSpan(new ForegroundColorSpan(Color.WHITE), start + tempTxt.length(), fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    notificationText.setSpan(rcs, 0, notificationText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                categoryHolder.title.setText(notificationText);

            } catch (Exception e) {
                // The exception is logged locally and also reported to Crashlytics before the
                // fallback text is attempted.
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                try {
                    //building the spannables failed,
                    //try building a simpler text instead
                    SpannableStringBuilder builder = new SpannableStringBuilder(categoryItem.title + tempTxt);
                    int start = categoryItem.title.length();
                    builder.setSpan(new StyleSpan(Typeface.BOLD), 0, categoryItem.title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#949494")), start, start + tempTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new RelativeSizeSpan(0.8f), start, start + tempTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    categoryHolder.title.setText(builder);
                } catch (Exception ignored) {
                    FirebaseCrashlytics.getInstance().recordException(ignored);
                    // If even the simpler spans fail, the unstyled title plus count is shown so
                    // the row is never left blank.
                    categoryHolder.title.setText(categoryItem.title + tempTxt);
                }
            }

            // Items with their own icon get it by id. Otherwise user-added categories show the
            // personal folder and all others show the plain folder.
            if (categoryItem.hasIcon) {
                categoryHolder.icon.setImageResource(CategoryItem.getIcon(categoryItem.id, true, context));
            } else {
                if (categoryItem.isAdded) {
                    categoryHolder.icon.setImageResource(R.drawable.ic_folder_personal);
                } else {
                    categoryHolder.icon.setImageResource(R.drawable.ic_folder);
                }
            }

            categoryHolder.itemView.setClickable(true);
            // The click reports the position captured at bind time, not getAdapterPosition().
            categoryHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDictItemClick(position);
                }
            });

        } else if (viewType == DictItem.TYPE_HISTORY) {

            final HistoryItem historyItem = (HistoryItem) dictItem;
            final HistoryItemViewHolder holderItem = (HistoryItemViewHolder) holder;

            // Each flag icon is shown or hidden on every bind, so recycled rows never keep another
            // entry's icons.
            holderItem.editedIcon.setVisibility(historyItem.isEdited ? View.VISIBLE : View.GONE);
            holderItem.noteIcon.setVisibility(historyItem.hasNote ? View.VISIBLE : View.GONE);
            holderItem.addedIcon.setVisibility(historyItem.isAdded ? View.VISIBLE : View.GONE);

            // When category mode is off, categoryLayout's visibility is not touched and keeps
            // whatever state the inflated or recycled view already has.
            if (Configuration.isCategoryModeEnabled(context)) {
                if (historyItem.categoryItem != null) {
                    holderItem.categoryLayout.setVisibility(View.VISIBLE);
                    holderItem.categoryTitle.setText(historyItem.categoryItem.title);
                } else {
                    holderItem.categoryLayout.setVisibility(View.GONE);
                }
            }

            // The row number is 1-based: position 0 displays "1".
            holderItem.n.setText(position + 1 + "");
            holderItem.title.setText(Helper.fromHtml(historyItem.title));

            holderItem.viewText.setText(historyItem.viewCount + "");

            // createdDate is stored in seconds. For example, 1000 becomes 1,000,000 ms in the Date
            // below.
            long createdDate = historyItem.createdDate;
            long currentDate = System.currentTimeMillis();


            //set and format date
            Date date = new Date(createdDate * 1000L); // *1000 is to convert seconds to milliseconds
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            Date mDate = new Date(currentDate);
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTime(mDate);

            int mYear2 = currentCalendar.get(Calendar.YEAR);
            int mMonth2 = currentCalendar.get(Calendar.MONTH);
            int mDay2 = currentCalendar.get(Calendar.DATE);

            int mYear1 = calendar.get(Calendar.YEAR);
            int mMonth1 = calendar.get(Calendar.MONTH);
            int mDay1 = calendar.get(Calendar.DATE);

            // Picks the format by comparing year, then month, then day with now, all lowercased. A
            // different year gives "month dd, yyyy". The same year but a different month, or the
            // same month but a different day, gives "dd month". The same day shows only the time,
            // in 24-hour or 12-hour form per Configuration.
            String dateStr = mYear1 != mYear2 ? new SimpleDateFormat("MMMM dd, yyyy").format(calendar.getTime()).toLowerCase()
                    : (mMonth1 != mMonth2 ? new SimpleDateFormat("dd MMMM").format(calendar.getTime()).toLowerCase()
                    : (mDay1 != mDay2 ? new SimpleDateFormat("dd MMMM").format(calendar.getTime()).toLowerCase()
                    : new SimpleDateFormat(Configuration.is24HourFormat(context) ? "HH:mm" : "hh:mm a").format(calendar.getTime()).toLowerCase()));
            holderItem.date.setText(dateStr);


            // History rows show a flag whenever two languages are supported. Any lang other than 0
            // gets the second language's flag.
            holderItem.langIcon.setVisibility(Configuration.isTwoLanguageSupport(context) ? View.VISIBLE : View.GONE);

            if (Configuration.isTwoLanguageSupport(context)) {
                holderItem.langIcon.setImageDrawable(dictItem.lang == 0 ? FlagKit.drawableWithFlag(context, Configuration.getFirstLanguageCountryCode(context))
                        : FlagKit.drawableWithFlag(context, Configuration.getSecondLanguageCountryCode(context)));
            }

            // Deletion needs confirmation. The list and adapter change only when the listener
            // reports more than zero rows removed from storage.
            View.OnClickListener deleteClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.promptConfirmationDialog(R.string.action_confirmation_dialog_message, 0, context, false,
                            false, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //delete this history item
                                    long resDb = listener.onDeleteHistoryItems(historyItem.id, true);
                                    if (resDb > 0) {
                                        // The item is removed by object rather than index, so it
                                        // still finds the right entry if the list shifted after
                                        // binding.
                                        dictItems.remove(dictItem);
                                        // The position is read when the dialog is confirmed, not
                                        // when the row was bound, so notifyItemRemoved targets the
                                        // row's current place.
                                        int removedPosition = holder.getAdapterPosition();
                                        notifyItemRemoved(removedPosition);
                                        notifyItemRangeChanged(removedPosition, getItemCount());
                                        // The new count is reported so the caller can update its
                                        // result display, for example after the last entry is
                                        // removed.
                                        listener.updateResultLayout(getItemCount());
                                    }
                                }
                            });
                }
            };

            holderItem.deleteLayout.setOnClickListener(deleteClickListener);

            // Checkboxes appear on every history row as soon as at least one item is selected. The
            // row's tick comes from its id in the selection map, which is false when absent.
            if (mSelectedItemsIds.size() > 0) {

                boolean value = mSelectedItemsIds.get(historyItem.id);

                holderItem.checkBoxLayout.setVisibility(View.VISIBLE);
                holderItem.checkBox.setChecked(value);
                // Skips the check animation so rebound or recycled rows show their state
                // immediately.
                holderItem.checkBox.jumpDrawablesToCurrentState();

                holderItem.mainLayout.setBackgroundColor(value ? 0x14000000 : Color.TRANSPARENT);
            } else {

                holderItem.checkBox.setChecked(false);
                holderItem.checkBoxLayout.setVisibility(View.GONE);
                holderItem.mainLayout.setBackgroundColor(Color.TRANSPARENT);
            }

            holderItem.itemView.setLongClickable(true);
            holderItem.itemView.setClickable(true);
            holderItem.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the other two row types, history clicks report the holder's current
                    // position.
                    listener.onDictItemClick(holder.getAdapterPosition());
                }
            });

        } else {

            // Every view type that is neither category nor history uses this holder and branch.
            final ItemViewHolder holderItem = (ItemViewHolder) holder;

            holderItem.editedIcon.setVisibility(dictItem.isEdited ? View.VISIBLE : View.GONE);
            holderItem.noteIcon.setVisibility(dictItem.hasNote ? View.VISIBLE : View.GONE);
            holderItem.addedIcon.setVisibility(dictItem.isAdded ? View.VISIBLE : View.GONE);



            // The category line is set only in category mode and otherwise keeps its current
            // visibility, as in the history branch.
            if (Configuration.isCategoryModeEnabled(context)) {
                if (dictItem.categoryItem != null) {
                    holderItem.categoryLayout.setVisibility(View.VISIBLE);
                    holderItem.categoryTitle.setText(dictItem.categoryItem.title);
                } else {
                    holderItem.categoryLayout.setVisibility(View.GONE);
                }
            }

            holderItem.n.setText(position + 1 + "");
            // The title is parsed as HTML here directly, whereas history rows go through
            // Helper.fromHtml.
            holderItem.title.setText(Html.fromHtml(dictItem.title));
            // If the bookmark page is hidden, the bookmark icon is hidden too. Otherwise the icon
            // reflects this item's bookmark list.
            if (!Configuration.getPageVisibility(context, Configuration.BOOKMARK_PAGE_ID)) {
                holderItem.bookmark.setVisibility(View.GONE);
            } else {
                if (dictItem.bookmarkList != null && dictItem.bookmarkList.size() > 0) {

                    // Both branches use the last bookmark's colour; with one bookmark, index 0 is
                    // also the last.
                    if (dictItem.bookmarkList.size() == 1) {
                        holderItem.bookmark.setImageResource(R.drawable.ic_bookmark_grey600_36dp);
                        holderItem.bookmark.setColorFilter(dictItem.bookmarkList.get(0).color);
                    } else if (dictItem.bookmarkList.size() > 1) {
                        holderItem.bookmark.setImageResource(R.drawable.ic_bookmark_grey600_36dp);
                        holderItem.bookmark.setColorFilter(dictItem.bookmarkList.get(dictItem.bookmarkList.size() - 1).color);
                    }

                    // Records how many bookmarks this holder is drawing, so a later bind of an
                    // unbookmarked item knows it must reset the icon.
                    holderItem.bookmarkSize = dictItem.bookmarkList.size();
                    holderItem.bookmark.setAlpha((float) 1.0);
                } else if (holderItem.bookmarkSize != 0) {
                    holderItem.bookmark.setImageResource(R.drawable.ic_bookmark_outline_grey600_36dp_alpha30);
                    holderItem.bookmark.clearColorFilter();
                    holderItem.bookmarkSize = 0;
                }
            }

            // A hidden favorite page makes the heart invisible and narrows it to 1 pixel wide so
            // it takes almost no room. Otherwise the heart is red for favorite == 1 and faded for
            // any other value.
            if (!Configuration.getPageVisibility(context, Configuration.FAVORITE_PAGE_ID)) {
                holderItem.favorite.setVisibility(View.INVISIBLE);

                holderItem.favorite.getLayoutParams().width = 1;
            } else {
                holderItem.favorite.setImageResource(dictItem.favorite == 1 ? R.drawable.ic_heart_grey600_36dp_red : R.drawable.ic_heart_grey600_36dp_alpha30_v2);
            }


            // Only TYPE_FROMDB rows show checkboxes in selection mode; other dictionary item types
            // always have theirs hidden and unticked.
            if (dictItem.type == DictItem.TYPE_FROMDB && mSelectedItemsIds.size() > 0) {
                boolean value = mSelectedItemsIds.get(dictItem.id);

                holderItem.checkBoxLayout.setVisibility(View.VISIBLE);
                holderItem.checkBox.setChecked(value);
                holderItem.checkBox.jumpDrawablesToCurrentState();

                holderItem.mainLayout.setBackgroundColor(value ? 0x14000000 : Color.TRANSPARENT);
            } else {
                holderItem.checkBox.setChecked(false);
                holderItem.checkBoxLayout.setVisibility(View.GONE);
                holderItem.mainLayout.setBackgroundColor(Color.TRANSPARENT);
            }


            // DictItemHolder bundles the item with this row's checkbox and main layout, so the
            // listener can toggle selection and redraw the row without looking the holder up.
            holderItem.checkBoxLayout.setOnClickListener(view -> {
                DictItemHolder holder1 = new DictItemHolder();
                holder1.item = dictItem;
                holder1.checkBox = holderItem.checkBox;
                holder1.view = holderItem.mainLayout;
                listener.onCheckBoxClicked(holder1);
            });

            // addToFav is passed to the confirmation dialog and is true when the item is not yet a
            // favorite.
            View.OnClickListener favoriteClickListener = view -> {
                boolean addToFav = dictItem.favorite != 1;

                Helper.promptConfirmationDialog(R.string.action_confirmation_dialog_message, 0, context, false,
                        addToFav, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //add to favorites or remove

                                dictItem.favorite = Math.abs(dictItem.favorite - 1);

                                // After confirmation, favorite has been flipped with abs(x - 1),
                                // which swaps 0 and 1. The heart then shrinks to zero width over
                                // 150 ms, and the image is swapped once it is invisible.
                                ObjectAnimator scaleX = ObjectAnimator.ofFloat(holderItem.favorite, "scaleX", 1.0F, 0.0F);
                                scaleX.setDuration(150);
                                scaleX.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (dictItem.favorite == 1) {
                                            holderItem.favorite.setImageResource(R.drawable.ic_heart_grey600_36dp_red);
                                        } else {
                                            holderItem.favorite.setImageResource(R.drawable.ic_heart_grey600_36dp_alpha30_v2);
                                        }
                                    }
                                });
                                // The heart regrows with a small overshoot (0 to 1, 0.9, then 1)
                                // over 450 ms. The whole effect lasts 600 ms.
                                ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(holderItem.favorite, "scaleX", 0.0F, 1.0F, 0.9F, 1.0F);
                                scaleX2.setDuration(450);
                                scaleX2.setInterpolator(new DecelerateInterpolator(0.5f));

                                // Begin set animation to play.
                                AnimatorSet set = new AnimatorSet();
                                // Sequencing guarantees the image swap in scaleX's end listener
                                // happens before the heart grows back.
                                set.play(scaleX).before(scaleX2);
                                set.start();

                                // The listener is notified right after the animation starts, not
                                // when it ends, and receives the item with its already-flipped
                                // favorite value.
                                listener.onFavoriteAdd(dictItem);
                            }
                        });
            };

            // For TYPE_ALPHA rows the heart only wobbles. Its scale steps from 1 through 1.3, 0.8,
            // 1.1 and 0.9 back to 1 over 650 ms, with no dialog and no listener call.
            View.OnClickListener favoriteAnimListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(holderItem.favorite, "scaleX", 1.0F, 1.3F, 0.8F, 1.1F, 0.9F, 1.0F);
                    scaleX.setDuration(650);
                    scaleX.setInterpolator(new DecelerateInterpolator(0.5f));
                    scaleX.start();
                }
            };

            // Only TYPE_ALPHA items get the animation-only handler; every other type gets the
            // confirm-and-toggle handler.
            holderItem.favorite.setOnClickListener(dictItem.type == DictItem.TYPE_ALPHA ? favoriteAnimListener : favoriteClickListener);

            View.OnClickListener bookmarkAnimListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(holderItem.bookmark, "scaleX", 1.0F, 1.3F, 0.8F, 1.1F, 0.9F, 1.0F);
                    scaleX.setDuration(650);
                    scaleX.setInterpolator(new DecelerateInterpolator(0.5f));
                    scaleX.start();
                }
            };

            // Forwards the bookmark tap to the listener, which decides how the bookmark is added.
            View.OnClickListener addBookmarkListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && dictItem != null)
                        listener.onAddBookmark(dictItem);
                }
            };

            // Mirrors the favorite rule: TYPE_ALPHA rows only wobble the bookmark icon.
            holderItem.bookmark.setOnClickListener(dictItem.type != DictItem.TYPE_ALPHA ? addBookmarkListener : bookmarkAnimListener);

            // A flag shows only when two languages are supported, the item is not TYPE_ALPHA and
            // the primary language type is 2. Then lang 0 maps to the first language and lang 1 to
            // the second. Any other lang leaves the previous drawable, and errors from FlagKit are
            // ignored.
            if (Configuration.isTwoLanguageSupport(context)) {
                if (dictItem.type != DictItem.TYPE_ALPHA) {
                    if (Configuration.getPrimaryLanguageType(context) == 2) {
                        holderItem.langIcon.setVisibility(View.VISIBLE);
                        if (dictItem.lang == 0) {
                            try {
                                holderItem.langIcon.setImageDrawable(FlagKit.drawableWithFlag(context, Configuration.getFirstLanguageCountryCode(context)));
                            } catch (Exception e) {
                            }
                        } else if (dictItem.lang == 1) {
                            try {
                                holderItem.langIcon.setImageDrawable(FlagKit.drawableWithFlag(context, Configuration.getSecondLanguageCountryCode(context)));
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        holderItem.langIcon.setVisibility(View.GONE);
                    }
                } else {
                    holderItem.langIcon.setVisibility(View.GONE);
                }
            } else {
                holderItem.langIcon.setVisibility(View.GONE);
            }


            // A long press hands the row's holder to onListItemSelect and returns true, so the
            // press is consumed and no regular click follows.
            holderItem.itemView.setOnLongClickListener(view -> {
                DictItemHolder holder1 = new DictItemHolder();
                holder1.item = dictItem;
                holder1.checkBox = holderItem.checkBox;
                holder1.view = holderItem.mainLayout;
                listener.onListItemSelect(holder1);
                return true;
            });


            holderItem.itemView.setLongClickable(true);
            holderItem.itemView.setClickable(true);
            // This reports the position captured at bind time, as category rows do.
            holderItem.itemView.setOnClickListener(view -> {
                listener.onDictItemClick(position);
            });
        }
    }

    /**
     * Create a view holder based on View types
     *
     * @param parent   {@link ViewGroup parent view}
     * @param viewType view type to inflate view
     * @return a {@link RecyclerView.ViewHolder view holder}
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Any view type other than category or history falls through to the dictionary item
        // layout. Inflating with attachToRoot false lets the RecyclerView attach the row itself.
        if (viewType == DictItem.TYPE_CATEGORY) {
            @SuppressLint("InflateParams") View categoryHolder = LayoutInflater.from(context).inflate(R.layout.list_single_category_item_v2, parent, false);
            return new CategoryItemViewHolder(categoryHolder);
        } else if (viewType == DictItem.TYPE_HISTORY) {
            @SuppressLint("InflateParams") View historyViewHolder = LayoutInflater.from(context).inflate(R.layout.list_history_dict_item_v2, parent, false);
            return new HistoryItemViewHolder(historyViewHolder);
        }

        @SuppressLint("InflateParams") View textViewHolder = LayoutInflater.from(context).inflate(R.layout.list_single_dict_item_v2, parent, false);
        return new ItemViewHolder(textViewHolder);
    }

    /**
     * Clear all selections
     */
    public void removeSelection() {
        // A fresh array is used instead of clearing the old one. notifyDataSetChanged then rebinds
        // every row, and with the map empty each row hides its checkbox and clears its highlight.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void removeSelections() {

    }

    /**
     * Set the search text
     *
     * @param text search text
     */
    public void setSearchText(String text) {
        // Collapses runs of spaces after Helper.clearSearchText, so "a   b" becomes "a b".
        searchText = Helper.clearSearchText(text, context)
                .replaceAll(" +", " ");
    }


    /**
     * Set selected state to an individual list item
     *
     * @param holder {@link DictItemHolder} with necessary data
     */
    public void toggleSelectionItem(DictItemHolder holder) {
        // Flips the item's current state. An id missing from the map reads as false, so an
        // unselected item becomes selected, and selectView updates the map and the row together.
        int id = holder.item.id;
        boolean value = mSelectedItemsIds.get(id);
        value = !value;
        selectView(holder, value);
    }

    /**
     * Custom dictionary item view holder
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView title, n;
        ImageView favorite, bookmark, langIcon, noteIcon, editedIcon, addedIcon, categoryIcon;
        CheckBox checkBox;
        /**
         * The number of bookmarks this holder last drew. It starts at 0 and is used to decide
         * whether the outline icon must be restored when the holder is recycled.
         */
        int bookmarkSize;
        View mainLayout, checkBoxLayout;
        View categoryLayout;
        TextView categoryTitle;

        public ItemViewHolder(View itemView) {
            super(itemView);

            // All child views are looked up once here, so binding reuses these references instead
            // of searching the layout each time.
            mainLayout = itemView.findViewById(R.id.mainLayout);
            title = (TextView) itemView.findViewById(R.id.dict_item_title);
            bookmark = (ImageView) itemView.findViewById(R.id.dict_item_bookmark);
            favorite = (ImageView) itemView.findViewById(R.id.dict_item_favorite);
            n = (TextView) itemView.findViewById(R.id.dict_item_n);

            langIcon = (ImageView) itemView.findViewById(R.id.dict_item_flag);


            noteIcon = (ImageView) itemView.findViewById(R.id.dict_item_note);
            editedIcon = (ImageView) itemView.findViewById(R.id.dict_item_edited);
            addedIcon = (ImageView) itemView.findViewById(R.id.dict_item_added);
            checkBox = (CheckBox) itemView.findViewById(R.id.item_checkbox);
            checkBoxLayout = itemView.findViewById(R.id.item_checkbox_layout);

            categoryLayout = itemView.findViewById(R.id.dict_item_category_layout);
            categoryIcon = (ImageView) itemView.findViewById(R.id.dict_item_category_icon);
            categoryTitle = (TextView) itemView.findViewById(R.id.dict_item_category_title);
        }
    }

    /**
     * Custom history dictionary item view holder
     */
    private static class HistoryItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Fields for the history row layout, which adds the view count, date and a delete button
         * to the ordinary row.
         */
        TextView title, n, viewText, date;
        ImageView delete, langIcon, noteIcon, editedIcon, addedIcon, categoryIcon, viewImage;
        View mainLayout, categoryLayout, checkBoxLayout;
        LinearLayout deleteLayout;
        TextView categoryTitle;
        CheckBox checkBox;
        int titleTextSize = -1;

        /**
         * Views are looked up once per holder. The flag uses his_item_flag, a different id from
         * the dictionary row's flag.
         */
        public HistoryItemViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.dict_item_title);
            delete = (ImageView) itemView.findViewById(R.id.delete_favorite);
            deleteLayout = (LinearLayout) itemView.findViewById(R.id.delete_favorite_layout);
            n = (TextView) itemView.findViewById(R.id.dict_item_n);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            langIcon = (ImageView) itemView.findViewById(R.id.his_item_flag);
            noteIcon = (ImageView) itemView.findViewById(R.id.dict_item_note);
            editedIcon = (ImageView) itemView.findViewById(R.id.dict_item_edited);
            addedIcon = (ImageView) itemView.findViewById(R.id.dict_item_added);
            categoryLayout = itemView.findViewById(R.id.dict_item_category_layout);
            categoryIcon = (ImageView) itemView.findViewById(R.id.dict_item_category_icon);
            categoryTitle = (TextView) itemView.findViewById(R.id.dict_item_category_title);
            checkBox = (CheckBox) itemView.findViewById(R.id.item_checkbox);
            checkBoxLayout = itemView.findViewById(R.id.item_checkbox_layout);

            viewImage = (ImageView) itemView.findViewById(R.id.dict_item_view_icon);
            viewText = (TextView) itemView.findViewById(R.id.dict_item_view);
            date = (TextView) itemView.findViewById(R.id.dict_item_date);
        }

    }

    /**
     * Custom category view holder
     */
    public static class CategoryItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * advancedTitle shows the part of a category title before ›, and title shows the rest
         * along with the count and badge.
         */
        TextView title, advancedTitle;
        ImageView icon;

        public CategoryItemViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.cat_title);
            advancedTitle = (TextView) itemView.findViewById(R.id.cat_advanced_title);
            icon = (ImageView) itemView.findViewById(R.id.cat_icon);
        }
    }

    /**
     * Dictionary item holder object to communicate with external objects
     */
    public class DictItemHolder {
        /**
         * Filled per click with the bound item, that row's checkbox and its main layout, which
         * selectView uses for the highlight background.
         */
        public DictItem item;
        public CheckBox checkBox;
        public View view;
    }


    /**
     * Callbacks through which the adapter hands row actions to its owner.
     */
    public interface Listener {

        /**
         * Called when the checkbox area of a dictionary row is tapped.
         */
        void onCheckBoxClicked(DictItemHolder holder);

        /**
         * Called after deletion is confirmed. The adapter removes the row only when the returned
         * value is greater than 0.
         */
        long onDeleteHistoryItems(int id, boolean needRefresh);

        /**
         * Receives the item count after a history entry has been removed.
         */
        void updateResultLayout(int count);

        /**
         * Receives a row position: the bind-time position for category and dictionary rows, and
         * the current adapter position for history rows.
         */
        void onDictItemClick(int adapterPosition);

        /**
         * Called on a long press of a dictionary row.
         */
        void onListItemSelect(DictItemHolder holder);

        /**
         * Called after the favorite flag has been flipped. The item passed already carries the new
         * value.
         */
        void onFavoriteAdd(DictItem dictItem);

        /**
         * Called when the bookmark icon of a non-TYPE_ALPHA row is tapped.
         */
        void onAddBookmark(DictItem dictItem);
    }
}
