/*
 * Adapts a list of toolbar items for a drag-and-drop list, where each row shows the item's title,
 * its icon and a checkbox. A tap anywhere on a row toggles the checkbox and writes the new state
 * straight into the item's isActive field. The caller's list therefore carries both the order the
 * user drags into and which items are enabled.
 */
package com.bravolor.mainmodel.dialogs.toolbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolor.mainmodel.dialogs.DescriptionToolbarManager;
import com.bravolor.model.R;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.List;

public class ItemAdapter extends DragItemAdapter<DescriptionToolbarManager.ToolbarItem, ItemAdapter.ViewHolder> {

    private int mLayoutId;
    private int mGrabHandleId;
    private boolean mDragOnLongPress;

    public ItemAdapter(List<DescriptionToolbarManager.ToolbarItem> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
        mLayoutId = layoutId;
        mGrabHandleId = grabHandleId;
        mDragOnLongPress = dragOnLongPress;
        // Stable ids come from each item's id, so ids must be unique for the drag list to track
        // rows while they move.
        setHasStableIds(true);
        setItemList(list);
    }

    @Override
    public long getUniqueItemId(int position) {
        return mItemList.get(position).id;
    }

    @Override
    public ItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(mLayoutId, parent, false);
        return new ItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        final DescriptionToolbarManager.ToolbarItem item = mItemList.get(position);
        holder.mText.setText(item.titleResId);
        holder.mIcon.setImageResource(item.iconResId);
        holder.itemView.setTag(mItemList.get(position));
        holder.mCheckBox.setChecked(mItemList.get(position).isActive);
        // Snaps the checkbox to its state without animating, so recycled rows do not play a check
        // animation while scrolling.
        holder.mCheckBox.jumpDrawablesToCurrentState();

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the box first, then copies its new state into the item so the model
                // matches what is shown.
                holder.mCheckBox.setChecked(!holder.mCheckBox.isChecked());
                item.isActive = holder.mCheckBox.isChecked();
            }
        });
    }

    class ViewHolder extends DragItemAdapter.ViewHolder {
        TextView mText;
        ImageView mIcon;
        CheckBox mCheckBox;
        View mainLayout;

        ViewHolder(final View itemView) {
            // Passes the grab handle id and long-press setting to the library view holder, which
            // uses them to start drags.
            super(itemView, mGrabHandleId, mDragOnLongPress);
            mainLayout = itemView.findViewById(R.id.item_layout);
            mIcon = (ImageView) itemView.findViewById(R.id.icon);
            mText = (TextView) itemView.findViewById(R.id.text);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }

    }
}
