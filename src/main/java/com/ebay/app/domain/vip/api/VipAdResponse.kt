/*
 * Describes one ad from the XML response as an immutable value in which every property is nullable
 * and defaults to null. Its TikXml annotations give the attribute names, element tags and wrapper
 * paths that the paired type adapter reads and writes.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Path
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/**
 * Sets "ad:ad" as the default tag and lists the eight namespace prefixes declared on it when
 * written. These are the prefixes used in the element names below.
 */
@Xml(
    name = "ad:ad",
    writeNamespaces = [
        "ad=http://www.belrevex.com/schema/ad/v1",
        "cat=http://www.belrevex.com/schema/category/v1",
        "loc=http://www.belrevex.com/schema/location/v1",
        "attr=http://www.belrevex.com/schema/attribute/v1",
        "types=http://www.belrevex.com/schema/types/v1",
        "pic=http://www.belrevex.com/schema/picture/v1",
        "user=http://www.belrevex.com/schema/user/v1",
        "feat=http://www.belrevex.com/schema/feature/v1"
    ]
)
/**
 * The adapter builds this class by position, so the parameter order matters. Dates, counts, the
 * highest price and the map flag are kept as raw strings.
 */
internal data class VipAdResponse(
    @Attribute val selected: Boolean? = null,
    @Attribute val keyword: String? = null,
    @Attribute val id: String? = null,
    // ad properties
    @PropertyElement(name = "ad:title") val title: String? = null,
    @PropertyElement(name = "ad:description") val description: String? = null,
    @Element(name = "cat:category") val category: VipAdResponseCategory? = null,
    @Element(name = "loc:location") @Path("loc:locations") val locations: List<VipAdResponseLocation>? = null,
    @Element(name = "ad:ad-type") val type: VipAdResponseType? = null,
    @Element(name = "ad:ad-address") val address: VipAdResponseAddress? = null,
    @Element(name = "ad:price") val price: VipAdResponsePrice? = null,
    @Element(name = "pic:picture") @Path("pic:pictures") val pictures: List<VipAdResponsePicture>? = null,
    @Element @Path("attr:attributes") val attributes: List<VipAdResponseAttribute>? = null,
    @PropertyElement(name = "ad:neighborhood") val neighborhood: String? = null,
    @PropertyElement(name = "ad:phone") val phone: String? = null,
    @PropertyElement(name = "ad:start-date-time") val startDateTime: String? = null,
    @PropertyElement(name = "ad:end-date-time") val endDateTime: String? = null,
    @PropertyElement(name = "ad:creation-date-time") val creationDateTime: String? = null,
    @PropertyElement(name = "ad:user-id") val userId: String? = null,
    @PropertyElement(name = "ad:view-ad-count") val viewAdCount: String? = null,
    @PropertyElement(name = "ad:highest-price") val highestPrice: String? = null,
    @PropertyElement(name = "ad:visible-on-map") val visibleOnMap: String? = null,
    @Element(name = "ad:ad-status") val status: VipAdResponseStatus? = null,
    @Element(name = "ad:link") val links: List<VipAdResponseLink>? = null,
    @Element(name = "ad:extended-info") val extendInfo: VipAdResponseExtendInfo? = null,
    @Element(name = "feat:features-active") val activeFeatures: VipAdResponseActiveFeatures? = null,
    @Element(name = "ad:contact-methods") val contactMethods: VipAdResponseContactMethods? = null
)
