/*
 * Converts between XML and SimilarAd in both directions. Reading walks the root's attributes and
 * then its child elements, and looks each name up in one of two binder maps built in init. Every
 * matching binder fills a mutable SimilarAdBuilder, which is turned into an immutable SimilarAd
 * once no more children remain. Writing goes the other way: it emits the root with its namespaces
 * and attributes, then the three wrapper lists, then the remaining children, delegating nested
 * types to the adapters that config returns. Unmapped input is either rejected or skipped,
 * depending on config.exceptionOnUnreadXml().
 */
package com.velderex.similarads.api

import com.ebay.app.common.models.ad.raw.TkAdLink
import com.ebay.app.common.models.ad.raw.TkAdStatus
import com.ebay.app.domain.watchlist.api.TkAdType
import com.ebay.app.domain.watchlist.api.TkFeaturesActive
import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

open class `SimilarAd$$TypeAdapter` : TypeAdapter<SimilarAd> {
    /**
     * Keyed by the bare attribute name as the reader reports it, so only id and selected on the
     * root element are mapped. Any other attribute falls through to the unknown-attribute branch
     * in fromXml.
     */
    private var attributeBinders: MutableMap<String, AttributeBinder<SimilarAdBuilder>> =
        HashMap<String, AttributeBinder<SimilarAdBuilder>>()
    /**
     * Keyed by the full prefixed tag name, such as ad:title. The wrapper tags loc:locations,
     * pic:pictures and attr:attributes map to nested binders that hold their own inner map for the
     * item tag.
     */
    private var childElementBinders: MutableMap<String, ChildElementBinder<SimilarAdBuilder>> =
        HashMap<String, ChildElementBinder<SimilarAdBuilder>>()

    /**
     * Mutable accumulator for a single fromXml call, because SimilarAd's properties are read-only.
     * A fresh builder is made per call, so concurrent reads do not share state through it. List
     * fields stay null until their first item arrives.
     */
    class SimilarAdBuilder {
        var selected: Boolean? = null
        var id: String? = null
        var title: String? = null
        var category: TkAdCategory? = null
        var locations: MutableList<TkAdLocation>? = null
        var type: TkAdType? = null
        var address: TkAdAddress? = null
        var price: TkAdPrice? = null
        var pictures: MutableList<TkAdPicture>? = null
        var attributes: MutableList<TkAdAttribute>? = null
        var startDateTime: String? = null
        var endDateTime: String? = null
        var userId: String? = null
        var status: TkAdStatus? = null
        var links: MutableList<TkAdLink>? = null
        var featuresActive: TkFeaturesActive? = null
    }

    /**
     * Fills both binder maps once per adapter instance. After this, fromXml only reads from them.
     */
    init {
        attributeBinders["id"] = object : AttributeBinder<SimilarAdBuilder> {
            @Throws(IOException::class)
            override fun fromXml(
                reader: XmlReader,
                config: TikXmlConfig,
                builder: SimilarAdBuilder
            ) {
                builder.id = reader.nextAttributeValue()
            }
        }
        attributeBinders["selected"] = object : AttributeBinder<SimilarAdBuilder> {
            @Throws(IOException::class)
            override fun fromXml(
                reader: XmlReader,
                config: TikXmlConfig,
                builder: SimilarAdBuilder
            ) {
                // The raw attribute text is converted to a Boolean by the reader, and its result
                // is stored unchanged in selected.
                builder.selected = reader.nextAttributeValueAsBoolean()
            }
        }
        // The wrapper element itself carries no data. Its inner map dispatches each loc:location
        // child to the location adapter, and the results are appended in document order.
        childElementBinders["loc:locations"] =
            object : NestedChildElementBinder<SimilarAdBuilder>(false) {
                init {
                    childElementBinders =
                        HashMap<String, ChildElementBinder<SimilarAdBuilder>>()
                    childElementBinders["loc:location"] =
                        object : ChildElementBinder<SimilarAdBuilder> {
                            @Throws(IOException::class)
                            override fun fromXml(
                                reader: XmlReader,
                                config: TikXmlConfig,
                                builder: SimilarAdBuilder
                            ) {
                                // The list is created on the first item, so a present but empty
                                // wrapper leaves locations null. If a second loc:locations wrapper
                                // appears, its items are appended to the same list instead of
                                // replacing it. For example, two wrappers with two items each
                                // yield four entries.
                                if (builder.locations == null) {
                                    builder.locations =
                                        ArrayList<TkAdLocation>()
                                }
                                builder.locations!!.add(
                                    config.getTypeAdapter<TkAdLocation>(TkAdLocation::class.java)
                                        .fromXml(reader, config)
                                )
                            }
                        }
                }
            }
        childElementBinders["cat:category"] = object : ChildElementBinder<SimilarAdBuilder> {
            @Throws(IOException::class)
            override fun fromXml(
                reader: XmlReader,
                config: TikXmlConfig,
                builder: SimilarAdBuilder
            ) {
                // Singular children are plain assignments, so a repeated cat:category keeps only
                // the last one read.
                builder.category =
                    config.getTypeAdapter<TkAdCategory>(TkAdCategory::class.java)
                        .fromXml(reader, config)
            }
        }
        childElementBinders["ad:ad-type"] = object : ChildElementBinder<SimilarAdBuilder> {
            @Throws(IOException::class)
            override fun fromXml(
                reader: XmlReader,
                config: TikXmlConfig,
                builder: SimilarAdBuilder
            ) {
                builder.type =
                    config.getTypeAdapter<TkAdType>(TkAdType::class.java).fromXml(reader, config)
            }
        }
        childElementBinders["ad:end-date-time"] =
            object : ChildElementBinder<SimilarAdBuilder> {
                @Throws(IOException::class)
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    builder: SimilarAdBuilder
                ) {
                    // A text-only child must carry no attributes of its own. With
                    // exceptionOnUnreadXml on, any attribute not starting with xmlns aborts the
                    // read; otherwise each attribute is skipped, so the text content becomes the
                    // next thing the reader sees.
                    while (reader.hasAttribute()) {
                        val attributeName: String = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                            throw IOException(
                                "Unread attribute '" + attributeName + "' at path " + reader.getPath()
                            )
                        } else {
                            reader.skipAttributeValue()
                        }
                    }
                    // The element's text becomes endDateTime unchanged as a String, with no date
                    // parsing done here.
                    builder.endDateTime = reader.nextTextContent()
                }
            }
        childElementBinders["ad:price"] = object : ChildElementBinder<SimilarAdBuilder> {
            @Throws(IOException::class)
            override fun fromXml(
                reader: XmlReader,
                config: TikXmlConfig,
                builder: SimilarAdBuilder
            ) {
                builder.price =
                    config.getTypeAdapter<TkAdPrice>(TkAdPrice::class.java).fromXml(reader, config)
            }
        }
        childElementBinders["ad:user-id"] = object : ChildElementBinder<SimilarAdBuilder> {
            @Throws(IOException::class)
            override fun fromXml(
                reader: XmlReader,
                config: TikXmlConfig,
                builder: SimilarAdBuilder
            ) {
                // Same attribute screening as for ad:end-date-time, which keeps the reader
                // positioned at the text content.
                while (reader.hasAttribute()) {
                    val attributeName: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException(
                            "Unread attribute '" + attributeName + "' at path " + reader.getPath()
                        )
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                builder.userId = reader.nextTextContent()
            }
        }
        // Same wrapper pattern as loc:locations: pic:picture items are appended to pictures, which
        // is created on the first item only.
        childElementBinders["pic:pictures"] =
            object : NestedChildElementBinder<SimilarAdBuilder>(false) {
                init {
                    childElementBinders =
                        HashMap<String, ChildElementBinder<SimilarAdBuilder>>()
                    childElementBinders["pic:picture"] =
                        object : ChildElementBinder<SimilarAdBuilder> {
                            @Throws(IOException::class)
                            override fun fromXml(
                                reader: XmlReader,
                                config: TikXmlConfig,
                                builder: SimilarAdBuilder
                            ) {
                                if (builder.pictures == null) {
                                    builder.pictures = ArrayList<TkAdPicture>()
                                }
                                builder.pictures!!.add(
                                    config.getTypeAdapter<TkAdPicture>(TkAdPicture::class.java)
                                        .fromXml(reader, config)
                                )
                            }
                        }
                }
            }
        childElementBinders["ad:title"] = object : ChildElementBinder<SimilarAdBuilder> {
            @Throws(IOException::class)
            override fun fromXml(
                reader: XmlReader,
                config: TikXmlConfig,
                builder: SimilarAdBuilder
            ) {
                // Same attribute screening as the other text children, before the title text is
                // read.
                while (reader.hasAttribute()) {
                    val attributeName: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException(
                            "Unread attribute '" + attributeName + "' at path " + reader.getPath()
                        )
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                builder.title = reader.nextTextContent()
            }
        }
        // Links are not wrapped, so this binder runs once for each ad:link sibling directly under
        // the root. Each call appends to the same list, so three ad:link elements yield a list of
        // size three in document order.
        childElementBinders["ad:link"] = object : ChildElementBinder<SimilarAdBuilder> {
            @Throws(IOException::class)
            override fun fromXml(
                reader: XmlReader,
                config: TikXmlConfig,
                builder: SimilarAdBuilder
            ) {
                if (builder.links == null) {
                    builder.links = ArrayList<TkAdLink>()
                }
                builder.links!!.add(
                    config.getTypeAdapter<TkAdLink>(TkAdLink::class.java).fromXml(reader, config)
                )
            }
        }
        childElementBinders["ad:ad-address"] = object : ChildElementBinder<SimilarAdBuilder> {
            @Throws(IOException::class)
            override fun fromXml(
                reader: XmlReader,
                config: TikXmlConfig,
                builder: SimilarAdBuilder
            ) {
                // Decoded by the adapter that config registers for TkAdAddress, which also
                // consumes the element's content. fromXml then closes the element with endElement.
                builder.address = config.getTypeAdapter<TkAdAddress>(TkAdAddress::class.java)
                    .fromXml(reader, config)
            }
        }
        childElementBinders["ad:ad-status"] = object : ChildElementBinder<SimilarAdBuilder> {
            @Throws(IOException::class)
            override fun fromXml(
                reader: XmlReader,
                config: TikXmlConfig,
                builder: SimilarAdBuilder
            ) {
                builder.status =
                    config.getTypeAdapter<TkAdStatus>(TkAdStatus::class.java).fromXml(reader, config)
            }
        }
        childElementBinders["feat:features-active"] =
            object : ChildElementBinder<SimilarAdBuilder> {
                @Throws(IOException::class)
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    builder: SimilarAdBuilder
                ) {
                    // Decoded by TkFeaturesActive's own adapter; a repeated element overwrites the
                    // earlier value.
                    builder.featuresActive = config.getTypeAdapter<TkFeaturesActive>(
                        TkFeaturesActive::class.java
                    ).fromXml(reader, config)
                }
            }
        childElementBinders["ad:start-date-time"] =
            object : ChildElementBinder<SimilarAdBuilder> {
                @Throws(IOException::class)
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    builder: SimilarAdBuilder
                ) {
                    // Same attribute screening as the other text children, so a plain start time
                    // reads cleanly.
                    while (reader.hasAttribute()) {
                        val attributeName: String = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                            throw IOException(
                                "Unread attribute '" + attributeName + "' at path " + reader.getPath()
                            )
                        } else {
                            reader.skipAttributeValue()
                        }
                    }
                    builder.startDateTime = reader.nextTextContent()
                }
            }
        // Same wrapper pattern again, with attr:attribute items appended to attributes.
        childElementBinders["attr:attributes"] =
            object : NestedChildElementBinder<SimilarAdBuilder>(false) {
                init {
                    childElementBinders =
                        HashMap<String, ChildElementBinder<SimilarAdBuilder>>()
                    childElementBinders["attr:attribute"] =
                        object : ChildElementBinder<SimilarAdBuilder> {
                            @Throws(IOException::class)
                            override fun fromXml(
                                reader: XmlReader,
                                config: TikXmlConfig,
                                builder: SimilarAdBuilder
                            ) {
                                if (builder.attributes == null) {
                                    builder.attributes =
                                        ArrayList<TkAdAttribute>()
                                }
                                builder.attributes!!.add(
                                    config.getTypeAdapter<TkAdAttribute>(TkAdAttribute::class.java)
                                        .fromXml(reader, config)
                                )
                            }
                        }
                }
            }
    }

    /**
     * Expects the reader to be positioned inside the opening ad:ad tag, with its attributes still
     * unread. Attributes must be consumed before any child element, so the two loops run in this
     * order. On return, the root's content has been fully consumed.
     */
    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): SimilarAd {
        val builder: SimilarAdBuilder = SimilarAdBuilder()
        while (reader.hasAttribute()) {
            val attributeName: String = reader.nextAttributeName()
            // A lookup miss means the attribute has no binder; id and selected are the only names
            // with one.
            val attributeBinder: AttributeBinder<SimilarAdBuilder>? = attributeBinders[attributeName]
            if (attributeBinder != null) {
                attributeBinder.fromXml(reader, config, builder)
            } else { // Skip unknown/unmapped attribute
                // Namespace declarations (names starting with xmlns) are always tolerated, even in
                // strict mode. For example, xmlns:ad is skipped, while an unknown attribute such
                // as foo throws an exception.
                if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                    throw IOException(
                        "Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                } else {
                    reader.skipAttributeValue()
                }
            }
        }
        // Loops until the reader reports neither a child element nor text, which marks the end of
        // the root's content. Element order in the input does not matter, because each child is
        // dispatched by name.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val name: String = reader.nextElementName()
                val binder: ChildElementBinder<SimilarAdBuilder>? = childElementBinders[name]
                if (binder != null) {
                    // The binder reads the child's content, and endElement then closes that child
                    // before the next iteration. A binder that left content unread would break the
                    // reader's position here.
                    binder.fromXml(reader, config, builder)
                    reader.endElement()
                } else {
                    // Skip unknown/unmapped element
                    if (config.exceptionOnUnreadXml()) {
                        // Unlike the attribute check, this check has no xmlns exemption, so any
                        // unmapped child element fails in strict mode.
                        throw IOException(
                            "Could not map the xml element with the tag name <" + name + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                        )
                    } else {
                        // Skipping consumes the rest of this child element, and that takes the
                        // place of the endElement call used in the mapped branch.
                        reader.skipRemainingElement()
                        continue
                    }
                }
            } else if (reader.hasTextContent()) {
                // Skip unknown/unmapped text content
                if (config.exceptionOnUnreadXml()) {
                    // Loose text directly under ad:ad, for example whitespace reported as text, is
                    // rejected in strict mode and otherwise discarded.
                    throw IOException(
                        "Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                } else {
                    reader.skipTextContent()
                }
            } else {
                // Builder lists are handed to the constructor as they are. Any list child that
                // never appeared stays null rather than becoming an empty list.
                return SimilarAd(
                    builder.selected, builder.id, builder.title, builder.category,
                    builder.locations, builder.type, builder.address,
                    builder.price, builder.pictures,
                    builder.attributes, builder.startDateTime,
                    builder.endDateTime, builder.userId, builder.status,
                    builder.links, builder.featuresActive
                )
            }
        }
    }

    /**
     * Writes one SimilarAd as an element. rootElement selects the tag name, and a null value
     * produces no output at all.
     */
    @Throws(IOException::class)
    override fun toXml(
        writer: XmlWriter, config: TikXmlConfig,
        value: SimilarAd?, rootElement: String?
    ) {
        value?.let {
            // A null rootElement falls back to ad:ad, matching the name declared on SimilarAd.
            if (rootElement == null) {
                writer.beginElement("ad:ad")
            } else {
                writer.beginElement(rootElement)
            }
            // Declared on the element just opened, so every prefixed tag written below, including
            // those written by nested adapters, is in scope.
            writer.namespace("ad", "http://www.belrevex.com/schema/ad/v1")
            writer.namespace("cat", "http://www.belrevex.com/schema/category/v1")
            writer.namespace("loc", "http://www.belrevex.com/schema/location/v1")
            writer.namespace("attr", "http://www.belrevex.com/schema/attribute/v1")
            writer.namespace("types", "http://www.belrevex.com/schema/types/v1")
            writer.namespace("pic", "http://www.belrevex.com/schema/picture/v1")
            writer.namespace("user", "http://www.belrevex.com/schema/user/v1")
            writer.namespace("feat", "http://www.belrevex.com/schema/feature/v1")

            // Attributes
            if (it.id != null) {
                writer.attribute("id", it.id)
            }
            if (it.selected != null) {
                writer.attribute("selected", it.selected)
            }

            // Elements
            writer.beginElement("loc:locations")
            if (it.locations != null) {
                // Each item is written by its own adapter under the item tag loc:location, which
                // the nested binder expects when reading.
                it.locations.forEachIndexed { _, locations ->
                    config.getTypeAdapter<TkAdLocation>(TkAdLocation::class.java)
                        .toXml(writer, config, locations, "loc:location")
                }
            }
            writer.endElement()

            writer.beginElement("pic:pictures")
            if (it.pictures != null) {
                it.pictures.forEachIndexed { _, picture ->
                    config.getTypeAdapter<TkAdPicture>(TkAdPicture::class.java)
                        .toXml(writer, config, picture, "pic:picture")
                }
            }
            writer.endElement()

            writer.beginElement("attr:attributes")
            if (it.attributes != null) {
                it.attributes.forEachIndexed { _, attribute ->
                    config.getTypeAdapter<TkAdAttribute>(TkAdAttribute::class.java)
                        .toXml(writer, config, attribute, "attr:attribute")
                }
            }
            writer.endElement()


            // The output order of children differs from the property order of SimilarAd. fromXml
            // dispatches by name, so that order does not matter when this adapter reads the
            // result.
            if (it.category != null) {
                config.getTypeAdapter<TkAdCategory>(TkAdCategory::class.java)
                    .toXml(writer, config, it.category, "cat:category")
            }

            if (it.type != null) {
                config.getTypeAdapter<TkAdType>(TkAdType::class.java)
                    .toXml(writer, config, it.type, "ad:ad-type")
            }
            // Text children are written only when non-null, so a missing value leaves no element
            // behind, and reading then keeps the field null.
            if (it.endDateTime != null) {
                writer.beginElement("ad:end-date-time")
                if (it.endDateTime != null) {
                    writer.textContent(it.endDateTime)
                }
                writer.endElement()
            }
            if (it.price != null) {
                config.getTypeAdapter<TkAdPrice>(TkAdPrice::class.java)
                    .toXml(writer, config, it.price, "ad:price")
            }
            if (it.userId != null) {
                writer.beginElement("ad:user-id")
                    if (it.userId != null) {
                        writer.textContent(it.userId)
                    }
                writer.endElement()
            }
            if (it.title != null) {
                writer.beginElement("ad:title")
                if (it.title != null) {
                    writer.textContent(it.title)
                }
                writer.endElement()
            }

            // Each link becomes its own ad:link sibling with no wrapper, mirroring the unwrapped
            // ad:link binder on the read side.
            if (it.links != null) {
                it.links.forEachIndexed { _, link ->
                    config.getTypeAdapter<TkAdLink>(TkAdLink::class.java)
                        .toXml(writer, config, link, "ad:link")
                }
            }
            if (it.address != null) {
                config.getTypeAdapter<TkAdAddress>(TkAdAddress::class.java)
                    .toXml(writer, config, it.address, "ad:ad-address")
            }
            // The status is delegated to TkAdStatus's adapter under the tag ad:ad-status, the same
            // key the read side uses.
            if (it.status != null) {
                config.getTypeAdapter<TkAdStatus>(TkAdStatus::class.java)
                    .toXml(writer, config, it.status, "ad:ad-status")
            }
            if (it.featuresActive != null) {
                config.getTypeAdapter<TkFeaturesActive>(TkFeaturesActive::class.java)
                    .toXml(writer, config, it.featuresActive, "feat:features-active")
            }
            if (it.startDateTime != null) {
                writer.beginElement("ad:start-date-time")
                if (it.startDateTime != null) {
                    writer.textContent(it.startDateTime)
                }
                writer.endElement()
            }
            // Closes the root element opened above, after every child has been written.
            writer.endElement()
        }
    }
}
