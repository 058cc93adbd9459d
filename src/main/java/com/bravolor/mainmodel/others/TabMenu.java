/*
 * Holds one tab's display data and switch state, shared by the list adapter, the drag-and-drop
 * adapter and the drag preview. Each tab's position is stored per pageId through Configuration:
 * updateOrderId(Context) loads it into orderId, and the two-argument form saves a new one. The
 * nested drag item rebuilds a row's look from the TabMenu that the recycler adapter attaches to
 * the row as its tag.
 */
package com.bravolor.mainmodel.others;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.model.R;
import com.woxthebox.draglistview.DragItem;

/**
 * One tab row: its title, icon and flags. pageId is the key for the stored page order and the
 * stable id in TabVisibilityRecyclerViewAdapter.
 */
public class TabMenu {
    public String title;
    public int icon;
    /**
     * No constructor sets this. TabVisibilityAdapter.getKeySet collects it from active tabs, so it
     * stays null until it is assigned.
     */
    public String key;
    public int pageId;
    public int orderId;
    public boolean enabled;
    public boolean active;
    public boolean locked;
    /**
     * Both adapters set this to true when the user flips a switch, and nothing here clears it.
     */
    public boolean isChanged;
    /**
     * Only the five-argument constructor sets this; the other constructors leave it false.
     */
    public boolean visibility;

    public TabMenu() {
    }

    /**
     * A locked tab starts disabled: locked=true gives enabled=false, which the adapters draw as a
     * lock icon instead of a switch.
     */
    public TabMenu(int pageId, String title, int icon, boolean locked, boolean active) {
        this.pageId = pageId;
        this.title = title;
        this.icon = icon;
        this.locked = locked;
        this.enabled = !locked;
        this.active = active;
    }

    /**
     * pageId stays 0 here, so order lookups and stable ids for such items all share id 0.
     */
    public TabMenu(String title, int icon, boolean enabled, boolean active, boolean visibility) {
        this.title = title;
        this.icon = icon;
        this.enabled = enabled;
        this.active = active;
        this.visibility = visibility;
    }

    public void updateOrderId(Context context){
        this.orderId = Configuration.getPageOrderId(context, pageId);
    }

    /**
     * Writes the new position to storage only. The orderId field keeps its old value until the
     * one-argument form reloads it.
     */
    public void updateOrderId(Context context, int orderId){
        Configuration.setPageOrderId(context, pageId, orderId);
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isChanged() {
        return isChanged;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isVisibility() {
        return visibility;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setChanged(boolean changed) {
        isChanged = changed;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

    @NonNull
    @Override
    public String toString() {
        // key is set by no constructor, so this prints "#null" until it is assigned.
        return "#" + key + ";\t\t isActive:" + isActive() +
                "; isEnabled:" + isEnabled();
    }

    /**
     * Builds the floating copy of a row while that row is being dragged.
     */
    public static class TabMenuDragItem extends DragItem {
        public TabMenuDragItem(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onBindDragView(View clickedView, View dragView) {
            // Relies on the row's tag being its TabMenu, which TabVisibilityRecyclerViewAdapter
            // sets when binding.
            TabMenu item = (TabMenu) clickedView.getTag();

            ImageView icon = dragView.findViewById(R.id.tab_icon);
            TextView title = dragView.findViewById(R.id.filter_title);

            icon.setImageResource(item.icon);
            title.setText(item.title);

            // Setting up switch(enable/disable) area
            if (!item.isEnabled()) {
                dragView.findViewById(R.id.tab_switch).setVisibility(View.GONE);
                dragView.findViewById(R.id.tab_lock).setVisibility(View.VISIBLE);
                dragView.setEnabled(false);
            } else {
                dragView.findViewById(R.id.tab_switch).setVisibility(View.VISIBLE);
                dragView.findViewById(R.id.tab_lock).setVisibility(View.GONE);
                ((SwitchCompat) dragView.findViewById(R.id.tab_switch)).setChecked(item.isActive());
                dragView.setEnabled(true);
            }

            // The drag copy gets this gray background whatever the tab's state.
            dragView.findViewById(R.id.mainLayout).setBackgroundColor(dragView.getResources().getColor(R.color.gray_600));
        }
    }
}
