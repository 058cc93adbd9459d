/*
 * Shows a Material bottom sheet with an optional HTML-formatted title and description above a list
 * of Item rows, and reports which row was tapped. onCreateView inflates the layout and binds each
 * Item through an inline adapter. For each field, the adapter prefers a direct value over its
 * resource id and hides the view when both are absent. A tap passes the item's id, or its position
 * when id is null, to listener and then dismisses the sheet. onResume narrows the dialog on wide
 * landscape screens.
 */
package com.bravolor.mainmodel.components

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravolor.model.R
import com.bravolor.model.databinding.ModalBottomSheetLayoutBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

// The defaults give the no-argument constructor the system uses to recreate a shown sheet.
class ModalBottomSheet(val title: String? = null, val description: String? = null, val list: List<Item> = emptyList()): BottomSheetDialogFragment() {

    var listener: OnClickListener? = null

    /**
     * Uses the system display density and rounds to nearest by adding 0.5 before truncating; for
     * example, 450 dp at density 2.0 gives 900 px.
     */
    private fun dpToPx(dp: Int): Int {
        val metrics = Resources.getSystem().displayMetrics
        return (dp * metrics.density + 0.5f).toInt()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = ModalBottomSheetLayoutBinding.inflate(inflater, container, false)

        // Visibility is set only when text is present; otherwise the view keeps the visibility the
        // layout gives it.
        if (title != null) {
            binding.title.text = Html.fromHtml(title)
            binding.title.visibility = View.VISIBLE
        }
        if (description != null) {
            binding.description.text = Html.fromHtml(description)
            binding.description.visibility = View.VISIBLE
        }
        binding.recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = object : RecyclerView.Adapter<ViewHolder>() {
            override fun getItemCount(): Int {
                return list.size
            }

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                val item = list[position]
                setTitle(holder.title, item)
                setDescription(holder.description, item)
                setIcon(holder.icon, item)
                holder.itemView.setOnClickListener {
                    // listener is read at tap time, so one assigned after the sheet appears still
                    // receives the call; with a null id the third row reports 2.
                    listener?.onClick(item.id ?: position)
                    dismiss()
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.modal_bottom_sheet_item, parent, false)
                return ViewHolder(view)
            }

            fun setTitle(textView: TextView, item: Item) {
                // A direct title wins over titleResId, and an empty title string is still shown,
                // unlike an empty description.
                if (item.title != null) {
                    textView.text = item.title
                    textView.visibility = View.VISIBLE
                } else if (item.titleResId != null) {
                    // The !! is needed because a mutable property cannot be smart-cast after its
                    // null check.
                    textView.setText(item.titleResId!!)
                    textView.visibility = View.VISIBLE
                } else {
                    // Hiding explicitly matters because recycled holders can carry visibility over
                    // from an earlier item.
                    textView.visibility = View.GONE
                }
            }

            fun setDescription(textView: TextView, item: Item) {
                // An empty description string falls through to descriptionResId, and to hiding the
                // view if that is null too.
                if (!item.description.isNullOrEmpty()) {
                    textView.text = item.description
                    textView.visibility = View.VISIBLE
                } else if (item.descriptionResId != null) {
                    textView.setText(item.descriptionResId!!)
                    textView.visibility = View.VISIBLE
                } else {
                    textView.visibility = View.GONE
                }
            }

            fun setIcon(imageView: ImageView, item: Item) {
                if (item.icon != null) {
                    imageView.setImageDrawable(item.icon)
                    imageView.visibility = View.VISIBLE
                } else if (item.iconResId != null) {
                    imageView.setImageResource(item.iconResId!!)
                    imageView.visibility = View.VISIBLE
                } else {
                    imageView.visibility = View.GONE
                }
            }
        }


        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val configuration = context?.resources?.configuration

        // Applies only in landscape when the screen is wider than 450 dp, fixing the sheet to 450
        // dp wide and full height; it is reapplied on each resume.
        if (configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && configuration.screenWidthDp > 450) {
            dialog?.window?.setLayout(dpToPx(450), MATCH_PARENT)
        }
    }

    /**
     * Looks up the three row views once per holder, so binding does not repeat findViewById.
     */
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.icon)
        val title: TextView = itemView.findViewById(R.id.title)
        val description: TextView = itemView.findViewById(R.id.description)
    }

    /**
     * Each visual field has a direct value and a resource-id alternative, and the direct value
     * takes precedence when both are set.
     */
    class Item {

        var id: Int? = null
        var icon: Drawable? = null
        var iconResId: Int? = null
        var title: String? = null
        var titleResId: Int? = null
        var description: String? = null
        var descriptionResId: Int? = null
    }

    interface OnClickListener {
        fun onClick(index: Int)
    }

    companion object {
        const val TAG: String = "ModalBottomSheet"

    }
}
