package adextensions

import com.velderex.ads.AdDetails

/**
 * True for the placeholder AdDetails("") a screen holds before the real ad has been loaded, i.e.
 * an ad without an id.
 */
fun isEmptyAd(ad: AdDetails): Boolean = ad.id.isBlank()
