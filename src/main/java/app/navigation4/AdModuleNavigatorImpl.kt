/*
 * Turns ad-module requests into Android launches. A watchlist action becomes a service intent
 * built by the default config's provider, while ad details and similar ads start activities. The
 * ad-details intent carries its values in a nested "args" bundle instead of flat extras.
 */
package app.navigation4

import actions.WatchlistActions
import admodule.AdModuleNavigator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.config5.BaseConfig
import com.ebay.app.common.utils.AppInstance2
import com.ebay.app.domain.vip.ui.views.NewVipActivity
import com.ebay.app.recommendations.activities.SimilarAdListActivity
import com.velderex.analytics.AnalyticsTracker

class AdModuleNavigatorImpl : AdModuleNavigator {

    override fun openModule(moduleAction: WatchlistActions, adId: String) {
        val context = AppInstance2.getInstance()
        val launcher = BaseConfig.getDefault().createProvider()
        // context!! throws if the app instance is null; the extras below are added to whatever
        // intent the provider returns.
        val intent = launcher.createIntent(context!!, moduleAction)
        intent.putExtra("adId", adId)
        // onPage holds the value getPageViewBack() returns at the moment of the call.
        intent.putExtra("onPage", AnalyticsTracker.instance.getPageViewBack())
        context.startService(intent)
    }

    override fun openVipPage(context: Context, adId: String, noImagesAd: Boolean) {
        val intent = Intent(context, NewVipActivity::class.java)
        val bundle = Bundle()
        bundle.putString("adId", adId)
        bundle.putBoolean("noImagesAd", noImagesAd)
        // adId and noImagesAd sit inside the nested bundle, so they are not top-level extras of
        // the intent.
        intent.putExtra("args", bundle)
        context.startActivity(intent)
    }

    override fun openSimilarAds(context: Context, adId: String) {
        SimilarAdListActivity.startActivity(context, adId)
    }
}
