/*
 * Parses a JSON prompt catalogue with Gson, gates AI requests through a fixed chain of checks, and
 * passes generation on to the GeminiRepository. checkAvailability asks FileCache, the network
 * helper, ApiRateLimiter and FirebaseAuth in that order. It reports the first matching
 * Availability to the callback and returns whether a request may go ahead. getPromptsByLang
 * filters the parsed catalogue by language code.
 */
package com.bravolor.mainmodel.utilities

import android.content.Context
import com.bravolor.mainmodel.helper.Helper
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import timber.log.Timber

class AIManager(val data: String, val repository: GeminiRepository) {

    /**
     * Parsed once at construction. Malformed JSON makes Gson throw from the constructor, and empty
     * input leaves null, which is why every read uses safe calls.
     */
    var prompt : Prompt? = Gson().fromJson(data, Prompt::class.java)

    sealed class Availability {
        class RequestLimitReached(val limitExceeded: String) : Availability()
        data object NoInternet : Availability()
        data object NoCache : Availability()
        data object NoAuthentication : Availability()
    }

    companion object {
        fun checkAvailability(
            context: Context,
            prompt: String,
            minLimit: Int,
            hourLimit: Int,
            dayLimit: Int,
            callback: (Availability) -> Unit,
        ): Boolean {
            // This runs before any branch is chosen, so the limiter prunes expired timestamps in
            // its preferences even when a cached answer short-circuits the check.
            val (canMake, limitExceeded) = ApiRateLimiter.canMakeRequest(context, minLimit, hourLimit, dayLimit)

            return when {
                // A cached entry beats every later check, so offline, rate-limited or signed-out
                // users still get true; the callback receives NoCache in this case too.
                FileCache.hasData(context, prompt) -> {
                    callback(Availability.NoCache)
                    true // Always available if we have cache
                }
                !Helper.isInternetAvailable(context) -> {
                    callback(Availability.NoInternet)
                    false
                }
                !canMake -> {
                    callback(Availability.RequestLimitReached(limitExceeded))
                    false
                }
                FirebaseAuth.getInstance().currentUser == null -> {
                    callback(Availability.NoAuthentication)
                    false
                }
                else -> {
                    callback(Availability.NoCache)
                    true
                }
            }
        }
    }


    // Main generation method
    suspend fun generateContent(
        prompt: String,
        useCache: Boolean = false
    ): Pair<Boolean, String> = repository.generateContent(prompt)


    fun getPromptsByLang(lang: Int): List<PromptItem>? {

        Timber.v("aidebug: prompt: $prompt  - ${prompt?.items}")
        // Keeps items where at least one promptData entry lists lang. A null languages list never
        // matches, and a null prompt yields null rather than an empty list.
        return prompt?.items?.filter { it.promptData.any { languages -> languages.languages?.contains(lang) == true } }
    }
}
