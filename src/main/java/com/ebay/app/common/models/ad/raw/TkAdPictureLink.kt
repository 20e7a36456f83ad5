package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml

/**
 * A pic:link element: href is the picture url, rel its size name (e.g. "large", "thumbnail").
 */
@Xml(name = "pic:link")
data class TkAdPictureLink(
    @Attribute var href: String? = null,
    @Attribute var rel: String? = null
)
