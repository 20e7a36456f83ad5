/*
 * Immutable value mapped to XML, made of three optional string attributes plus an optional list of
 * attr:dependent-supported-value children; each field is null when its part is absent.
 */
package com.velderex.network.api.capi.model

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml
data class DependentAttribute(

        @Attribute(name = "name")
        val name: String? = null,
        @Attribute(name = "dependent-name")
        val dependentName: String? = null,
        @Attribute(name = "localized-label")
        val localizedLabel: String? = null,
        @Element(name = "attr:dependent-supported-value")
        val dependentSupportedValues: List<DependentSupportedValue>? = null
)
