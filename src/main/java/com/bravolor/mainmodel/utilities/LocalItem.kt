/*
 * Holds one localized string with its locale tag and a flag that marks it as the fallback entry,
 * and can be written to and read from a Parcel.
 */
package com.bravolor.mainmodel.utilities

import android.os.Parcel
import android.os.Parcelable

data class LocalItem(
    val text: String,
    val locale: String,
    val default: Boolean = false
): Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them, and the non-null assertions throw
     * if either string is absent.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(locale)
        // Written as 1 or 0, and any non-zero value reads back as true.
        parcel.writeInt(if (default) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LocalItem> {
            override fun createFromParcel(parcel: Parcel): LocalItem {
                return LocalItem(parcel)
            }

            override fun newArray(size: Int): Array<LocalItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
