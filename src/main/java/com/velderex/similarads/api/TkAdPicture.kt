/*
 * Immutable picture holding an optional list of links, read from repeated "pic:link" child
 * elements.
 */
package com.velderex.similarads.api

import com.ebay.app.common.models.ad.raw.TkAdPictureLink
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "pic:picture")
data class TkAdPicture(
    @Element(name = "pic:link") val links: MutableList<TkAdPictureLink>? = null
)
