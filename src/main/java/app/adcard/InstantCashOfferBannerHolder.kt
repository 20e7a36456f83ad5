/*
 * Turns an instant cash offer banner row into a tappable link. A tap logs an analytics event and
 * then opens WebViewActivity for manage-ads content.
 */
package app.adcard

import android.content.Context
import android.content.Intent
import android.view.View
import com.ebay.app.R
import com.ebay.app.common.activities.WebViewActivity
import com.ebay.app.common.models.InstantCashOfferBannerNudge
import com.ebay.app.syi.adform.analytics.AdFormAnalytics

class InstantCashOfferBannerHolder(private val view: View) : AdViewHolder<InstantCashOfferBannerNudge?>(view) {
    private val analytics: AdFormAnalytics = AdFormAnalytics()
    private fun openManageAds(context: Context) {
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra("WebViewContent", "InsTantCashOfferManageAds")
        context.startActivity(intent)
    }

    private fun onBannerClick(view: View) {
        analytics.trackEvent("ICOtileAndroid", "ICOtileAndroid", "ClickICO")
        openManageAds(view.context)
    }

    override fun display(ad: InstantCashOfferBannerNudge?) {
        // The banner model is ignored. Each display call only sets the banner's click listener,
        // and this replaces any listener set earlier.
        view.findViewById<View>(R.id.instant_cash_banner).setOnClickListener({ view -> onBannerClick(view) })
    }
}
