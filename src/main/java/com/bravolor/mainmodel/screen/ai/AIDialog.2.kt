package com.bravolor.mainmodel.screen.ai

import android.content.Context
import android.text.Html
import android.text.SpannableString
import android.text.util.Linkify

import com.bravolor.mainmodel.helper.Configuration
import com.bravolor.mainmodel.helper.DictItem
import com.bravolor.mainmodel.helper.Helper
import com.bravolor.mainmodel.utilities.AIManager
import com.bravolor.model.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import ja.lingo.readers.dsl.DslConverter

import kotlin.text.Charsets

/**
 * Return clarified, short error message.
 */
internal fun AIManager.Companion.clarifyErrorMessage(context: Context, message: String): String {
    // Either marker in the raw message maps to one fixed short string and drops the raw text; any
    // other message is embedded in the generic retry string.
    return if (message.contains("token is invalid") || message.contains("Firebase App Check"))
        context.getString(R.string.ai_error_message_1)
    else context.getString(R.string.error_occurred_try_again, message)
}

/**
 * Get decompressed and DSL data of a database article.
 */
private fun DictItem.description(context: Context): String {
    // Only unedited, non-added articles are decompressed and converted from DSL; edited or added
    // ones are decoded as plain UTF-8. If decompression throws, the literal "error" is converted
    // instead.
    return if (Configuration.isUsingCompressing(context) && !isEdited && !isAdded)
        DslConverter(context) // convert dsl
            .convertBody(title, try { Helper.decompress(body) } catch (e: Exception) { e.printStackTrace(); "error" })
    else
        body.toString(Charsets.UTF_8) // no conversion
}

/**
 * Show AI privacy and terms dialog.
 */
internal fun AIDialog.Companion.showPrivacyTerms(context: Context) {
    // Replaces the "[email]" placeholder with the developer contact address before display.
    val msg = context.getString(R.string.ai_privacy_policy)
        .replace("[email]", context.getString(R.string.contact_developer_email))
    val sp = SpannableString(msg)
    Linkify.addLinks(sp, Linkify.ALL)
    MaterialAlertDialogBuilder(context)
        .setMessage(Html.fromHtml(msg))
        .create()
        .show()
}
