/*
 * Wraps a user:user-logos element and gathers its pic:picture children into userPicture as
 * TkUserPicture objects.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "user:user-logos")
data class TkUserLogos(@Element(name = "pic:picture") var userPicture: List<TkUserPicture>? = null)
