/*
 * A search screen fragment built on FragmentConnection that also serves as the callback target for
 * the search result adapter, for text edits, for touch and long-click events on views, and as a
 * menu provider. Item selection, checkbox, bookmark and item-click callbacks return without doing
 * anything. The page reports the fixed fragment id 1.
 */
package com.bravolor.mainmodel.screen.search

import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View

import androidx.core.view.MenuProvider

import com.bravolor.mainmodel.helper.DictItem
import com.bravolor.mainmodel.helper.FragmentConnection

class PageSearchKt : FragmentConnection(), SearchAdapter.Listener, TextWatcher,
    View.OnTouchListener, MenuProvider, View.OnLongClickListener
{
    override fun onListItemSelect(itemHolder: SearchAdapter.DictItemHolder) {
    }

    override fun updateResultLayout(size: Int) {
        TODO("Not yet implemented")
    }

    // The fixed id 1 is what this page reports through FragmentConnection; the training page
    // reports 16.
    override fun getFragmentId(): Int {
        return 1
    }
    override fun onCheckBoxClicked(itemHolder: SearchAdapter.DictItemHolder) {
    }
    override fun onFavoriteAdd(item: DictItem) {
        TODO("Not yet implemented")
    }
    override fun onAddBookmark(item: DictItem) {
    }
    override fun onDeleteHistoryItems(itemId: Int, userInput: Boolean): Long {
        TODO("Not yet implemented")
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        TODO("Not yet implemented")
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        TODO("Not yet implemented")
    }

    override fun afterTextChanged(s: Editable?) {
        TODO("Not yet implemented")
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        TODO("Not yet implemented")
    }

    override fun onLongClick(v: View?): Boolean {
        TODO("Not yet implemented")
    }

  override fun onDictItemClick(position: Int) {
    }
}
