package com.bravolor.mainmodel.helper.wordle

/**
 * Only Running passes its values to this constructor; every other state uses the defaults of 0.
 */
sealed class GameState(letterCount: Int = 0, locale: Int = 0) {
    /**
     * The error state of the game.
     */
    object Error : GameState()

    class Finished(val isWon: Boolean, val letterCount: Int, val locale: Int) : GameState()

    /**
     * The locked state of the game.
     */
    object Locked : GameState()

    class Running(val letterCount: Int, val locale: Int) : GameState(letterCount, locale)

    /**
     * The unlocked state of the game.
     */
    object Unlocked : GameState()
}
