/*
 * Maps one ad from an XML response onto a Kotlin data class for the TikXml parser. Attribute
 * fields come from the ad element's own attributes, and PropertyElement fields from the text of
 * its child tags. Element fields map nested tags to their own model types, or to lists when the
 * tag repeats; Path first steps into a wrapper tag. Every property is nullable with a null
 * default, so callers must allow for any part of an ad being absent. Dates, counts, the highest
 * price and the map-visibility flag stay raw strings, so any parsing falls to the code that reads
 * them.
 */
package com.ebay.app.domain.vip.api.model

import com.ebay.app.domain.vip.api.VipAdResponseLink
import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Path
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/**
 * Tag names here carry their namespace prefixes, such as ad, cat, loc, pic, attr and feat, and are
 * written out in full. links has no Path, so repeated ad:link tags are collected straight from
 * inside ad:ad. The attributes list names no tag, so each entry takes its tag from the mapping of
 * its own type.
 */
@Xml(name = "ad:ad")
data class VipAdResponse(

        @Attribute
        val selected: Boolean? = null,

        @Attribute
        val keyword: String? = null,

        @Attribute
        val id: String? = null,

        @PropertyElement(name = "ad:title")
        val title: String? = null,

        @PropertyElement(name = "ad:description")
        val description: String? = null,

        @Element(name = "cat:category")
        val category: VipAdResponseCategory? = null,

        @Path("loc:locations")  // This element acts as a wrapper to the list elements below
        @Element(name = "loc:location")
        val locations: List<VipAdResponseLocation>? = null,

        @Element(name = "ad:ad-type")
        val type: VipAdResponseType? = null,

        @Element(name = "ad:ad-address")
        val address: VipAdResponseAddress? = null,

        @Element(name = "ad:price")
        val price: VipAdResponsePrice? = null,

        @Path("pic:pictures")   // This element acts as a wrapper to the list elements below
        @Element(name = "pic:picture")
        val pictures: List<VipAdResponsePicture>? = null,

        @Path("attr:attributes")   // This element acts as a wrapper to the list elements below
        @Element
        val attributes: List<VipAdResponseAttribute>? = null,

        @PropertyElement(name = "ad:neighborhood")
        val neighborhood: String? = null,

        @PropertyElement(name = "ad:phone")
        val phone: String? = null,

        @PropertyElement(name = "ad:start-date-time")
        val startDateTime: String? = null,

        @PropertyElement(name = "ad:end-date-time")
        val endDateTime: String? = null,

        @PropertyElement(name = "ad:creation-date-time")
        val creationDateTime: String? = null,

        @PropertyElement(name = "ad:user-id")
        val userId: String? = null,

        @PropertyElement(name = "ad:ad-external-reference-id")
        val externalReferenceId: String? = null,

        @PropertyElement(name = "ad:view-ad-count")
        val viewAdCount: String? = null,

        @PropertyElement(name = "ad:highest-price")
        val highestPrice: String? = null,

        @PropertyElement(name = "ad:visible-on-map")
        val visibleOnMap: String? = null,

        @Element(name = "ad:ad-status")
        val status: VipAdResponseStatus? = null,

        @Element(name = "ad:link")
        val links: List<VipAdResponseLink>? = null,

        @Element(name = "ad:extended-info")
        val extendInfo: VipAdResponseExtendInfo? = null,

        @Element(name = "feat:features-active")
        val activeFeatures: VipAdResponseActiveFeatures? = null,

        @Element(name = "ad:contact-methods")
        val contactMethods: VipAdResponseContactMethods? = null,

        @Element(name="feat:feature-group-active")
        val featureGroupActive: VipAdResponseFeatureGroupActive? = null
)
