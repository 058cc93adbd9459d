/*
 * Two-value data holder that can be written to a Parcel and rebuilt from one, so it can travel in
 * Bundles and Intents.
 */
package com.bravolor.mainmodel.extension

import android.os.Parcel
import android.os.Parcelable

data class Pair<A, B>(val first: A, val second: B): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Values are written first, then second, and createFromParcel reads them in that same
        // order, so the two must stay in step.
        dest.writeValue(first)
        dest.writeValue(second)
    }

    override fun toString(): String {
        return "($first, $second)"
    }

    companion object CREATOR : Parcelable.Creator<Pair<*, *>> {
        override fun createFromParcel(parcel: Parcel): Pair<*, *> {
            // Type arguments are lost across the parcel, so callers must cast each element.
            return Pair(parcel.readValue(Pair::class.java.classLoader), parcel.readValue(Pair::class.java.classLoader))
        }

        override fun newArray(size: Int): Array<Pair<*, *>?> {
            return arrayOfNulls(size)
        }

    }
}
