package com.bravolor.mainmodel.helper.admanagment;

import java.util.List;

/**
 * The apps feed as read by Gson in AdController.getAppData.
 */
public class AppData {
    public List<AppObject> appObjects;
    public List<AdObject> adObjects;
    public LocaleString releaseNotes;
}
