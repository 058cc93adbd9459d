/*
 * Wraps one prompt string for passing through a Parcel; writeToParcel writes only the string and
 * CREATOR reads it back in the same order.
 */
package com.bravolor.mainmodel.utilities

import android.os.Parcel
import android.os.Parcelable

data class SinglePrompt(val prompt: String): Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(prompt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SinglePrompt> {
        override fun createFromParcel(parcel: Parcel): SinglePrompt {
            // A null string in the parcel throws here through the non-null assertion.
            return SinglePrompt(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SinglePrompt?> {
            return arrayOfNulls(size)
        }
    }
}
