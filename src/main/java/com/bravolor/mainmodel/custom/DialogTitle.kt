package com.bravolor.mainmodel.custom

import android.content.Context
import android.util.AttributeSet

/**
 * The title view of the app's dialog layouts: appcompat's DialogTitle, which takes a smaller text
 * size when a long title would be cut off.
 */
class DialogTitle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
    androidx.appcompat.widget.DialogTitle(context, attrs, defStyleAttr)
