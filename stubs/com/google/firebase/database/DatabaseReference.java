// Stand-in for Firebase Realtime Database (firebase-database, not served here): a location in the database.
package com.google.firebase.database;

import androidx.annotation.NonNull;

public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path);
    }

    @NonNull
    public DatabaseReference child(@NonNull String pathString) {
        return new DatabaseReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }
}
