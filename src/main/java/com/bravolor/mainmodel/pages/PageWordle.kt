/*
 * Runs a word-guessing game screen: it builds a letter grid and an on-screen keyboard and forwards
 * every key press to WordleViewModel. The view model answers through LiveData with a game state,
 * one-off effects, the typed letters, the submitted words and the keyboard colours, and the
 * observers here turn each of these into grid or keyboard updates. Each state that needs a fresh
 * board goes through buildGameScene, which replaces both builders and then replays what the view
 * model already holds. CountDownViewModel counts down to the current game's expiry and restarts
 * the game when it ends. Info, settings, statistics, win and loss dialogs are FlexibleAlertDialogs
 * in the child fragment manager; a rewarded ad can reset a lost game.
 */
package com.bravolor.mainmodel.pages

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider

import com.bravolor.mainmodel.ad.AdProvider
import com.bravolor.mainmodel.ad.AdProviderBuilder
import com.bravolor.mainmodel.ad.RewardedAdEvent
import com.bravolor.mainmodel.components.CountDownViewModel
import com.bravolor.mainmodel.custom.FlexibleAlertDialog
import com.bravolor.mainmodel.extension.toTextNumber
import com.bravolor.mainmodel.helper.Configuration
import com.bravolor.mainmodel.helper.DatabaseHelper
import com.bravolor.mainmodel.helper.FragmentConnection
import com.bravolor.mainmodel.helper.Helper
import com.bravolor.mainmodel.helper.TimerUtil
import com.bravolor.mainmodel.helper.wordle.ComponentBuilder
import com.bravolor.mainmodel.helper.wordle.ComponentBuilder.LetterState
import com.bravolor.mainmodel.helper.wordle.GameEffect
import com.bravolor.mainmodel.helper.wordle.GameState
import com.bravolor.mainmodel.helper.wordle.KeyboardBuilder
import com.bravolor.mainmodel.helper.wordle.TimeManager
import com.bravolor.mainmodel.helper.wordle.WordleDataSource
import com.bravolor.mainmodel.helper.wordle.WordleViewModel
import com.bravolor.mainmodel.mapper.fromLetterStatus
import com.bravolor.mainmodel.mapper.fromLetterStatus_2
import com.bravolor.mainmodel.utilities.FirebaseRemoteConfigHelper
import com.bravolor.mainmodel.BuildConfig
import com.bravolor.model.R
import com.bravolor.model.databinding.PageWordle2Binding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

class PageWordle : FragmentConnection(), KeyboardBuilder.OnKeyboardClickListener {
    /**
     * Grid builder for the current scene; buildGameScene swaps in a new instance on each rebuild,
     * so effect handlers reach it through this nullable field.
     */
    internal var componentBuilder: ComponentBuilder? = null
    /**
     * Keyboard builder for the current scene, replaced on each rebuild; its unlock flag is what
     * lockKeyboard and unlockKeyboard toggle.
     */
    internal var keyboardBuilder: KeyboardBuilder? = null
    /**
     * Assigned in initViewModels, which onCreateView calls, so methods that read it must not run
     * before the view exists.
     */
    internal lateinit var viewModel: WordleViewModel
    private lateinit var countDownViewModel: CountDownViewModel
    private var adProvider: AdProvider? = null
    /**
     * Lazy, so requireContext() is only evaluated on first access and that access must happen
     * while the fragment is attached.
     */
    val sharedPreferences: SharedPreferences by lazy {
        requireContext().getSharedPreferences("wordle_game_data", Context.MODE_PRIVATE)
    }
    /**
     * Set in onCreateView; every UI access goes through safe calls so that work arriving after the
     * view is gone does nothing.
     */
    var binding: PageWordle2Binding? = null

    override fun getFragmentId(): Int = 14

    override fun getTitle(): String = getString(R.string.nav_wordle_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag is checked and then set, so this setup runs only while isFragmentCreated()
        // still reports false.
        if (!isFragmentCreated()) {
            setFragmentCreated(true)
            setHasOptionsMenu(true)
            // An ad provider already held by componentBox is reused as is and the method returns
            // without calling initialize on it.
            adProvider = componentBox.adProvider
            if (adProvider != null) {
                return
            }
            // Otherwise the provider is chosen by name from the remote config key app_ad_provider,
            // built against the activity and initialized here.
            val remoteConfig = FirebaseRemoteConfigHelper.get(requireContext())
            val adProviderName = remoteConfig.getString("app_ad_provider")
            adProvider = AdProviderBuilder(adProviderName, requireActivity()).build()
            adProvider?.initialize()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.quiz_options_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PageWordle2Binding.inflate(inflater, container, false)
        // Header buttons open the info, settings and statistics dialogs; statistics is opened with
        // isWon = true, which keeps its play-again button hidden.
        binding?.header?.let { header ->
            header.information.setOnClickListener { showInformationDialog() }
            header.settings.setOnClickListener { showSettingsDialog() }
            header.statistics.setOnClickListener { showStatisticsDialog(true) }

            // The debug button is only made visible and wired in debug builds.
            if(BuildConfig.DEBUG) {
                header.debugProcess.visibility = View.VISIBLE
                header.debugProcess.setOnClickListener { debugProcess() }
            }
        }

        Timber.v("BuildConfig.DEBUG1: ${BuildConfig.DEBUG}")

        // Runs before the view is returned so the observers are registered on this view's
        // lifecycle owner.
        initViewModels()

        return binding?.root
    }

    /**
     * Diagnostic run: compares the letters on the current keyboard with the character set the
     * database reports and logs counts per character. The progress overlay is shown on the main
     * thread, the database work runs on Dispatchers.IO, and the overlay is hidden again after
     * withContext returns.
     */
    private fun debugProcess() {
        Timber.v("debug process started...")
        lifecycleScope.launch {
            binding?.progressLayout?.root?.visibility = View.VISIBLE
            withContext(Dispatchers.IO) {
                val letters = keyboardBuilder?.letters
                val locale = viewModel.getLanguage()
                // In two-language mode the locale is passed to the database queries, otherwise
                // null is passed, so the lookup is not split by language.
                val twoSupportLanguage = Configuration.isTwoLanguageSupport(requireContext())

                Timber.v("locale: $locale")
                Timber.v("twoSupportLanguage: $twoSupportLanguage")

                val dataBaseHelper: DatabaseHelper = DatabaseHelper.newInstance(requireContext(), null)
                val charSet = dataBaseHelper.getCharacterSet(if (twoSupportLanguage) locale else null)
                val letterSet = mutableSetOf<Char>()
                // The '|', '-' and '+' characters are dropped before the remaining characters go
                // into a set, so repeated keys count once.
                letters?.filterNot {
                    it == '|' || it == '-' || it =='+'
                }?.toString()?.let { set ->
                    set.map { char ->
                        letterSet.add(char)
                    }
                }
                Timber.v("locale: $locale")
                Timber.v("letters: $letterSet")
                Timber.v("charSet: ${charSet!!.joinToString("")}")
                Timber.v("letterSet: ${letterSet.joinToString("")}")
                // set1 holds database characters missing from the keyboard, and set2 holds
                // keyboard characters missing from the database.
                val set1 = charSet.filterNot {
                    letterSet.contains(it)
                }
                val set2 = letterSet.filterNot {
                    charSet.contains(it)
                }
                Timber.v("set1: ${set1.joinToString("")}")
                Timber.v("set2: ${set2.joinToString("")}")

                // One getItems query per character is run and only its size is logged, so this
                // loop costs a query for each missing character.
                set1.forEach {
                    val count = dataBaseHelper.getItems(it.toString(), if (twoSupportLanguage) locale else null).size
                    Timber.v("set1 char : $it - count: $count")
                }

                // Also logs the item count for every keyboard letter.
                letterSet.forEach {
                    val count = dataBaseHelper.getItems(it.toString(), if (twoSupportLanguage) locale else null).size
                    Timber.v("default letter set char count : $it: $count")
                }
            }
            binding?.progressLayout?.root?.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initViewModels() {

        // The countdown's elapsedTime drives the header expiry text; when it reports finished, the
        // game is restarted and a new countdown is started for the new game's expiry.
        countDownViewModel = ViewModelProvider(this)[CountDownViewModel::class.java]
        countDownViewModel.elapsedTime.observe(viewLifecycleOwner, { updateExpireText(it) })
        countDownViewModel.finished.observe(viewLifecycleOwner, { finished ->
            if (finished) {
                viewModel.restart()
                restartTimer()
            }
        })

        // The same TimeManager instance is given to both the data source and the view model
        // factory, so both work from one time source.
        val timeManager = TimeManager()
        val databaseHelper = DatabaseHelper.newInstance(requireContext(), null)
        val dataSource = WordleDataSource(requireContext(), databaseHelper, timeManager)
        val factory: ViewModelProvider.Factory = WordleViewModel.Factory(dataSource, timeManager)
        viewModel = ViewModelProvider(this, factory)[WordleViewModel::class.java]
        // The loading flag toggles the progress overlay.
        viewModel.isLoading().observe(viewLifecycleOwner) { loading ->
            (binding?.progressLayout?.root)?.visibility = if (loading) View.VISIBLE else View.GONE
        }
        // Effects are one-off events: end-of-game dialogs, error toasts with a row shake, and
        // single cell or key updates.
        viewModel.getEffect().observe(viewLifecycleOwner) { effect ->
            when (effect) {
                is GameEffect.Finished -> {
                    if(effect.won) {
                        showWinningDialog()
                    } else {
                        showLostDialog()
                    }
                }
                is GameEffect.NotEnoughLetters -> {
                    showToast(R.string.not_enough_letters)
                    // The row to shake is the number of submitted words, which is the index of the
                    // row being typed; with no words yet that is row 0.
                    componentBuilder?.shake(viewModel.getEnteredWords().value?.size ?: 0)
                }
                is GameEffect.NotInWordList -> {
                    showToast(R.string.not_in_word_list)
                    componentBuilder?.shake(viewModel.getEnteredWords().value?.size ?: 0)
                }
                is GameEffect.CharacterEntered -> {
                    // A typed letter is drawn as Pending at the current row (the count of
                    // submitted words) and the column given by the count of entered characters,
                    // with the final true argument passed as well.
                    componentBuilder?.updateLetterState(
                        effect.key,
                        viewModel.getEnteredWords().value?.size ?: 0,
                        viewModel.getEnteredCharacters().value?.size ?: 0,
                        LetterState.Pending,
                        true
                    )
                }
                is GameEffect.WordEntered -> {
                    // One cell of a submitted word gets its final state at the row and column
                    // carried by the effect, with the status mapped through fromLetterStatus.
                    componentBuilder?.setCharacterState(
                        effect.key,
                        effect.row,
                        effect.column,
                        LetterState::class.fromLetterStatus(effect.letterStatus),
                        true
                    )
                }
                is GameEffect.KeyboardCharEntered -> {
                    keyboardBuilder?.setKeyboardState(
                        KeyboardBuilder.KeyboardState::class.fromLetterStatus_2(effect.status),
                        effect.key
                    )
                }

                is GameEffect.Error -> {}
                is GameEffect.Restart -> {
                    Log.v("jordan", "jordan: buildGameScene - GameEffect.Restart")
                    // A restart effect rebuilds the board for the letter count and locale it
                    // carries.
                    buildGameScene(
                        effect.letterCount,
                        effect.locale
                    )
                }
            }
        }
        // State changes control the keyboard lock and whether the board is rebuilt.
        viewModel.getState().observe(viewLifecycleOwner) { state ->
            when (state) {
                is GameState.Error -> {
                    // On error the keyboard is locked and the error dialog leads back to the
                    // settings dialog.
                    showErrorDialog()
                    lockKeyboard()
                }
                is GameState.Finished -> {
                    // Finished shows statistics, locks the keyboard and rebuilds the board, and
                    // buildGameScene keeps the new keyboard locked while the state is still
                    // Finished.
                    showStatisticsDialog(state.isWon)
                    lockKeyboard()
                    buildGameScene(
                        state.letterCount,
                        state.locale
                    )
                }
                is GameState.Running -> {
                    // The info dialog is shown on the first Running state only; the stored flag is
                    // set right after showing it, so later runs skip it.
                    if (!Configuration.getLastValue(
                            requireContext(),
                            "is_showed_information_message_first_time",
                            false
                        )
                    ) {
                        showInformationDialog()
                        Configuration.setLastValue(
                            requireContext(),
                            "is_showed_information_message_first_time",
                            true
                        )
                    }

                    Timber.v("buildGameScene 1")
                    buildGameScene(
                        state.letterCount,
                        state.locale
                    )
                }

                is GameState.Locked -> {
                    lockKeyboard()
                }
                is GameState.Unlocked -> {
                    unlockKeyboard()
                }
            }
        }
        // Repaints the letters typed so far as Pending on the row indexed by the number of
        // submitted words.
        viewModel.getEnteredCharacters().observe(viewLifecycleOwner) { data ->
            componentBuilder?.updateLetterState(
                data,
                viewModel.getEnteredWords().value?.size ?: 0,
                LetterState.Pending
            )
        }
        // Repaints every submitted row: the row index is the word's position in the list, and each
        // letter status is mapped to a LetterState.
        viewModel.getEnteredWords().observe(viewLifecycleOwner) { data ->
            data.onEachIndexed { index, wordWithLetterStates ->
                componentBuilder?.setCharactersState(wordWithLetterStates.first, index,
                    wordWithLetterStates.second.map {
                        LetterState::class.fromLetterStatus(it)
                    }
                )
            }
        }
        // Each pair holds a key and its status; the status is mapped to a keyboard state and
        // applied to that key.
        viewModel.getKeyboardStates().observe(viewLifecycleOwner) { keyboardStates ->
            keyboardStates.forEach {
                keyboardBuilder?.setKeyboardState(
                    KeyboardBuilder.KeyboardState::class.fromLetterStatus_2(it.second),
                    it.first
                )
            }
        }
        // Called after all observers are registered, so values the view model posts during init
        // reach them.
        viewModel.init()
    }

    /**
     * Creates a PageWordle the first time and stores it in this object's fragment field; later
     * calls on the same object return that stored instance.
     */
    fun newInstance(): Fragment {
        if (fragment == null) {
            fragment = PageWordle()
        }
        return fragment!!
    }

    var fragment: Fragment? = null

    /**
     * The header shows level and language as "level / language" in two-language mode, because
     * getLocaleText returns an empty string otherwise and then only the level is shown.
     */
    internal fun updateSettingsOption() {
        binding?.header?.difficultyLevelTextview?.text = if (getLocaleText().isNotEmpty()) {
            "${getLevelText()} / ${getLocaleText()}"
        } else {
            getLevelText()
        }
    }

    /**
     * Looks up the item for the tapped row and hands it to componentBox.showDescription; nothing
     * happens when the view model has no item for that row.
     */
    internal fun showItem(row: Int, column: Int, text: String) {
        viewModel.getItemByRow(row)?.let { item ->
            componentBox?.showDescription(item)
        }
    }

    /**
     * The win dialog offers sharing and a live countdown to the next game.
     */
    private fun showWinningDialog() {
        FlexibleAlertDialog.Builder(requireContext())
            .setCancelable(true)
            .setParent(binding?.wordleFrameLayout?.id ?: View.NO_ID)
            .setView(R.layout.wordle_layout_finish)
            .setFragmentManager(childFragmentManager)
            .setPositiveButton { dialog ->
                dialog.dismiss()
            }
            .setEvent { fragmentDialog ->
                setOnCreateView {
                    // The countdown label is observed with the dialog's own view lifecycle, so the
                    // observer is removed when the dialog's view is destroyed.
                    it.findViewById<View>(R.id.share).setOnClickListener { shareResult() }
                    it.findViewById<Button>(R.id.timestamp).let { timestamp ->
                        countDownViewModel.elapsedTime.observe(
                            fragmentDialog.viewLifecycleOwner
                        ) { elapsedTime ->
                            timestamp.text = getString(
                                R.string.next_wordle,
                                getFriendlyTime(elapsedTime)
                            )
                        }
                    }
                }
            }
            .show(binding?.wordleFrameLayout?.id ?: View.NO_ID)
    }

    /**
     * The loss dialog adds a play-again button that goes through a rewarded ad and closes the
     * dialog only when the ad reports a reward.
     */
    private fun showLostDialog() {
        FlexibleAlertDialog.Builder(requireContext())
            .setCancelable(true)
            .setParent(binding?.wordleFrameLayout?.id ?: View.NO_ID)
            .setView(R.layout.wordle_layout_lost)
            .setFragmentManager(childFragmentManager)
            .setPositiveButton { dialog ->
                dialog.dismiss()
            }
            .setEvent { fragmentDialog ->
                setOnCreateView {
                    it.findViewById<View>(R.id.share).setOnClickListener { shareResult() }
                    val playAgainBtn = it.findViewById<View>(R.id.play_again)
                    playAgainBtn.setOnClickListener { playAgain { isClosed ->
                        if (isClosed)
                            fragmentDialog.dismiss()
                    }}
                    // Without ad support the play-again button is hidden, since playAgain depends
                    // on a rewarded ad.
                    if (!Configuration.isSupportAds(requireContext())) {
                        playAgainBtn.visibility = View.GONE
                    }
                    it.findViewById<Button>(R.id.timestamp).let { timestamp ->
                        countDownViewModel.elapsedTime.observe(fragmentDialog.viewLifecycleOwner) { elapsedTime ->
                            timestamp.text = getString(
                                R.string.next_wordle,
                                getFriendlyTime(elapsedTime)
                            )
                        }
                    }
                }
            }
            .show(binding?.wordleFrameLayout?.id ?: View.NO_ID)
    }

    /**
     * The info dialog fills three lines from HTML-formatted strings, each with an example letter
     * string substituted in.
     */
    private fun showInformationDialog() {
        Timber.v("morgan: showInformationDialog")
        FlexibleAlertDialog.Builder(requireContext())
            .setCancelable(true)
            .setTitle(R.string.wordle_information_title)
            .setParent(binding?.wordleFrameLayout?.id ?: View.NO_ID)
            .setView(R.layout.wordle_layout_information)
            .setFragmentManager(childFragmentManager)
            .setPositiveButton { dialog ->
                dialog.dismiss()
            }
            .setEvent { _ ->
                setOnCreateView {
                    it.findViewById<TextView>(R.id.information_line_1).let { textView ->
                        textView.text = Html.fromHtml(
                            getString(
                                R.string.wordle_information_line_1,
                                getString(R.string.wordle_information_letter_1_1)
                            )
                        )
                    }
                    it.findViewById<TextView>(R.id.information_line_2).let { textView ->
                        textView.text = Html.fromHtml(
                            getString(
                                R.string.wordle_information_line_2,
                                getString(R.string.wordle_information_letter_2_2)
                            )
                        )
                    }
                    it.findViewById<TextView>(R.id.information_line_3).let { textView ->
                        textView.text = Html.fromHtml(
                            getString(
                                R.string.wordle_information_line_3,
                                getString(R.string.wordle_information_letter_3_4)
                            )
                        )
                    }
                }
            }
            .show(binding?.wordleFrameLayout?.id ?: View.NO_ID)
    }

    /**
     * Statistics: played count, win percentage, and share and play-again controls that depend on
     * how the game ended.
     */
    private fun showStatisticsDialog(isWon: Boolean) {
        FlexibleAlertDialog.Builder(requireContext())
            .setCancelable(true)
            .setTitle(R.string.statistics)
            .setParent(binding?.wordleFrameLayout?.id ?: View.NO_ID)
            .setView(R.layout.wordle_layout_statistics)
            .setFragmentManager(childFragmentManager)
            .setPositiveButton { dialog ->
                dialog.dismiss()
            }
            .setEvent { fragmentDialog ->
                setOnCreateView {
                    val stats = viewModel.getStats()

                    it.findViewById<TextView>(R.id.played_game_count).text = stats.first.toString()
                    // Win percentage is the won count times 100, divided as a float by the played
                    // count and truncated; for example 6 won of 8 played gives 600 / 8 = 75.
                    it.findViewById<TextView>(R.id.won_game_count).text = ((stats.second * 100).toFloat() / stats.first).toInt().toString()

                    val playAgainBtn = it.findViewById<View>(R.id.play_again)
                    playAgainBtn.setOnClickListener { playAgain { isClosed ->
                        if (isClosed)
                            fragmentDialog.dismiss()
                    }}
                    // Play again appears only for a lost game when ads are supported.
                    playAgainBtn.visibility = if(!isWon && Configuration.isSupportAds(requireContext())) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                    it.findViewById<View>(R.id.share).setOnClickListener { shareResult() }
                    // Sharing is offered only once the current game has finished.
                    it.findViewById<View>(R.id.share_layout).visibility = if(viewModel.isFinished()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                    it.findViewById<Button>(R.id.timestamp).let { timestamp ->
                        countDownViewModel.elapsedTime.observe(fragmentDialog.viewLifecycleOwner) { elapsedTime ->
                            timestamp.text = getString(
                                R.string.next_wordle,
                                getFriendlyTime(elapsedTime)
                            )
                        }
                    }
                }
            }
            .show(binding?.wordleFrameLayout?.id ?: View.NO_ID)

    }

    /**
     * With no message, the default text about finding no words for this configuration is shown;
     * confirming opens the settings dialog so the user can pick another setup.
     */
    private fun showErrorDialog(msg: String? = null) {
        FlexibleAlertDialog.Builder(requireContext())
            .setCancelable(true)
            .setTitle(R.string.messages_an_error_occurs)
            .setMessage(msg ?: getString(R.string.not_found_any_words_for_this_configuration))
            .setParent(binding?.wordleFrameLayout?.id ?: View.NO_ID)
            .setFragmentManager(childFragmentManager)
            .setPositiveButton { dialog ->
                dialog.dismiss()
                showSettingsDialog()
            }
            .show(binding?.wordleFrameLayout?.id ?: View.NO_ID)
    }

    /**
     * Settings: the chosen level and language are kept in local variables captured by the dialog
     * callbacks and applied only when ok_button is clicked.
     */
    private fun showSettingsDialog() {
        FlexibleAlertDialog.Builder(requireContext())
            .setCancelable(true)
            .setTitle(R.string.action_setting)
            .setParent(binding?.wordleFrameLayout?.id ?: View.NO_ID)
            .setView(R.layout.wordle_layout_settings)
            .setFragmentManager(childFragmentManager)
            .setPositiveButton(getString(R.string.save)) {
                // The dialog's save button clicks the layout's ok_button, so both controls run the
                // same apply logic.
                it.view?.findViewById<View>(R.id.ok_button)?.performClick()
            }
            .setEvent { fragmentDialog ->
                var difficultyLevelTextview: TextView? = null
                var languageText: TextView? = null
                // Both stay null until the user picks from a menu, and a null value leaves that
                // setting unchanged.
                var selectedLocale: Int? = null
                var selectedLevel: Int? = null

                setOnCreateView {
                    difficultyLevelTextview = it.findViewById(R.id.difficulty_level_text)
                    languageText = it.findViewById(R.id.language_text)
                    difficultyLevelTextview?.text = getLevelText()
                    // Labels start from the view model's current level and language.
                    languageText?.text = getLocaleText()

                    it.findViewById<View>(R.id.language_layout).let { languageLayout ->
                        languageLayout.visibility =
                            if (Configuration.isTwoLanguageSupport(requireContext())) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }

                        languageLayout.setOnClickListener { v ->
                            val popup =
                                PopupMenu(
                                    requireContext(),
                                    v,
                                    Gravity.BOTTOM
                                )
                            popup.inflate(R.menu.speech_recognize_menu)
                            // The two menu entries are retitled with the configured first and
                            // second language names.
                            popup.menu.getItem(0)?.title = Configuration.getFirstLanguageTitle(requireContext())
                            popup.menu.getItem(1)?.title = Configuration.getSecondLanguageTitle(requireContext())
                            popup.setOnMenuItemClickListener { item ->
                                selectedLocale = when (item.itemId) {
                                    R.id.sr_lang_1 -> 0
                                    R.id.sr_lang_2 -> 1
                                    else -> 0
                                }
                                languageText?.text = item.title
                                true
                            }
                            popup.show()
                        }
                    }

                    it.findViewById<View>(R.id.difficulty_layout).setOnClickListener { v ->
                        val popup =
                            PopupMenu(
                                requireContext(),
                                v,
                                Gravity.BOTTOM
                            )
                        popup.inflate(R.menu.wordle_difficulty_menu)
                        popup.setOnMenuItemClickListener { item ->
                            selectedLevel = when (item.itemId) {
                                R.id.difficulty_level_5 -> 5
                                R.id.difficulty_level_4 -> 4
                                R.id.difficulty_level_6 -> 6
                                R.id.difficulty_level_7 -> 7
                                else -> 5
                            }
                            difficultyLevelTextview?.text = item.title

                            true
                        }
                        popup.show()
                    }

                    // If either language lacks support for the game, the language picker is
                    // disabled.
                    if (!Configuration.isSupportWordleForFirstLanguage(requireContext()) || !Configuration.isSupportWordleForSecondLanguage(requireContext())) {
                        it.findViewById<View>(R.id.language_layout).isEnabled = false
                    }

                    it.findViewById<View>(R.id.ok_button).setOnClickListener {
                        // The dialog is dismissed before validating; a language the game does not
                        // support leads to the error dialog, which reopens settings, and nothing
                        // is applied.
                        fragmentDialog.dismiss()

                        if (selectedLocale == 1 && !Configuration.isSupportWordleForSecondLanguage(requireContext())) {
                            showErrorDialog(getString(R.string.tts_language_is_not_supported))
                            return@setOnClickListener
                        } else if (selectedLocale == 0 && !Configuration.isSupportWordleForFirstLanguage(requireContext())) {
                            showErrorDialog(getString(R.string.tts_language_is_not_supported))
                            return@setOnClickListener
                        }

                        // Level and language are set only when picked, then restart always runs,
                        // even if nothing changed.
                        selectedLevel?.let {
                            viewModel.setLetterCount(it)
                        }

                        selectedLocale?.let {
                            viewModel.setLanguage(it)
                        }
                        viewModel.restart()
                    }
                }
            }
            .show(binding?.wordleFrameLayout?.id ?: View.NO_ID)

    }

    /**
     * Only flips the keyboard builder's unlock flag; with no builder yet this does nothing.
     */
    private fun lockKeyboard() {
        keyboardBuilder?.unlock = false
    }

    private fun unlockKeyboard() {
        keyboardBuilder?.unlock = true
    }

    /**
     * Maps the letter count 4 to 7 to its label; any other count gives an empty string.
     */
    private fun getLevelText(): String {
        return when (viewModel.getLetterCount()) {
            4 -> getString(R.string.difficulty_level_4_text)
            5 -> getString(R.string.difficulty_level_5_text)
            6 -> getString(R.string.difficulty_level_6_text)
            7 -> getString(R.string.difficulty_level_7_text)
            else -> ""
        }
    }

    /**
     * Gives the language name only in two-language mode; index 1 means the second language and any
     * other index the first.
     */
    private fun getLocaleText(): String {
        return if (Configuration.isTwoLanguageSupport(requireContext())) {
            when (viewModel.getLanguage()) {
                1 -> Configuration.getSecondLanguageTitle(requireContext())
                else -> Configuration.getFirstLanguageTitle(requireContext())
            }
        } else {
            ""
        }
    }

    /**
     * Rebuilds the grid and keyboard, then replays the entered characters, submitted words and
     * keyboard states from the view model's current values, because the new builders start empty.
     * The work runs in lifecycleScope on the main thread and ends by refreshing the header and
     * restarting the countdown.
     */
    private fun buildGameScene(
        letterCount: Int,
        locale: Int
    ) {
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                // If the view is gone by the time the coroutine runs, nothing is built.
                val binding = binding ?: return@withContext
                // Each call replaces the board and keyboard builders with new ones for the given
                // letter count and locale.
                // Called with the same label at the start and at the end of this function.
                TimerUtil.invoke("buildGameScene")

                val cellBuilder = ComponentBuilder(requireContext())
                cellBuilder.letterCount = letterCount
                binding?.lettersLayout?.layout_2?.let { cellBuilder.mainView = it }
                cellBuilder.layoutInflater = layoutInflater

                // Tapping a cell goes to showItem, which uses the row of the tapped cell.
                cellBuilder.onCellClicked = this@PageWordle::showItem

                cellBuilder.build()

                // The new grid is published only after build() has run, so effect handlers never
                // reach a half-built grid.
                componentBuilder = cellBuilder

                // The keyboard area is hidden while the new keyboard is built and shown again once
                // it is assigned.
                binding?.keyboardLayout?.visibility = View.GONE
                val keyboard = KeyboardBuilder(requireContext())
                binding?.keyboardLayout?.let { keyboard.view = it }
                keyboard.layoutInflater = layoutInflater
                // The keyboard letters come from Configuration for the given locale index.
                val charSet = Configuration.getKeyboardCharacters(requireActivity(), locale)
                keyboard.letters = charSet
                keyboard.letterView = R.layout.keyboard_letter
                keyboard.bind(this@PageWordle)
                keyboard.build()
                // A finished game keeps the rebuilt keyboard locked, because a new builder does
                // not inherit the old lock.
                if (viewModel.getState().value is GameState.Finished) {
                    keyboard.unlock = false
                }
                keyboardBuilder = keyboard
                binding?.keyboardLayout?.visibility = View.VISIBLE

                if (viewModel.getEnteredCharacters().value != null){
                    componentBuilder?.updateLetterState(
                        viewModel.getEnteredCharacters().value!!,
                        viewModel.getEnteredWords().value?.size ?: 0,
                        ComponentBuilder.LetterState.Pending
                    )
                }

                if (viewModel.getEnteredWords().value!=null){
                    // An exception while replaying rows stops the remaining rows, but the keyboard
                    // replay and the timer restart after it still run.
                    try {
                        for ((index, mPair) in viewModel.getEnteredWords().value!!.withIndex()){
                            componentBuilder?.setCharactersState(
                                mPair.first,
                                index,
                                mPair.second.map {
                                    ComponentBuilder.LetterState::class.fromLetterStatus(it)
                                }
                            )
                        }
                    } catch (e: Exception) {
                    }
                }

                if (viewModel.getKeyboardStates().value != null){
                    for (item in viewModel.getKeyboardStates().value!!){
                        keyboardBuilder?.setKeyboardState(
                            KeyboardBuilder.KeyboardState::class.fromLetterStatus_2(item.second),
                            item.first
                        )
                    }
                }

                TimerUtil.invoke("buildGameScene")
                updateSettingsOption()
                restartTimer()
            }
        }
    }


    /**
     * Splits milliseconds into hours, minutes and seconds; for example 3,725,000 ms is 3725 s,
     * which gives 1 h, a remainder of 125 s, then 2 min and 5 s. Each part goes through
     * toTextNumber(2, "0") before formatting with wordle_expire_time.
     */
    private fun getFriendlyTime(elapsedTime: Long): String {
        var elapsedSeconds = elapsedTime / 1000
        val elapsedHours = elapsedSeconds / 3600
        elapsedSeconds %= 3600
        val elapsedMinutes = elapsedSeconds / 60
        elapsedSeconds %= 60

        return getString(
            R.string.wordle_expire_time,
            elapsedHours.toString().toTextNumber(2, "0"),
            elapsedMinutes.toString().toTextNumber(2, "0"),
            elapsedSeconds.toString().toTextNumber(2, "0")
        )
    }

    private fun restartTimer() {
        // Stopping first means only one countdown runs after a restart.
        stopTimer()

        startTimer()
    }

    private fun stopTimer() {
        countDownViewModel.stop()
    }

    private fun startTimer() {
        // A non-positive expiry shows zero time and starts no countdown.
        val expiresTimeMillis = viewModel.getCurrentGameExpiresTimeMillis()
        if (expiresTimeMillis <= 0L) {
            updateExpireText(0L)
            return
        }

        countDownViewModel.start(expiresTimeMillis)
    }

    override fun onResume() {
        super.onResume()

        // The countdown resumes against the stored expiry time, so time that passed while paused
        // is not counted again.
        startTimer()
    }

    override fun onPause() {
        // Open flexible dialogs are removed before super.onPause and before the state is saved,
        // because a fragment transaction committed after state saving throws.
        fixFlexibleAlertDialog()
        super.onPause()

        stopTimer()

        // The game is saved on every pause, after the countdown has stopped.
        viewModel.save()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Runs before super saves state, for the same reason as in onPause.
        fixFlexibleAlertDialog()
        super.onSaveInstanceState(outState)
    }

    private fun fixFlexibleAlertDialog() {
        try {
            // Only the dialog fragment tagged flexible_alert_dialog is removed.
            childFragmentManager.findFragmentByTag("flexible_alert_dialog")?.let {
                childFragmentManager.beginTransaction().remove(it).commit()
            }
        } catch (e: Exception) {
            // Removing the dialog is best effort; failures are ignored
        }
    }

    /**
     * Called on every countdown tick and with 0 when there is no expiry.
     */
    private fun updateExpireText(timestamp: Long) {
        binding?.header?.expireTime?.text = getFriendlyTime(timestamp)
    }

    private fun playAgain(callback: (isClosed: Boolean) -> Unit = {}) {
        // The stored flag marks whether the explanation has been shown; it is set before the user
        // answers, so the hint appears once even if it is cancelled.
        val isNotified = Configuration.getLastValue(requireContext(), "wordle_rewarded_ad_hint_showed", false)
        val showAdAction = {
            adProvider?.showRewardedAd(object : RewardedAdEvent {
                // A reward resets the game and reports true so the calling dialog closes; an ad
                // error reports false and the dialog stays open.
                override fun onRewarded() {
                    viewModel.reset()
                    callback.invoke(true)
                }

                override fun onError() { callback.invoke(false) }
            })
        }

        if (!isNotified) {
            Configuration.setLastValue(requireContext(), "wordle_rewarded_ad_hint_showed", true)
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.wordle_replay_game_by_watchin_the_ad)
                .setPositiveButton(R.string.watch) { _, _ ->
                    showAdAction.invoke()
                }
                .setNegativeButton(android.R.string.cancel) { _, _ ->
                    callback.invoke(false)
                }
                .create()
                .show()
        } else {
            showAdAction.invoke()
        }
    }

    /**
     * Shares only when the view model has a result; a null result does nothing.
     */
    private fun shareResult() = viewModel.getResult()?.let {
        Helper.share(it, requireActivity())
    }

    /**
     * Keyboard callbacks pass straight to the view model, and the feedback comes back through the
     * effect and state observers.
     */
    override fun obSubmitClick() {
        viewModel.submit()
    }
    override fun onDeleteClick() {
        viewModel.removeLastKey()
    }

    override fun onKeyClick(key: String) {
        viewModel.sendKey(key)
    }

    /**
     * Toasts are centered on screen.
     */
    fun showToast(resId: Int) {
        Toast.makeText(requireContext(), resId, Toast.LENGTH_SHORT).apply { setGravity(Gravity.CENTER, 0, 0); show() }
    }

    fun showToast(text: String) {
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).apply { setGravity(Gravity.CENTER, 0, 0); show() }
    }
}
