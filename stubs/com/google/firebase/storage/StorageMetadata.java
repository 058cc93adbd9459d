// Stand-in for Cloud Storage for Firebase (firebase-storage, not served here): an object's size and custom
// metadata, kept in a properties file beside the object (see FirebaseStorage).
package com.google.firebase.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class StorageMetadata {

    /**
     * Custom metadata and size are all this stub keeps; the library's metadata also carries name,
     * path, content type, timestamps and more.
     */
    private final Properties custom;
    private final long sizeBytes;

    private StorageMetadata(Properties custom, long sizeBytes) {
        this.custom = custom;
        this.sizeBytes = sizeBytes;
    }

    @Nullable
    public String getCustomMetadata(@NonNull String key) {
        return custom.getProperty(key);
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    static StorageMetadata read(File object, File metadataFile) throws IOException {
        Properties properties = new Properties();
        if (metadataFile.isFile()) {
            try (InputStream in = new FileInputStream(metadataFile)) {
                properties.load(in);
            }
        }
        return new StorageMetadata(properties, object.length());
    }

    StorageMetadata merge(StorageMetadata other) {
        custom.putAll(other.custom);
        return this;
    }

    void write(File metadataFile) throws IOException {
        File parent = metadataFile.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        try (OutputStream out = new FileOutputStream(metadataFile)) {
            custom.store(out, null);
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "StorageMetadata{sizeBytes=" + sizeBytes + ", custom=" + custom + "}";
    }

    public static class Builder {
        private final Properties custom = new Properties();

        @NonNull
        public Builder setCustomMetadata(@NonNull String key, @Nullable String value) {
            if (value == null) {
                custom.remove(key);
            } else {
                custom.setProperty(key, value);
            }
            return this;
        }

        @NonNull
        public StorageMetadata build() {
            return new StorageMetadata(custom, 0);
        }
    }
}
