// Stand-in for Firebase Realtime Database (firebase-database, not served here), as the old-apps restore
// queries it: there is no shared user directory here, so every query answers with no users.
package com.google.firebase.database;

import androidx.annotation.NonNull;

public class FirebaseDatabase {

    private FirebaseDatabase() {
    }

    @NonNull
    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase();
    }

    @NonNull
    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
