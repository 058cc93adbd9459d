/*
 * Counts down a duration in one-second steps and publishes the remaining milliseconds and a
 * finished flag as LiveData. start builds and starts a timer only when none is held; onFinish and
 * stop drop it, and onCleared cancels it along with the ViewModel.
 */
package com.bravolor.mainmodel.components

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CountDownViewModel: ViewModel() {
    private val mElapsedTime: MutableLiveData<Long> = MutableLiveData()
    val elapsedTime: LiveData<Long> = mElapsedTime
    val finished: MutableLiveData<Boolean> = MutableLiveData(false)

    private var timer: CountDownTimer? = null
    companion object {
        private const val ONE_SECOND = 1000L
    }

    override fun onCleared() {
        super.onCleared()
        timer?.cancel()
    }

    fun start(duration: Long) {
        // Calls made while a timer is held are ignored, along with their duration, so stop must
        // come first to restart.
        if (timer != null) return
        finished.postValue(false)
        timer = object : CountDownTimer(duration, ONE_SECOND) {
            override fun onFinish() {
                stop()
                finished.postValue(true)

            }

            override fun onTick(millisUntilFinished: Long) {
                mElapsedTime.postValue(millisUntilFinished)
            }

        }
        timer?.start()

    }

    fun stop() {
        timer?.cancel()
        timer = null
    }


}
