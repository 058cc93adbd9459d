/*
 * Tracks an ad-free period granted by watching a rewarded video. saveState stores the current time
 * under KEY_TS after passing it through Blabla's erteblah, then notifies listeners. isAdsRemoved
 * reads that value back with aopdblah, measures the elapsed milliseconds and answers true while
 * they fall inside the configured interval. Each check also stores the elapsed value under
 * KEY_DIFFER_TS, so the next check can detect a clock that moved backwards and clear both keys.
 * The ready flag is in-memory state set by callers.
 */
package com.bravolor.mainmodel.helper.Ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravolor.mainmodel.helper.Blabla;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.BravolorReferenceManager;

import java.util.ArrayList;
import java.util.List;

public class RewardedVideoHelper {

    private Context application;
    private boolean isReady;
    /**
     * The configured value is multiplied by 1000 to get milliseconds, so 3600 gives 3,600,000.
     */
    private long TIME_INTERVAL;
    private List<Listener> listeners;

    private static final String KEY_TS = "key_lkdlskdls";
    private static final String KEY_DIFFER_TS = "key_lkdlskdlswewesd";

    public RewardedVideoHelper(Context application){
        this.application = application;
        isReady = false;
        TIME_INTERVAL = Configuration.getAdsDisabledIntervalWithReward(application) * 1000;
        listeners = new ArrayList<>();
    }

    /**
     * Returns the elapsed time stored by the previous isAdsRemoved call; a missing key or any
     * exception while reading it yields 0.
     */
    private long getLastDiffer(){
        SharedPreferences systemSharedPreference = BravolorReferenceManager.getSystemDefaultSharedPreferences(application);
        String value = systemSharedPreference.getString(KEY_DIFFER_TS, "");
        Blabla b = new Blabla(application.getPackageName());
        long result;
        try{
            result = b.aopdblah(value);
        }catch (Exception e){
            result = 0;
        }

        return result;
    }

    /**
     * Stores the elapsed value in the same erteblah form as the timestamp; apply makes the write
     * asynchronous.
     */
    private void setCurrentDiffer(long differ){
        SharedPreferences systemSharedPreference = BravolorReferenceManager.getDefaultSharedPreferences(application);
        SharedPreferences.Editor editor = systemSharedPreference.edit();

        Blabla b = new Blabla(application.getPackageName());
        String savedTs = b.erteblah(differ);
        editor.putString(KEY_DIFFER_TS, savedTs);

        editor.apply();
    }

    /**
     * Duplicates are not filtered, so a listener added twice is notified twice by rewarded.
     */
    public void addListener(Listener listener){
        if(listeners == null)
            listeners = new ArrayList<>();
        listeners.add(listener);
    }

    /**
     * Example with a 3,600,000 ms window: a reward saved at t=1,000,000 and checked at t=2,000,000
     * gives diff 1,000,000, which is stored, and the call returns true. A check at t=5,000,000
     * gives 4,000,000 and returns false. If the clock is then set back so that diff becomes
     * 500,000, that is below the stored 4,000,000, so both keys are cleared and the call returns
     * false.
     */
    public boolean isAdsRemoved() {
        long currentTS = System.currentTimeMillis();

        SharedPreferences systemSharedPreference = BravolorReferenceManager.getSystemDefaultSharedPreferences(application);
        String value = systemSharedPreference.getString(KEY_TS, "");
        Blabla b = new Blabla(application.getPackageName());
        long savedTS;
        try{
            savedTS = b.aopdblah(value);
        }catch (Exception e){
            // With no readable reward timestamp, the current time is used, which makes diff 0 and
            // the result false.
            savedTS = currentTS;
        }

        // a shrinking difference means the clock was turned back
        long diff = currentTS - savedTS;
        if(diff < getLastDiffer()){
            reset();
            return false;
        }
        // This is stored even when the result is false, so the rollback test compares against the
        // latest elapsed value.
        setCurrentDiffer(diff);
        // diff > 0 excludes the 0 produced by a missing timestamp.
        return diff <= TIME_INTERVAL && diff > 0;
    }

    public boolean isReady(){
        return isReady;
    }

    public void reset(){
        SharedPreferences systemSharedPreference = BravolorReferenceManager.getSystemDefaultSharedPreferences(application);
        SharedPreferences.Editor editor = systemSharedPreference.edit();
        editor.remove(KEY_TS);
        editor.remove(KEY_DIFFER_TS);
        editor.apply();
    }

    public void rewarded(){
        for(Listener listener : listeners){
            if(listener != null)
                listener.onRewarded();
        }
    }

    /**
     * Starts a new ad-free window from now. The old elapsed value is removed so the rollback test
     * restarts from 0, and then listeners get onRewarded.
     */
    public void saveState(){
        long ts = System.currentTimeMillis();

        SharedPreferences systemSharedPreference = BravolorReferenceManager.getSystemDefaultSharedPreferences(application);
        SharedPreferences.Editor editor = systemSharedPreference.edit();

        Blabla b = new Blabla(application.getPackageName());
        String savedTs = b.erteblah(ts);

        editor.putString(KEY_TS, savedTs);
        editor.remove(KEY_DIFFER_TS);
        editor.apply();

        rewarded();
    }

    /**
     * Only the in-memory flag read by isReady changes; nothing is persisted.
     */
    public void setReady(boolean ready) {
        isReady = ready;
        for(Listener listener : listeners){
        }
    }

    public interface Listener {
        void onRewarded();

        void onRewardedAdLoaded();
    }
}
