/*
 * Pairs a prompt text with an optional list of language codes it applies to, and parcels both in a
 * way that keeps a null list distinct from an empty one.
 */
package com.bravolor.mainmodel.utilities

import android.os.Parcel
import android.os.Parcelable

data class PromptData(
    val languages: List<Int>?,
    val text: String
): Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it != 0) {
            val size = parcel.readInt()
            List(size) { parcel.readInt() }
        } else null },
        parcel.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (languages == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(languages.size)
            languages.forEach { lang ->
                dest.writeInt(lang)
            }
        }
        dest.writeString(text)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PromptData> {
        override fun createFromParcel(parcel: Parcel): PromptData = PromptData(parcel)

        override fun newArray(size: Int): Array<PromptData?> = arrayOfNulls(size)
    }
}
