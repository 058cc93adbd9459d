/*
 * Shows a horizontal row of tappable square swatches, one per color and one per drawable, and
 * reports each tap through a replaceable callback. The constructor inflates the row, reads
 * optional color and drawable array resources from XML attributes and builds the swatches.
 * Assigning either list through its property rebuilds the row, with colors first and then
 * drawables.
 */
package com.bravolor.mainmodel.extension

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import com.bravolor.model.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.random.Random
import kotlin.ranges.random
import timber.log.Timber

class ColorHorizontalScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating with this view as the parent attaches the layout here and returns this view, so
     * the lookups below search the inflated content.
     */
    private val layout: View
    val root: View
    private val scrollViewLayout: LinearLayout
    private var _exampleColor: Int = Color.RED // default color
    private var _exampleDimension: Float = 0f // default: zero dimension
    private var _exampleString: String? = null // default: null

    /**
     * Assigning this field directly does not rebuild the row; the colorsReference setter stores
     * the array and then rebuilds.
     */
    var _colorsReference: IntArray? = null;
    var colorsReference: IntArray?
        get() = _colorsReference
        set(value) {
            _colorsReference = value
            initView()
        }

    var _drawableReference: IntArray? = null;

    var drawableReference: IntArray?
        get() = _drawableReference
        set(value) {
            _drawableReference = value
            initView()
        }

    init {
        layout = inflate(context, R.layout.color_horizontal_scroll_view, this)
        root = layout.findViewById(R.id.root)
        scrollViewLayout = layout.findViewById(R.id.scroll_view)

        val a = context.obtainStyledAttributes(
            attrs, R.styleable.ColorHorizontalScrollView, 0, 0
        )

        a.apply {
            if (hasValue(R.styleable.ColorHorizontalScrollView_colorsReference)) {
                _colorsReference = resources.getIntArray(
                    getResourceId(
                        R.styleable.ColorHorizontalScrollView_colorsReference, 0
                    )
                )
            }

            if (hasValue(R.styleable.ColorHorizontalScrollView_drawablesReference)) {
                _drawableReference =
                    resources.obtainTypedArray(getResourceId(R.styleable.ColorHorizontalScrollView_drawablesReference, 0)).let {
                        // Copies each entry's resource ID, using 0 where an entry has none, then
                        // recycles the TypedArray.
                        IntArray(it.length()) { i -> it.getResourceId(i, 0) }
                            .also { _ -> it.recycle() }
                    }
            }
            recycle()
        }
        initView()
    }

    private fun addItem(color: Int? = null, resId: Int? = null, apply: (View) -> Unit) {
        val v = View(context)
        v.layoutParams = LinearLayout.LayoutParams(context.dpToPx(40f), context.dpToPx(40f))
        v.margin(10f)
        color?.let { v.setBackgroundColor(it) }
        resId?.let {
            v.background = AppCompatResources.getDrawable(context, it)
        }
        v.isFocusable = true
        v.isClickable = true
        apply(v)
    }

    private fun initView() {
        // Dispatchers.Main posts the block to the main thread, so the rebuild runs after this call
        // returns. Clearing the row first keeps repeated setter calls from stacking duplicate
        // swatches.
        CoroutineScope(Dispatchers.Main).launch {
            scrollViewLayout.removeAllViews()
            _colorsReference?.let {
                // Indexes count within each list, so the first color and the first drawable both
                // report 0; the Response subtype tells them apart.
                it.forEachIndexed { i, color ->
                    addItem(color = color) { v ->
                        v.setOnClickListener { _ ->
                            onChangeListener(i, Response.ColorResponse(color))
                        }
                        scrollViewLayout.addView(v)
                    }
                }
            }
            _drawableReference?.let {
                it.forEachIndexed { i, resId ->
                    addItem(resId = resId) { v ->
                        v.setOnClickListener { _ ->
                            onChangeListener(i, Response.DrawableResponse(resId))
                        }
                        scrollViewLayout.addView(v)
                    }
                }
            }
        }
    }

    /**
     * The private constructor ties the type code to the subclass: ColorResponse always carries 1
     * and DrawableResponse 2.
     */
    sealed class Response private constructor(val type: Int) {
        companion object {
            const val TYPE_COLOR = 1
            const val TYPE_DRAWABLE = 2
        }

        class ColorResponse(val color: Int) : Response(TYPE_COLOR)

        class DrawableResponse(val resId: Int) : Response(TYPE_DRAWABLE)
    }

    /**
     * The listener is read at tap time, so replacing it also affects swatches that are already
     * built.
     */
    var onChangeListener: (index: Int, resource: Response) -> Unit = { i: Int, response: Response -> }

    fun select(index: Int) {
        Timber.v("select: $index")
        val childCount = drawableReference?.size ?: 0
        Timber.v("select: childCount: $childCount")
        // Only drawables count here. With 5 drawables, select(7) reports index 4 and select(-1)
        // reports a random index from 0 to 4.
        if (childCount == 0) return
        // A negative index picks a random drawable, otherwise it is clamped to the last one
        val _index = if (index < 0) (0..childCount - 1).random(Random) else minOf(index, childCount - 1)
        drawableReference?.getOrNull(_index)
            ?.let { onChangeListener(_index, Response.DrawableResponse(it)) }
    }

}
