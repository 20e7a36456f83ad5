package app.feature.formatting

import android.content.Context
import app.login.LoginManager
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.syi.common.ui.SellYourItemActivity

object SellItemLauncher {

    /**
     * Opens the sell-your-item screen for the ad on behalf of the logged-in user.
     *
     * @param context The caller context
     * @param ad The ad to fill the form with
     * @param addonList Add-ons passed on to the screen
     */
    @JvmStatic
    fun launch(context: Context, ad: Ad, addonList: List<String>?) {
        // This changes the caller's ad so that the form carries the logged-in user's id.
        val userId = LoginManager.getInstance().loggedInUserId
        ad.setUserId(userId)
        SellYourItemActivity.launch(
            context,
            ad.toAdDetails(),
            addonList,
            true
        )
    }
}
