/*
 * Shows a car finance web page in a WebFragment and sends analytics events as the user moves
 * through it. newIntent packs the page URL, the lender id and an optional ad into extras. onCreate
 * reads the ad, sets up the toolbar, adds the fragment and sends a begin event. The web client
 * passed to the view model factory sends an attempt event, tagged with the lender id, for each
 * page start on a host outside the own site. onDestroy sends a cancel event, and both back and
 * home just finish.
 */
package com.ebay.app.domain.vip.ui.views.carfinance

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.ebay.app.domain.vip.R
import com.ebay.app.domain.vip.analytics.VipAnalytics
import com.velderex.ads.AdDetails
import com.velderex.uicomponents.utils.ToolbarUtils
import com.velderex.uicomponents.views.WebFragment
import com.velderex.uicomponents.views.WebViewModel

class CarFinanceWebActivity : AppCompatActivity(){
    /**
     * Stays null when newIntent got no ad, and every event then passes null to withAd.
     */
    var adDetails : AdDetails? = null
        private set

    private val tracker = VipAnalytics()
    private val webViewClient = object : WebViewClient() {
        override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(webView, url, favicon)
            // Reads the intent at each page start, so with no lender id extra no attempt event is
            // ever sent.
            intent.getStringExtra("LENDER_ID_KEY")?.let {
                val uri = Uri.parse(url)
                val baseDomain = uri.host
                // Only pages outside the own site count as a calculator attempt
                if (baseDomain != null && !baseDomain.contains("marketplace.example")) {
                    tracker.withAd(adDetails).withAdDimensions()
                        .customDimension(128, it)
                        .sendEvent("FinanceCalculatorAttempt")
                }
            }
        }
    }
    /**
     * Created lazily; the factory receives the client above so page starts can be tracked.
     */
    val viewModel: WebViewModel by viewModels { WebViewModelFactory(webViewClient) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel // Forces creation of the view model
        setContentView(R.layout.activity_car_finance_web)
        // Read before loadFragment and the begin event, so both of these and later page-start
        // events carry the ad.
        adDetails = intent.getParcelableExtra("AD_KEY")
        ToolbarUtils.setupToolbar(this, "")
        loadFragment()
        tracker.withAd(adDetails).withAdDimensions().sendEvent("FinanceCalculatorBegin")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destruction, so it also fires after an ordinary finish from back or home.
        tracker.withAd(adDetails).withAdDimensions().sendEvent("FinanceCalculatorCancel")
    }

    private fun loadFragment() {
        // With no "URL_KEY" extra no fragment is added and the container stays empty.
        intent.getStringExtra("URL_KEY")?.let {
            val fragment = WebFragment.newInstance(it)
            supportFragmentManager.beginTransaction().apply {
                add(R.id.fragmentContainer, fragment)
                commit()
            }
        }
    }

    override fun onBackPressed() {
        // Closes the activity directly instead of using the default back handling.
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * The extra keys here must match those read in onCreate, loadFragment and the web client;
         * a null ad is left out, so getParcelableExtra later yields null.
         */
        fun newIntent(context: Context, url: String, lenderId: String, adDetails: AdDetails?): Intent {
            val intent = Intent(context, CarFinanceWebActivity::class.java)
            intent.putExtra("URL_KEY", url)
            intent.putExtra("LENDER_ID_KEY", lenderId)
            if (adDetails != null) intent.putExtra("AD_KEY", adDetails)
            return intent
        }
    }
}
