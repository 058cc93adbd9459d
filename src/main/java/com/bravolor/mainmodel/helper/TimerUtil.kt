/*
 * Logs named durations in milliseconds, keeping start times in a shared map keyed by name;
 * invoking the companion toggles a name between started and ended.
 */
package com.bravolor.mainmodel.helper

import android.util.Log

class TimerUtil {

    companion object{
        const val TAG = "devTimer"

        var map:MutableMap<String, Long> = mutableMapOf()
        operator fun invoke(name:String){
            if (map.contains(name)){
                Log.v(TAG, "devTimer: $name: ended. ${ (System.currentTimeMillis()) - (map[name]?:0L)}")
                map.remove(name)
            } else {
                map[name] = System.currentTimeMillis()
                Log.v(TAG, "devTimer: $name: started.")
            }
        }

        fun start(name: String){
            map[name] = System.currentTimeMillis()
            Log.v(TAG, "devTimer: $name: stared...")
        }

        fun end(name: String) {
            // Unlike invoke, this leaves the entry in place, so repeated ends measure from one
            // start; unknown names measure from zero.
            Log.v(TAG, "devTimer: $name: ended. ${ (System.currentTimeMillis()) - (map[name]?:0L)}")
        }
    }
}
