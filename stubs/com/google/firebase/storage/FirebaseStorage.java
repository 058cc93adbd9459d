// Stand-in for Cloud Storage for Firebase (firebase-storage, not served here): a working replacement that
// keeps each bucket's objects in files/firebase-storage/<bucket>/objects/<path> of the app and their custom
// metadata beside them in files/firebase-storage/<bucket>/metadata/<path>.properties.
package com.google.firebase.storage;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseStorage {

    /** Storage work runs off the main thread, one operation after another; listeners get the main thread. */
    static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    /** The app's default bucket: its storage bucket option, else <project id>.appspot.com. */
    @NonNull
    public static FirebaseStorage getInstance() {
        FirebaseOptions options = FirebaseApp.getInstance().getOptions();
        String bucket = options.getStorageBucket() != null ? options.getStorageBucket() : options.getProjectId() + ".appspot.com";
        return getInstance("gs://" + bucket);
    }

    /** A bucket by its gs:// address (or its bare name). */
    @NonNull
    public static FirebaseStorage getInstance(@NonNull String url) {
        String bucket = url.startsWith("gs://") ? url.substring("gs://".length()) : url;
        bucket = bucket.replaceAll("/+$", "").replaceAll("[^A-Za-z0-9._-]", "_");
        File files = FirebaseApp.getInstance().getApplicationContext().getFilesDir();
        return new FirebaseStorage(new File(files, "firebase-storage/" + bucket));
    }

    @NonNull
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    @NonNull
    public StorageReference getReference(@NonNull String location) {
        return getReference().child(location);
    }

    File objectFile(String path) {
        return new File(root, "objects/" + path);
    }

    File metadataFile(String path) {
        return new File(root, "metadata/" + path + ".properties");
    }
}
