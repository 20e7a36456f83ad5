/*
 * Hosts the screen for one ad belonging to one user. onCreate reads the user and ad ids from the
 * launch intent, builds the view model through Koin with those ids, starts loading, and hands
 * drawing to VelbeMexContent. User actions come back through handleAdAction, which records a
 * tracking event and then calls the view model, opens another screen through an injected
 * navigator, or starts the delete screen for a result. viewModel must be assigned in onCreate
 * before any other method runs, and awaitingPromoteResult carries state from the promote action to
 * the next onResume.
 */
package com.ebay.app.velbemex.ui

import app.ads.ui.DeleteAdEvents
import app.ads.ui.MarkAsSoldEvents
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import com.ebay.app.velbemex.ui.bottompannel.AdAction
import com.ebay.app.velbemex.ui.delete.DeleteAdActivity
import com.ebay.app.velbemex.viewmodels.AdData
import com.ebay.app.velbemex.viewmodels.VelbeMexViewModel
import com.ebay.app.velbemex.viewmodels.toAdDetails
import app.helpers.ThemeHelper
import app.helpers.lockPortrait
import app.ads.launch.AdLauncher
import logging.Logger
import app.ads.actions.AdDetailsNavigator
import app.ads.actions.CheckoutNavigator
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import setup.setUpActivity
import theme.AppTheme

class VelbeMexActivity : AppCompatActivity() {

    /**
     * Assigned only in onCreate, after both ids are found. If either id is missing, onCreate
     * returns before this is set, so reading it then throws.
     */
    internal lateinit var viewModel: VelbeMexViewModel
        private set

    internal val actionHandler: AdLauncher by inject()
    internal val buyerVipRouter: AdDetailsNavigator by inject()
    internal val adNavigator: CheckoutNavigator by inject()

    /**
     * Set when the bundle page opens and cleared in onResume after a reload, so each trip through
     * the promote flow reloads the ad once.
     */
    private var awaitingPromoteResult = false

    // Closes the seller VIP once the delete / mark-as-sold screen reports success
    private val deleteResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        if (activityResult.resultCode == Activity.RESULT_OK) finish()
    }

    companion object {
        private const val USER_ID_KEY = "user_id_key"
        private const val AD_ID_KEY = "ad_id_key"

        /**
         * Stores both ids as string extras under the keys onCreate reads back. Both are required
         * there.
         */
        fun createIntent(context: Context, userId: String, adId: String): Intent {
            return Intent(context, VelbeMexActivity::class.java).apply {
                putExtra(USER_ID_KEY, userId)
                putExtra(AD_ID_KEY, adId)
            }
        }

        fun start(context: Context, userId: String, adId: String) {
            context.startActivity(createIntent(context, userId, adId))
        }
    }

    fun back() {
        viewModel.trackEvent("ClickButton", "Back")
        finish()
    }

    /**
     * Gives null until the view model publishes ad data.
     */
    fun getUiState(): AdData? = viewModel.adState.value

    fun handleAdAction(
        adAction: AdAction
    ) {
        // With no ad loaded, every action is dropped without tracking, including the gallery
        // swipes.
        val adDetails = getUiState()?.toAdDetails() ?: return
        when (adAction) {
            AdAction.Edit -> {
                viewModel.trackEvent("ClickButton", "Edit")
                adNavigator.openCheckout(this, adDetails)
            }

            AdAction.Share -> {
                actionHandler.zalteRo(this, adDetails)
                viewModel.trackEvent("ZalteRoBegin")
            }

            AdAction.Repost -> {
                adNavigator.openPaymentOptions(this, adDetails)
                viewModel.trackEvent(
                    "ClickButton",
                    "RepostAdExpired"
                )
            }

            AdAction.RepostAboutExpire -> {
                adNavigator.openPaymentOptions(this, adDetails)
                viewModel.trackEvent(
                    "ClickButton",
                    "RepostAdAboutToExpire"
                )
            }

            AdAction.Pause -> {
                viewModel.pauseAd()
                viewModel.trackEvent("ClickButton", "Pause")
            }

            AdAction.Unpause -> {
                viewModel.unpauseAd()
                viewModel.trackEvent("ClickButton", "Unpause")
            }

            // Both actions open the same bundle page. The flag makes the next onResume refetch the
            // ad.
            AdAction.PayToActivate,
            AdAction.Upgrade -> {
                viewModel.trackEvent("ClickButton", "Promote")
                adNavigator.startBundlePage(this, adDetails)
                awaitingPromoteResult = true
            }

            AdAction.OpenGallery -> {
                viewModel.trackEvent("OpenGallery")
            }

            AdAction.MoveNextGalleryImage -> {
                viewModel.trackEvent("SwipeImage", "NextImage")
            }

            AdAction.MovePreviousGalleryImage -> {
                viewModel.trackEvent(
                    "SwipeImage",
                    "PreviousImage"
                )
            }

            AdAction.OpenBuyerVip -> {
                // Uses the view model's adId rather than the loaded details.
                buyerVipRouter.openAdDetails(this, viewModel.adId, false)
                viewModel.trackEvent("ClickLink", "ViewListing")
            }

            AdAction.Delete,
            AdAction.MarkAsSold -> {
                // Mark-as-sold reuses the delete screen, and this flag tells them apart. For
                // example, MarkAsSold gives true and tracks the mark-as-sold begin event. Delete
                // gives false and tracks the delete event. An OK result from either finishes this
                // activity through deleteResultLauncher.
                val oneStepPayment = adAction == AdAction.MarkAsSold
                val intent = DeleteAdActivity.createIntent(
                    this, viewModel.userId, adDetails, oneStepPayment
                )
                deleteResultLauncher.launch(intent)

                if (oneStepPayment) {
                    viewModel.trackEvent(MarkAsSoldEvents.beginEvent)
                } else {
                    viewModel.trackEvent(DeleteAdEvents.beginEvent)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setup and the orientation lock run before the extras are checked, so they also apply
        // when the activity then finishes.
        setUpActivity(this)

        lockPortrait()

        // failMissingParameter returns Unit, so this return leaves onCreate right after it logs
        // and calls finish. setContent is never reached.
        val id = intent.getStringExtra(USER_ID_KEY)
            ?: return failMissingParameter(USER_ID_KEY)

        val adId = intent.getStringExtra(AD_ID_KEY)
            ?: return failMissingParameter(AD_ID_KEY)

        // Koin receives the parameters in the order userId, adId.
        viewModel = getKoin().get<VelbeMexViewModel> { getParameters(id, adId) }
        viewModel.loadAdData()

        // Must come after the view model is assigned, because a notification click is tracked
        // through it.
        dismissNotification(adId, intent)

        setContent {
            AppTheme(darkTheme = ThemeHelper.enableDarkModeInDebug()) {
                VelbeMexContent(activity = this).Content()
            }
        }
    }

    private fun failMissingParameter(name: String) {
        Logger.error(null, "Missing required $name")
        finish()
    }

    private fun getParameters(userId: String, adId: String): ParametersHolder =
        parametersOf(userId, adId)

    private fun dismissNotification(adId: String, intent: Intent) {
        // -1 means the activity was not opened from a notification. For example, an extra of 7
        // tracks the click and cancels notification 7.
        val notificationId = intent.getIntExtra("android.intent.extra.NOTIFICATION_ID", -1)
        if (notificationId != -1) {
            viewModel.trackNotificationClick(adId)
            NotificationManagerCompat.from(this).cancel(notificationId)
        }
    }

    /**
     * Runs on every resume, including the first one after onCreate, so each return from another
     * screen records another ad view.
     */
    override fun onResume() {
        viewModel.trackAdView()
        super.onResume()

        // Reload the ad after returning from the promote flow.
        if (awaitingPromoteResult) {
            // The flag is false on the first resume, so this does not repeat the load already
            // started in onCreate.
            viewModel.loadAdData()
            awaitingPromoteResult = false
        }
    }
}
