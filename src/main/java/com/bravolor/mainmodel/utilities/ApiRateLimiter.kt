/*
 * Tracks sliding windows of API request times per minute, hour and day in a private
 * SharedPreferences file. Each window is stored as a comma-separated list of millisecond
 * timestamps under a SHA-256, Base64-encoded key. canMakeRequest prunes expired entries and
 * reports whether any enabled window is full, with a localized wait message. recordRequest appends
 * the current time to each enabled window, and getLimitStatus renders the current counts. Checking
 * never records, so callers must call recordRequest themselves once a request is made; a limit of
 * 0 or less disables its window and leaves its stored list untouched.
 */
package com.bravolor.mainmodel.utilities

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.bravolor.model.R
import java.security.MessageDigest

object ApiRateLimiter {

    // Time Intervals in Milliseconds
    private const val MINUTE_MILLIS = 60_000L
    private const val HOUR_MILLIS = 3_600_000L
    private const val DAY_MILLIS = 86_400_000L

    // Key Encoding
    private fun encodeKey(key: String): String {
        // The hash only renames the preference key: the same name always maps to the same key, so
        // every method here addresses the same entries.
        val digest = MessageDigest.getInstance("SHA-256")
        return Base64.encodeToString(digest.digest(key.toByteArray()), Base64.NO_WRAP)
    }

    // Helper to Handle Time-Based Logic
    private fun getValidRequests(
        prefs: SharedPreferences,
        key: String,
        currentTime: Long,
        timeFrame: Long
    ): MutableList<Long> {
        // A missing key defaults to an empty string, which split turns into one empty piece that
        // toLongOrNull drops, giving an empty list. Any other unparsable piece is dropped the same
        // way.
        val requests = prefs.getString(encodeKey(key), "")!!
            .split(",")
            .mapNotNull { it.toLongOrNull() }
            .toMutableList()

        // Keeps timestamps no older than timeFrame, inclusive. For a minute window at time 120000,
        // an entry at 60000 stays and one at 59999 is dropped. Order is preserved, so the first
        // element is the oldest entry, since entries are appended in time order.
        return requests.filter { currentTime - it <= timeFrame }.toMutableList()
    }



    fun canMakeRequest(
        context: Context,
        minuteLimit: Int,
        hourLimit: Int,
        dayLimit: Int
    ): Pair<Boolean, String> {
        val prefs = context.getSharedPreferences("api_rate_limits", Context.MODE_PRIVATE)
        val currentTime = System.currentTimeMillis()

        // Prevents discarding old requests from being stored when using limit=0
        val minuteRequests= if (minuteLimit>0) getValidRequests(prefs, "minute_requests", currentTime, MINUTE_MILLIS) else mutableListOf()
        val hourRequests= if (hourLimit>0) getValidRequests(prefs, "hour_requests", currentTime, HOUR_MILLIS) else mutableListOf()
        val dayRequests= if (dayLimit>0) getValidRequests(prefs, "day_requests", currentTime, DAY_MILLIS) else mutableListOf()

        // Cleanup Expired Entries Before Checking Limits
        prefs.edit().apply {
            if (minuteLimit>0) putString(encodeKey("minute_requests"),minuteRequests.joinToString(",")).apply()
            if (hourLimit>0) putString(encodeKey("hour_requests"), hourRequests.joinToString(",")).apply()
            if (dayLimit>0) putString(encodeKey("day_requests"), dayRequests.joinToString(",")).apply()
        }

        // Windows are checked in the order minute, hour, day, so only the first full one is
        // reported. With minuteLimit 5, five entries in range and the oldest 20000 ms ago, the
        // wait is (60000 - 20000) / 1000 = 40 seconds.
        return when {
            minuteLimit>0 && minuteRequests.size >= minuteLimit ->
                Pair(false, context.getString(R.string.minute_limit_exceeded,(MINUTE_MILLIS - (currentTime - minuteRequests.first())) / 1000))

            // The hour wait is given in whole minutes. If the oldest entry is 1,000,000 ms old,
            // the wait is (3,600,000 - 1,000,000) / 60,000 = 43.
            hourLimit>0 && hourRequests.size >= hourLimit ->
                Pair(false, context.getString(R.string.hour_limit_exceeded,(HOUR_MILLIS - (currentTime - hourRequests.first())) / 60_000))

            dayLimit>0 && dayRequests.size >= dayLimit -> {
                // Milliseconds until the oldest day entry leaves the 24-hour window.
                val waitTimeMillis=DAY_MILLIS - (currentTime - dayRequests.first())
                Pair(false, formatDayLimitMessage(context,waitTimeMillis))
            }

            else -> Pair(true, "")
        }
    }

    /**
     * Integer division truncates. For example, 5,430,000 ms is 90 minutes and shows as 1 hour 30
     * minutes. Below one hour only the minutes form is used, so 59,999 ms shows 0 minutes.
     */
    fun formatDayLimitMessage(context: Context,waitTimeMillis: Long):String {
        val minutes = waitTimeMillis / 60_000 // Convert milliseconds to minutes
        val hours = minutes / 60             // Calculate hours
        val remainingMinutes = minutes % 60  // Calculate remaining minutes

        return if (hours > 0) {
            context.getString(R.string.day_limit_exceeded_hours,hours,remainingMinutes)
        } else {
            context.getString(R.string.day_limit_exceeded_minutes,remainingMinutes)
        }
    }


    /**
     * Reads the same windows as canMakeRequest but never writes, so expired entries stay stored
     * until the next check or record. A ", " separator goes in only after the first enabled
     * window, and the final trim removes the newline added after the day part.
     */
    fun getLimitStatus(context: Context, minuteLimit: Int, hourLimit: Int, dayLimit: Int): String {
        val prefs = context.getSharedPreferences("api_rate_limits", Context.MODE_PRIVATE)
        val currentTime = System.currentTimeMillis()

        val statusMessages = StringBuilder(context.getString(R.string.api_limit_status))

        var isFirst = true

        // Check and add minute status if limit is greater than 0
        if (minuteLimit > 0) {
            val minuteRequests = getValidRequests(prefs, "minute_requests", currentTime, MINUTE_MILLIS)
            statusMessages.append(context.getString(R.string.minute_limit_status, minuteRequests.size, minuteLimit))
            isFirst = false
        }

        // Check and add hour status if limit is greater than 0
        if (hourLimit > 0) {
            val hourRequests = getValidRequests(prefs, "hour_requests", currentTime, HOUR_MILLIS)
            if (!isFirst) statusMessages.append(", ")
            statusMessages.append(context.getString(R.string.hour_limit_status, hourRequests.size, hourLimit))
            isFirst = false
        }

        // Check and add day status if limit is greater than 0
        if (dayLimit > 0) {
            val dayRequests = getValidRequests(prefs, "day_requests", currentTime, DAY_MILLIS)
            if (!isFirst) statusMessages.append(", ")
            statusMessages.append(context.getString(R.string.day_limit_status, dayRequests.size, dayLimit))
            statusMessages.append("\n")
        }

        return statusMessages.toString().trim() // Trim to remove any extra spaces
    }

    /**
     * A null context is silently ignored. Each enabled window is pruned and then gets the current
     * time appended, and all writes are committed together by the single apply at the end.
     */
    fun recordRequest(context: Context?, minuteLimit: Int, hourLimit: Int, dayLimit: Int) {
        if (context==null) return
        val prefs = context.getSharedPreferences("api_rate_limits", Context.MODE_PRIVATE)
        val currentTime = System.currentTimeMillis()

        prefs.edit().apply {
            if (minuteLimit>0) {
                val minuteRequests = getValidRequests(prefs, "minute_requests", currentTime, MINUTE_MILLIS)
                minuteRequests.add(currentTime)
                putString(encodeKey("minute_requests"), minuteRequests.joinToString(","))
            }
            if (hourLimit>0){
                val hourRequests = getValidRequests(prefs, "hour_requests", currentTime, HOUR_MILLIS)
                hourRequests.add(currentTime)
                putString(encodeKey("hour_requests"), hourRequests.joinToString(","))}
            if (dayLimit>0){
                val dayRequests = getValidRequests(prefs, "day_requests", currentTime, DAY_MILLIS)
                dayRequests.add(currentTime)
                putString(encodeKey("day_requests"), dayRequests.joinToString(","))}
        }.apply()
    }

}
