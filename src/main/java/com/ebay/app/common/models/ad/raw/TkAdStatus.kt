/*
 * Wraps the text of an ad:value child as the ad status string, null when absent.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name="ad:ad-status")
data class TkAdStatus(@PropertyElement(name="ad:value") var value: String? = null)
