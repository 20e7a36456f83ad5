/*
 * Models an ad:status element whose single ad:value child holds the status text.
 */
package com.ebay.app.domain.savedsearches.api.model

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:status")
data class AlertDestinationStatus(@PropertyElement(name = "ad:value") val status: String? = null)
