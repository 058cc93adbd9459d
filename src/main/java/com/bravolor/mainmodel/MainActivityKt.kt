package com.bravolor.mainmodel

import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import com.bravolor.mainmodel.appads.AdController
import com.bravolor.mainmodel.appads.AppAds
import com.bravolor.mainmodel.dialogs.DonateManager
import com.bravolor.mainmodel.helper.CategoryItem
import com.bravolor.mainmodel.helper.ComponentBox
import com.bravolor.mainmodel.helper.Configuration
import com.bravolor.model.databinding.ActivityMainBinding
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth

class MainActivityKt :
    ComponentBox(), NavigationView.OnNavigationItemSelectedListener, DonateManager.Listener, AppAds.AppAdsListener, AdController.AdControllerListener {


    /**
     * These lateinit fields are set in onCreate; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding:ActivityMainBinding
    private lateinit var mAuth : FirebaseAuth
    lateinit var viewModel: MainViewModel




    override fun gotoTab(pageId: Int) {
        TODO("Not yet implemented")
    }

    override fun getFragmentId(): Int {
        TODO("Not yet implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
         // The theme is set before super.onCreate so views built during activity creation already
         // use it.
         Configuration.setTheme(Configuration.isNightModeEnabled(applicationContext),this)
        super.onCreate(savedInstanceState)
        // getInstance returns the shared instance for the default Firebase app.
        mAuth = FirebaseAuth.getInstance()
        binding = ActivityMainBinding.inflate(layoutInflater)
        // A provider scoped to this activity returns the same MainViewModel after configuration
        // changes, so its data outlives recreation.
        viewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        // With this activity as owner, values arrive only while it is started, and the observer is
        // removed on destroy.
        viewModel._data.observe(this){

        }
    }

    override fun showDescription(id: Int) {
        TODO("Not yet implemented")
    }

    override fun showDescription(title: String?) {
        TODO("Not yet implemented")
    }

    override fun descriptionViewMinimize() {
        TODO("Not yet implemented")
    }

    override fun hideDescriptionView(listener: MainActivity.DescriptionAnimationListener?) {
        TODO("Not yet implemented")
    }

    override fun forceHideDescriptionView(listener: MainActivity.DescriptionAnimationListener?) {
        TODO("Not yet implemented")
    }

    override fun isDescriptionViewMaximized(): Boolean {
        TODO("Not yet implemented")
    }

    override fun showDescriptionTransitionFragment(id: Int) {
        TODO("Not yet implemented")
    }

    override fun descriptionViewMaximize() {
        TODO("Not yet implemented")
    }

    override fun descriptionViewUpdateSize() {
        TODO("Not yet implemented")
    }

    override fun showCategoryItems(categoryItem: CategoryItem?) {
        TODO("Not yet implemented")
    }

    override fun hideDescriptionView(listener: MainActivity.DescriptionAnimationListener?, showAds: Boolean) {
        TODO("Not yet implemented")
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        TODO("Not yet implemented")
    }

    override fun onPurchaseSucceed() {
        TODO("Not yet implemented")
    }

    override fun onPurchaseCanceled() {
        TODO("Not yet implemented")
    }

    override fun onAppAdsStarted() {
        TODO("Not yet implemented")
    }

    override fun onAppAdsFinished(result: AppAds.AppAdsResult?) {
        TODO("Not yet implemented")
    }

    override fun onAdControllerFinished(result: AdController.ProcessResult?) {
        TODO("Not yet implemented")
    }

}
