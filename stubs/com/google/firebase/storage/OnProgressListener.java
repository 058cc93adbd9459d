// Stand-in for Cloud Storage for Firebase (firebase-storage, not served here): transfer progress.
package com.google.firebase.storage;

import androidx.annotation.NonNull;

public interface OnProgressListener<ProgressT> {
    void onProgress(@NonNull ProgressT snapshot);
}
