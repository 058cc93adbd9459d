/*
 * Shows the tabs in a drag-and-drop RecyclerView from the draglistview library, binding each
 * TabMenu to a row with an icon, a title, and a switch or lock icon. Switch changes and row taps
 * write into the TabMenu and set isChanged. isOrderChanged is cleared here and set nowhere in this
 * class. Each row is tagged with its TabMenu so that TabMenu.TabMenuDragItem can draw the drag
 * copy from it.
 */
package com.bravolor.mainmodel.others;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.model.R;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.List;

@SuppressWarnings("ALL")
public class TabVisibilityRecyclerViewAdapter extends DragItemAdapter<TabMenu, TabVisibilityRecyclerViewAdapter.ViewHolder> {

    private int mLayoutId;
    private int mGrabHandleId;
    private boolean mDragOnLongPress;
    /**
     * The constructor overwrites this with Configuration's primary color, so the literal is only
     * used until then.
     */
    private int colorId = Color.parseColor("#009688");

    public boolean isChanged;
    /**
     * Cleared in the constructor and not written anywhere else in this class.
     */
    public boolean isOrderChanged;


    public TabVisibilityRecyclerViewAdapter(List<TabMenu> list, int layoutId, int grabHandleId, boolean dragOnLongPress, Context applicationContext) {
        mLayoutId = layoutId;
        mGrabHandleId = grabHandleId;
        mDragOnLongPress = dragOnLongPress;

        isChanged = false;
        isOrderChanged = false;

        // Must be set before the adapter is attached. Ids come from pageId, so each item needs a
        // distinct pageId.
        setHasStableIds(true);
        setItemList(list);

        colorId = Configuration.getPrimaryColor(applicationContext);
    }

    @Override
    public long getUniqueItemId(int position) {
        // Widens pageId to a long: pageId 3 gives id 3, and items built without a pageId all give
        // 0.
        return mItemList.get(position).pageId;
    }

    @Override
    public void onBindViewHolder(TabVisibilityRecyclerViewAdapter.ViewHolder holder, int position) {
        // Runs the library's own binding before the row content is filled in.
        super.onBindViewHolder(holder, position);
        final TabMenu tabMenu = mItemList.get(position);
        holder.mTitle.setText(tabMenu.getTitle());
        holder.mIcon.setImageResource(tabMenu.getIcon());
        holder.mIcon.setColorFilter(colorId, PorterDuff.Mode.SRC_IN);

        // Read back by TabMenu.TabMenuDragItem.onBindDragView to draw the dragged row.
        holder.itemView.setTag(mItemList.get(position));

        // Setting up switch(enable/disable) area
        if (!tabMenu.isEnabled()) {
            holder.mSwitcher.setVisibility(View.GONE);
            holder.mLockIcon.setVisibility(View.VISIBLE);
            holder.itemView.setEnabled(false);
        } else {
            holder.mSwitcher.setVisibility(View.VISIBLE);
            holder.mLockIcon.setVisibility(View.GONE);
            // Clearing the recycled holder's listener keeps setChecked from flipping the previous
            // item's TabMenu.
            holder.mSwitcher.setOnCheckedChangeListener(null);
            holder.mSwitcher.setChecked(tabMenu.isActive());
            holder.itemView.setEnabled(true);
        }

        // Captures this position's TabMenu, so each bind replaces the listener with one for the
        // current item.
        holder.mSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isChanged = true;
                tabMenu.setActive(isChecked);
                tabMenu.setChanged(true);
            }
        });

        // A tap on the inner layout toggles the switch, which then runs the listener above.
        holder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.mSwitcher.setChecked(!holder.mSwitcher.isChecked());
            }
        });

    }

    @Override
    public TabVisibilityRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(mLayoutId, parent, false);
        return new TabVisibilityRecyclerViewAdapter.ViewHolder(view);
    }

    /**
     * Inner rather than static so its constructor can pass the adapter's grab handle id and
     * long-press flag to the library's holder.
     */
    class ViewHolder extends DragItemAdapter.ViewHolder {
        TextView mTitle;
        ImageView mIcon;
        ImageView mLockIcon;
        SwitchCompat mSwitcher;
        View mainView;

        ViewHolder(final View itemView) {
            super(itemView, mGrabHandleId, mDragOnLongPress);
            mainView = itemView.findViewById(R.id.mainLayout);
            mIcon = (ImageView) itemView.findViewById(R.id.tab_icon);
            mTitle = (TextView) itemView.findViewById(R.id.filter_title);
            mSwitcher = (SwitchCompat) itemView.findViewById(R.id.tab_switch);
            mLockIcon = (ImageView) itemView.findViewById(R.id.tab_lock);
        }
    }
}
