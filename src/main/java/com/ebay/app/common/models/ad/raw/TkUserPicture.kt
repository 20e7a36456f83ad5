/*
 * Maps one pic:picture element: its rel attribute goes into rel, and each pic:link child becomes a
 * TkAdPictureLink in userPictureLinks.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "pic:picture")
data class TkUserPicture(
    @Attribute(name = "rel")
    var rel: String? = null,

    @Element(name = "pic:link")
    var userPictureLinks: List<TkAdPictureLink>? = null
)
