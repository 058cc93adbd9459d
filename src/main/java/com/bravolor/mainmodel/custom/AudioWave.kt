/*
 * Animates a row of ten wave bars as an audio level indicator, driving each bar's yWeight height
 * and its alpha with ObjectAnimator. play builds one AnimatorSet per bar and keeps it in the bar's
 * tag, and forceStop and stop read the tag to find the running set and cancel it. stop also
 * shrinks each bar back to the 0.1 resting height that play's opening step starts from.
 */
package com.bravolor.mainmodel.custom

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import com.bravolor.mainmodel.extension.nextFloat
import com.bravolor.model.R
import kotlin.random.Random

class AudioWave @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    /**
     * Holds the ten bars in layout order; entries are nullable, and the ?. calls below skip a
     * missing bar.
     */
    private val waveList = mutableListOf<WaveView?>()
    private val waveAnimations = mutableListOf<AnimatorSet>()
    private val waveStopAnimations = mutableListOf<ObjectAnimator>()


    init {
        LayoutInflater.from(context).inflate(R.layout.audio_wave_layout, this, true).apply {
            waveList.apply {
                add(findViewById(R.id.wave1))
                add(findViewById(R.id.wave2))
                add(findViewById(R.id.wave3))
                add(findViewById(R.id.wave4))
                add(findViewById(R.id.wave5))
                add(findViewById(R.id.wave6))
                add(findViewById(R.id.wave7))
                add(findViewById(R.id.wave8))
                add(findViewById(R.id.wave9))
                add(findViewById(R.id.wave10))
            }
        }
    }

    fun forceStop() {
        for (wave in waveList) {
            // Reads the set that play stored in the tag; the safe cast ignores anything else kept
            // there.
            val playAnimator: AnimatorSet? = wave?.tag as? AnimatorSet
            playAnimator?.cancel()
        }
    }

    fun play() {
        for (wave in waveList) {
            // Each bar gets its own random low, peak and low targets, with the bounds 0.2–0.4 and
            // 0.8–1 passed to nextFloat, so the bars rise to different heights.
            val yWeight1 = Random.nextFloat(0.2f, 0.4f)
            val yWeight2 = Random.nextFloat(0.8f, 1f)
            val yWeight3 = Random.nextFloat(0.2f, 0.4f)

            val startAnim = ObjectAnimator.ofFloat(wave, "yWeight", 0.1f, yWeight1).apply {
                duration = 100
            }

            val yAnim = ObjectAnimator.ofFloat(wave, "yWeight", yWeight1, yWeight2, yWeight3).apply {
                // Random per-bar durations keep the bars out of step; with infinite repeat in the
                // default restart mode, each cycle jumps back from yWeight3 to yWeight1.
                duration = (400L..1000L).random()
                repeatCount = Animation.INFINITE
                interpolator = DecelerateInterpolator(0.5f)
            }

            val alphaAnim =
                ObjectAnimator.ofFloat(wave, "alpha", 0.3f, 1f, 0.3f).apply {
                    duration = (500L..1500L).random()
                    repeatCount = Animation.INFINITE
                    interpolator = DecelerateInterpolator(0.5f)
                }

            // the start animation runs first, then height and alpha loop together
            val playAnimator = AnimatorSet().apply {
                play(yAnim).with(alphaAnim).after(startAnim)
            }

            (wave?.tag as? AnimatorSet)?.cancel()
            // The previous set is cancelled before the tag is replaced, so calling play again does
            // not leave older infinite animators running.
            wave?.tag = playAnimator

            playAnimator.start()
        }
    }

    fun stop() {
        for (wave in waveList) {
            (wave?.tag as? AnimatorSet)?.cancel()
            val anim = ObjectAnimator.ofFloat(wave, "yWeight", wave?.yWeight ?: 0.2f, 0.1f).apply {
                duration = 300
                interpolator = DecelerateInterpolator(0.5f)
            }

            anim.start()

        }
    }

}
