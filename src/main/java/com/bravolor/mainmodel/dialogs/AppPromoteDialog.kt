/*
 * Decides from the remote config JSON "app_promote" whether to promote other apps on start or on
 * exit, and shows them in a dialog. getApps is the gate: it parses the config, picks the start or
 * exit section, checks its status and a per-day show counter, then selects apps from AdController.
 * Callers check shouldShow before newInstance. onCreateDialog calls getApps again and then raises
 * the counter, which is stored in Configuration under a key built from the section's uid and
 * TimeManager's daily id. In exit mode an extra layout offers to stay or to finish the activity.
 */
package com.bravolor.mainmodel.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bravolor.mainmodel.appads.AdController
import com.bravolor.mainmodel.helper.AppPromote.AppPromote
import com.bravolor.mainmodel.helper.Configuration
import com.bravolor.mainmodel.helper.admanagment.AppObject
import com.bravolor.mainmodel.helper.wordle.TimeManager
import com.bravolor.mainmodel.utilities.FirebaseRemoteConfigHelper
import com.bravolor.model.R
import com.bravolor.model.databinding.AppPromoteLayoutBinding
import com.google.gson.Gson
import timber.log.Timber

class AppPromoteDialog : DialogFragment() {
    private var type: Int = 0

    companion object {
        const val ON_EXIT = 0
        const val ON_START = 1
        const val TAG = "APP_PROMOTE_DIALOG"

        fun newInstance(type: Int): AppPromoteDialog {
            val dialog = AppPromoteDialog()
            val bundle = Bundle()
            bundle.putInt("type", type)
            dialog.arguments = bundle
            return dialog
        }

        fun shouldShow(context: Context, type: Int): Boolean {
            Timber.v("apppromote: shouldShow")
            return getApps(context, type) != null
        }

        /**
         * Returns null, never an empty list, when there is nothing to show: no context, data that
         * can't be parsed or is empty, a missing section, a status other than true, the daily
         * limit reached, or no matching app.
         */
        fun getApps(context: Context?, type: Int): List<AppObject>? {
            context ?: return null
            val data = FirebaseRemoteConfigHelper.get(context).getString("app_promote")
            Timber.v("APP_PROMOTE_DIALOG: data: $data")
            val appPromote =
                try {
                    Gson().fromJson(
                        data,
                        AppPromote::class.java
                    )
                } catch (e: Exception) {
                    Timber.e(e, "APP_PROMOTE_DIALOG: Failed to parse app promote data")
                    return null
                } ?: return null

            // Any type other than ON_EXIT reads the start section.
            val appConfig = if (type == ON_EXIT) appPromote.exit else appPromote.start
            Timber.v("APP_PROMOTE_DIALOG: AppConfig:  $appConfig")

            appConfig ?: return null
            if (appConfig.status != true) return null
            Timber.v("APP_PROMOTE_DIALOG: robin: showTime 1: ${appConfig.showTime}")
            // a positive showTime limits how many times a day the promotion is shown
            appConfig.showTime?.let { showTime ->
                if (showTime <= 0) return@let null
                else {
                    (showTime)
                }
            }?.let { showTime ->

                val count = Configuration.getInt(
                    context,
                    "app_promote_${appConfig.uid ?: "0"}_${TimeManager().getUniqueDailyId()}",
                    0
                )

                Timber.v("APP_PROMOTE_DIALOG: robin: show count 2: $count app_promote_${appConfig.uid ?: "0"}_${TimeManager().getUniqueDailyId()}")
                // The count is read before onCreateDialog raises it, so with showTime 2 the counts
                // 0, 1 and 2 pass and 3 returns null; a missing or non-positive showTime skips the
                // check.
                if (count > showTime) return null
            }

            val allApps = AdController.getInstance(context).appObjects

            //specific apps
            appConfig.apps?.let { apps ->
                return allApps.filter {
                    apps.contains(it.packageId) || apps.contains(it.url)
                }.ifEmpty { null }
            }


            if (appConfig.showFeatured == true) {
                return allApps.filter {
                    it.isFeatured == true
                }.ifEmpty { null }
            }
            return null
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments give ON_START, while arguments without "type" give ON_EXIT.
        type = arguments?.getInt("type", ON_EXIT) ?: ON_START
    }

    val adapter: AppPromoteAdapter? = null
    lateinit var binding: AppPromoteLayoutBinding
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Parsed again here only to find the section's uid for the counter key, which must match
        // the key getApps reads.
        val data = Gson().fromJson(
            FirebaseRemoteConfigHelper.get(context).getString("app_promote"),
            AppPromote::class.java
        )
        val config = if (type == ON_EXIT) data.exit else data.start
        val uid = config?.uid ?: "0"


        binding = AppPromoteLayoutBinding.inflate(layoutInflater)
        binding.closeBtn.setOnClickListener { dismiss() }
        binding.stayButton.setOnClickListener {
            dismiss()
        }
        // exitButton finishes the host activity, while stayButton and closeBtn only dismiss the
        // dialog.
        binding.exitButton.setOnClickListener {
            activity?.finish()
        }

        binding.exitLayout.isVisible = (type != ON_START)

        // An empty list is used if getApps now returns null; it runs before the counter below is
        // raised.
        val apps = getApps(context, type) ?: arrayListOf()
        val adapter = AppPromoteAdapter(apps, context)
        // Counts one show per onCreateDialog call, so a recreated dialog counts again toward
        // today's limit.
        val count = Configuration.getInt(
            context,
            "app_promote_${uid}_${TimeManager().getUniqueDailyId()}",
            0
        )
        Configuration.putInt(
            context,
            "app_promote_${uid}_${TimeManager().getUniqueDailyId()}",
            count + 1
        )
        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }

        return Dialog(requireActivity()).apply {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE)
            this.setContentView(binding.root)
            setCanceledOnTouchOutside(true)
            window!!.attributes.windowAnimations = R.style.DialogAnimation
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }
}
