/*
 * Shows a dialog with one dictionary word chosen per day and lets the user favorite, bookmark or
 * share it, set a daily reminder for it, and choose how often the dialog appears. onCreate
 * prepares the database helper, the host activity as a ComponentBox and the notification
 * permission launcher. onCreateDialog then inflates the binding, wires the buttons and loads the
 * word on an IO thread before filling the views. The shared dictItem stays null until that load
 * finishes, so every action that reads it checks for null first. Each dialog creation adds one to
 * a per-day show count, which the companion's shouldShow compares against the frequency saved
 * under "wd_status".
 */
package com.bravolor.mainmodel.dialogs

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope

import com.bravolor.mainmodel.helper.Action
import com.bravolor.mainmodel.helper.Alarm.AlarmController
import com.bravolor.mainmodel.helper.Alarm.AlarmItem
import com.bravolor.mainmodel.helper.ComponentBox
import com.bravolor.mainmodel.helper.Configuration
import com.bravolor.mainmodel.helper.DatabaseHelper
import com.bravolor.mainmodel.helper.DictItem
import com.bravolor.mainmodel.helper.Helper
import com.bravolor.mainmodel.helper.LanguageManager
import com.bravolor.mainmodel.helper.wordle.TimeManager
import com.bravolor.mainmodel.screen.bookmark.BookmarkManager
import com.bravolor.mainmodel.thirdparty.FlagKit
import com.bravolor.model.R
import com.bravolor.model.databinding.WordOfTheDayDialogBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

class WordOfTheDayDialogKt : DialogFragment() {
    /**
     * Set in onCreate from the host activity and used to tell the host about favorite changes.
     */
    var componentBox: ComponentBox? = null
    var databaseHelper: DatabaseHelper? = null
    /**
     * Null until getWordOfTheDay returns, and stays null if no word is found for the day.
     */
    var dictItem: DictItem? = null
    /**
     * Assigned in onCreateDialog; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: WordOfTheDayDialogBinding
    private var requestNotificationPermissionLauncher: ActivityResultLauncher<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        databaseHelper = DatabaseHelper.newInstance(requireContext(), null)

        // Throws ClassCastException if the host activity does not implement ComponentBox.
        componentBox = requireActivity() as ComponentBox

        super.onCreate(savedInstanceState)
        // Initialize the notification permission launcher
        requestNotificationPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                // Permission is granted. Continue the action or workflow.
                Timber.v("Alex: Permission is granted")
                showTimePicker()
            } else {
                // Permission is not granted.
                // Show a dialog to the user explaining that the notification permission is required for this feature.
                Timber.v("Alex: Permission is  NOT granted")
                // On denial, a notice explains the requirement; OK opens this app's system
                // notification settings, and Cancel does nothing.
                val builder = AlertDialog.Builder(requireContext())
                builder.setMessage(R.string.reminder_notification_notice_message)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        // Open the app settings so the user can turn on the permission
                        startActivity(
                            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(
                                    Settings.EXTRA_APP_PACKAGE,
                                    requireContext().packageName
                                )
                        )
                    }
                    .setNegativeButton(android.R.string.cancel, null)
                builder.create().show()
            }
        }
    }

    /**
     * A favorite value of 1 gives a filled red heart; any other value gives an outline heart
     * tinted with the primary color.
     */
    private fun loadFavorite() {
        if (dictItem != null) {
            binding.favorite.setImageResource(
                if (dictItem?.favorite == 1) R.drawable.heart
                else R.drawable.heart_outline
            )
            binding.favorite.imageTintList = ColorStateList.valueOf(
                if (dictItem?.favorite == 1) Color.RED
                else Configuration.getPrimaryColor(requireContext())
            )
        }
    }


    /**
     * Any exception thrown by dismiss is caught and discarded.
     */
    private fun closeDialog() {
        try {
            dismiss()
        } catch (e: Exception) {

        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The binding is inflated here because the dialog is built by hand and given this root
        // through setContentView.
        binding = WordOfTheDayDialogBinding.inflate(this.layoutInflater)

        binding.closeBtn.setOnClickListener {
            closeDialog()
        }
        binding.favorite.setOnClickListener {
            updateFavorite()
        }
        binding.bookmark.setOnClickListener {
            addToBookmark()
        }
        // Opens the same frequency chooser as the settings button, so turning the dialog off goes
        // through that chooser.
        binding.dontShowAgain.setOnClickListener {
            showSettings()
        }
        binding.share.setOnClickListener {
            share()
        }
        binding.settingsBtn.setOnClickListener {
            showSettings()
        }
        binding.reminder.setOnClickListener {
            enableReminder()
        }

        try {
            val currentLocale = LanguageManager.getCurrentLocale(context)
            // The pattern gives the full month name, a two-digit day and a four-digit year in the
            // app's chosen locale; if formatting throws, the date view keeps its layout text.
            val sdf = SimpleDateFormat("MMMM dd, yyyy", currentLocale)
            binding.date.text = sdf.format(Date(System.currentTimeMillis()))
        } catch (e: Exception) {
        }

        // The lookup runs on Dispatchers.IO and the block resumes on the main thread before
        // touching views. The progress bar is hidden even when no word is found.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                dictItem = getWordOfTheDay()
            }
            binding.progressBar.visibility = View.GONE
            if (dictItem != null) {
                try {
                    // If HTML parsing throws, both title and description are cleared rather than
                    // left half filled.
                    binding.title.text = Html.fromHtml(dictItem?.title)
                    binding.description.text = Html.fromHtml(dictItem?.getBody(context))
                } catch (e: Exception) {
                    binding.description.text = ""
                    binding.title.text = ""
                }

                // The category row stays hidden unless category mode is on and the item has a
                // category.
                if (Configuration.isCategoryModeEnabled(requireContext()) &&
                    (dictItem?.categoryItem) != null
                ) {
                    binding.category.text = dictItem?.categoryItem?.title
                    binding.categoryLayout.visibility = View.VISIBLE
                }

                // A lang of 0 shows the first language's flag; any other value shows the second
                // language's flag.
                if (Configuration.isTwoLanguageSupport(requireContext())) {
                    binding.flag.setImageDrawable(
                        if (dictItem != null && dictItem!!.lang == 0)
                            FlagKit.drawableWithFlag(
                                context,
                                Configuration.getFirstLanguageCountryCode(context)
                            )
                        else
                            FlagKit.drawableWithFlag(
                                context,
                                Configuration.getSecondLanguageCountryCode(context)
                            )
                    )
                    binding.flag.visibility = View.VISIBLE
                }

            }
            // Runs whether or not a word was found; loadFavorite does nothing when dictItem is
            // null.
            loadFavorite()
        }

        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The count is keyed by the daily id, so each new day starts from 0. onCreateDialog runs
        // again when the fragment is recreated, so the count also grows then. With
        // STATUS_SHOW_5_TIMES_A_DAY, the fifth creation stores 5 and shouldShow returns false
        // after that.
        val n = Configuration.getInt(
            requireContext(),
            "wd_show_count_" + TimeManager().getUniqueDailyId(),
            0
        )
        Configuration.putInt(
            requireContext(),
            "wd_show_count_" + TimeManager().getUniqueDailyId(),
            n + 1
        )
        return dialog
    }

    private fun checkNotificationServiceStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            !NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
        ) {
            // The request goes through the activity with code 5454, so its result reaches the
            // activity's onRequestPermissionsResult and not the launcher registered in onCreate.
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                5454
            )
        }
    }

    private fun enableReminder() {
        // On API 33 and above without notification permission, the launcher asks for it and
        // returns. If it is granted, the launcher callback opens the time picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Request permission
                requestNotificationPermissionLauncher?.launch(Manifest.permission.POST_NOTIFICATIONS)
                return
            }
        }


        val alarmManager =
            requireContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // On API 31 and above without exact-alarm access, the system settings page opens and the
        // method returns. The user has to tap the reminder again after granting access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            // Request the permission
            startActivity(
                Intent(
                    Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                    Uri.parse("package:" + requireContext().packageName)
                )
            )
            return
        }

        showTimePicker()

    }

    private fun updateFavorite() {
        if (dictItem == null || databaseHelper == null) return
        // A status equal to FAV_UPDATE means the word is now a favorite; null or any other value
        // is treated as removed. The local flag, the host notification and the heart icon all
        // follow that one result.
        val favStatus = databaseHelper!!.updateFavorite(dictItem!!.id, false)
        dictItem?.favorite =
            if (favStatus != null && favStatus == DatabaseHelper.FAV_UPDATE) 1 else 0
        if (favStatus != null && favStatus == DatabaseHelper.FAV_UPDATE) {
            // The position is sent as -1 in both actions.
            componentBox?.sendProcess(Action.AddFavorite(-1, dictItem!!))
        } else {
            componentBox?.sendProcess(Action.DeleteFavorite(-1, dictItem!!.id))
        }
        loadFavorite()
    }

    private fun addToBookmark() {
        if (dictItem == null || databaseHelper == null) return
        // The bookmark chooser gets a one-element id array for this word in add mode.
        val bookmarkManager = BookmarkManager.newInstance(
            intArrayOf(dictItem!!.id),
            BookmarkManager.ACTION_TYPE.ADD_ITEM
        )
        // Skipped when the activity is gone or finishing; an exception from show is reported to
        // Crashlytics instead of crashing.
        if (activity != null && !activity!!.isFinishing) {
            try {
                bookmarkManager.show(childFragmentManager, "bookmark_manager")
            } catch (ex: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        }
    }

    private fun permanentlyClose() {
        val uniqueDailyId = TimeManager().getUniqueDailyId()
        // Writes a per-day flag keyed by the daily id, then closes the dialog.
        Configuration.putBoolean(
            context,
            "permanently_close_$uniqueDailyId", true
        )
        closeDialog()
    }

    private fun showSettings() {
        val context = context ?: return
        // The list order matches the STATUS constants 0 to 3, so the tapped index is stored as the
        // status. For example, tapping "turn off" stores 3, which is STATUS_TURN_OFF.
        val items = mutableListOf(
            getString(R.string.show_dialog_on_every_launch),
            getString(R.string.show_once_a_day),
            getString(R.string.show_the_dialog_5_times_a_day),
            getString(R.string.turn_off)
        )
        MaterialAlertDialogBuilder(context)
            .setTitle(R.string.word_of_the_day)
            .setSingleChoiceItems(
                items.toTypedArray(),
                Configuration.getInt(context, "wd_status", STATUS_SHOW_ONCE_A_DAY)
            ) { dialog, which ->
                dialog.dismiss()
                Configuration.putInt(context, "wd_status", which)
                // Picking an option closes both the chooser and this dialog.
                dismiss()
            }
            .show()
    }

    private fun getWordOfTheDay(): DictItem? {
        val context = context
        // The chosen id is cached per day under "wd_<dailyId>_id", so later openings on the same
        // day load the same word by id.
        val savedId = Configuration.getInt(
            context,
            "wd_" + TimeManager().getUniqueDailyId() + "_id", 0
        )
        return if (savedId > 0) {
            databaseHelper?.getItem(savedId, false, false)
        } else {
            val dictItem: DictItem? = databaseHelper?.getWordOfDay(
                TimeManager().getUniqueDailyId(), context
            )
            // When no word is found, 0 is stored, so the next call asks the database again instead
            // of reading a cached id.
            Configuration.putInt(
                context, "wd_" + TimeManager().getUniqueDailyId() + "_id",
                dictItem?.id ?: 0
            )
            dictItem
        }
    }

    private fun share() {
        if (dictItem == null || context == null) return
        val isCatActive = Configuration.isCategoryModeEnabled(requireContext())
        // The text is the title, then the category line when category mode is on and the item has
        // a category, then a blank line and the body. Html.fromHtml turns the body into plain text
        // when it is concatenated.
        val data = if (isCatActive && dictItem!!.categoryItem != null) {
            dictItem!!.title +
                    "\n" + dictItem!!.categoryItem?.title +
                    "\n\n" + Html.fromHtml(dictItem!!.getBody(requireContext()))
        } else {
            dictItem!!.title +
                    "\n\n" + Html.fromHtml(dictItem!!.getBody(requireContext()))
        }
        Helper.share(data, -1, -1, activity)
    }

    /**
     * The picker opens at the current time in 24-hour format. Picking a time sets a daily
     * reminder, shows a toast and turns the switch on, and cancelling turns it off.
     */
    private fun showTimePicker() {
        // The picker starts at the current hour and minute.
        val now = Calendar.getInstance()

        val hour = now.get(Calendar.HOUR_OF_DAY)
        val minute = now.get(Calendar.MINUTE)

        // Initialize the time picker
        val timePickerDialog = TimePickerDialog(
            requireContext(),
            { _, selectedHour, selectedMinute ->
                // Handle the time selection
                val selectedTime = String.format("%02d:%02d", selectedHour, selectedMinute)
                // A daily reminder of a random word, as the Reminders page makes one.
                val alarmController = AlarmController(requireContext())
                // The new alarm takes the controller's next free id.
                val item = AlarmItem(alarmController.nextId, getString(R.string.word_of_the_day))
                item.enabled = true
                item.hour = selectedHour
                item.minute = selectedMinute
                item.is24hours = true
                // Calendar.SUNDAY to Calendar.SATURDAY is 1 to 7, so all seven weekdays are
                // selected and the alarm repeats daily.
                item.selectedDays = (Calendar.SUNDAY..Calendar.SATURDAY).toList()
                alarmController.addAlarmItem(item)

                Toast.makeText(
                    requireContext(),
                    getString(R.string.reminder_set_daily, selectedTime),
                    Toast.LENGTH_SHORT
                ).show()
                binding.reminderSwitch.isChecked = true
            },
            hour,
            minute,
            true // Use 24-hour format
        )

        timePickerDialog.setOnCancelListener {  // called when cancel clicked or dismissed if you want
            binding.reminderSwitch.isChecked = false
        }

        // Show the time picker dialog
        timePickerDialog.show()
    }

    /**
     * These values are also the indexes of the chooser items in showSettings and the stored
     * "wd_status" values.
     */
    companion object {
        const val STATUS_SHOW_EVERY_LAUNCH = 0
        const val STATUS_SHOW_ONCE_A_DAY = 1
        const val STATUS_SHOW_5_TIMES_A_DAY = 2
        const val STATUS_TURN_OFF = 3

        /**
         * STATUS_SHOW_ONCE_A_DAY is the default when nothing is stored. For example, with that
         * status and today's count at 0 it returns true, and after one dialog creation the count
         * is 1 and it returns false. An unknown stored status returns true.
         */
        fun shouldShow(context: Context): Boolean {
            val uniqueDailyId = TimeManager().getUniqueDailyId()
            val status = Configuration.getInt(context, "wd_status", STATUS_SHOW_ONCE_A_DAY)
            return when (status) {
                STATUS_SHOW_EVERY_LAUNCH -> true
                STATUS_SHOW_ONCE_A_DAY -> Configuration.getInt(
                    context,
                    "wd_show_count_$uniqueDailyId",
                    0
                ) < 1

                STATUS_SHOW_5_TIMES_A_DAY ->
                    Configuration.getInt(
                        context,
                        "wd_show_count_$uniqueDailyId",
                        0
                    ) < 5

                STATUS_TURN_OFF -> false
                else -> true
            }
        }

        /**
         * The dialog takes no arguments; all of its state is loaded from Configuration and the
         * database when it is created.
         */
        fun newInstance(): WordOfTheDayDialogKt {
            return WordOfTheDayDialogKt()
        }
    }
}
