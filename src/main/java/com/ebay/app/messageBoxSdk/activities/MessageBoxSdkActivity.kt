/*
 * Hosts the conversations list screen. Its initial fragment is a
 * MessageBoxSdkConversationsListFragment, and onCreate calls the MessageBoxInitializer after the
 * base activity setup.
 */
package com.ebay.app.messageBoxSdk.activities

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.messageBoxSdk.fragments.MessageBoxSdkConversationsListFragment
import com.ebay.gumtree.au.R

class MessageBoxSdkActivity : BaseActivity() {

    private fun initMessageBox() {
        wb.MessageBoxInitializer().initialize()
    }

    override fun getActivityTitle(): String {
        return getString(R.string.MessageBox)
    }

    override fun getInitialFragment(): Fragment {
        val fragment = MessageBoxSdkConversationsListFragment()

        // Arguments are copied only when present, so otherwise the fragment keeps its own
        // defaults.
        if (arguments != null) {
            fragment.arguments = arguments
        }

        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initMessageBox()
    }

    override fun shouldShowMessagingUpgradeAlert(): Boolean {
        return true
    }
}
