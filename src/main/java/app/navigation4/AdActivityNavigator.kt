/*
 * Adapts AdLauncher onto a Navigator by forwarding each call unchanged: launchSellFlow always
 * passes false, and openAdPromotion and zalteRo both end in the same navigator.zalteRo call.
 */
package app.navigation4

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.ads.launch.AdLauncher
import com.velderex.ads.AdDetails

class AdActivityNavigator(private val navigator: Navigator) : AdLauncher {
    override fun launchSellFlow(activity: Activity) {
        navigator.navigateToPostAd(activity, false)
    }

    override fun openAdPromotion(activity: FragmentActivity, ad: AdDetails) {
        navigator.zalteRo(activity, ad)
    }

    override fun zalteRo(activity: FragmentActivity, ad: AdDetails) {
        navigator.zalteRo(activity, ad)
    }
}
