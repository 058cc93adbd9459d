/*
 * Hosts the main screen: a ViewPager2 of page fragments linked to a TabLayout, a navigation
 * drawer, a description panel drawn over the pages, and two frame layouts that hold in-app dialog
 * fragments. onCreate must run first, because it sets binding, mAuth, viewModel and adapter, which
 * the other methods read without checks. Pages call back through the ComponentBox overrides, and
 * sendProcess passes each Action to every added page fragment and then to the open description
 * fragment. Fragments are looked up again by the three companion tags, so showing, hiding and back
 * handling work from tags rather than stored references. Ads, remote config, billing and sign-in
 * answer through callbacks that end in sendProcess, setPremium or a header refresh.
 */
package com.bravolor.mainmodel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bravolor.mainmodel.ad.AdProvider
import com.bravolor.mainmodel.ad.AdProviderBuilder
import com.bravolor.mainmodel.appads.AdController
import com.bravolor.mainmodel.appads.AppAds
import com.bravolor.mainmodel.billing.BillingManager
import com.bravolor.mainmodel.billing.PremiumType
import com.bravolor.mainmodel.components.ViewPageAdapter
import com.bravolor.mainmodel.dialogs.AppPromoteDialog
import com.bravolor.mainmodel.dialogs.DonateManager
import com.bravolor.mainmodel.dialogs.DonateManagerV5Kt
import com.bravolor.mainmodel.dialogs.WordOfTheDayDialogKt
import com.bravolor.mainmodel.helper.Action
import com.bravolor.mainmodel.helper.AppPromote.AppPromoteHelper
import com.bravolor.mainmodel.helper.CategoryItem
import com.bravolor.mainmodel.helper.ComponentBox
import com.bravolor.mainmodel.helper.Configuration
import com.bravolor.mainmodel.helper.DatabaseHelper
import com.bravolor.mainmodel.helper.FragmentConnection
import com.bravolor.mainmodel.helper.LanguageContextWrapper
import com.bravolor.mainmodel.helper.LanguageManager
import com.bravolor.mainmodel.helper.Alarm.AlarmItem
import com.bravolor.mainmodel.helper.livecontroller.ApplicationLifeController
import com.bravolor.mainmodel.pages.PageApps
import com.bravolor.mainmodel.pages.PageDescription
import com.bravolor.mainmodel.pages.PageHistory
import com.bravolor.mainmodel.pages.PageHome
import com.bravolor.mainmodel.pages.PageReminder
import com.bravolor.mainmodel.pages.PageWidget
import com.bravolor.mainmodel.pages.PageWordle
import com.bravolor.mainmodel.screen.bookmark.PageBookmark
import com.bravolor.mainmodel.screen.favorite.PageFavorite
import com.bravolor.mainmodel.screen.note.PageNote
import com.bravolor.mainmodel.screen.search.PageSearch
import com.bravolor.mainmodel.screen.training.PageTrainingKt
import com.bravolor.mainmodel.testing.EspressoIdlingResource
import com.bravolor.mainmodel.utilities.AIManager
import com.bravolor.mainmodel.utilities.FirebaseRemoteConfigHelper
import com.bravolor.mainmodel.utilities.GeminiRepository
import com.bravolor.model.R
import com.bravolor.model.databinding.ActivityMainBinding
import com.bravolor.model.databinding.NavHeaderMainBinding
import com.firebase.ui.auth.AuthUI
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The home of the Separated app type: the visible pages as tabs, the description panel that opens
 * over them, the dialog frames, and the routing of Actions to every page.
 */
class MainActivity :
    ComponentBox(), NavigationView.OnNavigationItemSelectedListener, DonateManager.Listener, AppAds.AppAdsListener, AdController.AdControllerListener {

    /**
     * A two-step error report: onErrorOccurred only records the failure, and onShowErrorMessage
     * later decides whether the user sees it, so the dialog can appear only after an error was
     * recorded.
     */
    interface DatabaseErrorListener {
        fun onErrorOccurred()
        fun onShowErrorMessage()
    }

    /**
     * hideDescriptionView calls this at once when the panel is already hidden;
     * forceHideDescriptionView calls it right after committing the removal.
     */
    fun interface DescriptionAnimationListener {
        fun onAnimationFinished()
    }

    /**
     * showDescription(id, listener) calls this right after the replace transaction for the
     * description is committed.
     */
    fun interface OnDescriptionShowListener {
        fun onDescriptionShown()
    }

    /**
     * Chooses the transaction animation in openDescription: ENTER_FROM_LEFT uses the slide pair,
     * ENTER_FROM_RIGHT the fade pair, and null adds none.
     */
    enum class ANIMATION_TYPE { ENTER_FROM_LEFT, ENTER_FROM_RIGHT }

    /**
     * These lateinit fields are set in onCreate; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding:ActivityMainBinding
    /**
     * Read by updateNavigationHeader to show the signed-in user, or the sign-in row when there is
     * none.
     */
    private lateinit var mAuth : FirebaseAuth
    lateinit var viewModel: MainViewModel
    /**
     * Maps between pager positions and page ids; positions differ from ids because tabs are sorted
     * by their order ids.
     */
    private lateinit var adapter: ViewPageAdapter
    /**
     * Stays null until the remote config fetch in initAds completes, so ad calls made before then
     * do nothing through the safe calls.
     */
    private var adProvider: AdProvider? = null
    /**
     * Built on the first getAIManager call and reused afterwards.
     */
    private var aiManager: AIManager? = null
    /**
     * Set only by the database listener; it gates the database error dialog.
     */
    private var databaseErrorOccurred = false
    /**
     * True while the description is maximized and the app bar hidden; forceHideDescriptionView
     * resets it through descriptionViewMinimize.
     */
    private var descriptionMaximized = false

    /**
     * Registered as a field initializer because an activity result launcher must be registered
     * before the activity is started. The callback ignores the result, so a finished or a
     * cancelled sign-in both just reread the current user.
     */
    private val signInLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        updateNavigationHeader()
    }

    /**
     * A position below zero is ignored, so asking for a page that has no tab leaves the pager
     * where it is; otherwise it jumps there without a smooth scroll.
     */
    override fun gotoTab(pageId: Int) {
        val position = adapter.getPosition(pageId)
        if (position >= 0) binding.contentMain.viewPager.setCurrentItem(position, false)
    }

    override fun getFragmentId(): Int {
        return getCurrentPageId()
    }

    /**
     * Returns the page id, not the position, because the tab order comes from stored order ids and
     * can differ between users.
     */
    override fun getCurrentPageId(): Int {
        return adapter.getPageId(binding.contentMain.viewPager.currentItem)
    }

    /**
     * The wrapped context carries the language LanguageManager reports, so resources resolve in
     * that language from the start of the activity.
     */
    override fun attachBaseContext(newBase: Context) {
        LanguageManager.init(newBase)
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase, LanguageManager.getLanguage(newBase)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
         // The theme is set before super.onCreate so views built during activity creation already
         // use it.
         Configuration.setTheme(Configuration.isNightModeEnabled(applicationContext),this)
        super.onCreate(savedInstanceState)
        // getInstance returns the shared instance for the default Firebase app.
        mAuth = FirebaseAuth.getInstance()
        // Steps below depend on this order: binding must exist before any view work, and initTabs
        // must set the adapter before handleIntent, whose showDescription path ends in
        // sendProcess.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.contentMain.toolbar)
        // A provider scoped to this activity returns the same MainViewModel after configuration
        // changes, so its data outlives recreation.
        viewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        // With this activity as owner, values arrive only while it is started, and the observer is
        // removed on destroy.
        viewModel._data.observe(this){

        }

        // The message is shown only if an error was recorded first and the activity is not
        // finishing. The dialog cannot be cancelled, and OK closes the activity.
        DatabaseHelper.newInstance(this, null).databaseErrorListener = object : DatabaseErrorListener {
            override fun onErrorOccurred() {
                databaseErrorOccurred = true
            }

            override fun onShowErrorMessage() {
                if (databaseErrorOccurred && !isFinishing) {
                    AlertDialog.Builder(this@MainActivity)
                        .setMessage(R.string.database_file_not_found)
                        .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
                        .setCancelable(false).show()
                }
            }
        }

        // Runs before the drawer listener is set because it may add the page entries to the
        // navigation menu.
        initTabs()
        binding.navView.setNavigationItemSelectedListener(this)
        // The premium entry is shown only when donations are supported; the safe call leaves menus
        // without that item alone.
        binding.navView.menu.findItem(R.id.nav_premium)?.isVisible = Configuration.isDonateSupport(this)
        NavHeaderMainBinding.bind(binding.navView.getHeaderView(0)).apply {
            navHeaderViewSignInLayout.setOnClickListener { startAuthentication() }
            // The stored setting is flipped first and the activity then recreated, so onCreate
            // applies the new theme before super.onCreate.
            changeScreenMode.setOnClickListener {
                Configuration.setNightModeEnabled(!Configuration.isNightModeEnabled(this@MainActivity), this@MainActivity)
                recreate()
            }
        }
        updateNavigationHeader()
        // The drawer arrow replaces the toolbar's navigation icon, and tapping it opens the start
        // drawer.
        binding.contentMain.toolbar.navigationIcon = DrawerArrowDrawable(this)
        binding.contentMain.toolbar.setNavigationOnClickListener { binding.drawerLayout.openDrawer(GravityCompat.START) }

        // The callback is always enabled, so every back press goes through onBack, which decides
        // whether the activity finishes.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBack()
            }
        })

        AppAds.getInstance(this).setListener(this)
        // Each start updates the app list (its own 3-hour interval applies), for the Apps tab, the update prompt and promotions.
        AdController.getInstance(this).apply { setListener(this@MainActivity) }.initializeAndUpdate(false)
        // Ad setup finishes later in the remote config callback; until then adProvider is null.
        initAds()
        checkPremium()

        ApplicationLifeController.init(this, supportFragmentManager)
        AppPromoteHelper(this)
        // Only on a first creation: after recreate or a configuration change the saved state is
        // non-null, so the start dialog and the launching intent are not handled again. Word of
        // the day takes precedence, so at most one start dialog is shown.
        if (savedInstanceState == null) {
            if (Configuration.isWordOfTheDayEnabled(this) && WordOfTheDayDialogKt.shouldShow(this)) {
                WordOfTheDayDialogKt.newInstance().show(supportFragmentManager, "word_of_the_day_dialog")
            } else if (AppPromoteDialog.shouldShow(this, AppPromoteDialog.ON_START)) {
                AppPromoteDialog.newInstance(AppPromoteDialog.ON_START).show(supportFragmentManager, AppPromoteDialog.TAG)
            }
            handleIntent(intent)
        }
        activityCreated()
        EspressoIdlingResource.setIdleState(true)
    }

    /**
     * One tab for each page that TabVisibilityManager lists, is available and visible, ordered by
     * the stored order ids and opened on the default start page.
     */
    private fun initTabs() {
        // Tabs are collected first and sorted after all pages were offered.
        val tabs = mutableListOf<ViewPageAdapter.Tab>()
        // Off-screen pages keep their options menus hidden; the pager shows the current page's.
        fun add(id: Int, title: Int, icon: Int, create: () -> Fragment) {
            // A page needs both availability and visibility; the create lambda runs only then, so
            // a rejected page is never instantiated.
            if (Configuration.getPageAvailability(this, id) && Configuration.getPageVisibility(this, id))
                tabs.add(ViewPageAdapter.Tab(id, create().apply { setMenuVisibility(false) }, getString(title), icon, Configuration.getPageOrderId(this, id)))
        }
        // The widget page is offered only when widget support is on; the other pages go through
        // the same availability checks.
        if (Configuration.isAppWidgetSupport(this))
            add(Configuration.APP_WIDGET_PAGE_ID, R.string.nav_widget_title, R.drawable.widgets) { PageWidget.newInstance() }
        add(Configuration.ID_HOME_PAGE_ID, R.string.nav_home_title, R.drawable.ic_home_24dp) { PageHome.newInstance() }
        add(Configuration.SEARCH_PAGE_ID, R.string.nav_search_title, R.drawable.magnify) { PageSearch.newInstance() }
        add(Configuration.FAVORITE_PAGE_ID, R.string.nav_favorite_title, R.drawable.heart) { PageFavorite.newInstance() }
        add(Configuration.BOOKMARK_PAGE_ID, R.string.nav_bookmark_title, R.drawable.bookmark) { PageBookmark.newInstance() }
        add(Configuration.NOTE_PAGE_ID, R.string.nav_note_title, R.drawable.note) { PageNote.newInstance() }
        add(Configuration.HISTORY_PAGE_ID, R.string.nav_history_title, R.drawable.history) { PageHistory.newInstance() }
        add(Configuration.APPS_PAGE_ID, R.string.nav_apps_title, R.drawable.lightbulb_on) { PageApps.newInstance() }
        add(Configuration.TRAINING_HOME_PAGE_ID, R.string.nav_training_title, R.drawable.account_school) { PageTrainingKt() }
        add(Configuration.REMINDER_PAGE_ID, R.string.nav_reminder_title, R.drawable.bell_ring) { PageReminder() }
        add(Configuration.WORDLE_PAGE_ID, R.string.nav_wordle_title, R.drawable.ic_wordle_24dp) { PageWordle() }
        // sortBy is stable, so pages with equal order ids keep the order they were added in; e.g.
        // home and search both at 0 stay home first.
        tabs.sortBy { it.orderId }

        adapter = ViewPageAdapter(supportFragmentManager, lifecycle)
        adapter.setTabs(tabs)
        val content = binding.contentMain
        content.viewPager.adapter = adapter
        // A limit equal to the tab count keeps every page created once shown, so sendProcess can
        // reach all of them. ViewPager2 rejects 0, so with no tabs the limit becomes 1.
        content.viewPager.offscreenPageLimit = tabs.size.coerceAtLeast(1)
        // Titles and icons are read from the adapter by position, so the mediator is attached
        // after the adapter is set.
        TabLayoutMediator(content.tabLayout, content.viewPager) { tab, position ->
            tab.text = adapter.getPageTitle(position)
            tab.setIcon(adapter.getIcon(position))
        }.attach()
        // A hidden tab strip only removes the tabs; pages can still be reached by swiping or
        // gotoTab.
        content.tabLayout.visibility = if (Configuration.showTab(this)) View.VISIBLE else View.GONE
        // If the stored start page has no tab, gotoTab does nothing and the pager stays on the
        // first tab.
        gotoTab(Configuration.getDefaultStartPage(this))

        // Menu item ids are the page ids, so onNavigationItemSelected hands unknown ids to
        // gotoTab; each item's order is its index in the sorted list.
        if (Configuration.showPagesInNavigationMenu(this)) {
            tabs.forEachIndexed { index, tab ->
                binding.navView.menu.add(0, tab.id, index, tab.title).setIcon(tab.icon)
            }
        }
    }

    /**
     * The fetch callback checks isDestroyed first so a late reply does not touch a destroyed
     * activity. The provider is stored before initialize, and view changes are posted to the UI
     * thread because the callback's thread is not fixed here.
     */
    private fun initAds() {
        FirebaseRemoteConfigHelper.fetch(this) {
            if (isDestroyed) return@fetch
            val provider = AdProviderBuilder(remoteConfigHelper().getString(FirebaseRemoteConfigHelper.APP_ADD_PROVIDER), this).build()
            adProvider = provider
            provider.initialize()
            provider.initBannerAd()
            runOnUiThread {
                provider.bannerAdView?.let { binding.contentMain.adsLayout.addView(it) }
                provider.loadBannerAd()
            }
        }
    }

    /**
     * Signed-out users get empty name and email texts and a visible sign-in row; signed-in users
     * get their data and the row is hidden.
     */
    private fun updateNavigationHeader() {
        val user = mAuth.currentUser
        NavHeaderMainBinding.bind(binding.navView.getHeaderView(0)).apply {
            userUsername.text = user?.displayName ?: ""
            userEmail.text = user?.email ?: ""
            navHeaderViewSignInLayout.visibility = if (user == null) View.VISIBLE else View.GONE
        }
    }

    /**
     * setIntent makes later intent reads return the newest one. A recreate needs both the extra
     * and the stored flag, and the flag is cleared first so the new instance does not recreate
     * again. On that path the item is not opened, since the recreated activity has saved state and
     * skips handleIntent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (intent.getBooleanExtra("recreate_activity", false) && Configuration.recreateActivity(this)) {
            Configuration.setActivityRecreate(this, false)
            recreate()
            return
        }
        handleIntent(intent)
    }

    /**
     * A word from a widget (item_id) or a reminder (item_id_from_alarm) opens its description.
     */
    private fun handleIntent(intent: Intent?) {
        // An intent without extras does nothing; FROM_WIDGET is checked before FROM_NOTIFICATION,
        // and with neither the id stays 0.
        val extras = intent?.extras ?: return
        val itemId = when {
            extras.getBoolean("FROM_WIDGET") -> extras.getInt("item_id", 0)
            extras.getBoolean("FROM_NOTIFICATION") -> extras.getInt(AlarmItem.ITEM_ID, 0)
            else -> 0
        }
        // Only ids above 0 open a description, with the search page recorded as its source.
        if (itemId > 0) showDescription(itemId, Configuration.SEARCH_PAGE_ID)
    }

    override fun onResume() {
        super.onResume()
        activityResumed()
        // Settings and the tab manager ask for a recreate through these flags.
        if (Configuration.isNightModeChanged(this) || Configuration.recreateActivity(this)) {
            Configuration.setNightModeChanged(false, this)
            Configuration.setActivityRecreate(this, false)
            recreate()
        }
        // Settings raise these flags after a clear; the pages drop the cleared rows.
        if (Configuration.isNeedContentUpdate(this, Configuration.KEY_UPDATE_HISTORY_CONTENT)) sendProcess(Action.ClearHistory(-1))
        if (Configuration.isNeedContentUpdate(this, Configuration.KEY_UPDATE_FAVORITE_CONTENT)) sendProcess(Action.ClearFavorites(-1))
        if (Configuration.isNeedContentUpdate(this, Configuration.KEY_UPDATE_NOTE_CONTENT)) sendProcess(Action.ClearNotes(-1))
        if (Configuration.isNeedContentUpdate(this, Configuration.KEY_UPDATE_BOOKMARK_CONTENT)) sendProcess(Action.ClearBookmark(-1))
        if (Configuration.isNeedContentUpdate(this, Configuration.KEY_UPDATE_BOOKMARK_ITEM_CONTENT)) sendProcess(Action.ClearBookmarkItems())
    }

    override fun onPause() {
        super.onPause()
        activityPaused()
    }

    /**
     * The ad provider is released before the activity's own teardown.
     */
    override fun onDestroy() {
        adProvider?.destroy()
        super.onDestroy()
    }

    /**
     * Back is handled in a fixed order: open drawer, front dialog, then back dialog, visible
     * description, current page, exit promotion, and finally finish. Each step that acts returns,
     * so one press does only one thing.
     */
    private fun onBack() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            return
        }
        val dialog = supportFragmentManager.findFragmentByTag(DIALOG_IN_FRONT_TAG)
            ?: supportFragmentManager.findFragmentByTag(DIALOG_TAG)
        if (dialog != null) {
            // A dialog that is not a FragmentConnection is dismissed outright; a
            // FragmentConnection returns true to allow dismissal or false to keep itself open.
            // Pending transactions run at once so a quick second press no longer finds the removed
            // dialog.
            if (dialog !is FragmentConnection || dialog.onBackPressed()) dismissFrameLayoutDialog(dialog)
            supportFragmentManager.executePendingTransactions()
            return
        }
        val description = supportFragmentManager.findFragmentByTag(DESCRIPTION_TAG) as FragmentConnection?
        if (description != null && !isDescriptionViewHidden()) {
            if (description.onBackPressed()) hideDescriptionView(null)
            return
        }
        val page = adapter.getFragment(binding.contentMain.viewPager.currentItem) as FragmentConnection?
        if (page != null && page.isAdded && !page.onBackPressed()) return
        if (AppPromoteDialog.shouldShow(this, AppPromoteDialog.ON_EXIT)) {
            AppPromoteDialog.newInstance(AppPromoteDialog.ON_EXIT).show(supportFragmentManager, AppPromoteDialog.TAG)
            return
        }
        finish()
    }

    override fun sendProcess(action: Action) {
        // Pages receive the action in tab order, then the description fragment; fragments that are
        // not FragmentConnection or not added are skipped.
        for (i in 0 until adapter.getCount()) {
            (adapter.getFragment(i) as? FragmentConnection)?.takeIf { it.isAdded }?.receiveAction(action)
        }
        (supportFragmentManager.findFragmentByTag(DESCRIPTION_TAG) as? FragmentConnection)?.receiveAction(action)
    }

    override fun remoteConfigHelper(): FirebaseRemoteConfig {
        return FirebaseRemoteConfigHelper.get(this)
    }

    /**
     * The prompt and model are read from remote config only when the manager is first built, so
     * later config changes do not reach an existing instance.
     */
    override fun getAIManager(): AIManager {
        return aiManager ?: AIManager(
            remoteConfigHelper().getString(FirebaseRemoteConfigHelper.AI_PROMPT),
            GeminiRepository(remoteConfigHelper().getString(FirebaseRemoteConfigHelper.AI_MODEL), FirebaseApp.getInstance())
        ).also { aiManager = it }
    }

    override fun getAdProvider(): AdProvider? {
        return adProvider
    }

    /**
     * Does nothing while adProvider is null; the same holds for showing.
     */
    override fun loadInterstitialAd() {
        adProvider?.loadInterstitialAd()
    }

    override fun showInterstitialAdImmediately() {
        adProvider?.showInterstitialAd(ResetCacheAdEvent(this))
    }

    /**
     * Resets the request count and stores the current time, the two values
     * countInterstitialRequest compares against.
     */
    fun resetInterstitialAdCache() {
        Configuration.resetInterstitialRequestCount(this)
        Configuration.updateInterstitialRequestLastTime(this)
    }

    /**
     * Each closed description counts; the interstitial is loaded and then shown once the count
     * and the time since the last one pass the remote-config intervals.
     */
    private fun countInterstitialRequest() {
        // Unsupported ads, removed ads or a false remote flag return before counting. Otherwise
        // the count grows first and times are milliseconds. Example with show intervals 3 and
        // 60000 and load intervals 2 and 30000: the third close after 70 seconds shows an ad, the
        // second after 40 seconds only loads one. Showing is checked first, so when both pass only
        // show runs.
        val config = remoteConfigHelper()
        if (!Configuration.isSupportInterstitialAds(this) || isAdsRemoved() ||
            !config.getBoolean(FirebaseRemoteConfigHelper.INTERSTITIAL_AD_SHOW_ON_DESCRIPTION_CLOSE)) return
        Configuration.updateInterstitialRequestCount(this)
        val count = Configuration.getInterstitialRequestCount(this)
        val elapsed = System.currentTimeMillis() - Configuration.getInterstitialLastShowedTime(this)
        if (count >= config.getLong(FirebaseRemoteConfigHelper.INTERSTITIAL_COUNT_INTERVAL) &&
            elapsed >= config.getLong(FirebaseRemoteConfigHelper.INTERSTITIAL_TIME_INTERVAL)) {
            showInterstitialAdImmediately()
        } else if (count >= config.getLong(FirebaseRemoteConfigHelper.INTERSTITIAL_LOAD_COUNT_INTERVAL) &&
            elapsed >= config.getLong(FirebaseRemoteConfigHelper.INTERSTITIAL_LOAD_TIME_INTERVAL)) {
            loadInterstitialAd()
        }
    }

    /**
     * Uses the current page as the source of the description.
     */
    override fun showDescription(id: Int) {
        showDescription(id, getCurrentPageId())
    }

    /**
     * Records the source page before opening, without an animation.
     */
    override fun showDescription(id: Int, sourcePageId: Int) {
        Configuration.setLastDescriptionSource(this, sourcePageId)
        openDescription(id, null)
    }

    /**
     * Opens without recording a source page, then calls the listener.
     */
    override fun showDescription(id: Int, onDescriptionShowListener: OnDescriptionShowListener?) {
        openDescription(id, null)
        onDescriptionShowListener?.onDescriptionShown()
    }

    /**
     * A null title or a title with no matching item does nothing.
     */
    override fun showDescription(title: String?) {
        val item = DatabaseHelper.newInstance(this, null).getItem(title ?: return, false, false) ?: return
        showDescription(item.id)
    }

    /**
     * Opens when the panel is hidden or holds another item id; e.g. with item 12 shown, asking for
     * 12 does nothing and asking for 15 replaces it. With no description fragment the ids differ
     * and it opens.
     */
    override fun showDescriptionIfNotOpened(id: Int) {
        val current = supportFragmentManager.findFragmentByTag(DESCRIPTION_TAG)
        if (isDescriptionViewHidden() || current?.arguments?.getInt("item_id") != id) showDescription(id)
    }

    override fun showDescriptionTransitionFragment(id: Int) {
        openDescription(id, ANIMATION_TYPE.ENTER_FROM_RIGHT)
    }

    override fun showDescriptionTransitionFragment(id: Int, animationType: ANIMATION_TYPE?) {
        openDescription(id, animationType)
    }

    /**
     * The panel is made visible before the transaction. replace drops any previous description
     * under the same tag, so at most one exists. commitAllowingStateLoss does not throw after
     * state is saved, but such a transaction may be lost on restore.
     */
    private fun openDescription(id: Int, animationType: ANIMATION_TYPE?) {
        val description = binding.contentMain.descriptionLayout
        description.root.visibility = View.VISIBLE
        setDescriptionViewVisibility(true)
        val transaction = supportFragmentManager.beginTransaction()
        when (animationType) {
            ANIMATION_TYPE.ENTER_FROM_LEFT -> transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
            ANIMATION_TYPE.ENTER_FROM_RIGHT -> transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            null -> {}
        }
        transaction.replace(description.descriptionArea.descriptionFrameLayout.id, PageDescription.newInstance(id), DESCRIPTION_TAG)
            .commitAllowingStateLoss()
    }

    override fun descriptionViewMinimize() {
        descriptionMaximized = false
        binding.contentMain.appBar.visibility = View.VISIBLE
    }

    /**
     * Maximizing hides the app bar so the description can use its space; minimizing shows it
     * again.
     */
    override fun descriptionViewMaximize() {
        descriptionMaximized = true
        binding.contentMain.appBar.visibility = View.GONE
    }

    override fun isDescriptionViewMaximized(): Boolean {
        return descriptionMaximized
    }

    /**
     * Asks the panel's root to measure and lay out again.
     */
    override fun descriptionViewUpdateSize() {
        binding.contentMain.descriptionLayout.root.requestLayout()
    }

    override fun hideDescriptionView(listener: DescriptionAnimationListener?) {
        hideDescriptionView(listener, false)
    }

    /**
     * An already hidden panel calls the listener at once and skips the interstitial count, so only
     * closing a visible description counts. The keyboard action is sent after the panel is hidden.
     */
    override fun hideDescriptionView(listener: DescriptionAnimationListener?, forceHideKeyboard: Boolean) {
        if (isDescriptionViewHidden()) {
            listener?.onAnimationFinished()
            return
        }
        forceHideDescriptionView(listener)
        if (forceHideKeyboard) sendProcess(Action.HideSearchViewKeyboard())
        countInterstitialRequest()
    }

    /**
     * Removes the tagged fragment if any, hides the panel, restores the app bar through
     * descriptionViewMinimize and tells all fragments the description closed.
     */
    override fun forceHideDescriptionView(listener: DescriptionAnimationListener?) {
        supportFragmentManager.findFragmentByTag(DESCRIPTION_TAG)?.let {
            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        binding.contentMain.descriptionLayout.root.visibility = View.GONE
        setDescriptionViewVisibility(false)
        descriptionViewMinimize()
        sendProcess(Action.CloseDescription())
        listener?.onAnimationFinished()
    }

    override fun showFrameLayoutDialog(fragment: Fragment, enterAnimationId: Int?, exitAnimationId: Int?) {
        showInFrame(binding.contentMain.dialogFragmentLayout, DIALOG_TAG, fragment, enterAnimationId, exitAnimationId)
    }

    /**
     * Layouts without the front frame fall back to the main dialog frame, still under the front
     * tag.
     */
    override fun showFrameLayoutDialogInFront(fragment: Fragment, enterAnimationId: Int?, exitAnimationId: Int?) {
        showInFrame(binding.contentMain.dialogInFrontFragmentLayout ?: binding.contentMain.dialogFragmentLayout,
            DIALOG_IN_FRONT_TAG, fragment, enterAnimationId, exitAnimationId)
    }

    /**
     * replace keeps one fragment per frame; a null animation id becomes 0, meaning no animation.
     */
    private fun showInFrame(frame: FrameLayout, tag: String, fragment: Fragment, enter: Int?, exit: Int?) {
        frame.visibility = View.VISIBLE
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(enter ?: 0, exit ?: 0)
            .replace(frame.id, fragment, tag)
            .commitAllowingStateLoss()
        onFragmentDialogVisibilityChange(true)
    }

    override fun dismissFrameLayoutDialog(fragment: Fragment) {
        // Removed after the call (not now): the players still reach their activity after dismissing to start the next round.
        supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        // The removal is not executed yet, so the tag may still find the same fragment; hence the
        // identity check. Example: dismissing the front dialog while a back dialog stays leaves
        // the back frame visible and hides only the front frame.
        if (supportFragmentManager.findFragmentByTag(DIALOG_TAG).let { it == null || it === fragment })
            binding.contentMain.dialogFragmentLayout.visibility = View.GONE
        if (supportFragmentManager.findFragmentByTag(DIALOG_IN_FRONT_TAG).let { it == null || it === fragment })
            binding.contentMain.dialogInFrontFragmentLayout?.visibility = View.GONE
        onFragmentDialogVisibilityChange(false)
    }

    override fun getDialogFrameLayout(): FrameLayout = binding.contentMain.dialogFragmentLayout

    override fun getDialogFrameLayoutTag(): String = DIALOG_TAG

    override fun getDialogFrameInFrontLayout(): FrameLayout? = binding.contentMain.dialogInFrontFragmentLayout

    override fun getDialogFrameInFrontLayoutTag(): String = DIALOG_IN_FRONT_TAG

    /**
     * A null category still switches to the search tab but sends nothing.
     */
    override fun showCategoryItems(categoryItem: CategoryItem?) {
        gotoTab(Configuration.SEARCH_PAGE_ID)
        sendProcess(Action.ShowCategoryItems(-1, categoryItem ?: return))
    }

    override fun restart() {
        recreate()
    }

    override fun setAppTitle(title: String?) {
        supportActionBar?.title = title
    }

    override fun setAppTitle(screenTitle: Int) {
        supportActionBar?.setTitle(screenTitle)
    }

    /**
     * Only expands or collapses the app bar.
     */
    override fun setAppBarExpanded(expanded: Boolean, updateLayoutParams: Boolean) {
        binding.contentMain.appBar.setExpanded(expanded)
    }

    /**
     * Offers email sign-in only; the result returns through signInLauncher.
     */
    override fun startAuthentication() {
        signInLauncher.launch(
            AuthUI.getInstance().createSignInIntentBuilder()
                .setAvailableProviders(listOf(AuthUI.IdpConfig.EmailBuilder().build()))
                .build()
        )
    }

    /**
     * The review flow launches only when its request succeeds; a failed request shows nothing.
     */
    override fun requestInAppReview() {
        val manager = ReviewManagerFactory.create(this)
        manager.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful) manager.launchReviewFlow(this, task.result)
        }
    }

    /**
     * Settings and premium have fixed ids; every other id comes from the page entries added in
     * initTabs and goes to gotoTab. The drawer always closes, and true marks the item as handled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_settings -> startActivity(Intent(this, SettingActivity::class.java))
            R.id.nav_premium -> DonateManagerV5Kt.newInstance().show(supportFragmentManager, "donate_manager")
            else -> gotoTab(item.itemId)
        }
        binding.drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    override fun onPurchaseSucceed() {
        checkPremium()
    }

    /** The premium state comes from the billing client's purchases (unpaid here: no purchases). */
    private fun checkPremium() {
        // The callback's thread is not fixed here, so setPremium runs on the UI thread; a false
        // result or an empty set gives null.
        BillingManager.checkPermissions(this, object : BillingManager.PermissionsCallback {
            override fun onFinish(result: Boolean, skuSet: Set<PremiumType>) {
                runOnUiThread { setPremium(if (result) skuSet.firstOrNull() else null) }
            }
        })
    }

    override fun onPurchaseCanceled() {
    }

    /**
     * Tells every page that the app list update has started.
     */
    override fun onAppAdsStarted() {
        sendProcess(Action.StartAppAdsUpdate())
    }

    /**
     * A null result sends nothing; the same holds for the ad controller result below.
     */
    override fun onAppAdsFinished(result: AppAds.AppAdsResult?) {
        sendProcess(Action.FinishAppAdsUpdate(-1, result ?: return))
    }

    override fun onAdControllerFinished(result: AdController.ProcessResult?) {
        sendProcess(Action.FinishAdControllerUpdate(-1, result ?: return))
    }

    companion object {
        /**
         * Fragments are found again by these tags for showing, dismissing, back handling and
         * sendProcess.
         */
        const val DESCRIPTION_TAG = "description_fragment"
        const val DIALOG_TAG = "dialog_frame_layout"
        const val DIALOG_IN_FRONT_TAG = "dialog_in_front_frame_layout"
    }
}
