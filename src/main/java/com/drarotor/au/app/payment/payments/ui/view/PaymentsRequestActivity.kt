/*
 * Runs the payment request flow: a Compose screen backed by PaymentsRequestViewModel, with page
 * changes decided here by collecting the view model's state. onCreate composes the screen, passes
 * the launch intent to the view model, then starts collecting. On each Success the current route
 * picks the next step: the amount page moves to review, and review either hands off to
 * PaymentsKycActivity or shows the success page. Errors show a toast and reset the state.
 */
package com.drarotor.au.app.payment.payments.ui.view

import android.app.Activity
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
import com.drarotor.au.app.payment.payments.navigateSafely
import com.drarotor.au.app.payment.payments.ui.view.compose.PaymentsRequestScreen
import com.drarotor.au.app.payment.payments.ui.viewmodel.PaymentsRequestViewModel
import kotlinx.coroutines.launch
import result.CancelPaymentsResult
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.AppTheme

class PaymentsRequestActivity : ComponentActivity() {
   private val viewModel by viewModel<PaymentsRequestViewModel>()
   /**
    * Assigned only during the first composition, so reading it earlier would throw.
    */
   private lateinit var navController: NavHostController

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)

      // Lets content draw behind the system bars instead of the window fitting inside them.
      WindowCompat.setDecorFitsSystemWindows(window, false)
      setContent {
         navController = rememberNavController()
         AppTheme {
            // The top bar's back finishes the activity outright, while the other back goes through
            // the back dispatcher so registered callbacks get it first.
            PaymentsRequestScreen(
               viewModel = viewModel,
               onTopBarBackClick = { finish() },
               onBackClick = { onBackPressedDispatcher.onBackPressed() },
               onLinkClick = ::onLinkClick,
               navController = navController
            )
         }
      }
      viewModel.readIntent(intent)
      collectUiState()
   }

   private fun collectUiState() {
      // Runs for the whole life of lifecycleScope, including while the activity is stopped.
      lifecycleScope.launch {
         viewModel.state.collect { result ->
            when (result) {
               CancelPaymentsResult.Success -> {
                  // A Success replayed before the first composition belongs to the restored screen.
                  if (!::navController.isInitialized) return@collect
                  // Only enterAmount and reviewAmount react; a Success on any other route, or with
                  // no current destination, does nothing.
                  navController.currentBackStackEntry?.destination?.route?.let { route ->
                     when (route) {
                        "enterAmount" -> {
                           // Review needs the breakdown; without it a generic error is shown and
                           // the page stays put.
                           if (viewModel.paymentsBreakdown != null) {
                              navController.navigateSafely(
                                 "reviewAmount"
                              )
                           } else {
                              showErrorMessage(null)
                           }
                        }

                        "reviewAmount" -> {
                           // Set before either branch, so the caller sees RESULT_OK whether KYC
                           // follows or not.
                           setResult(Activity.RESULT_OK)
                           if (viewModel.kycHeader != null) {
                              // With a KYC header, this activity is replaced by
                              // PaymentsKycActivity, which receives the header as an extra.
                              val intent =
                                 Intent(
                                    this@PaymentsRequestActivity,
                                    PaymentsKycActivity::class.java
                                 )
                              intent.putExtra(
                                 "KYC_HEADER",
                                 viewModel.kycHeader
                              )
                              startActivity(intent)
                              finish()
                           } else {
                              navController.navigateSafely(
                                 "success"
                              ) {
                                 // Popping up to and including the start leaves success as the
                                 // only entry, so back from it leaves the flow.
                                 popUpTo(navController.graph.startDestinationId) {
                                    inclusive = true
                                 }
                              }
                           }
                        }
                     }
                  }
                  // Success is kept as the state: the review page's submit is enabled only on it.
               }

               is CancelPaymentsResult.Error -> {
                  showErrorMessage(result.message)
                  // Clears the error so it does not stay the current state.
                  viewModel.resetState()
               }

               else -> {}
            }
         }
      }
   }

   private fun onLinkClick(url: String) {
      val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
      startActivity(browserIntent)
   }

   internal fun showErrorMessage(message: String?) {
      // A null message falls back to the error_unexpected string.
      val text = message ?: getString(R.string.error_unexpected)
      Toast.makeText(this, text, Toast.LENGTH_LONG).show()
   }
}
