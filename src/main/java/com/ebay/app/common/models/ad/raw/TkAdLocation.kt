/*
 * Holds one XML location element read by Tikxml, taking the id from an attribute and every other
 * value from child element text; coordinates stay strings, so callers parse them.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/**
 * Only the child count is typed as a number; missing fields stay null.
 */
@Xml(name = "loc:location")
data class TkAdLocation constructor(
    @Attribute
    var id: String? = null,
    @PropertyElement (name = "loc:id-name")
    var idName: String? = null,
    @PropertyElement (name = "loc:localized-name")
    var localizedName: String? = null,
    @PropertyElement (name = "loc:longitude")
    var longitude: String? = null,
    @PropertyElement (name = "loc:latitude")
    var latitude: String? = null,
    @PropertyElement (name = "loc:parent-id")
    var parentId: String? = null,
    @PropertyElement (name = "loc:children-count")
    var childrenCount: Int? = null
)
