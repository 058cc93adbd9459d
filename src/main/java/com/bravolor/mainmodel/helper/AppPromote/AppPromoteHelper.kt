/*
 * Construction alone does the work: the init block fetches app objects from the AdController
 * instance, then reads the "app_promote" remote config string.
 */
package com.bravolor.mainmodel.helper.AppPromote

import android.app.Activity
import com.bravolor.mainmodel.appads.AdController
import com.bravolor.mainmodel.utilities.FirebaseRemoteConfigHelper

class AppPromoteHelper(val activity: Activity) {

    init {

        AdController.getInstance(activity).getAppObjects()

        val appPromoteConfig: String = FirebaseRemoteConfigHelper.get(activity).getString("app_promote")

    }

}
