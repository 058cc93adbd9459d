/*
 * Callback contract through which the backup list hands off deleting a stored file by its storage
 * reference, and downloading, restoring or sharing a backup item.
 */
package com.bravolor.mainmodel.pages;

import com.google.firebase.storage.StorageReference;

interface  StorageListener {
    void onDeleteBackupItem(StorageReference storageRef);

    void onDownloadBackupItem(PageBackup.BackupItem backupItem);

    void onRestoreBackupItem(PageBackup.BackupItem backupItem);

    void onShareBackupItem(PageBackup.BackupItem backupItem);

}
