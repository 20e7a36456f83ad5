/*
 * XML model of a container of supported values. Lookups pick the first item, in list order, whose
 * text contains the query regardless of case.
 */
package com.velderex.network.api.capi.model

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml
data class SupportedValuesContainerAdType(
    @Attribute(name = "search-param")
    val searchParam: String? = "unsupported",

    @Attribute(name = "write")
    val write: String? = "unsupported",

    @Element(name = "ad:supported-value")
    val supportedValues: List<SupportedValue>? = mutableListOf()
) {
    fun findSupportedValue(value: String): SupportedValue? = supportedValues?.firstOrNull {
        it.textValue?.contains(value, ignoreCase = true) == true
    }

    /**
     * Returns an empty string when nothing matches, the list is null or the match has no label.
     * For example, "van" matches text "Vans".
     */
    fun getSupportedValueLabel(value: String): String = findSupportedValue(value)?.labelText ?: ""
}
