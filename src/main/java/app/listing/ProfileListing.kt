/*
 * Gson-mapped summary of one listing, where each field defaults to null and stays null when its
 * JSON key is missing.
 */
package app.listing

import com.google.gson.annotations.SerializedName

/**
 * Prices arrive as strings and are kept unparsed; shortListed and priceDrop are nullable Booleans,
 * so a missing key differs from false.
 */
data class ProfileListing(
    @SerializedName("id")
    var id: Long? = null,

    @SerializedName("image")
    var image: String? = null,

    @SerializedName("price")
    var price: String? = null,

    @SerializedName("suburb")
    var suburb: String? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("highestPrice")
    var highestPrice: String? = null,

    @SerializedName("shortListed")
    var shortListed: Boolean? = null,

    @SerializedName("priceDrop")
    var priceDrop: Boolean? = null,

    @SerializedName("categoryId")
    var categoryId: Long? = null,

    @SerializedName("priceInformation")
    var priceInformation: String? = null
)
