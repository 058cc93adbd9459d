/*
 * Holds one dictionary entry as loaded from storage, along with its favorite, history, bookmark
 * and note data. getBody turns the stored bytes into display text, decompressing them when the app
 * uses compression and the entry is not user-edited or user-added. It then runs the text through a
 * DSL converter. Equality and hashing use only id.
 */
package com.bravolor.mainmodel.helper;

import android.content.Context;

import com.bravolor.mainmodel.screen.bookmark.Bookmark;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ja.lingo.readers.dsl.DslConverter;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class DictItem {

    /**
     * The TYPE_ constants are bytes, but the type field is an int, so comparisons widen the byte.
     */
    public static String ITEM_ID = "item_id";
    public static byte TYPE_FROMDB = 0;
    public static byte TYPE_ALPHA = 1;
    public static byte TYPE_CATEGORY = 2;
    public static byte TYPE_HISTORY = 3;

    public int id;
    public String title;
    public int favorite;
    public int favoriteDate;
    public int lang;
    public int lastSeen;
    public byte[] body;
    public String description;
    public String rawDescription;
    public int bookmarkItemId;
    public int bookmarkDate;
    public boolean hasNote = false;
    public boolean isEdited = false;
    public boolean isAdded = false;
    
    public CategoryItem categoryItem;

    public int type;

    public List<Bookmark> bookmarkList;
    public int bookmarkCount = 0;
    public int bookmarkColor;

    public DictItem() {
    }

    public DictItem(int id) {
        this.id = id;
    }

    public DictItem(int id, String title, int favorite, int lastSeen) {
        this.id = id;
        this.title = title;
        this.favorite = favorite;
        this.lastSeen = lastSeen;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj)
            return true;
        if(!(obj instanceof DictItem))
            return false;
        DictItem dictItem = (DictItem) obj;
        // Only id counts, so an entry built from just an id matches the full loaded entry in list
        // lookups.
        return this.id == dictItem.id;
    }

    public String getBody(Context context) {
        boolean usedCompressor = Configuration.isUsingCompressing(context);
        Timber.v("usedCompressor: %s", usedCompressor);
        Timber.v("body: %s", body);
        Timber.v("isEdited: %s", isEdited);
        Timber.v("isAdded: %s", isAdded);
        Timber.v("title: %s", title);
        
        String data;
        // Edited or added entries are always read as plain bytes, even when compression is
        // configured.
        if(usedCompressor && !isEdited && !isAdded) {
            try {
                data = Helper.decompress(body);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                data = "";
            }
        } else {
            // Uses the platform default charset and requires body to be non-null.
            data = new String(body);
        }
        Timber.v("body: %s", data);
        // Blank text is returned as is. A converter failure is swallowed and leaves the
        // unconverted text.
        try {
            DslConverter converter = new DslConverter(context);
            if(!data.trim().isEmpty())
                data = converter.convertBody(title, data);
        } catch (Exception ignored) {}
        return data;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        // Prints the whole body byte array, so the string grows with the entry size.
        return "DictItem{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", favorite=" + favorite +
                ", favoriteDate=" + favoriteDate +
                ", lang=" + lang +
                ", lastSeen=" + lastSeen +
                ", body=" + Arrays.toString(body) +
                ", description='" + description + '\'' +
                ", rawDescription='" + rawDescription + '\'' +
                ", bookmarkItemId=" + bookmarkItemId +
                ", bookmarkDate=" + bookmarkDate +
                ", hasNote=" + hasNote +
                ", isEdited=" + isEdited +
                ", isAdded=" + isAdded +
                ", categoryItem=" + categoryItem +
                ", type=" + type +
                ", bookmarkList=" + bookmarkList +
                ", bookmarkCount=" + bookmarkCount +
                ", bookmarkColor=" + bookmarkColor +
                '}';
    }
}
