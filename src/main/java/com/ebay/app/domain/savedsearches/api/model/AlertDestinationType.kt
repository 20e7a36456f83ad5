/*
 * Models an ad:destination-type element whose single ad:value child holds the destination type
 * text.
 */
package com.ebay.app.domain.savedsearches.api.model

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:destination-type")
data class AlertDestinationType(@PropertyElement(name = "ad:value") val type: String? = null)
