/*
 * Maps a pic:picture XML element to its optional list of pic:link children.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "pic:picture")
data class VipAdResponsePicture(
    @Element(name = "pic:link")
    val links: List<VipAdResponsePictureLink>? = null
)
