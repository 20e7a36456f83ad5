/*
 * Holds a picture's links in document order, or null when no pic:link child was read.
 */
package com.ebay.app.domain.vip.api.model

import com.ebay.app.domain.vip.api.VipAdResponsePictureLink
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "pic:picture")
data class VipAdResponsePicture(@Element(name = "pic:link") val links: List<VipAdResponsePictureLink>? = null)
