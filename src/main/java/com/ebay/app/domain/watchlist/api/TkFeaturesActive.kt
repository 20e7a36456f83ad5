package com.ebay.app.domain.watchlist.api

import com.ebay.app.common.models.ad.raw.TkFeatureActive
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

/**
 * Represents the <feat:features-active> xml element
 */
@Xml(name = "feat:features-active")
data class TkFeaturesActive(
    @Element(name = "feat:feature-active")
    val feature: List<TkFeatureActive>? = null
)
