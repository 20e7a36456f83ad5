/*
 * Shows the settings screen as a preference list that a SearchResult presenter fills and drives.
 * Each resume clears the screen, inflates R.xml.settings, and lets the presenter add entries
 * through addPreference before refreshing. The presenter then reports back through the
 * SearchResult.Failure callbacks, which hide the progress bar, log a page view or open other
 * screens. Several callbacks cast the host to SettingsActivity, so this fragment must be hosted
 * there.
 */
package com.ebay.app.settings.fragments

import android.content.Intent
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.ebay.app.R
import com.ebay.app.about.activities.AboutActivity
import com.ebay.app.common.activities.WebViewActivity
import com.ebay.app.common.fragments.ActionBarTitle
import com.ebay.app.homefeed.activities.HomeFeedActivity
import com.ebay.app.settings.activities.SettingsActivity
import com.drarotor.au.uworkin.common.UworkinActionType
import com.velderex.analytics.AnalyticsBuilder
import analytics.PageViews
import help.HelpIntentBuilder
import launcher.SearchAdsResult
import org.koin.android.ext.android.inject
import presenter.SearchResult

class SettingsFragment: PreferenceFragmentCompat(), ActionBarTitle, SearchResult.Failure {

    /**
     * Resolved lazily from Koin on first use, so only the manage-ads action triggers the lookup.
     */
    private val actionLauncher: SearchAdsResult by inject()

    /**
     * Created in onCreate, so it exists before onResume, the first place that calls it.
     */
    private lateinit var presenter: SearchResult

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = SearchResult(this)
    }

    override fun onResume() {
        super.onResume()
        // Clearing first keeps repeated resumes from stacking duplicate preferences on top of
        // those added last time.
        preferenceScreen?.removeAll()
        addPreferencesFromResource(R.xml.settings)
        // Setup is skipped without a context, but refresh below still runs.
        context?.let {
            presenter.setUpPreferences(it)
        }
        presenter.refresh()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    }

    override fun onSettingsLoaded() {
        // The activity is touched only while attached; the page view below is sent either way.
        if (isAdded) {
            val settingsActivity: SettingsActivity = getActivity() as SettingsActivity
            settingsActivity.hideProgressBar()
        }
        PageViews.send(this, AnalyticsBuilder().pageType("Settings"))

    }

    override fun onManageAdsClicked() {
        context?.let {
            actionLauncher.launch(it, actionType = UworkinActionType.ACTION_TYPE_MANAGE_AD)
        }

    }

    override fun onNewToGumtreeClicked() {
        if (isAdded) {
            // The WebViewContent extra tells the web view which content to show.
            val intent: Intent = Intent(getActivity(), WebViewActivity::class.java)
            intent.putExtra("WebViewContent", "NewToGumtree")
            startActivity(intent)
        }
    }

    override fun onHelpClicked() {
        if (isAdded) {
            val helpIntentBuilder = HelpIntentBuilder()
            context?.let {
                startActivity(helpIntentBuilder.buildIntent(it))
            }
        }
    }

    override fun onLoginClicked() {
        if (isAdded) {
            val settingsActivity: SettingsActivity = getActivity() as SettingsActivity
            settingsActivity.gotoLoginActivity(HomeFeedActivity::class.java, null)
        }
    }

    override fun onAboutClicked() {
        if (isAdded) {
            (getActivity() as SettingsActivity).gotoActivity(AboutActivity::class.java)
        }
    }

    override fun addPreference(preference: Preference) {
        preferenceScreen?.addPreference(preference)
    }

    override fun getActionBarTitle(): String {
        return getString(R.string.Settings)
    }
}
