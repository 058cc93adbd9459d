/*
 * Extension functions that save Parcelable objects and lists in SharedPreferences as Gson JSON
 * strings and read them back. The getters fall back to a default when the key is missing or the
 * JSON is malformed. The writers only stage values on an Editor, so callers still apply or commit.
 */
package com.bravolor.mainmodel.extension

import android.content.SharedPreferences
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

inline fun <reified T: Parcelable> SharedPreferences.getParcelable(key: String, parcelable: T?): T? {
    val string = getString(key, null)
    return try {
        // The reified T gives Gson the target class; a missing key returns the passed default
        // unchanged.
        if (string != null) Gson().fromJson(string, T::class.java) else parcelable
    } catch (e: JsonSyntaxException) {
        parcelable
    }
}

/**
 * Non-reified variant: the class is passed in, and a missing key or bad JSON gives null instead of
 * a default.
 */
fun <T: Parcelable> SharedPreferences.getParcelable1(key: String, default: Class<T>): T? {
    val string = getString(key, null)
    return if (string != null) {
        try {
            Gson().fromJson(string, default)
        } catch (e: JsonSyntaxException) {
            null
        }
    } else null
}

inline fun <reified T: Parcelable> SharedPreferences.getParcelableList(key: String, default: List<T>): List<T> {
    val string = getString(key, null)
    return try {
        if (string != null) {
            val finalList = mutableListOf<T>()
            // Each parsed element is kept only if it is a T, so other elements are skipped.
            Gson().fromJson<List<Parcelable>>(string, object: TypeToken<List<T>>() {}.type).forEach { parcelable ->
                if (parcelable is T) {
                    finalList.add(parcelable)
                }
            }
            finalList
        } else default
    } catch (e: JsonSyntaxException) {
        default
    }
}

fun SharedPreferences.Editor.putParcelable(key: String, parcelable: Parcelable?) {
    // Gson writes a null parcelable as the JSON literal null.
    putString(key, Gson().toJson(parcelable))
}

fun SharedPreferences.Editor.putParcelableList(key: String, collection: Collection<Parcelable>) {
    putString(key, Gson().toJson(collection))
}
