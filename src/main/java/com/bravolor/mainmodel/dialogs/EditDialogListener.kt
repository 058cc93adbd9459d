package com.bravolor.mainmodel.dialogs

import com.bravolor.mainmodel.helper.DictItem

interface EditDialogListener {
    fun itemEdited(item: DictItem)
    fun itemUpdated(item: DictItem)
    /**
     * A deletion reports only the id, while a restore passes back the full item.
     */
    fun itemDeleted1(id: Int)
    fun itemRestored(item: DictItem)
}
