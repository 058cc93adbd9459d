// Stand-in for WeekdaysPicker (com.dpro.widgets, not served here): a row of the seven weekdays, Monday
// first, each one toggled by a tap; it holds the selected days as Calendar day numbers (SUNDAY = 1 ..
// SATURDAY = 7).
package com.dpro.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

public class WeekdaysPicker extends LinearLayout {

    private static final int[] DAYS = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
            Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};

    private final TreeSet<Integer> selectedDays = new TreeSet<>();
    private final List<TextView> dayViews = new ArrayList<>();

    public WeekdaysPicker(Context context) {
        this(context, null);
    }

    public WeekdaysPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        TypedValue accent = new TypedValue();
        int selectedColor = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                ? accent.data : Color.DKGRAY;
        int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()));
        for (int day : DAYS) {
            TextView view = new TextView(context);
            view.setText(names[day].isEmpty() ? String.valueOf(day) : names[day].substring(0, Math.min(2, names[day].length())));
            view.setGravity(Gravity.CENTER);
            view.setTypeface(Typeface.DEFAULT_BOLD);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(selectedColor);
            view.setBackground(circle);
            view.setTag(day);
            view.setOnClickListener(v -> {
                if (!selectedDays.remove(day)) selectedDays.add(day);
                refresh();
            });
            LayoutParams params = new LayoutParams(0, size, 1f);
            addView(view, params);
            dayViews.add(view);
        }
        refresh();
    }

    /** The selected days, in Calendar numbers. */
    public List<Integer> getSelectedDays() {
        return new ArrayList<>(selectedDays);
    }

    public void setSelectedDays(List<Integer> days) {
        selectedDays.clear();
        if (days != null) {
            for (Integer day : days) {
                if (day != null && day >= Calendar.SUNDAY && day <= Calendar.SATURDAY) selectedDays.add(day);
            }
        }
        refresh();
    }

    private void refresh() {
        for (TextView view : dayViews) {
            boolean selected = selectedDays.contains((Integer) view.getTag());
            view.getBackground().setAlpha(selected ? 255 : 0);
            view.setTextColor(selected ? Color.WHITE : Color.GRAY);
            view.setSelected(selected);
        }
    }
}
