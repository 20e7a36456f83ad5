/*
 * Reads and writes the types:value element, whose only data is its text content. fromXml joins
 * every text chunk inside the element into a StringBuilder, so text never causes an error here,
 * and child elements are either rejected in strict mode or skipped. toXml writes the string back
 * as text through the String type converter.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `VipAdResponsePriceTypeValue$$TypeAdapter` : TypeAdapter<VipAdResponsePriceTypeValue> {

    override fun fromXml(reader: XmlReader, xmlConfig: TikXmlConfig): VipAdResponsePriceTypeValue {
        val holder = ValueHolder()
        // Text split by a child, as in 12<x/>34, is joined into "1234" in lenient mode.
        val valueSb = StringBuilder()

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
                // No children are mapped here, so in strict mode any child element throws.
                if (xmlConfig.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <$elementName> at path '${reader.path}' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                reader.skipRemainingElement()
            } else if (reader.hasTextContent()) {
                valueSb.append(reader.nextTextContent())
            } else {
                // After reading, value is never null: an element with no text gives an empty
                // string.
                holder.value = valueSb.toString()
                return VipAdResponsePriceTypeValue(holder.value)
            }
        }
    }


    override fun toXml(writer: XmlWriter, xmlConfig: TikXmlConfig, value: VipAdResponsePriceTypeValue?, type: String?) {
        if (value == null) {
            return
        }
        val elementName = if (type == null) "types:value" else type
        writer.beginElement(elementName)

        val valueHolder = value.value
        // A null value still writes an empty types:value element, whereas a null object writes
        // nothing.
        if (valueHolder != null) {
            try {
                writer.textContent(xmlConfig.getTypeConverter<String>(String::class.java).write(valueHolder))
            } catch (e: TypeConverterNotFoundException) {
                // A missing converter propagates unchanged; any other failure in this block is
                // wrapped as an IOException.
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
        }

        writer.endElement()
    }

    /**
     * Only carries the joined text into the constructor.
     */
    private class ValueHolder internal constructor() {
        var value: String? = null
    }
}
