/*
 * Holds one entry of an ad's featureList, made of a name and a display flag.
 */
package com.ebay.app.common.models.raw

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Display is a nullable Boolean, so a missing key reads as null, not false.
 */
data class RawPapiSearchFeatureList(
    @SerializedName("display") @Expose val display: Boolean?,
    @SerializedName("name")    @Expose val name: String?
)
