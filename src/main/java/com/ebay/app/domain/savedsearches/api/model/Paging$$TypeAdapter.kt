package com.ebay.app.domain.savedsearches.api.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Handles <types:paging numFound="..."> with an optional <types:link> child. The child is parsed
 * and written by the Link adapter fetched from the config.
 */
class `Paging$$TypeAdapter` : TypeAdapter<Paging> {
    // AttributeBinder's
    private val attributeBinders = mutableMapOf<String, AttributeBinder<PagingHolder>>()

    // ChildElementBinder's
    private val childElementBinders = mutableMapOf<String, ChildElementBinder<PagingHolder>>()

    init {
        // AttributeBinder's Initialization
        attributeBinders["numFound"] = object : AttributeBinder<PagingHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: PagingHolder) {
                // Converted to Int while reading, so numFound="25" becomes 25.
                holder.numFound = reader.nextAttributeValueAsInt()
            }
        }

        // ChildElementBinder's Initialization
        childElementBinders["types:link"] = object : ChildElementBinder<PagingHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: PagingHolder) {
                // The Link adapter reads only the child's body; the closing tag is left for the
                // loop in fromXml.
                holder.link = config.getTypeAdapter(Link::class.java).fromXml(reader, config)
            }
        }
    }

    override fun fromXml(reader: XmlReader, config: TikXmlConfig): Paging {
        val holder = PagingHolder()

        // fromXml attributes of current Element as long there are some
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()

            // If there is an hit in the AttributeBinders map, we will let the binder do the rest
            val attributeBinder = attributeBinders[attributeName]
            // A known attribute goes to its binder. Otherwise, xmlns declarations are always
            // skipped, and any other name throws only when exceptionOnUnreadXml is set.
            if (attributeBinder != null) {
                attributeBinder.fromXml(reader, config, holder)
            } else if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                // no hit means that we have a problem. Either map this xml attribute or switch this fail safe off
                throw IOException(
                    "Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.path + " " +
                            "to java class. " +
                            "Have you annotated such a field in your java class to map this xml attribute? " +
                            "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            } else {
                // no hit means that we will skip this attribute
                reader.skipAttributeValue()
            }
        }

        // fromXml child elements and text content as long as there are some
        while (true) {
            // Children and text may come in any order, so each pass checks which one is next until
            // the element is exhausted.
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                // If there is an hit in the ChildElementBinders map, we will let the binder do the rest
                val elementBinder = childElementBinders[elementName]

                if (elementBinder != null) {
                    elementBinder.fromXml(reader, config, holder)
                    // Closes the child after the binder has read its body, keeping the reader at
                    // this element's depth.
                    reader.endElement()
                } else if (config.exceptionOnUnreadXml()) {
                    // no hit means that we have a problem. Either map this XML element or switch this fail safe off
                    throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.path + "' " +
                            "to java class. " +
                            "Have you annotated such a field in your java class to map this xml attribute? " +
                            "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    // no hit means that we will skip this xml element and the whole subtree if there is one.
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) { // Cant map this as type has no free text content pendent
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.path + " " +
                            "to java class. " +
                            "Have you annotated such a field in your java class to map the xml element's text content? " +
                            "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipTextContent()
                }
            } else {
                // Nothing left inside types:paging. Fields that never appeared stay null in the
                // result.
                break
            }
        }

        // now create the poco object as all its parts have been deserialized
        return Paging(
            numFound = holder.numFound,
            link = holder.link
        )
    }

    /**
     * A null paging writes no tag at all. A non-null tagName overrides types:paging.
     */
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, paging: Paging?, tagName: String?) {
        if (paging == null) {
            return
        }

        if (tagName == null) {
            writer.beginElement("types:paging")
        } else {
            writer.beginElement(tagName)
        }

        // Write Attributes first (they are mapped to an XML attribute)
        if (paging.numFound != null) {
            // Attributes have to go out before any child element, because a streaming writer
            // cannot add attributes once the start tag is closed.
            writer.attribute("numFound", paging.numFound)
        }

        // Write child tags
        if (paging.link != null) {
            // Always nested as types:link, whatever default tag the Link adapter has.
            config.getTypeAdapter(Link::class.java).toXml(writer, config, paging.link, "types:link")
        }

        writer.endElement()
    }

    /**
     * Collects parsed values until the immutable Paging can be built; a repeated types:link
     * replaces the earlier one.
     */
    private class PagingHolder {
        var numFound: Int? = null
        var link: Link? = null
    }
}
