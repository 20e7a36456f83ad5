package app.listing

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field, including id, may be null. The prices, highestPrice and priceInformation are kept
 * as strings.
 */
data class ProfileListing(
    @c_2("id")
    var id: Long? = null,

    @c_2("image")
    var image: String? = null,

    @c_2("price")
    var price: String? = null,

    @c_2("suburb")
    var suburb: String? = null,

    @c_2("title")
    var title: String? = null,

    @c_2("highestPrice")
    var highestPrice: String? = null,

    @c_2("shortListed")
    var shortListed: Boolean? = null,

    @c_2("priceDrop")
    var priceDrop: Boolean? = null,

    @c_2("categoryId")
    var categoryId: Long? = null,

    @c_2("priceInformation")
    var priceInformation: String? = null
)
