package com.bravolor.mainmodel.helper.admanagment;

import java.util.List;

/**
 * A promotion of one app in the apps feed. It is live between startDate and endData (epoch
 * milliseconds; a missing bound leaves that side open) and applies to apps of the included
 * categories or packages, or to every app when neither is given.
 */
public class AdObject {

    public enum Priority {
        High,
        Normal,
        Low
    }

    public String packageId;
    public Priority priority;
    public Long startDate;
    public Long endData;
    public List<String> includeCategories;
    public List<String> includePackageIds;
}
