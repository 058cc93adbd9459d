package com.bravolor.mainmodel.helper.wordle

import android.app.Activity
import android.content.Context
import com.bravolor.mainmodel.helper.Configuration
import com.bravolor.mainmodel.helper.DatabaseHelper
import com.google.gson.Gson
import java.util.Locale

/**
 * The Wordle game's data: the chosen language (0 first, 1 second) and letter count, the word of
 * the day from the dictionary, the saved progress of the current game and the statistics.
 *
 * The word of the day is the item at position getUniqueDailyId() among the dictionary titles of
 * letterCount letters that are made only of the keyboard's characters, so it changes once a day
 * and is the same for every player of that day. Progress is kept per letter count and language;
 * a game counts as played (and won) once, when it is first saved finished.
 */
class WordleDataSource(
    private val context: Context,
    private val databaseHelper: DatabaseHelper,
    private val timeManager: TimeManager,
) {

    private val preferences = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE)
    private val gson = Gson()

    var language: Int
        get() = preferences.getInt(KEY_LANGUAGE, 0)
        set(value) = preferences.edit().putInt(KEY_LANGUAGE, value).apply()

    var letterCount: Int
        get() = preferences.getInt(KEY_LETTER_COUNT, DEFAULT_LETTER_COUNT)
        set(value) = preferences.edit().putInt(KEY_LETTER_COUNT, value).apply()

    val languageCode: String
        get() = if (language == 1) Configuration.getSecondLanguageCode(context)
        else Configuration.getFirstLanguageCode(context)

    /**
     * The letters of the language's keyboard, upper and lower case; "" without an activity.
     */
    val characters: String
        get() = (context as? Activity)?.let { Configuration.getCharacters(it, language) } ?: ""

    /**
     * How many dictionary words the game can choose from.
     */
    val itemsCount: Int
        get() = databaseHelper.getItemsCount(language, letterCount, characters)

    /**
     * Games played and games won.
     */
    val stats: Pair<Int, Int>
        get() = Pair(preferences.getInt(KEY_PLAYED, 0), preferences.getInt(KEY_WON, 0))

    private val gameKey: String
        get() = "game_${letterCount}_$language"

    private val uniqueId: String
        get() = "${timeManager.getUniqueDailyId()}_${letterCount}_$language"

    /**
     * Today's game: the saved one when there is one, else a new game with the word of the day.
     * Null when no word fits.
     */
    fun getGameModel(): GameModel? {
        val saved = readGame()
        if (saved != null && saved.uniqueId == uniqueId) return saved

        val item = databaseHelper.getItem(language, letterCount, timeManager.getUniqueDailyId(), characters)
            ?: return null
        val title = item.title ?: return null
        return GameModel(uniqueId, language, item.id, letterCount, title.lowercase(Locale(languageCode)))
    }

    fun save(model: GameModel) {
        // Under the game's own letter count and language, which a settings change may have left behind.
        val key = "game_${model.letterCount}_${model.locale}"
        val previous = readGame(key)
        val editor = preferences.edit()
        if (model.finished && !(previous != null && previous == model && previous.finished)) {
            editor.putInt(KEY_PLAYED, preferences.getInt(KEY_PLAYED, 0) + 1)
            if (model.isWon) editor.putInt(KEY_WON, preferences.getInt(KEY_WON, 0) + 1)
        }
        editor.putString(key, gson.toJson(model)).apply()
    }

    /**
     * Drops the saved progress of the current game, so it starts again.
     */
    fun reset() {
        preferences.edit().remove(gameKey).apply()
    }

    fun isWordExists(word: String): Boolean = getItemByTitle(word) != null

    /**
     * The id of the dictionary item with this title, as typed, in lower case or capitalised.
     */
    fun getItemByTitle(title: String): Int? {
        val locale = Locale(languageCode)
        val lower = title.lowercase(locale)
        val forms = linkedSetOf(title, lower, lower.replaceFirstChar { it.titlecase(locale) })
        for (form in forms) {
            databaseHelper.getItem(form, false, false)?.let { return it.id }
        }
        return null
    }

    private fun readGame(key: String = gameKey): GameModel? {
        val json = preferences.getString(key, null) ?: return null
        return try {
            gson.fromJson(json, GameModel::class.java)
        } catch (e: RuntimeException) {
            null
        }
    }

    companion object {
        private const val SHARED_PREFERENCES = "wordle_preferences"
        private const val KEY_LANGUAGE = "language"
        private const val KEY_LETTER_COUNT = "letter_count"
        private const val KEY_PLAYED = "played_count"
        private const val KEY_WON = "won_count"
        private const val DEFAULT_LETTER_COUNT = 5
    }
}
