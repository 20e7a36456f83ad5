/*
 * Shows the settings screen as a preference list driven by SettingsPresenter, which adds
 * preferences and calls back into the navigation methods here. The presenter is created in
 * onCreate. Each onResume clears the screen, inflates the base settings XML, and lets the
 * presenter populate it and record a tracking event, so the list is rebuilt whenever the screen
 * returns. Navigation methods check isAdded before starting an activity, since they need the host
 * activity.
 */
package settings.ui

import android.content.Intent
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.config4.AppConfig
import app.ext.logout
import app.settings.ui.SettingsPresenter
import com.ebay.app.R
import com.ebay.app.about.activities.AboutActivity
import com.ebay.app.common.activities.WebViewActivity
import com.ebay.app.common.fragments.ActionBarTitled
import com.ebay.app.settings.activities.SettingsActivity
import com.ebay.app.settings.ui.views.PaymentsSettingsActivity
import com.drarotor.au.app.useraccount.profile.ui.view.EditUserProfileActivity
import com.velderex.analytics.AnalyticsBuilder

class SettingsFragment : PreferenceFragmentCompat(), ActionBarTitled, SettingsPresenter.SettingsScreen {
    /**
     * Assigned in onCreate, before onResume first uses it.
     */
    private lateinit var presenter: SettingsPresenter

    // Preferences are inflated in onResume instead.
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {}

    override fun addPreference(preference: Preference) {
        // While no preference screen exists, the safe call drops the preference.
        preferenceScreen?.addPreference(preference)
    }

    override fun openSignIn() {
        if (isAdded) {
            startActivity(Intent(activity, AppConfig.getInstance().getLoginOptions()))
        }
    }

    override fun logout() {
        if (isAdded) {
            (activity as SettingsActivity).hideProgressBar()
        }
        // Runs even when detached, tagged with the Settings page name.
        logout(AnalyticsBuilder().setPageName("Settings"))
    }

    override fun openProfile() {
        if (isAdded) startActivity(Intent(activity, AboutActivity::class.java))
    }

    override fun openSavedSearches() {
        if (isAdded) {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("WebViewContent", "NewToGumtree")
            startActivity(intent)
        }
    }

    override fun openMyAds() {
        if (isAdded) {
            context?.let {
                val intent = Intent(getString(com.velderex.config.R.string.settings_commsprefs_open_action))
                // Restricting the implicit action to this app's package means only a component
                // inside the app can handle it.
                intent.setPackage(it.packageName)
                startActivity(intent)
            }
        }
    }

    override fun openNotificationSettings() {
        if (isAdded)
            startActivity(Intent(activity, PaymentsSettingsActivity::class.java))
    }

    override fun openDeleteAccount() {
        if (isAdded)
            startActivity(Intent(activity, EditUserProfileActivity::class.java))
    }


    override val actionBarTitle: String
        get() = getString(R.string.Settings)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = SettingsPresenter(this)
    }

    override fun onResume() {
        super.onResume()
        // Clearing first keeps repeated resumes from stacking duplicate preferences.
        preferenceScreen?.removeAll()
        addPreferencesFromResource(R.xml.settings)
        context?.let { presenter.populate(it) }
        presenter.trackSettingsScreen()
    }

}
