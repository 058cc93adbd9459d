/*
 * Stores generated text as files in the app cache directory, one file per lookup word. Each file
 * is named by the MD5 hex of the lowercased word plus .txt, so any word yields a valid file name
 * and words differing only in case share one entry. getData enforces expiry based on the file's
 * modification time and deletes stale files as it reads, while hasData only checks that the file
 * exists.
 */
package com.bravolor.mainmodel.utilities

import android.content.Context
import java.io.File
import java.security.MessageDigest
import timber.log.Timber

object FileCache {
    private fun encodeKey(key: String): String {
        val digest = MessageDigest.getInstance("MD5")
        // Each byte becomes two lowercase hex digits, giving a 32-character name for every input.
        return digest.digest(key.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    private fun getFile(context: Context, word: String): File {
        val sanitized = sanitizeFileName(word.lowercase())
        Timber.v("aidebug: getFile: $sanitized")
        return File(context.cacheDir, "$sanitized.txt")
    }

    private fun isFileExpired(file: File, expirationTime: Long): Boolean {
        // Age is taken from lastModified, which each saveData overwrite refreshes, so rewriting an
        // entry restarts its expiry.
        val fileAge = System.currentTimeMillis() - file.lastModified()
        return fileAge > expirationTime
    }

    private fun sanitizeFileName(word: String): String {
        return encodeKey(word)
    }

    fun clearData(context: Context, word: String) {
        val file = getFile(context, word)
        if (file.exists()) {
            file.delete()
        }
    }
    /**
     * Retrieves meaning from the cache.
     * If the file has expired, it will be deleted and we will return null.
     *
     * @return The meaning string if found and not expired, null otherwise
     */
    fun getData(context: Context, word: String, expirationTime: Long = 90 * 24 * 60 * 60 * 1000L): String? {
        Timber.v("aidebug: expirationTime: $expirationTime")
        val file = getFile(context, word)
        if (!file.exists()) return null

        if(isFileExpired(file, expirationTime)){
            file.delete()
            return null
        }

        return file.readText()
    }

    fun hasData(context: Context, word: String)=getFile(context, word).exists()

    fun saveData(context: Context, word: String, meaning: String) {
        Timber.v("aidebug: saveData: $word")
        val file = getFile(context, word)
        // Replaces any earlier entry for the same word.
        file.writeText(meaning)
    }


}
