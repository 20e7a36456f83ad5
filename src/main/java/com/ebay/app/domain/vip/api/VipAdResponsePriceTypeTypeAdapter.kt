/*
 * Reads and writes the types:price-type element for VipAdResponsePriceType, whose only mapped
 * child is types:value. fromXml consumes the attributes first, then loops over the content. A
 * types:value child goes through a binder into PriceTypeHolder, and the parsing is delegated to
 * the VipAdResponsePriceTypeValue adapter taken from the TikXmlConfig. When neither element nor
 * text remains, the holder's value becomes the result. toXml writes the element and hands the
 * nested value back to the same adapter under the tag types:value.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `VipAdResponsePriceType$$TypeAdapter` : TypeAdapter<VipAdResponsePriceType> {

    override fun fromXml(reader: XmlReader, xmlConfig: TikXmlConfig): VipAdResponsePriceType {
        val holder = PriceTypeHolder()

        // In strict mode an attribute throws unless it starts with xmlns; in lenient mode all
        // attributes are skipped.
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
                // Only types:value has a binder; the lookup uses the full prefixed name.
                val childElementBinder = childElementBinders[elementName];
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, xmlConfig, holder)
                    // The value adapter returns at the end of its content without closing the
                    // element, so the element is closed here.
                    reader.endElement()
                    continue
                }
                if (xmlConfig.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <$elementName> at path '${reader.path}' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                // Unknown children are skipped entirely when strict mode is off.
                reader.skipRemainingElement()
            } else if (reader.hasTextContent()) {
                if (xmlConfig.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '${reader.path} to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                // Loose text directly inside price-type is not mapped and is dropped in lenient
                // mode.
                reader.skipTextContent()
            } else {
                // No types:value child leaves value null; if several appear, the last one read is
                // kept.
                return VipAdResponsePriceType(holder.value)
            }
        }
    }


    override fun toXml(writer: XmlWriter, xmlConfig: TikXmlConfig, value: VipAdResponsePriceType?, type: String?) {
        // A null object produces no output.
        if (value == null) {
            return
        }
        // The parent normally passes types:price-type here; null falls back to the same name.
        val elementName = if (type == null) "types:price-type" else type
        writer.beginElement(elementName)

        val valueHolder = value.value
        // A null value writes an empty types:price-type element with no children.
        if (valueHolder != null) {
            xmlConfig.getTypeAdapter<VipAdResponsePriceTypeValue>(VipAdResponsePriceTypeValue::class.java).toXml(writer, xmlConfig, valueHolder, "types:value")
        }

        writer.endElement()
    }

    private class PriceTypeHolder internal constructor() {
        /**
         * Null until a types:value child is read.
         */
        var value: VipAdResponsePriceTypeValue? = null
    }

    private val childElementBinders = mutableMapOf<String, ChildElementBinder<PriceTypeHolder>>(
        "types:value" to object : ChildElementBinder<PriceTypeHolder> {
            override fun fromXml(reader: XmlReader, xmlConfig: TikXmlConfig, holder: PriceTypeHolder) {
                readValue(reader, xmlConfig, holder);
            }
        },
)
    /**
     * Each call replaces any earlier value, so a repeated child overwrites the previous one.
     */
    private fun readValue(reader: XmlReader, xmlConfig: TikXmlConfig, holder: PriceTypeHolder) {
        val value = xmlConfig.getTypeAdapter<VipAdResponsePriceTypeValue>(VipAdResponsePriceTypeValue::class.java).fromXml(reader, xmlConfig)
        holder.value = value
    }
}
