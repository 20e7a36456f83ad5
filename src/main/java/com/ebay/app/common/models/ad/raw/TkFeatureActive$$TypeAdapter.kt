/*
 * Converts feat:feature-active to TkFeatureActive: the display and name attributes, plus the start
 * and end date-time children. The date-times are kept as raw text and are not parsed into dates.
 * toXml writes the attributes first, then the start before the end, and skips any that are null.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes feat:feature-active: the display and name attributes and the text of its
 * feat:start-date-time and feat:end-date-time children.
 */
class `TkFeatureActive$$TypeAdapter` : TypeAdapter<TkFeatureActive> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkFeatureActive {
        val value = TkFeatureActive()
        // Unknown attributes are skipped. If an attribute appears twice, its last value is kept.
        while (reader.hasAttribute()) {
            when (reader.nextAttributeName()) {
                "display" -> value.display = reader.nextAttributeValue()
                "name" -> value.name = reader.nextAttributeValue()
                else -> reader.skipAttributeValue()
            }
        }
        // The two date children may come in either order. An empty one gives "" from
        // readTkPropertyText, and any other child makes the lambda return false.
        readTkElements(reader) { name ->
            when (name) {
                "feat:start-date-time" -> value.startDateTime = readTkPropertyText(reader)
                "feat:end-date-time" -> value.endDateTime = readTkPropertyText(reader)
                else -> return@readTkElements false
            }
            true
        }
        return value
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkFeatureActive?, tagName: String?) {
        if (value == null) return
        writer.beginElement(tagName ?: "feat:feature-active")
        value.display?.let { writer.attribute("display", it) }
        value.name?.let { writer.attribute("name", it) }
        // An empty string is written as an empty element, whereas null writes nothing.
        writeTkPropertyElement(writer, "feat:start-date-time", value.startDateTime)
        writeTkPropertyElement(writer, "feat:end-date-time", value.endDateTime)
        writer.endElement()
    }
}
