/*
 * Builds the Wordle letter grid and on-screen keyboard for the page, then replays the view model's
 * saved progress onto them. The cell builder is configured, built and stored in componentBuilder
 * before the keyboard builder is built and stored in keyboardBuilder. Both fields must be set
 * before the restore steps, because those steps reach the builders through safe calls and would do
 * nothing if the fields were null. Restoring first marks typed but unsubmitted characters as
 * Pending, then colours each submitted word's row, then colours the keyboard keys.
 */
package com.bravolor.mainmodel.pages

import android.view.View
import com.bravolor.mainmodel.helper.Configuration
import com.bravolor.mainmodel.helper.TimerUtil
import com.bravolor.mainmodel.helper.wordle.ComponentBuilder
import com.bravolor.mainmodel.helper.wordle.KeyboardBuilder
import com.bravolor.mainmodel.mapper.fromLetterStatus
import com.bravolor.mainmodel.mapper.fromLetterStatus_2
import com.bravolor.model.R

suspend fun PageWordle.buildGameScene(letterCount: Int, locale: Int){

    // This call and the matching one at the end use the same label, so together they bracket the
    // whole build.
    TimerUtil.invoke("buildGameScene")
    updateSettingsOption()

    val cellBuilder = ComponentBuilder(requireContext())
    cellBuilder.setLetterCount(letterCount)
    binding?.lettersLayout?.layout_2?.let { cellBuilder.setMainView(it) }
    cellBuilder.setLayoutInflater(layoutInflater)

    cellBuilder.setOnCellClicked(this::showItem)

    cellBuilder.build()

    componentBuilder = cellBuilder

    // The keyboard container stays hidden while its keys are inflated and bound, and is shown
    // again only after build finishes.
    binding?.keyboardLayout?.visibility = View.GONE
    val keyboard = KeyboardBuilder(requireContext())
    binding?.keyboardLayout?.let { keyboard.setView(it) }
    keyboard.setLayoutInflater(layoutInflater)
    val charSet = Configuration.getKeyboardCharacters(requireActivity(), locale)
    keyboard.setLetters(charSet)
    keyboard.setLetterView(R.layout.keyboard_letter)
    keyboard.bind(this)
    keyboard.build()
    keyboardBuilder = keyboard
    binding?.keyboardLayout?.visibility = View.VISIBLE

    // The pending row index is the number of submitted words. With two words entered, the typed
    // characters go to index 2, which is the row after indices 0 and 1 used by the loop below.
    if (viewModel.enteredCharacters.value != null){
        componentBuilder?.updateLetterState(
            viewModel.enteredCharacters.value!!,
            viewModel.enteredWords.value?.size ?: 0,
            ComponentBuilder.LetterState.Pending
        )
    }

    if (viewModel.enteredWords.value!=null){
        // Each pair holds a word and its per-letter status codes. If any exception is thrown while
        // applying them, it is swallowed, so rows applied before the failure keep their colours
        // and later rows are left unset.
        try {
            for ((index, mPair) in viewModel.enteredWords.value!!.withIndex()){
                componentBuilder?.setCharactersState(
                    mPair.first,
                    index,
                    mPair.second.map {
                        ComponentBuilder.LetterState::class.fromLetterStatus(it)
                    }
                )
            }
        } catch (e: Exception) {
        }
    }

    // Each pair holds a key and its status code, and the code is mapped the same way as for cells.
    // For example, a code of 2 marks that key Present.
    if (viewModel.keyboardStates.value != null){
        for (item in viewModel.keyboardStates.value!!){
            keyboardBuilder?.setKeyboardState(
                KeyboardBuilder.KeyboardState::class.fromLetterStatus_2(item.second),
                item.first
            )
        }
    }

    TimerUtil.invoke("buildGameScene")
}
