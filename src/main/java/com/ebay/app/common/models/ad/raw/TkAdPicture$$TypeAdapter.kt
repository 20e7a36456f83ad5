/*
 * Converts pic:picture to a TkAdPicture holding its pic:link children in document order. Each link
 * is read and written through the TkAdPictureLink adapter looked up in config.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes pic:picture of an ad: its pic:link children, in order.
 */
class `TkAdPicture$$TypeAdapter` : TypeAdapter<TkAdPicture> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdPicture {
        val links = ArrayList<TkAdPictureLink>()
        skipTkAttributes(reader)
        readTkElements(reader) { name ->
            if (name == "pic:link") {
                // Each pic:link child adds one entry. A picture with no links gives an empty list,
                // not null.
                links.add(config.getTypeAdapter(TkAdPictureLink::class.java).fromXml(reader, config))
                true
            } else false
        }
        return TkAdPicture(links)
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdPicture?, tagName: String?) {
        if (value == null) return
        writer.beginElement(tagName ?: "pic:picture")
        value.links?.forEach { config.getTypeAdapter(TkAdPictureLink::class.java).toXml(writer, config, it, "pic:link") }
        writer.endElement()
    }
}
