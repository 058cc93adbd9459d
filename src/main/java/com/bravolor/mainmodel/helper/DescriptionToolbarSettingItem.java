/*
 * Settings toolbar item with id 15, matching ID_SETTING. It is not customizable and has long press
 * turned off, so the adapter never installs a long-click listener on it.
 */
package com.bravolor.mainmodel.helper;

import com.bravolor.model.R;

public class DescriptionToolbarSettingItem extends DescriptionToolbarItem {

    public DescriptionToolbarSettingItem() {
        id = 15;
        imageResourceId = R.drawable.ic_settings_24dp;
        titleResourceId = R.string.toolbar_settings;
        secondTitleResId = R.string.toolbar_settings;
        isCustomizable = false;
        isLongPressEnabled = false;
    }

}
