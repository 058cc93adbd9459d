// Stand-in for Cloud Storage for Firebase (firebase-storage, not served here): an upload of bytes into the
// local bucket (see FirebaseStorage), written to a temporary file and then moved in place.
package com.google.firebase.storage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    private final File object;
    private final byte[] bytes;

    UploadTask(File object, byte[] bytes) {
        this.object = object;
        this.bytes = bytes;
    }

    @Override
    TaskSnapshot transfer() throws IOException {
        File parent = object.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        File partial = new File(object.getPath() + ".part");
        try (InputStream in = new ByteArrayInputStream(bytes); OutputStream out = new FileOutputStream(partial)) {
            copy(in, out);
        }
        if (!partial.renameTo(object)) {
            throw new IOException("Cannot write " + object);
        }
        return snapshot(bytes.length);
    }

    @Override
    TaskSnapshot snapshot(long bytesTransferred) {
        return new TaskSnapshot(bytesTransferred, bytes.length);
    }

    public class TaskSnapshot extends SnapshotBase {
        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            super(bytesTransferred, totalByteCount);
        }
    }
}
