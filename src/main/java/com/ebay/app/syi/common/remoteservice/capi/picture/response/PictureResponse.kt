/*
 * Data class that TikXml fills from a pic:picture element, with one optional list of links.
 */
package com.ebay.app.syi.common.remoteservice.capi.picture.response

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "pic:picture")
data class PictureResponse(
    @Element(name = "pic:link")
    val links: List<PictureLinkResponse>? = null
)
