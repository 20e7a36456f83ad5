/*
 * Hosts a single conversation screen and opens payment URLs in custom tabs as the
 * PaymentUrlLoader. The companion builds intents with an "args" bundle that holds either an ad or
 * a conversation id, flagged so that a running instance is brought forward. onNewIntent then
 * rebuilds the fragment stack from getInitialFragment. The custom tabs launcher lives from
 * onCreate to onDestroy, and openUrl depends on it.
 */
package com.ebay.app.messageBoxSdk.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.utils.AppContextProvider
import com.ebay.app.messageBoxSdk.fragments.MessageBoxSdkConversationFragment
import com.ebay.gumtree.au.R
import com.belrevex.messageBox.models.ConversationAd
import g7.CustomTabsLauncher
import g7.PaymentUrlLoader
import org.jetbrains.anko.bundleOf

class MessageBoxSdkChatActivity : BaseActivity(), PaymentUrlLoader {

    /**
     * The launcher is created in onCreate and released in onDestroy; openUrl reads it, so openUrl
     * must not run before onCreate.
     */
    private lateinit var customTabsClient: CustomTabsLauncher

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the fragment stack with a newly built conversation fragment.
        replaceStack(getInitialFragment())
    }

    private fun initMessageBox() {
        wb.MessageBoxInitializer().initialize()
    }

    override fun getActivityTitle(): String {
        return getString(R.string.MessageBox)
    }

    override fun getInitialFragment(): Fragment {
        val fragment = MessageBoxSdkConversationFragment()

        val intent = intent
        if (intent != null && intent.getBooleanExtra("com.ebay.app.DeepLink", false)) {
            // The flag is written into the existing arguments bundle, so when arguments is null
            // the deep-link marker is dropped.
            arguments?.putInt("com.ebay.app.DeepLink", 1)
        }

        if (arguments != null) {
            fragment.arguments = arguments
        }

        return fragment
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 6263 is handled: RESULT_OK runs the initializer again, and any other
        // result closes the screen.
        if (requestCode == 6263) {
            if (resultCode == Activity.RESULT_OK) {
                initMessageBox()
            } else {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customTabsClient = CustomTabsLauncher(this)
        initMessageBox()
    }

    override fun onDestroy() {
        customTabsClient.release()
        super.onDestroy()
    }

    override fun shouldShowMessagingUpgradeAlert(): Boolean {
        return true
    }

    override fun openUrl(urlString: String) {
        customTabsClient.launchUrl(urlString)
    }

    companion object {
        /**
         * Builds an intent to start a chat from an ad
         *
         * @param ad: ConversationAd
         * @return Intent
         */
        @JvmStatic
        fun intentForAd(ad: ConversationAd): Intent {
            val intent = Intent()

            intent.setClass(AppContextProvider.getAppContext(), MessageBoxSdkChatActivity::class.java)
            // REORDER_TO_FRONT brings an already running instance of this activity to the front of
            // its task instead of stacking a new one, and that instance then receives onNewIntent.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            // The ad is stored under conversation_ad inside a nested "args" bundle;
            // intentForConversation uses the same "args" key with conversation_id.
            intent.putExtra("args", bundleOf(
                "conversation_ad" to ad
            ))

            return intent
        }

        /**
         * Starts a conversation using Intent builder
         *
         * @param context: Context
         * @param conversationId: String
         */
        fun startConversation(context: Context, conversationId: String) {
            context.startActivity(intentForConversation(conversationId))
        }

        @JvmStatic
        fun intentForConversation(conversationId: String): Intent {
            val intent = Intent()

            intent.setClass(AppContextProvider.getAppContext(), MessageBoxSdkChatActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            intent.putExtra("args", bundleOf("conversation_id" to conversationId))

            return intent
        }
    }
}
