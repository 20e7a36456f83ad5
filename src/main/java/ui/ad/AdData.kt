package ui.ad

/**
 * AdCard shows neither adId nor sellerId; isSold picks the status text.
 */
data class AdData(
    val adId: String,
    val sellerId: String,
    val title: String,
    val price: String?,              // price or null
    val imageUrl: String?,           // image URL or null
    val isSold: Boolean              // true for "marked as sold", false for "deleted"
)
