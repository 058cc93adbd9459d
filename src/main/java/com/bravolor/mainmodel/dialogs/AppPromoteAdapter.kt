/*
 * Binds a list of promoted apps to rows that show an icon, a localized title, a star badge and an
 * optional description. Tapping a row or its install button opens the app. Each bind defines
 * openApp, which uses a given url, launches the installed package, or opens a store page.
 */
package com.bravolor.mainmodel.dialogs

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.core.net.toUri
import androidx.recyclerview.widget.RecyclerView
import com.bravolor.mainmodel.helper.admanagment.AppObject
import com.bravolor.model.R
import com.squareup.picasso.Picasso
import java.util.Locale

class AppPromoteAdapter(
    private val appObjects: List<AppObject>,
    private val context: Context?,
) :
    RecyclerView.Adapter<ViewHolder>() {
    /**
     * Read once when the adapter is built; titles, descriptions and icon paths all use its
     * language code.
     */
    private val defaultLocale = Locale.getDefault()

    @NonNull
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_app_promote_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(@NonNull holder: ViewHolder, position: Int) {
        val app = appObjects[position]

        // Does nothing when context is null. A non-null url wins over packageId; otherwise an
        // installed package is launched, and the store is opened only when no launch intent is
        // found.
        fun openApp(app: AppObject) {
            context?.apply {

                if (app.url != null) {
                    startActivity(Intent(Intent.ACTION_VIEW, app.url!!.toUri()))
                } else {

                    val LINK_MARKET = "market://details?id="
                    val LINK_STORE = "https://play.google.com/store/apps/details?id="

                    val urlLinkMarket: String = LINK_MARKET + app.packageId
                    val urlLinkStore: String = LINK_STORE + app.packageId
                    val packageName = app.packageId
                    val packageManager = packageManager

                    val intent = packageManager.getLaunchIntentForPackage(packageName)

                    if (intent != null) {
                        intent.addCategory(Intent.CATEGORY_LAUNCHER)
                        startActivity(intent)
                    } else {
                        // The market: link needs a store app to handle it; without one,
                        // ActivityNotFoundException falls back to the Play Store web page.
                        try {
                            startActivity(Intent(Intent.ACTION_VIEW, urlLinkMarket.toUri()))
                        } catch (e: ActivityNotFoundException) {
                            startActivity(Intent(Intent.ACTION_VIEW, urlLinkStore.toUri()))
                        }
                    }
                }
            }
        }


        holder.installButton.visibility = View.VISIBLE

        // imageUrl wins; otherwise the icon's path for the language is used as a format string
        // filled in with packageId.
        val imageDesc = app.imageUrl ?: app.icon?.let {
            String.format(
                it.getPath(defaultLocale.language),
                app.packageId
            )
        }
        if (imageDesc == null) {
            // Cancelling first stops an earlier load for a recycled row from replacing the
            // placeholder.
            Picasso.get().cancelRequest(holder.icon)
            holder.icon.setImageResource(R.drawable.ic_android_grey600_36dp)
        } else {
            Picasso.get().load(imageDesc)
                .error(R.drawable.ic_android_grey600_36dp)
                .into(holder.icon)
        }
        holder.title.text = app.title.getText(defaultLocale.language)

        // A missing rating is replaced by a random 0, 1 or 2 and written back to the app, so a
        // rebound row keeps the same star: 0 is empty, 1 full, 2 half.
        app.rating = app.rating ?: (0..2).random()
        holder.emptyStar.visibility = if (app.rating == 0) View.VISIBLE else View.GONE
        holder.fullStar.visibility = if (app.rating == 1) View.VISIBLE else View.GONE
        holder.halfStar.visibility = if (app.rating == 2) View.VISIBLE else View.GONE

        if (app.description != null) {
            holder.description.visibility = View.VISIBLE
            holder.description.text = app.description.getText(defaultLocale.language)
        } else holder.description.visibility = View.GONE

        holder.itemView.setOnClickListener {
            openApp(app)
        }
        holder.installButton.setOnClickListener { openApp(app) }
    }

    override fun getItemCount(): Int {
        return appObjects.size
    }

}
