/*
 * Builds a full-screen dialog that either previews an existing training set or configures a new
 * one, then opens a flashcard, listening or quiz player for it. onCreate reads mode, type and the
 * set from the arguments, opens the database and preloads favorites, bookmarks, history counts and
 * categories as the mode needs. onCreateDialog then inflates the binding, restores each radio
 * choice from Configuration and shows only the sections the mode uses. Source codes -1 favorite,
 * -2 bookmark, -3 history and -4 random steer getItems, getSourceItemsCount and
 * updateSourceLayout, which all read the same radio buttons and the same currentTime. The run
 * button copies the form into currentSet, checks the source has items, dismisses the dialog and
 * hands a player to the hosting ComponentBox.
 */
package com.bravolor.mainmodel.screen.training

import android.app.Dialog
import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bravolor.mainmodel.helper.CategoryItem
import com.bravolor.mainmodel.helper.ComponentBox
import com.bravolor.mainmodel.helper.Configuration
import com.bravolor.mainmodel.helper.DatabaseHelper
import com.bravolor.mainmodel.helper.DictItem
import com.bravolor.mainmodel.helper.FragmentConnection
import com.bravolor.mainmodel.helper.Helper
import com.bravolor.mainmodel.screen.bookmark.Bookmark
import com.bravolor.mainmodel.screen.bookmark.BookmarkManagerAdapter
import com.bravolor.mainmodel.screen.training.flashcard.FlashcardPlayer
import com.bravolor.mainmodel.screen.training.listening.ListeningPlayer
import com.bravolor.mainmodel.screen.training.quiz.QuizPlayer
import com.bravolor.model.R
import com.bravolor.model.databinding.TrainingManagerLayoutBinding

import timber.log.Timber

/**
 * Acts as its own listener for clicks, spinner selection, bookmark and category row taps, and
 * check changes, so each handler tells its sender apart by view id or by adapter identity.
 */
class ManagerV2 : DialogFragment(), View.OnClickListener, AdapterView.OnItemSelectedListener,
    BookmarkManagerAdapter.Listener, CompoundButton.OnCheckedChangeListener {

    /**
     * Opened in onCreate through DatabaseHelper.newInstance; most queries below test it for null
     * first and then yield zero counts or empty lists.
     */
    var db: DatabaseHelper? = null

    // mode
    var mode = 0

    // type of set
    var type = 0

    /**
     * Read from the "set" argument. For sources -3, -2 and -4, run replaces it with a HistorySet,
     * BookmarkSet or RandomSet built from it, and that replacement is what the player receives.
     * Stays null when the dialog came from the two-argument newInstance.
     */
    var currentSet: Set? = null // stores source and order of the set

    /**
     * Wall-clock milliseconds taken once in onCreate; every history cutoff is derived from it, so
     * the counts shown and the set built by run share one boundary. Example: 90,000,000 ms minus
     * one day (86,400,000) divided by 1000 gives a cutoff of 3,600 seconds.
     */
    var currentTime: Long = 0

    /**
     * Filled by initBookmarks with the stored bookmarks plus an "All" row of id 0 at index 0; id 0
     * is never taken as a real bookmark.
     */
    var bookmarks: MutableList<Bookmark>? = null

    /**
     * Adapter of the bookmark list. Its selected-id map, keyed by bookmark id, decides which
     * bookmarks getItems, getSourceItemsCount and run pick up.
     */
    var adapter: BookmarkManagerAdapter? = null

    /**
     * Root categories plus an "All" row of id 0 that initCategories puts in front; only
     * CategoryItem entries take part in selection.
     */
    var categories: MutableList<DictItem>? = null

    /**
     * Adapter of the category list, assigned only when initCategoriesLayout runs with category
     * mode on and a category list view present. Its selected ids are category ids, with 0 for
     * "All".
     */
    var categoryRecyclerViewAdapter: BookmarkManagerAdapter? = null

    /**
     * Favorite count across all languages, loaded by initFavorite.
     */
    private var favoriteCount = 0

    /**
     * Counts of history entries with no cutoff and with one-, seven- and thirty-day cutoffs from
     * currentTime, all loaded by initHistories without a language filter.
     */
    private var historyAllCount = 0
    private var historyLastDayCount = 0
    private var historyLastWeekCount = 0
    private var historyLastMonthCount = 0

    /**
     * Tints only the left compound drawable (index 0) with the theme's colorAccent. SRC_ATOP keeps
     * the drawable's shape and replaces its colour. A null button, or one with no left drawable,
     * is left untouched.
     */
    private fun changeViewColorToAccentColor(view: Button?) {
        if (view != null) {
            val drawables = view.compoundDrawables
            if (drawables[0] != null) {
                val color = Helper.getColorFromAttr(context, R.attr.colorAccent)
                drawables[0]!!.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    /**
     * Returns the item ids a set built from the given source code would hold, up to the typed
     * count. Each source reads its own controls: the favorite query, the bookmark selections, the
     * history radios, or the category selections plus the language radios. In preview mode a quiz
     * set always gets an empty list.
     */
    private fun getItems(source: Int): List<Int> {
        var items: List<Int>? = null
        var maxCount = 10
        // A blank or non-numeric field throws NumberFormatException, which is swallowed, so the
        // default 10 stays. The cap below turns "25000" into 10000; no lower bound is applied
        // here.
        try {
            maxCount = binding?.countEditText?.text.toString().toInt()
        } catch (nfe: NumberFormatException) {
        }
        maxCount = maxCount.coerceAtMost(10000)
        // Checked after parsing, so a quiz preview returns before any database call.
        if (mode == MODE_PREVIEW && currentSet?.type == TYPE_QUIZ) return ArrayList()
        if (source == -1) {
            // favorite
            items = db?.getFavoriteItemsId(maxCount, 0, getSelectedLanguage())
            // A null result, as when there is no database, becomes an empty list, so callers
            // always get a list.
            return items ?: ArrayList<Int>()
        }
        if (source == -2) {
            // bookmark
            if (bookmarks != null) {
                val bookmarkTemp = ArrayList<Bookmark>()
                // Keeps bookmarks whose id is marked selected and drops the "All" row (id 0), so
                // selecting only "All" gives an empty id list. Example: selected ids {0, 4} over
                // bookmarks 0, 3, 4 give [4].
                for (b in bookmarks!!) if (adapter!!.getSelectedIds()[b.id]) if (b.id > 0) bookmarkTemp.add(b)
                val temp = ArrayList<Int>(bookmarkTemp.size)
                for (bookmark: Bookmark in bookmarkTemp) temp.add(bookmark.id)
                items = temp
            }
            // The chosen ids go to the database together with the count limit and language. When
            // bookmarks were never loaded, an empty list goes instead.
            if (db != null) {
                items = db!!.getBookmarkItemsId(
                    items ?: ArrayList<Int>(),
                    maxCount,
                    0,
                    getSelectedLanguage()
                )
                return items ?: ArrayList<Int>()
            }
            return ArrayList<Int>()
        }
        if (source == -3) {
            // history
            var historyTimeInterval = -1
            // Cutoff in seconds for one, seven or thirty days before currentTime; with the
            // all-days radio checked it stays -1. Example: currentTime 700,000,000 ms and the
            // seven-day radio give (700,000,000 − 604,800,000) / 1000 = 95,200.
            if (binding?.historyLast1Day?.isChecked == true) historyTimeInterval =
                ((currentTime - 86400000L) / 1000L).toInt() else if (binding?.historyLast7Day?.isChecked == true) historyTimeInterval =
                ((currentTime - 604800000L) / 1000L).toInt() else if (binding?.historyLast30Day?.isChecked == true) historyTimeInterval =
                ((currentTime - 2592000000L) / 1000L).toInt()
            items = db?.getHistoryItemsId(
                maxCount,
                historyTimeInterval,
                0,
                getSelectedLanguage()
            )
            return items ?: ArrayList<Int>()
        }
        if (source == -4) {
            // random, optionally limited to the selected categories
            if (categories != null) {
                val categoryTemp = ArrayList<DictItem>()
                // Same filter as for bookmarks: selected category ids above 0. Example: "All" and
                // category 7 selected give [7].
                for (item in categories!!) if (categoryRecyclerViewAdapter!!.getSelectedIds()[item.id]) if (item.id > 0) categoryTemp.add(
                    item
                )
                val temp = ArrayList<Int>(categoryTemp.size)
                for (dictItem: DictItem in categoryTemp) temp.add(dictItem.id)
                items = temp
            }
            // Same language code as getSelectedLanguage: 2 unless two-language support is on and a
            // radio picks 0 (first) or 1 (second).
            var flashcardLanguage = 2
            if (Configuration.isTwoLanguageSupport(context)) {
                if (binding?.languageFirst?.isChecked == true) flashcardLanguage =
                    0 else if (binding?.languageSecond?.isChecked == true) flashcardLanguage = 1
            }
            // Random pick limited by count, language and the category id list; a null result falls
            // through to the empty list below.
            items = db?.getItemsIdRandom(
                maxCount,
                flashcardLanguage,
                items ?: ArrayList<Int>()
            )
            if (items != null) {
                return items
            }
        }
        // Reached for codes outside -1 to -4 and when the random query returns null.
        return ArrayList<Int>()
    }

    /**
     * Spinner adapter that shows each string in the text1 view of spinner_card_view_item.
     * BaseAdapter's default drop-down view calls getView, so the closed spinner and its open list
     * both use this row.
     */
    class CustomAdapter(var context: Context?, values: List<String>) : BaseAdapter() {
        var inflater: LayoutInflater
        var values: List<String>

        init {
            inflater = LayoutInflater.from(context)
            this.values = values
        }

        override fun getCount(): Int {
            return values.size
        }

        override fun getItem(position: Int): Any {
            return values[position]
        }

        /**
         * Every row reports id 0; the source is found from the position instead, through
         * sourceForPosition.
         */
        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var convertView: View? = convertView
            // Reuses a recycled row when one is offered and inflates a new one only otherwise.
            // Inflating with a null parent means the layout's root layout parameters are not
            // applied.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.spinner_card_view_item, null)
            }
            val textView = convertView?.findViewById<TextView?>(R.id.text1)
            if (textView != null) {
                textView.text = values.get(position)
            }
            return convertView
        }
    }

    /**
     * Maps the language radios to 0 for the first language, 1 for the second and 2 for all;
     * without two-language support the result is always 2. The stored preference
     * last_flashcard_language uses a different order (0 all, 1 first, 2 second), so the two codes
     * cannot be swapped for each other.
     */
    private fun getSelectedLanguage(): Int {
        var flashcardLanguage = 2 // all languages
        if (Configuration.isTwoLanguageSupport(requireContext())) {
            if (binding?.languageFirst?.isChecked == true) flashcardLanguage =
                0 else if (binding?.languageSecond?.isChecked == true) flashcardLanguage = 1
        }
        return flashcardLanguage
    }

    /**
     * Returns how many items the given source could supply; updateSourceLayout shows it in the
     * max-count label and run checks it for zero. Random always reports 10000, which is also the
     * cap on the count field. The argument is unwrapped with !!, so it must not be null.
     */
    private fun getSourceItemsCount(currentSource: Int?): Int {
        Timber.v("marlo: getSourceItemsCount:" + currentSource)
        when (currentSource!!) {
            -4 -> {
                Timber.v("marlo: type: Random")
                return 10000
            }

            -1 -> {
                Timber.v("marlo: type: Favorite")
                val maxCount = if (db != null) db!!.getFavoritesCount(getSelectedLanguage()) else 0
                Timber.v("marlo: get maxCount: $maxCount")
                return maxCount
            }

            -2 -> {
                Timber.v("marlo: type: Bookmark")
                // Unlike getItems, when no adapter exists every bookmark with an id above 0 counts
                // as selected; with an adapter, unselected ids are skipped.
                val bookmarksTemp = ArrayList<Int>()
                if (bookmarks != null) {
                    for (b: Bookmark in bookmarks!!) {
                        val selectedIds = adapter?.getSelectedIds()
                        if (selectedIds != null && !selectedIds.get(b.id)) continue
                        if (b.id > 0) bookmarksTemp.add(b.id)
                    }
                }
                // The count is the size of the id list the database returns for limit 0 and offset
                // 0.
                val maxCount =
                    db!!.getBookmarkItemsId(bookmarksTemp, 0, 0, getSelectedLanguage()).size
                return maxCount
            }

            -3 -> {
                Timber.v("marlo: type: History")
                // The first checked range radio wins. With none of the three checked, the count
                // uses cutoff 0.
                if (binding?.historyLast1Day?.isChecked == true) {
                    return if (db != null) db!!.getHistoryCountByDate(
                        ((currentTime - 86400000L) / 1000L).toInt(), getSelectedLanguage()
                    ) else 0
                } else if (binding?.historyLast7Day?.isChecked == true) {
                    return if (db != null) db!!.getHistoryCountByDate(
                        ((currentTime - 604800000L) / 1000L).toInt(), getSelectedLanguage()
                    ) else 0
                } else if (binding?.historyLast30Day?.isChecked == true) {
                    return if (db != null) db!!.getHistoryCountByDate(
                        ((currentTime - 2592000000L) / 1000L).toInt(), getSelectedLanguage()
                    ) else 0
                }
                return if (db != null) db!!.getHistoryCountByDate(0, getSelectedLanguage()) else 0 // all days
            }

            else -> {
                Timber.v("marlo: type: Else case")
                return itemCount
            }
        }
    }

    /**
     * Fallback returned by getSourceItemsCount for codes outside -1 to -4; onCreate sets it to 10
     * for quiz previews.
     */
    var itemCount = 0 // max item count

    /**
     * Loads bookmarks and puts an "All" row with id 0 in front, whose item count is the sum of
     * every bookmark's count; bookmarks of 3 and 5 items give "All" 8. With no database the list
     * stays null and no row is added.
     */
    private fun initBookmarks() {
        bookmarks = db?.getBookmarks()?.toMutableList()
        // add system item on top of the bookmarks
        val bookmark = Bookmark()
        bookmark.title = getString(R.string.all)
        bookmark.id = 0
        var count = 0
        if (bookmarks != null) for (b: Bookmark in bookmarks!!) count += b.itemsCount
        bookmark.itemsCount = count
        bookmarks?.add(0, bookmark)
    }

    /**
     * Attaches a vertical list over bookmarks, with adding turned off. It preselects the ids
     * stored in a BookmarkSet, or else only the "All" row. onCreate runs initBookmarks before
     * onCreateDialog calls this, so the adapter is given the loaded list.
     */
    private fun initBookmarksLayout() {
        if (binding?.bookmarkRecyclerView != null) binding?.bookmarkRecyclerView?.setHasFixedSize(true)
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(activity)
        if (binding?.bookmarkRecyclerView != null) binding?.bookmarkRecyclerView?.setLayoutManager(
            layoutManager
        )
        adapter = BookmarkManagerAdapter(context, this, bookmarks).apply { setAddingModeEnabled(false) }

        // Selected bookmark
        if (currentSet != null && (currentSet is Set.BookmarkSet) && (currentSet as Set.BookmarkSet?)!!.bookmarks != null) {
            val bookmarkSet = currentSet as Set.BookmarkSet?
            for (bookmarkId: Int in bookmarkSet!!.bookmarks!!) if (adapter != null && adapter!!.getSelectedIds() != null) {
                adapter!!.getSelectedIds()!!.put(bookmarkId, true)
            }
        } else if (adapter != null && adapter!!.getSelectedIds() != null) adapter!!.getSelectedIds()!!
            .put(0, true)
        if (binding?.bookmarkRecyclerView != null) binding?.bookmarkRecyclerView?.setAdapter(adapter!!)
    }

    /**
     * Loads the root categories and puts an "All" row with id 0 in front, whose count is the sum
     * of the category counts. With no database the list stays null and nothing is added.
     */
    private fun initCategories() {
        categories = db?.getCategories(CategoryItem.root())?.toMutableList()
        // add system item on top of the categories
        val category = CategoryItem()
        category.title = getString(R.string.all)
        category.id = 0
        var count = 0
        // Entries that are not CategoryItem add 0 to the total.
        if (categories != null) for (b in categories!!) count += (b as? CategoryItem)?.itemCount ?: 0
        category.itemCount = count
        categories?.add(0, category)
    }

    /**
     * Does nothing unless category mode is on and the layout has a category list. Categories are
     * wrapped as Bookmark rows (id, title, count, color -1), so one adapter class and one click
     * callback serve both lists; entries that are not CategoryItem are dropped.
     */
    private fun initCategoriesLayout() {
        if (Configuration.isCategoryModeEnabled(context) != true) return
        val categoryRecyclerView = binding?.categoryRecyclerView ?: return
        categoryRecyclerView.setHasFixedSize(true)
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(activity)
        categoryRecyclerView.setLayoutManager(layoutManager)
        val categoriesConverted = ArrayList<Bookmark>()
        if (categories != null) {
            for (b in categories!!) {
                if (b is CategoryItem) {
                    val bookmark = Bookmark()
                    bookmark.id = b.id
                    bookmark.title = b.title
                    bookmark.itemsCount = b.itemCount
                    bookmark.color = -1
                    categoriesConverted.add(bookmark)
                }
            }
        }
        val adapter = BookmarkManagerAdapter(categoryRecyclerView.context, this, categoriesConverted)
        adapter.setAddingModeEnabled(false)

        // Selected category
        if (currentSet is Set.RandomSet) {
            val selectedCategories = (currentSet as Set.RandomSet?)!!.categories
            if (selectedCategories != null) {
                for (categoryId: Int in selectedCategories) {
                    adapter.getSelectedIds().put(categoryId, true)
                }
            }
        } else {
            adapter.getSelectedIds().put(0, true)
        }
        // Assigned only after the selection is set up; onBookmarkClicked recognises this list by
        // comparing adapters with this field.
        categoryRecyclerViewAdapter = adapter
        categoryRecyclerView.setAdapter(categoryRecyclerViewAdapter)
    }

    /**
     * Favorite count with no language filter; onCreateDialog calls this again for favorite
     * previews.
     */
    private fun initFavorite() {
        favoriteCount = if (db != null) db!!.getFavoritesCount() else 0
    }

    /**
     * Uses the same one-, seven- and thirty-day cutoffs as getItems and getSourceItemsCount, and 0
     * for all history.
     */
    private fun initHistories() {
        historyAllCount = if (db != null) db!!.getHistoryCountByDate(0) else 0
        historyLastDayCount =
            if (db != null) db!!.getHistoryCountByDate(((currentTime - 86400000L) / 1000L).toInt()) else 0
        historyLastWeekCount =
            if (db != null) db!!.getHistoryCountByDate(((currentTime - 604800000L) / 1000L).toInt()) else 0
        historyLastMonthCount =
            if (db != null) db!!.getHistoryCountByDate(((currentTime - 2592000000L) / 1000L).toInt()) else 0
    }

    /**
     * Restores the history radio from a HistorySet: 1 one day, 2 seven days, 3 thirty days, 4 all.
     * For other sets the radios keep what onCreateDialog read from the preferences.
     */
    private fun initHistoryTypeList() {
        if (currentSet is Set.HistorySet) {
            when ((currentSet as Set.HistorySet?)!!.historyType) {
                1 -> binding?.historyLast1Day?.isChecked = true
                2 -> binding?.historyLast7Day?.isChecked = true
                3 -> binding?.historyLast30Day?.isChecked = true
                4 -> binding?.historyAllDay?.isChecked = true
            }
        }
    }

    /**
     * Labels the two language radios with the configured titles; the all-languages radio keeps its
     * layout text.
     */
    private fun initLanguageList() {
        val context = context
        if (Configuration.isTwoLanguageSupport(context)) {
            binding?.languageFirst?.text = Configuration.getFirstLanguageTitle(context)
            binding?.languageSecond?.text = Configuration.getSecondLanguageTitle(context)
        }
    }

    /**
     * Rows are random first, then favorite, bookmark and history, each only when its page is
     * visible. sourceForPosition must build the same order, or positions map to the wrong source.
     * Registering this fragment as the selection listener makes each pick refresh the source
     * layout.
     */
    private fun initSourceList() {
        val mSources = ArrayList<String>()
        mSources.add(getString(R.string.flashcard_set_random)) // random Source
        if (Configuration.getPageVisibility(
                context,
                Configuration.FAVORITE_PAGE_ID
            )
        ) mSources.add(getString(R.string.flashcard_set_favorite))
        if (Configuration.getPageVisibility(
                context,
                Configuration.BOOKMARK_PAGE_ID
            )
        ) mSources.add(getString(R.string.flashcard_set_bookmark))
        if (Configuration.getPageVisibility(
                context,
                Configuration.HISTORY_PAGE_ID
            )
        ) mSources.add(getString(R.string.flashcard_set_history))

        binding?.sourceCompatSpinner?.setAdapter(CustomAdapter(context, mSources))

        binding?.sourceCompatSpinner?.onItemSelectedListener = this
    }

    /**
     * Maps a spinner position to a source code, following the order built in initSourceList.
     * Returns -1 when the position matches no row.
     */
    private fun sourceForPosition(position: Int?): Int {
        // Example: favorite hidden, bookmark and history visible gives [-4, -2, -3], so position 1
        // maps to -2 and position 3 maps to -1, the same code getItems treats as favorite.
        val sources = ArrayList<Int>()
        sources.add(-4)
        if (Configuration.getPageVisibility(context, Configuration.FAVORITE_PAGE_ID)) sources.add(-1)
        if (Configuration.getPageVisibility(context, Configuration.BOOKMARK_PAGE_ID)) sources.add(-2)
        if (Configuration.getPageVisibility(context, Configuration.HISTORY_PAGE_ID)) sources.add(-3)
        return if (position != null && position >= 0 && position < sources.size) sources[position] else -1
    }

    /**
     * Created in onCreateDialog. Code that runs earlier sees null, and through the safe calls it
     * leaves views alone and reads every radio as unchecked.
     */
    private var binding: TrainingManagerLayoutBinding? = null

    /**
     * Handles the "All" row for whichever list was tapped, telling them apart by adapter identity.
     * Tapping row 0 clears every selection and leaves only "All" selected. Tapping any other row
     * unselects "All" and redraws just that row. Either way the source layout and its max count
     * are then refreshed.
     */
    override fun onBookmarkClicked(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, position: Int) {
        if (adapter === this.adapter) {
            if (position == 0) {
                if (this.adapter != null && this.adapter!!.getSelectedIds() != null) {
                    this.adapter!!.getSelectedIds()!!.clear()
                }
                // notifyDataSetChanged only schedules a rebind, so the mark put on row 0 right
                // after it still appears when the list redraws.
                if (this.adapter != null) this.adapter!!.notifyDataSetChanged()
                this.adapter!!.getSelectedIds()!!.put(0, true)
            } else {
                if (this.adapter!!.getSelectedIds()!!.get(0)) {
                    this.adapter!!.getSelectedIds()!!.put(0, false)
                    this.adapter!!.notifyItemChanged(0)
                }
            }
        } else if (adapter === categoryRecyclerViewAdapter) {
            if (position == 0) {
                if (categoryRecyclerViewAdapter != null && categoryRecyclerViewAdapter!!.getSelectedIds() != null) {
                    categoryRecyclerViewAdapter!!.getSelectedIds()!!.clear()
                }
                if (categoryRecyclerViewAdapter != null) categoryRecyclerViewAdapter!!.notifyDataSetChanged()
                categoryRecyclerViewAdapter!!.getSelectedIds()!!.put(0, true)
            } else {
                if (categoryRecyclerViewAdapter!!.getSelectedIds()!!.get(0)) {
                    categoryRecyclerViewAdapter!!.getSelectedIds()!!.put(0, false)
                    categoryRecyclerViewAdapter!!.notifyItemChanged(0)
                }
            }
        }
        updateSourceLayout()
    }

    /**
     * Checks the count, copies every form choice into currentSet, swaps in the subclass for the
     * source, refuses an empty source, and then dismisses and opens the player that matches type
     * through the host activity.
     */
    private fun run() {
        var maxCount: Int = 10
        // Same parsing as getItems: text that will not parse leaves the default 10.
        try {
            maxCount = binding?.countEditText?.text.toString().toInt()
        } catch (nfe: NumberFormatException) {
        }
        // Zero or negative counts stop here with an error on the field and leave the dialog open;
        // text that will not parse is taken as 10 and passes.
        if (maxCount < 1) {
            if (binding?.countEditText != null) binding?.countEditText?.error =
                getString(R.string.the_count_can_not_be_zero)
            return
        }
        // min is 1 and max is 10000
        maxCount = maxCount.coerceAtMost(10000)
        // This local count hides the itemCount field and decides whether the empty-source toast
        // blocks the launch.
        var itemCount = 0
        if (currentSet != null) {
            currentSet!!.count = maxCount
            // Order code: 1 random, 0 top-down, 2 otherwise (alphabetical), the same codes onClick
            // stores as order_type.
            currentSet!!.order =
                if (binding?.orderRandom != null && binding?.orderRandom?.isChecked == true) 1 else if (binding?.orderTopDown != null && binding?.orderTopDown?.isChecked == true) 0 else 2
            // Difficulty code: 1 easy, 2 normal, 3 hard, 0 when none of these is checked.
            currentSet!!.difficultyLevel =
                if (binding?.easyButton != null && binding?.easyButton?.isChecked == true) 1 else if (binding?.normalButton != null && binding?.normalButton?.isChecked == true) 2 else if (binding?.hardButton != null && binding?.hardButton?.isChecked == true) 3 else 0
            // showFirst is 2 for description first and 1 otherwise, which differs from the 0/1
            // codes stored as show_type.
            currentSet!!.showFirst =
                (if (binding?.showFirstDescription != null && binding?.showFirstDescription?.isChecked == true) 2 else 1)
            // Automatic speech is on only when the app supports TTS and the box is checked.
            currentSet!!.setAutomaticallyTTS(
                (Configuration.isTtsSupport(context) && binding?.ttsCheckbox != null && binding?.ttsCheckbox?.isChecked == true)
            )
            currentSet!!.title = binding?.setName?.text.toString()
            // A quiz checks the favorites count whatever its source. Source -1 does the same, and
            // the other sources go to their own branches.
            if (currentSet!!.type == TYPE_QUIZ) itemCount = getSourceItemsCount(-1) else if (currentSet!!.source == -1) itemCount =
                getSourceItemsCount(-1) else if (currentSet!!.source == -3) {
                // The history choice goes into a new HistorySet built from the current set, so the
                // player gets both the radio code and a seconds cutoff; the all-days choice stores
                // -1.
                val newHistorySet = Set.HistorySet(currentSet!!)

                // history type
                newHistorySet.historyType =
                    if (binding?.historyLast1Day != null && binding?.historyLast1Day?.isChecked == true) 1 else if (binding?.historyLast7Day != null && binding?.historyLast7Day?.isChecked == true) 2 else if (binding?.historyLast30Day != null && binding?.historyLast30Day?.isChecked == true) 3 else 4
                when (newHistorySet.historyType) {
                    1 -> newHistorySet.timeInterval = ((currentTime - 86400000L) / 1000L).toInt()
                    2 -> newHistorySet.timeInterval = ((currentTime - 604800000L) / 1000L).toInt()
                    3 -> newHistorySet.timeInterval = ((currentTime - 2592000000L) / 1000L).toInt()
                    else -> newHistorySet.timeInterval = -1
                }
                currentSet = newHistorySet

                // set item counts
                itemCount = getSourceItemsCount(-3)
            } else if (currentSet!!.source == -2) {
                // The selected bookmark ids above 0 go into a new BookmarkSet. If bookmarks were
                // never loaded, the set gets an empty list rather than null.
                val newBookmarkSet = Set.BookmarkSet(currentSet!!)
                var bookmarks: MutableList<Int>? = null
                if (this.bookmarks != null) {
                    val bookmarkTemp = ArrayList<Bookmark>()
                    for (b: Bookmark in this.bookmarks!!) if (adapter!!.getSelectedIds()[b.id]) if (b.id > 0) bookmarkTemp.add(
                        b
                    )
                    val temp = ArrayList<Int>(bookmarkTemp.size)
                    for (bookmark: Bookmark in bookmarkTemp) temp.add(bookmark.id)
                    bookmarks = temp
                }
                if (bookmarks == null) {
                    bookmarks = ArrayList()
                }
                newBookmarkSet.bookmarks = bookmarks
                currentSet = newBookmarkSet

                // set item counts
                itemCount = getSourceItemsCount(-2)
            } else if (currentSet!!.source == -4) {
                // The new RandomSet gets a category list only in category mode; an empty list
                // stands for no category chosen.
                val newRandomSet = Set.RandomSet(currentSet!!)
                if (Configuration.isCategoryModeEnabled(context) == true) {
                    var categories: MutableList<Int>? = null
                    if (this.categories != null) {
                        val categoryTemp1 = ArrayList<DictItem?>()
                        for (dictItem: DictItem? in this.categories!!) if (dictItem is CategoryItem) categoryTemp1.add(
                            dictItem
                        )
                        val categoryTemp2 = ArrayList<CategoryItem>()
                        for (o: DictItem? in categoryTemp1) {
                            val item = o
                            if (item is CategoryItem) {
                                // Keeps selected categories above id 0; "All" plus category 7
                                // yields [7].
                                if (categoryRecyclerViewAdapter!!.getSelectedIds()[item.id]) if (item.id > 0) categoryTemp2.add(
                                    item
                                )
                            }
                        }
                        val temp = ArrayList<Int>(categoryTemp2.size)
                        for (category: CategoryItem in categoryTemp2) temp.add(category.id)
                        categories = temp
                    }
                    if (categories == null) {
                        categories = ArrayList()
                    }
                    newRandomSet.categories = categories
                }
                currentSet = newRandomSet
                // Random reports 10000, so it never meets the empty check; a source outside -1 to
                // -4 is given 1 and passes the check the same way.
                itemCount = getSourceItemsCount(-4)
            } else itemCount = 1

            /**
             * update language type
             */
            currentSet?.language =
                if (Configuration.isTwoLanguageSupport(context)) {
                    // Same coding as getSelectedLanguage: 0 first, 1 second, 2 all.
                    if (binding?.languageFirst?.isChecked == true) 0
                    else if (binding?.languageSecond?.isChecked == true) 1
                    else 2
                } else {
                    2
                }
            // Only an empty source stops here; the dialog stays open and nothing is launched.
            if (itemCount == 0) {
                Toast.makeText(context, getString(R.string.no_items_found), Toast.LENGTH_SHORT)
                    .show()
                return
            }
        }
        // The dialog is dismissed before the player is built. When currentSet is null, every check
        // above is skipped and the player factory receives null.
        dismiss()

        // show the new flashcard set
        val listener = activity as? ComponentBox
        // A type other than the three player types leaves this null and nothing is shown; the same
        // happens when the activity is not a ComponentBox.
        var set: FragmentConnection? = null
        when (type) {
            TYPE_TRAINING -> set = FlashcardPlayer.newInstance(currentSet)
            TYPE_LISTENING -> set = ListeningPlayer.newInstance(currentSet)
            TYPE_QUIZ -> {
                // The quiz-only auto-advance flag travels in the set's variableBundle under
                // "auto_next_question".
                currentSet?.variableBundle?.putBoolean(
                    "auto_next_question",
                    binding?.autoNextQuestionCheckbox?.isChecked == true
                )
                set = QuizPlayer.newInstance(currentSet)
            }
        }
        if (set != null && listener != null) {
            listener.showFrameLayoutDialog(set as Fragment?, null, null)
        }
    }

    /**
     * Resolves the source of the spinner row, gathers the matching item ids with the same limits
     * as getItems, and shows a not-found toast when none come back.
     */
    private fun save() {
        var sourceType = -1
        sourceType = sourceForPosition(binding?.sourceCompatSpinner?.getSelectedItemPosition())
        val items = getItems(sourceType)
        if (items.isEmpty()) {
            Toast.makeText(context, getString(R.string.creating_set_not_found), Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Refreshes which source sections are visible and the max-count label. In preview it only
     * counts the set's own source and treats unknown codes as random. In create-new it shows the
     * bookmark, history or category section for the chosen spinner row and a not-found message
     * when that source has nothing.
     */
    private fun updateSourceLayout() {
        var maxCount = 10
        var sourceType: Int? = null
        if (mode == MODE_PREVIEW) {
            Timber.v("marlo: preview")
            binding?.maxCount?.visibility = View.VISIBLE
            sourceType = currentSet?.source
            // Example: a previewed history set is counted with whatever range radio
            // initHistoryTypeList restored.
            if (sourceType == -1 || sourceType == -2 || sourceType == -3 || sourceType == -4) maxCount =
                getSourceItemsCount(sourceType) else maxCount = getSourceItemsCount(-4)
        } else if (mode == MODE_CREATE_NEW) {
            sourceType = sourceForPosition(binding?.sourceCompatSpinner?.getSelectedItemPosition())
            // Favorites need no sub-section, so the bookmark, history and category lists are all
            // hidden.
            if (sourceType == -1) {
                if (binding?.bookmarkSourceLayout != null) binding?.bookmarkSourceLayout?.visibility =
                    View.GONE
                if (binding?.historySourceLayout != null) binding?.historySourceLayout?.visibility =
                    View.GONE
                if (binding?.categorySourceLayout != null) binding?.categorySourceLayout?.visibility =
                    View.GONE

                // show message, if there is no favorite
                if (getSourceItemsCount(sourceType) == 0) {
                    if (binding?.sourceResultTextView != null) binding?.sourceResultTextView?.setText(
                        R.string.creating_set_favorite_not_found
                    )
                    if (binding?.sourceResultTextView != null) binding?.sourceResultTextView?.visibility =
                        View.VISIBLE
                } else {
                    if (binding?.sourceResultTextView != null) binding?.sourceResultTextView?.visibility =
                        View.GONE
                }
                if (binding?.maxCount != null) binding?.maxCount?.visibility = View.VISIBLE
            } else if (sourceType == -2) {
                if (binding?.historySourceLayout != null) binding?.historySourceLayout?.visibility =
                    View.GONE

                // count bookmarks with valid index
                var count = 0
                // Counts real bookmarks (id above 0) whatever their selection; when there are none
                // the list is hidden, although its "All" row exists.
                if (bookmarks != null) for (b: Bookmark in bookmarks!!) if (b.id > 0) count++

                // show message, if there is no bookmark
                if (getSourceItemsCount(sourceType) == 0) {
                    if (binding?.sourceResultTextView != null) binding?.sourceResultTextView?.setText(
                        R.string.creating_set_bookmark_not_found
                    )
                    if (binding?.sourceResultTextView != null) binding?.sourceResultTextView?.visibility =
                        View.VISIBLE
                } else {
                    if (binding?.sourceResultTextView != null) binding?.sourceResultTextView?.visibility =
                        View.GONE
                }

                if (binding?.bookmarkSourceLayout != null) binding?.bookmarkSourceLayout?.visibility =
                    if (count == 0) View.GONE else View.VISIBLE
                if (binding?.maxCount != null) binding?.maxCount?.visibility = View.VISIBLE
                if (binding?.categorySourceLayout != null) binding?.categorySourceLayout?.visibility =
                    View.GONE
            } else if (sourceType == -3) {
                if (binding?.bookmarkSourceLayout != null) binding?.bookmarkSourceLayout?.visibility =
                    View.GONE
                if (binding?.historySourceLayout != null) binding?.historySourceLayout?.visibility =
                    View.VISIBLE

                // show message, if there is no history
                if (getSourceItemsCount(sourceType) == 0) {
                    if (binding?.sourceResultTextView != null) binding?.sourceResultTextView?.setText(
                        R.string.creating_set_history_not_found
                    )
                    if (binding?.sourceResultTextView != null) binding?.sourceResultTextView?.visibility =
                        View.VISIBLE
                } else {
                    if (binding?.sourceResultTextView != null) binding?.sourceResultTextView?.visibility =
                        View.GONE
                }
                if (binding?.maxCount != null) binding?.maxCount?.visibility = View.VISIBLE
            } else if (sourceType == -4) {
                // Random hides every other section and the max-count label, since its count is the
                // fixed 10000; categories appear only in category mode.
                if (binding?.bookmarkSourceLayout != null) binding?.bookmarkSourceLayout?.visibility =
                    View.GONE
                if (binding?.historySourceLayout != null) binding?.historySourceLayout?.visibility =
                    View.GONE
                if (binding?.sourceResultTextView != null) binding?.sourceResultTextView?.visibility =
                    View.GONE
                if (binding?.maxCount != null) binding?.maxCount?.visibility = View.GONE
                if (binding?.categorySourceLayout != null) binding?.categorySourceLayout?.visibility =
                    if (Configuration.isCategoryModeEnabled(context) == true) View.VISIBLE else View.GONE
            }
            // Counted again for the label once the sections are settled.
            maxCount = getSourceItemsCount(sourceType)
        }
        Timber.v("marlo $maxCount")
        // The count is passed as text into the create_set_dialog_max_count format.
        if (binding?.maxCount != null) binding?.maxCount?.text = getString(
            R.string.create_set_dialog_max_count,
            maxCount.toString()
        )
    }

    /**
     * Stores the order and show-first choices as soon as a button becomes checked, with the same
     * codes onClick writes; unchecking writes nothing. The checks are separate ifs, and only the
     * one whose view id matches acts.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked && binding?.orderTopDown != null && buttonView.id == binding?.orderTopDown?.id) Configuration.setLastValue(
            context,
            "order_type",
            0
        )
        if (isChecked && binding?.orderRandom != null && buttonView.id == binding?.orderRandom?.id) Configuration.setLastValue(
            context,
            "order_type",
            1
        )
        if (isChecked && binding?.orderAlphabetically != null && buttonView.id == binding?.orderAlphabetically?.id) Configuration.setLastValue(
            context,
            "order_type",
            2
        )
        if (isChecked && binding?.showFirstTitle != null && buttonView.id == binding?.showFirstTitle?.id) Configuration.setLastValue(
            context,
            "show_type",
            0
        )
        if (isChecked && binding?.showFirstDescription != null && buttonView.id == binding?.showFirstDescription?.id) Configuration.setLastValue(
            context,
            "show_type",
            1
        )
    }

    /**
     * Runs save or run for their buttons, and otherwise stores the tapped radio's code under its
     * preference key, so onCreateDialog can restore it next time. A missing binding view compares
     * as id 0, which no view with a resource id has.
     */
    override fun onClick(view: View) {
        // Stored codes: show_type 0 title, 1 description; order_type 0 top-down, 1 random, 2
        // alphabetical; difficulty_level 1 easy, 2 normal, 3 hard, 0 mixed;
        // last_flashcard_history_type 1, 2, 3, 4 for one, seven, thirty days and all;
        // last_flashcard_language 0 all, 1 first, 2 second.
        if (view.id == (if (binding?.saveButton != null) binding?.saveButton?.id else 0)) save()
        else if (view.id == (if (binding?.runButton != null) binding?.runButton?.id else 0)) run()
        else if (view.id == (if (binding?.showFirstTitle != null) binding?.showFirstTitle?.id
                else 0)
        ) Configuration.setLastValue(context, "show_type", 0)
        else if (view.id == (if (binding?.showFirstDescription != null) binding?.showFirstDescription?.id
                else 0)
        ) Configuration.setLastValue(context, "show_type", 1)
        else if (view.id == (if (binding?.orderTopDown != null) binding?.orderTopDown?.id else 0)) Configuration.setLastValue(
            context,
            "order_type",
            0
        )
        else if (view.id == (if (binding?.orderRandom != null) binding?.orderRandom?.id else 0)) Configuration.setLastValue(
            context,
            "order_type",
            1
        )
        else if (view.id == (if (binding?.orderAlphabetically != null) binding?.orderAlphabetically?.id
                else 0)
        ) Configuration.setLastValue(
            context,
            "order_type",
            2
        )
        else if (view.id == (if (binding?.easyButton != null) binding?.easyButton?.id else 0)) Configuration.setLastValue(
            context,
            "difficulty_level",
            1
        )
        else if (view.id == (if (binding?.normalButton != null) binding?.normalButton?.id else 0)) Configuration.setLastValue(
            context,
            "difficulty_level",
            2
        )
        else if (view.id == (if (binding?.hardButton != null) binding?.hardButton?.id else 0)) Configuration.setLastValue(
            context,
            "difficulty_level",
            3
        )
        else if (view.id == (if (binding?.mixedButton != null) binding?.mixedButton?.id else 0)) Configuration.setLastValue(
            context,
            "difficulty_level",
            0
        )
        else if (view.id == (if (binding?.historyLast1Day != null) binding?.historyLast1Day?.id else 0)) Configuration.setLastValue(
            context,
            "last_flashcard_history_type",
            1
        )
        else if (view.id == (if (binding?.historyLast7Day != null) binding?.historyLast7Day?.id else 0)) Configuration.setLastValue(
            context,
            "last_flashcard_history_type",
            2
        )
        else if (view.id == (if (binding?.historyLast30Day != null) binding?.historyLast30Day?.id else 0)) Configuration.setLastValue(
            context,
            "last_flashcard_history_type",
            3
        )
        else if (view.id == (if (binding?.historyAllDay != null) binding?.historyAllDay?.id else 0)) Configuration.setLastValue(
            context,
            "last_flashcard_history_type",
            4
        )
        else if (view.id == (if (binding?.languageAll != null) binding?.languageAll?.id else 0)) Configuration.setLastValue(
            context,
            "last_flashcard_language",
            0
        )
        else if (view.id == (if (binding?.languageFirst != null) binding?.languageFirst?.id else 0)) Configuration.setLastValue(
            context,
            "last_flashcard_language",
            1
        )
        else if (view.id == (if (binding?.languageSecond != null) binding?.languageSecond?.id else 0)) Configuration.setLastValue(
            context,
            "last_flashcard_language",
            2
        )
    }

    /**
     * Takes the time snapshot first, reads the arguments, opens the database and preloads what the
     * mode needs before onCreateDialog builds views. A training preview loads only its own source,
     * a quiz preview just sets itemCount to 10, and create-new loads everything because the user
     * can switch source. Missing arguments leave mode and type 0, which matches neither mode, so
     * nothing is preloaded.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        currentTime = System.currentTimeMillis()
        val args = arguments
        if (args != null) {
            mode = args.getInt("mode")
            type = args.getInt("type")
            currentSet = args.getParcelable("set")
        }
        db = DatabaseHelper.newInstance(activity, null)

        // load the data needed by the selected source
        if (mode == MODE_PREVIEW) {
            if (currentSet != null) {
                // Listening previews match neither branch and preload nothing.
                when (currentSet!!.type) {
                    TYPE_TRAINING -> {
                        when (currentSet!!.source) {
                            -1 -> initFavorite()
                            -2 -> initBookmarks()
                            -3 -> initHistories()
                            -4 -> if (Configuration.isCategoryModeEnabled(context) == true) initCategories()
                        }
                    }

                    TYPE_QUIZ -> {
                        itemCount = 10
                    }
                }
            }
        } else if (mode == MODE_CREATE_NEW) {
            initFavorite()
            initHistories()
            initBookmarks()
            initCategories()
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Inflates the layout, restores each radio group and checkbox from its stored preference and
     * wires the listeners. Defaults are all languages, all history, mixed difficulty, top-down
     * order, title first, TTS on, count "10" and auto-next on. It then shapes the form for the
     * mode and wraps it in a title-less full-screen Dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = TrainingManagerLayoutBinding.inflate(layoutInflater)
        binding?.languageAll?.isChecked =
            Configuration.getLastValue(context, "last_flashcard_language", 0) == 0
        binding?.languageFirst?.isChecked =
            Configuration.getLastValue(context, "last_flashcard_language", 0) == 1
        binding?.languageSecond?.isChecked =
            Configuration.getLastValue(context, "last_flashcard_language", 0) == 2
        binding?.languageAll?.setOnClickListener(this)
        binding?.languageFirst?.setOnClickListener(this)
        binding?.languageSecond?.setOnClickListener(this)
        binding?.languageSelectorLayout?.visibility =
            if (Configuration.isTwoLanguageSupport(context)) View.VISIBLE else View.GONE
        binding?.historyLast1Day?.isChecked =
            Configuration.getLastValue(context, "last_flashcard_history_type", 4) == 1
        binding?.historyLast7Day?.isChecked =
            Configuration.getLastValue(context, "last_flashcard_history_type", 4) == 2
        binding?.historyLast30Day?.isChecked =
            Configuration.getLastValue(context, "last_flashcard_history_type", 4) == 3
        binding?.historyAllDay?.isChecked =
            Configuration.getLastValue(context, "last_flashcard_history_type", 4) == 4
        binding?.historyLast1Day?.setOnClickListener(this)
        binding?.historyLast7Day?.setOnClickListener(this)
        binding?.historyLast30Day?.setOnClickListener(this)
        binding?.historyAllDay?.setOnClickListener(this)
        binding?.easyButton?.isChecked =
            Configuration.getLastValue(context, "difficulty_level", 0) == 1
        binding?.normalButton?.isChecked =
            Configuration.getLastValue(context, "difficulty_level", 0) == 2
        binding?.hardButton?.isChecked =
            Configuration.getLastValue(context, "difficulty_level", 0) == 3
        binding?.mixedButton?.isChecked =
            Configuration.getLastValue(context, "difficulty_level", 0) == 0
        binding?.easyButton?.setOnClickListener(this)
        binding?.normalButton?.setOnClickListener(this)
        binding?.hardButton?.setOnClickListener(this)
        binding?.mixedButton?.setOnClickListener(this)
        binding?.orderTopDown?.isChecked =
            Configuration.getLastValue(context, "order_type", 0) == 0
        binding?.orderRandom?.isChecked =
            Configuration.getLastValue(context, "order_type", 0) == 1
        binding?.orderAlphabetically?.isChecked =
            Configuration.getLastValue(context, "order_type", 0) == 2
        binding?.orderTopDown?.setOnClickListener(this)
        binding?.orderRandom?.setOnClickListener(this)
        binding?.orderAlphabetically?.setOnClickListener(this)
        binding?.showFirstTitle?.isChecked =
            Configuration.getLastValue(context, "show_type", 0) == 0
        binding?.showFirstDescription?.isChecked =
            Configuration.getLastValue(context, "show_type", 0) == 1
        binding?.showFirstTitle?.setOnClickListener(this)
        binding?.showFirstDescription?.setOnClickListener(this)
        binding?.saveButton?.setOnClickListener(this)
        binding?.runButton?.setOnClickListener(this)
        changeViewColorToAccentColor(binding?.runButton)
        binding?.ttsCheckbox?.isChecked =
            Configuration.getLastValue(context, "key_training_tts_state", true)
        binding?.ttsCheckbox?.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            Configuration.setLastValue(
                context,
                "key_training_tts_state",
                isChecked
            )
        }
        binding?.countEditText
            ?.setText(Configuration.getLastValue(context, "last_flashcard_count", "10"))
        // Every keystroke stores the raw text, even when blank or non-numeric, and the next dialog
        // restores it as typed.
        binding?.countEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Configuration.setLastValue(context, "last_flashcard_count", s.toString())
            }

            override fun afterTextChanged(s: Editable) {}
        })
        binding?.autoNextQuestionCheckbox?.isChecked =
            Configuration.getLastValue(context, "key_quiz_auto_next_question_state", true)
        binding?.autoNextQuestionCheckbox?.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            Configuration.setLastValue(
                context,
                "key_quiz_auto_next_question_state",
                isChecked
            )
        }

        // show-first section is only for training
        binding?.showFirstLayout?.visibility = if (type == TYPE_TRAINING) View.VISIBLE else View.GONE
        // The difficulty controls are always hidden, so run records whichever difficulty radio the
        // preferences last checked.
        binding?.difficultySettingsLayout?.visibility = View.GONE

        /**************************
         * PREVIEW
         */
        if (mode == MODE_PREVIEW) {
            // disable the save button
            binding?.dialogTitle?.setText(R.string.preview)
            // A preview only runs an existing set, so the save button is hidden. TTS shows for
            // training when TTS is supported, and the auto-next option shows only for quizzes.
            binding?.saveButton?.visibility = View.GONE
            binding?.ttsLayout?.visibility =
                if (type == TYPE_TRAINING && Configuration.isTtsSupport(context)) View.VISIBLE else View.GONE
            binding?.autoNextQuestionLayout?.visibility =
                if (type == TYPE_QUIZ) View.VISIBLE else View.GONE
            if (currentSet != null) {
                when (currentSet!!.type) {
                    TYPE_TRAINING -> {
                        // A training preview shows the name, order and run controls and hides
                        // every source picker; the branch below then reopens only the section for
                        // the set's source.
                        binding?.orderLayout?.visibility = View.VISIBLE
                        binding?.setNameLayout?.visibility = View.VISIBLE
                        binding?.runButton?.visibility = View.VISIBLE
                        binding?.sourceLayout?.visibility = View.GONE
                        binding?.setNameEditTextLayout?.visibility = View.GONE
                        binding?.bookmarkSourceLayout?.visibility = View.GONE
                        binding?.historySourceLayout?.visibility = View.GONE
                        binding?.categorySourceLayout?.visibility = View.GONE
                        when (currentSet!!.source) {
                            -1 -> {
                                initFavorite()
                                binding?.setName?.text = getString(R.string.dynamic) + ": " + getString(
                                    R.string.flashcard_set_favorite
                                )
                            }

                            -3 -> {
                                binding?.historySourceLayout?.visibility = View.VISIBLE
                                // Restores the saved history range so the max count and run both
                                // use it.
                                initHistoryTypeList()
                                binding?.setName?.text = getString(R.string.dynamic) + ": " + getString(
                                    R.string.flashcard_set_history
                                )
                            }

                            -2 -> {
                                binding?.bookmarkSourceLayout?.visibility = View.VISIBLE
                                // Shows the bookmark list with the set's saved selection.
                                initBookmarksLayout()
                                binding?.setName?.text = getString(R.string.dynamic) + ": " + getString(
                                    R.string.flashcard_set_bookmark
                                )
                            }

                            -4 -> {
                                // A random preview hides the order and the max count; the category
                                // list appears only in category mode.
                                binding?.categorySourceLayout?.visibility =
                                    if (Configuration.isCategoryModeEnabled(context) == true) View.VISIBLE else View.GONE
                                binding?.maxCount?.visibility = View.GONE
                                binding?.orderLayout?.visibility = View.GONE
                                initCategoriesLayout()
                                binding?.setName?.text = getString(R.string.dynamic) + ": " + getString(
                                    R.string.flashcard_set_random
                                )
                            }
                        }
                        // Runs after the sections are chosen, so the label counts the restored
                        // selection.
                        updateSourceLayout()
                    }

                    TYPE_QUIZ -> {
                        // A quiz preview gets a fixed name and shows the save button again, with
                        // no source sections.
                        binding?.setName?.text = "Set (1)"
                        binding?.orderLayout?.visibility = View.VISIBLE
                        binding?.setNameLayout?.visibility = View.VISIBLE // show the set name
                        binding?.saveButton?.visibility = View.VISIBLE
                        binding?.sourceLayout?.visibility = View.GONE
                        binding?.setNameEditTextLayout?.visibility = View.GONE
                        binding?.bookmarkSourceLayout?.visibility = View.GONE
                        binding?.historySourceLayout?.visibility = View.GONE
                        binding?.categorySourceLayout?.visibility = View.GONE
                    }
                }
            }
        } else if (mode == MODE_CREATE_NEW) {
            // Create-new shows the source spinner and the name field and hides run, order and TTS.
            // The bookmark, history and category lists are set up here, and the spinner's
            // selection callback then picks which of them is visible.
            binding?.dialogTitle?.setText(R.string.create_a_flashcard_set)
            binding?.orderLayout?.visibility = View.GONE
            binding?.setNameLayout?.visibility = View.GONE
            binding?.runButton?.visibility = View.GONE
            binding?.sourceLayout?.visibility = View.VISIBLE
            binding?.setNameEditTextLayout?.visibility = View.VISIBLE
            binding?.ttsLayout?.visibility = View.GONE

            // init the bookmark list
            initBookmarksLayout()
            initSourceList()
            initHistoryTypeList()
            initCategoriesLayout()
        }
        // With two-language support, a listening set cannot use a language that lacks TTS. If the
        // second lacks it, only the first stays selectable; otherwise, if the first lacks it, only
        // the second does. When both lack TTS, the first case applies.
        if (Configuration.isTwoLanguageSupport(requireContext())) {
            initLanguageList()
            if (type == TYPE_LISTENING) {
                if (!Configuration.isTtsSupportSecondLang(
                        requireContext()
                    )
                ) {
                    binding?.languageAll?.isChecked = false
                    binding?.languageFirst?.isChecked = true
                    binding?.languageSecond?.isChecked = false
                    binding?.languageSecond?.isEnabled = false
                    binding?.languageAll?.isEnabled = false
                } else if (!Configuration.isTtsSupportFirstLang(requireContext())) {
                    binding?.languageAll?.isChecked = false
                    binding?.languageSecond?.isChecked = true
                    binding?.languageFirst?.isChecked = false
                    binding?.languageFirst?.isEnabled = false
                    binding?.languageAll?.isEnabled = false
                }
            }
        }
        // The dialog has no title, closes on a touch outside, and its window fills the screen in
        // both directions.
        val dialog: Dialog = Dialog(
            requireActivity()
        )
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding?.root?.let { dialog.setContentView(it) }
        dialog.setCanceledOnTouchOutside(true)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return dialog
    }

    override fun onItemSelected(parent: AdapterView<*>, v: View, position: Int, id: Long) {
        // Each spinner change reruns updateSourceLayout, which switches sections and the count
        // label for the new source.
        updateSourceLayout()
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}

    /**
     * The keys "mode", "type" and "set" written by newInstance are read back in onCreate.
     */
    companion object {
        const val TAG: String = "set_manager"
        const val MODE_PREVIEW = 1 // preview property
        const val MODE_CREATE_NEW = 2 // create new property
        const val TYPE_TRAINING: Int = 1
        const val TYPE_QUIZ: Int = 2
        const val TYPE_LISTENING: Int = 3
        const val SOURCE_TYPE_ITEM: Int = -1
        const val SOURCE_TYPE_RANDOM: Int = 0
        const val SOURCE_TYPE_FAVORITE: Int = 1
        const val SOURCE_TYPE_BOOKMARK: Int = 2
        const val SOURCE_TYPE_HISTORY: Int = 3

        /**
         * Builds a dialog for an existing set, such as a MODE_PREVIEW one; the set goes in as a
         * Parcelable and onCreate unpacks it.
         */
        fun newInstance(mode: Int, type: Int, set: Set): ManagerV2 {
            val fragment = ManagerV2()
            val bundle = Bundle()
            bundle.putInt("mode", mode)
            bundle.putInt("type", type)
            bundle.putInt("source", set.source)
            bundle.putParcelable("set", set)
            fragment.setArguments(bundle)
            return fragment
        }

        /**
         * Builds a dialog without a set, so currentSet stays null and run skips its per-set steps.
         */
        fun newInstance(mode: Int, type: Int): ManagerV2 {
            val fragment = ManagerV2()
            val bundle = Bundle()
            bundle.putInt("mode", mode)
            bundle.putInt("type", type)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
