package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

/**
 * XML response of <feat:features-active> Active Features XML tag.
 * Example:
 * <feat:features-active>
 *      <feat:feature-active> ... </feat:feature-active>
 *      <feat:feature-active> ... </feat:feature-active>
 *      <feat:feature-active> ... </feat:feature-active>
 *      <feat:feature-active> ... </feat:feature-active>
 *      <feat:feature-active> ... </feat:feature-active>
 * </feat:features-active>.
 */
@Xml(name = "feat:features-active")
data class VipActiveFeatures(@Element(name = "feat:feature-active") val feature: List<VipActiveFeature>? = null)
