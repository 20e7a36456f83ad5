/*
 * Describes the XML shape of one watchlist ad so that TikXml can bind it. The annotations map the
 * root element's attributes, its text-valued child elements, and its nested or repeated child
 * elements onto nullable, read-only properties. Reading and writing are done by the matching type
 * adapter, which builds these objects through the constructor in the declared parameter order.
 */
package com.ebay.app.domain.watchlist.api

import com.ebay.app.common.models.ad.raw.TkAdLink
import com.ebay.app.common.models.ad.raw.TkAdStatus
import com.velderex.similarads.api.TkAdAddress
import com.velderex.similarads.api.TkAdAttribute
import com.velderex.similarads.api.TkAdCategory
import com.velderex.similarads.api.TkAdLocation
import com.velderex.similarads.api.TkAdPicture
import com.velderex.similarads.api.TkAdPrice
import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Path
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/**
 * The root tag is "ad:ad", and every prefix used in the property annotations must be declared
 * here. "feature" and "feat" are bound to the same namespace, and the properties use only "feat".
 */
@Xml(name = "ad:ad",
     writeNamespaces = [
        "ad=http://www.belrevex.com/schema/ad/v1",
        "cat=http://www.belrevex.com/schema/category/v1",
        "loc=http://www.belrevex.com/schema/location/v1",
        "attr=http://www.belrevex.com/schema/attribute/v1",
        "types=http://www.belrevex.com/schema/types/v1",
        "pic=http://www.belrevex.com/schema/picture/v1",
        "user=http://www.belrevex.com/schema/user/v1",
        "feature=http://www.belrevex.com/schema/feature/v1",
        "feat=http://www.belrevex.com/schema/feature/v1"])
data class WatchlistAd(
    @Attribute val selected: Boolean? = null,
    @Attribute val id: String? = null,

    @PropertyElement(name = "ad:title") val title: String? = null,

    @Element(name = "cat:category") val category: TkAdCategory? = null,

    @Element(name = "loc:location") @Path("loc:locations") val locations: List<TkAdLocation>? = null,

    @Element(name = "ad:ad-type") val type: TkAdType? = null,

    @Element(name = "ad:ad-address") val address: TkAdAddress? = null,

    @Element(name = "ad:price") val price: TkAdPrice? = null,

    @Element(name = "pic:picture") @Path("pic:pictures") val pictures: List<TkAdPicture>? = null,

    @Element @Path("attr:attributes") val attributes: List<TkAdAttribute>? = null,

    @PropertyElement(name = "ad:start-date-time") val startDateTime: String? = null,

    @PropertyElement(name = "ad:end-date-time") val endDateTime: String? = null,

    @PropertyElement(name = "ad:user-id") val userId: String? = null,

    @Element(name = "ad:ad-status") val status: TkAdStatus? = null,

    @Element(name = "ad:link") val links: List<TkAdLink>? = null,

    @Element(name = "feat:features-active") val featuresActive: TkFeaturesActive? = null
)
