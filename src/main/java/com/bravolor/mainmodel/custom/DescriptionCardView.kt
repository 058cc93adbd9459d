package com.bravolor.mainmodel.custom

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

/**
 * The card that holds the description panel (root of description_layout).
 */
class DescriptionCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = androidx.cardview.R.attr.cardViewStyle) :
    CardView(context, attrs, defStyle)
