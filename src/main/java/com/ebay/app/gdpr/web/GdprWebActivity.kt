/*
 * Shows the privacy settings page in the shared web view activity, with a GDPR fragment as its
 * first fragment. launch starts it with a content type extra and a localized title extra.
 */
package com.ebay.app.gdpr.web

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.ebay.app.R
import com.ebay.app.common.activities.WebViewActivity

class GdprWebActivity : WebViewActivity() {

    override fun getInitialFragment(): Fragment {
        // Kept in the inherited field as well as returned.
        webViewFragment = GdprWebFragment.newInstance()

        return webViewFragment as Fragment
    }

    companion object {
        fun launch(context: Context) {
            val gdprIntent = Intent(context, GdprWebActivity::class.java)
            gdprIntent.putExtra("WebViewContent", "ExternalWebsite")
            gdprIntent.putExtra("WebViewTitle", context.getString(R.string.gdprPrivacySettings))
            context.startActivity(gdprIntent)
        }
    }
}
