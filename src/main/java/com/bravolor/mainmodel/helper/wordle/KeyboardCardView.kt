package com.bravolor.mainmodel.helper.wordle

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

class KeyboardCardView : CardView {
    var defaultCardBackgroundColor: Int = -1

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    fun resetCardBackgroundColor() {
        // -1 means no color has been saved yet, so nothing changes.
        if (defaultCardBackgroundColor != -1)
            super.setCardBackgroundColor(defaultCardBackgroundColor)
    }

    override fun setCardBackgroundColor(color: Int) {
        // Saves the color showing just before this change, so a reset undoes only the latest one.
        defaultCardBackgroundColor = cardBackgroundColor.defaultColor
        super.setCardBackgroundColor(color)
    }
}
