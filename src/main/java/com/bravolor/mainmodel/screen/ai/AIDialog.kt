/*
 * Shows AI-generated text for one dictionary item and lets the user save it as a note, write it
 * into the item's description, share it or rate it. onCreate reads the prompt, prompt item and
 * item id from the arguments and opens the database. onCreateView wires the buttons, reads the
 * cache timeout and rate limits from remote config, and then calls updateData. updateData runs
 * generateContent, which returns a cached answer for the prompt or calls the AI manager and
 * records the request with the rate limiter. The result is kept in generatedData, which the save
 * and share actions check before use, and saved changes are announced through
 * componentBox.sendProcess.
 */
package com.bravolor.mainmodel.screen.ai

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.text.Html
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import com.bravolor.mainmodel.helper.Action
import com.bravolor.mainmodel.helper.Configuration
import com.bravolor.mainmodel.helper.DatabaseHelper
import com.bravolor.mainmodel.helper.DictItem
import com.bravolor.mainmodel.helper.FragmentConnection
import com.bravolor.mainmodel.helper.Helper
import com.bravolor.mainmodel.screen.note.NoteItem
import com.bravolor.mainmodel.screen.training.listening.cleanUpAndFormat
import com.bravolor.mainmodel.utilities.AIManager
import com.bravolor.mainmodel.utilities.ApiRateLimiter
import com.bravolor.mainmodel.utilities.FileCache
import com.bravolor.mainmodel.utilities.PromptItem
import com.bravolor.model.R
import com.bravolor.model.databinding.AiDialogLayoutBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.play.core.review.ReviewManagerFactory
import ja.lingo.readers.dsl.DslConverter
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.Locale
import kotlin.text.Charsets

/**
 * Registered as the single click listener for all six buttons; onClick routes each click by view
 * id.
 */
class AIDialog : FragmentConnection(), View.OnClickListener {
    /**
     * Id of the dictionary item that notes and descriptions are saved against; stays 0 until
     * onCreate reads the arguments.
     */
    private var dictItemId = 0
    /**
     * Text sent to the AI, and also the key used for every FileCache read, save and clear.
     */
    private var prompt = ""
    private var promptItem: PromptItem? = null
    /**
     * Holds the HTML for the last cached or successful result and is set back to null on failure;
     * saveAsNote, saveToDescription and share all check it before use.
     */
    private var generatedData: String? = null
    /**
     * Passed to FileCache.getData as the cache lifetime; stays 0 until onCreateView reads remote
     * config.
     */
    private var cacheExpireTimeout = 0L
    /**
     * The minute, hour and day limits are all 0 until onCreateView fills them, and they are passed
     * unchanged to ApiRateLimiter.
     */
    private var minLimit = 0
    private var hourLimit = 0
    private var dayLimit = 0
    /**
     * Device default language, lowercased once at construction; passed with defaultLocaleLanguage
     * to promptItem.getTitle.
     */
    private val defaultCurrentLocaleLanguage = Locale.getDefault().language.lowercase(Locale.ROOT)
    private var defaultLocaleLanguage = ""
    var binding: AiDialogLayoutBinding? = null
    var db: DatabaseHelper? = null

    override fun getFragmentId(): Int {
        return 1002
    }

    /**
     * Back closes this dialog the same way the close button does.
     */
    override fun onBackPressed(): Boolean {
        dismiss()
        return false
    }

    /**
     * Compares the clicked view's id with each button's id in turn; an id that matches none of
     * them does nothing.
     */
    override fun onClick(p: View?) {
        if (p?.id == binding?.saveAsNoteButton?.id)
            saveAsNote()
        else if (p?.id == binding?.saveToDescriptionButton?.id)
            saveToDescription()
        else if (p?.id == binding?.closeButton?.id)
            dismiss()
        else if (p?.id == binding?.moreDetailsButton?.id)
            showMoreDetails()
        else if (p?.id == binding?.thumpUpButton?.id)
            thumpUp()
        else if (p?.id == binding?.thumpDownButton?.id)
            thumpDown()
    }

    /**
     * The arguments come from newInstance. Because toString is applied to a nullable String, a
     * missing prompt becomes the text "null".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.let {
            prompt = it.getString("prompt").toString()
            promptItem = it.getParcelable("prompt_item")
            dictItemId = it.getInt("item_id")
        }
        db = DatabaseHelper.newInstance(context, null)
        defaultLocaleLanguage = Configuration.getLocale(requireContext()).language
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AiDialogLayoutBinding.inflate(inflater, container, false)

        binding?.saveAsNoteButton?.setOnClickListener(this)
        binding?.saveToDescriptionButton?.setOnClickListener(this)
        binding?.closeButton?.setOnClickListener(this)
        binding?.moreDetailsButton?.setOnClickListener(this)
        binding?.thumpUpButton?.setOnClickListener(this)
        binding?.thumpDownButton?.setOnClickListener(this)

        // Restores the thumb icons from the stored "like_it" choice before any content loads.
        updateUserResponseStatus()
        // These reads must come before updateData at the end of this method; otherwise
        // generateContent would use a cache timeout and limits of 0.
        cacheExpireTimeout = componentBox.remoteConfigHelper().getLong("ai_cache_expire_time")
        minLimit =
            componentBox.remoteConfigHelper().getLong("ai_rate_minute_limit").toInt()
        hourLimit =
            componentBox.remoteConfigHelper().getLong("ai_rate_hour_limit").toInt()
        dayLimit = componentBox.remoteConfigHelper().getLong("ai_rate_day_limit").toInt()
        // The prompt item's flags hide both the primary and the secondary copy of each save
        // button.
        if (promptItem?.preventAddingAsDescription == true) {
            binding?.saveToDescriptionButton?.visibility = View.GONE
            binding?.saveToDescriptionButton2?.visibility = View.GONE
        }
        if (promptItem?.preventAddingAsNote == true) {
            binding?.saveAsNoteButton?.visibility = View.GONE
            binding?.saveAsNoteButton2?.visibility = View.GONE
        }
        updateData()
        return binding?.root
    }

    /**
     * Stores generatedData plus the AI attribution text as a new plain-text note, because
     * Html.fromHtml strips the markup. On success it attaches dictItem and broadcasts AddNote; a
     * null item or a failed insert shows an error toast instead.
     */
    private fun addNote(dictItem: DictItem?) {
        if (dictItem == null) {
            Toast.makeText(context, R.string.error_occurs, Toast.LENGTH_SHORT).show()
            return
        }
        val noteItem = NoteItem().apply {
            itemId = dictItemId
            note = Html.fromHtml(
                "$generatedData${getString(R.string.data_generated_using_ai)}"
            ).toString()
            position = 1
            // Seconds since the epoch as an Int; for example, 12_345_678 ms becomes 12_345.
            updateDate = (System.currentTimeMillis() / 1000).toInt()
        }
        if (db?.addNote(noteItem) == true) {
            Toast.makeText(context, R.string.messages_successfully_saved, Toast.LENGTH_SHORT).show()
            noteItem.dictItem = dictItem
            componentBox.sendProcess(Action.AddNote(fragmentId, noteItem))
        } else {
            Toast.makeText(context, R.string.error_occurs, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns the HTML to display: a cached answer, a fresh answer with a title, or a readable
     * error message. As side effects it sets generatedData and enables or disables
     * saveAsNoteButton to match.
     */
    private suspend fun generateContent(prompt: String): String {
        val context = context
        // Serve a cached response for this prompt when one is still valid
        context?.let {
            // The lookup is keyed by the full prompt text. A hit returns early, so no request is
            // recorded with the rate limiter.
            val localData = FileCache.getData(it, prompt, cacheExpireTimeout)
            if (localData != null) {
                binding?.saveAsNoteButton?.isEnabled = true
                binding?.saveAsNoteButton?.isEnabled = true
                generatedData = localData
                return localData
            }
        }

        // The request is recorded before the call is made, so it counts toward the limits even if
        // it fails. The limits are only checked in retry.
        ApiRateLimiter.recordRequest(context, minLimit, hourLimit, dayLimit)
        val output = componentBox.aiManager.generateContent(prompt)
        // output.first is the success flag; output.second holds either the generated text or the
        // error message.
        return if (output.first) {
            binding?.saveAsNoteButton?.isEnabled = true
            binding?.saveAsNoteButton?.isEnabled = true
            generatedData =
                "<b>${promptItem?.getTitle(defaultCurrentLocaleLanguage, defaultLocaleLanguage)}</b><br><br>${output.second.cleanUpAndFormat()}"
            // Only successful answers are cached, and the cached value already includes the title,
            // so a later cache hit shows the same HTML.
            FileCache.saveData(requireContext(), prompt, generatedData.toString())
            generatedData.toString()
        } else {
            generatedData = null
            binding?.saveAsNoteButton?.isEnabled = false
            binding?.saveAsNoteButton?.isEnabled = false
            // Failures return a message that updateData shows in place of the content.
            AIManager.clarifyErrorMessage(requireContext(), output.second)
        }
    }

    private fun makeSuggestion() {
        Helper.contact(requireActivity(), " (${getString(R.string.ai_assistant)})")
    }

    /**
     * With replace true, the description becomes the generated text plus the attribution. With
     * replace false, that text sits above a dashed separator and the item's current description.
     * An edited item is updated in place and UpdateItemDescription is sent; otherwise a new edited
     * entry is added and EditItemDescription is sent. A failed write shows no message.
     */
    private fun replaceDescription(dictItem: DictItem, replace: Boolean) {
        val data = if (replace)
            "$generatedData${getString(R.string.data_generated_using_ai)}"
        else
            "$generatedData${
                getString(R.string.data_generated_using_ai)
            }<br>----------------------<br>${
                dictItem.description(
                    requireContext()
                )
            }"

        if (dictItem.isEdited) {
            if (db?.updateEditedItem(dictItem, data) == true) {
                Toast.makeText(context, R.string.edit_dialog_message_updated, Toast.LENGTH_SHORT)
                    .show()
                componentBox.sendProcess(Action.UpdateItemDescription(fragmentId, dictItem))
            }
        } else {
            if (
                db!!.addEditedItem(dictItem, data, -1)
            ) {
                Toast.makeText(context, R.string.edit_dialog_message_edited, Toast.LENGTH_SHORT)
                    .show()
                componentBox.sendProcess(Action.EditItemDescription(fragmentId, dictItem))
            }
        }
    }

    /**
     * Requires an internet connection and a positive ApiRateLimiter.canMakeRequest; either failure
     * shows a dialog and nothing is regenerated.
     */
    private fun retry() {
        if (!Helper.isInternetAvailable(context))
            Helper.showDialog(
                activity,
                getString(R.string.no_internet_connection),
                getString(R.string.need_internet_connection_for_this_action),
                null
            )
        else {
            val output = ApiRateLimiter.canMakeRequest(
                requireContext(),
                minLimit,
                hourLimit,
                dayLimit
            )
            if (!output.first) {
                Helper.showDialog(
                    requireActivity(),
                    getString(R.string.request_limit_reached),
                    output.second,
                    null
                )
            } else {
                // The cache entry for this prompt must be cleared first; otherwise generateContent
                // would return the cached answer instead of calling the AI again.
                FileCache.clearData(requireContext(), prompt)
                updateData()
            }
        }
    }

    /**
     * Loads any existing note and the item for dictItemId. With no note, it adds one. Otherwise it
     * asks the user: the positive button replaces the note (keep false) and the negative button
     * appends to it (keep true).
     */
    private fun saveAsNote() {
        if (generatedData == null) {
            Helper.showDialog(
                requireActivity(),
                null,
                getString(R.string.data_not_generated_yet),
                null
            )
        } else {
            lifecycleScope.launch {
                val noteItem = db?.getItemNote(dictItemId)
                val dictItem = db?.getItem(dictItemId, false, false)
                if (noteItem == null) addNote(dictItem)
                else {
                    MaterialAlertDialogBuilder(requireContext())
                        .setTitle(R.string.note_dialog_title)
                        .setMessage(R.string.note_already_added)
                        .setPositiveButton(
                            R.string.replace_note
                        ) { _, _ ->
                            updateNote(dictItem, noteItem, false)
                        }
                        .setNegativeButton(
                            R.string.append
                        ) { _, _ ->
                            updateNote(dictItem, noteItem, true)
                        }
                        .show()
                }
            }
        }
    }

    /**
     * Loads the item and asks whether to replace or append to its description. A missing item
     * shows an error toast, and no dialog appears.
     */
    private fun saveToDescription() {
        if (generatedData == null) {
            Helper.showDialog(
                requireActivity(),
                null,
                getString(R.string.data_not_generated_yet),
                null
            )
        } else {
            lifecycleScope.launch {
                val dictItem = db?.getItem(dictItemId, false, false)
                if (dictItem == null)
                    Toast.makeText(requireContext(), getString(R.string.error_occurs), Toast.LENGTH_SHORT).show()
                else {
                    MaterialAlertDialogBuilder(requireContext())
                        .setTitle(R.string.update_description)
                        .setMessage(R.string.replace_or_append)
                        .setPositiveButton(
                            R.string.replace
                        ) { _, _ ->
                            replaceDescription(dictItem, true)
                        }
                        .setNegativeButton(
                            R.string.append
                        ) { _, _ ->
                            replaceDescription(dictItem, false)
                        }
                        .show()
                }
            }
        }
    }

    /**
     * Strips the HTML to plain text before handing it to Helper.share; with nothing generated, it
     * shows the not-generated dialog instead.
     */
    private fun share() {
        generatedData?.let {
            val stringGeneratedData = Html.fromHtml(
                it
            ).toString()
            Helper.share(stringGeneratedData, requireActivity())
        } ?: Helper.showDialog(
            requireActivity(), null, getString(R.string.data_not_generated_yet),
            null
        )
    }

    /**
     * The popup is anchored to moreDetailsButton, so no menu appears if binding is null. The
     * listener returns true for every item, including ones that match no branch.
     */
    private fun showMoreDetails() {
        Timber.v("showMoreDetails 1")
        val p = binding?.moreDetailsButton?.let {
            PopupMenu(requireContext(), it)
        }
        p?.inflate(R.menu.ai_more_details_menu)
        p?.setOnMenuItemClickListener { item ->
            when (item?.itemId) {
                R.id.share -> share()
                R.id.make_suggestion -> makeSuggestion()
                R.id.privacy_terms -> showPrivacyTerms()
                R.id.retry -> retry()

                else -> {}
            }

            true
        }
        Timber.v("showMoreDetails $p")
        p?.show()
    }

    /**
     * Delegates to the companion extension so the same dialog can be shown without an AIDialog
     * instance.
     */
    private fun showPrivacyTerms() {
        AIDialog.showPrivacyTerms(requireContext())
    }

    /**
     * Stores "-1" under "like_it", the same key updateUserResponseStatus reads, and fills only the
     * thumb-down icon.
     */
    private fun thumpDown() {
        Configuration.putString(requireContext(), "like_it", "-1")
        binding?.thumpDownButton?.setImageResource(R.drawable.thumb_down)
        binding?.thumpUpButton?.setImageResource(R.drawable.thumb_up_outline)
        Toast.makeText(requireContext(), R.string.feedback_thank_text, Toast.LENGTH_SHORT).show()
    }

    /**
     * Stores "1", fills only the thumb-up icon, then asks for an in-app review. If creating the
     * manager or the request throws, it falls back to Helper.rateApp. Exceptions raised later
     * inside the listeners are outside this try.
     */
    private fun thumpUp() {
        Configuration.putString(requireContext(), "like_it", "1")
        binding?.thumpDownButton?.setImageResource(R.drawable.thumb_down_outline)
        binding?.thumpUpButton?.setImageResource(R.drawable.thumb_up)
        try {
            val manager = ReviewManagerFactory.create(requireContext())
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener { request ->
                if (request.isSuccessful) {
                    val reviewInfo = request.result
                    val startMillis = SystemClock.elapsedRealtime()
                    val flow =
                        reviewInfo?.let {
                            manager.launchReviewFlow(requireActivity(), it)
                        }
                    flow?.addOnCompleteListener {
                        // The flow has finished. The API does not indicate whether the user
                        // reviewed or not, or even whether the review dialog was shown. Thus, no
                        // matter the result, we continue our app flow.
                        val endMillis = SystemClock.elapsedRealtime()
                        val delta = endMillis - startMillis
                        Timber.v("requestInAppReview: Review flow completed in $delta ms")
                        // Treats a very fast finish as a sign that no review dialog appeared; for
                        // example, 120 ms opens Helper.rateApp while 3000 ms does nothing more.
                        if (delta < 500L) {
                            // no dialog shown
                            Helper.rateApp(requireActivity())
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Helper.rateApp(requireActivity())
        }
    }

    /**
     * Hides the content and runs the shimmer while generateContent suspends, then renders whatever
     * it returned as HTML and swaps the views back. It is called from onCreateView and from retry.
     */
    private fun updateData() {
        lifecycleScope.launch {
            binding?.shimmerViewContainer?.visibility = View.VISIBLE
            binding?.shimmerViewContainer?.startShimmer()
            binding?.mainLayout?.visibility = View.GONE
            val response = generateContent(prompt)
            binding?.description?.text =
                Html.fromHtml(response)
            binding?.mainLayout?.visibility = View.VISIBLE
            binding?.shimmerViewContainer?.stopShimmer()
            binding?.shimmerViewContainer?.visibility = View.GONE
        }
    }

    /**
     * Keeps the existing note's id, itemId and position and gives it a fresh timestamp; the new
     * text is generatedData plus the attribution, stripped to plain text.
     */
    private fun updateNote(dictItem: DictItem?, noteItem: NoteItem, keep: Boolean) {
        if (dictItem == null) {
            Toast.makeText(context, R.string.error_occurs, Toast.LENGTH_SHORT).show()
            return
        }
        val newNoteItem = NoteItem().apply {
            id = noteItem.id
            itemId = noteItem.itemId
            position = noteItem.position
            updateDate = (System.currentTimeMillis() / 1000).toInt()
        }
        var s = Html.fromHtml(
            "$generatedData${getString(R.string.data_generated_using_ai)}"
        ).toString()
        // With keep true, the new text goes above the old note; for example, s = "A" and an old
        // note "B" give "A\n-------------\nB".
        newNoteItem.note = if (keep) "${s}\n-------------\n${noteItem.note}" else s
        if (db?.updateNote(newNoteItem) == true) {
            Toast.makeText(context, R.string.messages_successfully_saved, Toast.LENGTH_SHORT).show()
            newNoteItem.dictItem = dictItem
            componentBox.sendProcess(Action.UpdateNote(fragmentId, newNoteItem))
        } else
            Toast.makeText(context, R.string.error_occurs, Toast.LENGTH_SHORT).show()
    }

    /**
     * Resets both icons to outline first, so at most one is filled; "0" or any other stored value
     * leaves both as outline.
     */
    private fun updateUserResponseStatus() {
        binding?.thumpDownButton?.setImageResource(R.drawable.thumb_down_outline)
        binding?.thumpUpButton?.setImageResource(R.drawable.thumb_up_outline)
        val status = Configuration.getString(requireContext(), "like_it", "0")
        if (status == "1") binding?.thumpUpButton?.setImageResource(R.drawable.thumb_up)
        else if (status == "-1") binding?.thumpDownButton?.setImageResource(R.drawable.thumb_down)
    }

    /**
     * Removal is handled by componentBox instead of the fragment itself.
     */
    private fun dismiss() {
        componentBox.dismissFrameLayoutDialog(this)
    }

    companion object {
        /**
         * The argument keys must match the ones onCreate reads: "prompt", "prompt_item" and
         * "item_id".
         */
        fun newInstance(
            prompt: String,
            promptItem: PromptItem,
            dictItemId: Int
        ): AIDialog {
            Timber.v("aitrace: aiDialog: $prompt, $promptItem, $dictItemId")
            val aIDialog = AIDialog()
            val args = Bundle()
            args.putString("prompt", prompt)
            args.putParcelable("prompt_item", promptItem)
            args.putInt("item_id", dictItemId)
            aIDialog.arguments = args
            return aIDialog
        }
    }
}

/**
 * Return clarified, short error message.
 */
internal fun AIManager.Companion.clarifyErrorMessage(context: Context, message: String): String {
    // A case-sensitive check. Messages containing either phrase map to one fixed string; any other
    // message is wrapped, unchanged, in a try-again template.
    return if (message.contains("token is invalid") || message.contains("Firebase App Check"))
        context.getString(R.string.ai_error_message_1)
    else context.getString(R.string.error_occurred_try_again, message)
}

/**
 * Get decompressed and DSL data of a database article.
 */
private fun DictItem.description(context: Context): String {
    // Decompresses and converts DSL only when compression is on and the item is neither edited nor
    // added. If decompression throws, the literal "error" is passed to the converter. Otherwise
    // the raw body bytes are decoded as UTF-8.
    return if (Configuration.isUsingCompressing(context) && !isEdited && !isAdded)
        DslConverter(context) // convert dsl
            .convertBody(title, try { Helper.decompress(body) } catch (e: Exception) { e.printStackTrace(); "error" })
    else
        body.toString(Charsets.UTF_8) // no conversion
}

/**
 * Show AI privacy and terms dialog.
 */
internal fun AIDialog.Companion.showPrivacyTerms(context: Context) {
    // The "[email]" placeholder is replaced before the HTML is parsed, so the address ends up in
    // the linkified text.
    val msg = context.getString(R.string.ai_privacy_policy)
        .replace("[email]", context.getString(R.string.contact_developer_email))
    val sp = SpannableString(Html.fromHtml(msg))
    // Linkify.ALL adds spans for web URLs, email addresses and phone numbers; they become
    // clickable only once the movement method below is set.
    Linkify.addLinks(sp, Linkify.ALL)
    val dialog = MaterialAlertDialogBuilder(context)
        .setMessage(sp)
        .create()
    dialog.show()
    // This is set after show because the message TextView does not exist before the dialog is
    // shown, and findViewById would return null.
    dialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
}
