/*
 * Shows one ad's details in a Compose view and turns the view model's navigation events into
 * activity launches. On creation it reads the ad id from its arguments. It then either marks the
 * ad as non-existent or asks the view model to load it, unless ads are already loaded. While the
 * fragment is at least started, it collects navigation events and opens chat or the make-offer
 * flow through the injected navigator, each with its own result launcher. Those launchers report
 * back to the view model as a make-offer action.
 */
package com.ebay.app.domain.vip.ui.views

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ad.details.AdDetails2
import app.ads.share.AdShareHelper
import app.listing3.PriceKind
import com.ebay.app.domain.vip.R
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping
import com.ebay.app.domain.vip.ui.views.utilities.MakeOfferNavigationAction
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.AppTheme
import vip.navigation.VipNavigationAction
import vip.navigation.VipPageNavigator

/**
 * One page of the legacy ad page (VipActivity): the ad of its "adLoadingData", shown with the ad page's own screens.
 */
class VipAdFragment : Fragment() {
    /**
     * Koin scopes this view model to the fragment, so the load started in onCreate and the screens
     * built in onCreateView use the same instance.
     */
    private val viewModel: VipViewModel by viewModel()
    private val navigator: VipPageNavigator by inject()

    /**
     * Both launchers are registered as fields, before the fragment is created, as the activity
     * result API requires. This one goes to openMakeOffer and forwards only an OK result: a true
     * OPEN_MESSAGES extra gives REDIRECT_TO_CHAT, and a missing or false extra gives IDLE. A
     * cancelled result leaves the view model untouched.
     */
    private val chatResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                viewModel.handleMakeOfferAction(
                    if (it.data?.getBooleanExtra("OPEN_MESSAGES", false) == true) MakeOfferNavigationAction.REDIRECT_TO_CHAT
                    else MakeOfferNavigationAction.IDLE,
                )
            }
        }

    /**
     * Goes to openChatForResult; any result, OK or cancelled, resets the make-offer action to
     * IDLE.
     */
    private val offerResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            viewModel.handleMakeOfferAction(MakeOfferNavigationAction.IDLE)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A page without load data (out of the pager's range) shows the non-existent-ad state.
        val adId = arguments?.getParcelable<VipLoadData>("adLoadingData")?.adId.orEmpty()
        if (adId.isEmpty()) {
            viewModel.setState(AdDetailsState.NonExistentAd)
        } else if (!viewModel.isAdsLoaded()) {
            viewModel.loadAdDetails(adId, true)
        }
        lifecycleScope.launch {
            // Collection stops when the fragment drops below STARTED and restarts when it returns,
            // so no activity is launched while the fragment is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.navigationEvents.collect { action ->
                    when (action) {
                        is VipNavigationAction.NavigateToChat ->
                            navigator.openChatForResult(
                                requireContext(), PriceKind.Free, with(AdMapping) { action.adDetails.toAdDetails() },
                                null, offerResultLauncher,
                            )
                        is VipNavigationAction.NavigateToMakeOffer ->
                            navigator.openMakeOffer(requireContext(), chatResultLauncher, action.makeOfferIntentData)
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, which can end
            // before the fragment itself is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    // Back goes through the activity's dispatcher, so any registered back
                    // callbacks receive the event before the default handling.
                    VipScreensNavigation(viewModel, ::shareAd, ::dialPhoneNumber, onBack = {
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    })
                }
            }
        }

    private fun shareAd(adDetails: AdDetails2) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            // The shared text is the title, a blank line, then the ad's share url.
            putExtra(Intent.EXTRA_TEXT, adDetails.title + "\n\n" + AdShareHelper.getShareUrl(adDetails))
            putExtra(Intent.EXTRA_TITLE, adDetails.title)
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.check_out_this_ad))
            type = "text/plain"
        }
        startActivity(Intent.createChooser(intent, null))
    }

    private fun dialPhoneNumber(phoneNumber: String) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
    }
}
