/*
 * Computes the milliseconds left until the next local midnight, and a day number counted from the
 * start of 2000.
 */
package com.bravolor.mainmodel.helper.wordle

import com.bravolor.mainmodel.extension.isLeapYear
import java.util.Calendar

class TimeManager {

    fun getExpiresTimeMillis(): Long {
        val cur: Calendar = Calendar.getInstance()
        val time = System.currentTimeMillis()
        cur.timeInMillis = time

        val aft: Calendar = Calendar.getInstance()
        aft.timeInMillis = time
        // Adding a day and then zeroing the hour, minute and second gives the coming midnight, so
        // at 23:00:00 the result is about 3,600,000 ms.
        aft.add(Calendar.DAY_OF_YEAR, 1)
        aft.set(Calendar.HOUR_OF_DAY, 0)
        aft.set(Calendar.MINUTE, 0)
        aft.set(Calendar.SECOND, 0)

        return aft.timeInMillis- cur.timeInMillis
    }

    fun getUniqueDailyId(): Int {
        val cal: Calendar = Calendar.getInstance()
        val time = System.currentTimeMillis()
        cal.timeInMillis = time
        val days: Int = cal.get(Calendar.DAY_OF_YEAR)
        val years: Int = cal.get(Calendar.YEAR)
        var yearId: Int = days
        // Adds the length of each whole year from 2000 up to, but not including, the current one;
        // in 2000 the loop is empty, so 1 January 2000 gives 1.
        for (i in 2000 until years) {
            yearId += if (cal.isLeapYear(i)) 366 else 365
        }

        return yearId
    }
}
