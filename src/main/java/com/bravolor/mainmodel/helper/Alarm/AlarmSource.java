/*
 * Describes where an alarm draws its word from, as a small class hierarchy whose subclasses each
 * set sourceType in their constructor. The random source carries a language number and category
 * ids, the bookmark source carries bookmark ids, and the favorite and history sources carry only
 * their type. AlarmItem.SourceSet holds them, and AlarmReceiver turns the first one it finds into
 * word-generator source items.
 */
package com.bravolor.mainmodel.helper.Alarm;

import java.util.ArrayList;
import java.util.List;

public class AlarmSource {
    SourceType sourceType ;
    AlarmSource(){

    }

    AlarmSource(SourceType sourceType ){
        this.sourceType = sourceType ;
    }

    public enum SourceType{
        Random,
        Favorite,
        Bookmark,
        History;
    }

    public static class AlarmRandomSource extends AlarmSource{
        public int language = 2 ;
        public List<Integer> categories ;
        public AlarmRandomSource(int language){
            super();
            sourceType = SourceType.Random;
            this.language = language ;
            categories = new ArrayList<>() ;
        }

        /**
         * Stores the given list itself, which may be null; the receiver checks categories for null
         * before copying them.
         */
        public AlarmRandomSource(int language, List<Integer> categories){
            super();
            sourceType = SourceType.Random;
            this.language = language ;
            this.categories = categories ;
        }
    }

    public static class AlarmFavoriteSet extends AlarmSource{
        public AlarmFavoriteSet(){
            super();
            this.sourceType = SourceType.Favorite ;
        }
    }

    public static class AlarmHistorySet extends AlarmSource{
        public AlarmHistorySet(){
            super();
            this.sourceType = SourceType.History ;
        }
    }

    public static class AlarmBookmarkSource extends AlarmSource{
        public List<Integer> bookmarks ;
        public AlarmBookmarkSource(List<Integer> bookmarks){
            super();
            this.bookmarks = bookmarks ;
            this.sourceType = SourceType.Bookmark ;
        }
    }

}
