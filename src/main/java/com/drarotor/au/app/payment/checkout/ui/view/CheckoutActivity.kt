/*
 * Runs a two-route Compose checkout flow inside GumtreeTheme. On creation the activity gives
 * CheckoutViewModel the "adId" extra and places the order, then shows the "checkout" and
 * "shippingAddress" routes. Both routes read state from CheckoutViewModel and AddressViewModel,
 * and the screen callbacks send user actions back to those view models. An error with a message
 * shows a toast and ends the activity, and a back press clears the address search state first.
 */
package com.drarotor.au.app.payment.checkout.ui.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.core.view.WindowCompat
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.google.android.libraries.places.api.model.AutocompletePrediction
import app.checkout.compose.CheckoutScreen
import com.drarotor.au.app.checkout.compose.shippingAddressScreen
import app.orders.Address
import com.drarotor.au.app.payment.checkout.model.ErrorResponse
import com.drarotor.au.app.payment.checkout.ui.viewmodel.AddressViewModel
import com.drarotor.au.app.payment.checkout.ui.viewmodel.CheckoutViewModel
import app.theme.GumtreeTheme
import compose.livedata.d
import org.koin.androidx.viewmodel.ext.android.viewModel
import v4.q1_2

class CheckoutActivity : ComponentActivity() {

    /**
     * Koin resolves both view models lazily, scoped to this activity, so the routes and callbacks
     * share the same instances.
     */
    private val checkoutViewModel: CheckoutViewModel by viewModel()
    private val addressViewModel: AddressViewModel by viewModel()

    @Composable
    private fun CheckoutNavHost(
        navController: q1_2 = rememberNavController(),
        startDestination: String = "checkout"
    ) {
        NavHost(
            navController = navController,
            startDestination = startDestination
        ) {
            composable(route = "checkout") {
                val order by checkoutViewModel.getOrder().d(null)
                val selectedAddress by checkoutViewModel.getShippingAddress().d(null)
                // Both edit callbacks pass the "shippingAddress" route string, which must match
                // the route registered below.
                CheckoutScreen(
                    orderDetails = order,
                    selectedAddress = selectedAddress,
                    onNavigationIconClicked = ::onBackPressed,
                    onEditShippingLinkClicked = { navController.N("shippingAddress") },
                    onEditAddressClicked = { navController.N("shippingAddress") },
                    openUrl = ::onTermsAndConditionsClick,
                    onCheckoutCompleted = ::onCompleteClick
                )
            }

            composable(route = "shippingAddress") {
                val address by checkoutViewModel.getShippingAddress().d(null)
                val selectedAddress by addressViewModel.getAddress().d(null)
                val predictions by addressViewModel.getPredictions().d(emptyList())
                // An address chosen in AddressViewModel wins. Only when it is null does the screen
                // fall back to the checkout's saved shipping address.
                shippingAddressScreen(
                    address = selectedAddress ?: address,
                    predictions = predictions,
                    onPredictionSelected = ::onPredictionClick,
                    onAddressChanged = ::onAddressChange,
                    onSaveAddressClicked = ::onAddressSaveClick,
                    navigationIconClicked = ::onBackPressed
                )
            }
        }
    }

    /**
     * A null error, or one with a null message, is ignored. Only a non-null message triggers the
     * toast and finish.
     */
    private fun handleError(error: ErrorResponse?) {
        error?.let {
            it.message?.let { message -> showErrorAndFinish(message) }
        }
    }

    private fun onAddressChange(address: String) {
        addressViewModel.searchPlaces(address)
    }

    /**
     * The address is written to both view models so the checkout route and the address screen hold
     * the same value.
     */
    private fun onAddressSaveClick(address: Address) {
        checkoutViewModel.setShippingAddress(address)
        addressViewModel.setAddress(address)
    }

    private fun onCompleteClick() {
        checkoutViewModel.reset()
    }

    private fun onPredictionClick(prediction: AutocompletePrediction) {
        addressViewModel.selectPrediction(prediction)
        // Clearing after selection empties the suggestion list shown on the address screen.
        addressViewModel.clearPredictions()
    }

    /**
     * Uri.parse does not validate the string, and ACTION_VIEW hands the result to whatever app
     * handles it.
     */
    private fun onTermsAndConditionsClick(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    private fun showErrorAndFinish(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        finish()
    }

    @Deprecated("")
    override fun onBackPressed() {
        // Clearing here means the next visit to the address screen falls back to the checkout's
        // saved address instead of an earlier selection.
        addressViewModel.clearAddress()
        addressViewModel.clearPredictions()
        @Suppress("DEPRECATION")
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is drawn edge to edge behind the system bars, so the composables must handle
        // insets themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            GumtreeTheme {
                CheckoutNavHost()
            }
        }
        // The ad id is set before placeOrder, which runs on every onCreate, including recreation.
        // A missing extra passes null.
        checkoutViewModel.setPendingAdId(intent.getStringExtra("adId"))
        checkoutViewModel.placeOrder()
        // With the activity as owner, errors are delivered only while it is at least started, and
        // observation ends on destroy.
        checkoutViewModel.getError().observe(this, ::handleError)
    }
}
