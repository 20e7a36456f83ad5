/*
 * Converts an extended-info element to and from TkAdExtendedInfo. Reading takes three attributes,
 * then routes the children. Property groups and links go through the adapters that config
 * supplies, two text children are stored directly, and unknown children are skipped. Writing puts
 * the groups first, then the two texts, then the links.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes ad:extended-info: its locale, version and parent-id attributes, its
 * ad:property-group and ad:link children, and the text of ad:property-value and
 * ad:property-display.
 */
class `TkAdExtendedInfo$$TypeAdapter` : TypeAdapter<TkAdExtendedInfo> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdExtendedInfo {
        // Only extendedInfoLinks is passed to the constructor here; it is replaced by the links
        // read below, so it is not left null after reading.
        val value = TkAdExtendedInfo(extendedInfoLinks = null)
        while (reader.hasAttribute()) {
            when (reader.nextAttributeName()) {
                "locale" -> value.locale = reader.nextAttributeValue()
                "version" -> value.version = reader.nextAttributeValue()
                "parent-id" -> value.parentId = reader.nextAttributeValue()
                else -> reader.skipAttributeValue()
            }
        }
        val groups = ArrayList<TkAdPropertyGroup>()
        val links = ArrayList<TkAdLink>()
        // Groups and links keep document order within their own lists; a repeated property-value
        // or property-display overwrites, keeping the last.
        readTkElements(reader) { name ->
            when (name) {
                "ad:property-group" -> groups.add(config.getTypeAdapter(TkAdPropertyGroup::class.java).fromXml(reader, config))
                "ad:link" -> links.add(config.getTypeAdapter(TkAdLink::class.java).fromXml(reader, config))
                "ad:property-value" -> value.propertyValue = readTkPropertyText(reader)
                "ad:property-display" -> value.propertyDisplay = readTkPropertyText(reader)
                else -> return@readTkElements false
            }
            true
        }
        value.propertyGroups = groups
        value.extendedInfoLinks = links
        return value
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdExtendedInfo?, tagName: String?) {
        if (value == null) return
        writer.beginElement(tagName ?: "ad:extended-info")
        value.locale?.let { writer.attribute("locale", it) }
        value.version?.let { writer.attribute("version", it) }
        value.parentId?.let { writer.attribute("parent-id", it) }
        value.propertyGroups?.forEach { config.getTypeAdapter(TkAdPropertyGroup::class.java).toXml(writer, config, it, "ad:property-group") }
        writeTkPropertyElement(writer, "ad:property-value", value.propertyValue)
        writeTkPropertyElement(writer, "ad:property-display", value.propertyDisplay)
        // Links are written after everything else, so links that sat between property groups in
        // the source move to the end.
        value.extendedInfoLinks?.forEach { config.getTypeAdapter(TkAdLink::class.java).toXml(writer, config, it, "ad:link") }
        writer.endElement()
    }
}
