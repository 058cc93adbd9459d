/*
 * Holds one listening question as a Parcelable record: its dictionary id, answered and correct
 * flags, a difficulty level and a list of variant strings. writeToParcel and
 * Creator.createFromParcel must keep the same field order, and they store the booleans as the ints
 * 1 and 0. reset clears the two flags and keeps the id, the difficulty and the variants.
 */
package com.bravolor.mainmodel.helper.training.listening

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

class ListeningItem(
    val id: Int,
    var isAnswered: Boolean = false,
    var isCorrectAnswered: Boolean = false,
    var difficultyLevel: Int = 0,
    var variants: MutableList<String> = mutableListOf(),
) : Parcelable {

    init {
        // The passed variants are copied into a fresh mutable list
        variants = ArrayList(variants)
    }

    companion object {
        /**
         * difficultyLevel defaults to 0, which matches none of these constants.
         */
        val EASY = 1
        val NORMAL = 2
        val HARD = 3

        @JvmField
        val CREATOR: Parcelable.Creator<ListeningItem> = Creator()
    }

    class Creator : Parcelable.Creator<ListeningItem> {
        /**
         * Reads in exactly the order writeToParcel writes; any non-zero int becomes true.
         */
        override fun createFromParcel(parcel: Parcel): ListeningItem {
            return ListeningItem(
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.createStringArrayList() as MutableList<String>
            )
        }

        override fun newArray(size: Int): Array<ListeningItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Lets the same item be asked again; the id, difficulty and variants are kept.
     */
    fun reset() {
        isAnswered = false
        isCorrectAnswered = false
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(if (isAnswered) 1 else 0)
        parcel.writeInt(if (isCorrectAnswered) 1 else 0)
        parcel.writeInt(difficultyLevel)
        // Written as a string list so that createStringArrayList can read it back.
        parcel.writeStringList(variants)
    }
}
