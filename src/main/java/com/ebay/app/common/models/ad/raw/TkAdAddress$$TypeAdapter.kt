/*
 * Converts an ad address element to and from TkAdAddress. Reading skips the element's attributes
 * and hands each child to readTkElements. A known types:* name stores the child's text in its
 * field; any other child makes the lambda answer false, so that child is skipped whole. Writing
 * puts out the ten text children in a fixed order.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes ad:ad-address: the text of its types:* children.
 */
class `TkAdAddress$$TypeAdapter` : TypeAdapter<TkAdAddress> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdAddress {
        val value = TkAdAddress()
        skipTkAttributes(reader)
        // A repeated child such as two types:city elements overwrites, so the last one read is
        // kept. Values stay as text, and latitude or radius is not parsed as a number.
        readTkElements(reader) { name ->
            when (name) {
                "types:full-address" -> value.fullAddress = readTkPropertyText(reader)
                "types:street" -> value.street = readTkPropertyText(reader)
                "types:city" -> value.city = readTkPropertyText(reader)
                "types:radius" -> value.radius = readTkPropertyText(reader)
                "types:state" -> value.state = readTkPropertyText(reader)
                "types:zip-code" -> value.zipCode = readTkPropertyText(reader)
                "types:visible-on-map" -> value.visibleOnMap = readTkPropertyText(reader)
                "types:country" -> value.country = readTkPropertyText(reader)
                "types:longitude" -> value.longitude = readTkPropertyText(reader)
                "types:latitude" -> value.latitude = readTkPropertyText(reader)
                else -> return@readTkElements false
            }
            // True tells readTkElements the content was read, so it closes the child with
            // endElement.
            true
        }
        return value
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdAddress?, tagName: String?) {
        // A null address writes no element at all; without a tagName the default name is used.
        if (value == null) return
        writer.beginElement(tagName ?: "ad:ad-address")
        writeTkPropertyElement(writer, "types:full-address", value.fullAddress)
        writeTkPropertyElement(writer, "types:street", value.street)
        writeTkPropertyElement(writer, "types:city", value.city)
        writeTkPropertyElement(writer, "types:radius", value.radius)
        writeTkPropertyElement(writer, "types:state", value.state)
        writeTkPropertyElement(writer, "types:zip-code", value.zipCode)
        writeTkPropertyElement(writer, "types:visible-on-map", value.visibleOnMap)
        writeTkPropertyElement(writer, "types:country", value.country)
        writeTkPropertyElement(writer, "types:longitude", value.longitude)
        writeTkPropertyElement(writer, "types:latitude", value.latitude)
        writer.endElement()
    }
}
