/*
 * Shows the car landing screen in Compose and turns its callbacks into navigation. Search and
 * refine actions start SrpActivity with the chosen SearchParameters, and the fast cash action
 * opens an offer in WebViewActivity. The Koin-injected view model gets tracking calls on resume,
 * back and offer opening, and supplies the banner flags.
 */
package com.velderex.car.landingpage.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import androidx.core.view.WindowCompat
import app.cars.CarsLandingViewModel
import app.helpers.CarSellOffers
import app.theme.GumtreeTheme
import com.ebay.app.srp.ui.views.SrpActivity
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.velderex.car.landingpage.ui.views.LandingPageScreen
import com.ebay.app.common.activities.WebViewActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class CarLandingPageActivity : ComponentActivity() {

    private val viewModel: CarsLandingViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lays content out behind the system bars, so the composed screen has to handle insets
        // itself.
        WindowCompat.setDecorFitsSystemWindows(this.window, false)

        setContent {
                GumtreeTheme {
                    // remember keeps the same function references across recompositions, so
                    // LandingPageScreen gets stable callbacks.
                    val onBack = remember { ::onBackPressed }
                    val onOpenSrpFromAppBar = remember { ::openSrp }
                    val onOpenRefine = remember { ::onOpenRefineOnSrp }
                    // Not remembered, so the flags are read again on every recomposition.
                    val carSellBanner = viewModel.getOfferBannerFlags()
                    val doFastCashOffer: () -> Unit = remember { ::openFastCashOfferPage }
                    LandingPageScreen(onBack, onOpenSrpFromAppBar, onOpenRefine, carSellBanner, doFastCashOffer)
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from SrpActivity, not only on first open.
        viewModel.onCategoryLandingClicked()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        viewModel.onBackClicked()
    }

    private fun openSrp(searchParameters: SearchParameters) {
        val intent = Intent(this, SrpActivity::class.java).apply {
            putExtra("search-parameters", searchParameters)
        }
        startActivity(intent)
    }

    private fun onOpenRefineOnSrp(searchParameters: SearchParameters) {
        val intent = Intent(this, SrpActivity::class.java).apply {
            // Same intent as openSrp, plus the openRefineOnSrp boolean extra.
            putExtra("openRefineOnSrp", true)
            putExtra("search-parameters", searchParameters)
        }
        startActivity(intent)
    }

    private fun openFastCashOfferPage() {
        viewModel.trackScreenOpened()
        val offer = CarSellOffers.getFastCarOfferHomepage()
        WebViewActivity.start(this, offer.url, offer.title)
    }
}
