/*
 * A full-screen dialog fragment adds a new dictionary entry or edits an existing one, depending on
 * the action type passed to newInstance. onCreate reads the arguments, loads the entry from the
 * database for updates and works out the entry's language. onCreateDialog builds the view and
 * sends the main buttons through onClick. Save goes to add() or update(), which write through
 * DatabaseHelper and report to the listener that was set. remove() and restore() delete a
 * user-added entry or a user edit after confirmation. The description field holds HTML-like tags,
 * typed by hand, inserted by the formatting buttons or filled by an AI request whose answers are
 * cached per prompt.
 */
package com.bravolor.mainmodel.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravolor.mainmodel.fb.AnalyticHelper
import com.bravolor.mainmodel.helper.CategoryItem
import com.bravolor.mainmodel.helper.ComponentBox
import com.bravolor.mainmodel.helper.Configuration
import com.bravolor.mainmodel.helper.DatabaseHelper
import com.bravolor.mainmodel.helper.DictItem
import com.bravolor.mainmodel.helper.Helper
import com.bravolor.mainmodel.others.CategorySelectorAdapter
import com.bravolor.mainmodel.others.CategorySelectorAdapter.Item
import com.bravolor.mainmodel.screen.ai.clarifyErrorMessage
import com.bravolor.mainmodel.screen.training.listening.cleanUpAndFormat
import com.bravolor.mainmodel.thirdparty.FlagKit
import com.bravolor.mainmodel.utilities.AIManager
import com.bravolor.mainmodel.utilities.ApiRateLimiter
import com.bravolor.mainmodel.utilities.FileCache
import com.bravolor.mainmodel.utilities.SinglePrompt
import com.bravolor.model.R
import com.bravolor.model.databinding.EditManagerBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import ja.lingo.readers.dsl.DslConverter
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.Locale

@Suppress("DEPRECATION")
class EditManagerKt : DialogFragment(), View.OnClickListener {
    private lateinit var binding: EditManagerBinding
    /**
     * Database id of the entry to edit. onCreate only uses it when actionType is UPDATE.
     */
    private var itemId: Int = 0
    private var itemTitle: String? = null
    /**
     * Language index passed by the caller for new entries. A value below 0 falls back to language
     * 0 in onCreate.
     */
    private var itemLangType = 0
    /**
     * Working language of the entry: 0 is the first configured language and 1 is the second. It
     * reaches the database when add() stores a new entry, or when update() finds itemLangChanged
     * set on a user-added entry.
     */
    private var itemLang = 0
    /**
     * Becomes true once the user picks a different language in the popup. After re-creation it
     * tells onCreate to prefer the saved language over the stored or passed one.
     */
    private var itemLangChanged = false
    private var actionType: ACTION_TYPE? = null
    private var addListener: AddDialogListener? = null
    private var editListener: EditDialogListener? = null
    private lateinit var db: DatabaseHelper
    internal lateinit var componentBox: ComponentBox
    /**
     * Entry loaded in onCreate for UPDATE. It stays null for ADD, so code that runs in both modes
     * reaches it through safe calls.
     */
    private var dictItem: DictItem? = null
    /**
     * Category confirmed in the selector, or null until one is confirmed. A category created in
     * the selector is not in the database yet; add() or update() stores it on save.
     */
    private var selectedCategory: Item? = null

    companion object {
        private const val BOLD = "<b>Bold</b><br><br>"
        private const val ITALIT = "<i>Italic</i><br><br>"
        private const val UNDERLINE = "<u>Underline</u><br><br>"
        private const val STRIKETHROUGH = "<s>Strikethrough</s><br><br>"
        private const val BULLET = "<ul><li>asdfg</li></ul>"
        private const val QUOTE = "<blockquote>Quote</blockquote>"
        private const val LINK = "<a href=\"https://github.com/mthli/Knife\">Link</a><br><br>"
        private const val EXAMPLE =
            "$BOLD$ITALIT$UNDERLINE$STRIKETHROUGH$BULLET$QUOTE$LINK"

        const val KEY_ID = "item_edit_key_id"
        const val KEY_TITLE = "item_edit_key_title"
        const val KEY_ACTION_TYPE = "item_edit_key_action_type"
        const val KEY_LANG_TYPE = "item_edit_key_lang_type"
        const val KEY_LANG_ID = "item_edit_lang_id"
        const val KEY_LANG_CHANGED = "item_edit_lang_id_changed"
        /**
         * Everything needed to rebuild the dialog goes into the arguments bundle, so the system
         * can re-create the fragment. The action is stored by enum name and parsed back with
         * valueOf in onCreate.
         */
        fun newInstance(
            itemId: Int, title: String?, langType: Int, actionType: ACTION_TYPE
        ) = EditManagerKt().apply {
            arguments = Bundle().apply {
                putInt(KEY_ID, itemId)
                putString(KEY_TITLE, title)
                putString(KEY_ACTION_TYPE, actionType.toString())
                putInt(KEY_LANG_TYPE, langType)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            itemId = getInt(KEY_ID)
            // If the action string is missing, the fallback is ADD. A name that matches no
            // constant would make valueOf throw.
            actionType = ACTION_TYPE.valueOf(getString(KEY_ACTION_TYPE, ACTION_TYPE.ADD.toString()))
            itemTitle = getString(KEY_TITLE)
            itemLangType = getInt(KEY_LANG_TYPE)
        }

        // This cast needs the host activity to implement ComponentBox. Otherwise it throws
        // ClassCastException.
        componentBox = requireActivity() as ComponentBox
        db = DatabaseHelper.newInstance(activity, null)
        // The flag exists only after re-creation. On first creation savedInstanceState is null, so
        // it starts false.
        itemLangChanged = savedInstanceState?.getBoolean(KEY_LANG_CHANGED) ?: false

        // Language priority: a language the user changed before re-creation wins, then the stored
        // entry's language for UPDATE, then the caller's langType. For example, ADD with langType
        // -1 and no saved state gives itemLang 0, and the same with langType 1 gives 1.
        if (actionType == ACTION_TYPE.UPDATE) {
            dictItem = db.getItem(itemId, false, false)
            itemLang = if (itemLangChanged) savedInstanceState?.getInt(KEY_LANG_ID) ?: 0 else dictItem?.lang ?: 0
        } else {
            itemLang = if (itemLangChanged) savedInstanceState?.getInt(KEY_LANG_ID) ?: 0 else (if (itemLangType > -1) itemLangType else 0)
        }

        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.EDIT_MANAGER, AnalyticHelper.ACTION.LAUNCH, context)
    }

    /**
     * binding is assigned here, so onClick and the formatting listeners only work once this has
     * run. The view is rebuilt each time the dialog is created.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = activity?.layoutInflater ?: LayoutInflater.from(context)
        binding = EditManagerBinding.inflate(inflater)
        val view = binding.root
        binding.removeButton.setOnClickListener(this)
        binding.restoreButton.setOnClickListener(this)
        binding.saveButton.setOnClickListener(this)
        binding.categoryLayout.setOnClickListener(this)
        binding.generateWithAiButton.setOnClickListener(this)

        val categoryMode = Configuration.isCategoryModeEnabled(requireContext())
        binding.categoryLayout.visibility = if (categoryMode) View.VISIBLE else View.GONE
        // itemTitle fills the title field, but the title row is hidden below for UPDATE, so only
        // ADD shows it.
        binding.titleEditText.setText(itemTitle ?: "")
        binding.languageLayout.visibility = if (Configuration.isTwoLanguageSupport(requireContext())) View.VISIBLE else View.GONE
        binding.languageLayout.setOnClickListener(this)
        if (Configuration.isTwoLanguageSupport(requireContext())) {
            // The label shows the second language's short name when itemLang is 1, and the first
            // language's for any other value.
            binding.languageText.setText(if (itemLang == 1) Configuration.getToolbarLangTypeShortName2(requireContext()) else Configuration.getToolbarLangTypeShortName1(requireContext()))
        }
        binding.titleLayout.visibility = if (actionType == ACTION_TYPE.UPDATE) View.GONE else View.VISIBLE
        binding.dialogTitle.setText(if (actionType == ACTION_TYPE.UPDATE) R.string.edit_dialog_title_edit else R.string.edit_dialog_title_new)
        // For UPDATE the field starts with the text from itemDescription(). update() later
        // compares the edited text against that same value to detect a change.
        binding.descriptionEditText.setText(if (actionType == ACTION_TYPE.UPDATE) itemDescription() else "")
        val generateWithAi = componentBox.remoteConfigHelper().getBoolean("ai_generate_on_adding_word")
        binding.generateWithAiButton.visibility = if (generateWithAi) View.VISIBLE else View.GONE
        setupBold(binding.bold)
        setupItalic(binding.italic)
        setupUnderline(binding.underline)
        setupLink(binding.link)
        setupInfo(binding.info)

        // Restore appears only for entries with a user edit, and Remove only for user-added
        // entries; restore() and remove() check the same flags again. The category row is disabled
        // for entries that were not added by the user.
        if (actionType == ACTION_TYPE.UPDATE) {
            binding.restoreButton.visibility = if (dictItem?.isEdited == true) View.VISIBLE else View.GONE
            binding.removeButton.visibility = if (dictItem?.isAdded == true) View.VISIBLE else View.GONE
            if (Configuration.isCategoryModeEnabled(requireContext())) binding.categoryText.setText(dictItem?.categoryItem?.title)
            if (dictItem?.isAdded != true) binding.categoryLayout.isEnabled = false
        } else {
            binding.restoreButton.visibility = View.GONE
            binding.removeButton.visibility = View.GONE
        }

        binding.descriptionEditText.clearFocus()
        binding.titleEditText.clearFocus()

        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(true)
        // The layout is set after setContentView so the window fills the whole screen.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        return dialog
    }

    /**
     * Only the language choice is saved here. onCreate rebuilds the other fields from the
     * arguments and the database.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_LANG_ID, itemLang)
        outState.putBoolean(KEY_LANG_CHANGED, itemLangChanged)
    }

    /**
     * Ids are compared against binding views, so this depends on onCreateDialog having run. A null
     * view matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            binding.languageLayout.id -> showLangPopup()
            binding.saveButton.id -> save()
            binding.categoryLayout.id -> showCategoryList()
            binding.removeButton.id -> remove()
            binding.restoreButton.id -> restore()
            binding.generateWithAiButton.id -> generateData()
        }
    }

    /**
     * Opens a picker of the root categories with a search field and a create button. The choice is
     * applied only when the picker's save button is pressed. If nothing is selected then,
     * selectedCategory is cleared and the prompt text comes back.
     */
    private fun showCategoryList() {
        // Returns early when the fragment is detached, because requireContext() below would throw.
        if (context == null) return

        val catList = db.getCategories(CategoryItem.root())
        val adapter = CategorySelectorAdapter()

        val dialog = MaterialAlertDialogBuilder(requireContext()).apply {
            setTitle("Select category or create")
            setPositiveButton(R.string.save) { _, _ ->
                if (adapter.selectedItem != null) {
                    selectedCategory = adapter.selectedItem
                    binding.categoryText.setText(adapter.selectedItem?.title)
                } else {
                    selectedCategory = null
                    binding.categoryText.setText(R.string.select_category_or_create)
                }
            }
        }

        val view = layoutInflater.inflate(R.layout.category_selector, null)
        dialog.setView(view)

        val alertDialog = dialog.create()

        val searchEdit: EditText = view.findViewById(R.id.search_bar)
        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
        val searchLayout: View = view.findViewById(R.id.category_layout)
        val addButton: Button = view.findViewById(R.id.create_category)

        searchEdit.addTextChangedListener(CategoryFilterWatcher(catList, adapter, searchLayout))
        // Creating a category replaces the list with one new Item titled by the search text, with
        // id 0 and true as its third argument, and selects it. An empty search text still creates
        // an item with an empty title. The search field is cleared first because setText fires the
        // text watcher right away. Whatever the watcher does to the list therefore happens before
        // the one-item list is set.
        addButton.setOnClickListener {
            val arr = ArrayList<Item>()
            val item = Item(0, searchEdit.text.toString(), true)
            arr.add(item)
            searchEdit.setText("")
            adapter.setSelectedPosition(item)
            adapter.setArrayList(arr)
            adapter.notifyDataSetChanged()
        }

        // Loaded categories keep their database ids and get false as the third argument.
        val cats = ArrayList<Item>()
        catList.forEach {
            cats.add(Item(it.id, it.title, false))
        }

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        adapter.setArrayList(cats)
        recyclerView.adapter = adapter

        alertDialog.show()
    }

    /**
     * This only dispatches. Field validation lives in add(); update() only checks that the
     * description is not blank.
     */
    private fun save() {
        if (actionType == ACTION_TYPE.UPDATE) {
            update()
        } else {
            add()
        }
    }

    /**
     * Builds an AI prompt for the entry's word and puts the answer into the description. The cache
     * is checked first, and a cache hit records nothing with the rate limiter. Otherwise
     * AIManager.checkAvailability decides, and a request is sent only when it returns true.
     */
    private fun generateData() {
        // UPDATE uses the stored title, because the title field is hidden then. ADD uses the typed
        // title, trimmed.
        val word = if (actionType == ACTION_TYPE.UPDATE) dictItem?.title ?: "" else binding.titleEditText.text.toString().trim()

        if (word.equals("", true)) {
            binding.titleEditText.requestFocus()
            binding.titleEditText.error = getString(R.string.action_empty_field_error)
        } else {
            // Rate limits and cache lifetime are read from remote config on every call, not kept
            // in the dialog.
            val minuteLimit = componentBox.remoteConfigHelper().getLong("ai_rate_minute_limit").toInt()
            val hourLimit = componentBox.remoteConfigHelper().getLong("ai_rate_hour_limit").toInt()
            val dayLimit = componentBox.remoteConfigHelper().getLong("ai_rate_day_limit").toInt()
            val cacheTime = componentBox.remoteConfigHelper().getLong("ai_cache_expire_time")
            var prompt: String

            val lang1 = Locale(Configuration.getFirstLanguageCode(requireContext())).getDisplayLanguage(Locale.ENGLISH)
            val lang2 = Locale(Configuration.getSecondLanguageCode(requireContext())).getDisplayLanguage(Locale.ENGLISH)
            // ai_single_prompt holds JSON that Gson maps to SinglePrompt. If parsing yields null,
            // the prompt is empty.
            prompt = Gson().fromJson(
                componentBox.remoteConfigHelper().getString("ai_single_prompt"),
                SinglePrompt::class.java
            )?.prompt ?: ""
            // %w% becomes the word. With two languages, itemLang decides the order: for itemLang
            // 0, %l1% becomes the second language and %l2% the first; for 1 it is the reverse.
            // With one language, both take the first. For example, with English first and German
            // second, itemLang 0 gives %l1% German and %l2% English.
            prompt = prompt.replace("%w%", word)
            prompt = if (Configuration.isTwoLanguageSupport(requireContext())) {
                if (itemLang == 0) {
                    prompt.replace("%l2%", lang1).replace("%l1%", lang2)
                } else {
                    prompt.replace("%l1%", lang1).replace("%l2%", lang2)
                }
            } else {
                prompt.replace("%l1%", lang1).replace("%l2%", lang1)
            }
            Timber.v("aidebug: $prompt")

            // The whole prompt text is the cache key, so a different word, language order or
            // template misses the cache. cacheTime is the expiry handed to FileCache.
            val str = FileCache.getData(requireContext(), prompt, cacheTime)

            // Cached text was stored already cleaned and with the AI note appended, so it goes
            // into the field unchanged. The button and progress bar are reset here even though no
            // request ran.
            if (str != null) {
                Timber.v("aidebug:cachedData: $str")
                replaceItemDescriptionEditText(str)
                binding.generateWithAiButton.isEnabled = true
                binding.progressBar.visibility = View.GONE
            } else {
                // The lambda turns each Availability value into a message: a sign-in prompt that
                // uses ResultAvailabilityCallback, an offline notice, or the limit text from
                // RequestLimitReached. NoCache shows nothing.
                if (AIManager.checkAvailability(requireContext(), prompt, minuteLimit, hourLimit, dayLimit) {
                        when (it) {
                            AIManager.Availability.NoAuthentication -> {
                                Helper.showDialog(
                                    activity,
                                    getString(R.string.sign_in_required_title),
                                    getString(R.string.sign_in_required_message),
                                    ResultAvailabilityCallback(this)
                                )
                            }
                            AIManager.Availability.NoCache -> {}
                            AIManager.Availability.NoInternet -> {
                                Helper.showDialog(
                                    activity,
                                    getString(R.string.no_internet_connection),
                                    getString(R.string.need_internet_connection_for_this_action),
                                    null
                                )
                            }
                            is AIManager.Availability.RequestLimitReached -> {
                                Helper.showDialog(
                                    activity,
                                    getString(R.string.request_limit_reached),
                                    it.limitExceeded,
                                    null
                                )
                            }
                        }
                    }) {
                    // The button is disabled before launching, and both result branches below
                    // enable it again and hide the progress bar. This stops repeated taps while a
                    // request is running.
                    binding.progressBar.visibility = View.VISIBLE
                    binding.generateWithAiButton.isEnabled = false

                    // lifecycleScope cancels the coroutine if the fragment's lifecycle ends before
                    // the answer arrives. recordRequest runs before sending, so failed requests
                    // also count against the limits.
                    lifecycleScope.launch {
                        ApiRateLimiter.recordRequest(requireContext(), minuteLimit, hourLimit, dayLimit)

                        // generateContent returns a pair. first tells whether it succeeded; second
                        // holds the generated text, or on failure the error that
                        // clarifyErrorMessage turns into the dialog message.
                        return@launch componentBox.getAIManager().generateContent(prompt).run {
                            if (!first) {
                                val errorMessage = AIManager.clarifyErrorMessage(requireContext(), second)
                                Helper.showDialog(
                                    requireActivity(),
                                    null,
                                    errorMessage,
                                    null
                                )

                                binding.generateWithAiButton.isEnabled = true
                                binding.progressBar.visibility = View.GONE
                            } else {
                                // The text is cleaned and formatted and the AI note string is
                                // appended. The result is cached under the prompt before it fills
                                // the field, so the same prompt within cacheTime is served from
                                // the cache next time.
                                second.cleanUpAndFormat().plus(getString(R.string.data_generated_using_ai)).run {
                                    FileCache.saveData(requireContext(), prompt, this)
                                    replaceItemDescriptionEditText(this)
                                }

                                binding.generateWithAiButton.isEnabled = true
                                binding.progressBar.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the soft keyboard for both fields and clears their focus. It runs before add() writes
     * and before generated text replaces the description.
     */
    private fun hideKeyboard() {
        (requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).run {
            hideSoftInputFromWindow(binding.titleEditText.windowToken, 0)
            binding.titleEditText.clearFocus()
            hideSoftInputFromWindow(binding.descriptionEditText.windowToken, 0)
            binding.descriptionEditText.clearFocus()
        }
    }

    /**
     * Checks run in order: title, description, then category. The first failure marks that field
     * and stops. A title that already exists is reported through addListener.itemExists, whose
     * callback closes the dialog only when it receives true. This means the selected category when
     * categories are on, or the whole dictionary otherwise.
     */
    private fun add() {
        if (binding.titleEditText.text.toString().trim().equals("", true)) {
            binding.titleEditText.requestFocus()
            binding.titleEditText.error = getString(R.string.action_empty_field_error)
            return
        }
        if (binding.descriptionEditText.text.toString().trim().equals("", true)) {
            binding.descriptionEditText.requestFocus()
            binding.descriptionEditText.error = getString(R.string.action_empty_field_error)
            return
        }
        // In category mode a category must be picked. The error is shown on categoryText.
        if (Configuration.isCategoryModeEnabled(requireContext()) && selectedCategory == null) {
            binding.categoryText.requestFocus()
            binding.categoryText.error = getString(R.string.action_empty_field_error)
            return
        }
        hideKeyboard()

        val categoryId: Int
        val categoryItem: DictItem?
        if (Configuration.isCategoryModeEnabled(requireContext())) {
            // An existing category is checked for an entry with the same title. categoryItemExists
            // returns -1 when there is none, otherwise the match's id, which is passed on in an
            // otherwise empty DictItem. A category created in the picker skips this check and is
            // stored first, so the id returned by addCategory can be used.
            if (selectedCategory?.isNew != true) {
                categoryId = selectedCategory!!.id
                db.categoryItemExists(binding.titleEditText.text.toString(), categoryId).run {
                    if (this != -1) {
                        DictItem().apply {
                            id = this@run
                        }.also {
                            addListener?.itemExists(it) { action -> if (action) dismiss() }
                        }
                        return
                    }
                }
            } else {
                categoryId = CategoryItem().apply {
                    id = selectedCategory!!.id
                    title = selectedCategory!!.title
                }.run {
                    db.addCategory(this)
                }
            }
            // The title is stored as typed. Only the emptiness check trims it, while the
            // description is stored trimmed.
            categoryItem = DictItem().apply {
                id = -1
                title = binding.titleEditText.text.toString()
                description = binding.descriptionEditText.text.toString().trim()
                lang = itemLang
            }

            // The && means updateItemCategory runs only after addItem returns true. The count
            // refresh, toast, listener call and dismiss need both calls to succeed; otherwise the
            // error toast shows and the dialog stays open.
            if (db.addItem(categoryItem) && db.updateItemCategory(categoryItem.id, categoryId)) {
                db.updateCategoryItemCount(categoryId)
                Toast.makeText(requireContext(), R.string.edit_dialog_message_added, Toast.LENGTH_SHORT).show()
                addListener?.itemAdded(categoryItem)
                AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.EDIT, AnalyticHelper.ACTION.ADDED, requireContext())
                dismiss()
            } else {
                Toast.makeText(requireContext(), R.string.error_occurs, Toast.LENGTH_SHORT).show()
            }
        } else {
            categoryItem = DictItem().apply {
                id = -1
                title = binding.titleEditText.text.toString()
                description = binding.descriptionEditText.text.toString().trim()
                lang = itemLang
            }

            // itemExists returns an id above -1 when a match exists. A RuntimeException from the
            // lookup closes the dialog without adding anything and without a message.
            val dictId = try {
                db.itemExists(categoryItem)
            } catch (e: RuntimeException) {
                dismiss()
                return
            }

            if (dictId <= -1) {
                if (db.addItem(categoryItem)) {
                    Toast.makeText(requireContext(), R.string.edit_dialog_message_added, Toast.LENGTH_SHORT).show()
                    addListener?.itemAdded(categoryItem)
                    AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.EDIT, AnalyticHelper.ACTION.ADDED, requireContext())
                    dismiss()
                } else {
                    Toast.makeText(requireContext(), R.string.error_occurs, Toast.LENGTH_SHORT).show()
                }
            } else {
                // The match's id is copied onto the draft, so the listener gets the existing
                // entry's id together with the typed title and description.
                categoryItem.id = dictId
                addListener?.itemExists(categoryItem) { action -> if (action) dismiss() }
            }
        }
    }

    /**
     * A user-added entry first takes the category and language picked in its pickers. The
     * description is written only when it changed and is not blank. Otherwise the dialog just
     * closes. An entry that already has an edit is updated in place. Otherwise a first edit is
     * added for it.
     */
    private fun update() {
        // The text is read untrimmed. The change test compares the raw text with the loaded
        // description, and only the blank test trims it.
        val newText = binding.descriptionEditText.text.toString()
        // Category changes apply only to user-added entries with a confirmed pick. They run before
        // the description check, so they are stored even when the dialog then just closes.
        if (dictItem?.isAdded == true && selectedCategory != null) {
            // A newly created category is stored first, as in add().
            val categoryId = if (selectedCategory?.isNew != true) selectedCategory!!.id else CategoryItem().apply {
                id = selectedCategory!!.id
                title = selectedCategory!!.title
            }.run { db.addCategory(this) }
            // Two counts are refreshed: the new category's, and the old one's through
            // dictItem.categoryItem, which still holds the category loaded in onCreate.
            if (db.updateItemCategory(dictItem!!.id, categoryId)) {
                db.updateCategoryItemCount(categoryId)
                dictItem?.categoryItem?.let { db.updateCategoryItemCount(it.id) }
            }
        }
        // The language is written only for user-added entries, and only when the user changed it
        // in the popup.
        if (dictItem?.isAdded == true && itemLangChanged) db.updateAddedItemLang(dictItem!!.id, itemLang)
        // For example, loaded text "cat" and field text "cat " differ, so the edit is saved. A
        // field holding only spaces is never saved.
        if (itemDescription() != newText && newText.trim().isNotEmpty()) {
            if (dictItem?.isEdited == true) {
                if (db.updateEditedItem(dictItem!!, newText)) {
                    Toast.makeText(requireContext(), R.string.edit_dialog_message_updated, Toast.LENGTH_SHORT).show()
                    editListener?.itemUpdated(dictItem!!)
                    AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.EDIT, AnalyticHelper.ACTION.UPDATED, requireContext())
                }
            } else {
                if (db.addEditedItem(dictItem, newText, -1)) {
                    Toast.makeText(requireContext(), R.string.edit_dialog_message_edited, Toast.LENGTH_SHORT).show()
                    editListener?.itemEdited(dictItem!!)
                    AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.EDIT, AnalyticHelper.ACTION.EDITED, requireContext())
                }
            }
            // The dialog closes whichever way the write went. Only a successful write shows a
            // toast or calls editListener. Afterwards ComponentBox is asked to show the entry's
            // description if it is not already open.
            dismiss()
            componentBox.showDescriptionIfNotOpened(dictItem!!.id)
        } else {
            dismiss()
        }
    }

    /**
     * For ADD the generated text overwrites the field. For UPDATE the user chooses. Replace
     * overwrites. Append puts the new text first, then br tags around a dashed separator line,
     * then the old text. Dismissing the chooser leaves the field unchanged.
     */
    private fun replaceItemDescriptionEditText(text: String) {
        hideKeyboard()
        if (actionType == ACTION_TYPE.ADD) {
            binding.descriptionEditText.setText(text)
        } else {
            MaterialAlertDialogBuilder(requireContext()).apply {
                setTitle(R.string.update_description)
                setMessage(R.string.replace_or_append)
                setPositiveButton(R.string.replace) { _, _ ->
                    binding.descriptionEditText.setText(text)
                }
                setNegativeButton(R.string.append) { _, _ ->
                    binding.descriptionEditText.setText("$text<br/>------------<br/>${binding.descriptionEditText.text}")
                }
                show()
            }
        }
    }

    /**
     * Only user-added entries can be deleted; any other entry just closes the dialog. After
     * confirmation the entry is removed, and in category mode its category's count is refreshed.
     * The dialog closes after a success or a failure of the removal.
     */
    private fun remove() {
        if (dictItem == null) {
            dismiss()
            return
        }

        if (dictItem?.isAdded == true) {
            Helper.promptConfirmationDialog(
                R.string.action_confirmation_dialog_message,
                0,
                requireContext(),
                true,
                false
            ) { _, _ ->
                if (db.removeAddedItem(dictItem!!.id)) {
                    if (Configuration.isCategoryModeEnabled(requireContext())) {
                        db.updateCategoryItemCount(dictItem!!.categoryItem.id)
                    }
                    Toast.makeText(
                        requireContext(),
                        R.string.edit_dialog_message_deleted,
                        Toast.LENGTH_SHORT
                    ).show()
                    editListener?.itemDeleted1(dictItem!!.id)
                    AnalyticHelper.logEvent(
                        AnalyticHelper.CATEGORY.EDIT,
                        AnalyticHelper.ACTION.DELETED,
                        requireContext()
                    )
                } else {
                    Toast.makeText(requireContext(), R.string.error_occurs, Toast.LENGTH_SHORT).show()
                }
                dismiss()
            }
        } else {
            dismiss()
        }
    }

    /**
     * Deletes the user's edit of the entry. Only entries with an edit get the confirmation prompt.
     * The listener receives the same dictItem object, which still holds the values loaded in
     * onCreate.
     */
    private fun restore() {
        if (dictItem == null) {
            dismiss()
            return
        }

        if (dictItem?.isEdited == true) {
            Helper.promptConfirmationDialog(
                R.string.are_you_sure,
                0,
                requireContext(),
                true,
                false
            ) { _, _ ->
                if (db.removeEditedItem(dictItem!!.id)) {
                    Toast.makeText(
                        requireContext(),
                        R.string.edit_dialog_message_restored,
                        Toast.LENGTH_SHORT
                    ).show()
                    editListener?.itemRestored(dictItem!!)
                    AnalyticHelper.logEvent(
                        AnalyticHelper.CATEGORY.EDIT,
                        AnalyticHelper.ACTION.RESTORED,
                        requireContext()
                    )
                } else {
                    Toast.makeText(requireContext(), R.string.error_occurs, Toast.LENGTH_SHORT).show()
                }
                dismiss()
            }
        } else {
            dismiss()
        }
    }

    /**
     * Only original entries, neither edited nor added, go through the compressed path when
     * compression is on. Their body is decompressed and passed with the title to
     * DslConverter.convertBody. If decompression throws or returns null, the string "error" goes
     * to the converter instead. All other cases decode the bytes with the platform default
     * charset, and a missing entry or body gives an empty string.
     */
    private fun itemDescription(): String {
        return if (Configuration.isUsingCompressing(requireActivity()) && dictItem?.isEdited == false && dictItem?.isAdded == false) {
            try {
                Helper.decompress(dictItem?.body)!!
            } catch (e: Exception) {
                e.printStackTrace()
                "error"
            }.run {
                DslConverter(requireContext()).convertBody(dictItem?.title, this)
            }
        } else {
            String(dictItem?.body ?: ByteArray(0))
        }
    }

    /**
     * Menu item 0 is relabelled with the first language and item 1 with the second, each with its
     * country flag. Picking sr_lang_1 sets language 0 and any other item sets 1. itemLangChanged
     * becomes true only when the choice differs, and it stays true even after a later pick back to
     * the original.
     */
    private fun showLangPopup() {
        val popupMenu = PopupMenu(requireActivity(), binding.languageLayout)
        popupMenu.menuInflater.inflate(R.menu.speech_recognize_menu, popupMenu.menu)

        popupMenu.menu.getItem(0)?.run {
            title = Configuration.getFirstLanguageTitle(requireContext())
            icon =
                FlagKit.drawableWithFlag(requireContext(), Configuration.getFirstLanguageCountryCode(requireContext()))
        }
        popupMenu.menu.getItem(1)?.run {
            title = Configuration.getSecondLanguageTitle(requireContext())
            icon =
                FlagKit.drawableWithFlag(requireContext(), Configuration.getSecondLanguageCountryCode(requireContext()))
        }

        Helper.setForceShowIcon(popupMenu)
        popupMenu.setOnMenuItemClickListener { item ->
            val lang: Int
            if (item.itemId == R.id.sr_lang_1) {
                lang = 0
                binding.languageText.setText(Configuration.getToolbarLangTypeShortName1(requireContext()))
            } else {
                lang = 1
                binding.languageText.setText(Configuration.getToolbarLangTypeShortName2(requireContext()))
            }
            if (itemLang != lang) {
                itemLangChanged = true
            }
            itemLang = lang
            popupMenu.dismiss()
            false
        }
        popupMenu.show()
    }

    /**
     * A tap wraps the selection in b tags as plain text. A long press only shows a hint toast.
     */
    private fun setupBold(view: View) {
        (view as ImageButton).run {
            setOnClickListener(View.OnClickListener() {
                // The selection can run backwards, so min and max put the bounds in order before
                // slicing. With no selection, the empty tags go in at the cursor.
                val selectionStart = minOf(binding.descriptionEditText.selectionStart, binding.descriptionEditText.selectionEnd)
                val selectionEnd = maxOf(binding.descriptionEditText.selectionStart, binding.descriptionEditText.selectionEnd)
                val d = "<b>${binding.descriptionEditText.text.subSequence(selectionStart, selectionEnd)}</b>"
                try {
                    StringBuilder(binding.descriptionEditText.text).apply {
                        delete(selectionStart, selectionEnd)
                        insert(selectionStart, d)
                    }.run {
                        // setText writes the plain string, so the tags stay as visible characters
                        // rather than styling.
                        binding.descriptionEditText.setText(this.toString())
                        // 7 is the length of the opening tag plus the closing tag, so the cursor
                        // lands just after the closing tag. Example: "hello world" with 0..5
                        // selected becomes "<b>hello</b> world", and the cursor goes to 5 + 7 =
                        // 12, just past the closing tag. The position is capped at the text
                        // length.
                        binding.descriptionEditText.setSelection(
                            (selectionEnd + 7).coerceAtMost(
                                length
                            )
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
            setOnLongClickListener {
                Toast.makeText(requireActivity(), R.string.toast_bold, Toast.LENGTH_SHORT).show()
                true
            }
        }
    }

    /**
     * Works like setupBold, with u tags, whose opening and closing tags also add up to 7
     * characters.
     */
    private fun setupUnderline(view: View) {
        (view as ImageButton).run {
            setOnClickListener(View.OnClickListener() {
                val selectionStart = minOf(binding.descriptionEditText.selectionStart, binding.descriptionEditText.selectionEnd)
                val selectionEnd = maxOf(binding.descriptionEditText.selectionStart, binding.descriptionEditText.selectionEnd)
                val dd = "<u>${binding.descriptionEditText.text.subSequence(selectionStart, selectionEnd)}</u>"
                try {
                    StringBuilder(binding.descriptionEditText.text).apply {
                        delete(selectionStart, selectionEnd)
                        insert(selectionStart, dd)
                    }.run {
                        binding.descriptionEditText.setText(this.toString())
                        binding.descriptionEditText.setSelection(
                            (selectionEnd + 7).coerceAtMost(
                                length
                            )
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
            setOnLongClickListener {
                Toast.makeText(requireActivity(), R.string.toast_underline, Toast.LENGTH_SHORT)
                    .show()
                true
            }
        }
    }

    /**
     * Works like setupBold, with i tags. The same offset of 7 places the cursor after the closing
     * tag.
     */
    private fun setupItalic(view: View) {
        (view as ImageButton).run {
            setOnClickListener(View.OnClickListener {
                val selectionStart = minOf(binding.descriptionEditText.selectionStart, binding.descriptionEditText.selectionEnd)
                val selectionEnd = maxOf(binding.descriptionEditText.selectionStart, binding.descriptionEditText.selectionEnd)
                val dd = "<i>${binding.descriptionEditText.text.subSequence(selectionStart, selectionEnd)}</i>"
                try {
                    StringBuilder(binding.descriptionEditText.text).apply {
                        delete(selectionStart, selectionEnd)
                        insert(selectionStart, dd)
                    }.run {
                        binding.descriptionEditText.setText(this.toString())
                        binding.descriptionEditText.setSelection(
                            (selectionEnd + 7).coerceAtMost(
                                length
                            )
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
            setOnLongClickListener {
                Toast.makeText(requireActivity(), R.string.toast_italic, Toast.LENGTH_SHORT).show()
                true
            }
        }
    }

    private fun setupLink(view: View) {
        (view as ImageButton).run {
            setOnClickListener(View.OnClickListener { showLinkDialog() })
        }
    }

    private fun setupInfo(view: View) {
        (view as ImageButton).run {
            setOnClickListener(View.OnClickListener { showHelpDialog() })
        }
    }

    /**
     * The help text resource is parsed as HTML. From Android N on, the legacy mode flag is passed
     * to the newer overload.
     */
    private fun showHelpDialog() {
        val sb = StringBuilder(requireActivity().resources.getString(R.string.edit_dialog_help_message))
        val charSequence: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(sb.toString())
        }
        MaterialAlertDialogBuilder(requireContext()).apply {
            setTitle(R.string.edit_dialog_help_title)
            setMessage(charSequence)
            setCancelable(true)
            setPositiveButton(android.R.string.yes) { d, _ ->
                d.dismiss()
            }
            show()
        }
    }

    /**
     * Wraps the selection in an anchor tag holding the entered address; a blank entry changes
     * nothing. The dialog is not cancelable, so only OK or Cancel closes it.
     */
    private fun showLinkDialog() {
        MaterialAlertDialogBuilder(requireActivity()).apply {
            setCancelable(false)

            val layout = requireActivity().layoutInflater.inflate(R.layout.dialog_link, null, false)
            val edit = layout.findViewById<EditText>(R.id.edit)
            setView(layout)
            setTitle(R.string.dialog_title)
            setPositiveButton(android.R.string.ok) { _, _ ->
                val link = edit?.text.toString().trim()
                if (TextUtils.isEmpty(link)) {
                    return@setPositiveButton
                }

                val selectionStart = minOf(binding.descriptionEditText.selectionStart, binding.descriptionEditText.selectionEnd)
                val selectionEnd = maxOf(binding.descriptionEditText.selectionStart, binding.descriptionEditText.selectionEnd)

                val d = "<a href=\"$link\">"
                val dd = "</a>"
                val ddd = "$d${binding.descriptionEditText.text.subSequence(
                    selectionStart,
                    selectionEnd
                )}$dd"
                try {
                    StringBuilder(binding.descriptionEditText.text).apply {
                        delete(selectionStart, selectionEnd)
                        insert(selectionStart, ddd)
                    }.run {
                        binding.descriptionEditText.setText(this.toString())
                        // The cursor moves past the opening tag plus the 4 characters of the
                        // closing tag. Example: address "abc" gives a 14-character opening tag.
                        // Selecting "hi" at 0..2 yields a 20-character text, and the cursor goes
                        // to 2 + 14 + 4 = 20, its end.
                        binding.descriptionEditText.setSelection((selectionEnd + d.length + 4).coerceAtMost(length))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            setNegativeButton(android.R.string.cancel) { _, _ -> }
            create().show()
        }
    }

    enum class ACTION_TYPE {
        ADD, UPDATE
    }

    /**
     * This runs at construction, before the fragment is attached, and again each time the system
     * re-creates it. So the SHOWED event is logged before onCreate logs LAUNCH.
     */
    init {
        AnalyticHelper.logEvent(
            AnalyticHelper.CATEGORY.EDIT,
            AnalyticHelper.ACTION.SHOWED,
            context
        )
    }

    /**
     * Kotlin picks the overload by the listener's type. The listener lives only in a field, so a
     * re-created dialog has none until it is set again. Until then, every callback is skipped by
     * its safe call.
     */
    fun setListener(listener: AddDialogListener) {
        addListener = listener
    }

    fun setListener(listener: EditDialogListener) {
        editListener = listener
    }
}
