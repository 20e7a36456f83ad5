package com.velderex.mad.configurations

import com.google.android.gms.ads.AdSize
import com.pubmatic.sdk.common.POBAdSize

/**
 * Configuration data class for the OpenWrap Ad component.
 *
 * This class defines all the necessary parameters for loading and configuring an ad,
 * including Ad Server details, targeting information, and debug options.
 *
 * @param gamCustomNativeFormatIds The Google Ad Manager custom native format IDs.
 * @param gamAdUnitId The Google Ad Manager Ad Unit ID.
 * @param owAdUnitId The OpenWrap Ad Unit ID.
 * @param owAdSizes The list of OpenWrap ad sizes.
 * @param isAdTest A `Boolean` flag used to determine whether ads are in 'test mode' or not.
 * @param adServer An [AdServer] object to specify whether GAM or No Ad Server is being used.
 * @param publisherId The OpenWrap Publisher ID.
 * @param profileId The OpenWrap Profile ID.
 * @param contentUrl The content URL.
 * @param gamAdSizes The list of Ad Manager ad sizes.
 * @param customTargetingMap A map of custom targeting key-value pairs for ad requests.
 * @param pos Targeting key for the ad position name.
 * @param page Targeting key for the page type/name.
 * @param positionNumber Position number for the ad unit.
 * @param positionName Key/value for the position of the ad unit.
 * @param pageType Key/value for the page type.
 * @param isForceBackfill Optional flag for whether to force a backfill.
 * @param isDebugMode Debug mode flag.
 * @param configurationId The OpenWrap Configuration ID.
 * @param loadBefore How many slots to load ahead.
 * @param hasBackfill Whether a backfill is available.
 */
data class OpenWrapConfiguration(
    var gamCustomNativeFormatIds: List<String> = emptyList(),
    var gamAdUnitId: String? = null,
    var owAdUnitId: String? = null,
    var owAdSizes: List<POBAdSize> = ArrayList(),
    var isAdTest: Boolean = false,
    var adServer: AdServer = AdServer.NONE,
    var publisherId: String? = null,
    var profileId: Int? = null,
    var contentUrl: String? = null,
    var gamAdSizes: List<AdSize> = emptyList(),
    val customTargetingMap: Map<String, String> = LinkedHashMap(),
    var pos: String? = null,
    var page: String? = null,
    var positionNumber: Int? = 0,
    var positionName: String? = null,
    var pageType: String? = null,
    var isForceBackfill: Boolean? = null,
    var isDebugMode: Boolean = false,
    var configurationId: String? = null,
    var loadBefore: Int? = null,
    var hasBackfill: Boolean = false
) {

    /**
     * NONE is the default adServer, so GAM applies only when set explicitly.
     */
    enum class AdServer {
        /**
         * No ad server is involved; the configuration relies on OpenWrap alone.
         */
        NONE,
        /**
         * Google Ad Manager is the ad server; gamAdUnitId, gamAdSizes and gamCustomNativeFormatIds
         * describe its request.
         */
        GAM
    }

    companion object
}
