/*
 * Declares the navigation entry points the Vip page calls and leaves how each screen opens to
 * implementations. Chat can be opened plainly, with a hybrid search result string, or through an
 * ActivityResultLauncher so the caller gets a result back; make-offer also goes through a
 * launcher.
 */
package vip.navigation

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import actions.WatchlistActions
import app.listing3.PriceKind
import com.ebay.app.domain.vip.ui.views.utilities.MakeOfferIntentData
import com.velderex.ads.AdDetails
import com.velderex.uicomponents.views.ProgressBarView

/**
 * Navigation functions used by the Vip page.
 */

interface VipPageNavigator {
    /**
    Open the given url
     */
    fun openUrl(context: Context, url: String)

    /**
     * Open make an offer page
     *
     * @param context
     */
    fun openMakeOffer(context: Context, launcher: ActivityResultLauncher<Intent>, intentData: MakeOfferIntentData)

    /**
     * The button is nullable, so implementations must handle calls that pass no ProgressBarView.
     */
    fun openChatWithSearchResult(context: Context, type: PriceKind, ad: AdDetails, button: ProgressBarView?, hybridSearchResult: String)

    fun openChatForResult(context: Context, type: PriceKind, ad: AdDetails, button: ProgressBarView?, launcher: ActivityResultLauncher<Intent>)

    /**
     * open chat page directly
     */
    fun openChat(context: Context)

    fun launchSearchAlertSetup(context: Context, requestCode: Int)

    /**
     * isFromDeepLink defaults to false, so callers that omit it are treated as not coming from a
     * deep link.
     */
    fun openVipPage(context: Context, adId: String, noImagesAd: Boolean, isFromDeepLink: Boolean = false)
    fun performModuleAction(
        moduleAction: WatchlistActions,
        adId: String)

    fun openWebPage(context: Context, webLink: String)
}
