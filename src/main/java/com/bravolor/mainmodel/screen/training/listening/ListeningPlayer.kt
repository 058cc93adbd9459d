/*
 * Runs a listening quiz as a fragment: it gets its items from its arguments, from saved state or
 * from the database, and shows each one as a card in a child fragment container. When the user
 * answers, the item is marked, currentIndex moves on and, after a short delay, openCard shows the
 * next card or the result screen. The shared state is listeningItems, currentIndex, finished and
 * justFinished; openCard, updateButtonPanel and updateProgressBar all read it. The call order is
 * fixed: onCreate reads the arguments and saved state and creates the database helper and speech
 * engine, then onCreateView inflates the binding and launches the first load. The speech engine
 * reports back through the listener callbacks, which pass start and completion on to the card on
 * screen.
 */
package com.bravolor.mainmodel.screen.training.listening

import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.speech.tts.TextToSpeech
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.bravolor.mainmodel.helper.ComponentBox
import com.bravolor.mainmodel.helper.Configuration
import com.bravolor.mainmodel.helper.DatabaseHelper
import com.bravolor.mainmodel.helper.FragmentConnection
import com.bravolor.mainmodel.helper.Helper
import com.bravolor.mainmodel.helper.training.QuestionItem
import com.bravolor.mainmodel.helper.training.QuizResult
import com.bravolor.mainmodel.helper.training.listening.ListeningCard
import com.bravolor.mainmodel.helper.training.listening.ListeningCard1
import com.bravolor.mainmodel.helper.training.listening.ListeningItem
import com.bravolor.mainmodel.screen.training.Set
import com.bravolor.mainmodel.tts.SpeechEngine
import com.bravolor.mainmodel.tts.SpeechEngineModule
import com.bravolor.mainmodel.tts.SpeechHelperButton
import com.bravolor.mainmodel.tts.SpeechProcessListener
import com.bravolor.model.databinding.ListeningPlayerLayoutBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlin.math.min

class ListeningPlayer : FragmentConnection(), View.OnClickListener, SpeechProcessListener {

    /**
     * openCard maps these to fragment transaction animations; NO_ANIMATION falls into its else
     * branch and so still gets the right-to-left slide.
     */
    enum class ANIMATION_TYPE {
        FLIP_ANIMATION,
        SLIDE_ANIMATION_FROM_RIGHT_TO_LEFT,
        SLIDE_ANIMATION_FROM_RIGHT_TO_UP,
        SLIDE_ANIMATION_FROM_RIGHT_TO_DOWN,
        NO_ANIMATION
    }

    var db: DatabaseHelper? = null
    var set: Set? = null
    /**
     * Stays null until it is loaded from the arguments, the saved state or the database; it is
     * written to the saved state under "items".
     */
    private var listeningItems: ArrayList<ListeningItem>? = null
    /**
     * The same tag is used when openCard replaces the fragment and when currentCard looks it up.
     */
    var TAG = "listening_card"
    private var speechEngine: SpeechEngineModule? = null
    var binding: ListeningPlayerLayoutBinding? = null
    /**
     * May equal the list size after the last answer; openCard treats that index as the end and
     * shows the result.
     */
    var currentIndex: Int = 0
    /**
     * Once true, openCard shows the result screen whatever the index is; it is restored from the
     * saved state in onCreate.
     */
    private var finished = false
    /**
     * Set only when the result is first opened; updateButtonPanel clears it so the button
     * countdown runs once.
     */
    private var justFinished = false

    /**
     * Returns null when the list is not loaded or currentIndex has passed the last item.
     */
    fun getCurrentQuestionItem(): ListeningItem? {
        return listeningItems?.getOrNull(currentIndex)
    }

    private fun currentCard(): ListeningCard? {
        // childFragmentManager throws when the fragment is not attached, so a detached fragment
        // returns null here instead.
        context ?: return null
        val page = childFragmentManager.findFragmentByTag(TAG)
        return if (page is ListeningCard) page
        else null
    }

    private fun dismiss() {
        componentBox.dismissFrameLayoutDialog(this)
    }

    /**
     * Always returns false to onBackPressed. Under tests it closes at once; once finished it
     * closes; otherwise a confirmation dialog's yes button calls finishTraining, which shows the
     * results rather than closing.
     */
    private fun dismissPlayer(): Boolean {
        if (Configuration.isRunningTest()) {
            dismiss()
            return false
        } else if (finished) {
            dismiss()
        } else {
            MaterialAlertDialogBuilder(requireContext())
                .setMessage(com.bravolor.model.R.string.flashcard_quit_message)
                .setCancelable(true)
                .setPositiveButton(android.R.string.yes) { di: DialogInterface?, _ ->
                    finishTraining()
                    if (di != null) {
                        di.dismiss()
                    }
                }
                .setNegativeButton(android.R.string.no, null).show()
        }
        return false
    }

    /**
     * Setting finished before openCard sends it to the result branch even when items are left.
     * updateButtonPanel is suspend, so it runs in a coroutine.
     */
    private fun finishTraining() {
        if (speechEngine?.isSpeaking() == true) speechEngine?.stop()
        finished = true
        openCard(currentIndex, ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_LEFT)
        CoroutineScope(Main).launch {

            updateButtonPanel()
        }
    }

    /**
     * Does nothing when items were already passed in as arguments. With set type 2 no ids are
     * fetched, so the list stays null. With type 1 the source picks the query: -1 favorites, -2
     * bookmarks, -3 history, anything else random. Sources -2, -3 and the rest cast set to a Set
     * subclass, which throws if the source does not match that subclass.
     */
    internal fun loadListeningItems() {
        if (listeningItems == null) {
            var itemsId: List<Int>? = null
            if (set?.type == 2) {

            } else if (set?.type == 1) {
                itemsId = when (set?.source) {
                    -1 -> {
                        // Falls back to count 10, order 0 and language 2 for any null field of the
                        // set.
                        db?.getFavoriteItemsId(set?.count ?: 10, set?.order ?: 0, set?.language ?: 2)
                    }

                    -2 -> {
                        val bookmarkSet = set as Set.BookmarkSet
                        db?.getBookmarkItemsId(
                            bookmarkSet.bookmarks,
                            bookmarkSet.count,
                            bookmarkSet.order,
                            bookmarkSet.language
                        )
                    }

                    -3 -> {
                        val historySet = set as Set.HistorySet
                        db?.getHistoryItemsId(
                            historySet.count,
                            historySet.timeInterval,
                            historySet.order,
                            historySet.language
                        )
                    }


                    else -> {
                        val randomSet = set as Set.RandomSet
                        db?.getItemsIdRandomForListening(
                            randomSet.count,
                            randomSet.language,
                            randomSet.categories
                        )
                    }
                }
            }
            itemsId?.let {
                listeningItems = ArrayList()
                for (id in it) {
                    Timber.v("item $id")
                    val listeningItem = ListeningItem(id)
                    // A set difficulty of 0 picks EASY, NORMAL or HARD at random for each item;
                    // otherwise the set's level is used.
                    if (set?.difficultyLevel == 0) {
                        when ((1..3).random()) {
                            1 -> listeningItem.difficultyLevel = ListeningItem.EASY
                            2 -> listeningItem.difficultyLevel = ListeningItem.NORMAL
                            3 -> listeningItem.difficultyLevel = ListeningItem.HARD
                        }
                    } else {
                        listeningItem.difficultyLevel =
                            set?.difficultyLevel ?: ListeningItem.EASY
                    }
                    // Each item ends up EASY here whatever was chosen above, so the variant lookup
                    // below runs for every item.
                    listeningItem.difficultyLevel = ListeningItem.EASY
                    if (listeningItem.difficultyLevel == ListeningItem.EASY) {
                        // The variants are the titles of the items that the database finds similar
                        // to this item's id.
                        val variants = db?.findSimilarItems(listeningItem.id)?.map { it.title }
                                as MutableList<String>
                        Timber.v("variants: ${variants.size}")
                        variants.forEach {
                            Timber.v("variant: $it")
                        }
                        listeningItem.variants = variants
                    }
                    listeningItems?.add(listeningItem)
                    Timber.v("salam: 1.2")
                }
            }
        }
    }

    /**
     * Replaces the list with the copy that onSaveInstanceState stored under "items".
     */
    internal fun loadListeningItemsFromBundle(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            listeningItems =
                savedInstanceState.getParcelableArrayList("items")
        }
    }

    /**
     * On a fresh start the list is loaded and the card at currentIndex opens without an animation.
     * On restore no card is opened, because the child fragment manager restores the fragment that
     * was on screen; the panel and progress are redrawn in both cases.
     */
    private fun loadItemsAndShowFirstCard(savedInstanceState: Bundle?) {
        Timber.v("salam: 1")
        CoroutineScope(Main).launch {
            Timber.v("salam: 1.1")
            if (savedInstanceState == null) loadListeningItems()
            else loadListeningItemsFromBundle(savedInstanceState)
            Timber.v("salam: 2")

            if (savedInstanceState == null) {
                openCard(currentIndex, ANIMATION_TYPE.NO_ANIMATION)
            }
            updateButtonPanel()
            updateProgressBar()
            Timber.v("salam: 3")
        }
    }

    private fun onFinished() {
        // The safe cast makes this a no-op when the host activity is not a ComponentBox.
        val componentBox = activity as? ComponentBox
        componentBox?.showInterstitialAdImmediately()

    }

    /**
     * Resets every item and opens a new player with the same set and this list, so the database is
     * not queried again; the double bang throws if the list never loaded.
     */
    private fun onTryAgainButtonClicked() {
        dismiss()
        val componentBox = activity as ComponentBox?
        listeningItems?.forEach { it.reset() }
        val player = newInstance(set, listeningItems!!)
        componentBox?.showFrameLayoutDialog(
            player,
            com.bravolor.model.R.anim.flashcard_fragment_enter_from_right,
            com.bravolor.model.R.anim.flashcard_fragment_exit_to_left
        )
    }

    private fun onTryOthersButtonClicked() {
        dismiss()
    }

    /**
     * Returns true only when a question card was committed. For example, with 5 items index 5 goes
     * to the result branch, sets both finish flags and builds QuestionItem copies that carry each
     * item's answered and correct flags. If the list is null the size counts as 1, so index 0
     * takes the card branch with a null fragment; the double bang then throws inside the try block
     * and the method returns false.
     */
    internal fun openCard(index: Int, animationType: ANIMATION_TYPE): Boolean {
        var showQuiz = false
        Timber.v("openCard ${listeningItems?.size}")
        val fragment = if (index < (listeningItems?.size ?: 1) && !finished) {
            showQuiz = true
            justFinished = false
            listeningItems?.get(index)?.let { ListeningCard1.newInstance(it) }
        } else {
            finished = true
            justFinished = true
            onFinished()
            QuizResult.newInstance(listeningItems?.map {
                QuestionItem(it.id).apply {
                    isCorrectAnswered = it.isCorrectAnswered
                    isAnswered = it.isAnswered

                }
            } as ArrayList<QuestionItem>?, currentIndex, true)
        }
        val fragmentManager: FragmentManager = childFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        when (animationType) {
            ANIMATION_TYPE.FLIP_ANIMATION -> fragmentTransaction.setCustomAnimations(
                com.bravolor.model.R.animator.card_flip_right_in,
                com.bravolor.model.R.animator.card_flip_right_out,
                com.bravolor.model.R.animator.card_flip_left_in,
                com.bravolor.model.R.animator.card_flip_left_out
            )

            ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_LEFT -> fragmentTransaction.setCustomAnimations(
                com.bravolor.model.R.anim.flashcard_fragment_enter_from_right,
                com.bravolor.model.R.anim.flashcard_fragment_exit_to_left
            )

            ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_DOWN -> fragmentTransaction.setCustomAnimations(
                com.bravolor.model.R.anim.flashcard_fragment_enter_from_right,
                com.bravolor.model.R.anim.flashcard_fragment_exit_to_down
            )

            ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_UP -> fragmentTransaction.setCustomAnimations(
                com.bravolor.model.R.anim.flashcard_fragment_enter_from_right,
                com.bravolor.model.R.anim.flashcard_fragment_exit_to_up
            )

            else -> fragmentTransaction.setCustomAnimations(
                com.bravolor.model.R.anim.flashcard_fragment_enter_from_right,
                com.bravolor.model.R.anim.flashcard_fragment_exit_to_left
            )
        }

        // Failures here, such as a null binding or fragment, or a commit after the state has been
        // saved, are printed and give false.
        try {
            fragmentTransaction.replace(binding?.frameLayout?.id!!, fragment!!, TAG).commit()
            return showQuiz
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Keeps only the items that were answered wrongly, resets them and starts a new player with
     * just those; updateButtonPanel shows the repeat button only when such items exist.
     */
    private fun repeatUnfamiliarWords() {
        dismiss()
        val componentBox = activity as ComponentBox?
        val newItems =
            listeningItems?.filterTo(ArrayList()) { it.isAnswered && !it.isCorrectAnswered }
        newItems?.forEach { it.reset() }
        val player = newInstance(set, newItems!!)
        componentBox?.showFrameLayoutDialog(
            player,
            com.bravolor.model.R.anim.flashcard_fragment_enter_from_right,
            com.bravolor.model.R.anim.flashcard_fragment_exit_to_left
        )

    }

    private fun stopSpeakEngine() {

        if (speechEngine?.isSpeaking() == true) {
            speechEngine?.stop()
        }
    }

    /**
     * Does nothing until finished is set. When the result has just opened, both end buttons stay
     * disabled for 2 seconds while the restart label counts down. For example, 1999 ms left shows
     * "(2)" and 999 ms shows "(1)".
     */
    internal suspend fun updateButtonPanel() {
        withContext(Main) {
            if (finished) {
                val repeatedItems =
                    listeningItems?.any { it.isAnswered && !it.isCorrectAnswered } == true
                binding?.repeatButton?.visibility = if (repeatedItems) View.VISIBLE else View.GONE
                binding?.buttonsPanel3?.visibility =
                    View.VISIBLE
                if (justFinished) {
                    binding?.tryAgainButton?.isEnabled = false
                    binding?.tryOthersButton?.isEnabled = false

                    object :
                        CountDownTimer(2000, 1000) {

                        override fun onTick(millisUntilFinished: Long) {
                            binding?.tryAgainButton?.text = context?.getString(
                                com.bravolor.model.R.string.restart
                            )+"  (" +(millisUntilFinished / 1000 + 1)+")"
                        }

                        override fun onFinish() {
                            try {
                                // getString throws once the fragment is detached, which is why it
                                // is wrapped in try here.
                                binding?.tryAgainButton?.text = getString(com.bravolor.model.R.string.restart)

                            } catch (e: Exception) {
                            }
                            binding?.tryAgainButton?.isEnabled = true
                            binding?.tryOthersButton?.isEnabled = true
                        }
                    }.start()
                    // Cleared right away so that later calls, for example from onQuestionAnswered,
                    // do not start a second countdown.
                    justFinished = false
                }
            }
        }
    }

    internal suspend fun updateProgressBar() {
        withContext(Main) {
            val index = currentIndex + 1
            // Clamps the shown count. With 5 items and currentIndex 5 the label reads "5 / 5";
            // with no list it reads "0 / 1".
            val current = min(index, listeningItems?.size ?: 0)
            binding?.progressCount?.text =
                "$current / ${listeningItems?.size ?: 1}"
            val params: LinearLayout.LayoutParams =
                binding?.progressLoadingBar?.layoutParams as LinearLayout.LayoutParams
            val weight = params.weight
            val progress = currentIndex
            val max = listeningItems?.size
            var positiveCount = 0
            var negativeCount = 0
            listeningItems?.forEach {
                if (it.isAnswered && it.isCorrectAnswered) positiveCount++
                else if (it.isAnswered && !it.isCorrectAnswered) negativeCount++
            }
            binding?.positiveCount?.text = positiveCount.toString()
            binding?.negativeCount?.text = negativeCount.toString()
            val countSum = negativeCount + positiveCount

            // Animates the bar weight from its current value to the share of correct answers. For
            // example, 3 right and 1 wrong give 0.75, and no answers give 0.5.
            val animator =
                ValueAnimator.ofFloat(
                    weight,
                    if (countSum == 0) .5f else positiveCount.toFloat() / countSum.toFloat()
                )
            animator.duration = 300
            animator.addUpdateListener { a ->
                val p =
                    binding?.progressLoadingBar?.layoutParams as LinearLayout.LayoutParams
                p.weight = a.animatedValue as Float
                binding?.progressLoadingBar?.requestLayout()
            }
            animator.start()
        }
    }


    override fun getFragmentId(): Int {
        return 1001
    }

    /**
     * lang1 0 selects the first language and any other value the second. It returns silently when
     * TTS is not supported for that language, when the locale is unavailable or the engine is
     * null, or when the text is blank. Speech already playing is stopped before the blank check,
     * so blank text still stops it.
     */
    fun listen(data: String, lang1: Int, animate: Boolean) {
        val lang = if (lang1 == 0) SpeechEngine.Lang.FIRST_LANG
        else SpeechEngine.Lang.SECOND_LANG
        val ttsSupported =
            if (lang == SpeechEngine.Lang.FIRST_LANG) {
                Configuration.isTtsSupportFirstLang(activity)
            } else Configuration.isTtsSupportSecondLang(activity)
        val localeSupported =
            if (lang == SpeechEngine.Lang.FIRST_LANG) speechEngine?.isLocaleAvailable(
                Configuration.getFirstLanguageLocale(
                    activity
                )
            ) else speechEngine?.isLocaleAvailable(
                Configuration.getSecondLanguageLocale(
                    activity
                )
            )
        if (ttsSupported) {
            if (localeSupported != true) return
        } else return
        if (speechEngine?.isSpeaking() == true) speechEngine?.stop()
        if (data.trim().isEmpty()) return
        speechEngine?.speak(
            requireContext(),
            data,
            if (lang == SpeechEngine.Lang.FIRST_LANG) Configuration.getFirstLanguageLocale(activity)!! else Configuration.getSecondLanguageLocale(
                activity
            )!!
        )
    }

    override fun onAvailable(isAvailable: Boolean, lang: String?) {
        Timber.v("tts: onAvailable: $isAvailable: $lang")
    }

    override fun onBackPressed(): Boolean {
        return dismissPlayer()
    }

    /**
     * Buttons are matched by view id; the close button goes through the same confirmation path as
     * back.
     */
    override fun onClick(view: View?) {
        when {
            view?.id == binding?.tryAgainButton?.id -> onTryAgainButtonClicked()
            view?.id == binding?.repeatButton?.id -> repeatUnfamiliarWords()
            view?.id == binding?.tryOthersButton?.id -> onTryOthersButtonClicked()
            view?.id == binding?.closeButton?.id -> dismissPlayer()
        }
    }

    /**
     * Switches to the main thread before it touches the card fragment.
     */
    override fun onCompleted(paramString: String?) {
        Timber.v("tts: onCompleted: $paramString")
        CoroutineScope(Main).launch {
            val currentCard = currentCard()
            currentCard?.onSpeakingCompleted()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Items passed as arguments skip the database load. Saved items replace them later in
        // loadItemsAndShowFirstCard.
        arguments?.let {
            set = it.getParcelable("set")
            listeningItems =
                it.getParcelableArrayList("items")

        }
        // Restores the position and finish flag; the items themselves are restored later in
        // loadItemsAndShowFirstCard.
        savedInstanceState?.let {
            currentIndex = it.getInt("current_index")
            finished = it.getBoolean("finished")
        }
        db = DatabaseHelper.newInstance(context, null)
        super.onCreate(savedInstanceState)
        // Without TTS support speechEngine stays null, and every speech call in this class becomes
        // a no-op through safe calls.
        if (Configuration.isTtsSupport(activity)) {
            Timber.v("tts: create instance: ${Configuration.getFirstLanguageLocale(activity)}. ${
                Configuration.getSecondLanguageLocale(
                    activity
                )
            }")
            speechEngine =
                SpeechEngineModule.newInstance()
            SpeechHelperButton.status = SpeechHelperButton.STATUS.STOP
        }
    }

    /**
     * Listeners are set on the four buttons. The load coroutine is dispatched on Main, so it runs
     * after this method returns and binding is already assigned.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ListeningPlayerLayoutBinding.inflate(inflater, container, false)
        binding?.tryAgainButton?.setOnClickListener(this)
        binding?.tryOthersButton?.setOnClickListener(this)
        binding?.repeatButton?.setOnClickListener(this)
        binding?.closeButton?.setOnClickListener(this)
        set?.let { set1 ->
            set1.title?.let {
                binding?.setTitle?.text =
                    it
            }
        }
        loadItemsAndShowFirstCard(savedInstanceState)
        // The listener is set here, so speech callbacks reach this fragment only once its view
        // exists.
        speechEngine?.speechProcessListener = this
        return binding?.root
    }

    /**
     * Stops the speech and releases the engine, which is created once per onCreate.
     */
    override fun onDestroy() {
        speechEngine?.stop()
        speechEngine?.shutdown()
        super.onDestroy()
    }

    override fun onError(paramString: String?) {
        Timber.v("tts: onError: $paramString")
    }

    /**
     * Shows the error dialog on the main thread; requireActivity throws if the fragment has
     * already been detached.
     */
    override fun onError(utteranceId: String?, errorCode: Int) {
        Timber.v("tts: onError. $utteranceId. $errorCode")
        CoroutineScope(Main).launch {
            val activity = requireActivity()
            Helper.showTextToSpeechErrorDialog(activity, binding?.root)
        }
    }

    /**
     * For LANG_NOT_SUPPORTED it compares lang with the part of the second-language locale before
     * the first dash, so "en-US" gives "en". A match names the second language in the toast; any
     * other value names the first.
     */
    override fun onInit(status: Int, lang: String?) {
        Timber.v("tts: onInit: $status. $lang")

        if (status == TextToSpeech.LANG_NOT_SUPPORTED) {
            val currentLang = lang
            val nonSupportedLang =
                if (currentLang == Configuration.getSecondLanguageLocale(
                        activity
                    )!!.split("-".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()[0]
                ) Configuration.getSecondLanguageTitle(
                    context
                ) else Configuration.getFirstLanguageTitle(context)
            val message =
                getString(
                    com.bravolor.model.R.string.activity_tts_not_supported_for_language,
                    nonSupportedLang
                )
            val toast = Toast.makeText(
                context,
                message,
                Toast.LENGTH_SHORT
            )
            toast.show()
        }
    }

    /**
     * Returns early only when the list is not loaded; currentIndex must be in range, or get
     * throws. The index moves on before the delay, so the timer opens the next card, or the result
     * once the index reaches the size.
     */
    fun onQuestionAnswered(isCorrectAnswered: Boolean) {
        listeningItems?.get(currentIndex) ?: return
        listeningItems?.get(currentIndex)?.isAnswered = true
        listeningItems?.get(currentIndex)?.isCorrectAnswered = isCorrectAnswered
        currentIndex++
        object :
            CountDownTimer(1000, 1500) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                try {
                    openCard(
                        currentIndex,
                        ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_LEFT
                    )
                    CoroutineScope(Main).launch {
                        updateProgressBar()
                        updateButtonPanel()
                    }
                } catch (e: Exception) {
                }
            }
        }.start()
    }

    /**
     * Stores the keys that onCreate and loadListeningItemsFromBundle read back; the list is copied
     * into a new ArrayList.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("current_index", currentIndex)
        outState.putBoolean("finished", finished)
        listeningItems?.let { outState.putParcelableArrayList("items", ArrayList(it)) }
    }

    /**
     * Passes the start to the card on the main thread, in the same way as onCompleted.
     */
    override fun onSpeakingStart(paramString: String?) {
        Timber.v("tts: onSpeakingStart: $paramString")
        CoroutineScope(Main).launch {
            val currentCard = currentCard()
            currentCard?.onSpeakingStart()
        }
    }

    override fun onStart(paramString: String?) {
        Timber.v("tts: onStart: $paramString")
    }

    companion object {
        /**
         * With no items in the arguments the player queries the database in loadListeningItems.
         */
        fun newInstance(set: Set?): ListeningPlayer {
            val fragment = ListeningPlayer()
            val args = Bundle()
            args.putParcelable("set", set)
            fragment.arguments = args
            return fragment
        }

        /**
         * Supplying items skips the database load; try again and repeat use this to reuse their
         * lists.
         */
        fun newInstance(set: Set?, items: ArrayList<ListeningItem>): ListeningPlayer {
            val fragment = ListeningPlayer()
            val args = Bundle()
            args.putParcelable("set", set)
            args.putParcelableArrayList("items", items)
            fragment.arguments = args
            return fragment
        }
    }

}
