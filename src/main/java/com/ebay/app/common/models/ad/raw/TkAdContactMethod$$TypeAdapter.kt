/*
 * Converts a contact-method element, which keeps all its data in two attributes, to and from
 * TkAdContactMethod.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes ad:contact-method: the name and enabled attributes; any content is skipped.
 */
class `TkAdContactMethod$$TypeAdapter` : TypeAdapter<TkAdContactMethod> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdContactMethod {
        val value = TkAdContactMethod()
        while (reader.hasAttribute()) {
            when (reader.nextAttributeName()) {
                "name" -> value.name = reader.nextAttributeValue()
                "enabled" -> value.enabled = reader.nextAttributeValue()
                else -> reader.skipAttributeValue()
            }
        }
        // The attributes hold all the data, but the content is still passed over so that the
        // caller's endElement meets this element's end.
        skipTkElementContent(reader)
        return value
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdContactMethod?, tagName: String?) {
        if (value == null) return
        writer.beginElement(tagName ?: "ad:contact-method")
        value.name?.let { writer.attribute("name", it) }
        value.enabled?.let { writer.attribute("enabled", it) }
        // Only attributes are written, so the element is empty; a method with both fields null
        // becomes a bare element.
        writer.endElement()
    }
}
