/*
 * Shows a Compose screen for marking an ad as sold, taking the ad and user id from the launching
 * intent and closing at once if either is missing. On submit it zips an eligibility check with the
 * ad update request, so the result is handled only after both emit, and a loading flag is raised
 * and cleared around that flow. Success records analytics, opens either the sold-flow screen or a
 * result screen, sets RESULT_OK and finishes. Failure shows a toast and hands 401 responses to the
 * auth handler, while back presses are logged as cancellations.
 */
package com.ebay.app.velbemex.ui.marksold

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import auth.AuthHandler
import com.ebay.app.velbemex.repositories.AdRepository
import com.velderex.ads.AdDetails
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.uicomponents.compose.confirm.ResultActivity
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.zip
import org.koin.android.ext.android.inject
import retrofit2.HttpException
import sales.MarkSoldService
import theme.AppTheme

class MarkAdAsSoldActivity : AppCompatActivity() {
    /**
     * Filled in onCreate before the first trackEvent call, and attached to every analytics event
     * this activity sends.
     */
    private var adDetails: AdDetails? = null

    private val soldViewModel: AuthHandler by inject()

    private val analytics: AnalyticsBuilder = AnalyticsBuilder()

    /**
     * The event name is passed both to event and to send. The label stays null unless a caller
     * supplies one, as the success path does with "Yes" or "No".
     */
    fun trackEvent(event: String, label: String? = null) {
        analytics.event(event)
            .label(label)
            .adDetails(adDetails)
            .send(event)
    }

    private val adRepository: AdRepository by inject()

    /**
     * Enabled from construction, and also passed to the screen as its back action, so system back
     * and the on-screen back both log a cancel and close.
     */
    private inner class BackPressCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            trackEvent("MarkAsSoldCancel")
            finish()
        }
    }

    private val backCallback = BackPressCallback()
    private val markSoldService: MarkSoldService by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // API 33 and later use the typed getter; older releases fall back to the deprecated
        // untyped one.
        adDetails = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("adDetailsKey", AdDetails::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("adDetailsKey")
        }
        // Returning here leaves onCreate before any content is set or the begin event is tracked.
        val details = adDetails ?: run {
            finish()
            return
        }
        val userId = intent.getStringExtra("userId") ?: run {
            finish()
            return
        }
        // This Compose state is local to onCreate but captured by both the screen and the flow
        // callbacks, so onStart and onCompletion drive the loading indicator through
        // recomposition.
        var isLoading by mutableStateOf(false)
        trackEvent("MarkAsSoldBegin")
        // Registering with this activity as lifecycle owner ties the callback to the activity's
        // lifecycle.
        onBackPressedDispatcher.addCallback(this, backCallback)

        setContent {
            AppTheme {
                MarkAdAsSoldScreen(
                    isLoading,
                    backCallback::handleOnBackPressed
                ) { sameBuyer, soldInGumtree ->
                    val reason = if (soldInGumtree) "SUCCESS" else "SOLD_ELSEWHERE"
                    // The reason is "SUCCESS" when soldInGumtree is true and "SOLD_ELSEWHERE"
                    // otherwise. sameBuyer is forwarded unchanged.
                    val adUpdateObs =
                        adRepository.markAdAsSold(userId, details.id, true, sameBuyer, reason)

                    // Pairs the eligibility status with the result of the ad update
                    markSoldService.checkEligibility(userId, details.id)
                        .zip(adUpdateObs) { status, update -> status to update }
                        .onStart {
                            // onStart runs when collection begins, before either upstream request
                            // emits.
                            isLoading = true
                            trackEvent("MarkAsSoldAttempt")
                        }
                        .onEach { (status, _) ->
                            val (labelValue, title, bodyText) = when {
                                soldInGumtree -> Triple(
                                    "Yes",
                                    "Congratulations",
                                    "We're happy your item has been sold on Gumtree."
                                )

                                else -> Triple(
                                    "No",
                                    "Thank you",
                                    "We appreciate your feedback and are always working to improve your selling experience."
                                )
                            }
                            trackEvent("MarkAsSoldSuccess", labelValue)
                            // Both flags must hold. For example, an eligible status with a sale
                            // made elsewhere still goes to the "Thank you" result screen.
                            if (status && soldInGumtree) {
                                markSoldService.start(
                                    this@MarkAdAsSoldActivity,
                                    userId,
                                    details.copy(isSoldQualified = true)
                                )
                            } else {
                                ResultActivity.start(this@MarkAdAsSoldActivity, title, bodyText)
                            }
                            // The result is set before finish so the calling activity receives
                            // RESULT_OK.
                            setResult(RESULT_OK)
                            finish()
                        }
                        .catch { error ->
                            trackEvent("MarkAsSoldFail")
                            Toast.makeText(
                                this@MarkAdAsSoldActivity,
                                "Failed to mark ad as sold",
                                Toast.LENGTH_LONG
                            ).show()
                            // Errors other than HTTP exceptions, and HTTP codes other than 401,
                            // only produce the event and the toast.
                            val http = error as? HttpException
                            if (http?.code() == 401) {
                                soldViewModel.handleUnauthorized(this@MarkAdAsSoldActivity)
                            }
                        }
                        .onCompletion {
                            // Placed after catch, this runs on success, after a handled error, or
                            // on cancellation of lifecycleScope, so the flag is always cleared.
                            isLoading = false
                        }
                        .launchIn(lifecycleScope)
                }
            }
        }
    }

    companion object {
        /**
         * The extra keys here must match the ones onCreate reads, or the activity finishes
         * immediately.
         */
        fun createIntent(context: Context, userId: String, adDetails: AdDetails): Intent {
            return Intent(context, MarkAdAsSoldActivity::class.java).apply {
                putExtra("adDetailsKey", adDetails)
                putExtra("userId", userId)
            }
        }
    }
}
