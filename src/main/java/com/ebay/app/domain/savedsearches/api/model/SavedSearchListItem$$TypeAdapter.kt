package com.ebay.app.domain.savedsearches.api.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Maps <ad:alert>: one id attribute, two text children and three nested elements. The nested
 * elements are delegated to the adapters the config returns for their classes.
 */
class `SavedSearchListItem$$TypeAdapter` : TypeAdapter<SavedSearchListItem> {
    // AttributeBinder's
    private val attributeBinders = mutableMapOf<String, AttributeBinder<ItemHolder>>()

    // ChildElementBinder's
    private val childElementBinders = mutableMapOf<String, ChildElementBinder<ItemHolder>>()

    init {
        // AttributeBinder's Initialization
        attributeBinders["id"] = object : AttributeBinder<ItemHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ItemHolder) {
                // Kept as the raw string, with no numeric conversion.
                holder.id = reader.nextAttributeValue()
            }
        }

        // ChildElementBinder's Initialization
        childElementBinders["ad:search-description"] = object : ChildElementBinder<ItemHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ItemHolder) {
                // Attributes on ad:search-description are discarded. With exceptionOnUnreadXml
                // set, any non-xmlns attribute aborts the parse instead.
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.path)
                    }
                    reader.skipAttributeValue()
                }

                holder.searchDescription = reader.nextTextContent()
            }
        }
        childElementBinders["ad:search-link"] = object : ChildElementBinder<ItemHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ItemHolder) {
                holder.searchLink = config.getTypeAdapter(SearchLink::class.java).fromXml(reader, config)
            }
        }
        childElementBinders["ad:alert-frequency"] = object : ChildElementBinder<ItemHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ItemHolder) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.path)
                    }
                    reader.skipAttributeValue()
                }

                // Integer text, e.g. <ad:alert-frequency>7</ad:alert-frequency> gives 7.
                holder.alertFrequency = reader.nextTextContentAsInt()
            }
        }
        childElementBinders["ad:alert-destinations"] = object : ChildElementBinder<ItemHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ItemHolder) {
                // The delegated adapter reads only the body; the closing tag is popped by the loop
                // in fromXml.
                holder.alertDestinations =
                    config.getTypeAdapter(AlertDestination::class.java).fromXml(reader, config)
            }
        }
        childElementBinders["ad:alert-type"] = object : ChildElementBinder<ItemHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ItemHolder) {
                holder.alertType = config.getTypeAdapter(AlertType::class.java).fromXml(reader, config)
            }
        }
    }

    /**
     * Child order in the input does not matter, since each binder fills its own holder slot. A
     * repeated element overwrites the value read earlier.
     */
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): SavedSearchListItem {
        val holder = ItemHolder()

        // fromXml attributes of current Element as long there are some
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()

            // If there is an hit in the AttributeBinders map, we will let the binder do the rest
            val attributeBinder = attributeBinders[attributeName]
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
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                // If there is an hit in the ChildElementBinders map, we will let the binder do the rest
                val elementBinder = childElementBinders[elementName]

                if (elementBinder != null) {
                    elementBinder.fromXml(reader, config, holder)
                    // Pops the child's closing tag, which the binder leaves unread, so the next
                    // sibling is read at the right depth.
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
                // The body of ad:alert is exhausted. Children that never appeared leave their
                // fields null.
                break
            }
        }

        // now create the poco object as all its parts have been deserialized
        return SavedSearchListItem(
            alertDestinations = holder.alertDestinations,
            alertType = holder.alertType,
            alertFrequency = holder.alertFrequency,
            id = holder.id,
            searchLink = holder.searchLink,
            searchDescription = holder.searchDescription
        )
    }

    /**
     * Writes the id attribute first, then search-description, search-link, alert-frequency,
     * alert-destinations and alert-type. The reader accepts any order, so this sequence only
     * affects the output text.
     */
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, item: SavedSearchListItem?, tagName: String?) {
        if (item == null) {
            return
        }

        if (tagName == null) {
            writer.beginElement("ad:alert")
        } else {
            writer.beginElement(tagName)
        }

        // Write Attributes first (they are mapped to an XML attribute)
        if (item.id != null) {
            // Must come before the first child element, while the start tag is still open.
            writer.attribute("id", item.id)
        }

        // Write child elements as they are tagged as such
        if (item.searchDescription != null) {
            // Reached only for a non-null value, so an empty description element is never written.
            writer.beginElement("ad:search-description")
            if (item.searchDescription != null) {
                writer.textContent(item.searchDescription)
            }
            writer.endElement()
        }


        // Write child tags
        if (item.searchLink != null) {
            config.getTypeAdapter(SearchLink::class.java).toXml(writer, config, item.searchLink, "ad:search-link")
        }
        // Write child elements as they are tagged as such
        if (item.alertFrequency != null) {
            writer.beginElement("ad:alert-frequency")
            if (item.alertFrequency != null) {
                // Written as the number's decimal text, which nextTextContentAsInt reads back to
                // the same value.
                writer.textContent(item.alertFrequency)
            }
            writer.endElement()
        }


        // Write child tags
        if (item.alertDestinations != null) {
            // Nested children are named explicitly here, so the tag names match the keys the
            // reader looks up.
            config.getTypeAdapter(AlertDestination::class.java).toXml(writer, config, item.alertDestinations, "ad:alert-destinations")
        }

        // Write child tags
        if (item.alertType != null) {
            config.getTypeAdapter(AlertType::class.java).toXml(writer, config, item.alertType, "ad:alert-type")
        }

        writer.endElement()
    }

    /**
     * Staging area for parsed values; every slot starts null and is set at most once per
     * occurrence in the input.
     */
    private class ItemHolder {
        var id: String? = null
        var alertDestinations: AlertDestination? = null
        var alertType: AlertType? = null
        var alertFrequency: Int? = null
        var searchLink: SearchLink? = null
        var searchDescription: String? = null
    }
}
