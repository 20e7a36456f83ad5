/*
 * Converts the AlertDestination list wrapper to and from XML for TikXml. Reading walks the
 * children of ad:alert-destinations and hands each ad:alert-destination to the
 * AlertDestinationItem adapter from TikXmlConfig. The results are appended to a holder list in
 * document order. Writing loops over the list and has the same item adapter write each entry under
 * that tag. Unexpected attributes, tags and text follow exceptionOnUnreadXml.
 */
package com.ebay.app.domain.savedsearches.api.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `AlertDestination$$TypeAdapter` : TypeAdapter<AlertDestination> {
    /**
     * Only ad:alert-destination is registered, and each occurrence maps to one list entry.
     */
    private val childElementBinders = HashMap<String, ChildElementBinder<AlertDestinationHolder>>()

    init {
        childElementBinders["ad:alert-destination"] = object : ChildElementBinder<AlertDestinationHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig, holder: AlertDestinationHolder) {
                // The list is created on the first entry, so with zero entries holder.items stays
                // null rather than empty.
                if (holder.items == null) {
                    holder.items = ArrayList()
                }
                // The item adapter reads the entry's content and returns before its end tag;
                // fromXml below calls endElement after this binder.
                val value = typeConverter.getTypeAdapter(AlertDestinationItem::class.java).fromXml(reader, typeConverter) as AlertDestinationItem
                // Appends rather than replaces, so repeated tags accumulate: three
                // ad:alert-destination children give a list of size three, in document order.
                holder.items!!.add(value)
            }
        }
    }

    /**
     * Expects the ad:alert-destinations start tag to be open already, and returns at the end of
     * its content.
     */
    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig): AlertDestination {
        val holder = AlertDestinationHolder()

        // Attributes on the wrapper are never mapped: xmlns ones pass, and others throw only in
        // strict mode.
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

        // Reads children until the content ends; an unknown child such as <ad:other> throws in
        // strict mode or is skipped whole.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val tag = reader.nextElementName()
                val childElementBinder = childElementBinders[tag]

                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, typeConverter, holder)
                    reader.endElement()
                } else {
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

        // Passes the holder's list straight through, so callers see null, not an empty list, when
        // there were no entries.
        return AlertDestination(holder.items)
    }

    /**
     * A null wrapper writes nothing. A null or empty list still writes the wrapper element with no
     * children.
     */
    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, typeConverter: TikXmlConfig, value: AlertDestination?, parentTag: String?) {
        val objectToWrite = value ?: return
        if (parentTag == null) {
            writer.beginElement("ad:alert-destinations")
        } else {
            writer.beginElement(parentTag)
        }
        if (objectToWrite.alertDestinations != null) {
            for (item in objectToWrite.alertDestinations) {
                // Each entry is written under the explicit ad:alert-destination tag through the
                // item adapter.
                typeConverter.getTypeAdapter(AlertDestinationItem::class.java).toXml(writer, typeConverter, item, "ad:alert-destination")
            }
        }

        writer.endElement()
    }

    /**
     * The mutable list stays null until the first entry is bound.
     */
    class AlertDestinationHolder {
        var items: MutableList<AlertDestinationItem>? = null
    }
}
