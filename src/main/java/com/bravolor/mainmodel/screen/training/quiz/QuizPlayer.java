/*
 * Runs a quiz as a fragment that shows one question card at a time in a child frame and ends on a
 * result screen. The question items come from the arguments, from saved state, or from the
 * database according to the set's source. The fields currentIndex and finished decide which card
 * openCard places, and they survive recreation through the saved bundle. Answers come back through
 * onQuestionAnswered, which marks the current item and can advance by itself; updateProgressBar
 * then recounts right and wrong answers and animates a weighted bar. After the result, buttons
 * replay the quiz, repeat only the wrongly answered items in a new instance, or close it, and a
 * speech engine reads text aloud when TTS is supported.
 */
package com.bravolor.mainmodel.screen.training.quiz;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bravolor.mainmodel.fb.AnalyticHelper;
import com.bravolor.mainmodel.helper.ComponentBox;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.FragmentConnection;
import com.bravolor.mainmodel.helper.training.QuestionItem;
import com.bravolor.mainmodel.helper.training.Questioncard;
import com.bravolor.mainmodel.helper.training.QuizResult;
import com.bravolor.mainmodel.screen.training.Set;
import com.bravolor.mainmodel.tts.SpeechEngine;
import com.bravolor.mainmodel.tts.SpeechHelperButton;
import com.bravolor.mainmodel.tts.SpeechProcessListener;
import com.bravolor.model.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own buttons and receives speech engine callbacks; it is opened and closed as a
 * frame-layout dialog of the hosting ComponentBox activity.
 */
public class QuizPlayer extends FragmentConnection implements View.OnClickListener, SpeechProcessListener {
    public static final String TAG = "quiz_player";

    /**
     * Read in onCreate from the set's variable bundle under "auto_next_question", defaulting to
     * false; when true, an answer moves on to the next card after one second.
     */
    Boolean autoNextQuestionEnabled;

    /**
     * Its LinearLayout weight is animated to the share of correct answers among the answered ones.
     */
    View progressLoadingBar;
    TextView setTitle, progressCount, positiveCountTextView, negativeCountTextView;
    FrameLayout frameLayout;
    DatabaseHelper db;
    ArrayList<QuestionItem> questionItems;
    Set questionSet;
    View buttonPanel;
    View tryAgainButton, tryOthersButton;
    /**
     * Index into questionItems of the card on screen; it may equal the list size, and then
     * openCard shows the result instead of a question.
     */
    private int currentIndex = 0;
    /**
     * Once true, openCard always shows the result, the button panel is visible, and closing no
     * longer asks for confirmation.
     */
    private boolean finished = false;
    /**
     * Set when the result card opens and cleared once updateButtonPanel has started the two-second
     * lock on the result buttons, so that lock runs only once.
     */
    private boolean justFinished = false;

    SpeechEngine speechEngine;
    /**
     * Selects the custom transaction animations in openCard; NO_ANIMATION sets none, which is used
     * for the first card.
     */
    private enum ANIMATION_TYPE {
        FLIP_ANIMATION,
        SLIDE_ANIMATION_FROM_RIGHT_TO_LEFT,
        SLIDE_ANIMATION_FROM_RIGHT_TO_UP,
        SLIDE_ANIMATION_FROM_RIGHT_TO_DOWN,
        NO_ANIMATION
    }

    /**
     * Passes only the set, so onCreate loads the question items from the database.
     */
    public static QuizPlayer newInstance(Set questionSet) {

        /* creating new instance */
        QuizPlayer d = new QuizPlayer();

        Bundle args = new Bundle();
        args.putParcelable("set", questionSet);
        d.setArguments(args);

        return d;
    }

    /**
     * Passes ready-made items, so loadQuestionItems returns early and these exact items are
     * played; used for the replay and repeat rounds.
     */
    public static QuizPlayer newInstance(Set questionSet, ArrayList<QuestionItem> items) {

        /* creating new instance */
        QuizPlayer d = new QuizPlayer();

        Bundle args = new Bundle();
        args.putParcelable("set", questionSet);
        args.putParcelableArrayList("question_items", items);
        d.setArguments(args);

        return d;
    }

    /**
     * Recomputes the counter and the bar from scratch on each call. Example: 10 items, index 4, 3
     * answered right and 1 wrong gives "5/10" and a target weight of 0.75. The counter is capped
     * with min, so on the result screen with index 10 it still reads "10/10".
     */
    private void updateProgressBar() {
        int currentEnum = Math.min((currentIndex + 1), questionItems.size());

        progressCount.setText(currentEnum + "/" + questionItems.size());

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progressLoadingBar.getLayoutParams();
        float oldWeight = params.weight;

        int total = questionItems.size();

        int positiveCount = 0;
        int negativeCount = 0;

        for (QuestionItem item : questionItems) {
            if (item.isAnswered()) {
                if (item.isCorrectAnswered()) {
                    positiveCount ++;
                } else {
                    negativeCount ++;
                }
            }
        }

        positiveCountTextView.setText(positiveCount + "");
        negativeCountTextView.setText(negativeCount + "");

        int newPercentage = positiveCount + negativeCount;

        // With nothing answered yet the bar sits at the middle (0.5) instead of dividing by zero.
        float targetWeight = newPercentage == 0? 0.5f : ((float) positiveCount) / (float) newPercentage;

        // Animates from the current weight so the bar slides over 300 ms; each frame writes the
        // weight into the layout params and requests a layout, because a changed weight has no
        // effect until the next layout pass.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(oldWeight, targetWeight);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(animation -> {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) progressLoadingBar.getLayoutParams();
            params1.weight = (float) animation.getAnimatedValue();
            progressLoadingBar.requestLayout();
        });
        valueAnimator.start();
    }

    /**
     * Advances without any bounds check; from the last question the index reaches the list size
     * and openCard shows the result.
     */
    public void goToNextQuestion() {
        currentIndex += 1;
        openCard(currentIndex, ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_LEFT);
        updateProgressBar();
        updateButtonPanel();
    }

    /**
     * Returns true only when a question card was committed, and false for the result card or when
     * the transaction throws.
     */
    private boolean openCard(int index, ANIMATION_TYPE animationType) {
        Fragment fragment;
        int count = questionItems.size();

        boolean isQuestionCard = false;

        if (index < count && !finished) {
            fragment = Questioncard.newInstance(questionItems.get(index).getId());
            justFinished = false;
            isQuestionCard = true;
        }
        else {
            // The result gets every item and the current index; finished and justFinished are set
            // here, before the transaction, so the updateButtonPanel call that follows starts the
            // button lock.
            fragment = QuizResult.newInstance(questionItems, currentIndex, false);
            finished = true;
            justFinished = true;


            // at this place, quiz finished
            onFinished();
        }


        try {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            if (animationType == ANIMATION_TYPE.FLIP_ANIMATION) {
                ft.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);
            } else if (animationType == ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_LEFT) {
                ft.setCustomAnimations(R.anim.flashcard_fragment_enter_from_right, R.anim.flashcard_fragment_exit_to_left);
            } else if (animationType == ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_DOWN) {
                ft.setCustomAnimations(R.anim.flashcard_fragment_enter_from_right, R.anim.flashcard_fragment_exit_to_down);
            } else if (animationType == ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_UP) {
                ft.setCustomAnimations(R.anim.flashcard_fragment_enter_from_right, R.anim.flashcard_fragment_exit_to_up);
            }

            // Always uses the same tag and replace, so the frame holds at most one card.
            ft.replace(frameLayout.getId(), fragment, "questioncard_fragment").commit();
        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        }

        return isQuestionCard;
    }

    /**
     * Does nothing when items already came from the arguments. Only sets of type 1 query the
     * database; for any other type itemsId stays null and questionItems stays null.
     */
    private void loadQuestionItems() {
        if (questionItems != null) {
            return;
        }

        List<Integer> itemsId = null;

        /* load the item ids of the set; only random sets (type 1) are loaded here */
        if (questionSet.getType() == 1) {
            // Source -1 reads favourite ids, -3 history ids, -2 bookmark ids, and any other value
            // random ids from the set's categories; each cast requires the set to be the matching
            // subclass.
            if (questionSet.getSource() == -1) {
                itemsId = db.getFavoriteItemsId(questionSet.count, questionSet.order, questionSet.language);
            } else if (questionSet.getSource() == -3) {
                itemsId = db.getHistoryItemsId(((Set.HistorySet) questionSet).count, ((Set.HistorySet) questionSet).timeInterval, ((Set.HistorySet) questionSet).order, ((Set.HistorySet) questionSet).language);
            } else if (questionSet.getSource() == -2) {
                itemsId = db.getBookmarkItemsId(((Set.BookmarkSet) questionSet).bookmarks, ((Set.BookmarkSet) questionSet).count, ((Set.BookmarkSet) questionSet).order, ((Set.BookmarkSet) questionSet).language);
            } else {
                itemsId = db.getItemsIdRandom(((Set.RandomSet) questionSet).count, ((Set.RandomSet) questionSet).language, ((Set.RandomSet) questionSet).categories);
            }
        }

        /* create question items in a loop */
        if (itemsId != null) {
            questionItems = new ArrayList<>();

            for (Integer id : itemsId) {
                questionItems.add(new QuestionItem(id));
            }
        }
    }

    /**
     * Restores the list that onSaveInstanceState stored under "flashcard_items"; the two keys must
     * stay equal.
     */
    private void loadQuestionItemsFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        questionItems = savedInstanceState.getParcelableArrayList("flashcard_items");
    }


    /**
     * A lang of 0 means the first language and any other value the second. The method returns
     * without speaking when configuration or the engine lacks that language, or when the text is
     * blank, and it stops any running speech first so new text replaces it.
     */
    public void listen(String parsedHTMLstring, int lang) {
        SpeechEngine.Lang pronounceLang = lang==0?
                SpeechEngine.Lang.FIRST_LANG:
                SpeechEngine.Lang.SECOND_LANG;


        if (pronounceLang == SpeechEngine.Lang.FIRST_LANG && !Configuration.isTtsSupportFirstLang(getActivity())) return;
        if (pronounceLang == SpeechEngine.Lang.SECOND_LANG && !Configuration.isTtsSupportSecondLang(getActivity())) return;

        if (pronounceLang == SpeechEngine.Lang.FIRST_LANG && !speechEngine.isFirstLangAvailable(getContext())) return;
        if (pronounceLang == SpeechEngine.Lang.SECOND_LANG && !speechEngine.isSecondLangAvailable(getContext())) return;


        if (speechEngine == null) {
            return;
        }

        if (speechEngine.isSpeaking()) {
            speechEngine.stop();
        }

        if (parsedHTMLstring.trim().isEmpty()) {
            return;
        }

        speechEngine.speak(pronounceLang, parsedHTMLstring, getActivity());
    }

    private void dismiss() {
        componentBox.dismissFrameLayoutDialog(this);
    }

    /**
     * Always returns false. It closes at once during test runs or after the quiz has finished;
     * otherwise it asks, and "yes" calls finishTraining, which shows the result instead of
     * closing.
     */
    private boolean dismissQuiz() {

        if (Configuration.isRunningTest()) {
            dismiss();
            return false;
        }

        if (finished) {
            dismiss();
            return false;
        }

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());

        builder.setMessage(R.string.flashcard_quit_message);
        builder.setCancelable(true);

        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                finishTraining();

                dialog.dismiss();
            }
        });

        builder.setNegativeButton(android.R.string.no, null);

        builder.show();

        return false;
    }

    /**
     * Sets finished before openCard so the result appears even while currentIndex still points at
     * a question; openCard also sets justFinished, so the following updateButtonPanel starts the
     * button lock.
     */
    private void finishTraining() {
        if (speechEngine != null && speechEngine.isSpeaking()) {
            speechEngine.stop();
        }

        finished = true;
        openCard(currentIndex, ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_LEFT);
        updateButtonPanel();


        if (questionItems != null) {
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.QUIZ, AnalyticHelper.ACTION.FINISH, getContext());
        }
    }

    /**
     * Reads the arguments first, then the saved index and finished flag, then opens the database
     * before loading items: a fresh start loads from the database unless items came as arguments,
     * and a recreation reads them from the bundle. The speech engine is created only when TTS is
     * supported, and the shared speech button status is reset to STOP.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            questionSet = (Set) getArguments().getParcelable("set");

            questionItems = getArguments().getParcelableArrayList("question_items");

            autoNextQuestionEnabled = questionSet.getVariableBundle().getBoolean("auto_next_question", false);
        }

        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("current_index", 0);
            finished = savedInstanceState.getBoolean("finished", false);
        }

        db = DatabaseHelper.newInstance(getContext(), null);

        if (savedInstanceState == null) {
            loadQuestionItems();
        } else {
            loadQuestionItemsFromBundle(savedInstanceState);
        }

        super.onCreate(savedInstanceState);

        if (Configuration.isTtsSupport(getActivity())) {
            speechEngine = SpeechEngine.getInstance(
                    Configuration.getFirstLanguageLocale(getActivity()),
                    Configuration.getSecondLanguageLocale(getActivity()), this);


            SpeechHelperButton.status = SpeechHelperButton.STATUS.STOP;
        }
    }

    /**
     * Picks the landscape layout when the configured rotation is 1. The first card is opened only
     * on a fresh start, because after recreation the FragmentManager restores the child card
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        // set up the view
        if (Configuration.getRotation(getContext()) == 1) {
            view = inflater.inflate(R.layout.quiz_card_player_land, null);
        } else {
            view = inflater.inflate(R.layout.quiz_card_player, null);
        }

        setTitle = view.findViewById(R.id.set_title);

        buttonPanel = view.findViewById(R.id.buttons_panel_3);
        tryAgainButton = view.findViewById(R.id.try_again_button);
        tryOthersButton = view.findViewById(R.id.try_others_button);

        progressCount = view.findViewById(R.id.progress_count);
        progressLoadingBar = view.findViewById(R.id.progress_loading_bar);

        positiveCountTextView = view.findViewById(R.id.positive_count);
        negativeCountTextView = view.findViewById(R.id.negative_count);

        tryAgainButton.setOnClickListener(this);
        tryOthersButton.setOnClickListener(this);

        view.findViewById(R.id.repeat_button).setOnClickListener(this);
        view.findViewById(R.id.close_button).setOnClickListener(this);

        frameLayout = view.findViewById(R.id.frame_layout);

        // set up the view
        setTitle.setText(questionSet.getTitle());

        if (savedInstanceState == null) {
            openCard(currentIndex, ANIMATION_TYPE.NO_ANIMATION);
        }

        // Both refreshes run on every view creation, so the panel and the bar match the restored
        // index and answers.
        updateButtonPanel();
        updateProgressBar();

        // Registers this fragment as the engine's listener each time its view is created.
        if (speechEngine != null) {
            speechEngine.setProcessListener(this);
        }

        return view;
    }

    public void stopSpeakEngine() {
        if (speechEngine != null && speechEngine.isSpeaking()) {
            speechEngine.stop();
        }
    }

    /**
     * Stops speech unconditionally before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        if (speechEngine != null) {
            speechEngine.stop();
        }
        super.onDestroy();
    }

    /**
     * Returns 0 as this fragment's id for FragmentConnection.
     */
    @Override
    public int getFragmentId() {
        return 0;
    }

    /**
     * Marks the current item with the result. With auto-next on, the index is raised at once, so
     * during the following second getCurrentQuestionItem already returns the next item; after one
     * second the next card or the result opens, and any exception, such as from a detached
     * fragment, is caught and ignored. With auto-next off the index stays put until
     * goToNextQuestion is called.
     */
    public void onQuestionAnswered(boolean correct) {

        QuestionItem questionItem = getCurrentQuestionItem();

        if (questionItem != null) {
            questionItem.setAnswered(true);
            questionItem.setCorrectAnswered(correct);

            if (isAutoNextQuestionEnabled()) {
                currentIndex += 1;
                new CountDownTimer(1000, 1000){
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        try {
                            openCard(currentIndex, ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_LEFT);
                            updateProgressBar();
                            updateButtonPanel();
                        }
                        catch (Exception e) {

                        }
                    }
                }.start();
            }
        }
    }

    public boolean isAutoNextQuestionEnabled() {
        return autoNextQuestionEnabled;
    }

    /**
     * Returns dismissQuiz's result, which is false.
     */
    @Override
    public boolean onBackPressed() {
        return dismissQuiz();
    }

    /**
     * Closes this player, resets every item and opens a new player with the same list, so the same
     * questions are replayed in the same order; nothing after the close happens when no activity
     * is attached.
     */
    private void onTryAgainButtonClicked() {
        dismiss();

        ComponentBox cb = (ComponentBox) getActivity();

        if (cb == null) {
            return;
        }

        if (questionItems != null) {
            for (QuestionItem questionItem : questionItems) {
                questionItem.reset();
            }
        }

        cb.showFrameLayoutDialog(QuizPlayer.newInstance(questionSet, questionItems),
                R.anim.flashcard_fragment_enter_from_right,
                R.anim.flashcard_fragment_exit_to_left);

        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.QUIZ, AnalyticHelper.ACTION.TRY_AGAIN, getContext());
    }

    /**
     * Only closes the player and logs the event.
     */
    private void onTryOthersButtonClicked() {
        dismiss();

        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.QUIZ, AnalyticHelper.ACTION.TRY_OTHERS, getContext());
    }

    /**
     * Shows an interstitial ad at once when the host activity is a ComponentBox.
     */
    private void onFinished() {
        if (getActivity() == null || !(getActivity() instanceof ComponentBox)) {
            return;
        }

        ((ComponentBox) getActivity()).showInterstitialAdImmediately();
    }

    /**
     * The panel is shown only after the quiz has finished. On first display both buttons are
     * disabled for two seconds: the timer ticks with about 2000 ms left giving "(2)", then about
     * 999 ms giving "(1)", since l / 1000 + 1 rounds up, and onFinish restores the label and
     * enables both buttons.
     */
    private void updateButtonPanel() {
        if (finished) {
            buttonPanel.setVisibility(View.VISIBLE);

            if (justFinished) {
                tryAgainButton.setEnabled(false);
                tryOthersButton.setEnabled(false);

                new CountDownTimer(2000, 1000) {

                    @Override
                    public void onTick(long l) {
                        try {
                            if (tryAgainButton != null) {
                                ((Button) tryAgainButton).setText(getString(R.string.restart) + " (" + ((l / 1000) + 1) + ")");
                            }

                        }
                        catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFinish() {

                        try {
                            if (tryAgainButton != null) {
                                ((Button) tryAgainButton).setText(R.string.restart);
                            }
                            if (tryAgainButton != null) {
                                tryAgainButton.setEnabled(true);
                            }
                            if (tryOthersButton != null) {
                                tryOthersButton.setEnabled(true);
                            }

                        }
                        catch (Exception e) {

                        }
                    }
                }.start();

                // Cleared right after starting the timer so later calls do not restart the lock.
                justFinished = false;
            }
        }
        else {
            QuestionItem currentQuestionItem = getCurrentQuestionItem();
        }
    }

    @Override
    public void onInit(int status, String locale) {
        // The reported locale is compared with the second language's code before "-", so "es-ES"
        // becomes "es"; a match names the second language in the toast, and any other locale names
        // the first.
        if (status == TextToSpeech.LANG_NOT_SUPPORTED ) {
            String language = locale.equals(Configuration.getSecondLanguageLocale(getActivity()).split("-")[0])?
                    Configuration.getSecondLanguageTitle(getContext()) : Configuration.getFirstLanguageTitle(getContext());

            String message = getActivity().getResources().getString(R.string.activity_tts_not_supported_for_language, language);
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart(String language) {

    }

    /**
     * Forwards to onCompleted, which does nothing here.
     */
    @Override
    public void onError(String message) {
        onCompleted(message);
    }

    @Override
    public void onError(String word, int errorCode) {

    }

    @Override
    public void onCompleted(String message) {

    }

    @Override
    public void onSpeakingStart(String language) {

    }

    @Override
    public void onAvailable(boolean enabled, String language) {

    }

    /**
     * Matches on view ids; the try-again and try-others ids come from the views found in
     * onCreateView.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == tryAgainButton.getId()) {
            onTryAgainButtonClicked();
        } else if (view.getId() == tryOthersButton.getId()) {
            onTryOthersButtonClicked();
        } else if (view.getId() == R.id.repeat_button) {
            repeatUnfamiliarWords();
        } else if (view.getId() == R.id.close_button) {
            dismissQuiz();
        }
    }

    /**
     * Builds a new round only from items answered wrongly, resetting each; correct and unanswered
     * items are dropped. Example: 10 items with 3 wrong and 2 unanswered gives a round of 3. With
     * no wrong answers the list is empty, so the new player's first openCard fails 0 < 0 and shows
     * the result immediately.
     */
    private void repeatUnfamiliarWords() {
        dismiss();

        ComponentBox cb = (ComponentBox) getActivity();

        if (cb == null) {
            return;
        }

        ArrayList<QuestionItem> wrongAnsweredItems = new ArrayList<>();

        if (questionItems != null) {
            for (QuestionItem questionItem : questionItems) {
                if (questionItem.isAnswered() && !questionItem.isCorrectAnswered()) {
                    questionItem.reset();

                    // collect the wrongly answered item for the repeat round
                    wrongAnsweredItems.add(questionItem);
                }
            }
        }

        cb.showFrameLayoutDialog(QuizPlayer.newInstance(questionSet, wrongAnsweredItems),
                R.anim.flashcard_fragment_enter_from_right,
                R.anim.flashcard_fragment_exit_to_left);
    }

    /**
     * Saves the index, the finished flag and the items with their answer states, which onCreate
     * and loadQuestionItemsFromBundle read back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("current_index", currentIndex);
        outState.putBoolean("finished", finished);

        if (questionItems != null) {
            outState.putParcelableArrayList("flashcard_items", questionItems);
        }
    }

    /**
     * Returns null instead of throwing when the list is null or the index is out of range, for
     * example when the index equals the size after the last answer.
     */
    public QuestionItem getCurrentQuestionItem() {
        try {
            QuestionItem result = questionItems.get(currentIndex);
            return result;
        }
        catch (Exception e) {
            return null;
        }
    }
}
