/*
 * Lays out a grid of WordleLetterItem cells inside mainView and keeps one LetterDataHolder per
 * cell, so later calls can address a cell by row and column. mainView and letterCount must be set
 * before build, which rebuilds the holder list and views from scratch; the other methods only read
 * that list. Update methods find the target holders, then updateState applies text and state
 * either at once or from an animation's first-flip callback. Tapping a cell shakes it and reports
 * its position through the onCellClicked property.
 */
package com.bravolor.mainmodel.helper.wordle

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bravolor.mainmodel.extension.AnimationUtils
import com.bravolor.mainmodel.extension.margin

class ComponentBuilder(val context: Context) {
    /**
     * One holder per cell in build order, row by row and left to right; every lookup scans it
     * linearly.
     */
    private val letterDataHolderList = mutableListOf<LetterDataHolder>()
    lateinit var layoutInflater: LayoutInflater
    /**
     * Cast to ViewGroup in build, so it must be a ViewGroup and must be assigned before build is
     * called.
     */
    lateinit var mainView: View
    var rowCount: Int = 0
    /**
     * Cells per row; with 5, build makes 6 rows and 30 holders.
     */
    var letterCount: Int = 0
    /**
     * A tapped cell passes its row, its column and an empty string.
     */
    var onCellClicked: (Int, Int, String) -> Unit = { _, _, _ -> }

    private fun onCellClicked(itemView: View, row: Int, column: Int) {
        AnimationUtils.shake(itemView)
        // This calls the property callback, not this private function, because the arguments are
        // (Int, Int, String).
        onCellClicked.invoke(row, column, "")
    }

    private fun startIntroAnimation() {
    }

    fun build() {
        // Clearing first lets build run again without leaving stale holders that find would match
        // before the new ones.
        letterDataHolderList.clear()
        (mainView as ViewGroup).removeAllViews()
        // Builds letterCount + 1 rows of letterCount cells each
        for (row in 0..letterCount) {
            val linearLayout = LinearLayout(context)
            linearLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            linearLayout.orientation = LinearLayout.HORIZONTAL
            linearLayout.gravity = Gravity.CENTER

            for (column in 0..<letterCount) {
                val wordleLetterItem = WordleLetterItem(context)
                linearLayout.addView(wordleLetterItem)
                wordleLetterItem.margin(1f, 1f, 1f, 1f)

                letterDataHolderList.add(LetterDataHolder(row = row, column = column, wordleLetterItem = wordleLetterItem))
                // row and column are captured for each iteration, so each listener reports its own
                // cell.
                wordleLetterItem.root.setOnClickListener {
                    onCellClicked(wordleLetterItem, row, column)
                }
            }
            (mainView as ViewGroup).addView(linearLayout)
        }

        startIntroAnimation()
    }

    /**
     * Only toggles text visibility; each cell's text and state are kept.
     */
    fun hideAllText() {
        letterDataHolderList.forEach {
            it.wordleLetterItem.setTextVisibility(View.INVISIBLE)
        }
    }

    fun setCharacterState(
        char: String,
        row: Int,
        column: Int,
        state: LetterState,
        animate: Boolean = false
    ) {
        // A position outside the grid matches no holder, and the call then does nothing.
        letterDataHolderList.find {
            it.row == row && it.column == column
        }?.also {
            it.updateState(
                text = char,
                state = state,
                animation = if (animate) {
                    Animation.CardFlip()
                } else {
                    Animation.NoAnimation
                }
            )
        }
    }

    fun setCharactersState(
        word: String,
        row: Int,
        stateList: List<LetterState>,
        animate: Boolean = false
    ) {
        // filter keeps build order, so index equals column. Missing letters become empty text and
        // missing states become Default: the word AB with five cells fills columns 0 and 1 and
        // resets columns 2 to 4. Letters beyond the row's length are ignored.
        letterDataHolderList.filter {
            it.row == row
        }.forEachIndexed { index, holder ->
            val currentChar = word.getOrNull(index)?.toString() ?: ""
            val currentState = stateList.getOrNull(index) ?: LetterState.Default

            holder.updateState(
                text = currentChar,
                state = currentState,
                animation = if (animate) {
                    // Staggers the flips by column, with delays of 0, 600, 1200, 1800 and 2400 for
                    // five cells.
                    Animation.CardFlip(startDelay = index * 600L)
                } else {
                    Animation.NoAnimation
                }
            )
        }
    }

    fun shake(row: Int) {
        letterDataHolderList.filter {
            it.row == row
        }.forEach {
            AnimationUtils.shake(it.wordleLetterItem)
        }
    }

    fun showAllText() {
        letterDataHolderList.forEach {
            it.wordleLetterItem.setTextVisibility(View.VISIBLE)
        }
    }

    fun updateLetterState(
        character: String = "",
        row: Int,
        column: Int,
        state: LetterState,
        animate: Boolean = false
    ) {
        // Same lookup as setCharacterState, but animates with Bounce instead of CardFlip.
        letterDataHolderList.find {
            it.column == column && it.row == row
        }?.also {
            it.updateState(
                text = character,
                state = state,
                animation = if (animate) {
                    Animation.Bounce()
                } else {
                    Animation.NoAnimation
                }
            )
        }
    }

    fun updateLetterState(
        characters: List<String>,
        row: Int,
        state: LetterState,
        animate: Boolean = false
    ) {
        // characters is indexed by column. Columns with no entry get empty text, Default and no
        // animation: with [A, B] and five cells, columns 2 to 4 are reset without animating. Each
        // cell triggers another full scan through the single-cell overload.
        letterDataHolderList.filter {
            it.row == row
        }.forEach {
            updateLetterState(
                character = characters.getOrNull(it.column) ?: "",
                row = row,
                column = it.column,
                state = if (characters.getOrNull(it.column) != null) {
                    state
                } else {
                    LetterState.Default
                },
                animate = if (characters.getOrNull(it.column) != null) {
                    animate
                } else false
            )
        }
    }

    /**
     * A null text or state leaves that part of the cell unchanged. With an animation, the change
     * runs in onFirstFlipEnd, so the new look appears partway through the animation; NoAnimation
     * applies it immediately.
     */
    fun LetterDataHolder.updateState(
        text: String? = null,
        state: LetterState? = null,
        animation: Animation
    ) {
        val performChange = {
            text?.also {
                wordleLetterItem.setText(it)
            }

            state?.let {
                // The first value goes to setItemType and the second is the text colour: white for
                // Correct, Present and Absent, black for Default and Pending.
                val pair = when(it) {
                    LetterState.Correct -> Pair(1, Color.WHITE)
                    LetterState.Present -> Pair(3, Color.WHITE)
                    LetterState.Absent -> Pair(2, Color.WHITE)
                    LetterState.Default -> Pair(0, Color.BLACK)
                    LetterState.Pending -> Pair(4, Color.BLACK)
                }

                wordleLetterItem.setTextColor(ColorStateList.valueOf(pair.second))
                wordleLetterItem.setItemType(pair.first)
            }
        }

        when (animation) {
            is Animation.Bounce -> {
                AnimationUtils.bounce(
                    view = wordleLetterItem,
                    onFirstFlipEnd = { performChange() },
                    startDelay = animation.startDelay
                )
            }

            is Animation.CardFlip -> {
                AnimationUtils.cardFlip(
                    view = wordleLetterItem,
                    onFirstFlipEnd = { performChange() },
                    startDelay = animation.startDelay
                )
            }

            Animation.NoAnimation -> {
                performChange()
            }
        }
    }

    /**
     * startDelay is passed on to AnimationUtils; NoAnimation fixes it at 0 and never uses it.
     */
    sealed class Animation(val startDelay: Long) {
        class CardFlip(startDelay: Long = 0) : Animation(startDelay)
        class Bounce(startDelay: Long = 0) : Animation(startDelay)
        object NoAnimation : Animation(0)
    }

    sealed class LetterState {
        object Correct : LetterState()
        object Present : LetterState()
        object Absent : LetterState()
        object Default : LetterState()
        object Pending : LetterState()
    }

    data class LetterDataHolder(
        val row: Int,
        val column: Int,
        val letter: String = "",
        val wordleLetterItem: WordleLetterItem
    )
}
