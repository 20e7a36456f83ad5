/*
 * Shows the success screen after an ad is posted or edited, reading the order held in the
 * activity-scoped OrderPaymentViewModel. onViewCreated marks the order as Success, picks the title
 * and subtext through buildMessages, renders CheckoutSuccessPage in a ComposeView, tracks the page
 * and offers the rating prompt after two seconds. User actions, back presses and the missing-ad
 * case all travel through one EventFlow to handleEvent. paymentState starts from the stored
 * consent and turns true when the opt-in activity returns RESULT_OK, which isOptInEligible reads
 * during composition.
 */
package com.ebay.app.syi.checkout.ui

import adutils.isPaymentRequired
import analytics.sendClickFco
import analytics.sendClickIco
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.ebay.app.syi.adform.analytics.AdFormAnalytics
import com.ebay.app.syi.adform.ui.events.ClearEvent
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.UiEvent
import com.ebay.app.syi.checkout.viewmodel.OrderPaymentViewModel
import com.ebay.app.syi.feature.common.model.OrderOperation
import com.ebay.app.syi.pre.ui.TitleCategoriserActivity
import com.velderex.ads.AdDetails
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.config.R
import com.ebay.app.common.activities.WebViewActivity
import app.helpers.CarSellOffers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import loginbroadcast.AdAuthentication
import app.ads.actions.AdStatusNavigator
import org.koin.android.ext.android.inject
import app.prefs.UserPrefs
import app.rating3.showAppRatingPrompt
import category.repository.CategoryRepository

class CheckoutSuccessFragment : Fragment() {

    private val viewModel: OrderPaymentViewModel by activityViewModels()

    /**
     * Overwritten in onViewCreated before any click can be tracked; the track helpers pass it as
     * both of their first two arguments.
     */
    private var sourceName = "PostAdSuccess"
    /**
     * Compose state, so the composition that reads it through isOptInEligible recomposes when the
     * opt-in result arrives.
     */
    private val paymentState = mutableStateOf(false)
    /**
     * Registered as a property initializer so the launcher exists before the fragment is created,
     * which registerForActivityResult requires.
     */
    private val optInLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onActivityResult(it)
        }


    private val actions: AdAuthentication by inject()
    private val shareHelper: AdStatusNavigator by inject()
    val repository: CategoryRepository by inject()
    /**
     * Lazy because requireContext throws before attachment; the first read happens on a click or
     * when the opt-in is launched.
     */
    private val userId: String by lazy { UserPrefs(requireContext()).rawUserId }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Seeds the opt-in state from stored consent, so a user who already consented never sees
        // the opt-in.
        paymentState.value = actions.hasAdConsent()
        val flow = EventFlow(viewLifecycleOwner)
        // Subscribes before any ClearEvent can be fired below, capturing the ad as it is now;
        // later clicks use this snapshot.
        subscribeEvents(flow, viewModel.orderInfo?.ad)

        registerBackHandler(flow)


        val orderInfo = viewModel.orderInfo
        val ad = orderInfo?.ad
        val isEditAd = orderInfo?.isEdit ?: false
        // Writes back a copy with only the operation changed, so the local ad and isEditAd read
        // above stay valid.
        if (orderInfo != null) viewModel.orderInfo = orderInfo.copy(operation = OrderOperation.Success)


        if (ad == null) {
            // Fires ClearEvent, which handleEvent turns into showAdLogin; no page is rendered and
            // nothing is tracked.
            handleMissingAd(flow)
            return
        }

        // For a new, unpaid ad whose payment is still required, this yields "Nearly there" with
        // "Complete payment to post your ad."
        val (title, message) = buildMessages(ad, isPaymentMade = viewModel.isPaymentMade, isEditAd)

        sourceName = if (isEditAd) "EditAdSuccess" else "PostAdSuccess"

        // Smart-casts the view so that setContent can be called; onCreateView always returns a
        // ComposeView.
        view as ComposeView

        view.setContent {
            // Cars category
            val isCarCategory = ad.category?.id == "18320"

            val isOptInEligible = isOptInEligible(ad)

            val offerBannerFlags = viewModel.getOfferBannerFlags()

            CheckoutSuccessPage(
                eventFlow = flow,
                titleMessage = title,
                titleSubtext = message,
                showOfferBanners = isCarCategory,
                carOfferFBFlags = offerBannerFlags,
                showPayOptIn = isOptInEligible

            )

        }


        trackAdSuccess(isEditAd, ad)


        // Offer the app rating prompt a moment after the success page appears
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs in the view lifecycle scope, so the prompt is dropped if the view is destroyed
            // within two seconds; a null activity skips it too.
            delay(2000)
            activity?.let {
                showAppRatingPrompt(it)
            }
        }
    }



    /**
     * ViewAd and ZalteRo do nothing without an ad; the KYC opt-in still opens with a null ad id.
     */
    private fun handleEvent(ad: AdDetails?, event: UiEvent, activity: FragmentActivity) {
        when (event) {
            ClearEvent -> {
                actions.showAdLogin(activity)
            }

            ViewAdEvent -> {
                if (ad != null) {
                    trackViewAd()
                    actions.handleAdResult(activity)
                    shareHelper.openAdStatus(activity, userId, ad.id)
                    // Closes the host activity after handing off to the ad status screen.
                    activity.finish()
                }

            }

            PostAnotherAdEvent -> {
                trackPostAnotherAd()
                // Clears the current session before starting a fresh posting flow.
                actions.clearAdSession(activity)
                TitleCategoriserActivity.start(activity)


            }

            ZalteRoEvent -> {
                if (ad != null) {
                    trackZalteRo()
                    actions.showAdDetails(activity, ad)
                }
            }

            InstantCashOfferClickedEvent -> {
                logCarsPageView()
                WebViewActivity.start(activity, CarSellOffers.getInstantCashTilesSyi().url, CarSellOffers.getInstantCashTilesSyi().title)
            }

            FastCashOfferClickedEvent -> {
                logCarsEvent()
                WebViewActivity.start(activity, CarSellOffers.getFastCarOfferSyi().url, CarSellOffers.getFastCarOfferSyi().title)
            }
            PayOptInClickedEvent -> {
                // The id may be null here, and the opt-in still launches.
                openKycOptIn(userId, ad?.id)
            }


        }
    }


    private fun logCarsEvent() {
        sendClickFco("Cars SYI")
    }

    private fun logCarsPageView() {
        sendClickIco("Cars SYI")
    }

    private fun trackViewAd() {
        // Reads the ad from the view model at click time, not from the snapshot that handleEvent
        // received.
        AdFormAnalytics().trackEvent(
            sourceName,
            sourceName,
            "ViewAd",
            ad = viewModel.orderInfo?.ad
        )
    }

    private fun trackZalteRo() {
        AdFormAnalytics().trackEvent(
            sourceName,
            sourceName,
            "ZalteRoBegin",
            "sharesheet",
            viewModel.orderInfo?.ad,
        )
    }


    private fun trackPostAnotherAd() {
        AdFormAnalytics().trackEvent(
            sourceName,
            sourceName,
            "PostAnotherAd",
            ad = viewModel.orderInfo?.ad
        )
    }


    private fun trackAdSuccess(isEditAd: Boolean, ad: AdDetails) {
        val page =
            if (isEditAd) "EditAdSuccess" else "PostAdSuccess"

        // Sends a page view named after the flow, so edits and new posts are counted apart.
        AnalyticsBuilder().setAdDetails(ad).trackPage(page)

    }

    fun buildMessages(
        adDetails: AdDetails,
        isPaymentMade: Boolean,
        isEditAd: Boolean
    ): Pair<String, String> {
        // Branch order decides precedence: an edit wins even when a payment was made, and a made
        // payment wins over a required one. The third branch is reached only when isPaymentMade is
        // false.
        return when {
            isEditAd ->
                "Your ad has been successfully updated!" to
                        "It might take a few minutes for the update to be available everywhere on Tradeyard."

            isPaymentMade ->
                "Payment successful" to
                        "Your ad has been created! Please note, ads and features may take a moment to go to live. Any payment confirmation and invoices will be sent to you by email."

            adDetails.isPaymentRequired() && !isPaymentMade ->
                "Nearly there" to
                        "Complete payment to post your ad."

            else ->
                "Success!" to
                        "Your ad is posted! It may take a few minutes to be visible. Share to get more views."
        }
    }

    private fun registerBackHandler(eventFlow: EventFlow)
    {
        val owner = viewLifecycleOwner
        // Enabled from the start and bound to the view lifecycle, so it is removed with the view;
        // back presses fire ClearEvent instead of the default navigation.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {

                eventFlow.fireEvent(ClearEvent)
            }
        }

        requireActivity().onBackPressedDispatcher.addCallback(
            owner,
            callback
        )
    }

    private fun subscribeEvents(
        eventFlow: EventFlow,
        ad: AdDetails?,

        ) {
        eventFlow.registerObserver {

            val activity = activity

            // Events arriving while the fragment is detached are dropped.
            if (activity != null) {
                handleEvent(ad, it, activity)

            }

        }
    }




    private fun isOptInEligible(ad: AdDetails) : Boolean{

        // True once the user has opted in or had stored consent.
        val paymentMade =   paymentState.value
        // Top-level categories in which the opt-in is never offered
        val excluded = setOf("9302", "9296", "9300")

        // Resolves the top-level category from the repository; if the lookup gives null, the id is
        // not in the set and the ad is not hidden for its category.
        val adCategoryL1Id = repository.getItemById(ad.category?.id)?.l1OrNull?.id

        val shouldHideForCategory = adCategoryL1Id in excluded

        // An ad that still needs payment hides the opt-in until the view model reports payment.
        // Example: payment required and isPaymentMade false make this true, so false is returned.
        val showLaunchTimingOverride =  ad.isPaymentRequired() && !viewModel.isPaymentMade

        return !paymentMade && !shouldHideForCategory && !showLaunchTimingOverride
    }


    private fun handleMissingAd(flow : EventFlow) {
        Logger.warn(null, "Ad not found")
        flow.fireEvent(ClearEvent)
    }

    private fun openKycOptIn(userId: String, adId: String?) {
        // The action comes from a string resource, and setPackage keeps the intent inside this
        // app.
        val intent = Intent(getString(R.string.payment_payments_optin_open_action)).apply {
            setPackage(requireContext().packageName)
            putExtra("USER_ID", userId)
            putExtra("KYC_HEADER", "kyc_opt_in")
            putExtra("OPT_IN_ORIGIN", "PostAdSuccess")
            putExtra("adId", adId)
        }
        optInLauncher.launch(intent)
    }




    private fun onActivityResult(result : ActivityResult){
        if (result.resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK records the opt-in; any other result leaves both the stored flag and
            // paymentState unchanged.
            actions.setOptedIn(true)
            // Setting this recomposes the page, and isOptInEligible now returns false, so the
            // opt-in is hidden.
            paymentState.value = true
        }
    }

}
