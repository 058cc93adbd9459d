/*
 * Logs how the characters on the current keyboard compare with the character set stored in the
 * database. The database lookups pass the view model's language only when two languages are
 * supported, and null otherwise. The code collects the keyboard letters without separator symbols
 * and logs the characters found only in the database set and those found only on the keyboard. It
 * then logs the database item count for each of those characters and for every keyboard letter.
 */
package com.bravolor.mainmodel.pages

import com.bravolor.mainmodel.helper.Configuration
import com.bravolor.mainmodel.helper.DatabaseHelper
import timber.log.Timber

fun PageWordle.debugProcess(){
    val letters = keyboardBuilder?.letters
    val locale = viewModel.language
    val twoSupportLanguage = Configuration.isTwoLanguageSupport(requireContext())

    Timber.v("locale: $locale")
    Timber.v("twoSupportLanguage: $twoSupportLanguage")

    val dataBaseHelper: DatabaseHelper = DatabaseHelper.newInstance(requireContext(), null)
    val charSet = dataBaseHelper.getCharacterSet(if (twoSupportLanguage) locale else null)
    val letterSet = mutableSetOf<Char>()
    // Every keyboard character except '|', '-' and '+' goes into letterSet, so a letter that
    // appears twice is kept once.
    letters?.filterNot {
        it == '|' || it == '-' || it =='+'
    }?.toString()?.let { set ->
        set.map { char ->
            letterSet.add(char)
        }
    }
    Timber.v("locale: $locale")
    Timber.v("letters: $letterSet")
    // The !! operator here requires getCharacterSet to have returned a non-null set, because
    // charSet is used unchecked from this point on.
    Timber.v("charSet: ${charSet!!.joinToString("")}")
    Timber.v("letterSet: ${letterSet.joinToString("")}")
    // set1 holds database characters absent from the keyboard, and set2 holds keyboard letters
    // absent from the database. For a database set ABC and keyboard letters ABD, set1 is C and
    // set2 is D.
    val set1 = charSet.filterNot {
        letterSet.contains(it)
    }
    val set2 = letterSet.filterNot {
        charSet.contains(it)
    }
    Timber.v("set1: ${set1.joinToString("")}")
    Timber.v("set2: ${set2.joinToString("")}")

    set1.forEach {
        val count = dataBaseHelper.getItems(it.toString(), if (twoSupportLanguage) locale else null).size
        Timber.v("set1 char : $it - count: $count")
    }

    letterSet.forEach {
        val count = dataBaseHelper.getItems(it.toString(), if (twoSupportLanguage) locale else null).size
        Timber.v("default letter set char count : $it: $count")
    }
}
