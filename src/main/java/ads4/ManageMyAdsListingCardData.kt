/*
 * Immutable value holder for one listing card's title, price, image, status label, view and
 * message counts, optional page, button label and flags.
 */
package ads4

data class ManageMyAdsListingCardData(
    val title: String,
    val price: String,
    val imageUrl: String,
    val isImageDisabled: Boolean,
    val adStatusLabel: String?,
    val viewsCount: Int,
    val messagesCount: Int,
    val pageNo: Int?,
    val buttonLabel: String?,
    val isTopAd: Boolean
)
