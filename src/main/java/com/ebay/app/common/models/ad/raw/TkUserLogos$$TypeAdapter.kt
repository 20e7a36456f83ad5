/*
 * Converts user:user-logos to a TkUserLogos and back, keeping its pic:picture children in document
 * order. Each picture is read and written by the adapter the TikXml config holds for
 * TkUserPicture.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes user:user-logos: its pic:picture children, in order.
 */
class `TkUserLogos$$TypeAdapter` : TypeAdapter<TkUserLogos> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkUserLogos {
        val pictures = ArrayList<TkUserPicture>()
        skipTkAttributes(reader)
        // The lambda returns true only for pic:picture, which it has read; false leaves other
        // children to readTkElements.
        readTkElements(reader) { name ->
            if (name == "pic:picture") {
                pictures.add(config.getTypeAdapter(TkUserPicture::class.java).fromXml(reader, config))
                true
            } else false
        }
        // With no pictures the list is empty, not null.
        return TkUserLogos(pictures)
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkUserLogos?, tagName: String?) {
        if (value == null) return
        writer.beginElement(tagName ?: "user:user-logos")
        value.userPicture?.forEach { config.getTypeAdapter(TkUserPicture::class.java).toXml(writer, config, it, "pic:picture") }
        writer.endElement()
    }
}
