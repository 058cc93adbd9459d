/*
 * A listening quiz card. When it is created, it loads the dictionary item for the passed listening
 * item and takes the titles of similar items as distractors. It then inserts the correct title at
 * a random position among up to five choice buttons. Its view fills and hides those buttons, and
 * it asks the parent ListeningPlayer to speak the word. A click locks the card, colours the
 * answers and reports the result to the parent. The parent's onSpeakingStart and
 * onSpeakingCompleted calls drive the audio wave only while the item is still unanswered.
 */
package com.bravolor.mainmodel.helper.training.listening

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.bravolor.mainmodel.helper.Configuration
import com.bravolor.mainmodel.helper.DatabaseHelper
import com.bravolor.mainmodel.helper.DictItem
import com.bravolor.mainmodel.helper.training.Questioncard
import com.bravolor.mainmodel.screen.training.listening.ListeningPlayer
import com.bravolor.model.databinding.ListeningCard1LayoutBinding
import java.util.Random
import kotlin.math.min
import timber.log.Timber

class ListeningCard1 : Fragment(), ListeningCard {

    var binding :ListeningCard1LayoutBinding? = null

    var db: DatabaseHelper? = null

    var listeningItem : ListeningItem? = null
    var dictItem : DictItem? = null

    private var questionVariants: MutableList<Questioncard.QuestionVariant>? = null

    /**
     * Index of the correct title inside variants, which is also its button index. It is drawn from
     * 0..max, where max is min(similar count, 4), so it always fits the list before insertion. For
     * example, with two similar titles it is 0, 1 or 2.
     */
    private var correctAnswerIndex = 0
    private var variants: MutableList<String>? = null

    /**
     * Toggles all five positions, including buttons hidden as GONE.
     */
    private fun enabledAllVariant(enabled: Boolean) {
        for (i in 0..4) {
            getVariantView(i)?.apply {
                isEnabled = enabled
            }
        }
    }

    /**
     * Maps 0..4 to the five buttons. Any other index, or a null binding, gives null, so the
     * callers' ?.apply does nothing.
     */
    private fun getVariantView(index: Int) = when (index) {
        0 -> binding?.variant1
        1 -> binding?.variant2
        2 -> binding?.variant3
        3 -> binding?.variant4
        4 -> binding?.variant5
        else -> null
    }

    private fun onVariantClicked(index: Int) {
        // Set before speaking so that the speech callbacks below no longer start or stop the wave.
        listeningItem?.isAnswered = true

        variants?.getOrNull(index)?.let {
            textToSpeech(it, dictItem?.lang, animate = false)
        }

        // Only a wrong pick turns red. The correct button is painted green in every case, so a
        // right pick ends up green.
        if (correctAnswerIndex != index) {
            getVariantView(index)?.apply {
                setBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        android.R.color.holo_red_light,
                        null
                    )
                )
            }
        }
        getVariantView(correctAnswerIndex)?.apply {
            setBackgroundColor(
                ResourcesCompat.getColor(
                    resources,
                    android.R.color.holo_green_light,
                    null
                )
            )
        }

        //start animation
        val anim = AlphaAnimation(0.5f, 1f).apply {
            // Alpha runs from 0.5 to 1 over 50 ms after a 50 ms offset. With a repeat count of 2
            // in REVERSE mode, it plays three times: in, out, in.
            this.duration = 50 // animation duration
            this.startOffset = 50
            this.repeatMode = Animation.REVERSE
            this.repeatCount = 2
        }
        getVariantView(correctAnswerIndex)?.apply {
            startAnimation(anim)
        }
        // Disabling every button allows only one answer per card.
        enabledAllVariant(false)

        if (parentFragment != null)
            (parentFragment as ListeningPlayer).onQuestionAnswered((index == correctAnswerIndex))
    }

    /**
     * A null word becomes an empty string and a null lang becomes 0. Without a ListeningPlayer
     * parent, nothing is spoken.
     */
    private fun textToSpeech(word: String?, lang: Int?, animate: Boolean = true) {
        (parentFragment as? ListeningPlayer)?.listen(word ?: "", lang ?: 0, animate)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        db = DatabaseHelper.newInstance(context, null)

        arguments?.apply {
            listeningItem = getParcelable(ARG_ITEM)
        }

        Timber.v("onCreate")

        // Falls back to id -1 when no listening item arrived in the arguments.
        dictItem = db?.getItem(listeningItem?.id ?: -1, false, false)


        //Create variants

        variants = db?.findSimilarItems(dictItem?.id ?: 0)?.map { it.title } as MutableList<String>


        Timber.v("variant size: ${variants?.size}")

        // The cap keeps the random index within 0..4, so the correct title always lands on one of
        // the five buttons. Any titles past the fifth are never shown.
        val max = min(variants?.size ?: 0, 4)
        Timber.v("Max: $max")

        // Select correct answer from variants list
        correctAnswerIndex = Random().nextInt(max + 1)

        //In case of instrumentation testing, we prefer to face with button that reveal the correct answer.
        if (Configuration.isRunningTest())
            correctAnswerIndex = 3

        Timber.v("Correct answer index: $correctAnswerIndex")

        // Inserting shifts the distractors at and after this index one place to the right.
        variants?.add(correctAnswerIndex, this.dictItem?.title ?: "")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Timber.v("onCreateView")

        binding = ListeningCard1LayoutBinding.inflate(inflater, container, false)

        // This text is replaced below by variants[0] whenever that entry exists.
        binding?.variant1?.text = dictItem?.title
        binding?.variant1?.setOnClickListener {
            onVariantClicked(0)
        }

        binding?.variant2?.setOnClickListener {
            onVariantClicked(1)
        }

        binding?.variant3?.setOnClickListener {
            onVariantClicked(2)
        }

        binding?.variant4?.setOnClickListener {
            onVariantClicked(3)
        }

        binding?.variant5?.setOnClickListener {
            onVariantClicked(4)
        }

        // A button with no matching entry is hidden. If variants is null, the whole block is
        // skipped.
        variants?.apply {
            getOrNull(0)?.let {
                binding?.variant1?.text = it
            } ?: run {
                binding?.variant1?.visibility = View.GONE
            }

            getOrNull(1)?.let {
                binding?.variant2?.text = it
            } ?: run {
                binding?.variant2?.visibility = View.GONE
            }

            getOrNull(2)?.let {
                binding?.variant3?.text = it
            } ?: run {
                binding?.variant3?.visibility = View.GONE
            }

            getOrNull(3)?.let {
                binding?.variant4?.text = it
            } ?: run {
                binding?.variant4?.visibility = View.GONE
            }

            getOrNull(4)?.let {
                binding?.variant5?.text = it
            } ?: run {
                binding?.variant5?.visibility = View.GONE
            }
        }

        // Tapping the wave or the replay text stops the wave and speaks the word again, with
        // animation left on.
        binding?.audioWave?.setOnClickListener {
            binding?.audioWave?.stop()
            textToSpeech(dictItem?.title, dictItem?.lang)
        }

        binding?.tapToPlayAgain?.setOnClickListener {
            binding?.audioWave?.stop()
            textToSpeech(dictItem?.title, dictItem?.lang)
        }

        // Speaks the word once each time the view is created.
        textToSpeech(dictItem?.title, dictItem?.lang)

        return binding?.root
    }

    override fun onDestroy() {
        // Force-stops the wave before the fragment is torn down.
        binding?.audioWave?.forceStop()
        super.onDestroy()
        Timber.v("Listening Card: onDestroy")
    }

    /**
     * Stops the wave only while the card is unanswered.
     */
    override fun onSpeakingCompleted() {
        //In case we still display the card in front of the user
        if (listeningItem?.isAnswered == false)
            binding?.audioWave?.stop()

        Timber.v("tts: onSpeakingCompleted: ${dictItem?.title}")
    }

    override fun onSpeakingStart() {
        if (listeningItem?.isAnswered == false)
            binding?.audioWave?.play()
        Timber.v("tts: onSpeakingStart: ListeningCard: ${dictItem?.title}")
    }

    companion object {
        private const val ARG_ITEM = "item"

        /**
         * The item travels as a parcelable argument, which onCreate reads back under ARG_ITEM.
         */
        fun newInstance(listeningItem: ListeningItem) =
            ListeningCard1().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_ITEM, listeningItem)
                }
            }
    }
}
