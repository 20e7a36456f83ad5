/*
 * Converts a user logo's pic:picture to a TkUserPicture and back. It reads the rel attribute
 * first, then its pic:link children through the adapter the TikXml config holds for
 * TkAdPictureLink.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes pic:picture of a user logo: the rel attribute and its pic:link children.
 */
class `TkUserPicture$$TypeAdapter` : TypeAdapter<TkUserPicture> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkUserPicture {
        val value = TkUserPicture()
        // Attributes must be read before children; an unknown attribute's value is skipped so the
        // reader can move on.
        while (reader.hasAttribute()) {
            if (reader.nextAttributeName() == "rel") {
                value.rel = reader.nextAttributeValue()
            } else {
                reader.skipAttributeValue()
            }
        }
        val links = ArrayList<TkAdPictureLink>()
        // Only pic:link children are read here; returning false leaves others to readTkElements.
        readTkElements(reader) { name ->
            if (name == "pic:link") {
                links.add(config.getTypeAdapter(TkAdPictureLink::class.java).fromXml(reader, config))
                true
            } else false
        }
        // Always set, so a picture without links has an empty list rather than null.
        value.userPictureLinks = links
        return value
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkUserPicture?, tagName: String?) {
        if (value == null) return
        writer.beginElement(tagName ?: "pic:picture")
        value.rel?.let { writer.attribute("rel", it) }
        value.userPictureLinks?.forEach { config.getTypeAdapter(TkAdPictureLink::class.java).toXml(writer, config, it, "pic:link") }
        writer.endElement()
    }
}
