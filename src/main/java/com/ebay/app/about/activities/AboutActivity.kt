/*
 * Shows the About screen on top of DrawerActivity. The overrides below give it its title, an Up
 * arrow and AboutFragment, which DrawerActivity places in the content view on a fresh start. The
 * fragment builds its preference screen in code with a single non-selectable row whose summary is
 * read from AppInfoPrefs.
 */
package com.ebay.app.about.activities

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.prefs.AppInfoPrefs
import com.ebay.app.R
import com.ebay.app.common.activities.DrawerActivity

/**
 * The About screen the settings list opens: one row giving the app's version.
 */
class AboutActivity : DrawerActivity() {

    override fun getActivityTitle(): String = getString(R.string.About)

    override fun getInitialFragment(): Fragment = AboutFragment()

    /**
     * Returning false makes DrawerActivity show the Up arrow, which then acts like Back.
     */
    override fun atTopLevelScreen(): Boolean = false

    class AboutFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            val context = preferenceManager.context
            preferenceScreen = preferenceManager.createPreferenceScreen(context).apply {
                addPreference(Preference(context).apply {
                    title = getString(R.string.Version)
                    summary = AppInfoPrefs(context).versionName
                    isSelectable = false
                })
            }
        }
    }
}
