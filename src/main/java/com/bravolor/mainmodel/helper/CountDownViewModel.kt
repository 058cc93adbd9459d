package com.bravolor.mainmodel.helper

import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Timer
import java.util.TimerTask

class CountDownViewModel : ViewModel() {

    /**
     * Running timer, or null while no countdown is active.
     */
    private var timer: Timer? = null

    /**
     * LiveData holding elapsed time.
     */
    private val mutableElapsedTime = MutableLiveData<Long>()
    val elapsedTime: LiveData<Long>
        get() = mutableElapsedTime

    val finished = MutableLiveData<Boolean>(false)


    /**
     * Holds the time the current timer started.
     */
    private var initialTime = SystemClock.elapsedRealtime()

    /**
     * OnCleared lifecycle event, make sure to cancel the timer if it's running.
     */
    override fun onCleared() {
        super.onCleared()
        timer?.cancel()
    }

    /**
     * Start the timer
     */
    fun start() {

        // Avoiding multiple calls
        if (timer != null) {
            // A running countdown is left untouched, and initialTime is not reset.
            return
        }

        // Reset clock
        initialTime = SystemClock.elapsedRealtime()
        finished.postValue(false)

        // Set timer
        timer = Timer()
        // The first tick comes one second after start, then every second, so posted values run 1,
        // 2, ... 10.
        timer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // Elapsed whole seconds; the countdown finishes after ten
                val newValue = (SystemClock.elapsedRealtime() - initialTime) / 1000
                // This runs on the Timer thread, so the value must be posted rather than set.
                mutableElapsedTime.postValue(newValue)

                if (newValue >= 10L) {
                    finished.postValue(true)
                    // Clearing the timer lets a later start() begin a fresh countdown.
                    timer?.cancel()
                    timer = null
                }

            }
        }, ONE_SECOND, ONE_SECOND)
    }

    /**
     * Stops the timer. If running, it'll be canceled.
     */
    fun stop() {
        timer?.cancel()
        timer = null
    }


    companion object {
        private const val ONE_SECOND = 1000L
    }
}
