/*
 * Builds the intent for the ad-details action, forwarding a parcelable AdSummary from the
 * launching intent, or one assembled from its separate string extras, plus the user id.
 */
package com.drarotor.initializer.feature.myads

import android.content.Intent
import com.velderex.ads.AdPrice
import com.velderex.ads.AdSummary
import connectors.ConnectorActivity
import navigation.PotentialBuyersMapper

class MyAdsConnectorActivity : ConnectorActivity() {
    override fun createIntent(): Intent {
        // The action name comes from a string resource resolved through getString.
        val intent = Intent(getString(PotentialBuyersMapper.Destination.AD_DETAILS.actionResId()))
        // Missing adId or userId extras become empty strings rather than null.
        val adSummary: AdSummary = getIntent()?.getParcelableExtra<AdSummary>("adSummary") ?: AdSummary(
            getIntent()?.getStringExtra("adId") ?: "",
            getIntent()?.getStringExtra("adTitle"),
            getIntent()?.getStringExtra("adPicture"),
            AdPrice(getIntent()?.getStringExtra("adPrice")),
            getIntent()?.getStringExtra("adActiveListingType"),
        )
        intent.putExtra("adSummary", adSummary)
        intent.putExtra(
            "userId",
            getIntent()?.getStringExtra("userId") ?: ""
        )
        return intent
    }
}
