package app.myads.potentialbuyers

import com.google.gson.annotations.SerializedName as JsonName

/**
 * The JSON key "potentialBuyers" maps to potentialBuyersList, which is nullable.
 */
data class PotentialBuyers(
    @JsonName("adId")
    val adId: String?,
    @JsonName("potentialBuyers")
    val potentialBuyersList: List<PotentialBuyer>?,
    @JsonName("sellerRandomUserId")
    val sellerRandomUserId: String?
)
