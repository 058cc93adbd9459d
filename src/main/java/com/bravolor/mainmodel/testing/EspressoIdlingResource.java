package com.bravolor.mainmodel.testing;

import androidx.test.espresso.idling.CountingIdlingResource;

/**
 * Tells Espresso tests when the app is busy: each setIdleState(false) marks one more piece of work
 * in progress, each setIdleState(true) one finished; the app is idle when none is left.
 */
public class EspressoIdlingResource {

    private static final CountingIdlingResource countingIdlingResource = new CountingIdlingResource("GLOBAL");

    public static void setIdleState(boolean idleState) {
        if (!idleState) {
            countingIdlingResource.increment();
        } else if (!countingIdlingResource.isIdleNow()) {
            countingIdlingResource.decrement();
        }
    }
}
