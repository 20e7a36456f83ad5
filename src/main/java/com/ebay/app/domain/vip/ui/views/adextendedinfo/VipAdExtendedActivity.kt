/*
 * Hosts the extended info page for an ad: start packs a title, URL and optional ad into intent
 * extras, and onCreate reads them back and renders AdExtendedInfoScreen in Compose or an XML
 * layout with a toolbar. Back presses and the toolbar home item both finish the activity. onResume
 * sends a page view built from the ad and the title, so title must already be set by onCreate.
 */
package com.ebay.app.domain.vip.ui.views.adextendedinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.ebay.app.domain.vip.R
import com.velderex.ads.AdDetails
import theme.AppTheme
import toolbar.setUpToolbar
import tracking.ReportAdTracker

class VipAdExtendedActivity : AppCompatActivity() {

    private var adDetails: AdDetails? = null
    private lateinit var title: String
    private val tracker: ReportAdTracker = ReportAdTracker()

    private fun shouldUseCompose(): Boolean = true

    fun getAdDetails(): AdDetails? {
        return adDetails
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Non-null assertion: launching without TitleKey throws here, while start always sets it.
        title = intent.getStringExtra(TitleKey)!!

        // Stays null when start was given no ad, since the extra is then never written.
        adDetails = intent.getParcelableExtra(AdKey)

        val url = intent.getStringExtra(UrlKey)!!

        if (shouldUseCompose()) {
            // Lets the Compose content draw behind the system bars instead of being inset by the
            // window.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            setContent {
                AppTheme {
                    AdExtendedInfoScreen(
                        title,
                        getAdDetails(),
                        url,
                        ::onBackPressed
                    )
                }
            }
        } else {
            setContentView(R.layout.activity_vip_ad_extended_info)
            setUpToolbar(this, title)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }

    }

    override fun onResume() {
        // For a title of "More info", the page name is the tracker prefix followed by "Moreinfo".
        val pageName = tracker.pageNamePrefix(adDetails) + title.replace(" ", "")
        tracker.analyticsFor(adDetails).prepare()
            .sendPageView(pageName)

        super.onResume()
    }

    companion object {
        private const val TitleKey = "TitleKey"
        private const val UrlKey = "UrlKey"
        private const val AdKey = "AdKey"

        /**
         * Launches the ad extended info activity
         */
        fun start(context: Context, title: String, url: String, adDetails: AdDetails?) {
            val intent = Intent(context, VipAdExtendedActivity::class.java)
            intent.putExtra(TitleKey, title)
            intent.putExtra(UrlKey, url)

            if (null != adDetails) {
                intent.putExtra(AdKey, adDetails)
            }

            context.startActivity(intent)
        }
    }
}
