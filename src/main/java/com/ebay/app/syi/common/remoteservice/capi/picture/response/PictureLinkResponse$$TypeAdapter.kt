/*
 * Converts the pic:link element to and from PictureLinkResponse: both directions deal only in the
 * href and rel attributes, and reading steps over whatever the element contains.
 */
package com.ebay.app.syi.common.remoteservice.capi.picture.response

import com.ebay.app.common.models.ad.raw.skipTkElementContent
import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes pic:link of an uploaded picture: the href (url) and rel (size) attributes.
 */
class `PictureLinkResponse$$TypeAdapter` : TypeAdapter<PictureLinkResponse> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): PictureLinkResponse {
        var href: String? = null
        var rel: String? = null
        // Attributes come in any order; an unknown one is skipped, a missing one leaves its field
        // null, and a repeated one keeps its last value.
        while (reader.hasAttribute()) {
            when (reader.nextAttributeName()) {
                "href" -> href = reader.nextAttributeValue()
                "rel" -> rel = reader.nextAttributeValue()
                else -> reader.skipAttributeValue()
            }
        }
        skipTkElementContent(reader)
        return PictureLinkResponse(href = href, rel = rel)
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: PictureLinkResponse?, tagName: String?) {
        // A null value writes nothing; a null tagName falls back to pic:link, and null fields are
        // omitted.
        if (value == null) return
        writer.beginElement(tagName ?: "pic:link")
        value.href?.let { writer.attribute("href", it) }
        value.rel?.let { writer.attribute("rel", it) }
        writer.endElement()
    }
}
