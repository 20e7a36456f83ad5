/*
 * Lets a seller mark an ad as sold or not sold, then report the outcome or move on to potential
 * buyers. The intent built by newIntent carries the ad details and user id, and onCreate reads
 * them back before showing the Compose screen. The screen's callback starts a flow that combines a
 * potential-buyer check with the mark-as-sold request. One Compose state object is shared by the
 * screen and that flow, and it drives the loading flag. Every back press goes through
 * BackPressCallback, which logs a cancel event before finishing.
 */
package com.ebay.app.domain.vip.ui.views.velbemex.marksold

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import com.ebay.app.domain.vip.api.repositories.VipSellerRepository
import com.ebay.app.domain.vip.ui.views.velbemex.utilities.PotentialBuyerNavigator
import com.ebay.app.domain.vip.ui.views.velbemex.utilities.PotentialBuyerUtility
import com.velderex.ads.AdDetails
import com.velderex.analytics.AnalyticsTracker
import com.velderex.uicomponents.compose.confirm.ResultActivity
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import retrofit2.HttpException
import adstatus.AdStatusRepository
import navigation.AdNavigator
import qp.a_2
import theme.AppTheme

class MarkAdAsSoldActivity : AppCompatActivity() {
    /**
     * Resolved lazily on first access, so the lookup runs only after the activity instance exists.
     */
    private val sellerService: AdStatusRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        a_2.a(this).b(AdStatusRepository::class, null, null)
    }
    private val analytics: AnalyticsTracker = AnalyticsTracker()
    private val repository: VipSellerRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        a_2.a(this).b(VipSellerRepository::class, null, null)
    }
    /**
     * Registered in onCreate and also called directly by the screen's back click, so both paths
     * log the same cancel event.
     */
    private val backCallback = BackPressCallback()
    private val markAdService: AdNavigator by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        a_2.a(this).b(AdNavigator::class, null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, backCallback)

        // API 33 and later use the typed overload and older versions use the deprecated one. A
        // null from either path finishes the activity and returns before setContent, so no screen
        // is shown.
        val adDetails =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("adDetailsKey", AdDetails::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra("adDetailsKey")
            } ?: run {
                finish()
                return
            }

        // A missing user id likewise finishes the activity before any content is set.
        val userId = intent.getStringExtra("userId") ?: run {
            finish()
            return
        }

        // Writing this value from the flow recomposes the screen with the new loading flag.
        val isLoading = mutableStateOf(false)

        setContent {
            AppTheme {
                MarkAdAsSoldScreen(
                    isLoading = isLoading.value,
                    onBackClick = { backCallback.handleOnBackPressed() },
                    onMarkAdAsSold = { hasOtherCommunication, isSold ->
                        startMarkAsSoldFlow(
                            userId = userId,
                            adDetails = adDetails,
                            isLoading = isLoading,
                            isSold = isSold,
                            hasOtherCommunication = hasOtherCommunication,
                        )
                    },
                )
            }
        }
    }

    /**
     * Each call builds and launches a new flow in lifecycleScope, so it is cancelled when the
     * activity is destroyed.
     */
    private fun startMarkAsSoldFlow(
        userId: String,
        adDetails: AdDetails,
        isLoading: MutableState<Boolean>,
        isSold: Boolean,
        hasOtherCommunication: Boolean,
    ) {
        val markAdAsSold = repository.markAdAsSold(
            userId = userId,
            adId = adDetails.adId,
            hasAnyOtherCommunication = hasOtherCommunication,
            isSold = isSold,
        )
        val hasPotentialBuyers = PotentialBuyerUtility.hasPotentialBuyers(
            navigation = markAdService,
            adId = adDetails.adId,
            userId = userId,
        )

        // Waits for both the buyer lookup and the mark-as-sold request
        combine(
            hasPotentialBuyers,
            markAdAsSold,
        ) { hasBuyers, result -> Pair(hasBuyers, result) }
            .onStart {
                // Runs before either upstream is collected. The onCompletion step clears the flag
                // again after success, error or cancellation.
                isLoading.value = true
                analytics.trackEvent("MarkAsSoldAttempt")
            }
            .onEach { (hasBuyers, _) ->
                sellerService.updateAdStatus(adDetails.adId, "DELETED")
                // Picks the analytics label and result text. For example, isSold true gives label
                // "Yes" and the congratulations title.
                val (action, title, body) = if (isSold) {
                    Triple(
                        "Yes",
                        "Congratulations",
                        "We're happy your item has been sold on Marketly.",
                    )
                } else {
                    Triple(
                        "No",
                        "Thank you",
                        "We appreciate your feedback and are always working to improve your selling experience.",
                    )
                }
                AnalyticsTracker().trackEventWithLabel("MarkAsSoldSuccess", action)
                // The buyer navigator is used only when both flags hold. For example, hasBuyers
                // true with isSold false still goes to ResultActivity.
                if (hasBuyers && isSold) {
                    PotentialBuyerNavigator.navigate(this, userId, adDetails.copy(isSold = true))
                } else {
                    ResultActivity.start(this, title, body)
                }

                // Runs after the next screen has been started, so the caller gets RESULT_OK while
                // the new screen comes up.
                setResult(Activity.RESULT_OK)
                finish()
            }
            .catch { e ->
                analytics.trackEvent("MarkAsSoldFail")
                Toast.makeText(this@MarkAdAsSoldActivity, "Fail to mark ad as sold", Toast.LENGTH_LONG).show()
                // Only an HTTP 401 triggers unauthorized handling. Other errors just show the
                // toast and leave the activity open.
                if (e is HttpException && e.code() == 401) {
                    markAdService.handleUnauthorized(this@MarkAdAsSoldActivity, false)
                }
            }
            .onCompletion { isLoading.value = false }
            .launchIn(lifecycleScope)
    }

    /**
     * Enabled from construction, so it takes over system back presses for the whole life of the
     * activity.
     */
    inner class BackPressCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            analytics.trackEvent("MarkAsSoldCancel")
            finish()
        }
    }

    /**
     * These extra keys must match the ones onCreate reads, or the activity finishes at once.
     */
    companion object IntentBuilder {
        fun newIntent(context: Context, adDetails: AdDetails, userId: String): Intent {
            return Intent(context, MarkAdAsSoldActivity::class.java).apply {
                putExtra("adDetailsKey", adDetails)
                putExtra("userId", userId)
            }
        }
    }
}
