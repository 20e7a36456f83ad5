/*
 * Gson model of the GDPR accept-all response, carrying the consent string and the vendor list
 * version.
 */
package com.ebay.app.common.models.raw

import com.google.gson.annotations.SerializedName

data class RawPapiGdprAcceptAllResponse(
    @SerializedName("consentString")
    val consentString: String,
    @SerializedName("vendorListVersion")
    val vendorListVersion: Long
)
