/*
 * Hosts the home feed screen and acts as the view side of HomeFeedPresenter. onCreate builds the
 * presenter, tracking and keyboard watcher. Lifecycle and focus callbacks are then forwarded to
 * them, and onDestroy tears them down. The presenter calls back through the view-contract
 * overrides to show the tooltip and dialogs, toggle the search box, refresh the embedded home page
 * fragment or fall through to default back handling. A notification rationale dialog may appear on
 * resume, and voice search results come back through onActivityResult.
 */
package com.ebay.app.homefeed.activities

import analytics.HomeFeedTracking
import android.content.Intent
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import com.ebay.app.R
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.utils.HomeFeedView
import com.ebay.app.common.utils.KeyboardWatcher
import com.ebay.app.common.views.TooltipView
import com.ebay.app.homefeed.views.HomeFeedSearchBoxView
import com.drarotor.au.app.homepage.ui.views.HomePageFragment
import homefeed.HomeFeedPresenter
import io.reactivex.disposables.CompositeDisposable
import personalisation.PersonalisationDialog
import preferences.PreferenceStore
import push.PushRationaleEligibility
import pushrationale.PushRationaleDialog

class HomeFeedActivity : BaseActivity(), HomeFeedPresenter.ViewContract, HomeFeedView {
    private val preferenceStore = PreferenceStore()
    /**
     * The remote config flag is read once, when the activity is constructed.
     */
    private val pushEnabled = FirebaseRemoteConfigManager.getConfig().getBoolean("bNotificationsPermission")

    override fun getActivityLayoutResId(): Int {
        return R.layout.new_home_page_activity
    }

    override fun getActivityTitle(): String {
        return getString(R.string.Home)
    }

    override fun getInitialFragment(): Fragment? {
        return null
    }

    private fun showPushRationale() {
        // The rationale is only offered on Android 13 or later, when the flag is on and
        // notifications are currently disabled.
        if (pushEnabled && SDK_INT >= TIRAMISU && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            if (PushRationaleEligibility.getInstance().isEligible() && !preferenceStore.getBoolean(this, "hasSeenPushRationale", false)) {
                // The flag is stored before the dialog is shown, so the dialog appears at most
                // once, even if it is dismissed without a choice.
                preferenceStore.putBoolean(this, "hasSeenPushRationale", true)
                PushRationaleDialog.newInstance().show(supportFragmentManager, PushRationaleDialog::class.java.name)
            }
        }
    }

    // The home page has a hamburger menu in the header, so we just set the click listener to show the drawer
    private fun setupMenuClick() {
        val menuButton: View = findViewById(R.id.hamburgerMenuIcon)
        menuButton.setOnClickListener { openLeftDrawer() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1840 is matched together with RESULT_OK and non-null data. The result list
        // is passed through u0(), and a non-null outcome is submitted to the search box.
        if (requestCode == 1840 && resultCode == RESULT_OK && data != null) {
            data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.u0()?.let { query ->
                findViewById<HomeFeedSearchBoxView>(R.id.feedSearchBox).submitQuery(query)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Clear the first-pass flag before the base activity is created
        mFirstPass = false

        // setupMenuClick looks up a view, so it runs after super.onCreate. The lateinit fields are
        // assigned here before onResume or focus callbacks read them.
        super.onCreate(savedInstanceState)
        setupMenuClick()
        tracking = HomeFeedTracking()
        presenter = HomeFeedPresenter(this)
        presenter.initialize()
        keyboardWatcher = KeyboardWatcher(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The search box is reset and subscriptions and the presenter are released after the base
        // teardown.
        findViewById<HomeFeedSearchBoxView>(R.id.feedSearchBox).reset()
        disposable.dispose()
        presenter.destroy()
    }

    override fun onBackPressed() {
        // Let the presenter decide how to handle the back press.
        presenter.onBackPressed(findViewById<HomeFeedSearchBoxView>(R.id.feedSearchBox).isClearButtonVisible)
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
        showPushRationale()
    }

    /**
     * The keyboard watcher only runs while the window has focus, and the presenter is told each
     * time focus returns.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (hasFocus) {
            keyboardWatcher.startWatching()
            presenter.onWindowFocused()
        } else {
            keyboardWatcher.stopWatching()
        }
    }

    override fun refreshFeed() {
        presenter.refreshFeed()
    }

    /**
     * Gets the header icon's position in window coordinates and passes its top minus its height as
     * anchorY. For a top-placed code such as 0, TooltipView then adds the height plus 4dp. For
     * example, with the icon at y 120 and 48px tall at density 1, anchorY is 72 and the tooltip
     * top is 124.
     */
    override fun showFeedTooltip() {
        val feedPersonalisationButton = findViewById<View>(R.id.home_feed_header_icon)
        val buttonPosition = IntArray(2)
        feedPersonalisationButton.getLocationInWindow(buttonPosition)

        val feedTooltip = findViewById<TooltipView>(R.id.feedPersonalisedTooltip)
        feedTooltip.showAt(
            buttonPosition[0],
            buttonPosition[1] - feedPersonalisationButton.measuredHeight,
            feedPersonalisationButton.measuredWidth,
            feedPersonalisationButton.measuredHeight
        )
    }

    override fun showPersonalisationDialog() {
        PersonalisationDialog(this).show {
            presenter.onPersonalisationDone(this)
        }
    }

    override fun updateMenuBadge() {
        super.updateMenuBadge()
        findViewById<HomeFeedSearchBoxView>(R.id.feedSearchBox).setMenuBadgeVisible(shouldShowMenuBadge())
    }

    override fun refreshHomePage() {
        // The Home page is loaded in a Fragment so during a refresh the only thing we need to
        // do is to seek out that fragment and call refresh
        supportFragmentManager.findFragmentById(R.id.home_page_fragment)?.let {
            (it as? HomePageFragment)?.refresh()
        }
    }

    override fun pausePresenter() {
        presenter.pause()
    }

    override fun getRootView(): View {
        return window.decorView
    }

    /**
     * Because onBackPressed is overridden to delegate to the presenter, this is the path to the
     * base activity's default back behaviour.
     */
    override fun handleBackPress() {
        super.onBackPressed()
    }

    override fun hideSearchBox() {
        findViewById<HomeFeedSearchBoxView>(R.id.feedSearchBox).setSearchBoxVisible(false)
    }

    override fun showSearchBox() {
        findViewById<HomeFeedSearchBoxView>(R.id.feedSearchBox).setSearchBoxVisible(true)
    }

    /**
     * These are assigned in onCreate; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: HomeFeedPresenter
    private lateinit var keyboardWatcher: KeyboardWatcher
    private lateinit var tracking: HomeFeedTracking
    private val disposable = CompositeDisposable()

    companion object
}
