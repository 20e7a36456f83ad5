/*
 * Billing address in the JSON shape Gson reads by these field names. All six parts are nullable
 * and default to null, and @JvmOverloads lets Java callers pass only the leading ones.
 */
package com.ebay.app.userAccount.models.raw

import com.google.gson.annotations.SerializedName

data class RawPapiBillingAddress @JvmOverloads constructor(
    @field:SerializedName("street")
    var street: String? = null,
    @field:SerializedName("additionalDeliveryInfo")
    var additionalDeliveryInfo: String? = null,
    @field:SerializedName("city")
    var city: String? = null,
    @field:SerializedName("state")
    var state: String? = null,
    @field:SerializedName("zipCode")
    var zipCode: String? = null,
    @field:SerializedName("country")
    var country: String? = null
)
