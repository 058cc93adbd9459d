package com.bravolor.mainmodel.helper.dictionarymanager.shareable;

/**
 * The "groups" entry of a catalogue unit, kept by Gson in AppUnit.groups; nothing reads its
 * contents yet.
 */
public class AppGroups {
}
