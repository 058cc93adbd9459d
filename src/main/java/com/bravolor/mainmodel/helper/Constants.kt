/*
 * Wordle letter-count constants: a default of five and its key string.
 */
package com.bravolor.mainmodel.helper

class Constants {
    companion object {
        const val WORDLE_DEFAULT_LETTER_COUNT = 5

        const val KEY_WORDLE_LETTER_COUNT = "wordle_letter_count"
    }
}
