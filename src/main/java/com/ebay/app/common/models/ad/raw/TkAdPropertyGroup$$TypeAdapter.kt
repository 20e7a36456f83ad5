/*
 * Converts ad:property-group to TkAdPropertyGroup, including groups nested inside it. Nested
 * groups recurse into this same adapter, while ad:property children go to the TkAdProperty adapter
 * from config. Groups and properties are collected in separate lists, so their order relative to
 * each other is lost.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes ad:property-group: its localized-label and name attributes, its nested
 * ad:property-group children and its ad:property children, each in order.
 */
class `TkAdPropertyGroup$$TypeAdapter` : TypeAdapter<TkAdPropertyGroup> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdPropertyGroup {
        val value = TkAdPropertyGroup()
        while (reader.hasAttribute()) {
            when (reader.nextAttributeName()) {
                "localized-label" -> value.localizedLabel = reader.nextAttributeValue()
                "name" -> value.name = reader.nextAttributeValue()
                else -> reader.skipAttributeValue()
            }
        }
        val groups = ArrayList<TkAdPropertyGroup>()
        val properties = ArrayList<TkAdProperty>()
        // A child group is read by calling fromXml on this same instance, so the nesting depth is
        // limited only by the input.
        readTkElements(reader) { name ->
            when (name) {
                "ad:property-group" -> groups.add(fromXml(reader, config))
                "ad:property" -> properties.add(config.getTypeAdapter(TkAdProperty::class.java).fromXml(reader, config))
                else -> return@readTkElements false
            }
            true
        }
        // Both lists are always set after reading, and each is empty when no child of that kind
        // appears.
        value.propertyGroups = groups
        value.properties = properties
        return value
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdPropertyGroup?, tagName: String?) {
        if (value == null) return
        writer.beginElement(tagName ?: "ad:property-group")
        value.localizedLabel?.let { writer.attribute("localized-label", it) }
        value.name?.let { writer.attribute("name", it) }
        // All nested groups are written before all properties. For example, input with a property,
        // then a group, then a property comes back as the group followed by both properties.
        value.propertyGroups?.forEach { toXml(writer, config, it, "ad:property-group") }
        value.properties?.forEach { config.getTypeAdapter(TkAdProperty::class.java).toXml(writer, config, it, "ad:property") }
        writer.endElement()
    }
}
