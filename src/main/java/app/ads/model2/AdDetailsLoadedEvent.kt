package app.ads.model2

import com.ebay.app.common.adDetails.PageType
import com.ebay.app.common.models.ad.Ad

/**
 * Posted (sticky) when the ad of an ad details page has been loaded, with the page it is shown on;
 * the page's views bind the ad when they receive it.
 */
class AdDetailsLoadedEvent(val ad: Ad, val pageType: PageType)
