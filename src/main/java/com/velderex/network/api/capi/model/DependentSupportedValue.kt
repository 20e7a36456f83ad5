/*
 * Immutable pair of an optional supported value and an optional container of further supported
 * values, with a shortcut to the container's list.
 */
package com.velderex.network.api.capi.model

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml
data class DependentSupportedValue(
        @Element(name = "attr:supported-value")
        val supportedValue : SupportedValue? = null,
        @Element(name = "attr:dependent-attribute")
        val dependentAttributeContainer : DependentAttributeContainer? = null
){
        /**
         * Returns null when either the container or its list is null; no empty list is
         * substituted.
         */
        fun getSupportedValues(): List<SupportedValue>? {
                return dependentAttributeContainer?.supportedValues}
}
