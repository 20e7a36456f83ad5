/*
 * Holds a business's website, logo, phone number and name, mapped to JSON keys through Gson field
 * annotations.
 */
package com.ebay.app.userAccount.models.raw

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to an empty string, so a no-argument constructor exists.
 */
data class RawPapiBusinessInfo @JvmOverloads constructor(
    @field:SerializedName("websiteUrl")
    var websiteUrl: String = "",
    @field:SerializedName("logoUrl")
    var logoUrl: String = "",
    @field:SerializedName("phoneNumber")
    var phoneNumber: String = "",
    @field:SerializedName("name")
    var name: String = ""
)
