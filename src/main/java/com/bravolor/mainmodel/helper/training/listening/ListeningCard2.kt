/*
 * Shows one listening question as a fragment. onCreate reads the parceled ListeningItem, loads its
 * dictionary entry, collects the titles of similar entries and inserts the correct title at a
 * random position. onCreateView asks the parent ListeningPlayer to speak the word, lays out one
 * letter cell per character through WordCell and builds the on-screen keyboard. The player's
 * speech callbacks start and stop the audio wave animation while the item is unanswered, and a
 * submit reports the result to the parent. onCreate has to run before onCreateView, because the
 * view reads dictItem.
 */
package com.bravolor.mainmodel.helper.training.listening

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bravolor.mainmodel.helper.Configuration
import com.bravolor.mainmodel.helper.DatabaseHelper
import com.bravolor.mainmodel.helper.DictItem
import com.bravolor.mainmodel.helper.training.Questioncard
import com.bravolor.mainmodel.helper.wordle.KeyboardBuilder
import com.bravolor.mainmodel.screen.training.listening.ListeningPlayer
import com.bravolor.model.R
import com.bravolor.model.databinding.ListeningCard2LayoutBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.Random
import kotlin.math.min

class ListeningCard2: Fragment(), ListeningCard, KeyboardBuilder.OnKeyboardClickListener {

    /**
     * Position in variants where the correct title is inserted; it ranges from 0 to min(similar
     * count, 4), or is 3 under tests.
     */
    private var correctAnswerIndex: Int = 0
    private var questionVariants: MutableList<Questioncard.QuestionVariant>? = null
    var binding: ListeningCard2LayoutBinding? = null
    var db: DatabaseHelper? = null

    var dictItem: DictItem? = null
    var listeningItem: ListeningItem? = null

    private var variants: MutableList<String>? = null
    private var wordCell: WordCell? = null
    private var keyboardBuilder: KeyboardBuilder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        db = DatabaseHelper.newInstance(context, null)
        // The item has to be read before the lookup below, because the dictionary id comes from
        // it; with no item the lookup uses id -1.
        arguments?.let { bundle ->
            listeningItem = bundle.getParcelable("item")
        }
        Timber.v("onCreate")

        dictItem = db?.getItem(listeningItem?.id ?: -1, false, false)
        variants = db?.findSimilarItems(dictItem?.id ?: 0)?.map { it.title } as MutableList<String>

        Timber.v("variant size: ${variants?.size}")
        // Caps the slot range at 4, so with 6 similar titles the index is 0..4 and variants ends
        // with 7 entries; with 2 similar titles it is 0..2, and add() at index size appends.
        val max = min(variants?.size ?: 0, 4)

        Timber.v("Max: $max")
        correctAnswerIndex = Random().nextInt(max + 1)
        if (Configuration.isRunningTest()) {
            correctAnswerIndex = 3
        }
        Timber.v("Correct answer index: $correctAnswerIndex")

        variants?.add(correctAnswerIndex, dictItem?.title ?: "")
    }

    companion object {
        /**
         * Stores the item under "item", the key onCreate reads, so the item is kept in the
         * fragment's arguments.
         */
        fun newInstance(listeningItem: ListeningItem): ListeningCard2 {
            val card = ListeningCard2()
            val bundle = Bundle()
            bundle.putParcelable("item", listeningItem)
            card.arguments = bundle
            return card
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Timber.v("onCreateView")
        binding = ListeningCard2LayoutBinding.inflate(inflater, container, false)
        // Both tap targets first stop the wave and then request speech again; onSpeakingStart then
        // restarts the wave if the item is unanswered.
        binding?.audioWave?.setOnClickListener { view ->
            binding?.audioWave?.stop()
            textToSpeech(dictItem?.title, dictItem?.lang, true)
        }
        binding?.tapToPlayAgain?.setOnClickListener { view ->
            binding?.audioWave?.stop()
            textToSpeech(dictItem?.title, dictItem?.lang, true)
        }
        // Speech is requested as soon as the view is built.
        textToSpeech(dictItem?.title, dictItem?.lang, true)
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
            }
        }
        // mainView must be set before build(), because build() clears that container and refills
        // it.
        wordCell = WordCell(requireContext()).apply {
            this.word = dictItem?.title ?: ""
            mainView = binding?.cellLayout
            build()
        }
        keyboardBuilder = KeyboardBuilder(requireContext()).apply {
            binding?.keyboardLayout?.let { view = it }
            layoutInflater = this@ListeningCard2.layoutInflater
            letters = "ABCGD-|>"
            letterView = R.layout.keyboard_letter
            bind(this@ListeningCard2)
            // The keyboard is built inside a coroutine on this fragment's lifecycleScope.
            this@ListeningCard2.lifecycleScope.launch {
                build()
            }
        }
        binding?.keyboardLayout?.visibility = View.VISIBLE
        return binding?.root
    }

    /**
     * Speaks only when the parent is a ListeningPlayer and does nothing otherwise; a null word
     * becomes "" and a null lang becomes 0.
     */
    private fun textToSpeech(word: String?, lang: Int?, animate: Boolean) {
        (parentFragment as? ListeningPlayer)?.listen(word ?: "", lang ?: 0, animate)
    }

    override fun obSubmitClick() {
       // This is a plain cast, not a safe cast, so a non-null parent must be a ListeningPlayer;
       // the flag sent is whether correctAnswerIndex equals 1.
       if (parentFragment!=null) (parentFragment as ListeningPlayer).onQuestionAnswered(1 == correctAnswerIndex)
    }

    override fun onSpeakingStart() {
        // The wave animates only while the item is unanswered, so the wave does not animate on an
        // answered card.
        if(listeningItem != null && listeningItem?.isAnswered == false) {
            binding?.audioWave?.play()
        }
        Timber.v("tts: onSpeakingStart: ListeningCard: ${dictItem?.title}")
    }

    override fun onSpeakingCompleted() {
        if (listeningItem != null && listeningItem?.isAnswered == false) binding?.audioWave?.stop()
        Timber.v("tts: onSpeakingCompleted: ${dictItem?.title}")
    }

    override fun onDestroy() {
        // Stops the wave while binding is still set, before the fragment is destroyed.
        binding?.audioWave?.forceStop()
        super.onDestroy()
        Timber.v("Listening Card: onDestroy")
    }

    override fun onKeyClick(key: String) {

    }

    override fun onDeleteClick() {

    }

}
