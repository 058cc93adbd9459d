package com.bravolor.mainmodel.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The empty space of content_description beside the description card.
 */
class DescriptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle)
