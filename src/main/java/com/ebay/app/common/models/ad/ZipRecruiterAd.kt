/*
 * Ad subtype whose id, tracking id, location and click URL all come from
 * searchOrchestrationAttributes. Sharing, VIP and favorites are turned off, and it counts as
 * organic.
 */
package com.ebay.app.common.models.ad

import com.ebay.app.common.models.AdInterface

class ZipRecruiterAd : Ad() {

    override fun getAdProvider(): AdInterface.AdProvider {
        return AdInterface.AdProvider.ZIP_RECRUITER_AD

    }

    override fun getId(): String = searchOrchestrationAttributes?.id ?: ""

    /**
     * With no attributes, getId gives an empty string while the tracking id falls back to the
     * literal text "null".
     */
    override fun getTrackingId(): String = searchOrchestrationAttributes?.id ?: "null"

    override fun getLocationName(): String = searchOrchestrationAttributes?.locationName ?: ""

    val clickUrl: String?
        get() = searchOrchestrationAttributes?.url

    override fun canBeShared(): Boolean = false

    override fun hasVIP(): Boolean = false

    override fun supportsFavorites(): Boolean = false

    override fun isOrganicAd(): Boolean = true

    fun isZipRecruiterAd(): Boolean = true

}
