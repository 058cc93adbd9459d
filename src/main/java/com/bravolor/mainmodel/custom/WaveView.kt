package com.bravolor.mainmodel.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

/**
 * One bar of AudioWave: a rounded bar, centred vertically, whose height is yWeight (0..1) of the
 * view's height. AudioWave animates yWeight. The bar takes the theme's accent colour.
 */
class WaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        val value = TypedValue()
        if (context.theme.resolveAttribute(android.R.attr.colorAccent, value, true)) {
            color = value.data
        }
    }
    private val rect = RectF()

    var yWeight: Float = 0.1f
        set(value) {
            field = value.coerceIn(0f, 1f)
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val barHeight = height * yWeight
        val top = (height - barHeight) / 2f
        rect.set(0f, top, width.toFloat(), top + barHeight)
        val radius = width / 2f
        canvas.drawRoundRect(rect, radius, radius, paint)
    }
}
