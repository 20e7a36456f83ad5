/*
 * Holds an optional offerer name and the highest, minimum and current offer prices as strings.
 */
package app.offers

data class OfferInfo(
    val offererName: String? = null,
    val highestOfferPrice: String? = null,
    val minimumOfferPrice: String? = null,
    val currentOfferPrice: String? = null
)
