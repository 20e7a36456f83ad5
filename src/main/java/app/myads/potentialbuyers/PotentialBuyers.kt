/*
 * Gson model grouping an ad id, a seller id and a list of PotentialBuyer, any of which may be
 * null.
 */
package app.myads.potentialbuyers

import com.google.gson.annotations.SerializedName

data class PotentialBuyers(
    @SerializedName("adId")
    val adId: String?,
    @SerializedName("potentialBuyers")
    val potentialBuyersList: List<PotentialBuyer>?,
    @SerializedName("sellerRandomUserId")
    val sellerRandomUserId: String?
)
