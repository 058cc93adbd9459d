/*
 * Builds an on-screen keyboard inside `view` from the `letters` string, with one horizontal row
 * per '|'-separated segment and one inflated `letterView` per character, and forwards taps to the
 * bound listener while `unlock` is true. `letters`, `view`, `letterView` and `layoutInflater` are
 * lateinit, so they must all be set before `build()` runs. Each inflated key is kept in a list, so
 * `setKeyboardState` can later recolor keys by their character. The default text color lives in
 * the companion object and is written on every construction, so all instances share it.
 */
package com.bravolor.mainmodel.helper.wordle

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.bravolor.mainmodel.helper.Helper
import com.bravolor.model.R

class KeyboardBuilder(val context: Context) {

    /**
     * One entry per inflated key, in build order, including special keys; `build()` clears and
     * refills it, and `setKeyboardState` searches it.
     */
    private val keyBoardViewList = arrayListOf<KeyBoardView>()

    private var mOnKeyboardClickListener: OnKeyboardClickListener? = null

    /**
     * Only one listener is held, so a later bind replaces the earlier one; taps before any bind do
     * nothing because of the safe call.
     */
    fun bind(onKeyboardClickListener: OnKeyboardClickListener) {
        this.mOnKeyboardClickListener = onKeyboardClickListener
    }

    // Rows are separated by '|'; '+' is enter, '-' is backspace, '>' is the "next" key.
    lateinit var letters: String
    /**
     * Must be a ViewGroup, because `build()` casts it to add and remove rows.
     */
    lateinit var view: View
    /**
     * The inflated layout must contain `R.id.keyboard_cardview` (a KeyboardCardView) and
     * `R.id.keyboard_text`, which `build()` looks up on each key.
     */
    @LayoutRes
    var letterView: Int = 0
    lateinit var layoutInflater: LayoutInflater
    /**
     * Read inside every click lambda at tap time, so setting it to false disables all keys at once
     * without rebuilding.
     */
    var unlock = true

    data class KeyBoardView(
        var data: Char = ' ',
        val type: KeyboardType = KeyboardType.KEY,
        var view: KeyboardCardView? = null,
        var textView: TextView? = null
    ) {
        /**
         * Equality and hash use only `data`, and special keys keep the default ' ', so all enter,
         * backspace and next keys compare equal to each other.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as KeyBoardView

            if (data != other.data) return false

            return true
        }

        override fun hashCode(): Int {
            return data.hashCode()
        }

        var state: KeyboardState
            get() = KeyboardState.Default
            set(value) {
                // Default restores the saved card background and uses `primaryTextColor`; every
                // other state sets white text and a fixed background.
                val color: Int
                when (value) {
                    KeyboardState.Default -> {
                        // This is -1 until a KeyboardBuilder has been constructed and its init
                        // block has run.
                        color = primaryTextColor
                        textView?.setTextColor(color)
                        // Restores whatever background was in place before the most recent
                        // `setCardBackgroundColor` call on this card.
                        view?.resetCardBackgroundColor()
                    }
                    KeyboardState.Absent -> {
                        color = Color.WHITE
                        textView?.setTextColor(color)
                        view?.setCardBackgroundColor(Color.parseColor("#787c7e"))
                    }
                    KeyboardState.Correct -> {
                        color = Color.WHITE
                        textView?.setTextColor(color)
                        view?.setCardBackgroundColor(Color.parseColor("#6aaa64"))
                    }
                    KeyboardState.Present -> {
                        color = Color.WHITE
                        textView?.setTextColor(color)
                        view?.setCardBackgroundColor(Color.parseColor("#c9b458"))
                    }
                    KeyboardState.Enter -> {
                        textView?.setTextColor(Color.WHITE)
                        view?.setCardBackgroundColor(Color.parseColor("#2196F3"))
                    }
                    KeyboardState.Backspace -> {
                        textView?.setTextColor(Color.WHITE)
                        view?.setCardBackgroundColor(Color.parseColor("#F44336"))
                    }
                }
            }

        /**
         * With no textView this returns the string "null", since `toString()` is called on a null
         * CharSequence.
         */
        var text: String
            get() = textView?.text.toString()
            set(value) {
                textView?.text = value
            }

        /**
         * Returns 0 when no textView is attached.
         */
        var textColor: Int
            get() = textView?.currentTextColor ?: 0
            set(value) {
                textView?.setTextColor(value)
            }
    }

    fun KeyBoardView.set() {

    }

    fun KeyBoardView.updateState(state: KeyboardState) {
        when (state) {
            KeyboardState.Absent -> {
                return
            }
            KeyboardState.Correct -> TODO()
            KeyboardState.Present -> TODO()
            KeyboardState.Default -> TODO()
            KeyboardState.Enter -> TODO()
            KeyboardState.Backspace -> TODO()
        }
    }

    init {
        // Overwrites the shared companion value, so the most recently constructed builder decides
        // the default text color for every key.
        primaryTextColor = Helper.getPrimaryTextColor(context)
    }

    companion object {
        var primaryTextColor: Int = -1
    }

    suspend fun build() {
        (view as ViewGroup).removeAllViews()
        // Clearing both the container and the list lets `build()` run again without duplicating
        // keys. For example, `letters = "QWE|AS-+"` gives two rows of three and four keys.
        keyBoardViewList.clear()

        val keyboardRows = letters.split("|")
        for (rowItem in keyboardRows) {
            val row = LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
                // The weight sum is the row's character count, so for "AS-+" it is 4.
                weightSum = rowItem.length.toFloat()
            }
            for (rowItemChar in rowItem) {
                // The view is inflated with attachToRoot false and is added to the row only after
                // its key has been configured.
                val inflate = layoutInflater.inflate(letterView, row, false)

                val key = KeyBoardView()
                key.view = inflate.findViewById(R.id.keyboard_cardview)
                key.textView = inflate.findViewById(R.id.keyboard_text)
                // Added before the character is examined, so special keys are also in the list,
                // with `data` left as ' '.
                keyBoardViewList.add(key)
                when (rowItemChar) {
                    '+' -> {
                        key.let {
                            it.text = "⏎"
                            it.state = KeyboardState.Enter
                        }
                        // '+' and '>' both call `obSubmitClick`; they differ only in label.
                        key.view?.setOnClickListener { if (unlock) mOnKeyboardClickListener?.obSubmitClick() }
                    }
                    '-' -> {
                        key.let {
                            it.text = "⌫"
                            it.state = KeyboardState.Backspace
                        }
                        key.view?.setOnClickListener { if (unlock) mOnKeyboardClickListener?.onDeleteClick() }
                    }
                    '>' -> {
                        key.let {
                            it.text = context.getString(R.string.flashcard_next).uppercase()
                            it.state = KeyboardState.Enter
                        }
                        key.view?.setOnClickListener { if (unlock) mOnKeyboardClickListener?.obSubmitClick() }
                    }
                    else -> {
                        key.let {
                            it.data = rowItemChar
                            it.text = rowItemChar.toString()
                            it.state = KeyboardState.Default
                        }
                        // Each lambda captures its own `rowItemChar`, so every letter key reports
                        // its own character.
                        key.view?.setOnClickListener { if (unlock) mOnKeyboardClickListener?.onKeyClick(rowItemChar.toString()) }
                    }
                }
                row.addView(inflate)
            }
            (view as ViewGroup).addView(row)
        }
        view.invalidate()
    }

    /**
     * Only the first key whose `data` equals `character` is updated, and no match is a no-op. The
     * comparison is case-sensitive, so 'a' does not match a key built from 'A'.
     */
    fun setKeyboardState(state: KeyboardState, character: Char) {
        keyBoardViewList.firstOrNull {
            it.data == character
        }?.state = state
    }

    /**
     * Uses only the first character of each string, so ["AB", "C"] updates the keys 'A' and 'C'.
     * An empty string throws IndexOutOfBoundsException.
     */
    fun setKeyboardState(state: KeyboardState, characters: List<String>) {
        for (character in characters) {
            keyBoardViewList.firstOrNull {
                it.data == character[0]
            }?.state = state
        }
    }

    interface OnKeyboardClickListener {
        fun onKeyClick(key: String)
        /**
         * Called by both the '+' and the '>' keys.
         */
        fun obSubmitClick()
        fun onDeleteClick()
    }

    enum class KeyboardType {
        KEY,
        ENTER,
        BACKSPACE
    }

    /**
     * Absent, Correct and Present mark per-letter results; `build()` uses Enter for '+' and '>',
     * and Backspace for '-'.
     */
    enum class KeyboardState {
        Absent,
        Correct,
        Present,
        Default,
        Enter,
        Backspace
    }
}
