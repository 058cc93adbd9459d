/*
 * A checkbox preference whose title may wrap over several lines instead of being held to one;
 * after the base binding it finds the standard title view and turns off single-line mode.
 */
package com.bravolor.mainmodel.others;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceViewHolder;

public class CustomTwoLineCheckBoxPreference
        extends CheckBoxPreference
{
    public CustomTwoLineCheckBoxPreference(Context context)
    {
        super(context);
    }

    public CustomTwoLineCheckBoxPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomTwoLineCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public CustomTwoLineCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder)
    {
        super.onBindViewHolder(holder);
        // The lookup returns null when the layout has no view with this id, and the change is then
        // skipped.
        TextView title = (TextView) holder.findViewById(android.R.id.title);
        if (title != null)
        {
            title.setSingleLine(false);
        }
    }
}
