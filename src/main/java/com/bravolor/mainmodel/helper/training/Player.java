/*
 * Runs one flashcard training session, showing the cards of a set one at a time and grading each
 * as known or not. The card list comes from the fragment arguments, the saved state or a database
 * query. Button clicks reach onClick, whose handlers change currentIndex and then call openCard to
 * swap the child card fragment, updateButtonPanel to pick the visible button panel and
 * updateProgressBar to animate the progress bar. When the index passes the last card, or the user
 * quits, openCard shows the Result fragment and sets finished, which locks the session into its
 * results state. Speech engine callbacks also arrive here and report unsupported languages.
 */
package com.bravolor.mainmodel.helper.training;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravolor.mainmodel.helper.ComponentBox;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.FragmentConnection;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.tts.SpeechEngine;
import com.bravolor.mainmodel.tts.SpeechHelperButton;
import com.bravolor.mainmodel.tts.SpeechProcessListener;
import com.bravolor.model.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for every button and as the speech engine's process listener, so
 * button events and speech callbacks all reach this one instance.
 */
public class Player extends FragmentConnection
        implements View.OnClickListener, SpeechProcessListener {
    // ******************************************************************************************

    public static final String TAG = "flashcard_player";
    // ******************************************************************************************

    private enum ANIMATION_TYPE {
        /**
         * Each value picks a custom transaction animation in openCard; NO_ANIMATION matches no
         * branch there, so its replace runs with no custom animation.
         */
        FLIP_ANIMATION,
        SLIDE_ANIMATION_FROM_RIGHT_TO_LEFT,
        SLIDE_ANIMATION_FROM_RIGHT_TO_UP,
        SLIDE_ANIMATION_FROM_RIGHT_TO_DOWN,
        NO_ANIMATION
    }

    // ******************************************************************************************

    public static Player newInstance(Set set) {
        // Stores only the set, so onCreate leaves flashcardItems null and loadFlashcardItems
        // fetches the item ids from the database.
        Player flashcardTrainingPlayer = new Player();
        Bundle bundle = new Bundle();
        bundle.putParcelable("set", set);
        flashcardTrainingPlayer.setArguments(bundle);
        return flashcardTrainingPlayer;
    }

    /**
     * Passing a ready list makes loadFlashcardItems skip the database query;
     * onTryAgainButtonClicked uses this to replay the same cards after resetting them.
     */
    public static Player newInstance(Set set, ArrayList<FlashcardItem> flashcardItems) {
        Player flashcardTrainingPlayer = new Player();
        Bundle bundle = new Bundle();
        bundle.putParcelable("set", set);
        bundle.putParcelableArrayList("flashcard_items", flashcardItems);
        flashcardTrainingPlayer.setArguments(bundle);
        return flashcardTrainingPlayer;
    }

    // ******************************************************************************************

    FrameLayout frameLayout;
    View buttonsPanel1, buttonsPanel2, buttonsPanel3,
            openButton, nextButton, positiveButton, negativeButton,
            tryAgainButton, tryOthersButton;
    ImageView showWordButton;
    TextView progressCount, titleText;
    View progressLoadingBar;

    /**
     * The list is shared by reference with the Result fragment and with any replayed Player, so
     * grading marks set here are the ones those fragments read.
     */
    Set set;
    ArrayList<FlashcardItem> flashcardItems;
    SpeechEngine speechEngine;

    /**
     * Index of the card on screen; it can reach flashcardItems.size(), and openCard then shows the
     * results instead of a card.
     */
    private int currentIndex = 0;
    /**
     * Becomes true once the results are shown; it is saved and restored across recreation, and
     * while true openCard always shows the results.
     */
    private boolean finished = false;
    /**
     * True only from the moment openCard shows the results until updateButtonPanel starts the
     * countdown; it is not saved, so a recreated fragment never restarts the countdown.
     */
    private boolean justFinished = false;

    DatabaseHelper databaseHelper;

    // ******************************************************************************************

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // arguments
        if (getArguments() != null) {
            // Either value can be null; a missing list is filled in later by loadFlashcardItems.
            set = getArguments().getParcelable("set");
            flashcardItems = getArguments().getParcelableArrayList("flashcard_items");
        }

        // Restored values override the start state, so a rotation keeps the position and the
        // finished state.
        if (savedInstanceState != null) {
            this.currentIndex = savedInstanceState.getInt("current_index", 0);
            this.finished = savedInstanceState.getBoolean("finished", false);
        }

        // database helper
        databaseHelper = DatabaseHelper.newInstance(getContext(), null);

        // flashcard items
        if (savedInstanceState == null) {
            // On a fresh start the list comes from the arguments or the database; after recreation
            // the list saved in onSaveInstanceState is used, so grading marks survive.
            this.loadFlashcardItems();
        } else {
            this.loadFlashcardItemsFromBundle(savedInstanceState);
        }

        super.onCreate(savedInstanceState);

        // speech engine
        if (Configuration.isTtsSupport(getActivity())) {
            // The engine receives this fragment as its listener, so onInit and the other callbacks
            // below report to it.
            speechEngine = SpeechEngine
                    .getInstance(
                            Configuration.getTtsFirstLang(getActivity()),
                            Configuration.getTtsSecondLang(getActivity()),
                            this);
            SpeechHelperButton.status = SpeechHelperButton.STATUS.STOP;
        }
    }

    @SuppressLint("WrongViewCast") @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // set view (portrait or landscape)
        if (Configuration.getRotation(getContext()) == Surface.ROTATION_90) {
            // Only ROTATION_90 selects the landscape layout; every other rotation, including 270,
            // uses the portrait one.
            view = inflater.inflate(R.layout.flash_card_player_land, null);
        } else {
            view = inflater.inflate(R.layout.flash_card_player, null);
        }

        // components
        titleText = view.findViewById(R.id.set_title);
        buttonsPanel1 = view.findViewById(R.id.buttons_panel_1);
        buttonsPanel2 = view.findViewById(R.id.buttons_panel_2);
        buttonsPanel3 = view.findViewById(R.id.buttons_panel_3);
        openButton = view.findViewById(R.id.open_button);
        nextButton = view.findViewById(R.id.next_button);
        positiveButton = view.findViewById(R.id.positive_button);
        negativeButton = view.findViewById(R.id.negative_button);
        showWordButton = view.findViewById(R.id.show_word_button);
        tryAgainButton = view.findViewById(R.id.try_again_button);
        tryOthersButton = view.findViewById(R.id.try_others_button);
        progressCount = view.findViewById(R.id.progress_count);
        progressLoadingBar = view.findViewById(R.id.progress_loading_bar);

        // All seven buttons share this fragment as their listener and are told apart by id in
        // onClick.
        openButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        showWordButton.setOnClickListener(this);
        tryAgainButton.setOnClickListener(this);
        tryOthersButton.setOnClickListener(this);
        frameLayout = view.findViewById(R.id.frame_layout);

        // title text
        titleText.setText(set.getTitle());

        // load first flashcard item
        if (savedInstanceState == null) {
            // Only a fresh start opens the first card; after recreation the child fragment manager
            // restores the card it already held.
            openCard(currentIndex, ANIMATION_TYPE.NO_ANIMATION, true);
        }
        // Runs after openCard because openCard can set finished, for example when the list is
        // empty, and the panel must match that state.
        updateButtonPanel();
        updateProgressBar();

        // Registers this fragment again as the engine's listener each time a view is created.
        if (null != speechEngine) {
            speechEngine.setProcessListener(this);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The index and finished flag saved here are what onCreate reads back under the same keys.
        outState.putInt("current_index", currentIndex);
        outState.putBoolean("finished", finished);
        if (flashcardItems != null) {
            outState.putParcelableArrayList("flashcard_items", flashcardItems);
        }
    }

    @Override
    public int getFragmentId() {
        return 0;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    // ******************************************************************************************

    @Override
    public boolean onBackPressed() {
        // A finished session closes at once; an unfinished one asks first. The method returns
        // false in both cases.
        if (finished) {
            dismiss();
        } else {
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.flashcard_quit_message)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        // Confirming does not close the player; finishTraining jumps to the
                        // results card, and a later back press or button closes it.
                        public void onClick(DialogInterface dialog, int id) {
                            // finish training
                            finishTraining();
                            // close dialog
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(android.R.string.no, null).show();
        }
        return false;
    }

    // ******************************************************************************************

    private void loadFlashcardItems() {
        // Only a missing list is loaded, so a list passed in the arguments is kept as it is.
        if (flashcardItems == null) {
            List<Integer> items = null;
            // The condition holds only for type 1; sets of any other type leave items null, so
            // flashcardItems stays null.
            if (set.getType() != 2 && set.getType() == 1) {
                // source: -1 favorites, -3 history, -2 bookmarks, otherwise random
                if (set.getSource() == -1) {
                    items = databaseHelper.getFavoriteItemsId(set.count, set.order);
                } else if (set.getSource() == -3) {
                    Set.HistorySet historySet = ((Set.HistorySet) set);
                    items = databaseHelper.getHistoryItemsId(historySet.count, historySet.timeInterval, historySet.order);
                } else if (set.getSource() == -2) {
                    Set.BookmarkSet bookmarkSet = ((Set.BookmarkSet) set);
                    items = databaseHelper.getBookmarkItemsId(bookmarkSet.bookmarks, bookmarkSet.count, bookmarkSet.order);
                } else {
                    // Any source other than the three negative codes is treated as a RandomSet,
                    // and the cast fails for a set of another class.
                    Set.RandomSet randomSet = (Set.RandomSet) set;
                    items = databaseHelper.getItemsRandom(randomSet.count, randomSet.selectionMode, randomSet.categories);
                }
            }
            // Each id becomes a new FlashcardItem with its default, ungraded state.
            if (items != null) {
                flashcardItems = new ArrayList<>();
                for (Integer integer : items)
                    flashcardItems.add(new FlashcardItem(integer));
            }
        }
    }

    private void loadFlashcardItemsFromBundle(Bundle bundle) {
        if (bundle != null) {
            flashcardItems = bundle.getParcelableArrayList("flashcard_items");
        }

    }

    // ******************************************************************************************

    @Override
    public void onClick(View view) {
        // open button
        if (view.getId() == openButton.getId()) {
            // Views are matched by comparing ids with the stored buttons, so a view with no
            // matching id is ignored.
            onOpenButtonClicked();
        }

        // next button
        else if (view.getId() == nextButton.getId()) {
            onNextButtonClicked();
        }

        // positive button
        else if (view.getId() == positiveButton.getId()) {
            onPositiveButtonClicked();
        }

        // negative button
        else if (view.getId() == negativeButton.getId()) {
            onNegativeButtonClicked();
        }

        // show word button
        else if (view.getId() == showWordButton.getId()) {
            onShowWordButtonClicked();
        }

        // try again
        else if (view.getId() == tryAgainButton.getId()) {
            onTryAgainButtonClicked();
        }

        // try others
        else if (view.getId() == tryOthersButton.getId()) {
            onTryOthersButtonClicked();
        }
    }

    /**
     * Returns null when the list is null or the index is out of range, for example index 5 in a
     * list of 5 after the last card. Callers check for null to ignore clicks in that case.
     */
    public FlashcardItem getCurrentFlashcardItem() {
        FlashcardItem flashcardItem = null;
        try {
            flashcardItem = flashcardItems.get(currentIndex);
        } catch (Exception e) {
            // do nothing
        }

        return flashcardItem;
    }

    /**
     * Toggles the item's side and reopens the same index with a flip. change is false, so
     * automatic speech does not restart. The item is marked opened only when openCard committed a
     * card rather than the results, and updateButtonPanel then swaps panel 1 for panel 2.
     */
    public void onCardClicked() {
        FlashcardItem flashcardItem = getCurrentFlashcardItem();
        if (flashcardItem != null) {
            // back & front state
            flashcardItem.backStateChanged();

            // open card
            if (openCard(currentIndex, ANIMATION_TYPE.FLIP_ANIMATION, false))
                flashcardItem.setOpened(true);

            // update buttons panel
            updateButtonPanel();
        }
    }

    /**
     * Grades the card as known and moves on. With 5 cards, pressing this on index 4 makes the
     * index 5, openCard shows the results and sets finished, and the button panel switches to
     * panel 3 with its countdown.
     */
    public void onPositiveButtonClicked() {
        FlashcardItem flashcardItem = getCurrentFlashcardItem();
        if (flashcardItem != null) {
            // mark as positive result
            flashcardItem.setPositive();

            // open next card
            ++currentIndex;
            openCard(currentIndex, ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_UP, true);

            // update buttons panel
            updateButtonPanel();

            // update progress bar
            updateProgressBar();
        }
    }

    /**
     * Same flow as the positive handler, but marks the card as not known and slides it down
     * instead of up.
     */
    public void onNegativeButtonClicked() {
        FlashcardItem flashcardItem = getCurrentFlashcardItem();
        if (flashcardItem != null) {
            // mark as negative result
            flashcardItem.setNegative();

            // open next card
            ++currentIndex;
            openCard(currentIndex, ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_DOWN, true);

            // update buttons panel
            updateButtonPanel();

            // update progress bar
            updateProgressBar();
        }
    }

    /**
     * Does the same as tapping the card, so both paths flip it and mark it opened.
     */
    public void onOpenButtonClicked() {
        onCardClicked();
    }

    /**
     * Advances without grading, so the item keeps whatever result marks it already had; unlike the
     * graded handlers it runs without checking for a current item.
     */
    public void onNextButtonClicked() {
        // open next card
        ++currentIndex;
        openCard(currentIndex, ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_LEFT, true);

        // update buttons panel
        updateButtonPanel();

        // update progress bar
        updateProgressBar();
    }

    /**
     * Asks the host activity, cast to ComponentBox, to show the description for the current item's
     * id; nothing happens past the last card.
     */
    public void onShowWordButtonClicked() {
        FlashcardItem flashcardItem = getCurrentFlashcardItem();
        if (flashcardItem != null) {
            ComponentBox componentBox = (ComponentBox) getActivity();
            if (componentBox != null) {
                componentBox.showDescription(flashcardItem.getId());
            }
        }
    }

    /**
     * Closes this player, resets every item of the shared list and opens a fresh Player on the
     * same set and list in the host's dialog frame. The fragment is still attached after dismiss
     * because commit runs asynchronously, so getActivity and getFragmentManager still work.
     */
    private void onTryAgainButtonClicked() {
        // dismiss
        Player.this.dismiss();

        // open player
        ComponentBox componentBox = (ComponentBox) getActivity();

        // re-set flashcards
        if (flashcardItems != null) {
            for (FlashcardItem flashcardItem : flashcardItems)
                flashcardItem.reset();
        }
        // The list is non-null here in the normal path, so the new player skips the database query
        // and replays the same cards.
        Player flashcardTrainingPlayer = newInstance(set, flashcardItems);
        // Any exception, such as a null ComponentBox or fragment manager, is printed and
        // swallowed, and the analytics event is still sent.
        try {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(
                    R.anim.flashcard_fragment_enter_from_right,
                    R.anim.flashcard_fragment_exit_to_left);
            fragmentTransaction
                    .replace(componentBox.getDialogFrameLayout().getId(),
                            flashcardTrainingPlayer, componentBox.getDialogFrameLayoutTag()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Helper.trackEvent("training", "player", "try_again");
    }

    /**
     * Closes the player only; the host decides what to show next.
     */
    private void onTryOthersButtonClicked() {
        // dismiss
        dismiss();

        Helper.trackEvent("training", "player", "try_others");
    }

    // ******************************************************************************************

    private void finishTraining() {
        // stop tts engine
        if (speechEngine != null && speechEngine.isSpeaking()) {
            speechEngine.stop();
        }

        // set finished status
        this.finished = true;

        // open result card
        openCard(currentIndex, ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_LEFT, false);

        // update buttons panel
        updateButtonPanel();

        // log event to analytics
        if (flashcardItems != null) {
            // The finish event is only logged when a list exists.
            Helper.trackEvent("training", "player", "finish");
        }
    }

    /**
     * Removes this fragment from its manager; any exception, such as a detached fragment with no
     * manager, is swallowed.
     */
    private void dismiss() {
        // try to remove fragment from activity
        try {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.remove(this);
            fragmentTransaction.commit();
        } catch (Exception e) {
            // nothing
        }
    }

    /**
     * Clamps the shown progress to the list size. With 10 cards, index 3 shows 4/10, and index 10
     * after the last card shows min(11, 10) = 10/10. The bar's layout weight is then animated from
     * its current value to the fraction, here 0.4 or 1.0. A null list throws here.
     */
    @SuppressLint("SetTextI18n")
    private void updateProgressBar() {
        // progress text
        int currentProgress = Math.min((currentIndex + 1), flashcardItems.size());
        progressCount.setText(currentProgress + "/" + flashcardItems.size());

        // progress bar anim
        float oldWidth = ((LinearLayout.LayoutParams) progressLoadingBar.getLayoutParams()).weight;
        float newWidth = currentProgress;
        newWidth /= flashcardItems.size();
        // Each frame writes the animated weight back into the layout params and requests a layout,
        // which makes the bar grow over 300 ms.
        ValueAnimator anim = ValueAnimator.ofFloat(oldWidth, newWidth);
        anim.setDuration(300);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float weight = (Float) valueAnimator.getAnimatedValue();
                ((LinearLayout.LayoutParams) progressLoadingBar.getLayoutParams()).weight = weight;
                progressLoadingBar.requestLayout();
            }
        });
        anim.start();
    }

    /**
     * When finished, only panel 3 is shown. Otherwise panel 1 shows for an unopened card and panel
     * 2 for an opened one, and a null item leaves the panels as they are.
     */
    private void updateButtonPanel() {
        // finished
        if (finished) {
            buttonsPanel1.setVisibility(View.GONE);
            buttonsPanel2.setVisibility(View.GONE);
            buttonsPanel3.setVisibility(View.VISIBLE);

            // Right after the results appear, both result buttons stay disabled for two seconds.
            // justFinished is cleared so that later calls do not restart the timer.
            if (justFinished) {
                tryAgainButton.setEnabled(false);
                tryOthersButton.setEnabled(false);

                // The timer ticks about every 1000 ms over 2000 ms; millisUntilFinished / 1000 + 1
                // gives about 1999 → 2, then 999 → 1, so the label counts (2), (1).
                final CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // getString throws when the fragment is no longer attached, and the timer
                        // can outlive the view, so failures on tick are ignored.
                        try {
                            // set the text to display
                            if (tryAgainButton != null) {
                                ((Button) tryAgainButton).setText(
                                        getString(R.string.flashcard_try_again)
                                                +
                                                " (" + ((millisUntilFinished / 1000) + 1) + ")");
                            }
                        } catch (Exception e) {
                            // nothing
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Restores the plain label and enables both buttons; errors from a
                        // detached fragment are swallowed here as well.
                        try {
                            // set the text to display
                            if (tryAgainButton != null) {
                                ((Button) tryAgainButton).setText(R.string.flashcard_try_again);
                            }

                            // set button enabled
                            if (tryAgainButton != null) {
                                tryAgainButton.setEnabled(true);
                            }

                            if (tryOthersButton != null) {
                                tryOthersButton.setEnabled(true);
                            }
                        } catch (Exception e) {
                            // nothing
                        }
                    }
                };

                countDownTimer.start();

                justFinished = false;
            }
        }

        // not finished
        else {
            FlashcardItem flashcardItem = getCurrentFlashcardItem();
            if (flashcardItem != null) {
                buttonsPanel3.setVisibility(View.GONE);
                buttonsPanel1.setVisibility(flashcardItem.isOpened() ? View.GONE : View.VISIBLE);
                buttonsPanel2.setVisibility(!flashcardItem.isOpened() ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Shows either a card or the results in the child container. A card is built when the index is
     * in range and the session is not finished; it returns true and clears justFinished. Otherwise
     * the Result fragment is built, finished and justFinished are set, and it returns false. A
     * failed transaction also returns false, which stops onCardClicked from marking the card
     * opened.
     */
    private boolean openCard(int index, ANIMATION_TYPE animationType, boolean change) {
        boolean result;

        Fragment fragment;
        // open card
        if (index < flashcardItems.size() && !finished) {
            // auto tts
            boolean shouldStartTheSpeaker = false;
            // change is true only for moves to a new card, so automatic speech starts on arrival
            // and not on a flip or at the finish.
            if (set.isAutomaticallyTTSEnabled()) {
                if (change) {
                    shouldStartTheSpeaker = true;
                }
            }

            // generate card
            FlashcardItem currentFlashcardItem = flashcardItems.get(index);
            // The shown flag is what Result counts as the total number of cards seen.
            currentFlashcardItem.setShowed(true);
            // isShowBack passes the side the item is on, so a flip shows the other face.
            Flashcard flashcard = Flashcard
                    .newInstance(currentFlashcardItem.getId(),
                            currentFlashcardItem.isShowBack(),
                            shouldStartTheSpeaker);
            fragment = flashcard;
            result = true;
            this.justFinished = false;
            Log.v("timer", "justFinished 2:" + justFinished);

        }

        // open results card
        else {
            // Result receives the same list instance, so it reads the grading marks made during
            // this session.
            Result result1 = Result.newInstance(flashcardItems, currentIndex);
            fragment = result1;
            result = false;
            this.finished = true;
            this.justFinished = true;
            Log.v("timer", "justFinished 1:" + justFinished);
        }

        // load card fragment
        try {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

            // animation
            if (animationType == ANIMATION_TYPE.FLIP_ANIMATION) {
                fragmentTransaction.setCustomAnimations(
                        R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                        R.animator.card_flip_left_in, R.animator.card_flip_left_out);
            } else if (animationType == ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_LEFT) {
                fragmentTransaction.setCustomAnimations(
                        R.anim.flashcard_fragment_enter_from_right,
                        R.anim.flashcard_fragment_exit_to_left);
            } else if (animationType == ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_DOWN) {
                fragmentTransaction.setCustomAnimations(
                        R.anim.flashcard_fragment_enter_from_right,
                        R.anim.flashcard_fragment_exit_to_down);
            } else if (animationType == ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_UP) {
                fragmentTransaction.setCustomAnimations(
                        R.anim.flashcard_fragment_enter_from_right,
                        R.anim.flashcard_fragment_exit_to_up);
            }

            // Each call replaces the single child under the same tag, so only one card or result
            // is attached at a time.
            fragmentTransaction.replace(frameLayout.getId(), fragment, "flashcard_fragment").commit();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    // ******************************************************************************************

    public void stopSpeakEngine() {
        // Called by Result when its view is created, so speech stops once the results appear.
        if (speechEngine != null) {
            if (speechEngine.isSpeaking()) {
                speechEngine.stop();
            }
        }
    }

    /**
     * flip 0 selects the first language and any other value the second. Speech starts only when
     * the configuration enables that language and the engine reports it available. Current speech
     * is stopped first, and blank text is not spoken.
     */
    public void listen(String text, int flip) {
        SpeechEngine.Lang langId;
        if (flip == 0)
            langId = SpeechEngine.Lang.FIRST_LANG;
        else
            langId = SpeechEngine.Lang.SECOND_LANG;

        // check if language is supported by speech engine
        if (!((langId == SpeechEngine.Lang.FIRST_LANG &&
                (!Configuration.isTtsSupportFirstLang(getActivity())
                        || !speechEngine.isFirstLangAvailable(getContext())))
                || (langId == SpeechEngine.Lang.SECOND_LANG &&
                (!Configuration.isTtsSupportSecondLang(getActivity())
                        || !speechEngine.isSecondLangAvailable(getContext()))))) {
            if (speechEngine != null) {
                if (speechEngine.isSpeaking()) {
                    speechEngine.stop();
                }
                if (!text.trim().isEmpty()) {
                    speechEngine.speak(langId, text, getActivity());
                }
            }
        }
    }

    @Override
    public void onError(String utteranceId) {
        // Routes the short error form to onCompleted, which does nothing.
        onCompleted(utteranceId);
    }

    /**
     * This callback and those below it up to onInit are empty, so speech errors, starts and
     * completions have no effect on the player.
     */
    @Override
    public void onError(String utteranceId, int errorCode) {

    }

    @Override
    public void onCompleted(String utteranceId) {

    }

    @Override
    public void onSpeakingStart(String utteranceId) {

    }

    @Override
    public void onStart(String text) {

    }

    /**
     * State -2 means the language is not supported. The configured second language is cut at its
     * first '-', so "en-US" gives "en". When lang equals that code the toast names the second
     * language, and in every other case it names the first.
     */
    @Override
    public void onInit(int state, String lang) {
        // language not supported
        if (state == -2) {
            String localeId = Configuration
                    .getTtsSecondLang(getActivity()).split("-")[0];
            String langDesc;
            if (lang.equals(localeId)) {
                langDesc = getActivity().getResources().getString(R.string.second_lang_desc);
            } else {
                langDesc = getActivity().getResources().getString(R.string.first_lang_desc);
            }
            String message = getActivity().getResources()
                    .getString(R.string.activity_tts_not_supported_for_language, langDesc);
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAvailable(boolean availability, String lang) {

    }

    @Override
    public void onDestroy() {
        // Speech is stopped before the fragment is destroyed so it does not continue after the
        // player is gone.
        if (speechEngine != null) {
            speechEngine.stop();
        }
        super.onDestroy();
    }
    // ******************************************************************************************
}
