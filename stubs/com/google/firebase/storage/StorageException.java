// Stand-in for Cloud Storage for Firebase (firebase-storage, not served here): a failed storage operation.
package com.google.firebase.storage;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseException;

public class StorageException extends FirebaseException {

    /**
     * Only two of the library's error codes are defined here; ERROR_CANCELED, for one, is absent.
     */
    public static final int ERROR_UNKNOWN = -13000;
    public static final int ERROR_OBJECT_NOT_FOUND = -13010;

    private final int errorCode;

    StorageException(int errorCode, String message, Throwable cause) {
        super(message != null ? message : "An unknown error occurred.", cause);
        this.errorCode = errorCode;
    }

    static StorageException notFound(String path) {
        return new StorageException(ERROR_OBJECT_NOT_FOUND, "Object does not exist at location " + path + ".", null);
    }

    public int getErrorCode() {
        return errorCode;
    }

    @NonNull
    @Override
    public String toString() {
        return "StorageException{errorCode=" + errorCode + ", message=" + getMessage() + "}";
    }
}
