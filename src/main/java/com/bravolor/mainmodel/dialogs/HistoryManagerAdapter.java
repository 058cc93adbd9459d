/*
 * Binds HistoryItem entries to numbered rows that show each entry's creation time.
 * onBindViewHolder turns the stored seconds into milliseconds and compares year, month and day
 * with the current time in the device's default time zone. An entry from today shows only its
 * time, an entry from another day of this year shows day and month, and an entry from an earlier
 * year shows the full date. Every label is lower-cased.
 */
package com.bravolor.mainmodel.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.HistoryItem;
import com.bravolor.model.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistoryManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Must not be null: getItemCount reads its size directly.
     */
    List<HistoryItem> historyItems;
    Context context;
    public HistoryManagerAdapter(Context c, List<HistoryItem> items)
    {
        context = c;
        historyItems = items;
    }
    @Override
    public int getItemCount() {
        return this.historyItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final HistoryItem item = historyItems.get(position);
        final  ItemHolder itemHolder = (ItemHolder) holder;
        // createdDate is stored in seconds
        long  diff = item.createdDate * 1000L;
        long createdDate = diff, now = System.currentTimeMillis();
        Date anotherDate=new Date(createdDate);
        // Calendar.getInstance uses the default time zone and locale, so "today" follows the
        // device clock's zone.
        Calendar anotherCal = Calendar.getInstance();
        anotherCal.setTime(anotherDate);

        Date currentDate=new Date(now);
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTime(currentDate);

        int year= anotherCal.get(Calendar.YEAR);
        int month= anotherCal.get(Calendar.MONTH);
        int day=anotherCal.get(Calendar.DAY_OF_MONTH);

        int currentYear= currentCal.get(Calendar.YEAR);
        int currentMonth= currentCal.get(Calendar.MONTH);
        int currentDay=currentCal.get(Calendar.DAY_OF_MONTH);
        // Same year, month and day gives the time only; any other day of this year gives "dd
        // MMMM"; another year gives "MMMM dd, yyyy". The two inner else branches give the same
        // result.
        if(year==currentYear)
        {
            if(month==currentMonth)
            {
                if(day==currentDay)
                {
                    // today: show the time only
                    SimpleDateFormat sdf;
                    // The 24-hour setting picks between "HH:mm" and "hh:mm a".
                    if(Configuration.is24HourFormat(context))
                    {
                        sdf = new SimpleDateFormat("HH:mm");
                    }
                    else
                    {
                        sdf = new SimpleDateFormat("hh:mm a");
                    }
                    // Month names and the am/pm marker come from the default locale, then they are
                    // lower-cased with English rules: 14:05 in 12-hour mode shows as "02:05 pm".
                    itemHolder.title.setText(sdf.format(anotherCal.getTime()).toLowerCase(Locale.ENGLISH));

                }
                else
                {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM");
                    itemHolder.title.setText(sdf.format(anotherCal.getTime()).toLowerCase(Locale.ENGLISH));
                }
            }
            else
            {
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM");
                itemHolder.title.setText(sdf.format(anotherCal.getTime()).toLowerCase(Locale.ENGLISH));
            }
        }
        else
        {
            SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy");
            itemHolder.title.setText(sdf.format(anotherCal.getTime()).toLowerCase(Locale.ENGLISH));
        }


        // The row number is 1-based: position 0 shows "1. ".
        itemHolder.number.setText((position+1)+". ");
        itemHolder.itemView.setClickable(true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, which RecyclerView
        // requires.
        View v =  LayoutInflater.from(context).inflate(R.layout.list_history_manager_item, parent, false);
        return new ItemHolder(v);
    }
    /**
     * Caches the number and title views of one row so binding does not look them up again.
     */
    private class ItemHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView number;
        ItemHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.n);
            title = itemView.findViewById(R.id.text);
        }

    }
}
