/*
 * Opens the ad details page by starting NewVipActivity with adId and noImagesAd packed into a
 * nested "args" bundle, the same layout AdModuleNavigatorImpl.openVipPage builds.
 */
package vip.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ads.actions.AdDetailsNavigator
import com.ebay.app.domain.vip.ui.views.NewVipActivity

class VipPageLauncher: AdDetailsNavigator {

    override fun openAdDetails(context: Context, adId: String, noImagesAd: Boolean) {
        val intent = Intent(context, NewVipActivity::class.java)
        val bundle = Bundle()
        bundle.putString("adId", adId)
        bundle.putBoolean("noImagesAd", noImagesAd)
        intent.putExtra("args", bundle)
        context.startActivity(intent)
    }
}
