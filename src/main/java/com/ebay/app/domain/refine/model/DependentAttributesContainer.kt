package com.ebay.app.domain.refine.model

import com.velderex.network.api.capi.model.DependentAttribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

/**
 * Data class which contains a list of [DependentAttribute]
 *
 * @param dependentAttributes A list of [DependentAttribute].
 */
@Xml
data class DependentAttributesContainer(
    @Element(name = "attr:dependent-attribute")
    val dependentAttributes: List<DependentAttribute>? = null
)
