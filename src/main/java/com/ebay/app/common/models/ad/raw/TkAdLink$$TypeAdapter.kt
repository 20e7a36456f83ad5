package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes ad:link: the rel and href attributes; any content is skipped.
 */
class `TkAdLink$$TypeAdapter` : TypeAdapter<TkAdLink> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdLink {
        val value = TkAdLink()
        while (reader.hasAttribute()) {
            when (reader.nextAttributeName()) {
                "rel" -> value.rel = reader.nextAttributeValue()
                "href" -> value.href = reader.nextAttributeValue()
                else -> reader.skipAttributeValue()
            }
        }
        skipTkElementContent(reader)
        return value
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdLink?, tagName: String?) {
        if (value == null) return
        writer.beginElement(tagName ?: "ad:link")
        value.rel?.let { writer.attribute("rel", it) }
        value.href?.let { writer.attribute("href", it) }
        writer.endElement()
    }
}

/**
 * Skips the children and text of the element the reader stands in, leaving its end tag to the caller.
 */
internal fun skipTkElementContent(reader: XmlReader) {
    while (true) {
        if (reader.hasElement()) {
            reader.beginElement()
            reader.skipRemainingElement()
        } else if (reader.hasTextContent()) {
            reader.skipTextContent()
        } else {
            break
        }
    }
}
