package com.bravolor.mainmodel.helper.dictionarymanager.shareable;

import java.util.List;

/**
 * The unit list as fetched from the catalogue URL and read back by Gson in Manager.
 */
public class AppDataHolder {
    public List<AppUnit> appObjects;
}
