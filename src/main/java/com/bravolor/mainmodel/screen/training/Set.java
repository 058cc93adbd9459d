/*
 * Holds the settings of a training set and carries them between screens as a Parcelable. The
 * settings are kind, item source, difficulty, which side shows first, order, count, automatic
 * speech, title, an extra Bundle and a language. Subclasses add data tied to a source: bookmark
 * ids, category ids, a history range or a quiz auto-advance flag. Each writes its fields after the
 * base fields and reads them back in the same order. loadFromBundle rebuilds a set from flat
 * Bundle keys and picks the subclass from the type and source values.
 */
package com.bravolor.mainmodel.screen.training;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Set implements Parcelable {
    public static final int TYPE_DYNAMIC = 1;
    public static final int TYPE_STATIC = 2;

    /**
     * The built-in sources use negative codes.
     */
    public static final int SOURCE_FAVORITE = -1;
    public static final int SOURCE_RANDOM = -4;
    public static final int SOURCE_BOOKMARK = -2;
    public static final int SOURCE_HISTORY = -3;

    public static final int DIFFICULTY_LEVEL_MIXED = 0;
    public static final int DIFFICULTY_LEVEL_EASY = 1;
    public static final int DIFFICULTY_LEVEL_NORMAL = 2;
    public static final int DIFFICULTY_LEVEL_HARD = 3;

    public static final int SHOW_FIRST_TITLE = 1;
    public static final int SHOW_FIRST_DESCRIPTION = 2;

    public static final int ORDER_TOP_DOWN = 0;
    public static final int ORDER_RANDOM = 1;
    public static final int ORDER_ALPHABETICALLY = 2;

    public int type;
    public int source;

    public int difficultyLevel;

    public int showFirst;

    public int order;
    public int count;

    public boolean automaticallyTTS;
    private String title;
    /**
     * Extra key-value settings; the copy constructor shares this same Bundle instance rather than
     * making a new one.
     */
    private Bundle variableBundle;

    public int language;

    /**
     * Reads must follow writeToParcel field for field; a change in one order without the other
     * shifts every later value.
     */
    protected Set(Parcel in) {
        type = in.readInt();
        difficultyLevel = in.readInt();
        source = in.readInt();
        order = in.readInt();
        showFirst = in.readInt();
        count = in.readInt();
        // The boolean travels as one byte, 0 or 1.
        automaticallyTTS = in.readByte() != 0;
        title = in.readString();
        variableBundle = in.readBundle();
        language = in.readInt();
    }

    /**
     * Each subclass that adds fields declares its own CREATOR, so unparceling builds that subclass
     * and reads its extra fields.
     */
    public static final Creator<Set> CREATOR = new Creator<Set>() {
        @Override
        public Set createFromParcel(Parcel in) {
            return new Set(in);
        }

        @Override
        public Set[] newArray(int size) {
            return new Set[size];
        }
    };

    public void setShowFirst(int showFirst) {
        this.showFirst = showFirst;
    }

    public int getShowFirst() {
        return showFirst;
    }

    public boolean isAutomaticallyTTSEnabled() {
        return automaticallyTTS;
    }

    public void setAutomaticallyTTS(boolean automaticallyTTS) {
        this.automaticallyTTS = automaticallyTTS;
    }

    public int getSource() {
        return source;
    }

    public int getType() {
        return type;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setDifficultyLevel(int difficultyLevel) {
        this.difficultyLevel = difficultyLevel;
    }

    public int getDifficultyLevel() {
        return difficultyLevel;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public Bundle getVariableBundle() {
        return variableBundle;
    }

    /**
     * Leaves every int at 0; only the Bundle is created.
     */
    public Set() {
        variableBundle = new Bundle();
    }

    public Set(int type, int source) {
        this.type = type;
        this.source = source;
        variableBundle = new Bundle();
    }

    /**
     * Copies only the base fields, and the Bundle reference is shared, so changes made through one
     * set's Bundle show in the other.
     */
    public Set(Set set) {
        this.type = set.type;
        this.difficultyLevel = set.difficultyLevel;
        this.source = set.source;
        this.order = set.order;
        this.count = set.count;
        this.automaticallyTTS = set.automaticallyTTS;
        this.title = set.title;
        this.variableBundle = set.variableBundle;
        this.showFirst = set.showFirst;
        this.language = set.language;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order: type, difficulty, source, order, showFirst, count, speech byte, title, Bundle,
     * language; subclasses append after this.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(difficultyLevel);
        dest.writeInt(source);
        dest.writeInt(order);
        dest.writeInt(showFirst);
        dest.writeInt(count);
        dest.writeByte((byte) (automaticallyTTS ? 1 : 0));
        dest.writeString(title);
        dest.writeBundle(variableBundle);
        dest.writeInt(language);
    }

    /**
     * Its only constructor reads from a parcel, where one auto-advance byte follows the base
     * fields.
     */
    public static class QuizSet extends Set {
        public boolean autoNextQuestion;

        protected QuizSet(Parcel in) {
            super(in);
            autoNextQuestion = in.readByte() != 0;
        }

        public static final Creator<QuizSet> CREATOR = new Creator<QuizSet>() {
            @Override
            public QuizSet createFromParcel(Parcel in) {
                return new QuizSet(in);
            }

            @Override
            public QuizSet[] newArray(int size) {
                return new QuizSet[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeByte((byte) (autoNextQuestion ? 1 : 0));
        }
    }

    public static class FavoriteSet extends Set {
        public FavoriteSet() {
            // The implicit super() has already created the empty Bundle.
            this.type = Set.TYPE_DYNAMIC;
            this.source = Set.SOURCE_FAVORITE;
        }
    }

    public static class BookmarkSet extends Set {
        public List<Integer> bookmarks;

        /**
         * bookmarks stays null until addBookmarkId or loadFromBundle fills it.
         */
        public BookmarkSet() {
            this.type = Set.TYPE_DYNAMIC;
            this.source = Set.SOURCE_BOOKMARK;
        }

        public BookmarkSet(int type, int source) {
            super(type, source);
        }

        public BookmarkSet(Set set) {
            super(set);
        }

        protected BookmarkSet(Parcel in) {
            super(in);
            // readList needs an existing list to fill
            bookmarks = new ArrayList<>();
            in.readList(bookmarks, null);
        }

        public static final Creator<BookmarkSet> CREATOR = new Creator<BookmarkSet>() {
            @Override
            public BookmarkSet createFromParcel(Parcel in) {
                return new BookmarkSet(in);
            }

            @Override
            public BookmarkSet[] newArray(int size) {
                return new BookmarkSet[size];
            }
        };

        /**
         * Creates the list on first use, so calling this on a freshly built set is fine; duplicate
         * ids are kept.
         */
        public void addBookmarkId(int id) {
            if (bookmarks == null)
                bookmarks = new ArrayList<>();
            bookmarks.add(id);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Appended after the base fields, where the parcel constructor reads the list back.
            dest.writeList(bookmarks);
        }
    }

    public static class RandomSet extends Set {
        public List<Integer> categories;

        public RandomSet() {
            this.type = Set.TYPE_DYNAMIC;
            this.source = Set.SOURCE_RANDOM;
        }

        public RandomSet(int type, int source) {
            super(type, source);
        }

        public RandomSet(Set set) {
            super(set);
        }

        /**
         * Reads the category list that writeToParcel appends after the base fields.
         */
        protected RandomSet(Parcel in) {
            super(in);
            // readList needs an existing list to fill
            categories = new ArrayList<>();
            in.readList(categories, null);
        }

        public static final Creator<RandomSet> CREATOR = new Creator<RandomSet>() {
            @Override
            public RandomSet createFromParcel(Parcel in) {
                return new RandomSet(in);
            }

            @Override
            public RandomSet[] newArray(int size) {
                return new RandomSet[size];
            }
        };

        /**
         * Creates the list on first use; duplicate ids are kept.
         */
        public void addCategoryId(int id) {
            if (categories == null)
                categories = new ArrayList<>();
            categories.add(id);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeList(categories);
        }
    }

    public static class HistorySet extends Set {
        public static final int TYPE_DAY = 1;
        public static final int TYPE_WEEK = 2;
        public static final int TYPE_MONTH = 3;
        public static final int TYPE_ALL = 4;

        /**
         * historyType takes one of the TYPE_ constants above.
         */
        public int historyType;
        public int timeInterval;

        public HistorySet() {
            this.type = Set.TYPE_DYNAMIC;
            this.source = Set.SOURCE_HISTORY;
        }

        public HistorySet(int type, int source) {
            super(type, source);
        }

        public HistorySet(Set set) {
            super(set);
        }

        /**
         * The two ints follow the base fields in the same order writeToParcel writes them.
         */
        protected HistorySet(Parcel in) {
            super(in);
            historyType = in.readInt();
            timeInterval = in.readInt();
        }

        public static final Creator<HistorySet> CREATOR = new Creator<HistorySet>() {
            @Override
            public HistorySet createFromParcel(Parcel in) {
                return new HistorySet(in);
            }

            @Override
            public HistorySet[] newArray(int size) {
                return new HistorySet[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(historyType);
            dest.writeInt(timeInterval);
        }
    }

    /**
     * Missing int keys read as 0 and a missing title as null. A subclass is chosen only for the
     * dynamic history, bookmark and random sources; showFirst is never read here, so it stays 0.
     */
    public static Set loadFromBundle(Bundle bundle) {
        Set set = null;
        int type = bundle.getInt("type");
        int difficultyLevel = bundle.getInt("difficulty_level");
        int source = bundle.getInt("source");
        int order = bundle.getInt("order");
        int count = bundle.getInt("count");
        String title = bundle.getString("title");
        boolean autoTTS = bundle.getBoolean("automatically_tts");

        if (type == Set.TYPE_DYNAMIC) {
            if (source == Set.SOURCE_HISTORY) {
                HistorySet historySet = new HistorySet(type, source);
                historySet.historyType = bundle.getInt("history_type");
                historySet.timeInterval = bundle.getInt("history_time_interval");
                set = historySet;
            } else if (source == Set.SOURCE_BOOKMARK) {
                // Example: bookmark_count 2 reads keys bookmark_0 and bookmark_1 in that order.
                BookmarkSet bookmarkSet = new BookmarkSet(type, source);
                bookmarkSet.bookmarks = new ArrayList<>();
                // With no count key the list stays empty rather than null.
                int bookmarkCount = bundle.getInt("bookmark_count", 0);
                if (bookmarkCount > 0) {
                    for (int i = 0; i < bookmarkCount; i++) {
                        bookmarkSet.bookmarks.add(bundle.getInt("bookmark_" + i));
                    }
                }
                set = bookmarkSet;
            }
            else if (source == Set.SOURCE_RANDOM) {
                RandomSet randomSet = new RandomSet(type, source);
                // Defaults to 2 when the key is absent; every other set built here keeps language
                // 0.
                randomSet.language = bundle.getInt("language", 2);
                set = randomSet;
            }
        }

        // Covers static sets, the favorite source and any other source value.
        if (set == null)
            set = new Set(type, source);

        // The shared fields are set after the subclass is chosen, so they apply to every kind of
        // set.
        set.setOrder(order);
        set.setCount(count);
        set.setDifficultyLevel(difficultyLevel);
        set.setAutomaticallyTTS(autoTTS);
        set.setTitle(title);

        return set;
    }
}
