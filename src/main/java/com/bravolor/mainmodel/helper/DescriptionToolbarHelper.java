/*
 * Builds, filters, orders and caches the list of toolbar items for the description screen. getAll
 * creates one candidate per feature that the Configuration allows. It then loads each candidate's
 * stored status and drops the disabled ones before sorting by stored order. init keeps a static
 * cache holding only enabled and active items, and update rebuilds it. Lookups by id go through
 * the item's id-based equals.
 */
package com.bravolor.mainmodel.helper;

import android.app.Activity;

import com.bravolor.model.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DescriptionToolbarHelper {

    /**
     * Subclasses set these same numbers directly (favorite 1, settings 15), so equality and stored
     * settings keyed by id line up with these constants.
     */
    public static final int ID_FAVORITE = 1;
    public static final int ID_BOOKMARK = 2;
    public static final int ID_NOTE = 3;
    public static final int ID_SHARE = 4;
    public static final int ID_TTS_TITLE = 5;
    public static final int ID_RANDOM = 6;
    public static final int ID_TTS_DESCRIPTION = 7;
    public static final int ID_NEXT = 8;
    public static final int ID_PREVIOUS = 9;
    public static final int ID_EDIT = 10;
    public static final int ID_VIEW_MODE = 11;
    public static final int ID_TEXT_SIZE_INCREASE = 12;
    public static final int ID_TEXT_SIZE_DECREASE = 13;
    public static final int ID_HISTORY = 14;
    public static final int ID_SETTING = 15;
    public static final int ID_CLIPBOARD = 16;
    public static final int ID_AI = 17;

    /**
     * A single shared list for the process. init creates it, update replaces it and sort()
     * reorders it in place.
     */
    private static List<DescriptionToolbarItem> items;

    public static DescriptionToolbarItem get(List<DescriptionToolbarItem> items, int id) {
        if(items == null)
            return null;
        // The probe item carries only the id. This works because DescriptionToolbarItem.equals
        // compares ids alone. It returns null for a null list or an unknown id.
        int index = items.indexOf(new DescriptionToolbarItem(id));
        if(index > -1)
            return items.get(index);
        return null;
    }

    public static List<DescriptionToolbarItem> getAll(Activity activity) {

        List<DescriptionToolbarItem> items = new ArrayList<>();

        // The AI item is always a candidate and is untinted. animationEnabled makes the adapter
        // start its drawable as an Animatable.
        DescriptionToolbarItem aiItem = new DescriptionToolbarItem(ID_AI, R.drawable.ai_assistant_animation, R.string.toolbar_item_ai, R.string.toolbar_item_ai);
        aiItem.colorFilter = DescriptionToolbarItem.COLOR_NONE;
        aiItem.animationEnabled = true;
        items.add(aiItem);

        if(Configuration.getPageVisibility(activity, Configuration.FAVORITE_PAGE_ID))
            items.add(new DescriptionToolbarFavoriteItem());
        if(Configuration.getPageVisibility(activity, Configuration.BOOKMARK_PAGE_ID))
            items.add(new DescriptionToolbarBookmarkItem());
        if(Configuration.getPageVisibility(activity, Configuration.NOTE_PAGE_ID))
            items.add(new DescriptionToolbarNoteItem());
        if(Configuration.isTtsSupport(activity)) {
            items.add(new DescriptionToolbarTTSItem(ID_TTS_TITLE, R.drawable.ic_volume_title_24dp, R.string.toolbar_listen_title, R.string.toolbar_listen_title));
            items.add(new DescriptionToolbarTTSItem(ID_TTS_DESCRIPTION, R.drawable.ic_volume_description_24dp, R.string.toolbar_listen_description, R.string.toolbar_listen_description));
        }
        if(Configuration.isRandomSupport(activity))
            items.add(new DescriptionToolbarItem(
                    ID_RANDOM, R.drawable.ic_dice_24dp, R.string.toolbar_random, R.string.flashcard_set_random, true, true, R.string.toolbar_random_tooltip));
        if(Configuration.isSupportEditWord(activity))
            items.add(new DescriptionToolbarItem(ID_EDIT, R.drawable.ic_lead_pencil_24dp, R.string.toolbar_edit, R.string.toolbar_edit));
        if(Configuration.getPageVisibility(activity, Configuration.HISTORY_PAGE_ID))
            items.add(new DescriptionToolbarItem(ID_HISTORY, R.drawable.ic_history_24dp, R.string.toolbar_history, R.string.flashcard_set_history));
        items.add(new DescriptionToolbarItem(ID_SHARE, R.drawable.ic_share_variant_24dp, R.string.toolbar_share, R.string.toolbar_share));

        items.add(new DescriptionToolbarItem(ID_NEXT, R.drawable.ic_arrow_right_24dp, R.string.toolbar_next, R.string.next, true, true, R.string.toolbar_next_tooltip));
        items.add(new DescriptionToolbarItem(ID_PREVIOUS, R.drawable.ic_arrow_left_24dp, R.string.toolbar_previous, R.string.previous, true, true, R.string.toolbar_previous_tooltip));
        items.add(new DescriptionToolbarItem(ID_TEXT_SIZE_INCREASE, R.drawable.ic_font_size_increase_24dp, R.string.toolbar_font_size_increase, R.string.toolbar_font_size_increase));
        items.add(new DescriptionToolbarItem(ID_TEXT_SIZE_DECREASE, R.drawable.ic_font_size_decrease_24dp, R.string.toolbar_font_size_decrease, R.string.toolbar_font_size_decrease));
        items.add(new DescriptionToolbarItem(ID_CLIPBOARD, R.drawable.ic_content_copy_grey600_24dp, R.string.toolbar_clipboard, R.string.toolbar_clipboard, true, true, R.string.toolbar_copying_tooltip));

        items.add(new DescriptionToolbarSettingItem());

        // updateStatus must run before the isEnabled check, because a new item starts disabled.
        // After a removal, i-- re-visits the same index. For example, in [A,B,C] with B disabled
        // at i=1, C moves to index 1 and is checked next.
        for (int i = 0; i < items.size(); i++) {
            DescriptionToolbarItem item = items.get(i);
            item.updateStatus(activity);
            if(!item.isEnabled()) {
                items.remove(i);
                i--;
            }
        }

        // Orders by the orderId that updateStatus loaded.
        sort(items);

        return items;
    }

    /**
     * Later calls return the same cached list instance, so changes a caller makes to it are
     * visible to every caller until update runs.
     */
    public static List<DescriptionToolbarItem> init(Activity activity) {
        if(items == null) {
            items = getAll(activity);
            for (int i = 0; i < items.size(); i++) {
                if(!items.get(i).isEnabled() || !items.get(i).isActive()) {
                    items.remove(i);
                    i--;
                }
            }
            sort(items);
        }
        return items;
    }

    /**
     * Clearing the cache first forces init to rebuild from current Configuration values.
     */
    public static void update(Activity activity) {
        items = null;
        init(activity);
    }

    /**
     * Re-sorts the cached list in place, for example after stored order ids change. Without a
     * cache it does nothing.
     */
    public static void sort() {
        if(items == null)
            return;
        Collections.sort(items, new Comparator<DescriptionToolbarItem>() {
            @Override
            public int compare(DescriptionToolbarItem o1, DescriptionToolbarItem o2) {
                // Ascending by orderId. Collections.sort is stable, so items with equal orderId
                // keep their insertion order from getAll.
                return o1.orderId > o2.orderId ? 1 : (o1.orderId < o2.orderId ? -1 : 0);
            }
        });
    }

    public static void sort(List<DescriptionToolbarItem> items) {
        if(items == null)
            return;
        Collections.sort(items, new Comparator<DescriptionToolbarItem>() {
            @Override
            public int compare(DescriptionToolbarItem o1, DescriptionToolbarItem o2) {
                return o1.orderId > o2.orderId ? 1 : (o1.orderId < o2.orderId ? -1 : 0);
            }
        });
    }

}
