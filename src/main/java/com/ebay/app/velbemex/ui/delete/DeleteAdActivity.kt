/*
 * Runs the screen that deletes a listing, or marks it sold or closed, using the extras that
 * createIntent packs. onCreate copies the sold flag, ad id and AdDetails into the view model and
 * finishes early if either of the last two is missing. It then picks the analytics event set and
 * shows either the reasons screen or a plain confirm screen. A click goes to onDeleteAdClick,
 * which hands the view model the AdSavingActions chosen by resolveDelegate. Results come back
 * through viewModel.result to handleDeleteAdResult, which tracks the outcome and either reports
 * the failure or finishes with RESULT_OK.
 */
package com.ebay.app.velbemex.ui.delete

import app.ads.actions.AdSavingActions
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ebay.app.velbemex.viewmodels.delete.AdOperationResult
import com.ebay.app.velbemex.viewmodels.delete.DeleteAdReason
import com.ebay.app.velbemex.viewmodels.delete.DeleteAdViewModel
import com.velderex.ads.AdDetails
import com.velderex.meteor.organisms.result.ResultActivity
import com.velderex.uicomponents.views.NetworkFailureDialog
import app.ads.ui.AdEvents
import app.ads.ui.DeleteAdEvents
import app.ads.ui.MarkAsSoldEvents
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import app.ads.launch.AdLauncher
import app.ads2.isServiceCategory
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import app.remoteconfig.RemoteConfigFetcher
import theme.AppTheme

class DeleteAdActivity : AppCompatActivity() {
    private val viewModel: DeleteAdViewModel by inject()
    private val dialogManager: AdLauncher by inject()
    private val legacyDelegate: AdSavingActions by inject()
    /**
     * Qualified injections that pick the sold and delete variants of AdSavingActions, while the
     * unqualified one above is the legacy variant.
     */
    private val markAsSoldDelegate: AdSavingActions by inject(named("MARK_AD_AS_SOLD"))
    private val deleteDelegate: AdSavingActions by inject(named("DELETE_AD"))

    /**
     * Event set for tracking; onCreate replaces it based on isSold(), so attempt, cancel, success
     * and fail events all come from the same flow type.
     */
    private var uiState: AdEvents = DeleteAdEvents

    /**
     * One instance serves both the system back dispatcher and the on-screen back buttons, so every
     * exit that way runs the same cancel tracking.
     */
    private val backCallback = BackPressedCallback()

    /**
     * The remote flag is checked first, so with the flag off the legacy delegate is used even for
     * a sold ad; with the flag on and isSold() true, markAsSoldDelegate is returned.
     */
    private fun resolveDelegate(): AdSavingActions =
        when {
            !isNewRatingEnabled() -> legacyDelegate
            viewModel.isSold() -> markAsSoldDelegate
            else -> deleteDelegate
        }

    /**
     * soldInGumtree is the success flag from finishWithResult; for example, a sold service ad
     * whose reasonId is "SUCCESS" gets the "Congratulations" pair, and a sold ad with any other
     * reasonId gets "Thank you".
     */
    private fun buildDeleteMessage(soldInGumtree: Boolean): Pair<String, String> =
        when {
            !viewModel.isSold() -> Pair(
                "Listing deleted",
                "Your listing has been deleted from your Tradeboard profile.",
            )

            soldInGumtree ->
                if (viewModel.adDetails.isServiceCategory) {
                    Pair(
                        "Congratulations",
                        "We’re happy your listing has been closed on Tradeboard.",
                    )
                } else {
                    Pair(
                        "Awesome, you sold it",
                        "Sold items will appear on your public profile.",
                    )
                }

            else -> Pair(
                "Thank you",
                "We appreciate your feedback and are always working to improve your selling experience.",
            )
        }

    /**
     * Each branch returns either the success or the fail event of uiState, and that event is
     * tracked once at the end together with the result's adStatus.
     */
    private fun handleDeleteAdResult(deleteAdResult: AdOperationResult) {
        val event =
            when (deleteAdResult) {
                is AdOperationResult.Success -> {
                    // finish() does not stop this method, so the success event below is still
                    // tracked after the activity has started finishing.
                    finishWithResult(deleteAdResult, successIdsFromBe = setOf("SUCCESS", "SUCCESS_SHIPPED"))
                    uiState.successEvent
                }
                is AdOperationResult.NetworkError -> {
                    // The network branch only shows a dialog; the activity stays open so the user
                    // can try again.
                    NetworkFailureDialog.showDialog(this) {
                    }
                    uiState.failEvent
                }
                is AdOperationResult.ServiceError -> {
                    // Wording follows the same sold and service split as buildDeleteMessage.
                    val action =
                        when {
                            !viewModel.isSold() -> "Delete ad"
                            viewModel.adDetails.isServiceCategory -> "Mark as Closed"
                            else -> "Mark as Sold"
                        }
                    Toast.makeText(this, "Failed to $action", Toast.LENGTH_LONG).show()
                    uiState.failEvent
                }
                is AdOperationResult.TokenExpireError -> {
                    // An expired token hands off to launchSellFlow instead of showing an error
                    // message.
                    dialogManager.launchSellFlow(this)
                    uiState.failEvent
                }
            }

        viewModel.trackEvent(event, deleteAdResult.adOperationStatus.adStatus)
    }

    /**
     * Runs the delete operation through the delegate from [resolveDelegate] and tracks the attempt.
     *
     * @param deleteAdReason Selected reason for deletion.
     * @param shouldNotifyBuyers Whether to notify interested buyers.
     */
    private fun onDeleteAdClick(
        deleteAdReason: DeleteAdReason,
        shouldNotifyBuyers: Boolean,
    ) {
        viewModel.deleteAd(
            reason = deleteAdReason,
            notifyBuyers = shouldNotifyBuyers,
            myAdsFunction = resolveDelegate(),
        )
        // The attempt is tracked with a null status right after the request is sent, before any
        // result has arrived.
        viewModel.trackEvent(uiState.attemptEvent, null)
    }

    private fun finishWithResult(
        deleteAdResult: AdOperationResult,
        successIdsFromBe: Set<String>,
    ) {
        // RESULT_OK is set before finish() so that the caller receives it.
        setResult(Activity.RESULT_OK)
        finish()

        // hasPotentialBuyers is passed to shouldNotifyBuyers as actionId, together with whether
        // reasonId is in the success set.
        val actionId = deleteAdResult.adOperationStatus.hasPotentialBuyers
        val success = successIdsFromBe.contains(deleteAdResult.adOperationStatus.reasonId)

        // When buyers are to be notified, the same delegate that did the deletion continues
        // through saveAd, and no result screen is shown.
        if (viewModel.shouldNotifyBuyers(success, actionId)) {
            resolveDelegate().saveAd(this, viewModel.getAdId(), viewModel.adDetails)
        } else {
            val (title, message) = buildDeleteMessage(success)
            ResultActivity.start(
                this,
                title = title,
                description = message,
                buttonText = "Create New Listing",
                iconDescription = "Item sold illustration",
            )
        }
    }

    /**
     * Reads the "bNewRating" override, passing false as the last argument; resolveDelegate depends
     * on this value.
     */
    private fun isNewRatingEnabled(): Boolean =
        RemoteConfigFetcher
            .getInstance()
            .overrides
            .getBooleanValue(this, "bNewRating", false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /** Whether this flow closes a service listing or marks a product as sold instead of deleting it. */
        viewModel.setSold(intent.getBooleanExtra(MARK_AS_SOLD_OR_CLOSED, false))

        // The value stored under USER_ID becomes the ad id. If it is missing, returning from
        // onCreate skips the content setup, the collectors and the back callback.
        viewModel.setAdId(
            intent.getStringExtra(USER_ID) ?: run {
                Toast.makeText(this, "User ID is missing", Toast.LENGTH_LONG).show()
                finish()
                return
            }
        )

        // API 33 and newer use the typed getParcelableExtra overload; older versions use the
        // untyped one. A missing value finishes the activity the same way as a missing id.
        viewModel.adDetails = (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(ADDETAILS, AdDetails::class.java)
            } else {
                intent.getParcelableExtra<AdDetails>(ADDETAILS)
            } ?: run {
                Toast.makeText(this, "Ad details are missing", Toast.LENGTH_LONG).show()
                finish()
                return
            }
        )

        viewModel.setAdTitle(viewModel.adDetails.id)
        // Replaces the default DeleteAdEvents once the sold flag is known.
        uiState = if (viewModel.isSold()) MarkAsSoldEvents else DeleteAdEvents

        // Lays content out edge to edge behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            AppTheme(darkTheme = false) {
                Box(
                    modifier =
                        Modifier.semantics { isTraversalGroup = true },
                    contentAlignment = Alignment.Center,
                ) {
                    // The reasons screen is shown only when ad details are present; otherwise a
                    // plain confirmation screen without reasons is used.
                    if (viewModel.hasAdDetails()) {
                        val uiState by viewModel.uiState.collectAsState()
                        // Nothing is drawn in this branch until the view model publishes a
                        // non-null state.
                        uiState?.let { validUiState ->
                            val isLoading = viewModel.isDeleting()
                            DeleteAdWithReasonsScreen(
                                deleteAdInfo = validUiState,
                                onMajorButtonClick = { deleteAdReason, shouldNotifyBuyers ->
                                    onDeleteAdClick(deleteAdReason, shouldNotifyBuyers)
                                },
                                onBackClick = {
                                    backCallback.handleOnBackPressed()
                                },
                            )
                        }
                    } else {
                        val isDeleting = viewModel.isDeleting()

                        // The plain screen sends an empty reason and never notifies buyers.
                        DeleteAdScreen(
                            isLoading = isDeleting,
                            onBackClick = {
                                backCallback.handleOnBackPressed()
                            },
                            onMajorButtonClick = {
                                onDeleteAdClick(DeleteAdReason("", ""), false)
                            },
                        )
                    }
                }
            }
        }
        onBackPressedDispatcher.addCallback(
            this@DeleteAdActivity,
            backCallback,
        )

        // Starts loading the reasons that fill viewModel.uiState for the reasons screen.
        viewModel.loadDeleteAdReasons()
        lifecycleScope.launch {
            // Collection stops below STARTED and restarts when the screen starts again;
            // filterNotNull skips the empty initial value.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.result.filterNotNull().collect(::handleDeleteAdResult)
            }
        }
        viewModel.errorMessage.observe(this) {
            if (it != null) {
                Toast.makeText(this@DeleteAdActivity, it, Toast.LENGTH_LONG).show()

                // Cleared before finishing so the observer does not act on the same message again.
                viewModel.clearErrorMessage()
                finish()
            }
        }
    }

    /**
     * Created enabled, so it takes over system back handling as soon as it is registered.
     */
    private inner class BackPressedCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            setResult(Activity.RESULT_CANCELED)
            viewModel.trackEvent(uiState.cancelEvent, null)
            finish()
        }
    }

    companion object {
        const val USER_ID = "userId"
        const val ADDETAILS = "adDetails"
        const val MARK_AS_SOLD_OR_CLOSED = "markAsSoldOrClosed"

        /**
         * The extra keys must match the constants that onCreate reads; markAsSoldOrClosed selects
         * the sold or closed flow and its event set.
         */
        fun createIntent(
            context: Context,
            userId: String,
            adDetails: AdDetails,
            markAsSoldOrClosed: Boolean,
        ) = Intent(context, DeleteAdActivity::class.java).apply {
            putExtra(USER_ID, userId)
            putExtra(ADDETAILS, adDetails)
            putExtra(MARK_AS_SOLD_OR_CLOSED, markAsSoldOrClosed)
        }
    }
}
