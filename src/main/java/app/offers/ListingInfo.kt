/*
 * Holds display fields for a listing; id, title, image and categoryId default to empty strings.
 */
package app.offers

data class ListingInfo(
    val id: String = "",
    val title: String = "",
    val image: String = "",
    val location: String? = null,
    val listingPrice: String? = null,
    val categoryId: String = "",
    val sellerName: String? = null
)
