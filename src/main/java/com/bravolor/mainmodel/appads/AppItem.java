package com.bravolor.mainmodel.appads;

/**
 * One app of the AppAds list, read from its JSON entry in AppAds.getApps.
 */
public class AppItem {
    public String title;
    public String description;
    public String url;
    public String packageId;
    public String icon;
    public String tokenId;
    public int showCount;
    public boolean showInList;
    public boolean promoteOnDesc;
    public boolean promoteOnDescOnly;
    public int promoteOnDescOrder;

    /**
     * The key its click and close events are counted under. A new token id from the list starts
     * the count for the same app again.
     */
    public String token() {
        return packageId + "_" + tokenId;
    }
}
