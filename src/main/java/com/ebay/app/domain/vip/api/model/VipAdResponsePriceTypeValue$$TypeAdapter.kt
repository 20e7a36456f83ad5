/*
 * Converts an element whose only mapped content is its text to and from
 * VipAdResponsePriceTypeValue. Every text chunk found between child elements is joined into one
 * string. Child elements are never mapped: in strict mode the first one raises an IOException, and
 * otherwise it is skipped while the text on both sides is kept. toXml writes the string back as
 * the element's text.
 */
package com.ebay.app.domain.vip.api.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `VipAdResponsePriceTypeValue$$TypeAdapter` : TypeAdapter<VipAdResponsePriceTypeValue> {
    @Throws(IOException::class) override fun fromXml(reader: XmlReader,
                                                     config: TikXmlConfig): VipAdResponsePriceTypeValue {
        val holder = TypeValueHolder()
        // This collects text chunks in order. For example, "ab" then a skipped <x/> then "cd"
        // gives "abcd" when not strict.
        val builder = StringBuilder()
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute " + "with the name '" + attributeName + "' at path " + reader.getPath()
                        + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can " + "turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            }
            reader.skipAttributeValue()
        }
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val name = reader.nextElementName()
                // There are no binders here, so every child element counts as unread.
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element " + "with the tag name <" + name + "> at path '" + reader.getPath()
                            + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can " + "turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                reader.skipRemainingElement()
            } else if (reader.hasTextContent()) {
                // Text is appended, not replaced, so several chunks add up instead of the last one
                // winning.
                builder.append(reader.nextTextContent())
            } else {
                break
            }
        }
        // builder.toString() never returns null, so an element with no text reads as "" rather
        // than null.
        holder.text = builder.toString()
        return VipAdResponsePriceTypeValue(holder.text)
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: VipAdResponsePriceTypeValue?,
                       elementName: String?) {
        if (value != null) {
            if (elementName == null) writer.beginElement("types:value") else writer.beginElement(elementName)
            // With a null value the element is written empty, and it reads back as "", not null.
            if (value.value != null) {
                try {
                    writer.textContent(config.getTypeConverter(String::class.java)!!.write(value.value))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }
    }

    private class TypeValueHolder {
        var text: String? = null
    }
}
