package com.bravolor.mainmodel.helper.dictionarymanager.shareable;

/**
 * Values of AppUnit.dictionary_type; an unset type reads as 0, a plain one-language dictionary.
 */
public class DictionaryType {
    public static final int Multilingual = 1;
    public static final int Categorical = 2;
}
