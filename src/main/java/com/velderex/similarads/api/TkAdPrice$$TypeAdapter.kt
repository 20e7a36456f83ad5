/*
 * Maps a price XML element to TkAdPrice, keeping the amount as raw text and leaving the price type
 * to another adapter. Reading maps no attributes of its own. The children "types:amount" and
 * "types:price-type" fill a PriceDraft through binders registered in init, and the data class is
 * built once the element has been fully read. Writing emits price-type first and amount second,
 * each only when non-null. Unmapped input throws or is skipped according to exceptionOnUnreadXml.
 */
package com.velderex.similarads.api

import com.ebay.app.common.models.ad.raw.TkPriceType
import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter

import java.io.IOException
import java.util.HashMap

class `TkAdPrice$$TypeAdapter` : TypeAdapter<TkAdPrice> {

    /**
     * Lookup is by tag name, so the two children may appear in either order when reading.
     */
    private val childElementBinders = HashMap<String, ChildElementBinder<PriceDraft>>()

    internal class PriceDraft {
        // Kept as the exact text from the XML, so no number parsing or rounding happens here;
        // "12.50" stays "12.50".
        var amount: String? = null
        var priceType: TkPriceType? = null
    }

    init {

        // childElement: price type
        childElementBinders["types:price-type"] =
            object : ChildElementBinder<PriceDraft> {
                override fun fromXml(
                    reader: XmlReader,
                    typeAdapters: TikXmlConfig,
                    `object`: PriceDraft
                ) {
                    // The whole child, including its attributes and content, is left to the
                    // adapter the config returns for TkPriceType; the outer loop closes the
                    // element afterwards.
                    `object`.priceType = typeAdapters.getTypeAdapter(TkPriceType::class.java).fromXml(reader, typeAdapters)
                }
            }

        // childElement: amount
        childElementBinders["types:amount"] =
            object : ChildElementBinder<PriceDraft> {
                override fun fromXml(
                    reader: XmlReader,
                    typeAdapters: TikXmlConfig,
                    `object`: PriceDraft
                ) {
                    // The amount element maps no attributes; they must be consumed before its
                    // text, and xmlns declarations are skipped even in strict mode.
                    while (reader.hasAttribute()) {
                        val attributeName = reader.nextAttributeName()
                        if (typeAdapters.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                        } else {
                            reader.skipAttributeValue()
                        }
                    }

                    // A second amount child overwrites the first.
                    `object`.amount = reader.nextTextContent()
                }
            }

    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, typeAdapters: TikXmlConfig): TkAdPrice {
        val draft = PriceDraft()

        // attributes
        while (reader.hasAttribute()) {
            // Every attribute here is unmapped, because price registers no attribute binders.
            val attributeName = reader.nextAttributeName()

            if (typeAdapters.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            } else {
                reader.skipAttributeValue()
            }
        }

        // Loops while elements or text remain, because the two may alternate inside the price
        // element.
        while (true) {
            // elements
            while (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                val binder = childElementBinders[elementName]
                if (binder != null) {
                    binder.fromXml(reader, typeAdapters, draft)
                    // Not needed in the else branch, because skipRemainingElement consumes the
                    // unknown element to its end.
                    reader.endElement()
                } else {
                    if (typeAdapters.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    } else {
                        reader.skipRemainingElement()
                    }
                }
            }

            // maybe text content
            if (reader.hasTextContent()) {
                // A price has no text property, so bare text inside it is rejected in strict mode
                // and skipped otherwise.
                if (typeAdapters.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipTextContent()
                }
            } else {
                break
            }
        }

        // Instantiation of immutable class
        return TkAdPrice(amount = draft.amount, priceType = draft.priceType)
    }

    @Throws(IOException::class)
    override fun toXml(
        writer: XmlWriter,
        typeAdapters: TikXmlConfig,
        `object`: TkAdPrice?,
        elementName: String?
    ) {
        // A null price produces no output.
        if (`object` != null) {

            // Falls back to "ad:price" only when the caller gives no element name.
            if (elementName == null) {
                writer.beginElement("ad:price")
            } else {
                writer.beginElement(elementName)
            }

            // elements
            if (`object`.priceType != null) {
                typeAdapters.getTypeAdapter(TkPriceType::class.java).toXml(writer, typeAdapters, `object`.priceType, "types:price-type")
            }
            // A null amount leaves out the "types:amount" element entirely instead of writing it
            // empty.
            if (`object`.amount != null) {
                writer.beginElement("types:amount")
                if (`object`.amount != null) {
                    writer.textContent(`object`.amount)
                }
                writer.endElement()
            }

            writer.endElement()
        }
    }
}
