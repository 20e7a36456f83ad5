/*
 * Converts a feat:feature-group-active element to a TkFeatureGroupActive and back, keeping only
 * its two attributes. fromXml fills a new object attribute by attribute; toXml writes an element
 * only for a non-null object.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes feat:feature-group-active: the name and localized-label attributes; any content is skipped.
 */
class `TkFeatureGroupActive$$TypeAdapter` : TypeAdapter<TkFeatureGroupActive> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkFeatureGroupActive {
        val value = TkFeatureGroupActive()
        while (reader.hasAttribute()) {
            // Each attribute name read must have its value read or skipped before the next check.
            // Unknown names are skipped, and a missing attribute leaves its field null.
            when (reader.nextAttributeName()) {
                "name" -> value.name = reader.nextAttributeValue()
                "localized-label" -> value.localizedLabel = reader.nextAttributeValue()
                else -> reader.skipAttributeValue()
            }
        }
        skipTkElementContent(reader)
        return value
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkFeatureGroupActive?, tagName: String?) {
        if (value == null) return
        writer.beginElement(tagName ?: "feat:feature-group-active")
        // A null field writes no attribute, so reading the output back gives the same nulls.
        value.name?.let { writer.attribute("name", it) }
        value.localizedLabel?.let { writer.attribute("localized-label", it) }
        writer.endElement()
    }
}
