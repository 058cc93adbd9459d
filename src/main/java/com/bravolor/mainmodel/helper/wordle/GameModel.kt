/*
 * Holds one round of a word game, with its target word, the entered guesses each paired with
 * per-letter scores, the typed characters, and the finished and won flags. Gson field names serve
 * JSON, and a Parcelable form serves Android. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so the two must change together.
 */
package com.bravolor.mainmodel.helper.wordle

import android.os.Parcel
import android.os.Parcelable
import com.bravolor.mainmodel.extension.Pair
import com.google.gson.annotations.SerializedName

data class GameModel(
        @SerializedName("unique_id")
        val uniqueId: String,
        @SerializedName("locale")
        val locale: Int,
        @SerializedName("word_id")
        val id: Int,
        @SerializedName("letter_count")
        val letterCount: Int,
        @SerializedName("word_title")
        val text: String,
        @SerializedName("entered_words")
        var enteredWords: List<Pair<String, List<Int>>> = arrayListOf(),
        @SerializedName("entered_characters")
        var enteredCharacters: List<String> = arrayListOf(),
        @SerializedName("is_finished")
        var finished: Boolean = false,
        @SerializedName("is_won")
        var isWon: Boolean = false,
) : Parcelable {

    /**
     * The !! calls throw if the parcel holds null for the id, the word or the character list.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            arrayListOf<Pair<String, List<Int>>>().apply {
                // Reads the count written ahead of the list, then that many Pair records. Any
                // mismatch with writeToParcel would misalign every later field.
                repeat(parcel.readInt()) {
                    add(
                            @Suppress("UNCHECKED_CAST") (Pair.CREATOR.createFromParcel(parcel) as Pair<String, List<Int>>),
                    )
                }
            },
            parcel.createStringArrayList()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Equality rests on uniqueId alone, so two models with different guesses or flags still
     * compare equal. hashCode uses the same field to stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return uniqueId == (other as GameModel).uniqueId
    }

    override fun hashCode(): Int {
        return uniqueId.hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uniqueId)
        parcel.writeInt(locale)
        parcel.writeInt(id)
        parcel.writeInt(letterCount)
        parcel.writeString(text)
        // The size goes first so the constructor knows how many Pair records to read back.
        parcel.writeInt(enteredWords.size)
        enteredWords.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeStringList(enteredCharacters)
        parcel.writeInt(if (finished) 1 else 0) // 1 for true, 0 for false
        parcel.writeInt(if (isWon) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<GameModel> {
        override fun createFromParcel(parcel: Parcel): GameModel = GameModel(parcel)

        override fun newArray(size: Int): Array<GameModel?> {
            return arrayOfNulls(size)
        }
    }
}
