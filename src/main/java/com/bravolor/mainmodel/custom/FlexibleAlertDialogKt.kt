package com.bravolor.mainmodel.custom

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * An alert dialog shown inside a page: a fragment added over the page's container view (tag
 * "flexible_alert_dialog") with a dimmed background, a title, a message or a layout, and a
 * positive button. Built with FlexibleAlertDialog.Builder; the page removes it before its state
 * is saved, so it is never restored.
 */
class FlexibleAlertDialog : Fragment() {

    private var title: CharSequence? = null
    private var message: CharSequence? = null
    private var viewResId: Int = 0
    private var cancelable = true
    private var positiveText: CharSequence? = null
    private var positiveListener: ((FlexibleAlertDialog) -> Unit)? = null
    private var onCreateView: ((View) -> Unit)? = null

    /**
     * The callback gets the dialog's view once it is created (the layout of setView inside it).
     */
    fun setOnCreateView(callback: (View) -> Unit) {
        onCreateView = callback
    }

    fun dismiss() {
        if (isAdded) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val density = resources.displayMetrics.density
        val padding = (24 * density).toInt()

        val card = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding / 2)
            background = GradientDrawable().apply {
                setColor(themeColor(context, android.R.attr.colorBackground, Color.WHITE))
                cornerRadius = 8 * density
            }
            isClickable = true
        }
        title?.let {
            card.addView(TextView(context).apply {
                text = it
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                setPadding(0, 0, 0, padding / 2)
            })
        }
        message?.let {
            card.addView(TextView(context).apply {
                text = it
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            })
        }
        if (viewResId != 0) {
            // A tall view scrolls so the button below it keeps its place on a small screen.
            card.addView(ScrollView(context).apply { addView(inflater.inflate(viewResId, this, false)) },
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        if (positiveListener != null) {
            card.addView(Button(context).apply {
                text = positiveText ?: context.getString(android.R.string.ok)
                setOnClickListener { positiveListener?.invoke(this@FlexibleAlertDialog) }
            }, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { gravity = Gravity.END })
        }

        return FrameLayout(context).apply {
            setBackgroundColor(Color.argb(128, 0, 0, 0))
            isClickable = true
            if (cancelable) {
                setOnClickListener { dismiss() }
            }
            addView(card, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            ).apply { setMargins(padding, padding, padding, padding) })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onCreateView?.invoke(view)
    }

    private fun themeColor(context: Context, attr: Int, fallback: Int): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(attr, value, true) && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
            && value.type <= TypedValue.TYPE_LAST_COLOR_INT) value.data else fallback
    }

    class Builder(private val context: Context) {
        private var title: CharSequence? = null
        private var message: CharSequence? = null
        private var viewResId = 0
        private var cancelable = true
        private var parentId = View.NO_ID
        private var fragmentManager: FragmentManager? = null
        private var positiveText: CharSequence? = null
        private var positiveListener: ((FlexibleAlertDialog) -> Unit)? = null
        private var event: (FlexibleAlertDialog.(FlexibleAlertDialog) -> Unit)? = null

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun setTitle(titleResId: Int) = apply { title = context.getString(titleResId) }

        fun setMessage(message: String) = apply { this.message = message }

        /**
         * The id of the page's view the dialog covers.
         */
        fun setParent(parentId: Int) = apply { this.parentId = parentId }

        fun setView(layoutResId: Int) = apply { viewResId = layoutResId }

        fun setFragmentManager(fragmentManager: FragmentManager) = apply { this.fragmentManager = fragmentManager }

        fun setPositiveButton(text: String? = null, listener: (FlexibleAlertDialog) -> Unit) = apply {
            positiveText = text
            positiveListener = listener
        }

        /**
         * Runs as the dialog is built, with the dialog as receiver and argument, so the page can
         * set its setOnCreateView callback.
         */
        fun setEvent(event: FlexibleAlertDialog.(FlexibleAlertDialog) -> Unit) = apply { this.event = event }

        /**
         * Shows the dialog over the view containerId (the parent when NO_ID), in place of one
         * shown before. Without a fragment manager or a container nothing is shown.
         */
        fun show(containerId: Int): FlexibleAlertDialog {
            val dialog = FlexibleAlertDialog()
            dialog.title = title
            dialog.message = message
            dialog.viewResId = viewResId
            dialog.cancelable = cancelable
            dialog.positiveText = positiveText
            dialog.positiveListener = positiveListener
            event?.let { dialog.it(dialog) }

            val id = if (containerId != View.NO_ID) containerId else parentId
            val manager = fragmentManager ?: return dialog
            if (id == View.NO_ID || manager.isStateSaved) return dialog
            val transaction = manager.beginTransaction()
            manager.findFragmentByTag(TAG)?.let { transaction.remove(it) }
            transaction.add(id, dialog, TAG).commit()
            return dialog
        }
    }

    companion object {
        const val TAG = "flexible_alert_dialog"
    }
}
