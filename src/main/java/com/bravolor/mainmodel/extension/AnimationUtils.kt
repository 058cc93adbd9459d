/*
 * Runs short property animations on a View: a scale bounce, a two-stage flip around the X axis, a
 * quarter turn and a damped horizontal shake. Each function builds ObjectAnimators and wraps them
 * in an AnimatorSet so that an optional start delay applies to the whole effect, then starts the
 * set at once. Where callbacks are offered, they fire from animator end listeners, so a caller can
 * swap content halfway through a flip or react when a bounce ends.
 */
package com.bravolor.mainmodel.extension

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

class AnimationUtils {
    companion object {
        fun bounce(
            view: View,
            onFirstFlipEnd: () -> Unit = {},
            onSecondFlipEnd: () -> Unit = {},
            duration: Long = 200,
            startDelay: Long = 0L
        ) {
            // Both axes go 1 → 0.9 → 1.1 → 1.0, a squeeze and then an overshoot that settles back
            // at normal size.
            val bounceX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f, 1.1f, 1.0f);
            val bounceY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.9f, 1.1f, 1.0f);
            // With factor 0.5 the curve 1 − (1 − t)^(2·0.5) reduces to t, so the timing is
            // effectively linear.
            bounceX.interpolator = DecelerateInterpolator(0.5f);
            bounceY.interpolator = DecelerateInterpolator(0.5f);
            bounceX.duration = duration;
            bounceY.duration = duration;

            // Only the X animator has a listener, but both animators share a duration and start
            // together, so its end marks the end of the bounce and both callbacks then run in
            // order.
            bounceX.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onFirstFlipEnd();
                    onSecondFlipEnd();
                }
            })
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(bounceX, bounceY)
            animatorSet.startDelay = startDelay
            animatorSet.start()
        }

        fun cardFlip(
            view: View,
            onFirstFlipEnd: () -> Unit = {},
            onSecondFlipEnd: () -> Unit = {},
            duration: Long = 150L,
            startDelay: Long = 0L,
        ) {

            // The first stage turns the view edge-on at 90° in a fixed 200 ms, so onFirstFlipEnd
            // can change the content while it is not visible.
            val flipX1 = ObjectAnimator.ofFloat(view, "rotationX", 0f, 90f)
            flipX1.duration = 200
            flipX1.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onFirstFlipEnd();
                }
            })

            // The view restarts from −90°, the opposite edge, so the new face swings in from the
            // other side, overshoots to 40°, rebounds to −10° and settles at 0.
            val flipX3 = ObjectAnimator.ofFloat(view, "rotationX", -90f, 0f, 40f, -10f, 0f)
            flipX3.duration = 700
            flipX3.interpolator = DecelerateInterpolator(0.5f);
            flipX3.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onSecondFlipEnd()
                }
            })

            val animatorSet = AnimatorSet()
            animatorSet.startDelay = startDelay
            // before() makes the second stage start only after the first ends, and the set's delay
            // postpones the first stage.
            animatorSet.play(flipX1).before(flipX3)
            animatorSet.start()
        }

        fun rotate(
            view: View,
            duration: Long = 1000,
            startDelay: Long = 0L
        ) {
            // The view is left edge-on at 90°, because nothing here turns it back.
            val rotateX = ObjectAnimator.ofFloat(view, "rotationX", 0f, 90f);
            rotateX.interpolator = DecelerateInterpolator(0.5f);
            rotateX.duration = duration;
            rotateX.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                }
            })
            val animatorSet = AnimatorSet()
            animatorSet.play(rotateX)
            animatorSet.startDelay = startDelay
            animatorSet.start()
        }

        fun shake(
            view: View,
            duration: Long = 300,
            startDelay: Long = 0L
        ) {
            // The pixel offsets shrink and alternate in sign (10, −8, 6, −4, 2), which gives a
            // damped shake that ends back at 0.
            val translateX = ObjectAnimator.ofFloat(
                view,
                "translationX",
                0F,
                10F,
                -8F,
                6F,
                -4F,
                2F,
                0F
            )
            translateX.interpolator = DecelerateInterpolator(0.5f);
            translateX.duration = duration;

            val animatorSet = AnimatorSet()
            animatorSet.play(translateX)
            animatorSet.startDelay = startDelay
            animatorSet.start()
        }
    }
}
