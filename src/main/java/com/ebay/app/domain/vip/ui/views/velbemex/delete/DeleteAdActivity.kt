/*
 * Runs the delete-ad flow. onCreate copies the launch extras built by createIntent into
 * DeleteAdViewModel, shows either a reason screen or a plain confirm screen, and starts loading
 * reasons. A delete click calls the view model's deleteAd, and its deleteStatus LiveData reports
 * the outcome to handleDeleteAdResult. On success that marks the ad deleted in AdService and opens
 * a result or potential-buyers screen; on failure it shows an error dialog or toast, or opens
 * login. Back presses and each outcome are logged through AnalyticsTracker.
 */
package com.ebay.app.domain.vip.ui.views.velbemex.delete

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.core.view.WindowCompat
import com.ebay.app.domain.vip.R
import com.ebay.app.domain.vip.api.model.delete.DeleteAdReason
import com.ebay.app.domain.vip.ui.viewmodels.AdOperationResult
import com.ebay.app.domain.vip.ui.viewmodels.velbemex.DeleteAdViewModel
import com.ebay.app.domain.vip.ui.views.velbemex.utilities.PotentialBuyersNavigator
import com.velderex.ads.AdDetails
import com.velderex.analytics.AnalyticsTracker
import com.velderex.config.R as ConfigR
import com.velderex.uicomponents.compose.confirm.ResultActivity
import com.velderex.uicomponents.views.NetworkErrorDialog
import events.AnalyticsEvents
import navigation.AdNavigator
import org.koin.android.ext.android.inject
import services.AdService
import state.collectState
import theme.AppTheme

class DeleteAdActivity : AppCompatActivity() {
    private val adService: AdService by inject()

    val viewModel: DeleteAdViewModel by inject()
    private val adNavigator: AdNavigator by inject()
    private val analytics = AnalyticsTracker()
    private val deleteAdEvents = AnalyticsEvents.DeleteAd

    /**
     * Registered with the dispatcher in onCreate and also passed to both screens, so system back
     * and on-screen back both cancel with RESULT_CANCELED and log CANCEL.
     */
    private val backCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                setResult(Activity.RESULT_CANCELED)
                logEvent(deleteAdEvents.CANCEL)
                finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be set before setContent, because the composition branches on isConfirmed; a
        // missing extra selects the confirm-only screen.
        viewModel.isConfirmed = intent.getBooleanExtra("showReasonAndRating", false)

        // Lets the compose content draw edge to edge behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            AppTheme {
                if (viewModel.isConfirmed) {
                    // Starts as an empty list until viewModel.reasons emits.
                    val reasons by collectState(viewModel.reasons, emptyList())
                    DeleteAdReasonScreen(
                        reasons,
                        readStringExtra("TITLE", R.string.delete_ad_title),
                        readStringExtra("BUTTON_TEXT", ConfigR.string.Delete),
                        viewModel.isDeleting,
                        ::onDeleteAdClick,
                        backCallback::handleOnBackPressed,
                    )
                } else {
                    // Without the reason screen the ad is deleted with an empty reason
                    DeleteAdConfirmScreen(
                        viewModel.isDeleting,
                        backCallback::handleOnBackPressed,
                        { onDeleteAdClick(DeleteAdReason(null, null), false) },
                    )
                }
            }
        }

        onBackPressedDispatcher.addCallback(this, backCallback)

        viewModel.userId = readStringExtra("userId")
        // The typed getParcelableExtra overload exists only from API 33 (TIRAMISU), so older
        // versions use the untyped call. A missing extra becomes AdDetails(""), so adDetails is
        // never null.
        viewModel.adDetails =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("adDetails", AdDetails::class.java)
            } else {
                intent.getParcelableExtra("adDetails")
            }
                ?: AdDetails("")
        viewModel.sellerId = viewModel.adDetails.sellerId
        viewModel.loadDeleteAdReasons()
        // Observing with this activity as lifecycle owner delivers results only while it is
        // started and removes the observer when it is destroyed.
        viewModel
            .deleteStatus
            .observe(this) { handleDeleteAdResult(it) }

        logEvent("DeleteAdBegin")
    }

    /**
     * Returns the extra if present, else the resource text when defaultValueResId is positive,
     * else "". For example, a missing TITLE gives delete_ad_title's text, and a missing userId
     * gives "".
     */
    private fun readStringExtra(
        key: String,
        @StringRes defaultValueResId: Int = 0,
    ) = intent.getStringExtra(key) ?: (defaultValueResId.takeIf { it > 0 }?.let(::getString) ?: "")

    /**
     * Only DeletedState marks the ad deleted and finishes the activity. The failure branches leave
     * the activity open, and each logs DeleteAdFail with the response status.
     */
    private fun handleDeleteAdResult(deleteAdResult: AdOperationResult) {
        when (deleteAdResult) {
            is AdOperationResult.DeletedState -> {
                adService.markDeleted(deleteAdResult.response.adId)
                handleDeleteAdSuccess(deleteAdResult).also {
                    logEvent("DeleteAdSuccess", deleteAdResult.response.status)
                }
            }

            is AdOperationResult.NetworkFailureState ->
                NetworkErrorDialog.show(this, onClick = {})
                    .also { logEvent("DeleteAdFail", deleteAdResult.response.status) }

            is AdOperationResult.GenericFailureState ->
                Toast
                    .makeText(
                        this,
                        "Fail to delete ad",
                        Toast.LENGTH_LONG,
                    ).show()
                    .also { logEvent("DeleteAdFail", deleteAdResult.response.status) }

            is AdOperationResult.UnauthorizedState ->
                adNavigator
                    .openLogin(this, false)
                    .also { logEvent("DeleteAdFail", deleteAdResult.response.status) }
        }
    }

    /**
     * SUCCESS and SUCCESS_SHIPPED lead to the sold flow, a null status to a deletion message, and
     * any other status to a thank-you message. In each case the next screen is started before
     * RESULT_OK is set and the activity finishes.
     */
    private fun handleDeleteAdSuccess(deleteAdResult: AdOperationResult.DeletedState) {
        when {
            deleteAdResult.response.status == "SUCCESS" || deleteAdResult.response.status == "SUCCESS_SHIPPED" ->
                showSoldResult(deleteAdResult.response.hasPotentialBuyers)

            deleteAdResult.response.status == null ->
                ResultActivity.start(
                    this,
                    "Listing deleted",
                    "Your listing has been deleted from your Marketly profile.",
                )

            else ->
                ResultActivity.start(
                    this,
                    "Thank you",
                    "We appreciate your feedback and are always working to improve your " +
                        "selling experience.",
                )
        }
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Shared by both screens. The confirm-only screen passes DeleteAdReason(null, null) and
     * shouldNotify false.
     */
    private fun onDeleteAdClick(
        reason: DeleteAdReason,
        shouldNotify: Boolean,
    ) {
        viewModel.deleteAd(reason, shouldNotify, adNavigator)
        logEvent("DeleteAdAttempt")
    }

    private fun showSoldResult(hasPotentialBuyers: Boolean) {
        // Potential buyers open only when isConfirmed is true and both values are non-null. If
        // hasPotentialBuyers is true but the confirm-only screen was used, the pair is (null,
        // null) and the congratulations screen appears instead.
        val (adDetails, adId) =
            if (viewModel.isConfirmed) {
                Pair(viewModel.adDetails, viewModel.adId)
            } else {
                Pair(null, null)
            }
        if (hasPotentialBuyers && adDetails != null && adId != null) {
            PotentialBuyersNavigator.open(this, adId, adDetails)
        } else {
            ResultActivity.start(
                this,
                "Congratulations",
                "We're happy your item has been sold on Marketly.",
            )
        }
    }

    private fun logEvent(
        eventName: String,
        status: String? = null,
    ) {
        // The status becomes the event label; it is null for events without a server status.
        analytics
            .label(status)
            .sendEvent(eventName)
    }

    companion object {
        /**
         * Writes the extra keys that onCreate reads. title and buttonText default to "Delete Ad",
         * so onCreate's resource defaults apply only to intents built without these extras.
         */
        fun createIntent(
            context: Context,
            userId: String,
            title: String = "Delete Ad",
            buttonText: String = "Delete Ad",
            showReasonAndRating: Boolean,
            adDetails: AdDetails,
        ): Intent {
            val intent = Intent(context, DeleteAdActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("adDetails", adDetails)
            intent.putExtra("TITLE", title)
            intent.putExtra("BUTTON_TEXT", buttonText)
            intent.putExtra("showReasonAndRating", showReasonAndRating)
            return intent
        }
    }
}
