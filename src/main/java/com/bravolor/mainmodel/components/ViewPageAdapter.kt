package com.bravolor.mainmodel.components

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPageAdapter(private val fragmentManager: FragmentManager, lifecycle: Lifecycle): FragmentStateAdapter(fragmentManager, lifecycle) {
    private val mTabs = mutableListOf<Tab>()

    fun addTab(tab: Tab) {
        mTabs.add(tab)
    }

    fun setTabs(tabs: List<Tab>) {
        mTabs.clear()
        mTabs.addAll(tabs)
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the stored fragment instance. The pager asks only for a page it does not hold:
        // after recreation it keeps the restored pages, matched to their tabs by getItemId.
        return mTabs[position].fragment
    }

    override fun getItemId(position: Int): Long = mTabs[position].id.toLong()

    override fun containsItem(itemId: Long): Boolean = mTabs.any { it.id.toLong() == itemId }

    override fun getItemCount(): Int {
        return mTabs.size
    }

    fun getCount(): Int {
        return mTabs.size
    }

    fun getFragment(position: Int): Fragment? {
        // Out-of-range positions yield null, "" or -1 from these getters instead of throwing,
        // unlike createFragment. The page the pager shows carries the tag "f" + its item id; a
        // restored page is found that way, as the tab still holds the instance made before.
        return mTabs.getOrNull(position)?.let { fragmentManager.findFragmentByTag("f" + it.id) ?: it.fragment }
    }

    fun getPageTitle(position: Int): String {
        return mTabs.getOrNull(position)?.title ?: ""
    }

    fun getIcon(position: Int): Int {
        return mTabs.getOrNull(position)?.icon ?: -1
    }
    fun getPageId(position: Int): Int {
        return mTabs.getOrNull(position)?.id ?: -1
    }

    fun getPosition(pageId: Int): Int {
        // Returns the first tab whose id matches, or -1 when none does.
        mTabs.forEachIndexed { index, tab ->
            if (tab.id == pageId) {
                return index
            }
        }
        return -1
    }








    data class Tab @JvmOverloads constructor(val id: Int, val fragment: Fragment, val title: String, val icon: Int, var orderId: Int = -1) {
        // Tabs are identified by their id only
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Tab

            if (id != other.id) return false

            return true
        }

        override fun hashCode(): Int {
            // Hashing the id alone keeps equal tabs in the same bucket, since fragment, title,
            // icon and orderId are ignored.
            return id
        }
    }


}
