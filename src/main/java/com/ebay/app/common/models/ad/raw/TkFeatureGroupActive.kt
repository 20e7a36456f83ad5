/*
 * Holds the two attributes of feat:feature-group-active; both default to null, so an element
 * without them still maps.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "feat:feature-group-active")
data class TkFeatureGroupActive(
    @Attribute var name: String? = null,
    @Attribute(name = "localized-label") var localizedLabel: String? = null
)
