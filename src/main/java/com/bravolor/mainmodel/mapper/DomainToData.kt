/*
 * Maps integer letter status codes onto the board-cell and keyboard state types, as extensions on
 * each type's class so a caller writes LetterState::class.fromLetterStatus(code). Codes 1, 2 and 3
 * give Absent, Present and Correct, and any other code, such as 0, gives Default.
 */
package com.bravolor.mainmodel.mapper

import com.bravolor.mainmodel.helper.wordle.ComponentBuilder
import com.bravolor.mainmodel.helper.wordle.KeyboardBuilder
import kotlin.reflect.KClass

fun KClass<ComponentBuilder.LetterState>.fromLetterStatus(letterStatus: Int): ComponentBuilder.LetterState {
    return when(letterStatus){
        1 -> ComponentBuilder.LetterState.Absent
        2 -> ComponentBuilder.LetterState.Present
        3 -> ComponentBuilder.LetterState.Correct
        else -> ComponentBuilder.LetterState.Default
    }
}

fun KClass<KeyboardBuilder.KeyboardState>.fromLetterStatus_2(letterStatus: Int): KeyboardBuilder.KeyboardState {
    return when(letterStatus){
        1 -> KeyboardBuilder.KeyboardState.Absent
        2 -> KeyboardBuilder.KeyboardState.Present
        3 -> KeyboardBuilder.KeyboardState.Correct
        else -> KeyboardBuilder.KeyboardState.Default
    }
}
