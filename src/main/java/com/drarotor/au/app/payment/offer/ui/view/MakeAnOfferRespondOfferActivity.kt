/*
 * Hosts the respond-to-offer screen and turns each result from the view model into navigation or
 * closing. The flow goes from the loaded offer breakdown to the respond route, then either to the
 * counter-offer route or back to the caller with RESULT_OK. The view model reads the intent after
 * the content is set, and results are consumed from its uiState, each one reset to Idle once
 * handled.
 */
package com.drarotor.au.app.payment.offer.ui.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.drarotor.au.app.payment.R
import com.drarotor.au.app.payment.offer.ui.view.compose.MakeAnOfferRespondOfferScreen
import com.drarotor.au.app.payment.offer.ui.viewmodel.MakeAnOfferRespondOfferViewModel
import com.drarotor.au.app.payment.offer.ui.viewmodel.OfferResponseType
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import result.CancelPaymentsResult
import theme.AppTheme

/**
 * The seller's answer to an offer made in a conversation (opened from the chat's offer ribbon):
 * the offer, then accept it or price a counter-offer and send it.
 */
class MakeAnOfferRespondOfferActivity : ComponentActivity() {
    /**
     * Assigned during composition inside setContent; the result handlers below read it.
     */
    private lateinit var navController: NavHostController
    private val viewModel by viewModel<MakeAnOfferRespondOfferViewModel>()

    private fun collectUiState() {
        lifecycleScope.launch {
            viewModel.uiState.collect {
                when (it) {
                    // The offer's breakdown is loaded, or the counter-offer was sent
                    CancelPaymentsResult.Success ->
                        if (navController.currentBackStackEntry?.destination?.route == "respondCounterOffer") {
                            setResult(RESULT_OK)
                            finish()
                        } else {
                            navController.navigate("respondOffer")
                        }
                    is CancelPaymentsResult.Response -> when (it.type) {
                        // Choosing to counter opens the counter-offer form; any other response
                        // type ends the activity with RESULT_OK.
                        OfferResponseType.COUNTER_OFFER -> navController.navigate("respondCounterOffer")
                        else -> {
                            setResult(RESULT_OK)
                            finish()
                        }
                    }
                    is CancelPaymentsResult.Error -> showToast(it.message)
                    else -> return@collect
                }
                // Back to Idle so one result is handled once.
                viewModel.setUiState(CancelPaymentsResult.Idle)
            }
        }
    }

    private fun onResponseClick() {
        // The amount is shown once the offer is unlocked; the answer needs a valid listing.
        if (!viewModel.isBusinessSeller.value) {
            // The first tap only enables business seller and returns; the breakdown is reloaded on
            // a later tap.
            viewModel.enableBusinessSeller()
            return
        }
        lifecycleScope.launch {
            // An invalid ad stops here without any message.
            if (viewModel.isAdValid()) viewModel.reloadAmountBreakdown()
        }
    }

    private fun onLearnMoreClick(url: String) {
        // Opens the link in whichever app handles ACTION_VIEW.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun onDisclosureCollapsedChange() {
        // Tracked as a toggle on every change, without recording whether the disclosure opened or
        // closed.
        viewModel.analyticsHelper.toggleWidget(viewModel.ad?.id, "SellerMakeAnOffer", "HowOffersWork")
    }

    private fun showToast(msg: String?) {
        Toast.makeText(this, msg ?: getString(R.string.error_unexpected), Toast.LENGTH_LONG).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the content draw behind the system bars, leaving insets to the composables.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            navController = rememberNavController()
            AppTheme {
                MakeAnOfferRespondOfferScreen(
                    viewModel = viewModel,
                    onTopBarBackClick = ::finish,
                    onResponseClick = ::onResponseClick,
                    onLearnMoreClick = ::onLearnMoreClick,
                    onDisclosureCollapsedChange = ::onDisclosureCollapsedChange,
                    navController = navController
                )
            }
        }
        viewModel.initFromIntent(intent)
        // Collection starts after the intent has been read and is tied to the activity's lifecycle
        // scope.
        collectUiState()
    }
}
