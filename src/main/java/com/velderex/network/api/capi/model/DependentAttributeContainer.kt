/*
 * Immutable wrapper around an optional list of attr:supported-value children, which is null when
 * none are present.
 */
package com.velderex.network.api.capi.model

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml
data class DependentAttributeContainer(
        @Element(name = "attr:supported-value")
        val supportedValues : List<SupportedValue>? = null
)
