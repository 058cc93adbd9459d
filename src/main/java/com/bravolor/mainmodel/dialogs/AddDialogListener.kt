/*
 * Callbacks reporting a DictItem added or an item removed, or asking asynchronously whether one
 * exists.
 */
package com.bravolor.mainmodel.dialogs

import com.bravolor.mainmodel.helper.DictItem

interface AddDialogListener {
    fun itemAdded(dictItem: DictItem)
    fun itemRemoved()
    fun itemExists(dictItem: DictItem, callback: (exists: Boolean) -> Unit)
}
