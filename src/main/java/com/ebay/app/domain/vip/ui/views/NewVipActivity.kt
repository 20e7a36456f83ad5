/*
 * Shows the details screen for one ad. It reads the ad id and an image flag from the intent
 * extras, asks VipViewModel to load the ad, and renders VipScreensNavigation in Compose. While the
 * activity is at least STARTED, it collects navigation events from the view model and turns them
 * into chat or make-offer launches through VipPageNavigator. Results from those launches, and from
 * the older request-code results, go back into the view model. Sharing, dialing and back are
 * passed into the Compose tree as callbacks.
 */
package com.ebay.app.domain.vip.ui.views

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ad.details.AdDetails2
import app.helpers.lockPortrait
import androidx.core.text.HtmlCompat
import app.listing3.PriceKind
import app.ads.share.AdShareHelper
import theme.AppTheme
import com.ebay.app.domain.vip.R
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping
import com.ebay.app.domain.vip.ui.views.utilities.MakeOfferNavigationAction
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import vip.navigation.VipNavigationAction
import vip.navigation.VipPageNavigator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class NewVipActivity : ComponentActivity() {
    /**
     * This is Koin's retained ViewModel, so it survives configuration changes. That is why
     * onCreate checks isAdsLoaded before loading the ad.
     */
    private val viewModel by viewModel<VipViewModel>()
    private val navigator by inject<VipPageNavigator>()

    /**
     * Result launchers must be registered before the activity reaches STARTED, so they are created
     * as field initializers.
     */
    private val chatResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { handleChatResult(it) }

    private val offerResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { handleOfferResult(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lockPortrait()

        // Looks first for a top-level "adId" string, then for "adId" inside the "args" bundle. If
        // neither exists, the id is empty, which is handled below as a nonexistent ad.
        val adId =
            intent.getStringExtra("adId")
                ?: intent.extras?.getBundle("args")?.getString("adId") ?: ""

        // The flag is inverted from "noImagesAd". For example, a top-level noImagesAd=false gives
        // true. If no flag is found at either level, showImages is false.
        val showImages =
            if (intent.hasExtra("noImagesAd")) {
                !intent.getBooleanExtra("noImagesAd", false)
            } else {
                intent.extras?.getBundle("args")?.let { !it.getBoolean("noImagesAd", false) } ?: false
            }

        // Loading is skipped when the retained view model already holds the ad, so recreation does
        // not refetch it.
        if (adId.isEmpty()) {
            viewModel.setState(AdDetailsState.NonExistentAd)
        } else if (!viewModel.isAdsLoaded()) {
            viewModel.loadAdDetails(adId, showImages)
        }

        if (intent.hasExtra("hybridSearchResult")) {
            val hybridSearchResult = intent.getStringExtra("hybridSearchResult")
            // If the extra exists but holds no string, "NA" is stored instead.
            viewModel.setHybridSearchResult(hybridSearchResult ?: "NA")
        }

        // Lets content draw behind the system bars, so the Compose layout has to handle the insets
        // itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            AppTheme {
                // Exposes Compose test tags as resource ids, so UI automation tools can find the
                // nodes.
                Box(modifier = Modifier.semantics(mergeDescendants = false) { testTagsAsResourceId = true }) {
                    VipScreensNavigation(viewModel, ::zalteRo, ::dialPhoneNumber, onBack = {
                        onBackPressedDispatcher.onBackPressed()
                    })
                }
            }
        }
        // Collection starts after the content is set. It is restarted each time the activity
        // reaches STARTED and cancelled when the activity stops.
        handleUiNavigationEvents(viewModel.navigationEvents)
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in. It places no call, so no call
     * permission is needed.
     */
    fun dialPhoneNumber(phoneNumber: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$phoneNumber")

        startActivity(intent)
    }

    private fun handleChatResult(result: ActivityResult) {
        // Non-OK results are ignored. An OK result whose data has OPEN_MESSAGES=true maps to
        // REDIRECT_TO_CHAT; any other OK result maps to IDLE.
        if (result.resultCode == Activity.RESULT_OK) {
            val navigationAction =
                if (result.data?.getBooleanExtra("OPEN_MESSAGES", false) == true) {
                    MakeOfferNavigationAction.REDIRECT_TO_CHAT
                } else {
                    MakeOfferNavigationAction.IDLE
                }
            viewModel.handleMakeOfferAction(navigationAction)
        }
    }

    private fun handleOfferResult(result: ActivityResult) {
        // Resets the offer action to IDLE whatever the result code or data.
        viewModel.handleMakeOfferAction(MakeOfferNavigationAction.IDLE)
    }

    private fun handleUiNavigationEvents(uiNavigation: SharedFlow<VipNavigationAction>) {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                uiNavigation.collect { action ->
                    when (action) {
                        is VipNavigationAction.NavigateToChat -> {
                            // The ad is converted with AdMapping's toAdDetails extension and
                            // opened with PriceKind.Free and no button.
                            navigator.openChatForResult(
                                context = this@NewVipActivity,
                                type = PriceKind.Free,
                                ad = with(AdMapping) { action.adDetails.toAdDetails() },
                                button = null,
                                launcher = offerResultLauncher,
                            )
                        }

                        is VipNavigationAction.NavigateToMakeOffer -> {
                            navigator.openMakeOffer(
                                context = this@NewVipActivity,
                                launcher = chatResultLauncher,
                                intentData = action.makeOfferIntentData,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Shares the ad as plain text through the system chooser, which has no custom title.
     */
    fun zalteRo(adDetails: AdDetails2) {
        val shareTitle = adDetails.title
        // The text is the title, a blank line, then the share URL. For example, the title "Bike"
        // gives "Bike", two newlines and the URL.
        val shareText = shareTitle + "\n\n" + AdShareHelper.getShareUrl(adDetails)
        HtmlCompat.fromHtml(
            AdShareHelper.getShareText(this, adDetails),
            0,
        )
        val intent =
            Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_TEXT, shareText)
                putExtra(Intent.EXTRA_TITLE, adDetails.title)
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.check_out_this_ad))
                type = "text/plain"
            }

        startActivity(Intent.createChooser(intent, null))
    }

    /**
     * The annotation is needed because this overrides a deprecated framework method.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result for request code 10345 reloads the current ad.
        if (requestCode == 10345 && resultCode == Activity.RESULT_OK) {
            viewModel.refreshCurrentAd()
        }

        // OK results for request codes 10346 through 10352 are forwarded with their code. Other
        // codes, and non-OK results, are ignored.
        when (requestCode) {
            10346,
            10347,
            10348,
            10349,
            10350,
            10351,
            10352,
            ->
                if (resultCode == Activity.RESULT_OK) {
                    viewModel.handleActivityResult(requestCode)
                }
        }
    }

    companion object
}
