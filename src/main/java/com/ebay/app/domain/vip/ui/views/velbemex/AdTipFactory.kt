/*
 * Chooses one performance tip for a listing and returns it as an AdTip holding a title resource,
 * an optional button resource and a click action. createTip tests the listing's details in a fixed
 * order and stops at the first match. Each action captures weak references to the activity or view
 * model, so a held tip keeps neither alive. When clicked, an action reads its reference and skips
 * the screen or view-model call if the object is gone. Edit-style actions share navigateToEdit,
 * which logs an analytics event before opening the editor; the other actions call the injected
 * TipTracker or the view model.
 */
package com.ebay.app.domain.vip.ui.views.velbemex

import android.app.Activity
import com.ebay.app.domain.vip.R
import com.ebay.app.domain.vip.ui.viewmodels.UnpauseRequest
import com.ebay.app.domain.vip.ui.viewmodels.VipAdViewModel
import com.velderex.ads.AdDetails
import java.lang.ref.WeakReference
import analytics.AnalyticsEvents
import analytics.AnalyticsHelper
import vipdata.VipData
import tips.TipTracker
import adstatus.AdStatus
import listing.EditNavigator
import listing.expiresSoon
import listing.isExpired
import listing.isLive
import listing.isOld
import listing.isPaused
import listing.isPendingPayment
import listing.needsLongerDescription
import listing.needsPhotos
import listing.photoCount
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal object AdTipFactory : KoinComponent {

    /**
     * Koin's inject is lazy, so the tracker is resolved on first use. It serves both to pick a tip
     * (unanswered messages) and to carry out several actions.
     */
    private val tipTracker by inject<TipTracker>()
    private val editNavigator by inject<EditNavigator>()

    // Checks run in priority order; the first matching tip is returned.
    fun createTip(
        vipData: VipData,
        contextReference: WeakReference<Activity>,
        viewModelReference: WeakReference<VipAdViewModel>,
        analyticsHelper: AnalyticsHelper
    ): AdTip {
        val adDetails = vipData.adDetails
        return when {
            // Expired comes first, so an expired listing gets this tip even when a later check,
            // such as missing photos, would also match.
            adDetails.isExpired ->
                AdTip(
                    title = R.string.ListingHasExpired,
                    button = R.string.CreateNewListing,
                    action = { openExpiredListing(contextReference) }
                )
            // Shares its title with the photoCount check below but uses the Edit button and runs
            // earlier, ahead of paused, payment and message checks.
            adDetails.needsPhotos ->
                AdTip(
                    title = R.string.AddPhotosPerformanceTip,
                    button = com.velderex.uicomponents.R.string.Edit,
                    action = { navigateEditPhotos(contextReference, vipData, analyticsHelper) }
                )

            adDetails.isPaused ->
                AdTip(
                    title = R.string.ListingIsPaused,
                    button = R.string.UnpausePaused,
                    action = { unpauseAd(analyticsHelper, viewModelReference, vipData) }
                )

            adDetails.isPendingPayment ->
                AdTip(
                    title = R.string.ListingPendingPayment,
                    button = com.velderex.uicomponents.R.string.PayToActivate,
                    action = { payToActivate(analyticsHelper, contextReference, adDetails) }
                )


            // Reached only when none of the status checks above matched, because when stops at the
            // first true branch, so the tracker is not queried otherwise.
            tipTracker.hasUnansweredMessage(adDetails) ->
                AdTip(
                    title = R.string.ReplyToInterestedBuyers,
                    button = R.string.ReplyNow,
                    action = { replyToBuyers(analyticsHelper, contextReference, adDetails) }
                )

            adDetails.isLive && adDetails.expiresSoon -> AdTip(
                title = R.string.ListingAboutToExpire,
                button = R.string.Repost,
                action = { repostAboutToExpire(contextReference, vipData) }
            )

            // Example: a live listing with 3 photos that has no unanswered message and is not
            // expiring soon gets this tip; with 4 photos it falls through to the isOld check.
            adDetails.isLive && adDetails.photoCount <= 3 -> AdTip(
                title = R.string.AddPhotosPerformanceTip,
                button = R.string.AddPhotos,
                action = { navigateAddPhotos(contextReference, vipData, analyticsHelper) }
            )

            // Unlike the two checks above, this one is not limited to live listings.
            adDetails.isOld -> AdTip(
                title = R.string.ReduceYourPriceToSellFaster,
                button = com.velderex.uicomponents.R.string.Edit,
                action = { navigateReducePrice(contextReference, vipData, analyticsHelper) }
            )
            adDetails.needsLongerDescription -> AdTip(
                title = R.string.AdNeedsLongerDescription,
                button = com.velderex.uicomponents.R.string.Edit,
                action = { navigateEditDescription(contextReference, vipData, analyticsHelper) }
            )
            else -> AdTip(
                title = R.string.ReplyQuicklyTip,
                button = null,
                action = { doNothing() }
            )
        }
    }

    /**
     * If the activity has been collected, the click does nothing.
     */
    private fun openExpiredListing(reference: WeakReference<Activity>) {
        reference.get()?.let { tipTracker.showExpiredListing(it) }
    }

    /**
     * The activity only has to still exist; repost receives just the ad details.
     */
    private fun repostAboutToExpire(reference: WeakReference<Activity>, vipData: VipData) {
        reference.get()?.let { tipTracker.repost(vipData.adDetails) }
    }

    /**
     * Logs the same label as navigateEditPhotos, so analytics cannot tell the two photo tips
     * apart.
     */
    private fun navigateAddPhotos(reference: WeakReference<Activity>, vipData: VipData, analyticsHelper: AnalyticsHelper) {
        reference.get()?.let { activity ->
            navigateToEdit(activity, vipData, analyticsHelper, "editButton=PerformanceTip;PerformanceTip=AdNeedsPhotos")
        }
    }

    private fun navigateReducePrice(reference: WeakReference<Activity>, vipData: VipData, analyticsHelper: AnalyticsHelper){
        reference.get()?.let { activity ->
            navigateToEdit(activity, vipData, analyticsHelper, "editButton=PerformanceTip;PerformanceTip=AdIsOld")
        }
    }

    private fun navigateEditDescription(reference: WeakReference<Activity>, vipData: VipData, analyticsHelper: AnalyticsHelper){
        reference.get()?.let { activity ->
            navigateToEdit(activity, vipData, analyticsHelper, "editButton=PerformanceTip;PerformanceTip=AdNeedsLongerDescription")
        }
    }

    private fun doNothing(){}

    private fun navigateEditPhotos(reference: WeakReference<Activity>, vipData: VipData, analyticsHelper: AnalyticsHelper) {
        reference.get()?.let { activity ->
            navigateToEdit(activity, vipData, analyticsHelper, "editButton=PerformanceTip;PerformanceTip=AdNeedsPhotos")
        }
    }

    /**
     * The event is recorded before navigation, and only once the caller has found the activity
     * still alive.
     */
    private fun navigateToEdit(activity: Activity, vipData: VipData, analyticsHelper: AnalyticsHelper, eventLabel: String) {
        analyticsHelper.track("MyAdsMain", "EditAdBegin", eventLabel)
        editNavigator.navigate(activity, vipData.adDetails)
    }


    /**
     * Unlike the edit actions, the event is tracked before the reference check, so it is logged
     * even if the view model is gone.
     */
    private fun unpauseAd(analyticsHelper: AnalyticsHelper, reference: WeakReference<VipAdViewModel>, vipData: VipData) {
        analyticsHelper.track("MyAdsMain", AnalyticsEvents.performanceTipAction(), "PerformanceTip=AdIsPaused")
        reference.get()?.let { vipAdViewModel ->
            with(vipData) {
                // adId!! throws NullPointerException when adId is null; the request pairs the
                // details id with the Paused status value.
                vipAdViewModel.unpause(
                    uniqueAdId = adId!!,
                    unpauseData = UnpauseRequest(
                        adDetails.id,
                        AdStatus.Paused.value
                    )
                )
            }
        }
    }

    private fun payToActivate(analyticsHelper: AnalyticsHelper, reference: WeakReference<Activity>, details: AdDetails) {
        // Tracked even when the activity has been collected, because the reference is checked
        // afterwards.
        analyticsHelper.track("MyAdsMain", AnalyticsEvents.performanceTipAction(), "PerformanceTip=AdIsPendingPayment")
        reference.get()?.let { tipTracker.payToActivate(it, details.id) }
    }

    private fun replyToBuyers(analyticsHelper: AnalyticsHelper, reference: WeakReference<Activity>, details: AdDetails) {
        // Tracked before the activity check, so a click with no live activity still logs R2B.
        analyticsHelper.track("MyAdsMain", "R2B", "PerformanceTip=AdHasUnansweredMessage")
        reference.get()?.let { tipTracker.replyToBuyers(it, details) }
    }
}
