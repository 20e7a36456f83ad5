package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml

/**
 * An ad:link element: rel names the link (e.g. "self"), href holds its url.
 */
@Xml(name = "ad:link")
data class TkAdLink(
    @Attribute var rel: String? = null,
    @Attribute var href: String? = null
)
