/*
 * Integer codes for the three letter results, ordered ABSENT 1, PRESENT 2, CORRECT 3.
 */
package com.bravolor.mainmodel.helper.wordle

class LetterStatus {
    companion object {
        const val ABSENT = 1
        const val PRESENT = 2
        const val CORRECT = 3
    }
}
