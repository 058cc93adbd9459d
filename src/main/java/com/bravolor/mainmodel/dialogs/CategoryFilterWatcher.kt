/*
 * Narrows the category list to the titles that match the typed text and gives the matches to the
 * adapter on each text change. categoryLayout is hidden while anything matches and shown when
 * nothing does.
 */
package com.bravolor.mainmodel.dialogs

import android.view.View
import com.bravolor.mainmodel.helper.DictItem
import com.bravolor.mainmodel.helper.TextWatcherListener
import com.bravolor.mainmodel.others.CategorySelectorAdapter
import java.util.Locale

class CategoryFilterWatcher(
    private val categories: List<DictItem>,
    private val adapter: CategorySelectorAdapter,
    private val categoryLayout: View
) : TextWatcherListener() {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val lowerCaseCategories = ArrayList<CategorySelectorAdapter.Item>()
        for (dictItem in categories) {
            // The match ignores case and must begin a word: "ca" keeps "Car Repair" and "Pet Care"
            // but drops "Education". Empty text matches every title.
            if (dictItem.title.lowercase(Locale.ROOT)
                .startsWith(s.toString().lowercase(Locale.ROOT)) ||
                dictItem.title.lowercase(Locale.ROOT)
                    .contains(" " + s.toString().lowercase(Locale.ROOT))
            ) {
                lowerCaseCategories.add(CategorySelectorAdapter.Item(dictItem.id, dictItem.title, false))
            }
        }
        adapter.setArrayList(lowerCaseCategories)
        adapter.notifyDataSetChanged()
        categoryLayout.visibility =
            if (lowerCaseCategories.isNotEmpty()) View.GONE else View.VISIBLE
    }
}
