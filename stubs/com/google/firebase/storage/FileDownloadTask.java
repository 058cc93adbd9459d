// Stand-in for Cloud Storage for Firebase (firebase-storage, not served here): a copy of an object of the
// local bucket (see FirebaseStorage) into a file.
package com.google.firebase.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

    private final File object;
    private final File destination;
    private final String path;

    FileDownloadTask(File object, File destination, String path) {
        this.object = object;
        this.destination = destination;
        this.path = path;
    }

    @Override
    TaskSnapshot transfer() throws IOException, StorageException {
        if (!object.isFile()) {
            throw StorageException.notFound(path);
        }
        // Instead of a network download, this copies a file from the app's own files folder.
        try (InputStream in = new FileInputStream(object); OutputStream out = new FileOutputStream(destination)) {
            copy(in, out);
        }
        return snapshot(object.length());
    }

    @Override
    TaskSnapshot snapshot(long bytesTransferred) {
        return new TaskSnapshot(bytesTransferred, object.length());
    }

    /**
     * Only byte counts here; the library's snapshot also has getError, getTask and getStorage.
     */
    public class TaskSnapshot extends SnapshotBase {
        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            super(bytesTransferred, totalByteCount);
        }
    }
}
