/*
 * Runs one flashcard training session: it builds a list of FlashcardItem entries from the Set
 * passed in the arguments, or restores it from saved state, and shows one card at a time as a
 * child fragment inside frameLayout. Once the index passes the last item, or the session is marked
 * finished, it shows a Result fragment instead. Every button click goes through onClick to a
 * handler that marks the current item, advances currentIndex, calls openCard, and then refreshes
 * the button panel and the progress bar, in that order. currentIndex, finished and justFinished
 * are the state these methods share. Both restart actions dismiss this fragment and open a new
 * instance for the same set.
 */
package com.bravolor.mainmodel.screen.training.flashcard;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bravolor.mainmodel.fb.AnalyticHelper;
import com.bravolor.mainmodel.helper.ComponentBox;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.FragmentConnection;
import com.bravolor.mainmodel.screen.training.Result;
import com.bravolor.mainmodel.screen.training.Set;
import com.bravolor.mainmodel.tts.SpeechEngine;
import com.bravolor.mainmodel.tts.SpeechHelperButton;
import com.bravolor.mainmodel.tts.SpeechProcessListener;
import com.bravolor.model.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every button in its layout and as the speech listener for the
 * SpeechEngine it creates.
 */
public class FlashcardPlayer extends FragmentConnection implements View.OnClickListener, SpeechProcessListener {

    public static final String TAG = "flashcard_player";
    TextView setTitle;
    /**
     * Only one of buttonLayout1 (card not opened yet), buttonLayout2 (card opened) and
     * buttonLayout3 (session finished) is made visible by updateButtonPanel.
     */
    View
            negativeButton,
            positiveButton,
            nextButton,
            openButton,
            buttonLayout1,
            buttonLayout2,
            buttonLayout3,
            repeatButton,
            tryAgainButton,
            tryOthersButton;
    TextView positiveCountTextView;
    TextView negativeCountTextView;
    TextView progressCount;
    View progressLoadingBar;
    FrameLayout frameLayout;
    /**
     * Index into flashcardItems of the card on screen. After the last answer it equals the list
     * size, which is how openCard detects the end and why getCurrentFlashcardItem then returns
     * null.
     */
    private int currentIndex = 0;
    ImageView showWordButton;
    DatabaseHelper db;
    SpeechEngine speechEngine;
    ArrayList<FlashcardItem> flashcardItems;
    Set set;
    /**
     * Once true, openCard shows the Result fragment whatever index it is given. It is saved and
     * restored across recreation.
     */
    private boolean finished = false;
    /**
     * Set when openCard shows the Result fragment and cleared by updateButtonPanel after it starts
     * the countdown, so the button lock runs only once per finish. It is not saved, so a recreated
     * fragment shows no countdown.
     */
    private boolean justFinished = false;

    /**
     * Removes this fragment through componentBox. Every exit path and both restart actions call
     * this first.
     */
    private void dismiss() {
        componentBox.dismissFrameLayoutDialog(this);
    }

    /**
     * Always returns false, and onBackPressed passes that value on. In a test run it closes at
     * once, and a finished session also closes at once. Otherwise the user is asked to confirm
     * quitting.
     */
    private boolean dismissTraining() {
        if (Configuration.isRunningTest()) {
            dismiss();
            return false;
        }
        if (finished) {
            dismiss();
        } else {
            new MaterialAlertDialogBuilder(getContext())
                    .setMessage(R.string.flashcard_quit_message)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                        // Confirming does not close the screen. It ends the session and shows the
                        // results, and the user leaves from there.
                        finishTraining();
                        dialog.dismiss();
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        }
        return false;
    }

    /**
     * Stops any speech and sets finished before calling openCard. This forces openCard into the
     * Result branch even when currentIndex is still inside the list. updateButtonPanel then sees
     * finished and justFinished and shows the finish panel with its countdown.
     */
    private void finishTraining() {
        if (speechEngine != null) {
            if (speechEngine.isSpeaking()) {
                speechEngine.stop();
            }
        }
        this.finished = true;
        openCard(currentIndex, ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_LEFT, false);
        updateButtonPanel();

        // The finish event is logged only when a list exists.
        if (flashcardItems != null) {
            AnalyticHelper.logEvent(
                    AnalyticHelper.CATEGORY.TRAINING,
                    AnalyticHelper.ACTION.FINISH,
                    getContext());
        }
    }

    /**
     * Does nothing when flashcardItems is already set, so a list passed in through newInstance (a
     * restart) is kept. If the set type is not 1, or the database call returns null,
     * flashcardItems stays null. The casts below assume the Set subclass matches its source value.
     * Each returned id is wrapped in a new FlashcardItem, in the order the database call returns
     * them.
     */
    private void loadFlashcardItems() {
        if (flashcardItems == null) {
            List<Integer> intArrayList = null;
            // only sets of type 1 load their items from the database;
            // source -1 is favourites, -3 history, -2 bookmarks, anything else random
            if (set.getType() == 1) {
                if (set.getSource() == -1) {
                    intArrayList = db.getFavoriteItemsId(set.count, set.order, set.language);
                } else if (set.getSource() == -3) {
                    final Set.HistorySet historySet = (Set.HistorySet) set;
                    intArrayList = db.getHistoryItemsId(historySet.count, historySet.timeInterval, historySet.order, set.language);
                } else if (set.getSource() == -2) {
                    final Set.BookmarkSet bookmarkSet = (Set.BookmarkSet) set;
                    intArrayList = db.getBookmarkItemsId(
                            bookmarkSet.bookmarks,
                            bookmarkSet.count, bookmarkSet.order,
                            set.language
                    );
                } else {
                    final Set.RandomSet randomSet = (Set.RandomSet) set;
                    intArrayList = db.getItemsIdRandom(randomSet.count, set.language, randomSet.categories);
                }
            }
            if (intArrayList != null) {
                this.flashcardItems = new ArrayList<>();
                for (Integer id : intArrayList) {
                    flashcardItems.add(new FlashcardItem(id));
                }
            }
        }
    }

    /**
     * Replaces the list with the saved one. If flashcardItems was null when the state was saved,
     * the key is missing and the list becomes null.
     */
    private void loadFlashcardItemsFromBundle(Bundle bundle) {
        if (bundle == null) return;
        flashcardItems = bundle.getParcelableArrayList("flashcard_items");
    }

    /**
     * Passes no item list, so onCreate loads the items from the database.
     */
    public static FlashcardPlayer newInstance(Set set) {
        FlashcardPlayer fragment = new FlashcardPlayer();
        Bundle bundle = new Bundle();
        bundle.putParcelable("set", set);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A non-null list makes loadFlashcardItems return early, so the new session replays exactly
     * these items instead of querying the database.
     */
    public static FlashcardPlayer newInstance(Set set, ArrayList<FlashcardItem> flashcardItems) {
        FlashcardPlayer fragment = new FlashcardPlayer();
        Bundle bundle = new Bundle();
        bundle.putParcelable("set", set);
        bundle.putParcelableArrayList("flashcard_items", flashcardItems);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Requests the interstitial ad only when the host activity is a ComponentBox. openCard calls
     * this every time it takes the Result branch.
     */
    private void onFinished() {
        if (getActivity() != null && getActivity() instanceof ComponentBox) {
            ((ComponentBox) getActivity()).showInterstitialAdImmediately();
        }
    }

    /**
     * Resets every item, then opens a new player that shares the same item objects, so all cards
     * are replayed in the same order.
     */
    private void onTryAgainButtonClicked() {
        dismiss();

        final ComponentBox activity = (ComponentBox) getActivity();
        if (activity == null) return;

        if (flashcardItems != null) {
            for (FlashcardItem item : flashcardItems) {
                item.reset();
            }
        }

        activity.showFrameLayoutDialog(
                newInstance(set, flashcardItems),
                R.anim.flashcard_fragment_enter_from_right,
                R.anim.flashcard_fragment_exit_to_left
        );
        AnalyticHelper.logEvent(
                AnalyticHelper.CATEGORY.TRAINING,
                AnalyticHelper.ACTION.TRY_AGAIN,
                getContext());
    }

    /**
     * Only closes the session and logs the event. Choosing another set is left to the host screen.
     */
    private void onTryOthersButtonClicked() {
        dismiss();
        AnalyticHelper.logEvent(
                AnalyticHelper.CATEGORY.TRAINING,
                AnalyticHelper.ACTION.TRY_OTHERS,
                getContext());
    }

    /**
     * Returns true only when a Flashcard fragment was committed. It returns false when the Result
     * fragment is shown or when the transaction throws, and onCardClicked relies on this value.
     */
    private boolean openCard(int index, ANIMATION_TYPE animationType, boolean playSound) {
        FragmentTransaction transaction;
        boolean card_opened = true;
        Fragment fragment;
        // For example, with 10 items, answering the tenth moves currentIndex to 10, and this
        // branch is taken. The Result fragment receives currentIndex, not the index argument.
        if (index >= flashcardItems.size() || finished) {
            fragment = Result.newInstance(flashcardItems, currentIndex);
            finished = true;
            justFinished = true;
            onFinished();
            card_opened = false;
        } else {
            // Sound plays only when the set enables automatic speech and the caller asked for it.
            // A flip passes false, so turning a card over is silent.
            playSound = set.isAutomaticallyTTSEnabled() && playSound;
            FlashcardItem item = flashcardItems.get(index);
            item.setShowed(true);
            int id = item.getId();
            int show_first_type = set.showFirst;
            boolean this_side = item.isShowBack();
            // With showFirst equal to 1, the item's back flag is passed as it is; any other value
            // inverts it. For example, showFirst 0 with isShowBack false passes true.
            if (show_first_type != 1) {
                this_side = !this_side;
            }
            fragment = Flashcard.newInstance(id, this_side, playSound);
            justFinished = false;
        }

        // Failures in beginning or committing the transaction are printed and reported as false,
        // so the caller does not mark the card opened.
        try {
            transaction = getChildFragmentManager().beginTransaction();

            // NO_ANIMATION matches none of these branches, so the transaction runs with no custom
            // animations.
            if (animationType == ANIMATION_TYPE.FLIP_ANIMATION) {
                transaction.setCustomAnimations(
                        R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                        R.animator.card_flip_left_in, R.animator.card_flip_left_out);
            } else if (animationType == ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_LEFT) {
                transaction.setCustomAnimations(
                        R.anim.flashcard_fragment_enter_from_right, R.anim.flashcard_fragment_exit_to_left);
            } else if (animationType == ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_DOWN) {
                transaction.setCustomAnimations(
                        R.anim.flashcard_fragment_enter_from_right, R.anim.flashcard_fragment_exit_to_down);
            } else if (animationType == ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_UP) {
                transaction.setCustomAnimations(
                        R.anim.flashcard_fragment_enter_from_right, R.anim.flashcard_fragment_exit_to_up);
            }
            // The replace call keeps at most one card or result fragment in the frame, under the
            // tag flashcard_fragment.
            transaction
                    .replace(frameLayout.getId(), fragment, "flashcard_fragment")
                    .commit();

            return card_opened;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Keeps only the items that were answered but not marked positive, resets them, and starts a
     * new player with just those. For example, 10 items with 3 negative answers give a 3-card
     * session. Unanswered items are left out, and this is logged under the same action as try
     * again.
     */
    private void repeatUnfamiliarWords() {
        dismiss();

        final ComponentBox activity = (ComponentBox) getActivity();
        if (activity == null) return;

        ArrayList<FlashcardItem> flashcardItemList = new ArrayList<>();
        if (flashcardItems != null) {
            for (FlashcardItem item : flashcardItems) {
                if (item.isAnswered() && !item.isPositive()) {
                    item.reset();
                    flashcardItemList.add(item);
                }
            }
        }

        activity.showFrameLayoutDialog(
                newInstance(set, flashcardItemList),
                R.anim.flashcard_fragment_enter_from_right,
                R.anim.flashcard_fragment_exit_to_left);
        AnalyticHelper.logEvent(
                AnalyticHelper.CATEGORY.TRAINING,
                AnalyticHelper.ACTION.TRY_AGAIN,
                getContext());
    }

    /**
     * In the finished state, the repeat button appears only if some answered item is not positive.
     * In the running state, the panel depends on whether the current card has been opened. If
     * there is no current item, the panels are left as they are.
     */
    private void updateButtonPanel() {
        if (finished) {
            buttonLayout1.setVisibility(View.GONE);
            buttonLayout2.setVisibility(View.GONE);
            buttonLayout3.setVisibility(View.VISIBLE);

            boolean hasUnfamiliarWords = false;
            for (FlashcardItem item : flashcardItems) {
                if (item.isAnswered() && !item.isPositive()) {
                    hasUnfamiliarWords = true;
                    break;
                }
            }

            repeatButton.setVisibility(hasUnfamiliarWords ? View.VISIBLE : View.GONE);

            // Locks both restart buttons for 2 seconds right after the session ends and shows a
            // countdown on the restart label.
            if (justFinished) {
                tryAgainButton.setEnabled(false);
                tryOthersButton.setEnabled(false);
                // The tick interval is 1000 ms. Integer division truncates, so 1 is added: 1500 ms
                // left shows 2 and 500 ms left shows 1.
                new CountDownTimer(2000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // getString needs the fragment to be attached, and the timer can outlive
                        // the fragment's view, so failures here are swallowed.
                        try {
                            if (tryAgainButton != null) {
                                ((Button)tryAgainButton).setText(getString(R.string.restart) + " (" + (millisUntilFinished / 1000 + 1) + ")");
                            }
                        }catch (Exception e) {}
                    }

                    // Restores the plain label and re-enables both buttons when the 2 seconds are
                    // up.
                    public void onFinish() {
                        try {
                            if (tryAgainButton != null) {
                                ((Button)tryAgainButton).setText(R.string.restart);
                            }
                            if (tryAgainButton != null) {
                                tryAgainButton.setEnabled(true);
                            }
                            if (tryOthersButton != null) {
                                tryOthersButton.setEnabled(true);
                            }
                        }catch (Exception e) {}
                    }
                }.start();
                // Cleared so later refreshes in the same finished state do not start the lock
                // again.
                justFinished = false;
            }
        } else {
            FlashcardItem item = getCurrentFlashcardItem();
            if (item == null) return;
            buttonLayout3.setVisibility(View.GONE);
            buttonLayout1.setVisibility(item.isOpened() ? View.GONE : View.VISIBLE);
            buttonLayout2.setVisibility(item.isOpened() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The counter is clamped to the list size. For example, 10 items with currentIndex 10 after
     * the last answer shows 10/10 instead of 11/10.
     */
    private void updateProgressBar() {
        final int currentValue = Math.min(currentIndex + 1, flashcardItems.size());
        progressCount.setText(currentValue + "/" + flashcardItems.size());

        // The bar's LinearLayout weight holds the positive share of answered items. It animates
        // over 300 ms from its current weight to the new one.
        final float currentRatio = ((LinearLayout.LayoutParams) progressLoadingBar.getLayoutParams()).weight;
        int positiveCount = 0;
        int negativeCount = 0;
        for (int i = 0; i < flashcardItems.size(); i++) {
            FlashcardItem item = flashcardItems.get(i);
            if (item.isAnswered()) {
                if (item.isPositive()) {
                    positiveCount++;
                } else {
                    negativeCount++;
                }
            }
        }
        positiveCountTextView.setText("" + positiveCount);
        negativeCountTextView.setText("" + negativeCount);
        int totalAnsweredProgress = positiveCount + negativeCount;
        // With no answers the bar sits at the midpoint, 0.5. For example, 3 positive and 1
        // negative answers give 3/4 = 0.75.
        float newProgressRatio = totalAnsweredProgress == 0 ? 0.5f : (float) positiveCount / totalAnsweredProgress;
        ValueAnimator anim = ValueAnimator.ofFloat(currentRatio, newProgressRatio);
        anim.setDuration(300);
        anim.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            ((LinearLayout.LayoutParams) progressLoadingBar.getLayoutParams()).weight = value;
            progressLoadingBar.requestLayout();
        });
        anim.start();
    }

    /**
     * Returns null instead of throwing when currentIndex is past the end or the list is null. The
     * answer handlers use this null to stop.
     */
    public FlashcardItem getCurrentFlashcardItem() {
        try {
            return flashcardItems.get(currentIndex);
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public int getFragmentId() {
        return 0;
    }

    /**
     * A langId of 0 selects the first language, and any other value selects the second. The call
     * returns silently when configuration or the engine reports that language as unavailable. Any
     * current speech is stopped before a new word starts, and blank words are not spoken.
     */
    public void listen(String word, int langId) {
        SpeechEngine.Lang lang = langId == 0 ? SpeechEngine.Lang.FIRST_LANG : SpeechEngine.Lang.SECOND_LANG;

        if (lang == SpeechEngine.Lang.FIRST_LANG  &&
                (!Configuration.isTtsSupportFirstLang(getActivity()) ||
                        !speechEngine.isFirstLangAvailable(getContext()))) return;

        if (lang == SpeechEngine.Lang.SECOND_LANG &&
                (!Configuration.isTtsSupportSecondLang(getActivity()) ||
                        !speechEngine.isSecondLangAvailable(getContext()))) return;

        if (speechEngine != null) {
            if (speechEngine.isSpeaking()) {
                speechEngine.stop();
            }
            if (!word.trim().isEmpty()) {
                speechEngine.speak(lang, word, getActivity());
            }
        }
    }

    @Override
    public void onAvailable(boolean firstLangAvailable, String tts) {

    }

    @Override
    public boolean onBackPressed() {
        return dismissTraining();
    }

    /**
     * Toggles which side of the current item is shown, then re-creates the same card with a flip.
     * The item is marked opened only if the card fragment was actually committed, which switches
     * the buttons to the answer panel.
     */
    public void onCardClicked() {
        FlashcardItem item = getCurrentFlashcardItem();
        if (item == null) return;
        item.backStateChanged();
        if (openCard(currentIndex, ANIMATION_TYPE.FLIP_ANIMATION, false)) {
            item.setOpened(true);
        }
        updateButtonPanel();
    }

    /**
     * Views are matched by id, and the first match wins. The close button has no field, so it is
     * matched by its resource id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == openButton.getId()) {
            onOpenButtonClicked();
        } else if (v.getId() == nextButton.getId()) {
            onNextButtonClicked();
        } else if (v.getId() == positiveButton.getId()) {
            onPositiveButtonClicked();
        } else if (v.getId() == negativeButton.getId()) {
            onNegativeButtonClicked();
        } else if (v.getId() == showWordButton.getId()) {
            onShowWordButtonClicked();
        } else if (v.getId() == tryAgainButton.getId()) {
            onTryAgainButtonClicked();
        } else if (v.getId() == tryOthersButton.getId()) {
            onTryOthersButtonClicked();
        } else if (v.getId() == repeatButton.getId()) {
            repeatUnfamiliarWords();
        } else if (v.getId() == R.id.close_button) {
            dismissTraining();
        }
    }

    @Override
    public void onCompleted(String s) {

    }

    /**
     * Arguments are read first. Saved state then overrides the index and finished flag. On a fresh
     * start, items are loaded from the database only when the arguments carried no list. On
     * recreation, the saved list replaces the one from the arguments. The speech engine is created
     * only when configuration reports text-to-speech support, with this fragment as its listener.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            set = getArguments().getParcelable("set");
            flashcardItems = getArguments().getParcelableArrayList("flashcard_items");
        }
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("current_index", 0);
            finished = savedInstanceState.getBoolean("finished", false);
        }
        db = DatabaseHelper.newInstance(getContext(), null);

        if (savedInstanceState == null) {
            loadFlashcardItems();
        } else {
            loadFlashcardItemsFromBundle(savedInstanceState);
        }

        super.onCreate(savedInstanceState);
        if (Configuration.isTtsSupport(getActivity())) {
            this.speechEngine = SpeechEngine.getInstance(
                    Configuration.getFirstLanguageLocale(getActivity()),
                    Configuration.getSecondLanguageLocale(getActivity()),
                    this);
            // Resets the shared SpeechHelperButton status to STOP when a session starts.
            SpeechHelperButton.status = SpeechHelperButton.STATUS.STOP;
        }
    }

    /**
     * The landscape layout is used when the configured rotation is 1. The layout is inflated
     * without a parent. set must already be non-null here, because its title is read below.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view;
        if (Configuration.getRotation(getContext()) == 1) {
            view = inflater.inflate(R.layout.flash_card_player_land, null);
        } else {
            view = inflater.inflate(R.layout.flash_card_player, null);
        }
        setTitle = view.findViewById(R.id.set_title);
        buttonLayout1 = view.findViewById(R.id.buttons_panel_1);
        buttonLayout2 = view.findViewById(R.id.buttons_panel_2);
        buttonLayout3 = view.findViewById(R.id.buttons_panel_3);
        openButton = view.findViewById(R.id.open_button);
        nextButton = view.findViewById(R.id.next_button);
        positiveButton = view.findViewById(R.id.positive_button);
        negativeButton = view.findViewById(R.id.negative_button);
        repeatButton = view.findViewById(R.id.repeat_button);
        showWordButton = view.findViewById(R.id.show_word_button);
        tryAgainButton = view.findViewById(R.id.try_again_button);
        tryOthersButton = view.findViewById(R.id.try_others_button);
        positiveCountTextView = view.findViewById(R.id.positive_count);
        negativeCountTextView = view.findViewById(R.id.negative_count);
        progressCount = view.findViewById(R.id.progress_count);
        progressLoadingBar = view.findViewById(R.id.progress_loading_bar);

        openButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        showWordButton.setOnClickListener(this);
        tryAgainButton.setOnClickListener(this);
        tryOthersButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);

        view.findViewById(R.id.close_button).setOnClickListener(this);

        frameLayout = view.findViewById(R.id.frame_layout);

        setTitle.setText(set.getTitle());

        // The first card is opened only on a fresh start. After recreation, the child fragment
        // manager restores the card that was committed before.
        if (savedInstanceState == null) {
            openCard(currentIndex, ANIMATION_TYPE.NO_ANIMATION, true);
        }
        // The panel and progress bar are always rebuilt from the restored state, including the
        // finish panel when finished was saved as true.
        updateButtonPanel();
        updateProgressBar();

        if (speechEngine != null) {
            speechEngine.setProcessListener(this);
        }
        return view;
    }

    /**
     * Stops the engine without checking whether it is speaking, so no speech continues after the
     * session is destroyed.
     */
    @Override
    public void onDestroy() {
        if (speechEngine != null) {
            speechEngine.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onError(String s) {
        onCompleted(s);
    }

    @Override
    public void onError(String s, int i) {

    }

    /**
     * On LANG_NOT_SUPPORTED, the engine's language code is compared with the part of the second
     * locale before the dash. For example, es-ES gives es. A match names the second language in
     * the toast; any other code names the first.
     */
    @Override
    public void onInit(int status, String tts) {
        if (status == TextToSpeech.LANG_NOT_SUPPORTED) {
            String language = tts.equals(Configuration.getSecondLanguageLocale(getActivity()).split("-")[0]) ?
                    Configuration.getSecondLanguageTitle(getActivity()) : Configuration.getFirstLanguageTitle(getActivity());
            String message = getActivity().getResources().getString(
                    R.string.activity_tts_not_supported_for_language, language);
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Marks the current item as answered negatively, pre-increments currentIndex, and slides the
     * old card out downward. It does nothing when there is no current item, so the index never
     * moves past the end here.
     */
    public void onNegativeButtonClicked() {
        FlashcardItem item = getCurrentFlashcardItem();
        if (item == null) return;
        item.setNegative();
        item.setAnswered(true);
        openCard(++currentIndex, ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_DOWN, true);
        updateButtonPanel();
        updateProgressBar();
    }

    /**
     * Counts the card as a positive answer. Unlike the positive and negative handlers, it still
     * advances currentIndex and calls openCard when there is no current item.
     */
    public void onNextButtonClicked() {
        FlashcardItem item = getCurrentFlashcardItem();
        if (item != null) {
            item.setPositive();
            item.setAnswered(true);
        }
        openCard(++currentIndex, ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_LEFT,true);
        updateButtonPanel();
        updateProgressBar();
    }

    public void onOpenButtonClicked() {
        onCardClicked();
    }

    /**
     * Same sequence as the negative handler, but the item is marked positive and the old card
     * slides out upward.
     */
    public void onPositiveButtonClicked() {
        FlashcardItem item = getCurrentFlashcardItem();
        if (item == null) return;
        item.setPositive();
        item.setAnswered(true);
        openCard(++currentIndex, ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_UP,true);
        updateButtonPanel();
        updateProgressBar();
    }

    /**
     * Saves the index, the finished flag and the item list with its answer states, which onCreate
     * reads back. The list is saved only when it exists.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_index", currentIndex);
        outState.putBoolean("finished", finished);

        if (flashcardItems != null) {
            outState.putParcelableArrayList("flashcard_items", flashcardItems);
        }
    }

    /**
     * Asks the host activity to show the description for the current item's id. It needs both a
     * current item and a live activity.
     */
    public void onShowWordButtonClicked() {
        FlashcardItem item = getCurrentFlashcardItem();
        if (item == null) return;
        final ComponentBox activity = (ComponentBox) getActivity();
        if (activity == null) return;
        activity.showDescription(item.getId());
    }

    @Override
    public void onSpeakingStart(String s) {

    }

    @Override
    public void onStart(String s) {

    }

    /**
     * Stops speech only if the engine exists and is currently speaking, which is the same check
     * finishTraining makes.
     */
    public void stopSpeakEngine () {
        if (speechEngine != null) {
            if (speechEngine.isSpeaking()) {
                speechEngine.stop();
            }
        }
    }

    /**
     * Selects the custom transition openCard applies when it replaces the card fragment.
     */
    private enum ANIMATION_TYPE {
        FLIP_ANIMATION,
        SLIDE_ANIMATION_FROM_RIGHT_TO_LEFT,
        SLIDE_ANIMATION_FROM_RIGHT_TO_UP,
        SLIDE_ANIMATION_FROM_RIGHT_TO_DOWN,
        NO_ANIMATION
    }
}
