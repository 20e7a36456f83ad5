/*
 * Converts an ad element to and from a TkAd object with TikXml's streaming reader and writer.
 * Reading takes the attributes first, then walks the children in whatever order they come. Plain
 * text properties go through the propertyReaders table, nested elements go to the adapters that
 * config supplies for their classes, and wrapper elements become lists through readList. Writing
 * emits the same elements in one fixed order and skips null values. It declares the namespaces
 * only when no tag name is given. On reading, the ad's own end tag is left to the caller.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes ad:ad: its locale/version/id attributes, the text of its property elements,
 * its child elements through their own type adapters, and the lists under loc:locations,
 * pic:pictures, attr:attributes and ad:adSlots. Names are matched with their prefixes, as
 * written in TkAd; anything else is skipped.
 */
class `TkAd$$TypeAdapter` : TypeAdapter<TkAd> {

    /**
     * Maps each element whose only content is text to the setter for its field. Adding a text
     * property therefore takes one entry here plus one writeTkPropertyElement call in toXml.
     * fromXml checks this table before its when, so a name listed here is never treated as a
     * nested element.
     */
    private val propertyReaders: Map<String, (TkAd, String) -> Unit> = mapOf(
        "ad:title" to { ad, text -> ad.title = text },
        "ad:description" to { ad, text -> ad.description = text },
        "ad:phone" to { ad, text -> ad.phone = text },
        "ad:email" to { ad, text -> ad.email = text },
        "ad:visible-on-map" to { ad, text -> ad.visibleOnMap = text },
        "ad:poster-contact-name" to { ad, text -> ad.posterName = text },
        "ad:poster-contact-email" to { ad, text -> ad.posterEmail = text },
        "ad:highest-price" to { ad, text -> ad.highestPrice = text },
        "ad:start-date-time" to { ad, text -> ad.startDateTime = text },
        "ad:end-date-time" to { ad, text -> ad.endDateTime = text },
        "ad:modification-date-time" to { ad, text -> ad.modificationDateTime = text },
        "ad:rank" to { ad, text -> ad.rank = text },
        "ad:view-ad-count" to { ad, text -> ad.viewAdCount = text },
        "ad:map-view-count" to { ad, text -> ad.mapViewCount = text },
        "ad:phone-click-count" to { ad, text -> ad.phoneClickCount = text },
        "ad:ad-external-reference-id" to { ad, text -> ad.externalReferenceId = text },
        "ad:ad-source-id" to { ad, text -> ad.sourceId = text },
        "ad:ad-channel-id" to { ad, text -> ad.channelId = text },
        "ad:neighborhood" to { ad, text -> ad.neighborhood = text },
        "ad:user-id" to { ad, text -> ad.userId = text },
        "ad:account-id" to { ad, text -> ad.accountId = text },
        "ad:account-vat" to { ad, text -> ad.accountVAT = text },
        "ad:replyTemplate" to { ad, text -> ad.replyTemplate = text },
        "ad:region" to { ad, text -> ad.region = text }
    )

    /**
     * Expects the reader to stand inside the ad's start tag with its name already read, and
     * returns when only the end tag is left.
     */
    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAd {
        val ad = TkAd()
        // Attributes have to be consumed before any child can be read; unknown ones are skipped so
        // the reader moves past their values.
        while (reader.hasAttribute()) {
            when (reader.nextAttributeName()) {
                "locale" -> ad.locale = reader.nextAttributeValue()
                "version" -> ad.version = reader.nextAttributeValue()
                "id" -> ad.id = reader.nextAttributeValue()
                else -> reader.skipAttributeValue()
            }
        }
        // Each pass handles one child element or one run of text; the loop ends when neither comes
        // next, which means the ad's end tag is reached.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val name = reader.nextElementName()
                // A repeated single-valued element, such as a second cat:category, replaces the
                // earlier value. Each ad:link is appended to links instead, starting from an empty
                // list when links is null, so two links give a list of two in document order.
                val property = propertyReaders[name]
                if (property != null) {
                    // readTkPropertyText gets the element's text and the lambda stores it; if the
                    // element appears twice, the last one wins.
                    property(ad, readTkPropertyText(reader))
                } else when (name) {
                    "cat:category" -> ad.category = read(reader, config, TkAdCategory::class.java)
                    "ad:ad-type" -> ad.type = read(reader, config, TkAdType::class.java)
                    "ad:ad-address" -> ad.address = read(reader, config, TkAdAddress::class.java)
                    "ad:price" -> ad.price = read(reader, config, TkAdPrice::class.java)
                    "ad:price-frequency" -> ad.priceFrequency = read(reader, config, TkAdPriceFrequency::class.java)
                    "ad:ad-status" -> ad.status = read(reader, config, TkAdStatus::class.java)
                    "ad:link" -> ad.links = ad.links.orEmpty() + read(reader, config, TkAdLink::class.java)
                    "user:user-logos" -> ad.userLogos = read(reader, config, TkUserLogos::class.java)
                    "ad:extended-info" -> ad.extendedInfo = read(reader, config, TkAdExtendedInfo::class.java)
                    "ad:price-options" -> ad.priceOptions = read(reader, config, TkAdPriceOptions::class.java)
                    "ad:contact-methods" -> ad.contactMethods = read(reader, config, TkAdContactMethods::class.java)
                    "feat:features-active" -> ad.featuresActive = read(reader, config, TkFeaturesActive::class.java)
                    "feat:feature-group-active" -> ad.featuresGroupActive = read(reader, config, TkFeatureGroupActive::class.java)
                    "loc:locations" -> ad.locations = readList(reader, config, "loc:location", TkAdLocation::class.java)
                    "pic:pictures" -> ad.pictures = readList(reader, config, "pic:picture", TkAdPicture::class.java)
                    "attr:attributes" -> ad.attributes = readList(reader, config, "attr:attribute", TkAdAttribute::class.java)
                    "ad:adSlots" -> ad.adSlots = readList(reader, config, "ad:adSlot", TkAdSlot::class.java)
                    else -> {
                        // skipRemainingElement also consumes the element's end.
                        reader.skipRemainingElement()
                        // Goes straight to the next child, because the end of this element was
                        // already consumed and the endElement below would take one end tag too
                        // many.
                        continue
                    }
                }
                // Closes the child after its text or its adapter has read the content; both leave
                // the end tag for this call.
                reader.endElement()
            } else if (reader.hasTextContent()) {
                // Whitespace or stray text between children is dropped.
                reader.skipTextContent()
            } else {
                break
            }
        }
        return ad
    }

    /**
     * Looks up the adapter that config holds for the class and lets it read the current element's
     * content; the end tag stays with the caller.
     */
    private fun <T> read(reader: XmlReader, config: TikXmlConfig, type: Class<T>): T =
        config.getTypeAdapter(type).fromXml(reader, config)

    /** Reads the entries of a wrapper element, leaving the wrapper's end tag to the caller. */
    private fun <T> readList(reader: XmlReader, config: TikXmlConfig, entry: String, type: Class<T>): List<T> {
        // A wrapper with no entries yields an empty list, not null, so a present but empty wrapper
        // differs from an absent one, which leaves the field unset.
        val list = ArrayList<T>()
        while (reader.hasAttribute()) {
            reader.nextAttributeName()
            reader.skipAttributeValue()
        }
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                // Only children named entry become list items, in document order. Any other child
                // is skipped whole, so three pic:picture children and one unknown child give a
                // list of three.
                if (reader.nextElementName() == entry) {
                    list.add(read(reader, config, type))
                    reader.endElement()
                } else {
                    // No endElement here, because skipRemainingElement has already consumed this
                    // child's end.
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                reader.skipTextContent()
            } else {
                break
            }
        }
        return list
    }

    /**
     * A null ad writes nothing. Without a tagName the element is named ad:ad and also carries the
     * namespace declarations; with a tagName, none are written.
     */
    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAd?, tagName: String?) {
        if (value == null) return
        writer.beginElement(tagName ?: "ad:ad")
        if (tagName == null) {
            // Namespace declarations go out as plain attributes, so they must follow beginElement
            // and come before the first child.
            NAMESPACES.forEach { (prefix, uri) -> writer.attribute("xmlns:$prefix", uri) }
        }
        // Null attributes are left out rather than written empty, and every attribute is written
        // before any child element.
        value.locale?.let { writer.attribute("locale", it) }
        value.version?.let { writer.attribute("version", it) }
        value.id?.let { writer.attribute("id", it) }
        // Children go out in this fixed order, whatever order they were read in. A field added to
        // fromXml but not here is read yet never written back.
        writeTkPropertyElement(writer, "ad:title", value.title)
        writeTkPropertyElement(writer, "ad:description", value.description)
        write(writer, config, "cat:category", value.category, TkAdCategory::class.java)
        writeList(writer, config, "loc:locations", "loc:location", value.locations, TkAdLocation::class.java)
        write(writer, config, "ad:ad-type", value.type, TkAdType::class.java)
        writeTkPropertyElement(writer, "ad:phone", value.phone)
        writeTkPropertyElement(writer, "ad:email", value.email)
        writeTkPropertyElement(writer, "ad:visible-on-map", value.visibleOnMap)
        writeTkPropertyElement(writer, "ad:poster-contact-name", value.posterName)
        writeTkPropertyElement(writer, "ad:poster-contact-email", value.posterEmail)
        write(writer, config, "ad:ad-address", value.address, TkAdAddress::class.java)
        write(writer, config, "ad:price", value.price, TkAdPrice::class.java)
        writeTkPropertyElement(writer, "ad:highest-price", value.highestPrice)
        write(writer, config, "ad:price-frequency", value.priceFrequency, TkAdPriceFrequency::class.java)
        writeList(writer, config, "pic:pictures", "pic:picture", value.pictures, TkAdPicture::class.java)
        writeList(writer, config, "attr:attributes", "attr:attribute", value.attributes, TkAdAttribute::class.java)
        writeTkPropertyElement(writer, "ad:start-date-time", value.startDateTime)
        writeTkPropertyElement(writer, "ad:end-date-time", value.endDateTime)
        writeTkPropertyElement(writer, "ad:modification-date-time", value.modificationDateTime)
        writeTkPropertyElement(writer, "ad:rank", value.rank)
        writeTkPropertyElement(writer, "ad:view-ad-count", value.viewAdCount)
        writeTkPropertyElement(writer, "ad:map-view-count", value.mapViewCount)
        writeTkPropertyElement(writer, "ad:phone-click-count", value.phoneClickCount)
        writeTkPropertyElement(writer, "ad:ad-external-reference-id", value.externalReferenceId)
        writeTkPropertyElement(writer, "ad:ad-source-id", value.sourceId)
        writeTkPropertyElement(writer, "ad:ad-channel-id", value.channelId)
        writeTkPropertyElement(writer, "ad:neighborhood", value.neighborhood)
        writeTkPropertyElement(writer, "ad:user-id", value.userId)
        writeTkPropertyElement(writer, "ad:account-id", value.accountId)
        writeTkPropertyElement(writer, "ad:account-vat", value.accountVAT)
        writeTkPropertyElement(writer, "ad:replyTemplate", value.replyTemplate)
        writeTkPropertyElement(writer, "ad:region", value.region)
        write(writer, config, "ad:ad-status", value.status, TkAdStatus::class.java)
        // Each link becomes its own ad:link element directly under the ad, with no wrapper,
        // matching how fromXml appends them one at a time.
        value.links?.forEach { write(writer, config, "ad:link", it, TkAdLink::class.java) }
        write(writer, config, "user:user-logos", value.userLogos, TkUserLogos::class.java)
        write(writer, config, "ad:extended-info", value.extendedInfo, TkAdExtendedInfo::class.java)
        write(writer, config, "ad:price-options", value.priceOptions, TkAdPriceOptions::class.java)
        write(writer, config, "ad:contact-methods", value.contactMethods, TkAdContactMethods::class.java)
        write(writer, config, "feat:features-active", value.featuresActive, TkFeaturesActive::class.java)
        write(writer, config, "feat:feature-group-active", value.featuresGroupActive, TkFeatureGroupActive::class.java)
        writeList(writer, config, "ad:adSlots", "ad:adSlot", value.adSlots, TkAdSlot::class.java)
        writer.endElement()
    }

    /**
     * Writes nothing for null; otherwise the class's adapter writes the whole element under the
     * given name.
     */
    private fun <T> write(writer: XmlWriter, config: TikXmlConfig, name: String, value: T?, type: Class<T>) {
        if (value != null) config.getTypeAdapter(type).toXml(writer, config, value, name)
    }

    private fun <T> writeList(writer: XmlWriter, config: TikXmlConfig, wrapper: String, entry: String, values: List<T>?, type: Class<T>) {
        // A null list writes nothing, but an empty one still writes its wrapper, which readList
        // reads back as an empty list rather than a missing one.
        if (values == null) return
        writer.beginElement(wrapper)
        values.forEach { write(writer, config, entry, it, type) }
        writer.endElement()
    }

    private companion object {
        /** The namespaces TkAd's @Xml declares, written on the root element. */
        val NAMESPACES = listOf(
            "ad" to "http://www.marketplace.example/schema/ad/v1",
            "cat" to "http://www.marketplace.example/schema/category/v1",
            "loc" to "http://www.marketplace.example/schema/location/v1",
            "attr" to "http://www.marketplace.example/schema/attribute/v1",
            "types" to "http://www.marketplace.example/schema/types/v1",
            "pic" to "http://www.marketplace.example/schema/picture/v1",
            "user" to "http://www.marketplace.example/schema/user/v1",
            "feat" to "http://www.marketplace.example/schema/feature/v1"
        )
    }
}
