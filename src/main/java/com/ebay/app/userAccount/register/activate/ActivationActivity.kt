/*
 * Hosts the account-activation step: the initial screen is a UserActivationFragment built from the
 * launching intent's extras, the toolbar is hidden, and both the system back and the toolbar home
 * button pop fragments before finishing.
 */
package com.ebay.app.userAccount.register.activate

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import activation.ui.UserActivationFragment
import com.ebay.app.R
import com.ebay.app.common.activities.DrawerActivity

class ActivationActivity : DrawerActivity() {

    override fun getActivityTitle(): String {
        return getString(R.string.register_almost_there)
    }

    override fun getInitialFragment(): Fragment {
        // Starts from the existing arguments bundle when there is one, then copies the "activity"
        // and "Email" intent extras into it; a missing extra is stored as null.
        val bundle = arguments ?: Bundle()
        bundle.putString("activity", intent.getStringExtra("activity"))
        bundle.putString("Email", intent.getStringExtra("Email"))
        return UserActivationFragment().apply {
            arguments = bundle
        }
    }

    override fun onBackPressed() {
        // With nothing on the back stack there is no earlier screen, so the activity closes.
        if (supportFragmentManager.backStackEntryCount == 0) {
            this.finish()
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The toolbar may be null, so hiding it is skipped in that case.
        mActionBarToolbar?.visibility = View.GONE
    }

    override fun atTopLevelScreen(): Boolean {
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home button goes through onBackPressed, so it follows the same pop-or-finish
            // rule.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else ->
                return super.onOptionsItemSelected(item)
        }
    }
}
