/*
 * Hosts a Compose screen for one ad, identified by a user id and an ad id passed as intent extras,
 * and turns the view model's navigation events into platform actions. onCreate checks both extras,
 * asks the view model to load the ad only if it has not loaded it already, cancels the
 * notification the screen came from, sets the Compose content and then starts collecting events.
 * Events are handled only while the activity is STARTED. Each event goes to tracking calls, to
 * injected launchers, to a result launcher for the delete and mark-as-sold/closed flows, or to
 * map, share and browser intents. A RESULT_OK from the delete flow closes this screen.
 */
package com.ebay.app.velbemex.ui

import velbemex.actions.VelbeMexAction
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.core.app.NotificationManagerCompat
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.compose.rememberNavController
import calls.CallLauncher
import app.ads.actions.CheckoutNavigator
import com.ebay.app.velbemex.R
import com.ebay.app.velbemex.ui.delete.DeleteAdActivity
import com.ebay.app.velbemex.ui.v2.VelbeMexNavigation
import com.ebay.app.velbemex.viewmodels.VelbeMexViewModelV2
import com.velderex.ads.AdDetails
import androidx.activity.enableEdgeToEdge
import app.ads.ui.DeleteAdEvents
import app.ads.ui.MarkAsSoldEvents
import app.helpers.ThemeHelper
import app.helpers.lockPortrait
import kotlinx.coroutines.launch
import app.ads.launch.AdLauncher
import logging.Logger
import app.navigation.NavigationAction
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.AppTheme

class VelbeMexActivityV2 : ComponentActivity() {
    /**
     * Shared state for the whole screen: it supplies the current ad details and user id, receives
     * every tracking call, and emits the navigation events collected below.
     */
    private val viewModel: VelbeMexViewModelV2 by viewModel()
    private val navigator: AdLauncher by inject()
    private val shareHandler: CallLauncher by inject()
    private val adActions: CheckoutNavigator by inject()

    companion object {
        // The extra keys written here must match the ones onCreate reads; if either is missing,
        // the screen logs it and finishes at once.
        fun createIntent(
            context: Context,
            userId: String,
            adId: String,
        ): Intent {
            val intent = Intent(context, VelbeMexActivityV2::class.java)
            intent.putExtra("user_id_key", userId)
            intent.putExtra("ad_id_key", adId)
            return intent
        }

        fun start(
            context: Context,
            userId: String,
            adId: String,
        ) {
            context.startActivity(createIntent(context, userId, adId))
        }
    }

    /**
     * Cancels the notification this screen was opened from, if any, and tracks it for the ad.
     */
    private fun dismissNotification(
        adId: String,
        intent: Intent,
    ) {
        // -1 is the default used when the intent carries no notification id under the platform's
        // standard notification-id extra key; only a real id triggers tracking and cancellation.
        val adReportedNotificationId = intent.getIntExtra("android.intent.extra.NOTIFICATION_ID", -1)

        if (adReportedNotificationId != -1) {
            viewModel.trackAdReported(adId)
            NotificationManagerCompat.from(this).cancel(adReportedNotificationId)
        }
    }


    /**
     * Only RESULT_OK closes this screen; a cancelled or any other result leaves it open on the
     * same ad.
     */
    private fun onDeleteResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            finish()
        }
    }

    /**
     * Registered in a property initializer because registerForActivityResult must run before the
     * activity reaches STARTED; registering later throws.
     */
    private val deleteLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onDeleteResult(result)
        }

    private fun handleAdAction(action: VelbeMexAction) {
        // If no ad details are loaded yet, the action is dropped without tracking or navigation.
        val adDetails: AdDetails = viewModel.getCurrentAdDetails() ?: return
        when (action) {
            is VelbeMexAction.Edit    -> {
                viewModel.trackEvent("ClickButton", "Edit")
                adActions.openCheckout(this, adDetails)
            }

            is VelbeMexAction.Activate -> {
                viewModel.trackEvent("ClickButton", "Promote")
                adActions.startBundlePage(this, adDetails)
            }

            is VelbeMexAction.MarkAsSold,
            is VelbeMexAction.MarkAsClosed -> {
                // Mark as sold and mark as closed share one flow, tracked with the same begin
                // event; they differ from Delete only in the markAsSoldOrClosed flag passed to
                // DeleteAdActivity.
                viewModel.trackEvent(
                    MarkAsSoldEvents.beginEvent
                )
                val intent = DeleteAdActivity.createIntent(
                    this,
                    viewModel.getUserId(),
                    adDetails,
                    markAsSoldOrClosed = true
                )
                deleteLauncher.launch(intent)
            }

            is VelbeMexAction.Delete  -> {
                viewModel.trackEvent(
                    DeleteAdEvents.beginEvent
                )
                val intent = DeleteAdActivity.createIntent(
                    this,
                    viewModel.getUserId(),
                    adDetails,
                    markAsSoldOrClosed = false
                )
                deleteLauncher.launch(intent)
            }

            is VelbeMexAction.Repost  -> {
                // Both repost actions open the same payment options screen; only the tracking
                // label tells expired ads apart from ads about to expire.
                viewModel.trackEvent(
                    "ClickButton",
                    "RepostAdExpired"
                )
                adActions.openPaymentOptions(this, adDetails)
            }

            is VelbeMexAction.RepostExpiringSoon -> {
                viewModel.trackEvent(
                    "ClickButton",
                    "RepostAdAboutToExpire"
                )
                adActions.openPaymentOptions(this, adDetails)
            }

            else -> Unit
        }
    }

    private fun observeNavigationEvents() {
        lifecycleScope.launch {
            // repeatOnLifecycle cancels collection when the activity stops and restarts it on the
            // next start, so no event is handled while the screen is in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { action ->
                    when (action) {
                        is NavigationAction.NavigateBack       -> {
                            viewModel.trackEvent("Back")
                            finish()
                        }

                        is NavigationAction.NavigateToLogin    -> {
                            // The activity finishes after this launch, so going back from the
                            // launched flow does not return to this screen.
                            navigator.launchSellFlow(this@VelbeMexActivityV2)
                            finish()
                        }

                        is NavigationAction.NavigateToUserProfile -> {
                            shareHandler.openProSellerProfile(this@VelbeMexActivityV2, action.userId)
                        }

                        is NavigationAction.NavigateToPromote -> {
                            adActions.startBundlePage(this@VelbeMexActivityV2, action.adDetails)
                        }

                        is NavigationAction.NavigateToCheckout -> {
                            adActions.openCheckoutWithAddOns(
                                this@VelbeMexActivityV2,
                                action.adDetails,
                                action.selectedAddOns
                            )
                        }

                        is NavigationAction.NavigateToAdAction -> handleAdAction(action.action)

                        is NavigationAction.NavigateToMap      -> openMap(action.mapAddress)

                        is NavigationAction.NavigateToShare    -> {
                            viewModel.trackEvent("ZalteRoBegin")
                            zalteRo(action.shareLink, action.title)
                        }

                        is NavigationAction.NavigateToWebsite  -> openUrl(action.url)
                    }
                }
            }
        }
    }

    /**
     * Logs the missing extra and finishes; callers must return right after, because finish() does
     * not stop the rest of onCreate from running.
     */
    private fun reportMissingParameter(parameterName: String) {
        Logger.info(null, "Missing required $parameterName")
        finish()
    }

    private fun openUrl(url: String) {
        // The catch keeps the screen alive when the URI cannot be opened, for example when no
        // installed app handles it; the failure is only logged.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
        } catch (e: Exception) {
            Logger.error(null, "Failed to open URL", e)
        }
    }

    private fun openMap(mapAddress: String) {
        // Percent-encodes the address so spaces, commas or '&' do not break the query; for example
        // "Main St 5" becomes "Main%20St%205". The 0,0 geo point together with q= makes the map
        // search by text rather than by coordinates.
        val encodedAddress = Uri.encode(mapAddress)
        val gmmIntentUri = "geo:0,0?q=$encodedAddress".toUri()
        val mapIntent =
            Intent(Intent.ACTION_VIEW, gmmIntentUri).apply {
                setPackage("com.google.android.apps.maps")
            }

        // The intent is limited to one app package; when no activity resolves, nothing opens and
        // there is no fallback.
        if (mapIntent.resolveActivity(packageManager) != null) {
            startActivity(mapIntent)
        }
    }

    private fun zalteRo(
        shareLink: String,
        title: String,
    ) {
        val shareIntent =
            Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.seller_vip_share_subject))
                // With a blank title only the link is shared; with title "Bike" and link L the
                // text is "Bike", a blank line, then L.
                putExtra(Intent.EXTRA_TEXT, if (title.isNotBlank()) "$title\n\n$shareLink" else shareLink)
            }
        // A null chooser title leaves the heading to the system default.
        startActivity(Intent.createChooser(shareIntent, null))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        lockPortrait()

        val userId = intent.getStringExtra("user_id_key")
        if (userId == null) {
            reportMissingParameter("user_id_key")
            return
        }

        val adId = intent.getStringExtra("ad_id_key")
        if (adId == null) {
            reportMissingParameter("ad_id_key")
            return
        }

        // Skipping the load when details are present stops a recreated activity whose view model
        // survived from fetching the ad again.
        if (!viewModel.isAdDetailsLoaded()) {
            viewModel.loadAdDetails(userId, adId)
        }
        // Runs on every onCreate, after both extras have been checked.
        dismissNotification(adId, intent)

        setContent {
            AppTheme(darkTheme = ThemeHelper.enableDarkModeInDebug()) {
                Box(modifier = Modifier
                    .fillMaxSize()
                    .semantics(mergeDescendants = false) { setRootSemantics() }) {
                    VelbeMexNavigation(navController = rememberNavController(), viewModel)
                }
            }

        }

        // Started only after both extras were found; the early returns above mean a screen that is
        // finishing never collects events.
        observeNavigationEvents()
    }


    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, including coming back from share, map or an
        // unfinished delete flow, so one ad can be tracked as viewed several times.
        viewModel.trackAdViewed()
    }

    /**
     * Marks the root box as a traversal group, so accessibility services move through its children
     * together before leaving it.
     */
    private fun SemanticsPropertyReceiver.setRootSemantics() {
        isTraversalGroup = true
    }
}
