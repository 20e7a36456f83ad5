package com.ebay.app.syi.common.remoteservice.capi.picture.response

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml

/**
 * One pic:link of an uploaded picture: the image URL (href) and its size name (rel).
 */
@Xml(name = "pic:link")
data class PictureLinkResponse(
    @Attribute(name = "href")
    val href: String? = null,
    @Attribute(name = "rel")
    val rel: String? = null
)
