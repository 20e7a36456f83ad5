package com.ebay.app.syi.data.remote.model.picture

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

/**
 * TikXml mapping of a pic:picture element. Its pic:link children fill links, which defaults to
 * null.
 */
@Xml(name = "pic:picture")
data class PictureResponse(
    @Element(name = "pic:link") val links: List<PictureLinkResponse>? = null
)
