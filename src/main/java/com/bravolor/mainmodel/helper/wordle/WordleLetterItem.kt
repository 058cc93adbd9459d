/*
 * A FrameLayout that inflates letter_wordle into itself, starts as an empty cell, and offers
 * setters for the letter's text, colour and visibility and for the cell's background by item type.
 */
package com.bravolor.mainmodel.helper.wordle

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.bravolor.model.databinding.LetterWordleBinding

/**
 * One letter cell of the Wordle grid (layout letter_wordle). Its item type paints the cell:
 * 0 empty, 1 correct, 2 absent, 3 present, 4 typed but not yet submitted.
 */
class WordleLetterItem(context: Context) : FrameLayout(context) {

    /**
     * Inflating with attachToParent true adds the layout to this view at once, so the cell needs
     * no separate addView.
     */
    private val binding = LetterWordleBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Pixels per dp, used to scale the corner radius and the stroke width. On a density of 3, 2 dp
     * gives 6 px.
     */
    private val density = resources.displayMetrics.density

    val root: LinearLayout
        get() = binding.root

    /**
     * Gives a new cell the empty outline, so it never shows without a background.
     */
    init {
        setItemType(0)
    }

    fun setText(text: String) {
        binding.letter.text = text
    }

    fun setTextColor(color: ColorStateList) {
        binding.letter.setTextColor(color)
    }

    fun setTextVisibility(visibility: Int) {
        binding.letter.visibility = visibility
    }

    fun setItemType(type: Int) {
        // A new drawable is built on each call, so a new type replaces the old fill or stroke.
        // Types 1 to 3 are filled, while 4 and any other value get only a 2 dp outline.
        binding.root.background = GradientDrawable().apply {
            cornerRadius = 2 * density
            when (type) {
                1 -> setColor(Color.parseColor("#6aaa64"))
                2 -> setColor(Color.parseColor("#787c7e"))
                3 -> setColor(Color.parseColor("#c9b458"))
                // The typed cell's outline differs from the empty one only in colour.
                4 -> setStroke((2 * density).toInt(), Color.parseColor("#878a8c"))
                else -> setStroke((2 * density).toInt(), Color.parseColor("#d3d6da"))
            }
        }
    }
}
