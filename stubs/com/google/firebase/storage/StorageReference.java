// Stand-in for Cloud Storage for Firebase (firebase-storage, not served here): a path in a local bucket
// (see FirebaseStorage). Operations run in the background and answer through Tasks on the main thread.
package com.google.firebase.storage;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** Joins a relative path, ignoring empty segments: child("a/").child("/b") is "a/b". */
    @NonNull
    public StorageReference child(@NonNull String pathString) {
        List<String> segments = new ArrayList<>();
        for (String s : (path + "/" + pathString).split("/")) {
            if (!s.isEmpty()) segments.add(s);
        }
        return new StorageReference(storage, String.join("/", segments));
    }

    @NonNull
    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @NonNull
    public String getPath() {
        return "/" + path;
    }

    @NonNull
    public Task<StorageMetadata> getMetadata() {
        return run(() -> StorageMetadata.read(existingObject(), storage.metadataFile(path)));
    }

    /** Adds the given custom metadata to the object's own. */
    @NonNull
    public Task<StorageMetadata> updateMetadata(@NonNull StorageMetadata metadata) {
        return run(() -> {
            File object = existingObject();
            StorageMetadata.read(object, storage.metadataFile(path)).merge(metadata).write(storage.metadataFile(path));
            return StorageMetadata.read(object, storage.metadataFile(path));
        });
    }

    /** The folders (prefixes) directly under this path. */
    @NonNull
    public Task<ListResult> listAll() {
        return run(() -> {
            List<StorageReference> prefixes = new ArrayList<>();
            File[] entries = storage.objectFile(path).listFiles();
            if (entries != null) {
                Arrays.sort(entries);
                for (File entry : entries) {
                    if (entry.isDirectory()) prefixes.add(child(entry.getName()));
                }
            }
            return new ListResult(prefixes);
        });
    }

    /** Stores the bytes as this object, replacing an older one (its custom metadata is kept). */
    @NonNull
    public UploadTask putBytes(@NonNull byte[] bytes) {
        UploadTask task = new UploadTask(storage.objectFile(path), bytes);
        task.start();
        return task;
    }

    /** Copies this object into the given file; fails with ERROR_OBJECT_NOT_FOUND if there is none. */
    @NonNull
    public FileDownloadTask getFile(@NonNull File destinationFile) {
        FileDownloadTask task = new FileDownloadTask(storage.objectFile(path), destinationFile, getPath());
        task.start();
        return task;
    }

    private File existingObject() throws StorageException {
        File object = storage.objectFile(path);
        if (!object.isFile()) {
            throw StorageException.notFound(getPath());
        }
        return object;
    }

    private static <T> Task<T> run(Callable<T> work) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        FirebaseStorage.EXECUTOR.execute(() -> {
            try {
                source.setResult(work.call());
            } catch (StorageException e) {
                source.setException(e);
            } catch (Exception e) {
                source.setException(new StorageException(StorageException.ERROR_UNKNOWN, e.getMessage(), e));
            }
        });
        return source.getTask();
    }

    @NonNull
    @Override
    public String toString() {
        return "gs://" + getPath();
    }
}
