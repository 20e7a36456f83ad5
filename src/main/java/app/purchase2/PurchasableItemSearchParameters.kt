/*
 * Holds the search inputs for purchasable items, each defaulting to empty so the query mapper can
 * skip unset ones.
 */
package app.purchase2

import com.ebay.app.common.models.AttributeData

data class PurchasableItemSearchParameters @JvmOverloads constructor(
    val categoryId: String = "",
    val locationId: String = "",
    val adId: String = "",
    val email: String = "",
    private val attributeList: List<AttributeData> = mutableListOf()
)
