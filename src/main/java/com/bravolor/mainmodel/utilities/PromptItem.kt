/*
 * Describes one prompt entry: localized titles and descriptions, per-language prompt texts and two
 * flags, with Gson names for the JSON keys and Parcelable support. Title and description lookups
 * choose a locale with fallbacks, and getPromptDataByLang returns the first text whose language
 * list holds the code. The parcel format nests the LocalItem and PromptData writers, so the
 * private constructor must read in exactly the same order as writeToParcel.
 */
package com.bravolor.mainmodel.utilities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PromptItem(
    val title: List<LocalItem>?,
    val description: List<LocalItem>?,
    @SerializedName("prompt") val promptData: List<PromptData>,
    @SerializedName("prevent_adding_as_note") val preventAddingAsNote:Boolean = false,
    @SerializedName("prevent_adding_as_description") val preventAddingAsDescription:Boolean = false
): Parcelable {
    /**
     * Each nullable list is read as a presence flag, then a size and that many LocalItems.
     * promptData has no flag because it is never null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it != 0) {
            val size = parcel.readInt()
            List(size) { LocalItem.CREATOR.createFromParcel(parcel) }
        } else null },
        parcel.readInt().let { if (it != 0) {
            val size = parcel.readInt()
            List(size) { LocalItem.CREATOR.createFromParcel(parcel) }
        } else null },
        List(parcel.readInt()) { PromptData.CREATOR.createFromParcel(parcel) },
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    // Looks up the requested locale, then the default locale, then the entry marked as default.
    fun getDescription(locale: String, defaultLocale: String): String {
        // Locale matching ignores case, so en-US matches EN-us. If nothing matches, an empty
        // string is returned.
        description?.find { it.locale.equals(locale, true) }?.let { return it.text }
        description?.find { it.locale.equals(defaultLocale, true) }?.let { return it.text }
        description?.find { it.default }?.let { return it.text }
        return ""
    }

    fun getPromptDataByLang(lang: Int): PromptData? {
        // Entries with a null language list never match, and null is returned when no entry holds
        // lang.
        return promptData.find { it.languages?.contains(lang) ?: false }
    }

    // Same fallback order as getDescription.
    fun getTitle(locale: String, defaultLocale: String): String {
        title?.find { it.locale.equals(locale, true) }?.let { return it.text }
        title?.find { it.locale.equals(defaultLocale, true) }?.let { return it.text }
        title?.find { it.default }?.let { return it.text }
        return ""
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (title == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(title.size)
            title.forEach { it.writeToParcel(dest, flags) }
        }

        if (description == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(description.size)
            description.forEach { it.writeToParcel(dest, flags) }
        }

        // Writes a size and then each entry, with no null marker, to match the reader's
        // List(parcel.readInt()).
        dest.writeInt(promptData.size)
        promptData.forEach { it.writeToParcel(dest, flags) }

        dest.writeInt(if (preventAddingAsNote) 1 else 0)
        dest.writeInt(if (preventAddingAsDescription) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PromptItem> {
        override fun createFromParcel(parcel: Parcel): PromptItem = PromptItem(parcel)
        override fun newArray(size: Int): Array<PromptItem?> = arrayOfNulls(size)
    }
}
