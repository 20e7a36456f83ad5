package com.ebay.app.userAccount.models.raw

import com.google.gson.annotations.SerializedName as c_2

/**
 * The "ads" annotation key stays fixed even if this property is renamed.
 */
data class RawBayTreeCapableAds(
    @c_2("ads") val ads: List<String>
)
