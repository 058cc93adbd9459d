/*
 * Lets the user write chosen items to a text file picked through the system document creator.
 * onCreate loads the database helper and any item ids passed to newInstance, and onCreateDialog
 * wires the buttons and hides options for pages that are not visible. The export button calls
 * export, which asks the system for a destination; the result callback then runs startExport off
 * the main thread. startExport reads the checkboxes, writes one category of items as UTF-8 text to
 * the returned Uri and reports the outcome with a toast, relying on the binding, db and
 * selectedIds set up earlier.
 */
package com.bravolor.mainmodel.screen.export

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import com.bravolor.mainmodel.helper.Configuration
import com.bravolor.mainmodel.helper.DatabaseHelper
import com.bravolor.mainmodel.others.ProgressDialogFragment
import com.bravolor.model.R
import com.bravolor.model.databinding.ExportDialogBinding
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class ExportDialog : DialogFragment() {

    /**
     * Created in onCreateDialog; startExport reads checkbox states and the separator from it, and
     * a null binding makes every option read as unchecked.
     */
    var binding: ExportDialogBinding? = null

    /**
     * Opened in onCreate; every query in startExport goes through it with safe calls, so with no
     * helper a checked option yields an empty file.
     */
    var db: DatabaseHelper? = null

    /**
     * Ids from the "ids" argument; null when the dialog was built without them, which keeps the
     * selected-items option hidden.
     */
    private var selectedIds: IntArray? = null

    companion object {

        /**
         * Stores the ids under "ids" in the arguments Bundle, which onCreate reads back into
         * selectedIds and which survives fragment recreation.
         */
        @JvmStatic
        fun newInstance(array: IntArray): ExportDialog {
            val exportDialog = ExportDialog()
            val args = Bundle()
            args.putIntArray("ids", array)
            exportDialog.setArguments(args)
            return exportDialog
        }
    }

    /**
     * Registered as a property initializer so it exists before the fragment is started, as the
     * Activity Result API requires. Only an OK result carrying a Uri starts the export; a
     * cancelled picker does nothing.
     */
    private val createBackupActivityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The coroutine runs in a fresh IO scope that is not tied to the fragment, so
                // dismissing the dialog does not cancel it.
                result.data?.data?.let { uri ->
                    CoroutineScope(Dispatchers.IO).launch {
                        startExport(uri)
                    }
                }
            }
        }

    /**
     * Builds a dialog with an empty arguments Bundle, so it has no selectedIds; unlike the
     * companion version it needs an existing instance to call.
     */
    fun newInstance(): ExportDialog {
        val args = Bundle()
        val exportDialog = ExportDialog()
        exportDialog.setArguments(args)
        return exportDialog
    }

    /**
     * Swaps the more-details button for the hidden options view; nothing here hides them again.
     */
    private fun showMoreDetails() {
        binding?.moreDetailsButton?.visibility = View.GONE
        binding?.hiddenMenuView?.visibility = View.VISIBLE
    }

    /**
     * Suggests a timestamped name and opens the system document creator; the writing happens later
     * in startExport once the callback receives a Uri.
     */
    fun export() {
        val cal = Calendar.getInstance()
        cal.timeInMillis = System.currentTimeMillis()
        // Day.month.year-hour.minute.second, following the app's 24-hour setting; the 12-hour form
        // uses hh and appends the am/pm marker after a space, and lowercasing turns a marker such
        // as "PM" into "pm".
        var sdf = if (Configuration.is24HourFormat(requireContext())) {
            SimpleDateFormat("dd.MM.yyyy-HH.mm.ss")
        } else {
            SimpleDateFormat("dd.MM.yyyy-hh.mm.ss a")
        }
        val datetimeString = sdf.format(cal.getTime()).lowercase(Locale.getDefault())
        // The name is export_, the app name, an underscore, the timestamp and .txt; the user can
        // still change it in the picker.
        val filename = "export_" + getString(R.string.app_name) + "_" + datetimeString + ".txt"
        // CATEGORY_OPENABLE restricts the picker to documents that can be opened as a stream,
        // which openOutputStream needs later.
        val createFileIntent = Intent(Intent.ACTION_CREATE_DOCUMENT);
        createFileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        createFileIntent.type = "*/*"
        createFileIntent.putExtra(Intent.EXTRA_TITLE, filename);
        createBackupActivityResultLauncher.launch(createFileIntent)
    }

    /**
     * Writes only one category, chosen by the first checked option in the order favorites,
     * selected items, history, notes, bookmarks; later checked options are ignored.
     */
    private suspend fun startExport(uri: Uri) {
        val categoryModeEnabled = Configuration.isCategoryModeEnabled(requireContext())
        // Each option is read once up front and compared with == true, so a missing view counts as
        // unchecked.
        val exportFavorites = binding?.favoriteButton?.isChecked == true
        val exportBookmarks = binding?.bookmarkButton?.isChecked == true
        val exportNotes = binding?.noteButton?.isChecked == true
        val exportHistory = binding?.historyButton?.isChecked == true
        val exportSelectedItems = binding?.selectedItemsButton?.isChecked == true
        val includeDescription = binding?.includeDescription?.isChecked == true
        val includeNote = binding?.includeNotes?.isChecked == true

        // Taken as typed; an empty field adds nothing, any other text is written on its own line
        // after each item.
        val separatorString = binding?.separatorEditText?.text ?: ""

        // Shown before the work and dismissed after withContext returns, on success and on failure
        // alike.
        val progressDialogFragment = ProgressDialogFragment.newInstance(R.string.please_wait, -1)
        progressDialogFragment.show(parentFragmentManager, "progress_dialog")
        // -1 means failure or no option chosen; a branch sets 0 only after reaching its close
        // call.
        var exportResult = -1

        withContext(Dispatchers.IO) {
            // Declared outside the try so the catch can close whichever stream a branch opened
            // before failing.
            var openedStream: OutputStream? = null
            try {
                // Page size for the paged branches: 5 when each item also loads and converts its
                // body, 50 otherwise. Each page becomes one string and one write, so this also
                // bounds each write.
                val chunkSize = if (includeDescription) {
                    5
                } else {
                    50
                }
                if (exportFavorites) {
                    val totalCount: Int = db?.getFavoritesCount() ?: 0
                    // also stores the stream for the catch; if openOutputStream returns null, the
                    // fos?.write calls write nothing.
                    val fos = requireContext().contentResolver.openOutputStream(uri).also { openedStream = it }
                    var offset: Int = 0
                    // The bound is the count plus one page: with 12 favorites and chunkSize 5 the
                    // loop queries offsets 0, 5, 10 and 15, then stops at 20.
                    while (offset < totalCount + chunkSize) {
                        val items = db?.getFavorities(offset, chunkSize,-1)
                        offset += chunkSize
                        var content = ""
                        items?.forEach {
                            // Category suffix is " - " plus the category title when the item has
                            // one, nothing otherwise.
                            val category = if (it.categoryItem?.title != null) {
                                " - ${it.categoryItem?.title}"
                            } else {
                                ""
                            }
                            content += "${it.title}${category}\n"
                            // Notes are fetched separately, only for items that report having one,
                            // and go on a tab-indented line under the title.
                            if (includeNote && it.hasNote) {
                                val note = db?.getItemNote(it.id)
                                if (note != null) {
                                    content += "\t" + note.getNote() + "\n"
                                }
                            }
                            // The description needs a full item load; Html.fromHtml turns its HTML
                            // body into text, followed by a blank line.
                            if (includeDescription) {
                                val dbItem = db?.getItem(it.id, false, false)
                                if (dbItem != null) {
                                    val descriptionSpanned = Html.fromHtml(dbItem.getBody(requireContext()))
                                    content += "${descriptionSpanned}\n\n"
                                }
                            }
                            if (separatorString.isNotEmpty()) {
                                content += "${separatorString}\n"
                            }
                        }
                        fos?.write(content.toByteArray(Charsets.UTF_8))
                    }
                    fos?.close()
                    exportResult = 0
                } else if (exportSelectedItems) {
                    val fos = requireContext().contentResolver.openOutputStream(uri).also { openedStream = it }
                    val items = db?.getItems(selectedIds, false, false)
                    items?.forEach {
                        // The full item is loaded only when category mode or descriptions need it;
                        // without it the entry gets no category suffix, since here the category
                        // comes only from this load.
                        val dbItem = if ((categoryModeEnabled || includeDescription) && db != null) {
                            db?.getItem(it.id, false, false)
                        } else {
                            null
                        }
                        var category = ""
                        var description = ""
                        if (dbItem != null) {
                            category = if (dbItem.categoryItem?.title != null) {
                                " - ${dbItem.categoryItem?.title}"
                            } else {
                                ""
                            }
                            // Computed whenever the full item was loaded, but appended only when
                            // includeDescription is set.
                            description = Html.fromHtml(dbItem.getBody(requireContext())).toString()
                        }
                        var itemStr = "${it.title}$category\n"
                        Timber.v("it.title: ${it.title}. includeNotes: ${includeNote}. it.hasNote: ${it.hasNote}")
                        if (includeNote && it.hasNote) {
                            val note = db?.getItemNote(it.id)
                            if (note != null) {
                                itemStr += "\t" + note.getNote() + "\n"
                            }
                        }
                        if (includeDescription) {
                            itemStr += "${description}\n\n"
                        }
                        if (separatorString.isNotEmpty()) {
                            itemStr += "${separatorString}\n"
                        }
                        fos?.write(itemStr.toByteArray(Charsets.UTF_8))
                    }
                    fos?.close()
                    exportResult = 0
                } else if (exportHistory) {
                    val fos = requireContext().contentResolver.openOutputStream(uri).also { openedStream = it }
                    var offset = 0
                    // History stops at the first empty page rather than at a count. offset grows
                    // by chunkSize.
                    while (true) {
                        val items = db?.getHistoryV3(offset, chunkSize, -1)
                        // The check precedes the offset step, so a short page is still written: if
                        // each query returns up to chunkSize rows from offset, 12 rows give pages
                        // of 5, 5 and 2, then an empty page at offset 15 ends the loop.
                        if ((items?.size ?: 0) == 0) {
                            break
                        }
                        offset += chunkSize
                        var content = ""
                        items?.forEach {
                            val category = if (it.categoryItem?.title != null) {
                                " - ${it.categoryItem?.title}"
                            } else {
                                ""
                            }
                            content += "${it.title}${category}\n"
                            if (includeNote && it.hasNote) {
                                val note = db?.getItemNote(it.id)
                                if (note != null) {
                                    content += "\t" + note.getNote() + "\n"
                                }
                            }
                            if (includeDescription) {
                                val dbItem = db?.getItem(it.id, false, false)
                                if (dbItem != null) {
                                    val descriptionSpanned = Html.fromHtml(dbItem.getBody(requireContext()))
                                    content += "${descriptionSpanned}\n\n"
                                }
                            }
                            if (separatorString.isNotEmpty()) {
                                content += "${separatorString}\n"
                            }
                        }
                        fos?.write(content.toByteArray(Charsets.UTF_8))
                    }
                    fos?.close()
                    exportResult = 0
                } else if (exportNotes) {
                    // Paged like favorites, bounded by the note count plus one page; here
                    // chunkSize is passed as the third argument to getNotes.
                    val totalCount: Int = db?.getNotesCount() ?: 0
                    val fos = requireContext().contentResolver.openOutputStream(uri).also { openedStream = it }
                    var offset: Int = 0
                    while (offset < totalCount + chunkSize) {
                        val items = db?.getNotes(offset, -1, chunkSize)
                        offset += chunkSize
                        var content = ""
                        items?.forEach {
                            // Each note carries its item in dictItem, so title, category and
                            // description come from there.
                            val category = if (it.dictItem.categoryItem?.title != null) {
                                " - ${it.dictItem.categoryItem?.title}"
                            } else {
                                ""
                            }
                            content += "${it.dictItem.title}${category}\n"
                            content += it.getNote() + "\n"
                            // With descriptions, the text is set off by a blank line before and
                            // after; without, one blank line closes the entry.
                            if (includeDescription) {
                                val dbItem = db?.getItem(it.dictItem.id, false, false)
                                if (dbItem != null) {
                                    val descriptionSpanned = Html.fromHtml(dbItem.getBody(requireContext()))
                                    content += "\n${descriptionSpanned}\n\n"
                                }
                            } else {
                                content += "\n"
                            }
                            if (separatorString.isNotEmpty()) {
                                content += "${separatorString}\n"
                            }
                        }
                        fos?.write(content.toByteArray(Charsets.UTF_8))
                    }
                    fos?.close()
                    exportResult = 0
                } else if (exportBookmarks) {
                    // Each entry from getBookmarks is written as a heading followed by a blank
                    // line, then its items one write each, with no paging.
                    val items = db?.getBookmarks()
                    val fos = requireContext().contentResolver.openOutputStream(uri).also { openedStream = it }
                    items?.forEach {
                        fos?.write("${it.title}\n\n".toByteArray(Charsets.UTF_8))
                        val bookmarkItems = db?.getBookmarkItems(it.id)
                        // This it shadows the outer one and refers to an item inside the current
                        // bookmark.
                        bookmarkItems?.forEach {
                            val category = if (it.categoryItem?.title != null) {
                                " - ${it.categoryItem?.title}"
                            } else {
                                ""
                            }
                            var itemStr = "${it.title}${category}\n"
                            if (includeNote && it.hasNote) {
                                val note = db?.getItemNote(it.id)
                                if (note != null) {
                                    itemStr += "\t" + note.getNote() + "\n"
                                }
                            }
                            if (includeDescription) {
                                val dbItem = db?.getItem(it.id, false, false)
                                if (dbItem != null) {
                                    val descriptionSpanned = Html.fromHtml(dbItem.getBody(requireContext()))
                                    itemStr += "${descriptionSpanned}\n\n"
                                }
                            }
                            if (separatorString.isNotEmpty()) {
                                itemStr += "${separatorString}\n"
                            }
                            fos?.write(itemStr.toByteArray(Charsets.UTF_8))
                        }
                    }
                    fos?.close()
                    exportResult = 0
                } else {
                    // No checked option leaves the document the picker created empty and reports
                    // an error.
                    exportResult = -1
                }
            } catch (e: Exception) {
                // Any exception ends the export with an error; runCatching swallows a failure
                // while closing the stream.
                runCatching { openedStream?.close() }
                exportResult = -1
            }

        }
        ProgressDialogFragment.dismiss(progressDialogFragment, activity)

        // Toasts need the main thread, so the message is posted to a Main scope.
        CoroutineScope(Dispatchers.Main).launch {
            val message = if (exportResult == 0) {
                R.string.messages_successfully_saved
            } else {
                R.string.error_occurs
            }
            // Without an attached context the message is dropped.
            val ctx = context ?: return@launch
            Toast.makeText(ctx, message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * db and selectedIds are ready before onCreateDialog, which reads selectedIds to decide
     * whether the selected-items option appears.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        db = DatabaseHelper.newInstance(requireContext(), null)
        selectedIds = arguments?.getIntArray("ids")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Inflated here because the returned Dialog uses the binding's root as its whole content.
        binding = ExportDialogBinding.inflate(layoutInflater)
        binding?.exportButton?.setOnClickListener {
            export()
        }
        binding?.closeBtn?.setOnClickListener {
            dismiss()
        }
        binding?.moreDetailsButton?.setOnClickListener {
            showMoreDetails()
        }

        // With at least one id the option is shown, labelled with the count and checked; favorites
        // still wins in startExport if its box is also checked.
        if (selectedIds != null && selectedIds?.isNotEmpty() == true) {
            binding?.selectedItemsButton?.text = String.format(getString(R.string.export_dialog_selected_items), selectedIds?.size.toString())
            binding?.selectedItemsButton?.isChecked = true
            binding?.selectedItemsButton?.visibility = View.VISIBLE
        }

        // Hide export options for pages that are not visible: favorites
        if (!Configuration.getPageVisibility(requireContext(), Configuration.FAVORITE_PAGE_ID)) {
            // Unchecking matters as well as hiding, because startExport reads only isChecked and
            // would otherwise export a hidden page.
            binding?.favoriteButton?.visibility = View.GONE
            binding?.favoriteButton?.isChecked = false
        }
        // bookmarks
        if (!Configuration.getPageVisibility(requireContext(), Configuration.BOOKMARK_PAGE_ID)) {
            binding?.bookmarkButton?.visibility = View.GONE
            binding?.bookmarkButton?.isChecked = false
        }
        // notes
        if (!Configuration.getPageVisibility(requireContext(), Configuration.NOTE_PAGE_ID)) {
            binding?.noteButton?.visibility = View.GONE
            binding?.noteButton?.isChecked = false
        }
        // history
        if (!Configuration.getPageVisibility(requireContext(), Configuration.HISTORY_PAGE_ID)) {
            binding?.historyButton?.visibility = View.GONE
            binding?.historyButton?.isChecked = false
        }

        // A title-less Dialog showing the binding's layout, closed by a tap outside it.
        val dialog = Dialog(requireActivity()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(binding!!.root)
            setCanceledOnTouchOutside(true)
            window?.attributes?.windowAnimations = R.style.DialogAnimation
            // ColorDrawable(0) is fully transparent, so only the layout's own background is drawn.
            window?.setBackgroundDrawable(ColorDrawable(0));
        }
        return dialog
    }
}
