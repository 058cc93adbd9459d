/*
 * Dialog callback that adds a negative button and, on confirm, starts authentication through the
 * edit manager's componentBox.
 */
package com.bravolor.mainmodel.dialogs

import com.bravolor.mainmodel.helper.Helper

class ResultAvailabilityCallback(private val editManager: EditManagerKt) : Helper.Callback() {
    override fun isNegativeButtonAdded() = true

    override fun onPositive() {
        editManager.componentBox.startAuthentication()
    }
}
