package com.ebay.app.domain.savedsearches.api.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes <ad:alert-type> with a single optional <ad:value> text child. Binders are
 * looked up by the exact prefixed tag name, so a different prefix on the same element is not
 * matched.
 */
class `AlertType$$TypeAdapter` : TypeAdapter<AlertType> {

    // ChildElementBinder's
    private val childElementBinders = mutableMapOf<String, ChildElementBinder<ValueHolder>>()

    init {
        childElementBinders["ad:value"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                // Attributes on ad:value carry no data, but they must be consumed before
                // nextTextContent can be read. Declarations starting with xmlns never raise an
                // error.
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.path)
                    }
                    reader.skipAttributeValue()
                }

                holder.type = reader.nextTextContent()
            }
        }
    }

    /**
     * Unmapped attributes, unknown children and stray text all follow the same rule: they throw
     * IOException when exceptionOnUnreadXml is set, and are skipped otherwise.
     */
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): AlertType {
        val holder = ValueHolder()

        // fromXml attributes of current Element as long there are some
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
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
                    // The binder consumes only the element's body, so its closing tag is popped
                    // here. Leaving it would shift every later read by one level.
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
                // Neither a child nor text remains, so this element's body is exhausted. The
                // caller reads the closing tag.
                break
            }
        }

        // now create the poco object as all its parts have been deserialized
        return AlertType(
            type = holder.type
        )
    }

    /**
     * A null object writes nothing, not even an empty tag. A non-null tagName replaces the default
     * name, e.g. ad:alert-type when nested inside ad:alert.
     */
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, alertType: AlertType?, tagName: String?) {
        if (alertType == null) {
            return
        }

        if (tagName == null) {
            writer.beginElement("ad:alert-type")
        } else {
            writer.beginElement(tagName)
        }

        // Write child elements as they are tagged as such
        if (alertType.type != null) {
            // Only reached for a non-null type, so an empty <ad:value/> is never written.
            writer.beginElement("ad:value")
            if (alertType.type != null) {
                writer.textContent(alertType.type)
            }
            writer.endElement()
        }


        writer.endElement()
    }

    /**
     * Mutable staging area that lets children arrive in any order before the immutable AlertType
     * is built. A repeated ad:value overwrites the earlier one.
     */
    private class ValueHolder {
        var type: String? = null
    }
}
