/*
 * Converts pic:link to TkAdPictureLink using only its rel and href attributes. The pic:picture
 * adapter calls it once for each link.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes pic:link: the rel (size) and href (url) attributes.
 */
class `TkAdPictureLink$$TypeAdapter` : TypeAdapter<TkAdPictureLink> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdPictureLink {
        val value = TkAdPictureLink()
        // Unknown attributes are skipped so that the reader reaches the content. If rel or href
        // appears twice, the last value is kept.
        while (reader.hasAttribute()) {
            when (reader.nextAttributeName()) {
                "rel" -> value.rel = reader.nextAttributeValue()
                "href" -> value.href = reader.nextAttributeValue()
                else -> reader.skipAttributeValue()
            }
        }
        // Any children or text inside the link are discarded, and the end tag is left to the
        // caller.
        skipTkElementContent(reader)
        return value
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdPictureLink?, tagName: String?) {
        if (value == null) return
        writer.beginElement(tagName ?: "pic:link")
        value.rel?.let { writer.attribute("rel", it) }
        value.href?.let { writer.attribute("href", it) }
        writer.endElement()
    }
}
