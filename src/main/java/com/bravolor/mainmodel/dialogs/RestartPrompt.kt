/*
 * Asks the user to restart after a change and, on OK, relaunches MainActivity, clearing the
 * existing task. Nothing is shown while donateManager has no context.
 */
package com.bravolor.mainmodel.dialogs

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import com.bravolor.mainmodel.MainActivity
import com.bravolor.model.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class RestartPrompt(private val donateManager: DonateManagerV5Kt) {
    fun show() {
        donateManager.context?.let { context ->
            val builder = MaterialAlertDialogBuilder(context)
            builder.setMessage(R.string.application_should_be_restarted_for_the_changes_to_take_effect)
            builder.setPositiveButton(android.R.string.ok) { d, x ->
                restart(context, d, x)
            }
            builder.create().show()
        }
    }

    private fun restart(context: Context, d: DialogInterface, x: Int) {
        Intent(context, MainActivity::class.java).apply {
            // Together these flags make MainActivity the root of a new task and finish every
            // activity of the old one.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // MainActivity is started through donateManager, not through context, with
            // FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK set.
            donateManager.startActivity(this)
        }
    }


}
