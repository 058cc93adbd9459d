/*
 * Fills a RecyclerView with one row per alarm item, showing its title, time, the set it draws
 * from, its weekdays and an on/off switch. Display settings come from Configuration, and category
 * and bookmark titles are looked up through a DatabaseHelper created once in the constructor. Row
 * clicks and switch toggles go back to the Listener, which handles any change to the alarms. The
 * text appearance is read once and cached per holder, so a new style shows only after updateStyle
 * and a rebind.
 */
package com.bravolor.mainmodel.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.helper.Alarm.AlarmItem;
import com.bravolor.mainmodel.helper.Alarm.AlarmUtils;
import com.bravolor.mainmodel.screen.bookmark.Bookmark;
import com.bravolor.model.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AlarmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied, so the caller edits this list and then notifies the adapter.
     */
    private List<AlarmItem> alarmItems;
    private Context context;
    private Listener listener;
    /**
     * Style resource id from Configuration; each holder compares it with its cached value on every
     * bind.
     */
    private int textAppereance;
    private DatabaseHelper databaseHelper;

    /**
     * Callbacks to the host: onAlarmItemClick receives an adapter position,
     * onAlarmItemStatusChanged the bound item and the switch's new state.
     */
    public interface Listener {

        void onAlarmItemClick(int position);

        void onAlarmItemStatusChanged(AlarmItem alarmItem, boolean enabled);

        void updateResultLayout(int size);
    }

    public AlarmAdapter(Context context, Listener listener, List<AlarmItem> alarmItems) {

        this.context = context;
        this.listener = listener;
        this.alarmItems = alarmItems;
        textAppereance = Configuration.getTextAppearance(context);
        databaseHelper = DatabaseHelper.newInstance(context, null);
    }

    @Override
    public int getItemCount() {
        return alarmItems.size();


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlarmItem alarmItem = alarmItems.get(position);
        // The cast holds because onCreateViewHolder only creates ItemViewHolder.
        ItemViewHolder reminderHolder = (ItemViewHolder) holder;
        reminderHolder.updateTitleAppereance(context, textAppereance);
        reminderHolder.title.setText(alarmItem.title);
        String source = "";
        // The source line follows the first non-null set in the order random, favorite, history,
        // bookmark; with none of them the text is cleared.
        if (alarmItem.getSourceSet().getRandomSet() != null) {
            // In category mode the suffix lists category titles; otherwise it names the first or
            // second language, and a language value other than 0 or 1 adds no suffix.
            if (Configuration.isCategoryModeEnabled(context)) {
                List<Integer> categories = alarmItem.getSourceSet().getRandomSet().categories;
                // A 0 in the id list, or an empty list, means all categories; if the lookup
                // returns titles A and B the suffix becomes " <small>(A, B)</small>".
                if (categories != null && !categories.contains(0) && categories.size() > 0) {
                    List<CategoryItem> categoryItems = databaseHelper.getCategories(categories);

                    List<String> titles = new ArrayList<>();
                    for (CategoryItem categoryItem : categoryItems) {
                        titles.add(categoryItem.title);
                    }
                    source = " <small>(" + TextUtils.join(", ", titles) + ")</small>";

                } else {
                    source = " (" + context.getString(R.string.all) + ")";
                }

            } else {
                if (alarmItem.getSourceSet().getRandomSet().language == 0) {
                    source = " (" + Configuration.getFirstLanguageTitle(context) + ")";
                } else if (alarmItem.getSourceSet().getRandomSet().language == 1) {
                    source = " (" + Configuration.getSecondLanguageTitle(context) + ")";
                }
            }
            source = context.getString(R.string.create_set_dialog_set) + ": " + context.getString(R.string.flashcard_set_random) + source;
            // Only this branch goes through Html.fromHtml, so the small tag shrinks the category
            // list; the other branches set plain text.
            reminderHolder.source.setText(Html.fromHtml(source));
        } else if (alarmItem.getSourceSet().getFavoriteSet() != null) {
            reminderHolder.source.setText(context.getString(R.string.create_set_dialog_set) + ": " + context.getString(R.string.flashcard_set_favorite));
        } else if (alarmItem.getSourceSet().getHistorySet() != null) {
            reminderHolder.source.setText(context.getString(R.string.create_set_dialog_set) + ": " + context.getString(R.string.flashcard_set_history));
        } else if (alarmItem.getSourceSet().getBookmarkSet() != null) {
            source = "";
            // As with categories, a 0 id or an empty list shows the all label instead of bookmark
            // titles looked up in the database.
            if (!alarmItem.getSourceSet().getBookmarkSet().bookmarks.contains(0) && alarmItem.getSourceSet().getBookmarkSet().bookmarks.size() > 0) {
                List<Bookmark> bookmarks = databaseHelper.getBookmarks(alarmItem.getSourceSet().getBookmarkSet().bookmarks);
                List<String> titles = new ArrayList<>();
                for (Bookmark bookmark : bookmarks) {
                    titles.add(bookmark.title);
                }
                source = " (" + TextUtils.join(", ", titles) + ")";
            } else {

                source = " (" + context.getString(R.string.all) + ")";
            }

            reminderHolder.source.setText(context.getString(R.string.create_set_dialog_set) + ": " + context.getString(R.string.flashcard_set_bookmark) + source);
        } else {
            reminderHolder.source.setText("");
        }


        if (Configuration.is24HourFormat(context)) {
            // getHour and getMinute are zero-padded, so 9 and 5 show as "09:05".
            reminderHolder.time.setText(alarmItem.getHour() + ":" + alarmItem.getMinute());
        } else {
            // Rebuilds the time as "HH:mm:ss" and reformats it as "h:mm a" in the default locale;
            // with English rules hour 21 and minute 05 become "9:05 PM", then "9:05 pm" after
            // lowercasing.
            try {
                String _24HourTime = alarmItem.getHour() + ":" + alarmItem.getMinute() + ":00";
                SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm:ss");
                Date _24HourDt = _24HourSDF.parse(_24HourTime);
                SimpleDateFormat _12HourSDF = new SimpleDateFormat("h:mm a");
                reminderHolder.time.setText(_12HourSDF.format(_24HourDt).toLowerCase(Locale.ENGLISH));
            } catch (java.text.ParseException e) {
                reminderHolder.time.setText(alarmItem.getHour() + ":" + alarmItem.getMinute());
            }
        }
        // The old listener is removed first because a recycled holder still carries the previous
        // item's listener, and setChecked would otherwise report the new state against that old
        // item.
        reminderHolder.switchCompat.setOnCheckedChangeListener(null);
        reminderHolder.switchCompat.setChecked(alarmItem.enabled);
        reminderHolder.switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onAlarmItemStatusChanged(alarmItem, isChecked);
                }
            }
        });


        // Days are listed in a fixed Monday-to-Sunday order whatever the order of selectedDays, so
        // {SUNDAY, MONDAY} shows Monday's short name before Sunday's.
        List<String> daysOfWeek = new ArrayList<>();
        if (alarmItem.selectedDays.contains(Calendar.MONDAY)) {
            daysOfWeek.add(AlarmUtils.getWeekdayShortName(Calendar.MONDAY, context));
        }
        if (alarmItem.selectedDays.contains(Calendar.TUESDAY)) {
            daysOfWeek.add(AlarmUtils.getWeekdayShortName(Calendar.TUESDAY, context));

        }
        if (alarmItem.selectedDays.contains(Calendar.WEDNESDAY)) {
            daysOfWeek.add(AlarmUtils.getWeekdayShortName(Calendar.WEDNESDAY, context));

        }
        if (alarmItem.selectedDays.contains(Calendar.THURSDAY)) {
            daysOfWeek.add(AlarmUtils.getWeekdayShortName(Calendar.THURSDAY, context));

        }
        if (alarmItem.selectedDays.contains(Calendar.FRIDAY)) {
            daysOfWeek.add(AlarmUtils.getWeekdayShortName(Calendar.FRIDAY, context));

        }
        if (alarmItem.selectedDays.contains(Calendar.SATURDAY)) {
            daysOfWeek.add(AlarmUtils.getWeekdayShortName(Calendar.SATURDAY, context));

        }
        if (alarmItem.selectedDays.contains(Calendar.SUNDAY)) {
            daysOfWeek.add(AlarmUtils.getWeekdayShortName(Calendar.SUNDAY, context));

        }
        // All seven days collapse to the every-day label; with no days selected the text becomes
        // empty.
        if (daysOfWeek.size() == 7) {
            reminderHolder.daysOfWeek.setText(R.string.every_day);

        } else {
            reminderHolder.daysOfWeek.setText(TextUtils.join(", ", daysOfWeek));

        }
        holder.itemView.setClickable(true);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, so it
                // follows rows moved by later inserts or removals.
                listener.onAlarmItemClick(holder.getAdapterPosition());


            }
        });

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself; there is a
        // single row layout and view type.
        View view = LayoutInflater.from(context).inflate(
                R.layout.list_reminder_item_v2,
                parent, false
        );
        return new ItemViewHolder(view);


    }

    public class DictItemHolder {
        public DictItem item;
        public CheckBox checkBox;
        public View view;
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title, source;
        TextView time, daysOfWeek;
        SwitchCompat switchCompat;

        /**
         * -1 never equals a style resource id, so the first bind always applies the appearance.
         */
        int titleTextSize = -1;

        public ItemViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            time = view.findViewById(R.id.time);
            source = view.findViewById(R.id.source);
            daysOfWeek = view.findViewById(R.id.days_of_week);
            switchCompat = view.findViewById(R.id.SwitchCompat);


        }


        /**
         * setTextAppearance also resets color and typeface from the style, so both are saved first
         * and restored after; the work is skipped when the holder already uses the given style.
         */
        public void updateTitleAppereance(Context context, int titleTextSize) {
            if (this.titleTextSize != titleTextSize) {
                Typeface tempTypeface = null;
                try {
                    tempTypeface = title.getTypeface();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                ColorStateList colors = title.getTextColors();
                title.setTextAppearance(titleTextSize);
                title.setTextColor(colors);


                if (tempTypeface != null) {
                    title.setTypeface(tempTypeface);
                }
                this.titleTextSize = titleTextSize;
            }
        }

    }

    /**
     * Rereads the style only; rows change when they are next bound, for example after the caller
     * notifies the adapter.
     */
    public void updateStyle() {

        textAppereance = Configuration.getTextAppearance(context);
    }
}
