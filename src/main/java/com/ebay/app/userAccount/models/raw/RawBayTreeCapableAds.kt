/*
 * Gson model reading the JSON "ads" field as a list of strings.
 */
package com.ebay.app.userAccount.models.raw

import com.google.gson.annotations.SerializedName

data class RawBayTreeCapableAds(
    @SerializedName("ads") val ads: List<String>
)
