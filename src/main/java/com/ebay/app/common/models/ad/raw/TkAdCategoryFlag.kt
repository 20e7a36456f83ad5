/*
 * Holds the cat:flag strings found inside a cat:flags element.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

/**
 * flags defaults to an empty list, not null.
 */
@Xml
data class TkAdCategoryFlag(@Element(name = "cat:flag") var flags: List<String>? = emptyList())
