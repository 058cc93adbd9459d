/*
 * Chooses which word sources feed random word selection and passes them to
 * DatabaseHelper.generateId, together with the last id and the action type. In AUTO mode the
 * source list is rebuilt on each call from the screen recorded by
 * Configuration.getLastDescriptionSource; in MANUAL mode the static sourceItems list filled
 * through addSourceItem is used. SourceItem and its subclasses each describe one source, with
 * extra fields per type. SearchSourceGenerator keeps a separate static list for search, filled
 * lazily with a keyboard item. All state is static and shared process-wide, and reset restores
 * AUTO and drops the list.
 */
package com.bravolor.mainmodel.helper;

import android.content.Context;

import com.bravolor.mainmodel.dialogs.WordGeneratorManager;

import java.util.ArrayList;
import java.util.List;

public class WordGenerator {
    public static final String TAG = "Generator";
    public static GENERATOR_TYPE generatorType = GENERATOR_TYPE.AUTO;

    /**
     * Read by get only in MANUAL mode; it is null until the first addSourceItem and again after
     * reset.
     */
    public static List<SourceItem> sourceItems;

    public static void addSourceItem(SourceItem sourceItem){
        if(sourceItems == null){
            sourceItems = new ArrayList<>();
        }
        sourceItems.add(sourceItem);
    }

    /**
     * Returns the id chosen by generateId. In AUTO mode, code 3 gives favorites, 5 the last
     * bookmark source, 2 history over all time and 8 notes; 1 or any other value gives all words.
     * Example: code 5 with bookmark source 7 yields one BOOKMARK CustomSourceItem whose set holds
     * 7. In MANUAL mode the shared list is passed as is, which is null if nothing was added.
     */
    public static int get(Context activity, int lastID, WordGeneratorManager.ACTION_TYPE actionType){
        GENERATOR_TYPE generatorType = WordGenerator.generatorType;
        List<SourceItem> sourceItems = new ArrayList<>();
        if(generatorType == GENERATOR_TYPE.AUTO){
            // pick the source matching the last description screen
            int lastDescriptionSource = Configuration.getLastDescriptionSource(activity);
            if(lastDescriptionSource == 3){
                sourceItems.add(new SourceItem(SOURCE_TYPE.FAVORITE));
            }
            else if(lastDescriptionSource == 5){
                CustomSourceItem customSourceItem = new CustomSourceItem(SOURCE_TYPE.BOOKMARK);
                customSourceItem.set.add(Configuration.getLastBookmarkSource(activity));
                sourceItems.add(customSourceItem);
            }else if(lastDescriptionSource == 2){
                sourceItems.add(new HistorySourceItem());
            }else if(lastDescriptionSource == 1){
                sourceItems.add(new SourceItem(SOURCE_TYPE.ALL));
            }else if(lastDescriptionSource == 8){
                sourceItems.add(new SourceItem(SOURCE_TYPE.NOTE));
            }
            else{
                sourceItems.add(new SourceItem(SOURCE_TYPE.ALL));
            }
        }else{
            sourceItems = WordGenerator.sourceItems;
        }

        DatabaseHelper databaseHelper =  DatabaseHelper.newInstance(activity, null);
        int newSelectedWordID = databaseHelper.generateId(sourceItems,actionType,lastID);
        return newSelectedWordID;
    }

    public static GENERATOR_TYPE getGeneratorType() {
        return generatorType;
    }

    /**
     * Clearing before nulling means any holder of the same list reference also sees it empty.
     */
    public static void reset(){
        generatorType = GENERATOR_TYPE.AUTO;
        if(sourceItems != null) {
            sourceItems.clear();
            sourceItems = null;
        }
    }

    public static void setGeneratorType(GENERATOR_TYPE generatorType) {
        WordGenerator.generatorType = generatorType;
    }

    public enum GENERATOR_TYPE {AUTO, MANUAL};
    public enum SOURCE_TYPE {ALL, SEARCH, FAVORITE, BOOKMARK, HISTORY, NOTE, CATEGORY, FILTER, KEYBOARD}


    public enum HISTORY_SELECT_TYPE{HOUR, DAY, WEEK, MONTH, ALL};

    /**
     * Equality and hash use only sourceType, so two items of the same type are equal whatever
     * their language or subclass fields; hashCode needs sourceType to be set, and the no-argument
     * constructor leaves it unset.
     */
    public static class SourceItem {
        public SOURCE_TYPE sourceType;
        public int language = 2;

        public SourceItem(){}

        public SourceItem(SOURCE_TYPE sourceType) {
            this.sourceType = sourceType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SourceItem)) return false;
            SourceItem that = (SourceItem) o;
            return sourceType == that.sourceType;
        }

        @Override
        public int hashCode() {
            return sourceType.hashCode();
        }
    }

    public static class HistorySourceItem extends SourceItem{
        /**
         * Defaults to ALL, the range that AUTO mode uses for history.
         */
        public HISTORY_SELECT_TYPE historySelectType = HISTORY_SELECT_TYPE.ALL;

        public HistorySourceItem(){sourceType = SOURCE_TYPE.HISTORY;}
        /**
         * The argument is overwritten, so the type is always HISTORY.
         */
        public HistorySourceItem(SOURCE_TYPE sourceType) {
            super(sourceType);
            this.sourceType = SOURCE_TYPE.HISTORY;
        }
    }

    public static class CustomSourceItem extends SourceItem{
        /**
         * Integer ids of the source; AUTO mode puts the last bookmark source here.
         */
        public List<Integer> set;
        public CustomSourceItem(SOURCE_TYPE sourceType) {
            super(sourceType);
            set = new ArrayList<>();
        }
    }

    public static class SearchSourceItem extends SourceItem{
        public List<Integer> set;
        public String searchKeyword = "";
        //category related
        public boolean isCategoryModeEnabled = false;

        public SearchSourceItem(){
            set = new ArrayList<>();
            sourceType = SOURCE_TYPE.SEARCH;
        }
        public SearchSourceItem(String searchText) {
            set = new ArrayList<>();
            sourceType = SOURCE_TYPE.SEARCH;
            searchKeyword = searchText;
        }
    }

    public static class FilterSourceItem extends SourceItem{
        public final SearchSourceGenerator.MATCH_CRITERIA_TYPE defaultMatchCriteriaType = SearchSourceGenerator.MATCH_CRITERIA_TYPE.START_WITH;
        /**
         * Starts at START_WITH unless a criterion is passed to the constructor.
         */
        public SearchSourceGenerator.MATCH_CRITERIA_TYPE matchCriteriaType = defaultMatchCriteriaType;
        public FilterSourceItem(){sourceType = SOURCE_TYPE.FILTER;}

        public FilterSourceItem(SearchSourceGenerator.MATCH_CRITERIA_TYPE matchCriteriaType) {
            this.matchCriteriaType = matchCriteriaType;
            sourceType = SOURCE_TYPE.FILTER;
        }
    }

    public static class KeyboardSourceItem extends SourceItem{
        public boolean isShown = false;

        public KeyboardSourceItem(){sourceType = SOURCE_TYPE.KEYBOARD;}

        public KeyboardSourceItem(boolean isShown) {
            this.isShown = isShown;
            sourceType = SOURCE_TYPE.KEYBOARD;
        }

        /**
         * load and save keep isShown in step with the keyboard status stored by Configuration.
         */
        public void load(Context context){
            isShown = Configuration.getKeyboardStatus(context);
        }

        public void save(Context context){
            Configuration.setKeyboardStatus(context, isShown);
        }
    }

    /**
     * Its own static sourceItems and addSourceItem hide the outer ones, so search sources never
     * mix with the generator's list.
     */
    public static class SearchSourceGenerator extends WordGenerator {
        public static final String TAG = "SearchSource";

        public static enum MATCH_CRITERIA_TYPE {START_WITH, END_WITH};
        public static List<SourceItem> sourceItems;

        public static void addSourceItem(SourceItem sourceItem){
            if(sourceItems == null){
                sourceItems = new ArrayList<>();
            }
            sourceItems.add(sourceItem);
        }

        /**
         * Builds the list lazily on first access. The keyboard item is added only when search
         * supports a keyboard, so the list may stay empty.
         */
        public static List<SourceItem> getSourceItems(Context activity){
            init(activity);
            return sourceItems;
        }

        private static void init(Context activity){
            if(sourceItems == null) {
                sourceItems = new ArrayList<>();

                if(Configuration.isSupportKeyboardForSearch(activity)) {
                    KeyboardSourceItem keyboardSourceItem = new KeyboardSourceItem();
                    keyboardSourceItem.isShown = Configuration.getKeyboardStatus(activity);
                    sourceItems.add(keyboardSourceItem);
                }
            }
        }

        /**
         * After reset, the next getSourceItems rebuilds the list and reads the keyboard status
         * again.
         */
        public static void reset(){
            if(sourceItems != null) {
                sourceItems.clear();
                sourceItems = null;
            }
        }
    }
}
