// Stand-in for Firebase Realtime Database (firebase-database, not served here): a query; its answer is
// an empty snapshot of the queried location (no users).
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class Query {

    final String path;

    Query(String path) {
        this.path = path;
    }

    @NonNull
    public Query orderByChild(@NonNull String path) {
        return this;
    }

    @NonNull
    public Query equalTo(@Nullable String value) {
        return this;
    }

    @NonNull
    public Task<DataSnapshot> get() {
        return Tasks.forResult(new DataSnapshot(path.substring(path.lastIndexOf('/') + 1)));
    }
}
