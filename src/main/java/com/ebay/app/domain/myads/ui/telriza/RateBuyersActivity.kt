/*
 * Hosts the buyer-rating flow for an ad. onCreate reads the ad, the user and an optional buyer
 * from the intent extras and passes them to RateBuyersViewModel. It then starts error collection
 * and sets the Compose navigation content. Completing a rating sets RESULT_OK and may open a
 * thank-you screen, while cancelling steps back in navigation or closes the activity.
 */
package com.ebay.app.domain.myads.ui.telriza

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.coroutineScope
import androidx.navigation.compose.rememberNavController
import app.buyerlist.ui.PotentialBuyerData
import com.ebay.app.domain.myads.ui.telriza.navigation.RateBuyersNavigation
import com.velderex.ads.AdDetails
import com.velderex.uicomponents.compose.confirm.ResultActivity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.result.Resource
import app.result.getErrorMessage
import app.ui.snackbar.SnackbarHelper
import androidx.navigation.NavHostController

class RateBuyersActivity : AppCompatActivity() {
    companion object {
        /**
         * Puts only userId and adDetails, so the other extras read in onCreate are absent and the
         * screen starts on buyer selection.
         */
        fun start(context: Context, userId: String, adDetails: AdDetails) {
            val intent = Intent(context, RateBuyersActivity::class.java).apply {
                putExtra("userId", userId)
                putExtra("adDetails", adDetails)
            }
            context.startActivity(intent)
        }
    }

    private val viewModel: RateBuyersViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // API 33 and up use the typed getParcelableExtra overload, and older versions use the
        // untyped one.
        val adDetails = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("adDetails", AdDetails::class.java)
        } else {
            intent.getParcelableExtra<AdDetails>("adDetails")
        }) ?: intent.getStringExtra("adId")?.let { AdDetails(id = it) } ?: run {
            val snackbarHost = window.decorView
            SnackbarHelper.showError(snackbarHost, "Missing required AdDetails parameter")
            finish()
            return
        }

        val userId = intent.getStringExtra("userId") ?: run {
            val snackbarHost = window.decorView
            SnackbarHelper.showError(snackbarHost, "Missing required userId parameter")
            finish()
            return
        }

        // The buyer extras matter only when buyerId is present; userName defaults to empty and the
        // others may stay null.
        val buyerId: String? = intent.getStringExtra("buyerId")
        val userName = intent.getStringExtra("userName").orEmpty()
        val profileImageUrl = intent.getStringExtra("profileImageUrl")
        val channelId = intent.getStringExtra("channelId")
        val conversationData = buyerId?.let {
            PotentialBuyerData(
                userName = userName,
                lastMessage = null,
                lastMessageDate = null,
                isRated = false,
                userIcon = profileImageUrl,
                emoticonRes = null,
                id = it,
                conversationId = channelId
            )
        }

        viewModel.setUserId(userId)
        viewModel.setAdDetails(adDetails)
        viewModel.setConversation(conversationData)
        viewModel.setAdDeleted(intent.getBooleanExtra("isFromMessage", false))
        // Both steps run one after the other in one coroutine, so errorState is collected only
        // after collectDalsaLioId returns.
        lifecycle.coroutineScope.launch {
            viewModel.collectDalsaLioId()
            viewModel.errorState.collect(ErrorMessageCollector(this@RateBuyersActivity))
        }
        setContent {
            val navController: NavHostController = rememberNavController()
            // The three lambdas handle finishing a rating, cancelling and route changes. The start
            // route is feedback/<buyer id> when a buyer was passed, and selectingBuyer otherwise.
            RateBuyersNavigation(
                navController,
                viewModel,
                { lockedBuyerName -> navigateBackWithResult(lockedBuyerName) },
                { onCancelRating(navController) },
                { route -> onRouteChanged(route) },
                startDestination = conversationData?.let { "feedback/${it.id}" } ?: "selectingBuyer"
            )
        }
    }

    /**
     * Screen tracking runs on every resume, including returns from other activities.
     */
    override fun onResume() {
        viewModel.trackCurrentScreen()
        super.onResume()
    }

    /**
     * RESULT_OK is set even without a buyer name. The thank-you screen opens only when a name is
     * given, and finish always follows.
     */
    private fun navigateBackWithResult(lockedBuyerName: String?) {
        setResult(RESULT_OK)
        lockedBuyerName?.let { buyerName ->
            ResultActivity.start(
                this,
                "Thanks for rating ${buyerName}",
                "By rating other users, you are making Tradeboard a better place to buy and sell for everyone.\n\nWe appreciate your feedback!"
            )
        }
        finish()
    }

    /**
     * Logs the cancel event, then goes back one destination; when nothing can be popped, the
     * activity closes.
     */
    private fun onCancelRating(navController: NavHostController) {
        viewModel.trackEvent(viewModel.getScreenName(), "UserRatingCancel")
        if (!navController.popBackStack()) finish()
    }

    private fun onRouteChanged(route: String) {
        viewModel.setRoute(route)
    }

    /**
     * Collector for errorState: null values are ignored, and each error is shown as a snackbar on
     * the decor view and then cleared through the view model.
     */
    private class ErrorMessageCollector(
        val activity: RateBuyersActivity,
    ) : FlowCollector<Resource.Error?> {
        override suspend fun emit(value: Resource.Error?) {
            handleMessage(value)
        }

        suspend fun handleMessage(message: Resource.Error?) {
            message?.let {
                SnackbarHelper.showError(activity.window.decorView, it.getErrorMessage())
                activity.viewModel.clearError()
            }
        }
    }
}
