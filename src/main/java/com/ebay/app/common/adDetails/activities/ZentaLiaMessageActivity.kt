/*
 * Shows a disclaimer screen with one button that, when tapped, sends an analytics user event tied
 * to the ad and then opens the report URL with an implicit ACTION_VIEW intent. onCreate reads the
 * URL and ad from intent extras that createIntent writes under the private keys, so the screen
 * must be launched with createIntent's intent. The toolbar home button and the back button both
 * finish the activity.
 */
package com.ebay.app.common.adDetails.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import com.ebay.app.R
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.ToolbarHelper

class ZentaLiaMessageActivity : AppCompatActivity() {

    private lateinit var zentaLiaReportUrl: String
    private var ad: Ad? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_car_background_message)
        ToolbarHelper.setUpToolbar(this, R.string.message_from_ppsr)

        // The !! throws if the intent has no string under URL_KEY.
        zentaLiaReportUrl = intent.getStringExtra(URL_KEY)!!
        // The safe cast gives null when the extra is missing or is not an Ad, and the analytics
        // event is then built with a null ad.
        ad = intent.getParcelableExtra<Parcelable>(AD_KEY) as? Ad

        findViewById<Button>(R.id.proceedToViewReport).setOnClickListener {
            AnalyticsBuilder().setCurrentPage("VIPPpsrDisclaimer")
                .setCurrentScreen("VIPPpsrDisclaimer")
                .setAd(ad)
                .sendUserEvent("PpsrViewAttempt")
            // The intent is implicit, so the system picks whichever app handles the URL's scheme.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(zentaLiaReportUrl)))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up closes this screen the same way back does, rather than going to a parent activity.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        finish()
    }

    companion object IntentFactory {
        private const val URL_KEY = "urlKey"
        private const val AD_KEY = "adKey"

        fun createIntent(context: Context, url: String, ad: Ad): Intent {
            return Intent(context, ZentaLiaMessageActivity::class.java).apply {
                putExtra(URL_KEY, url)
                putExtra(AD_KEY, ad)
            }
        }
    }
}
