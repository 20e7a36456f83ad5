/*
 * Converts AlertDestinationType to and from XML for TikXml, for the ad:destination-type element.
 * Reading collects the text of the ad:value child into a single-field holder by way of the binder
 * map, then builds the type. Writing opens the element, adds ad:value only when type is non-null,
 * and closes it. The item adapter gets this class from TikXmlConfig for its ad:destination-type
 * child and passes that tag as parentTag. Anything unmapped throws or is skipped according to
 * exceptionOnUnreadXml.
 */
package com.ebay.app.domain.savedsearches.api.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `AlertDestinationType$$TypeAdapter` : TypeAdapter<AlertDestinationType> {
    /**
     * Holds a single binder, for ad:value; every other child tag counts as unmapped.
     */
    private val childElementBinders = HashMap<String, ChildElementBinder<AlertDestinationTypeHolder>>()

    init {
        childElementBinders["ad:value"] = object : ChildElementBinder<AlertDestinationTypeHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig, holder: AlertDestinationTypeHolder) {
                // Drains ad:value's attributes first: xmlns-prefixed names are ignored, and any
                // other name fails only when exceptionOnUnreadXml is on.
                while (reader.hasAttribute()) {
                    val unreadAttributeName = reader.nextAttributeName()
                    if (typeConverter.exceptionOnUnreadXml() && !unreadAttributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + unreadAttributeName + "' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                // Stores the text; if ad:value repeats, the later text replaces the earlier one.
                holder.value = reader.nextTextContent()
            }
        }
    }

    /**
     * Called with the destination-type start tag open; it stops at the end of the content and
     * leaves closing the tag to the caller.
     */
    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig): AlertDestinationType {
        val holder = AlertDestinationTypeHolder()

        // The element's own attributes have no field. An attribute such as lang throws in strict
        // mode, while xmlns declarations are skipped in both modes.
        while (reader.hasAttribute()) {
            val unreadAttributeName = reader.nextAttributeName()
            if (typeConverter.exceptionOnUnreadXml() && !unreadAttributeName.startsWith("xmlns")) {
                throw IOException(
                    "Could not map the xml attribute with the name '" + unreadAttributeName + "' at path " + reader.getPath() + " to java class. " +
                        "Have you annotated such a field in your java class to map this xml attribute? " +
                        "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                )
            } else {
                reader.skipAttributeValue()
            }
        }

        // Each pass handles one child element or one text run, and the loop stops when neither
        // remains.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val tag = reader.nextElementName()
                val childElementBinder = childElementBinders[tag]

                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, typeConverter, holder)
                    // Closes the ad:value element the binder just read.
                    reader.endElement()
                } else {
                    if (typeConverter.exceptionOnUnreadXml()) {
                        throw IOException(
                            "Could not map the xml element with the tag name <" + tag + "> at path '" + reader.getPath() + "' to java class. " +
                                "Have you annotated such a field in your java class to map this xml attribute? " +
                                "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                        )
                    } else {
                        // Skips an unknown child together with everything nested inside it.
                        reader.skipRemainingElement()
                    }
                }
            } else if (reader.hasTextContent()) {
                // Loose text beside the children cannot be mapped and throws in strict mode.
                if (typeConverter.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the xml element's text content at path '" + reader.getPath() + " to java class. " +
                            "Have you annotated such a field in your java class to map the xml element's text content? " +
                            "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                } else {
                    reader.skipTextContent()
                }
            } else {
                break
            }
        }

        // If no ad:value was seen, the type property is null.
        return AlertDestinationType(holder.value)
    }

    /**
     * Writes nothing for a null type object; a non-null parentTag overrides the default
     * ad:destination-type name.
     */
    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, typeConverter: TikXmlConfig, type: AlertDestinationType?, parentTag: String?) {
        val objectToWrite = type ?: return
        if (parentTag == null) {
            writer.beginElement("ad:destination-type")
        } else {
            writer.beginElement(parentTag)
        }
        // Leaves out ad:value when the text is null, so only an empty destination-type element is
        // written.
        if (objectToWrite.type != null) {
            writer.beginElement("ad:value")
            if (objectToWrite.type != null) {
                writer.textContent(objectToWrite.type)
            }
            writer.endElement()
        }

        // Closes whichever element was opened at the top, keeping the writer balanced.
        writer.endElement()
    }

    /**
     * Carries the ad:value text from the binder to the constructor call.
     */
    class AlertDestinationTypeHolder {
        var value: String? = null
    }
}
