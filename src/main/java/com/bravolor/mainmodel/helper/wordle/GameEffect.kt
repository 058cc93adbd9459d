/*
 * A closed set of effects a game emits, where each subtype carries only the data its case needs;
 * the object cases carry no data, so one instance serves every use.
 */
package com.bravolor.mainmodel.helper.wordle

sealed class GameEffect {
    class Restart(val letterCount: Int, val locale: Int): GameEffect()
    class Finished(val won: Boolean) : GameEffect()
    object Error: GameEffect()
    object NotInWordList : GameEffect()
    object NotEnoughLetters: GameEffect()
    class KeyboardCharEntered(val key: Char, val status: Int): GameEffect()
    class CharacterEntered(val key: String) : GameEffect()
    class WordEntered(val key: String, val letterStatus: Int, val column: Int, val row: Int): GameEffect()
}
