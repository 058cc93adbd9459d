/*
 * Reads a list of dictionary items aloud one after another in a dialog, with play/pause, stop,
 * previous, next and speed controls and an animated progress bar. onCreate loads the items for the
 * id array passed as an argument on a background task and sorts them into that array's order.
 * onCreateDialog builds and wires the views. Playback is a chain: startProcess calls playNext,
 * which advances currentIndex, updates the title and bar on the UI thread, checks that the item's
 * language is available and speaks it. The engine's onCompleted calls playNext again after a
 * speed-dependent pause, until the index passes the end and onProcessFinished resets everything.
 * The isPlaying and isPaused flags are shared by the UI handlers and the engine callbacks, and
 * they gate every step of the chain.
 */
package com.bravolor.mainmodel.pages;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.bravolor.mainmodel.fb.AnalyticHelper;
import com.bravolor.mainmodel.helper.ComponentBox;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.DictItem;
import com.bravolor.mainmodel.others.GetItemsAsysn;
import com.bravolor.mainmodel.tts.SpeechEngine;
import com.bravolor.mainmodel.tts.SpeechEngine.Lang;
import com.bravolor.mainmodel.tts.SpeechProcessListener;
import com.bravolor.model.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener for all six controls and as the speech engine's process listener,
 * so both user input and engine callbacks drive the same playback state.
 */
public class DialogTextToSpeech extends DialogFragment implements View.OnClickListener, SpeechProcessListener {
    static String TAG = "ttsdialog";
    /**
     * Bundle key for the int array of item ids that newInstance stores and onCreate reads back.
     */
    public static String KEY_ID = "item_key_id";
    public static String KEY_ACTION_TYPE = "action_type";
    View playButton;
    ImageView playButtonImage;
    View stopButton;
    View nextButton;
    View previousButton;
    View speedButton;
    TextView speedText;
    TextView loadingBarTitle;
    LinearLayout loadingBar;
    TextView loadingBarText;
    View loadingBarPlayIcon;
    private ValueAnimator loadingBarPlayIconAnimator;
    ImageView closeBtn;
    DatabaseHelper db;
    List<DictItem> dictItems;
    int count;
    /**
     * Index of the item most recently started; -1 means none yet, so playNext's pre-increment
     * starts at 0, and the progress label shows currentIndex + 1 of count.
     */
    int currentIndex = -1;
    /**
     * isPlaying stays true from startProcess until stop or finish; isPaused only matters while
     * playing, and playNext returns at once whenever either flag says playback is not active.
     */
    private boolean isPlaying = false;
    private boolean isPaused = false;
    private Listener listener;
    /**
     * Static, so every instance of the dialog shares one engine; onCreate creates it only when it
     * is null, and onDestroy clears it.
     */
    private static SpeechEngine speechEngine;
    /**
     * These flags limit the "language not supported" toast to once per language per run; stop and
     * finish reset them.
     */
    private boolean isShowedErrorMessageFirstLang = false;
    private boolean isShowedErrorMessageSecondLang = false;
    public String text = "";
    Speed currentSpeed;
    private boolean isTwoLangSupport;
    String firstLang;
    String secondLang;
    /**
     * Ids from the arguments; their order in this array sets the playback order.
     */
    int[] items;

    /**
     * Each speed sets a label (0.5x, 1x, 2x) and a gap between items (1200, 600, 50 ms) in
     * getSleepTime.
     */
    public enum Speed {
        LOW,
        NORMAL,
        HIGH
    }

    /**
     * The ids go into the fragment arguments rather than a field, so they survive when the
     * framework recreates the fragment.
     */
    public static DialogTextToSpeech newInstance(int[] items) {
        DialogTextToSpeech dialog = new DialogTextToSpeech();
        Bundle bundle = new Bundle();
        bundle.putIntArray(KEY_ID, items);
        dialog.setArguments(bundle);
        return dialog;
    }

    interface Listener {
        void onAcceptedEvent();
    }

    /**
     * Dispatches by comparing view ids; onCreateDialog registers this listener on every one of
     * these controls.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == closeBtn.getId()) {
            onCloseButtonPressed();
        } else if (v.getId() == playButton.getId()) {
            onPlayButtonPressed();
        } else if (v.getId() == speedButton.getId()) {
            onChangeSpeedButtonPressed();
        } else if (v.getId() == stopButton.getId()) {
            onStopButtonPressed();
        } else if (v.getId() == previousButton.getId()) {
            onPreviousButtonPressed();
        } else if (v.getId() == nextButton.getId()) {
            onNextButtonPressed();
        }
    }

    private void onCloseButtonPressed() {
        getDialog().dismiss();
    }

    /**
     * Never goes below -1. Because playNext pre-increments, the item spoken after the current
     * utterance completes is currentIndex + 1: pressing previous while index 3 is playing sets it
     * to 2, so item 3 plays again. When stopped or paused, the title is refreshed here; while
     * playing, playNext sets it.
     */
    private void onPreviousButtonPressed() {
        if (currentIndex > -1) {
            currentIndex--;
        }
        if (!isPlaying || isPaused) {
            updateLoadingBar(false);
            updateLoadingBarTitle();
        }else {
            updateLoadingBar(true);
        }
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.TTS_PLAYER, AnalyticHelper.ACTION.PREVIOUS, getContext());
    }

    /**
     * Returns while the background load has not yet filled dictItems, and never moves past the
     * last index.
     */
    private void onNextButtonPressed() {
        if (dictItems == null) {
            return;
        }
        if (currentIndex < dictItems.size() - 1) {
            currentIndex++;
        }
        if (!isPlaying || isPaused) {
            updateLoadingBar(false);
            updateLoadingBarTitle();
        } else {
            updateLoadingBar(true);
        }
    }

    /**
     * The pause-to-play icon animation runs only if the icon currently shows pause, that is, while
     * playing and not paused. Resetting the index to -1 makes the next play start at the first
     * item.
     */
    private void onStopButtonPressed() {
        stopLoadingBarPlayIconAnimation();
        if (isPlaying && !isPaused && playButtonImage!=null) {
            playButtonImage.setImageResource(R.drawable.pause_to_play_animation);
            ((Animatable) playButtonImage.getDrawable()).start();
        }
        isPaused = false;
        isPlaying = false;
        isShowedErrorMessageFirstLang = false;
        isShowedErrorMessageSecondLang = false;
        if (speechEngine != null && speechEngine.isSpeaking()) {
            speechEngine.stop();
        }
        currentIndex = -1;
        resetLoadingBar();
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.TTS_PLAYER, AnalyticHelper.ACTION.STOP, getContext());
    }

    /**
     * Cycles LOW, NORMAL, HIGH, then back to LOW, saves the choice and updates the label. The cast
     * requires the host activity to be a ComponentBox.
     */
    private void onChangeSpeedButtonPressed() {
        ((ComponentBox) getActivity()).hideDescriptionView(null, false);
        if (currentSpeed == Speed.LOW)
            currentSpeed = Speed.NORMAL;
        else if (currentSpeed == Speed.NORMAL) {
            currentSpeed = Speed.HIGH;
        } else {
            currentSpeed = Speed.LOW;
        }
        Configuration.saveTtsSpeed(getActivity(), currentSpeed);
        updateSpeed();
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.TTS_PLAYER, AnalyticHelper.ACTION.SPEED, getContext());
    }

    /**
     * Handles three states: stopped starts the chain, paused resumes it, playing pauses it.
     * Pausing does not stop the current utterance; it only sets the flag, so onCompleted ends the
     * chain when that utterance finishes.
     */
    private void onPlayButtonPressed() {
        if (dictItems == null) {
            return;
        }
        if (!isPlaying) {
            startLoadingBarPlayIconAnimation();
            playButtonImage.setImageResource(R.drawable.play_to_pause_animation);
            ((Animatable) playButtonImage.getDrawable()).start();
            startProcess();
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.TTS_PLAYER, AnalyticHelper.ACTION.PLAY, getContext());
        } else {
            if (isPaused) {
                startLoadingBarPlayIconAnimation();
                playButtonImage.setImageResource(R.drawable.play_to_pause_animation);
                ((Animatable) playButtonImage.getDrawable()).start();
                isPaused = false;
                // If the current utterance is still speaking, its completion continues the chain.
                if (speechEngine == null || !speechEngine.isSpeaking()) {
                    // Starts the next item right away, because no completion callback is pending
                    // to do it.
                    playNext(false, getSleepTime());
                }
                AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.TTS_PLAYER, AnalyticHelper.ACTION.RESUME, getContext());
            } else {
                stopLoadingBarPlayIconAnimation();
                playButtonImage.setImageResource(R.drawable.pause_to_play_animation);
                ((Animatable) playButtonImage.getDrawable()).start();
                isPaused = true;
                AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.TTS_PLAYER, AnalyticHelper.ACTION.PAUSE, getContext());
            }
        }
    }

    /**
     * Milliseconds playNext sleeps between items when it is called with a delay.
     */
    private long getSleepTime() {
        if (currentSpeed == Speed.LOW)
            return 1200;
        else if (currentSpeed == Speed.HIGH)
            return 50;
        else
            return 600;
    }

    /**
     * Item language 0 maps to the first language; any other value maps to the second.
     */
    private Lang getLang(int start) {
        if (start == 0)
            return Lang.FIRST_LANG;
        return Lang.SECOND_LANG;
    }

    /**
     * Clamps the index so that at least the last item plays. With 10 items and currentIndex 9
     * (after pressing next to the end), it becomes 8, and playNext increments it to 9 and speaks
     * the last item.
     */
    private void startProcess() {
        isPlaying = true;
        if (currentIndex >= dictItems.size() - 1) {
            currentIndex = dictItems.size() - 2;
        } else if (currentIndex < -1) {
            currentIndex = -1;
        }
        playNext(false, getSleepTime());
    }

    @Override
    public void onStart(String utteranceId) {
    }

    /**
     * Continues the chain only while actively playing; the pause between items is slept on the
     * thread that delivers this callback.
     */
    @Override
    public void onCompleted(String utteranceId) {
        if (!isPlaying || isPaused) {
            return;
        }
        playNext(true, getSleepTime());
    }

    @Override
    public void onError(String utteranceId) {

    }

    /**
     * Reacts only to LANG_NOT_SUPPORTED. The reported code is compared to the language part of the
     * second locale, so "en-US" gives "en". If that language then fails the availability check,
     * playback moves on to the next item.
     */
    @Override
    public void onInit(int status, String code) {
        if (getActivity() == null)
            return;
        if (status == TextToSpeech.LANG_NOT_SUPPORTED) {
            String langCode = firstLang.split("-")[0];
            boolean isSecondLang = code.equals(secondLang.split("-")[0]);
            if (!checkLanguageAvailable(isSecondLang ? Lang.SECOND_LANG : Lang.FIRST_LANG)) {
                playNext(false, 100);
            }
        }
    }

    @Override
    public void onAvailable(boolean available, String languageCode) {

    }

    @Override
    public void onError(String utteranceId, int errorCode) {
    }

    @Override
    public void onSpeakingStart(String utteranceId) {

    }

    /**
     * Posted to the UI thread because playNext can reach it from engine callbacks or background
     * tasks. The index and bar are reset only if still playing, so a stop that already reset them
     * is not repeated.
     */
    private void onProcessFinished() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopLoadingBarPlayIconAnimation();
                if (isPlaying && !isPaused && playButtonImage!=null) {
                    playButtonImage.setImageResource(R.drawable.pause_to_play_animation);
                    ((Animatable) playButtonImage.getDrawable()).start();
                }
                if (isPlaying) {
                    currentIndex = -1;
                    resetLoadingBar();
                }
                isPaused = false;
                isPlaying = false;
                isShowedErrorMessageFirstLang = false;
                isShowedErrorMessageSecondLang = false;
                if(getContext()!=null) {
                    Toast.makeText(getContext(), R.string.messages_finished, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns true only when the engine reports the language available and Configuration marks TTS
     * support for it. Otherwise it returns false and toasts the localized message at most once per
     * language per run. A null engine gives false with no toast.
     */
    private boolean checkLanguageAvailable(Lang lang) {
        String message = getString(R.string.tts_language_is_not_supported);
        boolean display = false;
        if (lang == Lang.FIRST_LANG) {
            if (speechEngine != null) {
                if (speechEngine.isFirstLangAvailable(getContext()) && Configuration.isTtsSupportFirstLang(getActivity())) {
                    return true;
                } else {
                    message = getString(R.string.activity_tts_not_supported_for_language, Configuration.getFirstLanguageTitle(getContext()));
                    if (!isShowedErrorMessageFirstLang) {
                        isShowedErrorMessageFirstLang = true;
                        display = true;
                    }
                }
            }
        } else if (lang == Lang.SECOND_LANG) {
            if (speechEngine != null) {
                if (speechEngine.isSecondLangAvailable(getContext()) && Configuration.isTtsSupportSecondLang(getActivity())) {
                    return true;
                } else {
                    message = getString(R.string.activity_tts_not_supported_for_language, Configuration.getSecondLanguageTitle(getContext()));
                    if (!isShowedErrorMessageSecondLang) {
                        isShowedErrorMessageSecondLang = true;
                        display = true;
                    }
                }
            }
        }

        final String msgFinal = message;
        if (display) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), msgFinal, Toast.LENGTH_SHORT).show();
                }
            });
        }
        return false;
    }

    /**
     * The core step of the chain. The flags are checked again after the sleep because the user may
     * pause or stop during it. Advancing past the last item ends the run.
     */
    private void playNext(boolean doDelay, final long sleepTime) {
        if (isPaused || !isPlaying) {
            return;
        }
        if (doDelay) {
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (isPaused || !isPlaying) {
                return;
            }
        }
        currentIndex++;
        if (currentIndex >= dictItems.size()) {
            onProcessFinished();
            return;
        }
        final DictItem dictItem = dictItems.get(currentIndex);
        final Lang lang = getLang(dictItem.lang);
        final String data = dictItem.title;
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // View updates are posted to the UI thread, since this method also runs from engine
        // callbacks and background tasks.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingBarTitle.setText(data);
                updateLoadingBar(true);
            }
        });
        // An unavailable language skips the item: the next call runs on a background task instead
        // of recursing in the current call.
        if (!checkLanguageAvailable(lang)) {
            new GetItemsAsysn() {
                @Override
                protected String doInBackground(String... params) {
                    playNext(false, 100);
                    return null;
                }
            }.execute("");
            return;
        }
        // After speaking, the engine's onCompleted callback triggers the next playNext.
        if (speechEngine != null) {
            speechEngine.speak(lang, data, getContext());
        }
    }


    /**
     * Resets the playback state. A surviving static engine is reused, and its listener is pointed
     * at this instance. Items are loaded off the UI thread before super.onCreate is called.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        currentIndex = -1;
        isPlaying = false;
        isPaused = false;
        isShowedErrorMessageFirstLang = false;
        isShowedErrorMessageSecondLang = false;
        db = DatabaseHelper.newInstance(getActivity(), null);
        isTwoLangSupport = Configuration.isTwoLanguageSupport(getContext());
        firstLang = Configuration.getFirstLanguageLocale(getActivity());
        secondLang = Configuration.getSecondLanguageLocale(getActivity());
        if (speechEngine == null) {
            speechEngine = new SpeechEngine(firstLang, secondLang);
        }
        speechEngine.setProcessListener(this);
        if (getArguments() != null) {
            items = getArguments().getIntArray(KEY_ID);
        }

        new GetItemsAsysn() {
            @Override
            protected String doInBackground(String... params) {
                // Maps each id to its position in the argument array; a duplicate id keeps its
                // last position.
                final HashMap<Integer, Integer> indexMap = new HashMap<>();
                for (int i = 0; i < items.length; i++) {
                    indexMap.put(items[i], i);
                }
                // Loads the items for the ids; the indexMap sort below puts them back in argument
                // order.
                dictItems = db.getItems(items, false, false);

                // Sorts by position in the argument array. For ids [42, 7, 13], indexMap is {42:0,
                // 7:1, 13:2}, so the items end up ordered 42, 7, 13 whatever order the database
                // returned them in.
                Collections.sort(dictItems, new Comparator<DictItem>() {
                    @Override
                    public int compare(DictItem item1, DictItem item2) {
                        if (indexMap.get(item1.id) > indexMap.get(item2.id)) {
                            return 1;
                        } else if (indexMap.get(item1.id) < indexMap.get(item2.id)) {
                            return -1;
                        }
                        return 0;
                    }
                });
                count = dictItems.size();
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                // The views may not exist yet; onCreateDialog sets the same label when the load
                // finishes first, so either order shows the count.
                if (loadingBarText != null) {
                    loadingBarText.setText("0/" + dictItems.size());
                }
            }
        }.execute("");

        if(getActivity()!=null) {
            ((ComponentBox) getActivity()).hideDescriptionView(null, false);
        }
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.TTS_PLAYER, AnalyticHelper.ACTION.LAUNCH, getContext());
        super.onCreate(savedInstanceState);
    }


    /**
     * Inflates the layout, wires the controls, loads the saved speed and builds the pulsing
     * animator for the play icon before creating the dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_texttospeech, null);
        playButton = v.findViewById(R.id.play_button);
        playButtonImage = (ImageView) v.findViewById(R.id.play_button_image);
        stopButton = v.findViewById(R.id.stop_button);
        nextButton = v.findViewById(R.id.next_button);
        previousButton = v.findViewById(R.id.previous_button);
        speedButton = v.findViewById(R.id.speed_button);
        speedText = (TextView) v.findViewById(R.id.speed_button_text);
        loadingBarTitle = (TextView) v.findViewById(R.id.item_title);
        loadingBar = (LinearLayout) v.findViewById(R.id.loading_bar);
        loadingBarText = (TextView) v.findViewById(R.id.loading_bar_text);
        loadingBarPlayIcon = v.findViewById(R.id.loading_bar_play_icon);

        closeBtn = (ImageView) v.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(this);

        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        speedButton.setOnClickListener(this);
        currentSpeed = Configuration.getTtsSpeed(getContext());
        // Covers the case where the background load finished before the views existed.
        if (dictItems != null) {
            loadingBarText.setText("0/" + dictItems.size());
        }
        updateSpeed();
        // Pulses the icon's alpha from 0.4 to 0.8 and back each second, repeating until end() is
        // called; the end listener then restores full opacity.
        this.loadingBarPlayIconAnimator = ValueAnimator.ofFloat(0.4f, 0.8f, 0.4f);
        loadingBarPlayIconAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingBarPlayIconAnimator.setDuration(1000);
        loadingBarPlayIconAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (loadingBarPlayIcon != null) {
                    float valAnimated = (float) valueAnimator.getAnimatedValue();
                    loadingBarPlayIcon.setAlpha(valAnimated);
                }
            }
        });

        loadingBarPlayIconAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (loadingBarPlayIcon != null) {
                    loadingBarPlayIcon.setAlpha(1f);
                }
            }
        });

        // Untitled dialog that is not dismissed by an outside tap; the transparent window
        // background leaves the layout's own background visible.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }


    private void startLoadingBarPlayIconAnimation() {
        if (this.loadingBarPlayIconAnimator != null) {
            this.loadingBarPlayIconAnimator.start();
        }
    }

    /**
     * end() jumps the animator to its final state and notifies the end listener, which sets the
     * icon's alpha back to 1.
     */
    private void stopLoadingBarPlayIconAnimation() {
        if (this.loadingBarPlayIconAnimator != null) {
            this.loadingBarPlayIconAnimator.end();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Labels match the gaps in getSleepTime: LOW is 0.5x and HIGH is 2x.
     */
    private void updateSpeed() {
        if (currentSpeed == Speed.LOW) {
            speedText.setText("0.5x");
        } else if (currentSpeed == Speed.HIGH) {
            speedText.setText("2x");
        } else {
            speedText.setText("1x");
        }
    }

    /**
     * Sets the label to "n/count" and animates the bar's layout weight to the played fraction:
     * index 2 of 10 gives "3/10" and weight 0.3. With checkPlaying true, frames apply only while
     * isPlaying, so a stop during the 300 ms animation leaves the bar to resetLoadingBar.
     */
    private void updateLoadingBar(final boolean checkPlaying) {
        loadingBarText.setText((currentIndex + 1) + "/" + count);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loadingBar.getLayoutParams();
        float weight = params.weight;
        float weightVal = (float) (currentIndex + 1) / count;
        if (weight == weightVal) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(weight, weightVal);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if(!checkPlaying || isPlaying) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loadingBar.getLayoutParams();
                    params.weight = (float) valueAnimator.getAnimatedValue();
                    loadingBar.requestLayout();
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * Sets the title only for a valid index; at -1 the title is left as it is.
     */
    private void updateLoadingBarTitle() {
        if (loadingBarTitle != null && dictItems != null && currentIndex > -1 && currentIndex < dictItems.size()) {
            DictItem dictItem = dictItems.get(currentIndex);
            loadingBarTitle.setText(dictItem.title);
        }
    }

    /**
     * Pops the close button in from its center after 400 ms, scaling over 200 ms with an
     * overshoot.
     */
    @Override
    public void onResume() {
        super.onResume();
        int durationInMillis = 200;
        Animation anim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(durationInMillis);
        anim.setStartOffset(400);
        anim.setInterpolator(getActivity(), android.R.anim.overshoot_interpolator);
        if (closeBtn != null) {
            closeBtn.startAnimation(anim);
        }
    }

    /**
     * Releases the shared engine and clears the static reference, so the next dialog creates a
     * fresh one.
     */
    @Override
    public void onDestroy() {
        if (speechEngine != null) {
            speechEngine.shutdown();
            speechEngine.stop();
            speechEngine = null;
        }
        super.onDestroy();
    }

    /**
     * Clears the label and title, then animates the weight back to 0, requesting layout on the
     * parent so that the sibling views resize too.
     */
    private void resetLoadingBar() {
        loadingBarText.setText("0/" + count);
        loadingBarTitle.setText("");
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loadingBar.getLayoutParams();
        float weight = params.weight;
        if (weight == 0f) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(weight, 0f);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loadingBar.getLayoutParams();
                params.weight = (float) valueAnimator.getAnimatedValue();
                loadingBar.getParent().requestLayout();
            }
        });
        valueAnimator.start();
    }

}
