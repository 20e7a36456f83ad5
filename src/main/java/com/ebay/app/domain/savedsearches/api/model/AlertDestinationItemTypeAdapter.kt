/*
 * Reads and writes AlertDestinationItem as XML for TikXml. Reading fills a mutable
 * AlertDestinationItemHolder one field at a time. fromXml walks the element's children and looks
 * each tag up in childElementBinders. The matching binder either parses the text itself or hands
 * off to the AlertDestinationType or AlertDestinationStatus adapter from the TikXmlConfig, and the
 * immutable item is built only after the last child. Writing opens the item's element, emits each
 * non-null field as a child and closes it, while exceptionOnUnreadXml decides whether unmapped
 * attributes, elements or text throw or are skipped.
 */
package com.ebay.app.domain.savedsearches.api.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `AlertDestinationItem$$TypeAdapter` : TypeAdapter<AlertDestinationItem> {
    /**
     * Maps child tag names to the binder that parses them into the holder. It is filled once in
     * init and only read afterwards, so children may come in any order. A repeated tag overwrites
     * the earlier value, because every binder here assigns rather than adds.
     */
    private val childElementBinders = HashMap<String, ChildElementBinder<AlertDestinationItemHolder>>()

    init {
        // Nested element: delegates to the AlertDestinationType adapter, which consumes the
        // content and leaves the closing tag to the endElement call in fromXml.
        childElementBinders["ad:destination-type"] = object : ChildElementBinder<AlertDestinationItemHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig, holder: AlertDestinationItemHolder) {
                holder.destinationType = typeConverter.getTypeAdapter(AlertDestinationType::class.java).fromXml(reader, typeConverter) as AlertDestinationType
            }
        }
        // Same delegation as the binder above, using the AlertDestinationStatus adapter.
        childElementBinders["ad:status"] = object : ChildElementBinder<AlertDestinationItemHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig, holder: AlertDestinationItemHolder) {
                holder.status = typeConverter.getTypeAdapter(AlertDestinationStatus::class.java).fromXml(reader, typeConverter) as AlertDestinationStatus
            }
        }
        childElementBinders["ad:alert-frequency"] = object : ChildElementBinder<AlertDestinationItemHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig, holder: AlertDestinationItemHolder) {
                // Plain-value children may carry attributes, and these are drained before the text
                // is read. Names starting with xmlns are always skipped; any other attribute
                // throws in strict mode and is skipped otherwise.
                while (reader.hasAttribute()) {
                    val unreadAttributeName = reader.nextAttributeName()
                    if (typeConverter.exceptionOnUnreadXml() && !unreadAttributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + unreadAttributeName + "' at path " + reader.path)
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                // Reads the element text as an Int, e.g.
                // <ad:alert-frequency>24</ad:alert-frequency> sets alertFrequency to 24.
                holder.alertFrequency = reader.nextTextContentAsInt()
            }
        }
        childElementBinders["ad:destination"] = object : ChildElementBinder<AlertDestinationItemHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig, holder: AlertDestinationItemHolder) {
                // Same attribute handling as for ad:alert-frequency, before the text is stored.
                while (reader.hasAttribute()) {
                    val unreadAttributeName = reader.nextAttributeName()
                    if (typeConverter.exceptionOnUnreadXml() && !unreadAttributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + unreadAttributeName + "' at path " + reader.path)
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                holder.destination = reader.nextTextContent()
            }
        }
    }

    /**
     * Runs with the item's start tag already open, since the caller has read its name. It returns
     * once no child element or text remains, and the caller then closes the element.
     */
    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig): AlertDestinationItem {
        // A fresh holder per call, so the adapter instance keeps no parse state between items.
        val holder = AlertDestinationItemHolder()

        // Attributes on the item element are never mapped. With exceptionOnUnreadXml on, xmlns:ad
        // passes but an attribute such as id raises IOException; with it off, each one is skipped.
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

        // Consumes children until the reader reports neither an element nor text, which marks the
        // end of this element's content.
        while (true) {
            if (reader.hasElement()) {
                // beginElement comes before nextElementName. A known tag is closed by the
                // endElement after its binder; for an unknown tag, skipRemainingElement discards
                // the rest of that element instead.
                reader.beginElement()
                val tag = reader.nextElementName()
                val childElementBinder = childElementBinders[tag]

                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, typeConverter, holder)
                    reader.endElement()
                } else {
                    // An unknown child such as <ad:id> throws here in strict mode instead of being
                    // ignored.
                    if (typeConverter.exceptionOnUnreadXml()) {
                        throw IOException(
                            "Could not map the xml element with the tag name <" + tag + "> at path '" + reader.getPath() + "' to java class. " +
                                "Have you annotated such a field in your java class to map this xml attribute? " +
                                "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                        )
                    } else {
                        reader.skipRemainingElement()
                    }
                }
            } else if (reader.hasTextContent()) {
                // Bare text directly inside the item has no field to go to, so strict mode rejects
                // it and lenient mode drops it.
                if (typeConverter.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the xml element's text content at path '" + reader.path + " to java class. " +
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

        // Fields never seen stay null, so an empty <ad:alert-destination/> yields an item with all
        // four properties null.
        return AlertDestinationItem(holder.destinationType, holder.destination, holder.status, holder.alertFrequency)
    }

    /**
     * A null value writes nothing, so no empty element appears. A non-null parentTag replaces the
     * default ad:alert-destination name, and the list adapter passes that same name explicitly.
     */
    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, typeConverter: TikXmlConfig, value: AlertDestinationItem?, parentTag: String?) {
        val objectToWrite = value ?: return
        if (parentTag == null) {
            writer.beginElement("ad:alert-destination")
        } else {
            writer.beginElement(parentTag)
        }
        // Null fields are left out rather than written as empty elements, so a round trip keeps
        // them null. Output order is type, status, frequency, destination, and reading accepts any
        // order.
        if (objectToWrite.destinationType != null) {
            // The child tag goes in as parentTag, so the nested adapter opens ad:destination-type
            // itself.
            typeConverter.getTypeAdapter(AlertDestinationType::class.java).toXml(writer, typeConverter, objectToWrite.destinationType, "ad:destination-type")
        }
        if (objectToWrite.status != null) {
            typeConverter.getTypeAdapter(AlertDestinationStatus::class.java).toXml(writer, typeConverter, objectToWrite.status, "ad:status")
        }
        if (objectToWrite.alertFrequency != null) {
            // Frequency becomes element text, e.g. alertFrequency 24 is written as
            // <ad:alert-frequency>24</ad:alert-frequency>.
            writer.beginElement("ad:alert-frequency")
            if (objectToWrite.alertFrequency != null) {
                writer.textContent(objectToWrite.alertFrequency)
            }
            writer.endElement()
        }
        if (objectToWrite.destination != null) {
            writer.beginElement("ad:destination")
            if (objectToWrite.destination != null) {
                writer.textContent(objectToWrite.destination)
            }
            writer.endElement()
        }

        // Closes the element opened above; every path past the null check reaches this point,
        // keeping begin and end calls balanced.
        writer.endElement()
    }

    /**
     * Mutable scratch object the binders write into while the immutable data class cannot yet be
     * built; fromXml makes one per call.
     */
    class AlertDestinationItemHolder {
        var destinationType: AlertDestinationType? = null
        var destination: String? = null
        var status: AlertDestinationStatus? = null
        var alertFrequency: Int? = null
    }
}
