/*
 * Base class for backup and restore progress callbacks. Every method is an empty default, so
 * subclasses override only the events they need.
 */
package com.bravolor.mainmodel.helper.backup;

public abstract class BackupRestoreProcessListener {

    /**
     * The result codes run from 1 to 4: success, failed, file not found and no internet
     * connection.
     */
    public static int result_success = 0x1;
    public static int result_failed = 0x1 + 1;
    public static int result_file_not_found = 0x1 + 2;
    public static int result_no_internet_connection = 0x1 + 3;


    public void onStarted() {

    }

    public void onMetadataUpdated() {

    }

    public void onSuccessFinished() {

    }

    public void onFinished(boolean state, int result) {

    }

    public void onFinished(boolean state, int result, String description) {

    }

    public void onErrorOccured() {

    }

}
