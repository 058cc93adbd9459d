/*
 * Holds a game's locale, letter count, character set and language code.
 */
package com.bravolor.mainmodel.helper.wordle

data class Configuration(
    val locale: Int,
    val letterCount: Int,
    val characters: String,
    val languageCode: String
)
