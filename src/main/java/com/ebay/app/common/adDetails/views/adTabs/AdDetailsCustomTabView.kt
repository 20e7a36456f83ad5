/*
 * Fills a tab from an AdSlot and reports taps on it. The slot's label text becomes the tab label,
 * and its icon URL is loaded into the label icon view only while the context is still valid. Tab
 * taps and CTA taps each send a user event with the page type, the tab index and a label that is
 * the slot's analytics label, or its label text when that is null or empty.
 */
package com.ebay.app.common.adDetails.views.adTabs

import android.content.Context
import android.util.AttributeSet
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ebay.app.common.models.ad.adTabs.AdSlot
import com.ebay.app.common.utils.ContextUtils
import com.velderex.analytics.Analytics
import images.ImageLoader

class AdDetailsCustomTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AdDetailsTabView(context, attrs, defStyleAttr) {

    override fun setup(slot: AdSlot?) {
        slot?.let {
            labelText = it.labelText

            val imageUrl = it.labelIcon

            // An empty icon URL returns early, after the label text has already been set, so the
            // tab shows text without an icon.
            if (imageUrl.isEmpty()) return
            if (!ContextUtils.isContextInvalid(context)) {
                ImageLoader.with(context).load(imageUrl).fitCenter().diskCacheStrategy(DiskCacheStrategy.e).into(labelIconView)
            }
        }
    }

    override fun onTapCta() {
        getAnalyticsBuilder().sendUserEvent("TabCTAClick")
    }

    override fun onTabSelected() {
        getAnalyticsBuilder().sendUserEvent("TabClick")
    }

    private fun getAnalyticsBuilder(): Analytics {
        val label = slot?.let { if (it.analyticsLabel.isNullOrEmpty()) it.labelText else it.analyticsLabel }
        return Analytics().pageType("VIP").label(label).tabIndex(tabIndex)
    }
}
