/*
 * Converts an ad element of an XML response to and from the immutable VipAdResponse, using the
 * TikXml reader and writer. fromXml fills a mutable PartialVipAdResponse in two stages: it first
 * hands each attribute of the start tag to a binder in attributeBinders, keyed by attribute name,
 * then walks the child elements and passes each one to a binder in childElementBinders, keyed by
 * its prefixed tag name. It finally copies every partial field into the VipAdResponse constructor.
 * Plain values pass through the String type converter of the config, and nested elements go to the
 * adapters the config holds for their types. toXml runs the other way: it writes attributes and
 * child elements only for non-null values, except the three list wrappers, which it always writes.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

// TikXml locates this adapter by the "$$TypeAdapter" naming convention
internal class `VipAdResponse$$TypeAdapter` : TypeAdapter<VipAdResponse> {
    /**
     * Filled once in init and only read after that. fromXml therefore looks up a fixed set of
     * three names: id, keyword and selected. Any other attribute on the ad start tag falls to the
     * unread-attribute branch.
     */
    private val attributeBinders = HashMap<String, AttributeBinder<PartialVipAdResponse>>()
    /**
     * Keys are full prefixed tag names such as "ad:title". A child whose prefix differs from the
     * one listed here does not match, and fromXml treats it as unread. Each wrapper tag, such as
     * "loc:locations", maps to a nested binder that keeps its own map for the item tags inside it.
     */
    private val childElementBinders = HashMap<String, ChildElementBinder<PartialVipAdResponse>>()

    /**
     * Registers one binder for each mapped attribute or child tag. Each binder writes only into
     * the PartialVipAdResponse it is handed and keeps no state of its own, so the same binders
     * serve every fromXml call.
     */
    init {
        // The id attribute text is turned into the value by the String converter of the config.
        attributeBinders["id"] = object : AttributeBinder<PartialVipAdResponse> {
            @Throws(IOException::class)
            override fun fromXml(
                reader: XmlReader,
                config: TikXmlConfig,
                partial: PartialVipAdResponse
            ) {
                // A TypeConverterNotFoundException is rethrown as it is, because the broader catch
                // below would otherwise wrap it. Any other failure is wrapped in an IOException,
                // so a caller of fromXml sees one checked exception type for bad input.
                try {
                    partial.id =
                        config.getTypeConverter(String::class.java).read(reader.nextAttributeValue() as kotlin.String?)
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
        // Same converter path and error handling as id.
        attributeBinders["keyword"] = object : AttributeBinder<PartialVipAdResponse> {
            @Throws(IOException::class)
            override fun fromXml(
                reader: XmlReader,
                config: TikXmlConfig,
                partial: PartialVipAdResponse
            ) {
                try {
                    partial.keyword =
                        config.getTypeConverter(String::class.java).read(reader.nextAttributeValue() as kotlin.String?)
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
        // Unlike id and keyword, selected is read by the reader itself as a Boolean. No type
        // converter is used and no IOException wrapping is added.
        attributeBinders["selected"] = object : AttributeBinder<PartialVipAdResponse> {
            @Throws(IOException::class)
            override fun fromXml(
                reader: XmlReader,
                config: TikXmlConfig,
                partial: PartialVipAdResponse
            ) {
                partial.selected = reader.nextAttributeValueAsBoolean()
            }
        }
        // Locations sit inside a <loc:locations> wrapper. This nested binder matches the wrapper
        // and hands each inner <loc:location> to its own map. A <loc:location> placed directly
        // under the ad has no key in the outer map and is treated as unread.
        childElementBinders["loc:locations"] =
            object : NestedChildElementBinder<PartialVipAdResponse>(false) {
                init {
                    // The nested map holds only the single item tag. Any other tag inside the
                    // wrapper finds no binder there.
                    childElementBinders = HashMap()
                    childElementBinders["loc:location"] = object : ChildElementBinder<PartialVipAdResponse> {
                        @Throws(IOException::class)
                        override fun fromXml(
                            reader: XmlReader,
                            config: TikXmlConfig,
                            partial: PartialVipAdResponse
                        ) {
                            // The list is created only when the first item arrives. So a response
                            // without the wrapper, or with an empty wrapper, leaves locations null
                            // rather than an empty list.
                            if (partial.locations == null) {
                                partial.locations = ArrayList()
                            }
                            // The config adapter for VipAdResponseLocation parses each item, which
                            // is appended in document order. For example, two <loc:location>
                            // children give a list of size 2, with the first child at index 0.
                            partial.locations!!
                                .add(config.getTypeAdapter(VipAdResponseLocation::class.java).fromXml(reader, config) as VipAdResponseLocation)
                        }
                    }
                }
            }
        // This is a property-style child. Its text content becomes the field value, and its
        // attributes carry nothing for the model.
        childElementBinders["ad:phone"] = object : ChildElementBinder<PartialVipAdResponse> {
            @Throws(IOException::class)
            override fun fromXml(
                reader: XmlReader,
                config: TikXmlConfig,
                partial: PartialVipAdResponse
            ) {
                // The child's attributes are consumed before its text is read. If
                // exceptionOnUnreadXml is on, any attribute whose name does not start with "xmlns"
                // stops parsing with an IOException. Namespace declarations are always skipped, as
                // are all attributes when the flag is off.
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName() as kotlin.String?
                    if (config.exceptionOnUnreadXml() && !name!!.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$name' at path ${reader.getPath()}")
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                // The element's text goes through the String converter, with the same rethrow and
                // wrap rules as the attribute binders.
                try {
                    partial.phone =
                        config.getTypeConverter(String::class.java).read(reader.nextTextContent() as kotlin.String?)
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
        // Same attribute-skipping and text-reading steps as ad:phone. The count is kept as a
        // string, and this adapter does no number parsing.
        childElementBinders["ad:view-ad-count"] = object : ChildElementBinder<PartialVipAdResponse> {
            @Throws(IOException::class)
            override fun fromXml(
                reader: XmlReader,
                config: TikXmlConfig,
                partial: PartialVipAdResponse
            ) {
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName() as kotlin.String?
                    if (config.exceptionOnUnreadXml() && !name!!.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$name' at path ${reader.getPath()}")
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                try {
                    partial.viewAdCount =
                        config.getTypeConverter(String::class.java).read(reader.nextTextContent() as kotlin.String?)
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
        // The whole element is handed to the adapter registered for VipAdResponseExtendInfo. That
        // adapter reads the element's attributes and children itself, so no attribute check
        // happens here.
        childElementBinders["ad:extended-info"] =
            object : ChildElementBinder<PartialVipAdResponse> {
                @Throws(IOException::class)
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    partial: PartialVipAdResponse
                ) {
                    // Each <ad:extended-info> overwrites the previous value, so if the tag
                    // repeats, only the last one is kept.
                    partial.extendInfo =
                        config.getTypeAdapter(VipAdResponseExtendInfo::class.java).fromXml(reader, config) as VipAdResponseExtendInfo
                }
            }
        // Read as plain text, so the price stays an unparsed string. It is separate from the
        // structured ad:price element below.
        childElementBinders["ad:highest-price"] =
            object : ChildElementBinder<PartialVipAdResponse> {
                @Throws(IOException::class)
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    partial: PartialVipAdResponse
                ) {
                    while (reader.hasAttribute()) {
                        val name = reader.nextAttributeName() as kotlin.String?
                        if (config.exceptionOnUnreadXml() && !name!!.startsWith("xmlns")) {
                            throw IOException("Unread attribute '$name' at path ${reader.getPath()}")
                        } else {
                            reader.skipAttributeValue()
                        }
                    }
                    try {
                        partial.highestPrice =
                            config.getTypeConverter(String::class.java).read(reader.nextTextContent() as kotlin.String?)
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
            }
        // Category uses the "cat" prefix, unlike most children of the ad, which use "ad". Its
        // content is parsed by the VipAdResponseCategory adapter.
        childElementBinders["cat:category"] =
            object : ChildElementBinder<PartialVipAdResponse> {
                @Throws(IOException::class)
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    partial: PartialVipAdResponse
                ) {
                    partial.category =
                        config.getTypeAdapter(VipAdResponseCategory::class.java).fromXml(reader, config) as VipAdResponseCategory
                }
            }
        // The tag "ad:ad-type" fills the field named type. Parsing is handed to the
        // VipAdResponseType adapter.
        childElementBinders["ad:ad-type"] = object : ChildElementBinder<PartialVipAdResponse> {
            @Throws(IOException::class)
            override fun fromXml(
                reader: XmlReader,
                config: TikXmlConfig,
                partial: PartialVipAdResponse
            ) {
                partial.type = config.getTypeAdapter(VipAdResponseType::class.java).fromXml(reader, config) as VipAdResponseType
            }
        }
        // Text child, read the same way as ad:phone.
        childElementBinders["ad:description"] = object : ChildElementBinder<PartialVipAdResponse> {
            @Throws(IOException::class)
            override fun fromXml(
                reader: XmlReader,
                config: TikXmlConfig,
                partial: PartialVipAdResponse
            ) {
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName() as kotlin.String?
                    if (config.exceptionOnUnreadXml() && !name!!.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$name' at path ${reader.getPath()}")
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                try {
                    partial.description =
                        config.getTypeConverter(String::class.java).read(reader.nextTextContent() as kotlin.String?)
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
        // The date is kept as raw text. This adapter does no date parsing or validation.
        childElementBinders["ad:end-date-time"] =
            object : ChildElementBinder<PartialVipAdResponse> {
                @Throws(IOException::class)
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    partial: PartialVipAdResponse
                ) {
                    while (reader.hasAttribute()) {
                        val name = reader.nextAttributeName() as kotlin.String?
                        if (config.exceptionOnUnreadXml() && !name!!.startsWith("xmlns")) {
                            throw IOException("Unread attribute '$name' at path ${reader.getPath()}")
                        } else {
                            reader.skipAttributeValue()
                        }
                    }
                    try {
                        partial.endDateTime =
                            config.getTypeConverter(String::class.java).read(reader.nextTextContent() as kotlin.String?)
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
            }
        // Structured price, parsed by its own adapter. It is separate from the text-only
        // ad:highest-price.
        childElementBinders["ad:price"] = object : ChildElementBinder<PartialVipAdResponse> {
            @Throws(IOException::class)
            override fun fromXml(
                reader: XmlReader,
                config: TikXmlConfig,
                partial: PartialVipAdResponse
            ) {
                partial.price = config.getTypeAdapter(VipAdResponsePrice::class.java).fromXml(reader, config) as VipAdResponsePrice
            }
        }
        // Text child, read the same way as ad:phone.
        childElementBinders["ad:user-id"] = object : ChildElementBinder<PartialVipAdResponse> {
            @Throws(IOException::class)
            override fun fromXml(
                reader: XmlReader,
                config: TikXmlConfig,
                partial: PartialVipAdResponse
            ) {
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName() as kotlin.String?
                    if (config.exceptionOnUnreadXml() && !name!!.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$name' at path ${reader.getPath()}")
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                try {
                    partial.userId =
                        config.getTypeConverter(String::class.java).read(reader.nextTextContent() as kotlin.String?)
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
        // Same wrapper pattern as loc:locations. Pictures are read only from <pic:picture> items
        // inside <pic:pictures>.
        childElementBinders["pic:pictures"] =
            object : NestedChildElementBinder<PartialVipAdResponse>(false) {
                init {
                    childElementBinders = HashMap()
                    childElementBinders["pic:picture"] = object : ChildElementBinder<PartialVipAdResponse> {
                        @Throws(IOException::class)
                        override fun fromXml(
                            reader: XmlReader,
                            config: TikXmlConfig,
                            partial: PartialVipAdResponse
                        ) {
                            // Stays null when there is no wrapper or the wrapper is empty. It is
                            // created on the first picture item.
                            if (partial.pictures == null) {
                                partial.pictures = ArrayList()
                            }
                            partial.pictures!!
                                .add(config.getTypeAdapter(VipAdResponsePicture::class.java).fromXml(reader, config) as VipAdResponsePicture)
                        }
                    }
                }
            }
        // Text child, read the same way as ad:phone.
        childElementBinders["ad:neighborhood"] =
            object : ChildElementBinder<PartialVipAdResponse> {
                @Throws(IOException::class)
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    partial: PartialVipAdResponse
                ) {
                    while (reader.hasAttribute()) {
                        val name = reader.nextAttributeName() as kotlin.String?
                        if (config.exceptionOnUnreadXml() && !name!!.startsWith("xmlns")) {
                            throw IOException("Unread attribute '$name' at path ${reader.getPath()}")
                        } else {
                            reader.skipAttributeValue()
                        }
                    }
                    try {
                        partial.neighborhood =
                            config.getTypeConverter(String::class.java).read(reader.nextTextContent() as kotlin.String?)
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
            }
        // Text child, read the same way as ad:phone.
        childElementBinders["ad:title"] = object : ChildElementBinder<PartialVipAdResponse> {
            @Throws(IOException::class)
            override fun fromXml(
                reader: XmlReader,
                config: TikXmlConfig,
                partial: PartialVipAdResponse
            ) {
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName() as kotlin.String?
                    if (config.exceptionOnUnreadXml() && !name!!.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$name' at path ${reader.getPath()}")
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                try {
                    partial.title =
                        config.getTypeConverter(String::class.java).read(reader.nextTextContent() as kotlin.String?)
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
        // Raw date text, like ad:end-date-time.
        childElementBinders["ad:creation-date-time"] =
            object : ChildElementBinder<PartialVipAdResponse> {
                @Throws(IOException::class)
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    partial: PartialVipAdResponse
                ) {
                    while (reader.hasAttribute()) {
                        val name = reader.nextAttributeName() as kotlin.String?
                        if (config.exceptionOnUnreadXml() && !name!!.startsWith("xmlns")) {
                            throw IOException("Unread attribute '$name' at path ${reader.getPath()}")
                        } else {
                            reader.skipAttributeValue()
                        }
                    }
                    try {
                        partial.creationDateTime =
                            config.getTypeConverter(String::class.java).read(reader.nextTextContent() as kotlin.String?)
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
            }
        // Unlike locations and pictures, links have no wrapper. Each <ad:link> directly under the
        // ad is appended to the same list, so repeated sibling tags build up in document order,
        // even when other children appear between them.
        childElementBinders["ad:link"] = object : ChildElementBinder<PartialVipAdResponse> {
            @Throws(IOException::class)
            override fun fromXml(
                reader: XmlReader,
                config: TikXmlConfig,
                partial: PartialVipAdResponse
            ) {
                // The list is null until the first link appears.
                if (partial.links == null) {
                    partial.links = ArrayList<VipAdResponseLink>()
                }
                partial.links!!.add(config.getTypeAdapter(VipAdResponseLink::class.java).fromXml(reader, config) as VipAdResponseLink)
            }
        }
        // The tag "ad:ad-address" fills address, parsed by the VipAdResponseAddress adapter. A
        // repeated tag overwrites the earlier value.
        childElementBinders["ad:ad-address"] =
            object : ChildElementBinder<PartialVipAdResponse> {
                @Throws(IOException::class)
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    partial: PartialVipAdResponse
                ) {
                    partial.address =
                        config.getTypeAdapter(VipAdResponseAddress::class.java).fromXml(reader, config) as VipAdResponseAddress
                }
            }
        // The tag "ad:ad-status" fills status, parsed by its own adapter.
        childElementBinders["ad:ad-status"] =
            object : ChildElementBinder<PartialVipAdResponse> {
                @Throws(IOException::class)
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    partial: PartialVipAdResponse
                ) {
                    partial.status =
                        config.getTypeAdapter(VipAdResponseStatus::class.java).fromXml(reader, config) as VipAdResponseStatus
                }
            }
        // Uses the "feat" prefix, and the tag name differs from the field name activeFeatures.
        childElementBinders["feat:features-active"] =
            object : ChildElementBinder<PartialVipAdResponse> {
                @Throws(IOException::class)
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    partial: PartialVipAdResponse
                ) {
                    partial.activeFeatures =
                        config.getTypeAdapter(VipAdResponseActiveFeatures::class.java).fromXml(reader, config) as VipAdResponseActiveFeatures
                }
            }
        // Raw date text, like the other date children.
        childElementBinders["ad:start-date-time"] =
            object : ChildElementBinder<PartialVipAdResponse> {
                @Throws(IOException::class)
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    partial: PartialVipAdResponse
                ) {
                    while (reader.hasAttribute()) {
                        val name = reader.nextAttributeName() as kotlin.String?
                        if (config.exceptionOnUnreadXml() && !name!!.startsWith("xmlns")) {
                            throw IOException("Unread attribute '$name' at path ${reader.getPath()}")
                        } else {
                            reader.skipAttributeValue()
                        }
                    }
                    try {
                        partial.startDateTime =
                            config.getTypeConverter(String::class.java).read(reader.nextTextContent() as kotlin.String?)
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
            }
        // Parsed by the VipAdResponseContactMethods adapter. A repeated tag overwrites the earlier
        // value.
        childElementBinders["ad:contact-methods"] =
            object : ChildElementBinder<PartialVipAdResponse> {
                @Throws(IOException::class)
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    partial: PartialVipAdResponse
                ) {
                    partial.contactMethods =
                        config.getTypeAdapter(VipAdResponseContactMethods::class.java).fromXml(reader, config) as VipAdResponseContactMethods
                }
            }
        // Kept as a string from the element text. Unlike the selected attribute, it is not read as
        // a Boolean.
        childElementBinders["ad:visible-on-map"] =
            object : ChildElementBinder<PartialVipAdResponse> {
                @Throws(IOException::class)
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    partial: PartialVipAdResponse
                ) {
                    while (reader.hasAttribute()) {
                        val name = reader.nextAttributeName() as kotlin.String?
                        if (config.exceptionOnUnreadXml() && !name!!.startsWith("xmlns")) {
                            throw IOException("Unread attribute '$name' at path ${reader.getPath()}")
                        } else {
                            reader.skipAttributeValue()
                        }
                    }
                    try {
                        partial.visibleOnMap =
                            config.getTypeConverter(String::class.java).read(reader.nextTextContent() as kotlin.String?)
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
            }
        // Same wrapper pattern again, with <attr:attribute> items inside <attr:attributes>.
        childElementBinders["attr:attributes"] =
            object : NestedChildElementBinder<PartialVipAdResponse>(false) {
                init {
                    childElementBinders = HashMap()
                    childElementBinders["attr:attribute"] =
                        object : ChildElementBinder<PartialVipAdResponse> {
                            @Throws(IOException::class)
                            override fun fromXml(
                                reader: XmlReader,
                                config: TikXmlConfig,
                                partial: PartialVipAdResponse
                            ) {
                                // The list is null until the first attribute item appears.
                                if (partial.attributes == null) {
                                    partial.attributes = ArrayList()
                                }
                                partial.attributes!!
                                    .add(config.getTypeAdapter(VipAdResponseAttribute::class.java).fromXml(reader, config) as VipAdResponseAttribute)
                            }
                        }
                }
            }
    }

    /**
     * Reads the attributes and children of an element that the caller has already begun. It
     * neither begins nor ends that element itself. It returns once no child element or text
     * remains, leaving the closing of the ad element to the caller.
     */
    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): VipAdResponse {
        // A fresh partial is made for each call, with every field null. Any field whose attribute
        // or tag never appears stays null in the result.
        val partial = PartialVipAdResponse()
        // Attributes are drained before any child element is read, because they belong to the
        // start tag the reader is still on.
        while (reader.hasAttribute()) {
            val name = reader.nextAttributeName() as kotlin.String?
            val binder = attributeBinders[name] as AttributeBinder<PartialVipAdResponse>?
            if (binder == null) {
                // For an attribute with no binder, the error is raised only when the config asks
                // for it and the name is not a namespace declaration. For example, an unknown
                // "version" attribute is skipped without trace when exceptionOnUnreadXml is off.
                if (config.exceptionOnUnreadXml() && !name!!.startsWith("xmlns")) {
                    throw IOException("Could not map the xml attribute with the name '$name' at path ${reader.getPath()} to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    // Skipping the value moves the reader to the next attribute, so the loop keeps
                    // going.
                    reader.skipAttributeValue()
                }
            } else {
                // The binder reads the attribute value, which also moves the reader on to the next
                // attribute.
                binder.fromXml(reader, config, partial)
            }
        }
        // The loop ends only by return or by a thrown exception. Each pass consumes either one run
        // of text or one whole child element.
        while (true) {
            if (!reader.hasElement()) {
                // Text directly inside the ad element has no field. It is an error when
                // exceptionOnUnreadXml is on, and is skipped otherwise.
                if (reader.hasTextContent()) {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element\'s text content at path \'${reader.getPath()} to java class. Have you annotated such a field in your java class to map the xml element\'s text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    } else {
                        reader.skipTextContent()
                    }
                    // Further child elements may follow the skipped text, so the loop checks again
                    // instead of returning, which would drop them.
                    continue
                }

                // Reached when neither elements nor text remain. The partial fields are passed by
                // position, so this argument order must match the parameter order of
                // VipAdResponse, starting with selected, keyword, id. If one order changes without
                // the other, same-typed string values would be quietly swapped.
                return VipAdResponse(
                    partial.selected,
                    partial.keyword,
                    partial.id,
                    partial.title,
                    partial.description,
                    partial.category,
                    partial.locations,
                    partial.type,
                    partial.address,
                    partial.price,
                    partial.pictures,
                    partial.attributes,
                    partial.neighborhood,
                    partial.phone,
                    partial.startDateTime,
                    partial.endDateTime,
                    partial.creationDateTime,
                    partial.userId,
                    partial.viewAdCount,
                    partial.highestPrice,
                    partial.visibleOnMap,
                    partial.status,
                    partial.links,
                    partial.extendInfo,
                    partial.activeFeatures,
                    partial.contactMethods
                )
            }

            // The child must be begun before its name can be read.
            reader.beginElement()
            // The name includes its prefix, which is how the map keys above are written.
            val name = reader.nextElementName() as kotlin.String?
            val binder =
                childElementBinders[name] as ChildElementBinder<PartialVipAdResponse>?
            if (binder == null) {
                // Unknown child tags raise an error only when exceptionOnUnreadXml is on. Unlike
                // attributes, there is no exception for "xmlns" names here.
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <$name> at path \'${reader.getPath()}\' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }

                // skipRemainingElement consumes the rest of the unknown child, so this branch does
                // not call endElement.
                reader.skipRemainingElement()
            } else {
                // The binder reads the child's content. For a wrapper, the nested binder reads
                // each item inside it before returning.
                binder.fromXml(reader, config, partial)
                // Closes the child, so the next pass of the loop starts at the following sibling.
                reader.endElement()
            }
        }
    }

    /**
     * Writes nothing when response is null. A non-null elementName replaces the default tag, so
     * the ad can be written under whatever name the caller passes.
     */
    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, response: VipAdResponse?, elementName: String?) {
        if (response != null) {
            // The default tag "ad:ad" matches the name given in the @Xml annotation on
            // VipAdResponse.
            if (elementName == null) {
                writer.beginElement("ad:ad")
            } else {
                writer.beginElement(elementName)
            }

            // All eight prefixes are declared on the ad element itself. Every prefixed child
            // written below, including those written by nested adapters, then falls within their
            // scope.
            writer.namespace("ad", "http://www.belrevex.com/schema/ad/v1")
            writer.namespace("cat", "http://www.belrevex.com/schema/category/v1")
            writer.namespace("loc", "http://www.belrevex.com/schema/location/v1")
            writer.namespace("attr", "http://www.belrevex.com/schema/attribute/v1")
            writer.namespace("types", "http://www.belrevex.com/schema/types/v1")
            writer.namespace("pic", "http://www.belrevex.com/schema/picture/v1")
            writer.namespace("user", "http://www.belrevex.com/schema/user/v1")
            writer.namespace("feat", "http://www.belrevex.com/schema/feature/v1")
            // Attributes are written before any child element is begun, because they belong to the
            // start tag still open. A null id or keyword writes no attribute at all.
            if (response.id != null) {
                try {
                    writer.attribute("id", config.getTypeConverter(String::class.java).write(response.id))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }

            if (response.keyword != null) {
                try {
                    writer.attribute("keyword", config.getTypeConverter(String::class.java).write(response.keyword))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }

            // selected is written as a Boolean without a type converter, mirroring how it is read.
            if (response.selected != null) {
                writer.attribute("selected", response.selected)
            }

            // The wrapper is written even when locations is null, so a response with no locations
            // still gets an empty <loc:locations> element. fromXml reads that back as null
            // locations.
            writer.beginElement("loc:locations")
            val locations = response.locations

            // Each item is written under "loc:location", the same tag the nested binder expects
            // inside the wrapper.
            if (locations != null) {
                for (element in locations) {
                    config.getTypeAdapter(VipAdResponseLocation::class.java)
                        .toXml(writer, config, element, "loc:location")
                }
            }

            // Closes the locations wrapper before the pictures wrapper is opened as its sibling.
            writer.endElement()
            writer.beginElement("pic:pictures")
            val pictures = response.pictures

            if (pictures != null) {
                for (element in pictures) {
                    config.getTypeAdapter(VipAdResponsePicture::class.java)
                        .toXml(writer, config, element, "pic:picture")
                }
            }

            writer.endElement()
            writer.beginElement("attr:attributes")
            val attributes = response.attributes

            if (attributes != null) {
                for (element in attributes) {
                    config.getTypeAdapter(VipAdResponseAttribute::class.java)
                        .toXml(writer, config, element, "attr:attribute")
                }
            }

            // Closes the attributes wrapper. From here on, each child is written only when its
            // value is non-null.
            writer.endElement()
            // A text child is written as begin, text, end. A null value writes no element, so
            // reading the output back leaves that field null.
            if (response.phone != null) {
                writer.beginElement("ad:phone")
                if (response.phone != null) {
                    try {
                        writer.textContent(config.getTypeConverter(String::class.java).write(response.phone))
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }

                }

                writer.endElement()
            }

            if (response.viewAdCount != null) {
                writer.beginElement("ad:view-ad-count")
                if (response.viewAdCount != null) {
                    try {
                        writer.textContent(config.getTypeConverter(String::class.java).write(response.viewAdCount))
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }

                }

                writer.endElement()
            }

            // Delegated children get their tag name passed in here, and it matches their key in
            // childElementBinders.
            if (response.extendInfo != null) {
                config.getTypeAdapter(VipAdResponseExtendInfo::class.java)
                    .toXml(writer, config, response.extendInfo, "ad:extended-info")
            }

            if (response.highestPrice != null) {
                writer.beginElement("ad:highest-price")
                if (response.highestPrice != null) {
                    try {
                        writer.textContent(config.getTypeConverter(String::class.java).write(response.highestPrice))
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }

                }

                writer.endElement()
            }

            // Elements are written in a different order from the constructor parameters. fromXml
            // dispatches by tag name, so this order does not affect reading the output back.
            if (response.category != null) {
                config.getTypeAdapter(VipAdResponseCategory::class.java)
                    .toXml(writer, config, response.category, "cat:category")
            }

            if (response.type != null) {
                config.getTypeAdapter(VipAdResponseType::class.java).toXml(writer, config, response.type, "ad:ad-type")
            }

            if (response.description != null) {
                writer.beginElement("ad:description")
                if (response.description != null) {
                    try {
                        writer.textContent(config.getTypeConverter(String::class.java).write(response.description))
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }

                }

                writer.endElement()
            }

            if (response.endDateTime != null) {
                writer.beginElement("ad:end-date-time")
                if (response.endDateTime != null) {
                    try {
                        writer.textContent(config.getTypeConverter(String::class.java).write(response.endDateTime))
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }

                }

                writer.endElement()
            }

            if (response.price != null) {
                config.getTypeAdapter(VipAdResponsePrice::class.java).toXml(writer, config, response.price, "ad:price")
            }

            if (response.userId != null) {
                writer.beginElement("ad:user-id")
                if (response.userId != null) {
                    try {
                        writer.textContent(config.getTypeConverter(String::class.java).write(response.userId))
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }

                }

                writer.endElement()
            }

            if (response.neighborhood != null) {
                writer.beginElement("ad:neighborhood")
                if (response.neighborhood != null) {
                    try {
                        writer.textContent(config.getTypeConverter(String::class.java).write(response.neighborhood))
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }

                }

                writer.endElement()
            }

            if (response.title != null) {
                writer.beginElement("ad:title")
                if (response.title != null) {
                    try {
                        writer.textContent(config.getTypeConverter(String::class.java).write(response.title))
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }

                }

                writer.endElement()
            }

            if (response.creationDateTime != null) {
                writer.beginElement("ad:creation-date-time")
                if (response.creationDateTime != null) {
                    try {
                        writer.textContent(config.getTypeConverter(String::class.java).write(response.creationDateTime))
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }

                }

                writer.endElement()
            }

            // Each link is written as its own "ad:link" directly under the ad, with no wrapper,
            // matching how fromXml collects them.
            if (response.links != null) {
                for (element in response.links!!) {
                    config.getTypeAdapter(VipAdResponseLink::class.java).toXml(writer, config, element, "ad:link")
                }
            }

            if (response.address != null) {
                config.getTypeAdapter(VipAdResponseAddress::class.java)
                    .toXml(writer, config, response.address, "ad:ad-address")
            }

            if (response.status != null) {
                config.getTypeAdapter(VipAdResponseStatus::class.java)
                    .toXml(writer, config, response.status, "ad:ad-status")
            }

            if (response.activeFeatures != null) {
                config.getTypeAdapter(VipAdResponseActiveFeatures::class.java)
                    .toXml(writer, config, response.activeFeatures, "feat:features-active")
            }

            if (response.startDateTime != null) {
                writer.beginElement("ad:start-date-time")
                if (response.startDateTime != null) {
                    try {
                        writer.textContent(config.getTypeConverter(String::class.java).write(response.startDateTime))
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }

                }

                writer.endElement()
            }

            if (response.contactMethods != null) {
                config.getTypeAdapter(VipAdResponseContactMethods::class.java)
                    .toXml(writer, config, response.contactMethods, "ad:contact-methods")
            }

            if (response.visibleOnMap != null) {
                writer.beginElement("ad:visible-on-map")
                if (response.visibleOnMap != null) {
                    try {
                        writer.textContent(config.getTypeConverter(String::class.java).write(response.visibleOnMap))
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }

                }

                writer.endElement()
            }

            // Closes the ad element begun at the top of this method.
            writer.endElement()
        }
    }

    /**
     * Mutable holder used during one fromXml call. Binders set its fields in whatever order the
     * XML supplies them, and the final constructor call reads them all at once.
     */
    class PartialVipAdResponse {

        /**
         * Stays null when the selected attribute is absent.
         */
        var selected: Boolean? = null
        var keyword: String? = null
        var id: String? = null
        var title: String? = null
        var description: String? = null
        var category: VipAdResponseCategory? = null
        /**
         * Like pictures, attributes and links, this list stays null until a binder adds its first
         * item.
         */
        var locations: MutableList<VipAdResponseLocation>? = null
        var type: VipAdResponseType? = null
        var address: VipAdResponseAddress? = null
        var price: VipAdResponsePrice? = null
        var pictures: MutableList<VipAdResponsePicture>? = null
        var attributes: MutableList<VipAdResponseAttribute>? = null
        var neighborhood: String? = null
        var phone: String? = null
        var startDateTime: String? = null
        var endDateTime: String? = null
        var creationDateTime: String? = null
        var userId: String? = null
        var viewAdCount: String? = null
        var highestPrice: String? = null
        var visibleOnMap: String? = null
        var status: VipAdResponseStatus? = null
        /**
         * Filled from repeated <ad:link> siblings, not from a wrapper.
         */
        var links: MutableList<VipAdResponseLink>? = null
        var extendInfo: VipAdResponseExtendInfo? = null
        var activeFeatures: VipAdResponseActiveFeatures? = null
        var contactMethods: VipAdResponseContactMethods? = null
    }
}
