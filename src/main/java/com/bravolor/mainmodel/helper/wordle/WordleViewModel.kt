/*
 * Runs one word-guessing game screen. It loads a GameModel from WordleDataSource and copies the
 * model's typed characters and scored guesses into LiveData lists. It publishes a GameState and
 * one-shot GameEffect events for the UI. Keys reach the current row through sendKey and
 * removeLastKey. submit checks the row, scores it with GameModel.compare, plays the letters back
 * one by one, then decides whether the game ends. init has to run first, because gameModel stays
 * null until then, and save writes the lists back into the model before persisting it.
 */
package com.bravolor.mainmodel.helper.wordle

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.bravolor.mainmodel.extension.Pair
import com.bravolor.mainmodel.extension.SingleLiveEvent
import com.bravolor.mainmodel.extension.removeLastItem
import com.bravolor.mainmodel.helper.TimerUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * timeManager is used only to report when the current game expires; everything else goes through
 * dataSource.
 */
class WordleViewModel(
    private val dataSource: WordleDataSource,
    private val timeManager: TimeManager,
) : ViewModel() {

    private fun handleLoading(state: Boolean) {
        _isLoading.postValue(state)
    }

    /**
     * Each entry pairs a submitted word with the list compare returned for it; index i of that
     * list belongs to character i of the word.
     */
    private val _enteredWords = MutableLiveData<MutableList<Pair<String, List<Int>>>>(mutableListOf())
    /**
     * The row being typed, one string per key; sendKey never lets it grow past letterCount.
     */
    private val _enteredCharacters: MutableLiveData<MutableList<String>> = MutableLiveData(mutableListOf())

    private val _effect = SingleLiveEvent<GameEffect>()
    private val _state: MutableLiveData<GameState> = MutableLiveData<GameState>()

    private val _isLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)

    /**
     * Null until init stores the data source's model; while it is null the finished checks in the
     * input methods read false.
     */
    private val gameModel: MutableLiveData<GameModel?> = MutableLiveData()

    fun getCurrentGameExpiresTimeMillis(): Long = timeManager.getExpiresTimeMillis()

    fun getEffect(): SingleLiveEvent<GameEffect> = _effect
    fun getEnteredCharacters(): LiveData<MutableList<String>> = _enteredCharacters
    fun getEnteredWords(): LiveData<MutableList<Pair<String, List<Int>>>> = _enteredWords
    /**
     * Looks up the word stored at that row in the data source, or returns null when no such row
     * exists.
     */
    fun getItemByRow(row: Int): Int? {
        return _enteredWords.value?.getOrNull(row)?.first?.let {
            dataSource.getItemByTitle(it)
        }
    }

    /**
     * Walks guesses in order. Example: "ab" with [3,1] then "ba" with [2,3] yields (a,3), (b,1),
     * (a,3), because the second b is skipped but state 3 is always added.
     */
    fun getKeyboardStates(): LiveData<List<Pair<Char, Int>>> {
        return _enteredWords.switchMap {
            val list = mutableListOf<Pair<Char, Int>>()
            it.forEach {
                it.first.forEachIndexed { index, c ->
                    val state = it.second[index]
                    // State 3 is always added; other states only for a character not listed yet
                    when (state) {
                        3 -> {
                            list.add(Pair(c, state))
                        }
                        else -> {
                            if (list.none { pair -> pair.first == c }) {
                                list.add(Pair(c, state))
                            }
                        }
                    }
                }
            }
            return@switchMap MutableLiveData<List<Pair<Char, Int>>>(list)
        }
    }

    fun getLanguage() = dataSource.language
    fun getLetterCount() = dataSource.letterCount

    /**
     * Null without a model. Example: uniqueId "12_en", won after 4 guesses, letterCount 5 gives "
     * 12 4/6 " followed by one symbol line per guess; a loss shows X instead of 4.
     */
    fun getResult() = gameModel.value?.let {
        val resultLines = it.enteredWords.joinToString("\n") { row ->
            row.second.map { pair ->
                when (pair) {
                    // State 1 and any unknown state share one symbol; 2 and 3 each have their own.
                    1 -> "\u2b1c"
                    2 -> "\ud83d\udfe8"
                    3 -> "\ud83d\udfe9"
                    else -> "\u2b1c"
                }
            }.joinToString("")
        }
        val codePrefix = it.uniqueId.split("_")[0]
        val resultNum = if (it.isWon) "${it.enteredWords.size}" else "X"

        " $codePrefix $resultNum/${it.letterCount + 1} \n$resultLines"
    }

    fun getState(): LiveData<GameState> = _state

    fun getStats() = dataSource.stats

    fun init() {
        viewModelScope.launch {
            TimerUtil.start("viewModelInit")
            handleLoading(true)
            // Persists a game that was loaded earlier before it is replaced.
            gameModel.value?.let { save() }
            // With fewer than 2 items or no characters, both an Error effect and an Error state
            // are sent; a null model further down sets only the state.
            if (dataSource.itemsCount < 2) {
                _effect.value = GameEffect.Error
                _state.value = GameState.Error
                handleLoading(false)
                return@launch
            }
            if (dataSource.characters.isEmpty()) {
                _effect.value = GameEffect.Error
                _state.value = GameState.Error
                handleLoading(false)
                return@launch
            }

            gameModel.value = dataSource.getGameModel()
            if (gameModel.value == null) {
                _state.value = GameState.Error
                handleLoading(false)
                return@launch
            }

            if (gameModel.value?.finished == true) {
                _state.value = GameState.Finished(
                    gameModel.value?.isWon == true,
                    dataSource.letterCount,
                    dataSource.language
                )
            } else {
                _state.value = GameState.Running(
                    dataSource.letterCount,
                    dataSource.language
                )
            }

            // Copies, so keys typed later change only these lists until save assigns them back to
            // the model.
            _enteredWords.value = gameModel.value?.enteredWords?.toMutableList() ?: mutableListOf()
            _enteredCharacters.value =
                gameModel.value?.enteredCharacters?.toMutableList()
                    ?: mutableListOf()
            handleLoading(false)
            TimerUtil.end("viewModelInit")
        }
    }

    fun isFinished(): Boolean {
        return gameModel.value?.finished == true
    }

    fun isLoading(): LiveData<Boolean> = _isLoading

    fun removeLastKey() {
        // Input is ignored once the game is finished.
        if (gameModel.value?.finished == true) return
        (_enteredCharacters as MutableLiveData<MutableList<String>?>).removeLastItem()
    }

    fun reset() {
        dataSource.reset()
        // The lists are emptied in place, so the save inside restart finds no words and skips
        // persisting.
        _enteredCharacters.value?.clear()
        _enteredWords.value?.clear()
        restart()
    }

    fun restart() {
        viewModelScope.launch {
            // Saves before init reloads; init itself saves again if a model is still held.
            save()
            init()
        }
    }

    fun save() {
        TimerUtil.invoke("viewmodel save")
        gameModel.value?.let { model ->
            _enteredCharacters.value?.let { model.enteredCharacters = it }
            _enteredWords.value?.let { model.enteredWords = it }
            // Nothing is written until at least one guess exists.
            if (model.enteredWords.isNotEmpty()) dataSource.save(model)
        }
        TimerUtil.invoke("viewmodel save")
    }

    fun sendKey(key: String) {
        if (gameModel.value?.finished == true) return

        val charactersCount = _enteredCharacters.value?.size?: 0
        val letterCount = dataSource.letterCount
        // Keys beyond letterCount are dropped without any effect.
        if (charactersCount < letterCount) {
            _effect.value = GameEffect.CharacterEntered(key)
            _enteredCharacters.value?.add(key)
        }
    }

    fun submit() {
        if (gameModel.value?.finished == true) return

        val charactersCount = _enteredCharacters.value?.size
        val letterCount = dataSource.letterCount
        Log.v("morgan", "morgan: submit: 1: $charactersCount - $letterCount")
        // A short row stays as typed and only NotEnoughLetters is sent.
        if ((_enteredCharacters.value?.size ?: 0) < dataSource.letterCount) {
            _effect.value = GameEffect.NotEnoughLetters
            return
        }

        // The row is captured before launching, so the coroutine scores the word as it was when
        // submitted.
        val chars = (_enteredCharacters.value?.joinToString("") ?: "")
        viewModelScope.launch {
            Log.v("morgan", "morgan: submit: $chars - ${gameModel.value?.text}")
            val isExists = dataSource.isWordExists(chars)
            // An unknown word keeps the typed row and leaves the state as it was.
            if (!isExists) {
                _effect.value = GameEffect.NotInWordList
                return@launch
            }

            // Locked while scoring and playback run; it is unlocked again later unless the game
            // ends.
            _state.value = GameState.Locked

            // Both the comparison and the win check lowercase the guess with the locale of
            // dataSource.languageCode.
            val result = gameModel.value?.compare(chars.lowercase(Locale(dataSource.languageCode)))
            val isCorrect = gameModel.value?.text == chars.lowercase(Locale(dataSource.languageCode))
            if (result == null) {
                _effect.value = GameEffect.NotInWordList
                _state.value = GameState.Unlocked
                return@launch
            }
            _enteredWords.value?.add(Pair(chars, result))

            // Counted after adding the guess: with letterCount 5 the sixth guess gives 6 > 5 and
            // ends the game, matching the letterCount + 1 limit shown by getResult.
            val isWordCountOverEffect =  (getEnteredWords().value?.size ?: 0) > dataSource.letterCount

            _enteredCharacters.value?.clear()
            // One WordEntered per letter, 500 ms apart, for the row just added; a five-letter word
            // takes about 2.5 seconds.
            chars.forEachIndexed { index, c ->
                _effect.value = GameEffect.WordEntered(
                    c.toString(),
                    result[index],
                    index,
                    (getEnteredWords().value?.size ?: 1) - 1,
                )
                delay(500)
            }

            // Same merge as getKeyboardStates, but a set drops identical pairs; a character can
            // still appear both with state 3 and with another state.
            val keyboardStates = mutableSetOf<Pair<Char, Int>>()
            getEnteredWords().value?.forEach {
                it.first.forEachIndexed { index, c ->
                    val state = it.second[index]
                    when (state) {
                        3 -> {
                            keyboardStates.add(Pair(c, state))
                        }
                        else -> {
                            if (keyboardStates.none { pair -> pair.first == c }) {
                                keyboardStates.add(Pair(c, state))
                            }
                        }
                    }
                }
            }
            keyboardStates.forEach {
                _effect.value = GameEffect.KeyboardCharEntered(it.first, it.second)
            }
            // The state stays Locked on finish; finished and isWon are written to the model before
            // save persists it.
            if (isWordCountOverEffect || isCorrect) {
                _effect.value = GameEffect.Finished(isCorrect)
                gameModel.value?.finished = true
                gameModel.value?.isWon = isCorrect
            } else {
                _state.value = GameState.Unlocked
            }
            save()
        }
    }

    /**
     * Only the data source changes; the loaded game and lists pick up the new value when init next
     * reloads.
     */
    fun setLanguage(value: Int) {
        dataSource.language = value
    }

    /**
     * Like setLanguage, this takes effect for the loaded game only after init runs again.
     */
    fun setLetterCount(value: Int) {
        dataSource.letterCount = value
    }

    class Factory(
        private val dataSource: WordleDataSource,
        private val timeManager: TimeManager,
    ) : ViewModelProvider.Factory {
        /**
         * Always builds a WordleViewModel, whatever modelClass asks for.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return WordleViewModel(dataSource, timeManager) as T
        }

    }
}
