/*
 * Scores a guess against the model's word letter by letter, in two passes.
 */
@file:JvmName("GameModelKt")

package com.bravolor.mainmodel.helper.wordle

// Per position: 1 = absent, 2 = contained elsewhere, 3 = correct
fun GameModel.compare(enteredWord: String): List<Int>? {
    // Returns null when the guess length differs from the word length.
    if(enteredWord.length != text.length) return null
    val wordTitle = text.toMutableList()
    val justInputWord = enteredWord.toMutableList()
    val positionState: MutableList<Int> = mutableListOf<Int>().apply {
        repeat(enteredWord.length) {
            add(1)
        }
    }

    var index = 0
    // Exact matches come first, and both sides are masked with '-' so those letters are not
    // reused.
    justInputWord.forEach { char ->
        if (char == wordTitle[index]) {
            positionState[index] = 3
            wordTitle[index] = '-'
            justInputWord[index] = '-'
        }
        index++
    }
    // Each unmatched guess letter claims the first unused equal word letter, so duplicates count
    // only as often as they occur. For example, word APPLE and guess PAPER yield [2,2,3,2,1].
    justInputWord.forEachIndexed { i, char ->
        if (char != '-' && wordTitle.contains(char)) {
            val contactPosition = wordTitle.indexOf(char)
            positionState[i] = 2
            wordTitle[contactPosition] = '-'
        }
    }
    return positionState
}
