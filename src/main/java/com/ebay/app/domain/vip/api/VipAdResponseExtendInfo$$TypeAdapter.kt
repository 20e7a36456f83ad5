/*
 * Converts an ad:extend-info XML element to a VipAdResponseExtendInfo and back with the TikXml
 * streaming reader and writer. On read, attributes are discarded. Each ad:link child goes to the
 * binder in childElementBinders, which parses it with the VipAdResponseLink adapter and appends it
 * to an ExtendInfoBuilder. The builder's list becomes the feature list once no content is left. On
 * write, the wrapper element is emitted with one ad:link per list entry, using the same link
 * adapter.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

class `VipAdResponseExtendInfo$$TypeAdapter` : TypeAdapter<VipAdResponseExtendInfo> {

    /**
     * Maps an exact child tag name, prefix included, to the code that reads that child into the
     * builder; it is filled once in init and only read afterwards.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<ExtendInfoBuilder>> =
        HashMap()

    init {
        childElementBinders["ad:link"] =
            object : ChildElementBinder<ExtendInfoBuilder> {
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    builder: ExtendInfoBuilder
                ) {
                    readLink(reader, config, builder)
                }

                // The list is created only on the first ad:link, so an element without links
                // yields a null list rather than an empty one; further links are appended in
                // document order.
                fun readLink(reader: XmlReader, config: TikXmlConfig, builder: ExtendInfoBuilder) {
                    var collection = builder.links
                    if (collection == null) {
                        collection = ArrayList()
                        builder.links = collection
                    }
                    collection.add(
                        config.getTypeAdapter(VipAdResponseLink::class.java).fromXml(reader, config)
                    )
                }
            }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): VipAdResponseExtendInfo {
        val builder = ExtendInfoBuilder()

        // No attribute is mapped, so each one is either rejected in strict mode or skipped; names
        // starting with xmlns are always let through, so namespace declarations never raise the
        // error.
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException(
                    "Could not map the xml attribute with the name '" +
                        attributeName +
                        "' at path " +
                        reader.getPath() +
                        " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                )
            }

            reader.skipAttributeValue()
        }

        // Runs until the reader reports neither a child element nor text, i.e. the end of this
        // element's content. Known children are opened here, parsed by their binder and closed
        // with endElement. Unknown children and stray text throw in strict mode or are skipped
        // whole otherwise.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val tagName = reader.nextElementName()
                val binder = childElementBinders[tagName]
                if (binder != null) {
                    binder.fromXml(reader, config, builder)
                    reader.endElement()
                } else {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException(
                            "Could not map the xml element with the tag name <" +
                                tagName +
                                "> at path '" +
                                reader.getPath() +
                                "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                        )
                    }

                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the xml element's text content at path '" +
                            reader.getPath() +
                            " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                } else {
                    reader.skipTextContent()
                }
            } else {
                break
            }
        }

        return VipAdResponseExtendInfo(builder.links)
    }

    @Throws(IOException::class)
    override fun toXml(
        writer: XmlWriter,
        config: TikXmlConfig,
        value: VipAdResponseExtendInfo?,
        tagName: String?
    ) {
        // A null value writes nothing at all, not even an empty element.
        if (value == null) {
            return
        }

        // Without an explicit tag the companion's element name is used, which matches the @Xml
        // name on the data class.
        if (tagName == null) {
            writer.beginElement(elementName)
        } else {
            writer.beginElement(tagName)
        }

        // A null list still produces an empty wrapper element; each entry becomes one ad:link
        // element written by the link adapter, in list order.
        if (value.feature != null) {
            val size = value.feature.size
            for (i in 0 until size) {
                val nextElement = value.feature[i]

                config.getTypeAdapter(VipAdResponseLink::class.java)
                    .toXml(writer, config, nextElement, "ad:link")
            }
        }
        writer.endElement()
    }

    /**
     * Mutable holder that collects parsed values while reading, because the data class is
     * immutable and built only after all content is consumed.
     */
    internal class ExtendInfoBuilder {
        var links: MutableList<VipAdResponseLink>? = null
    }

    companion object {
        const val elementName = "ad:extend-info"
    }
}
