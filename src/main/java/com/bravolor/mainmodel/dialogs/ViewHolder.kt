/*
 * Holds the views of one app list row, looked up by id once when the holder is created, so binding
 * code can set the icon, texts, badge, install button and star views without searching again.
 */
package com.bravolor.mainmodel.dialogs

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravolor.model.R

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val icon: ImageView = itemView.findViewById(R.id.app_icon)
    val title: TextView = itemView.findViewById(R.id.app_title)
    val description: TextView = itemView.findViewById(R.id.app_description)
    val googlePlayBadge: View = itemView.findViewById(R.id.google_play_badge)
    val installButton: Button = itemView.findViewById(R.id.app_install_button)
    val halfStar: View = itemView.findViewById(R.id.half_star)
    val fullStar: View = itemView.findViewById(R.id.full_star)
    val emptyStar: View = itemView.findViewById(R.id.empty_star)
}
