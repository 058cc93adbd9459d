/*
 * Describes one description-toolbar button: its icon, labels, tint, tooltip and long-press
 * settings. It also holds the enabled, active and order values that updateStatus loads from
 * Configuration per id. Identity is the id alone, which lets list lookups use a probe built from
 * an id. Tooltip state is stored through Configuration under the same id.
 */
package com.bravolor.mainmodel.helper;

import android.app.Activity;

import com.bravolor.model.R;

public class DescriptionToolbarItem {

    /**
     * Sentinels the adapter checks before treating colorFilter as a real color.
     */
    public static final int COLOR_NONE = -2, COLOR_DEFAULT = -1;

    private boolean showTooltip;
    public int id;
    public int imageResourceId;
    public int titleResourceId;
    public int secondTitleResId;
    public int layoutBackground = R.drawable.shape_button_background;
    public int colorFilter = COLOR_DEFAULT;
    public int tooltipTextId = 0;
    public boolean animationEnabled = false;
    private boolean isRunning = false;
    /**
     * isEnabled and isActive start false, and orderId starts 0, until updateStatus fills them.
     */
    private boolean isEnabled;
    private boolean isActive;
    public int orderId;
    public boolean isCustomizable = false;
    public boolean isLongPressEnabled = true;

    public DescriptionToolbarItem() {
    }

    public DescriptionToolbarItem(int id) {
        this.id = id;
    }

    public DescriptionToolbarItem(int id, int imageResourceId, int titleResourceId, int secondTitleResId) {
        this.id = id;
        this.imageResourceId = imageResourceId;
        this.titleResourceId = titleResourceId;
        this.secondTitleResId = secondTitleResId;
    }

    public DescriptionToolbarItem(int id, int imageResourceId, int titleResourceId, int secondTitleResId, boolean isCustomizable, boolean showTooltip, int tooltipTextId) {
        this.id = id;
        this.imageResourceId = imageResourceId;
        this.titleResourceId = titleResourceId;
        this.secondTitleResId = secondTitleResId;
        this.isCustomizable = isCustomizable;
        this.showTooltip = showTooltip;
        this.tooltipTextId = tooltipTextId;
    }

    /**
     * Only id is compared, so two items with different images or labels but the same id are equal.
     * hashCode returns id to stay consistent with this.
     */
    @Override
    public boolean equals(Object obj) {
        if(this == obj)
            return true;
        if(!(obj instanceof DescriptionToolbarItem))
            return false;
        DescriptionToolbarItem descriptionToolbarItem = (DescriptionToolbarItem) obj;
        return this.id == descriptionToolbarItem.id;
    }

    public int getTooltipTextId() {
        // A negative id maps to the empty string resource, while 0 and positive ids are returned
        // unchanged.
        return tooltipTextId > -1 ? tooltipTextId : R.string.empty_string;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * The shown flag is stored per id, so every item with the same id shares it.
     */
    public boolean isTooltipShowed(Activity activity) {
        return Configuration.getToolbarItemTooltipShowedState(activity, id);
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setRunning(boolean running) {
        isRunning = running;
    }

    public void setTooltipShowed(Activity activity) {
        Configuration.setToolbarItemTooltipShowedState(activity, id, true);
    }

    public boolean showTooltip() {
        return showTooltip;
    }

    /**
     * Needs an Activity for Configuration reads. DescriptionToolbarHelper calls it before
     * filtering and sorting.
     */
    public void updateStatus(Activity activity) {
        isEnabled = Configuration.getToolbarItemStatus(activity, id);
        isActive = Configuration.getToolbarItemState(activity, id);
        orderId = Configuration.getOrderId(activity, id);
    }
}
