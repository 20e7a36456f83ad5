/*
 * Builds the settings list by appending preferences to a SettingsScreen in a fixed order, and
 * wires each clickable row to a screen callback, sometimes after an analytics event. Login state
 * decides which rows appear, and whether the last row is sign-in or logout. The screen owns the
 * list and navigation, and populate only appends rows.
 */
package app.settings.ui

import android.content.Context
import androidx.preference.Preference
import app.login.LoginManager
import com.ebay.app.R
import com.ebay.app.common.repositories.UserProfileRepository
import com.ebay.app.common.utils.AppInstance2
import com.ebay.app.common.utils.ResourceRetriever
import com.velderex.analytics.AnalyticsBuilder
import settings.preferences.PreferenceFactory

/**
 * Each default uses the app-wide singleton, and passing another instance replaces it for this
 * presenter.
 */
class SettingsPresenter(
    private val settingsScreen: SettingsScreen,
    private val preferenceProvider: PreferenceFactory = PreferenceFactory.DefaultPreferenceFactory(),
    private val resourceRetriever: ResourceRetriever = AppInstance2.getInstance(),
    private val userManager: LoginManager = LoginManager.getInstance(),
    private val userProfileRepository: UserProfileRepository = UserProfileRepository.getInstance()
) {

    /**
     * View-side callbacks: rows arrive through addPreference, and the other methods carry out
     * navigation or logout.
     */
    interface SettingsScreen {
        fun addPreference(preference: Preference)
        fun openDeleteAccount()
        fun openMyAds()
        fun openSavedSearches()
        fun openSignIn()
        fun openProfile()
        fun openNotificationSettings()
        fun logout()
    }

    /**
     * When signed out this gives six rows: margin separator, top separator, profile row,
     * separator, my-ads row and sign-in row. When signed in it gives twelve: the account,
     * saved-searches and notifications rows each arrive with a separator, and logout replaces
     * sign-in.
     */
    fun populate(context: Context) {
        addHelpPreference(context)
        val topSeparator = preferenceProvider.createFirstSeparatorPreference(context)
        // The row can't be selected, and it writes nothing to SharedPreferences.
        topSeparator.isSelectable = false
        topSeparator.isPersistent = false
        settingsScreen.addPreference(topSeparator)
        addAccountActionPreference(context)
        addSavedSearchesPreference(context)
        addNotificationsPreference(context)
        addProfilePreference(context)
        addMyAdsPreference(context)

        // show the logout/sign in button at the end
        if (userManager.isLoggedIn) {
            addLogoutPreference(context)
        } else {
            addSignInPreference(context)
        }
    }

    /**
     * populate does not call this, so callers must record the page view themselves.
     */
    fun trackSettingsScreen() {
        AnalyticsBuilder()
            .trackPage("Settings")
    }

    private fun addProfilePreference(context: Context) {
        val preference = preferenceProvider.createAboutPreference(context)
        // Returning true tells androidx that the click was handled.
        preference.setOnPreferenceClickListener { _ ->
            settingsScreen.openProfile()
            true
        }
        settingsScreen.addPreference(preference)
        addSeparatorPreference(settingsScreen, context)
    }

    /**
     * Clicking calls openSavedSearches, and no separator follows, so this row sits directly above
     * the sign-in or logout row.
     */
    private fun addMyAdsPreference(context: Context) {
        val preference = preferenceProvider.createBushfireReliefPreference(context)
        preference.setOnPreferenceClickListener { _ ->
            settingsScreen.openSavedSearches()
            true
        }
        settingsScreen.addPreference(preference)
    }

    /**
     * Shown only when signed in, and clicking calls openMyAds.
     */
    private fun addNotificationsPreference(context: Context) {
        if (!userManager.isLoggedIn) {
            return
        }
        val preference = preferenceProvider.createCommsPreference(context)
        preference.setOnPreferenceClickListener { _ ->
            settingsScreen.openMyAds()
            true
        }
        settingsScreen.addPreference(preference)
        addSeparatorPreference(settingsScreen, context)
    }

    /**
     * Shown only when signed in, and clicking calls openNotificationSettings.
     */
    private fun addSavedSearchesPreference(context: Context) {
        if (!userManager.isLoggedIn) {
            return
        }
        val preference = preferenceProvider.createGumtreePayPreference(context)
        preference.setOnPreferenceClickListener { _ ->
            settingsScreen.openNotificationSettings()
            true
        }


        settingsScreen.addPreference(preference)
        addSeparatorPreference(settingsScreen, context)
    }

    private fun addSignInPreference(context: Context) {
        val preference = preferenceProvider.createLoginPreference(context)
        // Logs LoginRegChoice in category SignIn with label Settings before the screen opens
        // sign-in.
        preference.setClickListener { v ->
            val analyticsBuilder = AnalyticsBuilder()
            analyticsBuilder
                .setDefaultPageName()
                .setCategoryName("SignIn")
                .setLabel("Settings")
                .trackEvent("LoginRegChoice")

            settingsScreen.openSignIn()
        }

        settingsScreen.addPreference(preference)
    }

    private fun addLogoutPreference(context: Context) {
        val preference = preferenceProvider.createLogoutPreference(context)
        val logoutMessageFormat = resourceRetriever.getString(R.string.LogoutFormatMessage)
        // The resource string is a format filled with the user's email, and a placeholder that
        // can't take that argument makes String.format throw.
        val logoutMessage = String.format(logoutMessageFormat, userManager.userEmail)
        preference.setMessage(logoutMessage)
        // Logs LogoutBegin, then leaves the sign-out itself to the screen.
        preference.setLogoutClickListener { v ->
            AnalyticsBuilder()
                .setPageName("Settings")
                .trackEvent("LogoutBegin")
            settingsScreen.logout()
        }

        settingsScreen.addPreference(preference)
    }

    /**
     * Adds only a margin separator with no click handling, and it is always the first row.
     */
    private fun addHelpPreference(context: Context) {
        val preference = preferenceProvider.createMarginSeparatorPreference(context)

        settingsScreen.addPreference(preference)
    }

    private fun addAccountActionPreference(context: Context) {
        // only show this preference when user has logged in
        if (!userManager.isLoggedIn) {
            return
        }
        val preference = preferenceProvider.createProfileSettingsPreference(context)
        preference.setOnPreferenceClickListener {
            // Clicking opens account deletion, and a separator follows.
            settingsScreen.openDeleteAccount()
            true
        }
        settingsScreen.addPreference(preference)
        addSeparatorPreference(settingsScreen, context)
    }

    /**
     * Used by the row builders to append a non-selectable, non-persistent divider.
     */
    private fun addSeparatorPreference(
        settingsScreen: SettingsScreen,
        context: Context
    ) {
        val preference = preferenceProvider.createDummySeparatorPreference(context)
        preference.isSelectable = false
        preference.isPersistent = false
        settingsScreen.addPreference(preference)
    }
}
