/*
 * Converts AlertDestinationStatus to and from XML for TikXml. fromXml collects the text of the
 * ad:value child into a one-field holder through the binder map, then builds the status. toXml
 * opens the status element, writes ad:value only when the status text is non-null, and closes the
 * element. The item adapter reaches this class through TikXmlConfig.getTypeAdapter for its
 * ad:status child and passes that tag in as parentTag. exceptionOnUnreadXml decides whether
 * unexpected attributes, children or text throw IOException or are skipped.
 */
package com.ebay.app.domain.savedsearches.api.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `AlertDestinationStatus$$TypeAdapter` : TypeAdapter<AlertDestinationStatus> {
    /**
     * Only ad:value is registered, so the loop in fromXml treats any other child of ad:status as
     * an unknown tag.
     */
    private val childElementBinders = HashMap<String, ChildElementBinder<AlertDestinationStatusHolder>>()

    init {
        childElementBinders["ad:value"] = object : ChildElementBinder<AlertDestinationStatusHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig, holder: AlertDestinationStatusHolder) {
                // Attributes on ad:value: names starting with xmlns are always skipped, and others
                // are skipped only when strict mode is off.
                while (reader.hasAttribute()) {
                    val unreadAttributeName = reader.nextAttributeName()
                    if (typeConverter.exceptionOnUnreadXml() && !unreadAttributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + unreadAttributeName + "' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                // A second ad:value would overwrite this text, so the last one wins.
                holder.value = reader.nextTextContent()
            }
        }
    }

    /**
     * Expects the status start tag to be open already. It returns when the content runs out and
     * leaves the end tag to the caller.
     */
    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig): AlertDestinationStatus {
        val holder = AlertDestinationStatusHolder()

        // Attributes on the status element are not mapped; a code attribute, for example, throws
        // under exceptionOnUnreadXml, while xmlns:ad never does.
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

        // The loop ends when neither a child element nor text is next, that is, at the end of the
        // status content.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val tag = reader.nextElementName()
                val childElementBinder = childElementBinders[tag]

                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, typeConverter, holder)
                    // Closes ad:value after the binder has read its attributes and text.
                    reader.endElement()
                } else {
                    if (typeConverter.exceptionOnUnreadXml()) {
                        throw IOException(
                            "Could not map the xml element with the tag name <" + tag + "> at path '" + reader.getPath() + "' to java class. " +
                                "Have you annotated such a field in your java class to map this xml attribute? " +
                                "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                        )
                    } else {
                        // Lenient mode drops the whole unknown child, including anything nested in
                        // it.
                        reader.skipRemainingElement()
                    }
                }
            } else if (reader.hasTextContent()) {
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

        // Without an ad:value child the result is AlertDestinationStatus(null), not an error.
        return AlertDestinationStatus(holder.value)
    }

    /**
     * A null status writes nothing, while a status whose text is null still writes an empty status
     * element.
     */
    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, typeConverter: TikXmlConfig, status: AlertDestinationStatus?, parentTag: String?) {
        val objectToWrite = status ?: return
        if (parentTag == null) {
            writer.beginElement("ad:status")
        } else {
            writer.beginElement(parentTag)
        }
        if (objectToWrite.status != null) {
            writer.beginElement("ad:value")
            if (objectToWrite.status != null) {
                writer.textContent(objectToWrite.status)
            }
            writer.endElement()
        }

        // Closes the ad:status or parentTag element opened at the top.
        writer.endElement()
    }

    /**
     * Carries the ad:value text from the binder to the constructor call.
     */
    class AlertDestinationStatusHolder {
        var value: String? = null
    }
}
