/*
 * Reads and writes the ad:price element for VipAdResponsePrice. fromXml skips or rejects
 * attributes, then dispatches each child by tag name to a binder that fills a PriceHolder.
 * types:price-type goes to the VipAdResponsePriceType adapter, while types:amount is read here as
 * text through the String type converter. When no child or text is left, the holder's two fields
 * become the result. toXml writes both children back, delegating the nested one and writing amount
 * as text.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `VipAdResponsePrice$$TypeAdapter` : TypeAdapter<VipAdResponsePrice> {

    override fun fromXml(reader: XmlReader, xmlConfig: TikXmlConfig): VipAdResponsePrice {
        val holder = PriceHolder()

        // In strict mode an attribute throws unless its name starts with xmlns; in lenient mode
        // every attribute is skipped.
        while (reader.hasAttribute()) {
            val attrName = reader.nextAttributeName();
            if (xmlConfig.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '$attrName' at path ${reader.path} to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            }
            reader.skipAttributeValue();
        }

        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                // Only types:price-type and types:amount have binders, matched by exact string.
                // Any other tag throws in strict mode or is skipped in lenient mode.
                val childElementBinder = childElementBinders[elementName];
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, xmlConfig, holder)
                    // readAmount and the nested adapter stop at the end of the child's content, so
                    // the child is closed here.
                    reader.endElement()
                    continue
                }
                if (xmlConfig.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <$elementName> at path '${reader.path}' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                reader.skipRemainingElement()
            } else if (reader.hasTextContent()) {
                if (xmlConfig.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '${reader.path} to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                reader.skipTextContent()
            } else {
                // A missing child leaves its field null. A repeated child overwrites the earlier
                // one, so for two types:amount elements the second one wins.
                return VipAdResponsePrice(holder.amount, holder.priceType)
            }
        }
    }


    override fun toXml(writer: XmlWriter, xmlConfig: TikXmlConfig, value: VipAdResponsePrice?, type: String?) {
        if (value == null) {
            return
        }
        // The parent may pass its own tag name; otherwise ad:price is used.
        val elementName = if (type == null) "ad:price" else type
        writer.beginElement(elementName)

        // price-type is always written before amount, whatever the input order, so a read and
        // write round trip can reorder the children.
        val priceTypeHolder = value.priceType
        if (priceTypeHolder != null) {
            xmlConfig.getTypeAdapter<VipAdResponsePriceType>(VipAdResponsePriceType::class.java).toXml(writer, xmlConfig, priceTypeHolder, "types:price-type")
        }

        val amountHolder = value.amount
        // A null amount writes no types:amount element at all.
        if (amountHolder != null) {
            writer.beginElement("types:amount")
            try {
                writer.textContent(xmlConfig.getTypeConverter<String>(String::class.java).write(amountHolder))
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
            writer.endElement()
        }

        writer.endElement()
    }

    private class PriceHolder internal constructor() {
        /**
         * Both fields start null and are set only when their child element is read.
         */
        var priceType: VipAdResponsePriceType? = null
        var amount: String? = null
    }

    /**
     * Keys include the namespace prefix; an element whose name differs only in prefix finds no
     * binder.
     */
    private val childElementBinders = mutableMapOf<String, ChildElementBinder<PriceHolder>>(
        "types:price-type" to object : ChildElementBinder<PriceHolder> {
            override fun fromXml(reader: XmlReader, xmlConfig: TikXmlConfig, holder: PriceHolder) {
                readPriceType(reader, xmlConfig, holder);
            }
        },
        "types:amount" to object : ChildElementBinder<PriceHolder> {
            override fun fromXml(reader: XmlReader, xmlConfig: TikXmlConfig, holder: PriceHolder) {
                readAmount(reader, xmlConfig, holder);
            }
        },
)
    private fun readPriceType(reader: XmlReader, xmlConfig: TikXmlConfig, holder: PriceHolder) {
        val value = xmlConfig.getTypeAdapter<VipAdResponsePriceType>(VipAdResponsePriceType::class.java).fromXml(reader, xmlConfig)
        holder.priceType = value
    }

    /**
     * The amount element's own attributes follow the same xmlns rule, with a shorter error
     * message. Its text is then read in one call and passed through the String converter.
     */
    private fun readAmount(reader: XmlReader, xmlConfig: TikXmlConfig, holder: PriceHolder) {
        while (reader.hasAttribute()) {
            val attrName = reader.nextAttributeName();
            if (xmlConfig.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
                throw IOException("Unread attribute '$attrName' at path ${reader.path}")
            }
            reader.skipAttributeValue();
        }
        try {
            // Exceptions are mapped as in toXml: a missing converter passes through, and anything
            // else becomes an IOException.
            val value = xmlConfig.getTypeConverter<String>(String::class.java).read(reader.nextTextContent())
            holder.amount = value
        } catch (e: TypeConverterNotFoundException) {
            throw e
        } catch (e: Exception) {
            throw IOException(e)
        }
    }
}
