/*
 * Returns the value of the first attribute keyed with base name condition, empty if absent or
 * null.
 */
package com.ebay.app.common.utils

import com.ebay.app.search.models.SearchParameters

class ConditionResolver {
    fun getCondition(searchParameters: SearchParameters): String =
        searchParameters.attributes.keys.find {
            AttributeUtils.attributeName(it) == "condition"
        }?.let {
            searchParameters.attributes[it] ?: ""
        } ?: ""
}
