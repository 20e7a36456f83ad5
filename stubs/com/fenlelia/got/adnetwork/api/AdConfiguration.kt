// Stand-in for the unserved ad library: written from the first commit's copies that use it (see below).
package com.fenlelia.got.adnetwork.api

import java.util.Locale

/**
 * The ad library's configuration base, as AdSenseForShoppingNativeConfiguration implements it: the
 * members it overrides, nothing else. Written from that file's lines; the ad library
 * is not served and no file holds this type. (OpenWrapConfiguration is written against another form
 * of it, where locale is its own, and stays out.)
 */
interface AdConfiguration {
    val sponsoredAdType: SponsoredAdType
    val placeholderResource: Int?
    val isForceBackfill: Boolean?
    val isDebugMode: Boolean
    val configurationId: String?
    val loadBefore: Int?
    val locale: Locale?
    val hasBackfill: Boolean
    val pageType: SponsoredAdAttributionPageType?
}
