/*
 * Converts loc:location to and from TkAdLocation. fromXml takes the id attribute first, then
 * passes each child element name to readTkElements and keeps the text of the six loc:* children it
 * knows. toXml writes the same fields back and skips any that are null, so reading then writing
 * keeps the known data and drops everything else.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes loc:location: the id attribute and the text of its loc:* children; a
 * children count that is not a number stays null.
 */
class `TkAdLocation$$TypeAdapter` : TypeAdapter<TkAdLocation> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdLocation {
        val value = TkAdLocation()
        while (reader.hasAttribute()) {
            // All attributes are consumed before any child is read; if id appears twice, the last
            // value is kept.
            if (reader.nextAttributeName() == "id") {
                value.id = reader.nextAttributeValue()
            } else {
                reader.skipAttributeValue()
            }
        }
        // Each known child's text replaces its field, so a repeated child keeps the last one.
        // children-count is trimmed and then parsed: " 12 " gives 12, while "abc", "" or a number
        // above Int.MAX_VALUE gives null. For any other name the lambda returns false.
        readTkElements(reader) { name ->
            when (name) {
                "loc:id-name" -> value.idName = readTkPropertyText(reader)
                "loc:localized-name" -> value.localizedName = readTkPropertyText(reader)
                "loc:longitude" -> value.longitude = readTkPropertyText(reader)
                "loc:latitude" -> value.latitude = readTkPropertyText(reader)
                "loc:parent-id" -> value.parentId = readTkPropertyText(reader)
                "loc:children-count" -> value.childrenCount = readTkPropertyText(reader).trim().toIntOrNull()
                else -> return@readTkElements false
            }
            true
        }
        return value
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdLocation?, tagName: String?) {
        if (value == null) return
        writer.beginElement(tagName ?: "loc:location")
        value.id?.let { writer.attribute("id", it) }
        writeTkPropertyElement(writer, "loc:id-name", value.idName)
        writeTkPropertyElement(writer, "loc:localized-name", value.localizedName)
        writeTkPropertyElement(writer, "loc:longitude", value.longitude)
        writeTkPropertyElement(writer, "loc:latitude", value.latitude)
        writeTkPropertyElement(writer, "loc:parent-id", value.parentId)
        // childrenCount is written as its decimal string, so 12 comes back as "12". A count that
        // failed to parse is null and is not written.
        writeTkPropertyElement(writer, "loc:children-count", value.childrenCount?.toString())
        writer.endElement()
    }
}
