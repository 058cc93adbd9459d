package com.bravolor.mainmodel.helper;

/**
 * A listen button of the toolbar (title or description); PageDescription marks it running while
 * its text is spoken.
 */
public class DescriptionToolbarTTSItem extends DescriptionToolbarItem {

    public DescriptionToolbarTTSItem(int id, int imageResourceId, int titleResourceId, int secondTitleResId) {
        super(id, imageResourceId, titleResourceId, secondTitleResId);
    }
}
