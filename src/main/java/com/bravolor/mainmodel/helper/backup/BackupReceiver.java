/*
 * Handles both boot broadcasts and backup alarm broadcasts. After a boot it asks
 * BackupController.register to schedule the online alarm again, because alarms do not survive a
 * reboot. For an alarm broadcast it reads the "id" extra and passes it to BackupController.run.
 */
package com.bravolor.mainmodel.helper.backup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import timber.log.Timber;

public class BackupReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.v("dev","dev: BackupReceiver: onReceive");


        //device reboot -> setting alarm
        if(intent != null && intent.getAction() != null && context != null
                && intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {

            Log.v("dev","dev: register backup receivers");
            BackupController.register(context);
            return;
        }


        // Broadcasts without an id extra are ignored.
        if(!intent.hasExtra("id"))
          return;


        int id = intent.getExtras().getInt("id");

        Timber.tag("dev").v("dev: backup alarm id: %s",id);

        BackupController.run(id,context);

    }
}
