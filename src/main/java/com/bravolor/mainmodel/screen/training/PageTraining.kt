/*
 * A training page that shows three entry tiles (flashcard, listening and quiz), each hidden or
 * shown from Configuration when the view is built. Tapping a tile opens a ModalBottomSheet that
 * lists the word sets to practise. Choosing a set creates a ManagerV2 dialog with that tile's
 * player type and the chosen Set. componentBox is attached as a lifecycle observer to the dialog,
 * which is then shown under SET_MANAGER_TAG.
 */
package com.bravolor.mainmodel.screen.training

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible

import com.bravolor.mainmodel.components.ModalBottomSheet
import com.bravolor.mainmodel.helper.Configuration
import com.bravolor.mainmodel.helper.FragmentConnection
import com.bravolor.model.R
import com.bravolor.model.databinding.PageTrainingV2Binding

class PageTrainingKt : FragmentConnection() {

    /**
     * Null until onCreateView inflates it, so every access goes through safe calls.
     */
    var binding: PageTrainingV2Binding? = null


    fun newInstance(): PageTrainingKt {
        return PageTrainingKt()
    }

    /**
     * The fixed id 16 identifies this page to FragmentConnection.
     */
    override fun getFragmentId(): Int {
        return 16
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any setup placed after the flag runs only while isFragmentCreated is still false; once
        // the flag is set, later onCreate calls on this instance return here.
        if (isFragmentCreated) return
        isFragmentCreated = true
    }

    override fun getTitle(): String {
        return getString(R.string.nav_training_title)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // The training menu is inflated before the base class adds its own entries to the same
        // menu.
        menuInflater.inflate(R.menu.training_options_menu, menu)
        super.onCreateMenu(menu, menuInflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = PageTrainingV2Binding.inflate(inflater, container, false)

        // set components
        binding?.flashcardView?.setOnClickListener { openFlashcard() }
        binding?.listeningView?.setOnClickListener { openListening() }
        binding?.quizView?.setOnClickListener { openQuiz() }

        // set visibilities
        binding?.flashcardView?.isVisible = Configuration.getPageAvailability(requireContext(), Configuration.TRAINING_PAGE_ID)
        binding?.let { b ->
            if (Configuration.getPageAvailability(requireContext(), Configuration.LISTENING_PAGE_ID)) {
                // The tile stays visible only if the first language has TTS, or two languages are
                // supported and the second has TTS. For example, first false, two-language true,
                // second true keeps it; first false with two-language false hides it. When kept,
                // the layout's own visibility is left as is.
                if (!(Configuration.isTtsSupportFirstLang(context) || (Configuration.isTwoLanguageSupport(context)
                            && (Configuration.isTtsSupportFirstLang(context) || Configuration.isTtsSupportSecondLang(context)))))
                    binding?.listeningView?.visibility = View.GONE
            }
            else b.listeningView.visibility = View.GONE
        }
        // Quiz visibility follows QUIZ_PAGE_ID availability alone.
        binding?.quizView?.isVisible = Configuration.getPageAvailability(requireContext(), Configuration.QUIZ_PAGE_ID)

        return binding?.root
    }

    private fun openFlashcard() {
        val selectSet = getString(R.string.select_set)
        val modalBottomSheet = createModalBottomSheet(selectSet)
        modalBottomSheet.listener = object : ModalBottomSheet.OnClickListener {
            override fun onClick(itemId: Int) {
                // Ids match those assigned in createModalBottomSheet. Any other id falls through
                // and nothing opens.
                when(itemId) {
                    1 -> {
                        openFlashcardPlayer(Set.RandomSet())
                    }
                    2 -> {
                        openFlashcardPlayer(Set.FavoriteSet())
                    }
                    3 -> {
                        openFlashcardPlayer(Set.BookmarkSet())
                    }
                    4 -> {
                        openFlashcardPlayer(Set.HistorySet())
                    }
                }
            }
        }
        modalBottomSheet.show(parentFragmentManager, "ModalBottomSheet")
    }

    private fun openFlashcardPlayer(set: Set) {
        try {
            // The second argument selects the flashcard player. The same call with a different
            // type constant drives the listening and quiz players.
            val managerFragment = ManagerV2.newInstance(
                1,
                FC_MANAGER_FRAGMENT_TYPE,
                set
            )
            // componentBox observers
            managerFragment.lifecycle.addObserver(componentBox)
            // show now...
            managerFragment.show(parentFragmentManager, SET_MANAGER_TAG)
        } catch (e: Exception){
            Log.e("PageTrainingKt", "Unable to open flashcard player", e)
        }
    }

    private fun openListening() {
        val selectSet = getString(R.string.select_set)
        val modalBottomSheet = createModalBottomSheet(selectSet)
        modalBottomSheet.listener = object : ModalBottomSheet.OnClickListener {
            override fun onClick(itemId: Int) {
                when(itemId) {
                    1 -> {
                        openListeningPlayer(Set.RandomSet())
                    }
                    2 -> {
                        openListeningPlayer(Set.FavoriteSet())
                    }
                    3 -> {
                        openListeningPlayer(Set.BookmarkSet())
                    }
                    4 -> {
                        openListeningPlayer(Set.HistorySet())
                    }
                }
            }
        }
        modalBottomSheet.show(parentFragmentManager, "ModalBottomSheet")
    }

    private fun openListeningPlayer(set: Set) {
        try {
            // Same flow as openFlashcardPlayer, with LISTENING_MANAGER_FRAGMENT_TYPE.
            val managerFragment = ManagerV2.newInstance(
                1,
                LISTENING_MANAGER_FRAGMENT_TYPE,
                set
            )
            // componentBox observers
            managerFragment.lifecycle.addObserver(componentBox)
            // show now...
            managerFragment.show(parentFragmentManager, SET_MANAGER_TAG)
        } catch (e: Exception){
            Log.e("PageTrainingKt", "Unable to open listening player", e)
        }
    }

    private fun openQuiz() {
        val selectSet = getString(R.string.select_set)
        val modalBottomSheet = createModalBottomSheet(selectSet)
        modalBottomSheet.listener = object : ModalBottomSheet.OnClickListener {
            override fun onClick(itemId: Int) {
                when(itemId) {
                    1 -> {
                        openQuizPlayer(Set.RandomSet())
                    }
                    2 -> {
                        openQuizPlayer(Set.FavoriteSet())
                    }
                    3 -> {
                        openQuizPlayer(Set.BookmarkSet())
                    }
                    4 -> {
                        openQuizPlayer(Set.HistorySet())
                    }
                }
            }
        }
        modalBottomSheet.show(parentFragmentManager, "ModalBottomSheet")
    }

    private fun openQuizPlayer(set: Set) {
        try {
            // Same flow as openFlashcardPlayer, with QUIZ_MANAGER_FRAGMENT_TYPE.
            val managerFragment = ManagerV2.newInstance(
                1,
                QUIZ_MANAGER_FRAGMENT_TYPE,
                set
            )
            // componentBox observers
            managerFragment.lifecycle.addObserver(componentBox)
            // show now...
            managerFragment.show(parentFragmentManager, SET_MANAGER_TAG)
        } catch (e: Exception){
            Log.e("PageTrainingKt", "Unable to open quiz player", e)
        }
    }

    /**
     * Builds the set chooser shared by all three tiles. Item ids are what the listeners in
     * openFlashcard, openListening and openQuiz switch on.
     */
    private fun createModalBottomSheet(title: String): ModalBottomSheet {
        val itemList = mutableListOf<ModalBottomSheet.Item>()
        // The random set (id 1) is always offered, so the sheet is never empty.
        itemList.add(ModalBottomSheet.Item().apply {
            id = 1
            titleResId = R.string.flashcard_set_random
            iconResId = R.drawable.ic_dice_24dp
        })
        // Favorite, bookmark and history are added only when their page is visible. For example,
        // with bookmark hidden the sheet lists ids 1, 2 and 4.
        if (Configuration.getPageVisibility(requireContext(), Configuration.FAVORITE_PAGE_ID)) {
            itemList.add(ModalBottomSheet.Item().apply {
                id = 2
                titleResId = R.string.flashcard_set_favorite
                iconResId = R.drawable.ic_heart_outline_24dp
            })
        }
        if (Configuration.getPageVisibility(requireContext(), Configuration.BOOKMARK_PAGE_ID)) {
            itemList.add(ModalBottomSheet.Item().apply {
                id = 3
                titleResId = R.string.flashcard_set_bookmark
                iconResId = R.drawable.ic_bookmark_outline_24dp
            })
        }
        if (Configuration.getPageVisibility(requireContext(), Configuration.HISTORY_PAGE_ID)) {
            itemList.add(ModalBottomSheet.Item().apply {
                id = 4
                titleResId = R.string.flashcard_set_history
                iconResId = R.drawable.ic_history_24dp
            })
        }
        // toList hands the sheet a read-only copy of the built list.
        return ModalBottomSheet(title, null, itemList.toList())
    }

    companion object {
        /**
         * One tag is shared by all three players.
         */
        const val SET_MANAGER_TAG = "set_manager"
        /**
         * These type values are passed to ManagerV2.newInstance to choose which player it builds.
         */
        private const val FC_MANAGER_FRAGMENT_TYPE = 1
        private const val QUIZ_MANAGER_FRAGMENT_TYPE = 2
        private const val LISTENING_MANAGER_FRAGMENT_TYPE = 3
    }
}
