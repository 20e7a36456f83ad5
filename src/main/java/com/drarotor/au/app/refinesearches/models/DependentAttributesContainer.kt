/*
 * Wraps the dependent-attribute elements read by TikXml. The list defaults to null.
 */
package com.drarotor.au.app.refinesearches.models

import com.velderex.network.api.capi.model.DependentAttribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml
data class DependentAttributesContainer(
    @Element(name = "attr:dependent-attribute")
    val dependentAttributes: List<DependentAttribute>? = null
)
