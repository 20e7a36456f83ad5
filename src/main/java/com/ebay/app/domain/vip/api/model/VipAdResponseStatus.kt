/*
 * Holds an ad's status as the raw text of its ad:value child, or null when that child is missing.
 */
package com.ebay.app.domain.vip.api.model

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:ad-status")
data class VipAdResponseStatus(@PropertyElement(name = "ad:value") val value: String? = null)
