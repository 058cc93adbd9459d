/*
 * Shows a dialog that asks an AI service to write a description for one word, displays it, and
 * lets the user save it as a dictionary item. newInstance puts the prompt, title and category into
 * the arguments, and onCreate reads them back. onCreateView reads cache expiry and rate limits
 * from the remote config helper, then calls updateData. updateData shows a shimmer while
 * generateContent returns either a cached answer or a new one. generatedData holds the last good
 * result, and save and share refuse to act while it is null. retry clears the cached entry for the
 * prompt so the next generation sends a real request.
 */
package com.bravolor.mainmodel.screen.training.listening

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.bravolor.model.R
import com.bravolor.mainmodel.helper.Action
import com.bravolor.mainmodel.helper.DatabaseHelper
import com.bravolor.mainmodel.helper.DictItem
import com.bravolor.mainmodel.helper.FragmentConnection
import com.bravolor.mainmodel.helper.Helper
import com.bravolor.mainmodel.screen.ai.AIDialog
import com.bravolor.mainmodel.screen.ai.clarifyErrorMessage
import com.bravolor.mainmodel.screen.ai.showPrivacyTerms
import com.bravolor.mainmodel.utilities.AIManager
import com.bravolor.mainmodel.utilities.ApiRateLimiter
import com.bravolor.mainmodel.utilities.FileCache
import com.bravolor.model.databinding.AiNewWordDialogLayoutBinding
import kotlinx.coroutines.launch
import timber.log.Timber

class AICreateNewDialog : FragmentConnection(), View.OnClickListener{

    companion object{
        /**
         * The keys "prompt", "title" and "category" must match the ones onCreate reads, or the
         * fields keep their empty defaults.
         */
        fun newInstance(prompt: String, title: String, category: Int): AICreateNewDialog{
            val aiDialog = AICreateNewDialog()
            Timber.v("aitrace: aiDialog: $prompt, $title, $category")
            val args = Bundle()
            args.putString("prompt", prompt)
            args.putString("title", title)
            args.putInt("category", category)
            aiDialog.arguments = args
            return aiDialog

        }
    }

    override fun getFragmentId(): Int = 1002

    var binding: AiNewWordDialogLayoutBinding? = null
    var db: DatabaseHelper? = null
    private var prompt = ""
    /**
     * Set on a cache hit or a successful request and reset to null on failure; save and share
     * check it before doing anything.
     */
    private var generatedData: String? = null
    private var itemTitle = ""
    private var itemCategory = 0
    /**
     * These four values stay zero until onCreateView reads them; generateContent and retry need
     * them set first.
     */
    private var cacheExpireTimeout: Long = 0L
    private var minLimit: Int = 0
    private var hourLimit: Int = 0
    private var dayLimit: Int = 0

    override fun onBackPressed(): Boolean {
        dismiss()
        return false
    }


    override fun onClick(v: View?) {

        val id = v?.id
        if (id == binding?.saveButton?.id){
            save()
        }
        else if (id == binding?.closeButton?.id){
            dismiss()
        }
        else if (id == binding?.moreDetailsButton?.id){
            showMoreDetails()
        }
    }

    private fun dismiss(){
        componentBox.dismissFrameLayoutDialog(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.let {
            prompt = it.getString("prompt").toString()
            itemTitle = it.getString("title")?:""
            itemCategory = it.getInt("category")
        }
        // The database is opened before super.onCreate, so it already exists by the time
        // onCreateView starts generation.
        db = DatabaseHelper.newInstance(context, null)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AiNewWordDialogLayoutBinding.inflate(inflater, container, false)
        binding?.saveButton?.setOnClickListener(this)
        binding?.closeButton?.setOnClickListener(this)
        binding?.moreDetailsButton?.setOnClickListener(this)
        // Read before updateData because generateContent uses the expiry for the cache lookup and
        // the limits for recording the request.
        cacheExpireTimeout = componentBox.remoteConfigHelper().getLong("ai_cache_expire_time")
        minLimit = componentBox.remoteConfigHelper().getLong("ai_rate_minute_limit").toInt()
        hourLimit = componentBox.remoteConfigHelper().getLong("ai_rate_hour_limit").toInt()
        dayLimit = componentBox.remoteConfigHelper().getLong("ai_rate_day_limit").toInt()
        updateData()
        return binding?.root
    }

    private fun retry() {
        // Connectivity is checked first, then the rate limiter; if either fails, the cache is left
        // untouched and the current text stays on screen.
        if (!Helper.isInternetAvailable(context)) {
            Helper.showDialog(
                activity, getString(R.string.no_internet_connection),
                getString(R.string.need_internet_connection_for_this_action), null
            )
            return
        }
        val (canCall, mess) = ApiRateLimiter.canMakeRequest(
            requireContext(),
            minLimit,
            hourLimit,
            dayLimit
        )
        if (!canCall) {
            Helper.showDialog(
                requireActivity(),
                getString(R.string.request_limit_reached),
                mess,
                null
            )
            return
        }
        // Dropping the cached entry is what makes the retry regenerate; without it,
        // generateContent would return the same cached text again.
        FileCache.clearData(requireContext(), prompt)
        updateData()
    }

    private fun updateData() {
        // The coroutine runs in the fragment's lifecycle scope. The main layout stays hidden
        // behind the shimmer until the suspend call returns, then the two swap.
        lifecycleScope.launch {
            binding?.titleTextView?.text = itemTitle
            binding?.shimmerViewContainer?.isVisible = true
            binding?.shimmerViewContainer?.startShimmer()
            binding?.mainLayout?.isVisible = false
            val generatedContent = generateContent(prompt)
            // Html.fromHtml renders the bold and br tags that cleanUpAndFormat produces; on
            // failure it renders the error message instead.
            binding?.description?.text = Html.fromHtml(generatedContent)

            binding?.mainLayout?.isVisible = true
            binding?.shimmerViewContainer?.stopShimmer()
            binding?.shimmerViewContainer?.isVisible = false
        }

    }

    private suspend fun generateContent(query: String): String {
        // A cached answer for the same prompt skips the request
        context?.let {
            // A cache hit enables save and returns at once, without recording a request against
            // the rate limits.
            FileCache.getData(it, query, cacheExpireTimeout)?.let {
                binding?.saveButton?.isEnabled = true
                generatedData = it
                return it
            }
        }
        // The request is counted before the call is made, so a failed call still uses up quota.
        ApiRateLimiter.recordRequest(context, minLimit, hourLimit, dayLimit)
        val (success, result) = componentBox.getAIManager().generateContent(query)
        return if (success) {
            binding?.saveButton?.isEnabled = true
            val data = result.cleanUpAndFormat()
            generatedData = data
            FileCache.saveData(requireContext(), query, data)
            data
        } else {
            // On failure, save is disabled and the returned text is a readable error message
            // rather than content.
            binding?.saveButton?.isEnabled = false
            generatedData = null
            AIManager.clarifyErrorMessage(requireContext(), result)
        }
    }


    private fun save() {
        if (generatedData == null) {
            Helper.showDialog(
                requireActivity(),
                null,
                getString(R.string.data_not_generated_yet),
                null
            )
            return
        }
        lifecycleScope.launch {
            val dictItem = DictItem()
            dictItem.id = -1
            dictItem.title = itemTitle
            dictItem.description =
                generatedData + getString(R.string.data_generated_using_ai)
            dictItem.lang = itemCategory
            val exists: Int = db?.itemExists(dictItem) ?: 0
            // A result above -1 is treated as the id of an existing item: only a toast is shown,
            // nothing is written, and the dialog stays open.
            if (exists > -1) {
                dictItem.id = exists
                Toast.makeText(
                    context,
                    R.string.edit_dialog_alert_dialog_word_exists_message,
                    Toast.LENGTH_SHORT
                ).show()
            } else if (db?.addItem(dictItem) == true) {
                Toast.makeText(context, R.string.edit_dialog_message_added, Toast.LENGTH_SHORT)
                    .show()
                // After a successful add, a search for the title is sent and the description is
                // opened before the dialog closes.
                componentBox?.sendProcess(Action.SearchWord(itemTitle))
                componentBox?.showDescription(dictItem.id, fragmentId)
                dismiss()
            } else {
                Toast.makeText(context, R.string.error_occurs, Toast.LENGTH_SHORT).show()
            }
        }
    }




    private fun share() {
        if (generatedData == null) {
            Helper.showDialog(
                requireActivity(),
                null,
                getString(R.string.data_not_generated_yet),
                null
            )
            return
        }
        // Converting to Spanned and back to a string strips the HTML tags, so plain text is
        // shared.
        Helper.share(Html.fromHtml(generatedData).toString(), requireActivity())
    }


    private fun showMoreDetails() {
        Timber.v("showMoreDetails 1")
        val menu = binding?.moreDetailsButton?.let { PopupMenu(requireContext(), it) }
        menu?.inflate(R.menu.ai_more_details2_menu)
        // Every branch returns true, so each menu click counts as handled, even for unknown ids.
        menu?.setOnMenuItemClickListener { item ->
            when (item?.itemId) {
                R.id.retry -> {
                    retry()
                    true
                }

                R.id.privacy_terms -> {
                    showPrivacyTerms()
                    true
                }

                else -> true
            }
        }
        Timber.v("showMoreDetails $menu")
        menu?.show()
    }

    private fun showPrivacyTerms() {
        val context = requireContext()
        AIDialog.showPrivacyTerms(context)
    }

    private fun makeSuggestion() {
        Helper.contact(requireActivity(), " (" + getString(R.string.ai_assistant) + ")")
    }


}

/**
 * Turns markdown-like AI output into simple HTML. "###" is removed before "##"; in the other
 * order, "###" would leave a stray "#". The bold match is non-greedy and "." stops at a newline,
 * so each bold span stays within one line. Newlines become br last. For example, "### Tip\n**run**
 * fast" becomes " Tip<br><b>run</b> fast".
 */
fun String.cleanUpAndFormat(): String {
    return this.replace("###", "")
        .replace("##", "")
        .replace("""\*\*(.*?)\*\*""".toRegex()) {
            "<b>${it.groupValues[1]}</b>"
        }
        .replace("\n", "<br>")
}
