/*
 * Maps one marketplace ad XML document to and from a Kotlin object through TikXml annotations.
 * Annotations bind the root element's XML attributes, text-only child elements and nested
 * elements, each nested element having its own mapped type. Every property is nullable and
 * defaults to null, so the object can be built empty and filled in. Any element missing from the
 * XML leaves its property null. Values such as counts, rank, dates and the visible-on-map flag are
 * kept as raw strings, so callers must parse them themselves.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Path
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/**
 * The root element is named with the "ad" prefix. writeNamespaces declares each prefix and its
 * schema URI on the root when writing, so that prefixed child names such as cat:category or
 * feat:features-active stay valid XML.
 */
@Xml(name = "ad:ad", writeNamespaces = [
("ad=http://www.marketplace.example/schema/ad/v1"), ("cat=http://www.marketplace.example/schema/category/v1"),
("loc=http://www.marketplace.example/schema/location/v1"),
("attr=http://www.marketplace.example/schema/attribute/v1"), ("types=http://www.marketplace.example/schema/types/v1"),
("pic=http://www.marketplace.example/schema/picture/v1"),
("user=http://www.marketplace.example/schema/user/v1"), ("feat=http://www.marketplace.example/schema/feature/v1")
])
data class TkAd(
    @Attribute var locale: String? = null,
    @Attribute var version: String? = null,
    @Attribute var id: String? = null,
    @PropertyElement(name = "ad:title") var title: String? = null,
    @PropertyElement(name = "ad:description") var description: String? = null,
    @Element(name = "cat:category") var category: TkAdCategory? = null,
    @Element(name = "loc:location") @Path("loc:locations") var locations: List<TkAdLocation>? = null,
    @Element(name = "ad:ad-type") var type: TkAdType? = null,
    @PropertyElement(name = "ad:phone") var phone: String? = null,
    @PropertyElement(name = "ad:email") var email: String? = null,
    @PropertyElement(name = "ad:visible-on-map") var visibleOnMap: String? = null,
    @PropertyElement(name = "ad:poster-contact-name") var posterName: String? = null,
    @PropertyElement(name = "ad:poster-contact-email") var posterEmail: String? = null,
    @Element(name = "ad:ad-address") var address: TkAdAddress? = null,
    @Element(name = "ad:price") var price: TkAdPrice? = null,
    @PropertyElement(name = "ad:highest-price") var highestPrice: String? = null,
    @Element(name = "ad:price-frequency") var priceFrequency: TkAdPriceFrequency? = null,
    @Element(name = "pic:picture") @Path("pic:pictures") var pictures: List<TkAdPicture>? = null,
    @Element @Path("attr:attributes") var attributes: List<TkAdAttribute>? = null,
    @PropertyElement(name = "ad:start-date-time") var startDateTime: String? = null,
    @PropertyElement(name = "ad:end-date-time") var endDateTime: String? = null,
    @PropertyElement(name = "ad:modification-date-time") var modificationDateTime: String? = null,
    @PropertyElement(name = "ad:rank") var rank: String? = null,
    @PropertyElement(name = "ad:view-ad-count") var viewAdCount: String? = null,
    @PropertyElement(name = "ad:map-view-count") var mapViewCount: String? = null,
    @PropertyElement(name = "ad:phone-click-count") var phoneClickCount: String? = null,
    @PropertyElement(name = "ad:ad-external-reference-id") var externalReferenceId: String? = null,
    @PropertyElement(name = "ad:ad-source-id") var sourceId: String? = null,
    @PropertyElement(name = "ad:ad-channel-id") var channelId: String? = null,
    @PropertyElement(name = "ad:neighborhood") var neighborhood: String? = null,
    @PropertyElement(name = "ad:user-id") var userId: String? = null,
    @PropertyElement(name = "ad:account-id") var accountId: String? = null,
    @PropertyElement(name = "ad:account-vat") var accountVAT: String? = null,
    @PropertyElement(name = "ad:replyTemplate") var replyTemplate: String? = null,
    @PropertyElement(name = "ad:region") var region: String? = null,
    @Element(name = "ad:ad-status") var status: TkAdStatus? = null,
    @Element(name = "ad:link") var links: List<TkAdLink>? = null,
    @Element(name = "user:user-logos") var userLogos: TkUserLogos? = null,
    @Element(name = "ad:extended-info") var extendedInfo: TkAdExtendedInfo? = null,
    @Element(name = "ad:price-options") var priceOptions: TkAdPriceOptions? = null,
    @Element(name = "ad:contact-methods") var contactMethods: TkAdContactMethods? = null,
    @Element(name = "feat:features-active") var featuresActive: TkFeaturesActive? = null,
    @Element(name = "feat:feature-group-active") var featuresGroupActive: TkFeatureGroupActive? = null,
    @Element(name = "ad:adSlot") @Path("ad:adSlots") var adSlots: List<TkAdSlot>? = null
)
