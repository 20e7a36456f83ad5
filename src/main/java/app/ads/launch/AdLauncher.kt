package app.ads.launch

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.velderex.ads.AdDetails

/**
 * Opens ad promotion and sell flow screens.
 */
interface AdLauncher {
    /**
     * This takes a FragmentActivity, while launchSellFlow accepts any Activity.
     */
    fun openAdPromotion(activity: FragmentActivity, ad: AdDetails)
    fun launchSellFlow(activity: Activity)
    fun zalteRo(activity: FragmentActivity, ad: AdDetails)
}
