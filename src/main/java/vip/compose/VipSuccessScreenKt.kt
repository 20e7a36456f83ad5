/*
 * Renders an ad's detail content and performs a one-shot follow-up navigation. Each composition
 * unpacks the arguments and passes the navigation callbacks to handleNavigation. When the back
 * stack entry's saved state holds true under navArg, it opens similar ads for the ad's category if
 * checkCategoryRuleG is true, and otherwise the poster's pro seller profile. It then clears the
 * flag. VipContentScreen finally draws the content with the same callbacks.
 */
package vip.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.ebay.app.domain.vip.ui.views.VipContentScreen
import com.ebay.app.domain.vip.ui.views.VipSuccessScreenArguments
import com.ebay.app.domain.vip.ui.views.screens.handleNavigation
import androidx.navigation.NavBackStackEntry

@Composable
fun VipSuccessScreen(
        arguments: VipSuccessScreenArguments,
        onShowScreen: (String, Int, String) -> Unit,
        makePhoneCall: (String) -> Unit,
        navBackStackEntry: NavBackStackEntry,
        navArg: String,
        onTcTextClicked: (String) -> Unit
) {
    val context = LocalContext.current
    val navigatorData = arguments.navigatorData
    val adDetails = arguments.adDetails
    val vipNavigation = arguments.vipNavigation
    val similarAdsNavigation = arguments.similarAdsNavigation
    val userProfileNavigation = arguments.userProfileNavigation
    val viewModel = arguments.viewModel
    // Runs in the composable body, so it is invoked on every composition, not once.
    handleNavigation(
            context,
            navigatorData,
            adDetails,
            viewModel,
            vipNavigation,
            onShowScreen,
            makePhoneCall
    )

    // Comparing with true treats both a missing key (null) and false as no request.
    if (navBackStackEntry.savedStateHandle.get<Boolean>(navArg) == true) {
        val categoryId = adDetails.categoryId.toString()
        if (viewModel.checkCategoryRuleG()) {
            similarAdsNavigation
                    .openSimilarAds(context, categoryId)
        } else {
            userProfileNavigation
                    .openProSellerProfile(context, adDetails.adPosterData.randomUserId.toString())
        }
        // This writes false under navArg, so the branch cannot
        // fire again on a later recomposition.
        navBackStackEntry.savedStateHandle[navArg] = false
    }
    VipContentScreen(
        arguments = arguments,
        onShowScreen = onShowScreen,
        makePhoneCall = makePhoneCall,
        onTcTextClicked = onTcTextClicked
    )
}
