/*
 * Describes a category folder, with counts, parent link, index values and state flags, and maps
 * category ids to drawable resources. getIcon looks a drawable up by a name built from the id,
 * falls back to a default folder icon when none exists, and caches the result in a static map.
 * root() lazily creates one shared root category.
 */
package com.bravolor.mainmodel.helper;

import android.content.Context;
import android.os.Bundle;

import com.bravolor.model.R;

import java.util.HashMap;

public class CategoryItem extends DictItem {

    public int folderCount;
    public int itemCount;
    public int parentId;
    public int index_1;
    public int index_2;
    public boolean isUpdated;
    public boolean isNew;
    public boolean isAdded;
    public boolean hasIcon;

    public Bundle bundle;

    private static CategoryItem rootItem;
    /**
     * Maps a resource name to its drawable id, including fallback ids, so each name is resolved
     * through Resources only once per process.
     */
    private static HashMap<String, Integer> iconMap = new HashMap<>();

    private static final int smallIcon = R.drawable.ic_folder_single_small;
    private static final int largeIcon = R.drawable.ic_folder_personal;

    public static int defaultLargeIcon() {
        return largeIcon;
    }

    public static int defaultSmallIcon() {
        return smallIcon;
    }

    public static int getIcon(int id, boolean isLargeIcon, Context context) {
        // Id 7 gives "ic_category_large_7" for the large size and "ic_category_7" for the small
        // one.
        String resourceName = isLargeIcon ? "ic_category_large_" + id : "ic_category_" + id;

        if (!iconMap.containsKey(resourceName)) {
            int resourceId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());

            // getIdentifier returns 0 when no drawable has that name, so the default folder icon
            // of the requested size is used and cached in its place.
            if (resourceId == 0) {
                resourceId = isLargeIcon ? CategoryItem.defaultLargeIcon() : CategoryItem.defaultSmallIcon();
            }

            iconMap.put(resourceName, resourceId);
            return resourceId;

        } else {
            return iconMap.get(resourceName);
        }
    }

    /**
     * Created on the first call and then returned as the same instance, with id and parentId 0 and
     * folderCount 1.
     */
    public static CategoryItem root() {
        if (rootItem == null) {
            rootItem = new CategoryItem();
            rootItem.folderCount = 1;
            rootItem.id = 0;
            rootItem.parentId = 0;
        }

        return rootItem;
    }
}
