/*
 * Wraps a feat:features-active element and collects each nested feat:feature-active child into the
 * feature list as TkFeatureActive objects.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "feat:features-active")
data class TkFeaturesActive(@Element(name = "feat:feature-active") var feature: List<TkFeatureActive>? = null)
