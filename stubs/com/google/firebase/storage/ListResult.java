// Stand-in for Cloud Storage for Firebase (firebase-storage, not served here): the result of listAll.
package com.google.firebase.storage;

import androidx.annotation.NonNull;

import java.util.List;

public class ListResult {

    private final List<StorageReference> prefixes;

    ListResult(List<StorageReference> prefixes) {
        this.prefixes = prefixes;
    }

    @NonNull
    public List<StorageReference> getPrefixes() {
        return prefixes;
    }
}
