/*
 * Immutable model of the ad:extended-info element: the annotation fixes the root tag and the
 * namespace prefixes declared when it is written, and the single optional list holds one entry per
 * ad:property-group child.
 */
package com.ebay.app.domain.vip.api.model.extendedinfo

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:extended-info",
     writeNamespaces = [
         "ad=http://www.belrevex.com/schema/ad/v1",
         "cat=http://www.belrevex.com/schema/category/v1",
         "loc=http://www.belrevex.com/schema/location/v1",
         "attr=http://www.belrevex.com/schema/attribute/v1",
         "types=http://www.belrevex.com/schema/types/v1",
         "pic=http://www.belrevex.com/schema/picture/v1",
         "user=http://www.belrevex.com/schema/user/v1",
         "feature=http://www.belrevex.com/schema/feature/v1"])
data class VipApiAdExtendedInfoResponse(
    @param:Element(name = "ad:property-group") val extendedPropertyGroupApi: List<VipApiAdExtendedPropertyGroup>? = null
)
