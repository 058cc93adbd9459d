// Stand-in for Firebase Realtime Database (firebase-database, not served here): an empty snapshot of a
// location (no value, no children).
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;

public class DataSnapshot {

    private final String key;

    DataSnapshot(String key) {
        this.key = key;
    }

    @Nullable
    public String getKey() {
        return key;
    }

    @Nullable
    public Object getValue() {
        return null;
    }

    public long getChildrenCount() {
        return 0;
    }

    @NonNull
    public Iterable<DataSnapshot> getChildren() {
        return Collections.emptyList();
    }

    @NonNull
    public DataSnapshot child(@NonNull String path) {
        return new DataSnapshot(path.substring(path.lastIndexOf('/') + 1));
    }
}
