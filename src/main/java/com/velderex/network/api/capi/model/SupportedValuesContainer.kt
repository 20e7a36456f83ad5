/*
 * Groups SupportedValue entries with search-param and write attributes and offers a
 * case-insensitive lookup of an entry and its label. Equality and hashing cover all three
 * properties, including list order.
 */
package com.velderex.network.api.capi.model

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml
class SupportedValuesContainer constructor (
	@param:Attribute(name = "search-param")
    val searchParam: String? = "unsupported",
	@param:Attribute(name = "write")
    val write: String? = "unsupported",
	@param:Element(name = "types:supported-value")
    val supportedValues: List<SupportedValue>? = ArrayList()
) {

    /**
     * Both a null attribute and the literal "unsupported" count as not supported. Parsing passes
     * null when the attribute is absent, bypassing the constructor default.
     */
    val isSearchParamSupported: Boolean
        get() = this.searchParam != null && "unsupported" != this.searchParam
        
    fun findSupportedValue(value: String): SupportedValue? {
        // Matching ignores case, so "ABC" finds an entry whose text is "abc". Entries with null
        // text never match, and the first match wins.
        return supportedValues?.find { supportedValue -> supportedValue.textValue?.equals(value, true) ?: false }
    }

    fun getLabelFor(value: String): String {
		// Returns "" when no entry matches or when the matching entry has no label.
		return findSupportedValue(value)?.labelText ?: ""
    }

    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is SupportedValuesContainer) return false

        if (this.searchParam != other.searchParam) return false
        if (this.write != other.write) return false
        if (this.supportedValues != other.supportedValues) return false

        return true

    }

    override fun hashCode(): Int {

        var result = 0

        result = 31 * result + (this.searchParam?.hashCode() ?: 0)
        result = 31 * result + (this.write?.hashCode() ?: 0)
        result = 31 * result + (this.supportedValues?.hashCode() ?: 0)

        return result

    }

	override fun toString(): String {
		return "SupportedValuesContainer(searchParam=${this.searchParam}, write=${this.write}, supportedValues=${this.supportedValues})"
	}

}
