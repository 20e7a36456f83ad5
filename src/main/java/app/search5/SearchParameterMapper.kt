/*
 * Builds the query map for a purchasable-item search; an ad id takes precedence over all other
 * fields.
 */
package app.search5

import app.purchase2.PurchasableItemSearchParameters

/**
 * Class mapping SearchParameters to be passed to the search as key-value queries
 */
open class SearchParameterMapper {
    companion object

    open fun toQueryParams(parameters: PurchasableItemSearchParameters): Map<String, String> {
        val result = mutableMapOf<String, String>()
        // Without an ad id, only non-empty category, location and email values are sent, and the
        // email goes out as targetId.
        if (parameters.adId.isEmpty()) {
            parameters.categoryId.takeIf { it.isNotEmpty() }?.let {
                result["categoryId"] = it
            }
            parameters.locationId.takeIf { it.isNotEmpty() }?.let {
                result["locationId"] = it
            }
            parameters.email.takeIf { it.isNotEmpty() }?.let {
                result["targetId"] = it
            }
        } else {
            result["targetId"] = parameters.adId
        }
        return result.toMap()
    }
}
