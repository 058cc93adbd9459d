/*
 * Tells whether a year is a leap year from its maximum day count.
 */
package com.bravolor.mainmodel.extension

import java.util.Calendar

fun Calendar.isLeapYear(year: Int): Boolean {
    val cal = Calendar.getInstance()
    cal.set(Calendar.YEAR, year)
    return cal.getActualMaximum(Calendar.DAY_OF_YEAR) > 365
}
