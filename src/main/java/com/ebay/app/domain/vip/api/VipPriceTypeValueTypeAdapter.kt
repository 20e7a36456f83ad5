/*
 * Reads and writes VipPriceTypeValue, whose only field is the element's text. Parsing skips or
 * rejects each attribute and child element according to exceptionOnUnreadXml and joins every text
 * piece into one string. That string is copied through PriceTypeValueHolder into the data class.
 * Writing passes a non-null value through the registry's String converter as text content.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `VipPriceTypeValue$$TypeAdapter` : TypeAdapter<VipPriceTypeValue> {

    override fun fromXml(reader: XmlReader, typeConverterRegistry: TikXmlConfig): VipPriceTypeValue {
        val holder = PriceTypeValueHolder()
        val textContentBuilder = StringBuilder()
        // No attributes are mapped; names starting with xmlns are skipped even in strict mode, and
        // other names throw there.
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            // No attribute reader found. Attribute value will be skipped.
            if (typeConverterRegistry.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException(
                    "Could not map the xml attribute with the name '" + attributeName
                        + "' at path " + reader.path + " to java class. Have you annotated such a field in your java class to map this xml attribute? "
                        + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                )
            }
            reader.skipAttributeValue()
        }
        // Text split by skipped children is concatenated: with strict mode off, 5<x/>0 yields 50.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                // No child element binder found. Element/Tag will be skipped.
                if (typeConverterRegistry.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the xml element with the tag name <" + elementName
                            + "> at path '" + reader.path + "'" + " to java class. Have you annotated such a field in your java class to map this xml attribute? "
                            + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                }
                reader.skipRemainingElement()
            } else if (reader.hasTextContent()) {
                textContentBuilder.append(reader.nextTextContent())
            } else {
                break
            }
        }
        // An element with no text parses to an empty string, so value is never null after fromXml.
        holder.value = textContentBuilder.toString()
        return VipPriceTypeValue(
            value = holder.value,
        )
    }

    override fun toXml(
        writer: XmlWriter, typeConverterRegistry: TikXmlConfig, value: VipPriceTypeValue?,
        elementName: String?
    ) {
        // A null model writes nothing; otherwise the caller's tag name is used, falling back to
        // types:value.
        if (value == null) {
            return
        }

        if (elementName == null) {
            writer.beginElement("types:value")
        } else {
            writer.beginElement(elementName)
        }

        if (value.value != null) {
            try {
                val textXml = typeConverterRegistry.getTypeConverter(
                    String::class.java
                ).write(value.value)
                writer.textContent(textXml)
            } catch (e: TypeConverterNotFoundException) {
                // A missing converter propagates as is; other failures are wrapped in an
                // IOException.
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
        }
        writer.endElement()
    }

    class PriceTypeValueHolder {

        var value: String? = null
    }
}
