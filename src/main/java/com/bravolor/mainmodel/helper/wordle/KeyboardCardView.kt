/*
 * A CardView that saves its current background each time a new one is set, so
 * `resetCardBackgroundColor` can put it back. The reset goes through super, so it does not
 * overwrite the saved value.
 */
package com.bravolor.mainmodel.helper.wordle

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

class KeyboardCardView : CardView {
    var defaultCardBackgroundColor: Int? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    fun resetCardBackgroundColor() {
        // null means no color has been saved yet, so nothing changes. (White is -1 as a color.)
        defaultCardBackgroundColor?.let { super.setCardBackgroundColor(it) }
    }

    override fun setCardBackgroundColor(color: Int) {
        // Only the color immediately before this call is kept: with original X, setting A then B
        // saves A, so a reset restores A.
        defaultCardBackgroundColor = cardBackgroundColor.defaultColor
        super.setCardBackgroundColor(color)
    }
}
