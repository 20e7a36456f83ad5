/*
 * Shows a car finance calculator in a web view, driven by a presenter built with an
 * AnalyticsTracker that sets the page title through the view interface. The presenter is loaded
 * with the lender id and ad on create and unloaded with the same values on destroy. The factory
 * builds the web fragment from the URL, lender id and ad.
 */
package com.ebay.app.carfinance

import android.os.Bundle
import android.view.Menu
import androidx.fragment.app.Fragment
import com.ebay.app.carfinance.c.CarFinanceCalculatorPresenter
import com.ebay.app.common.activities.WebViewActivity
import com.ebay.app.common.analytics.AnalyticsTracker
import com.ebay.app.common.fragments.WebViewFragment
import com.ebay.app.common.models.ad.Ad

class CarFinanceCalculatorWebViewActivity : WebViewActivity(), CarFinanceCalculatorPresenter.CarFinanceCalculatorView {

    private var presenter: CarFinanceCalculatorPresenter? = null
    private var lenderId: String? = null

    private var ad: Ad? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = CarFinanceCalculatorPresenter(this, AnalyticsTracker())
        // getInitialFragment reads url, lenderId and ad, so all three are assigned from the intent
        // extras before super.onCreate runs.
        url = intent.getStringExtra("calculatorUrl")
        lenderId = intent.getStringExtra("lenderId")
        ad = intent.getParcelableExtra("ad")

        presenter?.start(this)
        presenter?.load(lenderId, ad)

        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        presenter?.unload(lenderId, ad)

        super.onDestroy()
    }

    override fun setTitle(title: String) {
        pageTitle = title
    }

    override fun getInitialFragment(): Fragment {
        webViewFragment = CarFinanceCalculatorFactory
            .create(url, lenderId, ad) as WebViewFragment
        return webViewFragment
    }

    /**
     * Returning false keeps any options menu from being shown.
     */
    override fun onCreateOptionsMenu(menu: Menu?) = false
}
