/*
 * Holds one XML picture element as the list of its repeated link children, null when none appear.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml (name = "pic:picture")
data class TkAdPicture constructor(
    @Element (name = "pic:link")
    var links : List<TkAdPictureLink>? = null
)
