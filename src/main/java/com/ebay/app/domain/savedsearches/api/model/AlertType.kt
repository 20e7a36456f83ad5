/*
 * Models the ad:alert-type XML element; the text of its ad:value child becomes type, and is null
 * when absent.
 */
package com.ebay.app.domain.savedsearches.api.model

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:alert-type")
data class AlertType(
    @PropertyElement(name = "ad:value")
    val type: String? = null
) {
    /**
     * The string template prints "null" when type is unset.
     */
    override fun toString(): String {
        return "AlertType(type=$type)"
    }
}
