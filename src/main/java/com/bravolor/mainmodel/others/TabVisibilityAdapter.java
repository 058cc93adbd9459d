/*
 * Shows tabs in a plain ListView, one row per TabMenu with an icon, a title, and either a switch
 * or a lock icon. Flipping a switch, or tapping the row, writes the new state straight into the
 * shared TabMenu objects and sets isChanged. Callers read the results from the list, or from
 * getKeySet, once the user is done.
 */
package com.bravolor.mainmodel.others;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.bravolor.model.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TabVisibilityAdapter extends ArrayAdapter<TabMenu> {
    private final Activity context;
    /**
     * This is the same list handed to ArrayAdapter, so changes made through either one show up in
     * both.
     */
    public List<TabMenu> tabPages;
    /**
     * Set once any switch flips; only the constructor resets it.
     */
    public boolean isChanged;
    /**
     * One fixed tint applied to every row icon.
     */
    int colorId = Color.parseColor("#009688");

    public TabVisibilityAdapter(Activity context, List<TabMenu> tabPages) {
        super(context, R.layout.list_search_filter, tabPages);
        this.context = context;
        this.tabPages = tabPages;
        isChanged = false;
    }

    /**
     * Collects keys of active tabs only. Duplicate keys collapse into one, and a tab whose key was
     * never set adds null.
     */
    public Set<String> getKeySet() {
        Set<String> tab = new HashSet<>();
        for (TabMenu item : tabPages) {
            if (item.isActive()) {
                tab.add(item.key);
            }
        }

        return tab;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderItem viewHolder;
        // ReUse Views
        if (convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            convertView = inflater.inflate(R.layout.list_search_filter, parent, false);

            // Configure view holder
            viewHolder = new ViewHolderItem();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.tab_icon);
            viewHolder.title = (TextView) convertView.findViewById(R.id.filter_title);
            viewHolder.switcher = (SwitchCompat) convertView.findViewById(R.id.tab_switch);
            viewHolder.lockIcon = (ImageView) convertView.findViewById(R.id.tab_lock);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }

        final TabMenu tabPage = tabPages.get(position);

        viewHolder.title.setText(tabPage.getTitle());
        viewHolder.icon.setImageResource(tabPage.getIcon());
        viewHolder.icon.setColorFilter(colorId, PorterDuff.Mode.SRC_IN);


        if (!tabPage.isEnabled()) {
            viewHolder.switcher.setVisibility(View.GONE);
            viewHolder.lockIcon.setVisibility(View.VISIBLE);
            convertView.setEnabled(false);
        } else {
            viewHolder.switcher.setVisibility(View.VISIBLE);
            viewHolder.lockIcon.setVisibility(View.GONE);
            // A recycled row still carries the previous item's listener. Clearing it first keeps
            // setChecked from marking that other item as changed.
            viewHolder.switcher.setOnCheckedChangeListener(null);
            viewHolder.switcher.setChecked(tabPage.isActive());
            convertView.setEnabled(true);
        }

        // This listener is attached to locked rows too, where the switch is hidden.
        viewHolder.switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isChanged = true;
                tabPage.setActive(isChecked);
                tabPage.setChanged(true);
            }
        });

        final ViewHolderItem viewHolderTemp = viewHolder;
        // Toggling the switch fires the listener above, so a row tap updates the TabMenu the same
        // way as a direct switch flip.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolderTemp.switcher.setChecked(!viewHolderTemp.switcher.isChecked());
            }
        });

        return convertView;
    }

    public static class ViewHolderItem {
        public TextView title;
        public ImageView icon;
        public ImageView lockIcon;
        public SwitchCompat switcher;
    }
}
