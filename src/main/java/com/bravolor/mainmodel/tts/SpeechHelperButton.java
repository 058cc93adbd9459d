/*
 * Animates an ImageView through speech states by swapping animated drawables. startInit plays an
 * intro and then loops a wait animation. startPlay lets the wait loop finish and shows the playing
 * image. completed and forceStop play a stop animation followed by the idle stop image. The state
 * is one static field shared by every button, and startPlay and completed check it, so calls are
 * expected in that order.
 */
package com.bravolor.mainmodel.tts;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.widget.ImageView;

import com.bravolor.model.R;

public class SpeechHelperButton {

    public enum STATUS {
        INIT, WAIT, STOP, PLAY, PAUSE
    }

    public interface OnSpeechButtonListener {
        public void onInitAnimEnd();
        public void onCompleted();
        public void onForceStop();
        public void onPlay();
        public void onSpeechInit(int status);
        public void onActivityStopped();
    }

    private static final int INIT = R.drawable.tts_init_start;
    private static final int WAIT = R.drawable.tts_init_wait_anim;
    private static final int PLAYING = R.drawable.tts_playing;
    private static final int DEFAULT = R.drawable.ic_volume_high_grey600_36dp;
    private static final int STOP = R.drawable.tts_stop;
    private static final int INIT_STOP = R.drawable.tts_init_stop;

    /**
     * Static, so every instance reads and writes the same state; it stays null until one of the
     * methods first sets it.
     */
    public static STATUS status;
    private ImageView view;

    public SpeechHelperButton(ImageView view) {
        this.view = view;
    }

    public static SpeechHelperButton add(ImageView view) {
        return new SpeechHelperButton(view);
    }

    public static STATUS getStatus() {
        return SpeechHelperButton.status;
    }

    public void completed(Activity activity) {
        // Ignored unless the button is waiting or playing. The state becomes STOP only after the
        // stop animation has run its length.
        if (status != STATUS.PLAY && status != STATUS.WAIT) return;
        activity.runOnUiThread(() -> {
            view.setImageResource(STOP);
            startAnimDrawable(view);
            AnimationDrawable anim = (AnimationDrawable) view.getDrawable();
            // Length of one pass, taking every frame as lasting as long as the first: 8 frames of
            // 60 ms give 480 ms.
            int duration = anim.getNumberOfFrames() * anim.getDuration(0);
            final Handler handler = new Handler();
            handler.postDelayed(()->{
                SpeechHelperButton.status = SpeechHelperButton.STATUS.STOP;
                view.setImageResource(INIT_STOP);
                startAnimDrawable(view);
            }, duration);
        });
    }

    /**
     * Same sequence as completed but without the state check, so it runs from any state.
     */
    public void forceStop(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setImageResource(STOP);
                startAnimDrawable(view);
                AnimationDrawable anim = (AnimationDrawable) view.getDrawable();
                int duration = anim.getNumberOfFrames() * anim.getDuration(0);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SpeechHelperButton.status = STATUS.STOP;
                        view.setImageResource(INIT_STOP);
                        startAnimDrawable(view);
                    }
                }, duration);
            }
        });
    }

    public void setDefault() {
        view.setImageResource(DEFAULT);
    }

    /**
     * Throws if the current drawable is null or not Animatable, so the resource set just before
     * must be an animation.
     */
    public void startAnimDrawable(ImageView imageView) {
        ((Animatable) imageView.getDrawable()).start();
    }

    public void startInit(OnSpeechButtonListener listener) {
        status = STATUS.INIT;
        view.setImageResource(INIT);
        startAnimDrawable(view);
        view.setClickable(false);
        final AnimationDrawable animation = (AnimationDrawable) view.getDrawable();
        if (animation == null) return;
        final int duration = animation.getNumberOfFrames() * animation.getDuration(0);

        final Handler mHandler = new Handler();
        // Once the intro has run plus 10 ms, the listener is told, the wait animation is set to
        // repeat, and the view becomes clickable again. Clicks stay blocked until then.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                listener.onInitAnimEnd();
                status = STATUS.WAIT;
                view.setImageResource(WAIT);
                startAnimDrawable(view);
                AnimationDrawable requestAnimation = (AnimationDrawable) view.getDrawable();
                requestAnimation.setOneShot(false);
                view.setClickable(true);

            }
        }, duration + 10);
    }

    public void startPlay(Activity activity) {
        // Only a waiting button can start playing. Making the wait loop one-shot lets it stop at
        // the end of its current pass, and 200 ms later the playing animation replaces it.
        if (status != STATUS.WAIT) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable readyAnimation = (AnimationDrawable) view.getDrawable();
                readyAnimation.setOneShot(true);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        status = STATUS.PLAY;
                        view.setImageResource(PLAYING);
                        startAnimDrawable(view);
                        readyAnimation.setOneShot(true);

                    }
                }, 200);
            }
        });
    }

    /**
     * Labels the given state in lowercase rather than reading the static field; null gives "none".
     */
    public String status(STATUS status) {
        String s = "none";
        if (status == STATUS.INIT) s = "init";
        else if (status == STATUS.PAUSE) s = "pause";
        else if (status == STATUS.PLAY) s = "play";
        else if (status == STATUS.STOP) s = "stop";
        else if (status == STATUS.WAIT) s = "wait";
        return s;
    }

}
